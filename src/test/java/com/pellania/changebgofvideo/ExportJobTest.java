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
import com.pellania.fragments.VideoRendererFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Executor;

import app.media.MediaUtils;
import app.ui.AppUtilsKt;
import app.ui.ExportSettings;

/**
 * Export: the save-as title dialog, then the render screen opened as the editor's export step
 * opens it (with the export settings that step fills): the unique render work runs through
 * WorkManager, its progress reaches the screen and home stops it; the finished screen offers
 * play, share and home.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS);
        // WorkManager as its start-up initializer would make it, with every task run at once on
        // the calling thread.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(now), true));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private WorkInfo renderWork() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("videoRenderedWorker").get();
        return infos.isEmpty() ? null : infos.get(0);
    }

    /** Idles the main looper until the condition holds; the worker runs on a coroutine thread. */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /**
     * Fills the export settings as the editor's export step does for a picked video, then opens
     * the render screen the way that step does.
     */
    private MainActivity openRenderScreen(String name, int frames) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MainFragment main = (MainFragment) current(activity);
        File video = new File(app.getFilesDir(), "picked.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        ExportSettings.fileName = name;
        ExportSettings.filePath = MediaUtils.buildUniqueFileName(
                MediaUtils.getVideoDirectory(activity).getAbsolutePath(), name, "mp4");
        ExportSettings.videoPath = video.getAbsolutePath();
        ExportSettings.width = 64;
        ExportSettings.height = 36;
        ExportSettings.fps = 10;
        ExportSettings.frameCount = frames;
        ExportSettings.hasAudio = false;
        main.showMessage(2131362162);
        idle();
        assertTrue(current(activity) instanceof VideoRendererFragment);
        return activity;
    }

    /**
     * The render runs as the unique work, its frame progress reaches the screen, and home asks
     * whether to stop; stopping ends the work, drops the video and leaves the screen.
     */
    @Test
    public void runningExportShowsProgressAndStopsOnRequest() throws Exception {
        MainActivity.lastVideoUri = null;
        MainActivity activity = openRenderScreen("My clip", 100000);
        TextView frames = activity.findViewById(2131362779);
        await(() -> frames.getText().length() > 0);
        WorkInfo info = renderWork();
        assertTrue(info.getTags().contains("videoRenderedWorker"));
        assertEquals(WorkInfo.State.RUNNING, info.getState());
        assertTrue(frames.getText().toString().endsWith("/100000"));
        assertEquals("1/3: " + activity.getString(R.string.rendering),
                ((TextView) activity.findViewById(2131362731)).getText().toString());
        assertTrue(((ProgressBar) activity.findViewById(2131362047)).getMax() == 100);

        // Home asks first and holds the render while the question is open; cancel lets it go on.
        activity.findViewById(2131362126).performClick();
        idle();
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertTrue(VideoRendererWorker.paused);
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
        ask.requireView().findViewById(0x7F0A0362).performClick();
        await(() -> renderWork().getState().isFinished());

        assertEquals(WorkInfo.State.SUCCEEDED, renderWork().getState());
        assertTrue(VideoRendererWorker.cancelled);
        assertFalse(VideoRendererWorker.paused);
        assertEquals(3, AppUtilsKt.getPrefInt(app, 0, "rs"));
        assertFalse(new File(ExportSettings.filePath).exists());
        assertFalse(new File(app.getCacheDir(), "render_video.mp4").exists());
        assertFalse(current(activity) instanceof VideoRendererFragment);
    }

    /** The finished screen shows the video with play, share and home. */
    @Test
    public void finishedExportOffersPlayShareAndHome() throws Exception {
        File done = new File(MediaUtils.getVideoDirectory(app), "done.mp4");
        try (FileOutputStream out = new FileOutputStream(done)) {
            out.write(new byte[64]);
        }
        MainActivity.lastVideoUri = Uri.fromFile(done);
        MainActivity activity = openRenderScreen("done", 10);
        assertEquals(View.VISIBLE, activity.findViewById(2131362135).getVisibility());
        assertEquals(View.GONE, activity.findViewById(2131362136).getVisibility());
        assertTrue(renderWork() == null);

        activity.findViewById(2131362989).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        AppCompatButton share = activity.findViewById(2131362076);
        assertEquals(activity.getString(R.string.share), share.getText().toString());
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        AppCompatButton home = activity.findViewById(2131362126);
        assertEquals(activity.getString(R.string.home), home.getText().toString());
    }

    /** Save from the toolbar asks for the new project's title; an empty one is refused. */
    @Test
    public void saveAsAsksForATitle() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MainFragment main = (MainFragment) current(activity);
        assertNull(activity.getViewModel().currProject);
        main.selectMenuItem(R.id.actionSaveAs);
        idle();
        DialogFragment saveAs = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveAsDialog");
        EditText title = saveAs.requireView().findViewById(2131362934);
        title.setText("");
        saveAs.requireView().findViewById(2131362808).performClick();
        idle();
        assertTrue(saveAs.isAdded());
        assertNotNull(title.getError());

        title.setText("Trip");
        saveAs.requireView().findViewById(2131362808).performClick();
        await(() -> activity.getViewModel().currProject != null);
        assertFalse(saveAs.isAdded());
        assertEquals("Trip", activity.getViewModel().currProject.title);
    }
}
