/*
 * Paints a fixed background color, then a left-aligned row of filled squares, one for each entry
 * in colors, with the list's last entry drawn leftmost. The paint and rect are created once in the
 * constructor and reused for every square. colors must be set before the view is drawn.
 */
package com.pellania.changebgofvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/************************************************************************
 This view shows the recent colors as a row of squares
 *********************************************************************/

public final class RecentColors extends View {

    public Paint paint;
    public Rect  rect;
    /**
     * Read on every draw and walked from its end.
     */
    public ArrayList<Integer> colors;

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final Rect getRect() {
        return this.rect;
    }

    public final void setRect(Rect rect) {
        this.rect = rect;
    }

    public final ArrayList<Integer> getColors() {
        return this.colors;
    }

    public final void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public final int getNumberOfColors() {
        // A null list counts as zero colors.
        return this.colors != null ? this.colors.size() : 0;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int height = this.getHeight();
        int size;
        // Squares take the full view height up to 128 pixels; taller views use 32: height 100
        // gives 100, height 200 gives 32.
        if (height > 128) {
            size = 32;
        } else {
            size = height;
        }

        // Ten percent of the square size, truncated: 32 gives 3, 100 gives 10, 5 gives 0.
        int gap = (int) ((float) size * 0.1F);
        canvas.drawColor(-13421773);
        int index = this.colors.size() - 1;

        int left = 0;

        // With colors [A, B, C] and size 32, C lands at left 0, B at 35 and A at 70.
        for (; -1 < index; --index) {
            this.rect.set(left, 0, left + size, size);
            this.paint.setStyle(Paint.Style.FILL);
            Paint fillPaint = this.paint;
            int color = ((Number) this.colors.get(index)).intValue();
            fillPaint.setColor(color);
            canvas.drawRect(this.rect, this.paint);
            left += size + gap;
        }

    }

    public RecentColors(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rect = new Rect();
        this.paint = new Paint();
    }
}
