/*
 * Second reset step: takes the device id from the intent and, when btn_click is tapped, forwards
 * it to Device4GQrCuesActivity and removes itself from the activity stack. The title's back button
 * removes it without moving on.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 设备重置第二步
 */
public class Device4GResetNextActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_reset_next);

        ButterKnife.bind(this);

        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        tlTitle.setTitle(R.string.reset_device);
        tlTitle.setLeftButtonListener(view -> ActivityStackUtil.remove(Device4GResetNextActivity.this));

        mDeviceId = getIntent().getStringExtra("device_id");
    }

    /**
     * 进入二维码初始化流程
     */
    @OnClick(R.id.btn_click)
    void clickInitDevice() {
        // The same "device_id" extra name is used along the chain, so the QR screen and its error
        // screens receive this id.
        Intent intent = new Intent(Device4GResetNextActivity.this, Device4GQrCuesActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(Device4GResetNextActivity.this);
    }

}
