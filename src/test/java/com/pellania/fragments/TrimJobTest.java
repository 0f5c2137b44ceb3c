/*
 * Robolectric tests that drive the video editor through its screens as a user would. pickVideo
 * leaves a fake clip and its strip thumbnails in the app's files, starts MainActivity, opens the
 * choose-video screen from the drawer and hands the clip over, returning the MainFragment that
 * follows. The tests then move the strip's markers, use the thumbnail and options menus, the ratio
 * dialog and the enlarge panel, and check the view model's static and instance state. Nearly every
 * UI step is followed by settle, because the app's work runs through the paused main looper and
 * background threads. The static started keeps the last activity so @After can stop its decoder
 * before the next test.
 */
package com.pellania.fragments;

import static com.pellania.fragments.ChooseVideoJobTest.describe;
import static com.pellania.fragments.ChooseVideoJobTest.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.ThumbnailsRecyclerView;
import com.pellania.changebgofvideo.VideoEditorViewModel;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Trimming the picked video with the start and end markers of its thumbnail strip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
public class TrimJobTest {

    @Before
    public void forgetTheLastApplication() throws Exception {
        // AndroidViewModelFactory keeps one static instance built with the first Application it is
        // given. Robolectric makes a new Application for each test, so without this reset a later
        // test's view models would be built with an earlier test's Application.
        java.lang.reflect.Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The app that pickVideo started last. */
    private static MainActivity started;

    @After
    public void endTheVideoDecoder() throws InterruptedException {
        // started is static, so this ends the decoder of the activity that this test's pickVideo
        // launched. Every test here calls pickVideo, so it is never null when this runs.
        endDecoder(started);
    }

    /**
     * Ends the app's video decoder as the app ends it when its screen closes, and waits for its
     * thread, so that no frame of it reaches a later test.
     */
    static void endDecoder(MainActivity activity) throws InterruptedException {
        // The worker is taken before releaseLoopers runs, so that the join below waits on the
        // worker that was actually running.
        app.render.BackgroundWorker decoder = activity.getViewModel().voiceSelection;
        activity.releaseLoopers();
        // A null worker means no decoder thread was started, so there is nothing to wait for.
        if (decoder != null) decoder.thread.join();
        // Runs whatever the finished thread posted to the main looper, so those callbacks fire now
        // and not during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each of the 30 rounds runs the main looper's due tasks, then sleeps 50 ms of real time so
     * that background threads can make progress, then advances the paused clock 100 ms to fire
     * delayed posts. In total this is about 1.5 s of wall time and 3 s of looper time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Starts the app and picks a video of the given length from the choose-video screen. */
    public static MainFragment pickVideo(long durationMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A video already in the project's media folder, whose strip thumbnails (one per 5 s) an
        // earlier session left in the folder named after the video's time stamp.
        File dir = new File(app.getFilesDir(), "currProj/media");
        // mkdirs also creates currProj on a fresh Robolectric files dir.
        dir.mkdirs();
        File clip = new File(dir, "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip holds 2048 zero bytes and nothing more; describe is given the length the
            // tests rely on.
            out.write(new byte[2048]);
        }
        // A fixed time stamp makes the thumbnails folder name predictable.
        clip.setLastModified(1_700_000_000_000L);
        describe(clip, durationMs);
        // The name is read back from clip.lastModified() instead of the literal, so it matches
        // what the file system stored even if it rounded the time.
        File thumbs = new File(app.getFilesDir(), "currProj/thumbnails/" + clip.lastModified());
        thumbs.mkdirs();
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // Integer division gives one thumbnail per whole 5 s. For 16_000 ms that is 3 thumbnails
        // (t0 to t2), the three that thumbnailMenuDuplicatesAndDeletesThePickedVideo expects.
        for (int i = 0; i < durationMs / 5000; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(thumbs, "t" + i + ".webp"))) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Requests to the media authority are answered by ChooseVideoJobTest.VideoStore.
        ShadowContentResolver.registerProviderInternal("media", new ChooseVideoJobTest.VideoStore());
        // These permissions are granted before the activity starts, so the app's start-up finds
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // setup() drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        started = activity;
        settle();
        NavigationView navView = activity.findViewById(2131362635);
        navView.getMenu().performIdentifierAction(2131362153, 0);
        settle();
        ((ChooseVideoFragment) current(activity)).processPickedUri(Uri.fromFile(clip));
        settle();
        return (MainFragment) current(activity);
    }

    /** Presses the video strip's options button and taps "select". */
    private static ThumbnailsRecyclerView selectVideo(MainFragment editor) throws InterruptedException {
        ThumbnailsRecyclerView strip = editor.getFgThumbsView();
        // The strip is given an exact 1080 by 300 size, because the marker Y values and touch
        // points below are computed from its height.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 300);
        // This opens the strip's options menu, whose select item shows the markers that the marker
        // tests drag.
        editor.getPanel().qmFgThumbnailsOptions.performClick();
        settle();
        MyVideosJobTest.chooseFromMenu(editor.getMainActivity(), R.id.action_use_this_voice);
        settle();
        return strip;
    }

    /** Drags a marker: down on it, a move of dx, up. */
    private static void drag(ThumbnailsRecyclerView strip, float x, float y, float dx) {
        // All four events share the down time t. The first move stays on the down point 300 ms in,
        // and the second moves by dx at 400 ms. y never changes, so only horizontal drags are
        // made.
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static float startMarkerY(ThumbnailsRecyclerView strip) {
        // This is the centre of the top marker's bitmap, which sits above the marker band. For a
        // 300 px strip it is 150 − (markerHeight/2 + bitmapHeight/2). The bitmap half is integer
        // division, so an odd bitmap height rounds down.
        return strip.getHeight() / 2f - (strip.getMarkerHeight() / 2f + VideoEditorViewModel.topMarkerBmp.getHeight() / 2);
    }

    private static float endMarkerY(ThumbnailsRecyclerView strip) {
        // This mirrors startMarkerY below the band: 150 + markerHeight/2 + bottomMarkerBmp
        // height/2 for a 300 px strip.
        return strip.getHeight() / 2f + strip.getMarkerHeight() / 2f + VideoEditorViewModel.bottomMarkerBmp.getHeight() / 2;
    }

    @Test
    public void movingTheMarkersTrimsThePickedVideo() throws Exception {
        MainFragment editor = pickVideo(16_000);
        // A total length of 16 is the 16_000 ms clip read back in seconds.
        assertEquals(16f, editor.getMainActivity().getViewModel().getTotalLength(), 0.01f);
        ThumbnailsRecyclerView strip = selectVideo(editor);

        // Select shows the markers over the whole video.
        assertTrue(strip.getShowMarkers());
        // The selection is kept in strip pixels, so the expected values are converted with
        // timeToPx. For example, 16 s gives end px.
        float end = VideoEditorViewModel.timeToPx(16f);
        assertTrue(end > 0f);
        assertEquals(0f, editor.selectionStart, 0.01f);
        assertEquals(end, editor.selectionEnd, 0.01f);

        // The start marker moved right by 5 s of strip, the end marker left by 3 s.
        float px5 = VideoEditorViewModel.timeToPx(5f);
        // Marker positions are in strip coordinates; subtracting offset gives the view x that the
        // touch has to land on.
        drag(strip, strip.getLeftMarkerPos() - strip.offset, startMarkerY(strip), px5);
        drag(strip, strip.getRightMarkerPos() - strip.offset, endMarkerY(strip), -VideoEditorViewModel.timeToPx(3f));

        // The start moves 5 s and the end moves 16 − 3 = 13 s. A 0.5 px tolerance allows for
        // rounding in the drag, and 0.05 s allows for the conversion back to time.
        assertEquals(px5, editor.selectionStart, 0.5f);
        assertEquals(VideoEditorViewModel.timeToPx(13f), editor.selectionEnd, 0.5f);
        assertEquals(5f, strip.getStartMarkerTime(), 0.05f);
        assertEquals(13f, strip.getEndMarkerTime(), 0.05f);
    }

    @Test
    public void markersStayWithinTheVideo() throws Exception {
        MainFragment editor = pickVideo(16_000);
        ThumbnailsRecyclerView strip = selectVideo(editor);
        float end = VideoEditorViewModel.timeToPx(16f);

        // The end marker dragged past the video's end stops at its end; the start marker dragged
        // past the end marker pushes it and both stop at the end.
        drag(strip, strip.getRightMarkerPos() - strip.offset, endMarkerY(strip), end);
        // The end marker started at end and was pushed another end px, so the clamp must hold it
        // at exactly end.
        assertEquals(end, editor.selectionEnd, 0.01f);
        // Dragging by 2 * end carries the start marker past both the end marker and the video's
        // end.
        drag(strip, strip.getLeftMarkerPos() - strip.offset, startMarkerY(strip), 2 * end);
        assertEquals(end, editor.selectionStart, 0.01f);
        assertEquals(end, editor.selectionEnd, 0.01f);
        assertEquals(16f, strip.getStartMarkerTime(), 0.05f);
        assertFalse(strip.getStartMarkerTime() > strip.getEndMarkerTime());
    }

    /** Lays the video strip out on a wide screen and taps its thumbnail at the position. */
    static void tapThumbnail(MainFragment editor, int position) throws InterruptedException {
        ThumbnailsRecyclerView strip = editor.getFgThumbsView();
        // The 4000 px width lays out enough items for the position to have a view holder.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 300);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void thumbnailMenuDuplicatesAndDeletesThePickedVideo() throws Exception {
        MainFragment editor = pickVideo(16_000);
        MainActivity activity = editor.getMainActivity();
        // This is the view model's own list, so later assertions see changes that the menu actions
        // make to it.
        java.util.ArrayList<app.media.MediaClip> clips = activity.getViewModel().vidThumbnails;
        // The strip: a separator at each end, the video's three thumbnails between them.
        java.util.List<app.media.MediaClip> thumbnails = new java.util.ArrayList<>(clips.subList(1, 4));
        // The size is 5: a separator, the 3 thumbnails (16 s / 5 s, rounded down) and another
        // separator.
        assertEquals(5, clips.size());
        int video = thumbnails.get(0).index;
        for (app.media.MediaClip clip : thumbnails) assertEquals(video, clip.index);

        // A thumbnail's menu duplicates the video: its thumbnails again, right after it, as a
        // video of their own.
        tapThumbnail(editor, 2);
        MyVideosJobTest.chooseFromMenu(activity, R.id.duplicate);
        // After duplicating, the size is 5 + 3 = 8. The copy fills positions 4 to 6, between the
        // original's thumbnails and the closing separator, with a new index and the same paths.
        assertEquals(8, clips.size());
        assertEquals(thumbnails, clips.subList(1, 4));
        int copy = clips.get(4).index;
        assertTrue(copy != video);
        for (int i = 0; i < 3; i++) {
            assertEquals(copy, clips.get(4 + i).index);
            assertEquals(thumbnails.get(i).path, clips.get(4 + i).path);
        }
        // The adapter's count matching the list shows it was told about the insert.
        assertEquals(8, editor.getFgThumbsView().getAdapter().getItemCount());

        // The copy's menu deletes it, once confirmed; the picked video stays.
        tapThumbnail(editor, 5);
        MyVideosJobTest.chooseFromMenu(activity, R.id.delete);
        MyVideosJobTest.clickDialogButton(activity, 0x7F0A0362);
        settle();
        assertEquals(5, clips.size());
        assertEquals(thumbnails, clips.subList(1, 4));
        assertEquals(5, editor.getFgThumbsView().getAdapter().getItemCount());

        // Its first item puts handles on the video's frame; the Done button over the preview
        // ends that.
        tapThumbnail(editor, 2);
        MyVideosJobTest.chooseFromMenu(activity, R.id.fg_menu_add_photo);
        View done = editor.requireView().findViewById(R.id.edit_done);
        // Both the flag and the Done button are checked, both while editing and after Done, so
        // neither the model nor the view can fall out of step unnoticed.
        assertTrue(editor.editing && done.isShown());
        done.performClick();
        assertFalse(editor.editing || done.isShown());
    }

    @Test
    public void ratioAndEnlargeChangeThePickedVideosRender() throws Exception {
        MainFragment editor = pickVideo(16_000);
        MainActivity activity = editor.getMainActivity();
        // scaleType is static and outlives tests. It is set to 2 here so that reading 1 afterwards
        // proves the ratio dialog wrote it.
        VideoEditorViewModel.scaleType = 2;

        // The toolbar's ratio item; the top-right tile is the portrait ratio.
        MyVideosJobTest.tapToolbarItem(activity, R.string.video_ratio);
        settle();
        // The ratio dialog is found through the fragment manager by its tag, and its view is used
        // to press the tile and then OK.
        View ratio = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoRatio")).requireView();
        ratio.findViewById(R.id.borderTopRight).performClick();
        ratio.findViewById(R.id.ok_button).performClick();
        settle();
        assertEquals(1, VideoEditorViewModel.scaleType);
        androidx.recyclerview.widget.PixelSize size = activity.getOutputSize(VideoEditorViewModel.scaleType);
        // Ratio 1 gives a 720 by 1280 output, with a as width and b as height.
        assertEquals(720, size.a);
        assertEquals(1280, size.b);
        // The preview takes the output's shape and the video is fitted inside it.
        android.graphics.RectF preview = VideoEditorViewModel.previewRect;
        // The preview's width-to-height ratio must be 720 / 1280 = 0.5625.
        assertEquals(720f / 1280f, preview.width() / preview.height(), 0.01f);
        android.graphics.RectF placed = app.media.RenderState.scratchRect;
        // The placed video has a width of 1 and a ratio of 1280 / 720 ≈ 1.78, so its height is
        // 0.5625. The landscape clip spans the full width of the portrait frame.
        assertEquals(1f, placed.width(), 0.01f);
        assertEquals(1280f / 720f, placed.width() / placed.height(), 0.01f);

        // A decoded frame with a square subject in its middle: the preview shows the whole square,
        // still square, at the video's scale in the portrait frame.
        app.render.BackgroundWorker decoder = activity.getViewModel().voiceSelection;
        app.render.OutputSurface surface = decoder.host.getCodecOutputSurface();
        Bitmap frame = Bitmap.createBitmap(surface.width, surface.height, Bitmap.Config.ARGB_8888);
        // The red square is side px wide, centred across and in the middle third down. For a 1280
        // by 720 surface, side is 240 and the square covers x 520 to 760 and y 240 to 480.
        int side = surface.height / 3;
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        canvas.clipRect((surface.width - side) / 2, side, (surface.width + side) / 2, 2 * side);
        canvas.drawColor(Color.RED);
        // The drawn frame is handed to the decoder's CallbackDispatcher directly. settle then lets
        // the result reach backgroundBitmap.
        new app.render.CallbackDispatcher(decoder, 0).invoke(frame);
        settle();
        Bitmap shown = activity.backgroundBitmap;
        // rows counts the lines holding any red pixel, giving the square's height. widest is the
        // largest red count on one line, giving its width. The loose colour limits let edge pixels
        // that were blended into black still count.
        int rows = 0;
        int widest = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            int red = 0;
            for (int x = 0; x < shown.getWidth(); x++) {
                int p = shown.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60) red++;
            }
            if (red > 0) rows++;
            widest = Math.max(widest, red);
        }
        // The video spans the preview's width, so one frame pixel becomes preview.width() /
        // surface.width pixels. With side 240, surface width 1280 and preview width 720, that is
        // 135 px. Both width and height must match within 2 px, so the square stays square.
        float scaled = side * preview.width() / surface.width;
        assertEquals(scaled, widest, 2f);
        assertEquals(scaled, rows, 2f);

        // The video reel's "media properties" opens the enlarge panel; its rulers set the scales.
        editor.getPanel().qmFgThumbnailsOptions.performClick();
        settle();
        MyVideosJobTest.chooseFromMenu(activity, R.id.action_enlarge_video);
        settle();
        View panel = editor.requireView().findViewById(R.id.enlargePanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        com.pellania.myviews.RulerDecimal videoRuler = panel.findViewById(R.id.ruler1);
        com.pellania.myviews.RulerDecimal musicRuler = panel.findViewById(R.id.ruler2);
        // The rulers' callbacks are called directly, as if each ruler had been scrolled to 150 and
        // 40. The values land as ints in the static track fields.
        videoRuler.getOnVisibleValueChanged().invoke(videoRuler, 150f);
        musicRuler.getOnVisibleValueChanged().invoke(musicRuler, 40f);
        assertEquals(150, VideoEditorViewModel.track1Volume);
        assertEquals(40, VideoEditorViewModel.track2Volume);
    }
}
