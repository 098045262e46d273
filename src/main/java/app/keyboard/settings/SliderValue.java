package app.keyboard.settings;

/**
 * Source of a slider's value: read, store under a key, remove, format and give a default.
 */
public interface SliderValue {
	void playFeedback(int param);

	int getDefaultValue();

	String formatValue(int param);

	void removeValue(String param);

	int getValue();

	void putValue(String param, int param2);
}
