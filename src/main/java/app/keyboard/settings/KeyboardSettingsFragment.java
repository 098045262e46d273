package app.keyboard.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import app.preference.ui.n_2;
import app.preference.ui.y_2;

import com.dorranix.borno.core.Setup;
import com.dorranix.inputmethod.main.utils.LocaleRunner;

import util.PathUtils;

public class KeyboardSettingsFragment extends androidx.preference.e implements n_2 {

	@Override
	public final void A() {
		this.G = true;
		// Shows this view in the host, and starts Setup when this input method is not enabled.
		this.i().findViewById(2131427553).setVisibility(View.VISIBLE);
		final Context i = this.i();
		if (!LocaleRunner.isImeEnabled(i, (InputMethodManager) i.getSystemService("input_method"))) {
			final Intent intent = new Intent();
			intent.setClass(this.i(), Setup.class);
			intent.setFlags(606076928);
			this.O(intent);
		}
	}

	@Override
	public final void R(final String s) {
		final y_2 manager = this.X;
		if (manager != null) {
			// Inflates the preference XML. A non-null key selects a nested screen, which must
			// itself be a PreferenceScreen or an IllegalArgumentException is thrown.
			final PreferenceScreen screen = manager.d(this.I(), 2132213853, null);
			Preference root = screen;
			if (s != null) {
				root = screen.F(s);
				if (!(root instanceof PreferenceScreen)) {
					throw new IllegalArgumentException(PathUtils.concat("Preference object with key ", s,
							" is not a PreferenceScreen"));
				}
			}
			this.U((PreferenceScreen) root);
			this.X.g.j = this;
			final PreferenceScreen gestureScreen = (PreferenceScreen) this.Q("screen_gesture");
			final PreferenceCategory keyboardCategory = (PreferenceCategory) this.Q("cat_keyboard");
		} else {
			// Thrown while the manager X is not yet set.
			throw new RuntimeException("This should be called after super.onCreate.");
		}
	}

	@Override
	public final void S(final Drawable drawable) {
	}

	@Override
	public final void T(final int n) {
	}

	@Override
	public final void r() {
		this.G = true;
	}

	@Override
	public final boolean k(final Preference preference) {
		// Always returns false for every preference.
		return false;
	}

}
