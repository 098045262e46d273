package preference;

import android.content.Context;

/**
 * Names of the app's shared preference files.
 */
public final class PreferenceNames {
    private PreferenceNames() {}

    /** The file that the default shared preferences use. */
    public static String getDefaultName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
