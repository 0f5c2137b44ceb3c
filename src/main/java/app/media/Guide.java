package app.media;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder with an x position, a visibility flag that can change, and an extra value. Equality
 * and the hash cover all three.
 */
public final class Guide {
    public final float x;
    public boolean isVisible;
    public final Object extraParam;

    public Guide(float f, kotlin.Pair pair) {
        this.x = f;
        this.isVisible = false;
        this.extraParam = pair;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Guide)) {
            return false;
        }
        Guide guide = (Guide) obj;
        // Float.compare makes NaN equal to itself and tells 0.0 from -0.0, which keeps this
        // consistent with floatToIntBits in hashCode.
        if (Float.compare(this.x, guide.x) != 0) {
            return false;
        }
        if (this.isVisible != guide.isVisible) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extraParam, guide.extraParam)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int floatToIntBits = Float.floatToIntBits(this.x);
        // Uses the same constants as Boolean.hashCode.
        int i = this.isVisible ? 1231 : 1237;
        int i2 = ((floatToIntBits * 31) + i) * 31;
        Object obj = this.extraParam;
        return i2 + (obj == null ? 0 : obj.hashCode());
    }

    @Override
    public final String toString() {
        float f = this.x;
        boolean z = this.isVisible;
        Object obj = this.extraParam;
        StringBuilder sb = new StringBuilder("Guide(x=");
        sb.append(f);
        sb.append(", isVisible=");
        sb.append(z);
        sb.append(", extraParam=");
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
