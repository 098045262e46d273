/*
 * Plays key-press sounds and vibration for the keyboard through one shared instance whose public
 * fields are assigned from outside. giveKeyFeedback runs the haptic path first, then the sound.
 * playKeySound is silent until audioManager is set and soundEnabled is true. performHaptic reads
 * settings directly, so settings must be assigned before any key feedback is given.
 */
package com.dorranix.inputmethod.main;

import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import compat.VibrationEffectFactory;
import app.keyboard.settings.CurrentSettings;

public final class FeedbackHelper {
    public AudioManager audioManager;
    public CurrentSettings settings;
    public boolean soundEnabled;
    public Vibrator vibrator;

    public static final FeedbackHelper instance = new FeedbackHelper();

    public void playKeySound(int key){
        if (audioManager == null) return;
        if (!soundEnabled) return;

        int sound = AudioManager.FX_KEYPRESS_STANDARD;
        // Key code -5 plays the delete sound, 10 the return sound and 32 the spacebar sound; every
        // other code plays the standard click.
        switch (key) {
            case -5:
                sound = AudioManager.FX_KEYPRESS_DELETE; break;
            case 10:
                sound = AudioManager.FX_KEYPRESS_RETURN; break;
            case 32:
                sound = AudioManager.FX_KEYPRESS_SPACEBAR; break;
        }
        audioManager.playSoundEffect(sound, settings.soundVolume);
    }

    public void giveKeyFeedback(View view, int key) {
        performHaptic(view);
        playKeySound(key);
    }

    public void performHaptic(View view) {
        if (settings.vibrationEnabled) {
            // Android 8.1+ system haptics
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // The system haptic is tried unless vibration mode "1" is selected; when
                // performHapticFeedback returns false, control falls through to the vibrator.
                if (view != null && !settings.vibrationMode.equals("1")) {
                    if (view.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    ))
                        return;
                }
            }

            // Custom vibration duration
            if (settings.vibrationDuration >= 0 && settings.vibrationMode.equals("1")) {
                int duration = settings.vibrationDuration;
                // Since duration is at least 0 here, strength always equals duration; a duration
                // of 25 gives vibrate(25, 25).
                int strength = duration == -1 ? -1 : duration;
                vibrate(strength, duration);
            } else if (view != null) {
                // Short default vibration
                vibrate(-1, 10);
            }
        }
    }

    /**
     * Does nothing without a vibrator; below API 26 the strength is ignored and only the duration
     * is used.
     */
    public void vibrate(int strength, long duration){
        if (vibrator == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffectFactory.create(strength, duration));
        } else {
            // Deprecated since API 26
            vibrator.vibrate(duration);
        }
    }

}
