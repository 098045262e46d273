/*
 * Adapts the keypress sound volume to an integer slider that works in percent, while preferences
 * hold a float fraction. Reads fall back to a resource default when nothing is stored.
 * playFeedback plays the standard keypress effect at the chosen volume so the level can be heard
 * while sliding.
 */
package app.keyboard.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;

import com.dorranix.borno.R;
import com.dorranix.inputmethod.main.utils.ResourceUtils;

public final class KeypressSoundSetting implements SliderValue {
    public final SharedPreferences preferences;
    public final Resources resources;
    public final AudioManager audioManager;

    public KeypressSoundSetting(SharedPreferences sharedPreferences, Resources resources, AudioManager audioManager) {
        this.preferences = sharedPreferences;
        this.resources = resources;
        this.audioManager = audioManager;
    }

    @Override
    public final void putValue(String key, int value) {
        // Stores the percent as a fraction, so 75 becomes 0.75F.
        preferences.edit().putFloat(key, value / 100.0F).apply();
    }

    @Override
    public final int getDefaultValue() {
        // The resource string is parsed as a float and scaled to percent, so "0.5" gives 50. A
        // non-numeric value throws NumberFormatException.
        return (int) (Float.parseFloat(ResourceUtils.getOverrideValue(resources, R.array.keypress_volumes, SettingsManager.unsetFloat)) * 100.0F);
    }

    @Override
    public final void playFeedback(int value) {
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, value / 100.0F);
    }

    @Override
    public final void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public final String formatValue(int value) {
        // Negative values show the system-default label instead of a number.
        return value < 0 ? resources.getString(R.string.settings_system_default) : Integer.toString(value);
    }

    @Override
    public final int getValue() {
        float volume = preferences.getFloat("pref_keypress_sound_volume", -1.0F);
        // -1 marks an unset preference, so a missing entry falls back to the resource value.
        if (volume == -1.0F) {
            volume = Float.parseFloat(ResourceUtils.getOverrideValue(resources, R.array.keypress_volumes, SettingsManager.unsetFloat));
        }
        // The int cast truncates, so a stored 0.333 returns 33.
        return (int) (volume * 100.0F);
    }
}
