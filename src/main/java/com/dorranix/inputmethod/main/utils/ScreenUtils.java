package com.dorranix.inputmethod.main.utils;

import android.content.res.Resources;

import com.dorranix.borno.R;

/**
 * Screen measures for the keyboard window.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The keyboard height in pixels (without the suggestion strip), at most 46% of the screen height. */
    public static int getNavigationBarHeight(Resources resources) {
        int height = resources.getDimensionPixelSize(R.dimen.config_default_keyboard_height);
        return Math.min(height, resources.getDisplayMetrics().heightPixels * 46 / 100);
    }
}
