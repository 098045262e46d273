/*
 * Feeds key codes into a BornoIME started on an EditText as the keyboard view does: press, then
 * code input, then release, idling the main looper after each key so posted work finishes. Latin
 * letters form a composing span of Bangla text that space commits. Backspace shortens the
 * composing word, reopens a word just committed, or otherwise deletes text. Code -7 cycles the
 * enabled subtypes, and the static SubtypeManager instance is cleared before and after each test.
 */
package com.dorranix.inputmethod.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import com.dorranix.borno.AppStart;
import com.dorranix.borno.keyboard.BornoIME;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Key codes as the keyboard view sends them (press, code, release) into the running service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainInputServiceTest {
  private final EditText editor = new EditText(RuntimeEnvironment.getApplication());
  private BornoIME ime;

  @Test
  public void latinKeysComposeBanglaAndSpaceCommits() {
    start("");
    type("ami");
    assertEquals("আমি", text());
    // While the word is still composing, the span covers the three Bangla characters আ, ম and ি,
    // from 0 to 3.
    assertEquals(0, BaseInputConnection.getComposingSpanStart(editor.getText()));
    assertEquals(3, BaseInputConnection.getComposingSpanEnd(editor.getText()));
    type(" ");
    assertEquals("আমি ", text());
    // -1 means no composing span remains: space committed the word.
    assertEquals(-1, BaseInputConnection.getComposingSpanStart(editor.getText()));
  }

  @Test
  public void backspaceShortensTheWordTakesBackACommitOrDeletesText() {
    start("x");
    // With no word composing, delete removes the x before the cursor.
    key(-5);
    assertEquals("", text());
    type("ami");
    key(-5);
    assertEquals("আম", text());
    // The composer keeps the Latin spelling; deleting drops its last letter, and the Bangla is
    // made again from am.
    assertEquals("am", WordComposer.composingWord);
    key(-5);
    key(-5);
    assertEquals("", text());
    type("ami ");
    // Backspace right after a commit removes the space and makes আমি composing again, so r extends
    // it to আমির.
    key(-5);
    assertEquals("আমি", text());
    assertEquals(0, BaseInputConnection.getComposingSpanStart(editor.getText()));
    type("r ");
    assertEquals("আমির ", text());
  }

  @Test
  public void languageKeySwitchesToTheNextSubtype() {
    start("");
    // -7 moves from Bangla to English, and the current keyboard must follow the new subtype.
    key(-7);
    assertEquals("en", SubtypeManager.instance.currentSubtype.locale.getLanguage());
    assertEquals(SubtypeManager.instance.currentSubtype, ime.mKeyboardSwitcher.getCurrentKeyboard().info.subtype);
    type("ami ");
    key(-7);
    type("ami");
    // In English, ami stays Latin and space commits it; switching back composes Bangla again.
    assertEquals("ami আমি", text());
    // with one enabled subtype the key does nothing
    PreferenceManager.getDefaultSharedPreferences(ime).edit().putString(SubtypeManager.PREF_ENABLED, "0").commit();
    // Restarting the input view makes the service read the changed enabled-subtypes preference.
    ime.onStartInputViewInternal(ime.getCurrentInputEditorInfo(), true);
    key(-7);
    assertEquals("bn", SubtypeManager.instance.currentSubtype.locale.getLanguage());
  }

  /** Each test has a new application: the subtype list must read its preferences, not the last one's. */
  @Before
  @After
  public void forgetSubtypes() {
    SubtypeManager.instance = null;
  }

  private void start(String text) {
    editor.setText(text);
    // The cursor goes to the end, so deletes and typed keys act after the existing text.
    editor.setSelection(text.length());
    ime = AppStart.startKeyboard(editor);
  }

  private String text() {
    return editor.getText().toString();
  }

  private void type(String keys) {
    for (char c : keys.toCharArray()) {
      key(c);
    }
  }

  private void key(int code) {
    ime.onPressKey(code, 0, true);
    ime.onCodeInput(code, -1, -1, false);
    ime.onReleaseKey(code, false);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }
}
