/*
 * Polls on a handler bound weakly to Setup until the keyboard has been enabled in system settings,
 * then brings Setup back to the front. Message 0 checks the state and, while the keyboard is not
 * yet enabled, re-posts itself after 200 ms. So one sent message starts a loop that ends only once
 * the keyboard is enabled or Setup is gone.
 */
package app.clips;

import android.content.Intent;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.dorranix.borno.core.Setup;
import com.dorranix.inputmethod.main.utils.InputMethodUtils;
import com.dorranix.inputmethod.main.utils.WeakOwnerHandler;

public final class InputMethodHandler extends WeakOwnerHandler {
    public final InputMethodManager inputMethodManager;

    public InputMethodHandler(Setup setup, InputMethodManager inputMethodManager) {
        super(setup);
        this.inputMethodManager = inputMethodManager;
    }

    @Override  // android.os.Handler
    public final void handleMessage(Message msg) {
        // Once Setup has been collected, get() returns null and the loop ends because no new
        // message is posted.
        Setup setup = (Setup)this.ownerRef.get();
        if (setup == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                // Poll until the keyboard is enabled, then bring the setup screen back
                if (InputMethodUtils.isImeEnabled(setup, this.inputMethodManager)) {
                    Intent bornoIntent = new Intent();
                    bornoIntent.setClass(setup, Setup.class);
                    // CLEAR_TOP together with SINGLE_TOP returns to the existing Setup instance
                    // instead of stacking a new one.
                    bornoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    setup.startActivity(bornoIntent);
                    setup.pendingSettingsCheck = true;
                } else {
                    // Reuses code 0, so after five failed checks about one second has passed (5 ×
                    // 200 ms).
                    this.sendMessageDelayed(this.obtainMessage(0), 200);
                }
                break;
        }
    }

}
