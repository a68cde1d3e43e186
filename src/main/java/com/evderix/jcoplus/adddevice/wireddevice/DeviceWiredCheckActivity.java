/*
 * Shows the wired-connection check screen. Its reconnect button passes the received "added" flag
 * and device id on to the wired setting screen, then removes this screen through
 * ActivityStackUtil.
 */
package com.evderix.jcoplus.adddevice.wireddevice;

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

public class DeviceWiredCheckActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private boolean added;
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_check);
        ButterKnife.bind(this);

        this.initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.wire_connection);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceWiredCheckActivity.this);
            }
        });

        // "added" defaults to false when the extra is missing. In that case the setting screen
        // takes its scan-to-add branch instead of querying whether the device is online.
        added = getIntent().getBooleanExtra("added", false);
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.reconnection)
    void clickConnect()
    {
        Intent intent = new Intent(mContext, DeviceWiredSettingActivity.class);
        intent.putExtra("added", added);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);

        // This screen is removed only after the next one has started, and both values have already
        // been copied into that screen's intent.
        ActivityStackUtil.remove(DeviceWiredCheckActivity.this);
    }
}
