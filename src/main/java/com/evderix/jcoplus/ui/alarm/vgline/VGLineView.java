/*
 * Shows a grid over video and lets the user tap two endpoints of a line, drag either endpoint or
 * the whole line, and choose a crossing direction. mPointList holds the endpoints at indexes 0 and
 * 1. Indexes 2 and 3 hold the A/B label points that DeviceAlarmUtil.getLineMidPointCoordinate
 * derives from the endpoints, ordered by mLineDir. mClickPointNum counts placed endpoints (0, 1 or
 * 2) and decides whether touches add points or drag them, and what onDraw paints. initSize must
 * run before touches or drawing, because cell sizes and the clamp bounds come from the display
 * size, and nothing is drawn until setVideoPlaying(true).
 */
package com.evderix.jcoplus.ui.alarm.vgline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evderix.jcoplus.setting.bean.VGLineVO;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VGLineView extends View {

    /**
     * Direction codes: AB and BA keep the two label points in opposite order in slots 2 and 3,
     * while A_B (two-way) keeps point A in both slots and draws two arrows.
     */
    private static final int VG_LINE_DIR_AB = 0;
    private static final int VG_LINE_DIR_BA = 1;
    private static final int VG_LINE_DIR_A_B = 2;
    private static final float LINE_SIZE = 1.0f;
    /**
     * The grid has 19 horizontal and 23 vertical lines; initSize derives the cell sizes from these
     * counts.
     */
    private static final int LINE_ROW_SIZE = 19;
    private static final int LINE_COL_SIZE = 23;
    private static final float Point_RADIUS = 10;

    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");

    private Paint mLinePaint, mRectLinePaint, mPointPaint, mTextPaint;
    /**
     * Order is fixed: endpoint 0, endpoint 1, then the two label points, so the list holds four
     * points once a line is complete.
     */
    private List<Point> mPointList;
    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * onDraw paints nothing, not even the grid, while this is false.
     */
    private boolean videoPlaying;
    /**
     * Three cell heights are also used as the minimum allowed distance between the two endpoints.
     */
    private float mCellHeight;
    private float mCellWidth;
    private int mLineDir = VG_LINE_DIR_AB;

    /**
     * Position of the last whole-line drag step; it advances by the clamped offset actually
     * applied, not by the raw finger movement.
     */
    private float mLastMoveX;
    private float mLastMoveY;
    /**
     * Index (0 or 1) of the endpoint being dragged, or -1 when no endpoint was hit on the down
     * event.
     */
    private int mTouchIndex = -1;
    private boolean isT40;
    /**
     * Set when the down event missed both endpoints but fell inside the bounding box of the
     * points, which starts a whole-line drag.
     */
    private boolean mTouchInner;
    private boolean mTouchMove;
    private int mClickPointNum;

    public VGLineView(Context context) {
        super(context);
        initPaint(context);
    }

    public VGLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VGLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void initSize(int displayWidth, int displayHeight, boolean isT40) {
        this.mDisplayWidth = displayWidth;
        this.mDisplayHeight = displayHeight;
        // Each grid line takes LINE_SIZE pixels, so one pixel per line is removed before the rest
        // is split into gaps; for example, height 361 gives (361 - 19) / 18 = 19.0 and width 463
        // gives (463 - 23) / 22 = 20.0.
        mCellHeight = (mDisplayHeight * 1.0f - LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
        mCellWidth = (mDisplayWidth * 1.0f - LINE_COL_SIZE) / (LINE_COL_SIZE - 1);

        // The layout params are RelativeLayout ones, so the parent is expected to be a
        // RelativeLayout.
        setLayoutParams(new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight));
        invalidate();
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
        invalidate();
    }

    /**
     * Loads a stored line: any null point aborts with the view unchanged; otherwise the line
     * counts as complete, so later touches drag it. Each point is mapped through
     * getShowXPosition/getShowYPosition with the view size, and lineDir is stored without a range
     * check.
     */
    public void showRectData(Point point1, Point point2, Point point3, Point pointD, int lineDir) {
        if (point1 == null || point2 == null || point3 == null || pointD == null) {
            return;
        }
        mClickPointNum = 2;
        if (mPointList == null) {
            mPointList = new ArrayList<>();
        } else {
            mPointList.clear();
        }
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, point1.x, false), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, point1.y, false)));
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, point2.x, false), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, point2.y, false)));
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, point3.x, false), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, point3.y, false)));
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, pointD.x, false), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, pointD.y, false)));

        mLineDir = lineDir;
        invalidate();
    }

    public List<Point> getRectData() {
        // Returns null unless both endpoints are placed and all four points exist. The label slots
        // are refreshed from the endpoints first, because drags leave them in A, B order. Two-way
        // mode leaves them as they are, and this refresh also changes mPointList itself.
        if (mClickPointNum == 2 && mPointList != null && mPointList.size() == 4) {
            //按方向重新计算A、B点
            VGLineVO lineMidPointCoordinate = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), mPointList.get(1), mDisplayHeight, mDisplayWidth);
            if (lineMidPointCoordinate != null) {
                if (mLineDir == VG_LINE_DIR_AB) {
                    mPointList.set(2, lineMidPointCoordinate.getPointA());
                    mPointList.set(3, lineMidPointCoordinate.getPointB());
                } else if (mLineDir == VG_LINE_DIR_BA) {
                    mPointList.set(2, lineMidPointCoordinate.getPointB());
                    mPointList.set(3, lineMidPointCoordinate.getPointA());
                }
            }
            //转为保存用的坐标
            List<Point> pointList = new ArrayList<>();
            // New Point objects are returned, each mapped through
            // getSaveXPosition/getSaveYPosition, so a caller changing them does not move the drawn
            // line.
            for (Point p : mPointList) {
                pointList.add(new Point(DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, p.x, false), DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, p.y, false)));
            }
            return pointList;
        }
        return null;
    }

    public void clearData() {
        // Does nothing when no point was placed; the chosen direction is kept for the next line.
        if (mClickPointNum > 0) {
            mClickPointNum = 0;
            mPointList.clear();
            invalidate();
        }
    }

    public void setDirection(int direction) {
        // With no complete line, only the direction is recorded and touchDownScreen uses it when
        // the second endpoint is added; with a complete line, the label slots are rearranged here.
        if (mLineDir == direction) {
            return;
        }
        if (mClickPointNum == 2 && mPointList != null && mPointList.size() == 4) {
            if (direction == VG_LINE_DIR_AB || direction == VG_LINE_DIR_BA) {
                //之前是双向
                if (mLineDir == VG_LINE_DIR_A_B) {
                    //计算中点对称点
                    int ax = mPointList.get(0).x + mPointList.get(1).x - mPointList.get(2).x;
                    // The reflection of point 2 through the midpoint of the endpoints is (x0 + x1
                    // - x2, y0 + y1 - y2); for example, endpoints (100,100) and (300,100) with
                    // point 2 at (200,80) give (200,120). In two-way mode both slots hold A, so
                    // this rebuilds the opposite label point.
                    int ay = mPointList.get(0).y + mPointList.get(1).y - mPointList.get(2).y;
                    if (direction == VG_LINE_DIR_AB) {
                        mPointList.get(3).x = ax;
                        mPointList.get(3).y = ay;
                    } else {
                        mPointList.get(3).x = mPointList.get(2).x;
                        mPointList.get(3).y = mPointList.get(2).y;
                        mPointList.get(2).x = ax;
                        mPointList.get(2).y = ay;
                    }
                } else {
                    // Going between AB and BA only swaps the two label slots.
                    int dx = mPointList.get(3).x;
                    int dy = mPointList.get(3).y;
                    mPointList.get(3).x = mPointList.get(2).x;
                    mPointList.get(3).y = mPointList.get(2).y;
                    mPointList.get(2).x = dx;
                    mPointList.get(2).y = dy;
                }
            } else {
                // Going to two-way copies slot 2 into slot 3, so both slots hold the same point.
                mPointList.get(3).x = mPointList.get(2).x;
                mPointList.get(3).y = mPointList.get(2).y;
            }
            this.mLineDir = direction;
            invalidate();
        } else {
            this.mLineDir = direction;
        }

    }

    private void initPaint(Context context) {
        //连线
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(LINE_SIZE);
        mLinePaint.setAntiAlias(true);
        //文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(36);
        //矩形
        mRectLinePaint = new Paint();
        mRectLinePaint.setColor(Color.RED);
        mRectLinePaint.setStrokeWidth(1f);
        mRectLinePaint.setStyle(Paint.Style.STROKE);
        mRectLinePaint.setAntiAlias(true);
        //圆点
        mPointPaint = new Paint();
        mPointPaint.setColor(Color.RED);
        mPointPaint.setAntiAlias(true);
        mPointList = new ArrayList<>();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so this view receives the move and up events of every
        // gesture that starts on it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Until two endpoints exist a down event places a point; after that it only picks
                // what the following moves will drag.
                if (mClickPointNum < 2) {
                    touchDownScreen(event.getX(), event.getY());
                } else {
                    getTouchIndex(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up event repeats the last move only if the gesture actually moved, then
                // resets all drag state; a cancelled gesture ends the same way.
                if (mTouchIndex >= 0 || mTouchInner) {
                    if (mTouchMove) {
                        moveRenderView(event.getX(), event.getY());
                    }
                }
                //初始化参数
                mTouchIndex = -1;
                mTouchMove = false;
                mTouchInner = false;
                mLastMoveX = 0;
                mLastMoveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算与前一个down/move事件点的偏移量
                if (mTouchIndex >= 0 || mTouchInner) {
                    mTouchMove = true;
                    moveRenderView(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void touchDownScreen(float x, float y) {
        // The first tap is always accepted. The second is rejected when it lies within three cell
        // heights of the first (57 px for a cell height of 19) or when getLineMidPointCoordinate
        // returns null for the pair.
        boolean canAdd = false;
        VGLineVO lineMidPointCoordinate = null;
        if (mClickPointNum == 2) {
            canAdd = false;
        } else if (mClickPointNum == 0) {
            canAdd = true;
        } else if (mClickPointNum == 1) {
            //添加的点距离A点不能太近，且连线不能超过窗口
            Point newPoint = new Point((int) x, (int) y);
            if (DeviceAlarmUtil.point2PointTooNear(newPoint, mPointList.get(0), mCellHeight * 3)) {
                canAdd = false;
            } else {
                lineMidPointCoordinate = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), newPoint, mDisplayHeight, mDisplayWidth);
                canAdd = lineMidPointCoordinate != null;
            }
        }
        if (canAdd) {
            mPointList.add(new Point((int) x, (int) y));
            mClickPointNum++;
        }
        // lineMidPointCoordinate is non-null only when this call accepted the second endpoint, so
        // the label points are appended exactly once, after both endpoints.
        if (mClickPointNum == 2 && lineMidPointCoordinate != null) {
            if (mLineDir == VG_LINE_DIR_AB) {
                mPointList.add(lineMidPointCoordinate.getPointA());
                mPointList.add(lineMidPointCoordinate.getPointB());
            } else if (mLineDir == VG_LINE_DIR_BA) {
                mPointList.add(lineMidPointCoordinate.getPointB());
                mPointList.add(lineMidPointCoordinate.getPointA());
            } else if (mLineDir == VG_LINE_DIR_A_B) {
                //双向默认都是A点
                mPointList.add(lineMidPointCoordinate.getPointA());
                mPointList.add(lineMidPointCoordinate.getPointA());
            }
        }
        if (canAdd) {
            invalidate();
        }
    }

    private void getTouchIndex(float x, float y) {
        if (mClickPointNum == 2) {
            // The hit box is 101 by 101 px centred on the touch; endpoint 0 is tested first, so it
            // wins when both endpoints are that close.
            for (int i = 0; i < mClickPointNum; i++) {
                Point point = mPointList.get(i);
                // 50 是个经验数字
                if ((point.x >= x - 50) && (point.x <= x + 50) && (point.y >= y - 50)
                    && (point.y <= y + 50)) {
                    mTouchIndex = i;
                    break;
                }
            }
            //如果点在矩形范围内
            if (mTouchIndex == -1) {
                int iX = (int) x;
                int iY = (int) y;
                // This bounding box covers all four stored points, label points included, through
                // the map keys min_x, max_x, min_y and max_y.
                Map<String, Integer> pointMaxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
                if (iX >= pointMaxMinMap.get("min_x") && iX <= pointMaxMinMap.get("max_x") && iY >= pointMaxMinMap.get("min_y") && iY <= pointMaxMinMap.get("max_y")) {
                    mTouchInner = true;
                    mLastMoveX = x;
                    mLastMoveY = y;
                    return;
                }
            }
        }
    }

    private void moveRenderView(float x, float y) {
        if (mTouchIndex > -1) {
            int iX = (int) x;
            int iY = (int) y;
            //检测是否和其他点冲突
            boolean tooNear = false;
            for (int i = 0; i < mClickPointNum; i++) {
                if (i != mTouchIndex) {
                    if (DeviceAlarmUtil.point2PointTooNear(new Point(iX, iY), mPointList.get(i), mCellHeight * 3)) {
                        tooNear = true;
                        break;
                    }
                }
            }
            if (tooNear) {
                return;
            }
            // Both coordinates are clamped to keep 10 px from every edge; for a 463 px wide view x
            // stays between 10 and 453.
            if (iX < 10) {
                iX = 10;
            }
            if (iY < 10) {
                iY = 10;
            }
            if (iX > mDisplayWidth - 10) {
                iX = mDisplayWidth - 10;
            }
            if (iY > mDisplayHeight - 10) {
                iY = mDisplayHeight - 10;
            }

            VGLineVO vgLineVO;
            if (mTouchIndex == 0) {
                //移动A点
                vgLineVO = DeviceAlarmUtil.getLineMidPointCoordinate(new Point(iX, iY), mPointList.size() == 1 ? mPointList.get(0) : mPointList.get(1), mDisplayHeight, mDisplayWidth);
            } else {
                //移动B点
                vgLineVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), new Point(iX, iY), mDisplayHeight, mDisplayWidth);
            }
            // A null result means the new position gives no usable line, so the move is dropped
            // and all points keep their previous values.
            if (vgLineVO == null) {
                return;
            }
            // Points 2 and 3 are refreshed in A, B order here (both A in two-way mode);
            // getRectData reorders them by direction before saving.
            mPointList.set(mTouchIndex, new Point(iX, iY));
            mPointList.set(2, vgLineVO.getPointA());
            // Slot 3 gets a copy of the point, not the object from vgLineVO.
            mPointList.set(3, new Point(mLineDir == VG_LINE_DIR_A_B ? vgLineVO.getPointA() : vgLineVO.getPointB()));

            invalidate();
        } else if (mTouchInner) {
            float dx = x - mLastMoveX;
            float dy = y - mLastMoveY;
            // Whole-line drag: only the two endpoints bound the move, and the offset is cut so
            // that both stay 10 px inside the view; for example, min_x 15 with dx -12 would give
            // 3, so dx becomes -5.
            Map<String, Integer> pointMaxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList.subList(0, 2));
            //往左移动
            if (pointMaxMinMap.get("min_x") + dx < 10) {
                dx = 10 - pointMaxMinMap.get("min_x");
            }
            if (pointMaxMinMap.get("min_y") + dy < 10) {
                dy = 10 - pointMaxMinMap.get("min_y");
            }
            if (pointMaxMinMap.get("max_x") + dx > mDisplayWidth - 10) {
                dx = mDisplayWidth - 10 - pointMaxMinMap.get("max_x");
            }
            if (pointMaxMinMap.get("max_y") + dy > mDisplayHeight - 10) {
                dy = mDisplayHeight - 10 - pointMaxMinMap.get("max_y");
            }
            // Because the stored position advances only by the applied offset, a finger that went
            // past an edge must come back past that position before the line moves again.
            mLastMoveX += dx;
            mLastMoveY += dy;
            // Only the two endpoints are shifted, and each float offset is truncated to int by the
            // compound assignment. The label slots stay as they were until getRectData or
            // setDirection uses them, and drawText computes its own label positions.
            for (int i = 0; i < mClickPointNum; i++) {
                Point p = mPointList.get(i);
                p.x += dx;
                p.y += dy;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!videoPlaying) {
            return;
        }
        // The grid is always painted first; the dots, the line and the arrows follow according to
        // how many endpoints exist.
        drawViewLine(canvas);
        if (mClickPointNum == 1) {
            drawCirclePoint(canvas);
        } else if (mClickPointNum == 2) {
            //绘制两个点
            drawCirclePoint(canvas);
            //绘制连线
            drawViewRectLine(canvas);
            //绘制方向箭头
            drawText(canvas);
        }
    }

    private void drawViewLine(Canvas canvas) {
        for (int i = 0; i < LINE_ROW_SIZE; i++) {
            // Line i is placed at i cells plus one pixel for each earlier line after the first;
            // with a cell height of 19 the last row (i = 18) lands at 19 * 18 + 17 = 359 in a 361
            // px view.
            float row = mCellHeight * i + LINE_SIZE * (i > 0 ? (i - 1) : 0);
            canvas.drawLine(0, row,
                    mDisplayWidth, row, mLinePaint);
        }

        for (int i = 0; i < LINE_COL_SIZE; i++) {
            float col = mCellWidth * i + LINE_SIZE * (i > 0 ? (i - 1) : 0);
            canvas.drawLine(col, 0,
                    col, mDisplayHeight, mLinePaint);
        }

    }

    //绘制圆点
    private void drawCirclePoint(Canvas canvas) {
        if (mPointList != null && mPointList.size() != 0) {
            // Only the placed endpoints get dots; the label points in slots 2 and 3 are never
            // drawn as circles.
            for (int i = 0; i < mClickPointNum; i++) {
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, Point_RADIUS, mPointPaint);
            }
        }
    }

    //绘制连线
    private void drawViewRectLine(Canvas canvas) {
        if (mPointList != null && mPointList.size() != 0 && mClickPointNum == 2) {
            Path path = new Path();
            path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
            path.lineTo(mPointList.get(1).x, mPointList.get(1).y);
            canvas.drawPath(path, mRectLinePaint);
        }
    }

    //绘制方向标的文字和箭头
    private void drawText(Canvas canvas) {
        if (DataUtil.isEmpty(mPointList)) {
            return;
        }
        if (mClickPointNum == 2 && mPointList.size() == 4) {
            // Labels are placed at points freshly computed from the endpoints, not at slots 2 and
            // 3, so they are right even after a whole-line drag; a null result skips both labels
            // and arrows.
            VGLineVO lineMidPointCoordinate = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), mPointList.get(1), mDisplayHeight, mDisplayWidth);
            if (lineMidPointCoordinate != null) {
                canvas.drawText("A", lineMidPointCoordinate.getPointA().x, lineMidPointCoordinate.getPointA().y, mTextPaint);
                canvas.drawText("B", lineMidPointCoordinate.getPointB().x, lineMidPointCoordinate.getPointB().y, mTextPaint);
                //方向箭头位置为两个点的中点
                Point mid = new Point();
                // Integer division rounds the midpoint down, for example (101 + 300) / 2 = 200.
                mid.x = (mPointList.get(0).x + mPointList.get(1).x) / 2;
                mid.y = (mPointList.get(0).y + mPointList.get(1).y) / 2;
                if (mLineDir == VG_LINE_DIR_AB) {
                    // getfDegree is used in radians and turned a quarter turn either way; AB and
                    // BA point to opposite sides of the line, and two-way draws both arrows.
                    drawArrow(canvas, mid, lineMidPointCoordinate.getfDegree() + Math.PI / 2);
                } else if (VG_LINE_DIR_BA == mLineDir) {
                    drawArrow(canvas, mid, lineMidPointCoordinate.getfDegree() - Math.PI / 2);
                } else if (VG_LINE_DIR_A_B == mLineDir) {
                    drawArrow(canvas, mid, lineMidPointCoordinate.getfDegree() - Math.PI / 2);
                    drawArrow(canvas, mid, lineMidPointCoordinate.getfDegree() + Math.PI / 2);
                }

            }
        }
    }

    private void drawArrow(Canvas canvas, Point mid, double fDegree) {
        //width 箭头宽度
        //height 箭头高度
        Point point1 = new Point();
        Point point2 = new Point();
        Point point3 = new Point();
        Point point4 = new Point();
        Point point5 = new Point();
        Point point6 = new Point();
        Point point7 = new Point();
            /* 需要绘制的箭头点描述
             *       ③
             *       |  ⑥
             * ④---①|---⑤
             *   ⑦  |②
             *       |
             */
        int width = 6;
        int height = 10;

        //1->下
        //2->上
        //3,4--->上偏移
        //5,7--->下偏移
        //6--->右
        //上下宽的一半
        double offset = width / 2.0;
        // With width 6 and height 10 the half width is 3, the inner hypotenuse is sqrt(9 + 100) ≈
        // 10.44 at alpha = atan(0.3) ≈ 0.29 rad, and the wider barb uses half width 8, giving ≈
        // 12.81 at atan(0.8) ≈ 0.67 rad.
        double a = Math.pow(offset, 2) + Math.pow(height, 2);
        double hypotenuse = Math.sqrt(a);
        double alpha = Math.atan(offset / height);
        double offsetBig = offset + 5;
        double hypotenuseBig = Math.sqrt(Math.pow(offsetBig, 2) + Math.pow(height, 2));
        double alphaBig = Math.atan(offsetBig / height);
        //rad
        //第一个点
        point1.x = (int) Math.ceil(mid.x - width / 2.0 * Math.cos(-fDegree + Math.PI / 2));
        // Points 1 and 2 lie 3 px to either side of mid, square to fDegree, and form the base of
        // the shaft.
        point1.y = (int) Math.ceil(mid.y + width / 2.0 * Math.sin(-fDegree + Math.PI / 2));
        //第二个点
        point2.x = (int) Math.ceil(mid.x + width / 2.0 * Math.cos(-fDegree + Math.PI / 2));
        point2.y = (int) Math.ceil(mid.y - width / 2.0 * Math.sin(-fDegree + Math.PI / 2));
        //第三个点
        point3.x = (int) Math.ceil(mid.x + hypotenuse * Math.cos((-fDegree + alpha)));
        // Negating the angle and subtracting the sine puts point 3 at angle fDegree - alpha and
        // point 4 at fDegree - alphaBig, the mirror images of points 7 and 6.
        point3.y = (int) Math.ceil(mid.y - hypotenuse * Math.sin((-fDegree + alpha)));
        //第四个点
        point4.x = (int) Math.ceil(mid.x + hypotenuseBig * Math.cos(-fDegree + alphaBig));
        point4.y = (int) Math.ceil(mid.y - hypotenuseBig * Math.sin((-fDegree + alphaBig)));
        //第五个点
        point5.x = (int) Math.ceil(mid.x + (10 + height) * Math.cos(fDegree));
        // The tip lies 20 px from mid along fDegree, past the barbs at about 12.8 px, so the
        // outline narrows to a point.
        point5.y = (int) Math.ceil(mid.y + (10 + height) * Math.sin(fDegree));
        //第六个点
        point6.x = (int) Math.ceil(mid.x + hypotenuseBig * Math.cos(fDegree + alphaBig));
        point6.y = (int) Math.ceil(mid.y + hypotenuseBig * Math.sin(fDegree + alphaBig));
        //第七个点
        point7.x = (int) Math.ceil(mid.x + hypotenuse * Math.cos(fDegree + alpha));
        point7.y = (int) Math.ceil(mid.y + hypotenuse * Math.sin(fDegree + alpha));
        //画箭头
        Path path = new Path();
        path.moveTo(point1.x, point1.y);
        path.lineTo(point2.x, point2.y);
        path.lineTo(point3.x, point3.y);
        path.lineTo(point4.x, point4.y);
        path.lineTo(point5.x, point5.y);
        path.lineTo(point6.x, point6.y);
        path.lineTo(point7.x, point7.y);
        // Returning to point 1 closes the seven-point outline, which is drawn with the stroke-only
        // paint, so the arrow is outlined in red and not filled.
        path.lineTo(point1.x, point1.y);
        canvas.drawPath(path, mRectLinePaint);
    }


}
