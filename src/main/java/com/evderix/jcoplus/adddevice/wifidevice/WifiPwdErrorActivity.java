/*
 * Shown after a Wi-Fi password failure during device setup, this screen offers two ways on. One
 * goes to the next help screen with the same device id. The other stores the phone's current Wi-Fi
 * network name, with a blank password, in the Wi-Fi cache and then removes this screen.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.WifiPwdErrorNextActivity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.cache.WifiCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;

public class WifiPwdErrorActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_pwd_error);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.recommendations);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(WifiPwdErrorActivity.this);
            }
        });

        // getStringExtra gives null when no "device_id" extra was sent, and onclickNext passes
        // that null on unchanged.
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.btn_next)
    void onclickNext() {
        Intent intent = new Intent(this, WifiPwdErrorNextActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
    }

    @OnClick(R.id.btn_again)
    void onclickBack() {
        WifiInfoEntity wifiInfoEntity = new WifiInfoEntity();
        String ssid = NetworkUtil.getWifiSSID(this);
        // When no SSID is available, nothing is cached, but the screen is still removed below.
        if (!TextUtils.isEmpty(ssid)) {
            // Every double-quote character is stripped, so a name read as "\"Home\"" is cached as
            // Home. The password is set to an empty string, so the cached entry carries only the
            // network name.
            wifiInfoEntity.setSsid(ssid.replaceAll("\"", ""));
            wifiInfoEntity.setPassword("");
            WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);
        }
        ActivityStackUtil.remove(this);
    }
}
