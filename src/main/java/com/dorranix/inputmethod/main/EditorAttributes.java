package com.dorranix.inputmethod.main;

import android.view.inputmethod.EditorInfo;

/**
 * The editor the settings were loaded for: its EditorInfo (null before any editor) and whether
 * the keyboard runs in fullscreen mode.
 */
public final class EditorAttributes {
    public final EditorInfo editorInfo;
    public final boolean fullscreenMode;

    public EditorAttributes(EditorInfo editorInfo, boolean fullscreenMode) {
        this.editorInfo = editorInfo;
        this.fullscreenMode = fullscreenMode;
    }
}
