/*
 * Runnable that, when run, posts an AudioEditCallback for an EditAudioFragment onto that
 * fragment's audio player. The action picks the callback's code.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.changebgofvideo.EditAudioFragment;

public final class EditFragmentRunnable implements Runnable {
    public final int action;
    public final EditAudioFragment fragment;

    public EditFragmentRunnable(EditAudioFragment editAudioFragment, int action) {
        this.action = action;
        this.fragment = editAudioFragment;
    }

    @Override
    public final void run() {
        // Action 0 posts code 15. Every other action value posts code 16, so for example 1 and 7
        // behave the same.
        switch (this.action) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                Intrinsics.checkNotNullParameter(editAudioFragment, "this$0");
                editAudioFragment.getAudioPlayer().post(new AudioEditCallback(editAudioFragment, 15));
                break;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(editAudioFragment2, "this$0");
                editAudioFragment2.getAudioPlayer().post(new AudioEditCallback(editAudioFragment2, 16));
                break;
        }
    }
}
