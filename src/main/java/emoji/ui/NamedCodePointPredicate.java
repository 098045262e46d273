package emoji.ui;

import java.util.function.IntPredicate;

/** An int predicate, which returns true if the code point has a name. */
public final class NamedCodePointPredicate implements IntPredicate {
  @Override
  public final boolean test(int codePoint) {
    // Character.getName returns null for unassigned code points, so those fail.
    return Character.getName(codePoint) != null;
  }
}
