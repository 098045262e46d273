package common;

/**
 * Process-wide switches for the composer. The input logic sets them from the active subtype each
 * time input starts.
 */
public final class ComposeFlags {
    /** Latin keys are collected and parsed into Bangla (the phonetic Bangla layout). */
    public static boolean phoneticMode;
    /** A fixed Bangla layout: typed text is kept and consonantEnding is tracked. */
    public static boolean recursiveMode;
    /** The composing text ends in a consonant (fixed Bangla layout only). */
    public static boolean consonantEnding;
    /** Bangla composing is active, so picks and deletions touch the word-mapping table. */
    public static boolean enabled;
    /** Same switch as {@link #enabled}, read by the suggestion strip. */
    public static boolean composeMode;
    /** After a pick the keyboard goes back to its base (unshifted) form. */
    public static boolean resetKeyboardAfterPick;

    private ComposeFlags() {
    }
}
