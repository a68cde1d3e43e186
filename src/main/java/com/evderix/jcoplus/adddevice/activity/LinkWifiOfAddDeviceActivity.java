/*
 * Lets the user pick a nearby device access point, joins it, and then opens
 * SetAccessPwdOfAddDeviceActivity. On resume it checks in turn that Wi-Fi is on, that location
 * permission is granted and, on O and above, that location services are on, and then starts a
 * scan. Scan broadcasts received by WifiReceiver feed a Handler that keeps only SSIDs starting
 * with "HSIPC" and exactly 12 characters long. Pressing OK either moves on at once or runs a
 * handler chain that turns Wi-Fi off, then on, then connects; a one-second Timer then polls the
 * connection up to 30 times and retries the join at most four times. The isConnecting flag, set by
 * the timer, blocks rescans and resume checks while a join is in progress.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.adapter.WifiSelectAdapter;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PermissionDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.WifiSearchNullDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.PhoneSystemUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.WifiSupport;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择连接的WIFI界面
 */
public class LinkWifiOfAddDeviceActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Caps the reConnWifi calls made for one OK press; queryWifiConnectInfo compares mReConnectNum
     * against it, and clickOK resets the count to 0.
     */
    private static final int MAX_RECONN_NUM = 4; // 最大重连数
    /**
     * Starting value of the countdown; startTimer resets mCurrRefreshTime to it, and each
     * one-second tick lowers it by one until it drops below zero, which takes about 31 ticks.
     */
    private static final int REFRESH_TIME = 30; // 刷新时间秒

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_wifi_search_null)
    TextView tvWifiSearchNull;

    /**
     * Open-Wi-Fi prompt, built lazily by createWifiDialog and reused; checkAndTipPermission
     * dismisses it once Wi-Fi is found to be on.
     */
    private SureDialog mDialog;

    private WifiSelectAdapter mSelectAdapter;
    /**
     * mScanList and mWifiList are filled in lockstep by the refresh handler, so position i in the
     * adapter and mScanList.get(i) describe the same access point; clickOK and linkWifiNetwork
     * rely on this.
     */
    private List<ScanResult> mScanList;
    private List<String> mWifiList;
    /**
     * Access point chosen for the current join; wifiConnect, reConnWifi and queryWifiConnectInfo
     * read it, and cleanWifiList clears it.
     */
    private ScanResult mScanResult;

    /**
     * mDeniedLocationPermission is set when the user refuses the runtime request, so the next
     * check shows an explanation dialog instead of asking again.
     */
    private boolean mHasLocationPermission, mDeniedLocationPermission;
    /**
     * Set by clickRefresh so that only the scan it triggered hides the loading indicator.
     */
    private boolean queryClick;

    /**
     * True from startTimer until stopTimer; while it is set, resume checks, scan results and
     * scanWifiList are ignored so that a join is not interrupted.
     */
    private boolean isConnecting;
    private int mReConnectNum;
    private Timer timeTimer;
    private TimerTask timerTask;
    private int mCurrRefreshTime = REFRESH_TIME;
    /**
     * Callback of the single network request made by ApWifi; it is kept so that a retry can
     * replace it and onDestroy can release it.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_link_wifi);
        // Views must be bound before initViews touches them.
        ButterKnife.bind(this);

        initViews();
        // Pairs with unregisterReceiverSafe in onDestroy.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        // Every source of handler messages is stopped before the queue is cleared: first the
        // receiver, then the timer, then the pending messages.
        unregisterReceiverSafe(wifiReceiver);
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        if (mNetworkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Unregistering releases the requested network, and binding to null returns the
            // process to the default network, so later traffic does not stay pinned to the device
            // access point.
            cm.unregisterNetworkCallback(mNetworkCallback);
            cm.bindProcessToNetwork(null);
            mNetworkCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a settings screen or a system dialog during a join must not restart
        // scanning or prompts.
        if (isConnecting) {
            return;
        }
        // The 200 ms delay runs the check after resume has finished; because it is posted through
        // mHandler, onDestroy's removeCallbacksAndMessages cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAndTipPermission();
            }
        }, 200);
    }

    /**
     * Wi-Fi must be on first; a list is then fetched only while none exists yet, which needs
     * location permission and, on O and above, location services as reported by PermitUtil. A
     * refusal makes the next call show the explanation dialog and clear the flag, so the system
     * request and the dialog alternate.
     */
    private void checkAndTipPermission() {
        queryPermission();

        if (!WifiSupport.isOpenWifi(mContext)) {
            createWifiDialog();
        } else {
            if (!isActivityPaused && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // mWifiList stays null until the first non-empty scan and is never set back to null,
            // so once a list has been shown, later resumes no longer rescan by themselves.
            if (mWifiList == null) {
                if (mHasLocationPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!PermitUtil.hasGPSPermission(this)) {
                            showGPSPermissionDialog();
                        } else {
                            clickRefresh(null);
                        }
                    } else {
                        clickRefresh(null);
                    }
                } else {
                    if (mDeniedLocationPermission) {
                        mDeniedLocationPermission = false;
                        showLocationPermissionDialog();
                    } else {
                        requestPermission();
                    }
                }
            }
        }

    }

    private void showLocationPermissionDialog() {
        PermissionDialog.create(mContext,
                        mContext.getString(R.string.location_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();
                        // Refusing leaves the screen, because the list cannot be built without
                        // location permission.
                        ActivityStackUtil.remove(LinkWifiOfAddDeviceActivity.this);
                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();

                        // When the user comes back, onResume runs checkAndTipPermission again,
                        // which re-reads the permission.
                        PhoneSystemUtil.gotoAppPermissionSetting(mContext);
                    }
                }).show();
    }

    private void showGPSPermissionDialog() {
        PermissionDialog.create(mContext,
                        mContext.getString(R.string.gps_permission_must))
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();
                        ActivityStackUtil.remove(LinkWifiOfAddDeviceActivity.this);
                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                }).show();
    }

    private void createWifiDialog() {
        // No dialog is shown while paused; the next onResume repeats the check.
        if (isActivityPaused) {
            return;
        }
        if (mDialog == null) {

            mDialog = SureDialog.create(mContext,
                    mContext.getString(R.string.open_wifi),
                    mContext.getString(R.string.ok));
            mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    // Checked again because Wi-Fi may have been turned on while the dialog was
                    // showing; the settings screen opens only if it is still off.
                    if (!WifiSupport.isOpenWifi(mContext)) {
                        switchNetwork();
                    }
                }

                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        mDialog.show();
    }

    /**
     * 系统设置页面
     */
    private void switchNetwork() {
        try {
            // 先判断API版本
            Intent intent = null;
            // ACTION_WIFI_SETTINGS is used on every API level above 10, and the explicit component
            // only on older systems; if either intent fails to start, the exception is swallowed
            // and the user stays here.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("android.settings.SETTINGS", "com.android.settings.WirelessSettings");
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void initViews() {

        tlTitle.setTitleText("1/3");
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LinkWifiOfAddDeviceActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.refresh);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRefresh(null);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only records the index; the join starts from clickOK.
                mSelectAdapter.setSelectItem(position);
                mSelectAdapter.notifyDataSetChanged();
                btnOK.setEnabled(true);
            }
        });
        // OK stays disabled until a list with entries arrives or a row is tapped.
        btnOK.setEnabled(false);

        String wifi = "<u>" + getString(R.string.wifi_search_null) + "</u>"; // 下划线
        tvWifiSearchNull.setText(Html.fromHtml(wifi));
    }

    private void queryPermission() {
        // Below M, location permission is granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mHasLocationPermission = true;
        } else {
            mHasLocationPermission = checkPermission();
        }
    }

    /**
     * The selection must be a valid index into mWifiList, or a toast asks the user to choose. If
     * the phone already has a Wi-Fi IP and its SSID does not differ from the chosen scan result,
     * the next page opens directly; otherwise the disable, enable, connect chain runs. Example: a
     * phone already joined to the selected SSID with an IP skips the chain, while a phone on any
     * other network goes through it.
     */
    public void clickOK(View v) {
        // Each OK press gets a fresh retry budget of MAX_RECONN_NUM.
        mReConnectNum = 0;
        int index = -1;
        if (mSelectAdapter != null && mSelectAdapter.getSelectIndex() >= 0 && !DataUtil.isEmpty(mWifiList)
                && mSelectAdapter.getSelectIndex() < mWifiList.size()) {
            index = mSelectAdapter.getSelectIndex();
        }
        if (index < 0) {
            ToastUtil.show(R.string.select_wifi);
            return;
        }

        String ip = NetworkUtil.getWifiIp(mContext);
        String ssid = NetworkUtil.getWifiSSID(mContext);
        boolean isDifferentSSID = false;
        if (index >= 0 && !DataUtil.isEmpty(mScanList)) {
            ScanResult result = mScanList.get(index);
            LogUtils.e("ssid:" + ssid + ";scanResult:" + result.SSID);
            // A null on either side counts as the same SSID, so only a known, unequal pair forces
            // a reconnect.
            if ((result.SSID != null && ssid != null && !result.SSID.equals(ssid))) {
                isDifferentSSID = true;
            }
        }

        if (!TextUtils.isEmpty(ip) && !isDifferentSSID) {
            startActivity(new Intent(mContext, SetAccessPwdOfAddDeviceActivity.class));
            return;
        }

        loading(false);
        linkWifiNetwork(index);
    }

    /**
     * Clearing goes through the handler and is queued before the scan starts, so the old list is
     * removed before the results broadcast delivers new entries. isConnecting is forced to false
     * here, which turns scan handling back on even if a countdown is still running.
     */
    public void clickRefresh(View v) {
        queryClick = true;
        isConnecting = false;
        loading();
        mHandler.sendEmptyMessage(HANDLER_WHAT_CLEAN);
        // Results arrive later through WifiReceiver's SCAN_RESULTS_AVAILABLE_ACTION branch, which
        // calls scanWifiList.
        WifiSupport.startScan(mContext); // 触发一次Wifi扫描
    }


    /**
     * 扫描Wifi
     */
    private void scanWifiList() {
        if (isConnecting) {
            return;
        }
        // If Wi-Fi is off, it is switched on and the thread waits 300 ms before reading the
        // results.
        if (!WifiSupport.isOpenWifi(mContext)) {
            WifiSupport.openWifi(mContext);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        List<ScanResult> list = WifiSupport.getWifiScanResult(mContext);
        // 通知消息
        Message msg = Message.obtain();
        msg.what = HANDLER_WHAT_REFRSH;
        msg.obj = list;
        mHandler.sendMessage(msg);
        // Only a refresh started by clickRefresh hides the loading indicator, 500 ms after the
        // results are posted.
        if (queryClick) {
            queryClick = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelLoading();
                }
            }, 500);
        }
    }

    /**
     * Stores the target access point, then starts the handler chain: LINK_DISABLE turns Wi-Fi off,
     * LINK_ENABLE turns it on 500 ms later, and LINK_CONNECT joins 1000 ms after that, so the
     * connect attempt starts about 1.5 s after OK.
     */
    private void linkWifiNetwork(int index) {
        if (index >= 0 && !DataUtil.isEmpty(mScanList)) {
            mScanResult = mScanList.get(index);
        }
        // If mScanList is empty, mScanResult keeps its old value, which is null after
        // cleanWifiList, and wifiConnect then does nothing.
        mHandler.sendEmptyMessage(HANDLER_WHAT_LINK_DISABLE);
    }

    private void wifiDisable() {
        WifiSupport.closeWifi(mContext);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_LINK_ENABLE, 500);
    }

    private void wifiEnable() {
        WifiSupport.openWifi(mContext);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_LINK_CONNECT, 1000);
    }

    private void wifiConnect() {
        if (mScanResult == null) {
            return;
        }
        // On Q and above the looked-up configuration goes unused; ApWifi requests the network
        // through ConnectivityManager instead.
        WifiConfiguration config = WifiSupport.isExist(mScanResult.SSID, mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The same fixed passphrase "12345678" is used for every device access point, here and
            // in reConnWifi.
            ApWifi(mScanResult.SSID, "12345678");
            if (mReConnectNum == 0) {
                startTimer();
            }
        } else {
            // An existing saved configuration is reused only when its networkId is 0 or above;
            // otherwise a new one is built from the scan's capabilities.
            if (config != null && config.networkId >= 0) {
                WifiSupport.addNetWork(config, mContext);
            } else {
                config = WifiSupport.createWifiConfig(mScanResult.SSID,
                        "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
                WifiSupport.addNetWork(config, mContext);
            }

            // The countdown starts only on the first attempt. reConnWifi raises mReConnectNum, so
            // later attempts must not restart it. On Q and above the timer is started in the
            // branch above.
            if (mReConnectNum == 0) {
                startTimer();
            }
        }
    }

    /**
     * Returns quietly if the view is not bound. The count is appended in bold inside parentheses,
     * so a count of 3 shows the tip followed by a bold "(3)".
     */
    private void updateWifiCount(int count) {
        if (tvCount == null) return;
        String string = getString(R.string.connect_device_wifi_tip) + "<font color='#000' style='font-weight:bold;'>(" + count + ")</font>";
        tvCount.setText(Html.fromHtml(string));
    }

    /**
     * Resets the join target and empties both lists in place. The UI reset runs only when entries
     * were shown; mSelectAdapter exists whenever mWifiList has entries, because both are set in
     * the same refresh case.
     */
    private void cleanWifiList() {

        mScanResult = null;
        if (!DataUtil.isEmpty(mWifiList)) {
            btnOK.setEnabled(false);
            mWifiList.clear();
            updateWifiCount(0);
            mSelectAdapter.setSelectItem(-1);
            mSelectAdapter.notifyDataSetChanged();
        }
        if (!DataUtil.isEmpty(mScanList)) {
            mScanList.clear();
        }
    }

    private boolean checkPermission() {
        // Only an explicit PERMISSION_DENIED counts as missing; any other result is treated as
        // granted.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return false;
        } else {
            return true;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every entry must be granted; an empty grantResults array leaves granted true.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                mHasLocationPermission = true;
                // If Wi-Fi is off, it is only switched on and no scan starts here.
                if (WifiSupport.isOpenWifi(mContext)) {
                    clickRefresh(null);
                } else {
                    WifiSupport.openWifi(mContext);
                }
            } else {
                mHasLocationPermission = false;
                // Makes the next checkAndTipPermission show the explanation dialog instead of
                // asking again.
                mDeniedLocationPermission = true;
                ToastUtil.show(R.string.get_permission_error);
            }
        }
    }


    // ---------------------handler start---------------------
    private static final int HANDLER_WHAT_REFRSH = 0;
    /**
     * The what codes only need to be distinct; the numbering has gaps.
     */
    private static final int HANDLER_WHAT_LINK_DISABLE = 4;
    private static final int HANDLER_WHAT_LINK_ENABLE = 1;
    private static final int HANDLER_WHAT_LINK_CONNECT = 2;
    private static final int HANDLER_WHAT_TIMER = 5;
    private static final int HANDLER_WHAT_NEXT = 7;
    private static final int HANDLER_WHAT_CLEAN = 8;

    /**
     * Created while the activity's fields are initialised on the main thread, so every case below
     * runs on the UI thread, including the timer ticks posted from the Timer thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;
            switch (what) {
                case HANDLER_WHAT_REFRSH:
                    // A null or empty result leaves the previous lists untouched, so the count and
                    // the adapter show whatever was already there, which is nothing after a
                    // refresh clear.
                    List<ScanResult> list = msg.obj == null ? null : (List<ScanResult>) msg.obj;
                    if (!DataUtil.isEmpty(list)) {
                        if (mWifiList != null) {
                            mWifiList.clear();
                        } else {
                            mWifiList = new ArrayList<>();
                        }
                        if (mScanList != null) {
                            mScanList.clear();
                        } else {
                            mScanList = new ArrayList<>();
                        }

                        for (ScanResult result : list) {
                            LogUtils.e(result.SSID + ";" + list.size());
                            // Only names that start with "HSIPC" and are exactly 12 characters
                            // long are kept, for example "HSIPC" followed by seven characters;
                            // every other network is dropped.
                            if (!TextUtils.isEmpty(result.SSID) && result.SSID.startsWith("HSIPC")
                                    && result.SSID.length() == 12) {
                                mWifiList.add(result.SSID);
                                mScanList.add(result);
                            }
                        }
                    }
                    if (!DataUtil.isEmpty(mWifiList)) {
                        if (mSelectAdapter == null) {
                            // The adapter is built once over mWifiList; later refreshes clear and
                            // refill that same list object and then notify, which is why the lists
                            // are cleared rather than replaced.
                            mSelectAdapter = new WifiSelectAdapter(mContext, mWifiList);
                            // The first entry is preselected, so OK is enabled at once.
                            mSelectAdapter.setSelectItem(0);
                            listView.setAdapter(mSelectAdapter);
                        } else {
                            mSelectAdapter.setSelectItem(0);
                            mSelectAdapter.notifyDataSetChanged();
                        }
                        updateWifiCount(mWifiList.size());
                        btnOK.setEnabled(true);
                    } else {
                        updateWifiCount(0);
                    }
                    break;

                case HANDLER_WHAT_TIMER:
                    // Example: starting from 30, ticks 1 to 30 lower the value to 29 down to 0 and
                    // each one polls the connection; tick 31 makes it -1, which ends the wait with
                    // an error toast.
                    mCurrRefreshTime--;
                    if (mCurrRefreshTime < 0) {
                        cancelLoading();
                        stopTimer();
                        ToastUtil.show(R.string.connect_device_wifi_error_and_tip);
                    } else {
                        queryWifiConnectInfo();
                    }
                    break;

                case HANDLER_WHAT_CLEAN:
                    cleanWifiList();
                    break;

                // These three cases form the chain started by linkWifiNetwork: disable schedules
                // enable, and enable schedules connect.
                case HANDLER_WHAT_LINK_DISABLE:
                    wifiDisable();
                    break;
                case HANDLER_WHAT_LINK_ENABLE:
                    wifiEnable();
                    break;
                case HANDLER_WHAT_LINK_CONNECT:
                    wifiConnect();
                    break;
                case HANDLER_WHAT_NEXT:
                    gotoNextPage();
                    break;
            }
        }

    };

    private void startTimer() {
        // Any running countdown is stopped first, so only one timer is active at a time.
        if (timeTimer != null) {
            stopTimer();
        }
        mCurrRefreshTime = REFRESH_TIME;
        // Marks the join as in progress, which blocks scans and resume checks until stopTimer
        // runs.
        isConnecting = true;
        if (timeTimer == null) {
            timeTimer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_WHAT_TIMER);
                }
            };
            // The first tick comes after 1 s and then one every second; the task runs on the Timer
            // thread and only posts to mHandler.
            timeTimer.schedule(timerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
            // Ticks the Timer thread has already queued are removed, so the countdown does not
            // fire after it has been stopped.
            mHandler.removeMessages(HANDLER_WHAT_TIMER);
        }
        isConnecting = false;
    }

    private void queryWifiConnectInfo() {
        if (mScanResult == null) {
            return;
        }

        // Called on every tick, which keeps the indicator up while waiting.
        loading();

        String ssid = NetworkUtil.getWifiSSID(mContext);
        LogUtils.d("ssid：" + ssid + ":" + mScanResult.SSID);
        if (ssid != null) {
            String ip = NetworkUtil.getWifiIp(mContext);
            LogUtils.d("ip：" + ip);
            if (ssid.equals(mScanResult.SSID) && ip != null && !ip.equals("0.0.0.1")) {
                mHandler.sendEmptyMessage(HANDLER_WHAT_NEXT);
            } else {
                if (mReConnectNum < MAX_RECONN_NUM) {
                    mReConnectNum++;
                    reConnWifi();
                }
            }
        }
    }

    private void gotoNextPage() {
        // The countdown stops first, so no further tick polls or retries after the screen moves
        // on.
        stopTimer();
        cancelLoading();

        startActivity(new Intent(mContext, SetAccessPwdOfAddDeviceActivity.class));
    }

    /**
     * Repeats wifiConnect's join without the Wi-Fi off and on cycle and without restarting the
     * countdown.
     */
    private void reConnWifi() {
        if (mScanResult == null) {
            return;
        }
        WifiConfiguration config = WifiSupport.isExist(mScanResult.SSID, mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ApWifi(mScanResult.SSID, "12345678");
        } else if (config != null && config.networkId >= 0) {
            WifiSupport.addNetWork(config, mContext);
        } else {
            config = WifiSupport.createWifiConfig(mScanResult.SSID,
                    "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
            WifiSupport.addNetWork(config, mContext);
        }
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("onReceive: intent action" + intent.getAction());
            // Only the scan-results and Wi-Fi-state branches do anything; the other two actions
            // are received but ignored.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // wifi搜索结果
                if (mHasLocationPermission) {
                    // Scan results are ignored during a join and while location permission is
                    // missing.
                    if (!isConnecting) {
                        scanWifiList();
                    }
                }
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // wifi连接状态
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // wifi开关状态
                if (isConnecting) {
                    // The join's off and on cycle fires this action, which keeps the loading
                    // indicator visible.
                    loading();
                }
            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // wifi连接状态的改变
            }
        }
    }

    private WifiReceiver wifiReceiver = null;


    private void registerReceiver() {
        // 注册wifi广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        if (wifiReceiver == null) {
            wifiReceiver = new WifiReceiver();
        }
        // Registered on mContext, and unregistered in onDestroy through unregisterReceiverSafe.
        mContext.registerReceiver(wifiReceiver, intentFilter);
    }

    public void clickSearchNull(View v) {
        WifiSearchNullDialog.create(mContext).show();
    }

    /**
     * Requests a Wi-Fi network whose SSID starts with wifiSsid, using WPA2 and the given
     * passphrase; PATTERN_PREFIX means longer names match too. Dropping NET_CAPABILITY_INTERNET
     * lets a network without internet access satisfy the request. WifiNetworkSpecifier needs API
     * 29, and both callers reach this only on Q and above.
     */
    public void ApWifi(String wifiSsid, String wifiPassword) {
        final WifiNetworkSpecifier specifier =
                new WifiNetworkSpecifier.Builder()
                        .setSsidPattern(new PatternMatcher(wifiSsid, PatternMatcher.PATTERN_PREFIX))
                        .setWpa2Passphrase(wifiPassword)
                        .build();
        final NetworkRequest request =
                new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier)
                        .build();
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binding the whole process routes the app's sockets over the device network;
                // onDestroy undoes this with bindProcessToNetwork(null).
                connectivityManager.bindProcessToNetwork(network);
            }

            @Override
            public void onUnavailable() {
            }
        };
        // A retry replaces the earlier request, so only one is outstanding and its callback is the
        // one kept for cleanup.
        if (mNetworkCallback != null) {
            connectivityManager.unregisterNetworkCallback(mNetworkCallback);
        }
        mNetworkCallback = networkCallback;
        connectivityManager.requestNetwork(request, networkCallback);
    }

}
