package seed;

/**
 * The colour the adaptive theme (1999) derives its palette from when dynamic colours are on.
 */
public final class SeedColor {
    public static final SeedColor INSTANCE = new SeedColor();
    /** The app's primary green. */
    public int color = 0xFF1B5E20;

    private SeedColor() {
    }
}
