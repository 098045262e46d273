package com.dorranix.inputmethod.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodSubtype;

import com.dorranix.borno.R;
import com.dorranix.inputmethod.main.utils.SubtypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The keyboard subtypes (layouts) this input method declares in res/xml/method.xml, which of them
 * the user enabled ("enabled_subtypes", indices joined by commas; all by default) and the current
 * one ("current_subtype").
 */
public final class SubtypeManager {
    public static final String PREF_ENABLED = "enabled_subtypes";
    public static final String PREF_CURRENT = "current_subtype";
    public static SubtypeManager instance;
    /** A subtype that overrides the current one while set. */
    public static KeyboardSubtype forcedSubtype;

    public final Context context;
    public final SharedPreferences preferences;
    public final ArrayList<InputMethodSubtype> subtypes = new ArrayList<>();
    public final ArrayList<Integer> enabledIndices = new ArrayList<>();
    public int currentIndex;
    public KeyboardSubtype currentSubtype;

    private SubtypeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        readSubtypes();
        refreshState();
    }

    /** Creates the instance once. */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SubtypeManager(context);
        }
    }

    public static SubtypeManager getInstance() {
        return instance;
    }

    /** Reads the enabled and current subtypes from the preferences again. */
    public static void refresh() {
        instance.refreshState();
    }

    private void readSubtypes() {
        String ns = "http://schemas.android.com/apk/res/android";
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.method)) {
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlResourceParser.START_TAG || !"subtype".equals(parser.getName())) {
                    continue;
                }
                subtypes.add(new InputMethodSubtype.InputMethodSubtypeBuilder()
                        .setSubtypeNameResId(parser.getAttributeResourceValue(ns, "label", 0))
                        .setSubtypeLocale(parser.getAttributeValue(ns, "imeSubtypeLocale"))
                        .setSubtypeMode(parser.getAttributeValue(ns, "imeSubtypeMode"))
                        .setSubtypeExtraValue(parser.getAttributeValue(ns, "imeSubtypeExtraValue"))
                        .build());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the subtypes of res/xml/method.xml", e);
        }
    }

    private void refreshState() {
        enabledIndices.clear();
        String enabled = preferences.getString(PREF_ENABLED, null);
        if (enabled != null) {
            for (String index : TextUtils.split(enabled, ",")) {
                int i = Integer.parseInt(index.trim());
                if (i >= 0 && i < subtypes.size() && !enabledIndices.contains(i)) {
                    enabledIndices.add(i);
                }
            }
        }
        if (enabledIndices.isEmpty()) {
            for (int i = 0; i < subtypes.size(); i++) {
                enabledIndices.add(i);
            }
        }
        currentIndex = preferences.getInt(PREF_CURRENT, enabledIndices.get(0));
        if (!enabledIndices.contains(currentIndex)) {
            currentIndex = enabledIndices.get(0);
        }
        currentSubtype = new KeyboardSubtype(subtypes.get(currentIndex));
        refreshSubtypeState();
    }

    /** Turns a subtype on or off; the last enabled one stays on. */
    public void setEnabled(int index, boolean enable) {
        ArrayList<Integer> indices = new ArrayList<>(enabledIndices);
        if (enable && !indices.contains(index)) {
            indices.add(index);
        } else if (!enable && indices.size() > 1) {
            indices.remove(Integer.valueOf(index));
        }
        preferences.edit().putString(PREF_ENABLED, TextUtils.join(",", indices)).apply();
        refreshState();
    }

    /** Makes the enabled subtype at this index of subtypes the current one. */
    public void setCurrent(int index) {
        preferences.edit().putInt(PREF_CURRENT, index).apply();
        currentIndex = index;
        currentSubtype = new KeyboardSubtype(subtypes.get(index));
    }

    public List<InputMethodSubtype> getEnabledSubtypes() {
        ArrayList<InputMethodSubtype> list = new ArrayList<>();
        for (int index : enabledIndices) {
            list.add(subtypes.get(index));
        }
        return list;
    }

    /** The locale of the current subtype (the forced one while set). */
    public Locale getLocale() {
        KeyboardSubtype subtype = forcedSubtype != null ? forcedSubtype : currentSubtype;
        return subtype.locale != null ? subtype.locale : Locale.getDefault();
    }

    /** A language switch needs more than one enabled subtype. */
    public boolean isLanguageSwitchEnabled() {
        return enabledIndices.size() > 1;
    }

    /** Publishes the enabled subtypes for the space-bar label and the subtype ring. */
    public void refreshSubtypeState() {
        SubtypeUtils.enabledSubtypes = getEnabledSubtypes();
        SubtypeUtils.hideSingleLanguage = currentSubtype.locale != null
                && currentSubtype.locale.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
