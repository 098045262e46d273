/*
 * Builds a screen of personal-dictionary words read from the system user dictionary provider,
 * filtered by the "locale" argument: no argument lists every word, an empty string lists words
 * stored without a locale, and any other value lists words with exactly that locale. Each word
 * becomes a preference whose tap asks for confirmation; confirming deletes that row by its id and
 * drops the item from the screen.
 */
package dictionary;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.UserDictionary;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * The words of the personal dictionary for the "locale" argument (all when absent); a tap offers
 * to delete the word.
 */
public class DictionaryFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        String locale = getArguments() != null ? getArguments().getString("locale") : null;
        // An empty locale selects rows whose locale column is NULL, the rows that
        // DictionaryLocalesFragment lists under "".
        String selection = locale == null ? null : locale.isEmpty() ? UserDictionary.Words.LOCALE + " IS NULL"
                : UserDictionary.Words.LOCALE + "=?";
        // Arguments are passed only with the "=?" form, since the IS NULL form has no placeholder.
        String[] args = locale == null || locale.isEmpty() ? null : new String[]{locale};
        Cursor cursor = requireActivity().getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                new String[]{UserDictionary.Words._ID, UserDictionary.Words.WORD}, selection, args,
                UserDictionary.Words.WORD);
        // The query may return null, in which case the screen is set with no items.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    screen.addPreference(wordItem(cursor.getLong(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        setPreferenceScreen(screen);
    }

    private Preference wordItem(long id, String word) {
        Preference item = new Preference(requireContext());
        item.setTitle(word);
        item.setOnPreferenceClickListener(preference -> {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(word)
                    .setMessage("Delete this word from your dictionary?")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Deleting by row id removes only this entry, so the same word saved under
                        // another locale stays.
                        requireActivity().getContentResolver().delete(UserDictionary.Words.CONTENT_URI,
                                UserDictionary.Words._ID + "=?", new String[]{Long.toString(id)});
                        // The item is removed from the screen directly rather than by querying
                        // again.
                        getPreferenceScreen().removePreference(preference);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
        return item;
    }
}
