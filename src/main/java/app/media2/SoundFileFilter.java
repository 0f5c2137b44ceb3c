/*
 * Accepts a file name only when no AudioClip in the view model's soundFiles has it as its text
 * file name, so DeleteSoundFilesTask lists only the files no clip uses.
 */
package app.media2;

import app.audio.editor.AudioClip;

import com.pellania.fragments.SoundFilesFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SoundFileFilter implements FilenameFilter {
    public final SoundFilesFragment fragment;

    public SoundFileFilter(SoundFilesFragment soundFilesFragment) {
        this.fragment = soundFilesFragment;
    }

    @Override
    public final boolean accept(File file, String str) {
        // Each name is compared against every clip in turn, and an empty clip list accepts every
        // name.
        for (AudioClip audioClip : (ArrayList<AudioClip>) this.fragment.getMainActivity().getViewModel().soundFiles) {
            if (Intrinsics.areEqual(str, audioClip.getTextFileName())) {
                return false;
            }
        }
        return true;
    }
}
