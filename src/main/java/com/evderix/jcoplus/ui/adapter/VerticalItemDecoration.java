/*
 * Adds a horizontal divider below each row of a RecyclerView. For each row it reserves extra space
 * at the bottom and paints a filled rectangle of the paint colour in that space, from the left
 * padding plus marginLeft to the right padding minus marginRight. Whether a row has a line depends
 * only on its adapter position and drawLast.
 */
package com.evderix.jcoplus.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines under the rows of a vertical list: height px of the given colour, inset by
 * marginLeft and marginRight. Without drawLast the last row gets no line.
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final boolean drawLast;
    private final int marginLeft;
    private final int marginRight;
    /**
     * Filled rectangle in the given colour; height is the line thickness in px.
     */
    private final Paint paint = new Paint();

    public VerticalItemDecoration(int height, int color, boolean drawLast, int marginLeft, int marginRight) {
        this.height = height;
        this.drawLast = drawLast;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(color);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        // Rows without an adapter position, such as one being removed, get no line.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: 5 items, drawLast false: positions 0 to 3 get a line, position 4 does not.
        return position != RecyclerView.NO_POSITION && (drawLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The space is reserved under the row, which is where onDraw paints the line.
        outRect.set(0, 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            // The line starts below the row's bottom margin, inside the space reserved in
            // getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
