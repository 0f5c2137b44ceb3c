/*
 * Callback that applies a chosen MyAction as the zoom of one clip, shows the option's text on the
 * panel's zoom label, and clears the frame.
 */
package app.media2;

import com.pellania.fragments.MainFragment;

import app.media.MediaClip;
import app.media.MyAction;
import app.soundtrack.coroutines.ZoomPanelLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ZoomActionHandler implements Function1 {
    public final MediaClip thumbnail;

    public final ZoomPanelLayout animationPanel;

    public final MainFragment fragment;

    public ZoomActionHandler(MediaClip mediaClip, ZoomPanelLayout zoomPanelLayout, MainFragment mainFragment) {
        this.thumbnail = mediaClip;
        this.animationPanel = zoomPanelLayout;
        this.fragment = mainFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        MediaClip mediaClip = this.thumbnail;
        ZoomPanelLayout zoomPanelLayout = this.animationPanel;
        MainFragment mainFragment = this.fragment;
        MyAction myAction = (MyAction) obj;
        Intrinsics.checkNotNullParameter(mediaClip, "$currThumb");
        Intrinsics.checkNotNullParameter(zoomPanelLayout, "$animationPanel");
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        Intrinsics.checkNotNullParameter(myAction, "myAction");
        // The id is divided as a float, so id 15 gives 1.5 and id 10 gives 1.0 without integer
        // truncation. Only this clip is changed, with no lookup of grouped entries.
        mediaClip.state.zoom = myAction.id / 10.0f;
        zoomPanelLayout.getTvZoom().setText(mainFragment.getString(myAction.textId));
        mainFragment.getPlaybackController().clearFrame(false);
        return Unit.INSTANCE;
    }
}
