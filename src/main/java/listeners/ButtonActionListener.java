package listeners;

import android.icu.text.BreakIterator;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.dorranix.borno.keyboard.TextEditor;
import com.dorranix.inputmethod.main.MainInputService;

/**
 * One action of the text-editor panel: 0 sends the view's tag as a key code (the back button,
 * tag -14), 1 and 2 move the cursor one character left or right, 3 and 4 to the start of the
 * word before or the end of the word after, and 5 undoes. While the service's select mode is on,
 * cursor moves extend the selection from its anchor.
 */
public class ButtonActionListener implements View.OnClickListener {
    public final TextEditor editor;
    public final int action;

    public ButtonActionListener(TextEditor editor, int action) {
        this.editor = editor;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                editor.keyboardActionListener.onCodeInput((Integer) v.getTag(), -1, -1, false);
                break;
            case 5:
                InputConnection ic = editor.inputService.getCurrentInputConnection();
                if (ic != null) ic.performContextMenuAction(android.R.id.undo);
                break;
            default:
                if (action < 3 && !editor.inputService.selectMode) {
                    sendKey(action == 1 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, 0);
                } else {
                    moveCursor();
                }
        }
    }

    /** Sends a key press and release with the given meta state to the current text field. */
    public void sendKey(int keyCode, int metaState) {
        InputConnection ic = editor.inputService.getCurrentInputConnection();
        if (ic == null) return;
        long now = SystemClock.uptimeMillis();
        ic.sendKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
        ic.sendKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, metaState));
    }

    /**
     * Moves the cursor, or in select mode the selection's free end, by one character or word
     * (found by the break iterators, which keep a Bangla vowel sign with its letter), then sets
     * the selection in the field.
     */
    public void moveCursor() {
        MainInputService service = editor.inputService;
        InputConnection ic = service.getCurrentInputConnection();
        ExtractedText extracted = ic == null ? null : ic.getExtractedText(new ExtractedTextRequest(), 0);
        if (extracted == null) return;
        String text = extracted.text.toString();
        int anchor = service.selectAnchor - extracted.startOffset;
        int start = Math.min(extracted.selectionStart, extracted.selectionEnd);
        int end = Math.max(extracted.selectionStart, extracted.selectionEnd);
        boolean right = action % 2 == 0;
        int to = service.selectMode ? (start == anchor ? end : start) : right ? end : start;
        BreakIterator breaks = action < 3 ? BreakIterator.getCharacterInstance() : BreakIterator.getWordInstance();
        breaks.setText(text);
        if (right) {
            // past spaces and punctuation, to the end of the next word
            do {
                to = breaks.following(to);
            } while (to != BreakIterator.DONE && action == 4 && breaks.getRuleStatus() == BreakIterator.WORD_NONE);
        } else {
            // back to the start of the word before
            do {
                to = breaks.preceding(to);
            } while (to > 0 && action == 3 && !Character.isLetterOrDigit(text.codePointAt(to)));
        }
        to = to == BreakIterator.DONE ? (right ? text.length() : 0) : to;
        int from = service.selectMode ? anchor : to;
        ic.setSelection(extracted.startOffset + Math.min(from, to), extracted.startOffset + Math.max(from, to));
    }
}
