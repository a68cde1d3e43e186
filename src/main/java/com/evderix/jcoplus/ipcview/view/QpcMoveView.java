/*
 * Touch overlay that lets the user drag, or tap, any of a set of views positioned by margins
 * inside it. A press is hit-tested against each view's margins and layout size. Movement beyond
 * the system touch slop turns the press into a drag that rewrites the view's margins within this
 * view's bounds. A press released without passing the slop reports the view's index. initMoveView
 * must be called first; until then touches are ignored.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

public class QpcMoveView extends View implements View.OnTouchListener {
    private static final String TAG = "QpcMoveView";
    private final Rect desc = new Rect();
    private final int scaledTouchSlop;
    private boolean isTouch = false;
    private boolean isClick = false;
    private View[] moveViews;
    /**
     * Index of the pressed view, plus its margins and the touch point at press time; drags are
     * measured from these.
     */
    private int touchIndex = 0;
    private int touchLeft;
    private int touchTop;
    private float touchX;
    private float touchY;
    private OnSingleTouchListener listener;

    public QpcMoveView(Context context) {
        this(context, null);
    }

    public QpcMoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QpcMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        scaledTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public void initMoveView(OnSingleTouchListener listener, View... views) {
        this.moveViews = views;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(moveViews == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Views are tried in array order, and where they overlap the first hit wins.
                for (int i = 0; i < moveViews.length; i++) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) moveViews[i].getLayoutParams();
                    // Layout width and height are used as pixel sizes, so the hit test needs exact
                    // sizes rather than MATCH_PARENT or WRAP_CONTENT.
                    desc.set(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
                    if (desc.contains((int) x, (int) y)) {
                        touchIndex = i;
                        isTouch = true;
                        isClick = true;
                        setRequestTouch(isTouch);
                        touchLeft = desc.left;
                        touchTop = desc.top;
                        touchX = x;
                        touchY = y;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouch) {
                    float xoff = x - touchX;
                    float yoff = y - touchY;

                    if (isClick) {
                        // Once the distance from the press point reaches the slop, isClick stays
                        // false for the rest of the gesture; e.g. with a slop of 8, an offset of
                        // (6, 6) is about 8.49 and starts a drag.
                        isClick = Math.sqrt(xoff * xoff + yoff * yoff) < scaledTouchSlop;
                    }

                    if (!isClick) {
                        // The total offset from the press point is applied to the starting
                        // margins, so each move is recomputed from the press position rather than
                        // added to the last one.
                        tranXY((int) xoff, (int) yoff);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouch) {
                    isTouch = false;
                    setRequestTouch(isTouch);
                    // A cancel ends the gesture without reporting a tap.
                    if (isClick && listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onSingleTouch(touchIndex);
                    }
                    return true;
                }
                break;
        }
        return isTouch;
    }

    private void setRequestTouch(boolean isTouch) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isTouch);
        }
    }

    private void tranXY(int offsetX, int offsetY) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) moveViews[touchIndex].getLayoutParams();
        desc.set(touchLeft + offsetX, touchTop + offsetY, touchLeft + offsetX + layoutParams.width, touchTop + offsetY + layoutParams.height);
        // The view is pushed back inside this view's bounds on each axis.
        if (desc.left < 0) {
            desc.offset(-desc.left, 0);
        } else if (desc.right > getWidth()) {
            desc.offset(getWidth() - desc.right, 0);
        }
        if (desc.top < 0) {
            desc.offset(0, -desc.top);
        } else if (desc.bottom > getHeight()) {
            desc.offset(0, getHeight() - desc.bottom);
        }
        // Unchanged margins skip setLayoutParams and the layout pass it triggers.
        if (layoutParams.leftMargin == desc.left && layoutParams.topMargin == desc.top) {
            return;
        }
        layoutParams.leftMargin = desc.left;
        layoutParams.topMargin = desc.top;
        moveViews[touchIndex].setLayoutParams(layoutParams);
    }
    public interface OnSingleTouchListener {
        void onSingleTouch(int index);
    }

}
