package app.clips;

/**
 * Declares no members of its own.
 */
public final class PlaceholderListener implements t0.k_2 {
}
