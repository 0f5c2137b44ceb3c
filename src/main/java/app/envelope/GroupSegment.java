package app.envelope;

import java.util.Iterator;

public final class GroupSegment extends Segment {
    public FixedSegment head;

    // own length plus the spans of all nested groups
    public static int totalSpan(GroupSegment group) {
        int innerTotal = 0;
        Iterable iterable = group.children;
        if (iterable != null) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                Segment segment = (Segment) it.next();
                if (segment instanceof GroupSegment) {
                    innerTotal += totalSpan((GroupSegment) segment);
                }
            }
        }
        return innerTotal + group.length();
    }

    @Override
    public int innerLength() {
        // This takes the difference of the trimmed end and start positions.
        return trimmedEnd() - trimmedStart();
    }

    @Override // app.envelope.Segment
    public Segment copy() {
        // Like the other segment types, the copy carries the trims and anchors over; children and
        // head stay links of the original.
        GroupSegment groupCopy = new GroupSegment(this.start, this.end);
        groupCopy.startTrim = this.startTrim;
        groupCopy.endTrim = this.endTrim;
        groupCopy.anchorA = this.anchorA;
        groupCopy.anchorB = this.anchorB;
        groupCopy.anchorC = this.anchorC;
        return groupCopy;
    }

    // the encoded end covers the nested groups as well
    @Override // app.envelope.Segment
    public String encode() {
        int i = this.start;
        // The end field is start plus totalSpan, so a group of length 10 with a nested group of
        // span 5 encodes end as start + 15.
        return typeCode() + ";" + this.start + ";" + ((i + length()) + (totalSpan(this) - length())) + ";" + this.anchorA + ";" + this.anchorB + ";" + this.anchorC + ";" + this.minBound + ";" + this.maxBound + ";" + this.kind + ";" + this.index + ";" + this.sortKey;
    }

    public GroupSegment(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
