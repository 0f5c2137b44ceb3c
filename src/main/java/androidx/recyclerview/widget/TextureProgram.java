/*
 * On construction, builds a GL ES 2.0 program that copies one sampled texture onto the full
 * viewport, and keeps its handles and vertex data. The constructor makes GL calls, so a current GL
 * context is needed on the calling thread. Each vertex takes two floats from e for its clip-space
 * position and two from f for its texture coordinate. The four vertices form one triangle strip
 * covering the screen.
 */
package androidx.recyclerview.widget;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL program that draws one 2D texture over the whole viewport: a is the program id, b the sampler
 * uniform, c and d the position and texture coordinate attributes, e and f their vertex buffers.
 */
public final class TextureProgram {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    // Triangle strip order: bottom left, bottom right, top left, top right.
    private static final float[] POSITIONS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    // Bitmaps are uploaded top row first, so the texture is sampled upside down to keep the frame
    // upright.
    private static final float[] TEX_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final FloatBuffer e;
    public final FloatBuffer f;

    public TextureProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Uniform and attribute locations are found by the names used in the shader sources, so
        // renaming a shader variable needs the same change here.
        this.a = program;
        this.b = GLES20.glGetUniformLocation(program, "sTexture");
        this.c = GLES20.glGetAttribLocation(program, "aPosition");
        this.d = GLES20.glGetAttribLocation(program, "aTexCoord");
        this.e = toBuffer(POSITIONS);
        this.f = toBuffer(TEX_COORDS);
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float, in direct native-order memory so GL can read it as a client array.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // Rewinds so reads start at the first value.
        buffer.position(0);
        return buffer;
    }
}
