/*
 * Builds a KeyboardHost with a running BornoIME and checks its SuggestionStripView. The
 * first-start notice hides the word slots until its dialog is confirmed. A real touch on a second
 * suggestion types it and stores a learned spelling in borno_mapping, and a long press deletes a
 * suggestion together with its stored spelling. The mic button drives a Robolectric
 * SpeechRecognizer whose result is committed, and a font preference change must re-measure a word.
 * Keys go straight into the service's press, code input and release calls, and the looper is idled
 * so posted suggestion updates run.
 */
package com.dorranix.inputmethod.main.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.dorranix.borno.KeyboardHost;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.inputmethod.main.SubtypeManager;
import com.dorranix.inputmethod.main.ServiceLocator;
import emoji.ui.AutoScaleTextView;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The suggestion strip of the running keyboard: word slots, their clicks and the mic button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SuggestionStripViewTest {
  private KeyboardHost host;
  private EditText editor;
  private BornoIME ime;
  private SuggestionStripView strip;

  @Before
  public void start() {
    SubtypeManager.instance = null; // read the preferences of this test's application
    host = new KeyboardHost();
    editor = host.editor;
    ime = host.ime;
    strip = ime.mKeyboardSwitcher.suggestionStrip;
  }

  @Test
  public void firstStartShowsTheNoticeUntilItsDialogIsClosed() {
    assertEquals(View.VISIBLE, strip.noticeView.getVisibility());
    assertEquals(View.INVISIBLE, strip.scrollView.getVisibility());
    strip.noticeView.performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
        .contains("long-press a suggestion"));
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    // Confirming stores notice version 1. A second host must then start without the notice, so
    // this state lives in preferences and not in the strip instance.
    assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ime).getInt("important_notice_version", 0));
    assertEquals(View.INVISIBLE, strip.noticeView.getVisibility());
    assertEquals(View.VISIBLE, strip.scrollView.getVisibility());
    strip = new KeyboardHost().ime.mKeyboardSwitcher.suggestionStrip;
    assertEquals(View.INVISIBLE, strip.noticeView.getVisibility());
    assertEquals(View.VISIBLE, strip.scrollView.getVisibility());
  }

  @Test
  public void secondWordShowsAndItsPickIsLearnedAndComesFirstNextTime() {
    // After amar and a space, typing ama puts its own transliteration in slot 0 and the earlier
    // word আমার in slot 1.
    type("amar ama");
    assertEquals("আমা", slot(0).getText().toString());
    assertEquals("আমার", slot(1).getText().toString());
    host.layout();
    // a touch on the second word, where the strip shows it
    float x = slot(1).getWidth() / 2f, y = slot(1).getHeight() / 2f;
    for (View v = slot(1); v != strip; v = (View) v.getParent()) {
      x += v.getLeft() - ((View) v.getParent()).getScrollX();
      y += v.getTop();
    }
    long t = SystemClock.uptimeMillis();
    strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
    // The pick replaces the composed আমা and adds a space. It is also saved as the mapping for
    // ama, so the next ama composes আমার and shows it first.
    assertEquals("আমার আমার ", editor.getText().toString());
    assertEquals("আমার", mapping("ama"));
    type("ama");
    assertEquals("আমার", slot(0).getText().toString());
    assertEquals("আমার আমার আমার", editor.getText().toString());
  }

  @Test
  public void longPressDeletesTheWordAndItsLearnedSpelling() {
    // The spelling আমী for ami is seeded straight into the database, which moves the plain
    // transliteration আমি to slot 1.
    ServiceLocator.databaseHelper.addMapping("ami", "আমী");
    type("ami");
    // deleting another word of the strip leaves the learned spelling
    assertEquals("আমি", slot(1).getText().toString());
    delete(1);
    assertEquals("আমী", mapping("ami"));
    type("ami");
    // Deleting slot 0, the learned word, must clear the composed text, the strip entry and the
    // mapping row.
    delete(0);
    assertEquals("", editor.getText().toString());
    assertFalse(slot(0).getText().toString().startsWith("আম"));
    assertEquals(null, mapping("ami"));
    // the word is gone from the composer too: the next word starts afresh
    type(" ami ");
    assertEquals(" আমি ", editor.getText().toString());
  }

  @Test
  public void micButtonStartsRecognitionAndCommitsTheResult() {
    // A recognition service registered for the intent lets the app find a recognizer to create.
    ResolveInfo recognizer = new ResolveInfo();
    recognizer.serviceInfo = new ServiceInfo();
    recognizer.serviceInfo.packageName = "org.example.voice";
    recognizer.serviceInfo.name = "org.example.voice.Recognizer";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
    type("ami");
    // ami is still composing when the mic starts, and it ends up committed ahead of the recognized
    // text.
    strip.moreLayout.performClick();
    idle();
    SpeechRecognizer started = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
    assertNotNull(started);
    ShadowSpeechRecognizer shadow = Shadow.extract(started);
    shadow.triggerOnReadyForSpeech(new Bundle());
    assertTrue(ime.voiceSessionActive);
    shadow.triggerOnRmsChanged(8f);
    shadow.triggerOnRmsChanged(8f);
    idle();
    // each level plays one pulse (grow, shrink), not the earlier pulses again
    assertEquals(2, strip.speechView.animatorSet.getChildAnimations().size());
    Bundle results = new Bundle();
    ArrayList<String> words = new ArrayList<>();
    words.add("ভালো আছি");
    results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
    shadow.triggerOnResults(results);
    idle();
    // The result follows the earlier word with a trailing space, and the voice session ends.
    assertEquals("আমি ভালো আছি ", editor.getText().toString());
    assertFalse(ime.voiceSessionActive);
    type(" ");
    // The space typed next is added as a second one, so the result was fully committed.
    assertEquals("আমি ভালো আছি  ", editor.getText().toString());
    ime.onDestroy();
    // Destroying the service must also destroy the recognizer.
    assertTrue(shadow.isDestroyed());
  }

  /** After a font change the same word, shown again, is measured in the new font. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aWordShownAgainAfterAFontChangeIsMeasuredInThatFont() {
    type("ami");
    AutoScaleTextView word = (AutoScaleTextView) slot(0);
    // NATIVE graphics mode gives real text widths, so the two fonts measure differently.
    int before = word.measureTextBounds().width();
    PreferenceManager.getDefaultSharedPreferences(ime).edit().putString("pref_system_font", "2").commit();
    ime.handler.postUpdateSuggestions(false, false); // as when the cursor moves
    idle();
    assertEquals("আমি", word.getText().toString());
    int after = word.measureTextBounds().width();
    assertNotEquals(before, after);
    // The width after the change must equal the current paint's measurement rounded up, so the
    // bounds cannot be a cached value from the old font.
    assertEquals((int) Math.ceil(word.getPaint().measureText("আমি")), after);
  }

  private void delete(int slot) {
    // The long click must be handled, and the confirmation dialog's positive button performs the
    // delete.
    assertTrue(slot(slot).performLongClick());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  private TextView slot(int index) {
    // Words sit at even child indexes, so slot 1 is child 2.
    return (TextView) strip.suggestionsContainer.getChildAt(2 * index); // dividers between the words
  }

  private String mapping(String word) {
    // These tests treat type 1 rows as learned spellings; the query returns null when the word has
    // none.
    try (Cursor cursor = ServiceLocator.databaseHelper.getReadableDatabase()
        .rawQuery("SELECT mapping FROM borno_mapping WHERE word = ? AND type = 1", new String[] {word})) {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }

  private void type(String keys) {
    for (char c : keys.toCharArray()) {
      ime.onPressKey(c, 0, true);
      ime.onCodeInput(c, -1, -1, false);
      ime.onReleaseKey(c, false);
    }
    // The looper idles once after all the keys, so suggestion updates run only for the final
    // state.
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }
}
