/*
 * Draws a white grid over a video area and lets the user mark a four-cornered zone, then drag a
 * single corner or the whole shape. Taps add vertices one at a time through onTouchEvent and
 * touchDownScreen until four exist; after that a press selects a vertex (getTouchIndex) and moves
 * reshape or translate it (moveRenderView). showRectData and getRectData convert between stored
 * coordinates and view pixels with DeviceAlarmUtil, so initSize should run first, because the cell
 * sizes and those conversions read the display width and height. Nothing is drawn while
 * videoPlaying is false, but touches still change the points.
 */
package com.evderix.jcoplus.ui.alarm.vgrect;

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

public class VGRectView extends View {

    private boolean videoPlaying;
    //显示的宽、高
    private int mDisplayWidth;
    private int mDisplayHeight;
    //每个格子的宽、高
    private float mCellWidth;
    private float mCellHeight;

    /**
     * Radius of each vertex dot, and also the margin that corner drags and whole-shape moves keep
     * between points and the view edge.
     */
    private static final float Point_RADIUS = 10;
    //格子宽度1像素
    private static final float LINE_SIZE = 1;
    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");
    /**
     * Number of horizontal grid lines. Each line is LINE_SIZE (1 px) thick, so 19 lines leave 18
     * gaps.
     */
    private static final int LINE_ROW_SIZE = 19;
    private static final int LINE_COL_SIZE = 23;

    //画笔
    private Paint mLinePaint;
    private Paint mRectPaint;
    private Paint mRectLinePaint;
    private Paint mPointPaint;

    private List<Point> mPointList;
    /**
     * Count of placed vertices, from 0 to 4. At 4 a press edits the shape instead of adding a
     * point.
     */
    private int mClickPointNum;

    /**
     * Index of the vertex being dragged, or -1 when none is selected. It is cleared on up and
     * cancel.
     */
    private int mTouchIndex = -1;
    /**
     * True when the current press landed inside the quadrilateral, so moves translate every point.
     */
    private boolean mTouchInner;
    private boolean mTouchMove;
    //手指移动过程中，最后一次移动的坐标
    private float mLastMoveX;
    private float mLastMoveY;

    public VGRectView(Context context) {
        super(context);
        initPaint(context);
    }

