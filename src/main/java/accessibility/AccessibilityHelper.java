package accessibility;

import android.view.View;

import com.dorranix.inputmethod.keyboard.KeyDetector;

/**
 * Accessibility of a popup keyboard (the more keys): as AccessibilityBase, plus the messages said
 * when the popup opens and closes.
 */
public final class AccessibilityHelper extends AccessibilityBase {
    public int openMessageId;
    public int closeMessageId;

    public AccessibilityHelper(View view, KeyDetector keyDetector) {
        super(view, keyDetector);
    }

    /** Says the string messageId (e.g. openMessageId), if it is set. */
    public void announceChange(int messageId) {
        if (messageId != 0) {
            view.announceForAccessibility(view.getContext().getText(messageId));
        }
    }
}
