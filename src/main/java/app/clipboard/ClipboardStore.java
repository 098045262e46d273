/*
 * Keeps copied clips in a SQLite table named clipboard, with text, pin flag and time columns, and
 * converts them between rows, ClipEntry objects and a JSON backup. Each method opens a database
 * from the shared helper and closes it before returning, so no connection is held between calls.
 * Unpinned clips are removed by age, while pinned ones stay until deleted. Updating an unpinned
 * clip refreshes its time so it sorts first. exportBackup writes the JSON that restoreBackup
 * reads, and restoreBackup replaces the whole table in one transaction.
 */
package app.clipboard;

import sorting.SortComparator;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import entries.ClipEntry;
import app.keyboard.settings.SettingsManager;
import app.storage.ThemeDatabaseHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The clipboard database: stores copied clips and reads, updates, backs up and restores them. dbHelper
 * is the database helper.
 */
public class ClipboardStore {
    /**
     * Held as Object and cast to ThemeDatabaseHelper at every use; it is the only database handle
     * that the methods share.
     */
    public final Object dbHelper;
    public int mode;

    public ClipboardStore(Context c,int kind,boolean settings)
    {
        // Callers pass 5, which opens the clipboard database
        this.mode=0;
        ThemeDatabaseHelper helper=new ThemeDatabaseHelper(c,"clipboard",null,4);
        // restoreBackup takes no Context argument, so it reads this context back to show its Toast
        // messages.
        helper.context=c;
        this.dbHelper=helper;
    }

