package callbacks;

/**
 * What the one-handed handle reports its button clicks to (the input service).
 */
public interface OneHandListener {
}
