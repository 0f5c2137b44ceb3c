/*
 * Draws bitmap frames through OpenGL ES onto an EGL surface and moves the encoded output of a
 * MediaCodec into a MediaMuxer. drawFrame uploads the renderer's bitmap as a texture, draws it,
 * stamps the frame with a presentation time and swaps buffers. It then calls drainEncoder(false)
 * to collect whatever output is ready. drainEncoder(true) signals the end of input and polls until
 * the end-of-stream buffer arrives. encoder, bufferInfo, muxer and textureRenderer start out null
 * and must be assigned before either method runs, since every use goes through checkNotNull.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import androidx.recyclerview.widget.TextureProgram;
import app.util.EglHolder;
import kotlin.jvm.internal.Intrinsics;

public final class FrameEncoder {
    public MediaCodec encoder;
    public EglFrameRenderer textureRenderer;
    public MediaMuxer muxer;
    /**
     * The muxer's track index. It is valid only once muxerStarted is true.
     */
    public int videoTrack;
    /**
     * Set when the first format change adds the track and starts the muxer. Samples are written
     * only while it is true.
     */
    public boolean muxerStarted;
    public MediaCodec.BufferInfo bufferInfo;
    public final Bitmap frameBuffer;
    public final int width;
    public final int height;
    public final int frameRate;
    public final int bitRate;
    public final String outputPath;

    public FrameEncoder(Bitmap bitmap, int i, int i2, int i3, int i4, String str) {
        Intrinsics.checkNotNullParameter(bitmap, "frameBuffer");
        this.frameBuffer = bitmap;
        this.width = i;
        this.height = i2;
        this.frameRate = i3;
        this.bitRate = i4;
        this.outputPath = str;
    }

    /**
     * With z true, this signals the end of input and keeps polling until a buffer flagged end of
     * stream arrives. With z false, it returns at the first poll that yields nothing within 10,000
     * us, so frame drawing is not held up.
     */
    public final void drainEncoder(boolean z) {
        if (z) {
            MediaCodec mediaCodec = this.encoder;
            Intrinsics.checkNotNull(mediaCodec);
            mediaCodec.signalEndOfInputStream();
        }
        MediaCodec mediaCodec2 = this.encoder;
        Intrinsics.checkNotNull(mediaCodec2);
        // Output indexes refer to this array, so it is fetched again whenever the codec reports
        // that the buffers changed.
        ByteBuffer[] outputBuffers = mediaCodec2.getOutputBuffers();
        Intrinsics.checkNotNullExpressionValue(outputBuffers, "getOutputBuffers(...)");
        while (true) {
            MediaCodec mediaCodec3 = this.encoder;
            Intrinsics.checkNotNull(mediaCodec3);
            MediaCodec.BufferInfo bufferInfo = this.bufferInfo;
            Intrinsics.checkNotNull(bufferInfo);
            int i = mediaCodec3.dequeueOutputBuffer(bufferInfo, 10000);
            // -1: try again later, -3: output buffers changed, -2: output format changed
            if (i == -1) {
                if (z) {
                    continue;
                }
            } else if (i == -3) {
                MediaCodec mediaCodec6 = this.encoder;
                Intrinsics.checkNotNull(mediaCodec6);
                outputBuffers = mediaCodec6.getOutputBuffers();
                continue;
            } else if (i == -2) {
                // The format change is the first point where the encoder's real output format is
                // known. The track must be added from it, and the muxer must start before any
                // writeSampleData call.
                if (!this.muxerStarted) {
                    MediaCodec mediaCodec5 = this.encoder;
                    Intrinsics.checkNotNull(mediaCodec5);
                    MediaFormat outputFormat = mediaCodec5.getOutputFormat();
                    Intrinsics.checkNotNullExpressionValue(outputFormat, "getOutputFormat(...)");
                    MediaMuxer mediaMuxer2 = this.muxer;
                    Intrinsics.checkNotNull(mediaMuxer2);
                    this.videoTrack = mediaMuxer2.addTrack(outputFormat);
                    MediaMuxer mediaMuxer3 = this.muxer;
                    Intrinsics.checkNotNull(mediaMuxer3);
                    mediaMuxer3.start();
                    this.muxerStarted = true;
                    continue;
                }
            } else if (i < 0) {
                com.google.android.gms.internal.mlkit_vision_mediapipe.Y.u(i,
                        "unexpected result from encoder.dequeueOutputBuffer: ", "info");
                continue;
            } else {
                ByteBuffer byteBuffer = outputBuffers[i];
                if (byteBuffer != null) {
                    MediaCodec.BufferInfo bufferInfo2 = this.bufferInfo;
                    Intrinsics.checkNotNull(bufferInfo2);
                    // A buffer carrying flag bit 2 gets size 0, so it is released without being
                    // written to the muxer.
                    if ((bufferInfo2.flags & 2) != 0) {
                        MediaCodec.BufferInfo bufferInfo3 = this.bufferInfo;
                        Intrinsics.checkNotNull(bufferInfo3);
                        bufferInfo3.size = 0;
                    }
                    MediaCodec.BufferInfo bufferInfo4 = this.bufferInfo;
                    Intrinsics.checkNotNull(bufferInfo4);
                    if (bufferInfo4.size != 0) {
                        if (!this.muxerStarted) {
                            return;
                        }
                        MediaCodec.BufferInfo bufferInfo5 = this.bufferInfo;
                        Intrinsics.checkNotNull(bufferInfo5);
                        ((Buffer) byteBuffer).position(bufferInfo5.offset);
                        MediaCodec.BufferInfo bufferInfo6 = this.bufferInfo;
                        Intrinsics.checkNotNull(bufferInfo6);
                        int i2 = bufferInfo6.offset;
                        MediaCodec.BufferInfo bufferInfo7 = this.bufferInfo;
                        Intrinsics.checkNotNull(bufferInfo7);
                        ((Buffer) byteBuffer).limit(i2 + bufferInfo7.size);
                        MediaMuxer mediaMuxer = this.muxer;
                        Intrinsics.checkNotNull(mediaMuxer);
                        int i3 = this.videoTrack;
                        MediaCodec.BufferInfo bufferInfo8 = this.bufferInfo;
                        Intrinsics.checkNotNull(bufferInfo8);
                        mediaMuxer.writeSampleData(i3, byteBuffer, bufferInfo8);
                    }
                    MediaCodec mediaCodec4 = this.encoder;
                    Intrinsics.checkNotNull(mediaCodec4);
                    // Each dequeued index is given back to the codec after its data is written, so
                    // the codec can fill it again.
                    mediaCodec4.releaseOutputBuffer(i, false);
                    MediaCodec.BufferInfo bufferInfo9 = this.bufferInfo;
                    Intrinsics.checkNotNull(bufferInfo9);
                    // Without flag bit 4 the loop goes on. With it, the stream is over and the
                    // method returns, logging a warning if the end of input was never signalled.
                    if ((bufferInfo9.flags & 4) == 0) {
                        continue;
                    }
                    if (!z) {
                        Log.w("info", "reached end of stream unexpectedly");
                    }
                }
            }
            return;
        }
    }

    /**
     * j is the presentation time in nanoseconds passed to eglPresentationTimeANDROID. A negative
     * value uses the frame counter instead.
     */
    public final void drawFrame(long j) {
        EglFrameRenderer eglFrameRenderer = this.textureRenderer;
        Intrinsics.checkNotNull(eglFrameRenderer);
        int i = eglFrameRenderer.textureId;
        // The previous frame's texture is deleted first, so each renderer keeps at most one live
        // texture. A textureId of -1 means there is none.
        if (i != -1) {
            GLES20.glDeleteTextures(1, new int[]{i}, 0);
            eglFrameRenderer.textureId = -1;
        }
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glBindTexture(3553, iArr[0]);
        // The uploaded image is the renderer's frameBuffer bitmap. Its sampling and wrap
        // parameters are set on the new texture before drawing.
        GLUtils.texImage2D(3553, 0, eglFrameRenderer.frameBuffer, 0);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9728);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        int i2 = iArr[0];
        eglFrameRenderer.textureId = i2;
        TextureProgram program = eglFrameRenderer.bufferHolder;
        Intrinsics.checkNotNull(program);
        GLES20.glUseProgram(program.a);
        GLES20.glViewport(0, 0, eglFrameRenderer.width, eglFrameRenderer.height);
        GLES20.glDisable(3042);
        GLES20.glVertexAttribPointer(program.c, 2, 5126, false, 0, (FloatBuffer) program.e);
        GLES20.glEnableVertexAttribArray(program.c);
        GLES20.glVertexAttribPointer(program.d, 2, 5126, false, 0, (FloatBuffer) program.f);
        GLES20.glEnableVertexAttribArray(program.d);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, i2);
        GLES20.glUniform1i(program.b, 0);
        // Draws four vertices from the two attribute arrays, using the texture just created.
        GLES20.glDrawArrays(5, 0, 4);
        // A negative time means: derive it from the frame index
        if (j < 0) {
            // Example: frameIndex 45 at frameRate 30 gives 1,500,000,000 ns, which is 1.5 s. The
            // long constant keeps the product from overflowing int.
            j = (eglFrameRenderer.frameIndex * 1000000000L) / eglFrameRenderer.frameRate;
        }
        EglHolder eglHolder = eglFrameRenderer.eglState;
        EGLExt.eglPresentationTimeANDROID((EGLDisplay) eglHolder.eglDisplay, (EGLSurface) eglHolder.eglSurface, j);
        EglHolder.checkEglError();
        EGL14.eglSwapBuffers((EGLDisplay) eglHolder.eglDisplay, (EGLSurface) eglHolder.eglSurface);
        EglHolder.checkEglError();
        // frameIndex counts swapped frames, so each derived time is one frame interval after the
        // last.
        eglFrameRenderer.frameIndex++;
        // Draining without end of stream moves output into the muxer frame by frame instead of
        // leaving all of it until the end.
        drainEncoder(false);
    }
}
