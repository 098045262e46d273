/*
 * Animates an AutoScaleTextView's layout width from startWidth by widthDelta, writing the
 * interpolated width into its layout params and requesting layout on each frame. At the final
 * value 1, it clears the animation from the view. For example, a start of 100 and a delta of -40
 * give a width of 80 at 0.5.
 */
package emoji.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class WidthAnimation extends Animation {
    public final AutoScaleTextView view;
    public final int startWidth;
    public final int widthDelta;

    public WidthAnimation(AutoScaleTextView view, int startWidth, int widthDelta) {
        this.view = view;
        this.startWidth = startWidth;
        this.widthDelta = widthDelta;
    }

    @Override
    public final void applyTransformation(float interpolatedAnimVal, Transformation t) {
        AutoScaleTextView view = this.view;
        if (interpolatedAnimVal == 1) {
            view.clearAnimation();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (startWidth + interpolatedAnimVal * widthDelta);
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
