package sound;

/**
 * The owner of a track's start and end MarkerView. SoundTrackLayout is the one owner: a marker
 * casts its listener to it and moves the layout's selection and selected filter directly when
 * dragged, so the interface declares nothing.
 */
public interface MarkerListener {
}
