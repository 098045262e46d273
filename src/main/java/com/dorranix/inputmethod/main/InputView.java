package com.dorranix.inputmethod.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorranix.borno.R;

/**
 * Root of the keyboard window (layout input_view). A touch that starts in the keyboard's top
 * padding, just below the suggestion strip, goes to the strip, so its words are easier to hit.
 */
public final class InputView extends FrameLayout {
    private int keyboardTopPadding;
    private boolean forwarding;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardTopPadding(int keyboardTopPadding) {
        this.keyboardTopPadding = keyboardTopPadding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View keyboard = findViewById(R.id.main_keyboard_view);
            View strip = findViewById(R.id.suggestion_strip_view);
            int y = (int) event.getY() - getTop(keyboard);
            forwarding = keyboard != null && strip != null && strip.isShown() && keyboard.isShown()
                    && y >= 0 && y < keyboardTopPadding;
        }
        return forwarding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!forwarding) {
            return false;
        }
        View strip = findViewById(R.id.suggestion_strip_view);
        MotionEvent moved = MotionEvent.obtain(event);
        // Just inside the strip's bottom edge.
        moved.setLocation(event.getX() - getLeft(strip), strip.getHeight() - 1);
        boolean handled = strip.dispatchTouchEvent(moved);
        moved.recycle();
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            forwarding = false;
        }
        return handled;
    }

    /** The view's top edge in this view's coordinates. */
    private int getTop(View view) {
        int top = 0;
        for (View v = view; v != null && v != this; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    private int getLeft(View view) {
        int left = 0;
        for (View v = view; v != null && v != this; v = (View) v.getParent()) {
            left += v.getLeft();
        }
        return left;
    }
}
