package com.pellania.fragments;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.media.MediaClip;
import app.media.PlaybackController;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentClipTest {

    @After
    public void resetPlaybackTime() {
        PlaybackController.playbackTime = 0f;
    }

    @Test
    public void clipPlayingNowStartsAtOrBeforePlaybackTime() {
        ArrayList<MediaClip> clips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MediaClip clip = new MediaClip("/clip" + i, 5f);
            clip.progress = 5f * i;
            clips.add(clip);
        }
        PlaybackController.playbackTime = 5f;
        assertSame(clips.get(1), MainFragment.selectedClip(clips));
        PlaybackController.playbackTime = 14.5f;
        assertSame(clips.get(2), MainFragment.selectedClip(clips));
        PlaybackController.playbackTime = -0.5f;
        assertNull(MainFragment.selectedClip(clips));
    }
}
