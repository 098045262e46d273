/*
 * On a tap of the reset preference, shows a confirmation dialog over the fragment's activity,
 * titled like the preference; OK hands off to a DialogClickListener of kind 3 built around this
 * listener, and cancel only closes the dialog.
 */
package app.preference.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.dorranix.borno.keyboard.settings.LearningSettingsFragment;

/**
 * Tap on "reset learned words": asks for a confirmation, whose OK button deletes the words
 * through DialogClickListener.
 */
public final class ResetWordsListener implements Preference.OnPreferenceClickListener {
    public final LearningSettingsFragment fragment;

    public ResetWordsListener(LearningSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(preference.getTitle())
                .setMessage("Every word the keyboard has learned will be deleted.")
                .setPositiveButton(android.R.string.ok, new DialogClickListener(3, this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // True marks the click as handled, so the preference does nothing more on its own.
        return true;
    }
}
