/*
 * Turns a progress value into an arc angle and draws it over a grey full ring. setMaxNum and
 * setProgressNum convert a value into sweepAngle, which is the only state onDraw reads, and onDraw
 * sizes the ring from the view's current bounds on every pass. A new setProgressNum cancels any
 * running animation and starts from the angle currently shown.
 */
package com.evderix.jcoplus.ui.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top in proportion to progress out of maxNum (100 until
 * set). setProgressNum moves the fill to a new value over the given time in ms, at once for 0.
 */
public class CircleBarView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxNum = 100;
    private float progressNum;
    /**
     * Kept apart from progressNum so the animator can move it step by step while progressNum
     * already holds the target.
     */
    private float sweepAngle;
    private ValueAnimator animator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = Math.max(1, maxNum);
        // Applied at once, without animation; for example, progress 50 with max 200 gives 360 * 50
        // / 200 = 90 degrees.
        sweepAngle = 360f * Math.min(progressNum, this.maxNum) / this.maxNum;
        invalidate();
    }

    public void setProgressNum(int progressNum, int time) {
        // Cancelling stops two animators writing sweepAngle at once, and "from" then takes the
        // angle now on screen.
        if (animator != null) {
            animator.cancel();
        }
        float from = sweepAngle;
        this.progressNum = progressNum;
        // Clamped to 0..maxNum: 30 of 100 gives 108 degrees, 150 of 100 gives 360, and -5 gives 0.
        float to = 360f * Math.max(0, Math.min(progressNum, maxNum)) / maxNum;
        if (time <= 0) {
            sweepAngle = to;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(time);
        animator.addUpdateListener(animation -> {
            sweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In a 280x200 view: size 200, stroke about 14.29, left 40 + 7.14 = 47.14, top 7.14. The
        // half-stroke inset keeps the stroke inside the view.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14f;
        bgPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2;
        float top = (getHeight() - size) / 2f + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // drawArc counts 0 degrees at three o'clock and sweeps clockwise, so -90 starts the arc at
        // the top.
        canvas.drawArc(oval, -90, sweepAngle, false, progressPaint);
    }
}
