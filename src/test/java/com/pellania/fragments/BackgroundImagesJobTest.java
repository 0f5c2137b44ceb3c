/*
 * Robolectric tests that add gallery images to the editor's background reel and then check the
 * reel, its menus, the fill colour picker and the preview's pixels. Gallery serves the rows that
 * fillGallery registers, newest first, and each image's content URI is mapped to a stream of a PNG
 * written to the cache. openPicker reaches the image picker with a long press on the preview, and
 * tickAndAdd ticks grid positions and waits for the editor to come back. The checks then read the
 * view model's bgThumbnails, the strip's adapter, dialogs found by tag and backgroundBitmap. Work
 * that runs off the main thread is awaited with waitFor, which sleeps and idles the main looper in
 * turn.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.widget.EditText;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.pellania.changebgofvideo.RecentColors;
import app.ads.ui.ColorPickerFragment;
import dialogs.ThumbnailMenuDialog;
import app.media2.ThumbnailChangeCallback;
import java.util.Arrays;

import app.ads.ui.OptionsFragment;
import app.media.MediaClip;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import app.media.ThumbnailState;
import app.soundtrack.coroutines.ZoomPanelLayout;
import app.render.CallbackDispatcher;

/** Background images: picked from the gallery in the image picker, they fill the background reel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ChooseVideoJobTest.DeviceMediaExtractor.class)
public class BackgroundImagesJobTest {

    /** The media store's images table, as rows the test registers (id, path, name, date). */
    public static class Gallery extends ContentProvider {
        /**
         * Rows in the column order that query uses: id, path, display name, title, size,
         * date_added. The list is static, so fillGallery clears it first, and a test may append to
         * it before the picker queries.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = {"_id", "_data", "_display_name", "title", "_size", "date_added"};
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
            List<Object[]> sorted = new ArrayList<>(rows);
            // Rows are sorted by date_added, newest first, whatever sort was requested. With sea
            // at 2000 and field at 1000, the sea is grid position 0. Column 5 must hold a Long, or
            // the cast throws.
            sorted.sort((a, b) -> Long.compare((Long) b[5], (Long) a[5]));
            for (Object[] row : sorted) {
                // The id is compared as text, so the Long 12L matches the segment "12".
                if (id == null || id.equals(String.valueOf(row[0]))) cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Every URI reports a PNG type, including the lost image that has no file.
         */
        @Override public String getType(Uri uri) { return "image/png"; }

        /**
         * Writes are ignored; the picker only reads this provider.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a solid-colour PNG into the cache's DCIM folder and returns it. A later call with the
     * same name overwrites the file.
     */
    private static File image(Application app, String name, int color, int w, int h) throws Exception {
        File dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the background work the screen waits for has posted back. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Allows up to 400 rounds of 50 ms, about 20 s. The sleep lets worker threads progress,
        // and idle runs whatever they posted to the main thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the condition still does not hold when the rounds run out.
        assertTrue(done.getAsBoolean());
    }

    private static Fragment current(MainActivity activity) {
        // The nav host is looked up by a resource id. Its primary navigation fragment is the
        // screen currently shown.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * An exact 1080 x 1920 pass makes a RecyclerView bind its children. Without it,
     * findViewHolderForAdapterPosition returns null.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Registers the sea and the field as the gallery's images, the sea taken last. */
    static void fillGallery(Application app) throws Exception {
        // Clearing first keeps rows appended earlier, such as the lost image, out of this gallery.
        Gallery.rows.clear();
        // The sea is a blue landscape and the field a green portrait. The pixel checks tell the
        // clips apart by these two colours.
        File sea = image(app, "sea.png", Color.BLUE, 160, 90);
        File field = image(app, "field.png", Color.GREEN, 90, 160);
        // The sea was taken last, so the gallery lists it first.
        Gallery.rows.add(new Object[]{11L, field.getPath(), "field.png", "field", field.length(), 1000L});
        // Its date of 2000 is higher than the field's 1000, so the sort puts the sea first.
        Gallery.rows.add(new Object[]{12L, sea.getPath(), "sea.png", "sea", sea.length(), 2000L});
        Robolectric.buildContentProvider(Gallery.class).create("media");
        for (Object[] row : Gallery.rows) {
            Uri uri = Uri.parse("content://media/external/images/media/" + row[0]);
            String path = (String) row[1];
            // The query only lists paths; the picker reads an image's bytes through the resolver.
            // Each row's URI therefore gets a supplier that opens its file.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(path);
                } catch (Exception e) {
                    // The supplier cannot throw a checked exception, so a missing file surfaces as
                    // a RuntimeException when the stream is opened.
                    throw new RuntimeException(e);
                }
            });
        }
    }

    private MainActivity startWithGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so the screens find the media permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        fillGallery(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private ImagePickerFragment openPicker(MainActivity activity) throws Exception {
        // The gallery from fillGallery holds two images.
        return openPicker(activity, 2);
    }

    /** A long press on the editor's preview adds a photo there: the image picker opens. */
    static ImagePickerFragment openPicker(MainActivity activity, int images) throws Exception {
        int[] at = new int[2];
        activity.findViewById(R.id.videoPlayerScreen).getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        // The press lands 50 px inside the preview's top-left corner, in window coordinates.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + 50f, at[1] + 50f, 0));
        // Advances the looper clock 100 ms past the long-press timeout, so the long-press callback
        // fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, at[0] + 50f, at[1] + 50f, 0));
        idle();
        Fragment shown = current(activity);
        assertTrue(String.valueOf(shown), shown instanceof ImagePickerFragment);
        ImagePickerFragment picker = (ImagePickerFragment) shown;
        // The picker loads its images asynchronously; this waits until the adapter holds the
        // expected count.
        waitFor(() -> picker.adapter.getItemCount() == images);
        return picker;
    }

    @Test
    public void pickedImagesFillTheBackgroundReel() throws Exception {
        MainActivity activity = startWithGallery();
        ImagePickerFragment picker = openPicker(activity);
        RecyclerView grid = (RecyclerView) picker.binding.recyclerView;
        // Lays the grid out so both cells have view holders to tap.
        layout(grid);
        assertEquals(2, grid.getChildCount());
        // Both images are ticked, then the add button takes them to the editor.
        tickAndAdd(activity, picker, 1, 0);
        // Four items are the two images plus the two separators. The message prints the list when
        // the check fails.
        assertEquals(String.valueOf(activity.getViewModel().bgThumbnails), 4, activity.getViewModel().bgThumbnails.size());

        MainFragment main = (MainFragment) current(activity);
        ArrayList<MediaClip> clips = activity.getViewModel().bgThumbnails;
        // The reel: a separator at each end, the images in the gallery's order between them.
        assertTrue(clips.get(1).path.endsWith(".png") && clips.get(1).path.contains("sea"));
        assertTrue(clips.get(2).path.contains("field"));
        // The strip's adapter holds the same four items as the list.
        assertEquals(4, main.getBgThumbsView().getAdapter().getItemCount());

        MediaClip sea = clips.get(1);
        MediaClip field = clips.get(2);
        // A tap on the sea in the background strip opens its thumbnail menu: 3 s, for every image.
        RecyclerView strip = main.getBgThumbsView();
        // Lays the strip out so tapInStrip can find the holder at position 1.
        layout(strip);
        View menu = tapInStrip(activity, main, 1);
        EditText duration = menu.findViewById(R.id.tm_duration_input);
        duration.setText("3");
        // The apply check carries the duration to every image, which is why the field also gets 3
        // s.
        menu.findViewById(R.id.tm_apply_check).performClick();
        menu.findViewById(R.id.tm_ok_button).performClick();
        idle();
        assertEquals(3f, sea.duration, 0f);
        assertEquals(3f, field.duration, 0f);
        // OK closes the thumbnail menu, so no fragment remains under its tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ThumbnailMenu"));
        // The reel places them one after the other now.
        assertEquals(3f, field.progress - sea.progress, 0f);
        // The background menu's apply-to-all fills the frame with the sea, the clip playing now,
        // and shows its clip panel with the words of its animations.
        chooseFromBackgroundMenu(activity, main, R.id.bg_menu_apply_effect_to_all);
        ZoomPanelLayout panel = main.getZoomPanel();
        assertTrue(panel.isShown());
        // Alongside the fill-mode label below, the test expects the sea's endIndex to be 12 after
        // apply-to-all.
        assertEquals(12, sea.state.endIndex);
        assertEquals(activity.getString(R.string.fill_mode), panel.getTvDuringAnimation().getText().toString());
        assertEquals(activity.getString(R.string.anim_none), panel.getTvStartAnimation().getText().toString());
        // "Apply to all" is ticked, and the sea gets the start animation picked in the menu of
        // the panel's start button.
        ThumbnailState.isSelected = false;
        panel.getChkApplyToAll().performClick();
        idle();
        assertTrue(ThumbnailState.isSelected);
        // The field's start is recorded to show that the start animation chosen here changes only
        // the sea.
        int fieldStart = field.state.startIndex;
        panel.getTvStartAnimation().performClick();
        idle();
        MyVideosJobTest.chooseFromMenu(activity, 2);
        assertEquals(2, sea.state.startIndex);
        assertEquals(fieldStart, field.state.startIndex);
        // 3 s holds two whole transitions, so the opening takes the full transition length.
        assertEquals(ThumbnailState.DEFAULT_SCALE, sea.state.scaleX, 0f);
        assertEquals(activity.getString(R.string.anim_open_down), panel.getTvStartAnimation().getText().toString());
        // The field's menu, from a tap on it in the strip, deletes it: the sea is left alone
        // between the separators, with the field's time.
        MediaClip first = clips.get(0);
        MediaClip last = clips.get(3);
        menu = tapInStrip(activity, main, 2);
        menu.findViewById(R.id.shape_delete).performClick();
        idle();
        assertEquals(String.valueOf(clips), Arrays.asList(first, sea, last), clips);
        // The sea's 3 s plus the deleted field's 3 s gives 6 s.
        assertEquals(6f, sea.duration, 0f);
        assertEquals(3, strip.getAdapter().getItemCount());

        // The background menu's fill option opens the colour picker on the current fill colour;
        // the colour picked there fills the background and joins the recent colours.
        VideoEditorViewModel.useSmartBg = true;
        ColorPickerFragment colours = openFillColourPicker(activity, main);
        // Nothing picked yet: the strip of recent colours is hidden.
        assertEquals(View.GONE, ((View) colours.requireView().findViewById(R.id.recent_colors)).getVisibility());
        ColorPicker wheel = colours.requireView().findViewById(R.id.color_picker);
        // The wheel's old centre colour starts at the current fill colour.
        assertEquals(VideoEditorViewModel.bgColor, wheel.getOldCenterColor());
        wheel.setColor(Color.RED);
        // The secondary button applies the pick; its label is checked as "apply" further down.
        colours.requireView().findViewById(R.id.secondary_button).performClick();
        idle();
        assertEquals(Color.RED, VideoEditorViewModel.bgColor);
        assertFalse(VideoEditorViewModel.useSmartBg);
        // Opened again, the picker shows the pick in its strip of recent colours.
        ColorPickerFragment again = openFillColourPicker(activity, main);
        // Each opening creates a new picker fragment.
        assertNotSame(colours, again);
        RecentColors recent = again.requireView().findViewById(R.id.recent_colors);
        assertEquals(View.VISIBLE, recent.getVisibility());
        // The recent colours hold only the one pick, red.
        assertEquals(Arrays.asList(Color.RED), recent.getColors());
        View dialog = again.requireView();
        // MyVideosJobTest.assertShownApart is given the wheel, the recent-colours label, the strip
        // and both buttons.
        MyVideosJobTest.assertShownApart(dialog.findViewById(R.id.color_picker), dialog.findViewById(R.id.recent_colors_label),
                recent, dialog.findViewById(R.id.action_button), dialog.findViewById(R.id.secondary_button));
        assertEquals(activity.getString(R.string.apply), ((TextView) dialog.findViewById(R.id.secondary_button)).getText().toString());
        // The new picker's wheel starts from the colour that was just applied.
        assertEquals(Color.RED, ((ColorPicker) again.requireView().findViewById(R.id.color_picker)).getOldCenterColor());
    }

    /**
     * The dissolve opening shows the clip whole after a sixth of its time: 0.1 s into the sea's
     * 0.5 s opening, drawn again over the field, the sea is whole.
     */
    @Test
    public void theDissolveShowsTheClipWholeAfterASixthOfItsOpening() throws Exception {
        // The subject is cut out with fast segmentation this time.
        MainActivity activity = addSeaAndFieldBehindTheSubject(R.id.fast_segmentation);
        MainFragment main = (MainFragment) current(activity);
        seek(main, 0.1f);
        // Pixel (30, 12) lies outside the subject square drawn at x 4 to 11, so it shows the
        // background: blue is the sea.
        waitFor(() -> activity.backgroundBitmap.getPixel(30, 12) == Color.BLUE);
        chooseFromBackgroundMenu(activity, main, R.id.bg_menu_apply_effect_to_all);
        main.getZoomPanel().getTvStartAnimation().performClick();
        idle();
        MyVideosJobTest.chooseFromMenu(activity, 7);
        // The sea is the reel's item 1, between the separators.
        assertEquals(7, activity.getViewModel().bgThumbnails.get(1).state.startIndex);
        // Each image lasts 4 s, so 6 s lies in the field's clip, which draws green.
        seek(main, 6f);
        waitFor(() -> activity.backgroundBitmap.getPixel(30, 12) == Color.GREEN);
        seek(main, 0.1f);
        // Seeking back to 0.1 s must redraw the sea whole, now with the chosen opening.
        waitFor(() -> activity.backgroundBitmap.getPixel(30, 12) == Color.BLUE);
    }

    /**
     * Picks a video, cuts its subject out with the given segmentation and adds the sea and the
     * field behind it.
     */
    private MainActivity addSeaAndFieldBehindTheSubject(int segmentation) throws Exception {
        // The smart background is off before the video opens.
        VideoEditorViewModel.useSmartBg = false;
        MainActivity activity = BackgroundReplaceJobTest.startWithVideo();
        // The decoder's first frame makes the video's thumbnails, the next ones go to the preview.
        CallbackDispatcher decoder = new CallbackDispatcher(activity.getViewModel().voiceSelection, 0);
        decoder.invoke(BackgroundReplaceJobTest.frame(0));
        MyVideosJobTest.tapToolbarItem(activity, R.string.auto_eraser);
        View segmenter = activity.getSupportFragmentManager().findFragmentByTag("Segmenter").requireView();
        segmenter.findViewById(R.id.enable_auto_segmenter).performClick();
        idle();
        // Each dialog click is idled, so the next button exists when it is tapped.
        segmenter.findViewById(segmentation).performClick();
        idle();
        // With the square at x 4 to 11, pixel x 6 is the subject and x 30 is background.
        decoder.invoke(BackgroundReplaceJobTest.frame(4));
        idle();

        // startWithVideo grants only video and storage permissions, so the image permission is
        // granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        fillGallery(RuntimeEnvironment.getApplication());
        ImagePickerFragment picker = openPicker(activity);
        layout((RecyclerView) picker.binding.recyclerView);
        // Ticks the sea (position 0) and then the field (position 1).
        tickAndAdd(activity, picker, 0, 1);
        return activity;
    }

    /** Taps the background clip at the position in the strip; returns its thumbnail menu's view. */
    static View tapInStrip(MainActivity activity, MainFragment main, int position) {
        // The strip must have been laid out, or the holder is null and the tap throws.
        main.getBgThumbsView().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("ThumbnailMenu");
        // The failure message shows whatever fragment, or null, was found under the tag.
        assertTrue(String.valueOf(menu), menu instanceof ThumbnailMenuDialog);
        return menu.requireView();
    }

    /** Opens the background reel's menu with its options button and taps the item. */
    static void chooseFromBackgroundMenu(MainActivity activity, MainFragment main, int actionId) {
        main.getPanel().qmBgThumbnailsOptions.performClick();
        // Idling shows the options popup before the item is chosen from it.
        idle();
        MyVideosJobTest.chooseFromMenu(activity, actionId);
    }

    private static ColorPickerFragment openFillColourPicker(MainActivity activity, MainFragment main) {
        chooseFromBackgroundMenu(activity, main, R.id.bg_menu_color);
        OptionsFragment options = (OptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("BackgroundColor");
        // The fill option of the BackgroundColor dialog opens the colour picker, found below by
        // its tag.
        options.requireView().findViewById(R.id.fill_terminology).performClick();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("ColorPicker");
        assertTrue(String.valueOf(shown), shown instanceof ColorPickerFragment);
        return (ColorPickerFragment) shown;
    }

    @Test
    public void backgroundColourMenuSwitchesToTheSmartBackground() throws Exception {
        MainActivity activity = startWithGallery();
        MainFragment main = (MainFragment) current(activity);
        // Turned off first, so the check after the tap shows that the smart option turned it on.
        VideoEditorViewModel.useSmartBg = false;
        // The background menu's colour item offers the smart and the fill background.
        chooseFromBackgroundMenu(activity, main, R.id.bg_menu_color);
        OptionsFragment options = (OptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("BackgroundColor");
        assertNotNull(options);
        View smart = options.requireView().findViewById(R.id.smart_terminology);
        assertEquals(activity.getString(R.string.smart_background), ((TextView) smart).getText().toString());
        smart.performClick();
        idle();
        assertTrue(VideoEditorViewModel.useSmartBg);
        // The options dialog closes after the choice: it is either being removed or already
        // detached.
        assertTrue(options.isRemoving() || !options.isAdded());
    }

    @Test
    public void addingWithNothingTickedOnlyTellsTheUser() throws Exception {
        MainActivity activity = startWithGallery();
        ImagePickerFragment picker = openPicker(activity);
        ((View) picker.binding.buttonThree).performClick();
        idle();
        // With nothing ticked, the picker stays on screen and only a toast is shown.
        assertTrue(current(activity) instanceof ImagePickerFragment);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(0, activity.getViewModel().bgThumbnails.size());
        // The toolbar's back arrow goes back to the editor with nothing added.
        View back = activity.findViewById(2131361849);
        assertTrue(back.isShown());
        back.performClick();
        idle();
        assertTrue(current(activity) instanceof MainFragment);
        assertEquals(0, activity.getViewModel().bgThumbnails.size());
    }

    @Test
    public void anImageThatCannotBeReadStaysOutOfTheReel() throws Exception {
        MainActivity activity = startWithGallery();
        // The gallery also lists a newer image whose file is gone, so its content can't be read.
        Application app = RuntimeEnvironment.getApplication();
        // This file is never written, so opening its stream fails.
        File lost = new File(app.getCacheDir(), "DCIM/lost.png");
        // Its date of 3000 is the newest, so it takes grid position 0 and pushes the sea to 1. The
        // size column claims 4096 bytes even though no file exists.
        Gallery.rows.add(new Object[]{13L, lost.getPath(), "lost.png", "lost", 4096L, 3000L});
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/13"), () -> {
                    try {
                        return new FileInputStream(lost);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
        // Waits for three cells: the lost image, the sea and the field.
        ImagePickerFragment picker = openPicker(activity, 3);
        RecyclerView grid = (RecyclerView) picker.binding.recyclerView;
        layout(grid);
        // The lost image and the sea are ticked and added.
        tickAndAdd(activity, picker, 0, 1);
        // Only the sea, between the two separators, reaches the reel.
        ArrayList<MediaClip> clips = activity.getViewModel().bgThumbnails;
        // Three items are the sea and the two separators; the unreadable image is dropped.
        assertEquals(String.valueOf(clips), 3, clips.size());
        assertTrue(clips.get(1).path.contains("sea"));
        assertEquals(3, ((MainFragment) current(activity)).getBgThumbsView().getAdapter().getItemCount());
    }


    /** Ticks the grid's images at the positions, in that order, and adds them; back in the editor. */
    private static void tickAndAdd(MainActivity activity, ImagePickerFragment picker, int... positions)
            throws InterruptedException {
        RecyclerView grid = (RecyclerView) picker.binding.recyclerView;
        for (int position : positions) {
            // Ticks through the image container inside each cell. The grid must have been laid out
            // so the holders exist.
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row_image_container).performClick();
        }
        ((View) picker.binding.buttonThree).performClick();
        // Returning to the editor happens after background work, so the test polls for
        // MainFragment.
        waitFor(() -> current(activity) instanceof MainFragment);
    }

    /** Drags the seek bar's thumb to the time's place on it. */
    static void seek(MainFragment main, float seconds) {
        // The seek bar is read from the playback controller's binding field i.
        SeekBar bar = (SeekBar) main.getPlaybackController().getBinding().i;
        // x is the left padding plus the time's share of the track. For an 8 s video and a 100 px
        // track, 6 s lands 75 px past the padding.
        float x = bar.getPaddingLeft() + seconds / main.getPlaybackController().duration
                * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap at that place on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    /**
     * From the start: a video is picked, its subject cut out, and the sea and the field added
     * behind it (4 s each). The preview shows the sea behind the subject in the first clip and
     * the field in the second; an opening picked in the clip panel changes the first clip's
     * frame during its transition.
     */
    @Test
    public void addedImagesShowBehindTheSubject() throws Exception {
        MainActivity activity = addSeaAndFieldBehindTheSubject(R.id.accurate_segmentation);
        MainFragment main = (MainFragment) current(activity);
        // The preview's background (x 30) and its subject (x 6), inside each clip.
        seek(main, 2f);
        // 2 s falls inside the sea's 4 s clip, so the background pixel turns blue.
        waitFor(() -> activity.backgroundBitmap.getPixel(30, 12) == Color.BLUE);
        // Pixel x 6 lies inside the subject square, which stays white over either image.
        assertEquals(Color.WHITE, activity.backgroundBitmap.getPixel(6, 12));
        seek(main, 6f);
        waitFor(() -> activity.backgroundBitmap.getPixel(30, 12) == Color.GREEN);
        assertEquals(Color.WHITE, activity.backgroundBitmap.getPixel(6, 12));

        // 0.1 s into the sea, within its opening's time, the clip panel's start animation is
        // changed: the frame drawn then changes with it.
        seek(main, 0.1f);
        waitFor(() -> activity.backgroundBitmap.getPixel(30, 12) == Color.BLUE);
        chooseFromBackgroundMenu(activity, main, R.id.bg_menu_apply_effect_to_all);
        // Takes an immutable snapshot, because backgroundBitmap is drawn into again on the next
        // frame.
        Bitmap before = activity.backgroundBitmap.copy(Bitmap.Config.ARGB_8888, false);
        main.getZoomPanel().getTvStartAnimation().performClick();
        idle();
        MyVideosJobTest.chooseFromMenu(activity, 2);
        // The frame drawn after the new start animation must differ from the snapshot.
        assertFalse(before.sameAs(activity.backgroundBitmap));
    }
}
