/*
 * Shows a clear-data confirmation on the backupLWUI screen. Confirming runs
 * ClearDialogClickListener type 0 with this opener as owner, which reaches the activity through it
 * and deletes every row of borno_mapping. Cancelling only closes the dialog.
 */
package backup;

import android.view.View;

import com.dorranix.borno.R;
import com.dorranix.borno.backup.backupLWUI;

import androidx.appcompat.app.AlertDialog;

public final class ClearDataOpener implements View.OnClickListener {
    public final backupLWUI activity;

    public ClearDataOpener(backupLWUI lWUI) {
        this.activity = lWUI;
    }

    @Override
    public final void onClick(View view) {
        backupLWUI lWUI = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(lWUI);
        String title = lWUI.getString(R.string.clear_data);
        builder.setTitle(title);
        // The listener receives this opener, not the activity, because type 0 casts its owner to
        // ClearDataOpener.
        builder.setPositiveButton(lWUI.getString(R.string.clear), new ClearDialogClickListener(0, this));
        builder.setNegativeButton(lWUI.getString(R.string.cancel), new CancelDialogClickListener(1));
        builder.show();
    }
}
