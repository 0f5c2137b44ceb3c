/*
 * Holds the already-found views of the song details dialog; it only stores references, and filling
 * the rows is left to its user.
 */
package layouts;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the song details dialog (SongInfoFragment): the value rows, with the artist row inside
 * its own container so it can be hidden as a whole.
 */
public final class SongInfoBinding {
    public final LinearLayout root;
    /**
     * Hiding this container removes the whole artist row, not just its text.
     */
    public final LinearLayout artistContainer;
    public final TextView songArtist;
    public final TextView songDuration;
    public final TextView songAlbum;
    public final TextView songTitle;
    public final TextView songPath;
    public final TextView songFormat;
    public final TextView songBitrate;

    /**
     * Arguments are stored in the order given, so swapping two TextView arguments would put each
     * value in the other's row.
     */
    public SongInfoBinding(LinearLayout root, LinearLayout artistContainer, TextView songArtist, TextView songDuration,
                           TextView songAlbum, TextView songTitle, TextView songPath, TextView songFormat,
                           TextView songBitrate) {
        this.root = root;
        this.artistContainer = artistContainer;
        this.songArtist = songArtist;
        this.songDuration = songDuration;
        this.songAlbum = songAlbum;
        this.songTitle = songTitle;
        this.songPath = songPath;
        this.songFormat = songFormat;
        this.songBitrate = songBitrate;
    }
}
