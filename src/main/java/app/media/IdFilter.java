/*
 * True when the given MediaClip's index equals targetId; any argument that is not a MediaClip
 * throws ClassCastException.
 */
package app.media;

import kotlin.jvm.functions.Function1;

public final class IdFilter implements Function1 {
    public final int targetId;

    public IdFilter(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public final Object invoke(Object mediaItem) {
        MediaClip mediaClip = (MediaClip) mediaItem;
        return mediaClip.index == targetId;
    }
}
