package com.dorranix.borno.lm;

/**
 * Stand-in for the trained suggestion model, which is not available. {@link #available} stays
 * false, so the app never asks for model suggestions; if asked anyway, there are none.
 */
public final class BornoPhoneticModel {

    /** Whether the suggestion model is loaded; always false here. */
    public static boolean available = false;

    /** Model suggestions for the typed Latin word; always empty here. */
    public static String[] getNativeBornoAISuggestions(String word) {
        return new String[0];
    }
}
