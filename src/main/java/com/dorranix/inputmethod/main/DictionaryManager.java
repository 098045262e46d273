package com.dorranix.inputmethod.main;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import permissions.PermissionRequestBuilder;

/**
 * The dictionaries suggestions come from: "user" (the system user dictionary for the current
 * locale), "history" (words the user committed, kept in a file) and "contacts" (the contacts'
 * names).
 */
public final class DictionaryManager {
    public final Context context;
    private final HashMap<String, DictionaryHandle> dictionaries = new HashMap<>();

    public DictionaryManager(Context context) {
        this.context = context;
        dictionaries.put("user", new DictionaryHandle(null));
        dictionaries.put("history", new DictionaryHandle(new File(context.getFilesDir(), "history.txt")));
        dictionaries.put("contacts", new DictionaryHandle(null));
    }

    /** The dictionary of that name, or null. */
    public DictionaryHandle getDictionary(String name) {
        return dictionaries.get(name);
    }

    /** Reloads the user dictionary words of the locale (and those for all locales). */
    public void reloadUserWords(Locale locale) {
        DictionaryHandle user = dictionaries.get("user");
        user.execute(() -> {
            user.words.clear();
            String[] args = {locale == null ? "" : locale.toString()};
            try (Cursor cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                    new String[]{UserDictionary.Words.WORD, UserDictionary.Words.FREQUENCY},
                    UserDictionary.Words.LOCALE + "=? OR " + UserDictionary.Words.LOCALE + " IS NULL", args, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    user.addWord(cursor.getString(0), cursor.getInt(1));
                }
            } catch (RuntimeException e) {
                Log.w("DictionaryManager", "User dictionary not readable", e);
            }
        });
    }

    /** Reloads the contacts' display names while the setting is on and READ_CONTACTS is granted, else empties them. */
    public void reloadContacts(boolean enabled) {
        DictionaryHandle contacts = dictionaries.get("contacts");
        contacts.execute(() -> {
            contacts.words.clear();
            if (!enabled || !PermissionRequestBuilder.isGranted(context, Manifest.permission.READ_CONTACTS)) {
                return;
            }
            try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    if (cursor.getString(0) != null) {
                        contacts.addWord(cursor.getString(0), 1);
                    }
                }
            } catch (RuntimeException e) {
                Log.w("DictionaryManager", "Contacts not readable", e);
            }
        });
    }

    /** Counts a committed word in the history. */
    public void addToHistory(String word) {
        DictionaryHandle history = dictionaries.get("history");
        history.execute(new WordUpdateTask(history, word, WordUpdateTask.OP_ADD));
    }

    /** Up to max words from the user dictionary, then the history, that start with prefix. */
    public List<String> getCompletions(String prefix, int max) {
        ArrayList<String> out = new ArrayList<>();
        dictionaries.get("user").collectCompletions(prefix, max, out);
        dictionaries.get("history").collectCompletions(prefix, max - out.size(), out);
        return out;
    }

    /** Up to max contact names that start with one of the prefixes (the shown or the typed word), in any case. */
    public List<String> getContactNames(int max, String... prefixes) {
        ArrayList<String> out = new ArrayList<>();
        for (String name : dictionaries.get("contacts").words.keySet()) {
            if (out.size() >= max) {
                break;
            }
            for (String prefix : prefixes) {
                if (!prefix.isEmpty() && name.length() > prefix.length()
                        && name.regionMatches(true, 0, prefix, 0, prefix.length())) {
                    out.add(name);
                    break;
                }
            }
        }
        return out;
    }

    public void flush() {
        dictionaries.get("history").flush();
    }
}
