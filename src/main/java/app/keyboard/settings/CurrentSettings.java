/*
 * Builds the whole settings snapshot in its constructor: each field reads one preference key with
 * either a literal default or a resource default, and a few fields are derived from stored values
 * or from the current orientation. Because every field is final and filled once, a changed
 * preference is only seen through a newly built instance.
 */
package app.keyboard.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dorranix.borno.R;
import com.dorranix.inputmethod.main.EditorAttributes;
import com.dorranix.inputmethod.main.MainInputService;
import com.dorranix.inputmethod.main.utils.ResourceUtils;

import java.util.Locale;

/**
 * Immutable snapshot of every setting the keyboard reads, each loaded from its preference key.
 * SettingsManager builds a new one whenever a preference changes.
 */
public final class CurrentSettings {
    public final Locale locale;
    public final EditorAttributes editorAttributes;
    public final Punctuation punctuation;
    // clipboard screen
    public final boolean clearOldClips;
    public final boolean showClipboardToast;
    public final String clipboardColumns;
    public final boolean clipboardKeyEnabled;
    // appearance and layout
    public final String fontRawValue;
    public final int deleteKeyStyle;
    public final boolean doubledPadding;
    public final boolean numberRowEnabled;
    public final boolean languageSwitchKeyEnabled;
    public final boolean emojiKeyEnabled;
    public final boolean hintLabelsEnabled;
    public final boolean arrowKeysEnabled;
    public final boolean splitLayoutEnabled;
    public final boolean commaKeyEnabled;
    public final boolean currencyKeyEnabled;
    public final boolean dynamicColors;
    // key preview popup
    public final boolean keyPreviewPopupOn;
    public final int keyPreviewPopupDismissDelay;
    public final boolean hasCustomKeyPreviewAnimationParams;
    public final float keyPreviewShowUpStartXScale;
    public final float keyPreviewShowUpStartYScale;
    public final int keyPreviewShowUpDuration;
    public final float keyPreviewDismissEndXScale;
    public final float keyPreviewDismissEndYScale;
    public final int keyPreviewDismissDuration;
    // feedback
    public final boolean soundEnabled;
    public final float soundVolume;
    public final boolean vibrationEnabled;
    public final String vibrationMode;
    public final int vibrationDuration;
    public final int longPressTimeout;
    // typing and suggestions
    public final boolean showSuggestions;
    public final boolean phraseGestureEnabled;
    public final boolean aiSuggestionsEnabled;
    public final boolean customMappingEnabled;
    public final boolean fullWidthStrip;
    public final String pickCommitMode;
    public final boolean learnTransliteration;
    public final boolean insertSpaceAfterPick;
    public final boolean useContactsDictionary;
    /** Hide layout preview: the smart gesture screen's switch, stored as switch style "1". */
    public final boolean hideLayoutPreview;
    /** The height slider of this orientation over its unset value (1 = the default height). */
    public final float keyboardHeightScale;
    /** The bottom padding slider of this orientation, in pixels as the panels take it. */
    public final int keyboardBottomPadding;

