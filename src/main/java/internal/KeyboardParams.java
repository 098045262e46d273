package internal;

/**
 * Sizes shared while a keyboard is laid out: the whole keyboard and one key, in pixels.
 */
public class KeyboardParams {
    public final KeyboardParamsMode mode;
    public int width;
    public int height;
    public int keyWidth;
    public int keyHeight;

    public KeyboardParams(KeyboardParamsMode mode) {
        this.mode = mode;
    }
}
