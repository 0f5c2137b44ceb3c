package sound;

/**
 * The owner of a track's start and end MarkerView. SoundTrackLayout is the one owner and moves
 * the markers itself from the selection bounds, so the interface declares nothing.
 */
public interface MarkerListener {
}
