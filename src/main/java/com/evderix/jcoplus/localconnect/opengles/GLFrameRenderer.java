/*
 * Draws planar YUV video frames with OpenGL ES 2 onto a GLFrameSurface; zoom and pan work by
 * moving and resizing the GL viewport. Callers push whole frames through update(byte[], int, int).
 * A frame of a new size allocates the three plane buffers and starts a YUVBufferThread, which
 * takes frames from a bounded queue, splits them into Y, U and V planes and requests a redraw.
 * onDrawFrame runs on the GL thread and uploads those planes through GLProgram, then draws them.
 * stopDisplay drops the planes, ends the copy thread and empties the queue, so the next frame sets
 * everything up again.
 */
package com.evderix.jcoplus.localconnect.opengles;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.evderix.jcoplus.util.LogUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * opengl渲染类
 *
 */
public class GLFrameRenderer implements android.opengl.GLSurfaceView.Renderer {
	private GLFrameSurface mTargetSurface;

	private GLProgram program = new GLProgram(0);

	/** 视频编码的原始宽度，高度 */
	private int mVideoWidth = -1;
	private int mVideoHeight = -1;

	/** 屏幕的宽度和高度*/
	private int mScreenWidth = 1024;
	private int mScreenHeight = 720;
	/**
	 * Pixels the viewport is shifted left and widened by on API 21 and above, in both
	 * onSurfaceChanged and onDrawFrame.
	 */
	private int SDK_21_WIDTH_OFFSET = 12;

	/** 宽高缩放比例 */
	private float wScale = 1.0f;
	private float hScale = 1.0f;

	/** 显示区域视图左上角位移大小 */
	private float orBoundX;
	private float orBoundY;

	/** 移动距离*/
	private float boundX;
	private float boundY;

	/** 数据队列，使用阻塞队列 */
	private BlockingQueue<YUVBuffer> mBufQueue = new ArrayBlockingQueue<>(10);

	/** YUV裸数据 */
	private ByteBuffer yPlane;
	private ByteBuffer uPlane;
	private ByteBuffer vPlane;
	private YUVBufferThread mYuvBufferThread = null;

	/**
	 * Set by clearGlCache so that the next onDrawFrame only paints black, then clears the flag.
	 */
	private volatile boolean isClearCache = false;

	/** 用于判断是否可以缓存数据 */
	private volatile boolean alreadyCacheData;

	/**
	 * Guards the planes and the video size, which the caller thread, the copy thread and the GL
	 * thread all use.
	 */
	private Object lockObj = new Object();

