/*
 * Wraps GLFrameRenderer in an OpenGL ES 2.0 texture view and passes play, frame and teardown calls
 * straight through to it.
 */
package com.evderix.jcoplus.ipcview.view.opengl;

import android.content.Context;

public class GLFrameTextureView extends GLTextureView {
    private final GLFrameRenderer mRenderer;
    private GLType glType;

    public GLFrameTextureView(Context context) {
        this(context,GLType.NORMAL);
    }

    public GLFrameTextureView(Context context, GLType type) {
        this(context,type,false);
    }

    /**
     * The client version is set before setRenderer; the shorter constructors default to NORMAL and
     * keepFrame false.
     */
    public GLFrameTextureView(Context context,GLType type,boolean keepFrame){
        super(context);
        setEGLContextClientVersion(2);
        mRenderer = new GLFrameRenderer(this,type,keepFrame);
        setRenderer(mRenderer);
        // render only when requested
        setRenderMode(0);
    }

    public GLFrameRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public void startPlay() {
        mRenderer.startPlay();
    }

    @Override
    public void drawYuvData(byte[] yuvData, int width, int height) {
        // The frame is only queued here; a worker copies it and then requests the render.
        mRenderer.update(yuvData, width, height);
    }

    @Override
    public void stopPlay() {
        mRenderer.stopPlay();
    }

    @Override
    public void destroy() {
        mRenderer.destroyPlay();
    }
}
