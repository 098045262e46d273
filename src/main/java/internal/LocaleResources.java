package internal;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Texts of keyboard keys for the current locale, read from the string resources of a package by
 * their names (e.g. "keylabel_to_alpha").
 */
public final class LocaleResources {
    public Resources resources;
    public String resPackage;

    public void setLocale(Locale locale, Resources resources, String resPackage) {
        this.resources = resources;
        this.resPackage = resPackage;
    }

    /** The text named name, or name itself when no such string exists. */
    public String getText(String name) {
        if (resources != null) {
            int id = resources.getIdentifier(name, "string", resPackage);
            if (id != 0) {
                return resources.getString(id);
            }
        }
        return name;
    }
}
