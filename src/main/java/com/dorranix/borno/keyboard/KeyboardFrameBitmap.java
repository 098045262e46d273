/*
 * XML-inflatable image view that passes zero as its default style attribute and adds nothing else.
 */
package com.dorranix.borno.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class KeyboardFrameBitmap extends AppCompatImageView {
    public KeyboardFrameBitmap(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
