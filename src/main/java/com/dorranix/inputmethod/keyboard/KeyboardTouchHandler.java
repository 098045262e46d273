package com.dorranix.inputmethod.keyboard;

/**
 * Something that tracks touches on keys and can be told to drop the touch in progress.
 */
public interface KeyboardTouchHandler {
    void cancelTouch();
}
