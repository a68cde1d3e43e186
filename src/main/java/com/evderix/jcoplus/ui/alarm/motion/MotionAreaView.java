/*
 * Overlay that draws a faint grid over the video and the chosen area as a FloatDrawable on top of
 * it. The area is held as inclusive cell bounds; updateData sets them from outside and drag
 * changes them from touches. ACTION_DOWN picks a drag mode and saves the bounds and cell at that
 * moment; each ACTION_MOVE recomputes the bounds from the current cell and that snapshot;
 * ACTION_UP or ACTION_CANCEL ends the drag. The listener gets onStart on a successful down,
 * onChange on each changed bound set during a drag, and onEnd when a drag finishes.
 */
package com.evderix.jcoplus.ui.alarm.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;

/**
 * Overlay on the live video for choosing the motion-detection area. The picture is divided into
 * a grid of DeviceAlarmUtil.COL_NUM columns by ROW_NUM rows; the area is the rectangle of cells
 * from (leftIndex, topIndex) to (rightIndex, bottomIndex), both inclusive. While the video plays
 * the area can be dragged by its inside to move it or by a corner to resize it; every change of
 * cell bounds is reported to the DragStateChangeListener.
 */
public class MotionAreaView extends View {
    /**
     * Drag modes: what the current gesture moves, chosen at touch down.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    public interface DragStateChangeListener {
        void onStart();

        void onChange(int leftIndex, int topIndex, int rightIndex, int bottomIndex);

        void onEnd();
    }

    private final FloatDrawable floatDrawable;
    private final Paint gridPaint = new Paint();
    private final Rect areaRect = new Rect();
    private DragStateChangeListener listener;

    /**
     * Size set by initSize; while 0, cell sizes come from the laid-out size instead.
     */
    private int viewWidth;
    private int viewHeight;
    private int leftIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_LEFT;
    private int topIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_TOP;
    private int rightIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_RIGHT;
    private int bottomIndex = DeviceAlarmUtil.MOTION_AREA_DEFAULT_BOTTOM;
    private boolean videoPlaying;

    private int dragMode = NONE;
    /**
     * Cell and area bounds at touch down; MOVE measures from these.
     */
    private int downCol;
    private int downRow;
    private int downLeft;
    private int downTop;
    private int downRight;
    private int downBottom;

