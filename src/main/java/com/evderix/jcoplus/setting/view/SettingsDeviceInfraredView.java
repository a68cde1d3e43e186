/*
 * Single-choice option row with its own layout: a clickable container with a title, content text
 * and a check icon. setSelectedView stores the state and picks the icon. A click on the container
 * reaches the listener with the view's Integer tag only while the row is unselected. Unlike
 * SettingLpcInfraredView, it sets content text without touching visibility and can put an icon
 * after the title.
 */
package com.evderix.jcoplus.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.zxing.DisplayUtil;

public class SettingsDeviceInfraredView extends RelativeLayout {
    private Context context;
    private LinearLayout rlSettingItemBg;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivCheck;
    private boolean isSelected;
    private SettingsDeviceInfraredView.OnCheckedChangeListener listener;

    public SettingsDeviceInfraredView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SettingsDeviceInfraredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SettingsDeviceInfraredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Only the icon changes; colours and background stay as set by setSettingsItemBg.
     */
    public void setSelectedView(boolean isSelected) {
        this.isSelected = isSelected;
        ivCheck.setBackgroundResource(isSelected ? R.drawable.ico_select1_yes : R.drawable.ico_select2_no);
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_device_infrared_view, this);
        rlSettingItemBg = findViewById(R.id.rel_settings_item_view_bg);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ivCheck = findViewById(R.id.iv_select);
        rlSettingItemBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the current choice are ignored; the tag must be an Integer or
                // the cast and unboxing fail.
                if (isSelected) {
                    return;
                }
                if (!(null == listener)) {
                    listener.onCheckedChanged(v, (Integer) getTag());
                }
            }
        });
    }

    public void setOnCheckedChangeListener(SettingsDeviceInfraredView.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setContentText(int resId) {
        tvContent.setText(resId);
    }

    public void setSettingsItemBg(int bg) {
        rlSettingItemBg.setBackgroundResource(bg);
    }

    /**
     * The resource goes in the end slot of the relative compound drawables, so in right-to-left
     * layouts it appears on the left. 10 dp of padding, converted to pixels for the screen
     * density, separates it from the text, and passing 0 removes the icon.
     */
    public void setDrawableRight(int rightId) {
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setCompoundDrawablePadding(DisplayUtil.dip2px(this.getContext(), 10.0F));
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightId, 0);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, int tag);
    }
}
