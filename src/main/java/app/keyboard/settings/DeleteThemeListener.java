/*
 * Handles the answer to a theme-delete dialog. On the positive button it removes from tableTheme
 * the theme row for the list item at the stored position, then starts a new AsyncLoadTask for the
 * same owner.
 */
package app.keyboard.settings;

import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;

import app.callback.ListCallbackAdapter;
import emoji.ui.AsyncLoadTask;

public final class DeleteThemeListener implements DialogInterface.OnClickListener {
    public final ListCallbackAdapter holder;
    public final int position;

    public DeleteThemeListener(ListCallbackAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button deletes, and any other button just dismisses.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Both casts must hold. holder.source has to be an AsyncLoadTask whose owner is the
            // themes fragment, or a ClassCastException is thrown.
            SQLiteOpenHelper themeStore = ((BornoThemesSettingsFragment) ((AsyncLoadTask) holder.source).owner).themeStore;
            int styleId = holder.items.get(this.position).styleId;
            try (SQLiteDatabase writableDatabase = themeStore.getWritableDatabase()) {
                // The id is read from the item at position when the click happens.
                // Try-with-resources closes the database, and a failed delete is swallowed, so the
                // follow-up task still starts.
                writableDatabase.execSQL("delete from tableTheme where _id = '" + styleId + "'");
            } catch (SQLException unused) {
            }
            // Type 2 and the old task's argument are passed unchanged.
            new AsyncLoadTask(((AsyncLoadTask) this.holder.source).owner, 2, ((AsyncLoadTask) this.holder.source).argument).execute(new Void[0]);
        }
    }
}
