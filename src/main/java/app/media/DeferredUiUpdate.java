/*
 * Runnable that performs one of two deferred UI refreshes, chosen by mode and applied to the
 * object held in target. Mode 0 treats target as a PlaybackController. It sizes the player area
 * from its layout and has the main activity update the background bitmap, then refreshes the
 * screen. Any other mode treats target as a SoundFilesFragment and notifies its list adapter about
 * matching rows. The two int fields mean different things in each mode, and target must have the
 * type that mode casts it to, or run throws ClassCastException.
 */
package app.media;

import android.graphics.RectF;
import android.widget.FrameLayout;

import app.media2.BaseFragment;
import app.ui.AppUtilsKt;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.PlayerLayout;
import com.pellania.fragments.SoundFilesFragment;
import app.audio.editor.AudioClip;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class DeferredUiUpdate implements Runnable {

    /**
     * In mode 0 this is the fourth argument to computeFitRect. Otherwise it is compared with 100
     * to choose a full or payload-only row refresh.
     */
    public final int value;

    public final int mode;

    public final Object target;

    /**
     * In mode 0 this is the third argument to computeFitRect. Otherwise it is the channelCount a
     * sound file must have for its row to be refreshed.
     */
    public final int songId;

    /**
     * Argument order differs from field order: the first int becomes songId, the second value, and
     * the third mode.
     */
    public DeferredUiUpdate(int i, int i3, int i7, Object obj) {
        this.mode = i7;
        this.target = obj;
        this.songId = i;
        this.value = i3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                PlaybackController this$0 = (PlaybackController) this.target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Read at run time, so the sizes reflect the layout as it is when the runnable
                // executes.
                int width = ((FrameLayout) this$0.getBinding().k).getWidth();
                int height = ((FrameLayout) this$0.getBinding().k).getHeight();
                BaseFragment fragment = this$0.fragment;
                // The usable height leaves out 60 dp. For example, a 1000-pixel-high frame where
                // dpToPxInt returns 120 for 60 gives 880.
                int iDpToPxInt = height - AppUtilsKt.dpToPxInt(60, fragment.getMainActivity());
                RectF rectF = PlayerLayout.videoRect;
                // The fit rect is computed only while PlayerLayout.videoRect is empty, so a
                // non-empty rect from an earlier run is reused as is.
                if (rectF.isEmpty()) {
                    fragment.getMainActivity();
                    MainActivity.computeFitRect(width, iDpToPxInt, this.songId, this.value);
                }
                // The rect's float width and height are truncated to int before the bitmap update,
                // and refreshScreen runs only after it.
                fragment.getMainActivity().updateBackgroundBitmap((int) rectF.width(), (int) rectF.height());
                this$0.refreshScreen();
                return;
            default:
                SoundFilesFragment this$02 = (SoundFilesFragment) this.target;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // A value of exactly 100 means a full rebind. Anything else sends the fragment's
                // lock object as a payload, which lets the adapter do a partial bind.
                boolean z2 = this.value == 100;
                ArrayList arrayList = this$02.soundFiles;
                if (arrayList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                    throw null;
                }
                int size = arrayList.size();
                // Every row whose clip matches is notified, not just the first; soundFiles is
                // re-read and null-checked on each pass.
                for (int i2 = 0; i2 < size; i2++) {
                    ArrayList arrayList2 = this$02.soundFiles;
                    if (arrayList2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("soundFilesSorted");
                        throw null;
                    }
                    Object obj = arrayList2.get(i2);
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                    if (((AudioClip) obj).channelCount == this.songId) {
                        if (z2) {
                            RecyclerView.Adapter adapter = this$02.adapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            adapter.notifyItemChanged(i2);
                        } else {
                            RecyclerView.Adapter adapter = this$02.adapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            adapter.notifyItemChanged(i2, this$02.lock);
                        }
                    }
                }
                return;
        }
    }
}
