package app.keyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {
  @Test
  public void recordReadsEachKeyAndIsRebuiltOnEveryChange() {
    Context app = RuntimeEnvironment.getApplication();
    SettingsManager manager = SettingsManager.INSTANCE;
    manager.settings = null;
    manager.init(app);
    CurrentSettings before = manager.settings;
    assertTrue(before.showSuggestions);
    SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
    e.putBoolean("pref_clear_old_clips", true).putBoolean("pref_clipboard_toast", false)
        .putString("pref_clipboard_columns", "3").putBoolean("pref_show_clipboard_key", false)
        .putString("pref_system_font", "2").putInt("current_key_style", 1)
        .putBoolean("pref_v_gap_style", true).putBoolean("pref_show_number_row", true)
        .putBoolean("pref_show_language_switch_key", false).putBoolean("pref_show_emoji_key", true)
        .putBoolean("pref_show_sec_chars", false).putBoolean("pref_show_arrow_keys", true)
        .putBoolean("pref_h_gap_style", true).putBoolean("pref_show_comma_key", false)
        .putBoolean("pref_show_currency_key", true).putBoolean("pref_dynamic_colors", false)
        .putString("pref_key_preview_popup_dismiss_delay", "700").putBoolean("sound_on", true)
        .putFloat("pref_keypress_sound_volume", 0.25f).putString("pref_haptic_type", "2")
        .putInt("pref_vibration_duration_settings", 40).putInt("pref_key_longpress_timeout", 550)
        .putBoolean("pref_show_suggestions", false).putBoolean("pref_gesture_space_aware", false)
        .putBoolean("pref_key_smart_ai_correction", true).putBoolean("pref_custom_mapping", false)
        .putBoolean("pref_full_width_strip", true).putString("pref_pick_commit_mode", "1")
        .putBoolean("pref_learn_transliteration", false).putBoolean("pref_space_after_pick", false)
        .commit();
    CurrentSettings s = manager.settings;
    assertNotSame(before, s);
    assertTrue(s.clearOldClips && !s.showClipboardToast && !s.clipboardKeyEnabled);
    assertEquals("3", s.clipboardColumns);
    assertEquals("2", s.fontRawValue);
    assertEquals(1, s.deleteKeyStyle);
    assertTrue(s.doubledPadding && s.numberRowEnabled && !s.languageSwitchKeyEnabled && s.emojiKeyEnabled);
    assertTrue(!s.hintLabelsEnabled && s.arrowKeysEnabled && s.splitLayoutEnabled && !s.commaKeyEnabled);
    assertTrue(s.currencyKeyEnabled && !s.dynamicColors && s.soundEnabled);
    assertEquals(700, s.keyPreviewPopupDismissDelay);
    assertEquals(0.25f, s.soundVolume, 0f);
    assertEquals("2", s.vibrationMode);
    assertEquals(40, s.vibrationDuration);
    assertEquals(550, s.longPressTimeout);
    assertFalse(s.showSuggestions || s.phraseGestureEnabled || s.customMappingEnabled);
    assertTrue(s.aiSuggestionsEnabled && s.fullWidthStrip);
    assertEquals("1", s.pickCommitMode);
    assertFalse(s.learnTransliteration || s.insertSpaceAfterPick);
  }
}
