/*
 * Second reset step: it receives the same device id, product key, device name and "qr_way" extras
 * as DeviceResetActivity. When the bound button is clicked, it forwards them unchanged to
 * NetworkConnectActivity and removes itself through ActivityStackUtil. It passes no "mc_way"
 * extra, so NetworkConnectActivity reads false for it on this path.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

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

public class DeviceResetNextActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private String productKey;
    private String deviceName;
    private String mDeviceId;
    private boolean qrWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_reset_next);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.reset_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceResetNextActivity.this);
            }
        });

        // Missing string extras stay null and are passed on as null.
        mDeviceId = getIntent().getStringExtra("device_id");
        productKey = getIntent().getStringExtra("mProductKey");
        deviceName = getIntent().getStringExtra("mDeviceName");
        qrWay = getIntent().getBooleanExtra("qr_way", false);
    }

    /**
     * Package-private so the binding class in the same package can call it; the binding wraps the
     * call in a debouncing listener.
     */
    @OnClick(R.id.btn_click)
    void clickInitDevice() {
        Intent intent = new Intent(this, NetworkConnectActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("mProductKey", productKey);
        intent.putExtra("mDeviceName", deviceName);
        intent.putExtra("qr_way", qrWay);

        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

}
