/*
 * Pairs a codec output buffer index with the BufferInfo captured when that buffer was dequeued.
 * Equality and the hash use both fields, with info compared through a null-tolerant equals.
 */
package app.render;

import android.media.MediaCodec.BufferInfo;

import kotlin.jvm.internal.Intrinsics;

public final class OutputBuffer {

  public final int index;
  public final BufferInfo info;

  public OutputBuffer(int index, BufferInfo info) {
    this.index = index;
    this.info = info;
  }

  @Override
  public final boolean equals(Object o) {
    if(this == o)
      return true;
    if(!(o instanceof OutputBuffer))
      return false;
    OutputBuffer outputBuffer = (OutputBuffer)o;
    if(this.index != outputBuffer.index)
      return false;
    return Intrinsics.areEqual(this.info, outputBuffer.info);
  }

  @Override
  public final int hashCode() {
    return this.info.hashCode() + this.index * 31;
  }

  @Override
  public final String toString() {
    return "OutputBuffer(index=" + this.index + ", info=" + this.info + ")";
  }
  
}
