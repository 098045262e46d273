package com.dorranix.inputmethod.keyboard;

/**
 * The kinds of keyboard the layout builder makes, with their element ids.
 */
public enum KeyboardType {
    ALPHABET(0), ALPHABET_MANUAL_SHIFTED(1), ALPHABET_AUTOMATIC_SHIFTED(2), ALPHABET_SHIFT_LOCKED(3),
    ALPHABET_SHIFT_LOCK_SHIFTED(4), SYMBOLS(5), SYMBOLS_SHIFTED(6), NUMPAD(27);

    public static final KeyboardType[] ALL = values();
    public final int elementId;

    KeyboardType(int elementId) {
        this.elementId = elementId;
    }
}
