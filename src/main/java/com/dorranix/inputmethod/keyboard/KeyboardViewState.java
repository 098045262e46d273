package com.dorranix.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import internal.KeyDrawParams;
import internal.KeyVisualAttributes;

import java.util.ArrayList;

import accessibility.Accessibility;

/**
 * A view that draws the keys of a Keyboard: each key's background (normal, functional, enter,
 * space, or the more-keys default), its label and its hint label, pressed keys in their pressed
 * state and disabled keys faded.
 */
public class KeyboardViewState extends View {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};
    public Drawable keyBackground;
    public Drawable functionalKeyBackground;
    public Drawable enterKeyBackground;
    public Drawable defaultKeyBackground;
    public Drawable spaceKeyBackground;
    public final Rect keyBackgroundPadding = new Rect();
    public final KeyVisualAttributes keyVisualAttributes = new KeyVisualAttributes();
    public final KeyDrawParams drawParams = new KeyDrawParams();
    /** Always empty: nothing adds to it, the whole keyboard is drawn. Callers still clear it. */
    public final ArrayList<Key> pendingKeys = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Set when the keys must be laid out again before the next use (see reload()). */
    public boolean dirty;
    private Keyboard keyboard;
    private final float keyGap;
    private final RectF rect = new RectF();

    public KeyboardViewState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Accessibility.INSTANCE.init(context);
        keyGap = 3 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        if (keyboard != null) {
            int keyHeight = keyboard.keys.isEmpty() ? keyboard.height : keyboard.keys.get(0).height;
            drawParams.updateParams(keyHeight, keyVisualAttributes);
        }
        requestLayout();
        invalidate();
    }

    public KeyVisualAttributes getKeyVisualAttribute() {
        return keyVisualAttributes;
    }

    public float getVerticalCorrection() {
        return 0f;
    }

    /** Redraws one key. */
    public void invalidateKey(Key key) {
        if (key == null) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Keyboard k = keyboard;
        if (k == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(k.width + getPaddingLeft() + getPaddingRight(), k.height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Keyboard k = keyboard;
        if (k == null) {
            return;
        }
        drawParams.textColor = keyVisualAttributes.textColor;
        drawParams.hintColor = keyVisualAttributes.hintColor;
        for (Key key : k.keys) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft() + key.x, getPaddingTop() + key.y);
            onDrawKey(key, canvas, paint, drawParams);
            canvas.restoreToCount(save);
        }
    }

    /** The background a key is drawn on; null draws a plain rounded rectangle. */
    public Drawable getKeyBackground(Key key) {
        if (key instanceof PopupKey) {
            return defaultKeyBackground != null ? defaultKeyBackground : keyBackground;
        }
        if (key.code == 32) {
            return spaceKeyBackground;
        }
        if (key.code == 10) {
            return enterKeyBackground;
        }
        return key.isFunctional() ? functionalKeyBackground : keyBackground;
    }

    /** The text drawn on a key. */
    public String getKeyLabel(Key key) {
        return key.label;
    }

    /** Draws a key at the canvas origin, within key.getWidth() x key.height. */
    public void onDrawKey(Key key, Canvas canvas, Paint paint, KeyDrawParams params) {
        int width = key.getWidth();
        int height = key.height;
        float gap = keyGap;
        Drawable background = getKeyBackground(key);
        if (background != null) {
            background.setState(key.isPressed() ? PRESSED : NORMAL);
            background.setBounds((int) gap, (int) gap, (int) (width - gap), (int) (height - gap));
            background.setAlpha(key.enabled ? 255 : 128);
            background.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(key.isPressed() ? 0xFFB0B5BA : key.isFunctional() ? 0xFFD0D4D8 : Color.WHITE);
            rect.set(gap, gap, width - gap, height - gap);
            canvas.drawRoundRect(rect, gap * 2, gap * 2, paint);
        }
        String label = getKeyLabel(key);
        paint.setTypeface(params.typeface);
        if (label != null && !label.isEmpty()) {
            paint.setColor(params.textColor);
            paint.setAlpha(key.enabled ? Color.alpha(params.textColor) : Color.alpha(params.textColor) / 2);
            float size = label.codePointCount(0, label.length()) == 1 ? params.letterSize : params.labelSize;
            paint.setTextSize(size);
            float maxWidth = width - 4 * gap;
            float textWidth = paint.measureText(label);
            if (textWidth > maxWidth && textWidth > 0) {
                paint.setTextSize(size * maxWidth / textWidth);
            }
            float baseline = (height - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(label, width / 2f, baseline, paint);
        }
        if (key.hintLabel != null) {
            paint.setColor(params.hintColor);
            paint.setTextSize(params.hintSize);
            canvas.drawText(key.hintLabel, width - gap - params.hintSize, gap + params.hintSize, paint);
        }
    }

    /**
     * Draws icon in the given box, in its pressed state when pressed. Icons of special keys
     * (enter, action) are drawn at full alpha, whatever alpha the drawable has.
     */
    public static void drawIcon(Canvas canvas, Drawable icon, int x, int y, int width, int height, boolean pressed, boolean special) {
        icon.setState(pressed ? PRESSED : NORMAL);
        int alpha = icon.getAlpha();
        if (special) {
            icon.setAlpha(255);
        }
        icon.setBounds(x, y, x + width, y + height);
        icon.draw(canvas);
        icon.setAlpha(alpha);
    }
}