	public GLFrameRenderer(GLSurfaceView targetSurface){
		// Throws ClassCastException if the view passed in is not a GLFrameSurface.
		this.mTargetSurface = (GLFrameSurface)targetSurface;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (!program.isProgramBuilt()) {
			program.buildProgram();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (Build.VERSION.SDK_INT >= 21)
		// 分辨率适配
		GLES20.glViewport(-SDK_21_WIDTH_OFFSET, 0, width + SDK_21_WIDTH_OFFSET, height);
		else
			GLES20.glViewport(0, 0, width, height);

		mScreenWidth = width;
		mScreenHeight = height;

		mTargetSurface.requestRender();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized(lockObj){
			if(!isClearCache){
				// Nothing is drawn until the first frame size has allocated the planes.
				if ( yPlane == null || uPlane == null || vPlane == null) {
					return;
				}
				//创建需要的显示区大小
				int sdkOffset = Build.VERSION.SDK_INT >= 21 ? SDK_21_WIDTH_OFFSET : 0;
				// Example: for a screen 1000 wide, wScale 2 and no drag or offset, the viewport is
				// 2000 wide, so only half the picture is visible.
				GLES20.glViewport((int)getTransX() - sdkOffset, (int)getTransY(), (int)(wScale*mScreenWidth) + sdkOffset, (int)(hScale*mScreenHeight) +1 /*防止边缘黑框*/);

				// Rewinds each plane to its start, because put in the copy thread leaves the
				// position after the written data.
				yPlane.position(0);
				uPlane.position(0);
				vPlane.position(0);
				program.buildTextures(yPlane, uPlane, vPlane, mVideoWidth, mVideoHeight);
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				program.drawFrame();
			}else{
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				isClearCache = false;
			}
		}
	}


	/**
	 * 指定局部显示区域改变长, 宽, 宽高比例
	 * @param tx x向量移动距离百分百
	 * @param ty y向量移动距离百分百
	 * @param sx 长宽比例改变
	 * @param sy 高宽比例改变
	 */
	public void changeRenderSize(float tx, float ty, float sx, float sy) {
		this.wScale = sx;
		this.hScale = sy;

		// Example: for screen width 1000, sx 2 and tx 0.5, orBoundX is -(1000*1)*0.5 = -500, which
		// centres the doubled picture horizontally.
		orBoundX = -(mScreenWidth * (sx -1)) * tx;
		orBoundY = -(mScreenHeight * (sy -1)) * ty;


		this.forceRender();
	}

	/**
	 * 累加移动距离并重新渲染
	 * @param sx x移动距离
	 * @param sy y移动距离
	 */
	public void changeRenderBoundBy(float sx, float sy) {

		this.boundX += sx;
		this.boundY += sy;
		this.forceRender();
	}


	/**
	 * 保存移动的距离
	 * @param dx x移动距离，主要在拖动范围很小的画面有用
	 * @param dy y移动距离，主要在拖动范围很小的画面有用
	 */
	public void changeRenderBoundTo(float dx, float dy){
		// Unlike changeRenderBoundBy, this does not request a render, so the new offset appears
		// with the next frame.
		this.boundX = dx;
		this.boundY = dy;
	}

	public float getTransX() {
		// The viewport origin is the zoom offset plus the accumulated drag.
		return orBoundX + this.boundX;
	}

	public float getTransY() {
		return orBoundY + this.boundY;
	}

	public float getBoundX(){
		return boundX;
	}

	public float getBoundY(){
		return boundY;
	}

	/**
	 * 强制渲染帧
	 */
	public void forceRender(){
		mTargetSurface.requestRender();
	}

	/**
	 * 调用此方法，可以不启用缓存数据
	 * @param width
	 * @param height
	 */
	public void update(int width, int height) {
		// Non-positive sizes are ignored, and planes are reallocated only when the size changes.
		if (width >0 && height >0) {
			if (mScreenWidth >0 && mScreenHeight >0) {
				program.createBuffers(GLProgram.squareVertices);
			}
			if (width !=mVideoWidth || height !=mVideoHeight) {
				this.mVideoWidth = width;//视频宽度设置
				this.mVideoHeight = height;//视频高度设置

				// Example: for 640x480, Y takes 307200 bytes and U and V take 76800 bytes each.
				int yarraySize = width*height;
				int uvsize = yarraySize / 4;

				synchronized(lockObj){
					if (yPlane != null) {
						yPlane.clear();
						yPlane = null;
					}
					if (uPlane != null) {
						uPlane.clear();
						uPlane = null;
					}
					if (vPlane != null) {
						vPlane.clear();
						vPlane = null;
					}

					try {
						yPlane = ByteBuffer.allocate(yarraySize);
						uPlane = ByteBuffer.allocate(uvsize);
						vPlane = ByteBuffer.allocate(uvsize);
					} catch (Exception e) {
						yPlane = ByteBuffer.allocate(yarraySize);
						uPlane = ByteBuffer.allocate(uvsize);
						vPlane = ByteBuffer.allocate(uvsize);
					}
				}
			}
		}
	}

	/**
	 * 调用此方法此时应该是使用缓存数据
	 * @param yuv
	 * @param width
	 * @param height
	 */
	public void update(byte[] yuv, int width, int height) {

		/** 视频大小第一次改变，先设置相应的参数与数组大小*/
		if (!(width == mVideoWidth && height == mVideoHeight)){
			// update(width, height) locks lockObj again, which Java allows for the same thread.
			// The old copy thread stops once mYuvBufferThread points to the new one.
			synchronized(lockObj){
				this.update(width, height);
				alreadyCacheData = true;//数据已经开始缓存
				mYuvBufferThread = new YUVBufferThread();
				mYuvBufferThread.start();
			}
		}
		mBufQueue.offer(new YUVBuffer(yuv));
	}

	/**
	 * 不能在opengl渲染线程中调用此方法，不然会有找不到context的情况
	 */
	private void clearGlCache(){
		isClearCache = true;
		mTargetSurface.requestRender();
	}

	/**
	 * 开始释放缓存
	 */
	private void stopRenderData(){
		// Runs only after a frame size was set; the reset to -1 makes the next frame count as a
		// new size.
		if((mVideoWidth != 0) &&(mVideoWidth != -1)){
			if(alreadyCacheData){
				//数据清除时加上同步
				synchronized (lockObj){
					alreadyCacheData = false;
					yPlane = null;
					uPlane = null;
					vPlane = null;
					mVideoWidth = -1;
					mVideoHeight = -1;
				}
			}

			if(mYuvBufferThread != null){
				try {
					mYuvBufferThread.interrupt();
				} catch (Exception e) {
					LogUtils.d("GLFrameRender", e.getMessage()==null?"interrupt exception":e.getMessage());
				}
			}

			if(mBufQueue != null){
				mBufQueue.clear();
			}
		}
	}

	public void stopDisplay(){
		stopRenderData();
	}

	class YUVBufferThread extends Thread{
		private YUVBuffer yuvBuf;
		@Override
		public void run() {
			// Ends when caching stops or when a newer thread has replaced this one.
			while (alreadyCacheData && mYuvBufferThread == this){
				//使用队列存储数据，不至于数据太大一次性填充太多
				try {
					// poll does not block; when the queue is empty it returns null and the loop
					// goes round again.
					yuvBuf = mBufQueue.poll();
					synchronized(lockObj){
						if (yuvBuf != null && yPlane != null && uPlane != null && vPlane != null) {
							yPlane.clear();
							uPlane.clear();
							vPlane.clear();

							// Example: for 640x480, lenY is 307200, so U starts at 307200 and V
							// starts at 384000, each 76800 bytes long. A frame must be at least
							// w*h*3/2 bytes.
							int lenY = mVideoWidth * mVideoHeight;
							yPlane.put(yuvBuf.yuv, 0, lenY);
							uPlane.put(yuvBuf.yuv, lenY, lenY / 4);
							vPlane.put(yuvBuf.yuv, lenY * 5 / 4, lenY / 4);
							yuvBuf.yuv=null;
							mTargetSurface.requestRender();
						}
					}
				} catch (Exception e) {
					LogUtils.d("GLFrameRenderer", e.getMessage()==null?"InterruptedException":e.getMessage());
				}
			}
		}
	}

	class YUVBuffer{
		public byte[] yuv;

		public YUVBuffer(byte[] yuv){
			this.yuv=yuv;
		}
	}
}
