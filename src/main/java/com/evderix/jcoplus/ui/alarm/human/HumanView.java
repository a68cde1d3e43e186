/*
 * Turns touches into an 18-row by 22-column selection grid of '0'/'1' chars and draws that grid as
 * an overlay. Before touches do anything, showRectData must supply the committed grid and create
 * the drag-preview grid. initSize must also set the cell size, or the cell math runs on zero-sized
 * cells. On touch-down the start point is stored. Each move rebuilds the preview rectangle. On
 * release the cells are toggled, either one cell for a tap or every cell in the dragged rectangle.
 * onDraw paints the grid lines, the committed cells and, during a drag, the preview, but only
 * while video playback has been flagged.
 */
package com.evderix.jcoplus.ui.alarm.human;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * 人体侦测区域绘制
 */
public class HumanView extends View {
    //绘制行数目
    private static final int LINE_ROW_SIZE = 19;
    //绘制列数目
    private static final int LINE_COL_SIZE = 23;
    //边框的线条颜色
    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");
    //边框线宽度
    private static final float LINE_SIZE = 1.0f;
    //矩形填充颜色
    private static final int FILL_COLOR = Color.parseColor("#FF0000");
    /**
     * Out of 255, committed cells use 63 and the drag preview uses 153, so the preview stands out
     * over them. Both are applied to the single shared mRectPaint.
     */
    private static final int FILL_ALPHA = 63;
    private static final int MOVE_FILL_ALPHA = 153;

    //显示宽度
    private int mDisplayWidth;
    //显示高度
    private int mDisplayHeight;
    //每个cell的高度
    private float mCellHeight;
    //每个cell的宽度
    private float mCellWidth;
    //画笔
    private Paint mLinePaint;
    //矩形填充画笔
    private Paint mRectPaint;
    //记录是否触摸中
    private boolean mTouchMove;
    //记录是否触摸滑动中
    private boolean mTouchMoving;
    //触摸时的上次点击的x
    private float mLastMoveX;
    //触摸时的上次点击的y
    private float mLastMoveY;
    /**
     * Drag-preview grid, rewritten on every move, where '1' marks cells inside the current drag
     * rectangle. It is created once by showRectData; until then moves are ignored.
     */
    private char[][] mMoveArray;
    /**
     * Committed selection, indexed [row][column], 18 by 22, holding '0' or '1'. Taps and drags
     * edit it in place.
     */
    private char[][] mDescArray;
    /**
     * Gates every drawing step, grid lines included.
     */
    private boolean videoPlaying;

    public HumanView(Context context) {
        super(context);
        initPaint(context);
    }

    public HumanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public HumanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * 调整画布大小
     *
     * @param width:宽度
     * @param height：高度
     */
    public void initSize(int width, int height) {
        // The 19 horizontal and 23 vertical 1-pixel lines are taken out of the size, and what is
        // left is split among 18 rows and 22 columns. For example, height 379 gives (379-19)/18 =
        // 20 px per row. Other code steps one cell plus one line, i.e. cell+1.
        mDisplayWidth = width;
        mDisplayHeight = height;
        mCellHeight = (1.0f * mDisplayHeight - LINE_ROW_SIZE) / 18;
        mCellWidth = (1.0f * mDisplayWidth - LINE_COL_SIZE) / 22;

        // The view sizes itself by replacing its layout params with RelativeLayout params of
        // exactly this size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight);
        setLayoutParams(lp);

        invalidate();
    }

