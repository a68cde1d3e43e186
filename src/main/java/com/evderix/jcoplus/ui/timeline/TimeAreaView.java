/*
 * Draws a horizontally scrollable 24-hour recording strip. The strip has a translucent background,
 * a filled rectangle for each plan (blue) or alarm (red) record, and 241 tick marks with hour
 * labels drawn on top. Callers set the display width first, then call setTimeOfDisplayWidth to
 * derive the pixel scale mRate and the measured width, then pass SD-card or cloud lists that
 * TimeAreaUtil turns into start/end percentages. Each x position is mLeft plus half a display
 * width plus percentage × mRate × mDisplayWidth, so the day spans mRate display widths with half a
 * width of margin at each end.
 */
package com.evderix.jcoplus.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DensityUtil;
import com.evderix.jcoplus.util.ScreenUtil;

import java.util.ArrayList;

public class TimeAreaView extends View {

    private static final int PAINT_COLOR_ALARM_AREA = Color.parseColor("#DA1D1D");
    private static final int PAINT_COLOR_PLAN_AREA = Color.parseColor("#2874ca");
    private static final int PAINT_COLOR_BG = Color.parseColor("#3A3A3A");    //内容背景色
    /**
     * -0x1 is the ARGB int with every bit set, which is opaque white.
     */
    private static final int PAINT_COLOR_TIME_SPLIT_LINE = -0x1;
    private static final int PAINT_ALPHA_BG = 100;

    private static final int PAINT_COLOR_TEXT = -0x1;

    /**
     * Multiplier of one; in (mRate + STEP_SIZE) it adds one extra display width for the two
     * half-width margins.
     */
    private static final float STEP_SIZE = 1f;

    private ArrayList<TimeAreaInfo> mTimeAreaInfoList; //生成录像记录的开头和结尾时间
    private ArrayList<TimeAreaInfo> mSchdualTimeAreaInfoList;

    private Paint mPlanAreaPaint;  //云录像 - 计划录像 画笔
    private Paint mAlarmAreaPaint; //云录像 - 移动告警 画笔

    private Paint mBgPaint;
    private Paint mTimeSplitLinePaint;  //时间轴 画笔
    private Paint mTextPaint;  //文字画笔
    private float mLastRecordEndLocation;  //上一个录像片段的结束位置
    /**
     * Per-pass drawing state: mCurrIndex lets drawRecordArea look up the current and previous
     * records in mTimeAreaInfoList, and onDraw resets both fields before each pass.
     */
    private int mSizeOfList;
    private int mCurrIndex;
    /**
     * Pixels of a whole day per display width, 240 / mDisplayTime; with mDisplayTime 40 it is 6,
     * so a 1000 px display width gives a 6000 px day.
     */
    private float mRate;
    private int mDisplayWidth;
    /**
     * Width reported by onMeasure, (mRate + 1) display widths, for example 7000 px in the case
     * above; it stays 0 until setTimeOfDisplayWidth runs.
     */
    private int mWidth;
    private int mHeight;
    private int mRight;  //右边位置
    private int mLeft;   //左边位置
    /**
     * True after setRecordInfoList and false after setCloudRecordInfoList; it selects which
     * joining rule drawRecordArea applies.
     */
    private boolean mSDCardRecord;
    /**
     * Number of tenth-of-an-hour ticks that fit in one display width; both mRate and the tick
     * spacing divide by it, so it must be non-zero before drawing.
     */
    private int mDisplayTime;
    private boolean mIsDeviceNvr; //是否NVR产品。

    public TimeAreaView(Context context) {
        super(context);
        initPaint();
    }


