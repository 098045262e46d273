/*
 * Walks the user through enabling the keyboard, selecting it and trying it, using a three-page
 * ViewPager2 that only changes pages from code. onCreate does a one-time preference change after
 * each app update, wires the pager and the action button's handler, and shows the page that
 * matches the current IME state. showCurrentPage runs again on resume and on a flagged focus gain.
 * Once the keyboard is both enabled and selected, it opens SettingsActivity and finishes this
 * activity. updateButtonForStep pairs currentStep with the IME state to choose the button label,
 * the progress and the pending action.
 */
package com.dorranix.borno.core;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.dorranix.borno.keyboard.settings.SettingsActivity;
import com.dorranix.inputmethod.main.utils.InputMethodUtils;

import actions.StepAction;

import preference.PreferenceNames;

import app.clips.ActionButton;
import app.clips.ColorPageListener;
import app.clips.InputMethodHandler;
import app.clips.OnboardingPagerAdapter;
import app.clips.PlaceholderListener;
import app.clips.SetupRunnable;

import app.keyboard.settings.SettingsManager;
import app.keyboard.settings.ThemeLoadTask;

import app.storage.ThemeDatabaseHelper;

/**
 * Guides the user through enabling and selecting the keyboard.
 */
public class Setup extends AppCompatActivity {

  /**
   * This is the step that updateButtonForStep acts on: 0 for enable, 1 for select and 2 for try,
   * judging by the labels it sets.
   */
  public int currentStep = 0;
  /**
   * When true, showCurrentPage shows page 1 instead of page 0 while the keyboard is neither
   * enabled nor selected.
   */
  public boolean useSecondStep = false;
  /**
   * When this is set, the next window focus gain clears it and recomputes the page.
   */
  public boolean pendingSettingsCheck = false;
  public InputMethodManager inputMethodManager;
  public AppCompatButton actionButton;
  public ViewPager2 viewPager;
  public ThemeDatabaseHelper themeDatabase;

  /**
   * At the start of each showCurrentPage, message 0 is removed from this handler's queue.
   */
  public InputMethodHandler stepHandler;
  public ProgressBar progressBar;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setup_activity);
	
  // Dark status bar icons when the system is in light mode
    if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
        // Light-status-bar mode draws dark icons, which stay readable on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
	
 // Turn AI correction off once after each app update
