package com.dorranix.inputmethod.main;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.inputmethod.keyboard.Keyboard;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import common.ComposeFlags;
import logic.InputLogicHelper;
import provider.WordsProvider;
import app.keyboard.settings.CurrentSettings;
import app.keyboard.settings.SettingsManager;
import settings.SettingsValue;

/**
 * Confirms removal of a suggested word. It removes the word from the editor, the word provider,
 * history and, for Bengali text, the mapping table, then refreshes input state.
 */
public final class WordDeleteListener implements DialogInterface.OnClickListener {
    public final MainInputService service;
    public final Suggestion suggestion;

    public WordDeleteListener(MainInputService ime, Suggestion word) {
        this.service = ime;
        this.suggestion = word;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainInputService service = this.service;
        InputLogicHelper logicHelper = service.inputLogicHelper;
        SettingsManager manager = service.onSettingsChanged;
        CurrentSettings settings = manager.settings;
        SettingsValue settingsValues = settings.values;
        Suggestion suggestion = this.suggestion;
        String word = suggestion.word;
        InputLogic inputLogic = logicHelper.textInput;
        WordComposer composer = logicHelper.composer;
        inputLogic.deleteWord(settingsValues, composer.isComposing() ? 2 : 1);

        BornoIME ime = logicHelper.ime;

        if (!TextUtils.isEmpty(word)) {
            Locale locale = ime.textState.locales.locale;
            // Provider rows match on both word and locale string, so nothing is deleted without a
            // locale. The keyboard refresh still runs.
            if (locale != null) {
                ContentResolver contentResolver = ime.getContentResolver();
                String[] strArr = {word, locale.toString()};
                contentResolver.delete(WordsProvider.CONTENT_URI, "word=? AND locale=?", strArr);
            }
            ime.keyboardState.updater.refresh();
        }

        if (!TextUtils.isEmpty(word)) {
            long currentTimeMillis = System.currentTimeMillis();
            TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis);
            DictionaryHandle lock = logicHelper.dictionaries.store.getDictionary("history");
            if (lock != null) {
                // Pending history writes are flushed before the update is queued on the same
                // dictionary.
                lock.flush();
                lock.execute(new WordUpdateTask(lock, word, 1));
            }
            word.toLowerCase();
        }

        // Matches only text made entirely of Bengali block characters (U+0980 to U+09FF) or
        // Bengali digits.
        if (ComposeFlags.enabled && suggestion.toString().matches("[\\u0980-\\u09FF০-৯]+")) {
            SQLiteDatabase writableDatabase = MainInputService.adjustWindowHeight.getWritableDatabase();
            writableDatabase.delete("borno_mapping", "word = ?", new String[]{WordComposer.composingWord});
            // The database is opened and closed for each deletion.
            writableDatabase.close();
        }


        CurrentSettings currentSettings = manager.settings;
        KeyboardViewManager keyboardSwitcher = service.mKeyboardSwitcher;
        Keyboard currentKeyboard = keyboardSwitcher.currentKeyboard;
        // -1 stands for no keyboard loaded.
        logicHelper.refreshState(currentSettings, currentKeyboard == null ? -1 : currentKeyboard.id.elementId);
    }
}