    public MotionAreaView(Context context) {
        this(context, null);
    }

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatDrawable = new FloatDrawable(context);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setAlpha(60);
        gridPaint.setStrokeWidth(1f);
    }

    /**
     * Sets the size in px the grid spans, normally that of the video.
     */
    public void initSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // requestLayout makes onMeasure use the new size.
        requestLayout();
        invalidate();
    }

    /**
     * Sets the area by its cell bounds, clamped to the grid.
     */
    public void updateData(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
        // Min and max put reversed bounds in order before clamping. Example: left 5, right 2 gives
        // left 2, right 5.
        this.leftIndex = clamp(Math.min(leftIndex, rightIndex), DeviceAlarmUtil.COL_NUM - 1);
        this.rightIndex = clamp(Math.max(leftIndex, rightIndex), DeviceAlarmUtil.COL_NUM - 1);
        this.topIndex = clamp(Math.min(topIndex, bottomIndex), DeviceAlarmUtil.ROW_NUM - 1);
        this.bottomIndex = clamp(Math.max(topIndex, bottomIndex), DeviceAlarmUtil.ROW_NUM - 1);
        invalidate();
    }

    /**
     * The area can be dragged only while the video plays.
     */
    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
        invalidate();
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth > 0 && viewHeight > 0) {
            // An explicit size from initSize wins over what the parent offers.
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private float cellWidth() {
        return (float) (viewWidth > 0 ? viewWidth : getWidth()) / DeviceAlarmUtil.COL_NUM;
    }

    private float cellHeight() {
        return (float) (viewHeight > 0 ? viewHeight : getHeight()) / DeviceAlarmUtil.ROW_NUM;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth();
        float ch = cellHeight();
        if (cw <= 0 || ch <= 0) {
            return;
        }
        float width = cw * DeviceAlarmUtil.COL_NUM;
        float height = ch * DeviceAlarmUtil.ROW_NUM;
        for (int i = 1; i < DeviceAlarmUtil.COL_NUM; i++) {
            canvas.drawLine(i * cw, 0, i * cw, height, gridPaint);
        }
        for (int i = 1; i < DeviceAlarmUtil.ROW_NUM; i++) {
            canvas.drawLine(0, i * ch, width, i * ch, gridPaint);
        }
        // Right and bottom are inclusive cells, hence + 1 to reach the far edge of the last cell.
        areaRect.set((int) (leftIndex * cw), (int) (topIndex * ch), (int) ((rightIndex + 1) * cw), (int) ((bottomIndex + 1) * ch));
        floatDrawable.setBounds(areaRect);
        floatDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!videoPlaying) {
            // Returning false lets touches reach views below while the video is not playing.
            return false;
        }
        float cw = cellWidth();
        float ch = cellHeight();
        if (cw <= 0 || ch <= 0) {
            return false;
        }
        // Cells from the touch position; floor keeps coordinates left of or above the grid
        // negative.
        int col = (int) Math.floor(event.getX() / cw);
        int row = (int) Math.floor(event.getY() / ch);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = findDragMode(col, row);
                if (dragMode == NONE) {
                    // A touch outside the area and its corners is not taken, so this view gets no
                    // further events of that gesture.
                    return false;
                }
                downCol = col;
                downRow = row;
                downLeft = leftIndex;
                downTop = topIndex;
                downRight = rightIndex;
                downBottom = bottomIndex;
                // Keeps parent views from taking the gesture while the area is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(col, row);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != NONE) {
                    // Only a real drag sends onEnd and gives interception back to the parents.
                    dragMode = NONE;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A touch within one cell of a corner cell grabs that corner; any other touch inside the
     * area moves it.
     */
    private int findDragMode(int col, int row) {
        // Touches up to one cell outside the area also count as near a corner. Corners are tested
        // before MOVE, and left and top first, so in an area one or two cells wide the left corner
        // wins.
        boolean nearLeft = Math.abs(col - leftIndex) <= 1;
        boolean nearRight = Math.abs(col - rightIndex) <= 1;
        boolean nearTop = Math.abs(row - topIndex) <= 1;
        boolean nearBottom = Math.abs(row - bottomIndex) <= 1;
        if (nearLeft && nearTop) {
            return LEFT_TOP;
        } else if (nearRight && nearTop) {
            return RIGHT_TOP;
        } else if (nearLeft && nearBottom) {
            return LEFT_BOTTOM;
        } else if (nearRight && nearBottom) {
            return RIGHT_BOTTOM;
        } else if (col >= leftIndex && col <= rightIndex && row >= topIndex && row <= bottomIndex) {
            return MOVE;
        }
        return NONE;
    }

    /**
     * Applies one move of the current drag to the cell bounds, keeping them inside the grid and in
     * order.
     */
    private void drag(int col, int row) {
        int maxCol = DeviceAlarmUtil.COL_NUM - 1;
        int maxRow = DeviceAlarmUtil.ROW_NUM - 1;
        int l = leftIndex;
        int t = topIndex;
        int r = rightIndex;
        int b = bottomIndex;
        // A finger beyond the grid is treated as at its edge.
        col = clamp(col, maxCol);
        row = clamp(row, maxRow);
        switch (dragMode) {
            case MOVE:
                // The shift from the down cell is limited so the whole area stays in the grid.
                // Example: downLeft 2, downCol 4, finger at column 0: dx = max(-2, -4) = -2, so
                // the area stops at the left edge.
                int dx = Math.max(-downLeft, Math.min(maxCol - downRight, col - downCol));
                int dy = Math.max(-downTop, Math.min(maxRow - downBottom, row - downRow));
                l = downLeft + dx;
                r = downRight + dx;
                t = downTop + dy;
                b = downBottom + dy;
                break;
            case LEFT_TOP:
                // Each corner stops at the opposite edge, so the area never turns inside out and
                // keeps at least one cell.
                l = Math.min(col, rightIndex);
                t = Math.min(row, bottomIndex);
                break;
            case RIGHT_TOP:
                r = Math.max(col, leftIndex);
                t = Math.min(row, bottomIndex);
                break;
            case LEFT_BOTTOM:
                l = Math.min(col, rightIndex);
                b = Math.max(row, topIndex);
                break;
            case RIGHT_BOTTOM:
                r = Math.max(col, leftIndex);
                b = Math.max(row, topIndex);
                break;
            default:
                return;
        }
        // Redraw and onChange happen only when a bound really changed, not on every move event.
        if (l != leftIndex || t != topIndex || r != rightIndex || b != bottomIndex) {
            leftIndex = l;
            topIndex = t;
            rightIndex = r;
            bottomIndex = b;
            invalidate();
            if (listener != null) {
                listener.onChange(leftIndex, topIndex, rightIndex, bottomIndex);
            }
        }
    }

    /**
     * Limits value to 0 through max.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }
}
