/*
 * Starts MainActivity under Robolectric with native graphics and drives it as a user would: it
 * checks the home screen, opens each drawer item, uses the toolbar's top-left button, answers a
 * permission request, and uses the reel and save actions with no video. Navigation and drawer
 * changes are posted to the main looper, so every action is followed by idling it before the
 * destination, title or dialog is checked. The current screen is read from the NavController or
 * from the host's primary navigation fragment.
 */
package com.pellania.changebgofvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.pellania.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The app's start: MainActivity opens the editor's home screen, and the drawer opens the others. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {

    private static MainActivity start() {
        // setup takes the activity through creation, start, resume and becoming visible, so its
        // views are laid out with a size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that the start posted, such as showing the navigation graph's first
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NavHostFragment host(MainActivity activity) {
        // The NavHostFragment is looked up by its container's numeric id and cast.
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped along with its whole subtree, so only texts a user
        // could see are collected, in depth-first order, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** Also the README's start command: prints the first screen's texts and saves a PNG of it. */
    @Test
    public void startsOnTheEditorHomeScreen() throws Exception {
        MainActivity activity = start();
        assertTrue(host(activity).getChildFragmentManager().getPrimaryNavigationFragment() instanceof MainFragment);

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("First screen texts: " + texts);
        // The decor view has its laid-out size here, which sets the bitmap's size; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream fails to open.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen saved to " + png.getPath());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting every storage and media permission up front lets each item open its screen
        // directly instead of asking first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity activity = start();
        NavController nav = host(activity).getNavController();
        DrawerLayout drawer = activity.findViewById(2131362187);
        NavigationView navView = activity.findViewById(2131362635);
        Menu menu = navView.getMenu();
        assertTrue(menu.size() > 0);
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            // Export and import of the projects open document pickers, not screens
            // (MyProjectsJobTest goes through them).
            if (id == R.id.action_export_projects || id == R.id.action_import_projects) continue;
            // Opened without animation, the drawer is open as soon as the looper idles, so each
            // item is chosen from an open drawer as a user would choose it.
            drawer.openDrawer(navView, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(drawer.isDrawerOpen(navView));
            menu.performIdentifierAction(id, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The recordings item is the toolbar's record action, which opens the recordings list.
            assertEquals(id == R.id.actionRecord ? R.id.chooseRecordingFragment : id, nav.getCurrentDestination().getId());
            // Goes back to the home screen so that every item starts from the same place.
            nav.popBackStack();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The toolbar's top-left button: on the home screen the menu button opens the drawer; on
     * another screen the back arrow leaves it, and the home screen shows its own title again.
     */
    @Test
    public void menuButtonOpensTheDrawerAndBackArrowReturnsToTheHomeTitle() {
        MainActivity activity = start();
        NavController nav = host(activity).getNavController();
        DrawerLayout drawer = activity.findViewById(2131362187);
        NavigationView navView = activity.findViewById(2131362635);
        View button = activity.findViewById(2131361849);
        TextView title = activity.findViewById(2131362949);
        String home = activity.getString(R.string.app_name);
        // On the home screen the title is the app's name.
        assertEquals(home, title.getText().toString());

        assertTrue(button.isShown());
        button.performClick();
        // The drawer slides open over the frames that the screen draws.
        View root = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps through at most 60 frames of 16 ms, about a second, and stops as soon as the
        // drawer reports open.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(navView); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(navView));
        navView.getMenu().performIdentifierAction(R.id.dest_help, 0);
        idle();
        assertEquals(R.id.dest_help, nav.getCurrentDestination().getId());
        // Leaving home changes the title to the help screen's name, and the same button now acts
        // as the back arrow.
        assertEquals(activity.getString(R.string.help), title.getText().toString());

        assertTrue(button.isShown());
        button.performClick();
        idle();
        // The back arrow pops back to the home fragment, and the title shows its name again.
        assertTrue(host(activity).getChildFragmentManager().getPrimaryNavigationFragment() instanceof MainFragment);
        assertEquals(home, title.getText().toString());
    }

    /** On a first run a drawer item asks for its permission; once the user allows it, its screen opens. */
    @Test
    public void allowedPermissionOpensTheScreenAskedFor() {
        MainActivity activity = start();
        NavController nav = host(activity).getNavController();
        DrawerLayout drawer = activity.findViewById(2131362187);
        NavigationView navView = activity.findViewById(2131362635);
        drawer.openDrawer(navView, false);
        idle();
        navView.getMenu().performIdentifierAction(R.id.dest_choose_video, 0);
        idle();
        // Without the permission, choosing the item leaves the home screen in place and asks only
        // for READ_MEDIA_VIDEO.
        assertEquals(R.id.dest_main, nav.getCurrentDestination().getId());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, request.requestedPermissions);

        // The system's dialog: the user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // The result carries the request's own code and permissions; once it reports the grant,
        // the screen that was asked for opens.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(R.id.dest_choose_video, nav.getCurrentDestination().getId());
    }

    /**
     * With no video, the video reel's "select" has no clip to select and leaves the editor as it
     * was, and the toolbar's save asks for the new project's title.
     */
    @Test
    public void withNoVideoReelSelectDoesNothingAndSaveAsksForATitle() throws Exception {
        MainActivity activity = start();
        MainFragment main = (MainFragment) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
        View options = main.requireView().findViewById(R.id.qmVidOptions);
        assertTrue(options.isShown());
        // The reel's options button opens a menu, and the shared helper then taps its item.
        options.performClick();
        idle();
        EditSoundtrackJobTest.tapMenuItem(activity, R.id.action_use_this_voice);
        assertSame(main, host(activity).getChildFragmentManager().getPrimaryNavigationFragment());
        // With no clip, the same MainFragment stays primary and the selected index stays at -1.
        assertEquals(-1, main.getSelectedIndex());

        EditSoundtrackJobTest.toolbarButton(activity, R.id.actionSaveAs, true).performClick();
        idle();
        // The title dialog is found by its fragment tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SaveAsDialog"));
    }
}
