/*
 * Starts the keyboard service on an EditText through AppStart.startKeyboard and drives its
 * MainKeyboardView with synthetic MotionEvents. The tests then check the typed text and the
 * current keyboard's elementId, which these tests read as the mode: 0 for letters, 1 for shifted,
 * 3 for shift-locked, 5 and 6 for symbols and 27 for the numpad. Time moves forward only when
 * Robolectric's main looper is idled, which lets key repeats, long presses and posted work run.
 * Each test runs in a new application, so start clears the static SubtypeManager instance and the
 * singleton's themed context before it starts the service.
 */
package com.dorranix.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import app.keyboard.settings.SettingsManager;
import com.dorranix.borno.AppStart;
import com.dorranix.borno.KeyboardHost;
import com.dorranix.borno.R;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.inputmethod.main.SubtypeManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The keyboard window of the running service, driven by touches on the keyboard view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class KeyboardViewManagerTest {
  private EditText editor;
  private BornoIME ime;
  /**
   * The service's keyboard switcher, which holds the main view, the suggestion strip and the
   * scroll panel used below.
   */
  private KeyboardViewManager kvm;
  private MainKeyboardView view;

  @Before
  public void start() {
    editor = new EditText(RuntimeEnvironment.getApplication());
    SubtypeManager.instance = null; // read the preferences of this test's application
    KeyboardViewManager.INSTANCE.themedContext = null; // and keep no context of an earlier test's app
    ime = AppStart.startKeyboard(editor);
    kvm = ime.mKeyboardSwitcher;
    view = kvm.mainKeyboardView;
  }

  @Test
  public void startShowsTheBanglaKeyboardAndATouchTypes() {
    Keyboard keyboard = kvm.getCurrentKeyboard();
    assertSame(keyboard, view.getKeyboard());
    assertEquals(0, keyboard.info.elementId);
    assertEquals("bn", keyboard.info.subtype.locale.getLanguage());
    assertNotNull(keyboard.getKey('q'));
    assertNotNull(keyboard.getKey(32));
    // The view must be laid out at least as tall as the keyboard, or touches placed from key
    // positions would miss their keys.
    assertTrue(view.isLaidOut() && view.getHeight() >= keyboard.height && keyboard.height > 0);
    tap("k");
    assertEquals("ক", editor.getText().toString());
  }

  @Test
  public void heightSettingScalesTheKeyboard() {
    int height = kvm.getCurrentKeyboard().height;
    // The stored value is 0.8 times 0.95, and the rebuilt keyboard must be 0.8 times the first
    // height within 5%; for example, 200 px must become 160 ± 10.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putFloat("pref_keyboard_height", 0.95f * 0.8f).commit();
    // A second service is started so that the preference is read when its keyboard is built.
    BornoIME again = AppStart.startKeyboard(new EditText(RuntimeEnvironment.getApplication()));
    assertEquals(height * 0.8f, again.mKeyboardSwitcher.getCurrentKeyboard().height, height * 0.05f);
  }

  @Test
  public void shiftTypesOneCapitalAndTwiceLocks() {
    // One shift tap gives mode 1, which lasts for a single letter: T types ট and the mode drops
    // back to 0. Two taps lock mode 3, where each T is typed and the two join into the conjunct
    // ট্ট.
    tap("⇧");
    assertEquals(1, mode());
    tap("T");
    assertEquals("ট", editor.getText().toString());
    assertEquals(0, mode());
    tap("⇧");
    tap("⇧");
    assertEquals(3, mode());
    tap("T");
    assertEquals(3, mode());
    assertEquals("ট্ট", editor.getText().toString());
  }

  @Test
  public void symbolsKeyOpensSymbolsAndSpaceReturns() {
    // ?123 opens symbols (5); shift there gives 6 and a second shift returns to 5 before ABC goes
    // back to letters. After @ on the symbols keyboard, space both types itself and returns to
    // letters.
    tap("?123");
    assertEquals(5, mode());
    tap("⇧");
    assertEquals(6, mode());
    tap("⇧");
    tap("ABC");
    assertEquals(0, mode());
    tap("?123");
    tap("@");
    assertEquals(5, mode());
    tap(" ");
    assertEquals(0, mode());
    assertEquals("@ ", editor.getText().toString());
  }

  @Test
  public void numpadShowsItsOperatorPanelAndToggles() {
    // The strip's numpad button switches to mode 27 and shows the scroll panel; its operator
    // buttons type + and ( before key 7 types the Bangla digit ৭. A second click restores letters
    // and hides the panel.
    kvm.suggestionStrip.numpadButton.performClick();
    assertEquals(27, mode());
    assertEquals(View.VISIBLE, kvm.scrollPanel.getVisibility());
    kvm.scrollPanel.findViewById(R.id.numpad_key_plus).performClick();
    kvm.scrollPanel.findViewById(R.id.numpad_key_open).performClick();
    tap("7");
    assertEquals("+(৭", editor.getText().toString());
    kvm.suggestionStrip.numpadButton.performClick();
    assertEquals(0, mode());
    assertTrue(kvm.scrollPanel.getVisibility() != View.VISIBLE);
  }

  @Test
  public void heldDeleteKeyRepeats() {
    for (String letter : new String[] {"a", "m", "a", "k", "e"}) {
      tap(letter);
    }
    assertEquals("আমাকে", editor.getText().toString());
    // -5 is the delete key's code, the same code the service tests send.
    Key delete = kvm.getCurrentKeyboard().getKey(-5);
    long t = SystemClock.uptimeMillis();
    touch(MotionEvent.ACTION_DOWN, delete, t, 0);
    // Holding the key 460 ms removes two characters in all, leaving আমা from আমাকে; the expected
    // text depends on the view's repeat timing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(460));
    touch(MotionEvent.ACTION_UP, delete, t, 460);
    assertEquals("আমা", editor.getText().toString());
  }

  @Test
  public void longPressOpensMoreKeysAndReleaseTypesTheKeyUnderTheFinger() {
    // the system gives the keyboard window its token before it shows it
    ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
    ime.showWindow(true);
    Key key = kvm.getCurrentKeyboard().getKey('.');
    long t = SystemClock.uptimeMillis();
    touch(MotionEvent.ACTION_DOWN, key, t, 0);
    // 600 ms of held press is past the long-press delay, so the view's activeMoreKeysView is set
    // by now.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    MoreKeysKeyboardView panel = view.activeMoreKeysView;
    assertNotNull(panel);
    Key first = panel.getKeyboard().keys.get(0);
    // Panel keys are placed relative to the panel, so x adds its originX and left padding to the
    // first key's centre. The y stays on the pressed key's row, and the move still selects the
    // panel key.
    float x = panel.originX + panel.getPaddingLeft() + first.x + first.width / 2f;
    view.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, x, centerY(key), 0));
    view.onTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_UP, x, centerY(key), 0));
    // Releasing over the panel types that key and closes the panel.
    assertNull(view.activeMoreKeysView);
    assertEquals(first.label, editor.getText().toString());
  }

  @Test
  public void popupSettingShowsOnTheNextKeyPress() {
    KeyboardHost host = new KeyboardHost(); // the preview needs a window
    // view is read again after the host is built, so the touches reach the view the switcher now
    // holds.
    view = kvm.mainKeyboardView;
    Key key = kvm.getCurrentKeyboard().getKey('k');
    touch(MotionEvent.ACTION_DOWN, key, SystemClock.uptimeMillis(), 0);
    PopupWindow preview = ReflectionHelpers.getField(view, "previewWindow");
    assertTrue(preview.isShowing());
    touch(MotionEvent.ACTION_UP, key, SystemClock.uptimeMillis(), 0);
    // the worst order of the two listeners: the keyboard's runs before the settings are rebuilt
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.ime);
    // With SettingsManager's listener removed it cannot rebuild the settings, so the next press
    // must read popup_on on its own for the preview to stay hidden.
    prefs.unregisterOnSharedPreferenceChangeListener(SettingsManager.INSTANCE);
    prefs.edit().putBoolean("popup_on", false).commit();
    touch(MotionEvent.ACTION_DOWN, key, SystemClock.uptimeMillis(), 0);
    assertFalse(preview.isShowing());
  }

  /** Key style 1 of the built-in themes draws its packaged keys, the function keys too. */
  @Test
  public void packagedKeyStyleKeepsItsFunctionKeys() {
    // Switching the key style and refreshing must give the function keys' background the fill
    // color asserted below.
    PreferenceManager.getDefaultSharedPreferences(ime).edit().putInt("current_key_style", 1).commit();
    view.refreshKeyboard(true);
    assertEquals(0xFFBDBDBD, ((GradientDrawable) view.functionalKeyBackground.getCurrent()).getColor().getDefaultColor());
  }

  /**
   * The current keyboard's elementId, which these tests treat as the keyboard mode.
   */
  private int mode() {
    return kvm.getCurrentKeyboard().info.elementId;
  }

  /**
   * Key coordinates are relative to the view's padded area, so the padding is added to reach view
   * coordinates.
   */
  private float centerY(Key key) {
    return view.getPaddingTop() + key.y + key.height / 2f;
  }

  /**
   * The event time is downTime plus after, so the view sees the press as held that long; the touch
   * lands on the key's centre.
   */
  private void touch(int action, Key key, long downTime, long after) {
    float x = view.getPaddingLeft() + key.x + key.width / 2f;
    view.onTouchEvent(MotionEvent.obtain(downTime, downTime + after, action, x, centerY(key), 0));
  }

  /** A tap on the key with this label (⇧ is the shift key whatever it shows). */
  private void tap(String label) {
    Key found = null;
    for (Key key : view.getKeyboard().keys) {
      // Code -1 marks the shift key. Other keys must match the label and not be shift, and when
      // several match, the last one wins.
      if (label.equals(key.label) && key.code != -1 || label.equals("⇧") && key.code == -1) {
        found = key;
      }
    }
    assertNotNull(label, found);
    long t = SystemClock.uptimeMillis();
    touch(MotionEvent.ACTION_DOWN, found, t, 0);
    touch(MotionEvent.ACTION_UP, found, t, 50);
    // Idling lets any work the view posted after the release run before the next step.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }
}
