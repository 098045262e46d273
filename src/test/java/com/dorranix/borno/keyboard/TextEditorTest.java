package com.dorranix.borno.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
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
  static void tap(KeyboardHost host, View button) {
    long t = SystemClock.uptimeMillis();
    button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    host.layout();
  }

  static String selection(KeyboardHost host) {
    return host.editor.getSelectionStart() + "-" + host.editor.getSelectionEnd();
  }

  /** -24 opens the editor panel: arrows, word moves (also over Bangla) and select mode move the editor's selection. */
  @Test
  public void arrowsWordMovesAndSelectMode() {
    KeyboardHost host = new KeyboardHost();
    host.editor.setText("hello brave world");
    host.editor.setSelection(17);
    host.ime.onCodeInput(-24, -1, -1, false);
    TextEditor panel = host.ime.mKeyboardSwitcher.textEditor;
    assertEquals(View.VISIBLE, panel.getVisibility());
    tap(host, panel.repeatLeftButton);
    assertEquals("16-16", selection(host));
    tap(host, panel.repeatLeftFastButton);
    assertEquals("12-12", selection(host));
    tap(host, panel.repeatRightButton);
    assertEquals("13-13", selection(host));
    tap(host, panel.selectToggleButton);
    for (int i = 0; i < 3; i++) tap(host, panel.repeatRightButton);
    assertEquals("13-16", selection(host));
    for (int i = 0; i < 4; i++) tap(host, panel.repeatLeftButton);
    assertEquals("12-13", selection(host));
    tap(host, panel.repeatRightFastButton);
    assertEquals("13-17", selection(host));
    tap(host, panel.selectToggleButton);
    tap(host, panel.cursorPrevButton);
    assertEquals("0-0", selection(host));
    tap(host, panel.cursorNextButton);
    assertEquals("17-17", selection(host));
    host.editor.setText("আমি তুমি ");
    host.editor.setSelection(0);
    host.layout();
    tap(host, panel.repeatRightFastButton);
    assertEquals("3-3", selection(host));
    tap(host, panel.repeatRightFastButton);
    tap(host, panel.repeatLeftFastButton);
    assertEquals("4-4", selection(host));
  }

  /** Select all, copy, cut, paste and undo act on the editor and the clipboard; back goes to letters. */
  @Test
  public void selectAllCopyCutPasteAndBack() {
    KeyboardHost host = new KeyboardHost();
    host.editor.setText("abc");
    host.ime.onCodeInput(-24, -1, -1, false);
    TextEditor panel = host.ime.mKeyboardSwitcher.textEditor;
    tap(host, panel.selectAllButton);
    assertEquals("0-3", selection(host));
    tap(host, panel.copyButton);
    ClipboardManager clipboard = (ClipboardManager) host.ime.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    tap(host, panel.selectAllButton);
    assertEquals("", host.editor.getText().toString());
    tap(host, panel.pasteButton);
    tap(host, panel.pasteButton);
    assertEquals("abcabc", host.editor.getText().toString());
    tap(host, panel.undoButton); // the editor's own undo: both pastes, then the cut
    assertEquals("", host.editor.getText().toString());
    tap(host, panel.undoButton);
    assertEquals("abc", host.editor.getText().toString());
    panel.settingsButton.performClick();
    assertEquals(View.GONE, panel.getVisibility());
    assertEquals(View.VISIBLE, host.ime.mKeyboardSwitcher.mainKeyboardView.getVisibility());
  }
}
