package app.emoji;

public final class StringLengthComparator {

    public Object compare(Object p1, Object p2) {
        final String str1 = (String) p1;
        final String str2 = (String) p2;

        final int length2 = str2.length();
        final int length1 = str1.length();

        // Descending by length, so "ab" sorts before "a"; equal lengths give 0.
        return length2 < length1 ? -1 : (length2 == length1 ? 0 : 1);
    }
}
