package internal;

import android.view.View;

/**
 * The pressed-key look of a keyboard view: refresh() redraws the whole view, so dirty is not read.
 */
public final class KeyPressState {
    public final View view;
    public boolean dirty;

    public KeyPressState(View view) {
        this.view = view;
    }

    public void refresh() {
        view.invalidate();
    }
}
