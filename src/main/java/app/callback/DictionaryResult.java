package app.callback;

import android.content.Intent;

import app.keyboard.settings.ThemeLoadTask;
import app.theme.OnThemeSelectedListener;
import app.theme2.KeyboardTheme;

import com.dorranix.borno.core.themeImageCropper;
import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;

import emoji.ui.AsyncLoadTask;

import java.util.ArrayList;

/**
 * Theme picked in the Gradients section (kind 12, source a ThemeLoadTask, internal id 2000) or in
 * the custom image list (kind 11, source an AsyncLoadTask, internal id 4000), whose first row
 * opens the image cropper to add a new theme.
 */
public final class DictionaryResult implements OnThemeSelectedListener {
    public final Object source;
    public final ArrayList<KeyboardTheme> items;
    public final int kind;

    public DictionaryResult(Object source, Object items, int kind, boolean unused) {
        this.source = source;
        this.items = (ArrayList<KeyboardTheme>) items;
        this.kind = kind;
    }

    @Override
    public void onThemeSelected(int position) {
        if (kind == 12) {
            ((BornoThemesSettingsFragment) ((ThemeLoadTask) source).target).pickTheme(items.get(position), 2000, 1, position);
            return;
        }
        BornoThemesSettingsFragment fragment = (BornoThemesSettingsFragment) ((AsyncLoadTask) source).owner;
        if (position == 0) {
            fragment.startActivityForResult(new Intent(fragment, themeImageCropper.class), 200);
        } else {
            fragment.pickTheme(items.get(position), 4000, 2, position);
        }
    }
}
