package event;

/**
 * Dead-key combiner state: the code points held until the next key decides what they become.
 */
public final class CompositionBuffer {
    public final StringBuilder text = new StringBuilder();
}
