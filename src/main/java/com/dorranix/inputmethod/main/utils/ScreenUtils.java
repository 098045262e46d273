package com.dorranix.inputmethod.main.utils;

import android.content.res.Resources;

import com.dorranix.borno.R;

import app.keyboard.settings.CurrentSettings;
import app.keyboard.settings.SettingsManager;

/**
 * Screen measures for the keyboard window.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The keyboard height in pixels (without the suggestion strip), scaled by the height setting,
     * at most 46% of the screen height.
     */
    public static int getKeyboardHeight(Resources resources) {
        CurrentSettings settings = SettingsManager.INSTANCE.settings;
        int height = (int) (resources.getDimensionPixelSize(R.dimen.config_default_keyboard_height)
                * (settings != null ? settings.keyboardHeightScale : 1.0f));
        return Math.min(height, resources.getDisplayMetrics().heightPixels * 46 / 100);
    }
}
