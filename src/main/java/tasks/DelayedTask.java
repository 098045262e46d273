package tasks;

import com.dorranix.borno.core.EnableBornoDialog;

/**
 * Turns on the switch in the enable hint, showing the user which switch to turn on.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final EnableBornoDialog dialog;

    public DelayedTask(int kind, EnableBornoDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.enableSwitch.setChecked(true);
    }
}
