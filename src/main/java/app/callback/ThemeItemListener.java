/*
 * Turns a tap on a row of a bundled theme section into one pickTheme call on the settings
 * fragment, passing the theme at that row, the section's base id, a section code and the row
 * position.
 */
package app.callback;

import app.keyboard.settings.ThemeLoadTask;
import app.theme.OnThemeSelectedListener;
import app.theme2.KeyboardTheme;

import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;

import java.util.ArrayList;

/**
 * Theme picked in a bundled section loaded by ThemeLoadTask: kind 11 Colors (internal id 1000),
 * 12 Borno Exclusive (5000), 13 Platform Themes (0).
 */
public final class ThemeItemListener implements OnThemeSelectedListener {
    public final ThemeLoadTask source;
    public final ArrayList<KeyboardTheme> items;
    public final int kind;

    public ThemeItemListener(ThemeLoadTask source, ArrayList<KeyboardTheme> items, int kind, boolean unused) {
        this.source = source;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void onThemeSelected(int position) {
        // The fragment is the loading task's target, cast without a check, so a task aimed at
        // anything else fails here with a ClassCastException.
        BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) source.target;
        if (kind == 11) {
            fragment.pickTheme(items.get(position), 1000, 6, position);
        } else if (kind == 12) {
            fragment.pickTheme(items.get(position), 5000, 7, position);
        } else {
            // Any kind other than 11 or 12 lands here, with id 0 and section code 4.
            fragment.pickTheme(items.get(position), 0, 4, position);
        }
    }
}
