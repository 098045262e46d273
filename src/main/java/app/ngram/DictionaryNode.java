/*
 * Holds one dictionary word with its probability, its unigram entries and its n-gram entries. A
 * node is built either from ready WordEntry lists or from raw code-point arrays passed as parallel
 * lists. Each n-gram entry is wrapped in an NgramKey that pairs the target WordEntry with its
 * previous-word context, and getBigrams unwraps those keys back to WordEntry values. Nodes sort by
 * descending probability, compare by value across all fields, and cache their hash in the public
 * hash field.
 */
package app.ngram;

import com.dorranix.inputmethod.main.NgramContext;
import com.dorranix.inputmethod.main.WordInfo;
import com.dorranix.inputmethod.main.makedict.ProbabilityInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import textutil.CodePoints;

public final class DictionaryNode implements Comparable {
    /**
     * Holds NgramKey entries. The first constructor leaves this null only when no list is given;
     * the second leaves it null whenever no targets are decoded.
     */
    public final ArrayList bigrams;
    /**
     * Filled lazily by hashCode, with 0 meaning not yet computed, so a hash that really is 0 is
     * recomputed on every call.
     */
    public int hash = 0;
    /**
     * The first constructor derives this from the input list, while the second takes the caller's
     * flag as given, independent of what gets decoded.
     */
    public final boolean hasBigrams;
    public final boolean hasUnigrams;
    public final boolean isBeginningOfSentence;
    public final boolean isNotAWord;
    public final ProbabilityInfo probability;
    /**
     * May be null when it comes from the first constructor; the second constructor always creates
     * a list.
     */
    public final ArrayList unigrams;
    public final String word;

    public DictionaryNode(String word, ProbabilityInfo probabilityInfo, ArrayList<WordEntry> unigramList, ArrayList<WordEntry> bigramList, boolean beginningOfSentence, boolean notAWord) {
        this.word = word;
        probability = probabilityInfo;
        unigrams = unigramList;
        if (bigramList == null) {
            bigrams = null;
        } else {
            bigrams = new ArrayList();
            // Every entry from this list shares one context object built from this node's own
            // word.
            NgramContext ngramContext = new NgramContext(3, new WordInfo(word));
            Iterator it = bigramList.iterator();
            while (it.hasNext()) {
                bigrams.add(new NgramKey((WordEntry) it.next(), ngramContext));
            }
        }
        isBeginningOfSentence = beginningOfSentence;
        isNotAWord = notAWord;
        boolean unigramsPresent = true;
        // An empty but non-null list gives an empty bigrams list, yet this flag is false.
        hasBigrams = bigramList != null && !bigramList.isEmpty();
        if (unigramList == null || unigramList.isEmpty()) {
            unigramsPresent = false;
        }
        hasUnigrams = unigramsPresent;
    }

