/*
 * Drives the app through Robolectric from the recordings screen. The first test opens that screen
 * from the navigation drawer, records a take, names it, and then shares, renames and deletes it
 * through the row's menu. It then records a second take from the editor's mic; that take lands on
 * the voice track and plays. The second test checks that deleting one long-tapped recording leaves
 * another one on disk. setUp grants the audio and media permissions, registers FakeMediaStore
 * under the MediaStore authority and builds MainActivity, so every test starts on the activity's
 * first screen with the main looper idle. The helpers find the navigation host's current fragment,
 * give RecyclerViews an exact layout so their rows get view holders, and answer the system consent
 * prompts with RESULT_OK.
 */
package com.pellania.fragments;

import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** Record a voice clip, save it under a name, and manage it in the recordings list. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsJobTest {
    /**
     * The content provider that answers the app's MediaStore calls; the delete step calls
     * confirmDelete on it before the consent result is replayed.
     */
    private FakeMediaStore media;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Runs first, before the permissions, the provider and the activity are set up; the first
        // test ends by reading ChooseSongJobTest.played.
        ChooseSongJobTest.countPlayedFrames();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow before the activity is built, so permission checks
        // made while the activity starts already see them as held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES);
        // Registered before the activity is created, so every call the app makes against
        // MediaStore.AUTHORITY reaches FakeMediaStore.
        media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the messages posted during startup, such as fragment transactions, so the first
        // screen is in place when a test body begins.
        idle();
    }

    private static void idle() {
        // Runs every message already due on the main looper without moving its clock; delayed
        // messages still need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }


    private Fragment current() {
        // The NavHostFragment is looked up by its view id. Its child manager's primary navigation
        // fragment is the destination now shown, so after each navigation this returns the new
        // screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void layout(View view) {
        // An exact 1080x1920 measure and layout makes a RecyclerView bind its visible rows;
        // findViewHolderForAdapterPosition finds only rows that are bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the more button of the first recording, then the given item of the menu it opens. */
    private void openMenuItem(RecordingsFragment fragment, int itemId) throws InterruptedException {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        layout(list);
        // Clicks the view with this id inside the row at position 0; the menu it opens is then a
        // RecyclerView in the activity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(2131362844).performClick();
        idle();
        RecyclerView menu = activity.findViewById(2131362802);
        // The menu may not be bound yet, so each try scrolls it to the wanted row and lays it out
        // again, until a holder exists for that position.
        MyVideosJobTest.await(() -> {
            menu.scrollToPosition(menuIndex(itemId));
            layout(menu);
            return menu.findViewHolderForAdapterPosition(menuIndex(itemId)) != null;
        });
        // Children are matched by adapter position rather than by child index, because after
        // scrolling the wanted row need not be the first child.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (menu.getChildAdapterPosition(item) == menuIndex(itemId)) {
                // tap is used instead of performClick because the listener may sit on a child of
                // the row rather than on the row itself.
                tap(item);
                idle();
                return;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    /** Clicks the view, or the first view inside it that takes clicks. */
    private static boolean tap(View view) {
        // Depth-first search: the view itself wins when it has a listener; otherwise each child is
        // tried in order and the first successful click ends the search. A view with neither a
        // listener nor a clickable child gives false.
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (tap(group.getChildAt(i))) return true;
        }
        return false;
    }

    /** The recording menu's order: rename, delete, share, details. */
    private static int menuIndex(int itemId) {
        // Rename gives 0 and delete gives 1; every other id, share included, gives 2.
        return itemId == R.id.action_rename_recording ? 0 : itemId == R.id.action_delete_recording ? 1 : 2;
    }

    /** The user accepts the system's prompt the app launched (write or delete consent). */
    private void grantSystemRequest() {
        // Reads the request code of the last IntentSender the activity started and replays
        // RESULT_OK with it, so the activity's result handler can go on with the rename or delete
        // it asked consent for.
        int code = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        shadowOf(activity).callOnActivityResult(code, android.app.Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void recordSaveShareRenameDeleteAndAddToVoiceTrack() throws Exception {
        // Both views are found by numeric id; the drawer opens without animation before the menu
        // action runs.
        DrawerLayout drawer = activity.findViewById(2131362187);
        NavigationView navView = activity.findViewById(2131362635);
        drawer.openDrawer(navView, false);
        idle();
        navView.getMenu().performIdentifierAction(R.id.actionRecord, 0);
        idle();
        RecordingsFragment recordings = (RecordingsFragment) current();
        View list = recordings.requireView();
        // No recording exists yet, so the loaded list is empty and shows its empty text.
        MyVideosJobTest.await(() -> recordings.adapter.getItemCount() == 0
                && list.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
        // The list has loaded: the please-wait screen fades away.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(activity.findViewById(2131362718).getVisibility() != View.VISIBLE);

        list.findViewById(R.id.fabMic).performClick();
        idle();
        RecordVoiceFragment recorder = (RecordVoiceFragment) current();
        View rec = recorder.requireView();
        rec.findViewById(R.id.startRecording).performClick();
        // Pressing start sets recordingState to 0; after stop it is 2.
        assertEquals(0, recorder.recordingState);
        // The running time shows in the large timer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        TextView timer = rec.findViewById(R.id.recordButtonBackground);
        // The looper clock moved 2.1 s, so the timer shows two whole seconds.
        assertEquals("00:00:02", timer.getText().toString());
        assertTrue(timer.getTextSize() > ((TextView) rec.findViewById(R.id.recordingMessage)).getTextSize());
        rec.findViewById(R.id.stopRecording).performClick();
        assertEquals(2, recorder.recordingState);
        idle();
        MyVideosJobTest.assertShownApart(rec.findViewById(R.id.startRecording), rec.findViewById(R.id.acceptRecording),
                rec.findViewById(R.id.playRecording), rec.findViewById(R.id.playerToggle));
        // What the microphone captured (the recorder writes nothing under test).
        try (FileOutputStream out = new FileOutputStream(recorder.recordingFile)) {
            // 2048 zero bytes make the take file non-empty before it is accepted.
            out.write(new byte[2048]);
        }
        // Accepting opens a TextInputFragment tagged RecordingName; confirming the typed name
        // returns to the recordings list, where the take appears with that title.
        rec.findViewById(R.id.acceptRecording).performClick();
        idle();
        app.ads.ui.TextInputFragment nameDialog = (app.ads.ui.TextInputFragment)
                activity.getSupportFragmentManager().findFragmentByTag("RecordingName");
        nameDialog.binding.titleInput.setText("Morning walk");
        nameDialog.binding.confirmButton.performClick();
        MyVideosJobTest.await(() -> current() instanceof RecordingsFragment);
        RecordingsFragment back = (RecordingsFragment) current();
        MyVideosJobTest.await(() -> back.adapter.getItemCount() == 1);
        assertEquals("Morning walk", back.adapter.getItems().get(0).title);
        assertEquals(View.GONE, back.requireView().findViewById(R.id.emptyText).getVisibility());
        // The row shows its title, its type badge and one more button, with the mic button apart.
        View row = ((RecyclerView) back.requireView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // The row's options image view holds no drawable.
        assertNull(((android.widget.ImageView) row.findViewById(R.id.item_audio_options)).getDrawable());
        MyVideosJobTest.assertShownApart(row.findViewById(R.id.title), row.findViewById(R.id.item_audio_divider),
                row.findViewById(2131362844), back.requireView().findViewById(R.id.fabMic));

        // Share: the row's menu hands the recording's uri to the system chooser.
        openMenuItem(back, R.id.action_share_recording);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the audio content uri built from the item's mediaId; for example,
        // mediaId 5 gives EXTERNAL_CONTENT_URI with /5 appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                back.adapter.getItems().get(0).mediaId), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Rename: the row's menu, a new name (an empty one is refused), the system's consent.
        openMenuItem(back, R.id.action_rename_recording);
        app.ads.ui.TextInputFragment renameDialog = (app.ads.ui.TextInputFragment)
                activity.getSupportFragmentManager().findFragmentByTag("AudioName");
        assertEquals("Morning walk", renameDialog.binding.titleInput.getText().toString());
        // An empty name leaves the dialog added, with an error on its input, so the rename does
        // not go ahead.
        renameDialog.binding.titleInput.setText("");
        renameDialog.binding.confirmButton.performClick();
        idle();
        assertNotNull(renameDialog.binding.titleInput.getError());
        assertTrue(renameDialog.isAdded());
        renameDialog.binding.titleInput.setText("Evening walk");
        renameDialog.binding.confirmButton.performClick();
        idle();
        // The rename needs write consent, which is answered here; only after that does the list
        // show the new title.
        grantSystemRequest();
        MyVideosJobTest.await(() -> back.adapter.getItemCount() == 1
                && "Evening walk".equals(back.adapter.getItems().get(0).title));

        // Delete: the row's menu, the system's consent, and the list is empty again.
        openMenuItem(back, R.id.action_delete_recording);
        // FakeMediaStore.confirmDelete runs before the delete consent is replayed; the list then
        // reloads empty.
        media.confirmDelete();
        grantSystemRequest();
        MyVideosJobTest.await(() -> back.adapter.getItemCount() == 0
                && back.requireView().findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);

        // Back in the editor, its mic records a take that is saved to the voice track.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        MainFragment editor = (MainFragment) current();
        View mic = editor.requireView().findViewById(R.id.mic);
        // Waits until the mic has a click listener before it is checked and pressed.
        MyVideosJobTest.await(mic::hasOnClickListeners);
        assertTrue(mic.isShown());
        mic.performClick();
        idle();
        RecordVoiceFragment voice = (RecordVoiceFragment) current();
        voice.requireView().findViewById(R.id.startRecording).performClick();
        voice.requireView().findViewById(R.id.stopRecording).performClick();
        // The take, as a WAV: the one format the stand-in of the audio engine reads.
        ChooseSongJobTest.wav(voice.recordingFile, 8000);
        voice.requireView().findViewById(R.id.acceptRecording).performClick();
        idle();
        app.ads.ui.TextInputFragment voiceName = (app.ads.ui.TextInputFragment)
                activity.getSupportFragmentManager().findFragmentByTag("RecordingName");
        voiceName.binding.titleInput.setText("Narration");
        voiceName.binding.confirmButton.performClick();
        MyVideosJobTest.await(() -> current() instanceof MainFragment);
        // Saving from the editor's mic adds exactly one AudioClip, named after the typed name, to
        // the view model's voice track.
        java.util.List<app.audio.editor.AudioClip> clips = activity.viewModel.voiceTrack.audioClips;
        assertEquals(1, clips.size());
        assertEquals("Narration", clips.get(0).fileName);
        // The editor screen's Play plays it, from the voice track's row.
        editor = (MainFragment) current();
        editor.requireView().findViewById(R.id.play_button).performClick();
        idle();
        // Playback is seen through ChooseSongJobTest.played rising above zero.
        MyVideosJobTest.await(() -> ChooseSongJobTest.played.get() > 0);
    }

    @Test
    public void deletingOneSelectedRecordingKeepsTheOthers() throws Exception {
        // Two empty files are placed in the recordings directory before the screen opens, so the
        // list loads them as two items.
        java.io.File dir = app.media.MediaUtils.getRecordingsDir(activity);
        java.io.File keep = new java.io.File(dir, "Keep.m4a"), drop = new java.io.File(dir, "Drop.m4a");
        new FileOutputStream(keep).close();
        new FileOutputStream(drop).close();
        MyVideosJobTest.openFromDrawer(activity, R.id.actionRecord);
        RecordingsFragment recordings = (RecordingsFragment) current();
        MyVideosJobTest.await(() -> recordings.adapter.getItemCount() == 2);

        // A long tap selects Drop only; Delete removes it and leaves Keep.
        RecyclerView list = recordings.requireView().findViewById(R.id.recyclerView);
        layout(list);
        // The list order is not assumed; the row of Drop is found by its title.
        int at = recordings.adapter.getItems().get(0).title.equals("Drop") ? 0 : 1;
        list.findViewHolderForAdapterPosition(at).itemView.performLongClick();
        idle();
        // onMenuItemSelected is called directly with the delete id, and the result is checked on
        // disk: Drop is gone and Keep remains.
        recordings.onMenuItemSelected(R.id.deleteRecordings);
        idle();
        assertTrue(!drop.exists() && keep.exists());
    }
}
