/*
 * Draws the current image of a SurfaceTexture's external texture as a full-screen quad, using the
 * GLES 2.0 program and the attribute and uniform handles held in its fields. The quad's vertices
 * sit in one interleaved direct buffer. drawFrame combines the surface transform with a vertical
 * flip of texture coordinates. Any GL error found by checkGlError is logged and then thrown.
 */
package app.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class GlRenderer {
  public int program;
  public int textureId;
  public int mvpMatrixHandle;
  public int texMatrixHandle;
  public int positionHandle;
  public int texCoordHandle;

  public final FloatBuffer vertexBuffer;
  public final float[] mvpMatrix;
  public final float[] texMatrix;

  public final ArrayList frameQueue;

  public GlRenderer() {
    // Holds four vertices of five floats each (x, y, z, u, v), a stride of 20 bytes; positions
    // start at float 0 and texture coordinates at float 3.
    vertexBuffer = ByteBuffer.allocateDirect(20 * 4)
      .order(ByteOrder.nativeOrder()).asFloatBuffer();
    mvpMatrix = new float[16];
    texMatrix = new float[16];
    textureId = -12345;
    frameQueue = new ArrayList();
    vertexBuffer.put(new float[]{ -1.0F, -1.0F, 0.0F, 0.0F, 0.0F,
                                   1.0F, -1.0F, 0.0F, 1.0F, 0.0F,
                                   -1.0F, 1.0F, 0.0F, 0.0F, 1.0F,
                                   1.0F, 1.0F, 0.0F, 1.0F, 1.0F}).position(0);
    Matrix.setIdentityM(texMatrix, 0);
  }

  public static void checkGlError(String op) {
    int status = GLES20.glGetError();
    if(status != 0){
      StringBuilder strbuild = new StringBuilder();
      Log.e("ExtractMpegFramesTest", strbuild.append(op).append(": glError ").append(status).toString());
      {
        strbuild = new StringBuilder();
        throw new RuntimeException(strbuild.append(op).append(": glError ").append(status).toString());
      }
    }
  }

  /**
   * Returns 0 instead of throwing when compilation fails, after logging the info log and deleting
   * the shader; only a glCreateShader error throws.
   */
  public static int loadShader(int shaderType, String source) {
    int shader = GLES20.glCreateShader(shaderType);
    checkGlError("glCreateShader type=" + shaderType);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    StringBuilder strbuild;

    int[] compiled = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
    if(compiled[0] == 0) {
      strbuild = new StringBuilder();
      Log.e("ExtractMpegFramesTest", strbuild.append("Could not compile shader ").append(shaderType).append(":").toString());
      strbuild = new StringBuilder();
      Log.e("ExtractMpegFramesTest", strbuild.append(" ").append(GLES20.glGetShaderInfoLog(shader)).toString());
      GLES20.glDeleteShader(shader);
      shader = 0;
    }

    return shader;
  }

  // Draws the external texture in SurfaceTexture onto the current EGL surface.
  public final void drawFrame(SurfaceTexture surfaceTexture) {
    assert surfaceTexture != null: "Parameter surfaceTexture cannot be null.";
    final String markName = "onDrawFrame start";
    GlRenderer.checkGlError(markName); // check current error state.

    surfaceTexture.getTransformMatrix(texMatrix);

    // The four steps map texture coordinate (u, v) to (u, 1 - v) before the surface transform. For
    // example, (0, 0) is translated to (1, -1), rotated about Z to (-1, 1), translated on X to (0,
    // 1), and rotated about Y, staying at (0, 1).
    Matrix.rotateM(texMatrix, 0, 180.0F, 0.0F, 1.0F, 0.0F);
    Matrix.translateM(texMatrix, 0, 1.0F, 0.0F, 0.0F);
    Matrix.rotateM(texMatrix, 0, 180.0F, 0.0F, 0.0F, 1.0F);
    Matrix.translateM(texMatrix, 0, 1.0F, -1.0F, 0.0F);

    GLES20.glClearColor(0.0F, 1.0F, 0.0F, 1.0F);
    GLES20.glClear(16384);
    GLES20.glUseProgram(program);
    GlRenderer.checkGlError("glUseProgram");
    GLES20.glActiveTexture(33984);
    // 36197 is GL_TEXTURE_EXTERNAL_OES, the target that SurfaceTexture images use; textureId must
    // already name such a texture.
    GLES20.glBindTexture(36197, textureId);
    vertexBuffer.position(0);
    GLES20.glVertexAttribPointer(positionHandle, 3, 5126, false, 20, vertexBuffer);
    GlRenderer.checkGlError("glVertexAttribPointer maPosition");
    GLES20.glEnableVertexAttribArray(positionHandle);
    GlRenderer.checkGlError("glEnableVertexAttribArray maPositionHandle");
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(texCoordHandle, 2, 5126, false, 20, vertexBuffer);
    GlRenderer.checkGlError("glVertexAttribPointer maTextureHandle");
    GLES20.glEnableVertexAttribArray(texCoordHandle);
    GlRenderer.checkGlError("glEnableVertexAttribArray maTextureHandle");
    Matrix.setIdentityM(mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);
    // Mode 5 is GL_TRIANGLE_STRIP, so the four vertices form two triangles covering clip space
    // from -1 to 1.
    GLES20.glDrawArrays(5, 0, 4);
    GlRenderer.checkGlError("glDrawArrays");
    GLES20.glBindTexture(36197, 0);
  }
}
