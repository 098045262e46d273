/*
 * Runs the positive-button action of several dialogs, choosing it by type code and casting owner
 * and input to what that action needs. Types 0 and 1 turn an EditText name into a backup file
 * title for backupLWUI or backupUI and start a create-document request. Type 2 deletes a list of
 * selected adapter positions from the ClipManagement list and from the clipboard table. Any other
 * type adds a new clip typed into an EditText. Each caller must pair the type with the matching
 * owner and input, or the casts throw ClassCastException.
 */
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

public final class ClipDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final AppCompatActivity owner;
    /**
     * Holds an EditText for types 0, 1 and the default, or an ArrayList of Integer adapter
     * positions for type 2.
     */
    public final Object input;

    public ClipDialogClickListener(AppCompatActivity owner, Object dialogInput, int dialogType) {
        this.type = dialogType;
        this.owner = owner;
        this.input = dialogInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object dialogInput = this.input;
        AppCompatActivity owner = this.owner;
        switch (this.type) {
            case 0: {
                backupLWUI lwUI = (backupLWUI) owner;
                String name = ((EditText) dialogInput).getText().toString();
                // An empty name falls back to Backup_ plus the current milliseconds. The text is
                // not trimmed here, so a name of only spaces is kept as is.
                if (name.isEmpty()) {
                    name = "Backup_" + System.currentTimeMillis();
                }
                // The activity's fileExtension is appended after any fallback, so the suggested
                // title is always the name followed by that extension.
                name = name + lwUI.fileExtension;
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/octet-stream");
                // EXTRA_TITLE only proposes the name in the system save dialog, and the user may
                // still change it there.
                intent.putExtra(Intent.EXTRA_TITLE, name);
                lwUI.createDocumentLauncher.launch(intent);
                break;
            }
            case 1: {
                backupUI backUI = (backupUI) owner;
                String name = ((EditText) dialogInput).getText().toString();
                if (name.isEmpty()) {
                    name = "Backup_" + System.currentTimeMillis();
                }
                name = name + backUI.fileExtension;
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_TITLE, name);
                backUI.createDocumentLauncher.launch(intent);
                break;
            }
            case 2: {
                ClipManagement manage = (ClipManagement) owner;
                // Positions are sorted highest first so that removing one item does not shift the
                // indexes still to be removed; for example, [1, 3] becomes [3, 1], and removing 3
                // first leaves index 1 on the same clip.
                Comparator reverseOrder = Collections.reverseOrder();
                ArrayList selectedPositions = (ArrayList) dialogInput;
                Collections.sort(selectedPositions, reverseOrder);
                Iterator positionIterator = selectedPositions.iterator();
                while (positionIterator.hasNext()) {
                    int clipPosition = (Integer) positionIterator.next();
                    ClipEntry clipEntry = manage.clipAdapter.getClip(clipPosition);
                    // A position with no clip skips both the list removal and the database delete.
                    if (clipEntry != null) {
                        ClipAdapter clipAdapter = manage.clipAdapter;
                        // The bounds check guards only remove(); the row is still deleted from the
                        // database by the entry's id.
                        if (clipPosition >= 0) {
                            ArrayList clipList = clipAdapter.clips;
                            if (clipPosition < clipList.size()) {
                                clipList.remove(clipPosition);
                                clipAdapter.notifyItemRangeRemoved(clipPosition, 1);
                            }
                        }
                        SQLiteDatabase writableDatabase = ((ThemeDatabaseHelper) manage.clipStore.dbHelper).getWritableDatabase();
                        writableDatabase.delete("clipboard", "id = ?", new String[]{String.valueOf(clipEntry.id)});
                        // The database is opened and closed once for each selected clip.
                        writableDatabase.close();
                    }
                }
                // The selection is cleared after the loop, whether or not every position matched a
                // clip.
                manage.selectedIds.clear();
                Toast.makeText(manage, "Selected clips deleted!", Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                ClipManagement manage = (ClipManagement) owner;
                // The text is trimmed first, so input of only spaces counts as empty and shows a
                // toast instead of saving.
                String text = ((EditText) dialogInput).getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(manage, "Clip cannot be empty!", Toast.LENGTH_SHORT).show();
                } else {
                    ClipEntry clipEntry = new ClipEntry(0, text, System.currentTimeMillis());
                    // The row is stored through clipStore before the entry is appended at the end
                    // of the adapter list.
                    manage.clipStore.insertEntry(clipEntry);
                    ClipAdapter clipAdapter = manage.clipAdapter;
                    ArrayList clipList = clipAdapter.clips;
                    clipList.add(clipEntry);
                    // The new item's index is the last one after add; for example, a list grown to
                    // 4 notifies an insert at index 3.
                    clipAdapter.notifyItemRangeInserted(clipList.size() - 1, 1);
                }
            }
        }
    }
}
