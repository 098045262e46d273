package common;

import java.util.Arrays;

/**
 * A growable int array whose backing array and size are open to the composer.
 */
public final class IntList {
    public int[] values;
    public int size;

    public IntList(int capacity) {
        this.values = new int[capacity];
    }

    /** Sets the value at index, growing the array (and the size) when needed. */
    public void add(int index, int value) {
        if (index >= values.length) {
            values = Arrays.copyOf(values, Math.max(index + 1, values.length * 2));
        }
        values[index] = value;
        if (index >= size) {
            size = index + 1;
        }
    }
}
