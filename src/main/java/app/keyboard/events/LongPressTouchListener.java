/*
 * Turns holding a view into repeated presses of key code -5, sent to a KeyboardActionListener.
 * Touch down presses the key, sets state DETECTED_LONG_PRESS and starts the KeyRepeatTimer. The
 * timer then moves the state to START_REPEATING and repeats presses. Lifting early completes a
 * single press. Moving outside the view stops the timer without completing anything. The timer and
 * this listener share state and pressCount.
 */
package app.keyboard.events;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.dorranix.inputmethod.R;
import com.dorranix.inputmethod.keyboard.KeyboardActionListener;

import java.util.concurrent.TimeUnit;

public final class LongPressTouchListener implements View.OnTouchListener {

    /**
     * Total run time of the timer. The timer's onFinish takes one last step when it ends.
     */
    public static final long LONG_PRESS_LIMIT_MS = TimeUnit.SECONDS.toMillis(30);
    /**
     * State 0 means idle. These two values mark a held key that has not yet repeated, and one that
     * is repeating.
     */
    static final int DETECTED_LONG_PRESS = 1;
    static final int START_REPEATING = 2;
    public final KeyRepeatTimer timer;
    public final long thresholdMs;
    /**
     * Starts as EMPTY_LISTENER, so calls made before a real listener is assigned still have a
     * target.
     */
    public KeyboardActionListener keyboard = KeyboardActionListener.EMPTY_LISTENER;
    public int state = 0;
    public int pressCount = 0;

    public LongPressTouchListener(Context context) {
        final Resources resources = context.getResources();
        // The resource is in seconds. A value of 1 becomes 1000 ms.
        this.thresholdMs = TimeUnit.SECONDS.toMillis(resources.getInteger(R.integer.thresholdToRepeatKeySeconds));
        // The tick interval resource is used as milliseconds without conversion.
        long operationIntervalMs = resources.getInteger(R.integer.operationToRapidInterval);
        this.timer = new KeyRepeatTimer(this, LONG_PRESS_LIMIT_MS, operationIntervalMs);
    }

    /**
     * Sends the code input and release for -5, then counts the press. The new count is passed to
     * the next onPressKey as the repeat count.
     */
    public final void resetKeyState() {
        this.keyboard.onCodeInput(-5, -1, -1, false);
        this.keyboard.onReleaseKey(-5, false);
        this.pressCount++;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                // Cancels any timer left from an earlier gesture before starting a new one.
                this.timer.cancel();
                this.pressCount = 0;
                this.keyboard.onPressKey(-5, 0, true);
                v.setPressed(true);
                this.state = DETECTED_LONG_PRESS;
                this.timer.start();
                return true;
            }
            case MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                this.timer.cancel();
                // Completes the press only if repeating never began. In START_REPEATING the timer
                // has already completed the last press. State 0 means the finger left the view, so
                // no input is sent.
                if (this.state == DETECTED_LONG_PRESS) {
                    this.resetKeyState();
                }

                v.setPressed(false);
                this.state = 0;
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                float x = event.getX();
                float y = event.getY();

                // A point is outside if it falls beyond any edge. For example, with width 100, x =
                // 120 is outside.
                boolean movedOutside = (x < 0 || v.getWidth() < x || y < 0 || v.getHeight() < y);
                if (movedOutside) {
                    this.timer.cancel();
                    v.setPressed(false);
                    this.state = 0;
                }

                return true;
            }
            default -> {
                // Returning false for other actions leaves them unhandled by this listener.
                return false;
            }
        }
    }
}
