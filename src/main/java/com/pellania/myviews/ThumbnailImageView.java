package com.pellania.myviews;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that reports each draw request to a listener.
 */
public final class ThumbnailImageView extends AppCompatImageView {
    public Function1 onInvalidated;

    public final Function1 getOnInvalidated() {
        return this.onInvalidated;
    }

    public final void setOnInvalidated(Function1 listener) {
        onInvalidated = listener;
    }

    /**
     * Replaces drawing with the callback, so the view shows nothing unless the listener draws.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // Only notifies the listener; the image itself is not drawn here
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
