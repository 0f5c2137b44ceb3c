/*
 * A segment whose inner length is end minus start, ignoring both trims even though setTrim and
 * copy still record them; it keeps the base no-op apply and empty extra text, and typeCode reports
 * 5.
 */
package app.envelope;

public final class FixedSegment extends Segment {
    @Override
    public int innerLength() {
        return this.end - this.start;
    }

    @Override // app.envelope.Segment
    public Segment copy() {
        Segment segmentCopy = new FixedSegment(this.start, this.end);
        segmentCopy.startTrim = this.startTrim;
        segmentCopy.endTrim = this.endTrim;
        segmentCopy.anchorA = this.anchorA;
        segmentCopy.anchorB = this.anchorB;
        segmentCopy.anchorC = this.anchorC;
        return segmentCopy;
    }

    public FixedSegment(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
