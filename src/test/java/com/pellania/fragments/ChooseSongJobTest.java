/*
 * Robolectric tests that drive the app's song chooser, its player and info dialogs, the music
 * track's clip list and the mixed render, all by clicking real views. setUp gives every test a
 * fake media store holding two one-second WAV songs and a started MainActivity. Navigation is read
 * back through current(), and work the app does off the click is waited for with
 * MyVideosJobTest.await or run with idle(). The static played counter, filled by a
 * ShadowAudioTrack listener, is how a test sees that sound reached the device. Tests that relaunch
 * the app replace activity, and the @After step ends whichever activity is left.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ui.SoundPlayerFragment;
import app.audio.editor.AudioClip;
import app.audio.editor.SoundTrack;
import app.media.SoundFileInfo;
import app.media2.SongItemViewHolder;
import app.render.BackgroundWorker;

import com.pellania.audio.WaveformView;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Choose songs for the music track from the device's audio files, play them, see a song's details,
 * and manage the track's clip list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseSongJobTest {
    private MainActivity activity;
    /**
     * The same store instance serves every activity a test starts; tests insert more rows into it
     * after launch.
     */
    private FakeMediaStore media;
    /**
     * In insertion order: index 0 is "Rain on the roof" and index 1 is "Sea breeze"; tests delete
     * or overwrite these files to break one song.
     */
    private final List<File> songFiles = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the activity starts, so no frames or play time from an earlier test count
        // toward this one.
        countPlayedFrames();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app reads the store and records without showing a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES);
        // Registered under MediaStore.AUTHORITY, so the app's queries on
        // MediaStore.Audio.Media.EXTERNAL_CONTENT_URI reach this store.
        media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        for (String name : new String[] {"Rain on the roof", "Sea breeze"}) {
            // 8000 samples is one second at 8 kHz, giving a file of 44 + 2 * 8000 = 16044 bytes,
            // the size the copy check expects.
            File file = wav(new File(app.getCacheDir(), name + ".wav"), 8000);
            songFiles.add(file);
            ContentValues row = new ContentValues();
            // _data holds the real path of the file, the path the song info dialog shows.
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            // The title is what the search filter and row() match against.
            row.put("title", name);
            row.put("artist", "Test");
            row.put("album", "Sounds");
            row.put("is_music", 1);
            media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
        // setup() takes the activity through create, start and resume; the idle afterwards runs
        // what those steps posted to the main looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void endTheVideoDecoder() throws InterruptedException {
        // Runs after every test, including those that replaced activity with a relaunched one.
        TrimJobTest.endDecoder(activity);
    }

    /** One second of a 16-bit mono 8 kHz WAV at a constant level. */
    static File wav(File file, int samples) throws Exception {
        // Room for the 44-byte header plus two bytes per 16-bit sample; the buffer is
        // little-endian as WAV requires.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Writes the RIFF size (36 plus the data size), a 16-byte fmt chunk of PCM (1), one
        // channel, 8000 Hz, byte rate 8000 * 2 = 16000, block align 2 and 16 bits, then the data
        // size; the loop fills every sample with 4000, so any stretch of the file has the same
        // level, which the mix checks rely on.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
        while (b.hasRemaining()) b.putShort((short) 4000);
        // The whole buffer is written at once; the stream closes even if the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * Runs every task queued on the main looper; after a click, posted work such as a fragment
     * transaction is done only once this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frames the app's audio tracks have given the device to play. */
    static final AtomicInteger played = new AtomicInteger();

    /** Counts from 0, and from the start of the sound: the play time is static, and an earlier test's may linger, as it can't across the app's starts. */
    static void countPlayedFrames() {
        // Counts from zero, and play starts from the beginning of the sound.
        played.set(0);
        app.media.PlaybackController.playbackTime = 0f;
        // Turns bytes into frames for 16-bit audio: 4096 bytes of stereo give 4096 / (2 * 2) =
        // 1024 frames.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length / (2 * format.getChannelCount())));
    }


    private Fragment current() {
        // Finds the nav host by its view id; its primary navigation fragment is the destination on
        // screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void chooserListsAndSearchesTheDeviceSongs() throws Exception {
        // The music button beside the seek bar opens the song chooser.
        View music = current().requireView().findViewById(R.id.map);
        assertTrue(music.isShown());
        music.performClick();
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) current();
        // The list loads off the click, so the test waits until both store rows are shown.
        MyVideosJobTest.await(() -> chooser.adapter.getItemCount() == 2);

        // The toolbar's search field filters the list by name.
        android.widget.SearchView search = activity.findViewById(2131362948);
        // Passing false changes the text without submitting; the list still filters, and "rain"
        // matches "Rain on the roof" despite the capital.
        search.setQuery("rain", false);
        MyVideosJobTest.await(() -> chooser.adapter.getItemCount() == 1);
        assertEquals("Rain on the roof", chooser.adapter.differ.getCurrentList().get(0).title);
        // Clearing the query brings both songs back.
        search.setQuery("", false);
        MyVideosJobTest.await(() -> chooser.adapter.getItemCount() == 2);
    }

    /**
     * Robolectric lays out nothing by itself; measuring and placing the view at 1080 by 1920 binds
     * the rows that fit, so findViewHolderForAdapterPosition finds them.
     */
    private static void layout(View view) {
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The editor's music button opens the chooser for the music track. */
    private ChooseSongFragment openChooserForMusic() throws Exception {
        View music = ((MainFragment) current()).requireView().findViewById(R.id.map);
        // The click listener can be set after the view exists, so the test waits for it before
        // clicking.
        MyVideosJobTest.await(music::hasOnClickListeners);
        music.performClick();
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) current();
        MyVideosJobTest.await(() -> chooser.adapter.getItemCount() == 2);
        // Lays the list out so its two rows have view holders for addBothSongs and the other
        // tests.
        layout(chooser.binding.recyclerView);
        return chooser;
    }

    /**
     * Looks a song up by title because the tests don't rely on the order of the list; a missing
     * title fails the test with that title as the message.
     */
    private static int row(ChooseSongFragment chooser, String title) {
        List<SoundFileInfo> songs = chooser.adapter.getCurrentList();
        for (int i = 0; i < songs.size(); i++) if (songs.get(i).title.equals(title)) return i;
        throw new AssertionError(title);
    }

    /** Checks both songs and adds them with the chooser's add button; the editor comes back. */
    private void addBothSongs(ChooseSongFragment chooser) throws Exception {
        RecyclerView list = chooser.binding.recyclerView;
        for (int i = 0; i < 2; i++) {
            ((SongItemViewHolder) list.findViewHolderForAdapterPosition(i)).checkButton.performClick();
        }
        // Both checks must register as a selection before the add button is pressed.
        assertEquals(2, chooser.adapter.selectedCount);
        chooser.binding.fabCheck.performClick();
        // Adding runs off the click; the editor coming back marks that the songs were handled.
        MyVideosJobTest.await(() -> current() instanceof MainFragment);
    }

    @Test
    public void picksTwoSongsForTheMusicTrackPlaysOneAndManagesTheClipList() throws Exception {
        ChooseSongFragment chooser = openChooserForMusic();

        // A tap on a song plays it in the player dialog; its button pauses it.
        int rain = row(chooser, "Rain on the roof");
        // The player is given the song's content URI, built from the store id, so the shadow data
        // registered below must be keyed on this same URI.
        Uri rainUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                chooser.adapter.getCurrentList().get(rain).id);
        DataSource rainSource = DataSource.toDataSource(activity, rainUri);
        // ShadowMediaPlayer can only prepare sources it has info for: 1000 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(rainSource, new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The dialog's duration comes from this 1000 ms value, shown as "0:1": no minutes and one
        // unpadded second.
        ShadowMediaMetadataRetriever.addMetadata(rainSource, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        chooser.binding.recyclerView.findViewHolderForAdapterPosition(rain).itemView.performClick();
        idle();
        SoundPlayerFragment player = (SoundPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerDialog");
        assertEquals("Rain on the roof", player.binding.titleText.getText().toString());
        assertEquals("0:1", player.binding.durationText.getText().toString());
        assertTrue(player.player.isPlaying());
        // The same button that played the song now pauses it.
        player.binding.playButton.performClick();
        assertFalse(player.player.isPlaying());
        player.dismiss();
        idle();
        // Dismissing the dialog releases the player and clears its field.
        assertNull(player.player);

        // Both songs go to the music track, copied into the project.
        addBothSongs(chooser);
        List<AudioClip> music = activity.getViewModel().musicTrack.audioClips;
        assertEquals(2, music.size());
        // Songs chosen from the music button go only to the music track.
        assertTrue(activity.getViewModel().voiceTrack.audioClips.isEmpty());
        for (AudioClip clip : music) {
            assertTrue(clip.filePath, new File(clip.filePath).getParent().endsWith("/files/currProj/media"));
            // 16044 is 44 + 2 * 8000, the size of the source, so each copy holds the whole song.
            assertEquals(16044, new File(clip.filePath).length());
            // The copy keeps the song's extension.
            assertTrue(clip.filePath, clip.filePath.endsWith(".wav"));
        }
        AudioClip first = music.get(0);
        AudioClip second = music.get(1);

        // The track's clip list, from the add button of the play bar of the music track's editor,
        // shows them; a drag swaps the two, a swipe removes the first.
        ((MainFragment) current()).panel.musicPlaceholder.performClick();
        idle();
        // The engine has the track from the editor: its render plays the clips one after the
        // other, at one level.
        File mix = new File(activity.getCacheDir(), "mix.wav");
        // A return of 0 means the render succeeded; the length checks the content.
        assertEquals(0, com.pellania.changebgofvideo.JNI.Companion.createSongSync(mix.getPath(), null));
        // Two one-second songs back to back make 16000 samples: 44 + 2 * 16000 bytes.
        assertEquals(44 + 2 * 16000, mix.length());
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(mix, "r")) {
            // Sample 7999 is the last of the first song and the next one the first of the second;
            // equal levels there and at 15999, the last sample, show the songs are joined with one
            // gain. RandomAccessFile reads big-endian, hence Short.reverseBytes on this
            // little-endian data.
            f.seek(44 + 2 * 7999);
            short level = Short.reverseBytes(f.readShort());
            assertTrue(level > 0);
            assertEquals(level, Short.reverseBytes(f.readShort()));
            f.seek(44 + 2 * 15999);
            assertEquals(level, Short.reverseBytes(f.readShort()));
        }
        ((EditAudioFragment) current()).binding.addSound.performClick();
        idle();
        SoundFilesFragment clips = (SoundFilesFragment) current();
        RecyclerView rows = (RecyclerView) clips.binding.recyclerView;
        layout(rows);
        assertEquals(2, clips.adapter.getItemCount());
        // Its buttons wake once the engine has every clip's gains.
        View done = (View) clips.binding.fabCheck;
        // Its done button stays disabled until the engine has the gains of every clip.
        MyVideosJobTest.await(done::isEnabled);
        // A row's play button plays its clip.
        int rainRow = first.fileName.equals("Rain on the roof") ? 0 : 1;
        rows.findViewHolderForAdapterPosition(rainRow).itemView.findViewById(R.id.buttonProgress).performClick();
        idle();
        SoundPlayerFragment clipPlayer = (SoundPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayerDialog");
        assertEquals("Rain on the roof", clipPlayer.binding.titleText.getText().toString());
        assertTrue(clipPlayer.player.isPlaying());
        clipPlayer.dismiss();
        idle();
        // Row 0 shows the first clip before the move.
        assertEquals(first.fileName, ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        ItemTouchHelper.Callback touch = touchCallback(rows);
        // A drag of row 0 onto row 1 swaps the clips in the track's own list, which music refers
        // to.
        touch.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(second, first), music);
        // Laid out again so the holders match the new order before the swipe.
        layout(rows);
        // Row 0 now holds the second clip, so the swipe leaves only the first on the track and in
        // the view model's soundFiles.
        touch.onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        idle();
        assertEquals(1, clips.adapter.getItemCount());
        assertEquals(Arrays.asList(first), music);
        assertEquals(Arrays.asList(first), activity.getViewModel().soundFiles);

        // Its add button opens the chooser again; back returns to the list.
        ((View) clips.binding.fabAdd).performClick();
        idle();
        assertTrue(current() instanceof ChooseSongFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        SoundFilesFragment again = (SoundFilesFragment) current();
        assertEquals(1, again.adapter.getItemCount());
        View doneAgain = (View) again.binding.fabCheck;
        // The rebuilt list must again get the gains before done is enabled.
        MyVideosJobTest.await(doneAgain::isEnabled);

        // Done: the soundtrack editor comes back with the one clip on the music track.
        doneAgain.performClick();
        MyVideosJobTest.await(() -> current() instanceof EditAudioFragment);
        assertEquals(Arrays.asList(first), music);
    }

    /** The drag and swipe callback the clip list attached to its rows. */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView rows) throws Exception {
        // ItemTouchHelper attaches itself to the list as an item decoration; its callback sits in
        // the private field mCallback, read here by reflection. A list with no helper fails the
        // test.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(rows.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no touch helper");
    }

    /**
     * With a video, the editor screen's Play plays the two songs of the music track, whose row
     * draws them; a longer song added after the sound editor was opened and left is in the render
     * and plays to its end.
     */
    @Test
    @Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
    public void songsPlayOnTheEditorScreenAndASongAddedLaterToo() throws Exception {
        // The app is started again through the TrimJobTest and ChooseVideoJobTest helpers instead
        // of the activity setUp built.
        new TrimJobTest().forgetTheLastApplication();
        activity = TrimJobTest.pickVideo(12000).getMainActivity();
        // Registers the same fake store again under the media authority, so the new activity's
        // chooser lists the two songs.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        addBothSongs(openChooserForMusic());
        MainFragment main = (MainFragment) current();
        SoundTrack track = activity.getViewModel().musicTrack;
        // One height per 4096 samples of the two songs, drawn on the row.
        WaveformView row = main.panel.musicTrackLayout.waveform;
        // The two songs make 16000 samples; one height per 4096 gives 16000 / 4096 = 3.9, so four
        // heights.
        assertEquals(4, row.mOriginalHeights.length);
        // Drawing onto a bitmap the size of the row is what fills the heights for the current
        // zoom.
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(row.mHeightsAtThisZoomLevel[0] > 0);
        View play = main.requireView().findViewById(R.id.play_button);
        play.performClick();
        idle();
        assertTrue(main.getPlaybackController().seeking);
        // Play sends frames to an audio track; any count above zero shows sound got out.
        MyVideosJobTest.await(() -> played.get() > 0);
        // A second click stops play before the sound editor is opened.
        play.performClick();
        idle();

        // The sound editor opened and left; a third song of three seconds goes to the track.
        main.panel.musicPlaceholder.performClick();
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        MyVideosJobTest.await(() -> current() instanceof MainFragment);
        // 24000 samples are three seconds at 8 kHz; this row has no artist or album.
        File night = wav(new File(activity.getCacheDir(), "Night owls.wav"), 24000);
        ContentValues song = new ContentValues();
        song.put("_data", night.getAbsolutePath());
        song.put("_display_name", night.getName());
        song.put("title", "Night owls");
        song.put("is_music", 1);
        media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        current().requireView().findViewById(R.id.map).performClick();
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) current();
        // The chooser reads the store again and lists the new third song.
        MyVideosJobTest.await(() -> chooser.adapter.getItemCount() == 3);
        layout(chooser.binding.recyclerView);
        ((SongItemViewHolder) chooser.binding.recyclerView.findViewHolderForAdapterPosition(row(chooser, "Night owls"))).checkButton.performClick();
        chooser.binding.fabCheck.performClick();
        MyVideosJobTest.await(() -> current() instanceof MainFragment);
        // track is the music track's list object, so it sees the song the chooser added.
        assertEquals(3, track.audioClips.size());
        // The render has its three seconds after the two songs, and Play, from the start, plays all
        // five seconds.
        File mix = new File(activity.getCacheDir(), "mix.wav");
        assertEquals(0, com.pellania.changebgofvideo.JNI.Companion.createSongSync(mix.getPath(), null));
        // 8000 + 8000 + 24000 = 40000 samples: 44 + 2 * 40000 bytes.
        assertEquals(44 + 2 * 40000, mix.length());
        BackgroundImagesJobTest.seek((MainFragment) current(), 0f);
        // Cleared after the seek, so only frames from this play count.
        played.set(0);
        current().requireView().findViewById(R.id.play_button).performClick();
        idle();
        // 39936 frames is just under the 40000 of all five seconds, so play went past the first
        // two songs into the third.
        MyVideosJobTest.await(() -> played.get() >= 39936);
    }

    /** Songs of the music track play on the editor screen of the session restored at a restart. */
    @Test
    @Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
    public void songsPlayAfterARestart() throws Exception {
        new TrimJobTest().forgetTheLastApplication();
        // Starts the app from a shared video using the same fake store.
        ActivityController<MainActivity> first = ChooseVideoJobTest.launchWithSharedVideo(media);
        activity = first.get();
        addBothSongs(openChooserForMusic());
        // The app is closed, and its video decoder has ended, before it starts again.
        BackgroundWorker closed = activity.getViewModel().voiceSelection;
        first.pause().stop().destroy();
        // Waiting for that thread keeps the old app's work from overlapping the new start.
        closed.thread.join();
        activity = ChooseVideoJobTest.launch(null).get();
        // The restored session's worker is set only after the restart's own work, so the test
        // waits for it and lets the app settle.
        MyVideosJobTest.await(() -> activity.getViewModel().voiceSelection != null);
        ChooseVideoJobTest.settle();
        MainFragment main = (MainFragment) current();
        // Four heights, the same count as before the restart, show the restored track has both
        // songs.
        assertEquals(4, main.panel.musicTrackLayout.waveform.mOriginalHeights.length);
        main.requireView().findViewById(R.id.play_button).performClick();
        idle();
        MyVideosJobTest.await(() -> played.get() > 0);
    }

    @Test
    public void aSongWhoseFileIsGoneIsLeftOutWithAWarning() throws Exception {
        ChooseSongFragment chooser = openChooserForMusic();
        // The file of one listed song is deleted before it is added.
        assertTrue(songFiles.get(1).delete());
        addBothSongs(chooser);
        // The toast shown for the missing file is the warning_limit_audio_files string.
        assertEquals(activity.getString(R.string.warning_limit_audio_files), ShadowToast.getTextOfLatestToast());
        List<AudioClip> music = activity.getViewModel().musicTrack.audioClips;
        // Only the song whose file is still there reaches the track.
        assertEquals(1, music.size());
        assertEquals("Rain on the roof", music.get(0).fileName);
    }

    @Test
    public void aSongsMenuIconShowsItsSongInfo() throws Exception {
        ChooseSongFragment chooser = openChooserForMusic();
        int sea = row(chooser, "Sea breeze");
        View menuIcon = ((SongItemViewHolder) chooser.binding.recyclerView.findViewHolderForAdapterPosition(sea)).menuIcon;
        // The menu icon must be visible for the click to mean something.
        assertEquals(View.VISIBLE, menuIcon.getVisibility());
        menuIcon.performClick();
        idle();
        app.ads.ui.SongInfoFragment info = (app.ads.ui.SongInfoFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AudioDetails");
        assertEquals("Sea breeze", info.binding.songTitle.getText().toString());
        assertEquals("Test", info.binding.songArtist.getText().toString());
        // The info dialog shows the song's file path from _data.
        assertEquals(songFiles.get(1).getAbsolutePath(), info.binding.songPath.getText().toString());
    }

    /**
     * A song whose file the engine cannot load is left out with the message that it cannot be
     * played: when the editor screen comes back with it, and when it is added from the track's
     * clip list.
     */
    @Test
    public void aSongThatCannotBeLoadedIsLeftOutWithAWarning() throws Exception {
        // The file exists and is listed, but its bytes are text, so the engine cannot load it.
        Files.write(songFiles.get(1).toPath(), "not audio, only text".getBytes());
        addBothSongs(openChooserForMusic());
        List<AudioClip> music = activity.getViewModel().musicTrack.audioClips;
        String warning = activity.getString(R.string.playback_error);
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast(warning));
        assertEquals(1, music.size());
        assertEquals("Rain on the roof", music.get(0).fileName);

        ((MainFragment) current()).panel.musicPlaceholder.performClick();
        idle();

        ((EditAudioFragment) current()).binding.addSound.performClick();
        idle();
        SoundFilesFragment clips = (SoundFilesFragment) current();
        MyVideosJobTest.await(((View) clips.binding.fabCheck)::isEnabled);
        ((View) clips.binding.fabAdd).performClick();
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) current();
        MyVideosJobTest.await(() -> chooser.adapter.getItemCount() == 2);
        layout(chooser.binding.recyclerView);
        ((SongItemViewHolder) chooser.binding.recyclerView.findViewHolderForAdapterPosition(row(chooser, "Sea breeze"))).checkButton.performClick();
        // Clears earlier toasts, so the wait below sees only a toast from this add.
        ShadowToast.reset();
        chooser.binding.fabCheck.performClick();
        // Waits for the clip list to return and the warning to show; the track still has one clip.
        MyVideosJobTest.await(() -> current() instanceof SoundFilesFragment && ShadowToast.showedToast(warning));
        assertEquals(1, music.size());
        assertEquals("Rain on the roof", music.get(0).fileName);
    }

    @Test
    public void aRecordingsDetailsShowItsSongInfo() throws Exception {
        // A recording the app saved earlier, with what the media store knows of it.
        File file = wav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Morning walk.wav"), 8000);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("artist", "Test");
        // The row has no title, so the "Morning walk" shown later comes from the display name
        // without its extension.
        row.put("relative_path", "Music/Change Background Of Video/Recordings/");
        row.put("mime_type", "audio/x-wav");
        // _size is 16044 bytes; 16044 / 1024 = 15.67, shown as "15.7 KB".
        row.put("_size", file.length());
        // A duration of 1000 ms is shown as "00:00:01".
        row.put("duration", 1000);
        media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);

        // The drawer's recordings list; the row's menu offers its details.
        activity.<com.google.android.material.navigation.NavigationView>findViewById(2131362635)
                .getMenu().performIdentifierAction(R.id.actionRecord, 0);
        idle();
        RecordingsFragment recordings = (RecordingsFragment) current();
        MyVideosJobTest.await(() -> recordings.adapter.getItemCount() == 1);
        RecyclerView list = recordings.requireView().findViewById(R.id.recyclerView);
        layout(list);
        // Clicks a view in the row found by its id, which opens the row's menu.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(2131362844).performClick();
        idle();
        RecyclerView menu = activity.findViewById(2131362802);
        // The menu's list may not exist yet; each try scrolls to item 3 and lays the list out
        // until a holder for it is bound.
        MyVideosJobTest.await(() -> {
            menu.scrollToPosition(3);
            layout(menu);
            return menu.findViewHolderForAdapterPosition(3) != null;
        });
        // The click listener may be on a child of the row, so tap looks for it.
        tap(menu.findViewHolderForAdapterPosition(3).itemView);
        idle();
        app.ads.ui.SongInfoFragment info = (app.ads.ui.SongInfoFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AudioDetails");
        assertEquals("Morning walk", info.binding.songTitle.getText().toString());
        assertEquals("Test", info.binding.songArtist.getText().toString());
        assertEquals(View.VISIBLE, info.binding.artistContainer.getVisibility());
        assertEquals(file.getAbsolutePath(), info.binding.songPath.getText().toString());
        assertEquals("audio/x-wav", info.binding.songFormat.getText().toString());
        assertEquals("00:00:01", info.binding.songDuration.getText().toString());
        assertEquals("15.7 KB", info.binding.songBitrate.getText().toString());
    }

    /** Clicks the view, or the first view inside it that takes clicks. */
    private static boolean tap(View view) {
        // Searches depth first and stops at the first view with a listener, returning what its
        // click returned; false when no view inside takes clicks.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (tap(group.getChildAt(i))) return true;
        }
        return false;
    }
}
