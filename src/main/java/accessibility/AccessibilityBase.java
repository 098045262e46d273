package accessibility;

import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.dorranix.inputmethod.keyboard.Key;
import com.dorranix.inputmethod.keyboard.KeyDetector;
import com.dorranix.inputmethod.keyboard.Keyboard;

/**
 * Tells accessibility services about the keys of a keyboard view: hovering a key sends a hover
 * event for it, as a virtual view of the host view.
 */
public class AccessibilityBase {
    public final View view;
    public final KeyDetector keyDetector;
    public final KeyNodes node;
    public Keyboard keyboard;
    public int hoveredIndex = -1;

    public AccessibilityBase(View view, KeyDetector keyDetector) {
        this.view = view;
        this.keyDetector = keyDetector;
        this.node = new KeyNodes(view);
    }

    /** Follows a hover event over the keys; returns true when it was handled. */
    public boolean onHover(MotionEvent event) {
        Keyboard keyboard = this.keyboard;
        if (keyboard == null) {
            return false;
        }
        Key key = keyDetector.getKey((int) event.getX(), (int) event.getY());
        int index = key == null ? -1 : keyboard.keys.indexOf(key);
        if (index != hoveredIndex) {
            if (hoveredIndex >= 0) {
                node.sendEvent(hoveredIndex, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            }
            hoveredIndex = index;
            if (index >= 0) {
                node.sendEvent(index, AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
        return true;
    }

    /** Sends events for the keys of a keyboard as virtual views of the host view. */
    public static final class KeyNodes {
        public final View host;
        public Keyboard keyboard;

        public KeyNodes(View host) {
            this.host = host;
        }

        /** Sends an accessibility event of the given type for the key at index. */
        public void sendEvent(int index, int type) {
            if (keyboard == null || index >= keyboard.keys.size() || host.getParent() == null) {
                return;
            }
            AccessibilityEvent event = AccessibilityEvent.obtain(type);
            event.setPackageName(host.getContext().getPackageName());
            event.setClassName(Key.class.getName());
            event.setSource(host, index);
            event.getText().add(keyboard.keys.get(index).getLabel());
            host.getParent().requestSendAccessibilityEvent(host, event);
        }
    }
}
