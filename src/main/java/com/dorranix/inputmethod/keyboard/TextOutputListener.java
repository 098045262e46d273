/*
 * Callback that receives text output as a single string.
 */
package com.dorranix.inputmethod.keyboard;

public interface TextOutputListener {
    void onText(String text);
}
