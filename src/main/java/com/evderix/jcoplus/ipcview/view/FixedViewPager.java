package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose page swipes a zoomed video page can hold back. setAllow takes the page's edge
 * flags: with LEFT (1) set a swipe to the right may turn to the previous page, with RIGHT (2) set
 * a swipe to the left may turn to the next one. Both are allowed until the page says otherwise.
 */
public class FixedViewPager extends ViewPager {
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private int allow = LEFT | RIGHT;
    private float downX;

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllow(int allow) {
        this.allow = allow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                allow = LEFT | RIGHT;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if ((dx > 0 && (allow & LEFT) == 0) || (dx < 0 && (allow & RIGHT) == 0)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
