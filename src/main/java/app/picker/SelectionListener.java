package app.picker;

/**
 * Callbacks for item clicks, clearing a selection, and position or range changes.
 */
public interface SelectionListener {
    void onItemClicked(long uid);

    void onSelectionCleared();

    void onPositionChanged(int positionClicked);

    void onRangeChanged(int position, int itemCount);
}
