/*
 * Base type for a span from start to end over sample bins, with trims at each end, tree links and
 * a ";"-separated text form. Subclasses override apply to scale bins and extend encode and decode
 * with a ";;" tail. encode writes typeCode first, and decode skips it. compareTo orders segments
 * by start.
 */
package app.envelope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.util.ArrayList;

public abstract class Segment implements Comparable<Segment> {
    /**
     * sortKey, index, minBound, maxBound and kind start at -1; in these classes they are only
     * written by encode and read by decode.
     */
    public int sortKey = -1;
    public Segment parent;
    public ArrayList<Segment> children;
    public Segment firstChild;
    public Segment nextSibling;
    public Segment prevSibling;
    public int start;
    public int end;
    public int index = -1;
    public int minBound = -1;
    public int maxBound = -1;
    public int kind = -1;
    /**
     * The trims are cut from start and end; copy carries them, but they are not part of the
     * encoded text.
     */
    public int startTrim = 0;
    public int endTrim = 0;
    public int anchorA = -1;
    public int anchorB;
    public int anchorC;
    public int tag;
    /** State flags carried over when a group replaces the segment (see SoundTrackLayout.groupSelectedFilter). */
    public boolean enabled = true;
    public boolean locked;

    public abstract Segment copy();

    /**
     * A no-op apart from the null check, so types without an override leave bins as they are.
     */
    public void apply(int fromSample, int toSample, int[] bins) {
        Intrinsics.checkNotNullParameter(bins, "bins");
    }

    /**
     * Each trim is capped at the full length: with length 100, setTrim(10, 150) stores endTrim
     * 100. The endTrim cap is reached only when startTrim is within range.
     */
    public final void setTrim(int startTrim, int endTrim) {
        this.startTrim = startTrim;
        this.endTrim = endTrim;
        int length = length();
        if (startTrim > length) {
            this.startTrim = length;
        } else if (endTrim > length) {
            this.endTrim = length;
        }
        // re-apply the fade lengths so they fit the new trimmed range
        if (this instanceof FadeSegment) {
            FadeSegment fadeSegment = (FadeSegment) this;
            // Both fade lengths are reset to their stored sample counts before the clamp, so the
            // pair is rescaled in its stored proportion against the new inner length.
            fadeSegment.fadeInLength = fadeSegment.startSamples;
            fadeSegment.fadeOutLength = fadeSegment.endSamples;
            fadeSegment.clampFades();
        }
    }

    public final int length() {
        return this.end - this.start;
    }

    /**
     * Example: start 100, end 500, startTrim 50 and endTrim 25 give 475 - 150 = 325.
     */
    public int innerLength() {
        return (this.end - this.endTrim) - (this.start + this.startTrim);
    }

    public final int trimmedStart() {
        return this.start + this.startTrim;
    }

    public final int trimmedEnd() {
        return this.end - this.endTrim;
    }

    /**
     * Every subclass shown is final, so at most one test matches; FadeSegment falls through to 3.
     */
    public final int typeCode() {
        if (this instanceof SmoothstepSegment) return 0;
        if (this instanceof EaseSegment) return 2;
        if (this instanceof GainSegment) return 1;
        if (this instanceof GroupSegment) return 4;
        if (this instanceof FixedSegment) return 5;
        return 3;
    }

    /**
     * Compares position and trims only; anchors, bounds and ordering fields are ignored.
     */
    public boolean sameAs(Segment to) {
        Intrinsics.checkNotNullParameter(to, "to");
        return this.start == to.start && this.end == to.end && this.startTrim == to.startTrim && this.endTrim == to.endTrim;
    }

    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append(typeCode());
        sb.append(';');
        sb.append(this.start);
        sb.append(';');
        sb.append(this.end);
        sb.append(';');
        sb.append(this.anchorA);
        sb.append(';');
        sb.append(this.anchorB);
        sb.append(';');
        sb.append(this.anchorC);
        sb.append(';');
        sb.append(this.minBound);
        sb.append(';');
        sb.append(this.maxBound);
        sb.append(';');
        sb.append(this.kind);
        sb.append(';');
        sb.append(this.index);
        sb.append(';');
        sb.append(this.sortKey);
        return sb.toString();
    }

    public String encodeExtra() {
        return "";
    }

    /**
     * Splits on ";" and reads fields 1 to 10 in encode order. Fewer than 11 fields throw
     * ArrayIndexOutOfBoundsException, and a non-integer field throws NumberFormatException.
     */
    public void decode(String filterStr) {
        Intrinsics.checkNotNullParameter(filterStr, "filterStr");
        Object[] array = StringsKt.split(filterStr, new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        this.start = Integer.parseInt(strArr[1]);
        this.end = Integer.parseInt(strArr[2]);
        this.anchorA = Integer.parseInt(strArr[3]);
        this.anchorB = Integer.parseInt(strArr[4]);
        this.anchorC = Integer.parseInt(strArr[5]);
        this.minBound = Integer.parseInt(strArr[6]);
        this.maxBound = Integer.parseInt(strArr[7]);
        this.kind = Integer.parseInt(strArr[8]);
        this.index = Integer.parseInt(strArr[9]);
        this.sortKey = Integer.parseInt(strArr[10]);
    }

    public void decodeExtra(String s) {
    }

    @Override
    public final int compareTo(Segment other) {
        Intrinsics.checkNotNullParameter(other, "other");
        if (this.start != other.start) {
            return this.start - other.start;
        }
        // At equal starts a FixedSegment sorts first; two FixedSegments compare equal.
        if (this instanceof FixedSegment) return other instanceof FixedSegment ? 0 : -1;
        return other instanceof FixedSegment ? 1 : 0;
    }

    /**
     * Creates the list on first use and appends duplicates too; parent and sibling links are not
     * set here.
     */
    public final void addChild(Segment newChild) {
        if (this.children == null) this.children = new ArrayList<>();
        ArrayList<Segment> arrayList = this.children;
        Intrinsics.checkNotNull(arrayList);
        arrayList.add(newChild);
    }

    /**
     * Leaves children null, so the next addChild starts a new list; any exception is printed and
     * swallowed.
     */
    public final void clearChildren() {
        try {
            if (this.children != null) {
                ArrayList<Segment> arrayList = this.children;
                Intrinsics.checkNotNull(arrayList);
                arrayList.clear();
                this.children = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
