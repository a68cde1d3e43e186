/*
 * A TextureView that pans and zooms its content through a Matrix applied with setTransform. Each
 * touch event goes first to a ScaleGestureDetector, whose pinch steps call handleScale, and to a
 * GestureDetector, whose double tap starts an animated zoom toggle and whose taps and long presses
 * go to the listener. onTouchEvent then runs one-finger drags through handleMove, which keeps the
 * translation inside bounds that handleScale derives from saveScale. Throughout a gesture,
 * eventDown and eventMove decide from the pan position whether the parent may intercept, so a
 * swipe can pass to it when the content sits at an edge. Each setTransform call notifies the
 * matrix listener.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.ViewParent;

import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.LogUtils;

/**
 * 可缩放的TextureView
 */
public class ZoomableTextureView extends TextureView {

    private static final String TAG = "ZoomableTextureView";

    /**
     * Bit flags combined in allow; LEFT | RIGHT is 3, meaning either edge may hand the swipe to
     * the parent.
     */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    /**
     * Only DRAG and ZOOM let ACTION_MOVE pan the matrix.
     */
    private static final int NONE = 0; // 默认
    private static final int DRAG = 1; // 拖动
    private static final int ZOOM = 2; // 缩放

    /**
     * 最小缩放倍数
     */
    private float minScale = 1F;

    /**
     * 最大缩放倍数
     */
    private float maxScale = 4F;

    /**
     * 当前缩放倍数
     */
    private float saveScale = 1F;

    /**
     * 当前手势模式
     */
    private int mode = NONE;

    /**
     * 操作手势矩阵Matrix对象
     */
    private Matrix matrix = new Matrix();

    /**
     * 当前触摸事件的上一个坐标对象
     */
    private PointF last = new PointF();

    /**
     * 用户第一次按下时的坐标对象
     */
    private PointF start = new PointF();

    /**
     * 手势移动距离的边界
     */
    private float right, bottom;

    /**
     * Created in initView on the constructing thread's looper; it runs each step of
     * smoothScaleToTarget.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Handler mHandler;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    /**
     * 矩阵信息的数组
     */
    private float[] m;
    // 是否开启缩放效果
    private boolean enableZoom = true;
    // 可移动的范围
    private int allowDistance;
    // 3-左右都可以
    private int allow = 3;

    // 是否已禁止父类view拦截触摸事件
    private boolean isRequestTouch = false;

    private Context context;

    private OnZoomableTextureListener onZoomableTextureListener;
    private OnMatrixChangeListener onMatrixChangeListener;

    public ZoomableTextureView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public interface OnZoomableTextureListener {
        boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent event);

