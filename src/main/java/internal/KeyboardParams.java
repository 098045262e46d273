package internal;

/**
 * The base of a keyboard's layout parameters; the mode it is given is not kept.
 */
public class KeyboardParams {
    public KeyboardParams(KeyboardParamsMode mode) {
    }
}
