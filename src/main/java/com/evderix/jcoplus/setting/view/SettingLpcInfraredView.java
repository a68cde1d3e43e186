/*
 * One option row in a single-choice list: a background container holding a title, optional content
 * text and a check icon. setSelectedView records the state and swaps the icon. Clicks on the
 * container reach the listener only while the row is unselected, carrying the Integer the owner
 * stored with setTag. Clicking never changes isSelected here, so the row stays clickable until
 * setSelectedView(true) is called.
 */
package com.evderix.jcoplus.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;

public class SettingLpcInfraredView extends RelativeLayout {
    private Context context;
    private LinearLayout rlSettingItemBg;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivCheck;
    private boolean isSelected;
    private OnCheckedChangeListener listener;

    public SettingLpcInfraredView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SettingLpcInfraredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SettingLpcInfraredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setSelectedView(boolean isSelected) {
        this.isSelected = isSelected;
        ivCheck.setBackgroundResource(isSelected ? R.drawable.ico_select1_yes : R.drawable.ico_select2_no);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_lpc_infrared_view, this);
        rlSettingItemBg = findViewById(R.id.rel_settings_item_view_bg);
        tvTitle = findViewById(R.id.tv_title);
        ivCheck = findViewById(R.id.iv_select);
        tvContent = findViewById(R.id.tv_content);
        // Clicks are taken from the inner container, so its bounds define the tappable area.
        rlSettingItemBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected) return;
                // getTag is cast and unboxed, so a row clicked without an Integer tag throws
                // instead of notifying.
                if (null != listener) listener.onCheckedChanged(v, (Integer) getTag());
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Replaces the container's background, which is also the click target, with the given drawable
     * resource.
     */
    public void setSettingsItemBg(int bg) {
        rlSettingItemBg.setBackgroundResource(bg);
    }

    /**
     * Fills in the content line and makes it visible; nothing in this view hides it again.
     */
    public void showContent(int resId) {
        tvContent.setText(resId);
        tvContent.setVisibility(VISIBLE);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, int tag);
    }
}
