/*
 * Abstract touch view that maps the value range 0..areaMax onto a horizontal strip areaWide pixels
 * wide. The strip is shifted by areaLeft so that areaCurrent sits at x = 0. Touch events feed a
 * ScaleGestureDetector and a GestureDetector. Drags and flings go through handleMove, which moves
 * areaLeft and recomputes areaCurrent. Pinches go through setScale, which recomputes the strip
 * around the unchanged current value. Subclasses supply areaMax, defaultAreaWide and defaultScale.
 * Touch is ignored until a listener is set and setMoveAreaMax gives a nonzero limit.
 */
package com.evderix.jcoplus.ui.timeruler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

public abstract class DetectorView extends View {

    private static final String TAG = "DetectorView";

    protected final Handler handler = new Handler(Looper.getMainLooper());

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int FLING = 3;
    /**
     * Holds NONE, DRAG, ZOOM or FLING. onScroll moves only in DRAG, and ACTION_UP ends the touch
     * itself unless a fling has taken over.
     */
    protected int mode = NONE;

    private static final float minScale = 1F;//最小缩放倍数
    private static final float maxScale = 30F;//最大缩放倍数
    /**
     * Set by handleMove and read by touchFinish to choose between the two onTouchEnd overloads.
     */
    private boolean isMove;

    protected final Context context;
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;

    protected final int areaMax;//区域最大值
    protected final float defaultAreaWide;//默认区域宽度
    protected final float defaultScale;//默认缩放系数

    protected int areaCurrent;//当前值
    protected float areaWide;//可显示区域宽度系数
    private float moveAreaWide;//可移动区域宽度
    protected float areaLeft;//区域左顶点偏移
    protected float scale;//缩放系数
    private int moveAreaMax;//可设置区域最大值
    private OnDetectorListener listener;


    public DetectorView(Context context) {
        this(context,null);
    }

    public DetectorView(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DetectorView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector.setIsLongpressEnabled(false);
        // These abstract calls run inside the superclass constructor, before the subclass
        // constructor body. Their results must therefore not rely on subclass fields.
        areaMax = areaMax();
        defaultAreaWide = defaultAreaWide();
        // The default scale is clamped into [1, 30], the same range setScale enforces.
        defaultScale = Math.min(Math.max(minScale,defaultScale()),maxScale);
        reset();
    }

    public void reset(){
        isMove = false;
        cancelFling();
        areaCurrent = 0;
        moveAreaMax = 0;
        // setScale runs during construction, before any listener can be set, so no scale callback
        // fires then.
        setScale(defaultScale);
    }

    public void setListener(OnDetectorListener listener) {
        this.listener = listener;
    }

    public void setMoveAreaMax(int areaMax) {
        this.moveAreaMax = areaMax;
        // Re-clamps the current value against the new limit and redraws.
        setCurrent(areaCurrent);
    }

    public void setCurrent(int current) {
        // Worked example: with moveAreaMax 3600, a request for 5000 becomes 3600, and -10 becomes
        // 0.
        areaCurrent = Math.min(Math.max(0,current),moveAreaMax);
        resetArea();
    }

    public void addScale() {
        // Each step is 10% of the scale range, which is 2.9.
        setScale(scale+(maxScale-minScale)*0.1F);
    }

    public void reduceScale() {
        setScale(scale-(maxScale-minScale)*0.1F);
    }

    /**
     * Clamps to [1, 30] and reports whether either bound was hit. resetArea then keeps areaCurrent
     * under x = 0 at the new width.
     */
    public void setScale(float scale) {
        this.scale = Math.min(Math.max(minScale,scale),maxScale);
        if (listener!=null){
            listener.onScaleChanged(this.scale,this.scale==minScale,this.scale==maxScale);
        }
        resetArea();
    }

    protected abstract int areaMax();

    protected abstract float defaultAreaWide();

    protected abstract float defaultScale();

    public int getAreaMax() {
        return areaMax;
    }

    public int getAreaCurrent() {
        return areaCurrent;
    }

    /**
     * Worked example: defaultAreaWide 1000 and scale 2 give areaWide 2000. areaCurrent 43200 of
     * 86400 then gives areaLeft -1000, and moveAreaMax 21600 gives moveAreaWide 500.
     */
    private void resetArea(){
        //设置显示区域宽度
        areaWide = defaultAreaWide * scale;
        //设置区域的左边缘值
        float left = -areaWide * areaCurrent / areaMax;
        areaLeft = left;
        //设置可移动区域宽度
        moveAreaWide = areaWide * moveAreaMax/areaMax;
        //调用onDraw重新绘制
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true even when idle keeps this view receiving the rest of the gesture.
        if (listener==null)return true;
        //没有可移动区域 不处理MotionEvent事件
        if (moveAreaMax == 0)return true;
        // Both detectors run before the switch below updates mode, so their callbacks for this
        // event see the mode left by the previous event.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setRequestTouch(false);
                // During a fling the FlingRunnable calls touchFinish once its scroller finishes.
                if (mode != FLING) {
                    touchFinish();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting the drag.
                setRequestTouch(true);
                // mode is set to DRAG before cancelFling. A fling frame still posted then finds a
                // finished scroller with a mode other than FLING, so it does not call touchFinish.
                mode = DRAG;
                cancelFling();
                listener.onTouchBegin();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After one finger lifts, the remaining finger drags again.
                mode = DRAG;
                break;
        }
        return true;
    }

