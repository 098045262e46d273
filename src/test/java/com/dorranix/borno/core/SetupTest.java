/*
 * Covers the setup wizard's steps and the work Setup does on an upgrade. The wizard's single
 * button moves a view pager forward: page 0 to 1, then it opens the input method settings along
 * with the EnableBornoDialog hint, and Setup brings itself back once the shadow input method
 * manager lists Borno as enabled. A window focus change re-checks the state and moves to page 2.
 * Once Borno is the default input method, the next focus change starts the settings screen and
 * finishes Setup. The update test runs AsyncTask work inline and checks that a raised stored
 * version turns the AI correction preference off and seeds built-in themes, and that neither
 * happens again when the version is unchanged.
 */
package com.dorranix.borno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import androidx.preference.PreferenceManager;
import app.storage.ThemeDatabaseHelper;
import com.dorranix.borno.keyboard.BornoIME;
import com.dorranix.borno.keyboard.settings.SettingsActivity;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void wizardEnablesSelectsAndForwardsToSettings() {
    Setup setup = Robolectric.buildActivity(Setup.class).setup().get();
    ShadowActivity shadow = shadowOf(setup);
    Button button = setup.findViewById(R.id.button_action);
    assertEquals("Get started", button.getText().toString());
    button.performClick();
    assertEquals(1, setup.viewPager.getCurrentItem());
    assertEquals("Turn on Borno in settings", button.getText().toString());

    button.performClick();
    // Two activities are started in order: the hint dialog first, then the input method settings
    // screen.
    assertEquals(EnableBornoDialog.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());
    InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Makes the system report Borno as an enabled input method, which is what Setup waits for
    // while the user is in settings.
    shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
        new InputMethodInfo(app.getPackageName(), BornoIME.class.getName(), "Borno", null)));
    // Setup checks the enabled list from work posted on the main looper; 250 ms of looper time
    // lets that check run and start Setup again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    assertEquals(Setup.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

    // Robolectric does not deliver focus changes here, so the test calls the callback to make
    // Setup re-read its state.
    setup.onWindowFocusChanged(true);
    assertEquals(2, setup.viewPager.getCurrentItem());
    assertEquals("Switch to Borno", button.getText().toString());
    button.performClick();
    // Sets Borno as the default input method, which the next focus change reads to forward to
    // settings.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
        app.getPackageName() + "/" + BornoIME.class.getName());
    setup.onWindowFocusChanged(true);
    Intent next = shadow.getNextStartedActivity();
    assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    // Setup finishes itself after forwarding, so back does not return to the wizard.
    assertTrue(setup.isFinishing());
  }

  @Test
  public void updateTurnsAiCorrectionOffOnceAndSeedsBuiltInThemesOnce() {
    // AsyncTask work runs on the calling thread, so the seeding is finished before builtInThemes
    // counts.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // the version the manifest declares, after an older one
    prefs.edit().putBoolean("pref_key_smart_ai_correction", true).putInt("app_version_code", 20250328).commit();
    Robolectric.buildActivity(Setup.class).setup();
    // A stored version below the manifest's triggers the upgrade step, which turns the preference
    // off.
    assertFalse(prefs.getBoolean("pref_key_smart_ai_correction", true));
    // The stored version is raised to the manifest's, so a second launch sees no upgrade.
    assertEquals(20250329, prefs.getInt("app_version_code", 0));
    long seeded = builtInThemes();
    assertTrue(seeded > 0);

    prefs.edit().putBoolean("pref_key_smart_ai_correction", true).commit();
    // Same stored version as the manifest, so the upgrade step is skipped: the preference stays on
    // and no further themes are added.
    Robolectric.buildActivity(Setup.class).setup();
    assertTrue(prefs.getBoolean("pref_key_smart_ai_correction", false));
    // An unchanged count shows that the second launch did not insert the built-in themes again.
    assertEquals(seeded, builtInThemes());
  }

  private long builtInThemes() {
    // Idling runs any seeding work that was posted to the main looper before the table is read.
    shadowOf(Looper.getMainLooper()).idle();
    SQLiteDatabase db = new ThemeDatabaseHelper(app, 0).getReadableDatabase();
    // Counts only the rows with backgroundType '5', the themes this test treats as built in, so
    // custom themes do not change the count.
    return DatabaseUtils.queryNumEntries(db, "tableTheme", "backgroundType = '5'");
  }
}
