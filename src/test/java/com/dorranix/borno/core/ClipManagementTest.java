/*
 * Tests the clip management screen against a clipboard store that it shares with the screen, so
 * store reads reflect the screen's edits. Before each test three clips are inserted with rising
 * times, making gamma the newest and the first row. Rows are selected by clicking them, then an
 * action button is clicked and, where it opens a dialog, confirm fills its clipInput field if
 * given and presses the positive button. row lays the RecyclerView out before every lookup so that
 * view holders exist.
 */
package com.dorranix.borno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.clipboard.ClipboardStore;
import app.keyboard.settings.SettingsManager;
import entries.ClipEntry;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClipManagementTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final ClipboardStore store = new ClipboardStore(app, 5, false);
  private ClipManagement screen;
  private RecyclerView list;

  @Before
  public void openWithThreeClips() {
    SettingsManager.INSTANCE.settings = null; // a process brought back straight into this screen
    // Starting 10 s in the past and adding 1000 per clip gives alpha now-9000, beta now-8000 and
    // gamma now-7000 ms: distinct, ordered and all before now.
    long time = System.currentTimeMillis() - 10000;
    for (String text : new String[] {"alpha", "beta", "gamma"}) {
      store.insertEntry(new ClipEntry(0, text, time += 1000));
    }
    screen = Robolectric.buildActivity(ClipManagement.class).setup().get();
    list = screen.findViewById(R.id.clip_entries);
  }

  @Test
  public void listsNewestFirstAndAddsAndEditsClips() {
    assertEquals(3, list.getAdapter().getItemCount());
    // Row 0 is the newest clip, gamma, so rows run newest first.
    assertEquals("gamma", rowText(0));
    row(1).performClick();
    screen.findViewById(R.id.unpin_selected).performClick();
    // The dialog is pre-filled for the selected clip; setText replaces its text, and row 1 then
    // shows the new text in place.
    confirm("beta edited");
    assertEquals("beta edited", rowText(1));

    screen.findViewById(R.id.back_button).performClick();
    // The back button's dialog adds a new clip from the typed text, growing the list from 3 to 4.
    confirm("delta");
    assertEquals(4, list.getAdapter().getItemCount());
    // Sorted because this assertion checks the set of texts, not the order the store returns them
    // in.
    assertEquals("[alpha, beta edited, delta, gamma]", texts(store.getEntries(false), true));
  }

  @Test
  public void togglesPinsDeletesSelectedAndClearsAll() {
    row(0).performClick();
    row(2).performClick();
    screen.findViewById(R.id.clear_button).performClick();
    // Clicking rows 0 and 2 selected gamma and alpha, and clear_button moved exactly those two
    // into the store's pinned list.
    assertEquals("[gamma, alpha]", texts(store.getEntries(true)));
    assertEquals("[beta]", texts(store.getEntries(false)));

    row(0).performClick();
    screen.findViewById(R.id.pin_selected).performClick();
    // A null text only presses the positive button, leaving the dialog's field as it is.
    confirm(null);
    assertEquals("[alpha]", texts(store.getEntries(true)));
    assertEquals(2, list.getAdapter().getItemCount());

    screen.findViewById(R.id.delete_selected).performClick();
    confirm(null);
    assertEquals(0, list.getAdapter().getItemCount());
    assertTrue(store.getEntries(true).isEmpty() && store.getEntries(false).isEmpty());
  }

  private android.view.View row(int position) {
    // Idling first lets posted adapter updates land before the list is measured.
    shadowOf(Looper.getMainLooper()).idle();
    list.measure(0, 0);
    // A 1000 by 2000 area gives room for every row, so findViewHolderForAdapterPosition does not
    // return null for a row that was never laid out.
    list.layout(0, 0, 1000, 2000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private String rowText(int position) {
    return ((TextView) row(position).findViewById(R.id.clipContent)).getText().toString();
  }

  private void confirm(String text) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    if (text != null) {
      ((EditText) dialog.findViewById(R.id.clipInput)).setText(text);
    }
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static String texts(ArrayList<ClipEntry> entries) {
    return texts(entries, false);
  }

  /**
   * Collects the clip texts into a list whose toString gives the "[a, b]" form the assertions
   * compare; sorting is optional so store order can be checked too.
   */
  private static String texts(ArrayList<ClipEntry> entries, boolean sorted) {
    ArrayList<String> texts = new ArrayList<>();
    for (ClipEntry entry : entries) texts.add(entry.text);
    if (sorted) java.util.Collections.sort(texts);
    return texts.toString();
  }
}
