/*
 * Turns a tap on the recent-colors strip into a picker color. On ACTION_UP (action code 1), it
 * maps the touch x to a square slot, reads that slot's color from the strip's list counted from
 * the end, and sets it on the picker. It consumes every touch event by returning true.
 */
package app.ads.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pellania.changebgofvideo.RecentColors;
import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class RecentColorsTouchListener implements View.OnTouchListener {
    public final RecentColors rc;
    public final ColorPicker p;

    public RecentColorsTouchListener(RecentColors rc, ColorPicker p) {
        this.rc = rc;
        this.p = p;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int i;
        RecentColors recentColors = this.rc;
        Intrinsics.checkNotNullParameter(recentColors, "$rc");
        ColorPicker picker = this.p;
        Intrinsics.checkNotNullParameter(picker, "$picker");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getAction() == 1) {
            i = 0;
            int x_position = (int) event.getX();
            ArrayList colorList = recentColors.colors;
            if (!(colorList == null || colorList.size() == 0)) {
                // Each slot is one strip height wide plus a gap of 10% of that height. With a
                // height of 100, a slot spans 110 px, so x = 250 falls in slot 2.
                int paddingRight = (int) (((float) recentColors.getHeight()) * 0.1f);
                int currentColorIdx = x_position / (paddingRight + recentColors.getHeight());
                ArrayList rangeList = recentColors.colors;
                Intrinsics.checkNotNull(rangeList);
                // A slot past the last color leaves i at 0, so the picker is not changed.
                if (currentColorIdx <= rangeList.size() - 1) {
                    ArrayList reverseList = recentColors.colors;
                    Intrinsics.checkNotNull(reverseList);
                    // colors are drawn newest first, so the touched slot maps from the end of the list
                    int reversedIdx = reverseList.size() - 1 - currentColorIdx;
                    // With 5 colors, slot 2 reads index 5 - 1 - 2 = 2; with 3 colors, slot 2 reads
                    // index 0.
                    if (reversedIdx >= 0) {
                        ArrayList boundList = recentColors.colors;
                        Intrinsics.checkNotNull(boundList);
                        if (reversedIdx < boundList.size()) {
                            i = reversedIdx;
                        } else {
                            ArrayList lastList = recentColors.colors;
                            Intrinsics.checkNotNull(lastList);
                            i = lastList.size() - 1;
                        }
                    }
                    // i first holds the list index and is then overwritten with the color value
                    // found at that index.
                    ArrayList lookupList = recentColors.colors;
                    Intrinsics.checkNotNull(lookupList);
                    Object obj = lookupList.get(i);
                    Intrinsics.checkNotNull(obj);
                    i = ((Number) obj).intValue();
                }
            }
            // A color value of 0 is treated the same as no selection, so that color can never be
            // set from the strip.
            if (i != 0) {
                picker.setColor(i);
            }
        }
        return true;
    }
}
