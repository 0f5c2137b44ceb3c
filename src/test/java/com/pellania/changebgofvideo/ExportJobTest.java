/*
 * Robolectric tests that drive the app's export flow from the editor to the finished screen. setUp
 * clears the cached view-model factory, grants the media and notification permissions, and
 * installs a WorkManager whose executors run tasks inline. The helpers register a small video with
 * the media shadows, start MainActivity with it open in the editor, and pass the name dialog into
 * VideoRendererFragment. Each test then polls the unique "videoRenderedWorker" work with await and
 * checks the static ExportSettings and VideoRendererWorker fields, the "rs" preference, the files
 * on disk and the finished screen's views. The class-level shadows stand in for the encoder's
 * end-of-input signal and its GL texture upload.
 */
package com.pellania.changebgofvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.pellania.fragments.MainFragment;
import com.pellania.fragments.MyVideosJobTest;
import com.pellania.fragments.VideoRendererFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.media.MediaClip;
import app.media.MediaUtils;
import app.ui.AppUtilsKt;
import app.ui.ExportSettings;

/**
 * Export from the editor: the name step takes the editor's choices into the export settings and
 * opens the render screen, which runs the unique render work through WorkManager; its progress
 * reaches the screen, and the finished screen offers the rendered video to play, share, or goes
 * home. Stopping a running export from home ends the work and drops the video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ExportJobTest.SurfaceEncoder.class, com.pellania.fragments.ChooseVideoJobTest.DeviceMediaExtractor.class,
        ExportJobTest.EncoderInput.class})
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ExportJobTest {

    /**
     * Robolectric's codec, fed as the encoder's input surface feeds a real one: the end of the
     * input stream comes out as an empty end-of-stream buffer. (Robolectric leaves the native
     * signalEndOfInputStream doing nothing, so the drain would wait for ever.)
     */
    @Implements(MediaCodec.class)
    public static class SurfaceEncoder extends ShadowMediaCodec {
        /**
         * The queued buffer has zero length, offset 0, time 0 and only the end-of-stream flag, so
         * the drain's next output is the end marker rather than a frame.
         */
        @Implementation
        protected void signalEndOfInputStream() {
            // A negative timeout makes the dequeue wait with no limit until the codec has a free
            // input slot.
            int index = native_dequeueInputBuffer(-1);
            native_queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    /** The encoder's GL input: keeps a copy of the last frame the render hands it. */
    @Implements(android.opengl.GLUtils.class)
    public static class EncoderInput {
        /**
         * Static, so it is shared by every test in the class and setUp never clears it; a test
         * must read it right after its own render to see its own frame.
         */
        static android.graphics.Bitmap last;

        /**
         * Replaces the GL upload entirely, so no texture is made; the only effect is the stored
         * copy.
         */
        @Implementation
        protected static void texImage2D(int target, int level, android.graphics.Bitmap bitmap, int border) {
            // The copy is a separate immutable ARGB_8888 bitmap, so later getPixel reads see the
            // frame as it was handed, whatever the render does with its own bitmap afterwards.
            last = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false);
        }
    }

    // A fresh folder for each test, deleted after it; it holds the wav that the music test writes.
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    // All three fields are reassigned by each test; main is set only through
    // startWithVideoInEditor.
    private Application app;
    private MainActivity activity;
    private MainFragment main;

    @Before
    public void setUp() throws Exception {
        // Clears the factory's static singleton by reflection, so a factory cached in an earlier
        // test and tied to that test's Application is not reused with this one.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so the app's permission checks pass without a request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS);
        // WorkManager as its start-up initializer would make it, with every task run at once on
        // the calling thread.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        // setDelegate replaces the process-wide instance, so every WorkManager.getInstance(app)
        // call in the app and in renderWork returns this inline-run manager.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(now), true));
        // A static field, cleared so that the later equality check proves this test's export set
        // it.
        MainActivity.lastVideoUri = null;
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; it does not move the looper's clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        // Returns the primary navigation fragment inside the NavHostFragment under that id, which
        // is the destination now shown.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private WorkInfo renderWork() throws Exception {
        // Returns null while nothing has been enqueued under the unique name, which is why the
        // later tests check for null before reading the state.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("videoRenderedWorker").get();
        return infos.isEmpty() ? null : infos.get(0);
    }

    /** Idles the main looper until the condition holds; the worker runs on a coroutine thread. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 1500 rounds of idle plus a 20 ms sleep, so at least 30 s of sleep in total. It
        // returns without failing on timeout, so the caller's next assertion reports it. An
        // exception thrown by the condition ends the wait and the test.
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, to run anything posted in the meantime.
        idle();
    }

    /** Waits for the player's and the IO dispatcher's work to post back to the main looper. */
    private static void settle() throws InterruptedException {
        // Thirty rounds: 1.5 s of real sleep in all, and 3 s of looper clock advanced by idleFor,
        // so posts delayed up to 3 s also run.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Starts the app with a picked 64x36 video of the given length at 10 fps in the editor, which
     * opens it in its player.
     */
    private void startWithVideoInEditor(float seconds) throws Exception {
        File video = video(new File(app.getFilesDir(), "currProj/media/picked.mp4"), seconds);

        // setup() takes the activity through create, start and resume. The idle lets the nav host
        // show its start destination, which must be a MainFragment or the cast below throws.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main = (MainFragment) current();
        VideoEditorViewModel viewModel = activity.getViewModel();
        // Sets the path and the clip straight on the view model; openVideo then reads them as if
        // the video had been picked.
        viewModel.videoPath = video.getAbsolutePath();
        viewModel.vidThumbnails.add(new MediaClip(video.getAbsolutePath(), seconds));
        main.openVideo();
        // The player opens asynchronously; without settle, voiceSelection would still be null
        // below.
        settle();
        assertNotNull(viewModel.voiceSelection);
        assertEquals(video.getAbsolutePath(), viewModel.voiceSelection.host.videoPath);
    }

    /** A 64x36 video file of the given length at 10 fps. */
    private File video(File video, float seconds) throws Exception {
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Writes 64 bytes so the file exists and has a size. The track, size, rate and length
            // the app sees come from what describe registers.
            out.write(new byte[64]);
        }
        return describe(video, seconds);
    }

    /** What MediaExtractor and the retriever read from a 64x36 video of the given length at 10 fps at this path. */
    private File describe(File video, float seconds) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 36);
        // Duration in microseconds: 15 s gives 15 000 000, and 1.5 s gives 1 500 000.
        format.setLong(MediaFormat.KEY_DURATION, (long) (seconds * 1_000_000));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), format, new byte[16]);
        // Registered under both the plain path and the file Uri, so an extractor opened either way
        // finds the track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, Uri.fromFile(video)), format, new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(video)),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf((long) (seconds * 1000)));
        return video;
    }

    /** The editor's export (the toolbar's export item): the name step, then the render screen it opens. */
    private void exportAs(String name) throws Exception {
        // Taps the toolbar item by its string resource, using the helper from MyVideosJobTest.
        MyVideosJobTest.tapToolbarItem(activity, R.string.export_video);
        DialogFragment nameStep = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveAsDialog");
        EditText title = nameStep.requireView().findViewById(2131362934);
        title.setText(name);
        // Clicking the view under this id with a non-empty title must remove the dialog and
        // navigate to the render screen after one idle.
        nameStep.requireView().findViewById(2131362808).performClick();
        idle();
        assertFalse(nameStep.isAdded());
        assertTrue(current() instanceof VideoRendererFragment);
    }

    /**
     * The name and the editor's video, size and rate go into the export settings; the render work
     * runs to its end with its frame progress on the screen, and the finished screen shows the
     * rendered video with play, share and home.
     */
    @Test
    public void exportFromTheEditorRendersTheVideoAndOffersIt() throws Exception {
        // 15 s at the 10 fps that describe registers gives the 150 frames checked below.
        startWithVideoInEditor(15f);
        // An empty name is refused.
        MyVideosJobTest.tapToolbarItem(activity, R.string.export_video);
        DialogFragment nameStep = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveAsDialog");
        EditText title = nameStep.requireView().findViewById(2131362934);
        // The title field was never filled, so the click leaves the dialog added and sets an error
        // on the field.
        nameStep.requireView().findViewById(2131362808).performClick();
        idle();
        assertTrue(nameStep.isAdded());
        assertNotNull(title.getError());
        // Clicks the view under this id before exportAs taps the toolbar item again and looks the
        // dialog up afresh.
        nameStep.requireView().findViewById(2131362076).performClick();
        idle();

        // The name, cleaned, as a free file name in the videos folder; its length as a retriever
        // reads it from the written file.
        File expected = new File(MediaUtils.getVideoDirectory(activity), "My_clip.mp4");
        // Registered before the export because the finished screen reads the length from the
        // output file's Uri. "15000" ms matches the 15 s clip.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(expected)),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        exportAs("My clip");
        assertEquals("My clip", ExportSettings.fileName);
        // The space in "My clip" becomes an underscore and ".mp4" is appended.
        assertEquals("My_clip.mp4", ExportSettings.filePath);
        assertEquals(activity.getViewModel().videoPath, ExportSettings.videoPath);
        // The output size follows the static previewRect, while the scaled size is the video's own
        // 64x36.
        assertEquals((int) VideoEditorViewModel.previewRect.width(), ExportSettings.width);
        assertEquals((int) VideoEditorViewModel.previewRect.height(), ExportSettings.height);
        assertTrue(ExportSettings.width > 0);
        assertEquals(64, ExportSettings.scaledWidth);
        assertEquals(36, ExportSettings.scaledHeight);
        assertEquals(10, ExportSettings.fps);
        assertEquals(150, ExportSettings.frameCount);
        // No sound file or music clip was added, so the export has no audio.
        assertFalse(ExportSettings.hasAudio);

        TextView frames = activity.findViewById(2131362779);
        // The counter text ends with the frame total, 150; waiting on it proves that progress has
        // reached the screen.
        await(() -> frames.getText().toString().endsWith("/150"));
        assertTrue(frames.getText().toString().endsWith("/150"));
        // The stage label has the form "1/3: " followed by the rendering string.
        assertEquals("1/3: " + activity.getString(R.string.rendering),
                ((TextView) activity.findViewById(2131362731)).getText().toString());
        assertTrue(renderWork().getTags().contains("videoRenderedWorker"));

        // The worker runs off the main thread, so the state is polled until it is finished.
        await(() -> renderWork().getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, renderWork().getState());
        // The preference "rs", read with default 0, is 2 after a completed export;
        // runningExportStopsOnRequest expects 3 after a stop.
        assertEquals(2, AppUtilsKt.getPrefInt(app, 0, "rs"));
        assertTrue(expected.exists());
        // The intermediate render file in the cache is removed once the output is written.
        assertFalse(new File(app.getCacheDir(), "render_video.mp4").exists());
        assertEquals(Uri.fromFile(expected), MainActivity.lastVideoUri);
        assertEquals(View.VISIBLE, activity.findViewById(2131362135).getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131362136).getVisibility());

        // Play and share read the video's length from the file and report no failure doing so.
        java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        // System.err is captured so the final check can require that nothing was printed while
        // play and share ran. It is restored before that check, so a failure message still reaches
        // the real stream.
        System.setErr(new java.io.PrintStream(errors, true));
        activity.findViewById(2131362989).performClick();
        // getNextStartedActivity removes the intent from the queue, so the play intent must be
        // taken before share is clicked.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().toString().endsWith("My_clip.mp4"));
        AppCompatButton share = activity.findViewById(2131362076);
        assertEquals(activity.getString(R.string.share), share.getText().toString());
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        System.setErr(err);
        assertEquals("", errors.toString());
        AppCompatButton home = activity.findViewById(2131362126);
        assertEquals(activity.getString(R.string.home), home.getText().toString());
        MyVideosJobTest.assertShownApart(activity.findViewById(2131362989), share, home);
        MyVideosJobTest.assertLightText(activity.findViewById(2131362731));

        // The render has ended: home goes back to the editor without asking to stop it.
        home.performClick();
        idle();
        // After a completed render, home shows no ConfirmationDialog and never sets the paused
        // flag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog"));
        assertFalse(VideoRendererWorker.paused);
        assertTrue(current() instanceof MainFragment);
    }

    /**
     * With a music clip the export mixes the sound track through the native engine and joins it
     * with the rendered video stream into the offered file.
     */
    @Test
    public void exportWithMusicJoinsTheSoundTrack() throws Exception {
        // A 1.5 s clip keeps the render short: 15 frames.
        startWithVideoInEditor(1.5f);
        VideoEditorViewModel viewModel = activity.getViewModel();
        File wav = JniEngineTest.wav(tmp, "song.wav", JniEngineTest.constant(12000, 3000));
        app.audio.editor.AudioClip song = new app.audio.editor.AudioClip(wav.getPath(), "song", 0, true);
        viewModel.soundFiles.add(song);
        // The clip is added both to the sound files and to the music track, which is what makes
        // hasAudio true below.
        viewModel.musicTrack.audioClips.add(song);
        // The encoder's stream, as the join's extractor reads it back.
        MediaFormat stream = MediaFormat.createVideoFormat("video/avc", 64, 36);
        // Registers the encoder's cache output with the extractor so the join step can read a
        // video track back from it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(app.getCacheDir(), "render_video.mp4").getAbsolutePath()),
                stream, new byte[16]);
        File expected = new File(MediaUtils.getVideoDirectory(activity), "With_music.mp4");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(expected)),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");

        exportAs("With music");
        assertTrue(ExportSettings.hasAudio);
        // renderWork() can be null at first, so it is checked before reading its state.
        await(() -> renderWork() != null && renderWork().getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, renderWork().getState());
        // The video's samples and the song's 12000 PCM samples are in the joined file.
        assertTrue(expected.length() >= 16 + 2 * 12000);
        // The mixed audio file is removed after the join.
        assertFalse(new File(app.getFilesDir(), "m4a/render_audio.m4a").exists());
        assertEquals(Uri.fromFile(expected), MainActivity.lastVideoUri);
        assertEquals(View.VISIBLE, activity.findViewById(2131362135).getVisibility());
    }

    /**
     * Home asks whether to stop and holds the render while the question is open; going on lets it
     * run, stopping ends the work, drops the video and leaves the screen.
     */
    @Test
    public void runningExportStopsOnRequest() throws Exception {
        // 10000 s at 10 fps gives 100 000 frames, so the work is still running while the dialog
        // steps below happen.
        startWithVideoInEditor(10000f);
        exportAs("Long clip");
        TextView frames = activity.findViewById(2131362779);
        await(() -> frames.getText().length() > 0);
        assertEquals(WorkInfo.State.RUNNING, renderWork().getState());
        assertTrue(frames.getText().toString().endsWith("/100000"));
        // The bar's maximum is 100, independent of the 100 000-frame total in the counter text.
        assertTrue(((ProgressBar) activity.findViewById(2131362047)).getMax() == 100);
        // No play button until the video is there.
        assertEquals(View.GONE, activity.findViewById(2131362135).getVisibility());

        // First home press: the dialog opens and sets the static paused flag while it is shown.
        activity.findViewById(2131362126).performClick();
        idle();
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertTrue(VideoRendererWorker.paused);
        // Clicking this view closes the dialog, clears paused, and the work keeps running.
        ask.requireView().findViewById(0x7F0A011C).performClick();
        idle();
        assertFalse(ask.isAdded());
        assertFalse(VideoRendererWorker.paused);
        assertEquals(WorkInfo.State.RUNNING, renderWork().getState());

        activity.findViewById(2131362126).performClick();
        idle();
        ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertEquals(activity.getString(R.string.rendering_app),
                ((TextView) ask.requireView().findViewById(0x7F0A0309)).getText().toString());
        assertTrue(VideoRendererWorker.paused);
        // Clicking this view ends the export, so the await below returns once the work is
        // finished.
        ask.requireView().findViewById(0x7F0A0362).performClick();
        await(() -> renderWork().getState().isFinished());

        // A stopped export ends as SUCCEEDED rather than CANCELLED; the stop shows in the static
        // cancelled flag, the cleared paused flag and "rs" set to 3.
        assertEquals(WorkInfo.State.SUCCEEDED, renderWork().getState());
        assertTrue(VideoRendererWorker.cancelled);
        assertFalse(VideoRendererWorker.paused);
        assertEquals(3, AppUtilsKt.getPrefInt(app, 0, "rs"));
        // Neither the output nor the cache file remains after a stop, and the render screen has
        // been left.
        assertFalse(new File(MediaUtils.getVideoDirectory(activity), "Long_clip.mp4").exists());
        assertFalse(new File(app.getCacheDir(), "render_video.mp4").exists());
        assertFalse(current() instanceof VideoRendererFragment);
    }

    /**
     * A video shared to the app and given two texts, with no song, comes back after a restart with
     * both texts; the restored editor opens the video in its player and exports it with the texts.
     */
    @Test
    public void theEditorRestoredAfterARestartHasItsTextsAndVideoAndExports() throws Exception {
        // Registers FakeMediaStore under the MediaStore authority, so queries on the shared Uri
        // reach it.
        com.pellania.fragments.FakeMediaStore media = Robolectric.setupContentProvider(
                com.pellania.fragments.FakeMediaStore.class, android.provider.MediaStore.AUTHORITY);
        File shared = video(new File(app.getExternalFilesDir(null), "DCIM/trip.mp4"), 1.5f);
        // The copy the app makes of it reads the same.
        describe(new File(app.getFilesDir(), "currProj/media/trip.mp4"), 1.5f);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_data", shared.getAbsolutePath());
        row.put("_display_name", "trip.mp4");
        // Size 64 matches the bytes that video() writes, and duration 1500 ms matches 1.5 s.
        row.put("_size", 64);
        row.put("duration", 1500);
        Uri uri = media.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri);
        // The same Uri goes in both EXTRA_STREAM and the ClipData, so the intent carries the video
        // both ways.
        send.setClipData(android.content.ClipData.newRawUri("", uri));
        // The controller is kept so this first instance can later be taken through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<MainActivity> first =
                Robolectric.buildActivity(MainActivity.class, send).setup();
        activity = first.get();
        // The editor opens the video; the decoder's first frame makes its thumbnail reel.
        await(() -> activity.getViewModel().voiceSelection != null);
        // Hands the player's dispatcher one blank 64x36 bitmap as the decoded frame, after which
        // the thumbnail list must fill.
        new app.render.CallbackDispatcher(activity.getViewModel().voiceSelection, 0)
                .invoke(android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888));
        await(() -> !activity.getViewModel().vidThumbnails.isEmpty());
        com.pellania.fragments.MyProjectsJobTest.addText(activity, "Lantern");
        com.pellania.fragments.MyProjectsJobTest.addText(activity, "trip");

        // The app is closed and started again.
        first.pause().stop().destroy();
        // The second activity is started without the share intent, so the texts and the video must
        // come from what the first instance left behind.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.getViewModel().voiceSelection != null);
        List<app.shape.EditablePath> texts = activity.getViewModel().globalPaths;
        assertEquals(2, texts.size());
        // The texts come back in the order they were added, each with its string as the first line
        // of its label style.
        assertEquals("Lantern", ((app.shape.TextElement) texts.get(0)).labelStyle.lines[0]);
        assertEquals("trip", ((app.shape.TextElement) texts.get(1)).labelStyle.lines[0]);
        assertTrue(activity.getViewModel().voiceSelection.host.videoPath.endsWith("trip.mp4"));

        exportAs("Lantern trip");
        await(() -> renderWork() != null && renderWork().getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, renderWork().getState());
        assertTrue(new File(MediaUtils.getVideoDirectory(activity), "Lantern_trip.mp4").exists());
        // The last frame, at 1.4 s inside the texts' time, has their light glyphs on the blue fill.
        android.graphics.Bitmap frame = EncoderInput.last;
        int light = 0;
        // Counts the pixels whose red channel is above 128 among the 64x36 = 2304 in the frame;
        // more than 10 are needed.
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                if (android.graphics.Color.red(frame.getPixel(x, y)) > 128) light++;
            }
        }
        assertTrue(light > 10);
    }

    /** Save from the toolbar asks for the new project's title; an empty one is refused. */
    @Test
    public void saveAsAsksForATitle() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A fresh start with no project open, so the save must create one.
        assertNull(activity.getViewModel().currProject);
        MyVideosJobTest.tapToolbarItem(activity, R.string.save);
        DialogFragment saveAs = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveAsDialog");
        EditText title = saveAs.requireView().findViewById(2131362934);
        title.setText("");
        // An empty title keeps the dialog added and sets an error on the field, as with export.
        saveAs.requireView().findViewById(2131362808).performClick();
        idle();
        assertTrue(saveAs.isAdded());
        assertNotNull(title.getError());

        title.setText("Trip");
        saveAs.requireView().findViewById(2131362808).performClick();
        // The project is created asynchronously, so the test waits until currProject is set before
        // checking its title.
        await(() -> activity.getViewModel().currProject != null);
        assertFalse(saveAs.isAdded());
        assertEquals("Trip", activity.getViewModel().currProject.title);
    }
}
