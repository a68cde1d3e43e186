/*
 * Failure screen of the Wi-Fi add flow: it reads the device id from the intent, and its retry
 * button starts DeviceInitActivity with that id, then removes this screen and the
 * DeviceInitActivity screens from the activity stack.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.content.Intent;
import android.os.Bundle;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.DeviceInitActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 配网失败页面: the device did not join the Wi-Fi. Shows the recommendations and restarts the
 * Wi-Fi add flow from DeviceInitActivity with the same device id.
 */
public class NetworkConnectErrorActivity extends BaseActivity {

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_error);

        // Without an intent the screen closes before the title bar and button are set up.
        if (getIntent() == null) {
            finish();
            return;
        }
        mDeviceId = getIntent().getStringExtra("device_id");

        TitleBarRelativeLayout tlTitle = findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.device_add_error);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(NetworkConnectErrorActivity.this));

        findViewById(R.id.btn_return).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DeviceInitActivity.class);
            // The same device id is passed back so the restarted flow works on the same device.
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
            ActivityStackUtil.remove(NetworkConnectErrorActivity.this);
            ActivityStackUtil.removeAllActivityByClass(DeviceInitActivity.class);
        });
    }
}