    private void touchFinish(){
        mode = NONE;
        if (isMove){
            isMove = false;
            listener.onTouchEnd(areaCurrent);
        } else {
            listener.onTouchEnd();
        }
    }

    private void setRequestTouch(boolean isRequest){
        ViewParent parent = getParent();
        if (parent!=null){
            parent.requestDisallowInterceptTouchEvent(isRequest);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left. That lowers areaLeft, which raises
            // the current value.
            if (mode != DRAG) return true;
            handleMove(distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i(TAG,"onFling:"+velocityX);
            mCurrentFlingRunnable = new FlingRunnable(getContext());
            // fling() switches mode to FLING and starts the scroller from the current areaLeft.
            mCurrentFlingRunnable.fling((int) velocityX);
            DetectorUtil.postOnAnimation(DetectorView.this,mCurrentFlingRunnable);
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Switching to ZOOM makes onScroll ignore moves while pinching.
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //处理缩放事件
            handleScale(detector.getScaleFactor());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * distance is in pixels. areaLeft is clamped to [-moveAreaWide, 0], so the current value stays
     * between 0 and moveAreaMax. Worked example: areaWide 2000 and areaLeft -1000 give areaCurrent
     * 1000 / 2000 * 86400 = 43200.
     */
    private void handleMove(float distance){
        float left = areaLeft;
        left -= distance;
        //最大最小边界控制
        left = Math.min(Math.max(-moveAreaWide,left),0);
        //计算对应的当前时刻值
        areaLeft = left;
        areaCurrent = (int) (-left/areaWide * areaMax);
        // The second clamp absorbs the int truncation and any float rounding at the ends.
        areaCurrent = Math.min(Math.max(0,areaCurrent),moveAreaMax);
        invalidate();
        isMove = true;
        listener.onCurrentChange(areaCurrent);
    }


    private void handleScale(float ratio){
        // Doubles the pinch's deviation from 1. A factor of 1.05 becomes 1.1, so 10.0 goes to
        // 11.0.
        float target = scale*(1f+(ratio-1f)*2f);//*2 加快缩放
        setScale(target);
    }

    /**
     * Only the latest fling is tracked, and cancelFling stops its scroller and forgets it.
     */
    private FlingRunnable mCurrentFlingRunnable;

    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancelFling();
            mCurrentFlingRunnable = null;
        }
    }

    private class FlingRunnable implements Runnable {
        private final Scroller scroller;
        /**
         * Holds the previous frame's scroller X, so each frame passes only the change to
         * handleMove.
         */
        private int startX;

        public FlingRunnable(Context context) {
            scroller = new Scroller(context);
        }

        public void cancelFling() {
            scroller.forceFinished(true);
        }

        public void fling(int velocityX) {
            Log.i(TAG,"scroller fling:"+velocityX);
            mode = FLING;
            startX = (int) DetectorView.this.areaLeft;
            // The scroller's X range is [-moveAreaWide, 0], the same range handleMove clamps
            // areaLeft to.
            scroller.fling(startX, 0, velocityX, 0,(int) -moveAreaWide, 0, 0, 0);
        }
        @Override
        public void run() {
            // Once the scroller is done, the touch sequence ends here, but only if no new touch
            // has changed the mode.
            if (scroller.isFinished()) {
                Log.i(TAG,"scroller Finished:"+mode);
                if (mode == FLING){
                    touchFinish();
                }
                return;
            }
            if (scroller.computeScrollOffset()) {
                final int newX = scroller.getCurrX();
                // Worked example: startX -500 and newX -480 give handleMove(-20), so areaLeft
                // rises to -480 and the current value falls.
                handleMove(startX-newX);
                startX = newX;
                // Reposts itself every frame until the scroller reports finished.
                DetectorUtil.postOnAnimation(DetectorView.this, this);
            }
        }

    }

    protected float dp2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * onTouchEnd(int) fires only if handleMove ran during the touch or fling. Otherwise the
     * no-argument overload fires.
     */
    public interface OnDetectorListener{
        //触碰开始
        void onTouchBegin();
        //触碰结束
        void onTouchEnd(int current);
        //触碰结束(未移动)
        void onTouchEnd();
        //当前时刻变化中
        void onCurrentChange(int current);
        //缩放变化中
        void onScaleChanged(float scale, boolean isMin, boolean isMax);
    }
}
