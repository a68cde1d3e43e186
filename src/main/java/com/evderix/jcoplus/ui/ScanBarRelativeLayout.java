/*
 * A title bar view that inflates its own layout and exposes setters for a back button, an edit
 * icon and a title. Every constructor ends in initView, so the three child views are found before
 * any setter can run. By default the back button closes the hosting Activity; callers may replace
 * that or wire the edit icon afterwards.
 */
package com.evderix.jcoplus.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.AppHelper;

public class ScanBarRelativeLayout extends RelativeLayout {


    private ImageView ivLeft;
    private ImageView ivEdit;
    private TextView tvTitle;

    public ScanBarRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScanBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //根据xml加载UI
        LayoutInflater.from(context).inflate(R.layout.layout_scan_bar, this, true);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivEdit = (ImageView) findViewById(R.id.ivEdit);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // A view keeps one click listener, so setLeftButtonListener replaces this default close
        // behaviour.
        ivLeft.setOnClickListener(view -> {
            Activity activity = AppHelper.getActivity(context);
            // When the context yields no Activity, the click does nothing.
            if (activity != null) {
                activity.finish();
            }
        });
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setRightEditListener(View.OnClickListener listener) {
        ivEdit.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        // A null title shows as an empty string, clearing the text.
        title = (title != null) ? title : "";
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightEditVisibility(int visibility) {
        ivEdit.setVisibility(visibility);
    }

}
