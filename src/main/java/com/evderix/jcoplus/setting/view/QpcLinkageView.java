/*
 * Draggable marker that maps between a fixed 1920x1080 coordinate space and on-screen pixels.
 * setData and drag gestures both store the position as clamped integers in posX/posY. draw
 * projects that position through the supplied Matrix onto the view, recording the mapped view area
 * in matrixRect and the marker bounds in targetRect. onTouch reuses those two rectangles from the
 * last draw, so a press can only hit once the view has been drawn. The listener hears the position
 * only when the finger lifts or the gesture is cancelled, not during the drag.
 */
package com.evderix.jcoplus.setting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.evderix.caihongyun.R;

/**
 * 云台联动控制视图
 */
public class QpcLinkageView extends View implements View.OnTouchListener {
    // 画笔
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 矩阵
    private final Matrix matrix = new Matrix();
    /**
     * Logical coordinate range; posX/posY are kept within 0..maxX and 0..maxY and start at the
     * centre, 960 by 540.
     */
    private final int maxX, maxY;
    private int posX, posY;
    /**
     * Both are rewritten in draw and read by onTouch: matrixRect is the view area after the
     * matrix, targetRect the drawn marker bounds.
     */
    private final RectF matrixRect, targetRect;
    private final Rect bitmapRect;
    private final Bitmap ptzBitmap, pressBitmap;
    private boolean isTouch;
    private OnLinkageListener onLinkageListener;

    public QpcLinkageView(Context context) {
        this(context, null);
    }

    public QpcLinkageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QpcLinkageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxX = 1920;
        maxY = 1080;
        posX = 960;
        posY = 540;
        matrixRect = new RectF();
        targetRect = new RectF();
        isTouch = false;
        setOnTouchListener(this);
        ptzBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_position_ptz);
        pressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_position_press);
        bitmapRect = new Rect(0, 0, ptzBitmap.getWidth(), ptzBitmap.getHeight());
    }

    /**
     * 设置数据
     * @param x 横轴坐标
     * @param y 纵轴坐标
     */
    public void setData(int x, int y) {
        // Out-of-range input is clamped, e.g. setData(2000, -5) stores 1920 and 0.
        posX = Math.min(Math.max(0, x), maxX);

        posY = Math.min(Math.max(0, y), maxY);

        invalidate();
    }


    /**
     * 设置矩阵
     * @param matrix 矩阵
     */
    public void setMatrix(Matrix matrix) {
        // Copies the values rather than keeping the caller's instance, and skips the redraw when
        // nothing changed.
        if (!this.matrix.equals(matrix)) {
            this.matrix.set(matrix);
            invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener touches are not consumed, so the marker cannot be dragged at all.
        if (null == onLinkageListener)
            return false;

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the marker starts a drag; claiming it stops the parent from
                // intercepting the moves that follow.
                if (targetRect.contains((int) x, (int) y)) {
                    isTouch = true;
                    setRequestTouch(true);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the finger at least half a marker from each edge, then converts it to a
                // fraction of the mapped area. With an identity matrix, a 1000 px wide view and a
                // 40 px marker, x=10 clamps to 20, 20/1000 = 0.02, and 0.02*1920 gives posX 38.
                if (isTouch) {
                    // 矫正位置
                    x = Math.min(Math.max(ptzBitmap.getWidth() / 2, x), getWidth() - ptzBitmap.getWidth() / 2);
                    y = Math.min(Math.max(ptzBitmap.getHeight() / 2, y), getHeight() - ptzBitmap.getHeight() / 2);
                    // 减去基数
                    x = x - matrixRect.left;
                    y = y - matrixRect.top;
                    // 换算
                    float valueX = (x / matrixRect.width());
                    float valueY = (y / matrixRect.height());
                    posX = Math.min(Math.max(0, (int) (valueX * maxX)), maxX);
                    posY = Math.min(Math.max(0, (int) (valueY * maxY)), maxY);
                    invalidate();
                    return true;
                }
                break;
            // Lift and cancel both end the drag, release the parent and report the last position
            // once.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouch) {
                    isTouch = false;
                    setRequestTouch(false);
                    if (null != this.onLinkageListener)
                        onLinkageListener.onChange(posX, posY);
                    invalidate();
                    return true;
                }
                break;
        }
        // Reached for events not handled above; while a drag is active the rest of the gesture is
        // still consumed.
        return isTouch;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 获取映射的区域块
        matrixRect.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(matrixRect);
        // 计算位置
        float valueX = (float) posX / (float) maxX;
        float valueY = (float) posY / (float) maxY;
        float x = matrixRect.left + matrixRect.width() * valueX;
        float y = matrixRect.top + matrixRect.height() * valueY;
        // 获取当前的图片
        Bitmap bitmap = isTouch ? pressBitmap : ptzBitmap;
        // 计算位置值
        targetRect.set(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2,
                x + bitmap.getWidth() / 2, y + bitmap.getHeight() / 2);
        // Shifts the drawn marker back inside the view so it stays whole at 0 or at the maximum
        // coordinate; the stored position is not changed.
        if (targetRect.left < 0) {
            // 当前X的位置是否超特定范围
            targetRect.offset(-targetRect.left, 0);
        } else if (targetRect.right > getWidth()) {
            // 当前X的位置是否超特定范围
            targetRect.offset(getWidth() - targetRect.right, 0);
        }
        if (targetRect.top < 0) {
            // 当前Y的位置是否超特定范围
            targetRect.offset(0, -targetRect.top);
        } else if (targetRect.bottom > getHeight()) {
            // 当前Y的位置是否超特定范围
            targetRect.offset(0, getHeight() - targetRect.bottom);
        }
        // 绘制图形
        canvas.drawBitmap(bitmap, bitmapRect, targetRect, paint);
    }

    /**
     * 设置(禁止)父控件拦截触摸事件
     * @param isNo 是否禁止父控件拦截
     */
    private void setRequestTouch(boolean isNo) {
        // A view with no parent has nothing to notify, so the request is skipped.
        ViewParent parent = getParent();
        if (null != parent)
            parent.requestDisallowInterceptTouchEvent(isNo);
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    public interface OnLinkageListener {
        void onChange(int x, int y);
    }
}