    public TimeAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        mBgPaint = new Paint();
        mBgPaint.setColor(PAINT_COLOR_BG);
        mBgPaint.setAlpha(PAINT_ALPHA_BG);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);

        mAlarmAreaPaint = new Paint();
        mAlarmAreaPaint.setColor(PAINT_COLOR_ALARM_AREA);
        mAlarmAreaPaint.setStyle(Paint.Style.FILL);
        mAlarmAreaPaint.setAntiAlias(true);

        mPlanAreaPaint = new Paint();
        mPlanAreaPaint.setColor(PAINT_COLOR_PLAN_AREA);
        mPlanAreaPaint.setStyle(Paint.Style.FILL);
        mPlanAreaPaint.setAntiAlias(true);

        mTimeSplitLinePaint = new Paint();
        mTimeSplitLinePaint.setColor(PAINT_COLOR_TIME_SPLIT_LINE);
        mTimeSplitLinePaint.setStrokeWidth(2);
        mTimeSplitLinePaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(PAINT_COLOR_TEXT);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 12));
    }

    public TimeAreaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }


    /**
     * Needs setDisplayWidth first, because mWidth is computed from mDisplayWidth, and needs
     * existing layout params, whose height is kept. The new params lay the view out one display
     * width wide, while onMeasure reports mWidth.
     */
    public void setTimeOfDisplayWidth(int displayTime) {
        mDisplayTime = displayTime;
        mRate = 24 * STEP_SIZE * 10 / mDisplayTime;
        mWidth = (int) (mDisplayWidth * (mRate + STEP_SIZE));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mDisplayWidth, getLayoutParams().height);
        this.setLayoutParams(layoutParams);
    }

    public void setDisplayWidth(int displayWidth) {
        mDisplayWidth = displayWidth;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 设置显示位置左边界
     */
    public void setViewLeft(int left) {
        this.mLeft = left;
    }

    /**
     * 设置显示位置右边界
     */
    public void setViewRight(int right) {
        this.mRight = right;
    }


    /**
     * Drops any cloud schedule list, so getRecordInfoList and the cloud joining rule no longer see
     * it; postInvalidate allows calling from a non-UI thread.
     */
    public void setRecordInfoList(ArrayList<RecordInfoBean> recordInfoList, boolean isDeviceNvr) {
        mSDCardRecord = true;
        this.mIsDeviceNvr = isDeviceNvr;
        mTimeAreaInfoList = TimeAreaUtil.getTimeAreaInfoList(recordInfoList);
        mSchdualTimeAreaInfoList = null;
        postInvalidate();
    }

    /**
     * Only recordInfoList is drawn; the schedule list is used only to gate joining in
     * drawRecordArea and by getRecordInfoList.
     */
    public void setCloudRecordInfoList(ArrayList<RecordInfoBean> recordInfoList,
                                       ArrayList<RecordInfoBean> schdualRecordInfoList) {
        mSDCardRecord = false;
        mTimeAreaInfoList = TimeAreaUtil.getTimeAreaInfoList(recordInfoList);
        mSchdualTimeAreaInfoList = TimeAreaUtil.getTimeAreaInfoList(schdualRecordInfoList);
        postInvalidate();
    }

    public ArrayList<TimeAreaInfo> getRecordInfoList() {
        if (mSchdualTimeAreaInfoList != null && mSchdualTimeAreaInfoList.size() > 0) {
            return mSchdualTimeAreaInfoList;
        }
        return mTimeAreaInfoList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHeight == 0) {
            float screenDensity = ScreenUtil.getScreenDensity(JcoApplication.get());
            mHeight = (int) (60 * screenDensity);
        }
        // The background is drawn first and the ticks last, so the ticks stay visible over the
        // record rectangles.
        drawBackground(canvas);
        mSizeOfList = 0;
        mCurrIndex = 0;
        mLastRecordEndLocation = 0f;

        if (mTimeAreaInfoList != null && mTimeAreaInfoList.size() != 0) {
            // 绘制录像
            drawArea(canvas, mTimeAreaInfoList);
        }

        // 绘制刻度
        drawTimeLine(canvas);
    }

    //画录像
    private void drawArea(Canvas canvas, ArrayList<TimeAreaInfo> timeAreaInfoList) {
        if (DataUtil.isEmpty(timeAreaInfoList)) {
            return;
        }
        mSizeOfList = timeAreaInfoList.size();
        for (int index = 0; index < mSizeOfList; index++) {
            mCurrIndex = index;
            TimeAreaInfo timeAreaInfo = timeAreaInfoList.get(index);
            // Records of any other type are skipped while the index still advances, so
            // mLastRecordEndLocation keeps the end of the last record that was drawn.
            if (timeAreaInfo.getCloudRecordInfo().getRecordType() == RecordType.PLAN_RECORD) {
                //计划录像
                drawPlanArea(canvas, timeAreaInfo);

            } else if (timeAreaInfo.getCloudRecordInfo().getRecordType() == RecordType.ALERT_RECORD) {
                //报警录像
                drawAlarmArea(canvas, timeAreaInfo);
            }
        }
    }

    //画背景
    private void drawBackground(Canvas canvas) {
        float right = mLeft + (mRate + STEP_SIZE) * mDisplayWidth;
        canvas.drawRect(mLeft, 0, right, mHeight, mBgPaint);
    }


    /*********画时间刻度（分割线）所需代码********/

    //画刻度对应的时间的数字
    private void drawTimeText(Canvas canvas, String timeStr, float location) {
        canvas.drawText(timeStr, location - 30, DensityUtil.dip2px(getContext(), 35), mTextPaint);
    }

    //画刻度
    private void drawTimeLine(Canvas canvas) {
        // i runs over 0..240, one tick per tenth of an hour, spaced mDisplayWidth / mDisplayTime
        // apart; each tenth tick is an hour, labelled i / 10, for example "13:00" at i = 130. With
        // width 1000 and mDisplayTime 40, ticks are 25 px apart and hours 250 px apart.
        for (int i = 0; i <= 240; i++) {
            float location = 1f * mDisplayWidth / 2 + 1f * mDisplayWidth / mDisplayTime * i;
            int x = (i) % 10;
            if (x == 0) {
                drawTimeText(canvas, String.valueOf(i / 10) + ":00", location);
            }
            if (x == 0) {
                //长刻度 -- 一小时
                mTimeSplitLinePaint.setColor(PAINT_COLOR_TIME_SPLIT_LINE);
                // Hour ticks are 15 dp long and short ticks 8 dp; each tick is drawn down from the
                // top edge and again up from the bottom edge.
                canvas.drawLine(mLeft + location, 0f, mLeft + location, DensityUtil.dip2px(getContext(), 15), mTimeSplitLinePaint);
                canvas.drawLine(mLeft + location, mHeight * 1f - DensityUtil.dip2px(getContext(), 15), mLeft + location, mHeight * 1f, mTimeSplitLinePaint);
            } else {
                //短刻度
                mTimeSplitLinePaint.setColor(PAINT_COLOR_TIME_SPLIT_LINE);
                canvas.drawLine(mLeft + location, 0f, mLeft + location, DensityUtil.dip2px(getContext(), 8), mTimeSplitLinePaint);
                canvas.drawLine(mLeft + location, mHeight * 1f - DensityUtil.dip2px(getContext(), 8), mLeft + location, mHeight * 1f, mTimeSplitLinePaint);
            }
        }
    }

    //绘制 计划录像区域
    private void drawPlanArea(Canvas canvas, TimeAreaInfo timeAreaInfo) {
        drawRecordArea(canvas, timeAreaInfo, mPlanAreaPaint);
    }

    //绘制 移动告警区域
    private void drawAlarmArea(Canvas canvas, TimeAreaInfo timeAreaInfo) {
        drawRecordArea(canvas, timeAreaInfo, mAlarmAreaPaint);
    }

    //绘制 计划录像，移动告警区域
    private void drawRecordArea(Canvas canvas, TimeAreaInfo timeAreaInfo, Paint paint) {
        // With mLeft 0, display width 1000 and mRate 6, a start percentage of 0.5 lands at 500 +
        // 0.5 × 6000 = 3500 px.
        float startLocation = mLeft + (1f * mDisplayWidth / 2) + timeAreaInfo.getStartPercentage() * mRate * mDisplayWidth;
        // If the gap from the previous record's start plus length to this start is at most 60 *
        // 1000 (an overlap also counts), this rectangle begins half a pixel before the previous
        // end, so the two show as one band. SD lists join only for non-NVR devices; cloud lists
        // join only when the schedule list is the same size as the record list.
        if (mCurrIndex > 0) {
            if (mSDCardRecord) {
                //连续时间小于等于1分钟，相连
                if (!mIsDeviceNvr && mTimeAreaInfoList.get(mCurrIndex).getCloudRecordInfo().getStartTime() - (mTimeAreaInfoList.get(mCurrIndex - 1).getCloudRecordInfo().getStartTime() + mTimeAreaInfoList.get(mCurrIndex - 1).getCloudRecordInfo().getTimeLen()) <= 60 * 1000) {
                    startLocation = mLastRecordEndLocation - 0.5f;
                }
            } else {
                if (mSchdualTimeAreaInfoList != null && mTimeAreaInfoList != null && mSchdualTimeAreaInfoList.size() == mTimeAreaInfoList.size()) {
                    if (mTimeAreaInfoList.get(mCurrIndex).getCloudRecordInfo().getStartTime() - (mTimeAreaInfoList.get(mCurrIndex - 1).getCloudRecordInfo().getStartTime() + mTimeAreaInfoList.get(mCurrIndex - 1).getCloudRecordInfo().getTimeLen()) <= 60 * 1000) {
                        startLocation = mLastRecordEndLocation - 0.5f;
                    }
                }
            }
        }
        // Saved for the next record's join check; an end percentage of 0.55 gives 500 + 3300 =
        // 3800 px here.
        mLastRecordEndLocation = mLeft + (1f * mDisplayWidth / 2) + timeAreaInfo.getEndPercentage() * mRate * mDisplayWidth;
        canvas.drawRect(startLocation, 0, mLastRecordEndLocation, mHeight, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height argument is the raw measure spec passed straight through.
        setMeasuredDimension(mWidth, heightMeasureSpec);
    }
}
