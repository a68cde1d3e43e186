/*
 * Shows the reset-device instructions and carries the device id, product key, device name and
 * "qr_way" flag from its launching intent on to DeviceResetNextActivity. The extras are read in
 * initViews and used only by resetDevice, which starts the next screen and then removes this
 * activity through ActivityStackUtil.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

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

public class DeviceResetActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_reset_blue)
    TextView tvResetBlue;
    @BindView(R.id.btn_reset)
    Button btnReset;

    private String productKey;
    private String deviceName;
    private String mDeviceId;
    private boolean qrWay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_reset);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.reset_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceResetActivity.this);
            }
        });

        // Any missing string extra stays null and is forwarded as null; a missing "qr_way" becomes
        // false.
        mDeviceId = getIntent().getStringExtra("device_id");
        productKey = getIntent().getStringExtra("mProductKey");
        deviceName = getIntent().getStringExtra("mDeviceName");
        qrWay = getIntent().getBooleanExtra("qr_way", false);
    }

    /**
     * Public with a single View parameter, which is the form Android requires of a click handler
     * named in a layout's onClick attribute.
     */
    public void resetDevice(View view) {
        Intent intent = new Intent(this, DeviceResetNextActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("mProductKey", productKey);
        intent.putExtra("mDeviceName", deviceName);
        intent.putExtra("qr_way", qrWay);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

}
