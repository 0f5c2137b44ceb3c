/*
 * Robolectric tests drive MainActivity end to end through choosing the editor's video: from the
 * media-store list, from a shared or viewed intent, and from the document picker, along with an
 * unreadable file, a copy with no decodable track, a copy whose picture track has no duration, and
 * a shared sound routed to the music track. Fake videos are zero-filled files whose tracks and
 * duration are registered with the extractor and metadata shadows by describe. Registration covers
 * both the source and the copy under currProj/media that the app imports into. Each test grants
 * storage permissions, launches, navigates by drawer or intent, pumps the main looper with settle,
 * then checks the view model, the current navigation fragment and the pixels the thumbnail reel
 * draws. The @Before hook and the @Config shadow apply to every test.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.audio.editor.AudioClip;
import org.robolectric.shadows.ShadowActivity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import app.ads.ui.ConfirmDialogFragment;

import app.media.MediaFile;
import app.media.PlaybackController;
import app.render.CallbackDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Picking the foreground video: the device list, a shared video, and a video that can't be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
public class ChooseVideoJobTest {

    /** The device's video collection as the media store answers it: the rows the test registers. */
    public static class VideoStore extends ContentProvider {
        /**
         * One cursor is shared by every query, so rows a test adds here appear in all later
         * queries. Each addRow array must follow this column order: id, size, duration, display
         * name, artist, album, data path.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_size", "duration",
                MainActivity.displayNameColumn, "artist", "album", "_data"});

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored, so rows come back in the order the
         * test added them.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A previous reader may have left the cursor at its end, where moveToNext would find
            // nothing; rewinding before the first row lets each caller iterate from the start.
            rows.moveToPosition(-1);
            return rows;
        }
        /**
         * Every Uri is reported as mp4 video, whatever row it names.
         */
        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * Nothing is stored and null is returned, so rows only ever come from the test adding to
         * the cursor directly.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * MediaExtractor as on a device, where unselecting a track that is not selected does nothing
     * (Robolectric's shadow refuses it, and the editor unselects every track before it picks one)
     * and advance moves on without a read (the editor scans the sync frames that way).
     * Sample flags are not shadowed at all; the test's one-sample track is a key frame.
     */
    @Implements(MediaExtractor.class)
    public static class DeviceMediaExtractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected void unselectTrack(int index) {
            // Unselecting every track before selecting one would otherwise throw on each track
            // that was never selected.
            try {
                super.unselectTrack(index);
            } catch (IllegalStateException notSelected) {
                // Nothing was selected at that index.
            }
        }

        /** On a device advance moves past the current sample whether or not it was read. */
        @Implementation
        @Override
        protected boolean advance() {
            // The current sample is consumed into a throwaway buffer first, so the shadow's
            // advance finds it read. The tracks registered here hold 16 bytes, well inside 1024.
            readSampleData(java.nio.ByteBuffer.allocate(1024), 0);
            return super.advance();
        }

        /** The test's track is one key frame. */
        @Implementation
        protected int getSampleFlags() {
            // Every sample of every track counts as a sync frame, including the audio track in the
            // sound-length test.
            return MediaExtractor.SAMPLE_FLAG_SYNC;
        }
    }

    /**
     * The view-model factory keeps the first application it was given in a static; each test has
     * its own application, so the factory is dropped before each test.
     */
    @Before
    public void forgetTheLastApplication() throws Exception {
        // The private static field is looked up by name, so a renamed field makes getDeclaredField
        // throw and fails every test before it starts.
        java.lang.reflect.Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The receiver is null because the field is static; the next factory request then builds a
        // new instance bound to the current application.
        instance.set(null, null);
    }

    static void idle() {
        // Runs only the main-looper tasks that are already due; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the IO dispatcher's work to post back to the main looper. */
    static void settle() throws InterruptedException {
        // Thirty fixed rounds with no early exit: each round runs due tasks, sleeps 50 ms of real
        // time so background threads can finish and post, then advances the paused looper clock
        // 100 ms to fire delayed posts. That totals about 1.5 s of wall time and 3 s of looper
        // time. Work slower than that is not waited for.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** A video file of the given length, with one video track MediaExtractor can read. */
    private static File video(File dir, String name, long durationMs, int bytes) throws IOException {
        // The result of mkdirs is ignored; it is false when the folder already exists, which is
        // harmless here.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zeros and never parsed, since the shadows answer by data source;
            // only the byte count matters, because tests compare the imported copy's length with
            // it.
            out.write(new byte[bytes]);
        }
        describe(file, durationMs);
        return file;
    }

    /** What MediaExtractor and MediaMetadataRetriever read from the file at this path. */
    static void describe(File file, long durationMs) {
        // The frame size must match the 1280x720 that assertPlays expects from the player.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        // The format duration is in microseconds, so 12_000 ms is stored as 12_000_000.
        format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // The same track is registered under two keys, the absolute path and the file Uri with the
        // application context, so the file reads the same whichever form the data source is set
        // from.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, new byte[16]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), format, new byte[16]);
        // Duration metadata is registered only under the Uri key, as milliseconds in a string, for
        // example "12000".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }

    private static MainActivity start() {
        return launch().get();
    }

    private static ActivityController<MainActivity> launch() {
        return launch(null);
    }

    /** Starts the app as the launcher does, or with the intent another app sent. */
    static ActivityController<MainActivity> launch(Intent intent) {
        // Permissions are granted before setup, so the activity's checks during creation already
        // find them.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // setup runs the full lifecycle through resume, either as a plain launch or with the given
        // intent.
        ActivityController<MainActivity> controller = (intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent)).setup();
        // A single idle runs what creation posted; background work still needs settle afterwards.
        idle();
        return controller;
    }

    /**
     * A 4 s video of the device shared to the app: the editor opens it, and the decoder's first
     * frame makes its thumbnail reel.
     */
    static ActivityController<MainActivity> launchWithSharedVideo(FakeMediaStore media) throws Exception {
        // The copy under currProj/media is described too, so the import reads back the same 4 s.
        Uri shared = deviceVideo(media, "lantern.mp4", 4_000, 1024);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, shared);
        // The clip label is empty; only the raw Uri is carried.
        send.setClipData(ClipData.newRawUri("", shared));
        ActivityController<MainActivity> controller = launch(send);
        VideoEditorViewModel viewModel = controller.get().getViewModel();
        // No frame can be handed over until the view model holds voiceSelection.
        MyVideosJobTest.await(() -> viewModel.voiceSelection != null);
        // A blank 64x36 bitmap is dispatched through CallbackDispatcher with 0 as its index
        // argument; the next wait is for vidThumbnails to fill.
        new CallbackDispatcher(viewModel.voiceSelection, 0).invoke(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        MyVideosJobTest.await(() -> !viewModel.vidThumbnails.isEmpty());
        return controller;
    }

    /**
     * A video on the device that the media store lists, newest last; the copy the app makes of it
     * reads the same.
     */
    static Uri deviceVideo(FakeMediaStore media, String name, long durationMs, int bytes) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The source file lives under the app's external files folder in DCIM, which needs no
        // extra storage setup.
        File file = video(new File(app.getExternalFilesDir(null), "DCIM"), name, durationMs, bytes);
        // The import path is described before the app copies anything, so the copy's tracks and
        // duration are already registered when the editor opens it.
        describe(new File(app.getFilesDir(), "currProj/media/" + name), durationMs);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("_size", bytes);
        row.put("duration", durationMs);
        row.put("album", "Camera");
        // The returned Uri is whatever FakeMediaStore.insert gives for the row; tests use it as
        // the shared stream and to match intents.
        return media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    static Fragment current(MainActivity activity) {
        // The fragment at that numeric id is cast to NavHostFragment, so a different fragment
        // there throws ClassCastException. Its primary navigation fragment is the destination on
        // screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the choose-video screen from the drawer, as the user does. */
    private static ChooseVideoFragment openChooser(MainActivity activity) throws InterruptedException {
        NavigationView navView = activity.findViewById(2131362635);
        Menu menu = navView.getMenu();
        // Runs the menu item's action directly, with no drawer animation.
        menu.performIdentifierAction(2131362153, 0);
        // Navigation commits through posted work, so the looper is settled before the current
        // fragment is read.
        settle();
        // The cast throws if navigation did not reach the chooser.
        return (ChooseVideoFragment) current(activity);
    }

    @Test
    public void pickedVideoFromTheListGoesToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        // Both sources are described here; their imported copies are not, except beach's below.
        File beach = video(dir, "beach.mp4", 12_000, 2048);
        File city = video(dir, "city.mp4", 65_000, 4096);
        VideoStore store = new VideoStore();
        // City is added before beach, so the provider returns it first, and the list keeps that
        // order at index 0.
        store.rows.addRow(new Object[]{2L, 4096L, 65_000L, "city.mp4", "", "Camera", city.getAbsolutePath()});
        store.rows.addRow(new Object[]{1L, 2048L, 12_000L, "beach.mp4", "", "Camera", beach.getAbsolutePath()});
        // The provider answers every query to the "media" authority, the video collection
        // included.
        ShadowContentResolver.registerProviderInternal("media", store);
        // The copy the app makes of the picked video reads the same.
        File imported = new File(app.getFilesDir(), "currProj/media/beach.mp4");
        describe(imported, 12_000);

        MainActivity activity = start();
        ChooseVideoFragment chooser = openChooser(activity);

        RecyclerView list = chooser.binding.recyclerView;
        // Without a measured layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        List<?> items = chooser.adapter.items;
        MediaFile second = (MediaFile) items.get(1);
        assertEquals("beach", second.name);
        assertEquals(beach.getAbsolutePath(), second.path);
        // The row's size and length, as the media store gave them (MediaFile keeps the length in album).
        assertEquals("2.0 KB", second.size);
        assertEquals("00:00:12", second.album);
        assertEquals("city", ((MediaFile) items.get(0)).name);

        // The row's play button picks it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.pellania.changebgofvideo.R.id.buttonProgress).performClick();
        // The copy and the navigation happen off the main thread, so settle is needed before the
        // checks.
        settle();

        VideoEditorViewModel editor = activity.getViewModel();
        // The editor works on the copy under currProj/media, not on the DCIM source.
        assertEquals(imported.getAbsolutePath(), editor.videoPath);
        // The copy's 2048 bytes equal the source's, so the whole file was copied.
        assertEquals(2048, imported.length());
        assertTrue(current(activity) instanceof MainFragment);

        // The editor opens the picked video in its player, which runs for the video's length.
        assertPlays(activity, imported, 12_000);

        play(activity);
    }

    /** The editor's play button plays its video, and playback goes on; a second tap stops it. */
    private static void play(MainActivity activity) throws InterruptedException {
        // The controller is read from the current MainFragment, so the cast fails if the editor is
        // not showing.
        PlaybackController player = ((MainFragment) current(activity)).getPlaybackController();
        player.getBinding().g.performClick();
        // playbackTime is static and shared across controllers, so its value just before the tap
        // is the baseline.
        float start = PlaybackController.playbackTime;
        // Real sleep lets playback threads run; advancing the looper 300 ms fires the frame
        // callbacks they posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The seeking flag is true after the first click and false after the second; that pair is
        // what distinguishes playing from stopped.
        assertTrue(player.seeking);
        assertTrue(PlaybackController.playbackTime > start);
        player.getBinding().g.performClick();
        assertFalse(player.seeking);
    }

    /** The editor's player holds the video: its path, frame size and length. */
    private static void assertPlays(MainActivity activity, File video, long durationMs) {
        VideoEditorViewModel editor = activity.getViewModel();
        assertNotNull(editor.voiceSelection);
        // The player's host keeps the path of the copy, not the source.
        assertEquals(video.getAbsolutePath(), editor.voiceSelection.host.videoPath);
        // Duration is kept in microseconds: 12_000 ms must read 12_000_000.
        assertEquals(durationMs * 1000, editor.voiceSelection.host.durationUs);
        assertEquals(1280, editor.voiceSelection.host.width);
        assertEquals(720, editor.voiceSelection.host.height);
        // The controller keeps seconds as a float: 12_000 ms gives 12.0, checked within 0.001.
        assertEquals(durationMs / 1000f, ((MainFragment) current(activity)).getPlaybackController().duration, 0.001f);
    }

    @Test
    public void videoOpenedWithTheAppReachesTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The source is described, but its copy is not yet; that happens only after the chooser is
        // open.
        File shared = video(new File(app.getExternalFilesDir(null), "Download"), "shared.mp4", 8_000, 1024);
        // An empty provider makes the chooser's list query return no rows.
        ShadowContentResolver.registerProviderInternal("media", new VideoStore());
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // The chooser is showing when the new intent arrives, so the test covers leaving it for
        // the editor.
        openChooser(activity);

        File imported = new File(app.getFilesDir(), "currProj/media/shared.mp4");
        describe(imported, 8_000);

        // A video shared to the app from another one (the system puts the stream in the clip data).
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        intent.setClipData(ClipData.newRawUri("", Uri.fromFile(shared)));
        // newIntent delivers to the running activity instead of starting a new one.
        controller.newIntent(intent);
        settle();

        assertEquals(imported.getAbsolutePath(), activity.getViewModel().videoPath);
        assertTrue(current(activity) instanceof MainFragment);
        assertPlays(activity, imported, 8_000);
    }

    @Test
    public void aVideoThePlayerCannotOpenIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The chooser's check reads the file, but its copy has no track the player can decode.
        File broken = video(new File(app.getExternalFilesDir(null), "Download"), "broken.mp4", 5_000, 512);
        ShadowContentResolver.registerProviderInternal("media", new VideoStore());
        MainActivity activity = start();
        ChooseVideoFragment chooser = openChooser(activity);

        // The Uri goes straight to processPickedUri, bypassing the system picker.
        chooser.processPickedUri(Uri.fromFile(broken));
        settle();

        // Navigation to the editor still happens; the failure shows up only as a null
        // voiceSelection and the dialog.
        assertTrue(current(activity) instanceof MainFragment);
        assertNull(activity.getViewModel().voiceSelection);
        ConfirmDialogFragment alert = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog");
        assertNotNull(alert);
        // The message comes from a numeric string resource, formatted with the file's display
        // name.
        assertEquals(activity.getString(2132017364, "broken.mp4"), alert.messageText);
    }

    /** A video whose picture track does not state its length plays for the length of its sound. */
    @Test
    public void aVideoWithoutItsLengthPlaysForItsSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = video(new File(app.getExternalFilesDir(null), "Download"), "quiet.mp4", 6_000, 512);
        // The copy is never described by describe; only the tracks added below exist for it, and
        // there is no metadata duration.
        File copy = new File(app.getFilesDir(), "currProj/media/quiet.mp4");
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        sound.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        // Only the Uri key is registered for the copy, unlike describe, which also registers the
        // path key.
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(copy));
        // This picture track has no KEY_DURATION, so the 6 s that assertPlays expects can only
        // come from the sound track's 6_000_000 us.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 1280, 720), new byte[16]);
        ShadowMediaExtractor.addTrack(source, sound, new byte[16]);
        ShadowContentResolver.registerProviderInternal("media", new VideoStore());
        MainActivity activity = start();
        openChooser(activity).processPickedUri(Uri.fromFile(picked));
        settle();

        assertPlays(activity, copy, 6_000);
    }

    @Test
    public void aVideoThatCannotBeReadIsRefused() throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new VideoStore());
        MainActivity activity = start();
        ChooseVideoFragment chooser = openChooser(activity);
        // The file is never created and never described.
        File gone = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gone.mp4");

        chooser.processPickedUri(Uri.fromFile(gone));
        settle();

        // videoPath stays null, and the chooser stays on screen.
        assertNull(activity.getViewModel().videoPath);
        assertTrue(current(activity) instanceof ChooseVideoFragment);
        // The toast text is a numeric string resource, compared as the activity resolves it.
        assertEquals(activity.getString(2132017800), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoSharedToTheAppPlaysInTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FakeMediaStore is registered under the real media authority, so the app's media-store
        // queries reach it.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        Uri shared = deviceVideo(media, "holiday.mp4", 14_000, 2048);

        // Another app shares the video, which starts the app (the system puts the stream in the clip data).
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("video/mp4");
        send.putExtra(Intent.EXTRA_STREAM, shared);
        send.setClipData(ClipData.newRawUri("", shared));
        ActivityController<MainActivity> controller = launch(send);
        MainActivity activity = controller.get();
        // launch idles only once, and the import runs in the background, hence settle.
        settle();

        File imported = new File(app.getFilesDir(), "currProj/media/holiday.mp4");
        assertEquals(imported.getAbsolutePath(), activity.getViewModel().videoPath);
        assertTrue(current(activity) instanceof MainFragment);
        assertPlays(activity, imported, 14_000);
        play(activity);

        // A video that is gone, opened with the running app, gets the app's message; the editor keeps its video.
        Intent view = new Intent(Intent.ACTION_VIEW);
        // This file is never created, so the running editor gets a Uri it cannot read.
        view.setDataAndType(Uri.fromFile(new File(app.getExternalFilesDir(null), "gone.mp4")), "video/mp4");
        controller.newIntent(view);
        settle();
        assertEquals(activity.getString(2132017800), ShadowToast.getTextOfLatestToast());
        // The failed open leaves the earlier import as the editor's video.
        assertEquals(imported.getAbsolutePath(), activity.getViewModel().videoPath);
    }

    @Test
    public void aSoundSharedToTheAppBecomesAClipOfTheChosenTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The wav is built by ChooseSongJobTest.wav; its second argument is passed as given.
        File wav = ChooseSongJobTest.wav(new File(app.getCacheDir(), "birdsong.wav"), 8000);
        // The row id returned by add is appended to the audio collection Uri, giving a content Uri
        // for that row.
        Uri shared = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, wav, "Music/", "Sounds"));
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(shared, "audio/wav");
        controller.newIntent(view);
        // Only due main-looper tasks run before the dialog is looked up under its tag in the
        // current fragment's child manager.
        idle();

        // The app asks which track the sound is for; the user picks the music track and confirms.
        View choice = ((DialogFragment) current(activity).getChildFragmentManager().findFragmentByTag("TrackChoice")).getView();
        choice.findViewById(2131362750).performClick();
        choice.findViewById(2131362658).performClick();
        settle();

        VideoEditorViewModel editor = activity.getViewModel();
        // The sound went only to the chosen track; the voice track stays empty.
        assertTrue(editor.voiceTrack.audioClips.isEmpty());
        assertEquals(1, editor.musicTrack.audioClips.size());
        AudioClip clip = editor.musicTrack.audioClips.get(0);
        // The app keeps a copy of the sound in the project, under the shared file's name.
        assertEquals(new File(app.getFilesDir(), "currProj/media").getAbsolutePath(), new File(clip.filePath).getParent());
        assertEquals(wav.length(), new File(clip.filePath).length());
        // The clip name drops the extension: "birdsong.wav" becomes "birdsong".
        assertEquals("birdsong", clip.fileName);

        // The music track's clip list shows it.
        SoundFilesFragment clips = (SoundFilesFragment) current(activity);
        RecyclerView rows = clips.binding.recyclerView;
        layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("birdsong", title(rows, 0));
    }

    @Test
    public void theChooserNamesItsRowsTakesAVideoFromTheDocumentPickerAndReplacesTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // Beach is inserted first and city second; the list below shows city on top.
        Uri beach = deviceVideo(media, "Beach day.mp4", 18_000, 2048);
        Uri city = deviceVideo(media, "city.mp4", 9_000, 1024);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        ChooseVideoFragment chooser = openChooser(activity);

        // Newest first, each row with its video's name.
        RecyclerView list = chooser.binding.recyclerView;
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("city", title(list, 0));
        // The extension is dropped and the space kept: "Beach day.mp4" shows as "Beach day".
        assertEquals("Beach day", title(list, 1));
        MyVideosJobTest.assertLightText(list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.pellania.changebgofvideo.R.id.title));

        // A row's options button opens its video in a player app.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.pellania.changebgofvideo.R.id.buttonSettings).performClick();
        // getNextStartedActivity consumes the recorded intent, so the next check sees only later
        // starts.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // The player intent carries the media-store Uri, not the file path.
        assertEquals(beach, player.getData());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.pellania.changebgofvideo.R.id.buttonProgress).performClick();
        settle();
        // The space in the name is kept in the copy's path.
        assertPlays(activity, new File(app.getFilesDir(), "currProj/media/Beach day.mp4"), 18_000);
        assertReelDrawn(activity, Color.RED);

        // Choosing again: without the Photos app its button is hidden, and the file button opens
        // the document picker, whose answer replaces the editor's video.
        chooser = openChooser(activity);
        // No app in Robolectric's package manager handles the Photos route, so its button is GONE.
        assertEquals(View.GONE, chooser.binding.fabGooglePhotos.getVisibility());
        assertEquals(View.VISIBLE, chooser.binding.fab.getVisibility());
        chooser.binding.fab.performClick();
        // The picker is launched for a result, so the answer must come back through receiveResult.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());
        // receiveResult matches the recorded intent to its request and delivers RESULT_OK with the
        // city Uri as data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(city));
        settle();

        File imported = new File(app.getFilesDir(), "currProj/media/city.mp4");
        assertEquals(imported.getAbsolutePath(), activity.getViewModel().videoPath);
        assertTrue(current(activity) instanceof MainFragment);
        assertPlays(activity, imported, 9_000);
        assertReelDrawn(activity, Color.GREEN);
        // No red pixels remain, so the old reel was replaced, not added to.
        assertEquals(0, pixels(activity, Color.RED));
        play(activity);

        // A video shared to the running app replaces it too, with its own reel.
        Uri harbour = deviceVideo(media, "harbour.mp4", 6_000, 512);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, harbour);
        send.setClipData(ClipData.newRawUri("", harbour));
        controller.newIntent(send);
        settle();
        assertPlays(activity, new File(app.getFilesDir(), "currProj/media/harbour.mp4"), 6_000);
        assertReelDrawn(activity, Color.BLUE);
        // No green pixels remain, so the second reel was cleared in turn.
        assertEquals(0, pixels(activity, Color.GREEN));
    }

    /**
     * The decoder hands over frames of one colour until the wait screen goes (at most ten): the
     * editor's reel then draws the video's thumbnails in that colour.
     */
    static void assertReelDrawn(MainActivity activity, int colour) throws InterruptedException {
        // The 64x36 frame is filled with one colour, so the reel's thumbnails can be counted by
        // that colour.
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(colour);
        View wait = activity.binding.k;
        // The first frame is always sent; later ones only while the wait view is visible, up to
        // ten. For example, if the view hides after the second frame, the loop runs twice.
        for (int i = 0; i < 10 && (i == 0 || wait.getVisibility() == View.VISIBLE); i++) {
            new CallbackDispatcher(activity.getViewModel().voiceSelection, 0).invoke(frame);
            settle();
        }
        // After ten frames with the wait view still visible, this fails.
        assertNotEquals(View.VISIBLE, wait.getVisibility());
        // Glide loads the thumbnails off the main thread.
        MyVideosJobTest.await(() -> pixels(activity, colour) > 0);
    }

    /** The pixels of about this colour that the editor's video reel draws. */
    static int pixels(MainActivity activity, int colour) {
        // getFgThumbsView is read from the current MainFragment, so another destination fails the
        // cast.
        View reel = ((MainFragment) current(activity)).getFgThumbsView();
        // Zero width or height would make createBitmap throw, so the reel must already be laid
        // out.
        assertTrue(reel.getWidth() > 0 && reel.getHeight() > 0);
        Bitmap drawn = Bitmap.createBitmap(reel.getWidth(), reel.getHeight(), Bitmap.Config.ARGB_8888);
        // The view's own draw paints into an offscreen bitmap; with NATIVE graphics mode the real
        // pixels are produced.
        reel.draw(new Canvas(drawn));
        int count = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int p = drawn.getPixel(x, y);
                // A pixel counts when the summed absolute RGB difference is under 24, with alpha
                // ignored. Against pure red, (250,10,0) scores 5+10+0=15 and counts; (230,0,0)
                // scores 25 and does not.
                if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                        + Math.abs(Color.blue(p) - Color.blue(colour)) < 24) count++;
            }
        }
        return count;
    }

    /** Lays the list out on a phone-sized screen, so its rows are made. */
    private static void layout(View list) {
        // EXACTLY specs force a 1080x1920 size whatever the list's layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Laying out at the same size makes the RecyclerView bind the rows that fit on screen.
        list.layout(0, 0, 1080, 1920);
    }

    /** The name a list row shows. */
    private static String title(RecyclerView list, int position) {
        // The row must be laid out, or the view-holder lookup returns null and this throws.
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(com.pellania.changebgofvideo.R.id.title);
        return title.getText().toString();
    }
}
