/*
 * Drives the editor screen through Robolectric, with native graphics and a 411x891 dp screen. Each
 * test starts MainActivity and gives the view model a picked 10 s video with a 1280x720 preview.
 * It then adds overlays through the toolbar's add item and checks them both in the model
 * (globalPaths, selectedShape, labelStyle, outRect) and in the pixels the VideoPlayerScreen draws
 * into a bitmap. Overlay boxes are measured in units of the preview frame's shorter side: a screen
 * point is emptyRect's left or top plus the unit value times side(). Touches, handle positions and
 * pixel checks all convert between the two that way. Waits mix real sleeps with looper time,
 * because some steps follow the real clock while the looper keeps its own.
 */
package com.pellania.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;
import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.changebgofvideo.VideoPlayerScreen;

import app.media.MediaClip;
import app.media.PlaybackController;
import app.shape.EditablePath;
import app.shape.EllipseShape;
import app.shape.RectShape;
import app.shape.TextElement;
import app.picker.FontEntry;
import app.picker.OptionsAdapterHolder;
import edits.RotateEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * Text and shape overlays on a picked video, added with the toolbar's add item: a text typed,
 * given a built-in font from the text panel's font list, moved, resized and rotated by touch, a
 * rectangle and an ellipse added and selected in turn, and a font imported with the panel's import
 * button (and a file that is no font refused).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TextOverlayJobTest {

    /**
     * Runs only the messages already due; delayed ones stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets coroutines on the IO dispatcher finish and post back to the main looper. */
    private static void settle() throws InterruptedException {
        // Twenty rounds, each of which runs due messages, sleeps 30 ms of real time and moves the
        // looper 50 ms, so work finished off the main thread can post its result and have it run.
        // That comes to about 0.6 s real time and 1 s of looper time in all.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Set by startOnPickedVideo, which every test calls first; the helpers below read them.
     */
    private MainActivity activity;
    private MainFragment fragment;
    private VideoPlayerScreen screen;

    /** Starts the app and puts a picked 10 s, 1280x720 video into the editor. */
    private void startOnPickedVideo() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131362625);
        fragment = (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        VideoEditorViewModel viewModel = activity.getViewModel();
        String video = new File(activity.getFilesDir(), "picked.mp4").getPath();
        // The picked path and a 10 s clip make the editor treat a video as loaded. previewRect and
        // emptyRect are static, so they are reset here: previewRect to the 1280x720 size, and
        // emptyRect emptied so the layout below must fill it again.
        viewModel.videoPath = video;
        viewModel.vidThumbnails.add(new MediaClip(video, 10f));
        VideoEditorViewModel.previewRect.set(0f, 0f, 1280f, 720f);
        VideoEditorViewModel.emptyRect.setEmpty();
        // updateBackgroundBitmap is given the video's size before the screen lays out.
        activity.updateBackgroundBitmap(1280, 720);
        screen = activity.findViewById(R.id.videoPlayerScreen);
        // After the new layout runs, the assertion checks that emptyRect, the frame all overlay
        // math uses, is no longer empty.
        screen.requestLayout();
        idle();
        assertFalse(VideoEditorViewModel.emptyRect.isEmpty());
    }

    private static void touch(View screen, int action, float x, float y) {
        // Down time and event time are both now; every event has one pointer and metaState 0, and
        // it is recycled after dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A one-finger drag from (x, y) by (dx, dy): a first step past the touch slop, then the move. */
    static void drag(View screen, float x, float y, float dx, float dy) {
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        // The tests expect the overlay to move by dx and dy alone, so this 20 px first step is
        // taken up before movement counts.
        touch(screen, MotionEvent.ACTION_MOVE, x + 20f, y);
        touch(screen, MotionEvent.ACTION_MOVE, x + 20f + dx, y + dy);
        touch(screen, MotionEvent.ACTION_UP, x + 20f + dx, y + dy);
        idle();
    }

    /**
     * A single tap. The gesture handler takes a tap within 200 ms of real time after the previous
     * one, at the same spot, as a double tap; the looper's clock does not move real time, so the
     * test waits that long for real first.
     */
    static void tap(View screen, float x, float y) throws InterruptedException {
        Thread.sleep(250);
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        touch(screen, MotionEvent.ACTION_UP, x, y);
        // 300 ms of looper time lets any delayed single-tap callback run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Screen position of the selection handle i (0..7 around the frame, 8 the centre). */
    private float[] handle(int i) {
        // computeHandles returns x,y pairs, so handle i sits at indices 2i and 2i+1; the centre,
        // 8, sits at 16 and 17.
        float[] coords = screen.getCa().computeHandles();
        return new float[]{coords[i * 2], coords[i * 2 + 1]};
    }

    static float side() {
        // The shorter side of the preview frame is the unit of overlay coordinates; for a frame
        // 400 wide and 225 high, side() is 225, and an outRect 0.5 wide spans 112.5 px.
        return Math.min(VideoEditorViewModel.emptyRect.width(), VideoEditorViewModel.emptyRect.height());
    }

    private static float textWidth(Typeface typeface) {
        // Width of a fixed string at 40 px in the typeface; widths within 0.5 px of each other
        // count as the same font in the font assertions.
        Paint paint = new Paint();
        paint.setTextSize(40f);
        paint.setTypeface(typeface);
        return paint.measureText("Hello World");
    }

    private int whitePixelsIn(EditablePath path) {
        return whitePixelsIn(screen, path);
    }

    /** Draws the preview and counts the white pixels inside the element's frame. */
    public static int whitePixelsIn(View screen, EditablePath path) {
        // Draws the whole screen, then scans only the element's box converted to pixels (left =
        // frame.left + outRect.left × side, and so on). The start is truncated to an int, while
        // the end bound stays a float.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        RectF frame = VideoEditorViewModel.emptyRect;
        float side = side();
        int count = 0;
        for (int x = (int) (frame.left + path.outRect.left * side); x < frame.left + path.outRect.right * side; x++) {
            for (int y = (int) (frame.top + path.outRect.top * side); y < frame.top + path.outRect.bottom * side; y++) {
                // Only exact opaque white counts, so anti-aliased edge pixels add nothing.
                if (bitmap.getPixel(x, y) == Color.WHITE) count++;
            }
        }
        return count;
    }

    /** Adds a text, a rectangle or an ellipse with the toolbar's add item and its menu. */
    private EditablePath addFromToolbar(int optionId) {
        // The add item opens a DialogFragment tagged AddOverlay. Clicking the option in its dialog
        // adds the overlay, and the fragment's selectedShape is returned as the new one.
        MyVideosJobTest.tapToolbarItem(activity, R.string.add_overlay);
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddOverlay");
        menu.getDialog().findViewById(optionId).performClick();
        idle();
        return fragment.selectedShape;
    }

    /** Opens the font list with the text panel's font button and taps the row of the named font. */
    private void pickFont(String name) {
        fragment.getTextEditLayout().getEditFont().performClick();
        idle();
        RecyclerView list = fragment.getTextEditLayout().findViewById(R.id.list_recycler);
        OptionsAdapterHolder fonts = (OptionsAdapterHolder) list.getAdapter();
        // If several rows share the name, the last one wins; if none does, row stays -1, no holder
        // is found and the click fails with a NullPointerException.
        int row = -1;
        for (int i = 0; i < fonts.getItemCount(); i++) {
            if (((FontEntry) fonts.options.get(i)).name.equals(name)) row = i;
        }
        list.scrollToPosition(row);
        // The list is laid out at 1000x100 after scrolling, so the row at that position is bound
        // and has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** Picks a file in the document picker that the text panel's import button opens. */
    private void importFontFile(File file) {
        fragment.getTextEditLayout().findViewById(R.id.import_font).performClick();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        // The import button must start an ACTION_OPEN_DOCUMENT request; the reply is fed back as
        // RESULT_OK with a file uri as its data.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static boolean showsText(View view, String text) {
        // Depth-first search for a TextView whose text equals the message exactly; partial matches
        // do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private boolean alertShown(String message) {
        // Searches every fragment of the activity's manager for a showing dialog whose window
        // holds the message, so the alert is found whatever its tag.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && showsText(((DialogFragment) f).getDialog().getWindow().getDecorView(), message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textAndShapesAreAddedTypedStyledMovedResizedRotatedAndSelected() throws Exception {
        startOnPickedVideo();

        // Add a text from the toolbar: it opens for typing, and what is typed becomes its lines.
        TextElement text = (TextElement) addFromToolbar(R.id.add_text);
        assertTrue(activity.getViewModel().globalPaths.contains(text));
        // editMode is 2 once a new text is open for typing.
        assertEquals(2, fragment.editMode);
        EditText input = fragment.getTextEditLayout().getInputText();
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("Hello\nWorld");
        // The typed string is split at the newline into one entry per line.
        assertArrayEquals(new String[]{"Hello", "World"}, text.labelStyle.lines);

        // A built-in font from the font list replaces the default one.
        float defaultWidth = textWidth(text.labelStyle.typeface);
        pickFont("lora.ttf");
        assertEquals("lora.ttf", text.labelStyle.fontName);
        // The measured width must differ from the default's by more than 0.5 px, showing that the
        // typeface itself was replaced.
        assertNotEquals(defaultWidth, textWidth(text.labelStyle.typeface), 0.5f);

        // The preview draws it with its selection handles.
        assertTrue(whitePixelsIn(text) > 20);

        // Move it by dragging its centre handle.
        RectF before = new RectF(text.outRect);
        float[] centre = handle(8);
        drag(screen, centre[0], centre[1], 60f, 40f);
        // outRect is in side() units, so a 60 px drag moves the centre by 60 / side(); with side()
        // at 400 that is 0.15.
        assertEquals(before.centerX() + 60f / side(), text.outRect.centerX(), 0.01f);
        assertEquals(before.centerY() + 40f / side(), text.outRect.centerY(), 0.01f);

        // Resize it by dragging its bottom-right corner outwards; it keeps its proportions.
        RectF moved = new RectF(text.outRect);
        float[] corner = handle(7);
        drag(screen, corner[0], corner[1], 40f, 40f);
        // The width must grow by more than 10%, while the width-to-height ratio stays within 0.05
        // of what it was.
        assertTrue(text.outRect.width() > moved.width() * 1.1f);
        assertEquals(moved.width() / moved.height(), text.outRect.width() / text.outRect.height(), 0.05f);

        // Done with it (the panel's enter key): the preview shows white glyphs in its frame.
        fragment.getTextEditLayout().getEnterKey().performClick();
        // The enter key clears both the selection and editing, yet the text still draws white
        // pixels inside its box.
        assertNull(fragment.selectedShape);
        assertFalse(fragment.editing);
        assertTrue(whitePixelsIn(text) > 20);

        // A tap selects it again, with its rotator at its top-right corner; dragging the rotator a
        // quarter turn about its centre turns it, and the turn is kept as an undoable edit.
        RectF frame = VideoEditorViewModel.emptyRect;
        // The text's centre is converted back to screen pixels as frame.left + centerX × side and
        // frame.top + centerY × side.
        tap(screen, text.outRect.centerX() * side() + frame.left, text.outRect.centerY() * side() + frame.top);
        assertSame(text, fragment.selectedShape);
        PointF rotator = new PointF();
        text.getCornerInto(rotator);
        float cx = text.outRect.centerX() * side() + frame.left;
        float cy = text.outRect.centerY() * side() + frame.top;
        float rx = rotator.x * side() + frame.left;
        float ry = rotator.y * side() + frame.top;
        // For the rotator's offset (a, b) = (rx − cx, ry − cy), the target point is (cx − b, cy +
        // a), the offset turned a quarter clockwise on screen. An offset of (50, −50), up and
        // right, becomes (cx + 50, cy + 50), down and right. The arguments are that target minus
        // the start, because drag adds them.
        drag(screen, rx, ry, cx - (ry - cy) - rx, cy + (rx - cx) - ry);
        // A clockwise quarter turn on screen; angles run counter-clockwise from 0 to 2π.
        assertEquals(3 * Math.PI / 2, text.rotation, 0.01);
        // The last busy task must be a RotateEdit, so the turn was recorded as the latest edit.
        List<?> edits = activity.getViewModel().getBusyTasks();
        assertTrue(edits.get(edits.size() - 1) instanceof RotateEdit);

        // A rectangle and an ellipse; each is selected as it is added, and selecting one and then
        // the other moves the selection.
        EditablePath rect = addFromToolbar(R.id.add_rectangle);
        EditablePath ellipse = addFromToolbar(R.id.add_ellipse);
        assertTrue(rect instanceof RectShape);
        assertTrue(ellipse instanceof EllipseShape);
        // Three overlays now exist: the text, the rectangle and the ellipse.
        assertEquals(3, activity.getViewModel().globalPaths.size());
        // selectPath is called directly, and selectedPath follows each call.
        fragment.selectPath(rect);
        assertSame(rect, fragment.selectedPath);
        fragment.selectPath(ellipse);
        assertSame(ellipse, fragment.selectedPath);

        // A tap on the text selects it again.
        tap(screen, text.outRect.centerX() * side() + frame.left, text.outRect.centerY() * side() + frame.top);
        // The same centre point still hits the text after the turn, because a rotation about the
        // centre leaves the centre in place.
        assertSame(text, fragment.selectedPath);
    }

    @Test
    public void theTextEditBoxShowsAgainAfterAnotherScreen() throws Exception {
        startOnPickedVideo();
        addFromToolbar(R.id.add_text);
        // The font list is opened and closed with enter before the test leaves for the projects
        // screen. After back, the same MainFragment instance must return, and a new text must
        // again show its input and its font list.
        fragment.getTextEditLayout().getEditFont().performClick();
        fragment.getTextEditLayout().getEnterKey().performClick();
        MyVideosJobTest.openFromDrawer(activity, R.id.dest_projects);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertSame(fragment, MyVideosJobTest.current(activity, MainFragment.class));
        addFromToolbar(R.id.add_text);
        assertTrue(fragment.getTextEditLayout().getInputText().isShown());
        fragment.getTextEditLayout().getEditFont().performClick();
        assertTrue(fragment.getTextEditLayout().findViewById(R.id.list_recycler).isShown());
    }

    /** Whether the preview shows the colour at four points inside the box, a quarter of its size in from its sides. */
    private static boolean showsColourIn(Bitmap bitmap, RectF box, int colour) {
        RectF frame = VideoEditorViewModel.emptyRect;
        for (float fx : new float[]{0.25f, 0.75f}) {
            for (float fy : new float[]{0.25f, 0.75f}) {
                // The four sample points sit a quarter and three quarters of the way across the
                // box in each direction; every one must be exactly the colour.
                int x = (int) (frame.left + (box.left + fx * box.width()) * side());
                int y = (int) (frame.top + (box.top + fy * box.height()) * side());
                if (bitmap.getPixel(x, y) != colour) return false;
            }
        }
        return true;
    }

    @Test
    public void addedRectangleAndEllipseShowTheirFillWhereTheyStandAndMoveWithADrag() throws Exception {
        startOnPickedVideo();
        // dx flips sign after each shape, so the rectangle is dragged 110 px left and the ellipse
        // 110 px right.
        float dx = -110f;
        for (int option : new int[]{R.id.add_rectangle, R.id.add_ellipse}) {
            EditablePath shape = addFromToolbar(option);
            RectF added = new RectF(shape.outRect);
            // The new shape's own fillColor must show at all four sample points of its box.
            assertTrue(showsColourIn(drawing(), added, shape.fillColor));

            // Dragged by its centre handle, it shows where it goes and no longer where it was.
            float[] centre = handle(8);
            drag(screen, centre[0], centre[1], dx, 0f);
            assertEquals(added.centerX() + dx / side(), shape.outRect.centerX(), 0.01f);
            Bitmap moved = drawing();
            assertTrue(showsColourIn(moved, shape.outRect, shape.fillColor));
            // After the drag, the old box is no longer filled at every sample point, so the area
            // the shape left has been repainted.
            assertFalse(showsColourIn(moved, added, shape.fillColor));
            dx = -dx;
        }
    }

    /** Draws the preview as the screen shows it. */
    private Bitmap drawing() {
        // Uses the screen's laid-out size; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Taps a button of the selected text's panel, which shows on the preview. */
    private void tapInTextPanel(int id) {
        View button = activity.findViewById(id);
        // isShown is false if the button or any of its parents is hidden, so this also checks that
        // the panel is visible.
        assertTrue(button.isShown());
        button.performClick();
        idle();
    }

    /** Picks the colour in the colour picker that shows and confirms it. */
    private void pickColour(int colour) {
        // The picker is found by its tag ColorPicker; setColor moves its wheel, and the secondary
        // button confirms the choice.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ColorPicker");
        ((com.larswerkman.holocolorpicker.ColorPicker) picker.requireView().findViewById(R.id.color_picker)).setColor(colour);
        picker.requireView().findViewById(R.id.secondary_button).performClick();
        idle();
    }

    /** How many of the bitmap's pixels are of the colour. */
    private static int pixels(Bitmap bitmap, java.util.function.IntPredicate colour) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (colour.test(bitmap.getPixel(x, y))) count++;
            }
        }
        return count;
    }

    private static int reddish(Bitmap bitmap) {
        // Red above 200 with green and blue below 80; pure red (255, 0, 0) counts.
        return pixels(bitmap, p -> Color.red(p) > 200 && Color.green(p) < 80 && Color.blue(p) < 80);
    }

    private static int bluish(Bitmap bitmap) {
        // Blue above 100 with red and green below 60, so a darker blue such as (20, 20, 120) still
        // counts.
        return pixels(bitmap, p -> Color.blue(p) > 100 && Color.red(p) < 60 && Color.green(p) < 60);
    }

    @Test
    public void textPanelStylesAlignsAndTimesTheSelectedText() throws Exception {
        startOnPickedVideo();
        TextElement text = (TextElement) addFromToolbar(R.id.add_text);
        fragment.getTextEditLayout().getInputText().setText("Hi\nWorld");
        // Adding a text shows the times panel.
        assertTrue(activity.findViewById(R.id.textTimesPanel).isShown());

        // Left and right alignment move the shorter line.
        Bitmap centred = drawing();
        tapInTextPanel(R.id.alignStart);
        assertEquals(Paint.Align.LEFT, text.labelStyle.align);
        Bitmap left = drawing();
        assertFalse(left.sameAs(centred));
        tapInTextPanel(R.id.alignEnd);
        assertEquals(Paint.Align.RIGHT, text.labelStyle.align);
        assertFalse(drawing().sameAs(left));
        tapInTextPanel(R.id.alignCenter);
        assertEquals(Paint.Align.CENTER, text.labelStyle.align);

        // Bold thickens the glyphs; italic slants them.
        int plain = whitePixelsIn(text);
        // textSizeSub sets labelStyle.size to 1 and textSizeAdd sets it to 3; the pixel checks
        // stand for bold (more white) and italic (a different drawing).
        tapInTextPanel(R.id.textSizeSub);
        assertEquals(1, text.labelStyle.size);
        int bold = whitePixelsIn(text);
        assertTrue(plain + " " + bold, bold > plain);
        Bitmap upright = drawing();
        tapInTextPanel(R.id.textSizeAdd);
        assertEquals(3, text.labelStyle.size);
        assertFalse(drawing().sameAs(upright));

        // The outline button opens the colour picker on the outline's colour: red outlines it.
        assertEquals(0, reddish(drawing()));
        tapInTextPanel(R.id.textStyleButton);
        pickColour(Color.RED);
        assertEquals(Color.RED, text.borderColor);
        assertTrue(reddish(drawing()) > 0);

        // The shadow button opens it on the shadow's colour; the pick joins the recent colours.
        tapInTextPanel(R.id.textShadowButton);
        pickColour(Color.BLUE);
        assertEquals(Color.BLUE, text.shadowColor);
        // lazyRepo holds the picked colours in order: red, then blue.
        assertEquals(java.util.Arrays.asList(Color.RED, Color.BLUE), activity.lazyRepo.getValue());

        // Its page shows the blur ruler: a tap right of its centre draws a blurred blue shadow.
        assertEquals(0, bluish(drawing()));
        // 100 ms of looper time before the ruler is checked and touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View ruler = activity.findViewById(R.id.blurRuler);
        assertTrue(ruler.isShown());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up 5 px from the ruler's right end, half its height down, which is right of
            // its centre.
            MotionEvent event = MotionEvent.obtain(now, now, action, ruler.getWidth() - 5f, ruler.getHeight() / 2f, 0);
            ruler.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        float blur = text.blurRadius;
        assertTrue(blur > 0f);
        Bitmap blurred = drawing();
        assertTrue(bluish(blurred) > 0);
        // Drawing must leave blurRadius unchanged.
        assertEquals(blur, text.blurRadius, 0f);

        // The solid mode draws one widened shadow instead, the blurred mode two blurred ones.
        tapInTextPanel(R.id.radio_level_medium);
        // radio_level_medium sets blurCount to 10 and radio_level_low sets it to 2; each change
        // alters the drawing.
        assertEquals(10, text.blurCount);
        Bitmap solid = drawing();
        assertFalse(solid.sameAs(blurred));
        assertTrue(bluish(solid) > 0);
        tapInTextPanel(R.id.radio_level_low);
        assertEquals(2, text.blurCount);
        assertFalse(drawing().sameAs(solid));

        // The end button takes the playback time as the text's end and shows it.
        tapInTextPanel(R.id.minY);
        // Nothing has played yet, so the end time taken is 0 and the label shows formatTime(0).
        assertEquals(0f, text.minY, 0f);
        assertEquals(app.media.MediaUtils.formatTime(0f), ((TextView) activity.findViewById(R.id.minY)).getText().toString());

        // The duplicate button puts a copy of the text on the video and selects it.
        int overlays = activity.getViewModel().globalPaths.size();
        tapInTextPanel(R.id.shape_duplicate);
        assertEquals(overlays + 1, activity.getViewModel().globalPaths.size());
        TextElement copy = (TextElement) fragment.selectedShape;
        assertNotSame(text, copy);
        // The copy is appended at the old size's index, so it comes last, and it is the selected
        // shape.
        assertSame(copy, activity.getViewModel().globalPaths.get(overlays));
        assertArrayEquals(text.labelStyle.lines, copy.labelStyle.lines);

        // Done with the text: its panel and its edit box go.
        fragment.getTextEditLayout().getEnterKey().performClick();
        assertFalse(activity.findViewById(R.id.textTimesPanel).isShown());
        assertFalse(fragment.getTextEditLayout().isShown());
    }

    /** Runs the main looper along with real time, which playback follows, until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds of 20 ms real sleep plus 20 ms of looper time, about 30 s of each,
        // before the final assertion fails.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The playback time as the player's time label shows it, in minutes and rounded seconds. */
    private static String shownTime(float seconds) {
        // 75.6 s gives 1 minute and 15.6 seconds rounded to 16, so "1:16"; seconds are not
        // zero-padded, so 61 s gives "1:1".
        int minutes = (int) (seconds / 60f);
        return minutes + ":" + Math.round(seconds - 60 * minutes);
    }

    @Test
    public void textPanelPlayPlaysTheTextsTimeAndPausesAtItsEnd() throws Exception {
        startOnPickedVideo();
        PlaybackController player = fragment.getPlaybackController();
        // The player runs for the picked video's length, as its decoder tells it.
        player.duration = 10f;
        TextElement text = (TextElement) addFromToolbar(R.id.add_text);
        fragment.getTextEditLayout().getInputText().setText("Hi");

        // While the video plays, the panel's start button takes the time as the text's start; once
        // paused a second and a half later, its end button takes the time as the text's end.
        View play = activity.findViewById(R.id.play_button);
        assertTrue(play.isShown());
        play.performClick();
        // playbackTime is static; waiting until 0.5 s before taking the start makes the start time
        // greater than zero.
        await(() -> PlaybackController.playbackTime >= 0.5f);
        tapInTextPanel(R.id.minX);
        // The test then waits 1.5 s past that start before pausing, so the end lands at least 1.5
        // s later.
        await(() -> PlaybackController.playbackTime >= text.minX + 1.5f);
        play.performClick();
        // seeking is false once the player is paused.
        assertFalse(player.seeking);
        tapInTextPanel(R.id.minY);
        assertTrue(text.minY >= text.minX + 1.5f);

        // The panel's play button goes back to the text's start and plays from there...
        TextView time = activity.findViewById(R.id.current_time_text);
        // stopSound seeks to the text's start and plays, so the time lies in [minX, minY) and
        // seeking is true.
        tapInTextPanel(R.id.stopSound);
        float from = PlaybackController.playbackTime;
        assertTrue(from >= text.minX && from < text.minY);
        assertEquals(shownTime(from), time.getText().toString());
        assertTrue(player.seeking);

        // ...and pauses at its end, well before the video's end, showing the time it paused at.
        await(() -> !player.seeking);
        // It stops at or after minY and before 9 s, one second short of the 10 s duration, so it
        // stopped at the text's end and not at the video's.
        assertTrue(PlaybackController.playbackTime >= text.minY);
        assertTrue(PlaybackController.playbackTime < player.duration - 1f);
        assertEquals(shownTime(PlaybackController.playbackTime), time.getText().toString());
        // The time shows whole beside the slider, before the music and voice buttons.
        View slider = activity.findViewById(R.id.playbackSeekBar), music = activity.findViewById(R.id.map);
        MyVideosJobTest.assertShownApart(play, slider, time, music, activity.findViewById(R.id.mic));
        // Left to right the order is slider, time, music, and the label's text fits inside its
        // width.
        assertTrue(slider.getRight() <= time.getLeft() && time.getRight() <= music.getLeft());
        assertTrue(time.getPaint().measureText(time.getText().toString()) <= time.getWidth());
    }

    @Test
    public void importsAFontFileAndRefusesAFileThatIsNoFont() throws Exception {
        startOnPickedVideo();
        TextElement text = (TextElement) addFromToolbar(R.id.add_text);
        fragment.getTextEditLayout().getInputText().setText("Hello World");
        fragment.getTextEditLayout().getEditFont().performClick();
        idle();

        // A file that is no font is refused with the wrong-file alert, and nothing is copied.
        File picked = activity.getExternalFilesDir("Picked");
        File notes = new File(picked, "notes.txt");
        Files.write(notes.toPath(), "not a font".getBytes());
        importFontFile(notes);
        settle();
        // The wrong-file alert shows, and no notes.txt exists in the app's fonts directory.
        assertTrue(alertShown(activity.getString(R.string.wrong_file_desc)));
        File fonts = new File(activity.getFilesDir(), "fonts");
        assertFalse(new File(fonts, "notes.txt").exists());

        // A font file from the machine is copied into the app's fonts, listed and can be used.
        File font = new File(picked, "DejaVuSerif.ttf");
        // The font is copied from the host machine's DejaVu directory, so the test needs that file
        // to exist there.
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf").toPath(), font.toPath());
        importFontFile(font);
        settle();
        assertTrue(new File(fonts, "DejaVuSerif.ttf").exists());
        float defaultWidth = textWidth(text.labelStyle.typeface);
        pickFont("DejaVuSerif.ttf");
        assertEquals("DejaVuSerif.ttf", text.labelStyle.fontName);
        assertNotEquals(defaultWidth, textWidth(text.labelStyle.typeface), 0.5f);
    }
}
