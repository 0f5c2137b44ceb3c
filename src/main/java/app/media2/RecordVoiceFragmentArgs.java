/*
 * Holds the single navigation argument of the voice recording screen and reads it back from a
 * Bundle. Instances compare and hash by that flag alone, so two instances with the same value are
 * equal.
 */
package app.media2;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class RecordVoiceFragmentArgs implements androidx.navigation.NavArgs {
    public final boolean updateSoundFiles;

    public RecordVoiceFragmentArgs(boolean updateSoundFiles) {
        this.updateSoundFiles = updateSoundFiles;
    }

    public static final RecordVoiceFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        bundle.setClassLoader(RecordVoiceFragmentArgs.class.getClassLoader());
        // The argument has no default, so a bundle without the key throws IllegalArgumentException
        // rather than yielding false.
        if (bundle.containsKey("updateSoundFiles")) {
            boolean z = bundle.getBoolean("updateSoundFiles");
            return new RecordVoiceFragmentArgs(z);
        }
        throw new IllegalArgumentException("Required argument \"updateSoundFiles\" is missing and does not have an android:defaultValue");
    }

    @Override
    public final String toString() {
        return "RecordVoiceFragmentArgs(updateSoundFiles=" + updateSoundFiles + ")";
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RecordVoiceFragmentArgs)) {
            return false;
        }
        RecordVoiceFragmentArgs that = (RecordVoiceFragmentArgs) object;
        return updateSoundFiles == that.updateSoundFiles;
    }

    @Override
    public final int hashCode() {
        // These are the same two constants Boolean.hashCode uses, so the hash matches
        // Boolean.valueOf(updateSoundFiles).hashCode().
        return updateSoundFiles ? 1231 : 1237;
    }
}
