/*
 * Loads the gesture settings screen from XML, sets the toolbar title, hides the toolbar progress
 * bar and removes the reserved icon space from the preferences.
 */
package com.dorranix.borno.keyboard.settings;

import android.view.View;
import android.widget.TextView;

import com.dorranix.borno.keyboard.R;

import app.keyboard.settings.BasePreferenceFragment;

public final class GestureSettingsFragment extends BasePreferenceFragment {
    @Override
    public final void onCreatePreferences(final String rootKey) {
        addPreferencesFromResource(R.xml.preferences_gestures);
        final TextView title = requireActivity().findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText("Configure Borno smart gestures");
        }
        // Hidden once here, when the preferences are created, and not again on resume.
        requireActivity().findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
        hideIconSpace(getPreferenceScreen());

    }
}
