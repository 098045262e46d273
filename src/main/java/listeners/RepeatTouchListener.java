package listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs an action once when a button is touched and, while it is held, again every interval
 * milliseconds after the panel's long-press delay; releasing or cancelling the touch stops it.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    public final int interval;
    public final ButtonActionListener action;
    public View touchedView;
    public final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            action.onClick(touchedView);
            touchedView.postDelayed(this, interval);
        }
    };

    public RepeatTouchListener(int interval, ButtonActionListener action) {
        this.interval = interval;
        this.action = action;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedView = v;
                v.removeCallbacks(repeater);
                v.setPressed(true);
                action.onClick(v);
                v.postDelayed(repeater, action.editor.longPressDelay);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.removeCallbacks(repeater);
                v.setPressed(false);
                return true;
            default:
                return false;
        }
    }
}
