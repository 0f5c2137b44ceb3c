/*
 * Scales a range of integer bins by a gain that follows the smoothstep curve from startGain to
 * endGain, and turns the two gains into text and back. encode and decode add a ";;" tail holding
 * both gains to the base Segment record, while encodeExtra and decodeExtra handle the gains alone.
 * typeCode reports 2 for this class.
 */
package app.envelope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.List;

import app.nav2.FileNames;

public final class EaseSegment extends Segment {
    public float startGain;
    public float endGain;

    /**
     * For each i in [fromSample, toSample) the position is (i - fromSample)/(count - 1). With
     * fromSample 100 and toSample 105 the positions are 0, 0.25, 0.5, 0.75 and 1, and the curve
     * gives 0, 0.15625, 0.5, 0.84375 and 1. That curve value goes to FileNames.mapLinear with
     * endGain and startGain, and the result scales bins[i] in place.
     */
    @Override
    public void apply(int fromSample, int toSample, int[] bins) {
        Intrinsics.checkNotNullParameter(bins, "bins");
        for (int i = fromSample; i < toSample; i++) {
            int i2 = toSample - fromSample;
            float f = (i - fromSample) / ((i2 - 1) * 1.0f);
            float fClamp = f < 0.0f ? 0.0f : f > 1.0f ? 1.0f : f;
            // smoothstep curve over the clamped position
            float fMul = (3 - 2 * fClamp) * fClamp * fClamp;
            float f2 = this.startGain;
            float fLerp = FileNames.mapLinear(this.endGain, f2, fMul, f2);
            // The cast truncates toward zero, so 7 * 0.5 stores 3 and -7 * 0.5 stores -3.
            bins[i] = (int) (bins[i] * fLerp);
        }
    }

    @Override // app.envelope.Segment
    public Segment copy() {
        // Only positions, gains, trims and anchors are carried over; minBound, maxBound, kind,
        // index and sortKey stay at their initial -1, and children start null.
        EaseSegment easeSegment = new EaseSegment(this.startGain, this.endGain, this.start, this.end);
        easeSegment.startTrim = this.startTrim;
        easeSegment.endTrim = this.endTrim;
        easeSegment.anchorA = this.anchorA;
        easeSegment.anchorB = this.anchorB;
        easeSegment.anchorC = this.anchorC;
        return easeSegment;
    }

    @Override // app.envelope.Segment
    public String encodeExtra() {
        return this.startGain + ";" + this.endGain;
    }

    @Override // app.envelope.Segment
    public boolean sameAs(Segment to) {
        Intrinsics.checkNotNullParameter(to, "to");
        if (!(to instanceof EaseSegment)) {
            return false;
        }
        if (super.sameAs(to)) {
            float f = this.startGain;
            EaseSegment easeSegment = (EaseSegment) to;
            if (f == easeSegment.startGain && this.endGain == easeSegment.endGain) {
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
     * Expects the encode layout: base fields, then ";;", then the two gains. The gains are set
     * before the base fields are parsed, and a string without ";;" fails at strArr[1].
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

    @Override // app.envelope.Segment
    public String encode() {
        return super.encode() + ";;" + this.startGain + ";" + this.endGain;
    }

    public EaseSegment(float startGain, float endGain, int start, int end) {
        this.startGain = startGain;
        this.endGain = endGain;
        this.start = start;
        this.end = end;
    }
}
