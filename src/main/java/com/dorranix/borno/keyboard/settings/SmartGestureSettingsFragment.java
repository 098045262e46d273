/*
 * Shows the smart gesture settings and mirrors the switch "pref_hide_layout_preview" onto the
 * string preference "pref_switch_style", where "1" means on. The switch is checked from the stored
 * style on creation and on every preference change. Each change also refreshes the running
 * keyboard's main view if one exists. The switch's listener writes the style with commit and
 * returns that result, so the switch moves only when the write succeeds.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.SharedPreferences;
import android.view.View;

import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.MainInputService;

import app.keyboard.settings.BasePreferenceFragment;
import app.keyboard.settings.SettingsManager;

public final class SmartGestureSettingsFragment extends BasePreferenceFragment {
    @Override
    public final void onResume() {
        super.onResume();
        requireActivity().findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
    }

    @Override
    public final void onCreatePreferences(final String rootKey) {
        addPreferencesFromResource(R.xml.smart_gesture_settings);
        hideIconSpace(getPreferenceScreen());
        final SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
        getResources();
        final boolean emojiOld = SettingsManager.isOldApi;
        // A missing style reads as "0", so the switch then starts off.
        setCheckedPreference("pref_hide_layout_preview", sharedPrefs.getString("pref_switch_style", "0").equals("1"), getPreferenceScreen());
        // The switch itself is stored as that style, "1" while it is on.
        findPreference("pref_hide_layout_preview").setOnPreferenceChangeListener((preference, checked) ->
                sharedPrefs.edit().putString("pref_switch_style", (Boolean) checked ? "1" : "0").commit());
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // The switch is read from the stored style again here, so a change to the style made
        // elsewhere shows on screen.
        final SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
        getResources();
        final boolean emojiOld = SettingsManager.isOldApi;
        setCheckedPreference("pref_hide_layout_preview", sharedPrefs.getString("pref_switch_style", "0").equals("1"), getPreferenceScreen());
        final BornoIME ime = MainInputService.currentIme;
        if (ime != null && ime.mKeyboardSwitcher != null && ime.mKeyboardSwitcher.mainKeyboardView != null)
            ime.mKeyboardSwitcher.mainKeyboardView.refresh();
    }


}
