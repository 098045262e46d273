package backup;

import android.view.View;

import com.dorranix.borno.R;
import com.dorranix.borno.backup.backupUI;

import compat.DialogParams;
import dialog.DialogBuilder;

/**
 * Shows the clear-data confirmation for backupUI. Type 1 makes the confirm action empty the
 * clipboard table through this opener's activity.
 */
public final class ClearUiDataOpener implements View.OnClickListener {
    public final backupUI activity;

    public ClearUiDataOpener(backupUI backUI) {
        this.activity = backUI;
    }

    @Override
    public final void onClick(View view) {
        backupUI backUI = this.activity;
        DialogBuilder builder = new DialogBuilder(backUI, 0);
        String title = backUI.getString(R.string.clear_data);
        ((DialogParams) builder.params).title = title;
        builder.setPositiveButton(backUI.getString(R.string.clear), new ClearDialogClickListener(1, this));
        builder.setNegativeButton(backUI.getString(R.string.cancel), new CancelDialogClickListener(3));
        builder.show();
    }
}
