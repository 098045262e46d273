/*
 * Orders strings longest first: -1 when the first is longer, 1 when shorter, 0 for equal lengths;
 * non-strings fail the cast.
 */
package app.emoji;

public final class StringLengthComparator {

    public Object compare(Object first, Object second) {
        final String str1 = (String) first;
        final String str2 = (String) second;

        final int length2 = str2.length();
        final int length1 = str1.length();

        return length2 < length1 ? -1 : (length2 == length1 ? 0 : 1);
    }
}
