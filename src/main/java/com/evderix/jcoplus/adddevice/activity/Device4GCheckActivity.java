/*
 * Shows the 4G add-error screen with a title whose back button removes this activity from the
 * app's activity stack.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class Device4GCheckActivity extends BaseActivity {
    private String mDeviceId;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_4g_device_check);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {

        tlTitle.setTitle(R.string.device_add_error);
        // Back goes through ActivityStackUtil rather than finish(), so the stack helper stays in
        // step with the open screens.
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(Device4GCheckActivity.this);
            }
        });

    }
}
