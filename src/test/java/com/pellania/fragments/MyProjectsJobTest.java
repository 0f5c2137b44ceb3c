/*
 * Exercises the My projects screen and the project files behind it through the running activity.
 * saveProjectFolders writes rows and folders straight into the database and the projects
 * directory, and start() builds an activity. The helpers taken from MyVideosJobTest open drawer
 * items, read list rows and drive row menus and dialogs. savedTitles and savedRows read the table
 * back to show what the screen did. Every test gets its own application, so the view-model factory
 * and the database singleton are reset around each one; the last test runs the restore job
 * directly.
 */
package com.pellania.fragments;

import static com.pellania.fragments.MyVideosJobTest.idle;
import static com.pellania.fragments.MyVideosJobTest.await;
import static com.pellania.fragments.MyVideosJobTest.openFromDrawer;
import static com.pellania.fragments.MyVideosJobTest.current;
import static com.pellania.fragments.MyVideosJobTest.rowTitles;
import static com.pellania.fragments.MyVideosJobTest.row;
import static com.pellania.fragments.MyVideosJobTest.chooseFromRowMenu;
import static com.pellania.fragments.MyVideosJobTest.clickDialogButton;
import static com.pellania.changebgofvideo.EditSoundtrackJobTest.toolbarButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.db.AppDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.data.ProjectInfo;
import app.media.MediaUtils;
import app.ads.ui.ConfirmDialogFragment;
import org.robolectric.shadows.ShadowActivity;

