/*
 * Scales a range of integer bins by a gain following the smoothstep curve between startGain and
 * endGain, and turns both gains into text and back. apply, encode, decode, encodeExtra and
 * decodeExtra work exactly as in EaseSegment. The two classes differ in typeCode, which reports 0
 * here, and in sameAs refusing the other class.
 */
package app.envelope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.List;

import app.nav2.FileNames;

public final class SmoothstepSegment extends Segment {
    public float startGain;
    public float endGain;

    /**
     * With fromSample 0 and toSample 3 the positions are 0, 0.5 and 1, and the curve values are 0,
     * 0.5 and 1. Each value goes with endGain and startGain to FileNames.mapLinear, and the result
     * multiplies the bin, truncated toward zero.
     */
    @Override
    public void apply(int fromSample, int toSample, int[] bins) {
        Intrinsics.checkNotNullParameter(bins, "bins");
        for (int i = fromSample; i < toSample; i++) {
            int i2 = toSample - fromSample;
            float f = (i - fromSample) / ((i2 - 1) * 1.0f);
            float fClamped = f < 0.0f ? 0.0f : f > 1.0f ? 1.0f : f;
            // smoothstep curve over the clamped position
            float fSmooth = (3 - 2 * fClamped) * fClamped * fClamped;
            float f2 = this.startGain;
            float fLerp = FileNames.mapLinear(this.endGain, f2, fSmooth, f2);
            bins[i] = (int) (bins[i] * fLerp);
        }
    }

    @Override // app.envelope.Segment
    public Segment copy() {
        SmoothstepSegment smoothstepSegment = new SmoothstepSegment(this.startGain, this.endGain, this.start, this.end);
        smoothstepSegment.startTrim = this.startTrim;
        smoothstepSegment.endTrim = this.endTrim;
        smoothstepSegment.anchorA = this.anchorA;
        smoothstepSegment.anchorB = this.anchorB;
        smoothstepSegment.anchorC = this.anchorC;
        return smoothstepSegment;
    }

    @Override // app.envelope.Segment
    public String encodeExtra() {
        return this.startGain + ";" + this.endGain;
    }

    /**
     * Requires this exact class, so an EaseSegment with equal span, trims and gains does not
     * match.
     */
    @Override // app.envelope.Segment
    public boolean sameAs(Segment to) {
        Intrinsics.checkNotNullParameter(to, "to");
        if (!(to instanceof SmoothstepSegment)) {
            return false;
        }
        if (super.sameAs(to)) {
            float f = this.startGain;
            SmoothstepSegment smoothstepSegment = (SmoothstepSegment) to;
            if (f == smoothstepSegment.startGain && this.endGain == smoothstepSegment.endGain) {
                return true;
            }
        }
        return false;
    }

    @Override // app.envelope.Segment
    public void decodeExtra(String s) {
        List<String> listSplit = StringsKt.split(s, new String[]{";"}, false, 0);
        this.startGain = Float.parseFloat(listSplit.get(0));
        this.endGain = Float.parseFloat(listSplit.get(1));
    }

    /**
     * The gains come from the text after ";;" and are parsed before super.decode reads the base
     * fields.
     */
    @Override // app.envelope.Segment
    public void decode(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        Object[] array2 = StringsKt.split(strArr[1], new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr2 = (String[]) array2;
        this.startGain = Float.parseFloat(strArr2[0]);
        this.endGain = Float.parseFloat(strArr2[1]);
        super.decode(str);
    }

    /**
     * For gains 0.5 and 1.0 the tail is ";;0.5;1.0", since Java prints floats with a decimal
     * point.
     */
    @Override // app.envelope.Segment
    public String encode() {
        return super.encode() + ";;" + this.startGain + ";" + this.endGain;
    }

    public SmoothstepSegment(float startGain, float endGain, int start, int end) {
        this.startGain = startGain;
        this.endGain = endGain;
        this.start = start;
        this.end = end;
    }
}
