/*
 * Deferred action whose kind picks one of three jobs, each returning Unit. Kind 0 resets an
 * AudioClip's playback fields under its lock. Kind 1 asks MainActivity for video read permission.
 * Any other kind deletes a stored font file and removes its entry from an options adapter.
 * Depending on kind, index is a sample offset, a value forwarded with the permission request, or a
 * list position.
 */
package app.audio.editor;

import android.content.Context;
import android.os.Build;

import app.picker.FontEntry;
import app.picker.OptionsAdapterHolder;

import callbacks.VoidCallback;

import com.pellania.changebgofvideo.MainActivity;
import com.pellania.fragments.ChooseVideoFragment;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ActionTask implements VoidCallback {
    public final int index;
    public final int kind;
    public final Object owner;

    public ActionTask(int index, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                final AudioClip curClip = (AudioClip) this.owner;
                curClip.loopStart = curClip.fadeOutSamples + index;
                synchronized(curClip.lock) {
                    // This uses integer division: with bufferSize 8820, sampleCount 2 and
                    // fadeOutSamples 10000, 8820/4 is 2205, so fadeInSamples becomes 7795.
                    curClip.fadeInSamples = curClip.fadeOutSamples - curClip.bufferSize / (curClip.sampleCount * 2);
                    curClip.currentBuffer = curClip.primaryBuffer;
                    curClip.start_sample = -1;
                    curClip.muted = false;
                    curClip.looping = false;
                    return Unit.INSTANCE;
                }
            case 1:
                final ChooseVideoFragment chooseVideoFragment = (ChooseVideoFragment) this.owner;
                final MainActivity mainActivity = chooseVideoFragment.getMainActivity();
                String permission = "android.permission.READ_MEDIA_VIDEO";
                // READ_MEDIA_VIDEO exists from API 33; older releases use READ_EXTERNAL_STORAGE
                // instead.
                if (Build.VERSION.SDK_INT < 33) {
                    permission = "android.permission.READ_EXTERNAL_STORAGE";
                }
                mainActivity.requestStoragePermission(this.index, permission);
                return Unit.INSTANCE;
            default:
                final OptionsAdapterHolder optionsAdapterHolder = (OptionsAdapterHolder) this.owner;
                final String fontName = ((FontEntry)(optionsAdapterHolder.options.get(this.index))).name;
                final Context requireContext = optionsAdapterHolder.fragment.requireContext();
                File file = new File(requireContext.getFilesDir(), "fonts");
                if (!file.exists()) {
                    file.mkdir();
                }
                new File(file, fontName).delete();
                // The options are copied, then the entry is removed by position through the int
                // overload of remove. The new list is set before notifyItemRemoved, so the
                // adapter's data already matches the removal.
                final List modifiableList = new ArrayList(optionsAdapterHolder.options);
                ((ArrayList)(modifiableList)).remove(this.index);
                optionsAdapterHolder.setOptions(modifiableList);
                optionsAdapterHolder.notifyItemRemoved(this.index);
                final int selectedPosition = optionsAdapterHolder.selectedPosition;
                // A selection after the removed row shifts up one, so selected 5 with index 2
                // becomes 4; a selection at or before the index is kept.
                if (selectedPosition > this.index) {
                    optionsAdapterHolder.selectedPosition = selectedPosition - 1;
                }
                return Unit.INSTANCE;

        }
    }
}
