/*
 * Wraps a system input method subtype together with its parsed locale. Equality and hash code come
 * from the raw subtype alone, so two wrappers of the same subtype match in lists and sets.
 */
package com.dorranix.inputmethod.main;

import android.view.inputmethod.InputMethodSubtype;

import java.util.Locale;

import com.dorranix.inputmethod.main.utils.LocaleFormatUtils;

import common.LocaleUtils;

/**
 * A keyboard subtype of this input method with its locale.
 */
public final class KeyboardSubtype {
    public final InputMethodSubtype rawSubtype;
    public final Locale locale;

    public KeyboardSubtype(InputMethodSubtype rawSubtype) {
        this.rawSubtype = rawSubtype;
        String localeString = rawSubtype.getLocale();
        // An empty locale string is not parsed and leaves locale null, so readers of this field
        // must handle null.
        this.locale = localeString.isEmpty() ? null : LocaleUtils.fromString(localeString);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyboardSubtype && rawSubtype.equals(((KeyboardSubtype) o).rawSubtype);
    }

    @Override
    public int hashCode() {
        return rawSubtype.hashCode();
    }

    @Override
    public String toString() {
        // The raw locale string, a colon, then the layout name.
        return rawSubtype.getLocale() + ":" + LocaleFormatUtils.getLayoutName(rawSubtype);
    }
}
