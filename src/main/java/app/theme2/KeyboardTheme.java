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
    public int iconSize;
    public int padding;
    public int insetTop;
    public int insetBottom;
    public String title;
    public String label;
    public boolean dark;
    public float cornerRadius;
    public int fillColor;
    public int keyColor;
    public int backgroundColor;
    public int strokeColor;
    public int accentColor;
    public int darkColor;
    public int lightBaseColor;
    public int lightAltColor;
    public int lightPressedColor;
    public int darkBaseColor;
    public int darkPressedColor;
    public int keyBorderWidth;
    public int keyBorderColor;
    public int shadowColor;
    public int plainColor;
    public boolean elevated;
    public int lightBorderColor;

    public KeyboardTheme(int styleId) {
        this.styleId = styleId;
    }

    //<editor-fold desc="get color state">
    public int getKeyColor() {
        if (dark) {
            return darkColor;
        }
        return lightBaseColor;
    }

    public int getTextColor() {
        // Dark styles 1000 to 2000, except 1998 and 1999, get lightBaseColor at 50% alpha (128).
        // Other dark styles get black at 10% (26). Light themes and style 1998 get black at 1%
        // (3).
        if (dark && styleId != 1998) {
            if (styleId <= 2000 && styleId >= 1000 && styleId != 1999) {
                return KeyBackgrounds.withAlphaPercent(lightBaseColor, 50f);
            }
            return KeyBackgrounds.withAlphaPercent(Color.BLACK, 10f);
        }
        return KeyBackgrounds.withAlphaPercent(Color.BLACK, 1f);
    }

    public int getPressedColor() {
        if (dark) {
            // darkColor's RGB is kept at zero alpha. Callers that later apply withAlphaPercent
            // make that RGB visible again.
            return KeyBackgrounds.withAlphaPercent(darkColor, 0f);
        }
        return darkColor;
    }

    public int getAccentTextColor() {
        // The style range is inclusive at both ends, 1000 and 3000.
        if (dark && styleId <= 3000 && styleId >= 1000) {
            return KeyBackgrounds.withAlphaPercent(lightBaseColor, 50f);
        }
        if (dark) {
            return KeyBackgrounds.withAlphaPercent(Color.BLACK, 10f);
        }
        return plainColor;
    }
    //</editor-fold>

    public KeyboardTheme() {}
}
