package com.dorranix.inputmethod.keyboard;

/**
 * Marks a key that shows an action icon rather than its label.
 */
public interface IconKey {
}
