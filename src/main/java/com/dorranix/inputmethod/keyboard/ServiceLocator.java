package com.dorranix.inputmethod.keyboard;

import android.util.SparseArray;

/**
 * The keyboards of one layout set (one editor, subtype and size), built on demand by element id
 * (KeyboardType) and kept until reset() drops every set's keyboards, e.g. after a theme or
 * layout setting changed.
 */
public final class ServiceLocator {
    private static int generation;
    public final LayoutBuilder builder;
    private final SparseArray<Keyboard> layouts = new SparseArray<>();
    private int builtGeneration = generation;

    public ServiceLocator(LayoutBuilder builder) {
        this.builder = builder;
    }

    /** The keyboard with this element id; throws KeyboardLayoutException when it cannot be built. */
    public Keyboard getLayout(int elementId) {
        if (builtGeneration != generation) {
            layouts.clear();
            builtGeneration = generation;
        }
        Keyboard keyboard = layouts.get(elementId);
        if (keyboard == null) {
            keyboard = builder.buildLayout(this, elementId);
            layouts.put(elementId, keyboard);
        }
        return keyboard;
    }

    /** Drops the built keyboards of every set, so they are built again with the new settings. */
    public static void reset() {
        generation++;
    }
}
