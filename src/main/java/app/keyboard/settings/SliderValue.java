package app.keyboard.settings;

/**
 * Source of a slider's value: read, store under a key, remove, format and give a default.
 */
public interface SliderValue {
	void noteIndex(int param);

	int getDefault();

	String formatValue(int param);

	void remove2(String param);

	int getValue();

	void putValue(String param, int param2);
}
