package internal;

import android.view.View;

/**
 * The pressed-key look of a keyboard view: dirty marks that pressed keys changed and the view
 * must be redrawn; refresh() redraws it.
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
