/*
 * Fills each bar from zero to its y in its set's one color; MPAndroidChart's BarDataSet can give
 * each bar its own color.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting): draws each entry as a bar
 * from 0 to its value, centred on its x, as wide as the data's bar width.
 */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float barWidth = mData.getBarWidth();
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float left = e.getX() - barWidth / 2;
                float top = toPixelY(Math.max(0f, e.getY()));
                float bottom = toPixelY(Math.min(0f, e.getY()));
                canvas.drawRect(toPixelX(left), top, toPixelX(left + barWidth), bottom, paint);
            }
        }
    }
}
