package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView for lists grouped under date or device headers; the screens drive grouping,
 * expansion and scrolling through the platform methods.
 */
public class HeaderExpandableListView extends ExpandableListView {

    public HeaderExpandableListView(Context context) {
        super(context);
    }

    public HeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
