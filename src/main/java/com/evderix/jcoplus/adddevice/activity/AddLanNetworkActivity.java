/*
 * Instruction screen with one button that starts SearchLanNetworkActivity and then removes this
 * screen from the activity stack.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 局域网添加 - 说明页面: asks for the camera to be wired to the phone's network, then opens the
 * LAN search (SearchLanNetworkActivity).
 */
public class AddLanNetworkActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wired_check);

        TitleBarRelativeLayout tlTitle = findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.device_add_search);
        // The title bar's back button only removes this screen, without starting the search.
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(AddLanNetworkActivity.this));

        findViewById(R.id.reconnection).setOnClickListener(v -> {
            startActivity(new Intent(mContext, SearchLanNetworkActivity.class));
            // Removed after starting the search so the flow goes on with the search screen alone.
            ActivityStackUtil.remove(AddLanNetworkActivity.this);
        });
    }
}
