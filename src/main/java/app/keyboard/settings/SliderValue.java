/*
 * Contract through which a slider preference reads, writes, resets and labels one integer setting.
 */
package app.keyboard.settings;

public interface SliderValue {
	void playFeedback(int value);

	int getDefaultValue();

	String formatValue(int value);

	void removeValue(String key);

	int getValue();

	void putValue(String key, int value);
}
