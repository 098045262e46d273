package com.dorranix.inputmethod.keyboard;

/**
 * Receives what the keyboard views produce: key presses and releases, key codes and text.
 * The input service implements it; EMPTY_LISTENER ignores everything.
 */
public interface KeyboardActionListener {
    KeyboardActionListener EMPTY_LISTENER = new KeyboardActionListener() {
        @Override
        public void onPressKey(int code, int repeatCount, boolean isSinglePointer) {
        }

        @Override
        public void onReleaseKey(int code, boolean withSliding) {
        }

        @Override
        public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        }

        @Override
        public void onTextInput(String text) {
        }
    };

    /** A key went down; repeatCount is 0 for the first press and counts the repeats after it. */
    void onPressKey(int code, int repeatCount, boolean isSinglePointer);

    /** A key went up. */
    void onReleaseKey(int code, boolean withSliding);

    /** A key code is sent; x and y are the touch point, or negative when there is none. */
    void onCodeInput(int code, int x, int y, boolean isKeyRepeat);

    /** A whole text is sent, e.g. a key with a multi-letter label. */
    void onTextInput(String text);
}
