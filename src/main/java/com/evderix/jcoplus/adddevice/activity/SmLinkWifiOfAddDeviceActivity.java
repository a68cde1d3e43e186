/*
 * Runs the first step of adding a device: it scans for Wi-Fi networks, lists only those whose SSID
 * matches the device pattern, and when the user confirms, joins the chosen network and waits for
 * the connection before opening SetAccessPwdOfAddDeviceActivity. Work is funnelled through a
 * main-thread Handler keyed by message code: 0 fills the list from scan results, 2 and 4 join the
 * network, 5 is a once-a-second countdown tick, 7 moves on and 8 clears the list. WifiReceiver
 * turns scan broadcasts into list refreshes. The shared isConnecting flag, set by startTimer and
 * cleared by stopTimer, stops rescans and onResume's checks while a join is in progress. onResume
 * holds back the first scan until Wi-Fi is on, location permission is granted and, on Android O
 * and later, the GPS check passes.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.evderix.jcoplus.util.RomUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.WifiSupport;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * desc   : 绑定配置 -> *第一步* 网络配置
 */
public class SmLinkWifiOfAddDeviceActivity extends BaseActivity {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Set by queryPermission on every resume and by the permission result; the receiver only
     * rescans while this is true.
     */
    private boolean mHasLocationPermission;
    /**
     * Set when the user refuses the request; the next onResume shows the settings dialog once
     * instead of asking again, then clears it.
     */
    private boolean mDeniedLocationPermission;
    /**
     * mWifiList and mScanList are parallel: entry i of the SSID list shown by the adapter is the
     * scan result at i in mScanList. clickOK uses the selected index into both, so they are filled
     * and cleared together.
     */
    private List<String> mWifiList;
    private List<ScanResult> mScanList;
    private WifiReceiver wifiReceiver = null;
    private WifiSelectAdapter mSelectAdapter;

