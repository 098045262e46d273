/*
 * Sets up the text correction settings screen. It loads the screen from XML, titles the toolbar,
 * hides the toolbar progress bar and links the auto-correction threshold seek bar to stored
 * preferences. When READ_CONTACTS is not granted, the contacts dictionary switch is stored as off
 * before the screen reads its values. After any preference change, the permission is requested if
 * that switch is on without it. Dialog preferences of the CustomDialogPreference type open in a
 * CustomPreferenceDialog, and other types go to the base class.
 */
package com.dorranix.borno.keyboard.settings;

import permissions.PermissionCallbacks;
import permissions.PermissionRequestBuilder;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.preference.DialogPreference;

import app.keyboard.settings.BasePreferenceFragment;
import app.keyboard.settings.PreferenceValue;

import com.dorranix.borno.keyboard.R;

public final class CorrectionSettingsFragment extends BasePreferenceFragment implements PermissionCallbacks {
    @Override
    public final void onCreatePreferences(final String rootKey) {
        addPreferencesFromResource(R.xml.correction_settings);
        final TextView title = requireActivity().findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText("Change text correction Settings");
        }
        requireActivity().findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
        // Without READ_CONTACTS, the contacts dictionary setting is stored as
        // false before the rest of the screen reads the preferences.
        if (!PermissionRequestBuilder.isGranted(requireContext(), "android.permission.READ_CONTACTS"))
            getPreferenceManager().getSharedPreferences().edit().putBoolean("pref_key_use_contacts_dict", false).apply();
        final SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
        SeekBarDialogPreference autoCorrection = findPreference("auto_correction_threshold");
        if (autoCorrection != null) {
            // setValueProvider also fills the summary right away from the provider's current
            // value.
            autoCorrection.setValueProvider(new PreferenceValue(sharedPreferences, 0));
        }
        hideIconSpace(getPreferenceScreen());
    }

    @Override
    public final void onDisplayPreferenceDialog(final DialogPreference preference) {
        final FragmentManager fragManager = getFragmentManager();
        final String tag = dialogTag;
        // A dialog already shown under dialogTag blocks a second one, so a repeated tap opens
        // nothing.
        if (fragManager.findFragmentByTag(tag) == null) {
            if (preference instanceof CustomDialogPreference) {
                final CustomDialogPreference.CustomPreferenceDialog dialogFragment = CustomDialogPreference.CustomPreferenceDialog.newInstance(preference.getKey());
                // The dialog finds its preference through this target fragment and the key given
                // to newInstance.
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), tag);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    @Override
    public final void onPermissionsGranted() {
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Runs on a change to any key. It asks for READ_CONTACTS only while the contacts switch is
        // on and that permission is not granted.
        if (!PermissionRequestBuilder.isGranted(requireContext(), "android.permission.READ_CONTACTS") && prefs.getBoolean("pref_key_use_contacts_dict", false))
            PermissionRequestBuilder.with(requireActivity()).request(this, "android.permission.READ_CONTACTS");
    }
}
