/*
 * Lets the user choose which keyboard layouts are enabled. From the SubtypeManager singleton it
 * builds two categories of switches. "Selected" holds one checked switch per enabled layout, with
 * the current layout first, and "All" holds an unchecked switch for every other layout. Switches
 * carry no key, so a change is matched back to a layout by its display title through
 * subtypeIndexMap, and the manager's resulting state decides whether the switch moves.
 */
package com.dorranix.borno.keyboard.settings;

import android.view.View;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.SubtypeManager;
import com.dorranix.inputmethod.main.utils.LocaleFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.keyboard.settings.BasePreferenceFragment;

public final class KeyboardLayoutsSettingsFragment extends BasePreferenceFragment {
    public SubtypeManager subtypeManager;
    /**
     * Maps each display name to its subtype index across every layout; two layouts with the same
     * name would share the later index.
     */
    public HashMap subtypeIndexMap;

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCreatePreferences(final String rootKey) {

        addPreferencesFromResource(R.xml.preferences_keyboard_layouts);
        // One category lists the enabled layouts, the other the remaining ones
        requireActivity().findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
        // init runs before refresh, and both run before instance is read, so the lists below are
        // current.
        SubtypeManager.init(requireActivity());
        SubtypeManager.refresh();
        subtypeManager = SubtypeManager.instance;
        final ArrayList subtypes = subtypeManager.subtypes;
        final ArrayList enabledIndices = subtypeManager.enabledIndices;
        final PreferenceGroup screen = getPreferenceScreen();
        subtypeIndexMap = new HashMap();
        int i;
        final int currentIndex = subtypeManager.currentIndex;

        PreferenceCategory category = new PreferenceCategory(requireActivity());
        category.setTitle("Selected");
        category.setIconSpaceReserved(false);
        screen.addPreference(category);
        for (i = 0; i < enabledIndices.size(); i++) {
            final SwitchPreferenceCompat switcher = new SwitchPreferenceCompat(requireActivity());
            final String displayName = LocaleFormatUtils.getDisplayName((InputMethodSubtype) subtypes.get((int) enabledIndices.get(i)));
            switcher.setOrder(i);
            // Orders start at 0 in enabled order, and -1 moves the current layout above them all.
            if (currentIndex == (int) enabledIndices.get(i))
                switcher.setOrder(-1); //set current subtype order to -1 (lowest)
            switcher.setTitle(displayName);
            switcher.setChecked(true);
            switcher.setOnPreferenceChangeListener(this);
            category.addPreference(switcher);
        }

        category = new PreferenceCategory(requireActivity());
        category.setTitle("All");
        category.setIconSpaceReserved(false);
        screen.addPreference(category);
        for (i = 0; i < subtypes.size(); i++) {
            final String displayName = LocaleFormatUtils.getDisplayName((InputMethodSubtype) subtypes.get(i));
            // Filled for enabled layouts too, so switches in both categories can be looked up.
            subtypeIndexMap.put(displayName, i);
            // contains boxes i to an Integer, so this compares values rather than reading position
            // i.
            if (!enabledIndices.contains(i)) {
                final SwitchPreferenceCompat switcher = new SwitchPreferenceCompat(requireActivity());
                switcher.setTitle(displayName);
                switcher.setOnPreferenceChangeListener(this);
                category.addPreference(switcher);
            }
        }
        final TextView title = requireActivity().findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText("Select your favourite keyboard layouts");
        }
    }

    /** Turns the layout named by the switch's title on or off. */
    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final int index = (Integer) subtypeIndexMap.get(preference.getTitle().toString());
        // Returning false leaves the switch as it was. Example: turning on index 3 adds 3 to
        // enabledIndices, so true == true accepts the change. If turning it off leaves 3 enabled,
        // true == false rejects the change and the switch stays on.
        subtypeManager.setEnabled(index, (Boolean) newValue);
        // The last enabled layout stays on, and so does its switch.
        return subtypeManager.enabledIndices.contains(index) == (Boolean) newValue;
    }

}
