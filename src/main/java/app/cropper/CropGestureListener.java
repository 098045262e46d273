/*
 * Turns one-finger drags, double-taps and flings on the crop view into changes of the controller's
 * translation and scale. Drags write translation directly and clamp it. Double-taps and flings
 * instead cancel any running set and build ValueAnimators on the controller's shared
 * AnimationState, attaching its update listener. A double-tap toggles between minScale and half of
 * maxScale, while a fling moves only the position.
 */
package app.cropper;

import android.graphics.PointF;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

public final class CropGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CropController controller;

    public CropGestureListener(final CropController controller) {
        this.controller = controller;
    }

    /**
     * Adds the integer half of cropBounds.right and cropBounds.bottom, read without a null check,
     * so resetFor must have run. Since resetFor sets those to half the view size, the shift is a
     * quarter of the view: a width of 1000 gives right 500 and a shift of 250.
     */
    public PointF centerTranslation(final PointF scaledTranslation) {
        final float x = scaledTranslation.x + controller.cropBounds.right / 2;
        final float y = scaledTranslation.y + controller.cropBounds.bottom / 2;
        return new PointF(x, y);
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // Multi-finger moves are left to the scale detector, so a pinch does not also pan.
        if (e2.getPointerCount() != 1) return true;

        // distanceX and distanceY are the previous position minus the new one, hence the negation
        // so the image follows the finger.
        controller.translation.x += -distanceX;
        controller.translation.y += -distanceY;

        controller.clampTranslation();
        return true;
    }

    /**
     * Zoom-In zoom-out while double-tapping
     */
    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        final PointF scaledTapPoint = new PointF(e.getX(), e.getY());

        final float toX;
        final float toY;
        final float fromX;
        final float fromY;
        final float toScale;

        final float currentScale = controller.scale;
        // Exact float comparison. Only a scale left exactly at minScale zooms in, as resetFor or a
        // pinch clamped at the bottom leaves it; any other scale zooms out.
        if (currentScale == controller.minScale) {

            // The zoom-in target is half of maxScale, and x and y run from the current position to
            // the tap-derived point.
            toScale = controller.maxScale / 2f;
            final PointF scaledTranslation = CropController.scaledTranslation(controller,
                    scaledTapPoint,
                    toScale
            );
            final PointF centerTranslation = centerTranslation(scaledTranslation);
            toX = centerTranslation.x;
            toY = centerTranslation.y;
            fromX = controller.translation.x;
            fromY = controller.translation.y;
        } else {
            toScale = controller.minScale;
            final PointF scaledTranslation = CropController.scaledTranslation(controller, scaledTapPoint, currentScale);
            final PointF centerTranslation = centerTranslation(scaledTranslation);
            // Zoom-out starts x and y at the tap-derived point for the current scale and ends them
            // at 0,0; the controller's animation callback clamps each value it receives.
            toX = 0;
            toY = 0;
            fromX = centerTranslation.x;
            fromY = centerTranslation.y;
        }

        final AnimationState animationState = controller.animationState;
        final AnimatorSet animatorSet = animationState.animatorSet;
        // Cancelling the earlier set stops it from writing the same fields alongside the new one.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animationState.xAnimator = ValueAnimator.ofFloat(fromX, toX);
        animationState.yAnimator = ValueAnimator.ofFloat(fromY, toY);
        animationState.scaleAnimator = ValueAnimator.ofFloat(controller.scale, toScale);
        final ValueAnimator.AnimatorUpdateListener updateListener = animationState.updateListener;
        animationState.xAnimator.addUpdateListener(updateListener);
        animationState.yAnimator.addUpdateListener(updateListener);
        animationState.scaleAnimator.addUpdateListener(updateListener);
        animationState.play(new AccelerateDecelerateInterpolator(), 500L,
                animationState.scaleAnimator,
                animationState.xAnimator,
                animationState.yAnimator);


        return true;
    }

    // Fling animation whose end point is computed by an OverScroller
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        velocityX /= 2;
        velocityY /= 2;


        // Velocities are halved first, so a raw speed under 5000 pixels per second on an axis
        // counts as none. Example: 6000 becomes 3000 and is kept, while 4000 becomes 2000 and is
        // dropped.
        if (Math.abs(velocityX) < 2500) velocityX = 0;
        if (Math.abs(velocityY) < 2500) velocityY = 0;

        if (velocityX == 0 && velocityY == 0) return true;

        final Rect bounds = controller.cropBounds;
        // Fling limits are plus or minus cropBounds times scale on each axis. The scroller only
        // computes an end point, which is read at once, and is never animated itself.
        final int maxX = (int) (bounds.right * controller.scale);
        final int maxY = (int) (bounds.bottom * controller.scale);
        final OverScroller scroller = new OverScroller(controller.cropView.getContext());
        scroller.fling((int) e1.getX(), (int) e1.getY(), (int) velocityX, (int) velocityY, -maxX, maxX, -maxY, maxY);

        final float finalXAfterFling = scroller.getFinalX();
        final float finalYAfterFling = scroller.getFinalY();

        final PointF translation = controller.translation;
        // An axis with zero velocity keeps its current position; otherwise the scroller's final
        // value times scale becomes the target.
        final float toX = velocityX == 0 ? translation.x : finalXAfterFling * controller.scale;
        final float toY = velocityY == 0 ? translation.y : controller.scale * finalYAfterFling;

        final float fromX = translation.x;
        final float fromY = translation.y;

        final AnimationState animationState = controller.animationState;
        final AnimatorSet animatorSet = animationState.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animationState.xAnimator = ValueAnimator.ofFloat(fromX, toX);
        animationState.yAnimator = ValueAnimator.ofFloat(fromY, toY);
        // A fling animates no scale, so a scale animator left from a double-tap is dropped.
        animationState.scaleAnimator = null;
        final ValueAnimator.AnimatorUpdateListener updateListener = animationState.updateListener;
        animationState.xAnimator.addUpdateListener(updateListener);
        animationState.yAnimator.addUpdateListener(updateListener);
        animationState.play(new DecelerateInterpolator(), 250L,
                animationState.xAnimator,
                animationState.yAnimator);

        return true;

    }
}
