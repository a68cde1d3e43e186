/*
 * Displays planar YUV frames through an OpenGL ES 2.0 program. Callers push raw frames with
 * update, which offers them to a bounded queue. A worker thread drains the queue, copies each
 * frame's Y, U and V planes into three buffers and asks the view to render; onDrawFrame then
 * uploads those buffers as textures. lockObj guards the buffers, sizes and program, which the
 * caller, the worker and the GL thread all share. startPlay must be called before anything is
 * drawn, and stopPlay resets the sizes so the next frame restarts the pipeline.
 */
package com.evderix.jcoplus.ipcview.view.opengl;

import android.opengl.GLES20;

import com.evderix.jcoplus.util.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders YUV frame data to a GLFrameTextureView.
 */

public class GLFrameRenderer implements GLTextureView.Renderer {


    private int videoWidth = 0;
    private int videoHeight = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private GLProgram program;
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;

    private final Object lockObj = new Object();
    /**
     * Holds at most 10 pending frames; offer in update drops a frame when all slots are full
     * rather than blocking the caller.
     */
    private BlockingQueue<YUVBuffer> bufQueue = new ArrayBlockingQueue<YUVBuffer>(10);
    /**
     * Set once the planes are sized for a stream; the worker loop exits as soon as it turns false.
     */
    private volatile boolean alreadyCacheData;
    private YUVBufferThread mYuvBufferThread = null;
    private final GLFrameTextureView targetSurface;

    private final GLType glType;
    /**
     * When true, a frame already drawn stays on screen after playback stops instead of being
     * cleared to black.
     */
    private final boolean keepFrame;
    private boolean isPlaying = false;
    private boolean isDestroy = false;
    /**
     * Records that a frame has been drawn on the current surface; reset in onSurfaceCreated
     * because a new surface holds no image.
     */
    private boolean isDrawFrame = false;

