/*
 * Draws the data over axis lines, value labels and a legend only; unlike MPAndroidChart, there are
 * no grid lines, no description text and no touch, zoom or highlight handling.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

/**
 * Stand-in for MPAndroidChart's Chart base (com.github.mikephil.charting): a view that keeps a data
 * object and draws it over x and y axes with value labels and a legend of the series. The y axis
 * runs from 0 (or the lowest value, if below 0) to the highest value. Without data it shows a
 * no-data text.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<?>>> extends View {

    private static final int Y_LABEL_COUNT = 5;

    protected T mData;
    private final XAxis xAxis = new XAxis();
    private static final String NO_DATA_TEXT = "No chart data available.";
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the data are drawn, set in onDraw before drawData. */
    protected final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
        textPaint.setColor(0xff444444);
    }

    /**
     * This stub redraws as soon as data is set, while MPAndroidChart's setData leaves the redraw
     * to a later invalidate call.
     */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    protected float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /**
     * Draws the series of mData inside content, using toPixelX and toPixelY.
     */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float line = fm.descent - fm.ascent;
        if (mData == null || mData.getEntryCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        xMin = xAxis.getAxisMinimum(mData.getXMin());
        xMax = xAxis.getAxisMaximum(mData.getXMax());
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        yMin = Math.min(0f, mData.getYMin());
        yMax = Math.max(yMin + 1f, mData.getYMax());

        float yLabelWidth = textPaint.measureText(formatValue(yMax)) + line / 2;
        content.set(getPaddingLeft() + yLabelWidth, getPaddingTop() + line / 2,
                getWidth() - getPaddingRight() - line / 2, getHeight() - getPaddingBottom() - 2.5f * line);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(0xffbbbbbb);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);

        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
            canvas.drawText(formatValue(value), content.left - line / 4, toPixelY(value) - fm.ascent / 2, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        int xLabels = xAxis.getLabelCount();
        for (int i = 0; i < xLabels; i++) {
            float value = xMin + (xMax - xMin) * i / (xLabels - 1);
            canvas.drawText(formatValue(value), toPixelX(value), content.bottom - fm.ascent, textPaint);
        }

        drawData(canvas);

        // Legend: a colour square and the label of each series, in a row under the x labels.
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float x = content.left;
        float baseline = getHeight() - getPaddingBottom() - fm.descent;
        for (DataSet<?> set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline + fm.ascent / 2 - line / 4, x + line / 2, baseline + fm.ascent / 2 + line / 4, paint);
            x += line;
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + line;
        }
    }

    private static String formatValue(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
