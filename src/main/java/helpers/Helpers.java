/*
 * Two static helpers shared across the app; the private constructor keeps the class from being
 * instantiated.
 */
package helpers;

import com.pellania.changebgofvideo.EditAudioFragment;
import com.pellania.changebgofvideo.VideoEditorViewModel;

import app.nav2.FileNames;
import s4.AudioBinding;

/**
 * Small shared helpers: the audio editor's view model lookup and the tail of a toString.
 */
public final class Helpers {
    private Helpers() {
    }

    /** The activity's view model, reached from the audio editor; the binding must be inflated. */
    public static VideoEditorViewModel viewModelOf(AudioBinding binding, EditAudioFragment fragment) {
        // Adds nothing of its own; the result is whatever FileNames.getAudioEditState returns for
        // the pair.
        return FileNames.getAudioEditState(binding, fragment);
    }

    /** Appends the last value and the closing text and returns the whole string. */
    public static String finishString(StringBuilder sb, int value, String end) {
        // Changes sb in place; e.g. sb holding "size=", value 3 and end ")" returns "size=3)".
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
