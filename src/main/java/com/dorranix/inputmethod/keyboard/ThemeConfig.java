package com.dorranix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Configuration;

import com.dorranix.borno.R;

/**
 * The style the keyboard window is themed with, and the night mode it was made for; a change of
 * either makes the switcher build a new themed context.
 */
public final class ThemeConfig {
    public final int themeId;
    public final int nightMode;

    public ThemeConfig(int themeId, int nightMode) {
        this.themeId = themeId;
        this.nightMode = nightMode;
    }

    public static ThemeConfig fromContext(Context context) {
        return new ThemeConfig(R.style.KeyboardTheme, context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThemeConfig && ((ThemeConfig) o).themeId == themeId && ((ThemeConfig) o).nightMode == nightMode;
    }

    @Override
    public int hashCode() {
        return themeId * 31 + nightMode;
    }
}
