/*
 * Checks two static helpers of MainActivity: fitting a video inside a maximum size while keeping
 * its ratio, and turning a sound file record into an AudioItem.
 */
package com.pellania.changebgofvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.media.AudioItem;
import app.media.SoundFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFitTest {

    @Test
    public void fitsTheVideoInsideTheMaximumKeepingItsRatio() {
        // A wide video is bounded by the width, a tall one by the height.
        MainActivity.computeFitRect(1280, 1280, 1920, 1080);
        // The result lands in the static PlayerLayout.videoRect; 1920x1080 scaled by 1280/1920
        // gives 1280x720.
        assertEquals(1280f, PlayerLayout.videoRect.width(), 0f);
        assertEquals(720f, PlayerLayout.videoRect.height(), 0f);

        // Swapped, the height bounds it: 1920 scales to 1280 and 1080 to 720.
        MainActivity.computeFitRect(1280, 1280, 1080, 1920);
        assertEquals(720f, PlayerLayout.videoRect.width(), 0f);
        assertEquals(1280f, PlayerLayout.videoRect.height(), 0f);
    }

    @Test
    public void aSoundFileFromInternalStorageIsNotExternal() {
        SoundFileInfo info = new SoundFileInfo("/system/media/audio/ringtones/a.ogg", "a", 7L, "artist", "album",
                true, false, false, false);
        AudioItem item = MainActivity.toAudioItem(info);
        // A path under /system counts as internal storage, so the item is not external; the id and
        // path are copied as given.
        assertFalse(item.external);
        assertEquals(7L, item.mediaId);
        assertEquals("/system/media/audio/ringtones/a.ogg", item.path);
    }
}
