/*
 * Value holder for a selection: an initial and a current rectangle plus a rotation, with equality,
 * hashing and a text form over all three.
 */
package app.shape;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.RectF;

public final class SelectorState {
    public final RectF currRect;
    public final RectF iniRect;
    public float rotation;

    public SelectorState() {
        this.iniRect = new RectF();
        this.currRect = new RectF();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectorState)) {
            return false;
        }
        SelectorState selectorState = (SelectorState) obj;
        RectF rectF3 = selectorState.iniRect;
        if (!Intrinsics.areEqual(this.iniRect, rectF3)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currRect, selectorState.currRect)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which matches
        // floatToIntBits in hashCode.
        return Float.compare(this.rotation, selectorState.rotation) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the three fields with multiplier 31, in the same order that equals checks them.
        int i2 = this.iniRect.hashCode() * 31;
        int hashCode = (this.currRect.hashCode() + i2) * 31;
        return Float.floatToIntBits(this.rotation) + hashCode;
    }

    @Override
    public final String toString() {
        float rotation2 = this.rotation;
        return "Selector(iniRectF=" + this.iniRect + ", currRectF=" + this.currRect + ", rotation=" + rotation2 + ")";
    }
}
