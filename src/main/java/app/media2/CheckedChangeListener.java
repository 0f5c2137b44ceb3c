/*
 * Maps the radio group's checked button to a count of 10, 2 or, by default, 1024, and passes that
 * count to the fragment's applyRotation together with the selected path's scaled blur radius.
 */
package app.media2;

import android.widget.RadioGroup;

import com.pellania.fragments.MainFragment;

import app.shape.EditablePath;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final MainFragment fragment;

    public CheckedChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {
        MainFragment mainFragment = fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(group, "rg");
        // Stays 1024 when the checked id matches neither id below, including -1 when no button is
        // checked.
        int i2 = 1024;
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        EditablePath editablePath = mainFragment.selectedPath;
        // blurRadius is scaled by 100, e.g. 0.25 becomes 25; with no selected path 0 is used.
        float blurRadius = editablePath != null ? editablePath.blurRadius * 100 : 0.0F;
        if (checkedRadioButtonId == 2131362747) {
            i2 = 10;
        } else if (checkedRadioButtonId == 2131362745) {
            i2 = 2;
        }
        // This runs on every selection change, so the fragment receives both values together each
        // time.
        mainFragment.applyRotation(blurRadius, i2);
    }
}
