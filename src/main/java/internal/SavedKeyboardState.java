package internal;

/**
 * A snapshot of the keyboard switch state, taken when the keyboard is hidden and used to restore
 * it on the next load.
 */
public final class SavedKeyboardState {
    public boolean isValid;
    public boolean alphabetShown;
    public boolean emojiShown;
    public boolean clipboardShown;
    public boolean textEditorShown;
    public boolean numpadShown;
    public boolean numpadByCommand;
    public boolean shiftLocked;
    public int shiftMode;
}
