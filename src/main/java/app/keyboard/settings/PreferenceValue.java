/*
 * Adapts one of several float settings to an integer slider, chosen by mode: 0 the auto-correction
 * threshold, 1 and 2 the bottom padding, 3 and any other mode the keyboard height. getValue reads
 * the stored float and scales it, putValue divides the slider value back by the same factor, and
 * formatValue and getDefaultValue supply the label and the reset position. For example, a stored
 * height of 0.5 reads as 53, and putting 53 stores 0.5.
 */
package app.keyboard.settings;

import android.content.SharedPreferences;

public final class PreferenceValue implements SliderValue {
	/**
	 * Chooses the stored setting and the scale used by every method below.
	 */
	public final int mode;

	private final void ignore1(int sliderValue) {
	}

	private final void ignore2(int sliderValue) {
	}

	private final void ignore3(int sliderValue) {
	}

	private final void ignore4(int sliderValue) {
	}

	private final void ignore5(int sliderValue) {
	}

	public final SharedPreferences preferences;

	public PreferenceValue(SharedPreferences preferences, int mode) {
		super();
		this.mode = mode;
		this.preferences = preferences;
	}

	@Override
	public void playFeedback(int sliderValue) {
		// no mode reacts to the selected index
	}

	@Override
	public int getValue() {
		// -1 marks a value that was never stored
		switch (this.mode) {
		case 0: {
			// The float is truncated to int before the -1 check, so an unset or -1 value falls
			// back to 1, and a stored 2.7 reads as 2.
			final int threshold = (int) this.preferences.getFloat("auto_correction_threshold", -1.0f);
			return Integer.parseInt(threshold != -1.0f ? Integer.toString(threshold) : "1");
		}
		case 1:
			// A missing key gives 5.0, so the slider reads 1; a stored 8.0 reads as 2.
			return (int) ((0.25f) * SettingsManager.getBottomPadding(this.preferences, 1.0f));
		case 2: {
			final float padding = this.preferences.getFloat("pref_keyboard_bottom_padding_land", 5.0f);
			return (int) ((padding != -1.0f ? padding : 1.0f) * 0.25f);
		}
		case 3: {
			final float height = this.preferences.getFloat("pref_keyboard_height", -1.0f);
			return (int) ((height != -1.0f ? height : 0.95f) * 106.0f);
		}
		default: {
			final float height = this.preferences.getFloat("pref_keyboard_landscape_height", -1.0f);
			return (int) ((height != -1.0f ? height : 0.95f) * 106.0f);
		}
		}
	}

	@Override
	public void putValue(String key, int sliderValue) {
		switch (this.mode) {
		case 0:
			// The key comes from the caller, while getValue reads fixed keys, so the two meet only
			// when the caller passes the matching key.
			this.preferences.edit().putFloat(key, sliderValue).apply();
			break;
		case 1:
			// Dividing by 0.25 reverses the read scaling: a slider value of 2 stores 8.0.
			this.preferences.edit().putFloat(key, sliderValue / 0.25f).apply();
			break;
		case 2:
			this.preferences.edit().putFloat(key, sliderValue / 0.25f).apply();
			break;
		case 3:
			// A slider value of 100 stores about 0.943.
			this.preferences.edit().putFloat(key, sliderValue / 106.0f).apply();
			break;
		default:
			this.preferences.edit().putFloat(key, sliderValue / 106.0f).apply();
			break;
		}
	}

	@Override
	public void removeValue(String key) {
		this.preferences.edit().remove(key).apply();
	}

	@Override
	public String formatValue(int sliderValue) {
		switch (this.mode) {
		case 0:
			String label;
			// Slider positions 0 to 3 get named levels; any other value falls through to a percent
			// label.
			switch (sliderValue) {
			default:
				label = sliderValue + "%";
				break;
			case 3:
				label = "Very aggressive";
				break;
			case 2:
				label = "Aggressive";
				break;
			case 1:
				label = "Modest";
				break;
			case 0:
				label = "Off";
				break;
			}
			return label;
		default:
			return sliderValue + "%";
		}
	}

	@Override
	public int getDefaultValue() {
		switch (this.mode) {
		case 0:
			return Integer.parseInt("1");
		case 1:
			// The unset padding of 5.0 reads as 1, so both padding modes default to 1.
			return (int) (5.0f * 0.25f);
		case 2:
			return (int) (5.0f * 0.25f);
		case 3:
			// 100.7 is the unset height 0.95 times 106, truncated to 100 just as getValue
			// truncates it.
			return (int) 100.7f;
		default:
			return (int) 100.7f;
		}
	}
}
