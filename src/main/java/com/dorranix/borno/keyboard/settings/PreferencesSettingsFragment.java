/*
 * Shows the general keyboard preferences and keeps the running keyboard in step with them. On
 * creation it links four keyboard height and bottom padding seek bars to stored values. It drops
 * the voice input entry when speech input is off in resources and applies the rule that the emoji
 * key and the language switch key are not both on. Every preference change reapplies that rule,
 * and some keys also reset ServiceLocator, toggle the popup dismiss delay entry or refresh the
 * main keyboard view of the running input method.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.preference.DialogPreference;

import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.keyboard.ServiceLocator;
import com.dorranix.inputmethod.main.MainInputService;

import app.keyboard.settings.BasePreferenceFragment;
import app.keyboard.settings.PreferenceValue;
import app.keyboard.settings.SettingsManager;

public final class PreferencesSettingsFragment extends BasePreferenceFragment {
    @Override
    public final void onResume() {
        super.onResume();
        requireActivity().findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
    }

    @Override
    public final void onCreatePreferences(final String rootKey) {
        addPreferencesFromResource(R.xml.preferences_other);

        final Resources res = getResources();
        final SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
        SeekBarDialogPreference height = findPreference("pref_keyboard_height");
        if (height != null) {
            // Each slider gets its own provider, and setValueProvider also shows its stored value
            // as the summary.
            height.setValueProvider(new PreferenceValue(sharedPrefs, 3));
        }
        final SharedPreferences sharedPrefs2 = getPreferenceManager().getSharedPreferences();
        SeekBarDialogPreference heightPadding = findPreference("pref_keyboard_bottom_padding");
        if (heightPadding != null) {
            heightPadding.setValueProvider(new PreferenceValue(sharedPrefs2, 1));
        }
        final SharedPreferences sharedPrefs3 = getPreferenceManager().getSharedPreferences();
        SeekBarDialogPreference heightPaddingLand = findPreference("pref_keyboard_bottom_padding_land");
        if (heightPaddingLand != null) {
            heightPaddingLand.setValueProvider(new PreferenceValue(sharedPrefs3, 2));
        }
        final SharedPreferences sharedPrefs4 = getPreferenceManager().getSharedPreferences();
        SeekBarDialogPreference heightLand = findPreference("pref_keyboard_landscape_height");
        if (heightLand != null) {
            heightLand.setValueProvider(new PreferenceValue(sharedPrefs4, 4));
        }

        // Without speech input support, the voice key entry is removed from the screen entirely.
        if (!res.getBoolean(R.bool.config_speech_input))
            removePreference("pref_voice_input_key");
        hideIconSpace(getPreferenceScreen());

        enforceKeyExclusivity();
    }

    // The emoji key and the language switch key cannot both be shown
    public final void enforceKeyExclusivity() {
        final SharedPreferences sharedPrefs = getPreferenceManager().getSharedPreferences();
        getResources();
        boolean emojiOld = SettingsManager.isOldApi;
        // Each switch is first shown as checked only when the other key is stored as off; the
        // defaults treat the language switch key as on and the emoji key as off.
        setCheckedPreference("pref_show_emoji_key",
                !sharedPrefs.getBoolean("pref_show_language_switch_key", true), getPreferenceScreen());
        setCheckedPreference("pref_show_language_switch_key",
                !sharedPrefs.getBoolean("pref_show_emoji_key", false), getPreferenceScreen());
        // The stored values are then fixed, language key first. If both read as on, the emoji key
        // is written as off, so the second check finds it off and the language key stays on.
        if (sharedPrefs.getBoolean("pref_show_language_switch_key", true))
            sharedPrefs.edit().putBoolean("pref_show_emoji_key", false).apply();
        if (sharedPrefs.getBoolean("pref_show_emoji_key", false))
            sharedPrefs.edit().putBoolean("pref_show_language_switch_key", false).apply();
    }

    @Override
    public final void onDisplayPreferenceDialog(final DialogPreference preference) {
        final FragmentManager fragManager = getFragmentManager();
        final String tag = dialogTag;
        if (fragManager.findFragmentByTag(tag) == null) {
            if (preference instanceof CustomDialogPreference) {
                final CustomDialogPreference.CustomPreferenceDialog dialogFragment = CustomDialogPreference.CustomPreferenceDialog.newInstance(preference.getKey());
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), tag);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences prefs, final String changedKey) {
        // Runs on every change, so the rule holds whichever of the two keys changed.
        enforceKeyExclusivity();

        // Only these three keys reset ServiceLocator; the other keys that refresh the view below
        // skip the reset.
        if (changedKey.equals("pref_show_sec_chars") || changedKey.equals("pref_show_number_row") || changedKey.equals("pref_v_gap_style"))
            ServiceLocator.reset();

        final Resources res = getResources();
        // The dismiss delay entry is enabled only while SettingsManager reports popups as enabled.
        if (changedKey.equals("popup_on"))
            setPreferenceEnabled("pref_key_preview_popup_dismiss_delay", SettingsManager.isPopupEnabled(prefs, res));
        if (changedKey.equals("pref_show_number_row")
                || changedKey.equals("pref_opt_probhat")
                || changedKey.equals("pref_v_gap_style")
                || changedKey.equals("pref_voice_input_key")
                || changedKey.equals("pref_show_arabic_extra")
                || changedKey.equals("pref_h_gap_style")) {
            final BornoIME ime = MainInputService.currentIme;
            // Refreshes only when an input method instance with a main keyboard view exists.
            if (ime != null && ime.mKeyboardSwitcher != null && ime.mKeyboardSwitcher.mainKeyboardView != null)
                ime.mKeyboardSwitcher.mainKeyboardView.refresh();
        }
    }


}
