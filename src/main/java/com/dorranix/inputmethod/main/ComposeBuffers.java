package com.dorranix.inputmethod.main;

/**
 * The last composed word as it was before it was committed: the typed Latin text and the Bangla
 * text it was turned into. The input logic keeps them; the suggestion strip reads them after a
 * pick, when the composer has already been cleared.
 */
public final class ComposeBuffers {
    public static CharSequence typed = "";
    public static CharSequence composed = "";

    private ComposeBuffers() {
    }
}
