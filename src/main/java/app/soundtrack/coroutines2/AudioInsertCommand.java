/*
 * An undoable horizontal shift of one track. Both directions go through shiftBy with opposite
 * signs, which first applies the change to the track, through the editor layout when it shows this
 * track or directly otherwise. It then writes the result into VideoEditorViewModel.reelOffsets.
 */
package app.soundtrack.coroutines2;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.editor.SoundTrack;

/**
 * Moving a track against the other one: the track's extra offset changed by offsetDelta samples.
 * Undo moves it back by the same amount, redo moves it again.
 */
public final class AudioInsertCommand extends TrackItem {
    public final int offsetDelta;

    public AudioInsertCommand(MainActivity activity, int kind, int offsetDelta) {
        super(activity, kind, null);
        this.offsetDelta = offsetDelta;
    }

    @Override
    public void acquire() {
        shiftBy(offsetDelta);
    }

    @Override
    public void release() {
        shiftBy(-offsetDelta);
    }

    private void shiftBy(int samples) {
        SoundTrack track = getSoundTrack();
        // extraOffset is kept in the track's own scale, so it is turned into samples before the
        // delta is added. From 1000 samples with offsetDelta 500, acquire gives 1500 and release
        // then gives back 1000.
        int offset = track.scaleToPosition(track.extraOffset) + samples;
        SoundTrackLayout layout = getTrackLayout();
        if (layout != null && layout.getSoundTrack() == track) {
            // The layout redraws the track and its envelope at the new offset.
            layout.setExtraOffsetInSamples(offset);
        } else {
            // With no layout showing this track, the field is written directly, converted back
            // from samples with samplesToPixels.
            track.extraOffset = track.samplesToPixels(offset);
        }
        // The reel offsets hold the moved track's offset in samples for the native mix.
        VideoEditorViewModel.reelOffsets[0] = 0;
        VideoEditorViewModel.reelOffsets[1] = offset;
    }
}
