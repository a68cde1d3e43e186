/*
 * Draws a ring gauge: a grey background circle, a green progress arc, and a text in the middle.
 * setProgress stores the target angle and text and records a start time. onDraw then derives both
 * arc angles from the elapsed time and keeps invalidating itself until the animation ends. Stroke
 * width and text size come from the measured width, so the drawing depends on onMeasure having run
 * first.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SdCardView extends View {
	private int aColor = Color.parseColor("#DCDCDC");
	private int bColor = Color.parseColor("#5DCB40");
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private int mTotalAngle = 360;
	private int mSweepAngle = 0;
	private Paint mTxtPaint;
	private String mCenterTxt = "--";

	private long startTime = 0;
	private int setSweepAngle = 0;
	private int width, height, mPaintWidth;

	private boolean hideCapacity;

	public SdCardView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// 设置画笔，并实例化
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		mPaint.setStyle(Paint.Style.STROKE);

		mTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mTxtPaint.setColor(bColor);
		mTxtPaint.setTextAlign(Paint.Align.CENTER);
		mTxtPaint.setTypeface(Typeface.DEFAULT_BOLD);// 文字加粗
		mTxtPaint.setStrokeWidth(2.5f);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// The ring stroke is a fifth of the width and the text an eighth; e.g. a width of 400
		// gives an 80 px ring and 50 px text.
		mPaintWidth = width /5;
		mPaint.setStrokeWidth(width/5);//设置圆弧的宽度
		mTxtPaint.setTextSize(width / 8);//设置内部字体的大小
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//圆弧动画
		if (startTime != 0) {
			// The background ring grows one degree per 2 ms and is full at 720 ms. The progress
			// arc then grows one degree per 5 ms up to setSweepAngle; e.g. at 1220 ms the
			// background is 360 and the progress is min(100, target).
			int usetime = (int) (System.currentTimeMillis() - startTime);
			//前720毫秒绘制背景圆弧
			mTotalAngle = Math.max(0, Math.min(usetime / 2, 360));
			//720毫秒后绘制进度圆弧
			mSweepAngle = Math.max(0, Math.min((usetime - 720) / 5, setSweepAngle));
			// Without this self-invalidation the animation would stop after one frame; it ends
			// once the background is full and the progress has reached its target.
			if (usetime < 720 || mSweepAngle != setSweepAngle) {
				invalidate();
			}
		}
		//画背景圆环
		mPaint.setColor(aColor);//圆环颜色设置为灰色
		// A stroke is centred on the arc path, so insetting the oval by half the stroke keeps the
		// whole ring inside the view.
		RectF rectf = new RectF((mPaintWidth / 2), (mPaintWidth / 2), (width - mPaintWidth / 2),
				(height - mPaintWidth / 2));//位置坐标
		canvas.drawArc(rectf, 0, mTotalAngle, false, mPaint);

		//绘制进度圆环
		mPaint.setColor(bColor);
		canvas.drawArc(rectf, 0, mSweepAngle, false, mPaint);

		// ascent is negative, so this half-sum is the offset from the baseline to the middle of
		// the glyphs; subtracting it centres the text vertically.
		float fontHeight = (mTxtPaint.ascent() + mTxtPaint.descent()) / 2;
		if (!hideCapacity){//未隐藏容量显示时
			//绘制中间文字提示
			canvas.drawText(mCenterTxt, width / 2, (height / 2 - fontHeight), mTxtPaint);
		}
	}

	public void setProgress(int sweepAngle, String capacity) {
		this.mCenterTxt = capacity;
		setSweepAngle = sweepAngle;
		// Each call restarts the animation from empty arcs rather than continuing from the current
		// angle.
		mTotalAngle = 0;
		mSweepAngle = 0;
		startTime = System.currentTimeMillis();
		// postInvalidate allows this call from a non-UI thread; the next onDraw starts the timed
		// animation.
		postInvalidate();
	}

	/**
	 * 设置进度
	 * @param drawBlockNum 进度圆弧的角度
	 * @param capacity 内部文字内容
	 * @param hide 是否隐藏内部文字
	 */
	public void setProgress(int drawBlockNum, String capacity, boolean hide) {
		// The flag is set before delegating, so the redraw already uses it; it also persists
		// through later two-argument calls.
		this.hideCapacity = hide;
		setProgress(drawBlockNum, capacity);
	}
}
