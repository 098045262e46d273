package com.dorranix.inputmethod.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.dorranix.borno.keyboard.ui.SpeechRecognizerView;

import app.theme2.ActiveTheme;

/**
 * Turns one RMS level reading into a pulse of the recognizer view's radius.
 */
public final class SpeechLevelUpdater implements Runnable {
    public final SpeechRecognitionListener listener;
    public final float rmsValue;

    public SpeechLevelUpdater(SpeechRecognitionListener listener, float rmsdB) {
        this.listener = listener;
        this.rmsValue = rmsdB;
    }

    @Override
    public final void run() {
        // Levels below 5 are raised to 5, so the target radius is at least 35. A level of 8 gives
        // 56.
        float max = Math.max(5.0f, this.rmsValue);
        SpeechRecognizerView view = this.listener.recognizerView;
        float radius = max * 7.0f;
        view.paint.setColor(ActiveTheme.current.fillColor);
        float threshold = view.thresholdRadius;
        // Nothing animates when the target does not exceed the view's threshold radius.
        if (!(radius <= threshold)) {
            // Clamp the target radius between the view's minimum and maximum
            float maxRadius = view.maxRadius;
            if (!(radius > maxRadius)) {
                float minRadius = view.minRadius;
                if (radius < minRadius) {
                    radius = minRadius;
                }
            } else {
                radius = maxRadius;
            }
            if (radius != threshold) {
                // ObjectAnimator finds setCurrentRadius by reflection from the "CurrentRadius"
                // name, so renaming that setter stops the animation.
                AnimatorSet animatorSet = view.animatorSet;
                // Cancel first so the new pulse starts from the current radius instead of
                // overlapping the previous one. The pulse gets a new set, because a set keeps
                // every animator once played and would replay the earlier pulses.
                if (animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
                animatorSet = view.animatorSet = new AnimatorSet();
                // Grow quickly to the new level, then shrink back to the minimum radius
                animatorSet.playSequentially(
                        ObjectAnimator.ofFloat(view, "CurrentRadius", view.getCurrentRadius(), radius).setDuration(50L),
                        ObjectAnimator.ofFloat(view, "CurrentRadius", radius, view.minRadius).setDuration(600L));
                animatorSet.start();
            }
        }
    }
}
