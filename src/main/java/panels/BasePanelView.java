package panels;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.keyboard.settings.SettingsManager;

/**
 * Base of the clipboard panel: the height the keyboard switcher gives it, and the theme id and
 * theme mode (the internal theme id) it is coloured by.
 */
public class BasePanelView extends ConstraintLayout {
    public int panelHeight;

    public BasePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Read from the default preferences on every call, never cached. */
    public final Integer getThemeId() {
        return SettingsManager.getThemeId(PreferenceManager.getDefaultSharedPreferences(getContext()));
    }

    public final Integer getThemeMode() {
        return SettingsManager.getInternalThemeId(PreferenceManager.getDefaultSharedPreferences(getContext()));
    }
}
