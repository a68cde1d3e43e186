/*
 * Spaces RecyclerView items by giving items whose layout position is a multiple of
 * lineCommodityNum a left and right margin of 10 dp, and every other item only a right margin.
 * Each item also gets a top offset of 10 raw pixels. With lineCommodityNum 3, positions 0, 3 and 6
 * get both side margins. lineCommodityNum must not be zero, since the modulo would throw.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evderix.jcoplus.util.DensityUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    private int lineCommodityNum;

    public MarginDecoration(Context context,int lineCommodityNum) {
        margin = DensityUtil.dip2px(context,10);
        this.lineCommodityNum = lineCommodityNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) % lineCommodityNum == 0) {
            outRect.set(margin, 10, margin, 0);
        } else {
            outRect.set(0, 10,margin,0);
        }
    }
}
