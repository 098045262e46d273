/*
 * Robolectric tests of the settings activity that move through its preference screens by title and
 * read the effects from shared preferences, a started keyboard or the dictionaries. start() resets
 * the static subtype manager, builds the activity and discards the intents it fires on start.
 * current() returns the preference fragment in the container, and open() clicks a title found by
 * byTitle, then idles. slide operates the seek-bar dialog preferences. typeAndReadStrip starts the
 * keyboard on a new editor and reads the suggestion strip. drain waits for a dictionary's queued
 * work by queuing a latch behind it.
 */
package com.dorranix.borno.keyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import app.keyboard.settings.KeyboardSettingsFragment;
import com.dorranix.borno.AppStart;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.keyboard.MainKeyboardView;
import com.dorranix.inputmethod.main.DictionaryHandle;
import com.dorranix.inputmethod.main.SubtypeManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  private ActivityController<SettingsActivity> controller;
  private SettingsActivity activity;

  @Before
  public void start() {
    SubtypeManager.instance = null; // a static bound to the previous test's application
    controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    activity = controller.get();
    idle();
    // The empty loop removes every recorded intent, so later getNextStartedActivity calls see only
    // intents fired by the test itself.
    while (shadowOf(activity).getNextStartedActivity() != null) { } // Setup, as the IME is not enabled
  }

  @Test
  public void mainScreenOpensSubScreensAndActivities() {
    assertTrue(current() instanceof KeyboardSettingsFragment);
    open("Advanced");
    assertTrue(current() instanceof AdvancedSettingsFragment);
    // a turn of the screen keeps the open screen, and Back still leads to the main one
    activity = controller.recreate().get();
    idle();
    assertTrue(current() instanceof AdvancedSettingsFragment);
    activity.onBackPressed();
    idle();
    assertTrue(current() instanceof KeyboardSettingsFragment);
    // Themes is an activity rather than a sub-screen, so its click shows up as a recorded intent.
    byTitle(current().getPreferenceScreen(), "Themes").performClick();
    assertEquals(BornoThemesSettingsFragment.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void sliderDialogsStoreValuesAndSummaries() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    open("Preferences");
    SeekBarDialogPreference height = current().findPreference("pref_keyboard_height");
    // A fresh preference opens at 100. Progress 50 plus the minimum of 60 gives 110, which is
    // stored as a float ratio rather than as the percent.
    assertEquals(100, slide(height, 50, DialogInterface.BUTTON_POSITIVE)); // opens at the default; min 60
    assertEquals(110 / 106f, prefs.getFloat("pref_keyboard_height", 0), 1e-6);
    assertEquals("110%", height.getSummary().toString());
    // The neutral button removes the stored key, and the summary falls back to 100%.
    assertEquals(110, slide(height, 10, DialogInterface.BUTTON_NEUTRAL)); // opens at the stored value
    assertFalse(prefs.contains("pref_keyboard_height"));
    assertEquals("100%", height.getSummary().toString());
    activity.onBackPressed();
    idle();
    open("Advanced");
    SeekBarDialogPreference longpress = current().findPreference("pref_key_longpress_timeout");
    // Progress 457 plus the minimum of 100 is 557 ms, which is stored as 550 because of the step
    // of 10.
    slide(longpress, 457, DialogInterface.BUTTON_POSITIVE); // 557 ms, step 10
    assertEquals(550, prefs.getInt("pref_key_longpress_timeout", 0));
    assertEquals("550 ms", longpress.getSummary().toString());
  }

  @Test
  public void bottomPaddingSlidersPadTheKeyboardInTheirOrientation() {
    open("Preferences");
    // Portrait and landscape bottom padding are set separately, to 3 and 5; the keyboard shows
    // them as 12 px and 20 px.
    slide(current().findPreference("pref_keyboard_bottom_padding"), 3, DialogInterface.BUTTON_POSITIVE);
    slide(current().findPreference("pref_keyboard_bottom_padding_land"), 5, DialogInterface.BUTTON_POSITIVE);
    MainKeyboardView view = AppStart.startKeyboard(new EditText(activity)).mKeyboardSwitcher.mainKeyboardView;
    assertEquals(12, view.getPaddingBottom()); // what the clipboard and emoji panels get
    // The keyboard view's height is the keyboard's own height plus this padding.
    assertEquals(view.getKeyboard().height + 12, view.getHeight());
    // The qualifiers switch to landscape, and a new keyboard is started so it reads the landscape
    // value.
    RuntimeEnvironment.setQualifiers("+land");
    view = AppStart.startKeyboard(new EditText(activity)).mKeyboardSwitcher.mainKeyboardView;
    assertEquals(20, view.getPaddingBottom());
  }

  @Test
  public void contactNamesJoinTheSuggestionsWhileTheSwitchIsOn() throws Exception {
    // The provider answers every query with the same two names, and the read permission is granted
    // so the contacts dictionary can load them.
    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    open("Text correction");
    SwitchPreferenceCompat contacts = current().findPreference("pref_key_use_contacts_dict");
    contacts.performClick();
    assertTrue(contacts.isChecked());
    // "Karim Uddin" matches the typed "kar" and "Rahima" does not. Once the switch is off, a fresh
    // keyboard must not offer the name.
    List<String> shown = typeAndReadStrip("kar");
    assertTrue(shown.contains("Karim Uddin"));
    assertFalse(shown.contains("Rahima"));
    contacts.performClick();
    assertFalse(typeAndReadStrip("kar").contains("Karim Uddin"));
  }

  @Test
  public void hiddenLayoutPreviewKeepsTheNewLayoutsNameDimOnTheSpaceBar() {
    open("Smart gestures");
    assertFalse(((SwitchPreferenceCompat) current().findPreference("pref_hide_layout_preview")).isChecked());
    current().findPreference("pref_hide_layout_preview").performClick();
    activity.onBackPressed();
    idle();
    open("Smart gestures");
    assertTrue(((SwitchPreferenceCompat) current().findPreference("pref_hide_layout_preview")).isChecked());
    // Turning on the hidden layout preview also stores "1" for pref_switch_style.
    assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_switch_style", "0"));
    BornoIME ime = AppStart.startKeyboard(new EditText(activity));
    ime.onCodeInput(-7, -1, -1, false); // the language key
    MainKeyboardView view = ime.mKeyboardSwitcher.mainKeyboardView;
    assertEquals("en", view.getKeyboard().info.subtype.locale.getLanguage());
    // After the language key, the space bar shows the new layout's name without fading: the
    // animator has not started and the alpha already equals its final value.
    assertFalse(view.languageOnSpacebarFadeAnimator.isStarted());
    assertEquals(view.languageOnSpacebarFinalAlpha, view.languageOnSpacebarAnimAlpha);
  }

  @Test
  public void layoutsScreenTurnsLayoutsOnAndOffButKeepsTheLastOne() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    open("Keyboard layouts");
    // The first group on the layouts screen holds the layout switches.
    PreferenceGroup selected = (PreferenceGroup) current().getPreferenceScreen().getPreference(0);
    SwitchPreferenceCompat english = (SwitchPreferenceCompat) byTitle(selected, "English QWERTY");
    english.performClick();
    assertFalse(english.isChecked());
    assertEquals("0", prefs.getString("enabled_subtypes", null));
    SwitchPreferenceCompat bangla = (SwitchPreferenceCompat) byTitle(selected, "Bangla Phonetic");
    bangla.performClick();
    assertTrue(bangla.isChecked());
    assertEquals("0", prefs.getString("enabled_subtypes", null));
    english.performClick();
    assertEquals("0,1", prefs.getString("enabled_subtypes", null));
  }

  @Test
  public void resetForgetsTheLearnedWords() throws Exception {
    BornoIME ime = Robolectric.setupService(BornoIME.class);
    // The history dictionary writes its words in the background, so drain waits for that work
    // before the map and the file are read.
    DictionaryHandle history = ime.inputLogic.dictionaries.getDictionary("history");
    ime.inputLogic.dictionaries.addToHistory("ami");
    ime.inputLogic.dictionaries.flush();
    drain(history);
    assertTrue(history.words.containsKey("ami") && history.file.length() > 0);
    open("Learning");
    // The reset preference is found by a key read from resources, and the reset is confirmed in
    // the dialog that follows.
    current().findPreference(activity.getString(R.string.reset_dictionary)).performClick();
    idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    drain(history);
    assertTrue(history.words.isEmpty());
    assertEquals(0, history.file.length()); // forgotten on disk too
  }

  /** Opens the slider dialog, moves the bar, presses a button; returns the value the bar opened at. */
  private int slide(SeekBarDialogPreference pref, int progress, int button) {
    pref.performClick();
    idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The bar's progress is offset by the preference's minimum, so adding minValue gives the value
    // the user sees.
    int shown = pref.seekBar.getProgress() + pref.minValue;
    pref.seekBar.setProgress(progress);
    dialog.getButton(button).performClick();
    idle();
    return shown;
  }

  /** Starts the keyboard on a new editor, types the keys and returns the words in the strip. */
  private List<String> typeAndReadStrip(String keys) throws InterruptedException {
    BornoIME ime = AppStart.startKeyboard(new EditText(activity));
    // The contacts dictionary loads in the background; draining it before typing lets the names be
    // offered.
    drain(ime.inputLogic.dictionaries.getDictionary("contacts"));
    for (char c : keys.toCharArray()) {
      ime.onCodeInput(c, -1, -1, false);
    }
    // Time moves 300 ms forward so delayed suggestion updates run before the strip is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    ViewGroup slots = ime.mKeyboardSwitcher.suggestionStrip.suggestionsContainer;
    List<String> words = new ArrayList<>();
    for (int i = 0; i < slots.getChildCount(); i++) {
      // Only TextView children hold words; any other children of the strip are skipped.
      if (slots.getChildAt(i) instanceof TextView) words.add(((TextView) slots.getChildAt(i)).getText().toString());
    }
    return words;
  }

  /** The device's contacts: two names. */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Ignores the URI, projection, selection and order: every query returns both names.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME});
      cursor.addRow(new Object[] {"Karim Uddin"});
      cursor.addRow(new Object[] {"Rahima"});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /**
   * countDown is queued after the dictionary's earlier work, so the latch opening means that work
   * is done; if it does not open within 5 seconds, the test fails.
   */
  private static void drain(DictionaryHandle dictionary) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    dictionary.execute(done::countDown);
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }

  private void open(String title) {
    byTitle(current().getPreferenceScreen(), title).performClick();
    idle();
  }

  /**
   * The fragment in the settings container, whichever screen is open.
   */
  private PreferenceFragmentCompat current() {
    return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
  }

  /** The first preference with this title, depth first through nested groups; null if none. */
  public static Preference byTitle(PreferenceGroup group, String title) {
    for (int i = 0; i < group.getPreferenceCount(); i++) {
      Preference p = group.getPreference(i);
      // String.valueOf turns a null title into "null", so the comparison never throws.
      if (title.equals(String.valueOf(p.getTitle()))) return p;
      Preference inner = p instanceof PreferenceGroup ? byTitle((PreferenceGroup) p, title) : null;
      if (inner != null) return inner;
    }
    return null;
  }

  /**
   * Runs every task that is due on the main looper.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
