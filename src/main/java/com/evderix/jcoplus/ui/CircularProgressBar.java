/*
 * setProgress and setProgressMax store clamped values and ask for a redraw. onDraw derives all
 * geometry from the view size: it draws the full grey ring first, then the blue arc over it.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Ring progress: a grey track with a blue arc from the top, clockwise, covering progress out of
 * progressMax (100 until set).
 */
public class CircularProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    /**
     * setProgressMax keeps this at least 1, so the sweep division in onDraw never divides by zero.
     */
    private int progressMax = 100;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
    }

    /**
     * Progress is clamped to 0..progressMax.
     */
    public void setProgress(int progress) {
        // Clamps against the current maximum, so when progress can exceed 100, setProgressMax has
        // to be called first.
        this.progress = Math.max(0, Math.min(progressMax, progress));
        invalidate();
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = Math.max(1, progressMax);
        // Re-clamps the stored progress so that it never exceeds a lowered maximum.
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The ring sits in a square of the shorter side, centred in the view and inset by half a
        // stroke. Example: a 200x100 view gives size 100, stroke about 8.33, and an oval with left
        // about 54.17 and top about 4.17.
        float left = (getWidth() - size) / 2f + stroke / 2;
        float top = (getHeight() - size) / 2f + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // An angle of -90 is twelve o'clock, and positive sweeps run clockwise; progress 25 of 100
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / progressMax, false, progressPaint);
    }
}