    /**
     * Counted down once per tick. Starting at 30, ticks 1 to 30 still poll, and tick 31 drops it
     * to -1 and ends the attempt, so the limit is about 31 seconds.
     */
    private static final int REFRESH_TIME = 30;     // 倒计时Wifi配置时间(s)
    private static final int MAX_RECONN_NUM = 4;    // 手机能连上Wifi尝试次数(次)
    private int mCurrRefreshTime = REFRESH_TIME;
    private int mReConnectNum; // 当前尝试重连次数
    private boolean queryClick, isConnecting;	//queryClick:刷新时的loading只显示0.5s即可，isConnecting:连接时的loading（倒数有知道结果）

    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.listview) ListView listView;
    @BindView(R.id.btn_ok) Button btnOK;
    @BindView(R.id.tv_refresh) TextView tvRefresh;
    @BindView(R.id.tv_count) TextView tvCount;
    @BindView(R.id.tv_wifi_search_null) TextView tvWifiSearchNull;

    /**
     * Built while the activity is constructed on the main thread, so each message, including the
     * Timer's tick, runs its UI work on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // obj is the list posted by scanWifiList and may be null.
                    List<ScanResult> scanResults = msg.obj == null ? null : (List)msg.obj;
                    // An empty scan leaves both lists as they are; after a refresh, message 8 has
                    // already emptied them, so the count drops to 0.
                    if (!DataUtil.isEmpty(scanResults)) {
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
                        for (ScanResult scanResult : scanResults) {
                            LogUtils.e(scanResult.SSID + ";" + scanResults.size());
                            // Keeps only non-empty SSIDs that start with "HSIPC" and are exactly
                            // 12 characters long, meaning the prefix plus 7 more; other networks
                            // are left out of both lists.
                            if (!TextUtils.isEmpty(scanResult.SSID) && scanResult.SSID.startsWith("HSIPC") && scanResult.SSID.length() == 12) {
                                mWifiList.add(scanResult.SSID);
                                mScanList.add(scanResult);
                            }
                        }
                    }
                    if (!DataUtil.isEmpty(mWifiList)) {
                        // The adapter is created once around mWifiList, and later rounds change
                        // that same list and notify it, so the list must be cleared in place
                        // rather than replaced. Each round selects the first entry again.
                        if (mSelectAdapter == null) {
                            mSelectAdapter = new WifiSelectAdapter(mContext, mWifiList);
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
                case 1:
                    wifiEnable();
                    break;
                case 2:
                case 4:
                    wifiConnect();
                    break;
                case 5:
                    // Countdown tick from the Timer: it fails with a toast once time runs out, and
                    // otherwise polls whether the phone has joined the network.
                    mCurrRefreshTime--;
                    if (mCurrRefreshTime < 0) {
                        cancelLoading();
                        stopTimer();
                        ToastUtil.show(R.string.connect_device_wifi_error_and_tip);
                    } else {
                        queryWifiConnectInfo();
                    }
                    break;
                case 7:
                    gotoNextPage();
                    break;
                case 8:
                    cleanWifiList();
                    break;
            }
        }
    };
    private ScanResult mScanResult;
    private Timer timeTimer;
    private TimerTask timerTask;

    private SureDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_link_wifi);
        ButterKnife.bind(this);

        initViews();
        // Registered once here and unregistered in onDestroy.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        unregisterReceiverSafe(wifiReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a join is under way, coming back from settings or a system dialog must not rescan
        // or prompt again.
        if (isConnecting) return;

        queryPermission();
        if (!WifiSupport.isOpenWifi(mContext)) {
            createWifiDialog();
        }else{
            // Wi-Fi is on now, so a Wi-Fi prompt still on screen is no longer needed.
            if (!isActivityPaused && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // A null list means no scan result has arrived yet; once a list exists, returning here
            // does not start a new scan on its own.
            if(mWifiList == null){
                if (mHasLocationPermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On O and later the scan also waits for PermitUtil.hasGPSPermission; if
                        // that fails, a dialog can send the user to the location source settings.
                        if (!PermitUtil.hasGPSPermission(this)) {
                            showGPSPermissionDialog();
                        } else {
                            clickRefresh(null);
                        }
                    } else {
                        clickRefresh(null);
                    }
                } else if (mDeniedLocationPermission) {
                    mDeniedLocationPermission = false;
                    showLocationPermissionDialog();
                } else {
                    requestPermission();
                }
            }
        }
    }

    /**
     * Cancel closes this screen through ActivityStackUtil, and OK opens the app's permission
     * settings; the next onResume checks again.
     */
    private void showLocationPermissionDialog() {
        PermissionDialog.create(mContext, mContext.getString(R.string.location_permission_must)).setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
            @Override public void onCancel(PermissionDialog dialog) {
                dialog.dismiss();
                ActivityStackUtil.remove(SmLinkWifiOfAddDeviceActivity.this);
            }

            @Override public void onOk(PermissionDialog dialog) {
                dialog.dismiss();
                PhoneSystemUtil.gotoAppPermissionSetting(mContext);
            }
        }).show();
    }

    private void showGPSPermissionDialog() {
        PermissionDialog.create(mContext, mContext.getString(R.string.gps_permission_must)).setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
            @Override public void onCancel(PermissionDialog dialog) {
                dialog.dismiss();
                ActivityStackUtil.remove(SmLinkWifiOfAddDeviceActivity.this);
            }

            @Override public void onOk(PermissionDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        }).show();
    }

    /**
     * Does nothing while paused. The dialog is built lazily once and reused, and its OK button
     * checks Wi-Fi again before opening settings.
     */
    private void createWifiDialog() {
        if (isActivityPaused) {
            return;
        }
        if (mDialog == null) {
            mDialog = SureDialog.create(mContext, mContext.getString(R.string.open_wifi),
                    mContext.getString(R.string.ok));
            mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    if (!WifiSupport.isOpenWifi(mContext)) {
                        switchNetwork();
                    }
                }

                @Override public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    private void switchNetwork() {
        try {
            Intent intent;
            // Above API 10 the standard Wi-Fi settings action is used; older systems target the
            // settings component directly. Any failure to start is swallowed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                ComponentName comp
                        = new ComponentName(
                        "android.settings.SETTINGS",
                        "com.android.settings.WirelessSettings");
                intent.setComponent(comp);
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void initViews() {
        tlTitle.setTitleText("1/3");
        tlTitle.setLeftButtonListener(v -> {
            ActivityStackUtil.remove(SmLinkWifiOfAddDeviceActivity.this);
        });

        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.refresh);
        // Refresh clears the list and starts a new scan.
        tlTitle.setRightButtonListener(v -> {
            clickRefresh(null);
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has rows only after the adapter has been set, so mSelectAdapter is not
                // null here.
                mSelectAdapter.setSelectItem(position);
                mSelectAdapter.notifyDataSetChanged();
                btnOK.setEnabled(true);
            }
        });
        // OK stays disabled until a scan yields at least one matching network.
        btnOK.setEnabled(false);

        String htmlString="<u>" + getString(R.string.wifi_search_null) + "</u>";
        tvWifiSearchNull.setText(Html.fromHtml(htmlString));
    }

    private void queryPermission() {
        // Before Android M there is no runtime permission, so location access counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mHasLocationPermission = true;
        } else {
            mHasLocationPermission = checkPermission();
        }
    }

    /**
     * If the phone already has an IP on the selected network, it goes straight to the next page.
     * Otherwise it shows loading and starts joining, with the retry counter reset.
     */
    public void clickOK(View view) {
        mReConnectNum = 0;
        // The index is used only if the adapter exists and the selection is at least 0 and below
        // mWifiList.size(); otherwise it is -1, for example after cleanWifiList set the selection
        // to -1.
        int selectIndex = mSelectAdapter != null && mSelectAdapter.getSelectIndex() >= 0 && !DataUtil.isEmpty(mWifiList)
                && mSelectAdapter.getSelectIndex() < mWifiList.size() ? mSelectAdapter.getSelectIndex() : -1;
        if (selectIndex < 0) {
            ToastUtil.show(R.string.select_wifi);
            return;
        }

        String ip = NetworkUtil.getWifiIp(mContext);
        String ssid = NetworkUtil.getWifiSSID(mContext);
        boolean isDifference = false;
        if(selectIndex >= 0 && !DataUtil.isEmpty(mScanList)) {
            ScanResult scanResult = mScanList.get(selectIndex);
            LogUtils.e("ssid:" + ssid + ";scanResult:" + scanResult.SSID);
            // Counts as a different network only when both SSIDs are known and not equal; a null
            // on either side counts as the same.
            if(scanResult.SSID != null && ssid != null && !(scanResult.SSID.equals(ssid))){
                isDifference = true;
            }
        }
        // Example: the phone has already joined the selected network and has an IP, so the next
        // page opens without starting the timer.
        if(!TextUtils.isEmpty(ip) && !isDifference) {
            startActivity(new Intent(mContext, SetAccessPwdOfAddDeviceActivity.class));
            return;
        }

        loading(false);
        linkWifiNetwork(selectIndex);
    }

    /**
     * isConnecting is reset so the receiver accepts the coming results. Message 8 clears the old
     * list on the handler, and the new list comes back through WifiReceiver and scanWifiList.
     */
    public void clickRefresh(View view) {
        queryClick = true;
        isConnecting = false;
        loading();
        mHandler.sendEmptyMessage(8);
        WifiSupport.startScan(mContext);
    }

    private void scanWifiList() {
        // 如果在连接设备热点过程中 则不刷新列表
        if (isConnecting) {
            return;
        }
        // Turns Wi-Fi on and waits 300 ms before reading the scan results.
        if (!WifiSupport.isOpenWifi(mContext)) {
            WifiSupport.openWifi(mContext);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        List<ScanResult> scanResults = WifiSupport.getWifiScanResult(mContext);
        // The results go to the handler as message 0 rather than being applied here, so the list
        // changes in handleMessage.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = scanResults;
        mHandler.sendMessage(message);
        // For a refresh, the loading shown by clickRefresh is hidden 500 ms later.
        if (queryClick) {
            queryClick = false;
            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    cancelLoading();
                }
            }, 500);
        }
    }

    /**
     * Remembers the chosen scan result for wifiConnect and the polling. The countdown starts only
     * on the first attempt, because clickOK resets mReConnectNum to 0.
     */
    private void linkWifiNetwork(int selectIndex) {
        if(selectIndex >= 0 && !DataUtil.isEmpty(mScanList)){
            mScanResult = mScanList.get(selectIndex);
        }
        if (mReConnectNum == 0) {
            startTimer();
        }
        mHandler.sendEmptyMessage(4);
    }

    private void wifiDisable() {
        WifiSupport.closeWifi(mContext);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void wifiEnable() {
        WifiSupport.openWifi(mContext);
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * If a saved configuration with networkId above 0 exists, it is removed and rebuilt with the
     * fixed key and a cipher taken from the scan capabilities, except on Samsung, where the saved
     * one is reused. With no saved one, a new configuration is built. Either way it goes to
     * addNetWorkSm.
     */
    private void wifiConnect() {
        if(mScanResult == null){
            return;
        }

        WifiConfiguration wifiConfig = WifiSupport.isExist(mScanResult.SSID, mContext);
        if (wifiConfig != null && wifiConfig.networkId > 0) {
            if(!RomUtil.isSamsung()) {
                WifiSupport.removeNetwork(mScanResult.SSID, mContext);
                wifiConfig = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
            }
            WifiSupport.addNetWorkSm(wifiConfig, mContext);
        }else{
            wifiConfig = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
            WifiSupport.addNetWorkSm(wifiConfig, mContext);
        }

    }

    /**
     * Returns quietly if the view is not bound. The count is added as bold HTML after the tip
     * text.
     */
    private void updateWifiCount(int count) {
        if (tvCount == null) {
            return;
        }

        String text = getString(R.string.connect_device_wifi_tip) +
                "<font color='#000' style='font-weight:bold;'>" + "(" + count + ")</font>";
        tvCount.setText(Html.fromHtml(text));
    }

    /**
     * Clearing mScanResult makes any queued connect or tick return early. The adapter is touched
     * only when mWifiList has items, and that list is filled only after the adapter has been
     * created.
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
        if(!DataUtil.isEmpty(mScanList)){
            mScanList.clear();
        }
    }

    /**
     * Any result other than -1 counts as granted.
     */
    private boolean checkPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION);
        // -1 is PackageManager.PERMISSION_DENIED.
        if (permissionCheck == -1) {
            return false;
        }
        return true;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean hasAllRequested = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllRequested = false;
                        break;
                    }
                }
                // Once granted, a scan starts straight away if Wi-Fi is on; otherwise Wi-Fi is
                // only switched on here.
                if (hasAllRequested) {
                    mHasLocationPermission = true;
                    if (WifiSupport.isOpenWifi(mContext)) {
                        clickRefresh(null);
                    } else {
                        WifiSupport.openWifi(mContext);
                    }
                } else {
                    // The denial flag makes the next onResume show the settings dialog.
                    mHasLocationPermission = false;
                    mDeniedLocationPermission = true;
                    ToastUtil.show(R.string.get_permission_error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any running timer, resets the countdown and sets isConnecting. Ticks then start
     * after 1 s and repeat every 1 s, each posting message 5 from the Timer thread.
     */
    private void startTimer() {
        if (timeTimer != null) {
            stopTimer();
        }
        mCurrRefreshTime = REFRESH_TIME;
        isConnecting = true;
        if (timeTimer == null) {
            timeTimer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(5);
                }
            };
            timeTimer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Cancels the task and the timer and removes queued tick messages, so no old tick fires after
     * a stop. Clearing isConnecting lets scans and onResume work as usual again. It works when
     * nothing is running, as in onDestroy.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
            mHandler.removeMessages(5);
        }
        isConnecting = false;
    }

    private void queryWifiConnectInfo() {
        if(mScanResult == null) return;

        loading();
        String ssid = NetworkUtil.getWifiSSID(mContext);
        LogUtils.d("ssid："+ssid + ":" + mScanResult.SSID);
        if(ssid != null) {
            String ip = NetworkUtil.getWifiIp(mContext);
            LogUtils.d("ip："+ip);
            if (ssid.equals(mScanResult.SSID) && (ip != null && !ip.equals("0.0.0.1"))) {
                boolean connect = WifiSupport.getNetworkConnectState(mContext);
                LogUtils.d("network connected:"+connect);
                if (connect) {
                    mHandler.sendEmptyMessage(7);
                }
            }else{
                if (mReConnectNum < MAX_RECONN_NUM) {
                    mReConnectNum++;
                }
            }
        }
    }

    private void gotoNextPage() {
        // The timer is stopped before leaving so no ticks keep running behind the next page.
        stopTimer();
        cancelLoading();
        startActivity(new Intent(mContext, SetAccessPwdOfAddDeviceActivity.class));
    }

    private void reConnWifi() {
        if(mScanResult == null) return;

        WifiConfiguration wifiConfig = WifiSupport.isExist(mScanResult.SSID, mContext);
        if (wifiConfig != null && wifiConfig.networkId > 0) {
            WifiSupport.addNetWorkSm(wifiConfig, mContext);
        }else{
            wifiConfig = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
            WifiSupport.addNetWorkSm(wifiConfig, mContext);
        }
    }

    /**
     * Four actions are registered, and the receiver acts on two of them: scan results and Wi-Fi
     * state changes.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); // 列出所有wifi
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        if (wifiReceiver == null) {
            wifiReceiver = new WifiReceiver();
        }
        mContext.registerReceiver(wifiReceiver, filter);
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("onReceive: intent action" + intent.getAction());
            // A scan result refreshes the list only with location permission and no join in
            // progress. A Wi-Fi state change during a join shows loading again.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (mHasLocationPermission && !isConnecting) {
                    scanWifiList();
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if (isConnecting) {
                    loading();
                }
            }
        }
    }

    /**
     * Shows the help dialog for when no device network shows up in the list.
     */
    public void clickSearchNull(View view) {
        WifiSearchNullDialog.create(mContext).show();
    }

}
