/*
 * Settings screen for keyboard layout options. b(String) loads the preference screen, links the
 * keyboard height slider to shared preferences, sets the toolbar subtitle and initializes
 * SettingsHelper. Each preference change may refresh or reload the keyboard, enable or disable the
 * popup delay option, and turn off the emoji key when it is restricted and the layout mode is not
 * "1". z() runs the same emoji check again, and b(Preference) opens custom dialogs.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.android.inputmethod.keyboard.KeyboardRefresher;
import com.android.inputmethod.keyboard.MainKeyboardViewHolder;
import com.dorranix.borno.keyboard.R;

import java.util.Locale;

public final class LayoutSettingsFragment extends BasePreferenceFragment {
    @Override
    public final void b(String p1) {
        e(R.xml.prefs_screen_layout);
        o().getResources();
        final SharedPreferences prefs = DefaultPrefs.getPreferences();
        // Default height fraction, used both when reading the stored value and as the slider's
        // default position.
        final float defi = 0.95f;
        SeekBarDialogPreference hpref = (SeekBarDialogPreference) a("pref_keyboard_height");
        if (hpref != null) {
            // Keyboard height is stored as a fraction and shown on a scale of 106.
            hpref.setCallbacks(new SeekBarDialogPreference.SeekBarCallbacks() {
                    @Override public final int readValue() {
                        // A stored fraction of 0.5 gives 0.5 × 106 = 53 on the slider, since the
                        // cast drops the fraction.
                        return (int)(KeyboardSettings.readKeyboardHeight(prefs, defi) * 106.0f);
                    }
                    @Override public final int readDefaultValue() {
                        // 0.95 × 106 = 100.7, which truncates to 100.
                        return (int)(defi * 106.0f);
                    }
                    // A slider value of 100 is shown as "100%".
                    @Override public final String getValueText(int value) { return String.format(Locale.ROOT, "%d%%", value); }
                    @Override public final void feedbackValue(int value) { }
                    @Override public final void writeValue(int value, String key) {
                        // Slider 100 is saved as 100 / 106 ≈ 0.943, under the key the slider
                        // passes in.
                        prefs.edit().putFloat(key, value / 106.0f).apply();
                    }
                    @Override public final void writeDefaultValue(String key) {
                        // Reset removes the key instead of storing defi.
                        prefs.edit().remove(key).apply();
                    }
                });
        }
        final Toolbar toolbar = p().findViewById(R.id.app_bar);
        // The subtitle is set only when the toolbar is found.
        if(toolbar != null) {
            final TextView title = toolbar.findViewById(R.id.app_name);
            final TextView subtitle = toolbar.findViewById(R.id.app_description);
            subtitle.setText("Adjust the layout");
        }
        SettingsHelper.init(DefaultPrefs.context);
    }

    @Override public final void b(Bundle p1) { super.b(p1); }

    @Override public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only these four keys trigger a keyboard refresh.
        if (key.equals("pref_show_sec_chars") || key.equals("pref_show_number_row")
            || key.equals("pref_system_font") || key.equals("pref_borno_gap")) {
            KeyboardRefresher.refresh();
        }
        Resources res = o().getResources();
        if (key.equals("popup_on")) {
            // Whether the dismiss delay option is enabled follows the current popup setting.
            setPreferenceEnabled("pref_key_preview_popup_dismiss_delay",
                    KeyboardSettings.readPopupEnabled(prefs, res));
        }
        // The reload runs after every key change whenever a holder instance exists.
        if (MainKeyboardViewHolder.getInstance() != null) {
            MainKeyboardViewHolder.getInstance().reload(true);
        }
        // When the emoji key is restricted and the layout mode is not "1", the key is stored as
        // off and its preference is disabled, so the user cannot switch it back on.
        if (KeyboardSettings.isEmojiKeyRestricted(DefaultPrefs.getPreferences())
                && !KeyboardSettings.readLayoutMode(DefaultPrefs.getPreferences()).equals("1")) {
            DefaultPrefs.getPreferences().edit().putBoolean("pref_show_emoji_key", false).apply();
            setPreferenceEnabled("pref_show_emoji_key", false);
        }
    }

    @Override public final void z() { 
        super.z();
        // The same check as in the change listener, so the emoji option is disabled here too,
        // without any preference having changed.
        if (KeyboardSettings.isEmojiKeyRestricted(DefaultPrefs.getPreferences())
                && !KeyboardSettings.readLayoutMode(DefaultPrefs.getPreferences()).equals("1")) {
            DefaultPrefs.getPreferences().edit().putBoolean("pref_show_emoji_key", false).apply();
            setPreferenceEnabled("pref_show_emoji_key", false);
        }
    }

    @Override public final void b(Preference p1) {
        // Only one dialog at a time.
        if (v_2.a(aj) == null) {
            if (p1 instanceof CustomDialogPreference) {
                CustomDialogPreference.CustomPreferenceDialog dialog = CustomDialogPreference.CustomPreferenceDialog.newInstance(p1.q);
                // Setting this fragment as the target lets the dialog reach the fragment that
                // opened it.
                dialog.setTargetFragment(this, 0);
                dialog.show(v_2, aj);
                return;
            }
            // Other preference types go to the superclass. If the lookup above is non-null,
            // nothing is opened.
            super.b(p1);
        }
    }
}
