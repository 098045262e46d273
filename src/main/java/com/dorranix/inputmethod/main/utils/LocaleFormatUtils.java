package com.dorranix.inputmethod.main.utils;

import android.view.inputmethod.InputMethodSubtype;

import java.util.Locale;

import common.LocaleUtils;

/**
 * Names of keyboard subtypes for showing to the user.
 */
public final class LocaleFormatUtils {
    private LocaleFormatUtils() {}

    /** The subtype's "DisplayName" extra value, else the name of its locale in that language. */
    public static String getDisplayName(InputMethodSubtype subtype) {
        if (subtype.containsExtraValueKey("DisplayName")) {
            return subtype.getExtraValueOf("DisplayName");
        }
        Locale locale = LocaleUtils.fromString(subtype.getLocale());
        return locale.getDisplayName(locale);
    }

    /** The subtype's keyboard layout set, its "KeyboardLayoutSet" extra value (e.g. "phonetic"). */
    public static String getLayoutName(InputMethodSubtype subtype) {
        return subtype.getExtraValueOf("KeyboardLayoutSet");
    }
}
