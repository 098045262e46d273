package internal;

/**
 * How a keyboard's layout parameters start out; DEFAULT is plain sizes, filled in by the builder.
 */
public enum KeyboardParamsMode {
    DEFAULT
}
