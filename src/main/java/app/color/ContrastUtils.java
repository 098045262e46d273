package app.color;

import android.graphics.Color;

/** Relative luminance and contrast ratio of colours (WCAG 2.0 formulas; alpha is ignored). */
public final class ContrastUtils {
    private ContrastUtils() {
    }

    /** Relative luminance from 0 (black) to 1 (white). */
    public static double luminance(int color) {
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color))
                + 0.0722 * channel(Color.blue(color));
    }

    /** Contrast ratio from 1 to 21 between two colours, in either order. */
    public static double contrastRatio(int foreground, int background) {
        double l1 = luminance(foreground) + 0.05;
        double l2 = luminance(background) + 0.05;
        return Math.max(l1, l2) / Math.min(l1, l2);
    }

    private static double channel(int value) {
        double c = value / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
