package app.theme2;

import android.graphics.Color;

/*
 * Colors and shape settings of a keyboard style.
 * */
public abstract class KeyboardTheme {
    /**
     * Unset fields stay 0. The no-argument constructor leaves styleId 0, which matches none of the
     * style checks.
     */
    public int strokeWidth;
    public int styleId;
    public int iconColor;
    public int textColor;
    public int panelColor;
    public int popupCornerRadius;
    public String title;
    public String imagePath;
    public boolean flatTheme;
    public float cornerRadius;
    public int fillColor;
    public int keyShadowTint;
    public int keyPressedColor;
    public int functionLabelColor;
    public int accentColor;
    public int keyFillColor;
    public int primaryColor;
    public int gradientStartColor;
    public int opacity;
    public int backgroundKind;
    public int stripIconColor;
    public int keyShadowDepth;
    public int keyBorderColor;
    public int functionKeyColor;
    public int plainColor;
    public boolean elevated;
    public int gradientEndColor;

    public KeyboardTheme(int styleId) {
        this.styleId = styleId;
    }

    //<editor-fold desc="get color state">
    public int getKeyboardColor() {
        if (flatTheme) {
            return keyFillColor;
        }
        return primaryColor;
    }

    public int getStripColor() {
        // Flat styles 1000 to 2000, except 1998 and 1999, get primaryColor at 50% alpha (128).
        // Other flat styles get black at 10% (26). Other themes and style 1998 get black at 1%
        // (3).
        if (flatTheme && styleId != 1998) {
            if (styleId <= 2000 && styleId >= 1000 && styleId != 1999) {
                return KeyBackgrounds.withAlphaPercent(primaryColor, 50f);
            }
            return KeyBackgrounds.withAlphaPercent(Color.BLACK, 10f);
        }
        return KeyBackgrounds.withAlphaPercent(Color.BLACK, 1f);
    }

    public int getKeyFillColor() {
        if (flatTheme) {
            // keyFillColor's RGB is kept at zero alpha. Callers that later apply withAlphaPercent
            // make that RGB visible again.
            return KeyBackgrounds.withAlphaPercent(keyFillColor, 0f);
        }
        return keyFillColor;
    }

    public int getPlainColor() {
        // The style range is inclusive at both ends, 1000 and 3000.
        if (flatTheme && styleId <= 3000 && styleId >= 1000) {
            return KeyBackgrounds.withAlphaPercent(primaryColor, 50f);
        }
        if (flatTheme) {
            return KeyBackgrounds.withAlphaPercent(Color.BLACK, 10f);
        }
        return plainColor;
    }
    //</editor-fold>

    public KeyboardTheme() {}
}
