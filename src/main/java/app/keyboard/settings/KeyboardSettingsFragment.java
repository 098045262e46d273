/*
 * Shows the keyboard settings from the prefs XML and, each time it resumes, sends the user to the
 * Setup activity if this input method is not yet enabled. onCreatePreferences builds the whole
 * hierarchy, narrows it to the sub-screen named by rootKey when one is given, and makes the
 * fragment the click listener of the shown root screen. The divider setters ignore their
 * arguments, and clicks return false, so the default handling still runs.
 */
package app.keyboard.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.dorranix.borno.core.Setup;
import com.dorranix.borno.R;
import com.dorranix.inputmethod.main.utils.InputMethodUtils;

public class KeyboardSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

	@Override
	public final void onResume() {
		super.onResume();
		// The header is looked up in the host activity's layout, so that layout must contain
		// advanced_settings_header or findViewById returns null here.
		this.requireActivity().findViewById(R.id.advanced_settings_header).setVisibility(View.VISIBLE);
		final Context context = this.requireActivity();
		if (!InputMethodUtils.isImeEnabled(context, (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))) {
			final Intent intent = new Intent();
			intent.setClass(this.requireActivity(), Setup.class);
			// SINGLE_TOP with CLEAR_TOP reuses an existing Setup instance in the task and drops
			// the activities above it, instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			this.startActivity(intent);
		}
	}

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
		final PreferenceManager manager = this.getPreferenceManager();
		if (manager != null) {
			final PreferenceScreen screen = manager.inflateFromResource(this.requireContext(), R.xml.prefs, null);
			Preference root = screen;
			if (rootKey != null) {
				root = screen.findPreference(rootKey);
				// findPreference returns null for an unknown key, and null fails instanceof, so
				// both a missing key and a key that is not a screen throw.
				if (!(root instanceof PreferenceScreen)) {
					throw new IllegalArgumentException("Preference object with key " + rootKey
							+ " is not a PreferenceScreen");
				}
			}
			this.setPreferenceScreen((PreferenceScreen) root);
			this.getPreferenceScreen().setOnPreferenceClickListener(this);
			final PreferenceScreen gestureScreen = this.findPreference("screen_gesture");
			final PreferenceCategory keyboardCategory = this.findPreference("cat_keyboard");
		} else {
			// Thrown while the preference manager is not yet set.
			throw new RuntimeException("This should be called after super.onCreate.");
		}
	}

	@Override
	public final void setDivider(final Drawable drawable) {
	}

	@Override
	public final void setDividerHeight(final int height) {
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Returning false reports the click as not handled.
		return false;
	}

}
