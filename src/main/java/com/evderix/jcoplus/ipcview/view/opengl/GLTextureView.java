/*
 * The view starts a GLThread when its SurfaceTexture becomes available. It forwards size changes
 * and render requests to that thread and stops it when the surface is destroyed. The thread does
 * all EGL work: it initializes the display, picks an RGBA 8888 ES2 config, and makes a context and
 * window surface on the SurfaceTexture. It then loops drawing frames until told to exit and tears
 * everything down in its finally block. The view and the thread share width, height and the dirty,
 * sizeChanged and exit flags under the thread's monitor, plus the volatile renderMode.
 */
package com.evderix.jcoplus.ipcview.view.opengl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;

import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A zoomable video TextureView that renders with OpenGL ES like GLSurfaceView: once its surface
 * is available a render thread makes an EGL context on it and calls the Renderer. In render mode
 * 0 a frame is drawn only on requestRender (or a size change); in mode 1 continuously.
 * Subclasses feed the video frames in through the play methods.
 */
public class GLTextureView extends ZoomableTextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLTextureView";
    /**
     * In WHEN_DIRTY mode the render loop sleeps until requestRender, a size change or finish. In
     * CONTINUOUSLY mode its wait condition is always false, so frames are drawn back to back,
     * paced only by eglSwapBuffers.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * EGL10 has no names for these two values, so they are declared here: the context attribute
     * that carries the client API version, and the config bit that asks for ES 2.0 rendering.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Called on the render thread. surfaceDestroyed comes last, after the view's surface is gone,
     * while the context is still current.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void surfaceDestroyed();
    }

    private Renderer renderer;
    /**
     * Read by the render thread when it creates the context, so a change takes effect only if made
     * before the surface becomes available.
     */
    private int eglContextClientVersion = 2;
    /**
     * volatile because the view writes it without holding the thread's monitor while the render
     * loop reads it.
     */
    private volatile int renderMode = RENDERMODE_CONTINUOUSLY;
    /**
     * Non-null only from surface available until surface destroyed.
     */
    private GLThread glThread;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        this.eglContextClientVersion = version;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        // Wakes a thread waiting in WHEN_DIRTY mode so it rechecks the new mode at once.
        requestRender();
    }

    public void requestRender() {
        // Copied to a local so a concurrent reset to null cannot cause a NullPointerException
        // between the check and the call.
        GLThread thread = glThread;
        if (thread != null) {
            thread.requestRender();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without a renderer no thread starts, and setting one later does not start a thread for
        // this surface.
        if (renderer == null) {
            return;
        }
        // Each available surface gets a fresh thread. sizeChanged starts true, so onSurfaceChanged
        // runs with this initial size before the first draw.
        glThread = new GLThread(surface, width, height);
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glThread != null) {
            glThread.finish();
            glThread = null;
        }
        // Returning true lets the view release the SurfaceTexture. That happens only after finish
        // has joined the thread, so EGL has already let go of it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class GLThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        private boolean sizeChanged = true;
        private boolean dirty = true;
        private boolean exit;

        GLThread(SurfaceTexture surfaceTexture, int width, int height) {
            super("GLTextureView");
            this.surfaceTexture = surfaceTexture;
            this.width = width;
            this.height = height;
        }

        /**
         * dirty is set and cleared only under this monitor. A request made during a draw is kept
         * and triggers one more frame, and several requests before the thread wakes merge into one
         * frame.
         */
        synchronized void requestRender() {
            dirty = true;
            notifyAll();
        }

        synchronized void onSizeChanged(int width, int height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            // A size change also marks the frame dirty, so WHEN_DIRTY mode redraws at the new
            // size.
            dirty = true;
            notifyAll();
        }

        /**
         * Stops the thread and waits for it, so the surface is no longer drawn on when the view
         * releases it.
         */
        void finish() {
            synchronized (this) {
                exit = true;
                notifyAll();
            }
            try {
                // join waits for run to finish, including the renderer's surfaceDestroyed and the
                // EGL teardown. It runs on the calling thread, so a long draw delays it.
                join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of discarding it.
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            EGLContext context = EGL10.EGL_NO_CONTEXT;
            EGLSurface surface = EGL10.EGL_NO_SURFACE;
            try {
                egl.eglInitialize(display, new int[2]);
                // Asks for 8 bits per RGBA channel and ES 2.0 rendering; only the first matching
                // config is used.
                int[] configSpec = {
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfigs = new int[1];
                if (!egl.eglChooseConfig(display, configSpec, configs, 1, numConfigs) || numConfigs[0] == 0) {
                    Log.e(TAG, "no EGL config");
                    return;
                }
                EGLConfig config = configs[0];
                // Passes eglContextClientVersion, 2 by default, as the context's client version,
                // which the ES 2.0 shaders of GLProgram need.
                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        new int[]{EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL10.EGL_NONE});
                surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
                // A failed surface or make-current ends the thread before any renderer call;
                // finally still frees whatever was created.
                if (surface == null || surface == EGL10.EGL_NO_SURFACE
                        || !egl.eglMakeCurrent(display, surface, surface, context)) {
                    Log.e(TAG, "EGL surface failed: " + egl.eglGetError());
                    return;
                }
                GL10 gl = (GL10) context.getGL();
                renderer.onSurfaceCreated(gl, config);
                while (true) {
                    int w;
                    int h;
                    boolean changed;
                    synchronized (this) {
                        // Waits only in WHEN_DIRTY mode with nothing pending. exit is checked in
                        // the condition, so finish always breaks the wait.
                        while (!exit && !dirty && renderMode == RENDERMODE_WHEN_DIRTY) {
                            wait();
                        }
                        if (exit) {
                            break;
                        }
                        // Copies the shared state under the lock and draws outside it, so
                        // requestRender and onSizeChanged never wait for a frame to finish.
                        dirty = false;
                        changed = sizeChanged;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    renderer.onDrawFrame(gl);
                    egl.eglSwapBuffers(display, surface);
                }
                // Reached only through the exit break. An early return or an interrupted wait
                // skips surfaceDestroyed.
                renderer.surfaceDestroyed();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // Unbinds the context from this thread before destroying the surface and context,
                // and terminates the display on every exit path, including the early returns
                // above.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                    egl.eglDestroySurface(display, surface);
                }
                if (context != EGL10.EGL_NO_CONTEXT) {
                    egl.eglDestroyContext(display, context);
                }
                egl.eglTerminate(display);
            }
        }
    }
}
