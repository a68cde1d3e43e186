package com.evderix.jcoplus.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

/**
 * Expandable list adapter whose groups show their items as a grid. Subclasses give the items per
 * group and the columns; each child row of the list holds getNumColumns items side by side, so a
 * group of 10 items in 4 columns has 3 rows, the last one with 2 items.
 */
public abstract class ExpandableGridAdapter extends BaseExpandableListAdapter {

    public abstract int getGridGroupCount();

    public abstract int getGridChildCount(int groupPosition);

    public abstract View getGridGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public abstract View getGridChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract int getNumColumns(int groupPosition);

    @Override
    public int getGroupCount() {
        return getGridGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int columns = Math.max(1, getNumColumns(groupPosition));
        return (getGridChildCount(groupPosition) + columns - 1) / columns;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGridGroupView(groupPosition, isExpanded, convertView, parent);
    }

    /**
     * Builds row childPosition of the group's grid: cells for the items of that row, and empty
     * cells to fill out a short last row so the columns keep their width.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int columns = Math.max(1, getNumColumns(groupPosition));
        LinearLayout row;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columns; i++) {
                row.addView(new LinearLayout(parent.getContext()),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        int count = getGridChildCount(groupPosition);
        for (int i = 0; i < columns; i++) {
            LinearLayout cell = (LinearLayout) row.getChildAt(i);
            int index = childPosition * columns + i;
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            if (index < count) {
                View item = getGridChildView(groupPosition, index, old, cell);
                if (item != old) {
                    cell.removeAllViews();
                    if (item.getParent() instanceof ViewGroup) {
                        ((ViewGroup) item.getParent()).removeView(item);
                    }
                    cell.addView(item);
                }
                cell.setVisibility(View.VISIBLE);
            } else {
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
