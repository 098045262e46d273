/*
 * Binds the shared key-preview drawing from PathIndicatorView to a concrete view built from
 * MainInputService.
 */
package com.dorranix.inputmethod.keyboard;

import android.annotation.SuppressLint;

import com.dorranix.inputmethod.main.MainInputService;

@SuppressLint("ViewConstructor")
public final class KeyPreviewView extends PathIndicatorView{
    public KeyPreviewView(MainInputService context) {
        super(context);
    }
}
