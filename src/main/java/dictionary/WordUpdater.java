package dictionary;

import android.content.Context;
import android.provider.UserDictionary;

import java.util.Locale;

/**
 * Adds a picked word to the system user dictionary.
 */
public final class WordUpdater {
    /** Frequency given to added words (the scale is 1 to 255). */
    public static final int FREQUENCY = 250;

    private WordUpdater() {
    }

    public static void addWord(Context context, String word, Locale locale) {
        UserDictionary.Words.addWord(context, word, FREQUENCY, null, locale);
    }
}
