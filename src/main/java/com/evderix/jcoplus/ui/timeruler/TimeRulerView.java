/*
 * Draws a horizontal 24-hour timeline: coloured blocks for the recorded spans, tick marks and time
 * labels whose density follows the zoom scale, and a fixed vertical marker at the view's centre.
 * setRulerData keeps the records, closes small gaps between neighbours, hands the largest end
 * value to the base view as its movable limit and then requests a redraw. Each onDraw shifts the
 * canvas so that x = 0 is the horizontal centre, then paints blocks, ticks and the centre line in
 * that order, so the marker stays on top. Positions come from the base view's areaLeft, areaWide
 * and scale, which change as the user scrolls or zooms.
 */
package com.evderix.jcoplus.ui.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;

import java.util.ArrayList;
import java.util.List;

public class TimeRulerView extends DetectorView {
    private final Paint segPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 格线画笔
    private final Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 刻度文字画笔
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 录像区块画笔
    private final Paint rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 当前位置的刻度画笔

    /**
     * Length of a short tick, drawn inward from both the top and bottom edges; labelled ticks use
     * longLineHeight instead.
     */
    private final float lineHeight;
    private final float longLineHeight;
    /**
     * Text baseline that centres the labels vertically; it is only valid after onSizeChanged has
     * run.
     */
    private float fontY;

    /**
     * Records as adjusted by setRulerData, in the order the caller gave them; drawRect reads them
     * on every frame.
     */
    private final List<RecordInfoBean> rectBeans = new ArrayList<>();

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        segPaint.setColor(Color.WHITE);
        segPaint.setStrokeWidth(dp2px(context, 0.6f));

        rulerPaint.setColor(Color.BLACK);
        rulerPaint.setStrokeWidth(dp2px(context, 0.6f));

        fontPaint.setColor(Color.WHITE);
        fontPaint.setTextSize(dp2px(context, 12));
        fontPaint.setTextAlign(Paint.Align.CENTER);

        colorPaint.setColor(0xFF477FEE);

        lineHeight = dp2px(context, 9);
        longLineHeight = dp2px(context, 16);

