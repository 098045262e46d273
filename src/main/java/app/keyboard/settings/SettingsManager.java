/*
 * Holds the live CurrentSettings for the process through the single INSTANCE, plus static readers
 * for individual preferences. init binds the default SharedPreferences and the app resources and
 * registers the manager as their change listener. loadSettings rebuilds the settings through
 * SettingsFactory for a given service, locale and editor, then passes them to FeedbackHelper. Each
 * later preference change rebuilds them with the last service, locale and editor attributes, so
 * init must run before changes take effect.
 */
package app.keyboard.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.dorranix.borno.R;
import com.dorranix.inputmethod.main.EditorAttributes;
import com.dorranix.inputmethod.main.FeedbackHelper;
import com.dorranix.inputmethod.main.MainInputService;

import android.os.Build;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public final class SettingsManager implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static final SettingsManager INSTANCE;
	public static final String TAG;
	public static final boolean isOldApi;
	public static final boolean isLollipopOrLater;
	public static final String defaultValueText;
	public static final String unsetFloat;

	static {
		TAG = SettingsManager.class.getSimpleName();
		isOldApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
		isLollipopOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		INSTANCE = new SettingsManager();
		unsetFloat = Float.toString(-1.0f);
		defaultValueText = Integer.toString(15);
	}

	/**
	 * Guards settings and keyboard; it is reentrant because onSharedPreferenceChanged holds it
	 * while calling loadSettings, which locks it again.
	 */
	public final ReentrantLock lock;
	public SharedPreferences preferences;
	public Resources resources;
	public MainInputService keyboard;
	/**
	 * Null until the first loadSettings; change events that arrive before then are only logged.
	 */
	public CurrentSettings settings;

	public SettingsManager() {
		super();
		this.lock = new ReentrantLock();
	}

	/**
	 * Takes the app's preferences and resources and rebuilds the settings on every change. The
	 * first call also builds settings for no editor, for screens that run before the keyboard.
	 */
	public final void init(final Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.resources = context.getResources();
		this.preferences.registerOnSharedPreferenceChangeListener(this);
		if (this.settings == null) {
			this.loadSettings(null, null, null);
		}
	}

	public final void loadSettings(final MainInputService inputService, final Locale locale, final EditorAttributes attributes) {
		this.lock.lock();
		// The service is remembered so that later preference changes rebuild the settings for the
		// same keyboard.
		this.keyboard = inputService;
		try {
			this.settings = (CurrentSettings) new SettingsFactory(inputService, this.preferences, attributes)
					.runInLocale(this.resources, locale);
			// Each rebuild also replaces the settings and the sound flag held by FeedbackHelper.
			FeedbackHelper.instance.settings = this.settings;
			FeedbackHelper.instance.soundEnabled = this.settings.soundEnabled;
		} finally {
			this.lock.unlock();
		}

	}

	public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		this.lock.lock();
		try {
			final CurrentSettings settings = this.settings;
			if (settings == null) {
				Log.w(SettingsManager.TAG, "onSharedPreferenceChanged called before loadSettings.");
			} else {
				// Reusing the locale and editor attributes of the current settings keeps a reload
				// in the same locale and editor context.
				this.loadSettings(this.keyboard, settings.locale, settings.editorAttributes);
			}
		} finally {
			this.lock.unlock();
		}

	}

	public static int getPaddingForModeOne(SharedPreferences prefs, Resources res) {
		final int widthPixels = res.getDisplayMetrics().widthPixels;
		int percent;
		// getInt throws ClassCastException when the key holds another type, which the catch turns
		// into a float read.
		try {
			percent = prefs.getInt("padding_value", 20);
		} catch (ClassCastException e) {
			// the value may be stored as a float
			percent = (int) prefs.getFloat("padding_value", 20.0f);
		}
		// Multiplying before dividing keeps precision in integer math: 20 percent of a 1080-pixel
		// width gives 216.
		final int padding = percent * widthPixels / 100;
		// The padding applies only when the padding mode is 1; mode 2 is handled by
		// getPaddingForModeTwo, and any other mode gives 0 from both.
		if (prefs.getInt("padding", 0) == 1) {
			return padding;
		}
		return 0;
	}

	public static int getPaddingForModeTwo(SharedPreferences prefs,  Resources res) {
		final int widthPixels = res.getDisplayMetrics().widthPixels;
		int percent;
		try {
			percent = prefs.getInt("padding_value", 20);
		} catch (ClassCastException e) {
			// the value may be stored as a float
			percent = (int) prefs.getFloat("padding_value", 20.0f);
		}
		final int padding = percent * widthPixels / 100;
		// Same computation as mode one, returned only for padding mode 2.
		if (prefs.getInt("padding", 0) == 2) {
			return padding;
		}
		return 0;
	}


	public static int getInternalThemeId(SharedPreferences prefs) {
		return prefs.getInt("current_internal_theme", 0);

	}

	/** The keyboard font code: 0 is the default typeface, 1 and up pick a bundled font. */
	public static Integer getFont(SharedPreferences prefs) {
		// The code is stored as a string, so non-numeric text makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(prefs.getString("pref_system_font", "0"));
	}

	public static int getThemeId(SharedPreferences prefs) {
		return prefs.getInt("current_theme", 1);
	}

  public static boolean isPopupEnabled(final SharedPreferences sharedPreferences, final Resources resources) {
    // When the config hides the popup option, the user's stored choice is ignored and the config
    // default wins.
    final boolean defaultEnabled = resources.getBoolean(R.bool.config_default_key_preview_popup);
    if (!resources.getBoolean(R.bool.config_enable_show_key_preview_popup_option)) {
      return defaultEnabled;
    }
    return sharedPreferences.getBoolean("popup_on", defaultEnabled);
  }
	public static float getBottomPadding(final SharedPreferences sharedPreferences, final float fallback) {
		final float storedPadding = sharedPreferences.getFloat("pref_keyboard_bottom_padding", 5.0f);
		// -1.0 marks an unset value. A missing key yields 5.0 instead, so fallback is used only when -1.0
		// is actually stored.
		if (storedPadding != -1.0f) {
			return storedPadding;
		}
		return fallback;
	}

	public static boolean isVibrateEnabled(SharedPreferences prefs, Resources res) {
		final Vibrator vibrator = FeedbackHelper.instance.vibrator;
		// Because of short-circuit order, a null vibrator or a device without one gives false
		// whatever the preference says.
		return vibrator != null && vibrator.hasVibrator() && prefs.getBoolean("vibrate_on", res.getBoolean(R.bool.config_default_vibration_enabled));
	}

	public static void saveThemeColor(SharedPreferences prefs, int color) {
		// apply updates the in-memory values at once and writes to disk in the background, without
		// reporting a result.
		prefs.edit().putInt("current_theme_color", color).apply();

	}
}
