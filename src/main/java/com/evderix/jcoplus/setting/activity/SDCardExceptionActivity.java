/*
 * Shows the SD card exception page with a titled bar whose back button removes the activity
 * through ActivityStackUtil. The activity binds its title bar with ButterKnife in onCreate, then
 * calls initViews, which sets the title and posts message 8 to mHandler. The handler knows codes 0
 * (show loading), 1 (hide loading) and 2 (hide loading and toast a request error).
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * sd卡异常查看
 */
public class SDCardExceptionActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private DeviceInfoBean mDevice;
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_card_exception);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.tf_exception_tip);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(SDCardExceptionActivity.this);
            }
        });

        // mHandler is already set here because field initializers run when the activity is
        // constructed, before onCreate.
        mHandler.sendEmptyMessage(8);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.request_exception);
                    break;
            }
        }
    };
}