    public void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
        invalidate();
    }

    /**
     * 显示高亮功能块
     *
     * @param descArray
     */
    public void showRectData(char[][] descArray) {
        // The array is stored as given, not copied, so touch edits also change the caller's array.
        // A supplied array must be at least 18x22, because every loop indexes that far. No redraw
        // is requested here.
        mDescArray = descArray;
        if (mDescArray == null) {
            mDescArray = new char[18][22];
            for (int xRowIndex = 0; xRowIndex < 18; xRowIndex++) {
                for (int xColIndex = 0; xColIndex < 22; xColIndex++) {
                    mDescArray[xRowIndex][xColIndex] = '0';
                }
            }
        }
        // Created only on the first call and kept afterwards.
        if (mMoveArray == null) {
            mMoveArray = new char[18][22];
            for (int xRowIndex = 0; xRowIndex < 18; xRowIndex++) {
                for (int xColIndex = 0; xColIndex < 22; xColIndex++) {
                    mMoveArray[xRowIndex][xColIndex] = '0';
                }
            }
        }
    }

    /**
     * Returns the live array that touches keep editing, not a snapshot.
     */
    public char[][] getRectData() {
        return mDescArray;
    }

    public void clearData() {
        // Does nothing until showRectData has created both grids.
        if (mDescArray == null || mMoveArray == null) {
            return;
        }
        for (int xRowIndex = 0; xRowIndex < 18; xRowIndex++) {
            for (int xColIndex = 0; xColIndex < 22; xColIndex++) {
                mDescArray[xRowIndex][xColIndex] = '0';
                mMoveArray[xRowIndex][xColIndex] = '0';
            }
        }
        invalidate();
    }

    /**
     * 初始化画笔
     *
     * @param context
     */
    private void initPaint(Context context) {
        //边框画笔
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(LINE_SIZE);
        mLinePaint.setAntiAlias(true);

        mRectPaint = new Paint();
        mRectPaint.setStrokeWidth(LINE_SIZE);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(FILL_COLOR);
        mRectPaint.setAlpha(FILL_ALPHA);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Stops the parent from intercepting, so a drag is not taken over by a scrolling
            // container. Release on ACTION_UP hands control back.
            case MotionEvent.ACTION_DOWN:
                // 手指触摸屏幕的一瞬间
                setRequestTouch(true);
                mTouchMoving = false;
                //获取触点的坐标
                mLastMoveX = event.getX();
                mLastMoveY = event.getY();
                break;
            // mTouchMove is what tells a drag from a tap at release. mTouchMoving only controls
            // whether the preview is drawn, which is why a second finger lifting turns it off.
            case MotionEvent.ACTION_MOVE:
                mTouchMove = true;
                mTouchMoving = true;
                //滑动坐标
                moveRendererView(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMoving = false;
                break;
            case MotionEvent.ACTION_UP:
                setRequestTouch(false);
                mTouchMoving = false;
                moveEndRendererView(event.getX(), event.getY());
                break;
        }
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    private void setRequestTouch(boolean touch) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(touch);
        }
    }

    /**
     * 滑动时刷新矩阵数据
     *
     * @param x
     * @param y
     */
    private void moveRendererView(float x, float y) {
        //没有在滑动或没有数据，不刷新
        if (!mTouchMove || mMoveArray == null) {
            return;
        }
        //手势点对应的矩阵的坐标
        int startX = (int) (mLastMoveX / (mCellWidth + 1));
        int startY = (int) (mLastMoveY / (mCellHeight + 1));

        int endX = (int) (x / (mCellWidth + 1));
        int endY = (int) (y / (mCellHeight + 1));

        //实际选中区域的第一个点，滑动方向可能是任意的
        int firstX = Math.min(endX, startX);
        int firstY = Math.min(endY, startY);

        //实际选中区域的最后一个点
        int lastX = Math.max(endX, startX);
        int lastY = Math.max(endY, startY);

        // The whole preview is rewritten, so shrinking the drag clears cells left behind. For
        // example, a start at column 3 row 5 and a current point at column 1 row 2 marks columns
        // 1..3 and rows 2..5.
        for (int row = 0; row < 18; row++) {
            for (int col = 0; col < 22; col++) {
                if (row >= firstY && row <= lastY && col >= firstX && col <= lastX) {
                    mMoveArray[row][col] = '1';
                } else {
                    mMoveArray[row][col] = '0';
                }
            }
        }
        invalidate();
    }

    /**
     * 松手时刷新矩阵数据
     *
     * @param x
     * @param y
     */
    private void moveEndRendererView(float x, float y) {
        //没有数据
        if (mDescArray == null) {
            return;
        }
        // No move happened since touch-down, so the release counts as a tap on one cell.
        if (!mTouchMove) {
            //单击：切换手势点对应的矩阵格子
            int endX = (int) (x / (mCellWidth + 1));
            int endY = (int) (y / (mCellHeight + 1));
            // A tap indexes the array directly, so points outside the 22x18 grid must be dropped
            // here.
            if (!(endX < 0 || endX >= 22 || endY < 0 || endY >= 18)) {
                if (mDescArray[endY][endX] == '1') {
                    mDescArray[endY][endX] = '0';
                } else {
                    mDescArray[endY][endX] = '1';
                }
                invalidate();
            }
            return;
        }
        //滑动结束
        mTouchMove = false;
        //手势点对应的矩阵的坐标
        int startX = (int) (mLastMoveX / (mCellWidth + 1));
        int startY = (int) (mLastMoveY / (mCellHeight + 1));

        int endX = (int) (x / (mCellWidth + 1));
        int endY = (int) (y / (mCellHeight + 1));
        mLastMoveX = 0;
        mLastMoveY = 0;

        //实际选中区域的第一个点，滑动方向可能是任意的
        int firstX = Math.min(endX, startX);
        int firstY = Math.min(endY, startY);

        //实际选中区域的最后一个点
        int lastX = Math.max(endX, startX);
        int lastY = Math.max(endY, startY);

        // Toggles rather than sets: dragging over selected cells deselects them, and a mixed area
        // is inverted cell by cell.
        for (int row = 0; row < 18; row++) {
            for (int col = 0; col < 22; col++) {
                if (row >= firstY && row <= lastY && col >= firstX && col <= lastX) {
                    if (mDescArray[row][col] == '1') {
                        mDescArray[row][col] = '0';
                    } else {
                        mDescArray[row][col] = '1';
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until setVideoPlaying(true), nothing is drawn, not even the grid lines.
        if (!videoPlaying) {
            return;
        }
        // The alpha is reset every pass because the preview alpha set below stays on the shared
        // paint and would otherwise tint the committed cells next frame.
        mRectPaint.setAlpha(FILL_ALPHA);
        //画边框
        drawViewLine(canvas);
        //画矩阵
        drawRectView(canvas);

        //滑动的矩阵
        if (mTouchMoving) {
            // Drawn after the committed cells, so the preview sits on top of them.
            mRectPaint.setAlpha(MOVE_FILL_ALPHA);
            drawMovingRectView(canvas);
        }
    }

    /**
     * 显示边框
     *
     * @param canvas
     */
    private void drawViewLine(Canvas canvas) {
        for (int row = 0; row < LINE_ROW_SIZE; row++) {
            // Line k sits at k*cellHeight plus one pixel for each earlier line after the first.
            // With 20 px cells that puts lines at 0, 20, 41, 62 and so on.
            canvas.drawLine(0, row * mCellHeight + (row > 0 ? (row - 1) * LINE_SIZE : 0), mDisplayWidth, row * mCellHeight + (row > 0 ? (row - 1) * LINE_SIZE : 0), mLinePaint);
        }

        for (int col = 0; col < LINE_COL_SIZE; col++) {
            canvas.drawLine(col * mCellWidth + (col > 0 ? (col - 1) * LINE_SIZE : 0), 0, col * mCellWidth + (col > 0 ? (col - 1) * LINE_SIZE : 0), mDisplayHeight, mLinePaint);
        }
    }

    /**
     * 显示小的矩阵框
     *
     * @param canvas
     */
    private void drawRectView(Canvas canvas) {
        if (mDescArray == null) {
            return;
        }
        for (int xRowIndex = 0; xRowIndex < 18; xRowIndex++) {
            for (int xColIndex = 0; xColIndex < 22; xColIndex++) {
                if (mDescArray[xRowIndex][xColIndex] == '1') {
                    //左上右下的坐标
                    canvas.drawRect(xColIndex * (mCellWidth + 1), xRowIndex * (mCellHeight + 1), (xColIndex + 1) * (mCellWidth + LINE_SIZE), (xRowIndex + 1) * (mCellHeight + LINE_SIZE), mRectPaint);
                }
            }
        }
    }

    /**
     * 显示当前触摸滑动中的数据
     *
     * @param canvas
     */
    private void drawMovingRectView(Canvas canvas) {
        if (mMoveArray == null) {
            return;
        }
        for (int xRowIndex = 0; xRowIndex < 18; xRowIndex++) {
            for (int xColIndex = 0; xColIndex < 22; xColIndex++) {
                if (mMoveArray[xRowIndex][xColIndex] == '1') {
                    // Same cell geometry as the committed cells, but painted with the stronger
                    // preview alpha.
                    canvas.drawRect(xColIndex * (mCellWidth + LINE_SIZE), xRowIndex * (mCellHeight + LINE_SIZE), (xColIndex + 1) * (mCellWidth + LINE_SIZE), (xRowIndex + 1) * (mCellHeight + LINE_SIZE), mRectPaint);
                }
            }
        }
    }

}
