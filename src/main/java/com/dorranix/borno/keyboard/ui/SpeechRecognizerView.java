package com.dorranix.borno.keyboard.ui;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.dorranix.inputmethod.main.suggestions.SuggestionStripView;

/**
 * The listening view of the suggestion strip: a circle whose radius pulses with the voice level.
 * While listening it covers the strip's other panels.
 */
public final class SpeechRecognizerView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public AnimatorSet animatorSet = new AnimatorSet();
    /** The view whose background shows the listening state: this view. */
    public final View icon = this;
    public float minRadius;
    public float maxRadius;
    /** Levels whose radius is not above this do not pulse. */
    public float thresholdRadius;
    public float currentRadius;

    public SpeechRecognizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = 12 * density;
        maxRadius = 18 * density;
        thresholdRadius = 0;
        currentRadius = minRadius;
    }

    public float getCurrentRadius() {
        return currentRadius;
    }

    /** Called by the level animation (ObjectAnimator "CurrentRadius"). */
    public void setCurrentRadius(float radius) {
        currentRadius = radius;
        invalidate();
    }

    /** Shows this view over the strip while listening; the word row comes back afterwards. */
    public void setListening(boolean listening) {
        SuggestionStripView strip = null;
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof SuggestionStripView) {
                strip = (SuggestionStripView) p;
                break;
            }
        }
        if (strip == null) {
            setVisibility(listening ? VISIBLE : INVISIBLE);
            return;
        }
        strip.setStripVisible(listening);
        if (!listening) {
            strip.stripLayout.showSuggestions();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(currentRadius, Math.min(getWidth(), getHeight()) / 2f), paint);
    }
}
