/*
 * Draws a copy of the current section row over the top of the list, after the normal rows. Each
 * frame it finds the nearest pinned-type row at or above the first visible position, builds that
 * row through the adapter, and paints it at the top padding. If the next section row is visible
 * and closer than one header height, the copy is shifted up by the overlap. Nothing happens unless
 * the adapter implements PinnedSectionListAdapter.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the topmost visible item drawn at its top. Rows whose
 * view type the adapter reports as pinned are section rows; the next section row pushes the
 * pinned one up as it arrives.
 */
public class PinnedSectionListView extends ListView {

    /**
     * The adapter marks which view types are section rows; pinning is decided by view type, not by
     * position.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Section position whose view pinnedView holds; -1 until a section has been drawn.
     */
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned copy lands on top of them.
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
        int first = getFirstVisiblePosition();
        int section = -1;
        // Walks back from the first visible row to the closest section row at or above it.
        for (int i = first; i >= 0; i--) {
            if (i < adapter.getCount() && pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            return;
        }
        // A section row already at the very top needs no copy drawn over it.
        if (section == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The cached view is passed back as the convert view only for the same section; a new
        // section gets a fresh view.
        pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
        pinnedPosition = section;
        // Exactly the inner width, unlimited height, so the row takes its natural height.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);

        int offset = 0;
        int last = first + getChildCount() - 1;
        for (int i = first + 1; i <= last; i++) {
            if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                // Children are indexed from 0 at the first visible position, hence i - first.
                int top = getChildAt(i - first).getTop() - getPaddingTop();
                if (top < height) {
                    // Example: header 40 px high, next section row 25 px below the top padding,
                    // offset -15, so the copy is drawn 15 px higher and appears pushed out.
                    offset = top - height;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
