/*
 * Shows the learning settings screen. When no activity on the device handles the personal
 * dictionary entry's intent, it points that entry at an in-app editor.
 * configureDictionaryPreference picks the editor by the number of dictionary locales, and
 * SettingsActivity opens the chosen fragment with the preference's extras as its arguments. The
 * reset dictionary entry gets its click listener in onCreate.
 */
package com.dorranix.borno.keyboard.settings;

import dictionary.DictionaryFragment;
import dictionary.DictionaryLocalesFragment;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.dorranix.borno.keyboard.R;

import java.util.TreeSet;

import app.keyboard.settings.BasePreferenceFragment;
import app.preference.ui.ResetWordsListener;

public final class LearningSettingsFragment extends BasePreferenceFragment {
    @Override
    public final void onResume() {
        super.onResume();
        requireActivity().findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
    }

    @Override
    public final void onCreatePreferences(final String rootKey) {
        addPreferencesFromResource(R.xml.preferences_learning);
        hideIconSpace(getPreferenceScreen());
        // Any exception here, such as a missing preference, leaves the entry as declared in XML.
        try {
            final PackageManager packageManager = requireActivity().getPackageManager();
            Preference dictPreference = findPreference("edit_personal_dictionary");
            if (packageManager.resolveActivity(dictPreference.getIntent(), PackageManager.MATCH_DEFAULT_ONLY) == null) {
                configureDictionaryPreference(dictPreference);
            }
        } catch (Exception ignored) {
        }
    }

    public final void configureDictionaryPreference(final Preference dictPreference) {
        final TreeSet<String> locales = DictionaryLocalesFragment.getLocales(requireActivity());
        // Null removes the entry, more than one locale opens the locale list, and zero or one
        // opens the editor directly. Example: a set holding only "en_US" opens DictionaryFragment
        // with the extra "locale" set to "en_US".
        if (locales == null) {
            final PreferenceScreen prefScreen = getPreferenceScreen();
            prefScreen.removePreference(dictPreference);
        } else if (locales.size() > 1) {
            dictPreference.setFragment(DictionaryLocalesFragment.class.getName());
        } else {
            dictPreference.setFragment(DictionaryFragment.class.getName());
            if (locales.size() == 1) {
                final String singleLocale = (String) locales.toArray()[0];
                dictPreference.getExtras().putString("locale", singleLocale);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String actionKey = getResources().getString(R.string.reset_dictionary);
        // super.onCreate has already run onCreatePreferences, so the reset preference exists when
        // the listener is attached.
        findPreference(actionKey).setOnPreferenceClickListener(new ResetWordsListener(this));
    }
}
