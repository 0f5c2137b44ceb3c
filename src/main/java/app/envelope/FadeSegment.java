/*
 * Holds a segment with left and right gains and with fade-in and fade-out lengths, and keeps those
 * lengths inside the trimmed span. Each fade has two stored counts. startSamples and endSamples
 * are the values Segment.setTrim copies back into fadeInLength and fadeOutLength before clampFades
 * rescales those two. There is no apply override, so the base apply leaves bins unchanged, and
 * typeCode reports 3 for this type.
 */
package app.envelope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.List;

public final class FadeSegment extends Segment {
    public float gainRight;
    public float gainLeft;
    public int fadeInLength;
    public int fadeOutLength;
    public int startSamples;
    public int endSamples;

    /**
     * Unlike the other segment types, this copy also carries all four fade fields. The constructor
     * takes gainRight before gainLeft, and the call keeps that order.
     */
    @Override
    public Segment copy() {
        FadeSegment fadeSegment = new FadeSegment(this.gainRight, this.gainLeft, this.start, this.end);
        fadeSegment.startTrim = this.startTrim;
        fadeSegment.endTrim = this.endTrim;
        fadeSegment.anchorA = this.anchorA;
        fadeSegment.anchorB = this.anchorB;
        fadeSegment.anchorC = this.anchorC;
        fadeSegment.fadeInLength = this.fadeInLength;
        fadeSegment.fadeOutLength = this.fadeOutLength;
        fadeSegment.startSamples = this.startSamples;
        fadeSegment.endSamples = this.endSamples;
        return fadeSegment;
    }

    /**
     * encodeExtra writes startSamples and endSamples, whereas encode writes fadeInLength and
     * fadeOutLength. decodeExtra reads back into the first pair and decode into the second, so the
     * two text forms do not carry the same fields.
     */
    @Override // app.envelope.Segment
    public String encodeExtra() {
        return this.startSamples + ";" + this.endSamples + ";" + this.gainLeft + ";" + this.gainRight;
    }

    /**
     * Compares the working fade lengths and both gains on top of the base checks, but not
     * startSamples or endSamples.
     */
    @Override // app.envelope.Segment
    public boolean sameAs(Segment to) {
        Intrinsics.checkNotNullParameter(to, "to");
        if (!(to instanceof FadeSegment)) {
            return false;
        }
        return super.sameAs(to) && this.gainRight == ((FadeSegment) to).gainRight && this.gainLeft == ((FadeSegment) to).gainLeft && this.fadeInLength == ((FadeSegment) to).fadeInLength && this.fadeOutLength == ((FadeSegment) to).fadeOutLength;
    }

    @Override // app.envelope.Segment
    public void decodeExtra(String s) {
        List<String> listSplit = StringsKt.split(s, new String[]{";"}, false, 0);
        this.startSamples = Integer.parseInt(listSplit.get(0));
        this.endSamples = Integer.parseInt(listSplit.get(1));
        this.gainLeft = Float.parseFloat(listSplit.get(2));
        this.gainRight = Float.parseFloat(listSplit.get(3));
    }

    /**
     * startSamples and endSamples are not touched here and keep whatever they held before.
     */
    @Override // app.envelope.Segment
    public void decode(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        Object[] array2 = StringsKt.split(strArr[1], new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr2 = (String[]) array2;
        this.fadeInLength = Integer.valueOf(strArr2[0]).intValue();
        this.fadeOutLength = Integer.valueOf(strArr2[1]).intValue();
        this.gainLeft = Float.valueOf(strArr2[2]).floatValue();
        this.gainRight = Float.valueOf(strArr2[3]).floatValue();
        super.decode(str);
    }

    @Override // app.envelope.Segment
    public String encode() {
        return super.encode() + ";;" + this.fadeInLength + ";" + this.fadeOutLength + ";" + this.gainLeft + ";" + this.gainRight;
    }

    public FadeSegment(float gainRight, float gainLeft, int start, int end) {
        this.gainRight = gainRight;
        this.gainLeft = gainLeft;
        this.fadeInLength = 22050;
        this.fadeOutLength = 22050;
        this.startSamples = 22050;
        this.endSamples = 22050;
        this.start = start;
        this.end = end;
    }

    // scales both fades down proportionally when together they exceed the inner length
    public final void clampFades() {
        int length = this.fadeInLength + this.fadeOutLength;
        int iInnerLength = innerLength();
        if (length > iInnerLength) {
            // Example: fades 30000 and 10000 with an inner length of 20000 give shares 0.75 and
            // 0.25, so the fades become 15000 and 5000. The int casts truncate, so the new sum can
            // end slightly below the inner length.
            float fadeIn = this.fadeInLength;
            float total = length;
            float outShare = this.fadeOutLength / total;
            this.fadeInLength = (int) (innerLength() * (fadeIn / total));
            this.fadeOutLength = (int) (innerLength() * outShare);
        }
    }
}
