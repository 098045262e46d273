package com.dorranix.inputmethod.keyboard;

import java.util.ArrayList;

/**
 * Follows one finger on the main keyboard view: presses the key under it, moves the press when it
 * slides to another key, and on release sends the key to the view's action listener. Holding the
 * delete key repeats it; holding a key with more keys opens the more-keys panel.
 */
public final class PointerTracker {
    public static final ArrayList<PointerTracker> instances = new ArrayList<>();
    private static final int REPEAT_START_DELAY_MS = 400;
    private static final int REPEAT_INTERVAL_MS = 50;

    public final int pointerId;
    public MainKeyboardView view;
    public Key currentKey;
    public int keyCode = -15;
    public int repeatCount;
    public int lastX;
    public int lastY;
    private final Runnable longPress = this::onLongPress;
    private final Runnable repeat = this::onRepeat;

    private PointerTracker(int pointerId) {
        this.pointerId = pointerId;
    }

    /** The tracker of a pointer id, made on first use and bound to view. */
    public static PointerTracker get(int pointerId, MainKeyboardView view) {
        while (instances.size() <= pointerId) {
            instances.add(new PointerTracker(instances.size()));
        }
        PointerTracker tracker = instances.get(pointerId);
        tracker.view = view;
        return tracker;
    }

    public void onDown(int x, int y) {
        repeatCount = 0;
        lastX = x;
        lastY = y;
        press(view.keyDetector.getKey(x, y));
    }

    public void onMove(int x, int y) {
        lastX = x;
        lastY = y;
        if (currentKey == null) {
            return;
        }
        Key key = view.keyDetector.getKey(x, y);
        if (key != currentKey && repeatCount == 0) {
            view.listener.onReleaseKey(currentKey.code, true);
            press(key);
        }
    }

    public void onUp(int x, int y) {
        Key key = currentKey;
        cancelTimers();
        release();
        if (key == null || repeatCount > 0) {
            if (key != null) {
                view.listener.onReleaseKey(key.code, false);
            }
            return;
        }
        view.sendKey(key, x, y);
    }

    /**
     * The view shows another keyboard (e.g. shifted after the shift key went down): the held key
     * becomes the new keyboard's key under the finger.
     */
    public void onKeyboardChanged() {
        if (currentKey == null) {
            return;
        }
        currentKey.pressed = false;
        Key key = view.keyDetector.getKey(lastX, lastY);
        if (key == null) {
            cancelTimers();
            currentKey = null;
            keyCode = -15;
            return;
        }
        key.pressed = true;
        currentKey = key;
        keyCode = key.code;
    }

    /** Drops the touch: the key is released and nothing is sent. */
    public void cancel() {
        cancelTimers();
        if (currentKey != null) {
            view.listener.onReleaseKey(currentKey.code, false);
        }
        release();
    }

    /**
     * Marks the key with code as released by something else (e.g. a more-keys panel taking over
     * the touch): when released is true the tracker lets go of it and will not send it on up.
     */
    public void setKeyState(int code, boolean released) {
        if (released && currentKey != null && currentKey.code == code) {
            cancel();
        }
    }

    private void press(Key key) {
        cancelTimers();
        currentKey = key;
        if (key == null || !key.enabled) {
            currentKey = null;
            keyCode = -15;
            return;
        }
        keyCode = key.code;
        key.pressed = true;
        view.invalidateKey(key);
        view.showKeyPreview(key);
        view.listener.onPressKey(key.code, 0, instances.size() <= 1 || view.activePointers() <= 1);
        if (key.code == -5) {
            view.keyTimer.postDelayed(repeat, REPEAT_START_DELAY_MS);
        } else if (key.hasMoreKeys()) {
            view.keyTimer.postDelayed(longPress, view.getLongPressTimeout());
        }
    }

    private void release() {
        Key key = currentKey;
        currentKey = null;
        keyCode = -15;
        if (key != null) {
            key.pressed = false;
            view.invalidateKey(key);
        }
        view.dismissKeyPreview();
    }

    private void cancelTimers() {
        view.keyTimer.removeCallbacks(longPress);
        view.keyTimer.removeCallbacks(repeat);
    }

    /** The more-keys panel takes the touch over; showing it releases the held keys. */
    private void onLongPress() {
        if (currentKey != null) {
            view.showMoreKeys(currentKey, this);
        }
    }

    private void onRepeat() {
        Key key = currentKey;
        if (key == null) {
            return;
        }
        repeatCount++;
        view.listener.onPressKey(key.code, repeatCount, true);
        view.listener.onCodeInput(key.code, -1, -1, true);
        view.keyTimer.postDelayed(repeat, REPEAT_INTERVAL_MS);
    }
}
