package util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import app.cropper.AnimationState;

/**
 * End of a cropper animation: detaches the update listener from the animators that ran and tells
 * the state's callback that the animation has finished.
 */
public final class ScrollHelper extends AnimatorListenerAdapter {
    public final AnimationState state;

    public ScrollHelper(int kind, AnimationState state) {
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (ValueAnimator animator : new ValueAnimator[]{state.xAnimator, state.yAnimator, state.scaleAnimator}) {
            if (animator != null) {
                animator.removeAllUpdateListeners();
            }
        }
        if (state.animatorSet != null) {
            state.animatorSet.removeAllListeners();
        }
        state.callback.onAnimationFinished();
    }
}
