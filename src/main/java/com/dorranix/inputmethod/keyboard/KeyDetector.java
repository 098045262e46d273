package com.dorranix.inputmethod.keyboard;

/**
 * Finds the key under a touch point. View coordinates are shifted by offsetX/offsetY into
 * keyboard coordinates; a point just outside every key takes the nearest key within the touch
 * slop.
 */
public final class KeyDetector {
    public final float touchSlop;
    public int offsetX;
    public int offsetY;
    public Keyboard keyboard;

    public KeyDetector(float touchSlop) {
        this.touchSlop = touchSlop;
    }

    public Key getKey(int x, int y) {
        Keyboard keyboard = this.keyboard;
        if (keyboard == null) {
            return null;
        }
        int kx = x + offsetX;
        int ky = y + offsetY;
        Key nearest = null;
        int best = (int) (touchSlop * touchSlop);
        for (Key key : keyboard.keys) {
            if (key.contains(kx, ky)) {
                return key;
            }
            int distance = key.squaredDistanceTo(kx, ky);
            if (distance <= best) {
                best = distance;
                nearest = key;
            }
        }
        return nearest;
    }
}
