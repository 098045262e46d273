/*
 * Immutable pair of a word and its ProbabilityInfo, compared by value. equals needs both fields to
 * match, and hashCode combines the same two fields, so entries work as map keys and list elements.
 */
package app.ngram;

import com.dorranix.inputmethod.main.makedict.ProbabilityInfo;

import java.util.Arrays;

public final class WordEntry {
    public final ProbabilityInfo probability;
    public final String word;

    public WordEntry(String word, ProbabilityInfo probabilityInfo) {
        this.word = word;
        this.probability = probabilityInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WordEntry)) {
            return false;
        }
        WordEntry wordEntry = (WordEntry) obj;
        if (!(word.equals(wordEntry.word) && probability.equals(wordEntry.probability))) {
            result = false;
        }
        return result;
    }

    public int getProbability() {
        // Exposes the main probability value alone.
        return probability.probability;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{word, probability});
    }
}
