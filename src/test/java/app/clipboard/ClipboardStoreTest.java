/*
 * Robolectric tests of ClipboardStore, one store per test, seeded through add, which back-dates
 * each clip by an age in milliseconds; they check the recent clip, the newest-first pinned and
 * unpinned lists, clearing of old clips, updates, and backup export and restore.
 */
package app.clipboard;

import static com.dorranix.borno.core.ClipManagementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import androidx.preference.PreferenceManager;
import app.keyboard.settings.SettingsManager;
import entries.ClipEntry;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClipboardStoreTest {
  private static final long MINUTE = 60_000;
  private final Context app = RuntimeEnvironment.getApplication();
  private final ClipboardStore store = new ClipboardStore(app, 5, false);

  @Test
  public void recentClipAndListsKeepPinnedApartNewestFirst() {
    ClipEntry old = add("old", 5 * MINUTE, false);
    add("pinned", 3 * MINUTE, true);
    // Neither the five-minute-old clip nor the three-minute-old pinned one counts as recent; a
    // clip one second old does.
    assertNull(store.getRecentEntry());
    ClipEntry fresh = add("fresh", 1000, false);
    // The same text added again makes no second row, as the unpinned list shows fresh only once.
    add("fresh", 0, false);
    // Insert writes the new id back into the entry, and ids grow with each insert.
    assertTrue(old.id > 0 && fresh.id > old.id);
    assertEquals("fresh", store.getRecentEntry().text);
    assertEquals("[fresh, old]", texts(store.getEntries(false)));
    assertEquals("[pinned]", texts(store.getEntries(true)));
  }

  @Test
  public void oldUnpinnedClipsGoOnlyWhenTheSettingIsOn() {
    add("old", 61 * MINUTE, false);
    add("old pinned", 61 * MINUTE, true);
    add("new", MINUTE, false);
    // With the setting off nothing is deleted although the clips are 61 minutes old; with it on
    // only the old unpinned clip goes.
    clearOldClips(false);
    store.deleteOldEntries();
    assertEquals("[new, old]", texts(store.getEntries(false)));
    clearOldClips(true);
    store.deleteOldEntries();
    assertEquals("[new]", texts(store.getEntries(false)));
    assertEquals("[old pinned]", texts(store.getEntries(true)));
  }

  @Test
  public void updateMovesOnlyUnpinnedClipsToNowAndKeepsTextsUnique() {
    ClipEntry loose = add("loose", 10 * MINUTE, false);
    ClipEntry pinned = add("pin", 20 * MINUTE, true);
    // Read before the updates, so an unpinned clip whose time moved to now is at or after it,
    // while the pinned clip keeps its time.
    long before = System.currentTimeMillis();
    loose.text = "loose 2";
    store.updateEntry(loose);
    pinned.text = "pin 2";
    store.updateEntry(pinned);
    assertTrue(store.getEntries(false).get(0).time >= before);
    assertEquals("pin 2", store.getEntries(true).get(0).text);
    assertEquals(pinned.time, store.getEntries(true).get(0).time);
    // Giving the unpinned clip a text that a pinned clip already has leaves it as loose 2.
    loose.text = "pin 2";
    store.updateEntry(loose);
    assertEquals("[loose 2]", texts(store.getEntries(false)));
  }

  @Test
  public void backupRestoresEveryRowAndABadFileChangesNothing() throws Exception {
    ClipEntry one = add("one", 2 * MINUTE, true);
    ClipEntry two = add("two", MINUTE, false);
    Uri uri = Uri.parse("content://documents/clips");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The shadow content resolver collects what is written to this uri in out, so the export can
    // be restored from its string.
    shadowOf(app.getContentResolver()).registerOutputStream(uri, out);
    assertTrue(store.exportBackup(app, uri));

    add("three", 0, false);
    // A row without an id fails the whole restore with a toast and leaves the rows, three
    // included, as they were.
    store.restoreBackup("{\"db\":{\"data\":[{\"text\":\"no id\"}]}}");
    assertEquals("Database Couldn't be Restored", ShadowToast.getTextOfLatestToast());
    assertEquals("[three, two]", texts(store.getEntries(false)));

    // A good backup replaces the table: three goes, two returns with its id and one returns pinned
    // with its time.
    store.restoreBackup(out.toString("UTF-8"));
    ArrayList<ClipEntry> pinned = store.getEntries(true);
    assertEquals("[two]", texts(store.getEntries(false)));
    assertEquals(two.id, store.getEntries(false).get(0).id);
    assertEquals("[one]", texts(pinned));
    assertEquals(one.time, pinned.get(0).time);
  }

  private ClipEntry add(String text, long age, boolean pinned) {
    ClipEntry entry = new ClipEntry(0, text, System.currentTimeMillis() - age);
    entry.pinned = pinned;
    store.insertEntry(entry);
    return entry;
  }

  private void clearOldClips(boolean on) {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_clear_old_clips", on).commit();
    // Settings are loaded again so the store sees the new preference.
    SettingsManager.INSTANCE.init(app);
    SettingsManager.INSTANCE.loadSettings(null, null, null);
  }
}
