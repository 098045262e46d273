/*
 * An activity that lists every stored clip, newest first, and lets the user select clips and act
 * on them. onCreate loads the settings record and opens a ClipboardStore. Under the store's lock
 * it prunes old entries and reads all rows straight from the clipboard table. It then hands the
 * list and the shared selectedIds set to a ClipAdapter. Six click listeners are ClipActionListener
 * instances that hold this activity and differ by an integer code. applyStatusBarStyle picks the
 * status bar icon colour from the night-mode flag, and it runs on create and on each handled
 * configuration change.
 */
package com.dorranix.borno.core;

import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashSet;

import callbacks.SelectionCallback;

import app.clipboard.ClipboardStore;
import app.keyboard.settings.SettingsManager;

import entries.ClipEntry;

import app.clips.ClipActionListener;
import app.clips.ClipAdapter;

import app.storage.ThemeDatabaseHelper;

/** Allows you to manage your clips */
public class ClipManagement extends AppCompatActivity {
  public MaterialButton clearButton, pinButton, unpinButton;
  public ClipboardStore clipStore;
  public ClipAdapter clipAdapter;
  /**
   * The adapter receives this same set object as its selection set, so the adapter and the
   * activity see the same contents.
   */
  public final HashSet selectedIds = new HashSet<>();
  public RecyclerView clipList;
  public LinearLayout emptyLayout;
  
  
  /**
   * The system calls this only for configuration changes the activity handles itself; night mode
   * may have flipped, so the icon style is reapplied.
   */
  @Override
  public final void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
     applyStatusBarStyle();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_clip_management);
	  TextView textView = (TextView) findViewById(R.id.title);
	  if (textView != null) {
      textView.setText("Manage Borno Clips");
		  }
	
	   applyStatusBarStyle();
	  
	  // The cleanup below reads the settings record, which a process brought back straight into
	  // this screen has not loaded yet.
	  SettingsManager.INSTANCE.init(getApplicationContext());
	  clipStore = new ClipboardStore(this, 5, false);
      ArrayList<ClipEntry> entries;
      // The prune and the full read both happen under the store's monitor, so no other holder of
      // that monitor changes rows between them.
      synchronized (clipStore) {
        clipStore.deleteOldEntries();
        entries = new ArrayList<>();

        // The cast requires the store's dbHelper to be a ThemeDatabaseHelper; any other type
        // throws ClassCastException.
        SQLiteDatabase db = ((ThemeDatabaseHelper) clipStore.dbHelper).getReadableDatabase();
        // Reads every remaining row, pinned and unpinned together, in descending time order.
        Cursor cursor = db.rawQuery("SELECT * FROM clipboard ORDER BY time DESC", null);
        // moveToFirst returns false on an empty table, which leaves entries empty.
        if (cursor.moveToFirst()) {
          do {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            long time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            ClipEntry entry = new ClipEntry(id, text, time);
            // is_pinned is stored as an integer, and only the value 1 counts as pinned.
            entry.pinned = cursor.getInt(cursor.getColumnIndexOrThrow("is_pinned")) == 1;
            entries.add(entry);
          } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
      }
	  clipList = (RecyclerView) findViewById(R.id.clip_entries);
	  clipList.setLayoutManager(new LinearLayoutManager(this));
	  SelectionCallback selectionCallback = new SelectionCallback(3, this);
	  clipAdapter = new ClipAdapter();
	  clipAdapter.management = this;
	  clipAdapter.clips = entries;
	  clipAdapter.selected = selectedIds;
	  clipAdapter.selectionListener = selectionCallback;
	  // With stable ids, RecyclerView expects the adapter's getItemId to return the same id for
	  // the same clip across updates.
	  clipAdapter.setHasStableIds(true);
	  clipList.setAdapter(clipAdapter);
	  
	  emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
      
	  clearButton = (MaterialButton) findViewById(R.id.clear_button);
      pinButton = (MaterialButton) findViewById(R.id.pin_selected);
      unpinButton = (MaterialButton) findViewById(R.id.unpin_selected);
	  
	  // The integer passed to each ClipActionListener selects its action, running from 0 to 5
	  // across the six listeners.
	  findViewById(R.id.back_button).setOnClickListener(new ClipActionListener(ClipManagement.this, 0));
      pinButton.setOnClickListener(new ClipActionListener(ClipManagement.this, 1));
      clearButton.setOnClickListener(new ClipActionListener(ClipManagement.this, 2));
      findViewById(R.id.delete_selected).setOnClickListener(new ClipActionListener(ClipManagement.this, 3));
      unpinButton.setOnClickListener(new ClipActionListener(ClipManagement.this, 4));
      // R.id.clear_button is the same view found as clearButton, so this listener with code 5
      // replaces the one with code 2 set above.
      findViewById(R.id.clear_button).setOnClickListener(new ClipActionListener(ClipManagement.this, 5));
  }

  public final void applyStatusBarStyle() {
	  // WindowInsetsController exists only from API level R; on older versions this method changes
	  // nothing.
	  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
		  android.view.WindowInsetsController controller = getWindow().getInsetsController();
		  if (controller != null) {
			  // Masking uiMode isolates the night bits, so other mode flags do not affect the
			  // comparison.
			  if ((getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
				  // Night mode: light status bar icons
				  controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
			  } else {
				  // Light mode: dark status bar icons
				  controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
			  }
		  }
	  } 
  }
}
