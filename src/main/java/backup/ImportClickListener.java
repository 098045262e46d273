/*
 * Handles a click on one of the backupUI screen's two buttons, and the type code picks the branch.
 * Type 0 shows a dialog asking for a backup file name. Pressing its confirm button passes the
 * EditText to ClipDialogClickListener with type 1, which builds the title from backupUI's
 * fileExtension and starts a create-document request. Any other type launches an open-document
 * picker through the activity's openDocumentLauncher. Without storage permission, either branch
 * only requests it and does nothing else, so the user must click again.
 */
package backup;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorranix.borno.R;
import com.dorranix.borno.backup.backupUI;

import util.PermissionHelper;

public final class ImportClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means the name dialog, and every other value means the
     * picker.
     */
    public final int type;
    public final backupUI activity;

    public ImportClickListener(backupUI backUI, int buttonType) {
        this.type = buttonType;
        this.activity = backUI;
    }

    @Override
    public final void onClick(View view) {
        backupUI backUI = this.activity;
        switch (this.type) {
            case 0: {
                if (PermissionHelper.hasStoragePermission(backUI)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(backUI);
                    String title = backUI.getString(R.string.enter_backup_filename);
                    builder.setTitle(title);
                    EditText editText = new EditText(backUI);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(editText);
                    // Type 1 makes ClipDialogClickListener cast its owner to backupUI instead of
                    // backupLWUI.
                    ClipDialogClickListener backupListener = new ClipDialogClickListener(backUI, editText, 1);
                    builder.setPositiveButton(builder.getContext().getText(R.string.backup), backupListener);
                    builder.setNegativeButton(backUI.getString(R.string.cancel_backup), new CancelDialogClickListener(2));
                    builder.show();
                } else {
                    PermissionHelper.requestStoragePermission(backUI);
                }
                break;
            }
            default: {
                if (PermissionHelper.hasStoragePermission(backUI)) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Any MIME type is accepted, so the picker does not filter by the backup file
                    // extension.
                    intent.setType("*/*");
                    backUI.openDocumentLauncher.launch(intent);
                    Toast.makeText(backUI, "Select backup file from Downloads folder.", Toast.LENGTH_SHORT).show();
                } else {
                    PermissionHelper.requestStoragePermission(backUI);
                }
            }
        }
    }
}