    public CurrentSettings(MainInputService service, SharedPreferences prefs, Resources res, EditorAttributes attributes) {
        // Taken from the resources' configuration when the snapshot is built, so a locale change
        // shows only in the next snapshot.
        this.locale = res.getConfiguration().locale;
        this.editorAttributes = attributes;
        this.punctuation = new Punctuation();
        this.clearOldClips = prefs.getBoolean("pref_clear_old_clips", false);
        this.showClipboardToast = prefs.getBoolean("pref_clipboard_toast", true);
        // Column count is kept as the stored string; callers parse it themselves.
        this.clipboardColumns = prefs.getString("pref_clipboard_columns", "2");
        this.clipboardKeyEnabled = prefs.getBoolean("pref_show_clipboard_key", true);
        this.fontRawValue = prefs.getString("pref_system_font", "0");
        this.deleteKeyStyle = prefs.getInt("current_key_style", 0);
        this.doubledPadding = prefs.getBoolean("pref_v_gap_style", false);
        this.numberRowEnabled = prefs.getBoolean("pref_show_number_row", false);
        this.languageSwitchKeyEnabled = prefs.getBoolean("pref_show_language_switch_key", true);
        this.emojiKeyEnabled = prefs.getBoolean("pref_show_emoji_key", false);
        this.hintLabelsEnabled = prefs.getBoolean("pref_show_sec_chars", true);
        this.arrowKeysEnabled = prefs.getBoolean("pref_show_arrow_keys", false);
        this.splitLayoutEnabled = prefs.getBoolean("pref_h_gap_style", false);
        this.commaKeyEnabled = prefs.getBoolean("pref_show_comma_key", true);
        this.currencyKeyEnabled = prefs.getBoolean("pref_show_currency_key", false);
        this.dynamicColors = prefs.getBoolean("pref_dynamic_colors", true);
        // Whether the key popup shows is decided by SettingsManager from the preferences and
        // resources, not by a single key read here.
        this.keyPreviewPopupOn = SettingsManager.isPopupEnabled(prefs, res);
        // The delay is stored as a string, so the resource default is turned into a string first
        // and both paths go through parseInt; a stored value that is not a whole number makes this
        // constructor throw NumberFormatException.
        this.keyPreviewPopupDismissDelay = Integer.parseInt(prefs.getString("pref_key_preview_popup_dismiss_delay",
                Integer.toString(res.getInteger(R.integer.config_key_preview_linger_timeout))));
        this.hasCustomKeyPreviewAnimationParams = prefs.getBoolean("pref_has_custom_key_preview_animation_params", false);
        // The custom show-up and dismiss scales and durations are read whether or not
        // hasCustomKeyPreviewAnimationParams is set; that flag only tells readers which to use.
        this.keyPreviewShowUpStartXScale = prefs.getFloat("pref_key_preview_show_up_start_x_scale", 0.7f);
        this.keyPreviewShowUpStartYScale = prefs.getFloat("pref_key_preview_show_up_start_y_scale", 0.5f);
        this.keyPreviewShowUpDuration = prefs.getInt("pref_key_preview_show_up_duration", 17);
        this.keyPreviewDismissEndXScale = prefs.getFloat("pref_key_preview_dismiss_end_x_scale", 1.0f);
        this.keyPreviewDismissEndYScale = prefs.getFloat("pref_key_preview_dismiss_end_y_scale", 0.5f);
        this.keyPreviewDismissDuration = prefs.getInt("pref_key_preview_dismiss_duration", 53);
        this.soundEnabled = prefs.getBoolean("sound_on", res.getBoolean(R.bool.config_default_sound_enabled));
        // -1 marks an unset volume, since a real volume is never negative.
        float volume = prefs.getFloat("pref_keypress_sound_volume", -1.0f);
        // Unset volume comes from the keypress_volumes override for this device, as a string
        // parsed to a float, with SettingsManager.unsetFloat as the fallback string.
        this.soundVolume = volume != -1.0f ? volume
                : Float.parseFloat(ResourceUtils.getOverrideValue(res, R.array.keypress_volumes, SettingsManager.unsetFloat));
        // Vibration on or off is also decided by SettingsManager rather than by one key.
        this.vibrationEnabled = SettingsManager.isVibrateEnabled(prefs, res);
        this.vibrationMode = prefs.getString("pref_haptic_type", "0");
        // The duration is worked out by VibrationSetting from the same preferences and resources.
        this.vibrationDuration = new VibrationSetting(prefs, res).getValue();
        this.longPressTimeout = prefs.getInt("pref_key_longpress_timeout", res.getInteger(R.integer.config_default_longpress_key_timeout));
        this.showSuggestions = prefs.getBoolean("pref_show_suggestions", true);
        this.phraseGestureEnabled = prefs.getBoolean("pref_gesture_space_aware", true);
        this.aiSuggestionsEnabled = prefs.getBoolean("pref_key_smart_ai_correction", false);
        this.customMappingEnabled = prefs.getBoolean("pref_custom_mapping", true);
        this.fullWidthStrip = prefs.getBoolean("pref_full_width_strip", false);
        this.pickCommitMode = prefs.getString("pref_pick_commit_mode", "0");
        this.learnTransliteration = prefs.getBoolean("pref_learn_transliteration", true);
        this.insertSpaceAfterPick = prefs.getBoolean("pref_space_after_pick", true);
        this.useContactsDictionary = prefs.getBoolean("pref_key_use_contacts_dict", false);
        // Only the exact string "1" turns this on; the default "0" or any other stored value
        // leaves it off.
        this.hideLayoutPreview = prefs.getString("pref_switch_style", "0").equals("1");
        // Height and bottom padding use different keys per orientation, so each orientation keeps
        // its own slider values.
        boolean landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float height = prefs.getFloat(landscape ? "pref_keyboard_landscape_height" : "pref_keyboard_height", -1.0f);
        // Unset reads as 0.95, as PreferenceValue shows it
        this.keyboardHeightScale = (height != -1.0f ? height : 0.95f) / 0.95f;
        // Landscape reads its float key directly with 5 as default, portrait goes through
        // SettingsManager.getBottomPadding with the same default; the int cast drops the fraction,
        // so 7.8 becomes 7.
        this.keyboardBottomPadding = (int) (landscape
                ? prefs.getFloat("pref_keyboard_bottom_padding_land", 5.0f) : SettingsManager.getBottomPadding(prefs, 5.0f));
    }
}
