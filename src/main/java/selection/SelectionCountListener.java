package selection;

/**
 * Told how many items are selected after every selection change.
 */
public interface SelectionCountListener {
    void onCountChanged(int count);
}
