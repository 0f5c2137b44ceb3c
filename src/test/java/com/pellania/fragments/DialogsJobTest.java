/*
 * Drives the editor's dialogs end to end on a Robolectric activity. Each test puts the app into a
 * starting state and opens a dialog the way a user would: a shared intent, a reel menu, a toolbar
 * item or a thumbnail tap. It then checks the dialog's texts, clicks its buttons and reads the
 * static fields of VideoEditorViewModel, the activity or the current fragment that the choice
 * should reach. The helpers share the one activity built in setUp. idle() must follow each click,
 * because dismissals and navigation are posted to the main looper, and waitFor() covers results
 * made on other threads.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.ads.ui.FramePickerFragment;
import app.ads.ui.OptionsFragment;
import app.ads.ui.RadioChoiceFragment;
import app.ads.ui.RadioChoiceFragment2;
import app.media.MediaClip;
import app.render.BackgroundWorker;
import app.render.VideoFrameSource;
import app.ui.AppUtilsKt;

/** The editor's dialogs open from their callers' actions, show their texts and report back. */
@RunWith(RobolectricTestRunner.class)
public class DialogsJobTest {

    /**
     * The activity is built fresh for each test, and its fragment manager holds the dialogs, which
     * are looked up by tag.
     */
    private MainActivity activity;
    /**
     * Kept so that a test can deliver a new intent to the same running activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // These are granted before the activity is built, so its start-up finds every permission
        // it may ask for already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.RECORD_AUDIO);
        // setup() takes the activity through create, start and resume. The idle afterwards runs
        // what its start-up posted, so the first destination is showing when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task already posted to the main looper without moving the clock; delayed
        // tasks need idleFor instead, as in the video-ratio test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        // The fragment under this numeric id is cast to the navigation host. The primary fragment
        // of its child manager is the screen of the current destination, so current() changes
        // after every navigation.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Idles the main looper until the work on the IO dispatcher has posted back. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s of real time. The sleep lets the other thread
        // progress, and the idle delivers what it posted back.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more after the loop, so a timeout fails here rather than in a later
        // assertion.
        assertTrue(done.getAsBoolean());
    }

    private DialogFragment dialog(String tag) {
        // Returns null once the dialog is dismissed and the idle has run its removal, which the
        // tests use to show that a button closed it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A shared sound file asks which track it goes to; the choice opens that track's clip list. */
    @Test
    public void sharedSoundAsksForItsTrack() {
        Intent shared = new Intent(Intent.ACTION_SEND);
        shared.setType("audio/wav");
        shared.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/audio/media/7"));
        // newIntent delivers the send intent to the already resumed activity, the way a second
        // share arrives, instead of building a new activity.
        controller.newIntent(shared);
        idle();
        MainFragment main = (MainFragment) current();
        // The track question is a child of the main fragment, not of the activity, so it is looked
        // up in the main fragment's own manager.
        RadioChoiceFragment2 choice = (RadioChoiceFragment2) main.getChildFragmentManager().findFragmentByTag("TrackChoice");
        assertTrue(choice.isAdded());
        RadioButton music = choice.requireView().findViewById(2131362750);
        assertEquals(activity.getString(R.string.music_track), music.getText().toString());
        // Ticking this button and clicking the dialog's other numeric-id view confirms the choice.
        // The assertions then show the dialog gone, track 1 chosen and the sound files list as the
        // destination.
        music.setChecked(true);
        choice.requireView().findViewById(2131362658).performClick();
        idle();
        assertFalse(choice.isAdded());
        assertEquals(1, VideoEditorViewModel.trackToUpdate);
        assertEquals(R.id.dest_sound_files, NavHostFragment.findNavController(current()).getCurrentDestination().getId());
    }

    /** The background reel menu's colour item offers smart or fill background; smart turns it on. */
    @Test
    public void backgroundOptionsReachTheEditor() {
        MainFragment main = (MainFragment) current();
        // Cleared first, so the true asserted at the end can only come from the click on the smart
        // item.
        VideoEditorViewModel.useSmartBg = false;
        BackgroundImagesJobTest.chooseFromBackgroundMenu(activity, main, R.id.bg_menu_color);
        OptionsFragment options = (OptionsFragment) dialog("BackgroundColor");
        TextView smart = options.requireView().findViewById(R.id.smart_terminology);
        TextView fill = options.requireView().findViewById(R.id.fill_terminology);
        assertEquals(activity.getString(R.string.smart_background), smart.getText().toString());
        assertEquals(activity.getString(R.string.fill_background), fill.getText().toString());
        // A single tap on the smart text is the choice; there is no OK step, so the dialog is
        // expected gone right after the idle.
        smart.performClick();
        idle();
        assertNull(dialog("BackgroundColor"));
        assertTrue(VideoEditorViewModel.useSmartBg);
    }

