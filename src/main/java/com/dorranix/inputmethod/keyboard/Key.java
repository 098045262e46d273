package com.dorranix.inputmethod.keyboard;

/**
 * One key of a keyboard: what it sends (a code, or its label as text for code -4), where it is in
 * keyboard coordinates, and its pressed and enabled state. moreKeys are shown on a long press.
 */
public class Key {
    public final String label;
    public final int code;
    public final String hintLabel;
    public final String[] moreKeys;
    public final int x;
    public final int y;
    public final int width;
    public int height;
    public boolean pressed;
    public boolean enabled = true;

    public Key(String label, int code, String hintLabel, String[] moreKeys, int x, int y, int width, int height) {
        this.label = label;
        this.code = code;
        this.hintLabel = hintLabel;
        this.moreKeys = moreKeys;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPressed() {
        return pressed;
    }

    public String getLabel() {
        return label;
    }

    /** Shift, delete, mode and other command keys (negative codes) and enter. */
    public boolean isFunctional() {
        return code < 0 && code != -4 || code == 10;
    }

    public boolean hasMoreKeys() {
        return moreKeys != null && moreKeys.length > 0;
    }

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** Squared distance from a point to the nearest edge of this key (0 inside it). */
    public int squaredDistanceTo(int px, int py) {
        int dx = px < x ? x - px : px >= x + width ? px - (x + width - 1) : 0;
        int dy = py < y ? y - py : py >= y + height ? py - (y + height - 1) : 0;
        return dx * dx + dy * dy;
    }
}
