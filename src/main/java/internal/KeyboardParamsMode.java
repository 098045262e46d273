package internal;

/**
 * How a keyboard's layout parameters start out; DEFAULT is the only mode.
 */
public enum KeyboardParamsMode {
    DEFAULT
}