    /**
     * The toolbar's video ratio offers the four frame options with the current one marked; a
     * tile picked and confirmed becomes the editor's scale type, cancel leaves it.
     */
    @Test
    public void videoRatioPickReachesTheEditor() throws Exception {
        // The editor has a 1280x720 video open.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // The 1024 zero bytes only make the file exist; the track comes from the shadow extractor
        // below.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        // KEY_DURATION is in microseconds, so 8,000,000 makes an 8 s video.
        format.setLong(MediaFormat.KEY_DURATION, 8_000_000L);
        // Registers the format under the file's path, so a MediaExtractor opened on that path
        // reports one 1280x720 AVC track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), format, new byte[16]);
        BackgroundWorker opened = new BackgroundWorker();
        // Setting voiceSelection puts the editor into the state of having this video open, without
        // going through the picker.
        opened.host = new VideoFrameSource(activity, video.getAbsolutePath(), 0, false);
        activity.getViewModel().voiceSelection = opened;
        // Scale type 2 is the starting choice the dialog must mark. saveChanges starts false, so
        // the true at the end can only come from the OK.
        VideoEditorViewModel.scaleType = 2;
        VideoEditorViewModel.saveChanges = false;
        MyVideosJobTest.tapToolbarItem(activity, R.string.video_ratio);
        // The ratio item sits in the toolbar's overflow list, which closes once it is chosen.
        assertTrue(activity.toolbarVerAdapter.getCurrentItems().stream().anyMatch(a -> a.id == R.id.tools_menu_video_ratio));
        // The overflow list closes on a delayed post that idle() alone would not reach, so the
        // clock is moved on by 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertFalse(activity.isToolbarVerVisible());
        FramePickerFragment ratio = (FramePickerFragment) dialog("VideoRatio");
        View view = ratio.requireView();
        // The marked tile matches the scale type set above.
        assertEquals(2, ratio.getSelectedFrame());
        // Each tile names the ratio it sets, and Cancel keeps to one line.
        TextView wide = (TextView) ((ViewGroup) view.findViewById(R.id.borderTopLeft)).getChildAt(1);
        assertEquals("16:9", wide.getText().toString());
        MyVideosJobTest.assertShownApart(wide, ((ViewGroup) view.findViewById(R.id.borderTopRight)).getChildAt(1),
                ((ViewGroup) view.findViewById(R.id.borderBottomLeft)).getChildAt(1),
                ((ViewGroup) view.findViewById(R.id.borderBottomRight)).getChildAt(1),
                view.findViewById(R.id.cancel_button), view.findViewById(R.id.ok_button));
        assertEquals(1, ((TextView) view.findViewById(R.id.cancel_button)).getLineCount());
        assertEquals(activity.getString(android.R.string.ok), ((TextView) view.findViewById(R.id.ok_button)).getText().toString());
        // Top-left is picked and then cancelled, and the scale type stays 2: the pick is held in
        // the dialog until OK.
        view.findViewById(R.id.borderTopLeft).performClick();
        view.findViewById(R.id.cancel_button).performClick();
        idle();
        assertNull(dialog("VideoRatio"));
        assertEquals(2, VideoEditorViewModel.scaleType);

        // In the second round the same pick is confirmed with OK. The top-left 16:9 tile maps to
        // scale type 0 and sets saveChanges.
        MyVideosJobTest.tapToolbarItem(activity, R.string.video_ratio);
        view = dialog("VideoRatio").requireView();
        view.findViewById(R.id.borderTopLeft).performClick();
        view.findViewById(R.id.ok_button).performClick();
        idle();
        assertNull(dialog("VideoRatio"));
        assertEquals(0, VideoEditorViewModel.scaleType);
        assertTrue(VideoEditorViewModel.saveChanges);
    }

