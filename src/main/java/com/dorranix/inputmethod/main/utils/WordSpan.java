package com.dorranix.inputmethod.main.utils;

/**
 * The word around the cursor in a piece of text: start and end of the word, and where the cursor
 * sits, as offsets in that text.
 */
public final class WordSpan {
    public final int start;
    public final int cursor;
    public final int end;

    public WordSpan(int start, int cursor, int end) {
        this.start = start;
        this.cursor = cursor;
        this.end = end;
    }
}