    /**
     * The lists are read by index in step: entry i of bigramTargets, bigramProbabilities,
     * prevWordCodeLists and beginningOfSentenceMarkers describes one n-gram. The other three lists
     * must therefore be at least as long as bigramTargets, each marker array at least as long as
     * its previous-word array, and probabilityValues and each bigram probability array need four
     * values.
     */
    public DictionaryNode(int[] codePoints, boolean beginningOfSentence, boolean notAWord, boolean bigramsPresent, boolean unigramsPresent, int[] probabilityValues, ArrayList prevWordCodeLists, ArrayList beginningOfSentenceMarkers, ArrayList bigramTargets, ArrayList bigramProbabilities, ArrayList unigramTargets, ArrayList unigramProbabilities) {
        WordInfo wordInfo;
        ArrayList markerLists = beginningOfSentenceMarkers;
        ArrayList targets = bigramTargets;
        ArrayList unigramCodes = unigramTargets;
        this.word = CodePoints.decode(codePoints);
        this.probability = new ProbabilityInfo(probabilityValues[0], probabilityValues[1], probabilityValues[2], probabilityValues[3]);
        this.unigrams = new ArrayList();
        ArrayList bigramKeys = new ArrayList();
        this.isBeginningOfSentence = beginningOfSentence;
        this.isNotAWord = notAWord;
        this.hasUnigrams = unigramsPresent;
        this.hasBigrams = bigramsPresent;
        int size = bigramTargets.size();
        for (int i = 0; i < size; i++) {
            String target = CodePoints.decode((int[]) targets.get(i));
            int[] targetProbability = (int[]) bigramProbabilities.get(i);
            WordEntry wordEntry = new WordEntry(target, new ProbabilityInfo(targetProbability[0], targetProbability[1], targetProbability[2], targetProbability[3]));
            int[][] prevWords = (int[][]) prevWordCodeLists.get(i);
            boolean[] markers = (boolean[]) markerLists.get(i);
            WordInfo[] wordInfos = new WordInfo[prevWords.length];
            for (int j = 0; j < prevWords.length; j++) {
                // A set marker replaces that previous word with the beginning-of-sentence entry
                // and ignores its code points.
                if (markers[j]) {
                    wordInfo = WordInfo.BEGINNING_OF_SENTENCE;
                } else {
                    wordInfo = new WordInfo(CodePoints.decode(prevWords[j]));
                }
                wordInfos[j] = wordInfo;
            }
            bigramKeys.add(new NgramKey(wordEntry, new NgramContext(3, wordInfos)));
        }
        // An empty result becomes null here, so getBigrams returns null rather than an empty list
        // for such nodes.
        this.bigrams = bigramKeys.isEmpty() ? null : bigramKeys;
        int unigramCount = unigramTargets.size();
        for (int k = 0; k < unigramCount; k++) {
            String unigramWord = CodePoints.decode((int[]) unigramCodes.get(k));
            // Unigram entries keep only their stored probability; the remaining ProbabilityInfo
            // arguments are fixed.
            WordEntry unigramEntry = new WordEntry(unigramWord, new ProbabilityInfo(((Integer) unigramProbabilities.get(k)).intValue(), -1, 0, 0));
            this.unigrams.add(unigramEntry);
        }
    }

    // Higher probability sorts first; ties fall back to the word itself.
    @Override
    public final int compareTo(Object obj) {
        // Example: probabilities 120 against 100 give -1, so the 120 node comes first, and 100
        // against 120 gives 1. Equal values fall back to String.compareTo on the words, and an
        // argument of another class fails the cast.
        DictionaryNode dictionaryNode = (DictionaryNode) obj;
        int ownProbability = this.probability.probability;
        int otherProbability = dictionaryNode.probability.probability;
        if (ownProbability >= otherProbability) {
            return ownProbability > otherProbability ? -1 : this.word.compareTo(dictionaryNode.word);
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DictionaryNode)) {
            return false;
        }
        DictionaryNode dictionaryNode = (DictionaryNode) obj;
        ProbabilityInfo probabilityInfo = dictionaryNode.probability;
        // A null unigram or bigram list matches only null, and lists compare element by element
        // through WordEntry and NgramKey equals.
        return this.probability.equals(probabilityInfo) && this.word.equals(dictionaryNode.word) && (this.unigrams == null ? dictionaryNode.unigrams == null : this.unigrams.equals(dictionaryNode.unigrams)) && (this.bigrams == null ? dictionaryNode.bigrams == null : this.bigrams.equals(dictionaryNode.bigrams)) && this.isBeginningOfSentence == dictionaryNode.isBeginningOfSentence && this.isNotAWord == dictionaryNode.isNotAWord && this.hasBigrams == dictionaryNode.hasBigrams && this.hasUnigrams == dictionaryNode.hasUnigrams;
    }

    // Only entries with exactly one previous word count as bigrams.
    public ArrayList<WordEntry> getBigrams() {
        // Builds a fresh list on each call, so callers can change the result without touching this
        // node.
        ArrayList bigramList = this.bigrams;
        if (bigramList == null) {
            return null;
        }
        ArrayList<WordEntry> result = new ArrayList<>();
        Iterator it = this.bigrams.iterator();
        while (it.hasNext()) {
            NgramKey ngramKey = (NgramKey) it.next();
            if (ngramKey.context.prevWordCount == 1) {
                result.add(ngramKey.word);
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        if (this.hash == 0) {
            // The hash leaves out hasBigrams and hasUnigrams, which still keeps it consistent with
            // equals, since equals checks every field used here.
            this.hash = Arrays.hashCode(new Object[]{this.word, this.probability, this.unigrams, this.bigrams, this.isBeginningOfSentence, this.isNotAWord});
        }
        return this.hash;
    }

    public boolean isValid() {
        // Only a probability of exactly -1 makes the node invalid; any other value, including
        // other negatives, passes.
        return this.probability.probability != -1;
    }

    @Override
    public final String toString() {
        return null;
    }
}
