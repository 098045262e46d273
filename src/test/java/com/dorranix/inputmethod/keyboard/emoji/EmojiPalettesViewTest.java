/*
 * Opens the emoji panel by sending code -11 to the service's code input, then checks that the
 * panel replaces the main keyboard view. Clicking an emoji must type its content description, the
 * panel's delete key must remove it, and the alphabet label must hide the panel and show the main
 * keyboard again.
 */
package com.dorranix.inputmethod.keyboard.emoji;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.dorranix.borno.KeyboardHost;
import com.vanniktech.emoji.EmojiImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EmojiPalettesViewTest {
  /** -11 opens the emoji panel; an emoji types itself, delete removes it, ABC goes back to letters. */
  @Test
  public void emojiPanelTypesDeletesAndReturnsToLetters() {
    KeyboardHost host = new KeyboardHost();
    host.ime.onCodeInput(-11, -1, -1, false);
    // Layout runs after the switch so that the panel's child views are in place before one is
    // searched for and clicked.
    host.layout();
    EmojiPalettesView panel = host.ime.mKeyboardSwitcher.emojiPalettes;
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertEquals(View.GONE, host.ime.mKeyboardSwitcher.mainKeyboardView.getVisibility());
    EmojiImageView emoji = KeyboardHost.find(panel, EmojiImageView.class);
    emoji.performClick();
    assertEquals(emoji.getContentDescription().toString(), host.editor.getText().toString()); // its text
    host.tap(panel.deleteKey);
    assertEquals("", host.editor.getText().toString());
    panel.alphabetKeyLabel.performClick();
    assertEquals(View.GONE, panel.getVisibility());
    assertEquals(View.VISIBLE, host.ime.mKeyboardSwitcher.mainKeyboardView.getVisibility());
  }
}