/**
 * My projects from the drawer: saved projects are listed, found by title, renamed (not to an empty
 * name) and deleted; the open project is saved, renamed, exported to a zip and imported back from
 * the drawer under its new name, and opened again; a saved project with texts opens with them after
 * a restart; a damaged zip is refused with an alert and changes no saved project.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MyProjectsJobTest {

    /**
     * The view-model factory keeps the first application it was given in a static; each test has
     * its own application (and files), so the factory is dropped before each test.
     */
    @Before
    public void forgetTheLastApplication() throws Exception {
        // Reflection reaches the private static field; setting it to null makes the next factory
        // lookup build one for the current application.
        java.lang.reflect.Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeDatabase() {
        // The database is a static singleton opened for one application. Closing and clearing it
        // lets the next test open its own file.
        if (AppDb.instance != null) {
            AppDb.instance.close();
            AppDb.instance = null;
        }
    }

    private static MainActivity start() {
        // setup() takes the activity to resumed, and the idle runs its posted start-up, so the
        // editor is showing when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static List<String> savedTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        // The query runs on a separate thread and join() waits for it, so the list is complete and
        // visible to the caller when it is returned.
        Thread reader = new Thread(() -> {
            // Newest first by id: rows inserted as "Wildcat clip" then "Beach" read back as
            // [Beach, Wildcat clip].
            try (Cursor cursor = AppDb.getInstance(RuntimeEnvironment.getApplication())
                    .query("select title from project order by id DESC", null)) {
                while (cursor.moveToNext()) titles.add(cursor.getString(0));
            }
        });
        reader.start();
        reader.join();
        return titles;
    }

    private static List<ProjectInfo> savedRows() throws Exception {
        List<ProjectInfo> rows = new ArrayList<>();
        Thread reader = new Thread(() -> {
            try (Cursor cursor = AppDb.getInstance(RuntimeEnvironment.getApplication())
                    .query("select date, size, path from project order by id DESC", null)) {
                while (cursor.moveToNext()) {
                    // Only date, size and path are filled; the title is read by savedTitles.
                    ProjectInfo info = new ProjectInfo();
                    info.date = cursor.getLong(0);
                    info.size = cursor.getString(1);
                    info.path = cursor.getString(2);
                    rows.add(info);
                }
            }
        });
        reader.start();
        reader.join();
        return rows;
    }

    /** Rows of the project table, each with its saved project folder. */
    private static void saveProjectFolders(Application app, String... titles) throws InterruptedException {
        Thread saver = new Thread(() -> {
            for (String title : titles) {
                // The folder name is the title with spaces turned into underscores, so "Wildcat
                // clip" is saved in Wildcat_clip; the row's path holds only that name.
                File file = new File(MediaUtils.getProjectsDir(app), title.replace(' ', '_'));
                File content = new File(file, "session");
                content.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(content)) {
                    // A 16-byte session file, so the folder is not empty.
                    out.write(new byte[16]);
                } catch (Exception e) {
                    // Rethrown unchecked, because the lambda run by the thread cannot throw the
                    // checked exception.
                    throw new RuntimeException(e);
                }
                ProjectInfo info = new ProjectInfo();
                info.title = title;
                info.path = file.getName();
                info.size = "1 MB";
                // A fixed value, so the row does not depend on the clock.
                info.date = 1700000000000L;
                AppDb.getInstance(app).getProjectDao().insert(info);
            }
        });
        saver.start();
        // Joined, so the rows exist before the activity is built and its list loads.
        saver.join();
    }

    @Test
    public void listSearchRenameAndDeleteProjects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveProjectFolders(app, "Wildcat clip", "Beach");

        MainActivity activity = start();
        openFromDrawer(activity, R.id.dest_projects);
        MyProjectsFragment fragment = current(activity, MyProjectsFragment.class);
        RecyclerView list = fragment.binding.recyclerView;
        // The list loads asynchronously, newest row first, in the same order as savedTitles.
        await(() -> rowTitles(list).equals(List.of("Beach", "Wildcat clip")));

        // Search: the typed text reaches the screen and only matching titles stay.
        fragment.onMessage("cat");
        // "cat" is found only inside "Wildcat", so one row stays.
        await(() -> rowTitles(list).equals(List.of("Wildcat clip")));
        // An empty search shows every row again.
        fragment.onMessage("");
        await(() -> rowTitles(list).equals(List.of("Beach", "Wildcat clip")));

        // Rename from the row's menu.
        chooseFromRowMenu(activity, list, "Beach", 2131361912);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProjectName");
        assertNotNull(dialog);
        // The name field and the confirm button are found by numeric id in the dialog's view.
        EditText input = dialog.getView().findViewById(2131362931);
        // An empty name is refused: the field shows its error and the dialog stays open.
        input.setText("");
        dialog.getView().findViewById(2131362764).performClick();
        idle();
        assertNotNull(input.getError());
        assertTrue(dialog.isAdded());
        // The table is also unchanged, so the refusal happens before any write.
        assertEquals(List.of("Beach", "Wildcat clip"), savedTitles());
        input.setText("Sunny beach");
        dialog.getView().findViewById(2131362764).performClick();
        idle();
        // The new name shows in the list and is written to the same row, so the row order stays.
        await(() -> rowTitles(list).equals(List.of("Sunny beach", "Wildcat clip")));
        assertEquals(List.of("Sunny beach", "Wildcat clip"), savedTitles());

        // Delete from the row's menu, after the confirmation.
        chooseFromRowMenu(activity, list, "Wildcat clip", 2131361863);
        // Confirms the delete through the confirmation dialog's button with this numeric id.
        clickDialogButton(activity, 0x7F0A0362);
        await(() -> rowTitles(list).equals(List.of("Sunny beach")));
        assertEquals(List.of("Sunny beach"), savedTitles());

        // Deleting removes the saved folder as well as the row.
        assertFalse(new File(MediaUtils.getProjectsDir(app), "Wildcat_clip").exists());
    }

    private static boolean titlesAre(List<String> expected) {
        try {
            // Wraps the checked exception so that the check can be used inside await's condition.
            return savedTitles().equals(expected);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the document picker the screen just started with the given uri. */
    private static void pick(MainActivity activity, String action, Uri uri) {
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent in place; the action check makes sure the screen asked for the
        // expected picker.
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // The result carries the uri as its data, the way a document picker returns it, and the
        // idle runs the activity's result handler.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** Saves the open project under a title with the toolbar's save item (the save-as path of ExportJobTest.saveAsAsksForATitle). */
    static void saveAs(MainActivity activity, String title) throws InterruptedException {
        MyVideosJobTest.tapToolbarItem(activity, R.string.save);
        // Found by tag once the toolbar item has opened it; the title field and the save button
        // are found by numeric id.
        DialogFragment saveAs = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveAsDialog");
        ((EditText) saveAs.requireView().findViewById(2131362934)).setText(title);
        saveAs.requireView().findViewById(2131362808).performClick();
        // The row is written before the save has finished; its toast comes at the end.
        await(() -> activity.getString(R.string.project_saved).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Adds a text with the toolbar's add item, types it and is done with it. */
    public static void addText(MainActivity activity, String text) {
        // The add-overlay dialog's text item puts the editor into text editing. After the idle,
        // the main fragment's text layout takes the typed text and its enter key commits it.
        MyVideosJobTest.tapToolbarItem(activity, R.string.add_overlay);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddOverlay")).getDialog()
                .findViewById(R.id.add_text).performClick();
        idle();
        MainFragment editor = current(activity, MainFragment.class);
        editor.getTextEditLayout().getInputText().setText(text);
        editor.getTextEditLayout().getEnterKey().performClick();
        idle();
    }

    /** Adds a rectangle with the toolbar's add item; an added shape is selected. */
    private static void addRectangle(MainActivity activity) {
        // Takes the same path as addText but with the rectangle item, and nothing is typed.
        MyVideosJobTest.tapToolbarItem(activity, R.string.add_overlay);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddOverlay")).getDialog()
                .findViewById(R.id.add_rectangle).performClick();
        idle();
    }

    @Test
    public void saveExportImportAndOpenAProject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = start();

        // The times taken around the save bound the row's date, which is stored in milliseconds.
        long before = System.currentTimeMillis();
        saveAs(activity, "Trip");
        long after = System.currentTimeMillis();
        assertEquals(List.of("Trip"), savedTitles());
        ProjectInfo saved = savedRows().get(0);
        assertTrue(saved.date >= before && saved.date <= after);

        // Rename it on My projects.
        openFromDrawer(activity, R.id.dest_projects);
        RecyclerView renamed = current(activity, MyProjectsFragment.class).binding.recyclerView;
        await(() -> rowTitles(renamed).equals(List.of("Trip")));
        // The rename goes through the row's menu item with this numeric id and the ProjectName
        // dialog, as in listSearchRenameAndDeleteProjects.
        chooseFromRowMenu(activity, renamed, "Trip", 2131361912);
        DialogFragment rename = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProjectName");
        ((EditText) rename.getView().findViewById(2131362931)).setText("Lantern trip");
        rename.getView().findViewById(2131362764).performClick();
        await(() -> rowTitles(renamed).equals(List.of("Lantern trip")));

        // Export the projects into a new zip document from the drawer, opened on My projects.
        File zip = new File(app.getCacheDir(), "projects.zip");
        Uri zipUri = Uri.fromFile(zip);
        // Output written to the file uri is routed into the zip file, since the picker's answer
        // only supplies the uri.
        shadowOf(app.getContentResolver()).registerOutputStream(zipUri, new java.io.FileOutputStream(zip));
        openFromDrawer(activity, R.id.action_export_projects);
        pick(activity, Intent.ACTION_CREATE_DOCUMENT, zipUri);
        await(() -> app.getString(R.string.project_exported).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A non-empty zip shows that the export wrote the projects.
        assertTrue(zip.length() > 0);

        // My projects shows its save date and the size of the saved folder; delete it there.
        openFromDrawer(activity, R.id.dest_projects);
        MyProjectsFragment projects = current(activity, MyProjectsFragment.class);
        await(() -> rowTitles(projects.binding.recyclerView).equals(List.of("Lantern trip")));
        View tripRow = row(projects.binding.recyclerView, "Lantern trip");
        // The date column shows the stored milliseconds in the device's date format, and the size
        // column shows the stored string as it is.
        assertEquals(DateFormat.getDateFormat(activity).format(saved.date),
                ((TextView) tripRow.findViewById(R.id.selectable_duration)).getText().toString());
        assertEquals(saved.size, ((TextView) tripRow.findViewById(R.id.selectable_subtitle)).getText().toString());
        chooseFromRowMenu(activity, projects.binding.recyclerView, "Lantern trip", 2131361863);
        clickDialogButton(activity, 0x7F0A0362);
        // The row must be gone from the table before the import, so that its return proves the
        // import.
        await(() -> titlesAre(List.of()));
        // Going back from My projects returns to the editor, the screen the import is started
        // from.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();

        // Import the zip back: the project is in the table again, under its new name.
        assertTrue(current(activity, androidx.fragment.app.Fragment.class) instanceof MainFragment);
        // The zip just written is served back as the content of the picked document.
        shadowOf(app.getContentResolver()).registerInputStream(zipUri, new FileInputStream(zip));
        openFromDrawer(activity, R.id.action_import_projects);
        pick(activity, Intent.ACTION_OPEN_DOCUMENT, zipUri);
        // Once the row is back, its date is checked against the end of the save: the import writes
        // a new date, not the one the project was saved with.
        await(() -> titlesAre(List.of("Lantern trip")));
        // The imported row is dated too, at its import.
        assertTrue(savedRows().get(0).date >= after);
        await(() -> app.getString(R.string.project_imported).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // Open it from My projects: the session is restored and the editor shows it.
        activity.getViewModel().currProject = null;
        openFromDrawer(activity, R.id.dest_projects);
        MyProjectsFragment projectsAgain = current(activity, MyProjectsFragment.class);
        RecyclerView list = projectsAgain.binding.recyclerView;
        await(() -> rowTitles(list).equals(List.of("Lantern trip")));
        row(list, "Lantern trip").performClick();
        // currProject was cleared just before, so this only passes once opening the row has set it
        // again.
        await(() -> activity.getViewModel().currProject != null);
        assertEquals("Lantern trip", activity.getViewModel().currProject.title);
        await(() -> current(activity, androidx.fragment.app.Fragment.class) instanceof MainFragment);
        // Opening a project restores the session file of the current project.
        assertTrue(MediaUtils.getSessionFile(activity).exists());
        // The toolbar is the editor's again: its title and save item, none of the list's items.
        toolbarButton(activity, R.id.actionSaveAs, true);
        // No item of the list screen's toolbar remains in the editor's toolbar.
        for (app.media.MyAction item : activity.toolbarHorAdapter.getItems()) {
            assertFalse(item.id == R.id.action_search || item.id == R.id.action_select_all);
        }
        assertEquals(app.getString(R.string.app_name), ((TextView) activity.binding.p).getText().toString());
    }

    /**
     * A project of a video shared to the app, two texts and a rectangle, with no song, restored
     * after a restart, saved, and then opened from My projects after a restart, has them where
     * they stood, over the same times; restored and opened, its editor's wait screen goes and
     * Export opens.
     */
    @Test
    public void aSavedProjectOpensWithItsTextsAfterARestart() throws Exception {
        // Registered before the launch, so the shared video is resolved through the fake media
        // store.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, android.provider.MediaStore.AUTHORITY);
        org.robolectric.android.controller.ActivityController<MainActivity> first = ChooseVideoJobTest.launchWithSharedVideo(media);
        addText(first.get(), "Lantern");
        addText(first.get(), "trip");
        addRectangle(first.get());
        List<String> placed = new ArrayList<>();
        // Each overlay's box and minimum corner are recorded as text, so the same placement can be
        // compared after two restarts.
        for (app.shape.EditablePath path : first.get().getViewModel().globalPaths) {
            placed.add(path.outRect + " " + path.minX + ".." + path.minY);
        }
        // The app is closed and started again: the editor comes back from the saved session.
        first.pause().stop().destroy();
        // With the first activity destroyed, this launch has no intent and only what was saved on
        // disk; the editor comes back from the session.
        org.robolectric.android.controller.ActivityController<MainActivity> second = ChooseVideoJobTest.launch(null);
        assertExportOpens(second.get());
        saveAs(second.get(), "Lantern trip");

        // The app is closed and started again; the project opens from My projects.
        second.pause().stop().destroy();
        MainActivity activity = start();
        openProject(activity, "Lantern trip");
        // This list is read again after the project is opened a second time below, without being
        // fetched anew.
        List<app.shape.EditablePath> texts = activity.getViewModel().globalPaths;
        assertEquals(3, texts.size());
        // Indexes 0 and 1 are the two added texts in order; index 2 is the rectangle, which has no
        // text lines.
        assertEquals("Lantern", ((app.shape.TextElement) texts.get(0)).labelStyle.lines[0]);
        assertEquals("trip", ((app.shape.TextElement) texts.get(1)).labelStyle.lines[0]);
        // Each is drawn in its box on the preview.
        for (int i = 0; i < 3; i++) {
            app.shape.EditablePath path = texts.get(i);
            assertEquals(placed.get(i), path.outRect + " " + path.minX + ".." + path.minY);
            // More than 20 white pixels inside each box show that the overlay is drawn, not only
            // restored.
            assertTrue(TextOverlayJobTest.whitePixelsIn(activity.findViewById(R.id.videoPlayerScreen), path) > 20);
        }
        assertExportOpens(activity);

        // A rectangle added there is selected; the project opened again, that selection ends with
        // the overlays it was among, rather than showing handles that move nothing, and a tap
        // selects an opened text, whose centre handle moves it.
        addRectangle(activity);
        // Opening the project again while the new rectangle is selected clears the selection and
        // leaves the three saved overlays.
        assertNotNull(current(activity, MainFragment.class).selectedShape);
        openProject(activity, "Lantern trip");
        assertEquals(3, texts.size());
        assertNull(current(activity, MainFragment.class).selectedShape);
        ChooseVideoJobTest.settle();
        View screen = activity.findViewById(R.id.videoPlayerScreen);
        // box is a copy, so it keeps the old position while the drag moves the overlay.
        android.graphics.RectF frame = VideoEditorViewModel.emptyRect, box = new android.graphics.RectF(texts.get(0).outRect);
        // Overlay coordinates are in units of side, so the screen point is the frame's corner plus
        // the box centre times side.
        float side = TextOverlayJobTest.side(), x = frame.left + box.centerX() * side, y = frame.top + box.centerY() * side;
        TextOverlayJobTest.tap(screen, x, y);
        assertSame(texts.get(0), current(activity, MainFragment.class).selectedShape);
        // A 30 by 20 pixel drag moves the centre by 30/side and 20/side; with a side of 600, that
        // is 0.05 and about 0.033.
        TextOverlayJobTest.drag(screen, x, y, 30f, 20f);
        assertEquals(box.centerX() + 30f / side, texts.get(0).outRect.centerX(), 0.01f);
        assertEquals(box.centerY() + 20f / side, texts.get(0).outRect.centerY(), 0.01f);
    }

    /** Opens the project from My projects in the drawer; the editor shows it. */
    static void openProject(MainActivity activity, String title) throws InterruptedException {
        openFromDrawer(activity, R.id.dest_projects);
        RecyclerView list = current(activity, MyProjectsFragment.class).binding.recyclerView;
        // Waits for the list to hold exactly this title, so the project must be the only one
        // saved.
        await(() -> rowTitles(list).equals(List.of(title)));
        row(list, title).performClick();
        // Both conditions are awaited together, so a return means the project is set and the
        // editor is showing.
        await(() -> activity.getViewModel().currProject != null
                && current(activity, androidx.fragment.app.Fragment.class) instanceof MainFragment);
    }

    /**
     * The editor's wait screen goes once its video is open, and Export opens the export's name
     * step, which its cancel button closes.
     */
    private static void assertExportOpens(MainActivity activity) throws InterruptedException {
        // The open video arrives off the main thread, so export is only tried once it is set.
        await(() -> activity.getViewModel().voiceSelection != null);
        ChooseVideoJobTest.settle();
        assertNotEquals(View.VISIBLE, activity.binding.k.getVisibility());
        MyVideosJobTest.tapToolbarItem(activity, R.string.export_video);
        // Export's first step uses the same SaveAsDialog tag as the save action; the button with
        // this numeric id closes it.
        DialogFragment nameStep = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SaveAsDialog");
        assertNotNull(nameStep);
        nameStep.requireView().findViewById(2131362076).performClick();
        idle();
    }

    @Test
    public void importOfADamagedProjectsZipShowsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveProjectFolders(app, "Beach");
        MainActivity activity = start();

        // A projects zip cut off in its first entry, picked from the drawer's import.
        java.io.ByteArrayOutputStream whole = new java.io.ByteArrayOutputStream();
        // A single 4096-byte entry named Projects/Trip/session.txt.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(whole)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("Projects/Trip/session.txt"));
            zip.write(new byte[4096]);
        }
        File damaged = new File(app.getCacheDir(), "projects.zip");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            // Only the first 60 bytes are kept. The 30-byte local header and the 25-byte name fill
            // 55 of them, leaving 5 bytes of entry data and no central directory.
            out.write(whole.toByteArray(), 0, 60);
        }
        Uri uri = Uri.fromFile(damaged);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(damaged));
        openFromDrawer(activity, R.id.action_import_projects);
        pick(activity, Intent.ACTION_OPEN_DOCUMENT, uri);

        // The user is told the file could not be imported; the saved projects stay as they were.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog") instanceof ConfirmDialogFragment
                && ((ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog")).binding != null);
        // The await above also waited for the binding, because the message is read from it.
        ConfirmDialogFragment alert = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog");
        assertEquals(app.getString(R.string.import_failed), ((TextView) alert.binding.message).getText().toString());
        // The failed import left the existing Beach row as it was.
        assertEquals(List.of("Beach"), savedTitles());
    }

    @Test
    public void aProjectThatCannotBeRestoredLeavesTheOpenOneAsItWas() throws Exception {
        MainActivity activity = start();
        openFromDrawer(activity, R.id.dest_projects);
        // A 16-byte session in the current project's folder; its length afterwards shows whether
        // it was overwritten.
        File session = new File(MediaUtils.getCurrentProjectDir(activity), "session.txt");
        try (FileOutputStream out = new FileOutputStream(session)) {
            out.write(new byte[16]);
        }

        // The saved folder is gone by the time it is restored, so the copy fails.
        kotlin.jvm.internal.Ref.IntRef result = new kotlin.jvm.internal.Ref.IntRef();
        // The job runs straight through invokeSuspend on a folder that was never created, and its
        // result comes back in the IntRef.
        new app.media2.ProjectRestoreJob(new File(MediaUtils.getProjectsDir(activity), "Trip").getPath(),
                current(activity, MyProjectsFragment.class), result, null).invokeSuspend(kotlin.Unit.INSTANCE);
        // The job reports -1, and the open session keeps its 16 bytes.
        assertEquals(-1, result.element);
        assertEquals(16, session.length());
    }
}
