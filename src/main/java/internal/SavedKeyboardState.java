package internal;

/**
 * A snapshot of the keyboard switch state, taken when the keyboard is hidden and used to restore
 * it on the next load.
 */
public final class SavedKeyboardState {
    public boolean isValid;
    public boolean locked;
    public boolean altPressed;
    public boolean ctrlPressed;
    public boolean metaPressed;
    public boolean fnPressed;
    public boolean suppressed;
    public boolean shiftLocked;
    public int shiftMode;
}