    public VGRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VGRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }
    private boolean isT40=false;
    /**
     * 设置view显示的宽、高，并计算出每个格子的宽、高
     */
    public void initSize(int displayWidth, int displayHeight, boolean isT40) {
        mDisplayWidth = displayWidth;
        mDisplayHeight = displayHeight;
        this.isT40 = isT40;
        // Takes away the pixels used by the one-pixel lines, then divides by the gaps between
        // them. For example, a height of 379 gives (379 - 19) / 18 = 20. A width of 485 gives (485
        // - 23) / 22 = 21.
        mCellHeight = (mDisplayHeight * 1.0f - LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
        mCellWidth = (mDisplayWidth * 1.0f - LINE_COL_SIZE) / (LINE_COL_SIZE - 1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight);

        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * 设置视频是否在播放，只有播放时才绘制
     */
    public void setVideoPlaying(boolean playing) {
        this.videoPlaying = playing;
        invalidate();
    }

    /**
     * 设置矩形的信息
     */
    public void showRectData(Point topLeft, Point topRight, Point buttomRight, Point buttomLeft) {
        if ((topLeft != null && topRight != null && buttomRight != null && buttomLeft != null)) {
            // If both top corners sit at the origin, the incoming data counts as no zone and the
            // current points are kept.
            if (topLeft.x == 0 && topLeft.y == 0 && topRight.x == 0 && topRight.y == 0) {
                return;
            }
            mClickPointNum = 4;
            if (mPointList == null) {
                mPointList = new ArrayList<>();
            } else {
                mPointList.clear();
            }
            // Stored values become view pixels. The list order is top-left, top-right,
            // bottom-right, bottom-left, and the drawing and opposite-vertex logic walk it in that
            // order.
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth,topLeft.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight,topLeft.y, isT40)));
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth,topRight.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight,topRight.y,isT40)));
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth,buttomRight.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight,buttomRight.y, isT40)));
            mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth,buttomLeft.x, isT40), DeviceAlarmUtil.getShowYPosition(mDisplayHeight,buttomLeft.y, isT40)));
            invalidate();
        }
    }

    /**
     * 获取矩形信息
     */
    public List<Point> getRectData() {
        //如果选中了四个点，才认为是画了矩形block
        if ((mClickPointNum == 4) && (mPointList != null && mPointList.size() == 4)) {
            // The points are ordered by sortPoints, then each is converted to saved coordinates in
            // a new Point.
            List<Point> realBlock = DeviceAlarmUtil.sortPoints(mPointList);
            List<Point> result = new ArrayList<>();
            for (Point point : realBlock) {
                result.add(new Point(DeviceAlarmUtil.getSaveXPosition(mDisplayWidth,point.x, isT40), DeviceAlarmUtil.getSaveYPosition(mDisplayHeight,point.y, isT40)));
            }
            return result;
        } else {
            // Returns null while fewer than four vertices exist.
            return null;
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        if (mClickPointNum > 0) {
            mClickPointNum = 0;
            // mPointList is created in initPaint, so it is not null here.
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
        // An alpha of 100 out of 255 keeps the red fill translucent over the video.
        mRectPaint.setAlpha(100);

        mRectLinePaint = new Paint();
        mRectLinePaint.setColor(Color.RED);
        mRectLinePaint.setStrokeWidth(LINE_SIZE);
        mRectLinePaint.setStyle(Paint.Style.STROKE);
        mRectLinePaint.setAntiAlias(true);

        mPointPaint = new Paint();
        mPointPaint.setColor(Color.RED);
        mPointPaint.setAntiAlias(true);

        // The list is created here so taps can add vertices before showRectData ever runs.
        mPointList = new ArrayList<>();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Below four vertices a press tries to add one. With four, it tries to select a
                // vertex or the interior.
                if (mClickPointNum < 4) {
                    touchDownScreen(event.getX(), event.getY());
                } else {
                    getTouchIndex(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchIndex >= 0 || mTouchInner) {
                    mTouchMove = true;
                    moveRenderView(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchIndex >= 0 || mTouchInner) {
                    // The last position is applied on release only if a move happened, so a plain
                    // tap does not shift anything.
                    if (mTouchMove) {
                        moveRenderView(event.getX(), event.getY());
                    }
                }
                //必须清零
                mTouchIndex = -1;
                mTouchMove = false;
                mTouchInner = false;
                mLastMoveX = 0f;
                mLastMoveY = 0f;
                break;
        }
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    private void touchDownScreen(float x, float y) {
        // Each stage has its own acceptance rule. The first point is always taken. The second must
        // be at least three cell heights from the first. The third must not be collinear with the
        // first two. The fourth must pass isPointInZone against the first three. A rejected tap
        // changes nothing.
        boolean isMoveValid = (mClickPointNum != 4) && ((mClickPointNum == 0) ||
                (mClickPointNum == 1) && !DeviceAlarmUtil.point2PointTooNear(new Point((int) x, (int) y), mPointList.get(0), mCellHeight * 3) ||
                (mClickPointNum == 2) && !DeviceAlarmUtil.threePointInOneLine(mPointList.get(0), mPointList.get(1), new Point((int) x, (int) y)) ||
                (mClickPointNum == 3) && DeviceAlarmUtil.isPointInZone(new Point((int) x, (int) y), mPointList.get(0), mPointList.get(1), mPointList.get(2)));
        if (isMoveValid) {
            mPointList.add(new Point((int) x, (int) y));
            mClickPointNum++;
            invalidate();
        }
    }

    /**
     * 判断点击点是否在当前选中的图形内且判断是否在4个顶点处
     * 1）判断是否点到顶点，且只在一个顶点内
     * 2）点到图形内部
     */
    private void getTouchIndex(float x, float y) {
        if (mClickPointNum != 4) {
            return;
        }
        for (int i = 0; i < mPointList.size(); i++) {
            Point point = mPointList.get(i);
            // The tolerance box is 50 px on each side. The loop stops at the first match, so where
            // boxes overlap the lower index wins.
            int corner = 50;
            if ((point.x >= x - corner) && point.x <= x + corner && point.y >= y - corner && point.y <= y + corner) {
                mTouchIndex = i;
                break;
            }
        }
        // mTouchIndex is still -1 here unless a vertex matched, because the previous up or cancel
        // reset it.
        if (mTouchIndex == -1) {
            int clickX = (int) x;
            int clickY = (int) y;
            // The bounding box is a quick reject before the exact inside test.
            Map<String, Integer> maxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
            //点击点在矩形包络内
            if (clickX >= maxMinMap.get("min_x") && clickX <= maxMinMap.get("max_x")
                    && clickY >= maxMinMap.get("min_y") && clickY <= maxMinMap.get("max_y")) {
                //先判断点击点是否在图形内部，如果不在内部则点击无效
                boolean inner = false;
                //射线法判断点是否在四边形内部
                for (int point = 3, curPoint = 0; curPoint < 4; point = curPoint++) {
                    if (((mPointList.get(curPoint).y > clickY) != (mPointList.get(point).y > clickY)) &&
                            (clickX < (mPointList.get(point).x - mPointList.get(curPoint).x) * (clickY - mPointList.get(curPoint).y) / (mPointList.get(point).y - mPointList.get(curPoint).y) + mPointList.get(curPoint).x)) {
                        inner = !inner;
                    }
                }
                mTouchInner = inner;
                //确定点击点为起始点
                if (mTouchInner) {
                    // The press position becomes the anchor that the move offsets are measured
                    // from.
                    mLastMoveX = x;
                    mLastMoveY = y;
                }
            }
        }
    }

    private void moveRenderView(float x, float y) {
        //如果点到了顶点，调整大小
        if (mTouchIndex > -1) {
            int moveX = (int) x;
            int moveY = (int) y;
            //判断移动后是否在其他顶点附近，如果靠近则返回
            for (int i = 0; i < mPointList.size(); i++) {
                if (i == mTouchIndex) {
                    continue;
                }
                if (DeviceAlarmUtil.point2PointTooNear(new Point(moveX, moveY), mPointList.get(i), mCellHeight * 3)) {
                    return;
                }
            }
            //判断移动后是否在对应三个点构成的区域内，如果不在则退出
            int oppositeIndex;
            // oppositeIndex is the vertex opposite the one being dragged (0 and 2, 1 and 3). preIndex
            // and aftIndex are its neighbours, wrapping modulo 4. For example, dragging vertex 1
            // uses 2, 3 and 0.
            if (mTouchIndex == 0) {
                oppositeIndex = 2;
            } else if (mTouchIndex == 2) {
                oppositeIndex = 0;
            } else if (mTouchIndex == 3) {
                oppositeIndex = 1;
            } else {
                oppositeIndex = 3;
            }
            int preIndex = oppositeIndex - 1;
            if (preIndex == -1) {
                preIndex = 3;
            }
            int aftIndex = oppositeIndex + 1;
            if (aftIndex == 4) {
                aftIndex = 0;
            }
            // The new position must lie in the zone formed by the other three vertices. Otherwise
            // the move event is dropped.
            if (!DeviceAlarmUtil.isPointInZone(new Point(moveX, moveY), mPointList.get(preIndex), mPointList.get(oppositeIndex), mPointList.get(aftIndex))) {
                return;
            }
            //如果在view外，则限制在view内
            if (moveX < Point_RADIUS) {
                moveX = (int) Point_RADIUS;
            }
            if (moveY < Point_RADIUS) {
                moveY = (int) Point_RADIUS;
            }
            if (moveX > (mDisplayWidth - Point_RADIUS)) {
                moveX = mDisplayWidth - (int) Point_RADIUS;
            }
            if (moveY > (mDisplayHeight - Point_RADIUS)) {
                moveY = mDisplayHeight - (int) Point_RADIUS;
            }
            //确保移动后的点在view内，才进行点移动
            mPointList.set(mTouchIndex, new Point(moveX, moveY));
            invalidate();
        } else if (mTouchInner) {
            //如果点到了内部，则移动整个图形
            float xOffset = x - mLastMoveX;
            float yOffset = y - mLastMoveY;
            Map<String, Integer> maxMinMap = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
            //判断整个图形移动后点都在view内
            if (maxMinMap.get("min_x") + xOffset < Point_RADIUS) {
                xOffset = Point_RADIUS - maxMinMap.get("min_x");
            }
            if (maxMinMap.get("min_y") + yOffset < Point_RADIUS) {
                yOffset = Point_RADIUS - maxMinMap.get("min_y");
            }
            if (maxMinMap.get("max_x") + xOffset > mDisplayWidth - Point_RADIUS) {
                xOffset = mDisplayWidth - Point_RADIUS - maxMinMap.get("max_x");
            }
            if (maxMinMap.get("max_y") + yOffset > mDisplayHeight - Point_RADIUS) {
                yOffset = mDisplayHeight - Point_RADIUS - maxMinMap.get("max_y");
            }
            // The anchor advances only by the offset actually applied. Travel that was clamped
            // stays in the next offset, so the shape follows again only after the finger comes
            // back.
            mLastMoveX += xOffset;
            mLastMoveY += yOffset;
            //移动所有点
            for (int index = 0; index < mPointList.size(); index++) {
                // Point fields are int, so the compound assignment drops the fractional part of
                // the offset.
                mPointList.get(index).x += xOffset;
                mPointList.get(index).y += yOffset;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While no video plays, neither the grid nor the shape is drawn.
        if (!videoPlaying) {
            return;
        }
        drawViewLine(canvas);
        // A finished shape gets dots, a closed outline and a translucent fill. A partial one gets
        // dots joined by an open line.
        if (mClickPointNum == 4) {
            drawCirclePoint(canvas);
            drawViewRectLine(canvas);
            drawViewRect(canvas);
        } else if (mClickPointNum > 0) {
            drawCirclePoint(canvas);
            Path path = new Path();
            path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
            for (int index = 1; index < mPointList.size(); index++) {
                path.lineTo(mPointList.get(index).x, mPointList.get(index).y);
            }
            canvas.drawPath(path, mRectLinePaint);
        }
    }

    /**
     * 画view中的分割线
     */
    private void drawViewLine(Canvas canvas) {
        for (int row = 0; row < (LINE_ROW_SIZE); row++) {
            // Each line is shifted by the thickness of the lines before it, so row r sits at r ×
            // cellHeight + (r − 1). With a cell height of 20, row 3 is at 62 and row 18 is at 377.
            int lineSize = (row > 0) ? ((int) ((row - 1) * LINE_SIZE)) : 0;
            float startX = 0;
            float startY = row * mCellHeight + lineSize;
            float stopX = mDisplayWidth;
            float stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, mLinePaint);
        }
        for (int column = 0; column < (LINE_COL_SIZE); column++) {
            int lineSize = (column > 0) ? ((int) ((column - 1) * LINE_SIZE)) : 0;
            float startY = 0;
            float startX = column * mCellWidth + lineSize;
            float stopY = mDisplayHeight;
            float stopX = startX;
            canvas.drawLine(startX, startY, stopX, stopY, mLinePaint);
        }
    }

    private void drawCirclePoint(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        for (int index = 0; index < mPointList.size(); index++) {
            canvas.drawCircle(mPointList.get(index).x, mPointList.get(index).y, Point_RADIUS, mPointPaint);
        }
    }

    private void drawViewRectLine(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int index = 1; index < mPointList.size(); index++) {
            path.lineTo(mPointList.get(index).x, mPointList.get(index).y);
        }
        // Returning to the first vertex closes the outline.
        path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
        canvas.drawPath(path, mRectLinePaint);
    }

    private void drawViewRect(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int index = 1; index < mPointList.size(); index++) {
            path.lineTo(mPointList.get(index).x, mPointList.get(index).y);
        }
        // The fill uses the same closed path, so it covers exactly the outlined area.
        path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
        canvas.drawPath(path, mRectPaint);
    }

}
