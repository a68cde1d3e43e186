/*
 * Decides whether the app can work with devices on the local Wi-Fi network. checkWifiValid runs on
 * every resume and on the OK button. When NetworkUtil reports a Wi-Fi IP, it marks the application
 * as locally logged in and opens LocalMainActivity with that IP; otherwise it defers to
 * SsidHelper. A true result from OK shows a toast and opens the system Wi-Fi settings. Permission
 * results go to SsidHelper, and cancel can return to StartActivity first.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PermissionDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.SsidHelper;

/**
 * 发现局域网设备
 */

public class LocalWifiCheckActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    // 获取定位权限才能获取wifi名称
    private SsidHelper ssidHelper;

    private PermissionDialog mDialog;

    /**
     * Read from the "goLogin" extra and false when absent; when true, cancel also starts
     * StartActivity.
     */
    private boolean goLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_wifi_check);
        ButterKnife.bind(this);
        ssidHelper = new SsidHelper(this);
        goLogin = getIntent().getBooleanExtra("goLogin", false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here means that coming back from the Wi-Fi settings re-checks and moves on as
        // soon as an IP is present.
        checkWifiValid();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so SsidHelper can act on the grant results.
        ssidHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 检测wifi来自两处，一页面显示时，二点击确定时
    private boolean checkWifiValid() {
        // Returns false after navigating when an IP is found; returns true only when no IP is
        // found and checkSsidPermit() returns true.
        String wifiIp = NetworkUtil.getWifiIp(mContext);
        if (!TextUtils.isEmpty(wifiIp)) {
            gotoLocalMain(wifiIp);
            return false;
        }
        return ssidHelper.checkSsidPermit();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.login_local);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel(v);
            }
        });
    }

    /**
     * 切换到系统wifi配置界面
     */
    private void switchNetworkConfigure() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * 跳转到主界面
     */
    private void gotoLocalMain(String ip) {
        // The local-login flag is set before LocalMainActivity starts.
        JcoApplication.get().setLocalLogin(true);
        Intent intent = new Intent(this, LocalMainActivity.class);
        intent.putExtra("wifi_ip", ip);
        startActivity(intent);
    }


    ////////////////////////////////////////////////////

    /**
     * 点击确定按钮
     *
     * @param view 控件对象
     */
    public void clickOK(View view) {
        // A false result means LocalMainActivity was already started or checkSsidPermit() returned
        // false; in neither case is the toast shown.
        if (checkWifiValid()) {
            ToastUtil.show(R.string.local_connect_wifi);
            switchNetworkConfigure();
        }
    }

    /**
     * 取消
     *
     * @param view 控件对象
     */
    public void clickCancel(View view) {
        // Both branches remove this activity from the stack; only the goLogin branch starts
        // StartActivity first.
        if (goLogin) {
            startActivity(new Intent(this, StartActivity.class));
            ActivityStackUtil.remove(LocalWifiCheckActivity.this);
        } else {
            ActivityStackUtil.remove(LocalWifiCheckActivity.this);
        }
    }
}
