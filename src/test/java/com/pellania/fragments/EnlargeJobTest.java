/*
 * Opens the video reel's options through the real button and picks the enlarge action from the
 * contextual menu. It then drives the panel's two rulers through their value listeners, checking
 * that each writes its own static track field on VideoEditorViewModel.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.myviews.RulerDecimal;
import com.pellania.changebgofvideo.VideoEditorViewModel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The video reel's options: "media properties" opens the enlarge panel, whose rulers scale the tracks. */
@RunWith(RobolectricTestRunner.class)
public class EnlargeJobTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the menu's list differ finish on its background thread and post back. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idle, each followed by a 50 ms sleep, about half a second in all; work
        // posted during a sleep is run by the next round's idle.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void enlargePanelRulersSetTheTrackScales() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The navigation host is found under this numeric id, and its primary fragment is the
        // editor's main screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        MainFragment main = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        // The video reel's options button opens its actions in the contextual menu.
        main.getPanel().qmFgThumbnailsOptions.performClick();
        settle();
        MyVideosJobTest.chooseFromMenu(activity, R.id.action_enlarge_video);

        // The panel is part of the main fragment's view, not a dialog, so it is found there and
        // must be visible.
        View panel = main.requireView().findViewById(R.id.enlargePanel);
        assertNotNull(panel);
        RulerDecimal videoRuler = panel.findViewById(R.id.ruler1);
        RulerDecimal musicRuler = panel.findViewById(R.id.ruler2);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Moving a ruler sets its track's scale, the video ruler the first and the other the second.
        videoRuler.getOnVisibleValueChanged().invoke(videoRuler, 150f);
        musicRuler.getOnVisibleValueChanged().invoke(musicRuler, 40f);
        assertEquals(150, VideoEditorViewModel.track1Volume);
        assertEquals(40, VideoEditorViewModel.track2Volume);
    }
}
