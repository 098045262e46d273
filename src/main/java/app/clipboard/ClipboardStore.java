package app.clipboard;

import sorting.SortComparator;

import J.t_2;

import M0.z_2;

import T0.B_2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.clips.model.ClipEntry;
import app.keyboard.settings.SettingsManager;
import app.storage.ThemeDatabaseHelper;

import menu.o_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class with several roles, picked by the constructor: owner may be dialog params, the
 * clipboard database helper, a bitmap format or an item array, and mode means something different
 * in each. Each method casts owner to the type it expects and throws ClassCastException on any
 * other instance.
 */
public class ClipboardStore implements t_2, Y0.a_2 {
    public final Object owner;
    public int mode;

    @Override
    public boolean d(View view) {
        ((BottomSheetBehavior)owner).B(mode);
        return true;
    }

    /**
     * Requires owner to be dialog params; copies every set field onto a new dialog's controller.
     */
    public d.h_2 buildDialog() {
        d.e params = (d.e)owner;
        int theme = mode;
        d.h_2 dialog = new d.h_2(params.a, theme);
        View view = params.e;
        d.g_2 controller = dialog.j;
        // A custom title view takes the place of both the title text and the icon, so those two
        // are ignored when it is set.
        if (view != null) {
            controller.w = view;
        } else {
            CharSequence charSequence = params.d;
            if (charSequence != null) {
                controller.d = charSequence;
                TextView textView = controller.u;
                if (textView != null)
                    textView.setText(charSequence);
            }
            Drawable drawable = params.c;
            if (drawable != null) {
                controller.s = drawable;
                ImageView imageView = controller.t;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    controller.t.setImageDrawable(drawable);
                }
            }
        }
        CharSequence charSequence = params.f;
        if (charSequence != null) {
            controller.e = charSequence;
            TextView textView = controller.v;
            if (textView != null)
                textView.setText(charSequence);
        }
        charSequence = params.g;
        if (charSequence != null) {
            // -1, -2 and -3 are DialogInterface BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL.
            controller.c(-1, charSequence, params.h);
        }
        charSequence = params.i;
        if (charSequence != null) {
            controller.c(-2, charSequence, params.j);
        }
        charSequence = params.k;
        if (charSequence != null) {
            controller.c(-3, charSequence, params.l);
        }
        if (params.o != null || params.p != null) {
            int layout = controller.A;
            AlertController$RecycleListView listView = (AlertController$RecycleListView)params.b.inflate(layout, null);
            boolean multiChoice = params.t;
            Object adapter;
            // Multi-choice always builds its own adapter, so a supplied adapter in params.p is
            // used only for single-choice or plain lists.
            if (multiChoice) {
                adapter = new d.b(params, params.a, controller.B, params.o, listView);
            } else {
                int itemLayout = params.u ? controller.C : controller.D;
                adapter = params.p;
                if (adapter == null)
                    adapter = new d.f(params.a, itemLayout, android.R.id.text1, params.o);
            }
            controller.x = (ListAdapter)adapter;
            controller.y = params.v;
            // Only one click listener is installed; params.q wins when both are set.
            if (params.q != null) {
                listView.setOnItemClickListener(new d.c_2(params, controller));
            } else if (params.w != null) {
                listView.setOnItemClickListener( new d.d_2(params, listView, controller));
            }
            if (params.u) {
                // 1 is ListView.CHOICE_MODE_SINGLE and 2 is CHOICE_MODE_MULTIPLE; single-choice is
                // checked first, so it wins if both flags are set.
                listView.setChoiceMode(1);
            } else if (params.t) {
                listView.setChoiceMode(2);
            }
            controller.f = listView;
        }
        View view2 = params.r;
        if (view2 != null) {
            controller.g = view2;
            controller.h = false;
        }
        // Always cancelable, whatever the params say, and any earlier dismiss listener is cleared
        // on each build.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(params.m);
        dialog.setOnDismissListener( null);
        o_2 keyListener = params.n;
        if (keyListener != null)
            dialog.setOnKeyListener(keyListener);
        return dialog;
    }

    public ClipboardStore(Context c,int theme,boolean settings)
    {
        // 5 opens the clipboard database, any other value prepares a dialog builder
        if(theme==5)
        {
            this.mode=0;
            // Database named "clipboard" at schema version 4.
            ThemeDatabaseHelper helper=new ThemeDatabaseHelper(c,"clipboard",null,4);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                B_2.b(helper);
            // Kept so restoreBackup can show toasts without a caller-supplied context.
            helper.context=c;
            this.owner=helper;
        }
        else {
            // The theme is resolved from 0 and then resolved again for the wrapper.
            int resolvedTheme = d.h_2.g(c, 0);
            this.owner= new d.e(new ContextThemeWrapper(c, d.h_2.g(c, resolvedTheme)));
            this.mode= resolvedTheme;
        }
    }

    public ClipboardStore(Context context, int theme) {
        this.owner = new d.e(new ContextThemeWrapper(context, d.h_2.g(context, theme)));
        this.mode = theme;
    }

    public void setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        d.e params = (d.e)owner;
        params.g = charSequence;
        params.h =  onClickListener;
    }

    public void show2() {
        d.h_2 h_2 = buildDialog();
        h_2.show();
    }

    public ClipboardStore()
    {
        // Defaults used by e: JPEG at quality 100.
        this.owner = Bitmap.CompressFormat.JPEG;
        this.mode = 100;
    }
    public ClipboardStore(int mode, Item[] items) {
        this.mode=mode;
        this.owner = items;
    }

    @Override
    public z_2 e(z_2 resource, K0.j_2 options) {
        Bitmap bitmap = (Bitmap) resource.get();
        ByteArrayOutputStream mByteArrayPool = new ByteArrayOutputStream();
        // mode is the compress quality, 0 to 100.
        bitmap.compress((Bitmap.CompressFormat) owner, mode, mByteArrayPool);
        // Called only after compress has written every byte to the buffer.
        resource.d();
        return new T0.z_2(mByteArrayPool.toByteArray());
    }

    @SuppressLint("Range")
    public synchronized void insertEntry(ClipEntry entry)
    {
        SQLiteDatabase database = ((ThemeDatabaseHelper) owner).getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("text", entry.text);
            values.put("is_pinned", entry.isPinned ? 1 : 0);
            values.put("time", entry.time);

            database.insert("clipboard" , null, values);
        }catch (Exception ignored) {}
        finally {
            database.close();
        }
    }
    @SuppressLint("Range")
    public ClipEntry getRecentEntry()
    {
        SQLiteDatabase db=((ThemeDatabaseHelper) owner).getReadableDatabase();
        // Only entries from the last 2 minutes count: 2*60*1000 = 120000 ms.
        long twoMinutesAgo = System.currentTimeMillis() - 2*60*1000;
        String query = "SELECT * " +
                " FROM clipboard " +
                " WHERE time >= " + twoMinutesAgo +
                " ORDER BY time DESC " +
                "LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        ClipEntry clipEntry=null;
        // Returns null when no entry falls inside that window.
        if(cursor.moveToFirst())
        {
            clipEntry = new ClipEntry(
                    cursor.getInt( cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("text")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("time")));
            clipEntry.isPinned=cursor.getInt(cursor.getColumnIndexOrThrow("is_pinned"))==1;
        }
        cursor.close();
        db.close();
        return clipEntry;
    }
    @SuppressLint("Range")
    public synchronized void deleteOldEntries() {
        // Nothing is deleted unless the setting is on, and pinned entries are always kept.
        if (!SettingsManager.INSTANCE.settings.clearOldClips)
            return;
        SQLiteDatabase db = ((ThemeDatabaseHelper) owner).getWritableDatabase();
        // Cutoff is one hour: 60*60*1000 = 3600000 ms.
        long cutoffTime = System.currentTimeMillis() - 60 * 60 * 1000;

        db.beginTransaction();
        try {
            // An exception skips setTransactionSuccessful, so endTransaction rolls the delete
            // back.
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

        SQLiteDatabase database = ((ThemeDatabaseHelper) owner).getReadableDatabase();
        // Newest first; an empty table gives an empty list, never null.
        String query = "SELECT * FROM clipboard WHERE is_pinned = " + (pinned ? 1 : 0) + " ORDER BY time DESC";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ClipEntry clipEntry =new ClipEntry(
                        cursor.getInt( cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                clipEntry.isPinned = cursor.getInt(cursor.getColumnIndexOrThrow("is_pinned")) == 1;

                entryList.add(clipEntry);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return entryList;
    }
    @SuppressLint("Range")
    public void updateEntry(ClipEntry entry) {
        SQLiteDatabase db = ((ThemeDatabaseHelper) owner).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("text", entry.text);
        values.put("is_pinned", entry.isPinned ? 1 : 0);

        // unpinned entries move to the top by getting the current time
        if(!entry.isPinned){
            values.put("time", System.currentTimeMillis());
        }else
            values.put("time", entry.time);

        // An id that matches no row changes nothing and raises no error.
        db.update("clipboard", values, "id = ?", new String[]{String.valueOf(entry.id)});
        db.close();
    }
    @SuppressLint("Range")
    public boolean exportBackup(Context c,Uri fileUri)
    {
        ThemeDatabaseHelper helper=(ThemeDatabaseHelper)owner;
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
                    rowJson.put("time", cursor.getString(cursor.getColumnIndex("time")));

                    json.put(rowJson);
                } while (cursor.moveToNext());
            }
            JSONObject dbContent=new JSONObject();
            dbContent.put("version",helper.getReadableDatabase().getVersion());
            dbContent.put("data",json);
            dbjson.put("db", dbContent);
            outputStream = c.getContentResolver().openOutputStream(fileUri);
            // Closing the writer also closes outputStream.
            try (OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
                writer.write(dbjson.toString());
                writer.flush();
            }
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

        ThemeDatabaseHelper helper=(ThemeDatabaseHelper)owner;
        Context c=helper.context;
        SQLiteDatabase db=null;
        try {
            // The JSON is parsed completely before the database is opened, so malformed input
            // leaves the table untouched.
            JSONObject jsonObject = new JSONObject(jsonContent);
            JSONObject dbjson=jsonObject.getJSONObject("db");
            JSONArray dataArray = dbjson.getJSONArray("data");
            ArrayList<JSONObject> objects=new ArrayList<>();
            for (int i=0;i<dataArray.length();i++) {
                objects.add(dataArray.getJSONObject(i));
            }
            // Rows are inserted in the comparator's order, not the file's order.
            Collections.sort(objects,new SortComparator(13));
            db=helper.getWritableDatabase();
            db.beginTransaction();
            // The delete and the inserts share one transaction, so a failed insert rolls back to
            // the old contents.
            db.execSQL("DELETE FROM clipboard");
            for (JSONObject obj : objects) {
                db.insert("clipboard",null,
                        ThemeDatabaseHelper.clipboardToValues(obj));
            }
            db.setTransactionSuccessful();
            // Toasts need a thread with a Looper; this success toast shows before endTransaction
            // commits.
            Toast.makeText(c, "Database Restored Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(c, "Database Couldn't be Restored", Toast.LENGTH_SHORT).show();
        }finally {
            if(db!=null) {
                db.endTransaction();
                db.close();
            }
        }
    }

}
