/*
 * Builds a palette of shade names from one base color. The constructor fills the public map once.
 * Each key gets StyleAttributes.tintColor(color, factor), except "500", which holds the base color
 * itself; baseColor keeps the input.
 */
package app.theme2;

import java.util.HashMap;

import app.ngram.StyleAttributes;

/*
 * color shades
 * shade from base color
 * */

public final class ColorShades {
    public final HashMap shades = new HashMap();
    public final int baseColor;

    public ColorShades(int color) {
        this.baseColor = color;
        // Factors fall from 0.9 at "50" to 0.166 at "400" and are negative from "600" (-0.125) to
        // "900" (-0.5). The A keys reuse the factors of 100, 200, 400 and 700, and "10" and "20"
        // both use 1.0.
        shades.put("50", StyleAttributes.tintColor(color, 0.9));
        shades.put("100", StyleAttributes.tintColor(color, 0.7));
        shades.put("200", StyleAttributes.tintColor(color, 0.5));
        shades.put("300", StyleAttributes.tintColor(color, 0.333));
        shades.put("400", StyleAttributes.tintColor(color, 0.166));
        shades.put("500", color);
        shades.put("600", StyleAttributes.tintColor(color, -0.125));
        shades.put("700", StyleAttributes.tintColor(color, -0.25));
        shades.put("800", StyleAttributes.tintColor(color, -0.375));
        shades.put("900", StyleAttributes.tintColor(color, -0.5));
        shades.put("A100", StyleAttributes.tintColor(color, 0.7));
        shades.put("A200", StyleAttributes.tintColor(color, 0.5));
        shades.put("A400", StyleAttributes.tintColor(color, 0.166));
        shades.put("A700", StyleAttributes.tintColor(color, -0.25));
        shades.put("820", StyleAttributes.tintColor(color, -0.45));
        shades.put("850", StyleAttributes.tintColor(color, -0.6));
        shades.put("10", StyleAttributes.tintColor(color, 1.0));
        shades.put("20", StyleAttributes.tintColor(color, 1.0));

    }
}
