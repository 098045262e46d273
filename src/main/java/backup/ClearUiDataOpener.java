/*
 * Shows a clear-data confirmation on the backupUI screen. Confirming calls
 * ClearDialogClickListener type 1, which deletes every row of the clipboard table through the
 * activity's clip store. Cancelling uses CancelDialogClickListener, which only closes the dialog.
 */
package backup;

import android.view.View;

import com.dorranix.borno.R;
import com.dorranix.borno.backup.backupUI;

import androidx.appcompat.app.AlertDialog;

public final class ClearUiDataOpener implements View.OnClickListener {
    public final backupUI activity;

    public ClearUiDataOpener(backupUI backUI) {
        this.activity = backUI;
    }

    @Override
    public final void onClick(View view) {
        backupUI backUI = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(backUI);
        String title = backUI.getString(R.string.clear_data);
        builder.setTitle(title);
        builder.setPositiveButton(backUI.getString(R.string.clear), new ClearDialogClickListener(1, this));
        builder.setNegativeButton(backUI.getString(R.string.cancel), new CancelDialogClickListener(3));
        builder.show();
    }
}
