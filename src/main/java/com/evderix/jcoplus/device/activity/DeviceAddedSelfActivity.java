/*
 * Shows the id of a device that has already been added, with a title bar and a return button bound
 * by ButterKnife. onCreate reads the device id and online-type extras first and then builds the
 * views. The activity calls finish when either extra is null or empty.
 */
package com.evderix.jcoplus.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class DeviceAddedSelfActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv_device_status)
    TextView tvStatus;
    @BindView(R.id.btn_return)
    Button btnBack;

    private String mDeviceId;
    private String mOnlineType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_added_self);
        ButterKnife.bind(this);
        // initData must run before initViews, because initViews writes mDeviceId into tvDeviceId.
        initData();
        initViews();
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mOnlineType = getIntent().getStringExtra("onlinetype");
        if (TextUtils.isEmpty(mDeviceId)
                || TextUtils.isEmpty(mOnlineType)) {
            // finish returns at once, so onCreate still goes on to call initViews afterwards.
            finish();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.add_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow passes this instance to ActivityStackUtil.remove instead of
                // calling finish directly.
                ActivityStackUtil.remove(DeviceAddedSelfActivity.this);
            }
        });
        tvDeviceId.setText(mDeviceId);
    }

    @OnClick(R.id.btn_return)
    void clickBack() {

    }
}
