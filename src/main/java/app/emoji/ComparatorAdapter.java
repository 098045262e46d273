/*
 * Adapts StringLengthComparator, which takes and returns Object, to Comparator<String> by unboxing
 * its result; sorting with it puts longer strings first.
 */
package app.emoji;

import java.util.Comparator;

public final class ComparatorAdapter implements Comparator<String> {

    public final StringLengthComparator comparator;

    public ComparatorAdapter(final StringLengthComparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(String first, String second) {
        return ((Number) comparator.compare(first, second)).intValue();
    }

}
