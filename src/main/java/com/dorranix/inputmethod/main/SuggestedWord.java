package com.dorranix.inputmethod.main;

import android.view.inputmethod.CompletionInfo;

/**
 * One word offered in the suggestion strip. type says what it is (isType tests it), kind where it
 * came from.
 */
public final class SuggestedWord {
    /** The word as typed (or as the composer shows it). */
    public static final int TYPE_TYPED = 0;
    /** The phonetic parse or a learned mapping of the typed word. */
    public static final int TYPE_PARSE = 1;
    /** A dictionary word that starts with the typed text. */
    public static final int TYPE_COMPLETION = 2;
    /** A word offered by the suggestion model. */
    public static final int TYPE_MODEL = 10;

    /** Made by the composer itself. */
    public static final int KIND_COMPOSER = 25;
    public static final int KIND_DICTIONARY = 1;

    public final String word;
    public final int type;
    public final int kind;
    public final CompletionInfo completion;

    public SuggestedWord(String word, int type, int kind, CompletionInfo completion) {
        this.word = word;
        this.type = type;
        this.kind = kind;
        this.completion = completion;
    }

    public boolean isType(int type) {
        return this.type == type;
    }

    @Override
    public String toString() {
        return word;
    }
}
