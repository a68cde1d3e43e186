/*
 * Draws a draggable marker whose position lives in a fixed 1920x1080 design space, mapped onto the
 * view's bounds after a Matrix supplied by the caller. draw maps the bounds through the matrix,
 * places the marker, and records the rectangles that onTouch later hit-tests and converts against,
 * so touches act on the last drawn frame. Dragging moves the marker locally and shows the pressed
 * bitmap. Only on release or cancel is the listener given the final design coordinates.
 */
package com.evderix.jcoplus.ipcview.view;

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

public class QpcLinkageView extends View implements View.OnTouchListener {
    private final int designWidth = 1920;
    private final int designHeight = 1080;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Bitmap bitmap1;
    private final Bitmap bitmap2;
    private final Rect bitmapRect;
    /**
     * Marker position in design coordinates, kept within 0..1920 and 0..1080; it starts at the
     * centre.
     */
    private int positionX = 960;
    private int positionY = 540;
    /**
     * View bounds after the matrix is applied, refreshed in draw; onTouch divides by its width and
     * height.
     */
    private final RectF matrixRect = new RectF();
    /**
     * On-screen marker bounds from the last draw, used as the hit area for a press.
     */
    private final RectF targetRect = new RectF();
    private OnLinkageListener onLinkageListener;
    private boolean isTouch = false;

    public QpcLinkageView(Context context) {
        this(context, null);
    }

    public QpcLinkageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QpcLinkageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qpc_move);
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qpc_move_press);
        // Source rectangle for both bitmaps, sized from the normal one.
        bitmapRect = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
    }

    public void setData(int x, int y) {
        // Values are clamped, e.g. setData(-5, 2000) stores (0, 1080); the listener is not called.
        positionX = Math.min(Math.max(0, x), designWidth);
        positionY = Math.min(Math.max(0, y), designHeight);
        invalidate();
    }

    public void setMatrix(Matrix matrix) {
        // An equal matrix skips the redraw.
        if (!this.matrix.equals(matrix)) {
            this.matrix.set(matrix);
            invalidate();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener no touch is consumed, so dragging is off.
        if (onLinkageListener == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (targetRect.contains((int) x, (int) y)) {
                    isTouch = true;
                    // Keeps the parent from intercepting the gesture while the marker is held.
                    setRequestTouch(isTouch);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouch) {
                    float moveX = x;
                    // The finger position is clamped to half a bitmap inside the view before it is
                    // converted.
                    moveX = Math.min(Math.max(bitmap1.getWidth() / 2, moveX), getWidth() - bitmap1.getWidth() / 2);
                    float moveY = y;
                    moveY = Math.min(Math.max(bitmap1.getHeight() / 2, moveY), getHeight() - bitmap1.getHeight() / 2);
                    float spaceX = moveX - matrixRect.left;
                    float spaceY = moveY - matrixRect.top;
                    float rateX = spaceX / matrixRect.width();
                    float rateY = spaceY / matrixRect.height();
                    // The offset within the mapped rectangle becomes a fraction of the design
                    // size; e.g. matrixRect left 0, width 1000 and moveX 500 give a fraction of
                    // 0.5 and a new X of 960.
                    int newPositionX = (int) (designWidth * rateX);
                    int newPositionY = (int) (designHeight * rateY);
                    this.positionX = Math.min(Math.max(0, newPositionX), designWidth);
                    this.positionY = Math.min(Math.max(0, newPositionY), designHeight);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouch) {
                    isTouch = false;
                    setRequestTouch(isTouch);
                    // The listener hears only the final position, once per gesture, on both
                    // release and cancel.
                    if (onLinkageListener != null) {
                        onLinkageListener.onChange(positionX, positionY);
                    }
                    invalidate();
                    return true;
                }
                break;
        }
        return isTouch;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        matrixRect.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(matrixRect);
        float rateX = positionX / (designWidth * 1F);
        float rateY = positionY / (designHeight * 1F);
        // The design fraction is placed inside the mapped rectangle; e.g. positionX 480 is 0.25,
        // so pointX is the left edge plus a quarter of the width.
        float pointX = matrixRect.left + (matrixRect.width() * rateX);
        float pointY = matrixRect.top + (matrixRect.height() * rateY);
        Bitmap bitmap = isTouch ? bitmap2 : bitmap1;
        targetRect.set(pointX - bitmap.getWidth() / 2, pointY - bitmap.getHeight() / 2, pointX + bitmap.getWidth() / 2, pointY + bitmap.getHeight() / 2);
        // The marker is shifted back inside the view so it stays fully visible even when the
        // mapped point is at or past an edge.
        if (targetRect.left < 0) {
            targetRect.offset(-targetRect.left, 0);
        } else if (targetRect.right > getWidth()) {
            targetRect.offset(getWidth() - targetRect.right, 0);
        }
        if (targetRect.top < 0) {
            targetRect.offset(0, -targetRect.top);
        } else if (targetRect.bottom > getHeight()) {
            targetRect.offset(0, getHeight() - targetRect.bottom);
        }
        canvas.drawBitmap(bitmap, bitmapRect, targetRect, paint);
    }

    private void setRequestTouch(boolean isTouch) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isTouch);
        }
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    public interface OnLinkageListener {
        void onChange(int x, int y);
    }
}