        void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent event);

        boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent event);

        void onScaleChanged(ZoomableTextureView zoomableTextureView, float scale);
    }

    public interface OnMatrixChangeListener {
        void onMatrixChanged(Matrix matrix);
    }

    /**
     * 设置最小缩放比例
     *
     * @param minScale 最小比例值，不小于 1 且不能大于 maxScale
     */
    public void setMinScale(float minScale) {
        // Only validates and stores the limit; the current saveScale is not adjusted.
        if (minScale < 1F || minScale > maxScale) {
            throw new RuntimeException("minScale can't be lower than 1 or larger than maxScale(" + maxScale + ")");
        }
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        if (maxScale < 1F || maxScale < minScale) {
            throw new RuntimeException("maxScale can't be lower than 1 or minScale(" + minScale + ")");
        }
        this.maxScale = maxScale;
    }

    /**
     * Receives the allow mask from eventDown.
     */
    private FixedViewPager viewPager;

    /**
     * Returns this so calls can be chained.
     */
    public ZoomableTextureView setViewPager(FixedViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public void destroy() {
    }

    /**
     * 初始化视图，包括添加手势事件的监听等
     *
     * @param context
     */
    private void initView(Context context) {

        // 30 dp in pixels; eventDown compares the scaled distance from each edge against it.
        allowDistance = DisplayUtils.dp2px(context, 30);

        mHandler = new Handler();
        // Holds the 9 values of the 3x3 matrix, from which MTRANS_X and MTRANS_Y are read.
        m = new float[9];
        // 自定义的手势监听类，手势中的双击对应的是放大与缩小效果
        mGestureDetector = new GestureDetector(this.context, new GestureListener());
        // 手势中的多点缩放功能
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * 子类可以尝试调用
     *
     * @param enableZoom true:可开启缩放 手势
     */
    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // With zoom off the event is not consumed, so other handlers can take it.
        if (!enableZoom) {
            return false;
        }
        // 将触摸事件传递给缩放手势类，由其识别触摸的类型以及增加触点个数以实现多点缩放的功能
        // 不是独立存在的类，所以必须要先onTouch方法调用一遍后再调用onDraw方法才能正常使用
        // 将触摸事件传递给自定义的手势监听类，由其识别用户的操作是双击还是滑动
        // 获得当前Matrix的信息，并存放到m数组中
        mScaleDetector.onTouchEvent(event);
        // Both detectors run before the switch, so a pinch step has already changed the matrix
        // when m is refreshed next.
        mGestureDetector.onTouchEvent(event);
        matrix.getValues(m);
        switch (event.getActionMasked()) {
            // 用户第一只手指按下
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = DRAG;
                // eventDown decides from the current pan position whether the parent may take this
                // gesture.
                eventDown();
                break;
            // 用户第二只手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger always blocks parent interception so the pinch is not taken
                // away.
                setRequestTouch(true);
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = ZOOM;
                break;
            // 多根手指留在屏幕中的滑动操作
            case MotionEvent.ACTION_MOVE:
                // 若禁用Matrix对图片进行拖动
                // 防止在缩放时进行移动
                final boolean isDrag = mode == DRAG && saveScale > minScale; // 缩放状态才可以动
                // At minScale a one-finger drag is ignored so the parent can use it; event.getX()
                // reports the first pointer, so in ZOOM mode that finger also pans.
                if (mode == ZOOM || isDrag) {
                    handleMove(event.getX(), event.getY());
                }
                break;
            // 手指离开屏幕
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setRequestTouch(false);
                // Cleared again because setRequestTouch updates the flag only when a parent
                // exists.
                isRequestTouch = false;
                mode = NONE;
                allow = LEFT | RIGHT;
                break;
            // 非最后一根手指离开屏幕时，将mode=NONE
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger does not pan until a new ACTION_DOWN sets DRAG again.
                mode = NONE;
                break;
        }
        // 设置Matrix
        setTransform(matrix);
        // 调用onDraw()函数
        invalidate();
        // With zoom enabled every event is consumed.
        return true;
    }

    // 设置父类是否可以拦截自己的触摸事件
    private void setRequestTouch(boolean isRequest) {
        // With no parent nothing happens and isRequestTouch keeps its value.
        ViewParent parent = getParent();
        if (parent != null) {
            LogUtils.i(TAG, "setRequestTouch:" + isRequest);
            isRequestTouch = isRequest;
            parent.requestDisallowInterceptTouchEvent(isRequest);
        }
    }

    // 本次移动设置父类view 能否拦截触摸事件
    private void eventDown() {
        // MTRANS_X is 0 or negative once panned. E.g. width 1000 at saveScale 2 gives right 1000;
        // with allowDistance 60 and translation -500 both scaled distances are 250, so both bits
        // clear and the parent is blocked. At translation 0 only RIGHT clears and the parent is
        // released.
        final float left = m[Matrix.MTRANS_X];

        allow = LEFT | RIGHT;
        // 左边范围
        if ((-left) / saveScale > allowDistance) {
            // XOR clears the bit because it was set just above.
            allow = allow ^ LEFT; // 去除左边可以拦截
            if (viewPager != null) {
                viewPager.setAllow(allow);
            }
        }

        // 右边范围
        if ((this.right + left) / saveScale > allowDistance) {
            allow = allow ^ RIGHT;
            if (viewPager != null) {
                viewPager.setAllow(allow);
            }
        }

        // Within 1 px of either edge the parent may intercept; anywhere between, it is blocked.
        if (-left < 1F) {
            if (isRequestTouch) {
                setRequestTouch(false);
            }
        } else if (-left > this.right - 1F) {
            if (isRequestTouch) {
                setRequestTouch(false);
            }
        } else {
            if (!isRequestTouch) {
                setRequestTouch(true);
            }
        }
    }

    /**
     * During a drag, reaching an edge releases the parent only if that edge's bit survived
     * eventDown, so content panned far from an edge at touch-down keeps the gesture; pinches skip
     * this.
     */
    private void eventMove() {
        if (mode == ZOOM) {
            return;
        }
        final float left = -m[Matrix.MTRANS_X];
        if (left < 1F) {
            if (isRequestTouch && ((allow & LEFT) == LEFT)) {
                setRequestTouch(false);
            }
        } else if (left > this.right - 1F) {
            if (isRequestTouch && ((allow & RIGHT) == RIGHT)) {
                setRequestTouch(false);
            }
        } else {
            if (!isRequestTouch) {
                setRequestTouch(true);
            }
        }
    }

    /**
     * Clamps each delta so the translation stays within -right..0 horizontally and -bottom..0
     * vertically; it reads m, so callers refresh m first.
     */
    private void handleMove(float eventX, float eventY) {
        // x与y分别为当前触摸点的x，y轴坐标位置
        PointF curr = new PointF(eventX, eventY);
        // 当前图片左上角的位置
        final float x = m[Matrix.MTRANS_X], y = m[Matrix.MTRANS_Y];
        // 本次移动的距离
        float deltaX = curr.x - last.x;
        float deltaY = curr.y - last.y;

        // 判断当前触摸点的位置是否可以在垂直方向上移动
        float yScrollPosition = y + deltaY;
        // e.g. y -30 and deltaY +50 would give +20, so deltaY becomes 30 and the top edge stops at
        // 0.
        if (yScrollPosition > 0) {
            deltaY = -y;
        } else if (yScrollPosition < -this.bottom) {
            deltaY = -(y + this.bottom);
        }
        // 判断当前触摸点的位置是否可以在水平方向上移动
        float xScrollPosition = x + deltaX;
        if (xScrollPosition > 0) {
            deltaX = -x;
        } else if (xScrollPosition < -this.right) {
            // Lands exactly on -right, where the far edge meets the view.
            deltaX = -(this.right + x);
        }
        // 对其矩阵进行平移操作
        matrix.postTranslate(deltaX, deltaY);
        // 使得此时的点为当前手势的前一个位置
        last.set(curr.x, curr.y);
        eventMove();

        LogUtils.i(TAG, "handleMove:deltaX:" + deltaX + " right:" + this.right + " x:" + x);
    }

    /**
     * 缩放
     *
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    private void handleScale(float scaleFactor, float focusX, float focusY) {
        // 计算当前缩放到的比例
        float scale = this.saveScale * scaleFactor;
        // Clamps to the limits and recomputes the factor so the matrix gets only the allowed
        // change: saveScale 3.5 times 1.5 would be 5.25, so scale becomes 4 and the factor 4 / 3.5
        // ≈ 1.143.
        if (scale > this.maxScale) {
            scale = this.maxScale;
            scaleFactor = scale / this.saveScale;
        } else if (scale < this.minScale) {
            scale = this.minScale;
            scaleFactor = scale / this.saveScale;
        }
        this.saveScale = scale;
        // Pan bounds for the new scale: width 1000 at scale 2 allows translation down to -1000.
        this.right = getWidth() * this.saveScale - getWidth();
        this.bottom = getHeight() * this.saveScale - getHeight();
        if (getWidth() >= 0 || getHeight() >= 0) {
            // 根据多点触摸的中心点位置，进行不同比例的手势缩放
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            // Only shrinking is corrected: growing about a focus inside the view keeps the
            // translation within the new bounds, while shrinking can expose an edge.
            if (scaleFactor < 1F) {
                // 此过程为控制无论如何缩放都不会使得图片显示在屏幕内的位置距离大于0
                matrix.getValues(m);
                float x = m[Matrix.MTRANS_X], y = m[Matrix.MTRANS_Y];
                if (scaleFactor < 1F) {
                    if (getWidth() > 0) {
                        if (y < -this.bottom) {
                            matrix.postTranslate(0F, -(y + this.bottom));
                        } else if (y > 0F) {
                            matrix.postTranslate(0F, -y);
                        }
                    }
                    if (getWidth() > 0) {
                        if (x < -this.right) {
                            matrix.postTranslate(-(x + this.right), 0F);
                        } else if (x > 0F) {
                            matrix.postTranslate(-x, 0F);
                        }
                    }
                }
            }
        } else {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            matrix.getValues(m);
            float x = m[Matrix.MTRANS_X], y = m[Matrix.MTRANS_Y];
            if (scaleFactor < 1F) {
                if (x < -this.right) {
                    matrix.postTranslate(-(x + this.right), 0F);
                } else if (x > 0F) {
                    matrix.postTranslate(-x, 0F);
                }
                if (y < -this.bottom) {
                    matrix.postTranslate(0F, -(y + this.bottom));
                } else if (y > 0F) {
                    matrix.postTranslate(0F, -y);
                }
            }
        }
    }

    /**
     * 获取支持的最大缩放倍数
     */
    public float getMaxScale() {
        return maxScale;
    }

    /**
     * 获取支持的最小缩放倍数
     */
    public float getMinScale() {
        return minScale;
    }

    /**
     * 恢复到原始效果
     *
     * @param anim 是否带动画
     */
    public void zoomOut(boolean anim) {
        if (minScale == saveScale) {
            return;
        }
        if (anim) {
            // 20 animated steps about the view's pivot.
            smoothScaleToTarget(20, 0, minScale, getPivotX(), getPivotY());
        } else {
            // Without animation the state is reset at once: identity matrix, zero pan bounds,
            // minScale.
            mode = NONE;
            saveScale = minScale;
            right = 0;
            bottom = 0;
            last.x = 0;
            last.y = 0;
            matrix.reset();
            setTransform(matrix);
            invalidate();
        }
    }

    /**
     * 设置缩放倍数
     *
     * @param anim  是否带动画
     * @param scale 目标倍数
     */
    public void setZoomScale(boolean anim, float scale) {
        // The target is not checked here; handleScale clamps it, e.g. saveScale 2 and scale 3 give
        // factor 1.5.
        if (anim) {
            smoothScaleToTarget(10, 0, scale, getPivotX(), getPivotY());
        } else {
            mode = NONE;
            float scaleFactor = scale / saveScale;
            handleScale(scaleFactor, getPivotX(), getPivotY());
            setTransform(matrix);
            invalidate();
        }
    }

    /**
     * 是否正在缩放
     */
    public boolean isScaling() {
        // Uses a fixed 1.1 threshold rather than minScale.
        return saveScale > 1.1f;
    }

    /**
     * 获取当前缩放倍数
     */
    public float getScale() {
        return saveScale;
    }

    /**
     * Set a callback that will be notified whenever the scale of the current
     * matrix changes.
     */
    public void setOnZoomableTextureListener(OnZoomableTextureListener onZoomableTextureListener) {
        this.onZoomableTextureListener = onZoomableTextureListener;
    }

    /**
     * Toggles about the tap point: any zoom above minScale animates back to minScale, otherwise to
     * maxScale.
     */
    private void zoomInOrOut(MotionEvent event) {
        // 若当前的缩放比例小于最大的缩放比例，则将图片缩放至最大
        // 若当前的缩放比例大于原始缩放比例，则将图片缩放至最小
        if (saveScale > this.minScale) {
            smoothScaleToTarget(20, 0, this.minScale, event.getX(), event.getY());
        } else {
            smoothScaleToTarget(20, 0, this.maxScale, event.getX(), event.getY());
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A listener returning true replaces the toggle; the double tap is consumed either
            // way.
            if (onZoomableTextureListener == null || !onZoomableTextureListener.onDoubleTap(ZoomableTextureView.this,
                    event)) {
                zoomInOrOut(event);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Without a listener single taps are not consumed.
            return onZoomableTextureListener != null && onZoomableTextureListener.onSingleTapConfirmed(
                    ZoomableTextureView.this, event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // 长按事件的监听事件
            if (onZoomableTextureListener != null) {
                onZoomableTextureListener.onLongPress(ZoomableTextureView.this, event);
            }
        }
    }

    /**
     * 手势缩放监听器类
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // 当多点触碰开始缩放时，由Detector接收消息调用此方法
            mode = ZOOM;
            // Returning true lets the detector go on delivering onScale events.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor is relative to the previous event, so handleScale multiplies
            // it into saveScale.
            handleScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    /**
     * 缩放到目标比例
     *
     * @param steps      数据：越小越快
     * @param delay      间隔
     * @param scaleToPer 目标倍数
     * @param focusX     x基准点
     * @param focusY     y基准点
     */
    private void smoothScaleToTarget(final int steps, final long delay, final float scaleToPer, final float focusX,
                                     final float focusY) {
        // Set on every step, keeping eventMove from reacting while the animation runs.
        mode = ZOOM;

        mHandler.postDelayed(() -> {

            // The final run, posted with steps 0, ends the animation; a target equal to minScale
            // also resets the matrix to identity, dropping any leftover pan.
            if (steps == 0) {
                mode = NONE;
                // 当动画结束时，将缩放模式重置为NONE
                if (scaleToPer == minScale) {
                    // 当缩放到原比例时，图片回到原始位置
                    matrix.reset();
                    setTransform(matrix);
                    invalidate();
                }
                return;
            }

            // 每一步缩放剩余差值的 1/steps
            matrix.getValues(m);
            float deltaPer = scaleToPer - saveScale;
            // From 1 to 4 in 20 steps, deltaPer / steps is 3 / 20 = 0.15, so the factor is 1.15
            // and saveScale becomes 1.15; the next step adds 2.85 / 19 = 0.15 again, a linear
            // ramp.
            float scaleFactor = (deltaPer / steps + saveScale) / saveScale;
            handleScale(scaleFactor, focusX, focusY);
            // last is set to the focus point first, so the call moves by zero and only clamps the
            // translation.
            last.set(focusX, focusY);
            handleMove(focusX, focusY);
            setTransform(matrix);
            invalidate();

            // The next step is posted before the listener hears this step's saveScale; the final
            // steps-0 run does not notify.
            smoothScaleToTarget(steps - 1, delay, scaleToPer, focusX, focusY);

            if (onZoomableTextureListener != null) {
                onZoomableTextureListener.onScaleChanged(ZoomableTextureView.this, saveScale);
            }

        }, delay);
    }

    /**
     * Every transform update, from gestures or animation, reaches the matrix listener, which
     * receives the internal matrix field rather than the argument.
     */
    @Override
    public void setTransform(Matrix transform) {
        super.setTransform(transform);
        if (onMatrixChangeListener != null) {
            onMatrixChangeListener.onMatrixChanged(matrix);
        }
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener onMatrixChangeListener) {
        this.onMatrixChangeListener = onMatrixChangeListener;
    }

    /**
     * Returns the gesture matrix object itself instead of View's own transform matrix.
     */
    public Matrix getMatrix() {
        return this.matrix;
    }

    public void stopPlay() {
    }

    public void startPlay() {
    }

    // yuv数据 播放
    public void drawYuvData(byte[] data, int width, int height) {
    }

}
