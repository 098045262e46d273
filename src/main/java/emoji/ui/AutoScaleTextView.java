/*
 * Draws one string with its own measure, layout and draw steps instead of TextView's layout,
 * optionally shrinking it to fit the available width. measureTextBounds caches the font metrics
 * and text bounds until setText marks them stale. onMeasure sizes the view from those bounds, and
 * onMeasureAndLayout turns the final size into a horizontal offset, a baseline and scale factors
 * that onDraw applies to the canvas. measurementDirty guards the cached bounds, and layoutDirty
 * guards the offset, baseline and scales.
 */
package emoji.ui;

import app.keyboard.settings.SettingsManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public final class AutoScaleTextView extends AppCompatTextView {
    /**
     * With None, oversized text overflows at full size; the other modes shrink it to the available
     * width.
     */
    public ScaleMode scaleMode = ScaleMode.None;
    /**
     * setText stores the empty string for null input, so measuring and drawing read this field
     * directly.
     */
    public String text;
    public float textX;
    public float baselineY;
    public float scaleX;
    public float scaleY;
    public boolean measurementDirty = true;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final Rect textBounds = new Rect();
    public boolean layoutDirty = true;

    public AutoScaleTextView(Context context) {
        super(context, null, R.attr.emojiTextViewStyle);
        this.scaleX = this.scaleY = 1;
    }

    /**
     * With 100 px available and text 150 px wide, Proportional sets both scales to 100/150, about
     * 0.667, and starts the text at the left padding. None keeps scale 1 and, unless the text is
     * left-aligned, centres it at an offset of -25, so both ends overflow equally.
     */
    public final void onMeasureAndLayout(int outerWidth, int outerHeight) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int availableWidth = outerWidth - horizontalPadding;
        int availableHeight = outerHeight - (getPaddingTop() + getPaddingBottom());
        Rect textBounds = measureTextBounds();
        int textWidth = textBounds.width();
        float textX = getPaddingLeft() - textBounds.left;
        float centeredTextX = (float) (availableWidth - textWidth) / 2 + getPaddingLeft() - textBounds.left;
        // Only a masked value of LEFT pins the text left; RIGHT and other horizontal gravities
        // centre it.
        boolean alignedToLeft = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        if (textWidth >= availableWidth) {
            switch (scaleMode) {
                case Horizontal:
                    scaleX = (float) availableWidth / textWidth;
                    scaleY = 1;
                    this.textX = textX;
                    break;
                case Proportional:
                    scaleX = scaleY = (float) availableWidth / textWidth;
                    this.textX = textX;
                    break;
                case None:
                    scaleX = scaleY = 1;
                    this.textX = alignedToLeft ? textX : centeredTextX;
                    break;
                default:
                    throw new IllegalStateException();
            }
        } else {
            this.textX = alignedToLeft ? textX : centeredTextX;
            scaleX = this.scaleY = 1;
        }
        // Centres the scaled line height vertically: with 40 px available, a top of -30 and a
        // bottom of 10 at scale 1, the baseline is (40 - 40) / 2 + paddingTop + 30.
        float fontMetricsHeight = fontMetrics.bottom - fontMetrics.top;
        baselineY = (availableHeight - (scaleY * fontMetricsHeight)) / 2 + getPaddingTop()
                + (0 - (scaleY * fontMetrics.top));
    }

    public final ScaleMode getScaleMode() {
        return scaleMode;
    }

    public final void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public float getTextScaleX() {
        return scaleX;
    }

    /**
     * A single code point gets tight glyph bounds; longer text gets the advance width and the
     * font's full top and bottom, so sequences keep a stable line height. The font metrics are
     * refreshed on every rebuild.
     */
    public final Rect measureTextBounds() {
        Rect textBounds = this.textBounds;
        if (measurementDirty) {
            final TextPaint paint = getPaint();
            final Paint.FontMetrics fontMetrics = this.fontMetrics;
            paint.getFontMetrics(fontMetrics);
            if (Character.codePointCount(text, 0, text.length()) == 1) {
                paint.getTextBounds(text, 0, text.length(), textBounds);
            } else {
                int top = (int) Math.floor(fontMetrics.top);
                int bottom = (int) Math.ceil(fontMetrics.bottom);
                int width = (int) Math.ceil(paint.measureText(text));
                textBounds.set(0, top, width, bottom);
            }
            measurementDirty = false;
        }
        return textBounds;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        final int measuredTextWidth = measureTextBounds().width();
        final int width = measuredTextWidth + getPaddingLeft() + getPaddingRight();

        final Paint.FontMetrics fontMetrics = this.fontMetrics;
        final int height = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top
                + getPaddingTop() + getPaddingBottom());

        // A negative maximum counts as no limit.
        final int maxHeight = (getMaxHeight() >= 0) ? getMaxHeight() : Integer.MAX_VALUE;
        final int maxWidth = (getMaxWidth() >= 0) ? getMaxWidth() : Integer.MAX_VALUE;

        final int measuredWidth;
        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                measuredWidth = Math.min(Math.min(Math.max(width, getMinimumWidth()), maxWidth), widthSpecSize);
                break;
            default:
                measuredWidth = Math.min(Math.max(width, getMinimumWidth()), maxWidth);
        }
        final int measuredHeight;
        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                measuredHeight = Math.min(Math.min(Math.max(height, getMinimumHeight()), maxHeight), heightSpecSize);
                break;
            default:
                measuredHeight = Math.min(Math.max(height, getMinimumHeight()), maxHeight);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layoutDirty || changed) {
            onMeasureAndLayout(right - left, bottom - top);
            layoutDirty = false;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (layoutDirty) {
            onMeasureAndLayout(getWidth(), getHeight());
            layoutDirty = false;
        }
        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        int count = canvas.save();
        try {
            canvas.translate(getScrollX(), getScrollY());
            canvas.scale(scaleX, scaleY, 0, baselineY);
            canvas.translate(textX, baselineY);
            canvas.drawText(text, 0, 0, paint);
        } finally {
            canvas.restoreToCount(count);
        }
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // fontRawValue must parse as an integer, or parseInt throws. Codes 3 and 4 load the same
        // asset, and 0 or any code outside 1 to 4 leaves the typeface null, the default.
        int fontCode = Integer.parseInt(SettingsManager.INSTANCE.settings.fontRawValue);
        Typeface currentTypeFace = null;
        if (fontCode != 0) {
            if (fontCode == 1) {
                currentTypeFace = Typeface.createFromAsset(this.getContext().getAssets(),"Bokrorekha.ttf");
            } else if (fontCode == 2) {
                currentTypeFace = Typeface.createFromAsset(this.getContext().getAssets(),"Bornocode.ttf");
            } else if (fontCode == 3) {
                currentTypeFace = Typeface.createFromAsset(this.getContext().getAssets(),"PotroSansBangla.ttf");
            } else if (fontCode == 4) {
                currentTypeFace = Typeface.createFromAsset(this.getContext().getAssets(),"PotroSansBangla.ttf");
            }
        }
        // The typeface is applied on every call, even when the text turns out unchanged. Another
        // typeface measures differently, so the cached bounds and layout are redone.
        if (getTypeface() != currentTypeFace) measurementDirty = layoutDirty = true;
        this.setTypeface(currentTypeFace);
        // Text with identical content returns here without requesting a new layout or redraw.
        if (this.text != null && text != null && this.text.contentEquals(text)) {
            return;
        }
        measurementDirty = layoutDirty = true;
        this.text = text != null ? text.toString() : "";
        requestLayout();
        invalidate();
    }
}
