package common;

/**
 * A copy of what the composer holds: the key positions, whether the word was restored and its
 * text.
 */
public final class ComposedSnapshot {
    public final ComposingSpans spans;
    public final boolean restored;
    public final String text;

    public ComposedSnapshot(ComposingSpans spans, boolean restored, String text) {
        this.spans = spans;
        this.restored = restored;
        this.text = text;
    }
}
