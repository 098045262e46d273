package com.dorranix.borno.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Tick badge shown on the selected theme preview: a filled circle with a white check mark. */
public class themeCheckmark extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public themeCheckmark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF1E88E5);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        tick.reset();
        tick.moveTo(left + size * 0.28f, top + size * 0.52f);
        tick.lineTo(left + size * 0.44f, top + size * 0.68f);
        tick.lineTo(left + size * 0.74f, top + size * 0.36f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size * 0.1f);
        paint.setColor(Color.WHITE);
        canvas.drawPath(tick, paint);
    }
}
