/*
 * Handles a dialog click that removes a suggested word. It deletes text through
 * textInput.deleteWord, then erases the word from the user dictionary, from the history dictionary
 * and, when ComposeFlags allows and the text is Bengali, from a local mapping table. Finally it
 * refreshes input state for the current keyboard.
 */
package com.dorranix.inputmethod.main;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.inputmethod.keyboard.Keyboard;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;

import java.util.Locale;

import common.ComposeFlags;
import android.provider.UserDictionary;
import app.keyboard.settings.CurrentSettings;
import app.keyboard.settings.SettingsManager;

public final class WordDeleteListener implements DialogInterface.OnClickListener {
    public final MainInputService service;
    public final SuggestedWord suggestion;

    public WordDeleteListener(MainInputService ime, SuggestedWord word) {
        this.service = ime;
        this.suggestion = word;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainInputService service = this.service;
        InputLogic inputLogic = service.inputLogic;
        SettingsManager manager = service.settingsManager;
        CurrentSettings settings = manager.settings;
        SuggestedWord suggestion = this.suggestion;
        String word = suggestion.word;
        TextConnection textInput = inputLogic.textInput;
        WordComposer composer = inputLogic.composer;
        textInput.deleteWord(settings, composer.isComposing() ? 2 : 1);

        BornoIME ime = inputLogic.ime;

        if (!TextUtils.isEmpty(word)) {
            Locale locale = settings.locale;
            if (locale != null) {
                // Matches rows by both the word and the locale's string form, such as "en_US", so
                // entries for other locales stay. User words are reloaded even when the locale is
                // null.
                ime.getContentResolver().delete(UserDictionary.Words.CONTENT_URI, "word=? AND locale=?", new String[]{word, locale.toString()});
            }
            inputLogic.dictionaries.reloadUserWords(locale);
        }

        if (!TextUtils.isEmpty(word)) {
            DictionaryHandle historyDictionary = inputLogic.dictionaries.getDictionary("history");
            if (historyDictionary != null) {
                // Nothing happens when getDictionary finds no "history" dictionary; otherwise the
                // removal task runs through that dictionary's execute.
                historyDictionary.flush();
                historyDictionary.execute(new WordUpdateTask(historyDictionary, word, WordUpdateTask.OP_REMOVE));
            }
        }

        // The pattern accepts only Bengali-block characters, U+0980 to U+09FF, a range that
        // already includes the digits ০-৯. It is checked against suggestion.toString(), while the
        // delete matches the plain word field.
        if (ComposeFlags.enabled && suggestion.toString().matches("[\\u0980-\\u09FF০-৯]+")) {
            SQLiteDatabase writableDatabase = ServiceLocator.databaseHelper.getWritableDatabase();
            writableDatabase.delete("borno_mapping", "mapping = ?", new String[]{word});
            writableDatabase.close();
        }


        CurrentSettings currentSettings = manager.settings;
        KeyboardViewManager keyboardSwitcher = service.mKeyboardSwitcher;
        Keyboard currentKeyboard = keyboardSwitcher.getCurrentKeyboard();
        // Refreshes only after every store has changed, passing -1 when no keyboard is loaded.
        inputLogic.refreshState(currentSettings, currentKeyboard == null ? -1 : currentKeyboard.info.elementId);
    }
}
