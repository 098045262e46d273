package com.dorranix.inputmethod.keyboard;

/**
 * A more-keys panel as its keyboard view sees it: shown over the view, attached or not, removed.
 */
public interface MoreKeysCallback {
    KeyboardTouchHandler NO_OP_HANDLER = () -> {
    };

    void showPanel(MainKeyboardView originKeyboard, MainKeyboardView keyboardView, int pointX, int pointY, KeyboardActionListener keyActionListener);

    boolean isContainerAttached();

    void removeContainer();
}
