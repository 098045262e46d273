package actions;

import android.content.Intent;
import android.provider.Settings;

import com.dorranix.borno.core.EnableBornoDialog;
import com.dorranix.borno.core.Setup;

import app.clips.InputMethodHandler;

/**
 * The setup step that opens the system keyboard settings, shows the enable hint on top of them and
 * starts polling until the keyboard is enabled.
 */
public final class StepAction implements Runnable {
    public final Setup setup;
    public final int kind;
    public final InputMethodHandler handler;

    public StepAction(Setup setup, int kind, InputMethodHandler handler) {
        this.setup = setup;
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void run() {
        setup.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        setup.startActivity(new Intent(setup, EnableBornoDialog.class));
        // Message 0 makes the handler check every 200 ms until the keyboard is enabled.
        handler.sendMessageDelayed(handler.obtainMessage(0), 200);
    }
}
