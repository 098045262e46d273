/*
 * Shows the emoji style settings screen and pushes a new choice straight to the running keyboard.
 * On any preference change it writes the list's current value back under "pref_emoji_style". Then,
 * if an input method instance with a main keyboard view exists, it drops that view's pending keys,
 * marks the view dirty and reloads it. The toolbar progress bar is hidden on every resume, while
 * the title is set once when the preferences are created.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;

import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.MainInputService;

import app.keyboard.settings.BasePreferenceFragment;

public final class EmojiManagerFragment extends BasePreferenceFragment {
    @Override
    public final void onResume() {
        super.onResume();
        requireActivity().findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
    }

    @Override
    public final void onCreatePreferences(final String rootKey) {
        addPreferencesFromResource(R.xml.preferences_emoji);
        hideIconSpace(getPreferenceScreen());
        final TextView title = requireActivity().findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText("Select your favourite Font, Emoji style");
        }
    }

    @Override
    public final void onDisplayPreferenceDialog(final DialogPreference preference) {
        final FragmentManager fragManager = getFragmentManager();
        final String tag = dialogTag;
        // Only one dialog under dialogTag is shown at a time; a CustomDialogPreference uses its
        // own dialog fragment, and other kinds use the base class's.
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
    public final void onSharedPreferenceChanged(final SharedPreferences sp, final String key) {
        ListPreference emoji = findPreference("pref_emoji_style");
        sp.edit().putString("pref_emoji_style", emoji.getValue().toString()).apply();
        final BornoIME ime = MainInputService.currentIme;
        // Each link is checked because the keyboard may not be running while settings are open.
        if (ime != null && ime.mKeyboardSwitcher != null && ime.mKeyboardSwitcher.mainKeyboardView != null) {
            ime.mKeyboardSwitcher.mainKeyboardView.pendingKeys.clear();
            ime.mKeyboardSwitcher.mainKeyboardView.dirty = true;
            ime.mKeyboardSwitcher.mainKeyboardView.reload();
        }
    }


}
