/*
 * Runs one of several numbered actions for a BackgroundWorker, so that the action can be posted to
 * a handler as a Runnable. Most actions read a callback from the owner and invoke it only if it is
 * non-null. Action 3 passes the current bitmap of the host's output surface to its frame listener.
 * Action 4 decodes forward to the next frame of the host video. Action 5 frees the host's codec,
 * extractor and surface and then quits the worker thread. Actions 4 and 5 read and change shared
 * state on the owner and on its VideoFrameSource host.
 */
package app.render;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import kotlin.jvm.functions.Function1;
import callbacks.VoidCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayDeque;

public final class CallbackTask implements Runnable {
  /**
   * Selects the branch in run: 0 runs onDismiss, 1 runs onConfirm, 2 runs onCancel, 3 runs the
   * frame listener, 4 runs a decode step, 5 runs teardown, and 6 and 7 run onResult with true and
   * false; any value outside 0 to 7 also runs onConfirm.
   */
  public final int action;
  public final BackgroundWorker owner;

  public CallbackTask(BackgroundWorker owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch(action){
      case 0:
        {
          BackgroundWorker that = owner;
          // Every branch starts with this check, so a null owner fails before any callback is
          // read.
          Intrinsics.checkNotNullParameter(that, "this$0");
          final kotlin.jvm.functions.Function0 onDismiss = that.onDismiss;
          if (onDismiss != null)
            onDismiss.invoke();

          return;
        }
      case 1:
        {
          BackgroundWorker that = owner;
          Intrinsics.checkNotNullParameter(that, "this$0");
          final kotlin.jvm.functions.Function0 onConfirm = that.onConfirm;
          if(onConfirm != null)
            onConfirm.invoke();

          return;
        }
      case 2:
      {
        BackgroundWorker that = owner;
        Intrinsics.checkNotNullParameter(that, "this$0");
        final kotlin.jvm.functions.Function0 onCancel = that.onCancel;
        if(onCancel != null)
          onCancel.invoke();

        return;
      }
      case 3:
      {
        BackgroundWorker that = owner;
        Intrinsics.checkNotNullParameter(that, "this$0");
        final VideoFrameSource host = that.host;
        // With no host yet, the frame request is dropped without a call; with a host, the listener
        // gets whatever getBitmap returns at this moment.
        if(host != null) {
          OutputSurface outSurface = host.getCodecOutputSurface();
          Function1 listener = outSurface.frameListener;
          if (listener != null) {
            listener.invoke(outSurface.getBitmap());
          }
        }

        return;
      }
      // Advances the host decoder until one frame worth showing has been released to the output
      // surface, or until end of stream; the owner's active flag then records whether more frames
      // may follow.
      case 4: {
        BackgroundWorker that = owner;
        Intrinsics.checkNotNullParameter(that, "this$0");
        final VideoFrameSource host = that.host;
        Intrinsics.checkNotNull(host);
        MediaExtractor extractor = host.extractor;
        if (extractor == null) {
          Intrinsics.throwUninitializedPropertyAccessException("extractor");
          throw null;
        }
        final long sampleTime = extractor.getSampleTime();
        final long segmentEndUs = host.segmentEndUs;

        // Past the end of the segment: flush the codec and seek back to restart it.
        if (sampleTime >= segmentEndUs) {
          // The seek target is one segment length past the current segment end; for example,
          // segmentEndUs 2,000,000 and segmentLengthUs 500,000 give a seek to 2,500,000.
          final long restartUs = segmentEndUs + host.segmentLengthUs;
          CodecWrapper codecWrapper = host.codecWrapper;
          if (codecWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
            throw null;
          }
          MediaCodec codec = codecWrapper.codec;
          Intrinsics.checkNotNull(codec);
          // Flushing hands every buffer index back to the codec, so the cached input indices and
          // pending outputs are cleared with it; keeping them would queue into, or release,
          // buffers the codec has taken back.
          codec.flush();
          codecWrapper.inputIndices.clear();
          codecWrapper.pendingOutputs.clear();
          host.seekTo(restartUs);
          // Setting the last released time to minus one frame duration lets the first frame after
          // the seek pass the spacing test below; with frameDurationUs 30,000, a frame at 0 gives
          // 0 - (-30,000) = 30,000, which is above the 10,000 threshold.
          host.seekOffsetUs = -host.frameDurationUs;
          host.nextSegment();
        }

        boolean frameReady = false;
        boolean hasMoreFrames = true;
        // Each pass feeds at most one sample and examines at most one output buffer; the loop
        // stops once a frame is accepted or the host is marked restarted.
        while (!frameReady && !host.restarted) {
          CodecWrapper codecWrapper = host.codecWrapper;
          if (codecWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
            throw null;
          }
          // Gathers every input index the codec can give right now; the zero timeout makes -1 (try
          // again later) end the loop instead of blocking.
          while (true) {
            MediaCodec codec = codecWrapper.codec;
            Intrinsics.checkNotNull(codec);
            int inputIndex = codec.dequeueInputBuffer(0L);
            if (inputIndex == -1)
              break;
            codecWrapper.inputIndices.add(inputIndex);
          }

          MediaExtractor sampleExtractor = host.extractor;
          if (sampleExtractor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extractor");
            throw null;
          }
          // A sample carrying both flag bits 0x4 and 0x20 is queued with flag 0x4 only.
          int sampleFlags;
          if ((sampleExtractor.getSampleFlags() & 4) != 0 && (sampleExtractor.getSampleFlags() & 0x20) != 0) {
            sampleFlags = 4;
          } else {
            sampleFlags = sampleExtractor.getSampleFlags();
          }

          codecWrapper = host.codecWrapper;
          if (codecWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
            throw null;
          }
          sampleExtractor = host.extractor;
          if (sampleExtractor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extractor");
            throw null;
          }
          // queued is false when no input index is free; the extractor is then not advanced, so
          // the same sample is offered again on the next pass.
          final boolean queued = codecWrapper.queueSample(sampleExtractor, sampleExtractor.getSampleTime(), sampleFlags);

          codecWrapper = host.codecWrapper;
          if (codecWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
            throw null;
          }
          ArrayDeque<OutputBuffer> pending;
          // Drains all ready output without waiting: -1 means nothing more is ready and -2 (format
          // change) is skipped. On -3 (output buffers changed), the buffer array is fetched again
          // and pending is cleared. Any index of zero or more is stored with a copy of its
          // BufferInfo, because the next dequeue overwrites the shared bufferInfo.
          while (true) {
            MediaCodec codec = codecWrapper.codec;
            Intrinsics.checkNotNull(codec);
            final MediaCodec.BufferInfo tempBufferInfo = codecWrapper.bufferInfo;
            final int status = codec.dequeueOutputBuffer(tempBufferInfo, 0L);
            pending = codecWrapper.pendingOutputs;
            if (status == -1)
              break;
            if (status != -3) {
              if (status != -2) {
                if (status < 0)
                  throw new IllegalStateException("Unknown status from dequeueOutputBuffer");
                final MediaCodec.BufferInfo bufferInfoClone = new MediaCodec.BufferInfo();
                bufferInfoClone.set(tempBufferInfo.offset, tempBufferInfo.size,
                  tempBufferInfo.presentationTimeUs, tempBufferInfo.flags);
                pending.add(new OutputBuffer(status, bufferInfoClone));
              }
              continue;
            }
            MediaCodec refreshedCodec = codecWrapper.codec;
            Intrinsics.checkNotNull(refreshedCodec);
            codecWrapper.outputBuffers = refreshedCodec.getOutputBuffers();
            pending.clear();
          }

          if (!pending.isEmpty()) {
            // host.bufferInfo is zeroed first, then filled from the head of the same deque that
            // was just found non-empty.
            final MediaCodec.BufferInfo info = host.bufferInfo;
            info.presentationTimeUs = 0L;
            info.flags = 0;
            info.size = 0;
            CodecWrapper peekWrapper = host.codecWrapper;
            if (peekWrapper == null) {
              Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
              throw null;
            }
            ArrayDeque<OutputBuffer> outputs = peekWrapper.pendingOutputs;
            if (!outputs.isEmpty()) {
              OutputBuffer head = outputs.peek();
              Intrinsics.checkNotNull(head);
              MediaCodec.BufferInfo headInfo = head.info;
              info.set(headInfo.offset, headInfo.size, headInfo.presentationTimeUs, headInfo.flags);
            }
            // Bit 4 of the output flags is the codec's end-of-stream flag.
            final boolean endOfStream = (info.flags & 4) != 0;
            final long presentationTimeUs = info.presentationTimeUs;
            // Frames earlier than segmentBaseUs are still released, but with render false, so they
            // are not drawn to the surface.
            final boolean render = presentationTimeUs >= host.segmentBaseUs;
            if (endOfStream) {
              frameReady = true;
              // At end of stream, the last buffer is released, the host is marked restarted and
              // hasMoreFrames becomes false, which ends the loop.
              host.restarted = true;
              CodecWrapper releaseWrapper = host.codecWrapper;
              if (releaseWrapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                throw null;
              }
              releaseWrapper.releaseOutput(render);
              hasMoreFrames = false;
            } else {
              // A frame counts as new only when it is rendered and lies more than a third of a
              // frame duration after the last released one. With frameDurationUs 30,000 the
              // threshold is 10,000, so 1,030,000 after 1,000,000 is accepted but 1,005,000 is
              // not.
              frameReady = presentationTimeUs - host.seekOffsetUs > host.frameDurationUs / 3 && render;
              CodecWrapper releaseWrapper = host.codecWrapper;
              if (releaseWrapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                throw null;
              }
              releaseWrapper.releaseOutput(render);
              // The released frame's time becomes the reference for the next spacing test, whether
              // or not the frame was accepted.
              host.seekOffsetUs = info.presentationTimeUs;
            }
          }

          if (queued) {
            MediaExtractor advanceExtractor = host.extractor;
            if (advanceExtractor == null) {
              Intrinsics.throwUninitializedPropertyAccessException("extractor");
              throw null;
            }
            advanceExtractor.advance();
          }
        }
        // active is set false only after an end-of-stream buffer; every other return through here
        // leaves it true.
        that.active = hasMoreFrames;
        return;
      }

      case 5:
        {
          BackgroundWorker that = owner;
          Intrinsics.checkNotNullParameter(that, "this$0");
          // The static decodeFailed flag is set first, even when there is no host.
          VideoFrameSource.decodeFailed = true;
          final VideoFrameSource host = that.host;
          if(host != null){
            // Any exception, including the one thrown for an uninitialized codecWrapper or
            // extractor, is printed and skips the remaining releases; the thread is still quit
            // below.
            try{
              final CodecWrapper ownCodecWrapper = host.codecWrapper;
              if (ownCodecWrapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codecWrapper");
                throw null;
              }

              ownCodecWrapper.release();

              final MediaExtractor extractor = host.extractor;
              if (extractor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("extractor");
                throw null;
              }
              extractor.release();

              final OutputSurface ownOutputSurface =  host.getCodecOutputSurface();
              ownOutputSurface.release();

            }catch(Exception e){
              e.printStackTrace();
            }
          }
          that.thread.quitSafely();

          return;
        }
      case 6: {
        BackgroundWorker that = owner;
        Intrinsics.checkNotNullParameter(that, "this$0");
        final Function1 onResult = that.onResult;
        if (onResult != null) {
          onResult.invoke(Boolean.TRUE);
        }

        return;
      }
      case 7:
      {
        BackgroundWorker that = owner;
        Intrinsics.checkNotNullParameter(that, "this$0");
        final Function1 onResult = that.onResult;
        if (onResult != null)
          onResult.invoke(Boolean.FALSE);

        return;
      }
      // The 8 posted when decoder setup fails lands here and runs onConfirm, just as action 1
      // does.
      default:
      {
        BackgroundWorker that = owner;
        Intrinsics.checkNotNullParameter(that, "this$0");
        final kotlin.jvm.functions.Function0 onConfirm = that.onConfirm;
        if(onConfirm != null)
          onConfirm.invoke();

        return;
      }
    }
  }
}
