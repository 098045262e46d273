package com.dorranix.inputmethod.keyboard;

import android.view.inputmethod.EditorInfo;

import com.dorranix.inputmethod.main.KeyboardSubtype;

/**
 * Names one keyboard: its element id (KeyboardType), the subtype and the editor it is made for.
 */
public final class KeyboardId {
    public final int elementId;
    public final KeyboardSubtype subtype;
    public final EditorInfo editorInfo;

    public KeyboardId(int elementId, KeyboardSubtype subtype, EditorInfo editorInfo) {
        this.elementId = elementId;
        this.subtype = subtype;
        this.editorInfo = editorInfo;
    }

    /** The editor's action (EditorInfo.IME_ACTION_*), or IME_ACTION_NONE when it asks for none. */
    public int imeAction() {
        return imeAction(editorInfo);
    }

    /** The action of this editor (null gives IME_ACTION_NONE), as {@link #imeAction()}. */
    public static int imeAction(EditorInfo editorInfo) {
        if (editorInfo == null || (editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            return EditorInfo.IME_ACTION_NONE;
        }
        return editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
    }

    @Override
    public String toString() {
        return "KeyboardId{" + elementId + " " + subtype + "}";
    }
}
