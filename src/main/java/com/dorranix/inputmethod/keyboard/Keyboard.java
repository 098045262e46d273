package com.dorranix.inputmethod.keyboard;

import internal.KeyboardIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out keyboard: its id, its keys in keyboard coordinates, its size, and the area (left,
 * top, right, bottom) that the numpad leaves free for the operator column.
 */
public class Keyboard {
    public final KeyboardId info;
    public final List<Key> keys = new ArrayList<>();
    public final KeyboardIcons icons = new KeyboardIcons();
    public final ServiceLocator layoutSet;
    public int width;
    public int height;
    public int topPadding;
    public boolean hasLetters;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Keyboard(KeyboardId info, ServiceLocator layoutSet) {
        this.info = info;
        this.layoutSet = layoutSet;
    }

    /** The first key sending code, or null. */
    public Key getKey(int code) {
        for (Key key : keys) {
            if (key.code == code) {
                return key;
            }
        }
        return null;
    }

    /** The keyboard of the same set with another element id (e.g. 0 for the plain alphabet). */
    public Keyboard derive(int elementId) {
        return layoutSet == null ? this : layoutSet.getLayout(elementId);
    }
}
