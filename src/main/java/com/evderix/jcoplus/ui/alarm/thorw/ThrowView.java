/*
 * Lets the user mark a four-corner zone over a video by tapping on a grid, then reshape it by
 * dragging a corner or move it by dragging its inside. onTouchEvent sends each gesture either to
 * touchDownScreen, which adds a corner after checks in DeviceAlarmUtil, or, once four corners
 * exist, to getTouchIndex and moveRenderView for editing. The corners live in mPointList in view
 * pixels, with mClickPointNum counting them. showRectData converts device coordinates into that
 * list, and getRectData converts the sorted corners back out. initSize must run before touches or
 * drawing, since the cell sizes, the edge clamps and the layout come from it.
 */
package com.evderix.jcoplus.ui.alarm.thorw;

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

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThrowView extends View {


    private Paint mLinePaint;
    private Paint mRectPaint;
    private Paint mRectLinePaint;
    private Paint mPointPaint;

    /**
     * Corners in view pixels, in tap order. The list is created in initPaint, and its size follows
     * mClickPointNum from 0 to 4.
     */
    private List<Point> mPointList;

    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");
    private static final float LINE_SIZE = 1f;
    /**
     * Number of horizontal grid lines; LINE_COL_SIZE is the number of vertical ones. initSize
     * derives the cell sizes from both.
     */
    private static final int LINE_ROW_SIZE = 19;
    private static final int LINE_COL_SIZE = 23;
    private static final float Point_RADIUS = 10f;
    /**
     * Besides the grid, three cell heights set the minimum spacing between corners, both when
     * tapping and when dragging.
     */
    private float mCellHeight;
    private float mCellWidth;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private boolean isT40;

    private boolean videoPlaying; //是否正在播放视频

    /**
     * Index of the corner being dragged, or -1. mTouchInner is set instead when the drag moves the
     * whole shape. Both are reset on up or cancel.
     */
    private int mTouchIndex = -1;
    private boolean mTouchInner;
    private boolean mTouchMove;
    /**
     * Anchor for an inside drag: each move shifts the shape by the finger's distance from this
     * point.
     */
    private float mLastMoveX;
    private float mLastMoveY;
    private int mClickPointNum; //已点击的点数


    public ThrowView(Context context) {
        super(context);
        initPaint(context);
    }

    public ThrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ThrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void initSize(int width, int height, boolean isT40) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        this.isT40 = isT40;
        // Takes one pixel per line out of the span before splitting it into gaps, e.g. height 361
        // gives (361 - 19) / 18 = 19 and width 463 gives (463 - 23) / 22 = 20.
        mCellHeight = (mDisplayHeight * 1.0f - LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
        mCellWidth = (mDisplayWidth * 1.0f - LINE_COL_SIZE) / (LINE_COL_SIZE - 1);

        // Sizes the view to the same pixels that the drawing and the edge clamps use.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight);
        setLayoutParams(layoutParams);
        invalidate();
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
        invalidate();
    }

    /**
     * 展示矩形数据
     */
    public void showRectData(Point p1, Point p2, Point p3, Point p4) {
        // Any null corner leaves the current shape untouched.
        if (p1 == null || p2 == null || p3 == null || p4 == null) {
            return;
        }
        // First two corners both at the origin count as no stored zone, so the current shape is
        // kept.
        if (p1.x == 0 && p1.y == 0 && p2.x == 0 && p2.y == 0) {
            return;
        }
        // Setting the count to 4 switches touches from adding corners to editing the shape.
        mClickPointNum = 4;
        if (mPointList == null) {
            mPointList = new ArrayList<>();
        } else {
            mPointList.clear();
        }
        // Device coordinates become view pixels through the display size and isT40, and the
        // corners keep the order given.
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, p1.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, p1.y, isT40)));
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, p2.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, p2.y, isT40)));
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, p3.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, p3.y, isT40)));
        mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, p4.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, p4.y, isT40)));

        invalidate();
    }

    /**
     * 获取矩形点数据，直接传给设备的坐标
     */
    public List<Point> getRectData() {
        // A shape with fewer than four corners returns null, so callers must handle that case.
        if (mClickPointNum == 4 && mPointList != null && mPointList.size() == 4) {
            // Corners are put in the order from sortPoints, then each is converted into a new
            // Point in device coordinates.
            List<Point> points = DeviceAlarmUtil.sortPoints(mPointList);
            List<Point> list = new ArrayList<>();
            for (Point point : points) {
                list.add(new Point(DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, point.x, isT40), DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, point.y, isT40)));
            }
            return list;
        }
        return null;
    }

    /**
     * 清除点数据
     */
    public void clearData() {
        // With no corners this does nothing. Otherwise the view goes back to tap entry with an
        // empty list.
        if (mClickPointNum > 0) {
            mClickPointNum = 0;
            mPointList.clear();
            invalidate();
        }
    }

    private void initPaint(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(LINE_SIZE);
        mLinePaint.setAntiAlias(true);

        mRectPaint = new Paint();
        mRectPaint.setStrokeWidth(LINE_SIZE);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.RED);
        // Alpha 100 of 255 keeps the fill translucent over the grid.
        mRectPaint.setAlpha(100);

        mRectLinePaint = new Paint();
        mRectLinePaint.setColor(Color.RED);
        mRectLinePaint.setStrokeWidth(LINE_SIZE);
        mRectLinePaint.setStyle(Paint.Style.STROKE);
        mRectLinePaint.setAntiAlias(true);

        mPointPaint = new Paint();
        mPointPaint.setColor(Color.RED);
        mPointPaint.setAntiAlias(true);

        mPointList = new ArrayList<>();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so the view keeps getting the move and up events of each
        // gesture it starts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mClickPointNum < 4) {
                    touchDownScreen(event.getX(), event.getY());
                } else {
                    getTouchIndex(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless the down picked a corner or landed inside the shape.
                if (mTouchIndex >= 0 || mTouchInner) {
                    mTouchMove = true;
                    moveRenderView(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied only on up after real movement. A cancel keeps the
                // earlier moves but drops the final one.
                if (event.getAction() == MotionEvent.ACTION_UP && (mTouchIndex >= 0 || mTouchInner) && mTouchMove) {
                    moveRenderView(event.getX(), event.getY());
                }
                mTouchIndex = -1;
                mTouchMove = false;
                mTouchInner = false;
                mLastMoveX = 0f;
                mLastMoveY = 0f;
                break;
        }
        return true;
    }

    private void touchDownScreen(float x, float y) {

        // The second tap must be at least three cell heights from the first. The third must not be
        // in line with the first two. The fourth must pass isPointInZone against the first three.
        // A rejected tap is ignored.
        boolean canTouch = false;
        if (mClickPointNum == 0) {
            canTouch = true;
        } else if (mClickPointNum == 1) {
            canTouch = !DeviceAlarmUtil.point2PointTooNear(new Point((int) x, (int) y), mPointList.get(0), 3 * mCellHeight);
        } else if (mClickPointNum == 2) {
            canTouch = !DeviceAlarmUtil.threePointInOneLine(mPointList.get(0), mPointList.get(1), new Point((int) x, (int) y));
        } else if (mClickPointNum == 3) {
            canTouch = DeviceAlarmUtil.isPointInZone(new Point((int) x, (int) y), mPointList.get(0), mPointList.get(1), mPointList.get(2));
        }

        if (canTouch) {
            // Stored as raw view pixels cut to int.
            Point point = new Point((int) x, (int) y);
            mPointList.add(point);
            mClickPointNum++;

            invalidate();
        }
    }

    /**
     * 根据点击的位置，判断是顶点，还是内部
     */
    private void getTouchIndex(float lastMoveX, float lastMoveY) {
        if (mClickPointNum != 4) {
            return;
        }
        //第一步，判断触摸的是否点上
        for (int i = 0; i < mPointList.size(); i++) {
            Point point = mPointList.get(i);
            // Hit box is a square reaching 50 px each way, and the first matching corner in list
            // order wins. A touch at (100,100) hits a corner at (140,60).
            if (point.x >= (lastMoveX - 50f) && point.x <= (lastMoveX + 50f) && point.y >= (lastMoveY - 50f) && point.y <= (lastMoveY + 50f)) {
                mTouchIndex = i;
                break;
            }
        }

        //第二步，判断触摸的是否内部区域
        if (mTouchIndex == -1){
            int x = (int) lastMoveX;
            int y = (int) lastMoveY;
            Map<String, Integer> map = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
            // The bounding box check skips ray casting for touches outside the shape's extent.
            // Such touches leave mTouchInner false and start no drag.
            if (x >= map.get("min_x") && x <= map.get("max_x") && y >= map.get("min_y") && y <= map.get("max_y")) {
                // 起点坐标
                int j = mPointList.size() - 1;
                // 交叉次数的奇偶
                boolean oddNodes = false;
                // j trails i, so each pass tests the edge from corner j to corner i, starting with
                // the closing edge from the last corner to the first. For the square
                // (0,0),(100,0),(100,100),(0,100) and a touch at (50,50), only the right edge
                // crosses at x 100 > 50. That is one crossing, so the touch is inside.
                for (int i = 0; i < mPointList.size(); i++) {
                    // 判断水平射线与线段是否相交
                    if ((mPointList.get(i).y > y) != (mPointList.get(j).y > y) &&
                            (x < (mPointList.get(j).x - mPointList.get(i).x) * (y - mPointList.get(i).y) / (mPointList.get(j).y - mPointList.get(i).y) + mPointList.get(i).x)) {
                        // 每相交一次，奇偶状态翻转一次
                        oddNodes = !oddNodes;
                    }
                    j = i;
                }
                mTouchInner = oddNodes;
                if (mTouchInner){
                    // The anchor is set only for an inside touch, so the first move measures from
                    // the touch-down point.
                    mLastMoveX = lastMoveX;
                    mLastMoveY = lastMoveY;
                }
            }
        }
    }


    /**
     * Corner drags are checked against spacing and the zone before being clamped. Inside drags
     * move every corner by one clamped distance.
     */
    private void moveRenderView(float x, float y) {
        if (mTouchIndex > -1) {
            int newX = (int) x;
            int newY = (int) y;
            for (int i = 0; i < mPointList.size(); i++) {
                // If the new spot is too close to any other corner, the whole move is dropped and
                // the corner stays where it was.
                if (i != mTouchIndex && DeviceAlarmUtil.point2PointTooNear(new Point(newX, newY), mPointList.get(i), 3 * mCellHeight)) {
                    return;
                }
            }
            int preIndex;
            int nextIndex;
            int centerIndex;
            // The other three corners are taken in cyclic order from the one after the dragged
            // corner, that is (i+1)%4, (i+2)%4 and (i+3)%4. isPointInZone then gets the same
            // argument roles as for the fourth tap in touchDownScreen.
            if (mTouchIndex == 0) {
                preIndex = 1;
                centerIndex = 2;
                nextIndex = 3;
            } else if (mTouchIndex == 2) {
                preIndex = 3;
                centerIndex = 0;
                nextIndex = 1;
            } else if (mTouchIndex == 3) {
                preIndex = 0;
                centerIndex = 1;
                nextIndex = 2;
            } else { //mTouchIndex=1
                preIndex = 2;
                centerIndex = 3;
                nextIndex = 0;
            }
            boolean canTouch = DeviceAlarmUtil.isPointInZone(new Point(newX, newY), mPointList.get(preIndex), mPointList.get(centerIndex), mPointList.get(nextIndex));
            if (!canTouch) {
                return;
            }
            // Keeps the corner at least 10 px inside every edge, e.g. width 480 and x 475 gives
            // 470.
            float offset = 10f;
            if (newX < offset) {
                newX = (int) offset;
            }
            if (newY < offset) {
                newY = (int) offset;
            }
            newX = newX > mDisplayWidth - offset ? mDisplayWidth - (int) offset : newX;
            newY = newY > mDisplayHeight - offset ? mDisplayHeight - (int) offset : newY;
            // The dragged corner gets a new Point, while inside drags change the existing Points
            // in place.
            mPointList.set(mTouchIndex, new Point(newX, newY));
            invalidate();
        } else if (mTouchInner) {
            float offsetX = x - mLastMoveX;
            float offsetY = y - mLastMoveY;
            Map<String, Integer> map = DeviceAlarmUtil.getPointMaxMinMap(mPointList);

            float offset = 10f;
            // Shrinks the distance so the bounding box stays 10 px from the edges. With min_x 30
            // and a distance of -40, the distance becomes -20 and min_x lands on 10. The right and
            // bottom checks run second, so they win when both sides apply.
            if ((map.get("min_x") + offsetX) < offset) {
                offsetX = offset - map.get("min_x");
            }
            if ((map.get("min_y") + offsetY) < offset) {
                offsetY = offset - map.get("min_y");
            }
            if ((map.get("max_x") + offsetX) > (mDisplayWidth - offset)) {
                offsetX = mDisplayWidth - offset - map.get("max_x");
            }
            if ((map.get("max_y") + offsetY) > (mDisplayHeight - offset)) {
                offsetY = mDisplayHeight - offset - map.get("max_y");
            }

            // The anchor moves by the clamped distance, not to the finger. If the finger
            // overshoots an edge, the shape stays put until the finger comes back past the point
            // where it hit the limit.
            mLastMoveX = mLastMoveX + offsetX;
            mLastMoveY = mLastMoveY + offsetY;

            for (int i = 0; i < mPointList.size(); i++) {
                // Each move cuts coordinates to int.
                mPointList.get(i).x = (int) (mPointList.get(i).x + offsetX);
                mPointList.get(i).y = (int) (mPointList.get(i).y + offsetY);
            }
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the grid, until setVideoPlaying(true).
        if (!videoPlaying) {
            return;
        }
        // 绘制背景线
        drawViewLine(canvas);

        // A full shape gets corner dots, a closed outline and a translucent fill. A partial one
        // gets dots and an open line in tap order.
        if (mClickPointNum == 4) {
            drawCirclePoint(canvas);
            drawViewRectLine(canvas);
            drawViewRect(canvas);
        } else if (mClickPointNum > 0) {
            drawCirclePoint(canvas);
            Path rectPath = new Path();
            rectPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
            for (int i = 1; i < mPointList.size(); i++) {
                rectPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
            }
            canvas.drawPath(rectPath, mRectLinePaint);
        }
    }

    /**
     * 画背景线
     */
    private void drawViewLine(Canvas canvas) {
        // 画横向线(画Gap行)
        for (int i = 0; i < LINE_ROW_SIZE; i++) {
            // 位置
            float startY = (i * mCellHeight) + (i > 0 ? ((i - 1) * LINE_SIZE) : 0);
            // 线
            canvas.drawLine(0, startY, mDisplayWidth, startY, mLinePaint);
        }
        // 画竖向线(画Gap列)
        for (int j = 0; j < LINE_COL_SIZE; j++) {
            // 位置
            float endX = (j * mCellWidth) + (j > 0 ? ((j - 1) * LINE_SIZE) : 0);
            // 线
            canvas.drawLine(endX, 0, endX, mDisplayHeight, mLinePaint);
        }
    }


    /**
     * 绘制多个点的圆形
     */
    private void drawCirclePoint(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        for (int i = 0; i < mPointList.size(); i++) {
            // Each corner is a filled red circle with a radius of 10 px.
            canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, Point_RADIUS, mPointPaint);
        }
    }

    /**
     * 绘制多个点连接的线
     */
    private void drawViewRectLine(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        Path rectPath = new Path();
        rectPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int i = 1; i < mPointList.size(); i++) {
            rectPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
        }
        // Closes the outline back to the first corner.
        rectPath.lineTo(mPointList.get(0).x, mPointList.get(0).y);
        canvas.drawPath(rectPath, mRectLinePaint);
    }

    /**
     * 绘制多个点连接的面积
     */
    private void drawViewRect(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        Path rectPath = new Path();
        rectPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int i = 1; i < mPointList.size(); i++) {
            rectPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
        }
        rectPath.lineTo(mPointList.get(0).x, mPointList.get(0).y);
        // The same closed path is filled with the translucent paint over the outline.
        canvas.drawPath(rectPath, mRectPaint);
    }
}
