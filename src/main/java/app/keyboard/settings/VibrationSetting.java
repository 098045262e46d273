/*
 * Backs the keypress vibration slider in milliseconds. Values are stored as ints and read from
 * "pref_vibration_duration_settings", with a resource override as fallback. A preview vibrates for
 * the chosen duration.
 */
package app.keyboard.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dorranix.borno.R;
import com.dorranix.inputmethod.main.FeedbackHelper;
import com.dorranix.inputmethod.main.utils.ResourceUtils;

public final class VibrationSetting implements SliderValue {
    public final SharedPreferences preferences;
    public final Resources resources;

    public VibrationSetting(SharedPreferences sharedPreferences, Resources resources) {
        this.preferences = sharedPreferences;
        this.resources = resources;
    }

    @Override
    public final void putValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public final int getDefaultValue() {
        // The override string is parsed as an int, so "20" gives 20. A non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(ResourceUtils.getOverrideValue(resources, R.array.keypress_vibration_durations, SettingsManager.defaultValueText));
    }

    @Override
    public final void playFeedback(int duration) {
        // FeedbackHelper.instance must already be set, or this throws NullPointerException.
        FeedbackHelper feedbackHelper = FeedbackHelper.instance;
        feedbackHelper.vibrate(-1, duration);
    }

    @Override
    public final void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public final String formatValue(int value) {
        // Negative values show the system-default label instead of milliseconds.
        if (value < 0) {
            return resources.getString(R.string.settings_system_default);
        }
        return resources.getString(R.string.abbreviation_unit_milliseconds, value);
    }

    @Override
    public final int getValue() {
        int value = preferences.getInt("pref_vibration_duration_settings", -1);
        // -1 is the unset sentinel, so a missing entry falls back to the resource value.
        if (value == -1) {
            value = Integer.parseInt(ResourceUtils.getOverrideValue(resources, R.array.keypress_vibration_durations, SettingsManager.defaultValueText));
        }
        return value;
    }
}
