/*
 * Acts as a VoidCallback for the renderer fragment, and its behaviour depends on variant. Variant
 * 0 cancels a running render, and every other value ends the please-wait state and moves on to an
 * interstitial or a deep link.
 */
package app.media2;

import com.pellania.changebgofvideo.JNI;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoRendererWorker;
import com.pellania.fragments.VideoRendererFragment;

import p4.AdState;
import app.ui.AppUtilsKt;
import callbacks.VoidCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class RendererAction implements VoidCallback {
    public final int variant;
    public final VideoRendererFragment fragment;

    public RendererAction(VideoRendererFragment videoRendererFragment, int i) {
        this.variant = i;
        this.fragment = videoRendererFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                // The cancel is flagged and native work is stopped before paused is cleared, and
                // the please-wait screen is shown last.
                VideoRendererWorker.cancelled = true;
                JNI.Companion.stopIt(true);
                VideoRendererWorker.paused = false;
                // Both variants store 3 under the preference key "rs" and mirror it into
                // resolutionSetting, so the saved value and the in-memory value agree.
                AppUtilsKt.putPrefInt(baseFragment.getMainActivity(), 3, "rs");
                baseFragment.getMainActivity().resolutionSetting = 3;
                baseFragment.getMainActivity().showPleaseWait(null, null);
                return Unit.INSTANCE;
            }
            default: {
                VideoRendererFragment rendererFragment = this.fragment;
                Intrinsics.checkNotNullParameter(rendererFragment, "this$0");
                rendererFragment.getMainActivity().hidePleaseWait();
                rendererFragment.isRestoring = true;
                AppUtilsKt.putPrefInt(rendererFragment.getMainActivity(), 3, "rs");
                rendererFragment.getMainActivity().resolutionSetting = 3;
                // When no interstitial is shown, AdState.pending is set and the deep link is
                // handled at once.
                if (!rendererFragment.getMainActivity().tryShowInterstitial()) {
                    AdState.pending = true;
                    rendererFragment.getMainActivity().handleDeepLink();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
