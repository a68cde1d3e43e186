package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that writes its word (its content description) under its picture, for the
 * buttons whose picture is a plain placeholder and whose visibility the code switches.
 */
public class WordImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** A dark band under the word keeps it readable on light screens as on video. */
    private final Paint band = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(3, 0, 0, Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        band.setColor(0x99000000);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + wordHeight());
    }

    private int wordHeight() {
        return (int) Math.ceil(paint.descent() - paint.ascent());
    }

    private String word() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The picture keeps its given size; the word gets room beside and under it. A width the
        // code sets to 0 hides the button, word and all.
        int height = getMeasuredHeight() + (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? wordHeight() : 0);
        boolean collapsed = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && MeasureSpec.getSize(widthMeasureSpec) == 0;
        setMeasuredDimension(collapsed ? 0 : Math.max(getMeasuredWidth(), (int) Math.ceil(paint.measureText(word())) + 8), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word().isEmpty()) return;
        float half = paint.measureText(word()) / 2 + 4;
        canvas.drawRoundRect(getWidth() / 2f - half, getHeight() - wordHeight(), getWidth() / 2f + half, getHeight(), 4, 4, band);
        canvas.drawText(word(), getWidth() / 2f, getHeight() - paint.descent(), paint);
    }
}
