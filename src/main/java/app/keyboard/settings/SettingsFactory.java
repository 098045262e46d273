/*
 * Builds a CurrentSettings from the input service, preferences and editor attributes it holds,
 * together with the Resources passed to run. SettingsManager.loadSettings hands it to runInLocale
 * along with a locale and casts the returned object back to CurrentSettings.
 */
package app.keyboard.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dorranix.inputmethod.main.EditorAttributes;
import com.dorranix.inputmethod.main.MainInputService;
import com.dorranix.inputmethod.main.utils.LocaleRunner;

public final class SettingsFactory extends LocaleRunner {
	public final MainInputService inputService;
	public final SharedPreferences preferences;
	public final EditorAttributes attributes;
	public SettingsFactory(MainInputService inputService, SharedPreferences preferences, EditorAttributes attributes) {
		this.inputService = inputService;
		this.preferences = preferences;
		this.attributes = attributes;
	}
	@Override
	public final Object run(final Resources resources) {
		return new CurrentSettings(this.inputService, this.preferences, resources, this.attributes);
	}
}
