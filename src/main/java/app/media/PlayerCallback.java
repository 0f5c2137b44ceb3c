/*
 * Two-argument callback that routes a touch on the player to the MainFragment reached through the
 * owner's listener, with mode choosing how the arguments are read. Mode 0 receives a tapped
 * TextElement and a double-tap flag; any other mode receives x and y coordinates as Floats. Both
 * branches do nothing when the owner has no listener, and both return Unit.
 */
package app.media;

import app.media2.ThumbnailCallbacks;
import app.shape.TextElement;
import com.pellania.fragments.MainFragment;

public final class PlayerCallback implements kotlin.jvm.functions.Function2 {

    public final PlaybackController owner;

    /**
     * 0 selects the text-element branch and every other value takes the coordinate branch, so the
     * argument types must match the mode or the casts throw.
     */
    public final int mode;

    public PlayerCallback(PlaybackController owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object hitElement, Object isDoubleTap) {
        switch (this.mode) {
            case 0:
                TextElement textPath = (TextElement) hitElement;
                boolean zBooleanValue = ((Boolean) isDoubleTap).booleanValue();
                PlaybackController this$0 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textPath, "textPath");
                ThumbnailCallbacks thumbnailCallbacks = this$0.listener;
                if (thumbnailCallbacks != null) {
                    MainFragment mainFragment = thumbnailCallbacks.fragment;
                    // A double tap goes to editing. A single tap first clears any existing
                    // selection, then selects this text path with both offsets set to 0.
                    if (zBooleanValue) {
                        mainFragment.editingTextPath = textPath;
                        mainFragment.editTextPath();
                    } else {
                        if (mainFragment.hasSelection()) {
                            mainFragment.clearSelection();
                        }
                        mainFragment.selectTextPath(textPath, 0.0f, 0.0f);
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                float fFloatValue = ((Float) hitElement).floatValue();
                float fFloatValue2 = ((Float) isDoubleTap).floatValue();
                PlaybackController this$02 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                ThumbnailCallbacks thumbnailCallbacks2 = this$02.listener;
                if (thumbnailCallbacks2 != null) {
                    MainFragment mainFragment2 = thumbnailCallbacks2.fragment;
                    // Selection is skipped when the fragment is locked or when findElementAt
                    // returns -1 for the point; in those cases nothing is called and the current
                    // selection is left as it was.
                    if (!mainFragment2.isLocked() && mainFragment2.findElementAt(fFloatValue, fFloatValue2) != -1) {
                        mainFragment2.selectElementAt(fFloatValue, fFloatValue2);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
