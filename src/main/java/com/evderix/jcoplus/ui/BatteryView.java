/*
 * Draws the whole icon in onDraw from the view's current size and the stored power, so setPower
 * only clamps, stores and calls invalidate. Every size scales with the view: the stroke is a tenth
 * of the height (at least 1 px), and the cap takes a tenth of the width.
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
 * Battery icon: an outlined body with a cap on the right, filled from the left in proportion to
 * the power (0 to 100). At 20 or less the fill turns red.
 */
public class BatteryView extends View {
    private static final int LOW_POWER = 20;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint powerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts full, so the icon shows 100 until setPower is called.
     */
    private int power = 100;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        powerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the power in percent; values outside 0 to 100 are clamped.
     */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float stroke = Math.max(1f, height / 10f);
        float capWidth = width / 10f;
        borderPaint.setStrokeWidth(stroke);
        float half = stroke / 2;
        // The outline is inset by half a stroke because a stroke is centred on its path; without
        // the inset, the outer half of the border would be cut off at the view edges.
        rect.set(half, half, width - capWidth - half, height - half);
        canvas.drawRoundRect(rect, stroke, stroke, borderPaint);

        powerPaint.setColor(Color.WHITE);
        rect.set(width - capWidth, height / 3f, width, height * 2 / 3f);
        canvas.drawRect(rect, powerPaint);

        // The fill starts 1.5 strokes in, which leaves a gap inside the border. Example: a 100x40
        // view gives stroke 4, cap 10, inner 6 and fullWidth 78, so power 50 fills x from 6 to 45.
        float inner = stroke * 1.5f;
        float fullWidth = width - capWidth - inner * 2;
        // A power of exactly 20 is already red.
        powerPaint.setColor(power <= LOW_POWER ? Color.RED : Color.GREEN);
        rect.set(inner, inner, inner + fullWidth * power / 100f, height - inner);
        canvas.drawRect(rect, powerPaint);
    }
}
