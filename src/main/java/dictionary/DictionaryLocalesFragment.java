/*
 * Reads the locale column of every user dictionary row and folds it into a sorted set of distinct
 * locales, with a missing locale stored as "". onCreatePreferences shows one item per locale,
 * titling "" as "All languages", and each item opens DictionaryFragment with that locale in its
 * extras.
 */
package dictionary;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.UserDictionary;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import java.util.TreeSet;

/**
 * Lists the languages of the personal dictionary; each one opens its word list.
 */
public class DictionaryLocalesFragment extends PreferenceFragmentCompat {
    /** Locales with words in the personal dictionary ("" for all languages), or null without one. */
    public static TreeSet<String> getLocales(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                new String[]{UserDictionary.Words.LOCALE}, null, null, null);
        // Null signals that the provider gave no cursor; onCreatePreferences then shows an empty
        // screen.
        if (cursor == null) {
            return null;
        }
        TreeSet<String> locales = new TreeSet<>();
        try {
            while (cursor.moveToNext()) {
                String locale = cursor.getString(0);
                // Each row yields one value, so the set removes repeats, and "" sorts before every
                // other locale.
                locales.add(locale != null ? locale : "");
            }
        } finally {
            cursor.close();
        }
        return locales;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        TreeSet<String> locales = getLocales(requireActivity());
        if (locales != null) {
            for (String locale : locales) {
                Preference item = new Preference(requireContext());
                item.setTitle(locale.isEmpty() ? "All languages" : locale);
                item.setFragment(DictionaryFragment.class.getName());
                // This becomes DictionaryFragment's "locale" argument, where "" selects the words
                // that have no locale.
                item.getExtras().putString("locale", locale);
                screen.addPreference(item);
            }
        }
        setPreferenceScreen(screen);
    }
}
