/*
 * Holds no state of its own: prepare checks its argument and forwards the track to
 * AmplitudeScale.pushTrackToNative.
 */
package com.pellania.changebgofvideo;

import app.audio.editor.SoundTrack;
import kotlin.jvm.internal.Intrinsics;

/**
 * The native engine's copy of each track, which it plays and mixes from: the trim ranges, the
 * envelope filters and the splits.
 */
public final class AudioCache {
    private AudioCache() {
    }

    /**
     * Brings the engine's copy of the track up to date after its segments changed, so playback
     * follows the edit.
     */
    public static void prepare(SoundTrack soundTrack) {
        // Rejects a null track from Java callers before anything is sent to the engine.
        Intrinsics.checkNotNullParameter(soundTrack, "soundTrack");
        AmplitudeScale.pushTrackToNative(soundTrack);
    }
}
