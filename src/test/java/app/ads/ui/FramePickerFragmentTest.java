/*
 * Robolectric tests of FramePickerFragment shown as a dialog. show attaches it to a fresh
 * activity, with a listener that records each index reported, and runs the pending transactions so
 * the dialog and its binding exist at once. One test taps a tile and then ok, and expects that
 * tile's index and the fragment gone. The other taps cancel and expects no index, with the
 * fragment likewise removed.
 */
package app.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FramePickerFragmentTest {

    private static FramePickerFragment show(List<Integer> chosen) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FramePickerFragment picker = new FramePickerFragment();
        picker.setListener(index -> {
            chosen.add(index);
            return Unit.INSTANCE;
        });
        picker.show(activity.getSupportFragmentManager(), "frame");
        // Without this, show's transaction stays queued and the dialog would not be up for the
        // checks that follow.
        activity.getSupportFragmentManager().executePendingTransactions();
        return picker;
    }

    @Test
    public void okReportsTheTappedTileAndCloses() {
        List<Integer> chosen = new ArrayList<>();
        FramePickerFragment picker = show(chosen);
        // The ok button is expected to carry the platform's own ok string.
        assertTrue(picker.getDialog().isShowing());
        assertEquals(picker.getString(android.R.string.ok),
                picker.getBinding().okButton.getText().toString());

        // borderTopRight is the tile expected to report index 1.
        picker.getBinding().borderTopRight.performClick();
        picker.getBinding().okButton.performClick();
        // Lets the dismissal and any listener call posted to the main looper run before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(1), chosen);
        assertFalse(picker.isAdded());
    }

    @Test
    public void cancelReportsNothing() {
        List<Integer> chosen = new ArrayList<>();
        FramePickerFragment picker = show(chosen);

        picker.getBinding().cancelButton.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(chosen.isEmpty());
        assertFalse(picker.isAdded());
    }
}
