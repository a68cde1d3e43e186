/*
 * A ConstraintLayout whose content comes entirely from layout_load_more. The full constructor
 * inflates it, and the other two delegate to that constructor, so every way of creating the view
 * ends with the same children.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evderix.caihongyun.R;

public class LoadMoreView extends ConstraintLayout {
    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_load_more, this);
    }
}
