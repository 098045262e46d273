package app.callback;

import app.keyboard.settings.ThemeLoadTask;
import app.theme.OnThemeSelectedListener;
import app.theme2.KeyboardTheme;

import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;

import java.util.ArrayList;

/**
 * Theme picked in the Landscapes & Others section (kind 12, source a ThemeLoadTask, internal id
 * 3000). Kind 11 (source the AsyncLoadTask of the custom list) only carries the list's task and
 * themes for the delete dialog.
 */
public final class ListCallbackAdapter implements OnThemeSelectedListener {
    public final Object source;
    public final ArrayList<KeyboardTheme> items;
    public final int kind;

    public ListCallbackAdapter(Object source, Object items, int kind, boolean unused) {
        this.source = source;
        this.items = (ArrayList<KeyboardTheme>) items;
        this.kind = kind;
    }

    @Override
    public void onThemeSelected(int position) {
        if (kind == 12) {
            ((BornoThemesSettingsFragment) ((ThemeLoadTask) source).target).pickTheme(items.get(position), 3000, 3, position);
        }
    }
}
