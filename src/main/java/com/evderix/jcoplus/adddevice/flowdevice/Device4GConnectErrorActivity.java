/*
 * Shows an add-failure screen in the 4G device flow with a single re-add button. The button
 * reopens Device4GInitActivity with the "device_id" extra received at start, then removes this
 * screen and the tracked Device4GInitActivity instances through ActivityStackUtil.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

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

/**
* NAME: Device4GConnectErrorActivity
* TODO: 4G设备添加扫码中-连接热点失败界面
*/

public class Device4GConnectErrorActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_connect_error);
        ButterKnife.bind(this);

        // Without an intent the screen closes, and the return skips initViews.
        if (getIntent() == null){
            finish();
            return;
        }
        // Null if the extra is absent; it is forwarded unchanged.
        mDeviceId = getIntent().getStringExtra("device_id");

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_add_error);
        tlTitle.setLeftButtonListener((view) -> {
            // Back removes this screen through ActivityStackUtil instead of the default back
            // handling.
            ActivityStackUtil.remove(Device4GConnectErrorActivity.this);
        });
    }

    @OnClick(R.id.btnReAdd)
    void btnReAdd(){
        Intent intent = new Intent(this, Device4GInitActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        // The new screen has already been started when this one is removed.
        ActivityStackUtil.remove(this);
        // Runs after startActivity and asks ActivityStackUtil to drop the Device4GInitActivity
        // instances it tracks.
        ActivityStackUtil.removeAllActivityByClass(Device4GInitActivity.class);
    }
}
