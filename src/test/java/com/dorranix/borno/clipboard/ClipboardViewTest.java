package com.dorranix.borno.clipboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import com.dorranix.borno.KeyboardHost;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ClipboardViewTest {
  /** Sends -23, as the panel's buttons do, and waits for the panel's lists to load. */
  public static ClipboardView open(KeyboardHost host) throws Exception {
    host.ime.onCodeInput(-23, -1, -1, false);
    ClipboardView panel = host.ime.mKeyboardSwitcher.clipboardView;
    panel.executor.shutdown();
    panel.executor.awaitTermination(5, TimeUnit.SECONDS);
    host.layout();
    return panel;
  }

  /** -23 opens the panel: a text copied anywhere is listed, and tapping it types it. */
  @Test
  public void copiedTextIsListedAndTypedOnTap() throws Exception {
    KeyboardHost host = new KeyboardHost();
    ((ClipboardManager) host.ime.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("x", "copied words"));
    ClipboardView panel = open(host);
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertEquals(1, panel.unpinnedAdapter.getItemCount());
    panel.unpinnedList.getChildAt(0).performClick();
    assertEquals("copied words", host.editor.getText().toString());
    panel.emojiButton.performClick();
    assertEquals(View.VISIBLE, host.ime.mKeyboardSwitcher.emojiPalettes.getVisibility());
    assertEquals(View.GONE, panel.getVisibility());
  }

  /**
   * A copy while the panel shows is listed at once; a long press pins a clip to its own list, then
   * deletes it; each list's empty note shows only while that list is empty; close goes to letters.
   */
  @Test
  public void copyListsLongPressPinsAndDeletesAndClose() throws Exception {
    KeyboardHost host = new KeyboardHost();
    ClipboardView panel = open(host);
    assertEquals(View.VISIBLE, panel.emptyText.getVisibility());
    assertEquals(View.VISIBLE, panel.pinnedText.getVisibility());
    ((ClipboardManager) host.ime.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("x", "keep me"));
    host.layout();
    assertEquals(1, panel.unpinnedAdapter.getItemCount());
    panel.unpinnedList.getChildAt(0).performLongClick();
    panel.pinButton.performClick();
    host.layout();
    assertEquals(1, host.ime.clipStore.getEntries(true).size());
    assertEquals(1, panel.pinnedAdapter.getItemCount());
    assertEquals(0, panel.unpinnedAdapter.getItemCount());
    assertEquals(View.GONE, panel.pinnedText.getVisibility());
    assertEquals(View.VISIBLE, panel.recentText.getVisibility());
    assertEquals(View.GONE, panel.emptyText.getVisibility());
    panel.pinnedList.getChildAt(0).performLongClick();
    panel.deleteButton.performClick();
    assertEquals(0, host.ime.clipStore.getEntries(true).size());
    assertEquals(0, panel.pinnedAdapter.getItemCount());
    assertEquals(null, panel.popupLayout);
    panel.closeButton.performClick();
    assertEquals(View.GONE, panel.getVisibility());
    assertEquals(View.VISIBLE, host.ime.mKeyboardSwitcher.mainKeyboardView.getVisibility());
  }
}
