/*
 * Touch callback for a ThumbnailsRecyclerView that receives a MotionEvent. Action 0 handles the
 * end of a cursor touch, and any other action hands the event to
 * ThumbnailsRecyclerView.handleDown.
 */
package app.media;

import android.view.MotionEvent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.pellania.changebgofvideo.ThumbnailsRecyclerView;
import com.pellania.changebgofvideo.VideoEditorViewModel;

public final class ThumbnailTouchHandler implements Function1 {
    public final int action;
    public final ThumbnailsRecyclerView view;

    public ThumbnailTouchHandler(ThumbnailsRecyclerView thumbnailsRecyclerView, int action) {
        this.action = action;
        this.view = thumbnailsRecyclerView;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ThumbnailsRecyclerView thumbnailsRecyclerView = this.view;
        int action = this.action;
        MotionEvent motionEvent = (MotionEvent) obj;
        switch (action) {
            case 0:
                int defaultState = ThumbnailsRecyclerView.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(thumbnailsRecyclerView, "this$0");
                Intrinsics.checkNotNullParameter(motionEvent, "it");
                int bgColor = VideoEditorViewModel.bgColor;
                // The marker position is stored in the shared VideoEditorViewModel.markerPos as
                // the touch x minus the view's offset, so x 300 with offset 120 gives 180.
                VideoEditorViewModel.markerPos = motionEvent.getX() - thumbnailsRecyclerView.offset;
                // The listener is told the touch ended before touchingCursor is cleared, and a
                // missing listener is skipped. invalidate then redraws the view with the new
                // marker.
                ThumbnailListener thumbnailListener = thumbnailsRecyclerView.getMyRecyclerViewListener();
                if (thumbnailListener != null) {
                    thumbnailListener.onTouchEnd();
                }
                thumbnailsRecyclerView.touchingCursor = false;
                thumbnailsRecyclerView.invalidate();
                break;
            default:
                ThumbnailsRecyclerView.handleDown(thumbnailsRecyclerView, motionEvent);
                break;
        }
        return unit;
    }
}
