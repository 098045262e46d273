/*
 * Performs the destructive step once a clear dialog is confirmed; the type code picks the target
 * and how the stored owner is cast. Type 0 expects a ClearDataOpener and empties borno_mapping.
 * Type 1 expects a ClearUiDataOpener and empties the clipboard table. Any other type expects a
 * ClipManagement screen and clears both its adapter list and the clipboard table.
 */
package backup;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.clips.ClipAdapter;
import app.storage.ThemeDatabaseHelper;

import com.dorranix.borno.core.ClipManagement;

import java.util.ArrayList;

public final class ClearDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Typed as Object because each branch casts it to a different class; a type code paired with
     * the wrong owner throws ClassCastException.
     */
    public final Object owner;

    public ClearDialogClickListener(int dialogType, Object source) {
        this.type = dialogType;
        this.owner = source;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object source = this.owner;
        switch (this.type) {
            case 0: {
                ClearDataOpener clearDataOpener = (ClearDataOpener) source;
                clearDataOpener.activity.databaseHelper.getWritableDatabase().execSQL("delete from borno_mapping");
                break;
            }
            case 1: {
                ClearUiDataOpener clearUiDataOpener = (ClearUiDataOpener) source;
                ((ThemeDatabaseHelper) clearUiDataOpener.activity.clipStore.dbHelper).getWritableDatabase().execSQL("delete from clipboard");
                break;
            }
            default: {
                ClipManagement manage = (ClipManagement) source;
                ClipAdapter clipAdapter = manage.clipAdapter;
                ArrayList clipList = clipAdapter.clips;
                // Size is read before clear(), since afterwards it would be 0 and the notice would
                // cover no rows; for example, 5 clips give notifyItemRangeRemoved(0, 5).
                int size = clipList.size();
                clipList.clear();
                clipAdapter.notifyItemRangeRemoved(0, size);
                SQLiteDatabase writableDatabase = ((ThemeDatabaseHelper) manage.clipStore.dbHelper).getWritableDatabase();
                writableDatabase.delete("clipboard", null, null);
                writableDatabase.close();
                Toast.makeText(manage, "All clips deleted!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
