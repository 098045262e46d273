package com.dorranix.borno.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows a single icon glyph (a private-use character such as "\ue00a"),
 * centred in its bounds.
 */
public class IcoText extends AppCompatTextView {

    public IcoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
