/*
 * Lets the user confirm the Wi-Fi network and password a device should join, then hands both to
 * the next setup screen. checkWifiNetwork reads the current SSID on each resume once ssidHelper
 * reports permission, and again on every connectivity broadcast. It fills the SSID label, prefills
 * a cached password, and shows or dismisses a prompt to connect. Tapping next ends in gotoSearch,
 * which checks the password length, saves the pair to WifiCache and picks the following activity
 * from the "qr_way" flag and the device id.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.evderix.jcoplus.adddevice.activity.DeviceNoCodeSearchActivity;
import com.evderix.jcoplus.adddevice.activity.NetworkConnectingActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.WifiHzType;
import com.evderix.jcoplus.device.activity.WifiRequestActivity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.cache.WifiCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.SsidHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkConnectActivity extends BaseActivity {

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

    /**
     * Cache entry for the current ssid, or null when none was found; gotoSearch reuses it when
     * present.
     */
    private WifiInfoEntity wifiInfoEntity;
    /**
     * Latest connect-to-Wi-Fi prompt, kept so checkWifiNetwork can dismiss it once a network
     * appears and createWifiDialog can avoid opening a second copy.
     */
    private SureDialog mDialog;
    /**
     * SSID with quotes removed, or null while no Wi-Fi SSID is read; onclickNext and gotoSearch
     * both read it.
     */
    private String ssid;
    private String pwd;
    private String productKey;
    private String deviceName;
    private String mDeviceId;
    private boolean qrWay; // 扫码连接
    /**
     * Passed on to VoiceCuesActivity only.
     */
    private boolean mcWay;
    private SsidHelper ssidHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_network);
        ButterKnife.bind(this);
        ssidHelper = new SsidHelper(this);
        initViews();
        loadData();
        // The receiver updates bound views, so it is registered only after ButterKnife.bind and
        // initViews have run.
        registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NetworkConnectActivity.this);
            }
        });

        String requestWifiText = getResources().getString(R.string.device_request_for_wifi);
        SpannableStringBuilder requestWifiBuilder = new SpannableStringBuilder();
        requestWifiBuilder.append(requestWifiText);
        // The whole text, from index 0 to its length, is underlined; taps on tvMore are handled
        // through the onclickMore binding.
        requestWifiBuilder.setSpan(new UnderlineSpan(), 0, requestWifiText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMore.setText(requestWifiBuilder);
        tvMore.setMovementMethod(LinkMovementMethod.getInstance());
        tvMore.setHighlightColor(getResources().getColor(android.R.color.transparent));

        String notYourWifiText = getString(R.string.not_your_wifi);
        String clickSwitchText = getString(R.string.click_switch);
        SpannableStringBuilder switchWifiBuilder = new SpannableStringBuilder();
        // The two strings are joined so that only the trailing click-switch part gets the styling
        // below.
        switchWifiBuilder.append(notYourWifiText + clickSwitchText);
        // Each of the three spans covers [a, a+b), where a is the length of the first text and b
        // the length of the second; for lengths 10 and 4 that is characters 10 to 13.
        switchWifiBuilder.setSpan(new UnderlineSpan(), notYourWifiText.length(), notYourWifiText.length() + clickSwitchText.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        switchWifiBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green)), notYourWifiText.length() ,  notYourWifiText.length() + clickSwitchText.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the styled part opens the Wi-Fi settings through switchNetwork.
        switchWifiBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switchNetwork();
            }
        }, notYourWifiText.length() ,  notYourWifiText.length() + clickSwitchText.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSwitchWifi.setText(switchWifiBuilder);
        tvSwitchWifi.setMovementMethod(LinkMovementMethod.getInstance());// 点击事件生效
        tvSwitchWifi.setHighlightColor(getResources().getColor(android.R.color.transparent));// 设置选中后的背景颜色

    }

    private void loadData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        productKey = getIntent().getStringExtra("mProductKey");
        deviceName = getIntent().getStringExtra("mDeviceName");
        qrWay = getIntent().getBooleanExtra("qr_way", false);
        mcWay = getIntent().getBooleanExtra("mc_way",false);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the base class tears down.
        unregisterReceiverSafe(mNetworkStateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until ssidHelper reports the needed permission, the SSID is not read on resume.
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
        if (NetworkUtil.getWifiHz(mContext) == WifiHzType.G_5) {
            nextButton.setEnabled(false);
            TipDialog.create(mContext, getString(R.string.tip), getString(R.string.waiting_error_tip))
                    .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                        @Override
                        public void onOk(TipDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            nextButton.setEnabled(true);
            checkWifiNetwork();
        }
    }

    private void checkWifiNetwork() {
        // Null means no SSID was read; both fields are cleared so a stale network and password are
        // not shown.
        ssid = NetworkUtil.getWifiSSID(this);
        if (ssid == null) {
            tvSSID.setText("");
            this.etPwd.setText("");
            // The prompt opens only while isActivityPaused is false, so a broadcast that arrives
            // while paused updates the fields without opening a dialog.
            if (!isActivityPaused) {
                createWifiDialog();
            }
        } else {
            if (!isActivityPaused) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            // Every double quote is removed, so "\"Home\"" becomes Home, which is the form
            // gotoSearch saves under in WifiCache.
            ssid =  ssid.replaceAll("\"", "");
            tvSSID.setText(ssid);
            // If nothing is cached, the password field keeps its current text and wifiInfoEntity
            // becomes null.
            wifiInfoEntity = WifiCache.getInstance().getWifiInfo(ssid);
            if (wifiInfoEntity != null) {
                this.etPwd.setText(wifiInfoEntity.getPassword());
                // Puts the cursor after the prefilled password.
                this.etPwd.setSelection(etPwd.getText().length());
            }
        }
    }

    private void createWifiDialog() {
        // A new SureDialog is created only when none exists or the last one is closed, so prompts
        // never stack.
        if (mDialog == null || !mDialog.isShowing()) {
            (mDialog = SureDialog.create(mContext, mContext.getString(R.string.link_wifi_network), mContext.getString(R.string.ok)))
                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            // OK closes the prompt and opens the system Wi-Fi settings; cancel
                            // only closes it.
                            switchNetwork();
                        }

                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /** 跳转wifi设置页面 */
    private void switchNetwork() {
        Intent intent = null;
        try {
            // Above API 10 the public Wi-Fi settings action is used; on API 10 and below an
            // explicit settings component is targeted instead.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("android.settings.SETTINGS", "com.android.settings.WirelessSettings");
            }
            // If no activity handles the intent, startActivity throws, and the catch leaves the
            // user on this screen.
            startActivity(intent);
        } catch (Exception e) {
            // 打开wifi列表失败
        }
    }

    @OnClick(R.id.tv_more)
    void onclickMore() {
        // Opens WifiRequestActivity on top; unlike the screens started from gotoSearch, this
        // activity is not removed here.
        startActivity(new Intent(this, WifiRequestActivity.class));
    }

    @OnClick(R.id.btn_next)
    void onclickNext() {
        // A false permission check ends the tap with no further action.
        if (!ssidHelper.checkSsidPermit()) {
            return;
        }
        // isEmpty covers both null and "", so a missing network reopens the connect prompt.
        if (TextUtils.isEmpty(ssid)) {
            createWifiDialog();
        } else if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(this))) {
            ToastUtil.show(R.string.wifi_is_not_network);
        } else {
            if (this.etPwd.getText().toString().startsWith("HSIPC")) {
                ToastUtil.show(R.string.wifi_is_not_network);
            } else {
                gotoSearch();
            }
        }
    }

    private void checkNetWork() {
        mHandler.sendEmptyMessage(2);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url("http://www.baidu.com").build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.net_disconnected_alert);
                    break;
                case 1:
                    cancelLoading();
                    gotoSearch();
                    break;
                case 2:
                    loading(false);
                    break;
            }
        }

    };

    private void gotoSearch() {
        this.pwd = etPwd.getText().toString();
        // An empty password passes, while 1 to 7 characters is rejected: "abc1234" (7) shows the
        // toast and stops, and "abc12345" (8) continues.
        if (pwd.length() < 8 && pwd.length() != 0) {
            ToastUtil.show(R.string.password_digits);
            return;
        }

        if (wifiInfoEntity == null) {
            wifiInfoEntity = new WifiInfoEntity();
        }
        // The entry is overwritten with the current pair and saved before leaving;
        // checkWifiNetwork later prefills the password from it.
        wifiInfoEntity.setSsid(ssid);
        wifiInfoEntity.setPassword(pwd);
        WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);

        // Routing order: qrWay wins even when a device id is present; otherwise an empty id
        // chooses the search screen and a non-empty one the connecting screen. Each branch removes
        // this activity after starting the next.
        if (qrWay) {
            Intent intent = new Intent(this, VoiceCuesActivity.class);
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pwd", pwd);
            intent.putExtra("mProductKey", productKey);
            intent.putExtra("mDeviceName", deviceName);
            intent.putExtra("qr_way", qrWay);
            intent.putExtra("mc_way",mcWay);

            startActivity(intent);
            ActivityStackUtil.remove(this);
        } else if (TextUtils.isEmpty(mDeviceId)) {
            // 未扫描时，没有设备id
            Intent intent = new Intent(this, DeviceNoCodeSearchActivity.class);
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pwd", pwd);
            // In this branch mDeviceId is null or empty, and that value is what gets sent.
            intent.putExtra("device_id", mDeviceId);

            startActivity(intent);
            ActivityStackUtil.remove(this);
        } else {
            Intent intent = new Intent(this, NetworkConnectingActivity.class);
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pwd", pwd);
            intent.putExtra("device_id", mDeviceId);

            startActivity(intent);
            ActivityStackUtil.remove(this);
        }
    }

    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes the SSID and password fields whenever connectivity changes, for example
            // after the user switches networks in settings.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkWifiNetwork();
            }
        }
    };

}
