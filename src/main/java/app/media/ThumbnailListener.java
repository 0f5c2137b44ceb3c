/*
 * Callbacks through which a thumbnail strip reports drags, selection, moves, removals and the end
 * of a touch.
 */
package app.media;

public interface ThumbnailListener {
    void onDragStart();

    void onDragEnd();

    void onItemSelected(int position);

    void onItemMoved(int position);

    void onItemRemoved(int position);

    void onTouchEnd();
}
