/*
 * A global-layout callback that decides whether a soft keyboard covers part of the screen. It
 * compares the bottom of the window's visible frame with the screen height. The kind chosen at
 * construction selects where the result goes: kind 0 sets VideoEditorViewModel.keyboardShown, and
 * any other value sets the activity's tutorialShown. Both branches write the frame into the
 * activity's shared clipBounds rect, so that rect holds the latest measurement after each layout
 * pass.
 */
package app.media;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.internal.ads.fj;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final MainActivity activity;

    public KeyboardVisibilityListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                boolean loaded = MainActivity.mediaLoaded;
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                fj binding = mainActivity.binding;
                // binding is a late-initialised property, so a layout pass before it is set throws
                // UninitializedPropertyAccessException.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((LinearLayout) binding.b).getWindowVisibleDisplayFrame(mainActivity.clipBounds);
                int bgColor = VideoEditorViewModel.bgColor;
                boolean loadedAgain = MainActivity.mediaLoaded;
                // a visible frame much shorter than the screen means the keyboard is open
                VideoEditorViewModel.keyboardShown = Math.abs(FileUtils.getScreenSize().y - mainActivity.clipBounds.bottom) > 256;
                return;
            default:
                boolean loadedBefore = MainActivity.mediaLoaded;
                MainActivity otherActivity = this.activity;
                Intrinsics.checkNotNullParameter(otherActivity, "this$0");
                fj otherBinding = otherActivity.binding;
                if (otherBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((LinearLayout) otherBinding.b).getWindowVisibleDisplayFrame(otherActivity.clipBounds);
                boolean loadedAfter = MainActivity.mediaLoaded;
                // This uses the same 256-pixel test as kind 0. A screen height of 2400 with frame
                // bottom 1500 gives 900, so the flag is true. A frame ending at 2400 gives 0, so
                // the flag is false.
                otherActivity.tutorialShown = Math.abs(FileUtils.getScreenSize().y - otherActivity.clipBounds.bottom) > 256;
                return;
        }
    }
}
