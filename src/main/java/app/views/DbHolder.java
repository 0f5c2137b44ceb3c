package app.views;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Views of the sound player dialog (dialog_sound_player): the title, the play button, the seek
 * bar and the position and duration texts.
 */
public final class DbHolder {
    public final LinearLayout root;
    public final TextView titleText;
    public final ImageButton playButton;
    public final SeekBar seekBar;
    public final TextView positionText;
    public final TextView durationText;

    /** kind is the number the dialog binds its layout under. */
    public DbHolder(LinearLayout root, TextView titleText, ImageButton playButton, SeekBar seekBar,
            TextView positionText, TextView durationText, int kind) {
        this.root = root;
        this.titleText = titleText;
        this.playButton = playButton;
        this.seekBar = seekBar;
        this.positionText = positionText;
        this.durationText = durationText;
    }
}
