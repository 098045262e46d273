package internal;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The look of key labels that a keyboard view hands to panels that copy it: typeface and colours.
 */
public final class KeyVisualAttributes {
    public Typeface typeface = Typeface.DEFAULT;
    public int textColor = Color.BLACK;
    public int hintColor = 0x80000000;
}
