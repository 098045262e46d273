/*
 * Keeps the pan and zoom state of an image shown under a crop frame, and turns touches and
 * animations into that state. Touches go through onEvent to a ScaleGestureDetector and a
 * GestureDetector. Their listeners write scale and translation straight into the public fields,
 * and the animation callback built in the constructor writes animated values there too. resetFor
 * sets cropBounds, the frame size, minScale and the first scale, and clampTranslation does nothing
 * until it has run. clampTranslation runs after pans, animation frames and finger lifts to keep
 * the scaled image covering the frame, and the drawing side reads the result through
 * applyPositioningAndScale.
 */
package app.cropper;

import util.ScrollHelper;

import anim.AnimationUpdateListener;

import android.graphics.PointF;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.dorranix.components.cropper.CropView;

public final class CropController {

    public final CropView cropView;
    public final AnimationState animationState;

    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public final CropConfig config;

    public float minScale;
    public final float maxScale;


    /**
     * -1 marks that no scale is set yet. The first resetFor replaces it through Math.max with
     * minScale, while later resets keep a larger current zoom.
     */
    public float scale = -1;
    public float angle;

    /**
     * Half of how far the scaled image exceeds the frame on each axis; clampTranslation lets the
     * centre move this far to either side of the view centre.
     */
    public int horizontalMargin;
    public int verticalMargin;

    /**
     * On-screen position of the image centre, as applyPositioningAndScale uses it.
     */
    public final PointF translation = new PointF();

    /**
     * Null until resetFor runs. Its right and bottom hold half the view size, so they mark the
     * view centre rather than an edge.
     */
    public Rect cropBounds;
    public int imageWidth;
    public int imageHeight;

    public int frameWidth;
    public int frameHeight;


    public CropController(
            final CropView cropView,
            final CropConfig config
    ) {
        // Animated x, y and scale values move the image; every step and the end keep it inside
        // the margins.
        final AnimationState.Callback animationCallback = new AnimationState.Callback() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator, float value, AnimationState state) {
                if (animator == state.xAnimator) {
                    translation.x = value;
                } else if (animator == state.yAnimator) {
                    translation.y = value;
                } else if (animator == state.scaleAnimator) {
                    scale = value;
                    // Margins depend on scale, so they are recomputed before the clamp below uses
                    // them.
                    updateMargins();
                }
                clampTranslation();
                CropController.this.cropView.invalidate();
            }

            @Override
            public void onAnimationFinished() {
                clampTranslation();
            }
        };
        final AnimationState animationState = new AnimationState();
        animationState.updateListener = new AnimationUpdateListener(3, animationState);
        animationState.animatorListener = new ScrollHelper(9, animationState);
        animationState.callback = animationCallback;
        this.animationState = animationState;

        final CropScaleListener scaleListener = new CropScaleListener(this);
        final CropGestureListener gestureListener = new CropGestureListener(this);

        this.cropView = cropView;
        this.scaleDetector = new ScaleGestureDetector(cropView.getContext(), scaleListener);
        this.gestureDetector = new GestureDetector(cropView.getContext(), gestureListener);

        // Lets a double-tap followed by a drag zoom with one finger through the scale listener.
        scaleDetector.setQuickScaleEnabled(true);


        this.config = config;
        // Only a starting value: resetFor replaces minScale with the scale at which the image just
        // covers the frame.
        this.minScale = config.minScale;
        this.maxScale = config.maxScale;
    }


    /**
     * Example: a 1000x1000 view shows an 800x400 image at scale 2.5 with a 1000x500 frame. That
     * gives margins of 500 and 250 and a centre of 500,500, so x is held to 0..1000 and y to
     * 250..750.
     */
    public void clampTranslation() {
        final Rect bounds = cropBounds;
        if (bounds == null) return;

        final PointF translation = this.translation;

        float y = translation.y;

        if (bounds.bottom - y >= verticalMargin) {
            y = bounds.bottom - verticalMargin;
        } else {
            if (y - bounds.bottom >= verticalMargin) {
                y = bounds.bottom + verticalMargin;
            }
        }

        float x = translation.x;

        if (x <= bounds.right - horizontalMargin) {
            x = bounds.right - horizontalMargin;
        } else if (x > bounds.right + horizontalMargin) {
            x = bounds.right + horizontalMargin;
        }

        translation.x = x;
        translation.y = y;
    }

    public void updateMargins() {
        // The int cast truncates the scaled size before the frame is subtracted, and integer
        // division then halves the excess, so an odd excess drops half a pixel.
        this.horizontalMargin = ((int) (imageWidth * this.scale) - frameWidth) / 2;
        this.verticalMargin = ((int) (imageHeight * this.scale) - frameHeight) / 2;
    }

    /**
     * Returns half the scaled image size minus the scaled tap coordinate on each axis; both y
     * branches give peakedY minus scaledTapY. Example: image width 800, target scale 2.5 and tap x
     * 100 give 1000 - 250 = 750.
     */
    public static PointF scaledTranslation(
            final CropController controller,
            final PointF tapTranslation,
            final float targetScale) {


        final float peakedX = controller.imageWidth * targetScale;
        final float peakedY = (controller.imageHeight * targetScale) / 2f;

        float translationToX = 0;

        translationToX += -((targetScale * tapTranslation.x) - peakedX / 2f);

        final float scaledTapY = targetScale * tapTranslation.y;
        final float translationToY = scaledTapY > peakedY
                ? -(scaledTapY - peakedY)
                : peakedY - scaledTapY;

        return new PointF(translationToX, translationToY);
    }

    /**
     * Fits the viewport (config.viewportRatio, 0 = the image's own ratio) into the view, sets the
     * smallest scale that still covers it and centres the image.
     */
    public void resetFor(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Stored before the size check, so clampTranslation has bounds even when the sizes are
        // rejected; in that case frame, minScale and scale keep their old values.
        this.cropBounds = new Rect(0, 0, viewWidth / 2, viewHeight / 2);
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return;
        // Example: an 800x400 image with viewportRatio 0 gives a ratio of 2.0. That is wider than
        // a 1000x1000 view's 1.0, so the frame is 1000 wide and 500 high.
        float ratio = config.viewportRatio == 0 ? (float) imageWidth / imageHeight : config.viewportRatio;
        if (ratio > (float) viewWidth / viewHeight) {
            frameWidth = viewWidth;
            frameHeight = (int) (viewWidth / ratio);
        } else {
            frameHeight = viewHeight;
            frameWidth = (int) (viewHeight * ratio);
        }
        // The larger of the two ratios makes both scaled sides at least the frame size; for the
        // example above both ratios are 1.25.
        minScale = Math.max((float) frameWidth / imageWidth, (float) frameHeight / imageHeight);
        scale = Math.max(scale, minScale);
        updateMargins();
        // The image centre starts at the view centre, which lies inside any non-negative margin,
        // so the clamp leaves it there.
        translation.x = viewWidth / 2f;
        translation.y = viewHeight / 2f;
        clampTranslation();
    }

    /** Feeds a touch to the scale and gesture detectors; a lifted finger clamps the position. */
    public void onEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Pinch zoom changes scale without clamping, so the position is corrected when a finger
        // lifts or the gesture is cancelled.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            clampTranslation();
        }
    }

    /** Centres the image on the translation point at the current scale. */
    public void applyPositioningAndScale(Matrix matrix) {
        // Moving the image centre to the origin first makes the scale act about that centre; the
        // last move then puts the centre at translation.
        matrix.postTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(translation.x, translation.y);
    }


}
