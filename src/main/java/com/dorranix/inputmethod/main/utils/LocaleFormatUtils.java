package com.dorranix.inputmethod.main.utils;

import android.view.inputmethod.InputMethodSubtype;

import java.util.Locale;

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
        String[] parts = subtype.getLocale().split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        return locale.getDisplayName(locale);
    }

    /** The subtype's keyboard layout set, its "KeyboardLayoutSet" extra value (e.g. "phonetic"). */
    public static String getLayoutName(InputMethodSubtype subtype) {
        return subtype.getExtraValueOf("KeyboardLayoutSet");
    }
}
