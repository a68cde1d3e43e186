/*
 * Draws a filled or outlined circle whose color, alpha and paint style come from PanCircleView
 * attributes. The paint is built once when attributes are given, and the view's size is captured
 * on the first global layout, which then triggers a redraw. Until that layout runs the stored
 * width is 0, so the circle has zero radius.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.evderix.caihongyun.R;

/**
 * 圆形视图
 */
public class PanCircleView extends View {
    private static final boolean bDebug = true;
    private static final int LINE_COLOR = Color.parseColor("#5F5F5F");
    private static final int LINE_COLOR_DISABLE = Color.parseColor("#C3C3C3");
    private static final int CIRCLE_COLOR = Color.parseColor("#BFBFBF");
    private static final int CIRCLE_COLOR_DISABLE = Color.parseColor("#C2C2C2");
    private static final int CIRCLE_COLOR_CLICK = Color.parseColor("#00BCD4");
    private Paint mLinePaint;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private View mView;
    private int inputPress = -1;
    private boolean diabled;
    private int panCircleAlpha;
    private Paint.Style panCircleStyle;
    private int panCircleColor;

    /**
     * This constructor never builds the paint, so onDraw draws nothing for a view created with
     * only a context.
     */
    public PanCircleView(Context context) {
        super(context);
    }

    public PanCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initPaint(context, attrs);
    }

    public PanCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPaint(context, attrs);
    }

    public void initPaint(Context context, @Nullable AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PanCircleView);
        // Alpha defaults to 0, which leaves the circle fully transparent unless the attribute is
        // set. Style is stored as an enum ordinal, and an ordinal outside the range of Paint.Style
        // values throws.
        panCircleAlpha = ta.getInteger(0, 0);
        int ordinal = ta.getInt(2, Paint.Style.FILL.ordinal());
        panCircleStyle = Paint.Style.values()[ordinal];
        panCircleColor = ta.getColor(1, Color.BLACK);
        ta.recycle();
        mView = this;
        //线性笔刷
        mLinePaint = new Paint();
        mLinePaint.setColor(panCircleColor);
        mLinePaint.setStyle(panCircleStyle);
        mLinePaint.setAlpha(panCircleAlpha);
        mLinePaint.setStrokeWidth(1);// 线宽
        mLinePaint.setAntiAlias(true);// 设置抗锯齿


        // 监听View加载完成
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the size is taken once and later size changes
                // are not picked up.
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mDisplayWidth = mView.getWidth();
                mDisplayHeight = mView.getHeight();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制圆
        if (null != mLinePaint) {
            // Center and radius both come from the width; a width of 200 gives a radius of 100
            // centered at (100, 100).
            canvas.drawCircle(mDisplayWidth / 2, mDisplayWidth / 2, mDisplayWidth / 2, mLinePaint);
        }
    }
}
