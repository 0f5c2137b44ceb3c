/*
 * Callback from MainFragment's animation panel that applies a chosen option to one clip, picked by
 * actionType. Case 0 writes the MyAction id to startIndex, case 1 to endIndex and case 2 to
 * selectedIndex, and each updates the matching label on the panel. Any other value takes a Boolean
 * and switches the fragment between full frame and the clip's bounds. When the clip's hasIndex()
 * is true, cases 0 to 2 write to entries in bgThumbnails that share its index rather than to the
 * clip itself.
 */
package app.media2;

import android.graphics.RectF;

import com.pellania.changebgofvideo.VideoEditorViewModel;
import com.pellania.fragments.MainFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.media.MediaClip;
import app.media.MyAction;
import app.media.RenderState;
import app.soundtrack.coroutines.ZoomPanelLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailActionHandler implements Function1 {
    public final MediaClip thumbnail;

    public final MainFragment fragment;

    public final int actionType;

    /**
     * Cases 0 to 2 reject a null clip through their parameter checks; the default case needs one
     * only on its non-full-frame path.
     */
    public ThumbnailActionHandler(MainFragment mainFragment, MediaClip mediaClip, int actionType) {
        this.actionType = actionType;
        this.fragment = mainFragment;
        this.thumbnail = mediaClip;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.actionType) {
            case 0: {
                MainFragment fragment = this.fragment;
                MediaClip currThumb = this.thumbnail;
                // obj must be a MyAction here; any other type throws ClassCastException.
                MyAction myAction = (MyAction) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(currThumb, "$currThumb");
                Intrinsics.checkNotNullParameter(myAction, "myAction");
                // For a grouped clip, syncGroupAnimation(currThumb, 0) runs first, and the start
                // value goes to the first bgThumbnails entry that has the same index.
                if (currThumb.hasIndex()) {
                    fragment.syncGroupAnimation(currThumb, 0);
                    Iterator<MediaClip> iterator = fragment.getMainActivity().getViewModel().bgThumbnails.iterator();
                    MediaClip match;
                    // Forward scan that stops at the first entry with a matching index, and throws
                    // NoSuchElementException if there is none.
                    do {
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        match = iterator.next();
                    } while (match.index != currThumb.index);
                    match.state.startIndex = myAction.id;
                    fragment.getMainActivity().getViewModel();
                    // updateSpacing is static, so the view model fetched on the line above is not
                    // used.
                    VideoEditorViewModel.updateSpacing(match);
                } else {
                    currThumb.state.startIndex = myAction.id;
                    fragment.getMainActivity().getViewModel();
                    VideoEditorViewModel.updateSpacing(currThumb);
                }
                ZoomPanelLayout mPanel = fragment.getAnimationPanel();
                Intrinsics.checkNotNull(mPanel);
                mPanel.getTvStartAnimation().setText(fragment.getString(myAction.textId));
                fragment.getPlaybackController().clearFrame(false);
                return Unit.INSTANCE;
            }
            case 1: {
                MainFragment fragment = this.fragment;
                MediaClip currThumb = this.thumbnail;
                MyAction myAction = (MyAction) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(currThumb, "$currThumb");
                Intrinsics.checkNotNullParameter(myAction, "myAction");
                // Unlike cases 0 and 2, every entry with the same index is updated, and each one
                // also copies currThumb's clipBounds; syncGroupAnimation is not called here.
                if (currThumb.hasIndex()) {
                    Iterator<MediaClip> it = fragment.getMainActivity().getViewModel().bgThumbnails.iterator();
                    while (it.hasNext()) {
                        MediaClip next = it.next();
                        if (next.index == currThumb.index) {
                            next.state.endIndex = myAction.id;
                            next.state.clipBounds.set(currThumb.state.clipBounds);
                        }
                    }
                } else {
                    currThumb.state.endIndex = myAction.id;
                }
                // Only id 12 leaves full frame, rebuilds tracks and redraws the overlay; other ids
                // change just the label and the panel.
                if (myAction.id == 12) {
                    fragment.setFullFrame(false);
                    fragment.getMainActivity().getViewModel().rebuildTracks();
                    fragment.updateOverlay();
                }
                ZoomPanelLayout mPanel = fragment.getAnimationPanel();
                Intrinsics.checkNotNull(mPanel);
                mPanel.getTvDuringAnimation().setText(fragment.getString(myAction.textId));
                ZoomPanelLayout mPanel2 = fragment.getAnimationPanel();
                Intrinsics.checkNotNull(mPanel2);
                // Only this case refreshes the whole animation panel after setting its label.
                fragment.updateAnimationPanel(mPanel2);
                fragment.getPlaybackController().clearFrame(false);
                return Unit.INSTANCE;
            }
            case 2: {
                MainFragment fragment = this.fragment;
                MediaClip currThumb = this.thumbnail;
                MyAction myAction = (MyAction) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(currThumb, "$currThumb");
                Intrinsics.checkNotNullParameter(myAction, "myAction");
                if (currThumb.hasIndex()) {
                    fragment.syncGroupAnimation(currThumb, 2);
                    ArrayList<MediaClip> arrayList = fragment.getMainActivity().getViewModel().bgThumbnails;
                    // Scans backward from the end, so the last entry with a matching index is
                    // chosen, whereas case 0 takes the first; it throws if none matches.
                    ListIterator<MediaClip> listIterator = arrayList.listIterator(arrayList.size());
                    MediaClip match;
                    do {
                        if (!listIterator.hasPrevious()) {
                            throw new NoSuchElementException("List contains no element matching the predicate.");
                        }
                        match = listIterator.previous();
                    } while (match.index != currThumb.index);
                    match.state.selectedIndex = myAction.id;
                    fragment.getMainActivity().getViewModel();
                    VideoEditorViewModel.updateSpacing(match);
                } else {
                    currThumb.state.selectedIndex = myAction.id;
                    fragment.getMainActivity().getViewModel();
                    VideoEditorViewModel.updateSpacing(currThumb);
                }
                ZoomPanelLayout mPanel = fragment.getAnimationPanel();
                Intrinsics.checkNotNull(mPanel);
                mPanel.getTvEndAnimation().setText(fragment.getString(myAction.textId));
                fragment.getPlaybackController().clearFrame(false);
                return Unit.INSTANCE;
            }
            default: {
                MainFragment fragment = this.fragment;
                MediaClip mediaClip = this.thumbnail;
                // In this case obj is a Boolean; true means full frame.
                boolean fullFrame = ((Boolean) obj).booleanValue();
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // frameRect is changed in place with set, so whatever holds this RectF sees the
                // new bounds without reassignment.
                RectF rectF = fragment.frameRect;
                if (fullFrame) {
                    fragment.setFullFrame(true);
                    rectF.set(RenderState.fullRect);
                } else {
                    // restoreClipFrame runs before full frame is turned off, and the frame is then
                    // copied from the clip's bounds; a null clip throws at the check.
                    fragment.restoreClipFrame();
                    fragment.setFullFrame(false);
                    Intrinsics.checkNotNull(mediaClip);
                    rectF.set(mediaClip.state.clipBounds);
                }
                fragment.updateOverlay();
                // This case refreshes the screen, where the other cases clear the frame.
                fragment.getPlaybackController().refreshScreen();
                return Unit.INSTANCE;
            }
        }
    }
}