    /**
     * The sound chooser's filter offers the kinds of sound; the one picked filters the list and is
     * kept for the next time, and cancel keeps the filter as it was.
     */
    @Test
    public void soundFilterChoiceReachesTheChooser() throws Exception {
        // Registers the fake provider under the media store authority, so the chooser's queries
        // through the content resolver read its table.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // One .mp3 and one .wav give an mp3-only filter something to drop: two rows before it, one
        // after.
        for (String name : new String[] {"rain.mp3", "bell.wav"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            }
            // Added as external audio rows that point at these cache files by path.
            media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file, "Music/", "Sounds");
        }
        // Clicking this view of the main screen navigates to the sound chooser, which becomes
        // current() after the idle.
        current().requireView().findViewById(R.id.map).performClick();
        idle();
        ChooseSongFragment chooser = (ChooseSongFragment) current();
        // The list loads off the main thread, so its count is awaited rather than read right away.
        waitFor(() -> chooser.adapter.getItemCount() == 2);
        MyVideosJobTest.tapToolbarItem(activity, R.string.filter);
        RadioChoiceFragment filter = (RadioChoiceFragment) dialog("FilterSongs");
        View view = filter.requireView();
        assertEquals(activity.getString(R.string.filter), ((TextView) view.findViewById(R.id.dialog_title)).getText().toString());
        RadioButton all = view.findViewById(R.id.radio_single);
        RadioButton mp3 = view.findViewById(R.id.dropbox);
        assertEquals(activity.getString(R.string.sounds_all), all.getText().toString());
        assertEquals(activity.getString(R.string.sounds_mp3), mp3.getText().toString());
        // "All" is ticked when no filter has been chosen before.
        assertTrue(all.isChecked());
        mp3.setChecked(true);
        view.findViewById(R.id.ok_button).performClick();
        idle();
        assertNull(dialog("FilterSongs"));
        // OK stores the choice as 4, both in the activity field and in the preference read back
        // below. The stored preference is what makes it the default next time.
        assertEquals(4, activity.fullScreenSetting);
        // The filtered list also arrives asynchronously; only rain.mp3 remains.
        waitFor(() -> chooser.adapter.getItemCount() == 1);
        assertEquals("rain.mp3", new File(chooser.adapter.differ.getCurrentList().get(0).path).getName());
        assertEquals(4, AppUtilsKt.getPrefInt(activity, 6, "key_fst"));

        // Opened again it shows the kept choice; the ringtones are ticked, then cancelled.
        MyVideosJobTest.tapToolbarItem(activity, R.string.filter);
        filter = (RadioChoiceFragment) dialog("FilterSongs");
        view = filter.requireView();
        assertTrue(((RadioButton) view.findViewById(R.id.dropbox)).isChecked());
        ((RadioButton) view.findViewById(R.id.device_local)).setChecked(true);
        // The ringtone button was ticked, but this button is pressed instead of OK. The checks
        // after it show that the activity field and the view model both stay at 4.
        view.findViewById(R.id.action_button).performClick();
        idle();
        assertNull(dialog("FilterSongs"));
        assertEquals(4, activity.fullScreenSetting);
        assertEquals(4, chooser.vm.filterType);
    }

    /** The thumbnail menu refuses an empty duration: it stays open, tells why, the clip keeps its time. */
    @Test
    public void thumbnailMenuRefusesAnEmptyDuration() throws Exception {
        // The gallery is filled, the picker opened and its grid laid out, so the view holder for
        // position 0 exists and can be clicked.
        BackgroundImagesJobTest.fillGallery(RuntimeEnvironment.getApplication());
        ImagePickerFragment picker = BackgroundImagesJobTest.openPicker(activity, 2);
        RecyclerView grid = (RecyclerView) picker.binding.recyclerView;
        BackgroundImagesJobTest.layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_image_container).performClick();
        ((View) picker.binding.buttonThree).performClick();
        // The picker's third button confirms the image, and the editor comes back asynchronously,
        // hence waitFor.
        waitFor(() -> current() instanceof MainFragment);
        MainFragment main = (MainFragment) current();
        // The second background thumbnail. Its duration is read before the edit so it can be
        // compared exactly afterwards.
        MediaClip sea = activity.getViewModel().bgThumbnails.get(1);
        float seconds = sea.duration;
        BackgroundImagesJobTest.layout(main.getBgThumbsView());
        View menu = BackgroundImagesJobTest.tapInStrip(activity, main, 1);
        EditText duration = menu.findViewById(R.id.tm_duration_input);
        // The field shows the duration with one decimal in English form, e.g. 3 s as "3.0",
        // whatever the default locale.
        assertEquals(String.format(java.util.Locale.ENGLISH, "%.1f", seconds), duration.getText().toString());
        // An empty text is the refused input: the OK click must leave the dialog up, set the
        // field's error and leave the clip alone.
        duration.setText("");
        menu.findViewById(R.id.tm_ok_button).performClick();
        idle();
        assertNotNull(dialog("ThumbnailMenu"));
        assertEquals(activity.getString(R.string.invalid_value), String.valueOf(duration.getError()));
        // Zero tolerance, so the clip must keep exactly the float it had.
        assertEquals(seconds, sea.duration, 0f);
    }
}
