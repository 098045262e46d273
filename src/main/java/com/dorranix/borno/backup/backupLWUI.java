/*
 * Sets up the learned-words backup screen in onCreate: it makes a database helper, registers two
 * activity-result callbacks that export to or import from the document the user picked, and gives
 * the backup, restore and clear buttons their listeners, the first two being BackupClickListener
 * with this activity and modes 0 and 1.
 */
package com.dorranix.borno.backup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.dorranix.borno.R;

import app.storage.ThemeDatabaseHelper;
import backup.BackupClickListener;
import backup.ClearDataOpener;

/**
 * Screen that backs up the learned word mappings (bornoLM.db) to a file, restores them from one,
 * or clears them.
 */
public class backupLWUI extends AppCompatActivity {
    public final String fileExtension = ".bornolm";
    public ThemeDatabaseHelper databaseHelper;
    public ActivityResultLauncher<Intent> createDocumentLauncher;
    public ActivityResultLauncher<Intent> openDocumentLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setTitle(R.string.learned_words_backup_title);
        databaseHelper = new ThemeDatabaseHelper(this, 1);
        // Result launchers have to be registered while the activity is being created; registering
        // them once it is started throws IllegalStateException.
        createDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                // Export runs only on RESULT_OK with returned data, so a cancelled picker does
                // nothing; the toast reports the helper's boolean result.
                boolean saved = databaseHelper.exportMappings(this, result.getData().getData());
                Toast.makeText(this, saved ? "Backup saved" : "Backup failed", Toast.LENGTH_SHORT).show();
            }
        });
        openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                // Restore reads the whole chosen document as text through backupUI.readText and
                // hands that text to the helper.
                databaseHelper.importMappings(backupUI.readText(this, result.getData().getData()));
            }
        });
        findViewById(R.id.backup_button).setOnClickListener(new BackupClickListener(this, 0));
        findViewById(R.id.restore_button).setOnClickListener(new BackupClickListener(this, 1));
        findViewById(R.id.clear_data_button).setOnClickListener(new ClearDataOpener(this));
    }
}
