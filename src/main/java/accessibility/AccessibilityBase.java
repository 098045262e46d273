package accessibility;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.dorranix.inputmethod.keyboard.Key;
import com.dorranix.inputmethod.keyboard.KeyDetector;
import com.dorranix.inputmethod.keyboard.Keyboard;

/**
 * Makes the keys of a keyboard view visible to accessibility services: each key is a virtual
 * view of node, and hovering a key sends a hover event for it.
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

    /** The keys of a keyboard as virtual views of the host view. */
    public static final class KeyNodes extends AccessibilityNodeProvider {
        public final View host;
        public Keyboard keyboard;

        public KeyNodes(View host) {
            this.host = host;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            Keyboard keyboard = this.keyboard;
            if (virtualViewId == View.NO_ID) {
                AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(host);
                host.onInitializeAccessibilityNodeInfo(info);
                for (int i = 0; keyboard != null && i < keyboard.keys.size(); i++) {
                    info.addChild(host, i);
                }
                return info;
            }
            if (keyboard == null || virtualViewId < 0 || virtualViewId >= keyboard.keys.size()) {
                return null;
            }
            Key key = keyboard.keys.get(virtualViewId);
            AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(host, virtualViewId);
            info.setPackageName(host.getContext().getPackageName());
            info.setClassName(key.getClass().getName());
            info.setText(key.getLabel());
            info.setParent(host);
            info.setEnabled(key.enabled);
            info.setVisibleToUser(true);
            Rect bounds = new Rect(key.x, key.y, key.x + key.getWidth(), key.y + key.height);
            bounds.offset(host.getPaddingLeft(), host.getPaddingTop());
            info.setBoundsInParent(bounds);
            int[] location = new int[2];
            host.getLocationOnScreen(location);
            bounds.offset(location[0], location[1]);
            info.setBoundsInScreen(bounds);
            return info;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return false;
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
