package com.dorranix.inputmethod.main.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Tells whether this app's keyboard is enabled in the system and whether it is the current one.
 */
public final class InputMethodUtils {
    private InputMethodUtils() {}

    /** True when one of the enabled input methods belongs to this package. */
    public static boolean isImeEnabled(Context context, InputMethodManager imm) {
        String packageName = context.getPackageName();
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (packageName.equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** True when the system's default input method belongs to this package. */
    public static boolean isImeSelected(Context context, InputMethodManager imm) {
        String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds "package/service" of the current keyboard.
        return current != null && current.startsWith(context.getPackageName() + "/");
    }
}
