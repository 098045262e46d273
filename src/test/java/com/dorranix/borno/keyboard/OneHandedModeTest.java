/*
 * Robolectric tests of one-handed mode on a 360 dp wide mdpi screen, where one dp is one pixel.
 * The test turns the mode on with code -20, then uses the handle's toggle and reset buttons and
 * checks the stored "padding" side, the holder's padding, the handle's gravity and icon, and the
 * keyboard width. assertKeysBesideHandle goes through the letters, symbols and numpad layouts and
 * checks that no key overlaps the handle. touch sends a down/up pair through the root view at a
 * key's centre, so the IME's own hit testing decides which key fires.
 */
package com.dorranix.borno.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.dorranix.borno.KeyboardHost;
import com.dorranix.inputmethod.keyboard.Key;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import com.dorranix.inputmethod.keyboard.MainKeyboardView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class OneHandedModeTest {
  /**
   * -20 turns one-handed mode on (right); the handle swaps sides and resets; padding_value sets the
   * width, also while shown; the keys are laid out beside the handle.
   */
  @Test
  public void switchSidesAndReset() {
    KeyboardHost host = new KeyboardHost();
    KeyboardViewManager kvm = host.ime.mKeyboardSwitcher;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.ime);
    // padding_value is set before the mode is turned on and acts as a percentage of the 360 px
    // width: 25 gives a 90 px strip, and 30 later gives 108.
    prefs.edit().putInt("padding_value", 25).apply();
    host.ime.onCodeInput(-20, -1, -1, false);
    host.layout();
    OneHandedMode handle = kvm.oneHandedMode;
    assertEquals(View.VISIBLE, handle.getVisibility());
    // Turned on, the handle sits at the right: the holder is padded 90 px on that side, and the
    // handle, with bottom-right gravity, is as wide as that padding.
    assertEquals(90, kvm.keyboardHolder.getPaddingRight());
    assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) handle.getLayoutParams()).gravity);
    assertEquals(90, handle.getWidth());
    assertKeysBesideHandle(host);
    // The toggle moves the handle to the left and stores 1 in "padding".
    handle.toggleButton.performClick();
    host.layout();
    assertEquals(1, prefs.getInt("padding", 0));
    assertEquals(90, kvm.keyboardHolder.getPaddingLeft());
    assertEquals(0, kvm.keyboardHolder.getPaddingRight());
    assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) handle.getLayoutParams()).gravity);
    assertEquals("\ue00a", handle.modeIcon.getText().toString());
    assertKeysBesideHandle(host);
    prefs.edit().putInt("padding_value", 30).apply();
    // No click or layout pass comes between the preference change and this read, so the padding
    // follows padding_value while the mode is shown.
    assertEquals(108, kvm.keyboardHolder.getPaddingLeft());
    // A second toggle stores 2, the right side, and shows the other icon.
    handle.toggleButton.performClick();
    assertEquals(2, prefs.getInt("padding", 0));
    assertEquals("\ue00b", handle.modeIcon.getText().toString());
    // Reset stores 0, hides the handle, drops the padding and gives the keyboard the full 360 px
    // again.
    handle.resetButton.performClick();
    assertEquals(0, prefs.getInt("padding", 0));
    assertEquals(View.GONE, handle.getVisibility());
    assertEquals(0, kvm.keyboardHolder.getPaddingRight());
    assertEquals(360, kvm.getCurrentKeyboard().width);
  }

  /** Every key of the letters, symbols and numpad lies beside the handle; a touch on ⌫ and on Enter acts. */
  static void assertKeysBesideHandle(KeyboardHost host) {
    KeyboardViewManager kvm = host.ime.mKeyboardSwitcher;
    // Window coordinates are compared because keys are placed inside the keyboard view, while the
    // handle is a separate view.
    int[] view = new int[2], handle = new int[2], panel = new int[2];
    // Three passes: letters, then symbols after ?123, then the numpad. The end of each pass
    // switches to the next layout.
    for (int layout = 0; layout < 3; layout++) {
      kvm.mainKeyboardView.getLocationInWindow(view);
      kvm.oneHandedMode.getLocationInWindow(handle);
      for (Key key : kvm.getCurrentKeyboard().keys) {
        // A key's window x is the view's left edge plus its left padding plus key.x. The key must
        // end inside the view and lie wholly on one side of the handle.
        int left = view[0] + kvm.mainKeyboardView.getPaddingLeft() + key.x, right = left + key.width;
        assertTrue(key.label, right <= view[0] + kvm.mainKeyboardView.getWidth()
            && (right <= handle[0] || left >= handle[0] + kvm.oneHandedMode.getWidth()));
      }
      kvm.scrollPanel.getLocationInWindow(panel); // the numpad's operator column
      // Only the third pass, the numpad, checks that the operator column starts no further left
      // than the keyboard view.
      assertTrue(layout < 2 || panel[0] >= view[0]);
      if (layout == 0) {
        touch(host, kvm.getCurrentKeyboard().getKey(-3)); // ?123
      } else {
        kvm.suggestionStrip.numpadButton.performClick(); // the numpad, then back to letters
        host.layout();
      }
    }
    // With "ab" and the cursor at the end, a touch on -5 deletes the b and a touch on 10 adds a
    // newline, giving "a\n". This proves that touches reach the keys at their shifted positions.
    host.editor.setText("ab");
    host.editor.setSelection(2);
    host.layout();
    touch(host, kvm.getCurrentKeyboard().getKey(-5));
    touch(host, kvm.getCurrentKeyboard().getKey(10));
    assertEquals("a\n", host.editor.getText().toString());
  }

  /** A touch on the key where it is drawn, given to the window as the screen gives it. */
  static void touch(KeyboardHost host, Key key) {
    MainKeyboardView view = host.ime.mKeyboardSwitcher.mainKeyboardView;
    int[] at = new int[2];
    view.getLocationInWindow(at);
    // The key's centre in window coordinates. For example, a key at x 0 with width 36, in a view
    // at window x 90 with no padding, gives x 108.
    float x = at[0] + view.getPaddingLeft() + key.x + key.width / 2f;
    float y = at[1] + view.getPaddingTop() + key.y + key.height / 2f;
    long t = SystemClock.uptimeMillis();
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Both events carry the same point; the up's event time is 50 ms after the down's.
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    host.layout();
  }
}
