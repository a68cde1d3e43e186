/*
 * Mimics IndicatorSeekBar on top of the platform SeekBar, whereas the library's widget extends
 * View and keeps its own min and max instead of android:min and android:max.
 */
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Stand-in for IndicatorSeekBar (com.warkiz.widget), built on the platform SeekBar. Range and
 * progress come from SeekBar (android:min/android:max in layouts). Custom tick texts are drawn
 * evenly under the track, the one at the current progress in the selected colour of the tick text
 * colour list. While dragging, the indicator text (format with ${PROGRESS} and ${TICK_TEXT}
 * replaced) is drawn above the thumb.
 */
public class IndicatorSeekBar extends SeekBar {

    private static final String FORMAT_PROGRESS = "${PROGRESS}";
    private static final String FORMAT_TICK_TEXT = "${TICK_TEXT}";

    private OnSeekChangeListener seekChangeListener;
    private String[] tickTexts;
    private ColorStateList tickTextsColor;
    private String indicatorTextFormat = FORMAT_PROGRESS;
    private boolean tracking;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                invalidate();
                if (seekChangeListener != null) {
                    // Only progress is filled in, and fromUser is ignored, while the library's
                    // SeekParams also reports fromUser, the thumb position and the tick text.
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progress = progress;
                    seekChangeListener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                invalidate();
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                invalidate();
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.seekChangeListener = listener;
    }

    /**
     * The float is rounded to a whole value here, while the library keeps a fractional progress
     * when float progress is turned on.
     */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setThumbDrawable(Drawable drawable) {
        setThumb(drawable);
    }

    /**
     * One text per tick, from the lowest progress value up.
     */
    public void customTickTexts(String[] texts) {
        this.tickTexts = texts;
        requestLayout();
        invalidate();
    }

    public void tickTextsColorStateList(ColorStateList colorStateList) {
        this.tickTextsColor = colorStateList;
        invalidate();
    }

    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
        invalidate();
    }

    private boolean hasTickTexts() {
        return tickTexts != null && tickTexts.length > 0;
    }

    private int textLineHeight() {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    /**
     * The tick index of the current progress: the range is split evenly over the tick texts.
     */
    private int currentTickIndex() {
        int range = getMax() - getMin();
        if (tickTexts.length == 1 || range <= 0) {
            return 0;
        }
        return Math.round((getProgress() - getMin()) * (tickTexts.length - 1) / (float) range);
    }

    private String indicatorText() {
        String text = indicatorTextFormat.replace(FORMAT_PROGRESS, String.valueOf(getProgress()));
        return text.replace(FORMAT_TICK_TEXT, hasTickTexts() ? tickTexts[currentTickIndex()] : "");
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (hasTickTexts()) {
            // Room for the indicator line above the track and the tick text line below it.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + 2 * textLineHeight());
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // SeekBar centres the track and thumb, so they sit between the two text lines.
        super.onDraw(canvas);

        int left = getPaddingLeft();
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int range = Math.max(1, getMax() - getMin());
        if (hasTickTexts()) {
            int selected = currentTickIndex();
            float baseline = getHeight() - textPaint.getFontMetricsInt().descent;
            for (int i = 0; i < tickTexts.length; i++) {
                float x = tickTexts.length == 1 ? left + trackWidth / 2f
                        : left + trackWidth * i / (float) (tickTexts.length - 1);
                int color = 0xff888888;
                if (tickTextsColor != null) {
                    int[] state = i == selected ? new int[]{android.R.attr.state_selected} : new int[0];
                    color = tickTextsColor.getColorForState(state, tickTextsColor.getDefaultColor());
                }
                textPaint.setColor(color);
                canvas.drawText(tickTexts[i], x, baseline, textPaint);
            }
        }
        if (tracking) {
            float x = left + trackWidth * (getProgress() - getMin()) / (float) range;
            textPaint.setColor(0xff333333);
            canvas.drawText(indicatorText(), x, -textPaint.getFontMetricsInt().ascent, textPaint);
        }
    }
}
