/*
 * Continuation used when VideoRendererWorker.compositeFrame suspends; it holds that call's state
 * and re-enters the call on resume.
 */
package app.media;

import android.graphics.Bitmap;

import com.pellania.changebgofvideo.VideoRendererWorker;

public final class RendererWorkerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public VideoRendererWorker cachedWorker;
   public final VideoRendererWorker worker;
   public Bitmap frame;
   public int stateFlags;
   public Object result;

   public RendererWorkerContinuation(VideoRendererWorker worker, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Stores the resumed value and sets the top bit of stateFlags, then calls compositeFrame
      // again with a null bitmap and this continuation.
      this.stateFlags |= Integer.MIN_VALUE;
      return this.worker.compositeFrame((Bitmap)null, this);
   }
}
