package internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Measured label widths, keyed by label and text size; cleared when the labels change.
 */
public final class KeyPreviewCache {
    public static final Map<String, Float> labelWidths = new HashMap<>();

    private KeyPreviewCache() {
    }
}
