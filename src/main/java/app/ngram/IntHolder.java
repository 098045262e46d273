/*
 * Small value type whose one-argument constructor passes zero as the second value.
 */
package app.ngram;

public final class IntHolder {
    public IntHolder(int value, int extra) {
    }

    public IntHolder(int value) {
        this(value, 0);
    }
}
