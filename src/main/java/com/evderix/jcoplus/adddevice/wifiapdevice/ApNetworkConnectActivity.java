/*
 * Lets the user confirm the Wi-Fi network the phone is on and type its password, saves both in
 * WifiCache, then gets the phone onto the network named by hot_ssid and opens
 * ApDeviceConnectActivity. Without hot_ssid, it hands the credentials to
 * ApLinkWifiHighVersionActivity on Android 10 and later, or to ApLinkWifiActivity before that.
 * With hot_ssid, Android 10 and later connect through WifiUtils with up to four attempts, while
 * older versions turn Wi-Fi off and on and poll through mHandler messages. onResume refreshes the
 * shown SSID each time the page returns, once the SSID permission check passes.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.WifiHzType;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.activity.WifiRequestActivity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.cache.WifiCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.WifiSupport;
import com.evderix.jcoplus.util.permit.SsidHelper;
import com.thanosfisherman.wifiutils.TypeEnum;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

public class ApNetworkConnectActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.tv_ssid)
    TextView tvSSID;

    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_switch_wifi)
    TextView tvSwitchWifi;

    @BindView(R.id.btn_next)
    Button nextButton;

    private String ssid;
    private String pwd;
    private String hot_ssid;
    private SureDialog mDialog;
    /**
     * Read from the mIsPassword extra. When it is true, closing goes to MainActivity instead of
     * only removing this page.
     */
    private boolean mIsPassword;
    private WifiInfoEntity wifiInfoEntity;
    private SsidHelper ssidHelper;

    /**
     * CONNECT_TIMES bounds the Android 10+ attempts. currentTimes counts failures.
     * matchScanResultSsid is passed to each attempt; it is reset to true at the start and then
     * taken from the last failure report.
     */
    private final int CONNECT_TIMES = 4;
    private int currentTimes = 0;
    private boolean matchScanResultSsid = false;
    private static final int WHAT_CONNECT_WIFI = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_network);
        ButterKnife.bind(this);
        ssidHelper = new SsidHelper(this);
        initViews();
        loadData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        Intent intent = getIntent();
        mIsPassword = intent.getBooleanExtra("mIsPassword", false);
        hot_ssid = intent.getStringExtra("hot_ssid");
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });


        // The whole tv_more text is underlined. Its click is handled by onclickMore through the
        // binding, not by a span.
        SpannableStringBuilder s = new SpannableStringBuilder();
        String more = getResources().getString(R.string.device_request_for_wifi);
        s.append(more);
        s.setSpan(new UnderlineSpan(), 0, more.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMore.setText(s);
        tvMore.setMovementMethod(LinkMovementMethod.getInstance());
        tvMore.setHighlightColor(getResources().getColor(android.R.color.transparent));

        String notYourWifiText = getString(R.string.not_your_wifi);
        String clickSwitchText = getString(R.string.click_switch);
        SpannableStringBuilder str = new SpannableStringBuilder();
        str.append(notYourWifiText + clickSwitchText);
        // Only the click_switch part after not_your_wifi is underlined, coloured and clickable;
        // all three spans share the range from the end of the first string to the end of both.
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        str.setSpan(new UnderlineSpan(), notYourWifiText.length(), notYourWifiText.length() + clickSwitchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green)), notYourWifiText.length(), notYourWifiText.length() + clickSwitchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                switchNetwork();
            }
        }, notYourWifiText.length(), notYourWifiText.length() + clickSwitchText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSwitchWifi.setText(str);
        tvSwitchWifi.setMovementMethod(LinkMovementMethod.getInstance());
        tvSwitchWifi.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void loadData() {
    }

    /**
     * With mIsPassword set, local login is switched off before MainActivity opens. In both cases
     * this page is removed from the stack.
     */
    private void closePage() {
        if (mIsPassword) {
            Intent intent = new Intent(this, MainActivity.class);
            JcoApplication.get().setLocalLogin(false);
            startActivity(intent);
            ActivityStackUtil.remove(this);
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending enable, poll and retry messages so that none of them runs after the page
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SSID is read only after the permission helper allows it. The permission result
        // callback below is passed on to the same helper.
        if (ssidHelper.checkSsidPermit()) {
            checkWifiNetwork();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ssidHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkWifiHz() {
        // A 5 GHz connection disables the next button and shows a tip. Any other band re-enables
        // the button and refreshes the network state.
        if (NetworkUtil.getWifiHz(mContext) == WifiHzType.G_5) {
            nextButton.setEnabled(false);

            TipDialog.create(mContext,
                    getString(R.string.tip),
                    getString(R.string.waiting_error_tip))
                    .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                        @Override
                        public void onOk(TipDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            nextButton.setEnabled(true);
            checkWifiNetwork();
        }
    }

    private void checkWifiNetwork() {
        // An SSID starting with HSIPC- does not replace the stored ssid, so the network picked
        // earlier is kept. If none was picked, a toast explains there is nothing to send;
        // otherwise goAddDev continues. Any other SSID, even null, becomes the stored ssid.
        String _ssid = NetworkUtil.getWifiSSID(this);
        if (_ssid != null && _ssid.startsWith("HSIPC-")) {
            if (TextUtils.isEmpty(ssid)) {
                ToastUtil.show(R.string.wifi_is_not_network);
            } else {
                goAddDev();
            }
            return;
        } else {
            ssid = _ssid;
        }

        // No SSID means no Wi-Fi connection, and the join dialog is shown only while the page is
        // not paused. With an SSID, the dialog is closed and surrounding quotes are removed, so a
        // quoted "Home" becomes Home. A cached password for that SSID is then filled in, with the
        // cursor at the end.
        if (ssid == null) {
            if (!isActivityPaused)
                createWifiDialog();
        } else {
            if (!isActivityPaused && mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            ssid = ssid.replaceAll("\"", "");
            tvSSID.setText(ssid);
            wifiInfoEntity = WifiCache.getInstance().getWifiInfo(ssid);
            if (wifiInfoEntity != null) {
                etPwd.setText(wifiInfoEntity.getPassword());
                etPwd.setSelection(etPwd.getText().length());
            }
        }
    }

    private void createWifiDialog() {
        // A new dialog is built only when none is showing, so repeated checks do not stack
        // dialogs. OK opens Wi-Fi settings, and cancel only closes the dialog.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = SureDialog.create(mContext, mContext.getString(R.string.link_wifi_network), mContext.getString(R.string.ok));
            mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            switchNetwork();
                        }

                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    private void switchNetwork() {
        try {
            Intent intent;
            // The standard action is used above API 10 and an explicit settings class below it. A
            // failed start is ignored.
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

    @OnClick(R.id.tv_more)
    void onclickMore() {
        Intent intent = new Intent(this, WifiRequestActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_next)
    void onclickNext() {
        // Without SSID permission the tap does nothing more. An empty ssid reopens the join dialog
        // instead of moving on.
        if (!ssidHelper.checkSsidPermit()) {
            return;
        }
        if (TextUtils.isEmpty(ssid)) {
            createWifiDialog();
        } else {
            gotoSearch();
        }
    }

    private void gotoSearch() {
        // The typed password overwrites any cached one for this ssid before any connection
        // attempt, so it is filled in next time.
        pwd = etPwd.getText().toString();
        if (wifiInfoEntity == null) {
            wifiInfoEntity = new WifiInfoEntity();
        }
        wifiInfoEntity.setSsid(ssid);
        wifiInfoEntity.setPassword(pwd);
        WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);

        if (hot_ssid != null) {
            // The local ip and ssid shadow the field, and nextPage still sends the stored ssid. If
            // the phone already has a Wi-Fi IP and an SSID, the next page opens directly;
            // otherwise loading is shown and a connect attempt starts.
            String ip = NetworkUtil.getWifiIp(mContext);
            String ssid = NetworkUtil.getWifiSSID(mContext);
            if (StringUtil.isNotEmpty(ip) && StringUtil.isNotEmpty(ssid)) {

                nextPage();
            } else {
                loading();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // On Android 10+, the counters are reset so the retry loop in mHandler starts
                    // at attempt zero.
                    currentTimes = 0;
                    matchScanResultSsid = true;
                    wifiConnect();
                } else {

                    // On older versions, pending messages are cleared so an earlier cycle cannot
                    // interleave before Wi-Fi is turned off.
                    mHandler.removeCallbacksAndMessages(null);
                    wifiDisable();
                }

            }
            } else {
                // Without hot_ssid this page joins nothing itself, so the credentials go to the
                // version-specific page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    Intent intent = new Intent(mContext, ApLinkWifiHighVersionActivity.class);
                    intent.putExtra("wifi_ssid", ssid);
                    intent.putExtra("wifi_pwd", pwd);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ApLinkWifiActivity.class);
                    intent.putExtra("wifi_ssid", ssid);
                    intent.putExtra("wifi_pwd", pwd);
                    startActivity(intent);
                }
            }
    }

    @Override
    public void onBackPressed() {
        // closePage runs after the default back handling, so with mIsPassword set MainActivity is
        // still opened.
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main looper. Message 1 turns Wi-Fi on, 10 adds the hotspot network, 7 opens the
     * next page, and 12 counts a failed Android 10+ attempt. Example: failures at currentTimes 0,
     * 1, 2 and 3 take it to 4, which equals CONNECT_TIMES, so loading ends with an error toast
     * after four attempts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    wifiEnable();
                    break;
                case 7:
                    //已连上设备热点，进入下一页
                    gotoNextPage();
                    break;
                case WHAT_CONNECT_WIFI:
                    wifiConnectOld();
                    break;
                case 12:
                    currentTimes++;
                    if (currentTimes >= CONNECT_TIMES) {
                        cancelLoading();
                        ToastUtil.show(R.string.connect_device_wifi_error_and_tip);
                    } else {
                        wifiConnect();
                    }
                    break;
            }
        }
    };

    private void nextPage() {
        Intent intent = new Intent(mContext, ApDeviceConnectActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_pwd", pwd);
        startActivityForResult(intent, 20001);
    }

    /**
     * Shared static field. Only a 12-character value whose last six characters appear in hot_ssid
     * is used to derive a BSSID. The empty default leaves bssid null.
     */
    public static String mac = "";

    private void wifiConnect() {
        String bssid = null;
        // 由设备MAC推算热点BSSID：首字节加2，其余不变
        if (mac != null && mac.length() == 12 && hot_ssid.contains(mac.substring(6))) {
            // Example: mac FE1122334455 gives FE = 254; adding 2 gives 256, which wraps to 0 and
            // is padded to 00. So s becomes 001122334455 and then 00:11:22:33:44:55. A parse
            // error, or a result that is not 17 characters, leaves bssid null, and the connect
            // runs without it.
            try {
                int tmp = (Integer.parseInt(mac.substring(0, 2), 16)) + 2;
                if (tmp >= 256) {
                    tmp %= 256;
                }
                String ss = Integer.toString(tmp, 16);
                String s = (ss.length() == 1 ? "0" : "") + ss + mac.substring(2);
                // replaceAll adds a colon after every pair. split drops the trailing empty piece,
                // and join rebuilds the string without the final colon.
                s = String.join(":", s.replaceAll("(.{2})", "$1:").split(":")).toLowerCase();
                if (s.length() == 17) {
                    bssid = s;
                }
            } catch (Exception e) {

            }
        }
        // The timeout is 30 s. On failure, any queued retry is replaced by one 5 s later, unless
        // the page is finishing or destroyed. The second start argument is true only on the fourth
        // attempt, when currentTimes is 3.
        WifiUtils.withContext(getApplicationContext()).connectWith(hot_ssid, "12345678", TypeEnum.PSK, bssid)
                .setTimeout(30000).onConnectionResult(new ConnectionSuccessListener() {
            public void success() {
                goAddDev();
            }

            public void failed(ConnectionErrorCode errorCode, boolean scanResultSsid) {
                mHandler.removeMessages(12);
                if (!isFinishing() && !isDestroyed()) {
                    matchScanResultSsid = scanResultSsid;
                    mHandler.sendEmptyMessageDelayed(12, 5000);
                }
            }
        }).start(matchScanResultSsid, currentTimes == 3);
    }

    private void goAddDev() {
        // Waits one second, then opens the next page only if the phone has a Wi-Fi IP and an SSID;
        // otherwise nothing is done.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String ip = NetworkUtil.getWifiIp(mContext);
                String ssid = NetworkUtil.getWifiSSID(mContext);
                if (StringUtil.isNotEmpty(ip) && StringUtil.isNotEmpty(ssid)) {
                    nextPage();
                }
            }
        }, 1000);
    }

    /**
     * First step of the pre-Android 10 path: Wi-Fi is turned off, and message 1 after 500 ms turns
     * it back on, which posts message 10 a second later.
     */
    private void wifiDisable() {
        WifiSupport.closeWifi(mContext);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void wifiEnable() {
        WifiSupport.openWifi(mContext);

        mHandler.removeMessages(WHAT_CONNECT_WIFI);
        mHandler.sendEmptyMessageDelayed(WHAT_CONNECT_WIFI, 1000);
    }

    private void wifiConnectOld() {
        WifiConfiguration config = WifiSupport.isExist(hot_ssid, mContext);
        if (config != null && config.networkId > 0) {
            WifiSupport.addNetWork(config, mContext);
        } else {
            config = WifiSupport.createWifiConfig(hot_ssid, "12345678", WifiSupport.WifiCipherType.WIFICIPHER_WPA);
            WifiSupport.addNetWork(config, mContext);
        }

        String ip = NetworkUtil.getWifiIp(mContext);
        if (ip != null && !ip.equals("0.0.0.1")) {
            mHandler.sendEmptyMessageDelayed(7, 1000);
        } else {
            mHandler.removeMessages(WHAT_CONNECT_WIFI);
            mHandler.sendEmptyMessageDelayed(WHAT_CONNECT_WIFI, 1000);
        }
    }

    private void gotoNextPage() {
        // Unlike nextPage, this ends loading and starts the next page without waiting for a
        // result.
        cancelLoading();
        Intent intent = new Intent(mContext, ApDeviceConnectActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_pwd", pwd);
        startActivity(intent);
    }
}
