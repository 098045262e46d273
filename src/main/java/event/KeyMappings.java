package event;

import android.util.SparseIntArray;

/**
 * Dead-key tables. combinations maps (held code point &lt;&lt; 16 | new code point) to one char;
 * replacements maps a spacing accent to its combining mark, which NFC then joins to the letter.
 */
public final class KeyMappings {
    public static final SparseIntArray combinations = new SparseIntArray();
    public static final SparseIntArray replacements = new SparseIntArray();

    static {
        replacements.put('`', 0x0300);
        replacements.put(0x00B4, 0x0301);
        replacements.put('^', 0x0302);
        replacements.put('~', 0x0303);
        replacements.put(0x00AF, 0x0304);
        replacements.put(0x02D8, 0x0306);
        replacements.put(0x02D9, 0x0307);
        replacements.put(0x00A8, 0x0308);
        replacements.put(0x02DA, 0x030A);
        replacements.put(0x02DD, 0x030B);
        replacements.put(0x02C7, 0x030C);
        replacements.put(0x00B8, 0x0327);
        replacements.put(0x02DB, 0x0328);
    }

    private KeyMappings() {
    }
}
