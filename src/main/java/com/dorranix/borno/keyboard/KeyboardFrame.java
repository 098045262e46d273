/*
 * Plain LinearLayout subclass, inflatable from XML through its two-argument constructor, adding no
 * behaviour.
 */
package com.dorranix.borno.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardFrame extends LinearLayout {

    public KeyboardFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
