package callbacks;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity that shows a dialog once the dialog goes away.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public DialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
