/*
 * Robolectric tests of the preview with its background replaced. startWithVideo describes a 40 x
 * 24, 8 s video to the media shadows and opens it through the drawer's chooser. setUp resets the
 * static view-model and render-state fields, then hands over the decoder's first frame, which
 * makes the thumbnails. Each test drives the auto-eraser dialog (tag "Segmenter"), feeds synthetic
 * frames through CallbackDispatcher, and reads the activity's mainBitmap mask, scratchBitmap and
 * backgroundBitmap. Frames are black with white 8-pixel squares, so pixels x 6 and x 30 at y 12
 * show subject or background depending on where the squares were drawn.
 */
package com.pellania.fragments;

import static com.pellania.fragments.ChooseVideoJobTest.idle;
import static com.pellania.fragments.ChooseVideoJobTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.Manifest;
import android.app.Application;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoPlayerScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.ui.ConfirmDialogFragment;
import app.render.BackgroundWorker;
import app.render.CallbackDispatcher;

/**
 * The live preview with the background replaced: the auto-eraser dialog switches segmentation and
 * greenscreen, decoded frames go through the segmenter, and the preview shows the subject over
 * the fill colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
public class BackgroundReplaceJobTest {
    /**
     * The frame size, matching the video format that describe registers.
     */
    private static final int W = 40;
    private static final int H = 24;
    private static final int BACK = Color.BLACK;
    private static final int SUBJECT = Color.WHITE;

    private MainActivity activity;
    private MainFragment main;
    /**
     * The worker each decoded frame is handed to through CallbackDispatcher.
     */
    private BackgroundWorker opened;

    @Before
    public void setUp() throws Exception {
        // These fields are static, so each test starts them from known values. A fill of blue
        // makes the erased background read as Color.BLUE.
        VideoEditorViewModel.autoEraserEnabled = false;
        VideoEditorViewModel.accurateSegmentation = false;
        VideoEditorViewModel.ready = false;
        VideoEditorViewModel.useSmartBg = false;
        VideoEditorViewModel.bgColor = Color.BLUE;
        MainActivity.mediaLoaded = false;
        // The subject area an earlier test applied.
        app.media.RenderState.unitRect.set(0f, 0f, 1f, 1f);
        app.media.RenderState.spareRect.setEmpty();
        app.media.RenderState.tempRect.setEmpty();
        app.media.RenderState.scratchClipRect.setEmpty();
        activity = startWithVideo();
        main = (MainFragment) current();
        // decode needs this worker; a null here would make every frame hand-off fail.
        opened = activity.getViewModel().voiceSelection;
        assertNotNull(opened);
        // The first frame the decoder hands over makes the editor's thumbnail reel (one for 8 s);
        // the frames after it go to the preview.
        decode(frame(0));
        // Shows that the first frame went to the thumbnails and not to the preview.
        assertFalse(activity.getViewModel().vidThumbnails.isEmpty());
    }

    /** The user picks a W x H video of 8 s in the drawer's video chooser; the editor opens it. */
    static MainActivity startWithVideo() throws Exception {
        // The view-model factory keeps the first test's application in a static.
        java.lang.reflect.Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the field makes the factory be created again for this test's application.
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO);
        // Registers the shared video store under the "media" authority before the activity starts.
        ShadowContentResolver.registerProviderInternal("media", new ChooseVideoJobTest.VideoStore());
        File dir = new File(app.getExternalFilesDir(null), "Download");
        dir.mkdirs();
        File video = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file only has to exist; what the media classes read from it comes from describe.
            out.write(new byte[1024]);
        }
        describe(video);
        // The copy the editor opens reads the same.
        describe(new File(app.getFilesDir(), "currProj/media/clip.mp4"));

        // The user opens the video picker from the drawer and picks the video.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView navView = activity.findViewById(2131362635);
        // Opens the drawer item by its resource id; settle then waits for the chooser to be shown.
        navView.getMenu().performIdentifierAction(2131362153, 0);
        settle();
        ((ChooseVideoFragment) ChooseVideoJobTest.current(activity)).processPickedUri(Uri.fromFile(video));
        settle();
        return activity;
    }

    private Object current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** What MediaExtractor and MediaMetadataRetriever read from the file: a W x H video of 8 s. */
    private static void describe(File file) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", W, H);
        // The duration is in microseconds: 8,000,000 µs is 8 s.
        format.setLong(MediaFormat.KEY_DURATION, 8_000_000L);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, new byte[16]);
        // The track is registered under both the path and the URI data source, so the extractor
        // finds it either way.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), format, new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
    }

    /** A black frame with a white square of 8 pixels whose left edge is at each x. */
    static Bitmap frame(int... xs) {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACK);
        Paint paint = new Paint();
        paint.setColor(SUBJECT);
        // Each square spans x to x + 8 and y 8 to 16. frame(4) covers x 4 to 11, so (6, 12) is
        // subject and (30, 12) background; frame(28) covers x 28 to 35, which swaps them.
        for (int x : xs) canvas.drawRect(x, 8, x + 8, 16, paint);
        return bitmap;
    }

    /** The decoder's output surface hands a frame to its listener, which posts it to the editor. */
    private void decode(Bitmap frame) {
        // A new dispatcher for each frame, with index 0. Idling afterwards runs what the worker
        // posted to the main thread.
        new CallbackDispatcher(opened, 0).invoke(frame);
        idle();
    }

    private DialogFragment segmenter() {
        // Returns null once the dialog has been dismissed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Segmenter");
    }

    private void tapInSegmenter(int buttonId) {
        segmenter().requireView().findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void autoEraserReplacesTheBackgroundOfEachFrame() {
        // The auto eraser is off: only its enable button shows.
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        View dialog = segmenter().requireView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.enable_auto_segmenter).getVisibility());
        // Segmentation choices stay hidden until the eraser is enabled.
        assertEquals(View.GONE, dialog.findViewById(R.id.accurate_segmentation).getVisibility());
        tapInSegmenter(R.id.enable_auto_segmenter);
        assertTrue(VideoEditorViewModel.autoEraserEnabled);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.accurate_segmentation).getVisibility());
        tapInSegmenter(R.id.accurate_segmentation);
        // Choosing a segmentation closes the dialog.
        assertNull(segmenter());
        assertTrue(VideoEditorViewModel.accurateSegmentation);

        // The subject segmenter's mask follows the square; the frame keeps only the subject and
        // the preview shows it over the fill colour.
        decode(frame(4));
        assertFalse(VideoEditorViewModel.ready);
        Bitmap mask = activity.mainBitmap;
        assertNotNull(mask);
        // The mask is transparent over the subject and opaque over the background.
        assertEquals(0, Color.alpha(mask.getPixel(6, 12)));
        assertEquals(255, Color.alpha(mask.getPixel(30, 12)));
        assertEquals(SUBJECT, activity.scratchBitmap.getPixel(6, 12));
        assertEquals(0, Color.alpha(activity.scratchBitmap.getPixel(30, 12)));
        // The same bitmap object serves as both scratch and blur.
        assertSame(activity.scratchBitmap, activity.blurBitmap);
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(6, 12));
        assertEquals(Color.BLUE, activity.backgroundBitmap.getPixel(30, 12));

        decode(frame(28));
        // After the square moved to x 28, the mask flips at the two sample points.
        assertEquals(255, Color.alpha(mask.getPixel(6, 12)));
        assertEquals(0, Color.alpha(mask.getPixel(30, 12)));
        assertEquals(Color.BLUE, activity.backgroundBitmap.getPixel(6, 12));
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(30, 12));

        // Fast segmentation (the selfie segmenter) also erases the background.
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        tapInSegmenter(R.id.fast_segmentation);
        assertFalse(VideoEditorViewModel.accurateSegmentation);
        decode(frame(4));
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(6, 12));
        assertEquals(Color.BLUE, activity.backgroundBitmap.getPixel(30, 12));

        // A fill colour picked in the background menu fills the preview around the subject.
        BackgroundImagesJobTest.chooseFromBackgroundMenu(activity, main, R.id.bg_menu_color);
        DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BackgroundColor");
        options.requireView().findViewById(R.id.fill_terminology).performClick();
        idle();
        DialogFragment colours = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ColorPicker");
        ((ColorPicker) colours.requireView().findViewById(R.id.color_picker)).setColor(Color.GREEN);
        colours.requireView().findViewById(R.id.secondary_button).performClick();
        idle();
        assertEquals(Color.GREEN, activity.backgroundBitmap.getPixel(30, 12));
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(6, 12));

        // Greenscreen: the eraser is off and the frame goes to the preview as it is.
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        tapInSegmenter(R.id.disable_auto_segmenter);
        assertFalse(VideoEditorViewModel.autoEraserEnabled);
        decode(frame(28));
        // With the eraser off, the scratch frame keeps the raw black and white pixels.
        assertEquals(BACK, activity.scratchBitmap.getPixel(6, 12));
        assertEquals(SUBJECT, activity.scratchBitmap.getPixel(30, 12));
        assertEquals(BACK, activity.backgroundBitmap.getPixel(6, 12));
    }

    /**
     * The auto eraser's subject area, opened after its alert, with its left edge dragged in past
     * the subject near the frame's left edge and applied with OK: the eraser keeps only the subject
     * in the middle. The area shows where it was left the next time, and a drag left with the back
     * key changes nothing; the video's Transform still covers the whole frame; the area comes back
     * with the saved project.
     */
    @Test
    public void theSubjectAreaAppliedWithOkIsWhatTheEraserKeeps() throws Exception {
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        tapInSegmenter(R.id.enable_auto_segmenter);
        tapInSegmenter(R.id.accurate_segmentation);
        // Two squares: x 2 to 9 near the left edge and x 16 to 23 in the middle.
        decode(frame(2, 16));
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(6, 12));
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(20, 12));

        // A copy of the shown frame's rectangle, to check later that editing the area leaves it
        // unchanged.
        RectF frame = new RectF(VideoEditorViewModel.emptyRect);
        VideoPlayerScreen screen = activity.findViewById(R.id.videoPlayerScreen);
        openSubjectArea();
        ConfirmDialogFragment alert = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertEquals(activity.getString(R.string.subject_area), ((TextView) alert.binding.title).getText().toString());
        assertEquals(activity.getString(R.string.subject_area_hint), ((TextView) alert.binding.message).getText().toString());
        // Confirms the alert through the dialog's button with this resource id.
        MyVideosJobTest.clickDialogButton(activity, 0x7F0A0362);
        // The flag stays true while the subject area is being edited.
        assertTrue(MainActivity.mediaLoaded);
        // The toolbar offers OK alone.
        MyVideosJobTest.await(() -> toolbarIds().equals(List.of(R.id.action_ok)));
        placeFrame(screen);
        RectF shown = VideoEditorViewModel.emptyRect;
        RectF area = screen.subjectsArea;
        // Moves the area's left edge to 30 % of the shown frame's width. For a frame 100 px wide
        // starting at 0, the edge ends at x 30.
        TextOverlayJobTest.drag(screen, area.left, area.centerY(), shown.left + 0.3f * shown.width() - area.left, 0f);
        MyVideosJobTest.tapToolbarItem(activity, R.string.ok);
        assertFalse(MainActivity.mediaLoaded);
        assertEquals(frame, VideoEditorViewModel.emptyRect);
        RectF unit = new RectF(app.media.RenderState.unitRect);
        // The area's normalised left edge is about 0.3, within 0.02.
        assertEquals(0.3f, unit.left, 0.02f);
        MyVideosJobTest.await(() -> toolbarIds().contains(R.id.actionSaveAs) && !toolbarIds().contains(R.id.action_ok));
        decode(frame(2, 16));
        // 0.3 of 40 px is x 12, so the square at x 2 to 9 falls outside the area and is filled
        // blue. The square at x 16 to 23 is kept.
        assertEquals(Color.BLUE, activity.backgroundBitmap.getPixel(6, 12));
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(20, 12));

        // Again the area is where it was left; dragged past the middle subject and left with the
        // back key, it changes nothing.
        openSubjectArea();
        placeFrame(screen);
        RectF again = screen.getNormSubjectsAreaRespectToVideoFrame();
        // The area reopens at the normalised left and top edges where it was applied.
        assertEquals(unit.left, again.left, 0.005f);
        assertEquals(unit.top, again.top, 0.005f);
        TextOverlayJobTest.drag(screen, area.left, area.centerY(), 0.4f * shown.width(), 0f);
        // A back key down and up leaves area editing without applying the drag.
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        }
        idle();
        assertFalse(MainActivity.mediaLoaded);
        assertEquals(frame, VideoEditorViewModel.emptyRect);
        // The applied area is unchanged by the abandoned drag.
        assertEquals(unit, app.media.RenderState.unitRect);
        decode(frame(2, 16));
        assertEquals(Color.BLUE, activity.backgroundBitmap.getPixel(6, 12));
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(20, 12));

        // The video's Transform starts from the whole frame.
        TrimJobTest.tapThumbnail(main, 1);
        MyVideosJobTest.chooseFromMenu(activity, R.id.fg_menu_add_photo);
        // The Transform starts from the unit rectangle, whatever the subject area is.
        assertEquals(new RectF(0f, 0f, 1f, 1f), main.currentState);
        main.requireView().findViewById(R.id.edit_done).performClick();

        // Saved, and opened again from My projects, the project has the area.
        MyProjectsJobTest.saveAs(activity, "Subject");
        MyProjectsJobTest.openProject(activity, "Subject");
        // Opening the project is asynchronous, so the test polls until the saved area is restored.
        MyVideosJobTest.await(() -> unit.equals(app.media.RenderState.unitRect));
    }

    /** A subject area whose left edge is dragged past its right one holds nothing: the frame is shown whole. */
    @Test
    public void anEmptySubjectAreaLeavesTheFrameWhole() throws Exception {
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        tapInSegmenter(R.id.enable_auto_segmenter);
        tapInSegmenter(R.id.accurate_segmentation);
        openSubjectArea();
        MyVideosJobTest.clickDialogButton(activity, 0x7F0A0362);
        MyVideosJobTest.await(() -> toolbarIds().equals(List.of(R.id.action_ok)));
        VideoPlayerScreen screen = activity.findViewById(R.id.videoPlayerScreen);
        placeFrame(screen);
        RectF area = screen.subjectsArea;
        // Drags the left edge 20 px past the area's right edge, so the area holds nothing.
        TextOverlayJobTest.drag(screen, area.left, area.centerY(), area.width() + 20f, 0f);
        MyVideosJobTest.tapToolbarItem(activity, R.string.ok);
        decode(frame(2));
        assertFalse(VideoEditorViewModel.ready);
        // The frame is shown whole: the subject stays white and the background keeps its original
        // black.
        assertEquals(SUBJECT, activity.backgroundBitmap.getPixel(6, 12));
        assertEquals(BACK, activity.backgroundBitmap.getPixel(30, 12));
    }

    private void openSubjectArea() {
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        tapInSegmenter(R.id.select_target_area);
    }

    private List<Integer> toolbarIds() {
        List<Integer> ids = new ArrayList<>();
        // Collects the ids of the horizontal toolbar's items, for comparing against the expected
        // actions.
        for (app.media.MyAction item : activity.toolbarHorAdapter.getItems()) ids.add(item.id);
        return ids;
    }

    /** The frame moves to its place in the subject area over real time, from one draw of the preview to the next. */
    private static void placeFrame(VideoPlayerScreen screen) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Draws up to 500 times, 20 ms apart, about 10 s, while the screen reports that it is
        // animating.
        for (int i = 0; i < 500 && screen.animating; i++) {
            Thread.sleep(20);
            screen.draw(canvas);
        }
        // Fails if the frame never reached its place.
        assertFalse(screen.animating);
    }

    /** A frame in which the subject segmenter finds no subject is shown whole, and the next one is taken. */
    @Test
    public void aFrameWithoutSubjectIsLeftWhole() {
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        tapInSegmenter(R.id.enable_auto_segmenter);
        tapInSegmenter(R.id.accurate_segmentation);
        Bitmap empty = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        empty.eraseColor(BACK);
        decode(empty);
        assertFalse(VideoEditorViewModel.ready);
        // No subject means no mask is kept.
        assertNull(activity.mainBitmap);
        assertEquals(BACK, activity.scratchBitmap.getPixel(30, 12));
        // The fill is not applied: the preview keeps the frame's black.
        assertEquals(BACK, activity.backgroundBitmap.getPixel(30, 12));

        decode(frame(28));
        // The next frame with a subject gets a mask again, and the background is filled.
        assertEquals(0, Color.alpha(activity.mainBitmap.getPixel(30, 12)));
        assertEquals(Color.BLUE, activity.backgroundBitmap.getPixel(6, 12));
    }
}
