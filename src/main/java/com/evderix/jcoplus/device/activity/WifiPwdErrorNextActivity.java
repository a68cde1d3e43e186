/*
 * Shows a recommendations screen after a Wi-Fi password error. onCreate binds the views and then
 * sets up the title bar, whose back button hands this activity to ActivityStackUtil.remove. The
 * device_id extra is read into mDeviceId, and ButterKnife links btn_return to onclickNext.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class WifiPwdErrorNextActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_pwd_error_next);
        // Binding must come before initViews, because tlTitle stays null until ButterKnife assigns
        // it.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.recommendations);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(WifiPwdErrorNextActivity.this);
            }
        });
        Intent intent = getIntent();
        // getStringExtra returns null when the launching Intent has no device_id extra.
        mDeviceId = intent.getStringExtra("device_id");
    }

    @OnClick(R.id.btn_return)
    void onclickNext() {

    }
}
