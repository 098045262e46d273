package com.dorranix.inputmethod.main;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable list of suggestions, first is best.
 */
public class SuggestionState {
    public static final SuggestionState EMPTY = new SuggestionState(new ArrayList<>(), false);

    public final List<SuggestedWord> items;
    /** The first word is committed when the word ends (space or punctuation). */
    public final boolean autoCommit;

    public SuggestionState(List<SuggestedWord> items, boolean autoCommit) {
        this.items = items;
        this.autoCommit = autoCommit;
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

    /** The word to commit when the current word ends, or null. */
    public SuggestedWord getAutoCommitCandidate() {
        return autoCommit && !items.isEmpty() ? items.get(0) : null;
    }
}
