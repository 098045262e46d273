/*
 * Negative-button handler for the backup and clear dialogs. Every type code, including the default
 * branch, just cancels the dialog, so the code a caller passes does not change the result.
 */
package backup;

import android.content.DialogInterface;

/**
 * Callers here pass 0 to 3, and 3 falls into the default branch.
 */
public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public CancelDialogClickListener(int dialogType) {
        this.type = dialogType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                dialogInterface.cancel();
                break;
            }
            case 1: {
                dialogInterface.cancel();
                break;
            }
            case 2: {
                dialogInterface.cancel();
                break;
            }
            default: {
                dialogInterface.cancel();
            }
        }
    }
}
