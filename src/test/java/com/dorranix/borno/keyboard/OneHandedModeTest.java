package com.dorranix.borno.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import com.dorranix.borno.KeyboardHost;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class OneHandedModeTest {
  /** -20 turns one-handed mode on (right); the handle swaps sides and resets; padding_value sets the width, also while shown. */
  @Test
  public void switchSidesAndReset() {
    KeyboardHost host = new KeyboardHost();
    KeyboardViewManager kvm = host.ime.mKeyboardSwitcher;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.ime);
    prefs.edit().putInt("padding_value", 25).apply();
    host.ime.onCodeInput(-20, -1, -1, false);
    host.layout();
    OneHandedMode handle = kvm.oneHandedMode;
    assertEquals(View.VISIBLE, handle.getVisibility());
    assertEquals(90, kvm.keyboardHolder.getPaddingRight());
    assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) handle.getLayoutParams()).gravity);
    assertEquals(90, handle.getWidth());
    handle.toggleButton.performClick();
    host.layout();
    assertEquals(1, prefs.getInt("padding", 0));
    assertEquals(90, kvm.keyboardHolder.getPaddingLeft());
    assertEquals(0, kvm.keyboardHolder.getPaddingRight());
    assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) handle.getLayoutParams()).gravity);
    assertEquals("\ue00a", handle.modeIcon.getText().toString());
    prefs.edit().putInt("padding_value", 30).apply();
    assertEquals(108, kvm.keyboardHolder.getPaddingLeft());
    handle.toggleButton.performClick();
    assertEquals(2, prefs.getInt("padding", 0));
    assertEquals("\ue00b", handle.modeIcon.getText().toString());
    handle.resetButton.performClick();
    assertEquals(0, prefs.getInt("padding", 0));
    assertEquals(View.GONE, handle.getVisibility());
    assertEquals(0, kvm.keyboardHolder.getPaddingRight());
  }
}
