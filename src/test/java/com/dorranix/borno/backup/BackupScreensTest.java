/*
 * Drives the clipboard and learned-words backup screens through backup, clear and restore under
 * Robolectric. The document picker is played by taking the screen's next activity-for-result
 * request, checking its action and answering RESULT_OK with one fixed content URI. The shadow
 * content resolver maps that URI to the in-memory `saved` stream: a backup writes into it and a
 * restore reads a fresh copy of it. So backUp, or file, must run before restore in each test, and
 * each restore returns the latest toast text.
 */
package com.dorranix.borno.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.clipboard.ClipboardStore;
import app.storage.ThemeDatabaseHelper;
import com.dorranix.borno.R;
import entries.ClipEntry;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * The same URI is registered for output by backUp and for input by restore, so the restore reads
   * exactly what the backup wrote.
   */
  private final Uri file = Uri.parse("content://documents/backup");
  /**
   * Shared by backUp, file and restore within one test; it holds the bytes of the last backup or
   * of the last hand-written file.
   */
  private final ByteArrayOutputStream saved = new ByteArrayOutputStream();

  @Test
  public void clipBackupSavesClearsAndRestoresTheClipboard() {
    // A separate store instance; the assertions below only hold because it reads the same stored
    // clips that the screen clears and restores.
    ClipboardStore store = new ClipboardStore(app, 5, false);
    ClipEntry clip = new ClipEntry(0, "kept", 1000);
    clip.pinned = true;
    store.insertEntry(clip);
    backupUI screen = Robolectric.buildActivity(backupUI.class).setup().get();

    // The typed name "mine" comes back as the picker's title with the screen's extension appended.
    assertEquals("mine.bornoclip", backUp(screen, "mine"));
    clear(screen);
    assertTrue(store.getEntries(true).isEmpty());
    assertEquals("Database Restored Successfully", restore(screen));
    assertEquals("kept", store.getEntries(true).get(0).text);
  }

  @Test
  public void learnedWordsBackupSavesClearsAndRestoresTheMappings() {
    ThemeDatabaseHelper words = new ThemeDatabaseHelper(app, 1);
    words.addMapping("ami", "\u0986\u09ae\u09bf");
    backupLWUI screen = Robolectric.buildActivity(backupLWUI.class).setup().get();

    // An empty name makes the screen pick a generated one: "Backup_", digits, then the ".bornolm"
    // extension.
    assertTrue(backUp(screen, "").matches("Backup_\\d+\\.bornolm"));
    clear(screen);
    assertEquals(0, DatabaseUtils.queryNumEntries(words.getReadableDatabase(), "borno_mapping"));
    assertEquals("Database Restored Successfully", restore(screen));
    assertEquals("\u0986\u09ae\u09bf", mapping(words, "ami"));
    // a file whose second entry has no mapping restores nothing and keeps the learned words
    file("{\"db\":{\"version\":2,\"data\":[{\"word\":\"tumi\",\"mapping\":\"x\"},{\"word\":\"se\"}]}}");
    // The failed restore's toast has extra text after this prefix, hence startsWith rather than
    // equality.
    assertTrue(restore(screen).startsWith("Database Couldn't be Restored"));
    assertEquals("\u0986\u09ae\u09bf", mapping(words, "ami"));
    // the words of a file from a newer version are still there when the database opens again
    file("{\"db\":{\"version\":3,\"data\":[{\"word\":\"tumi\",\"mapping\":\"x\"}]}}");
    assertEquals("Database Restored Successfully", restore(screen));
    // A new helper instance reads the database afresh, so the mapping must have been stored, not
    // just held by the screen's instance.
    assertEquals("x", mapping(new ThemeDatabaseHelper(app, 1), "tumi"));
  }

  private static String mapping(ThemeDatabaseHelper words, String word) {
    return DatabaseUtils.stringForQuery(words.getReadableDatabase(),
        "SELECT mapping FROM borno_mapping WHERE word = ?", new String[] {word});
  }

  /** The file that the document picker hands back next. */
  private void file(String content) {
    // Without the reset, the new content would be appended to the earlier backup's bytes and the
    // restore would read both.
    saved.reset();
    saved.writeBytes(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  /** Taps Backup, names the file, and has the document picker hand back a file; returns the name. */
  private String backUp(Activity screen, String name) {
    screen.findViewById(R.id.backup_button).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(name);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs the work the click posted, so the create-document request has been started
    // before pick looks for it.
    shadowOf(Looper.getMainLooper()).idle();
    // Registered before pick delivers the result, because the screen opens the output stream when
    // the result arrives.
    shadowOf(app.getContentResolver()).registerOutputStream(file, saved);
    Intent create = pick(screen, Intent.ACTION_CREATE_DOCUMENT);
    assertEquals("Backup saved", ShadowToast.getTextOfLatestToast());
    return create.getStringExtra(Intent.EXTRA_TITLE);
  }

  private void clear(Activity screen) {
    screen.findViewById(R.id.clear_data_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps Restore and has the document picker hand back the saved file; returns the toast. */
  private String restore(Activity screen) {
    screen.findViewById(R.id.restore_button).performClick();
    // A new input stream each call, so repeated restores each read the file from its start.
    shadowOf(app.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(saved.toByteArray()));
    pick(screen, Intent.ACTION_OPEN_DOCUMENT);
    return ShadowToast.getTextOfLatestToast().toString();
  }

  private Intent pick(Activity screen, String action) {
    // The request must be the next one started for result; receiveResult then returns the fixed
    // URI as the picked document.
    Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(action, request.getAction());
    shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(file));
    // Idling lets the screen finish the write or read and show its toast before the caller reads
    // it.
    shadowOf(Looper.getMainLooper()).idle();
    return request;
  }
}
