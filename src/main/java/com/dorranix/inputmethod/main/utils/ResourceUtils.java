package com.dorranix.inputmethod.main.utils;

import android.content.res.Resources;
import android.os.Build;

/**
 * Reads per-device values from string arrays whose items are "MANUFACTURER,MODEL:value".
 */
public final class ResourceUtils {
    private ResourceUtils() {}

    /** The value listed for this device in the array, else the given default. */
    public static String getOverrideValue(Resources resources, int arrayId, String defaultValue) {
        String device = Build.MANUFACTURER + "," + Build.MODEL + ":";
        for (String item : resources.getStringArray(arrayId)) {
            if (item.startsWith(device)) {
                return item.substring(device.length());
            }
        }
        return defaultValue;
    }
}
