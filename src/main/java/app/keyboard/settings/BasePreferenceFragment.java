package app.keyboard.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.dorranix.borno.keyboard.settings.SeekBarDialogPreference;

/**
 * Base of every settings screen: hears preference changes while shown, and has helpers to enable,
 * remove and refresh the screen's preferences.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {
    /** Tag under which a preference dialog fragment is shown; one dialog at a time. */
    public final String dialogTag = "androidx.preference.PreferenceFragment.DIALOG";

    public abstract void onCreatePreferences(String rootKey);

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences(rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof DialogPreference) {
            onDisplayPreferenceDialog((DialogPreference) preference);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    public void onDisplayPreferenceDialog(DialogPreference preference) {
        super.onDisplayPreferenceDialog(preference);
    }

    /** Enables or disables the preference with this key in the screen, if it is there. */
    public final void setPreferenceEnabled(String key, boolean enabled, PreferenceScreen screen) {
        Preference preference = screen.findPreference(key);
        if (preference != null) {
            preference.setEnabled(enabled);
        }
    }

    /** Checks or unchecks the switch or check box with this key in the screen, if it is there. */
    public final void setCheckedPreference(String key, boolean checked, PreferenceScreen screen) {
        Preference preference = screen.findPreference(key);
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(checked);
        }
    }

    /** Enables or disables the preference with this key on this screen, if it is there. */
    public final void setPreferenceEnabled(String key, boolean enabled) {
        setPreferenceEnabled(key, enabled, getPreferenceScreen());
    }

    /** Removes the preference with this key from wherever it sits on this screen. */
    public final void removePreference(String key) {
        Preference preference = findPreference(key);
        if (preference != null && preference.getParent() != null) {
            preference.getParent().removePreference(preference);
        }
    }

    /** Shows the stored value again in the summary of every slider on this screen. */
    public final void refreshPreferences() {
        refreshSliders(getPreferenceScreen());
    }

    private static void refreshSliders(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                refreshSliders((PreferenceGroup) preference);
            } else if (preference instanceof SeekBarDialogPreference
                    && ((SeekBarDialogPreference) preference).valueProvider != null) {
                SeekBarDialogPreference slider = (SeekBarDialogPreference) preference;
                slider.setValueProvider(slider.valueProvider);
            }
        }
    }

    /** Drops the empty icon column before every preference in the group, nested ones too. */
    public static void hideIconSpace(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            preference.setIconSpaceReserved(false);
            if (preference instanceof PreferenceGroup) {
                hideIconSpace((PreferenceGroup) preference);
            }
        }
    }
}
