/*
 * Keeps a fixed set of settings-fragment class names in a HashSet, so checking a name against it
 * is an exact, case-sensitive string match with no prefix or wildcard matching.
 */
package com.dorranix.inputmethod.main.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Class names of the settings screens that an intent may open through its "extra_fragment" extra.
 */
public final class FragmentWhitelist {
    private FragmentWhitelist() {}

    /**
     * Nine of the ten names are built from this prefix; the first entry is written out in full
     * because it lives in another package.
     */
    private static final String PACKAGE = "com.dorranix.borno.keyboard.settings.";

    public static final Collection<String> names = new HashSet<>(Arrays.asList(
            "app.keyboard.settings.KeyboardSettingsFragment",
            PACKAGE + "AdvancedSettingsFragment",
            PACKAGE + "ClipboardSettingsFragment",
            PACKAGE + "CorrectionSettingsFragment",
            PACKAGE + "EmojiManagerFragment",
            PACKAGE + "GestureSettingsFragment",
            PACKAGE + "KeyboardLayoutsSettingsFragment",
            PACKAGE + "LearningSettingsFragment",
            PACKAGE + "PreferencesSettingsFragment",
            PACKAGE + "SmartGestureSettingsFragment"));
}
