/*
 * Opens a video on the worker thread, picks an output size and connects a decoder to a new output
 * surface. It reports the outcome by posting a CallbackTask to the owner's main handler: action 0
 * on success, 8 when decoder setup fails, and 1 when the video is not valid. Only on success is
 * the owner's host set to the new source.
 */
package app.render;

import android.content.Context;
import android.view.Surface;

import kotlin.jvm.internal.Intrinsics;

public final class OpenVideoTask implements Runnable {
  public final BackgroundWorker owner;
  public final Context context;
  public final String videoPath;
  public final int targetFrame;
  public final Integer requestedWidth;
  public final Integer requestedHeight;
  public final boolean flipOutput;
  public final boolean hasCallback;

  public OpenVideoTask(
    BackgroundWorker owner,
    Context context,
    String videoPath,
    int targetFrame,
    Integer requestedWidth,
    Integer requestedHeight,
    boolean flipOutput,
    boolean hasCallback
  ) {
    this.owner = owner;
    this.context = context;
    this.videoPath = videoPath;
    this.targetFrame = targetFrame;
    this.requestedWidth = requestedWidth;
    this.requestedHeight = requestedHeight;
    this.flipOutput = flipOutput;
    this.hasCallback = hasCallback;
  }

  @Override
  public final void run() {
    BackgroundWorker that = owner;
    FrameSize size;
    Context context = this.context;
    String path = this.videoPath;
    int targetFrame = this.targetFrame;
    Integer requestedWidth = this.requestedWidth;
    Integer requestedHeight = this.requestedHeight;
    boolean flipOutput = this.flipOutput;
    VideoFrameSource result = new VideoFrameSource(context, path, targetFrame,
      flipOutput);

    if(result.valid) {
      // Fits the video into the requested box, keeping its aspect ratio and never going above the
      // video width. For example, 1920x1080 into 1280x500 gives width 1280 and height 720, which
      // is too tall, so height becomes 500 and width (int)(1.7778 * 500) = 888.
      if(requestedWidth != null && requestedHeight != null) {
        float aspectRatio = (float)result.width / (float)result.height;
        int outWidth = Math.min(requestedWidth, result.width);
        int outHeight = (int) (outWidth / aspectRatio);
        if(outHeight > requestedHeight) {
          outHeight = requestedHeight;
          outWidth = (int) (aspectRatio * requestedHeight);
        }

        size = new FrameSize(outWidth, outHeight);
      } else {
        size = new FrameSize(result.width, result.height);
      }

      OutputSurface outSurface = new OutputSurface(size.width, size.height);
      result.callback = new ResultTask(that, 0);

      boolean configured;
      if(!result.valid){
        configured = false;
      } else {
        result.codecOutputSurface = outSurface;
        final Surface surfaceTemp = outSurface.surface;
        if (surfaceTemp == null) {
          Intrinsics.throwUninitializedPropertyAccessException("surface");
          throw null;
        }
        configured = result.configureDecoder(surfaceTemp);
      }
      if(configured){
        that.host = result;
        if(this.hasCallback)
          result.getCodecOutputSurface().frameListener = new CallbackDispatcher(that, 0);

        that.mainHandler.post(new CallbackTask(that, 0));
      }else {
        // On setup failure the new surface is released here, since no host holds it.
        outSurface.release();
        that.mainHandler.post(new CallbackTask(that, 8));
      }
      return;
    }

    that.mainHandler.post(new CallbackTask(that, 1));
  }
}
