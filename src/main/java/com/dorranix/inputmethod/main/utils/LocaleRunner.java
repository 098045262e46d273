/*
 * Lets a subclass run code against Resources set to another locale: runInLocale swaps the
 * configuration's locale, calls run, and restores the saved locale in finally, so the swap is
 * undone even if run throws.
 */
package com.dorranix.inputmethod.main.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Runs a job with the Resources switched to a given locale, then switches them back.
 */
public abstract class LocaleRunner {
    public abstract Object run(Resources resources);

    public final Object runInLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        Locale saved = config.locale;
        // A null locale, or one equal to the current one, skips both updates.
        boolean switched = locale != null && !locale.equals(saved);
        try {
            if (switched) {
                config.locale = locale;
                resources.updateConfiguration(config, null);
            }
            return run(resources);
        } finally {
            if (switched) {
                config.locale = saved;
                resources.updateConfiguration(config, null);
            }
        }
    }
}
