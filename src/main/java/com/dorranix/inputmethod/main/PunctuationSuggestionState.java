package com.dorranix.inputmethod.main;

import java.util.ArrayList;
/**
 * The punctuation marks offered while nothing is composing; a pick types the mark like a key.
 */
public final class PunctuationSuggestionState extends SuggestionState {
    public static final String[] MARKS = {"\u0964", ",", ".", "?", "!", ":", ";", "-", "'", "\"", "(", ")"};

    public PunctuationSuggestionState() {
        super(build());
    }

    private static ArrayList<SuggestedWord> build() {
        ArrayList<SuggestedWord> list = new ArrayList<>();
        for (String mark : MARKS) {
            list.add(new SuggestedWord(mark, SuggestedWord.TYPE_COMPLETION, SuggestedWord.KIND_DICTIONARY, null));
        }
        return list;
    }
}
