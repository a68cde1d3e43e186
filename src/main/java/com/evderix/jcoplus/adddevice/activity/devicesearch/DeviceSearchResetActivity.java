/*
 * Shows the reset-device page reached after a failed search. Its return button starts the main
 * page, clears the application's local-login flag and hands this page to ActivityStackUtil.remove.
 * The views are filled in by DeviceSearchResetActivity_ViewBinding during ButterKnife.bind. The
 * back key does nothing, so the button is the only way out.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 未搜到设备（重置设备）页面
 *
 */
public class DeviceSearchResetActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.btn_return)
    Button returnBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_search_reset);
        // Binding needs the layout set on the line above, and initViews needs the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.reset_device);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceSearchResetActivity.this);
            }
        });
    }

    @OnClick(R.id.btn_return)
    void onClickNext() {
        MainActivity.toMainActivity(DeviceSearchResetActivity.this, null, false);
        // The flag is set on the shared JcoApplication instance, so every page that reads it
        // afterwards sees false.
        JcoApplication.get().setLocalLogin(false);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onBackPressed() {
        return;
    }
}
