/*
 * Holds the text and drawing settings of a label. toString writes them as one string of six fields
 * split by '~': the lines joined by '^', then font name, stroke width, size, colour and an
 * alignment code. Typeface is not written.
 */
package app.shape;

import app.ui.AppUtilsKt;
import app.collections.ListUtils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public final class LabelStyle {
    public int color;
    public final Context context;
    public String[] lines = new String[0];
    public String fontName = "default.ttf";
    public Typeface typeface = null;
    public int strokeWidth = 1;
    public int size = 0;
    public Paint.Align align = Paint.Align.LEFT;
    public final String fieldSeparator = "~";
    public final String itemSeparator = "^";

    public LabelStyle(Context context) {
        this.context = context;
    }

    @Override
    public final String toString() {
        // Alignment code: LEFT gives 0, CENTER gives 1, and anything else keeps 2.
        int alignInt = 2;
        List list = new ArrayList();
        for (String str : lines) {
            // Each line has '^' escaped first, so the join separator stays distinct from the text.
            list.add(AppUtilsKt.encodeEscapedChar(str, itemSeparator.charAt(0)));
        }
        String joined = ListUtils.joinToString(list, itemSeparator, null, null, null, 62);
        String fieldSeparator = this.fieldSeparator;
        StringBuilder sb = new StringBuilder();
        // The joined text is then escaped for '~'; with lines a and b and all defaults the result
        // is a^b~default.ttf~1~0~0~0.
        String encodeEscapedChar = AppUtilsKt.encodeEscapedChar(joined, fieldSeparator.charAt(0));
        sb.append(encodeEscapedChar);
        sb.append(fieldSeparator);
        sb.append(fontName);
        sb.append(fieldSeparator);
        sb.append(strokeWidth);
        sb.append(fieldSeparator);
        sb.append(size);
        sb.append(fieldSeparator);
        sb.append(color);
        sb.append(fieldSeparator);
        Paint.Align align = this.align;
        switch (align) {
            case LEFT:
                alignInt = 0;
                break;
            case CENTER:
                alignInt = 1;
                break;
            default:
                break;
        }
        sb.append(alignInt);
        return sb.toString();
    }
}
