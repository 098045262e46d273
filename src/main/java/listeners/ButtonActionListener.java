package listeners;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.dorranix.borno.keyboard.TextEditor;

/**
 * One action of the text-editor panel: 0 sends the view's tag as a key code (the back button,
 * tag -14), 1 and 2 move the cursor one character left or right, 3 and 4 one word left or right,
 * and 5 undoes. While the panel's select mode is on, cursor moves extend the selection.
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
        int shift = editor.selectMode ? KeyEvent.META_SHIFT_ON : 0;
        switch (action) {
            case 0:
                editor.keyboardActionListener.onCodeInput((Integer) v.getTag(), -1, -1, false);
                break;
            case 1:
                sendKey(KeyEvent.KEYCODE_DPAD_LEFT, shift);
                break;
            case 2:
                sendKey(KeyEvent.KEYCODE_DPAD_RIGHT, shift);
                break;
            case 3:
                sendKey(KeyEvent.KEYCODE_DPAD_LEFT, shift | KeyEvent.META_CTRL_ON);
                break;
            case 4:
                sendKey(KeyEvent.KEYCODE_DPAD_RIGHT, shift | KeyEvent.META_CTRL_ON);
                break;
            case 5:
                sendKey(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
                break;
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
}
