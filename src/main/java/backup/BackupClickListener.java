/*
 * Handles a click on one of the backupLWUI screen's two backup buttons, and the type code picks
 * the branch. Type 0 asks for a file name in a dialog. Its confirm button hands the EditText to
 * ClipDialogClickListener with type 0, which starts a create-document request. Any other type
 * opens a document picker through the activity's openDocumentLauncher. Both branches first check
 * storage permission; without it they only request permission, so the user has to click again
 * after granting it.
 */
package backup;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorranix.borno.R;
import com.dorranix.borno.backup.backupLWUI;

import util.PermissionHelper;

public final class BackupClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means the backup-name dialog, and every other value means
     * the file picker.
     */
    public final int type;
    public final backupLWUI activity;

    public BackupClickListener(backupLWUI lWUI, int buttonType) {
        this.type = buttonType;
        this.activity = lWUI;
    }

    @Override
    public final void onClick(View view) {
        backupLWUI lWUI = this.activity;
        switch (this.type) {
            case 0: {
                if (PermissionHelper.hasStoragePermission(lWUI)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(lWUI);
                    String title = lWUI.getString(R.string.enter_backup_filename);
                    builder.setTitle(title);
                    EditText editText = new EditText(lWUI);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(editText);
                    // Type 0 makes ClipDialogClickListener cast its owner to backupLWUI and read
                    // this EditText when the positive button is pressed.
                    ClipDialogClickListener backupListener = new ClipDialogClickListener(lWUI, editText, 0);
                    builder.setPositiveButton(builder.getContext().getText(R.string.backup), backupListener);
                    // Cancel type 0 only closes the dialog, like every CancelDialogClickListener
                    // type.
                    builder.setNegativeButton(lWUI.getString(R.string.cancel_backup), new CancelDialogClickListener(0));
                    builder.show();
                } else {
                    PermissionHelper.requestStoragePermission(lWUI);
                }
                break;
            }
            default: {
                if (PermissionHelper.hasStoragePermission(lWUI)) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Any MIME type is accepted, so the picker does not filter by the backup file
                    // extension.
                    intent.setType("*/*");
                    lWUI.openDocumentLauncher.launch(intent);
                    Toast.makeText(lWUI, "Select backup file from Downloads folder.", Toast.LENGTH_SHORT).show();
                } else {
                    PermissionHelper.requestStoragePermission(lWUI);
                }
            }
        }
    }
}
