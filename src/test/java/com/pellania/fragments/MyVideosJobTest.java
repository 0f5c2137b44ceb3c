/*
 * Runs the app's My videos and help screens end to end under Robolectric. Each test seeds videos
 * into a provider registered under the media store's authority and into the app's own folder. It
 * then starts MainActivity with storage permissions, opens a screen from the drawer, and acts
 * through row taps, the row's contextual menu, the toolbar and dialogs. Finally it checks the
 * intents started, the consent requests and the rows and files left. The main looper runs queued
 * work only when idled, so every helper that acts ends with idle(), and background loads are
 * waited on with await().
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.media.OptionsAdapter;

/** My videos from the drawer: the list, rename, share, play, delete; and the help screen's link. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosJobTest {

    /** The device's video collection: one table, and the consent requests the system would show. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database made in onCreate; each provider set up by a test starts with an
         * empty table.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names are the media store's own, so the test rows are read under the
            // names the app asks for.
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _size INTEGER, duration INTEGER,"
                    + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, relative_path TEXT, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is not consulted, so every query reads the one table under the caller's
            // selection alone.
            return db.query("video", projection, selection, args, null, null, sort);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int rows = db.update("video", values, where(uri, selection), whereArgs(uri, args));
            // Observers are told only when a row actually changed, so an update or delete that
            // matches nothing triggers no reload.
            if (rows > 0) getContext().getContentResolver().notifyChange(uri, null);
            return rows;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int rows = db.delete("video", where(uri, selection), whereArgs(uri, args));
            if (rows > 0) getContext().getContentResolver().notifyChange(uri, null);
            return rows;
        }

        /** A row's uri names its id; the collection's uri takes the caller's selection. */
        private static String where(Uri uri, String selection) {
            // For the collection uri, which ends in "media", the caller's selection is used; for a
            // row uri such as .../media/7 the segment "7" selects by id.
            return uri.getLastPathSegment().equals("media") ? selection : "_id = ?";
        }

        private static String[] whereArgs(Uri uri, String[] args) {
            // Mirrors where(): the row uri .../media/7 yields the single argument "7" for "_id =
            // ?".
            return uri.getLastPathSegment().equals("media") ? args : new String[] {uri.getLastPathSegment()};
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, so a row inserted with _id 7 comes back as the
            // collection uri with /7 appended.
            return ContentUris.withAppendedId(uri, db.insert("video", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same type, whether it names the collection or a row.
            return "video/mp4";
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Any method gets an immutable activity PendingIntent whose intent action is the
            // method name, under the key "result"; request code 0 is shared by all calls.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                    new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }

    static void idle() {
        // Runs every task queued on the main looper up to now, including the ones those tasks
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; the lists load on the IO dispatcher. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds of 20 ms, about 30 seconds, letting other threads finish and post back
        // before each idle.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        // Fails the test if the condition still does not hold after the last idle.
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // setup() takes the activity through create, start, resume and visible; the permissions
        // are granted first so checks made during those steps already pass.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void openFromDrawer(MainActivity activity, int itemId) {
        // The views are found by raw ids and used as the drawer and its navigation view.
        DrawerLayout drawer = activity.findViewById(2131362187);
        NavigationView navView = activity.findViewById(2131362635);
        drawer.openDrawer(navView);
        idle();
        // Acts as a tap on the menu item with that id would, with no flags; the idle lets the
        // navigation that follows run.
        navView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static <T> T current(MainActivity activity, Class<T> type) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        // The nav host's primary navigation fragment is the shown destination; type.cast throws
        // ClassCastException if another screen is shown.
        return type.cast(host.getChildFragmentManager().getPrimaryNavigationFragment());
    }

    static List<String> rowTitles(RecyclerView list) {
        // An exact 1080 by 1920 measure and layout makes the list create and bind its rows; only
        // rows laid out there are counted, in screen order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.selectable_title)).getText().toString());
        }
        return titles;
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows already laid out, for example by rowTitles, can be found.
            if (((TextView) row.findViewById(R.id.selectable_title)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger's tap on the middle of target, given to the row as the screen would. */
    static void tap(View row, View target) {
        // Starts at target's centre and adds each ancestor's left and top up to the row: a 200 by
        // 50 title at (16, 8) inside a child at (0, 100) gives (116, 133).
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View v = target; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the row sees a plain tap and never a long press.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the row's card, then the contextual menu's item with the given action id. */
    static void chooseFromRowMenu(MainActivity activity, RecyclerView list, String title, int actionId)
            throws InterruptedException {
        // A click on the row's card opens the contextual menu for that row.
        row(list, title).findViewById(R.id.item_card).performClick();
        idle();
        RecyclerView menu = activity.findViewById(R.id.rv_contextual_menu);
        OptionsAdapter options = (OptionsAdapter) menu.getAdapter();
        // The menu fills in asynchronously; the wait is for the four entries this menu is expected
        // to hold.
        await(() -> options.getItemCount() == 4);
        chooseFromMenu(activity, actionId);
    }

    /** Taps the item with the given action id in the contextual menu that shows. */
    public static void chooseFromMenu(MainActivity activity, int actionId) {
        RecyclerView menu = activity.findViewById(R.id.rv_contextual_menu);
        OptionsAdapter options = (OptionsAdapter) menu.getAdapter();
        // The menu's container must be on screen, or the click would reach a menu the user cannot
        // see.
        assertTrue(((View) menu.getParent()).isShown());
        // The menu is laid out at 600 by 1200 so its items get view holders; an item outside that
        // area has none.
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 600, 1200);
        for (int i = 0; i < options.getItemCount(); i++) {
            if (options.getCurrentItems().get(i).id == actionId) {
                menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_container).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + actionId);
    }

    /** Taps a toolbar item, found by its label; an item that does not fit is in the overflow list. */
    public static void tapToolbarItem(MainActivity activity, int labelId) {
        View decor = activity.getWindow().getDecorView();
        // Toolbar action buttons are matched by content description, which carries their label.
        View button = findView(decor, activity.getString(labelId), true);
        if (button == null) {
            // Not on the bar: the overflow button, described by R.string.more, opens the list of
            // remaining items.
            findView(decor, activity.getString(R.string.more), true).performClick();
            idle();
            // In the overflow list the label is a text view, and its parent row takes the click.
            button = (View) findView(decor, activity.getString(labelId), false).getParent();
        }
        button.performClick();
        idle();
    }

    /** The shown view showing text (as its text, or as its description when byDescription). */
    public static View findView(View view, String text, boolean byDescription) {
        // Depth-first search in child order; the first shown match wins.
        CharSequence shown = byDescription ? view.getContentDescription()
                : view instanceof TextView ? ((TextView) view).getText() : null;
        // isShown requires the view and every ancestor to be visible and attached, so hidden
        // copies of a label are passed over.
        if (shown != null && text.equals(shown.toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), text, byDescription);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The system's consent screen, answered with OK. */
    private static void grantConsent(MainActivity activity) {
        // The last intent sender the activity started; null here means the app asked for no
        // consent.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // Dispatching RESULT_OK under the request's code delivers the outcome the app's launcher
        // waits for, as if the user agreed.
        activity.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void listRenameShareDeleteAndPlayMyVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore.AUTHORITY, so the app's resolver calls on media store uris
        // reach this table.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File movies = new File(app.getExternalFilesDir(null), "Movies");
        movies.mkdirs();
        ContentValues beach = new ContentValues();
        beach.put("_id", 7);
        beach.put("_size", 2048);
        beach.put("duration", 61000);
        beach.put("_display_name", "Beach.mp4");
        beach.put("title", "Beach");
        beach.put("album", "Change Background Of Video");
        beach.put("relative_path", "Movies/Change Background Of Video/");
        beach.put("_data", new File(movies, "Beach.mp4").getPath());
        media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, beach);
        // A copy of beach with a new id, name and folder, even the title "Beach"; only the folder
        // can keep it out of the list of two.
        ContentValues other = new ContentValues(beach);
        other.put("_id", 8);
        other.put("_display_name", "Elsewhere.mp4");
        other.put("relative_path", "DCIM/Camera/");
        media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, other);
        // A video the app keeps in its own folder, not in the media store.
        File own = new File(new File(app.getExternalFilesDir(null), "my_videos"), "Cat.mp4");
        own.getParentFile().mkdirs();
        // 512 zero bytes, so the app's own file is not empty.
        try (FileOutputStream out = new FileOutputStream(own)) {
            out.write(new byte[512]);
        }

        MainActivity activity = start();
        openFromDrawer(activity, 2131362160);
        MyVideosFragment fragment = current(activity, MyVideosFragment.class);
        RecyclerView list = fragment.binding.recyclerView;
        // Two rows: Cat and Beach, never Elsewhere.
        await(() -> fragment.adapter.getItemCount() == 2);
        // The app's own video first, then the media store's videos of the app's folder.
        assertEquals(List.of("Cat", "Beach"), rowTitles(list));

        // The row shows the name, size and length; a tap on its title plays the video.
        View beachRow = row(list, "Beach");
        // 2048 bytes divided by 1024 gives 2.0 KB.
        assertEquals("2.0 KB", ((TextView) beachRow.findViewById(R.id.selectable_subtitle)).getText().toString());
        // 61000 ms is 61 s, shown as 0 hours, 1 minute, 1 second.
        assertEquals("00:01:01", ((TextView) beachRow.findViewById(R.id.selectable_duration)).getText().toString());
        tap(beachRow, beachRow.findViewById(R.id.selectable_title));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opened no player", play);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The player receives the media store row uri for id 7, not the file path.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7), play.getData());

        // Rename: an empty name is refused and the dialog stays; a name goes through consent.
        chooseFromRowMenu(activity, list, "Beach", 2131361913);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RenameVideo");
        assertNotNull(dialog);
        // The field starts with the title, without ".mp4".
        EditText input = dialog.getView().findViewById(2131362931);
        assertEquals("Beach", input.getText().toString());
        // Cancel and OK show side by side under the field, which, even emptied, has room for a name.
        View cancel = dialog.getView().findViewById(2131362076), ok = dialog.getView().findViewById(2131362764);
        assertShownApart(input, cancel, ok);
        // Cancel's right edge is at or before OK's left edge and their tops match: one row, Cancel
        // on the left.
        assertTrue(cancel.getRight() <= ok.getLeft() && cancel.getTop() == ok.getTop());
        input.setText("");
        idle();
        // The field's text area, its width less both total paddings, must still hold the sample
        // name after the text is emptied.
        assertTrue(input.getPaint().measureText("A long video name") <= input.getWidth()
                - input.getTotalPaddingLeft() - input.getTotalPaddingRight());
        ok.performClick();
        idle();
        // An empty name sets an error on the field and the dialog stays added.
        assertNotNull(input.getError());
        assertTrue(dialog.isAdded());
        input.setText("Sunset");
        dialog.getView().findViewById(2131362764).performClick();
        idle();
        assertFalse(dialog.isAdded());
        // Renaming a media store row waits on the system consent screen; without this OK the row
        // keeps its old name.
        grantConsent(activity);
        await(() -> rowTitles(list).contains("Sunset"));
        // A literal selection with no arguments reads row 7's stored display name.
        try (Cursor row = media.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {"_display_name"},
                "_id = 7", null, null)) {
            row.moveToFirst();
            // The new name keeps the ".mp4" extension of the old one.
            assertEquals("Sunset.mp4", row.getString(0));
        }

        // Share: the chooser wraps a send intent with the video's uri.
        chooseFromRowMenu(activity, list, "Sunset", 2131361920);
        // getNextStartedActivity takes the oldest intent not yet taken; the play intent was taken
        // above, so this is the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Still id 7: the rename changed the row in place.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete: the app's own file is deleted after the confirmation.
        chooseFromRowMenu(activity, list, "Cat", 2131361865);
        // Cat is the app's own file, so only the confirmation dialog is answered; no consent step
        // follows.
        clickDialogButton(activity, 0x7F0A0362);
        await(() -> rowTitles(list).equals(List.of("Sunset")));
        assertFalse(own.exists());
    }

    @Test
    public void toolbarSelectsAllVideosAndDeletesThem() throws Exception {
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File movies = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies");
        movies.mkdirs();
        for (String name : List.of("Beach.mp4", "Lake.mp4")) {
            File file = new File(movies, name);
            // Opening and closing the stream at once leaves an empty file on disk.
            new FileOutputStream(file).close();
            media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file,
                    "Movies/Change Background Of Video/", "Change Background Of Video");
        }
        MainActivity activity = start();
        openFromDrawer(activity, 2131362160);
        MyVideosFragment fragment = current(activity, MyVideosFragment.class);
        await(() -> fragment.adapter.getItemCount() == 2);

        // Selection, then Select all, then Delete: the system asks about both videos.
        tapToolbarItem(activity, R.string.selection);
        tapToolbarItem(activity, R.string.select_all);
        tapToolbarItem(activity, R.string.remove);
        // One request covers both videos, two entries at once.
        assertEquals(2, media.requested.size());
        media.confirmDelete();
        // The consent result is dispatched only after the store's confirmDelete call; the list
        // then empties.
        grantConsent(activity);
        await(() -> fragment.adapter.getItemCount() == 0);
    }

    @Test
    public void deletingOneSelectedVideoKeepsTheUnselectedOwnVideo() throws Exception {
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File beach = new File(new File(dir, "Movies"), "Beach.mp4");
        beach.getParentFile().mkdirs();
        new FileOutputStream(beach).close();
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, beach,
                "Movies/Change Background Of Video/", "Change Background Of Video");
        File own = new File(new File(dir, "my_videos"), "Cat.mp4");
        own.getParentFile().mkdirs();
        new FileOutputStream(own).close();
        MainActivity activity = start();
        openFromDrawer(activity, 2131362160);
        MyVideosFragment fragment = current(activity, MyVideosFragment.class);
        await(() -> fragment.adapter.getItemCount() == 2);

        // A long tap selects Beach only; Delete asks the system about it and leaves Cat alone.
        RecyclerView list = fragment.binding.recyclerView;
        // The titles are not needed; laying out the list creates the rows row() searches.
        rowTitles(list);
        // A long click starts selection with this row selected.
        row(list, "Beach").performLongClick();
        idle();
        tapToolbarItem(activity, R.string.remove);
        assertEquals(1, media.requested.size());
        // The unselected own file is still on disk after Delete.
        assertTrue(own.exists());
    }

    /**
     * The views are shown inside their window with a size, a text view with its word and an image
     * view with its image, and none covers another.
     */
    public static void assertShownApart(View... views) {
        Rect[] at = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            int[] xy = new int[2];
            view.getLocationInWindow(xy);
            // Each view's box in window coordinates, from its location and size.
            at[i] = new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
            // The view must be shown, have a nonzero size and lie wholly inside its root view.
            assertTrue(String.valueOf(view), view.isShown() && !at[i].isEmpty()
                    && new Rect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight()).contains(at[i]));
            assertFalse(String.valueOf(view), view instanceof TextView && ((TextView) view).length() == 0);
            assertFalse(String.valueOf(view), view instanceof ImageView && ((ImageView) view).getDrawable() == null);
            // Each view is checked against all earlier ones; Rect.intersects counts shared edges
            // as apart, so a box ending at x 300 and one starting at 300 pass.
            for (int j = 0; j < i; j++) assertFalse(view + " covers " + views[j], Rect.intersects(at[i], at[j]));
        }
    }

    /** The texts read light, as the app's screens are dark. */
    public static void assertLightText(TextView... views) {
        // Relative luminance runs from 0 for black to 1 for white; mid grey 0x808080 gives about
        // 0.22 and fails, so only clearly light colours pass.
        for (TextView view : views) assertTrue(String.valueOf(view), Color.luminance(view.getCurrentTextColor()) > 0.5f);
    }

    /**
     * buttonId names any view in the view of the dialog tagged "ConfirmationDialog".
     */
    static void clickDialogButton(MainActivity activity, int buttonId) {
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        assertNotNull(confirm);
        confirm.getView().findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void helpLinkOpensTheBrowser() {
        MainActivity activity = start();
        openFromDrawer(activity, 2131362158);
        HelpFragment help = current(activity, HelpFragment.class);
        // Both the help text and the view with this raw id must read light.
        assertLightText(help.getView().findViewById(R.id.help_text), help.getView().findViewById(2131362727));
        help.getView().findViewById(2131362727).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the scheme is checked: the link opens a secure web address.
        assertTrue(view.getData().toString().startsWith("https://"));
    }
}
