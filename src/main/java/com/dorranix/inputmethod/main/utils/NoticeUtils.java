package com.dorranix.inputmethod.main.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorranix.borno.keyboard.R;

/**
 * The important notices shown once each in the suggestion strip. Entry n of
 * important_notice_strings is notice version n; the last version the user has seen is kept in the
 * preferences.
 */
public final class NoticeUtils {
    public static final String PREF_LAST_NOTICE = "important_notice_version";

    private NoticeUtils() {
    }

    public static int getLastImportantNoticeVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_LAST_NOTICE, 0);
    }

    /** Whether a notice newer than the last seen one exists. */
    public static boolean hasImportantNotice(Context context) {
        int next = getLastImportantNoticeVersion(context) + 1;
        return next < context.getResources().getStringArray(R.array.important_notice_strings).length;
    }

    /** Marks the next notice as seen. */
    public static void updateLastImportantNoticeVersion(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(PREF_LAST_NOTICE, getLastImportantNoticeVersion(context) + 1).apply();
    }
}
