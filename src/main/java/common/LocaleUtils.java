package common;

import java.util.Locale;

/**
 * Locale strings as input-method subtypes write them ("bn_BD", "en", "zz").
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The locale for a "language[_COUNTRY[_VARIANT]]" string. */
    public static Locale fromString(String localeString) {
        String[] parts = localeString.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
