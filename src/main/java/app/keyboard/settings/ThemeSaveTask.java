/*
 * Saves the fragment's custom theme as a new row of tableTheme on a background thread and hands
 * the row id back to the fragment. doInBackground copies each theme property into a named column,
 * adds a fixed backgroundType of 4 and the current time, and inserts the row. Then onPostExecute,
 * on the main thread, puts the id in an Intent under newId and passes it to the fragment's
 * setResult. The result is the row id on success, -1 when insert reports failure, and 0 when an
 * SQLException stops the write.
 */
package app.keyboard.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.storage.ThemeDatabaseHelper;

import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;

import app.theme2.KeyboardTheme;

public final class ThemeSaveTask extends AsyncTask<Void, Void, Long> {
    public final BornoThemesSettingsFragment fragment;
    public final ThemeDatabaseHelper helper;
    /**
     * Set to true by the constructor and never changed, so the insert branch always runs.
     */
    public final boolean enabled;

    public ThemeSaveTask(BornoThemesSettingsFragment activity, ThemeDatabaseHelper helper) {
        super();
        this.fragment = activity;
        this.helper = helper;
        this.enabled = true;
    }

    public final Long doInBackground(final Void[] params) {
        long rowId = -1L;
        if (this.enabled) {
            // The theme is read from the fragment here, on the worker thread, at insert time
            // rather than when the task was created.
            final KeyboardTheme customTheme = this.fragment.customTheme;
            // Reset to 0 so that a caught exception yields 0, distinct from the -1 that insert
            // returns on failure.
            rowId = 0L;
            // try-with-resources closes the writable database after the insert, or after an
            // exception.
            try (SQLiteDatabase writableDatabase = this.helper.getWritableDatabase()) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("name", customTheme.title);
                contentValues.put("backgroundType", 4);
                contentValues.put("pathImage", customTheme.imagePath);
                contentValues.put("backgroundColor", customTheme.getKeyboardColor());
                contentValues.put("backgroundOpacity", customTheme.opacity);
                contentValues.put("gradStart", customTheme.gradientStartColor);
                contentValues.put("gradEnd", customTheme.gradientEndColor);
                contentValues.put("keyColor", customTheme.getKeyFillColor());
                contentValues.put("labelKeyColor", customTheme.textColor);
                contentValues.put("functionalKeyColor", customTheme.functionKeyColor);
                contentValues.put("labelFunctionalKeyColor", customTheme.functionLabelColor);
                contentValues.put("pressedColor", customTheme.keyPressedColor);
                contentValues.put("selectedColor", customTheme.iconColor);
                contentValues.put("stripColor", customTheme.getStripColor());
                contentValues.put("stripIcoColor", customTheme.stripIconColor);
                contentValues.put("keyStrokeColor", customTheme.keyBorderColor);
                contentValues.put("keyStrokeSize", customTheme.strokeWidth);
                contentValues.put("keyShadowColor", customTheme.keyShadowTint);
                contentValues.put("keyShadowSize", customTheme.keyShadowDepth);
                contentValues.put("corner", customTheme.cornerRadius);
                contentValues.put("enterColor", customTheme.fillColor);
                contentValues.put("enterIconColor", customTheme.accentColor);
                contentValues.put("spaceColor", customTheme.getPlainColor());
                contentValues.put("popupColor", customTheme.panelColor);
                contentValues.put("popupCorner", customTheme.popupCornerRadius);
                // The save time is stored in milliseconds since the epoch.
                contentValues.put("date", System.currentTimeMillis());
                // insert returns the new row id, or -1 if the row could not be inserted.
                rowId = writableDatabase.insert("tableTheme", null, contentValues);
            }
            catch (final SQLException ex) {
                // the result stays 0 when the database cannot be written
            }
        }
        return rowId;
    }

    public final void onPostExecute(final Long rowId) {
        super.onPostExecute(rowId);
        try {
            final Intent intent = new Intent();
            // The Long is unboxed and then narrowed to int for the extra, keeping its low 32 bits.
            intent.putExtra("newId", (int) (long) rowId);
            // The result is set only while the fragment has a theme context; a
            // NullPointerException in this step is caught and dropped, so no result is sent.
            if (this.fragment.themeContext != null) {
                this.fragment.setResult(Activity.RESULT_OK, intent);
            }
        } catch (final NullPointerException ignored) {
        }
    }

    public final void onProgressUpdate(final Void[] values) {
    }

    public final void onPreExecute() {
        super.onPreExecute();
    }
}
