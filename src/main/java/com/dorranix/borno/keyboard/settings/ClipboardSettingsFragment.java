/*
 * Shows the clipboard settings from an XML resource, puts its text into the activity's description
 * view when that view exists, and hides the advanced-settings header on resume. Preference changes
 * reach onSharedPreferenceChanged, which does nothing with them.
 */
package com.dorranix.borno.keyboard.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dorranix.borno.keyboard.R;

import app.keyboard.settings.BasePreferenceFragment;

public final class ClipboardSettingsFragment extends BasePreferenceFragment {

    @Override
    public final void onCreatePreferences(String rootKey) {
        addPreferencesFromResource(R.xml.clipboard_settings);

        TextView descView = requireActivity().findViewById(R.id.settings_description);
        if (descView != null) {
            descView.setText("Manage Clipboard settings and clips");
        }

        hideIconSpace(getPreferenceScreen());
    }

    @Override
    public final void onResume() {
        super.onResume();

        requireActivity().findViewById(R.id.advanced_settings_header).setVisibility(View.GONE);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
