package internal;

/**
 * Icons of a keyboard's special keys: the names the layouts use and, per keyboard, the drawable
 * resource of each (0 = none, the key shows its label).
 */
public final class KeyboardIcons {
    public static final String[] ICON_NAMES = {
            "shift_key", "shift_key_shifted", "delete_key", "enter_key", "space_key", "emoji_key", "language_switch_key"
    };
    public final int[] iconIds = new int[ICON_NAMES.length];

    /** The index of an icon name in ICON_NAMES, or -1 when it is unknown. */
    public static int getIconId(String name) {
        for (int i = 0; i < ICON_NAMES.length; i++) {
            if (ICON_NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
