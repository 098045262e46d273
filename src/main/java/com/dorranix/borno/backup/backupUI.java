/*
 * Backs up, restores and clears the saved clipboard clips from one screen. onCreate opens a
 * ClipboardStore, registers one launcher for the create-document result and one for the
 * open-document result, and wires the three buttons: ImportClickListener with 0 or 1 for backup
 * and restore, and ClearUiDataOpener for clearing. A created document's Uri goes to exportBackup
 * and a toast reports the outcome. A picked file is read as text by readText and passed to
 * restoreBackup.
 */
package com.dorranix.borno.backup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.dorranix.borno.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.clipboard.ClipboardStore;
import backup.ClearUiDataOpener;
import backup.ImportClickListener;

/**
 * Screen that backs up the saved clipboard clips to a file, restores them from one, or clears them.
 */
public class backupUI extends AppCompatActivity {
    public final String fileExtension = ".bornoclip";
    public ClipboardStore clipStore;
    public ActivityResultLauncher<Intent> createDocumentLauncher;
    public ActivityResultLauncher<Intent> openDocumentLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setTitle(R.string.clipboard_backup_title);
        clipStore = new ClipboardStore(this, 5, false);
        // registerForActivityResult must run here, before the activity reaches STARTED, or
        // AndroidX throws IllegalStateException; both launchers share the same
        // StartActivityForResult contract.
        createDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled picker gives RESULT_CANCELED or no data intent, and then nothing happens
            // and no toast appears.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                boolean saved = clipStore.exportBackup(this, result.getData().getData());
                Toast.makeText(this, saved ? "Backup saved" : "Backup failed", Toast.LENGTH_SHORT).show();
            }
        });
        openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                // No toast is shown here, unlike export; any outcome message is left to
                // restoreBackup.
                clipStore.restoreBackup(readText(this, result.getData().getData()));
            }
        });
        findViewById(R.id.backup_button).setOnClickListener(new ImportClickListener(this, 0));
        findViewById(R.id.restore_button).setOnClickListener(new ImportClickListener(this, 1));
        findViewById(R.id.clear_data_button).setOnClickListener(new ClearUiDataOpener(this));
    }

    /**
     * Reads a picked file as UTF-8 text. An unreadable file gives "", which the restore rejects
     * with its failure message.
     */
    public static String readText(Context context, Uri uri) {
        // If the resolver gives a null stream, in.read throws NullPointerException, which the
        // RuntimeException branch turns into "".
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; the buffer is never
            // zero-length, so a 0 result cannot occur.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character that
            // straddles two 8192-byte reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
