/*
 * The constructor binds an EGL context with a pbuffer to the calling thread, compiles the draw
 * program and creates an external texture. It then wraps that texture in a SurfaceTexture whose
 * frame callbacks go to one shared listener thread. A frame then moves from the decoder into
 * surface, then into the texture when getBitmap latches it, then is drawn as a full-viewport quad
 * and read back into pixelBuffer and copied into a new Bitmap. frameLock and frameAvailable are
 * the only state shared between the listener thread and the caller. release tears down EGL and
 * both surfaces, after which no other method may be called.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.recyclerview.widget.TextureProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import kotlin.jvm.functions.Function1;

/**
 * Decoder output target: the decoder renders into surface, and getBitmap draws the latest frame
 * into an offscreen EGL buffer of width x height and reads it back as a bitmap. All GL calls must
 * run on the thread that created it; frame arrival is signalled from a separate thread, so the
 * creating thread may block waiting for it.
 */
public final class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Positions pass straight through; texture coordinates are multiplied by the SurfaceTexture
     * transform so the crop and orientation the decoder reports are applied.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    /**
     * Sampling a SurfaceTexture image needs the samplerExternalOES type, and the extension
     * directive has to come before any other statement in the shader.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * A quad covering all of clip space, in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] POSITIONS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    // glReadPixels returns the bottom row first, so the frame is drawn upside down to get the rows
    // in bitmap order.
    private static final float[] TEX_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    // How long getBitmap waits for a frame the decoder has released.
    private static final long FRAME_TIMEOUT_MS = 2500;

    /**
     * Shared by all instances and started once. Frame callbacks arrive here instead of on the
     * creating thread, so they can still wake that thread while it blocks in awaitNewImage.
     */
    private static HandlerThread listenerThread;

    public final int width;
    public final int height;
    /**
     * Handed to the decoder as its output; every image the decoder renders into it lands in the
     * external texture.
     */
    public Surface surface;
    /** Receives each frame bitmap fetched for the owner. */
    public Function1 frameListener;
    /** Presentation time of the latest frame, in nanoseconds. */
    public long timestampNs;

    private SurfaceTexture surfaceTexture;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * External texture the SurfaceTexture writes decoded frames into; it stays bound to
     * GL_TEXTURE_EXTERNAL_OES.
     */
    private int textureId;
    private int program;
    private int positionLoc;
    private int texCoordLoc;
    private int texMatrixLoc;
    /**
     * Refilled from the SurfaceTexture on every getBitmap, because the transform can change from
     * frame to frame.
     */
    private final float[] texMatrix = new float[16];
    private final FloatBuffer positions = TextureProgram.toBuffer(POSITIONS);
    private final FloatBuffer texCoords = TextureProgram.toBuffer(TEX_COORDS);
    /**
     * Holds one RGBA frame, 4 bytes per pixel; for 1280 x 720 that is 3,686,400 bytes. It is
     * direct so glReadPixels can write into native memory.
     */
    private final ByteBuffer pixelBuffer;
    private final Object frameLock = new Object();
    /**
     * Set by the listener thread and cleared by the waiting thread, both only while holding
     * frameLock.
     */
    private boolean frameAvailable;

    public OutputSurface(int width, int height) {
        this.width = width;
        this.height = height;
        // Order matters: the context must be current before setupProgram issues GL calls, and the
        // texture id must exist before the SurfaceTexture is built on it.
        setupEgl();
        setupProgram();
        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(this, new Handler(listenerLooperThread().getLooper()));
        this.surfaceTexture = texture;
        this.surface = new Surface(texture);
        this.pixelBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Synchronized so two surfaces created at once cannot start two listener threads.
     */
    private static synchronized HandlerThread listenerLooperThread() {
        if (listenerThread == null) {
            listenerThread = new HandlerThread("OutputSurfaceFrames");
            listenerThread.start();
        }
        return listenerThread;
    }

    private void setupEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // Writes the EGL major and minor version into version[0] and version[1].
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // 8-bit RGBA with ES 2.0 rendering and pbuffer support, so the offscreen buffer matches
        // the RGBA bytes read back later.
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, configs.length, numConfigs, 0);
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        // The pbuffer is exactly width x height, so the viewport and glReadPixels cover it in
        // full.
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0], surfaceAttribs, 0);
        // Binds the context to the calling thread, which is why every later GL call must run on
        // that thread.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void setupProgram() {
        int vertexShader = TextureProgram.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = TextureProgram.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Attribute and uniform locations are looked up once after linking and reused on every
        // draw.
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // External textures take only CLAMP_TO_EDGE wrapping and no mipmaps, so linear filtering
        // with clamped edges is used.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            // notifyAll wakes a thread blocked in awaitNewImage; the flag stays set if nobody is
            // waiting yet, so a frame that comes early is not lost.
            frameLock.notifyAll();
        }
    }

    /**
     * Latches the frame the decoder released last, waiting for it up to FRAME_TIMEOUT_MS. Without
     * a new frame the texture keeps the previous one.
     */
    private void awaitNewImage() {
        // The deadline is fixed once, so a wakeup that finds no frame does not restart the wait;
        // after 1000 ms only 1500 ms remain.
        long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
        synchronized (frameLock) {
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    // On timeout the texture and timestampNs keep the previous frame, and
                    // getBitmap draws that frame again.
                    return;
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see it; the texture
                    // keeps its old frame.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // Cleared under the lock before latching, so a frame that arrives during the draw sets
            // the flag again for the next call.
            frameAvailable = false;
        }
        // updateTexImage needs this object's context current on the calling thread, which
        // getBitmap ensures before calling.
        surfaceTexture.updateTexImage();
        timestampNs = surfaceTexture.getTimestamp();
    }

    /**
     * Draws the latest decoded frame and returns it as a width x height bitmap.
     */
    public Bitmap getBitmap() {
        // Makes the context current again, in case another EGL context was bound on this thread
        // since the last call.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        awaitNewImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        // Two floats per vertex, tightly packed (stride 0), read from the direct buffers built
        // from POSITIONS and TEX_COORDS.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        // Four strip vertices form two triangles that fill the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The first rewind makes glReadPixels write from byte 0; the second makes
        // copyPixelsFromBuffer read from byte 0.
        pixelBuffer.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        pixelBuffer.rewind();
        // ARGB_8888 keeps its pixels in memory as R, G, B, A bytes, the same order GL_RGBA reads
        // back, so the bytes are copied without conversion.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixelBuffer);
        return bitmap;
    }

    /**
     * Frees the EGL buffer, the texture and the surface; the object is unusable afterwards.
     */
    public void release() {
        // The display check makes a second release skip the EGL teardown.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            // Detaches EGL state from the calling thread before the display is terminated.
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
