package internal;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Text size, typeface and colours a key label is drawn with, derived from the key height.
 */
public final class KeyDrawParams {
    public float labelSize;
    public float letterSize;
    public float hintSize;
    public Typeface typeface = Typeface.DEFAULT;
    public int textColor = Color.BLACK;
    public int hintColor = 0x80000000;

    /** Sizes follow the key height: letters 45%, other labels 32%, hints 22%. */
    public void updateParams(int keyHeight, KeyVisualAttributes attrs) {
        letterSize = keyHeight * 0.45f;
        labelSize = keyHeight * 0.32f;
        hintSize = keyHeight * 0.22f;
        if (attrs != null) {
            typeface = attrs.typeface;
            textColor = attrs.textColor;
            hintColor = attrs.hintColor;
        }
    }
}
