package com.dorranix.inputmethod.keyboard;

/**
 * Whether more than one subtype is enabled, so the language can be switched.
 */
public final class LanguageSwitchState {
    public static boolean hasMultipleSubtypes;

    private LanguageSwitchState() {
    }
}
