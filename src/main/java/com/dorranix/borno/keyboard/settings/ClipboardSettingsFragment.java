package com.dorranix.borno.keyboard.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.d_2;

import settings.BaseSettingsFragment;

public final class ClipboardSettingsFragment extends BaseSettingsFragment {

    @Override
    public final void R(String rootKey) {
        P(R.xml.clipboard_settings);

        TextView descView = (TextView) i().findViewById(R.id.settings_description);
        // The description view may be missing from the host layout, so the text is set only when
        // it is found.
        if (descView != null) {
            descView.setText("Manage Clipboard settings and clips");
        }

        d_2.U(X.g);
    }

    @Override
    public final void A() {
        G = true;

        i().findViewById(R.id.advanced_settings_header).setVisibility(View.GONE);
    }

    /**
     * Clipboard settings need no follow-up when a preference changes.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
