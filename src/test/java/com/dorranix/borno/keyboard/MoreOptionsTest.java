/*
 * Robolectric tests of the more-options panel, run through a KeyboardHost on a 360×640 dp mdpi
 * screen. The shared open helper sends code -25 to the IME, lays the host out and checks that the
 * panel shows before returning it, so every option click starts from a freshly opened panel. The
 * first test clicks each option in turn and checks which view of the KeyboardViewManager becomes
 * visible, or which activity intent was recorded. The second test stores theme ids that match no
 * custom theme before the host is built, then checks that the clipboard panel and its popup still
 * open.
 */
package com.dorranix.borno.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import app.theme2.ActiveTheme;
import com.dorranix.borno.KeyboardHost;
import com.dorranix.borno.clipboard.ClipboardView;
import com.dorranix.borno.clipboard.ClipboardViewTest;
import com.dorranix.borno.keyboard.settings.BornoThemesSettingsFragment;
import com.dorranix.borno.keyboard.settings.SettingsActivity;
import com.dorranix.inputmethod.keyboard.KeyboardViewManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MoreOptionsTest {
  /**
   * Package-visible so other tests can open the panel the same way. The layout pass runs before
   * the visibility check so the panel has been measured and placed. The panel is read from the
   * switcher's field, not created here.
   */
  static MoreOptions open(KeyboardHost host) {
    host.ime.onCodeInput(-25, -1, -1, false);
    host.layout();
    assertEquals(View.VISIBLE, host.ime.mKeyboardSwitcher.moreOptions.getVisibility());
    return host.ime.mKeyboardSwitcher.moreOptions;
  }

  /** -25 opens the panel; each option opens its panel, the numpad, one-handed mode, the themes or the settings. */
  @Test
  public void optionsRouteToTheirPanels() {
    KeyboardHost host = new KeyboardHost();
    KeyboardViewManager kvm = host.ime.mKeyboardSwitcher;
    open(host).emojiOption.performClick();
    assertEquals(View.VISIBLE, kvm.emojiPalettes.getVisibility());
    open(host).clipboardOption.performClick();
    assertEquals(View.VISIBLE, kvm.clipboardView.getVisibility());
    open(host).textEditorOption.performClick();
    assertEquals(View.VISIBLE, kvm.textEditor.getVisibility());
    // The text editor replaces the more-options panel instead of covering it, so the panel itself
    // must be gone.
    assertEquals(View.GONE, kvm.moreOptions.getVisibility());
    open(host).numpadOption.performClick();
    assertEquals(View.VISIBLE, kvm.scrollPanel.getVisibility());
    open(host).oneHandedOption.performClick();
    // The one-handed option stores its side in the "padding" preference as 2; the default of 0
    // would mean the key was never written.
    assertEquals(2, PreferenceManager.getDefaultSharedPreferences(host.ime).getInt("padding", 0));
    assertEquals(View.VISIBLE, kvm.oneHandedMode.getVisibility());
    assertEquals(View.VISIBLE, kvm.mainKeyboardView.getVisibility());
    open(host).themesOption.performClick();
    // Robolectric records started intents instead of launching them, and getNextStartedActivity
    // takes the oldest one off the queue, so each option's intent is read right after its own
    // click.
    assertEquals(BornoThemesSettingsFragment.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
        .getNextStartedActivity().getComponent().getClassName());
    open(host).settingsOption.performClick();
    assertEquals(SettingsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
        .getNextStartedActivity().getComponent().getClassName());
    // A click on the shortcut row closes the panel and brings back the main keyboard.
    open(host).shortcutRow.performClick();
    assertEquals(View.GONE, kvm.moreOptions.getVisibility());
    assertEquals(View.VISIBLE, kvm.mainKeyboardView.getVisibility());
  }

  /** A stored theme id that is no custom theme loads no theme: the panel and its clipboard still open. */
  @Test
  public void panelsOpenWithNoThemeLoaded() throws Exception {
    // The active theme is static, so it is cleared first; the ids are committed synchronously
    // before the host is built, so start-up reads them.
    ActiveTheme.current = null;
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("current_internal_theme", 6000).putInt("current_theme", 6001).commit();
    KeyboardHost host = new KeyboardHost();
    ((ClipboardManager) host.ime.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("x", "copied words"));
    // A clip goes on the system clipboard first so the clipboard list has an entry to long-press.
    open(host);
    ClipboardView clipboard = ClipboardViewTest.open(host);
    assertEquals(View.VISIBLE, clipboard.getVisibility());
    // A long press on the first unpinned entry must still show the popup when no theme is loaded.
    clipboard.unpinnedList.getChildAt(0).performLongClick();
    assertEquals(View.VISIBLE, clipboard.popupLayout.getVisibility());
  }
}
