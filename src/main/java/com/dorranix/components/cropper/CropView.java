/*
 * Lets the user frame part of an image inside a centred viewport and returns that part as a
 * bitmap. CropController, built with a CropConfig capped at scale 10, holds the frame size and the
 * image transform. Every change of image, view size or ratio calls reset, which rebuilds the
 * controller's state. Drawing applies the controller's matrix to the bitmap and then dims the four
 * bands around the frame. Touches reach the controller after normal dispatch, and crop re-renders
 * through the same matrix into a frame-sized bitmap.
 */
package com.dorranix.components.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.cropper.CropConfig;
import app.cropper.CropController;
import app.cropper.CropViewHolder;

/**
 * Shows an image behind a crop viewport of a fixed width/height ratio. The image can be dragged,
 * flung and zoomed (pinch, double tap) but always covers the viewport; crop() returns the part
 * inside it. The area outside the viewport is dimmed.
 */
public class CropView extends ImageView {
    public CropViewHolder holder;
    private final CropConfig config = new CropConfig();
    private final CropController controller;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Matrix transform = new Matrix();
    private Bitmap bitmap;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        config.maxScale = 10f;
        controller = new CropController(this, config);
        // Alpha 0xC8 is 200 of 255, so the area outside the frame is mostly darkened but still
        // visible.
        overlayPaint.setColor(0xC8000000);
    }

    /** Width / height of the crop viewport; 0 uses the image's own ratio. */
    public void setViewportRatio(float ratio) {
        config.viewportRatio = ratio;
        reset();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (controller == null) {
            // called by ImageView's own constructor
            super.setImageDrawable(drawable);
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = null;
        }
        reset();
        invalidate();
    }

    private void reset() {
        controller.resetFor(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight(), getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout getWidth and getHeight are 0, so a reset done in setImageDrawable is
        // repeated here with the real size.
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        drawBitmap(canvas);
        // The frame is centred. For a 1080x1920 view and a 900x900 frame, left is 90 and top is
        // 510, giving a full-width top band, two 90-wide side bands and a full-width bottom band.
        int left = (getWidth() - controller.frameWidth) / 2;
        int top = (getHeight() - controller.frameHeight) / 2;
        canvas.drawRect(0, 0, getWidth(), top, overlayPaint);
        canvas.drawRect(0, top, left, getHeight() - top, overlayPaint);
        canvas.drawRect(getWidth() - left, top, getWidth(), getHeight() - top, overlayPaint);
        canvas.drawRect(0, getHeight() - top, getWidth(), getHeight(), overlayPaint);
    }

    private void drawBitmap(Canvas canvas) {
        transform.reset();
        controller.applyPositioningAndScale(transform);
        canvas.drawBitmap(bitmap, transform, bitmapPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super runs first so the view's normal touch handling still happens. Returning true
        // afterwards keeps the move and up events of the gesture coming.
        boolean result = super.dispatchTouchEvent(event);
        if (!isEnabled() || bitmap == null) return result;
        controller.onEvent(event);
        invalidate();
        return true;
    }

    /** The image part inside the viewport, at screen resolution; null without an image. */
    public Bitmap crop() {
        if (bitmap == null || controller.frameWidth <= 0 || controller.frameHeight <= 0) return null;
        Bitmap cropped = Bitmap.createBitmap(controller.frameWidth, controller.frameHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // The shift puts the frame's top-left corner at the origin; with the sizes above the
        // canvas moves by -90 and -510.
        canvas.translate(-(getWidth() - controller.frameWidth) / 2f, -(getHeight() - controller.frameHeight) / 2f);
        drawBitmap(canvas);
        return cropped;
    }
}
