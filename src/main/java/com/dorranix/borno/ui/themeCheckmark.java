package com.dorranix.borno.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Badge shown on the selected theme preview; the layout gives it its look (theme_checkmark). */
public class themeCheckmark extends View {
    public themeCheckmark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
