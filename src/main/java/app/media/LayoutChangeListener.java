/*
 * A one-shot layout listener that sets a sound-track view's track height once that view has been
 * laid out. The height comes from EditAudioFragment.getTrackHeight. The kind selects the branch,
 * and kinds 0 and 1 run identical steps on the view that fired.
 */
package app.media;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.myviews.SoundTrackLayout;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                // The listener removes itself first, so it acts only once per registration. The
                // fired view must be a SoundTrackLayout and the target an EditAudioFragment, or
                // the casts throw ClassCastException.
                view.removeOnLayoutChangeListener(this);
                SoundTrackLayout soundTrackLayout = (SoundTrackLayout) view;
                soundTrackLayout.setSoundTrackHeight(EditAudioFragment.getTrackHeight((EditAudioFragment) this.target, soundTrackLayout));
                return;
            case 1:
                view.removeOnLayoutChangeListener(this);
                SoundTrackLayout otherTrackLayout = (SoundTrackLayout) view;
                otherTrackLayout.setSoundTrackHeight(EditAudioFragment.getTrackHeight((EditAudioFragment) this.target, otherTrackLayout));
                return;
            default:
                ((BottomAppBar.Behavior) this.target).getClass();
                throw null;
        }
    }
}
