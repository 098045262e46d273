package com.dorranix.inputmethod.main.utils;

import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;
import java.util.List;

/**
 * The enabled subtypes as last refreshed by SubtypeManager.refreshSubtypeState, for the space-bar
 * language label and the subtype ring.
 */
public final class SubtypeUtils {
    public static List<InputMethodSubtype> enabledSubtypes = new ArrayList<>();
    /** With a single enabled subtype in the system language, the space bar shows no language. */
    public static boolean hideSingleLanguage;

    private SubtypeUtils() {
    }
}
