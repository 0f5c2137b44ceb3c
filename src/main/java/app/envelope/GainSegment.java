/*
 * Multiplies every bin in a range by one constant gain and stores that gain as the text after the
 * base record; typeCode reports 1 for this class.
 */
package app.envelope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class GainSegment extends Segment {
    public boolean enabled;
    public float gain;

    /**
     * The scaled value is truncated toward zero: gain 0.5 turns 7 into 3 and gain 0 clears the
     * range. A product beyond the int range saturates at Integer.MAX_VALUE or Integer.MIN_VALUE in
     * the cast.
     */
    @Override
    public void apply(int fromSample, int toSample, int[] bins) {
        Intrinsics.checkNotNullParameter(bins, "bins");
        for (int i = fromSample; i < toSample; i++) {
            bins[i] = (int) (bins[i] * this.gain);
        }
    }

    @Override // app.envelope.Segment
    public Segment copy() {
        Segment segmentCopy = new GainSegment(this.start, this.end, this.gain);
        segmentCopy.startTrim = this.startTrim;
        segmentCopy.endTrim = this.endTrim;
        segmentCopy.anchorA = this.anchorA;
        segmentCopy.anchorB = this.anchorB;
        segmentCopy.anchorC = this.anchorC;
        return segmentCopy;
    }

    @Override // app.envelope.Segment
    public String encodeExtra() {
        return String.valueOf(this.gain);
    }

    @Override // app.envelope.Segment
    public boolean sameAs(Segment to) {
        Intrinsics.checkNotNullParameter(to, "to");
        if (!(to instanceof GainSegment)) {
            return false;
        }
        return super.sameAs(to) && this.gain == ((GainSegment) to).gain;
    }

    @Override // app.envelope.Segment
    public void decodeExtra(String s) {
        this.gain = Float.parseFloat(s);
    }

    /**
     * The whole text after ";;" is the gain, so a record without ";;" fails at strArr[1].
     */
    @Override // app.envelope.Segment
    public void decode(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        this.gain = Float.valueOf(strArr[1]);
        super.decode(str);
    }

    @Override // app.envelope.Segment
    public String encode() {
        return super.encode() + ";;" + this.gain;
    }

    /**
     * Parameter order is start, end, gain, unlike the other gain-carrying segments, which take
     * their gains first.
     */
    public GainSegment(int start, int end, float gain) {
        this.gain = gain;
        this.start = start;
        this.end = end;
    }
}
