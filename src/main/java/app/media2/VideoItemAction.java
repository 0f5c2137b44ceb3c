/*
 * Actions on MyVideosFragment's videos. Type 0 deletes the selected videos. Type 1 first flags the
 * item at the fragment's counter and then deletes the selected videos. Any other value shows a
 * confirmation naming that item, and the dialog is given a new type 1 instance to run.
 */
package app.media2;

import com.pellania.fragments.MyVideosFragment;

import app.picker.VideoAdapter;
import app.ui.AppUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class VideoItemAction implements Function0, callbacks.VoidCallback {
    public final MyVideosFragment fragment;

    public final int actionType;

    public VideoItemAction(MyVideosFragment myVideosFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = myVideosFragment;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MyVideosFragment fragment = this.fragment;
        switch (this.actionType) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.deleteSelectedVideos();
                return unit;
            case 1: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                VideoAdapter videoAdapter = fragment.adapter;
                // A null adapter means the fragment never set it, and this throws
                // UninitializedPropertyAccessException instead of a NullPointerException.
                if (videoAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // counter is used as a position in the adapter's items; a value outside the list
                // throws IndexOutOfBoundsException.
                int position = fragment.counter;
                videoAdapter.getItems().get(position).flagged = true;
                fragment.deleteSelectedVideos();
                return unit;
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                VideoAdapter videoAdapter = fragment.adapter;
                if (videoAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                int position = fragment.counter;
                // The message resource is formatted with the name of the item at that position.
                String string = fragment.getString(2132017381, videoAdapter.getItems().get(position).name);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // The type 1 instance is what eventually flags and deletes the item.
                AppUtilsKt.showConfirmationWithMessage(fragment.getMainActivity(), string, new VideoItemAction(fragment, 1));
                return unit;
            }
        }
    }
}
