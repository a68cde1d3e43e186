/*
 * Draws an 18-row by 22-column grid over a video area and lets the user mark cells by touch. A tap
 * toggles one cell; a drag shows a stronger-tinted rectangle preview and, on release, toggles
 * every cell inside it. Committed marks live in mDescArray and the preview in mMoveArray, both
 * rows-by-columns arrays where 0x31 marks a cell and 0x30 clears it. initSize must run before
 * touches or drawing, since cell size comes from it, and showRectData must run to create the
 * arrays. Nothing is drawn unless setVideoPlaying(true) was called.
 */
package com.evderix.jcoplus.ui.alarm.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class CarView extends View {

    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");
    private static final int FILL_COLOR = Color.parseColor("#FF0000");
    /**
     * Alpha for committed cells; MOVE_FILL_ALPHA below makes the drag preview stand out against
     * them.
     */
    private static final int FILL_ALPHA = 63;
    private static final int MOVE_FILL_ALPHA = 153;

    private static final float LINE_SIZE = 1.0f;
    /**
     * One more line than there are cells in each direction: 19 horizontal lines bound 18 rows and
     * 23 vertical lines bound 22 columns.
     */
    private static final int LINE_ROW_SIZE = 19;
    private static final int LINE_COL_SIZE = 23;

    // 行数
    private static final int CELL_ROW_NUMBER = 18;
    // 列数
    private static final int CELL_COL_NUMBER = 22;
    private int mDisplayWidth;
    private int mDisplayHeight;

    private float mCellHeight;
    private float mCellWidth;
    /**
     * Indexed [row][col] with 18 rows and 22 columns; getRectData hands out this same array, so
     * the caller sees every toggle.
     */
    private char[][] mDescArray;
    /**
     * The drag preview: only the rectangle of the current drag is marked, every other cell is
     * cleared.
     */
    private char[][] mMoveArray;

    private float mLastMoveX;
    private float mLastMoveY;

    /**
     * Set on the first move after a touch-down and cleared when the drag is committed; it decides
     * on ACTION_UP between a rectangle toggle and a single-cell toggle.
     */
    private boolean mTouchMove;

    /**
     * Controls only whether the preview is drawn; a second finger lifting clears it without
     * cancelling the drag.
     */
    private boolean mTouchMoving;

    private Paint mLinePaint;
    private Paint mRectPaint;

    private boolean videoPlaying;

    public CarView(Context context) {
        super(context);
        initPaint(context);
    }

    public CarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }


    public void initSize(int width, int height) {
        this.mDisplayWidth = width;
        this.mDisplayHeight = height;

        // 设置一格单元的宽度高度
        mCellHeight = (height * 1.0f - LINE_ROW_SIZE) / CELL_ROW_NUMBER;
        // One pixel is reserved per grid line before dividing the rest among the cells; for 900 by
        // 700, width is (900 - 23) / 22 ≈ 39.86 and height is (700 - 19) / 18 ≈ 37.83.
        mCellWidth = (width * 1.0f - LINE_COL_SIZE) / CELL_COL_NUMBER;

        setLayoutParams(new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight));
        invalidate();
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
        invalidate();
    }

    /**
     * The passed array is kept by reference, not copied; null gets a fresh array with every cell
     * cleared.
     */
    public void showRectData(char[][] descArray) {
        this.mDescArray = descArray;
        if (this.mDescArray == null) {
            this.mDescArray = new char[CELL_ROW_NUMBER][CELL_COL_NUMBER];
            for (int row = 0; row < CELL_ROW_NUMBER; row++) {
                for (int col = 0; col < CELL_COL_NUMBER; col++) {
                    this.mDescArray[row][col] = 0x30;
                }
            }
        }
        // The preview array is created once and then reused for every later drag.
        if (mMoveArray == null) {
            mMoveArray = new char[CELL_ROW_NUMBER][CELL_COL_NUMBER];
            for (int row = 0; row < CELL_ROW_NUMBER; row++) {
                for (int col = 0; col < CELL_COL_NUMBER; col++) {
                    mMoveArray[row][col] = 0x30;
                }
            }
        }

    }

    public char[][] getRectData() {
        return mDescArray;
    }

    public void clearData() {
        if (mDescArray == null || mMoveArray == null) {
            return;
        }
        for (int row = 0; row < CELL_ROW_NUMBER; row++) {
            for (int col = 0; col < CELL_COL_NUMBER; col++) {
                mDescArray[row][col] = 0x30;
                mMoveArray[row][col] = 0x30;
            }
        }
        invalidate();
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
        mRectPaint.setColor(FILL_COLOR);
        mRectPaint.setAlpha(FILL_ALPHA);
    }

    /**
     * ACTION_DOWN records the drag start, ACTION_MOVE redraws the preview from that start to the
     * finger, and ACTION_UP commits. Returning true for every action keeps the whole gesture
     * delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent, for example a scrolling container, from taking the gesture
                // mid-drag; ACTION_UP releases it.
                setRequestTouch(true);
                mTouchMoving = false;
                mLastMoveX = event.getX();
                mLastMoveY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchMove = true;
                mTouchMoving = true;
                moveRendererView(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                setRequestTouch(false);
                mTouchMoving = false;
                moveEndRendererView(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMoving = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void setRequestTouch(boolean request) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(request);
        }
    }

    // 移动
    private void moveRendererView(float currentMoveX, float currentMoveY) {
        // A move with no prior touch-down on this view, or before showRectData has run, does
        // nothing.
        if (!mTouchMove || mMoveArray == null) {
            return;
        }
        // 最后的x轴和y轴
        int lastX = (int) (mLastMoveX / (mCellWidth + LINE_SIZE));
        int lastY = (int) (mLastMoveY / (mCellHeight + LINE_SIZE));
        // 当前的x轴和y轴
        int currentX = (int) (currentMoveX / (mCellWidth + LINE_SIZE));
        int currentY = (int) (currentMoveY / (mCellHeight + LINE_SIZE));

        // 获取最小X轴、最大X轴、最小Y轴、最大Y轴
        int minX = Math.min(currentX, lastX);
        int minY = Math.min(currentY, lastY);

        int maxX = Math.max(currentX, lastX);
        int maxY = Math.max(currentY, lastY);

        // Indices outside the grid need no clamping here, since only cells inside the grid are
        // visited and tested against the rectangle.
        for (int row = 0; row < CELL_ROW_NUMBER; row++) {
            for (int col = 0; col < CELL_COL_NUMBER; col++) {
                if (row >= minY && row <= maxY && col >= minX && col <= maxX) {
                    mMoveArray[row][col] = 0x31;
                } else {
                    mMoveArray[row][col] = 0x30;
                }
            }
        }
        invalidate();
    }

    // 移动后的结果
    private void moveEndRendererView(float currentPosX, float currentPosY) {
        if (mDescArray == null) {
            return;
        }
        // The mTouchMove flag is what tells a drag from a tap; it is cleared here so the next
        // touch starts as a tap.
        if (mTouchMove) {
            mTouchMove = false;
            // 最后的x轴和y轴
            int lastX = (int) (mLastMoveX / (mCellWidth + LINE_SIZE));
            int lastY = (int) (mLastMoveY / (mCellHeight + LINE_SIZE));
            // 当前的x轴和y轴
            int currentX = (int) (currentPosX / (mCellWidth + LINE_SIZE));
            int currentY = (int) (currentPosY / (mCellHeight + LINE_SIZE));

            // Clears the start point once the drag is committed; the next ACTION_DOWN sets it
            // again.
            mLastMoveX = 0;
            mLastMoveY = 0;

            // 获取最小X轴、最大X轴、最小Y轴、最大Y轴
            int minX = Math.min(currentX, lastX);
            int minY = Math.min(currentY, lastY);

            int maxX = Math.max(currentX, lastX);
            int maxY = Math.max(currentY, lastY);

            for (int row = 0; row < CELL_ROW_NUMBER; row++) {
                for (int col = 0; col < CELL_COL_NUMBER; col++) {
                    if (row >= minY && row <= maxY && col >= minX && col <= maxX) {
                        // Each cell in the rectangle flips on its own, so dragging over a mix of
                        // marked and unmarked cells inverts them rather than marking all.
                        if (mDescArray[row][col] == 0x31) {
                            mDescArray[row][col] = 0x30;
                        } else {
                            mDescArray[row][col] = 0x31;
                        }
                    }
                }
            }
            invalidate();
        } else {
            int currentX = (int) (currentPosX / (mCellWidth + LINE_SIZE));
            int currentY = (int) (currentPosY / (mCellHeight + LINE_SIZE));

            // The tap path indexes the array directly, so a release outside the grid must be
            // rejected here to avoid an out-of-bounds access.
            if (currentX < 0 || currentX >= CELL_COL_NUMBER) {
                return;
            }

            if (currentY < 0 || currentY >= CELL_ROW_NUMBER) {
                return;
            }

            if (mDescArray[currentY][currentX] == 0x31) {
                mDescArray[currentY][currentX] = 0x30;
            } else {
                mDescArray[currentY][currentX] = 0x31;
            }
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!videoPlaying) {
            return;
        }
        // The paint alpha stays at MOVE_FILL_ALPHA from the last preview, so it is reset before
        // committed cells are drawn. Lines go first, then committed cells, then the preview on
        // top.
        mRectPaint.setAlpha(FILL_ALPHA);
        drawViewLine(canvas);
        drawRectView(canvas);
        if (mTouchMoving) {
            mRectPaint.setAlpha(MOVE_FILL_ALPHA);
            drawMovingRectView(canvas);
        }
    }

    // 实现线
    private void drawViewLine(Canvas canvas) {
        for (int row = 0; row < LINE_ROW_SIZE; row++) {
            // The first line is at 0 and each later line adds one cell height plus one pixel per
            // earlier line; with a cell height of 37.83, row 2 gives 75.67 + 1 = 76.67.
            float top = row * mCellHeight + (row > 0 ? LINE_SIZE * (row - 1) : 0);
            canvas.drawLine(0, top, mDisplayWidth, top, mLinePaint);
        }

        for (int col = 0; col < LINE_COL_SIZE; col++) {
            float left = col * mCellWidth + (col > 0 ? LINE_SIZE * (col - 1) : 0);
            canvas.drawLine(left, 0, left, mDisplayHeight, mLinePaint);
        }
    }

    // 绘制圈中区域
    private void drawRectView(Canvas canvas) {
        if (mDescArray == null) {
            return;
        }
        for (int row = 0; row < CELL_ROW_NUMBER; row++) {
            for (int col = 0; col < CELL_COL_NUMBER; col++) {
                if (mDescArray[row][col] == 0x31) {
                    // Each cell spans its index times cell size plus one, the same step
                    // onTouchEvent uses to map pixels back to cells.
                    canvas.drawRect(col * (mCellWidth + LINE_SIZE), row * (mCellHeight + LINE_SIZE),
                            (col + 1) * (mCellWidth + LINE_SIZE), (row + 1) * (mCellHeight + LINE_SIZE),
                            mRectPaint);
                }
            }
        }
    }

    // 绘制移动中的区域
    private void drawMovingRectView(Canvas canvas) {
        if (mMoveArray == null) {
            return;
        }
        for (int row = 0; row < CELL_ROW_NUMBER; row++) {
            for (int col = 0; col < CELL_COL_NUMBER; col++) {
                if (mMoveArray[row][col] == 0x31) {
                    canvas.drawRect(col * (mCellWidth + LINE_SIZE), row * (mCellHeight + LINE_SIZE),
                            (col + 1) * (mCellWidth + LINE_SIZE), (row + 1) * (mCellHeight + LINE_SIZE),
                            mRectPaint);
                }
            }
        }
    }
}
