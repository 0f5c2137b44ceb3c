/*
 * An immutable value describing one video: its path, duration, pixel size, a chunk id and a trims
 * list that may be null. equals, hashCode and toString all use all six fields, so instances with
 * equal fields behave the same as map keys or set members. Only path is checked for null at
 * construction.
 */
package app.media;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfo {
    public final float duration;
    public final int height;
    public final String path;
    public final List<TrackRange> trims;
    public final int videoChunkId;
    public final int width;

    public VideoInfo(List<TrackRange> trims, int width, int height, int videoChunkId, float duration, String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.videoChunkId = videoChunkId;
        this.trims = trims;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoInfo)) {
            return false;
        }
        VideoInfo videoInfo = (VideoInfo) obj;
        String otherPath = videoInfo.path;
        if (!Intrinsics.areEqual(this.path, otherPath)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // floatToIntBits in hashCode, so equal objects always hash alike.
        if (Float.compare(this.duration, videoInfo.duration) != 0 || this.width != videoInfo.width || this.height != videoInfo.height || this.videoChunkId != videoInfo.videoChunkId || !Intrinsics.areEqual(this.trims, videoInfo.trims)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.path.hashCode() * 31;
        float duration = this.duration;
        // Each field is folded in with the usual multiply-by-31 step, in the same order that
        // equals compares them.
        hashCode = ((((((Float.floatToIntBits(duration) + hashCode) * 31) + this.width) * 31) + this.height) * 31) + this.videoChunkId;
        hashCode *= 31;
        List<TrackRange> list = this.trims;
        // A null trims list adds 0, which agrees with equals treating two null lists as equal.
        return hashCode + (list == null ? 0 : list.hashCode());
    }

    public final String toString() {
        return "VideoInfo(path=" + this.path + ", duration=" + this.duration + ", width=" + this.width + ", height=" + this.height + ", videoChunkId=" + this.videoChunkId + ", trims=" + this.trims + ')';
    }
}
