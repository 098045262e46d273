/*
 * Binds a Button to a replaceable action: the constructor sets the label and registers itself as
 * the listener, and each click runs whatever Runnable is in pendingAction at that moment.
 */
package app.clips;

import android.view.View;
import android.widget.Button;

public final class ActionButton implements View.OnClickListener {
    public final Button button;

    /**
     * Can be set or swapped at any time; while it is null, clicks do nothing.
     */
    public Runnable pendingAction;

    public ActionButton(Button button, String text) {
        this.button = button;
        button.getResources();
        button.setText(text);
        button.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == button) {
            Runnable action = pendingAction;
            if (action != null) {
                action.run();
            }
        }
    }
}
