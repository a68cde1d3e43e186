/*
 * Video view: a GLSurfaceView for OpenGL ES 2 that creates its own GLFrameRenderer. It redraws
 * only when requestRender is called, which the renderer does for new frames and view changes.
 */
package com.evderix.jcoplus.localconnect.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 视频显示窗口
 *
 */
public class GLFrameSurface extends GLSurfaceView {

	private GLFrameRenderer mRenderer;

	public GLFrameSurface(Context context) {
		super(context);
		// The client version must be set before setRenderer, which init calls.
		setEGLContextClientVersion(2);
		init();
	}

	public GLFrameSurface(Context context, AttributeSet attrs){
		super(context,attrs);
		setEGLContextClientVersion(2);
		init();
	}
	public void init(){
		mRenderer = new GLFrameRenderer(this);
		this.setRenderer(mRenderer);
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public GLFrameRenderer getRenderer(){
		return this.mRenderer;
	}
}
