/*
 * Drives key repeat for a LongPressTouchListener. It reads and writes that listener's state and
 * pressCount. A tick acts only once the elapsed time reaches thresholdMs. In DETECTED_LONG_PRESS
 * it completes the pending press and switches to START_REPEATING. In START_REPEATING each tick
 * presses code -5 again with the current press count and completes it. State 0 does nothing.
 * onFinish takes the same step without the threshold check.
 */
package app.keyboard.events;

import android.os.CountDownTimer;

public final class KeyRepeatTimer extends CountDownTimer {
    public final LongPressTouchListener touchHandler;

    public KeyRepeatTimer(LongPressTouchListener touchHandler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.touchHandler = touchHandler;
    }

    @Override
    public final void onFinish() {
        int state = this.touchHandler.state;
        if (state != LongPressTouchListener.DETECTED_LONG_PRESS) {
            if (state == LongPressTouchListener.START_REPEATING) {
                LongPressTouchListener longPressTouchListener = this.touchHandler;
                longPressTouchListener.keyboard.onPressKey(-5, longPressTouchListener.pressCount, true);
                this.touchHandler.resetKeyState();
            }
        } else {
            this.touchHandler.resetKeyState();
            this.touchHandler.state = LongPressTouchListener.START_REPEATING;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Elapsed time is the 30 s limit minus the time left. For example, with a 1000 ms
        // threshold, a tick with 29000 ms left gives 1000, which passes.
        boolean isThresholdSurpassed =
                (LongPressTouchListener.LONG_PRESS_LIMIT_MS - millisUntilFinished) >= this.touchHandler.thresholdMs;
        if (isThresholdSurpassed) {
            int state = this.touchHandler.state;
            if (state != LongPressTouchListener.DETECTED_LONG_PRESS) {
                if (state == LongPressTouchListener.START_REPEATING) {
                    LongPressTouchListener longPressTouchListener = this.touchHandler;
                    longPressTouchListener.keyboard.onPressKey(-5, longPressTouchListener.pressCount, true);
                    this.touchHandler.resetKeyState();
                }
            } else {
                this.touchHandler.resetKeyState();
                this.touchHandler.state = LongPressTouchListener.START_REPEATING;
            }
        }
    }
}
