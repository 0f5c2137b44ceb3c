/*
 * Value object pairing a path with a title, whose equality, hash and readable string are all built
 * from both fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class AudioInfo {
    public final String path;
    public final String title;

    public AudioInfo(String str, String str2) {
        this.path = str;
        this.title = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioInfo)) {
            return false;
        }
        AudioInfo audioInfo = (AudioInfo) obj;
        // Fields are compared with null-tolerant equality, so two null paths count as equal.
        if (!Intrinsics.areEqual(this.path, audioInfo.path)) {
            return false;
        }
        return Intrinsics.areEqual(this.title, audioInfo.title);
    }

    @Override
    public final int hashCode() {
        // Hashes path times 31 plus title; unlike equals, a null field throws NullPointerException
        // here.
        return this.title.hashCode() + (this.path.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Audio(path=").append(this.path).append(", title=").append(this.title).append(")").toString();
    }
}
