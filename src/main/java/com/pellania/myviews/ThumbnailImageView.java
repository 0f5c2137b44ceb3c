/*
 * Thumbnail image view whose only addition to the base class is a nullable callback, held in
 * onInvalidated, that is handed the view itself after each draw pass; a null listener turns the
 * reporting off.
 */
package com.pellania.myviews;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that draws its image and then reports the draw to a listener.
 */
public final class ThumbnailImageView extends AppCompatImageView {
    public Function1 onInvalidated;

    public final Function1 getOnInvalidated() {
        return this.onInvalidated;
    }

    public final void setOnInvalidated(Function1 listener) {
        onInvalidated = listener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The base draw runs first so the listener sees the view after its image is painted for
        // this frame.
        super.onDraw(canvas);
        Function1 listener;
        if (this.onInvalidated != null) {
            listener = this.onInvalidated;
            listener.invoke(this);
        }
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
