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
import com.dorranix.inputmethod.main.utils.InputMethodUtils;

public class KeyboardSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

	@Override
	public final void onResume() {
		super.onResume();
		// Shows this view in the host, and starts Setup when this input method is not enabled.
		this.requireActivity().findViewById(2131427553).setVisibility(View.VISIBLE);
		final Context i = this.requireActivity();
		if (!InputMethodUtils.isImeEnabled(i, (InputMethodManager) i.getSystemService("input_method"))) {
			final Intent intent = new Intent();
			intent.setClass(this.requireActivity(), Setup.class);
			intent.setFlags(606076928);
			this.startActivity(intent);
		}
	}

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String s) {
		final PreferenceManager manager = this.getPreferenceManager();
		if (manager != null) {
			// Inflates the preference XML. A non-null key selects a nested screen, which must
			// itself be a PreferenceScreen or an IllegalArgumentException is thrown.
			final PreferenceScreen screen = manager.inflateFromResource(this.requireContext(), 2132213853, null);
			Preference root = screen;
			if (s != null) {
				root = screen.findPreference(s);
				if (!(root instanceof PreferenceScreen)) {
					throw new IllegalArgumentException("Preference object with key " + s
							+ " is not a PreferenceScreen");
				}
			}
			this.setPreferenceScreen((PreferenceScreen) root);
			this.getPreferenceScreen().setOnPreferenceClickListener(this);
			final PreferenceScreen gestureScreen = (PreferenceScreen) this.findPreference("screen_gesture");
			final PreferenceCategory keyboardCategory = (PreferenceCategory) this.findPreference("cat_keyboard");
		} else {
			// Thrown while the preference manager is not yet set.
			throw new RuntimeException("This should be called after super.onCreate.");
		}
	}

	@Override
	public final void setDivider(final Drawable drawable) {
	}

	@Override
	public final void setDividerHeight(final int n) {
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Always returns false for every preference.
		return false;
	}

}
