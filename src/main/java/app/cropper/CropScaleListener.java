/*
 * Applies pinch and quick-scale gestures to the controller's scale, keeping it between minScale
 * and maxScale and refreshing the margins; CropController.onEvent clamps the translation
 * afterwards.
 */
package app.cropper;

import android.view.ScaleGestureDetector;

public final class CropScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final CropController controller;

    public CropScaleListener(final CropController controller) {
        this.controller = controller;
    }


    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        final float scaleFactor = detector.getScaleFactor();

        final float updatedScale = controller.scale * scaleFactor;

        final float maxScale = controller.maxScale;

        // Example: scale 2.0 with factor 1.1 gives 2.2, which becomes 2.1 if maxScale is 2.1.
        controller.scale = Math.max(controller.minScale, Math.min(updatedScale, maxScale));
        controller.updateMargins();
        // Returning true tells the detector the factor was used, so the next factor is measured
        // from this event.
        return true;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {

    }
}