        setBackgroundColor(0xFFAAAAAA);
    }

    public void setRulerData(List<RecordInfoBean> recordBeans) {
        rectBeans.clear();
        if (recordBeans != null) {
            RecordInfoBean oldRecord = null;
            for (int i = 0; i < recordBeans.size(); i++) {
                RecordInfoBean bean = recordBeans.get(i);
                RecordInfoBean newRecord = bean.copyRecord();
                rectBeans.add(newRecord);
                // A gap of at most 3 units after the previous record is closed by moving this
                // start back, e.g. previous end 100 and start 102 give start 100; larger gaps and
                // overlaps are kept.
                if (oldRecord != null && newRecord.getStartLen() > oldRecord.getEndLen()) {
                    if (newRecord.getStartLen() - oldRecord.getEndLen() <= 3) {
                        newRecord.setStartLen(oldRecord.getEndLen());
                    }
                }
                oldRecord = newRecord;
            }
        }
        // The largest end over all records, or 0 when the list is null or empty, becomes the limit
        // passed to setMoveAreaMax.
        int areaMax = 0;
        for (RecordInfoBean bean : rectBeans) {
            areaMax = Math.max(areaMax, bean.getEndLen());
        }
        setMoveAreaMax(areaMax);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ascent is negative, so this places the text's visual middle at h / 2.
        fontY = (h - fontPaint.descent() - fontPaint.ascent()) / 2;
    }

    @Override
    protected int areaMax() {
        return 24 * 60 * 60;
    }

    @Override
    protected float defaultAreaWide() {
        return dp2px(context, 1200);
    }

    @Override
    protected float defaultScale() {
        return 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves x = 0 to the centre so that drawRuler can draw the current-position marker at 0;
        // the translate at the end undoes this.
        canvas.translate(getWidth() / 2.0f, 0);

        drawRect(canvas);

        drawSeg(canvas);

        drawRuler(canvas);

        canvas.translate(-getWidth() / 2.0f, 0);
    }

    private void drawSeg(Canvas canvas) {
        // A scale above 6 gives a tick every minute, above 3 every five minutes, and otherwise
        // every ten minutes.
        if (scale > 6) {
            drawMinSeg(canvas);
        } else if (scale > 3) {
            drawHour2Seg(canvas);
        } else {
            drawHourSeg(canvas);
        }
    }

    //10分钟
    private void drawMinSeg(Canvas canvas) {
        // There are 1440 one-minute steps across the full width, with every 10th tick long and
        // labelled, e.g. i = 30 is labelled from 1800 seconds.
        float sAreaWide = areaWide / 1440.0f;
        int num = 1440;
        for (int i = 0; i <= num; i++) {
            float left = areaLeft + i * sAreaWide;
            if ((i) % 10 == 0) {
                canvas.drawLine(left, getHeight() - longLineHeight,
                        left, getHeight(), segPaint);
                canvas.drawLine(left, longLineHeight, left, 0, segPaint);

                String dateStr = DetectorUtil.secondToMinuteStr(i * 60);
                canvas.drawText(dateStr, left, fontY, fontPaint);

            } else {
                canvas.drawLine(left, getHeight() - lineHeight,
                        left, getHeight(), segPaint);
                canvas.drawLine(left, lineHeight, left, 0, segPaint);
            }
        }
    }

    //30分钟
    private void drawHour2Seg(Canvas canvas) {
        // There are 288 five-minute steps, and every 6th tick, i.e. every 30 minutes, is long and
        // labelled.
        float sAreaWide = areaWide / 288.0f;
        int num = 288;
        for (int i = 0; i <= num; i++) {
            float left = areaLeft + i * sAreaWide;
            if ((i) % 6 == 0) {
                canvas.drawLine(left, getHeight() - longLineHeight,
                        left, getHeight(), segPaint);
                canvas.drawLine(left, longLineHeight, left, 0, segPaint);

                String dateStr = DetectorUtil.secondToMinuteStr(i * 60 * 5);
                canvas.drawText(dateStr, left, fontY, fontPaint);
            } else {
                canvas.drawLine(left, getHeight() - lineHeight,
                        left, getHeight(), segPaint);
                canvas.drawLine(left, lineHeight, left, 0, segPaint);
            }
        }
    }

    //一小时
    private void drawHourSeg(Canvas canvas) {
        // There are 144 ten-minute steps, and every 6th tick, i.e. every hour, is long and
        // labelled.
        float sAreaWide = areaWide / 144.0f;
        int num = 24 * 6;
        for (int i = 0; i <= num; i++) {
            float left = areaLeft + i * sAreaWide;
            if ((i) % 6 == 0) {
                canvas.drawLine(left, getHeight() - longLineHeight,
                        left, getHeight(), segPaint);
                canvas.drawLine(left, longLineHeight, left, 0, segPaint);

                String dateStr = DetectorUtil.secondToMinuteStr(i * 60 * 10);
                canvas.drawText(dateStr, left, fontY, fontPaint);
            } else {
                canvas.drawLine(left, getHeight() - lineHeight,
                        left, getHeight(), segPaint);
                canvas.drawLine(left, lineHeight, left, 0, segPaint);
            }
        }
    }


    private void drawRect(Canvas canvas) {
        boolean joined = false;
        for (int i = 0; i < rectBeans.size(); i++) {
            RecordInfoBean bean = rectBeans.get(i);
            // Record values are scaled by areaWide / areaMax and offset by areaLeft, so the blocks
            // scroll and zoom together with the ticks.
            float left = areaLeft + (areaWide * bean.getStartLen()) / areaMax;
            float right = areaLeft + (areaWide * bean.getEndLen()) / areaMax;
            if (bean.getRecordType() == RecordType.ALERT_RECORD) {
                colorPaint.setColor(0xFFDA1E1D);
            } else if (bean.getRecordType() == RecordType.PLAN_RECORD) {
                colorPaint.setColor(0xFF2773CB);
            }
            // 防止矩形之间因为像素精度问题在分界处出现白线。
            if (joined) {
                left = (int) (left + 0.5f);
            }
            // When the next record starts exactly where this one ends, both sides of the shared
            // edge are rounded to the same whole pixel, e.g. 10.4 becomes 10 for both, so no
            // background line shows between them.
            joined = i + 1 < rectBeans.size() &&
                    rectBeans.get(i + 1).getStartLen() == bean.getEndLen();
            if (joined) {
                right = (int) (right + 0.5f);
            }
            canvas.drawRect(left, 0, right, getHeight(), colorPaint);
        }
    }

    private void drawRuler(Canvas canvas) {
        // Because of the earlier translate, x = 0 is the horizontal centre, which marks the
        // current position.
        canvas.drawLine(0, 0, 0, getHeight(), rulerPaint);
    }

}
