/*
 * A GridView that sets a public flag while a measure pass runs and clears it when layout starts,
 * so other code, such as an adapter, can tell the two passes apart.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 记录当前是否处于测量阶段的GridView
 */
@SuppressWarnings("NullableProblems")
public class ItemGridView extends GridView {
    public boolean isOnMeasure;

    public ItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag stays true from measuring until the next onLayout, even across several measure
        // passes.
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
