/*
 * Robolectric tests of the text editor panel, opened with code -24. Taps on the panel's buttons go
 * through host.tap, and each result is read back from the host editor's selection, which
 * selection() formats as "start-end". The first test covers arrows, word moves and select mode
 * over an English line and a Bangla line. The second covers select all, copy, cut, paste, undo and
 * the return to letters.
 */
package com.dorranix.borno.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import com.dorranix.borno.KeyboardHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TextEditorTest {
  /**
   * Formats the selection as start-end, for example "13-16", so one assertion checks both ends.
   */
  static String selection(KeyboardHost host) {
    return host.editor.getSelectionStart() + "-" + host.editor.getSelectionEnd();
  }

  /** -24 opens the editor panel: arrows, word moves (also over Bangla) and select mode move the editor's selection. */
  @Test
  public void arrowsWordMovesAndSelectMode() {
    KeyboardHost host = new KeyboardHost();
    host.editor.setText("hello brave world");
    // The cursor starts at 17, the end of "hello brave world".
    host.editor.setSelection(17);
    host.ime.onCodeInput(-24, -1, -1, false);
    TextEditor panel = host.ime.mKeyboardSwitcher.textEditor;
    assertEquals(View.VISIBLE, panel.getVisibility());
    host.tap(panel.repeatLeftButton);
    assertEquals("16-16", selection(host));
    // A fast left from 16 lands at 12, the start of "world".
    host.tap(panel.repeatLeftFastButton);
    assertEquals("12-12", selection(host));
    host.tap(panel.repeatRightButton);
    assertEquals("13-13", selection(host));
    // In select mode the anchor stays at 13 while the other end moves: three rights give 13-16,
    // then four lefts cross the anchor to 12-13.
    host.tap(panel.selectToggleButton);
    for (int i = 0; i < 3; i++) host.tap(panel.repeatRightButton);
    assertEquals("13-16", selection(host));
    for (int i = 0; i < 4; i++) host.tap(panel.repeatLeftButton);
    assertEquals("12-13", selection(host));
    // A fast right from 12 jumps to 17, the end of "world", so the selection becomes 13-17.
    host.tap(panel.repeatRightFastButton);
    assertEquals("13-17", selection(host));
    host.tap(panel.selectToggleButton);
    // With select mode off again, cursorPrev and cursorNext jump to the start and the end of the
    // text.
    host.tap(panel.cursorPrevButton);
    assertEquals("0-0", selection(host));
    host.tap(panel.cursorNextButton);
    assertEquals("17-17", selection(host));
    // আমি is three chars long, so a fast right from 0 stops at 3, before the space. A further fast
    // right and then a fast left leave the cursor at 4, the start of তুমি.
    host.editor.setText("আমি তুমি ");
    host.editor.setSelection(0);
    host.layout();
    host.tap(panel.repeatRightFastButton);
    assertEquals("3-3", selection(host));
    host.tap(panel.repeatRightFastButton);
    host.tap(panel.repeatLeftFastButton);
    assertEquals("4-4", selection(host));
  }

  /** Select all, copy, cut, paste and undo act on the editor and the clipboard; back goes to letters. */
  @Test
  public void selectAllCopyCutPasteAndBack() {
    KeyboardHost host = new KeyboardHost();
    host.editor.setText("abc");
    host.ime.onCodeInput(-24, -1, -1, false);
    TextEditor panel = host.ime.mKeyboardSwitcher.textEditor;
    // Select all marks 0-3, and copy puts "abc" on the system clipboard.
    host.tap(panel.selectAllButton);
    assertEquals("0-3", selection(host));
    host.tap(panel.copyButton);
    ClipboardManager clipboard = (ClipboardManager) host.ime.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // Select all on an already whole selection empties the text like a cut, and the clipboard
    // still holds "abc" for the two pastes.
    host.tap(panel.selectAllButton);
    assertEquals("", host.editor.getText().toString());
    host.tap(panel.pasteButton);
    host.tap(panel.pasteButton);
    assertEquals("abcabc", host.editor.getText().toString());
    host.tap(panel.undoButton); // the editor's own undo: both pastes, then the cut
    assertEquals("", host.editor.getText().toString());
    // A second undo brings back the text that the cut removed.
    host.tap(panel.undoButton);
    assertEquals("abc", host.editor.getText().toString());
    // Here the settings button hides the panel and shows the letters again.
    panel.settingsButton.performClick();
    assertEquals(View.GONE, panel.getVisibility());
    assertEquals(View.VISIBLE, host.ime.mKeyboardSwitcher.mainKeyboardView.getVisibility());
  }
}
