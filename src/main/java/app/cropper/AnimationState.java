package app.cropper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * Runs the cropper's pan and zoom animations: x, y and scale animators played together, each
 * animated value reported to the callback, which is told again when the set ends.
 */
public final class AnimationState {
    /** Receives the animated values of the crop image. */
    public interface Callback {
        void onAnimationUpdate(ValueAnimator animator, float value, AnimationState state);

        void onAnimationFinished();
    }

    public ValueAnimator.AnimatorUpdateListener updateListener;
    public Animator.AnimatorListener animatorListener;
    public Callback callback;
    public AnimatorSet animatorSet;
    public ValueAnimator xAnimator;
    public ValueAnimator yAnimator;
    public ValueAnimator scaleAnimator;

    /** Plays the first animator with the others over duration ms. */
    public void play(TimeInterpolator interpolator, long duration, ValueAnimator first, ValueAnimator... others) {
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(animatorListener);
        AnimatorSet.Builder builder = animatorSet.play(first);
        for (ValueAnimator animator : others) {
            builder.with(animator);
        }
        animatorSet.start();
    }
}
