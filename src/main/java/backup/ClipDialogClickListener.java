package backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.clips.ClipAdapter;
import entries.ClipEntry;
import app.storage.ThemeDatabaseHelper;

import com.dorranix.borno.backup.backupLWUI;
import com.dorranix.borno.backup.backupUI;
import com.dorranix.borno.core.ClipManagement;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Confirm handler shared by several dialogs; type picks the action. 0 and 1 start a backup file
 * for backupLWUI or backupUI, 2 deletes the selected clips, and any other type adds a clip. input
 * is the dialog's EditText, or the list of selected positions for type 2.
 */
public final class ClipDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final AppCompatActivity owner;
    public final Object input;

    public ClipDialogClickListener(AppCompatActivity owner, Object obj, int i) {
        this.type = i;
        this.owner = owner;
        this.input = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        Object obj = this.input;
        AppCompatActivity owner = this.owner;
        switch (this.type) {
            case 0: {
                int e = backupLWUI.defaultMode;
                backupLWUI lw_UI = (backupLWUI) owner;
                lw_UI.getClass();
                String name = ((EditText) obj).getText().toString();
                // A blank name falls back to a timestamp. The activity's extension is always
                // appended, to a typed name as well.
                if (name.isEmpty()) {
                    name = "Backup_" + System.currentTimeMillis();
                }
                name = name + lw_UI.fileExtension;
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/octet-stream");
                intent.putExtra("android.intent.extra.TITLE", name);
                lw_UI.createDocumentLauncher.launch(intent);
                break;
            }
            case 1: {
                int E = backupUI.defaultMode;
                backupUI backUI = (backupUI) owner;
                backUI.getClass();
                String name = ((EditText) obj).getText().toString();
                if (name.isEmpty()) {
                    name = "Backup_" + System.currentTimeMillis();
                }
                name = name + backUI.fileExtension;
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/octet-stream");
                intent.putExtra("android.intent.extra.TITLE", name);
                backUI.createDocumentLauncher.launch(intent);
                break;
            }
            case 2: {
                int C = ClipManagement.defaultMode;
                ClipManagement manage = (ClipManagement) owner;
                manage.getClass();
                // Positions are removed highest first so a removal doesn't shift the ones still
                // pending. For [1, 3], removing 1 first would make 3 point at the former item 4.
                Comparator reverseOrder = Collections.reverseOrder();
                ArrayList arrayList = (ArrayList) obj;
                Collections.sort(arrayList, reverseOrder);
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    int intValue = ((Integer) it.next()).intValue();
                    ClipEntry clipEntry = manage.clipAdapter.getClip(intValue);
                    if (clipEntry != null) {
                        ClipAdapter clipAdapter = manage.clipAdapter;
                        if (intValue >= 0) {
                            ArrayList arrayList2 = clipAdapter.clips;
                            if (intValue < arrayList2.size()) {
                                arrayList2.remove(intValue);
                                clipAdapter.notifyItemRangeRemoved(intValue, 1);
                            }
                        } else {
                            clipAdapter.getClass();
                        }
                        // The row is deleted by the clip's id, not its list position. A connection
                        // is opened and closed for each clip.
                        SQLiteDatabase writableDatabase = ((ThemeDatabaseHelper) manage.clipStore.dbHelper).getWritableDatabase();
                        writableDatabase.delete("clipboard", "id = ?", new String[]{String.valueOf(clipEntry.id)});
                        writableDatabase.close();
                    }
                }
                manage.selectedIds.clear();
                Toast.makeText(manage, "Selected clips deleted!", 0).show();
                break;
            }
            default: {
                int C2 = ClipManagement.defaultMode;
                ClipManagement manage = (ClipManagement) owner;
                manage.getClass();
                String text = ((EditText) obj).getText().toString().trim();
                // The text is trimmed first, so input that is only whitespace is rejected.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(manage, "Clip cannot be empty!", 0).show();
                } else {
                    ClipEntry clipEntry = new ClipEntry(0, text, System.currentTimeMillis());
                    manage.clipStore.insertEntry(clipEntry);
                    ClipAdapter clipAdapter = manage.clipAdapter;
                    ArrayList arrayList = clipAdapter.clips;
                    arrayList.add(clipEntry);
                    // The clip is appended, so the inserted position is the last index.
                    clipAdapter.notifyItemRangeInserted(arrayList.size() - 1, 1);
                }
            }
        }
    }
}
