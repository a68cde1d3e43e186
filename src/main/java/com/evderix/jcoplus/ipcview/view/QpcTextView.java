/*
 * White label on a shaped background whose text comes from the qpc_ptz or qpc_fixed resource.
 * setTextAndType also picks, by type, one of three prebuilt layout params together with padding
 * and text size; the params are built as RelativeLayout params.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.evderix.caihongyun.R;

public class QpcTextView extends AppCompatTextView {
    private final Context context;
    private final RelativeLayout.LayoutParams lp1;
    private final RelativeLayout.LayoutParams lp2;
    private final RelativeLayout.LayoutParams lp3;
    public QpcTextView(Context context) {
        this(context, null);
    }

    public QpcTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QpcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Margins per type: type 2 uses 12 dp left and 48 dp top, type 3 uses 6 and 8, and any
        // other type uses 12 and 20; each type reuses its own instance.
        lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = dip2px(context, 12);
        lp1.topMargin = dip2px(context, 20);
        lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = dip2px(context, 12);
        lp2.topMargin = dip2px(context, 48);
        lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = dip2px(context, 6);
        lp3.topMargin = dip2px(context, 8);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.shape_qpc_name);
    }

    public void setTextAndType(boolean isPtz, int type) {
        setText(isPtz ? R.string.qpc_ptz : R.string.qpc_fixed);
        // Type 3 is the compact form with 3 dp padding and 9 dp text; every value other than 2 or
        // 3 falls back to the lp1 layout with 4 dp padding and 12 dp text.
        if (type == 2) {
            setLayoutParams(lp2);
            setPadding(dip2px(context, 4), dip2px(context, 4), dip2px(context, 4), dip2px(context, 4));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (type == 3) {
            setLayoutParams(lp3);
            setPadding(dip2px(context, 3), dip2px(context, 3), dip2px(context, 3), dip2px(context, 3));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        } else {
            setLayoutParams(lp1);
            setPadding(dip2px(context, 4), dip2px(context, 4), dip2px(context, 4), dip2px(context, 4));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; e.g. 12 dp at density 2.75 is 33.0 + 0.5, truncated to 33,
        // and 6 dp at density 1.5 gives 9.
        return (int) (dpValue * scale + 0.5f);
    }
}
