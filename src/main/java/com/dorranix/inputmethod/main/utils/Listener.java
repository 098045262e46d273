package com.dorranix.inputmethod.main.utils;

/**
 * What the keyboard switch state (internal.InputState) asks its owner to show.
 */
public interface Listener {
    /** Shows the keyboard of the current set with the given element id. */
    void showKeyboard(int elementId);

    void showEmojiPalettes();

    void showClipboard();

    void showTextEditor();

    /** Shows the numpad with its operator column, or leaves it when it is already shown. */
    void showSymbolPanel();
}