    @SuppressLint("Range")
    public synchronized void insertEntry(ClipEntry entry)
    {
        SQLiteDatabase database = ((ThemeDatabaseHelper) dbHelper).getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("text", entry.text);
            values.put("is_pinned", entry.pinned ? 1 : 0);
            values.put("time", entry.time);

            // The new row id is kept, so later edits and deletes of this entry find its row.
            entry.id = (int) database.insert("clipboard" , null, values);
        }catch (Exception ignored) {}
        finally {
            // Runs even when the insert fails. SQLiteDatabase.insert returns -1 for a rejected
            // row, so entry.id then holds -1 instead of a real row id.
            database.close();
        }
    }
    @SuppressLint("Range")
    public ClipEntry getRecentEntry()
    {
        SQLiteDatabase db=((ThemeDatabaseHelper) dbHelper).getReadableDatabase();
        // Only a clip saved in the last two minutes counts: the cutoff is now minus 120000 ms, so
        // a newest clip stamped 150000 ms ago gives null.
        long twoMinutesAgo = System.currentTimeMillis() - 2*60*1000;
        String query = "SELECT * " +
                " FROM clipboard " +
                " WHERE time >= " + twoMinutesAgo +
                " ORDER BY time DESC " +
                "LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        ClipEntry clipEntry=null;
        // With no row inside the window the cursor is empty, clipEntry stays null and null is
        // returned.
        if(cursor.moveToFirst())
        {
            clipEntry = new ClipEntry(
                    cursor.getInt( cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("text")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("time")));
            clipEntry.pinned=cursor.getInt(cursor.getColumnIndexOrThrow("is_pinned"))==1;
        }
        cursor.close();
        db.close();
        return clipEntry;
    }
    @SuppressLint("Range")
    public synchronized void deleteOldEntries() {
        // With the clearOldClips setting off, nothing is deleted and no database is opened.
        if (!SettingsManager.INSTANCE.settings.clearOldClips)
            return;
        SQLiteDatabase db = ((ThemeDatabaseHelper) dbHelper).getWritableDatabase();
        // The cutoff is one hour (3600000 ms). Only unpinned rows older than this are deleted, so
        // pinned clips survive at any age.
        long cutoffTime = System.currentTimeMillis() - 60 * 60 * 1000;

        db.beginTransaction();
        try {
            db.delete("clipboard", "is_pinned = 0 AND time < ?", new String[]{String.valueOf(cutoffTime)});
            db.setTransactionSuccessful();
        } catch (Exception ignored) {}
        finally {
            db.endTransaction();
            db.close();
        }
    }

    @SuppressLint("Range")
    public synchronized ArrayList<ClipEntry> getEntries(boolean pinned) {
        ArrayList<ClipEntry> entryList = new ArrayList<>();

        SQLiteDatabase database = ((ThemeDatabaseHelper) dbHelper).getReadableDatabase();
        // Lists one group, either pinned or unpinned, newest first; a caller that wants both
        // groups calls this twice.
        String query = "SELECT * FROM clipboard WHERE is_pinned = " + (pinned ? 1 : 0) + " ORDER BY time DESC";
        Cursor cursor = database.rawQuery(query, null);
        // An empty table or group gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                ClipEntry clipEntry =new ClipEntry(
                        cursor.getInt( cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                clipEntry.pinned = cursor.getInt(cursor.getColumnIndexOrThrow("is_pinned")) == 1;

                entryList.add(clipEntry);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return entryList;
    }
    @SuppressLint("Range")
    public void updateEntry(ClipEntry entry) {
        SQLiteDatabase db = ((ThemeDatabaseHelper) dbHelper).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("text", entry.text);
        values.put("is_pinned", entry.pinned ? 1 : 0);

        // unpinned entries move to the top by getting the current time
        if(!entry.pinned){
            values.put("time", System.currentTimeMillis());
        }else
            values.put("time", entry.time);

        // An id that matches no row changes nothing and raises no error.
        // A text that another clip already has fails on UNIQUE and, as in insertEntry, is not stored.
        try {
        db.update("clipboard", values, "id = ?", new String[]{String.valueOf(entry.id)});
        } catch (Exception ignored) {}
        db.close();
    }
    public synchronized void deleteEntry(ClipEntry entry) {
        SQLiteDatabase db = ((ThemeDatabaseHelper) dbHelper).getWritableDatabase();
        // Deletes by row id only, so an entry whose id is -1 or no longer in the table matches
        // nothing.
        db.delete("clipboard", "id = ?", new String[]{String.valueOf(entry.id)});
        db.close();
    }
    @SuppressLint("Range")
    public boolean exportBackup(Context c,Uri fileUri)
    {
        ThemeDatabaseHelper helper=(ThemeDatabaseHelper)dbHelper;
        Cursor cursor=null;
        OutputStream outputStream=null;
        try {
            SQLiteDatabase db=helper.getReadableDatabase();
            cursor = db.rawQuery("SELECT id, is_pinned, text, time FROM clipboard",null);
            JSONObject dbjson = new JSONObject();

            JSONArray json = new JSONArray();
            if (cursor.moveToFirst()) {
                do {
                    JSONObject rowJson = new JSONObject();
                    rowJson.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    rowJson.put("text", cursor.getString(cursor.getColumnIndex("text")));
                    rowJson.put("isPinned", cursor.getInt(cursor.getColumnIndex("is_pinned")));
                    // time is read with getString, so the backup stores it as a JSON string, not a
                    // number.
                    rowJson.put("time", cursor.getString(cursor.getColumnIndex("time")));

                    json.put(rowJson);
                } while (cursor.moveToNext());
            }
            JSONObject dbContent=new JSONObject();
            // The schema version is saved with the rows, giving the shape
            // {"db":{"version":v,"data":[...]}}, which restoreBackup reads through its db and data
            // keys.
            dbContent.put("version",helper.getReadableDatabase().getVersion());
            dbContent.put("data",json);
            dbjson.put("db", dbContent);
            outputStream = c.getContentResolver().openOutputStream(fileUri);
            try (OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
                writer.write(dbjson.toString());
                writer.flush();
            }
            // true is returned only after the whole JSON has been written. Any exception,
            // including a SecurityException from the content resolver, skips this line and ends in
            // false.
            return true;
        } catch (SecurityException ignored) {} 
        catch (Exception ignored) {}
        finally
        {
            if (cursor != null) cursor.close();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void restoreBackup(@NonNull String jsonContent){

        ThemeDatabaseHelper helper=(ThemeDatabaseHelper)dbHelper;
        Context c=helper.context;
        SQLiteDatabase db=null;
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            JSONObject dbjson=jsonObject.getJSONObject("db");
            JSONArray dataArray = dbjson.getJSONArray("data");
            // Every row is parsed before the database opens, so malformed JSON fails without
            // touching the table.
            ArrayList<JSONObject> objects=new ArrayList<>();
            for (int i=0;i<dataArray.length();i++) {
                objects.add(dataArray.getJSONObject(i));
            }
            // Rows are ordered by SortComparator before insertion, which sets the order in which
            // they re-enter the table.
            Collections.sort(objects,new SortComparator(13));
            db=helper.getWritableDatabase();
            db.beginTransaction();
            // The delete and the inserts share one transaction. If any insertOrThrow fails,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so the old clips
            // stay in place.
            db.execSQL("DELETE FROM clipboard");
            for (JSONObject obj : objects) {
                db.insertOrThrow("clipboard",null,
                        ThemeDatabaseHelper.clipboardToValues(obj));
            }
            db.setTransactionSuccessful();
            Toast.makeText(c, "Database Restored Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(c, "Database Couldn't be Restored", Toast.LENGTH_SHORT).show();
        }finally {
            if(db!=null) {
                // Reached only when the database was opened; endTransaction commits only if
                // setTransactionSuccessful ran.
                db.endTransaction();
                db.close();
            }
        }
    }

}
