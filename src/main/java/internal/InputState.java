package internal;

import com.dorranix.inputmethod.main.utils.Listener;

/**
 * Which keyboard or panel is shown and how shift is set. The switcher feeds it key codes and it
 * tells its Listener what to show. state: 0 alphabet, 1 symbols just opened, 2 symbols after a
 * character was typed (space or enter return to the alphabet), 3 alphabet/symbols key held,
 * 4 shift held on the symbols. alphabetShown is false while the symbols or the numpad are shown;
 * the other *Shown flags tell which panel is open.
 */
public final class InputState {
    public final Listener listener;
    public final SavedKeyboardState savedState = new SavedKeyboardState();
    public final ShiftState shiftState = new ShiftState();
    public int state;
    /** The recapitalize mode last passed with a cursor move. */
    public int recapitalizeMode;
    public boolean alphabetShown;
    public boolean emojiShown;
    public boolean clipboardShown;
    public boolean textEditorShown;
    public boolean numpadShown;
    /** The symbols were shifted when they were left for the alphabet, so they come back shifted. */
    public boolean pending;
    /** The numpad was opened by its own command. */
    public boolean numpadByCommand;
    /** The alphabet was shift-locked when it was left for the symbols. */
    public boolean shiftLocked;
    /** The symbols keyboard is shifted. */
    public boolean shifted;

    public InputState(Listener listener) {
        this.listener = listener;
    }

    /** A new keyboard set was built: restore the saved state, or start on the alphabet. */
    public void onLoadKeyboard(int autoCapsFlags, int recapitalizeMode) {
        SavedKeyboardState saved = savedState;
        if (!saved.isValid) {
            setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
            return;
        }
        saved.isValid = false;
        if (saved.emojiShown) {
            setEmojiKeyboard();
        } else if (saved.clipboardShown) {
            setClipboardKeyboard();
        } else if (saved.textEditorShown) {
            setTextEditorKeyboard();
        } else if (saved.numpadShown) {
            setNumpadKeyboard();
            numpadByCommand = saved.numpadByCommand;
        } else if (saved.alphabetShown) {
            setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
            if (saved.shiftLocked) {
                setShift(ShiftState.LOCKED);
            } else if (saved.shiftMode == 1) {
                setShift(ShiftState.MANUAL);
            }
        } else {
            setSymbolsKeyboard(saved.shiftMode == 1);
            shiftLocked = saved.shiftLocked;
        }
    }

    /** Shift (-1) cycles off, manual, locked on the alphabet and toggles the shifted symbols; -3 toggles alphabet and symbols. */
    public void onPressKey(int code, int autoCapsFlags, int recapitalizeMode) {
        if (code == -1) {
            if (!alphabetShown) {
                setSymbolsKeyboard(!shifted);
            } else if (shiftState.state == ShiftState.MANUAL) {
                setShift(ShiftState.LOCKED);
            } else if (shiftState.state == ShiftState.LOCKED) {
                setShift(ShiftState.OFF);
            } else {
                setShift(ShiftState.MANUAL);
            }
        } else if (code == -3) {
            toggleAlphabetAndSymbols(autoCapsFlags, recapitalizeMode);
        }
    }

    public void toggleAlphabetAndSymbols(int autoCapsFlags, int recapitalizeMode) {
        if (alphabetShown) {
            shiftLocked = shiftState.isLocked();
            setSymbolsKeyboard(pending);
        } else {
            pending = shifted;
            setAlphabetKeyboard(autoCapsFlags, recapitalizeMode);
            if (shiftLocked) {
                setShift(ShiftState.LOCKED);
            }
            shiftLocked = false;
        }
    }

    public void setAlphabetKeyboard(int autoCapsFlags, int recapitalizeMode) {
        clearPanels();
        alphabetShown = true;
        state = 0;
        shiftState.setState(ShiftState.OFF);
        listener.showKeyboard(0);
        updateShiftState(autoCapsFlags, recapitalizeMode);
    }

    /** After a character or a cursor move: automatic shift follows the auto-caps mode unless shift is locked or the symbols are shown. */
    public void updateShiftState(int autoCapsFlags, int recapitalizeMode) {
        if (!alphabetShown || shiftState.isLocked()) {
            return;
        }
        setShift(autoCapsFlags != 0 ? ShiftState.AUTOMATIC : ShiftState.OFF);
    }

    public void setEmojiKeyboard() {
        clearPanels();
        emojiShown = true;
        listener.showEmojiPalettes();
    }

    public void setClipboardKeyboard() {
        clearPanels();
        clipboardShown = true;
        listener.showClipboard();
    }

    public void setTextEditorKeyboard() {
        clearPanels();
        textEditorShown = true;
        listener.showTextEditor();
    }

    public void setNumpadKeyboard() {
        clearPanels();
        numpadShown = true;
        alphabetShown = false;
        listener.showSymbolPanel();
    }

    private void setSymbolsKeyboard(boolean shift) {
        clearPanels();
        alphabetShown = false;
        shifted = shift;
        state = 1;
        listener.showKeyboard(shift ? 6 : 5);
    }

    /** Shows the alphabet element for a shift state: 0 off, 1 manual, 2 automatic, 3 locked. */
    private void setShift(int shift) {
        if (shiftState.state == shift) {
            return;
        }
        shiftState.setState(shift);
        listener.showKeyboard(shift == ShiftState.MANUAL ? 1 : shift == ShiftState.AUTOMATIC ? 2 : shift == ShiftState.LOCKED ? 3 : 0);
    }

    private void clearPanels() {
        emojiShown = false;
        clipboardShown = false;
        textEditorShown = false;
        numpadShown = false;
        numpadByCommand = false;
    }
}
