/*
 * Subclasses override onPause; the base version does nothing.
 */
package app.media2

/** A screen's data holder; onPause lets it let go of what it holds while the screen is paused. */
open class BaseRepository {
    open fun onPause() {}
}
