package internal;

/**
 * Settings of the key preview popup shown above a pressed key.
 */
public final class KeyPreviewParams {
    public boolean popupEnabled = true;
    public boolean hasCustomAnimationParams;
    public int dismissDelay = 70;
    public int showUpDuration;
    public int dismissDuration;
    public float showUpStartXScale;
    public float showUpStartYScale;
    public float dismissEndXScale;
    public float dismissEndYScale;
}
