package app.keyboard.settings;

import java.util.Arrays;

/**
 * Which characters end a word, and which ones want a space before them when picked from the strip.
 */
public final class Punctuation {
    private static final String WORD_SEPARATORS = " \n\t.,;:!?()[]{}<>\"'&/\u0964\u0965";
    private static final String SPACE_BEFORE = "([{&";

    /** Sorted codes of the word separators. */
    public final int[] wordSeparators = sortedCodes(WORD_SEPARATORS);
    /** Sorted codes that take a space before them. */
    public final int[] spaceBeforeCodes = sortedCodes(SPACE_BEFORE);

    public boolean isWordSeparator(int code) {
        return Arrays.binarySearch(wordSeparators, code) >= 0;
    }

    private static int[] sortedCodes(String chars) {
        int[] codes = chars.codePoints().toArray();
        Arrays.sort(codes);
        return codes;
    }
}
