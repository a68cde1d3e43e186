/*
 * First reset step: reads the device id from the launching intent, and resetDevice passes it on to
 * Device4GResetNextActivity while removing this screen from the stack. The title's back button
 * removes the screen without moving on.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 设备重置第一步
 */
public class Device4GResetActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.tv_reset_blue)
    TextView tvResetBlue;

    @BindView(R.id.btn_reset)
    Button btnReset;

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_reset);

        ButterKnife.bind(this);

        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        tlTitle.setTitle(R.string.reset_device);
        tlTitle.setLeftButtonListener(view -> ActivityStackUtil.remove(Device4GResetActivity.this));

        // The id is only carried forward; this screen never reads it itself.
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    /**
     * 重置设备
     */
    public void resetDevice(View view) {
        Intent intent = new Intent(Device4GResetActivity.this, Device4GResetNextActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        // Removing after starting the next screen keeps finished reset steps off the stack.
        ActivityStackUtil.remove(Device4GResetActivity.this);
    }
}
