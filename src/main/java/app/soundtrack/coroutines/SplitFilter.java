/*
 * Called once per fixed segment in order, it pairs each segment with the one before it through two
 * references that outlive each call. It asks for a split only when the pixel gap between the pair
 * fits the bounds, holds no endpoint of another active filter and contains the playhead. The
 * caller owns both references, so a new walk needs prevSplit back at null.
 */
package app.soundtrack.coroutines;

import app.audio.editor.SoundTrack;
import app.envelope.FixedSegment;
import app.envelope.GroupSegment;
import app.envelope.Segment;

import com.pellania.myviews.SoundTrackLayout;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

/**
 * Walks consecutive fixed segments and notifies the listener when the playhead lies in a free gap
 * between two of them.
 */
public final class SplitFilter implements Function1 {

	/**
	 * Previous segment of the walk; null until the first call, which only stores its segment and
	 * returns false.
	 */
	@NotNull
	private final Ref.ObjectRef prevSplit;
	@NotNull
	private final Ref.ObjectRef nextSplit;
	@NotNull
	private final SoundTrackLayout layout;
	/**
	 * All three are pixel positions: the gap's start must be at least minStart, its end below
	 * maxEnd, and playhead inside it.
	 */
	private final int minStart;
	private final int maxEnd;
	private final int playhead;

	public SplitFilter(@NotNull Ref.ObjectRef prevSplit, @NotNull Ref.ObjectRef nextSplit, @NotNull SoundTrackLayout layout,
										 int minStart, int maxEnd, int playhead) {
		this.prevSplit = prevSplit;
		this.nextSplit = nextSplit;
		this.layout = layout;
		this.minStart = minStart;
		this.maxEnd = maxEnd;
		this.playhead = playhead;
	}

	@Override
	public final Object invoke(Object value) {
		FixedSegment it = (FixedSegment) value;
		Intrinsics.checkNotNullParameter(this.prevSplit, "$prevSplit");
		Intrinsics.checkNotNullParameter(this.nextSplit, "$nextSplit");
		Intrinsics.checkNotNullParameter(this.layout, "this$0");
		Intrinsics.checkNotNullParameter(it, "it");
		boolean splitRequested = false;
		if (this.prevSplit.element == null) {
			this.prevSplit.element = it;
		} else {
			this.nextSplit.element = it;
			SoundTrack soundTrack = this.layout.getSoundTrack();
			Intrinsics.checkNotNull(soundTrack);
			FixedSegment prev = (FixedSegment) this.prevSplit.element;
			Intrinsics.checkNotNull(prev);
			FixedSegment next = (FixedSegment) this.nextSplit.element;
			Intrinsics.checkNotNull(next);
			// Padded positions: getPaddingUpTo adds the padding before a segment's start, so the
			// gap runs from prev's padded end to next's padded start.
			int prevStart = soundTrack.getPaddingUpTo(prev.start) + prev.start;
			int minX = soundTrack.samplesToPixels(prev.length() + prevStart);
			int nextStart = soundTrack.getPaddingUpTo(next.start) + next.start;
			int maxX = soundTrack.samplesToPixels(nextStart);
			if (minX >= this.minStart && maxX < this.maxEnd) {
				boolean hasOtherSegment = false;
				Iterator iterator = soundTrack.activeFilters.iterator();

				while (iterator.hasNext()) {
					Segment segment = (Segment) iterator.next();
					if (segment instanceof FixedSegment || segment instanceof GroupSegment) {
						continue;
					}

					int startX = soundTrack.samplesToPixels(segment.start);
					int endX = soundTrack.samplesToPixels(segment.end);
					// Only endpoints count: with a gap from 15 to 40 pixels, a filter from 10 to
					// 50 does not block, but one ending at 20 does.
					if ((minX <= startX && startX < maxX)
							|| minX <= endX && endX < maxX) {
						hasOtherSegment = true;
						break;
					}
				}

				int playhead = this.playhead;
				if (minX <= playhead && playhead < maxX && !hasOtherSegment) {
					SoundTrackListener listener = this.layout.commonEventsListener;
					if (listener != null) {
						listener.onSplitRequested();
					}

					// Returns true even if no listener is set.
					splitRequested = true;
				}

			}

			// The shift runs whether or not the gap qualified, so the next call compares the next
			// adjacent pair.
			this.prevSplit.element = this.nextSplit.element;
		}
		return splitRequested;
	}
}
