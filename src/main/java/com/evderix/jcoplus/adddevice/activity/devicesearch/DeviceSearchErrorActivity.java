/*
 * Shows the page opened from DeviceSearchingActivity when the user reports a connection problem
 * after a search. Its return button starts DeviceSearchResetActivity. The views are filled in by
 * DeviceSearchErrorActivity_ViewBinding during ButterKnife.bind, so they stay null until onCreate
 * has made that call. The back key is swallowed, so the return button is the only way forward.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 未搜到设备页面
 *
 */
public class DeviceSearchErrorActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_return)
    Button returnBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_error);
        // Must come after setContentView because binding looks the views up in the inflated
        // layout, and before initViews, which uses the bound title bar.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.recommendations);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceSearchErrorActivity.this);
            }
        });
    }

    @OnClick(R.id.btn_return)
    void onClickNext() {
        startActivity(new Intent(DeviceSearchErrorActivity.this, DeviceSearchResetActivity.class));
        // The reset page is started before this page is handed to ActivityStackUtil.remove.
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onBackPressed() {
        return;
    }
}
