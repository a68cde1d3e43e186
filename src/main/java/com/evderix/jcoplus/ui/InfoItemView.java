/*
 * Builds a two-column information row in code, without a layout file: the label TextView takes all
 * width the value does not need, and the value TextView sits at the right end, sized to its text.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * One row of an information list: a label on the left and its value on the right.
 */
public class InfoItemView extends LinearLayout {
    private final TextView tvLeft;
    private final TextView tvRight;

    public InfoItemView(Context context) {
        this(context, null);
    }

    public InfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding and height of the settings rows (item_settings_view).
        float dp = getResources().getDisplayMetrics().density;
        // 16 dp at the sides and 8 dp above and below; at density 2 that is 32 px and 16 px, and
        // the int cast drops any fraction.
        setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (8 * dp));
        setMinimumHeight((int) (52 * dp));
        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 gives the label whatever the value leaves over, so a long label
        // wraps instead of pushing the value off.
        addView(tvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setGravity(Gravity.END);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setLeftText(int resId) {
        tvLeft.setText(resId);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }
}
