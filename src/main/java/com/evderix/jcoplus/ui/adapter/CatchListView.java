/*
 * A ListView that keeps an IllegalStateException raised by the framework's touch handling or child
 * layout from propagating, so such a failure ends only the current event or layout pass.
 */
package com.evderix.jcoplus.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/***
 * ListView that swallows IllegalStateException thrown during touch handling and layout.
 */
public class CatchListView extends ListView {

    public CatchListView(Context context) {
        super(context);
    }

    public CatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CatchListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalStateException ignored) {
            // Reporting the event as consumed keeps this view the target for the rest of the
            // gesture, as if the framework had handled it.
            return true;
        }
    }

    @Override
    protected void layoutChildren() {
        try {
            // If the framework throws here, the layout pass ends early and no exception reaches
            // the caller.
            super.layoutChildren();
        } catch (IllegalStateException ignored) {

        }
    }

}
