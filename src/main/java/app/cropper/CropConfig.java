package app.cropper;

/**
 * The controller copies minScale and maxScale from here once, at construction.
 */
public final class CropConfig {
    public int cropWidth;
    public int cropHeight;

    public int cornerRadius;

    public float maxScale;
    public float minScale;
    public float initialScale;
    /** Width / height of the crop viewport; 0 takes the image's own ratio. */
    public float viewportRatio;

}
