/*
 * Wraps a CropView. Mode 1 rejects a null view with NullPointerException, while any other mode
 * stores whatever view it is given, null included.
 */
package app.cropper;

import com.dorranix.components.cropper.CropView;

import java.util.concurrent.ExecutorService;

public final class CropViewHolder {
    public final CropView cropView;

    public CropViewHolder(final CropView cropView, final int mode) {
        switch (mode) {
            case 1: {
                // Reading the field makes sure the shared executor is initialized
                final ExecutorService executor = CropExecutors.executor;
                if (cropView == null) throw new NullPointerException("cropView == null");

                this.cropView = cropView;
                return;
            }
            default:
                this.cropView = cropView;
                return;
        }
    }
}
