/*
 * Draws a key preview as a background-coloured rectangle with a polygon on top in the foreground
 * colour. The constructor reads the polygon from resource coordinate pairs and scales them down to
 * the unit square. onDraw stretches that unit shape to the width and height of bounds on every
 * draw. Whatever shows the preview has to set bounds first; PopupContainer.showAt does so. Only
 * the size of bounds is used, and drawing starts at the view's origin.
 */
package com.dorranix.inputmethod.keyboard;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.dorranix.borno.keyboard.R;
import com.dorranix.inputmethod.main.MainInputService;

@SuppressLint("ViewConstructor")
public abstract class PathIndicatorView extends View {
    public final Path shapePath;
    public final Path outline;
    public final Paint paint;
    public final int backgroundColor;
    public final int foregroundColor;
    public final Matrix matrix;
    public final RectF bounds;

    public PathIndicatorView(MainInputService context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
        outline = new Path();
        bounds = new RectF();
        Resources res = context.getResources();
        // Example: a maximum coordinate of 100 gives scale 0.01, so the pair (50, 100) becomes
        // (0.5, 1.0).
        float scale = 1f / res.getInteger(R.integer.config_key_preview_outline_max_coordinate);
        int[] previewOutlineCoordinates = res.getIntArray(R.array.key_preview_outline_coordinates);
        Path path = new Path();

        // Coordinates come in (x, y) pairs, normalized to the unit square
        for (int i = 0; i < previewOutlineCoordinates.length; i += 2) {
            int x = previewOutlineCoordinates[i];
            int y = previewOutlineCoordinates[i + 1];

            if (i == 0) {
                path.moveTo(x * scale, y * scale);
            } else {
                path.lineTo(x * scale, y * scale);
            }
        }
        path.close();
        shapePath = path;

        backgroundColor = res.getColor(R.color.key_preview_background);
        foregroundColor = res.getColor(R.color.key_preview_text);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint = this.paint;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        RectF bounds = this.bounds;
        canvas.drawRect(0f, 0f, bounds.width(), bounds.height(), paint);

        Matrix matrix = this.matrix;
        // Without the reset, postScale would stack on the previous frame's scale.
        matrix.reset();
        matrix.postScale(bounds.width(), bounds.height());
        // Writes into outline so shapePath stays unit-sized for later draws.
        shapePath.transform(matrix, outline);
        paint.setColor(foregroundColor);
        // Paint style is still FILL, so the polygon is filled rather than stroked.
        canvas.drawPath(outline, paint);
    }
}
