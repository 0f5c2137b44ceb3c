/*
 * Immutable value type compared by start and end.
 */
package app.media;

/**
 * A kept segment of a reel, from start to end in microseconds of the source video. Saved with the
 * session as JSON, so the field names are part of the saved format.
 */
public final class TrackRange {
    public final long start;
    public final long end;

    public TrackRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackRange)) {
            return false;
        }
        TrackRange other = (TrackRange) obj;
        return start == other.start && end == other.end;
    }

    @Override
    public int hashCode() {
        // Combines both bounds: start 2 and end 5 give 2 * 31 + 5 = 67, and equal ranges always
        // hash alike.
        return Long.hashCode(start) * 31 + Long.hashCode(end);
    }

    @Override
    public String toString() {
        return "TrackRange(start=" + start + ", end=" + end + ")";
    }
}