    public GLFrameRenderer(GLFrameTextureView targetSurface, GLType type,boolean keepFrame) {
        this.targetSurface = targetSurface;
        this.glType = type;
        this.keepFrame =keepFrame;
    }

    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig config) {
        //创建Program
        synchronized (lockObj) {
            program = new GLProgram();
            isDrawFrame = false;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        // The viewport depends on both screen and video size, so it is recomputed here and again
        // on each drawn frame.
        glViewport();
        targetSurface.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (lockObj) {
            if (isPlaying && program != null) {
                if (y != null && u != null && v != null) {
                    glViewport();
                    ((Buffer) y).position(0);
                    ((Buffer) u).position(0);
                    ((Buffer) v).position(0);
                    // Positions were rewound just above because the worker's put calls leave each
                    // one at the end of its plane.
                    program.buildTextures(y, u, v, videoWidth, videoHeight);
                    isDrawFrame = true;
                }
            } else {
                // When not playing, clear to black unless keepFrame is set and a frame was drawn,
                // in which case the last image is left in place.
                if(!isDrawFrame || !keepFrame){
                    GLES20.glViewport(0, 0, screenWidth, screenHeight);
                    GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
            }
        }
    }

    /**
     * Widens the viewport for the cropped modes so only part of the frame fits on screen. With a
     * 600-pixel screen, LEFT60 gives x 0 and width 1000, showing the left 60 percent; RIGHT60
     * gives x -400 and width 1000, showing the right 60 percent, since the cast truncates -400.02
     * toward zero. NORMAL and FULL map the frame to the whole screen.
     */
    private void glViewport() {
        int xl = (int) (0.0f / videoWidth * screenWidth);
        if (GLType.LEFT60 == glType) {
            GLES20.glViewport(-xl, 0, (int) (screenWidth * 1.6667f), screenHeight);
        } else if (GLType.RIGHT60 == glType) {
            GLES20.glViewport((int) (screenWidth * -0.6667f), 0, (int) (screenWidth * 1.6667f), screenHeight);
        } else {
            GLES20.glViewport(-xl, 0, screenWidth, screenHeight);
        }
    }

    @Override
    public void surfaceDestroyed() {
        synchronized (lockObj) {
            // With no program, onDrawFrame draws nothing until onSurfaceCreated builds a new one.
            program = null;
        }
    }

    /**
     * Call this to make the view to start play with OPENGL Render enabled
     */
    public void startPlay() {
        this.isPlaying = true;
    }

    /**
     * Resetting videoWidth and videoHeight to 0 makes the next update see a size change,
     * reallocate the planes and start a fresh worker; the queue is emptied and a render requested
     * so onDrawFrame can clear the screen.
     */
    public void stopPlay() {
        this.isPlaying = false;
        if (alreadyCacheData) {
            synchronized (lockObj) {
                alreadyCacheData = false;
                this.y = null;
                this.u = null;
                this.v = null;
                videoWidth = 0;
                videoHeight = 0;
            }
        }
        stopTread();
        if (bufQueue != null) bufQueue.clear();
        targetSurface.requestRender();
    }

    public void destroyPlay() {
        isDestroy = true;
        stopTread();
    }


    /**
     * call this to cache the buffer
     *
     * @param yuvData
     * @param width
     * @param height
     */
    public void update(byte[] yuvData, int width, int height) {
        if (isDestroy) return;
        // A new frame size, including the first frame after stopPlay, resizes the planes and
        // replaces the worker; frames of unchanged size go straight to the queue.
        if (width != videoWidth || height != videoHeight) {
            synchronized (lockObj) {
                update(width, height);
                alreadyCacheData = true;
                stopTread();
                mYuvBufferThread = new YUVBufferThread();
                mYuvBufferThread.start();
            }
        }
        // The array is queued by reference, so the caller must not overwrite it until the worker
        // has copied it.
        bufQueue.offer(new YUVBuffer(yuvData));
    }

    /**
     * Allocates heap buffers for one frame: at 640x480 the Y plane is 307200 bytes and U and V are
     * 76800 each. Non-positive sizes leave the old buffers and sizes untouched.
     */
    private void update(int width, int height) {
        if (width > 0 && height > 0) {
            if (width != videoWidth || height != videoHeight) {
                this.videoWidth = width;
                this.videoHeight = height;
                final int yarraySize = width * height;
                final int uvarraySize = yarraySize / 4;
                synchronized (lockObj) {
                    if (y != null) {
                        ((Buffer) y).clear();
                        y = null;
                    }
                    if (u != null) {
                        ((Buffer) u).clear();
                        u = null;
                    }
                    if (v != null) {
                        ((Buffer) v).clear();
                        v = null;
                    }
                    try {
                        y = ByteBuffer.allocate(yarraySize);
                        u = ByteBuffer.allocate(uvarraySize);
                        v = ByteBuffer.allocate(uvarraySize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Clears run, which the worker checks under lockObj before each copy, then interrupts the
     * thread and drops the reference without waiting for it to end.
     */
    private void stopTread() {
        if (mYuvBufferThread != null) {
            try {
                mYuvBufferThread.run = false;
                mYuvBufferThread.interrupt();
                mYuvBufferThread = null;
            } catch (Exception e) {
                LogUtils.d("GLFrameRender", e.getMessage() == null ? "interrupt exception" : e.getMessage());
            }
        }
    }

    private static class YUVBuffer {
        public byte[] yuv;

        public YUVBuffer(byte[] yuv) {
            this.yuv = yuv;
        }
    }

    private class YUVBufferThread extends Thread {
        private YUVBuffer yuvBuf;
        private boolean run = true;

        @Override
        public void run() {
            while (alreadyCacheData && run && !isDestroy) {
                try {
                    yuvBuf = bufQueue.poll();
                    synchronized (lockObj) {
                        // Checked again under the lock because stopTread or destroyPlay may have
                        // run while poll was returning.
                        if (isDestroy || !run) return;
                        if (yuvBuf != null && y != null && u != null && v != null) {
                            ((Buffer) y).clear();
                            ((Buffer) u).clear();
                            ((Buffer) v).clear();
                            // The planes sit back to back in the array: at 640x480, U starts at
                            // 307200 and V at 384000, so the array needs at least 460800 bytes. A
                            // shorter array makes put throw, and the catch below only logs it.
                            final int yLenth = videoWidth * videoHeight;
                            y.put(yuvBuf.yuv, 0, yLenth);
                            u.put(yuvBuf.yuv, yLenth, yLenth / 4);
                            v.put(yuvBuf.yuv, (yLenth * 5) / 4, yLenth / 4);
                            yuvBuf.yuv = null;
                            targetSurface.requestRender();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("GLFrameRenderer", e.getMessage() == null ? "InterruptedException" : e.getMessage());
                }
            }
        }
    }
}
