/*
 * Shows the Wi-Fi request screen with its title set to device_request_for_wifi and a back button
 * that hands this activity to ActivityStackUtil.remove. The views are bound in onCreate before
 * initViews uses them.
 */
package com.evderix.jcoplus.device.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class WifiRequestActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_request);
        // Must run before initViews, since tlTitle is assigned by the binding.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_request_for_wifi);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(WifiRequestActivity.this);
            }
        });
    }
}
