/*
 * Backs the long-press timeout slider in milliseconds. Values are stored as ints under the
 * caller's key and read back from "pref_key_longpress_timeout", with the config integer as
 * fallback; they are shown with the milliseconds unit string.
 */
package app.keyboard.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dorranix.borno.R;

public final class LongpressTimeoutSetting implements SliderValue {
    public final SharedPreferences preferences;
    public final Resources resources;

    public LongpressTimeoutSetting(SharedPreferences sharedPreferences, Resources resources) {
        this.preferences = sharedPreferences;
        this.resources = resources;
    }

    @Override
    public final void putValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public final int getDefaultValue() {
        return resources.getInteger(R.integer.config_default_longpress_key_timeout);
    }

    /**
     * Moving this slider gives no feedback.
     */
    @Override
    public final void playFeedback(int value) {
    }

    @Override
    public final void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public final String formatValue(int value) {
        return resources.getString(R.string.abbreviation_unit_milliseconds, value);
    }

    @Override
    public final int getValue() {
        int timeout = preferences.getInt("pref_key_longpress_timeout", -1);
        // -1 is the unset sentinel. A missing entry, and also a stored -1, returns the config
        // default instead.
        if (timeout == -1) {
            timeout = resources.getInteger(R.integer.config_default_longpress_key_timeout);
        }
        return timeout;
    }
}
