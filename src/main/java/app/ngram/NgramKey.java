/*
 * Pairs a WordEntry with the NgramContext it follows, so n-gram entries compare and hash by value.
 */
package app.ngram;

import com.dorranix.inputmethod.main.NgramContext;

public final class NgramKey {
    public final NgramContext context;
    public final WordEntry word;

    public NgramKey(WordEntry wordEntry, NgramContext ngramContext) {
        word = wordEntry;
        context = ngramContext;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NgramKey)) {
            return false;
        }
        NgramKey ngramKey = (NgramKey) obj;
        if (!(word.equals(ngramKey.word) && context.equals(ngramKey.context))) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // XORs the two hashes, which stays consistent with equals, since equals requires both
        // parts to match.
        return context.hashCode() ^ word.hashCode();
    }
}
