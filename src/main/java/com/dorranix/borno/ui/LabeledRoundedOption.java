package com.dorranix.borno.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme2.ActiveTheme;

/**
 * A clickable option with its label on a rounded background; applyTheme paints the background
 * and the label in the colours of the active keyboard theme.
 */
public class LabeledRoundedOption extends AppCompatTextView {

    public LabeledRoundedOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /** Repaints the rounded background and the label from ActiveTheme.current. */
    public void applyTheme() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDisplayMetrics().density * 12);
        background.setColor(ActiveTheme.current.panelColor);
        setBackground(background);
        setTextColor(ActiveTheme.current.stripIconColor);
    }
}
