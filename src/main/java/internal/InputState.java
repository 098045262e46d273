package internal;

import com.dorranix.inputmethod.main.utils.Listener;

/**
 * Which keyboard or panel is shown and how shift is set. The switcher feeds it key codes and it
 * tells its Listener what to show. state: 0 alphabet, 1 symbols just opened, 2 symbols after a
 * character was typed (space or enter return to the alphabet), 3 alphabet/symbols key held,
 * 4 shift held on the symbols. locked means the alphabet is shown; altPressed, ctrlPressed,
 * metaPressed and fnPressed mean the emoji, clipboard, text editor and numpad panels.
 */
public final class InputState {
    public final Listener listener;
    public final SavedKeyboardState savedState = new SavedKeyboardState();
    public final ShiftState shiftState = new ShiftState();
    public int state;
    /** The recapitalize mode last passed with a cursor move. */
    public int cursorY;
    public boolean locked;
    public boolean altPressed;
    public boolean ctrlPressed;
    public boolean metaPressed;
    public boolean fnPressed;
    /** The symbols were shifted when they were left for the alphabet, so they come back shifted. */
    public boolean pending;
    /** The numpad was opened by its own command. */
    public boolean suppressed;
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
        if (saved.altPressed) {
            setEmojiKeyboard();
        } else if (saved.ctrlPressed) {
            setClipboardKeyboard();
        } else if (saved.metaPressed) {
            setTextEditorKeyboard();
        } else if (saved.fnPressed) {
            setNumpadKeyboard();
            suppressed = saved.suppressed;
        } else if (saved.locked) {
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
            if (!locked) {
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
        if (locked) {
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
        locked = true;
        state = 0;
        shiftState.setState(ShiftState.OFF);
        listener.showKeyboard(0);
        updateShiftState(autoCapsFlags, recapitalizeMode);
    }

    /** After a character or a cursor move: automatic shift follows the auto-caps mode unless shift is locked or the symbols are shown. */
    public void updateShiftState(int autoCapsFlags, int recapitalizeMode) {
        if (!locked || shiftState.isLocked()) {
            return;
        }
        setShift(autoCapsFlags != 0 ? ShiftState.AUTOMATIC : ShiftState.OFF);
    }

    public void setEmojiKeyboard() {
        clearPanels();
        altPressed = true;
        listener.showEmojiPalettes();
    }

    public void setClipboardKeyboard() {
        clearPanels();
        ctrlPressed = true;
        listener.showClipboard();
    }

    public void setTextEditorKeyboard() {
        clearPanels();
        metaPressed = true;
        listener.showTextEditor();
    }

    public void setNumpadKeyboard() {
        clearPanels();
        fnPressed = true;
        locked = false;
        listener.showSymbolPanel();
    }

    private void setSymbolsKeyboard(boolean shift) {
        clearPanels();
        locked = false;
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
        altPressed = false;
        ctrlPressed = false;
        metaPressed = false;
        fnPressed = false;
        suppressed = false;
    }
}
