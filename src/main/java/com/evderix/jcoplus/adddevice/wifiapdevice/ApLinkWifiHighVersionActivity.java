/*
 * Gets the phone onto a Wi-Fi network through the system Wi-Fi settings on Android 10 and later,
 * then opens ApDeviceConnectActivity with the SSID and password received in its intent. initViews
 * checks those extras and closes the page when they are unusable. clickOK either forwards at once
 * or opens Wi-Fi settings, and after the user returns, onResume forwards on its own once the phone
 * reports a Wi-Fi IP and an SSID. onActivityResult sets the two flags that onResume reads, so a
 * cancelled next page does not reopen at once and a reported connection stops further
 * auto-forwarding.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.WifiSearchNullDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * Android10以上版本连接wifi
 */

public class ApLinkWifiHighVersionActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.btn_ok)
    Button btnOK;

    @BindView(R.id.tv_wifi_search_null)
    TextView tvWifiSearchNull;

    /**
     * SSID and password read from the extras wifi_ssid and wifi_pwd, then forwarded unchanged by
     * nextPage.
     */
    private String wifiPassword, wifiSsid;
    /**
     * Copied from the next page's OK result. While it is true, onResume never forwards on its own,
     * but clickOK still can.
     */
    private boolean mIsConnect;
    /**
     * One-shot flag: a non-OK result for request 20001 sets it, and the first onResume that reads
     * it clears it.
     */
    private boolean mSkipNextPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_link_wifi_10);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from system Wi-Fi settings lands here. Once the phone has both a Wi-Fi IP
        // and an SSID, the next page opens on its own, unless an earlier result has set
        // mIsConnect or the next page has just been left without an OK result.
        if (mSkipNextPage) {
            mSkipNextPage = false;
            return;
        }
        String ip = NetworkUtil.getWifiIp(mContext);
        String ssid = NetworkUtil.getWifiSSID(mContext);
        if (StringUtil.isNotEmpty(ip) && StringUtil.isNotEmpty(ssid)) {
            if (!mIsConnect) {
                nextPage();
            }
        }
    }

    private void initViews() {
        // An empty or missing SSID closes the page at once, because there is nothing to forward.
        wifiSsid = getIntent().getStringExtra("wifi_ssid");
        wifiPassword = getIntent().getStringExtra("wifi_pwd");
        if (StringUtil.isEmpty(wifiSsid)) {
            ActivityStackUtil.remove(this);
            return;
        }
        // A password is accepted when it is empty or at least 8 characters long. For example,
        // length 5 shows the password_digits toast and closes the page, while length 0 passes as
        // is.
        if (wifiPassword.length() < 8 && wifiPassword.length() != 0) {
            ToastUtil.show(R.string.password_digits);
            ActivityStackUtil.remove(this);
            return;
        }

        tlTitle.setTitle(R.string.wifi_ap_connection);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(ApLinkWifiHighVersionActivity.this);
            }
        });
        // The hint is underlined by wrapping the localized text in u tags and parsing it with
        // Html.fromHtml.
        String html = "<u>" + getString(R.string.wifi_search_null) + "</u>";
        tvWifiSearchNull.setText(Html.fromHtml(html));
    }

    /**
     * Forwards only when the phone already has both a Wi-Fi IP and an SSID. Otherwise the user is
     * sent to Wi-Fi settings, and onResume checks again on return.
     */
    public void clickOK(View v) {
        String ip = NetworkUtil.getWifiIp(mContext);
        String ssid = NetworkUtil.getWifiSSID(mContext);
        if (StringUtil.isNotEmpty(ip) && StringUtil.isNotEmpty(ssid)) {
            nextPage();
        } else {
            //打开WLAN设置
            switchNetwork();
        }
    }

    private void switchNetwork() {
        try {
            Intent intent;
            // API levels above 10 use the standard Wi-Fi settings action, and older ones target
            // the settings component by class name. Any failure to start it is ignored, which
            // leaves the user on this page.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("android.settings.SETTINGS", "com.android.settings.WirelessSettings");
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens WifiSearchNullDialog; nothing on this page changes.
     */
    public void clickSearchNull(View view) {
        WifiSearchNullDialog.create(mContext).show();
    }

    private void nextPage() {
        // Request code 20001 is the one onActivityResult checks, and the extras reuse the keys
        // that initViews read.
        Intent intent = new Intent(mContext, ApDeviceConnectActivity.class);
        intent.putExtra("wifi_ssid", wifiSsid);
        intent.putExtra("wifi_pwd", wifiPassword);
        startActivityForResult(intent, 20001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data updates mIsConnect. A cancel keeps the old value and stops
        // onResume from forwarding to the next page right away.
        if (requestCode == 20001 && resultCode != RESULT_OK) {
            mSkipNextPage = true;
        }
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20001:
                    mIsConnect = data.getBooleanExtra("mIsConnect", false);
                    break;

                default:
                    break;
            }
        }
    }
}
