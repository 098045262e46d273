package core;

import java.util.ArrayList;

import event.CompositionBuffer;

/**
 * The composing word: committed text plus the combiners' pending (held) text.
 */
public final class ComposingText {
    public final StringBuilder text;
    public CharSequence pending = "";
    public final ArrayList<CompositionBuffer> combiners = new ArrayList<>();

    public ComposingText(String initialText) {
        text = new StringBuilder(initialText);
        combiners.add(new CompositionBuffer());
    }

    /** Rebuilds pending from the text each combiner holds. */
    public void update() {
        StringBuilder sb = new StringBuilder();
        for (CompositionBuffer c : combiners) {
            sb.append(c.text);
        }
        pending = sb;
    }

    public void reset() {
        text.setLength(0);
        for (CompositionBuffer c : combiners) {
            c.text.setLength(0);
        }
        update();
    }
}
