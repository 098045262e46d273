package compat;

import android.os.Build;
import android.os.VibrationEffect;

import androidx.annotation.RequiresApi;

/**
 * Builds a one-shot vibration. A strength of -1 means the device's default amplitude; other
 * strengths are kept within 1..255 and the duration is at least 1 ms, as the framework requires.
 */
@RequiresApi(Build.VERSION_CODES.O)
public final class VibrationEffectFactory {
    private VibrationEffectFactory() {
    }

    public static VibrationEffect create(int strength, long duration) {
        int amplitude = strength == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : Math.max(1, Math.min(255, strength));
        return VibrationEffect.createOneShot(Math.max(duration, 1), amplitude);
    }
}
