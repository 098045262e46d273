package com.dorranix.borno.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme2.ActiveTheme;

/**
 * A button-like text view whose icon sits above its label (any compound drawable given as
 * drawableTop, or an icon glyph on the first text line); setTextColor tints both, and
 * applyTheme paints them in the active keyboard theme's colour.
 */
public class TopIcoText extends AppCompatTextView {

    public TopIcoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        for (android.graphics.drawable.Drawable d : getCompoundDrawablesRelative()) {
            if (d != null) d.setTint(color);
        }
    }

    /** Paints the icon and the label in the active theme's panel text colour. */
    public void applyTheme() {
        setTextColor(ActiveTheme.current.stripIconColor);
    }
}
