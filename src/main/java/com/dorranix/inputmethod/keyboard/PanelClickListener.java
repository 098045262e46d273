package com.dorranix.inputmethod.keyboard;

import android.view.View;

/**
 * Sends a fixed key code to the input service when a panel button is clicked, as a key of the
 * keyboard would. The mode given to the constructor is not kept.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final KeyboardViewManager manager;
    public final int code;

    public PanelClickListener(KeyboardViewManager manager, int code, int mode) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        manager.ime.onPressKey(code, 0, true);
        manager.ime.onCodeInput(code, -1, -1, false);
        manager.ime.onReleaseKey(code, false);
    }
}
