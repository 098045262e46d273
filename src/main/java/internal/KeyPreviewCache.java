package internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Label widths keyed by label and text size. Labels are measured as they are drawn, so nothing is
 * stored here; a theme reload clears it.
 */
public final class KeyPreviewCache {
    public static final Map<String, Float> labelWidths = new HashMap<>();

    private KeyPreviewCache() {
    }
}
