/*
 * Holds one shader program and three textures that belong to the current GL context. buildTextures
 * both uploads and draws, so each frame takes one call. The program is linked lazily on the first
 * frame, and its attribute and uniform locations are looked up once. Textures are reallocated with
 * glTexImage2D only when the frame size changes; otherwise they are overwritten in place with
 * glTexSubImage2D. The handles kept here are valid only in the context that made them.
 */
package com.evderix.jcoplus.ipcview.view.opengl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES 2.0 program that draws one planar YUV 4:2:0 frame over the whole viewport. The three
 * planes are uploaded as luminance textures and turned into RGB (BT.601) in the fragment shader.
 * Build it on the GL thread, with the context current.
 */
public class GLProgram {
    private static final String TAG = "GLProgram";

    /**
     * Positions pass straight through with no matrix, so the quad always fills the viewport. No
     * scaling or aspect correction happens in this shader.
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
                    + "attribute vec2 a_texCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = vPosition;\n"
                    + "  tc = a_texCoord;\n"
                    + "}\n";

    /**
     * Reads .r because a GL_LUMINANCE texture puts its byte in r, g and b; U and V are centred by
     * subtracting 0.5. Example: y 0.5, u 0.5, v 1.0 gives u' 0 and v' 0.5. Then r = 0.5 + 0.701 =
     * 1.201, clamped to 1; g = 0.5 - 0.357 = 0.143; b = 0.5.
     */
    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(tex_y, tc).r;\n"
                    + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                    + "  float r = y + 1.402 * v;\n"
                    + "  float g = y - 0.344 * u - 0.714 * v;\n"
                    + "  float b = y + 1.772 * u;\n"
                    + "  gl_FragColor = vec4(r, g, b, 1.0);\n"
                    + "}\n";

    /** Full-viewport quad as a triangle strip. */
    private static final float[] SQUARE_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Texture rows run top-down, so the image's first row maps to the quad's top. */
    private static final float[] COORD_VERTICES = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer coordBuffer;
    /**
     * 0 means not linked yet. buildTextures calls buildProgram again on every frame while it stays
     * 0.
     */
    private int program;
    private int positionHandle;
    private int coordHandle;
    private int yHandle;
    private int uHandle;
    private int vHandle;
    /**
     * Texture names for the Y, U and V planes, bound to units 0, 1 and 2. textures[0] == 0 marks
     * that none exist yet.
     */
    private final int[] textures = new int[3];
    /**
     * The size the textures were allocated for. Each frame compares its own size against it to
     * choose between reallocating and updating in place.
     */
    private int textureWidth;
    private int textureHeight;

    public GLProgram() {
        vertexBuffer = toBuffer(SQUARE_VERTICES);
        coordBuffer = toBuffer(COORD_VERTICES);
    }

    /**
     * Uploads the Y, U and V planes of a width x height frame and draws it. The program and the
     * textures are made on the first call, and the textures again whenever the size changes.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        if (program == 0) {
            buildProgram();
            if (program == 0) {
                return;
            }
        }
        // On the first frame textureWidth and textureHeight are still 0, so any real frame counts
        // as a size change and the planes are allocated.
        boolean sizeChanged = width != textureWidth || height != textureHeight;
        if (textures[0] == 0 || sizeChanged) {
            // The old names are freed before new ones are generated, so a resize does not leave
            // three textures behind each time.
            if (textures[0] != 0) {
                GLES20.glDeleteTextures(3, textures, 0);
            }
            GLES20.glGenTextures(3, textures, 0);
            textureWidth = width;
            textureHeight = height;
        }
        GLES20.glUseProgram(program);
        uploadPlane(0, textures[0], y, width, height, sizeChanged);
        // The chroma planes are half width and half height using integer division: a 640x360 frame
        // uploads 320x180 U and V planes.
        uploadPlane(1, textures[1], u, width / 2, height / 2, sizeChanged);
        uploadPlane(2, textures[2], v, width / 2, height / 2, sizeChanged);
        // Points each sampler at the unit its plane was uploaded to; these numbers must match the
        // unit arguments passed to uploadPlane.
        GLES20.glUniform1i(yHandle, 0);
        GLES20.glUniform1i(uHandle, 1);
        GLES20.glUniform1i(vHandle, 2);

        // A stride of 8 bytes is two floats per vertex. The four vertices in strip order draw two
        // triangles that cover the viewport.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attributes are disabled after the draw so later GL code in this context does not
        // read these client arrays.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    private void uploadPlane(int unit, int texture, ByteBuffer plane, int width, int height, boolean allocate) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Alignment 1 matches tightly packed byte rows. With the default of 4, a row width not
        // divisible by 4, such as the 90-byte chroma rows of a 180-wide frame, would be read
        // skewed.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // allocate is true only after new names were generated, so filters and wrap modes are set
        // once per texture. LINEAR filtering without mipmaps keeps the texture complete, and ES
        // 2.0 requires CLAMP_TO_EDGE for sizes that are not powers of two.
        if (allocate) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        } else {
            // Reuses the storage already allocated. The plane must hold at least width * height
            // bytes.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        }
    }

    private void buildProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        // Returns with program still 0, so the next frame tries again.
        if (vertexShader == 0 || fragmentShader == 0) {
            return;
        }
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vertexShader);
        GLES20.glAttachShader(p, fragmentShader);
        GLES20.glLinkProgram(p);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, linked, 0);
        // On a link failure the program object is deleted and program stays 0, so buildTextures
        // draws nothing for that frame.
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(p));
            GLES20.glDeleteProgram(p);
            return;
        }
        program = p;
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        yHandle = GLES20.glGetUniformLocation(program, "tex_y");
        uHandle = GLES20.glGetUniformLocation(program, "tex_u");
        vHandle = GLES20.glGetUniformLocation(program, "tex_v");
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A compile status of 0 (GL_FALSE) means the source was rejected; the info log is logged
        // before the shader is deleted.
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // glVertexAttribPointer reads the buffer's memory directly, so it must be a direct buffer
        // in native byte order, with 4 bytes per float. position(0) rewinds after put so GL reads
        // from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
