package com.dorranix.inputmethod.keyboard;

/**
 * A key of a more-keys panel.
 */
public class PopupKey extends Key {
    public PopupKey(String label, int code, int x, int y, int width, int height) {
        super(label, code, null, null, x, y, width, height);
    }
}
