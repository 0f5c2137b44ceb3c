/*
 * Wraps a started MediaCodec and keeps two queues between calls: free input buffer indices, and
 * dequeued output buffers with copies of their BufferInfo. Callers poll the codec without blocking
 * through drainBuffers and feed extractor samples with queueSample. They peek at or free the
 * oldest output with takeOutput, releaseOutput or drainAndRelease. After release the codec field
 * is null, and the other methods assert it is non-null.
 */
package app.render;

import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodec.CryptoInfo;
import android.media.MediaExtractor;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class CodecWrapper {

  static {
    new CryptoInfo();
  }

  public MediaCodec codec;

  @SuppressWarnings("deprecation")
  public ByteBuffer[] outputBuffers;
  public final ArrayDeque<Integer> inputIndices;
  public final BufferInfo bufferInfo;
  public final ArrayDeque<OutputBuffer> pendingOutputs;

  /**
   * Starts the codec at once; the deque sizes are only initial capacities, and both deques grow
   * past them.
   */
  public CodecWrapper(final MediaCodec codec) {
    bufferInfo = new BufferInfo();
    this.codec = codec;
    codec.start();
    ByteBuffer[] byteBufferArrayTemp = codec.getInputBuffers();
    outputBuffers = codec.getOutputBuffers();
    inputIndices = new ArrayDeque<>(outputBuffers.length);
    pendingOutputs = new ArrayDeque<>(byteBufferArrayTemp.length);
  }

  /**
   * Copies the head output's info without removing it, so a following releaseOutput frees the same
   * buffer; returns false when nothing is pending after draining.
   */
  public final boolean takeOutput(BufferInfo out_bufferInfo) {
    assert out_bufferInfo != null: "Parameter out_bufferInfo cannot be null.";
    boolean outputAvailable = false;

    drainBuffers();
    if(!pendingOutputs.isEmpty()) {
      OutputBuffer outputBuffer = pendingOutputs.peek();
      assert outputBuffer != null: "outputBuffer is null.";
      BufferInfo buf_bufferInfo = outputBuffer.info;
      out_bufferInfo.set(buf_bufferInfo.offset, buf_bufferInfo.size,
        buf_bufferInfo.presentationTimeUs, buf_bufferInfo.flags);
      outputAvailable = true;
    }

    return outputAvailable;
  }

  /**
   * A render of true sends the buffer to the codec's output surface and false discards it; with an
   * empty queue, nothing happens.
   */
  public final void releaseOutput(boolean render){
    if(!pendingOutputs.isEmpty()){
      OutputBuffer outputBuffer = pendingOutputs.remove();
      final MediaCodec tempCodec = codec;
      assert tempCodec != null;
      tempCodec.releaseOutputBuffer(outputBuffer.index, render);
    }
  }

  public final void drainAndRelease(boolean render) {
    drainBuffers();
    if(!pendingOutputs.isEmpty()) {
      OutputBuffer outputBuffer = pendingOutputs.remove();
      final MediaCodec tempCodec = codec;
      assert tempCodec != null;
      tempCodec.releaseOutputBuffer(outputBuffer.index, render);
    }
  }

  /**
   * An exception from stop or release is printed and swallowed; if stop throws, the codec field
   * keeps its reference.
   */
  public final void release(){
    try{
      final MediaCodec tempCodec = codec;
      assert tempCodec != null;
      tempCodec.stop();
      codec.release();
      codec = null;
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Both loops use a zero timeout, so the call never blocks: inputs and outputs are each collected
   * until -1. On -3 the output array is fetched again and pending is cleared; -2 is ignored.
   */
  public final void drainBuffers(){
    {
      final MediaCodec tempCodec = codec;
      assert tempCodec != null;
      while(true) {
        final int i = tempCodec.dequeueInputBuffer(0L);
        if (i == -1)
          break;
        inputIndices.add(i);
      }
    }

    {
      MediaCodec tempCodec = codec;
      assert tempCodec != null;
      final BufferInfo tempBufferInfo = bufferInfo;
      while(true){
        final int status = tempCodec.dequeueOutputBuffer(tempBufferInfo, 0L);
        {
          switch(status){
            case -3:
              tempCodec = codec;
              assert tempCodec != null;
              outputBuffers = tempCodec.getOutputBuffers();
              pendingOutputs.clear();
              continue;
            case -2:
              continue;
            case -1:
              return;
            default:
              if(status >= 0){
                final BufferInfo bufferInfoClone = new BufferInfo();
                bufferInfoClone.set(tempBufferInfo.offset, tempBufferInfo.size,
                tempBufferInfo.presentationTimeUs, tempBufferInfo.flags);
                pendingOutputs.add(new OutputBuffer(status, bufferInfoClone));
                continue;
              }
              throw new IllegalStateException("Unknown status from dequeueOutputBuffer");
          }
        }
      }
    }
  }

  /**
   * Returns false without touching the extractor when no input index is cached; otherwise it reads
   * the current sample into that input buffer from offset 0.
   */
  public final boolean queueSample(MediaExtractor extractor, final long sampleTime, final int basic_flags){
    assert extractor != null: "Parameter extractor cannot be null.";
    if(inputIndices.isEmpty())
      return false;

    final int inputBufferIndex = inputIndices.remove();
    final MediaCodec tempCodec = codec;
    assert tempCodec != null;
    final ByteBuffer inputBuffer = tempCodec.getInputBuffer(inputBufferIndex);
    assert inputBuffer != null: "inputBuffer is null.";
    int sampleSize = extractor.readSampleData(inputBuffer, 0);
    int flags = basic_flags;
    // readSampleData returns -1 when no sample is left; the buffer is then queued empty with flag
    // 4, the codec's end-of-stream flag.
    if(sampleSize <= 0) {
      flags |= 4;
      sampleSize = 0;
    }

    tempCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize, sampleTime, flags);
    return true;
  }

  public static final int ZERO_VALUE = 0;
}
