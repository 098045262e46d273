package anim;

import android.animation.ValueAnimator;

import app.cropper.AnimationState;

/** Passes each animated value of the cropper's x, y or scale animator to the state's callback. */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationState state;

    public AnimationUpdateListener(int kind, AnimationState state) {
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        state.callback.onAnimationUpdate(animation, (Float) animation.getAnimatedValue(), state);
    }
}
