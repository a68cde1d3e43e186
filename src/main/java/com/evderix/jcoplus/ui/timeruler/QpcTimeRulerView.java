/*
 * Draws a day of 86400 seconds as a ruler. Two record lists become colored bars, one list in the
 * top half and one in the bottom half. Tick marks and hour:minute labels change density with the
 * zoom scale, and a black line marks the current position. setRulerData stores the records, closes
 * gaps of at most 3 units, and sets the scroll limit to the largest record end. onDraw shifts the
 * canvas by half the width, so the x = 0 that DetectorView aligns with the current value becomes
 * the view's center.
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

public class QpcTimeRulerView extends DetectorView {

    private final Paint segPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Records are kept in input order, and drawRect treats only neighbors in this order as
     * possibly joined.
     */
    private final List<RecordInfoBean> topRects = new ArrayList<>();
    private final List<RecordInfoBean> bottomRects = new ArrayList<>();

    private final float lineHeight;
    private final float longLineHeight;
    /**
     * Text baseline that vertically centers the labels; it is computed in onSizeChanged.
     */
    private float fontY;

    /**
     * Gap left between the top and bottom bars at mid-height.
     */
    private final float cutWide;

    public QpcTimeRulerView(Context context) {
        this(context,null);
    }

    public QpcTimeRulerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QpcTimeRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        segPaint.setColor(Color.WHITE);
        segPaint.setStrokeWidth(dp2px(context,0.6f));
        fontPaint.setColor(Color.WHITE);
        fontPaint.setTextSize(dp2px(context,12));
        fontPaint.setTextAlign(Paint.Align.CENTER);
        colorPaint.setColor(0xFF477FEE);

        lineHeight = dp2px(context,9);
        longLineHeight = dp2px(context,16);

        cutWide = dp2px(context,1);
        setBackgroundColor(0xFFAAAAAA);
    }

    /**
     * A null list is treated as empty.
     */
    public void setRulerData(List<RecordInfoBean> topRecords, List<RecordInfoBean> bottomRecords){
        topRects.clear();
        bottomRects.clear();
        RecordInfoBean previousTop = null;
        if (topRecords!=null){
            for (int i=0;i<topRecords.size();i++){
                RecordInfoBean rect = topRecords.get(i).copyRecord();
                topRects.add(rect);
                // Worked example: a previous end of 100 and a start of 103 move the start to 100.
                // A gap of 4 stays, and overlapping starts are left unchanged.
                if (previousTop != null && rect.getStartLen() > previousTop.getEndLen() && rect.getStartLen() - previousTop.getEndLen() <= 3){
                    rect.setStartLen(previousTop.getEndLen());
                }
                previousTop = rect;
            }
        }
        RecordInfoBean previousBottom = null;
        if (bottomRecords!=null){
            for (int i=0;i<bottomRecords.size();i++){
                RecordInfoBean rect = bottomRecords.get(i).copyRecord();
                bottomRects.add(rect);
                if (previousBottom != null && rect.getStartLen() > previousBottom.getEndLen() && rect.getStartLen() - previousBottom.getEndLen() <= 3){
                    rect.setStartLen(previousBottom.getEndLen());
                }
                previousBottom = rect;
            }
        }
        // Empty input gives 0, which disables touch because DetectorView ignores events when
        // moveAreaMax is 0.
        int areaMax = 0;
        for (RecordInfoBean rect : topRects){
            areaMax = Math.max(areaMax,rect.getEndLen());
        }
        for (RecordInfoBean rect : bottomRects){
            areaMax = Math.max(areaMax,rect.getEndLen());
        }
        setMoveAreaMax(areaMax);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // ascent is negative, so (h - descent - ascent) / 2 places the text box's middle at h / 2.
        fontY = (h-fontPaint.descent()-fontPaint.ascent())/2f;
    }

    @Override
    protected int areaMax() {
        return 60 * 60 * 24;
    }

    @Override
    protected float defaultAreaWide() {
        // 1200 dp covers the whole day at scale 1. The default scale of 2 makes it 2400 dp.
        return dp2px(context,1200);
    }

    @Override
    protected float defaultScale() {
        return 2F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shift must be undone after drawing, as done below, since the canvas is shared with
        // later drawing.
        canvas.translate(getWidth()/2f,0);
        drawRect(canvas);
        drawSeg(canvas);
        drawRuler(canvas);
        canvas.translate(-getWidth()/2f,0);
    }

    private void drawSeg(Canvas canvas){
        segPaint.setColor(Color.WHITE);
        // Worked example: scale 10 uses minute ticks, scale 4 uses five-minute ticks, and scale 3
        // or below uses ten-minute ticks.
        if (scale>6){
            drawMinSeg(canvas);
        } else if (scale>3) {
            drawHour2Seg(canvas);
        } else {
            drawHourSeg(canvas);
        }
    }

    private void drawMinSeg(Canvas canvas){
        int num = 1440;//长度
        // Worked example: at scale 10 the day is 12000 dp, or about 8.3 dp per minute.
        float pre = areaWide/num;//每格对应的像素宽度
        for (int i = 0; i <= num; i++) {
            float x = areaLeft+i*pre;
            // A long tick and label appear every 10 minutes, and i * 60 converts minutes to
            // seconds. The last tick, at 86400 seconds, wraps to "00:00".
            if (i % 10 == 0) {
                canvas.drawLine(x, getHeight()-longLineHeight, x, getHeight(), segPaint);
                canvas.drawLine(x, longLineHeight, x, 0, segPaint);
                canvas.drawText(DetectorUtil.secondToMinuteStr(i * 60), x, fontY, fontPaint);
            } else {
                canvas.drawLine(x, getHeight()-lineHeight, x, getHeight(), segPaint);
                canvas.drawLine(x, lineHeight, x, 0, segPaint);
            }
        }
    }

    private void drawHour2Seg(Canvas canvas){
        // 288 five-minute steps, with a labeled long tick every 6 steps, which is every 30
        // minutes.
        int num = 24*60/5;//长度
        float pre = areaWide/num;//每格对应的像素宽度
        for (int i = 0; i <= num; i++) {
            float x = areaLeft+i*pre;
            if (i % 6 == 0) {
                canvas.drawLine(x, getHeight()-longLineHeight, x, getHeight(), segPaint);
                canvas.drawLine(x, longLineHeight, x, 0, segPaint);
                canvas.drawText(DetectorUtil.secondToMinuteStr(i * 5 * 60), x, fontY, fontPaint);
            } else {
                canvas.drawLine(x, getHeight()-lineHeight, x, getHeight(), segPaint);
                canvas.drawLine(x, lineHeight, x, 0, segPaint);
            }
        }
    }

    private void drawHourSeg(Canvas canvas){
        // 144 ten-minute steps, with a labeled long tick every 6 steps, which is every hour.
        int num = 24*6;//长度
        float pre = areaWide/num;//每格对应的像素宽度
        for (int i = 0; i <= num; i++) {
            float x = areaLeft+i*pre;
            if (i % 6 ==0) {
                canvas.drawLine(x, getHeight()-longLineHeight, x, getHeight(), segPaint);
                canvas.drawLine(x, longLineHeight, x, 0, segPaint);
                canvas.drawText(DetectorUtil.secondToMinuteStr(i * 10 * 60), x, fontY, fontPaint);
            } else {
                canvas.drawLine(x, getHeight()-lineHeight, x, getHeight(), segPaint);
                canvas.drawLine(x, lineHeight, x, 0, segPaint);
            }
        }
    }

    /**
     * Positions are mapped as in resetArea. When the next record starts exactly where this one
     * ends, both sides round the shared edge to the same whole pixel. For example, an edge at
     * 100.3 becomes 100 for both bars.
     */
    private void drawRect(Canvas canvas){
        boolean isJoin = false;
        for (int i=0;i<topRects.size();i++){
            RecordInfoBean rect = topRects.get(i);
            float left = areaLeft+areaWide*rect.getStartLen()/areaMax;
            float right = areaLeft+areaWide*rect.getEndLen()/areaMax;
            // Only these two record types set a color. Any other type draws with the paint's
            // current color.
            if (rect.getRecordType()== RecordType.ALERT_RECORD){
                colorPaint.setColor(0xFFDA1E1D);
            } else if (rect.getRecordType()==RecordType.PLAN_RECORD){
                colorPaint.setColor(0xFF2773CB);
            }
            if (isJoin) left = (int) (left+0.5f);
            isJoin = i+1 < topRects.size() && topRects.get(i+1).getStartLen() == rect.getEndLen();
            if (isJoin) right = (int) (right+0.5f);
            // The top bar runs from the top edge down to cutWide above the middle.
            canvas.drawRect(left,0,right,getHeight()/2f-cutWide,colorPaint);
        }
        isJoin = false;
        for (int i=0;i<bottomRects.size();i++){
            RecordInfoBean rect = bottomRects.get(i);
            float left = areaLeft+areaWide*rect.getStartLen()/areaMax;
            float right = areaLeft+areaWide*rect.getEndLen()/areaMax;
            if (rect.getRecordType()== RecordType.ALERT_RECORD){
                colorPaint.setColor(0xFFDA1E1D);
            } else if (rect.getRecordType()==RecordType.PLAN_RECORD){
                colorPaint.setColor(0xFF2773CB);
            }
            if (isJoin) left = (int) (left+0.5f);
            isJoin = i+1 < bottomRects.size() && bottomRects.get(i+1).getStartLen() == rect.getEndLen();
            if (isJoin) right = (int) (right+0.5f);
            // The bottom bar runs from cutWide below the middle to the bottom edge.
            canvas.drawRect(left,getHeight()/2f+cutWide,right,getHeight(),colorPaint);
        }
    }

    private void drawRuler(Canvas canvas){
        segPaint.setColor(Color.BLACK);
        // x = 0 is the view center after the translation in onDraw, so this line marks the current
        // value.
        canvas.drawLine(0,0,0,getHeight(),segPaint);
    }
}
