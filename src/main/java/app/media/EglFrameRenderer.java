/*
 * Bundles the EGL holder, texture program, source bitmap, output size and frame rate that one
 * encoding pass draws with. The holder is created before the program, and release tears down only
 * the EGL holder.
 */
package app.media;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.recyclerview.widget.TextureProgram;
import app.util.EglHolder;

/**
 * GL state for drawing bitmap frames into an encoder's input surface: the EGL context bound to the
 * surface, the texture program and the index of the next frame, which gives its presentation time.
 */
public final class EglFrameRenderer {
    public final EglHolder eglState;
    public final TextureProgram bufferHolder;
    public final Bitmap frameBuffer;
    public final int width;
    public final int height;
    public final int frameRate;
    /**
     * -1 means no texture has been created yet.
     */
    public int textureId = -1;
    /**
     * Starts at 0 for a new renderer, so each encoding pass counts from its own first frame.
     */
    public long frameIndex;

    public EglFrameRenderer(Surface surface, Bitmap frameBuffer, int width, int height, int frameRate) {
        // The context must be current before the program is compiled.
        this.eglState = new EglHolder(surface);
        this.bufferHolder = new TextureProgram();
        this.frameBuffer = frameBuffer;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    public void release() {
        // Only the EGL state is released; the bitmap and the program are not touched here.
        eglState.release();
    }
}
