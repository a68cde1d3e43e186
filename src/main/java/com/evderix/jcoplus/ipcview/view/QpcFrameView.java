/*
 * Plain View used as a frame overlay. Its three public methods swap the background between
 * transparent and two drawable frame shapes, so the caller picks the look and the view keeps no
 * state of its own.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.evderix.caihongyun.R;

public class QpcFrameView extends View {
    public QpcFrameView(Context context) {
        this(context, null);
    }

    public QpcFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QpcFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearFrame() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void whiteFrame() {
        setBackgroundResource(R.drawable.shape_ff_trans);
    }

    public void blueFrame() {
        setBackgroundResource(R.drawable.shape_ff559bf1_trans);
    }

}
