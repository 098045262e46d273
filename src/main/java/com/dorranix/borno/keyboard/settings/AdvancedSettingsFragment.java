/*
 * Builds the advanced keyboard settings screen from an XML resource, drops entries the build or
 * device cannot use, and connects the seek-bar dialogs to value providers that read and write
 * shared preferences. At creation, the shared FeedbackHelper instance receives the audio and
 * vibrator services, and its vibrator decides whether the vibration entries stay. The enabled
 * states of dependent entries (dismiss delay, vibration duration, sound volume, haptic type) are
 * worked out on creation and again after every shared-preference change. Custom dialog preferences
 * open in their own dialog fragment, and a dialog that is already showing blocks a second one.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;

import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;

import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.FeedbackHelper;

import app.keyboard.settings.BasePreferenceFragment;
import app.keyboard.settings.KeypressSoundSetting;
import app.keyboard.settings.LongpressTimeoutSetting;
import app.keyboard.settings.SettingsManager;
import app.keyboard.settings.VibrationSetting;

public final class AdvancedSettingsFragment extends BasePreferenceFragment {

    @Override
    public final void onCreatePreferences(String rootKey) {
        // The hierarchy must be inflated first, because every removePreference and findPreference
        // below looks keys up in it.
        addPreferencesFromResource(R.xml.advanced_settings);

        // Fetching settings preference resources
        final Resources resources = getResources();
        final Context context = requireActivity();

        FeedbackHelper feedbackHelper = FeedbackHelper.instance;
        // These services are stored on the shared FeedbackHelper instance, so other code that
        // reads it sees them after this screen is created. The vibrator is checked for null below
        // before it is used.
        feedbackHelper.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        feedbackHelper.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // getting shared preferences
        final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        boolean isOldApi = SettingsManager.isOldApi;

        // Debug settings are only shown on internal builds
        if (!prefs.getBoolean("pref_key_is_internal", false)) {
            removePreference("screen_debug");
        }

        // A null vibrator service or a device without vibration hardware removes the toggle.
        if (feedbackHelper.vibrator == null || !feedbackHelper.vibrator.hasVibrator()) {
            removePreference("vibrate_on");
        }

        // Key preview settings are removed when previews are not supported
        if (!resources.getBoolean(R.bool.preview_supported)) {
            removePreference("popup_on");
        }

        // Vibrate duration settings are removed when the device has no vibrator.
        if (feedbackHelper.vibrator == null || !feedbackHelper.vibrator.hasVibrator()) {
            removePreference("pref_vibration_duration_settings");
        }

        // Key preview settings are removed when previews are not supported
        if (!resources.getBoolean(R.bool.preview_supported)) {
            removePreference("pref_key_preview_popup_dismiss_delay");
        } else {
            // PopUp Dismiss Delay settings are enabled only if popup settings are enabled.
            ListPreference popupDelayPreference = findPreference("pref_key_preview_popup_dismiss_delay");
            // The list offers two choices: "0" for no delay, and the configured linger timeout as
            // text. For example, a timeout of 100 gives the entry values {"0", "100"}.
            final String defaultDelayString = Integer.toString(resources.getInteger(R.integer.config_key_preview_linger_timeout));
            popupDelayPreference.setEntries(
                    new String[]{resources.getString(R.string.key_preview_popup_dismiss_no_delay),
                            resources.getString(R.string.key_preview_popup_dismiss_default_delay)});
            popupDelayPreference.setEntryValues(new String[]{"0", defaultDelayString});

            // If default value is not set, set index 1 (defaultDelay) as default.
            if (popupDelayPreference.getValue() == null) {
                popupDelayPreference.setValue(defaultDelayString);
            }

            // The dismiss delay follows the popup switch here, and onSharedPreferenceChanged keeps
            // it in step when "popup_on" changes.
            popupDelayPreference.setEnabled(SettingsManager.isPopupEnabled(prefs, resources));
        }

        // Metrics logging is not offered
        removePreference("pref_enable_metrics_logging");

        hideIconSpace(getPreferenceScreen());

        SeekBarDialogPreference vibrationDurationSettings =
                findPreference("pref_vibration_duration_settings");
        // findPreference returns null when the key is absent (for example, the duration entry is
        // removed above when there is no vibrator), so each seek-bar setup is guarded.
        if (vibrationDurationSettings != null) {
            vibrationDurationSettings.setValueProvider(
                    new VibrationSetting(getPreferenceManager().getSharedPreferences(), getResources()));
        }

        SeekBarDialogPreference soundVolumeSettings =
                findPreference("pref_keypress_sound_volume");
        if (soundVolumeSettings != null) {
            soundVolumeSettings.setValueProvider(
                    new KeypressSoundSetting(getPreferenceManager().getSharedPreferences(), getResources(),
                            (AudioManager)requireActivity().getSystemService(Context.AUDIO_SERVICE)));
        }

        SharedPreferences longpressPrefs = getPreferenceManager().getSharedPreferences();
        Resources longpressResources = getResources();
        SeekBarDialogPreference longpressTimeoutSettings =
                findPreference("pref_key_longpress_timeout");
        if (longpressTimeoutSettings != null) {
            longpressTimeoutSettings.setValueProvider(new LongpressTimeoutSetting(longpressPrefs, longpressResources));
        }

        SharedPreferences currentPrefs = getPreferenceManager().getSharedPreferences();
        Resources currentResources = getResources();
        // This value is only a first pass: updateHapticPreferences, at the end, sets the duration
        // entry again from the haptic type.
        setPreferenceEnabled("pref_vibration_duration_settings",
                SettingsManager.isVibrateEnabled(currentPrefs, currentResources));

        // The volume entry follows "sound_on". When that key has never been written, the resource
        // default decides.
        setPreferenceEnabled("pref_keypress_sound_volume",
                currentPrefs.getBoolean("sound_on",
                        currentResources.getBoolean(R.bool.config_default_sound_enabled)));

        // Update haptic options correctly on load
        updateHapticPreferences();
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences();

        // The entries are refreshed each time the screen returns, so values changed elsewhere show
        // up.
        refreshPreferences();

        // The activity's advanced-settings header is hidden while this screen is shown.
        requireActivity().findViewById(R.id.advanced_settings_header).setVisibility(View.GONE);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Resources res = getResources();

        // Only a change to "popup_on" moves the dismiss-delay entry. The refresh and the enabled
        // states below run for every key.
        if(key.equals("popup_on")) {
            setPreferenceEnabled("pref_key_preview_popup_dismiss_delay",
                    SettingsManager.isPopupEnabled(sharedPreferences, res));
        }

        refreshPreferences();

        SharedPreferences currentPrefs = getPreferenceManager().getSharedPreferences();
        Resources currentResources = getResources();
        setPreferenceEnabled("pref_vibration_duration_settings",
                SettingsManager.isVibrateEnabled(currentPrefs, currentResources));

        setPreferenceEnabled("pref_keypress_sound_volume",
                currentPrefs.getBoolean("sound_on",
                        currentResources.getBoolean(R.bool.config_default_sound_enabled)));
        // Last, as on load, so the haptic type decides the duration entry.
        updateHapticPreferences();
    }


    /**
     * The haptic type is usable only while vibration is on. The duration entry is enabled only
     * when the stored "pref_haptic_type" is "1"; a missing value reads as "0", which disables it.
     */
    public final void updateHapticPreferences() {
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

        boolean vibrateOn = SettingsManager.isVibrateEnabled(prefs, getResources());

        setPreferenceEnabled("pref_haptic_type", vibrateOn, getPreferenceScreen());

        boolean isVibrate = prefs.getString("pref_haptic_type", "0").equals("1");
        setPreferenceEnabled("pref_vibration_duration_settings", isVibrate, getPreferenceScreen());
    }

    @Override
    public final void onDisplayPreferenceDialog(DialogPreference preference) {
        // check if dialog is already showing
        if (getFragmentManager().findFragmentByTag(dialogTag) != null) {
            return;
        }

        // Only CustomDialogPreference gets its own dialog fragment; every other dialog preference
        // falls through to the base handling.
        if (preference instanceof CustomDialogPreference) {
            // Create a new instance of our custom DialogFragment
            CustomDialogPreference.CustomPreferenceDialog dialogFragment =
                    CustomDialogPreference.CustomPreferenceDialog.newInstance(preference.getKey());
            // link the dialog to this fragment
            dialogFragment.setTargetFragment(this, 0);
            // show the dialog
            dialogFragment.show(getFragmentManager(), dialogTag);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
