package common;

/**
 * Key positions, pointer ids and times of the composing word, one entry per code point.
 */
public final class ComposingSpans {
    public final IntList xCoordinates;
    public final IntList yCoordinates;
    public final IntList pointerIds;
    public final IntList times;

    public ComposingSpans(int initialSize) {
        xCoordinates = new IntList(initialSize);
        yCoordinates = new IntList(initialSize);
        pointerIds = new IntList(initialSize);
        times = new IntList(initialSize);
    }
}
