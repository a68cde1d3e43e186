/*
 * Finishes wired setup of a device in one of two ways, chosen by the "added" extra. For a device
 * already added, the reconnect button asks DeviceUtil for the device's online state, and the
 * answer comes back to mHandler as a message. If the device is online, the screen sends a
 * device-list refresh broadcast and opens MainActivity; if it is offline, only a warning toast is
 * shown. For a new device, the button opens the scan screen instead and removes this screen and
 * every add-type screen.
 */
package com.evderix.jcoplus.adddevice.wireddevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;

public class DeviceWiredSettingActivity extends BaseActivity {
    private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 0x000;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private boolean added;
    private String mDeviceId;

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that creates
     * the activity, which is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_QUERY_DEVICE_ONLINE: {
                    // msg.obj must hold a Boolean, because it is unboxed directly.
                    boolean online = (Boolean) msg.obj;
                    if (online) {
                        Intent intentRefresh = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                        intentRefresh.putExtra("iotId", mDeviceId);
                        intentRefresh.putExtra("otherBroad", false);
                        sendBroadcast(intentRefresh);

                        Intent intent_home = new Intent(DeviceWiredSettingActivity.this, MainActivity.class);
                        startActivity(intent_home);
                        ActivityStackUtil.remove(DeviceWiredSettingActivity.this);

                        ToastUtil.show(R.string.warn_message_online);
                    } else {
                        // The screen stays open when the device is offline, so the button can be
                        // pressed again to query once more.
                        ToastUtil.show(getString(R.string.warn_message_offline));
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_setting);
        ButterKnife.bind(this);

        this.initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.wire_connection);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceWiredSettingActivity.this);
            }
        });

        added = getIntent().getBooleanExtra("added", false);
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.reconnection)
    void clickConnect()
    {
        if (added) {
            // No result is returned here; it is expected as a message to mHandler whose what
            // equals MSG_WHAT_QUERY_DEVICE_ONLINE (0).
            DeviceUtil.queryDeviceOnlineStatue(mDeviceId, mHandler, MSG_WHAT_QUERY_DEVICE_ONLINE);
        }
        else
        {
            clickScanAdd();
        }
    }

    private void clickScanAdd() {
        Intent scanIntent = new Intent(mContext, DeviceCaptureActivity.class);
        mContext.startActivity(scanIntent);

        ActivityStackUtil.remove(this);
        // Every DeviceAddTypeActivity instance is removed too, not only this screen.
        ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
    }
}
