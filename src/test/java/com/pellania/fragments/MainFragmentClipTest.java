/*
 * Unit checks of two clip-timing rules. MainFragment.selectedClip picks the clip that holds the
 * static playback time. VideoEditorViewModel.buildThumbnails lays the clips of a trimmed video end
 * to end, from zero over the kept length.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.media.MediaClip;
import app.media.PlaybackController;
import app.media.TrackRange;
import app.media.VideoInfo;

import com.pellania.changebgofvideo.VideoEditorViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentClipTest {

    @After
    public void resetPlaybackTime() {
        // The playback time is a static field, so it is reset to keep later tests from starting
        // partway through a clip.
        PlaybackController.playbackTime = 0f;
    }

    @Test
    public void clipPlayingNowStartsAtOrBeforePlaybackTime() {
        ArrayList<MediaClip> clips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MediaClip clip = new MediaClip("/clip" + i, 5f);
            // The clips start at 0, 5 and 10 s, each 5 s long.
            clip.progress = 5f * i;
            clips.add(clip);
        }
        PlaybackController.playbackTime = 5f;
        // At 5 s the second clip is chosen: a clip starting exactly at the time wins over the one
        // ending there.
        assertSame(clips.get(1), MainFragment.selectedClip(clips));
        PlaybackController.playbackTime = 14.5f;
        assertSame(clips.get(2), MainFragment.selectedClip(clips));
        PlaybackController.playbackTime = -0.5f;
        // Before the first clip's start, no clip holds the time.
        assertNull(MainFragment.selectedClip(clips));
    }

    @Test
    public void aTrimmedVideosClipsFollowOneAnother() {
        VideoEditorViewModel model = new VideoEditorViewModel(RuntimeEnvironment.getApplication());
        ArrayList<MediaClip> clips = new ArrayList<>();
        // A 15 s video in three 5 s clips, its first 2 s trimmed away.
        List<TrackRange> trims = List.of(new TrackRange(0L, 2_000_000L));
        model.buildThumbnails(new VideoInfo(trims, 1280, 720, 1, 15f, "/walk.mp4"), clips);
        float start = 0f;
        for (MediaClip clip : clips) {
            assertEquals(start, clip.progress, 0.001f);
            start += clip.duration;
        }
        // 15 s minus the 2 s trimmed (0 to 2,000,000 µs) leaves 13 s, which must equal the sum of
        // the clip durations.
        assertEquals(13f, start, 0.001f);
    }
}
