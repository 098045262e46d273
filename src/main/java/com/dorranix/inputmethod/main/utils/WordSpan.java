package com.dorranix.inputmethod.main.utils;

/**
 * The word around the cursor in a piece of text: start and end of the word, and where the cursor
 * sits, as offsets in that text.
 */
public final class WordSpan {
    public final CharSequence text;
    public final int start;
    public final int cursor;
    public final int end;

    public WordSpan(CharSequence text, int start, int cursor, int end) {
        this.text = text;
        this.start = start;
        this.cursor = cursor;
        this.end = end;
    }

    public CharSequence getWord() {
        return text.subSequence(start, end);
    }
}
