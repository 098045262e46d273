package com.dorranix.inputmethod.keyboard;

/**
 * A keyboard of a layout set could not be built; keyboardId names it.
 */
public final class KeyboardLayoutException extends RuntimeException {
    public final KeyboardId keyboardId;

    public KeyboardLayoutException(KeyboardId keyboardId, Throwable cause) {
        super("cannot build " + keyboardId, cause);
        this.keyboardId = keyboardId;
    }
}