try {
    // Any exception in this block is caught and ignored, so a preferences failure never stops
    // setup.
    SharedPreferences prefs = getSharedPreferences(PreferenceNames.getDefaultName(this), Context.MODE_PRIVATE);

    boolean oldApi = SettingsManager.isOldApi;

    // A missing key reads as 0, so the first launch with any positive version code counts as an
    // update.
    int lastVersion = prefs.getInt("app_version_code", 0); // default to 0

    int currentVersion = 0;

    try {
        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        currentVersion = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
        currentVersion = 0;
    }

    // For example, stored 12 and installed 13 turns the setting off and stores 13, while stored 13
    // and installed 13 changes nothing.
    if (lastVersion < currentVersion) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_key_smart_ai_correction", false); // Turn AI Correction OFF
        int savedVersion = 0;
        try {
            // If this lookup fails, 0 is stored, and the next launch compares against 0 again.
            savedVersion = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        editor.putInt("app_version_code", savedVersion);        // Save current version
        // apply writes asynchronously, so setup does not wait for the disk.
        editor.apply();
    }
} catch (Exception e) {
    // Fail silently
}

    // This is reset on each creation, so a recreated activity starts again from page 0 rather than
    // page 1.
    useSecondStep = false;
    actionButton = (AppCompatButton) findViewById(R.id.button_action);
    progressBar = findViewById(R.id.progress_bar);
	// The bar starts full here and is set lower by updateButtonForStep for steps 0 to 2.
	progressBar.setProgress(100, true);
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    stepHandler = new InputMethodHandler(this, inputMethodManager);

    int startColor = ContextCompat.getColor(this, R.color.setup_bg_color);
    int middleColor = ContextCompat.getColor(this, R.color.setup_bg_color);
    int endColor = ContextCompat.getColor(this, R.color.setup_bg_color);
    int[] targetColors = {startColor, middleColor, endColor};
    ArgbEvaluator evaluator = new ArgbEvaluator();

    viewPager = (ViewPager2) findViewById(R.id.setup_pager);
    // Swiping is disabled, so pages change only through setCurrentItem in showCurrentPage.
    viewPager.setUserInputEnabled(false);
    viewPager.setAdapter(new OnboardingPagerAdapter(getSupportFragmentManager(), getLifecycle()));
    viewPager.setPageTransformer(new PlaceholderListener());
    viewPager.registerOnPageChangeCallback(new ColorPageListener(this, evaluator, targetColors, startColor, middleColor, endColor));

    // Locks the activity to portrait, so rotation does not recreate it.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // If the keyboard is already enabled and selected, this starts settings and finishes the
    // activity from within onCreate.
    showCurrentPage();
    
	try {
    // Only exceptions thrown while starting the task are caught here.
    new ThemeLoadTask(this, 6).execute();
	} catch (Exception e) {
    // Fail silently
	}
	
  }

  @Override
  public final void onResume() {
    super.onResume();
    // IME state may change in system settings while the activity is away, so the page is
    // recomputed on every resume.
    showCurrentPage();
  }

  @Override
  public final void onWindowFocusChanged(boolean focused) {
    super.onWindowFocusChanged(focused);
    if (focused && pendingSettingsCheck) {
      pendingSettingsCheck = false;
      showCurrentPage();
    }
  }

  /**
   * Updates the action button and progress bar for the current setup step.
   */
  public final void updateButtonForStep() {
    // Both flags are queried again on each call, not cached.
    boolean isEnabled = InputMethodUtils.isImeEnabled(this, inputMethodManager);
    boolean isSelected = InputMethodUtils.isImeSelected(this, inputMethodManager);

    // When neither flag is set, only steps 0 and 1 get a button; any other step leaves the button
    // as it was.
    if (!isEnabled && !isSelected) {
      int step = currentStep;
      if (step == 0) {
        ActionButton enableButton = new ActionButton(actionButton, getResources().getString(R.string.setup_steps_title_enable_keyboard));
        progressBar.setProgress(0, true);
        final SetupRunnable enableAction = new SetupRunnable(this, 0);
        actionButton.setOnClickListener(enableButton);
        // The ActionButton is the click listener itself, and the action it runs on click is stored
        // in its pendingAction.
        enableButton.pendingAction = enableAction;
      } else if (step == 1) {
        ActionButton switchButton = new ActionButton(actionButton, getResources().getString(R.string.setup_steps_title_select_borno_keyboard));
        progressBar.setProgress(33, true);
        final StepAction switchAction = new StepAction(this, 11, stepHandler);
        actionButton.setOnClickListener(switchButton);
        switchButton.pendingAction = switchAction;
      }
    } else if (isEnabled && !isSelected && currentStep == 2) {
      progressBar.setProgress(66, true);
      ActionButton tryButton = new ActionButton(actionButton, getResources().getString(R.string.setup_steps_title_try_borno_keyboard));
      final SetupRunnable tryAction = new SetupRunnable(this, 1);
      actionButton.setOnClickListener(tryButton);
      tryButton.pendingAction = tryAction;
    }
  }

  /**
   * Shows the onboarding page matching the IME setup state, or opens the settings once the
   * keyboard is enabled and selected.
   */
  public final void showCurrentPage() {
    // Any pending message 0 on stepHandler is dropped before the state is read again.
    stepHandler.removeMessages(0);
    boolean isEnabled = InputMethodUtils.isImeEnabled(this, inputMethodManager);
    boolean isSelected = InputMethodUtils.isImeSelected(this, inputMethodManager);
    // Neither set gives page 0 or 1 by useSecondStep, enabled only gives page 2 and both set leave
    // for settings; selected but not enabled matches no branch and changes nothing.
    if (!isEnabled && !isSelected && !useSecondStep) {
      viewPager.setCurrentItem(0);
    }
    if (!isEnabled && !isSelected && useSecondStep) {
      viewPager.setCurrentItem(1);
    }
    if (isEnabled && !isSelected) {
      viewPager.setCurrentItem(2);
    }
    if (isEnabled && isSelected) {
      Intent launchIntent = new Intent();
      launchIntent.setClass(this, SettingsActivity.class);
      // CLEAR_TOP removes activities above an existing SettingsActivity in the task instead of
      // stacking a new copy on top of them.
      launchIntent.setFlags(
          Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      startActivity(launchIntent);
      // Finished, so Back from the settings leaves the app instead of coming back here.
      finish();
    }
  }
}
