/*
 * Renders YUV420P video frames with OpenGL ES 2.0, using shader sources taken from the static
 * strings of the ipcview GLProgram. The caller links once with buildProgram and sets the quad with
 * createBuffers. For each frame it then calls buildTextures with the three planes, followed by
 * drawFrame. Every method issues GLES20 calls, so each must run on a thread where the GL context
 * is current.
 */
package com.evderix.jcoplus.localconnect.opengles;

import static com.evderix.jcoplus.ipcview.view.opengl.GLProgram.FRAGMENT_SHADER;
import static com.evderix.jcoplus.ipcview.view.opengl.GLProgram.VERTEX_SHADER;

import android.opengl.GLES20;

import com.evderix.jcoplus.util.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2.0 program that draws one YUV420P frame: the Y, U and V planes go to three luminance
 * textures and the fragment shader converts them to RGB. position picks the texture units (three
 * per program), so several programs can share one context.
 */
public class GLProgram {
    private static final String TAG = "GLProgram";

    /**
     * Full-view quad as a triangle strip (x, y).
     */
    public static final float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Texture coordinates matching squareVertices, with the image's first row at the top.
     */
    private static final float[] coordVertices = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * First texture unit this program uses: position 0 uses units 0 to 2, position 1 uses units 3
     * to 5, and so on.
     */
    private final int mTextureUnitBase;

    /**
     * Handles stay -1 until buildProgram looks them up. createProgram returns 0 on failure, so
     * mProgram <= 0 means no program has been linked yet.
     */
    private int mProgram = -1;
    private int mPositionHandle = -1;
    private int mCoordHandle = -1;
    private int mYHandle = -1;
    private int mUHandle = -1;
    private int mVHandle = -1;

    /**
     * Texture names of the Y, U and V planes. -1 means none has been generated yet, which tells
     * uploadPlane to create one.
     */
    private int mYTid = -1;
    private int mUTid = -1;
    private int mVTid = -1;

    /**
     * Size of the last uploaded frame. Starting at -1 makes the first buildTextures call count as
     * a size change.
     */
    private int mVideoWidth = -1;
    private int mVideoHeight = -1;

    private FloatBuffer mVerticeBuffer;
    private FloatBuffer mCoordBuffer;

    private boolean isProgBuilt = false;

    public GLProgram(int position) {
        this.mTextureUnitBase = position * 3;
    }

    public boolean isProgramBuilt() {
        return isProgBuilt;
    }

    public void buildProgram() {
        // Linking is retried on each call until it succeeds. After that the linked program is kept
        // and only its handles are looked up again.
        if (mProgram <= 0) {
            mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        if (mProgram <= 0) {
            return;
        }
        // These names must match the attribute and uniform names declared in the shared shader
        // sources.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        mYHandle = GLES20.glGetUniformLocation(mProgram, "tex_y");
        mUHandle = GLES20.glGetUniformLocation(mProgram, "tex_u");
        mVHandle = GLES20.glGetUniformLocation(mProgram, "tex_v");
        isProgBuilt = true;
    }

    /**
     * Uploads the three planes of a width x height frame; the textures are (re)made when the size
     * changes. U and V are a quarter of Y each.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // Example: a 640x480 frame uploads a 640x480 Y texture and 320x240 U and V textures.
        boolean videoSizeChanged = (width != mVideoWidth || height != mVideoHeight);
        if (videoSizeChanged) {
            mVideoWidth = width;
            mVideoHeight = height;
        }
        mYTid = uploadPlane(mYTid, videoSizeChanged, y, width, height);
        // Integer halving drops an odd last pixel, so a 641-wide frame gets 320-wide chroma
        // planes.
        mUTid = uploadPlane(mUTid, videoSizeChanged, u, width / 2, height / 2);
        mVTid = uploadPlane(mVTid, videoSizeChanged, v, width / 2, height / 2);
    }

    private int uploadPlane(int textureId, boolean sizeChanged, ByteBuffer plane, int width, int height) {
        // On a size change the old texture is deleted and a new name is generated. Otherwise the
        // same texture is refilled.
        if (textureId < 0 || sizeChanged) {
            if (textureId >= 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Rows are read as tightly packed bytes. The default alignment of 4 would misread planes
        // whose width is not a multiple of 4, such as 322-pixel chroma rows.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GLES 2.0 needs clamp-to-edge wrapping and no mipmaps for textures whose sides are not
        // powers of two, and video sizes usually are not.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textureId;
    }

    /**
     * Sets the quad the frame is drawn on; texture coordinates always cover the whole frame.
     */
    public void createBuffers(float[] vert) {
        // A new vertex buffer is made on every call. The coordinate buffer is built once and
        // reused, since coordVertices never changes.
        mVerticeBuffer = toFloatBuffer(vert);
        if (mCoordBuffer == null) {
            mCoordBuffer = toFloatBuffer(coordVertices);
        }
    }

    public void drawFrame() {
        // Nothing is drawn until a program is linked, a quad is set and at least one frame has
        // been uploaded.
        if (!isProgBuilt || mVerticeBuffer == null || mYTid < 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);

        // Stride 8 means two floats of four bytes each per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVerticeBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);

        // Y, U and V go to units base+0, +1 and +2. For position 1 that is GL_TEXTURE3 to
        // GL_TEXTURE5.
        bindTexture(0, mYTid, mYHandle);
        bindTexture(1, mUTid, mUHandle);
        bindTexture(2, mVTid, mVHandle);

        // The four vertices, drawn as a triangle strip, form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blocks until the GPU has finished this draw before returning.
        GLES20.glFinish();

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    private void bindTexture(int index, int textureId, int samplerHandle) {
        int unit = mTextureUnitBase + index;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(samplerHandle, unit);
    }

    private static FloatBuffer toFloatBuffer(float[] values) {
        // Four bytes per float. The direct buffer is set to native byte order for
        // glVertexAttribPointer to read.
        ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = bb.asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Returns 0 if either shader fails to compile, which buildProgram treats as not built and
        // retries on its next call.
        if (vertexShader == 0 || pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, pixelShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // On a link failure the info log is written and the program is deleted, so 0 is
            // returned.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                LogUtils.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // On a compile failure the info log is written and the shader is deleted, so 0 is
            // returned.
            if (compiled[0] == 0) {
                LogUtils.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }
}
