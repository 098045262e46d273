package com.dorranix.inputmethod.main;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable list of suggestions, first is best.
 */
public class SuggestionState {
    public static final SuggestionState EMPTY = new SuggestionState(new ArrayList<>());

    public final List<SuggestedWord> items;

    public SuggestionState(List<SuggestedWord> items) {
        this.items = items;
    }

    public SuggestedWord getItem(int index) {
        return items.get(index);
    }

    public String getWord(int index) {
        return items.get(index).word;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** The word to commit when the current word ends: no list commits its first word, so null. */
    public SuggestedWord getAutoCommitCandidate() {
        return null;
    }
}
