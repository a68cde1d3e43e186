/*
 * Lists nearby Wi-Fi hotspots whose SSID starts with "HSIPC" and is exactly 12 characters long,
 * lets the user pick one and joins the phone to it. Once joined, it opens ApDeviceConnectActivity
 * with the home network SSID and password this screen was started with. A scan runs through
 * clickRefresh, the system scan broadcast, WifiReceiver, scanWifiList and then handler message 0,
 * which filters the results and shows them. Joining is a chain of main-thread handler messages: 4
 * turns Wi-Fi off, 1 turns it on, 2 adds the network and starts a one-second timer whose message 5
 * polls the connection until it matches or the countdown ends. The isConnecting flag is set by
 * startTimer and cleared by stopTimer or clickRefresh; while it is set, scans and the checks run
 * on resume are skipped.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.Manifest;
import android.content.BroadcastReceiver;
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
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.WifiSupport;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AP配网-添加设备
 */
public class ApLinkWifiActivity extends BaseActivity {
    /**
     * Limit on reConnWifi retries per join attempt; clickOK resets the counter to 0, and
     * wifiConnect starts the timer only while the counter is still 0.
     */
    private static final int MAX_RECONN_NUM = 4;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_wifi_search_null)
    TextView tvWifiSearchNull;
    private static final int REFRESH_TIME = 30;//连接倒计时（秒）
    /**
     * Counts down once per timer tick and is reset to REFRESH_TIME by startTimer; message 5 gives
     * up once it drops below zero, so 30 polls run and the 31st tick, about 31 seconds after the
     * timer starts, reports the timeout.
     */
    private int mCurrRefreshTime = REFRESH_TIME;
    private String wifiSsid, wifiPassword;
    private int mReConnectNum;
    private WifiSelectAdapter mSelectAdapter;
    /**
     * Holds the SSIDs shown in the list, index-aligned with mScanList so that a list position
     * picks the matching ScanResult; it stays null until a scan returns a non-empty raw result,
     * and checkAndTipPermission reads that null as "no list yet".
     */
    private List<String> mWifiList;
    private List<ScanResult> mScanList;
    private static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final int PERMISSION_REQUEST_CODE = 0;
    private boolean mDeniedLocationPermission;
    private boolean mHasLocationPermission;
    private SureDialog mDialog;
    /**
     * Bound to the main looper so that timer ticks, which fire on the Timer thread, and the
     * delayed Wi-Fi off/on/connect steps all touch views and fields on one thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // obj is null when the scan call returned no list.
                    List<ScanResult> scanResults = null;
                    if (msg.obj == null) {
                        scanResults = null;
                    } else {
                        scanResults = (List<ScanResult>) msg.obj;
                    }
                    // A null or empty scan leaves both lists as they were; a refresh has already
                    // emptied them through message 8 before it scans.
                    if (!DataUtil.isEmpty(scanResults)) {
                        if (mWifiList != null) {
                            mWifiList.clear();
                        } else {
                            mWifiList = new ArrayList<String>();
                        }
                        if (mScanList != null) {
                            mScanList.clear();
                        } else {
                            mScanList = new ArrayList<ScanResult>();
                        }
                        // Keeps only SSIDs that start with "HSIPC" and have 12 characters, e.g.
                        // "HSIPC1234567" passes but "HSIPC123" is dropped; each kept SSID and its
                        // ScanResult are appended together so the two lists stay aligned.
                        for (ScanResult scanResult : scanResults) {
                            LogUtils.e(scanResult.SSID + ";" + scanResults.size());
                            if (!TextUtils.isEmpty(scanResult.SSID)
                                    && scanResult.SSID.startsWith("HSIPC") && scanResult.SSID.length() == 12) {
                                mWifiList.add(scanResult.SSID);
                                mScanList.add(scanResult);
                            }
                        }
                    }

                    // The adapter is built once around mWifiList and is only notified afterwards,
                    // because the list is cleared and refilled in place; the first row is
                    // preselected so OK can be enabled at once.
                    if (!DataUtil.isEmpty(mWifiList)) {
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
                        // With no matching hotspot the count shows 0 and the OK button is left
                        // unchanged; cleanWifiList has already disabled it on refresh.
                        updateWifiCount(0);
                        if (mSelectAdapter != null) {
                            mSelectAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    wifiEnable();
                    break;
                case 2:
                    wifiConnect();
                    break;
                case 4:
                    wifiDisable();
                    break;
                case 5:
                    // Decrements before the test, so the value 0 still gets one last poll.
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
                // clickRefresh sends this before the scan starts, so the old list is emptied while
                // the new scan runs.
                case 8:
                    loading();
                    cleanWifiList();
                    break;
            }
        }
    };
    private WifiReceiver wifiReceiver = null;
    private ScanResult mScanResult;//选中的wifi
    private boolean isConnecting;//是否正在连接wifi中（点击“下一步”）
    private Timer timeTimer;//刷新倒计时
    private TimerTask timerTask;
    private boolean queryClick;//是否点击了查询按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_link_wifi);
        ButterKnife.bind(this);
        initViews();
        // The receiver is registered once here and removed in onDestroy.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiverSafe(wifiReceiver);
        stopTimer();
        // Drops any pending Wi-Fi off/on/connect steps, timer ticks and the delayed permission
        // check, so none of them run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // During a join the phone drops and rejoins Wi-Fi, so resume skips the checks that could
        // rescan or open dialogs.
        if (isConnecting) {
            return;
        } else {

            mHandler.postDelayed(new Runnable() {
                public void run() {
                    checkAndTipPermission();
                }
            }, 200);
        }
    }

    private void checkAndTipPermission() {
        // Refreshes mHasLocationPermission first, because the user may have changed the permission
        // in settings while away from this screen.
        queryPermission();
        boolean isOpenWifi = WifiSupport.isOpenWifi(mContext);
        // If Wi-Fi is off, the open-Wi-Fi dialog is shown; if it is on, a dialog still on screen
        // is dismissed.
        if (!isOpenWifi) {
            createWifiDialog();
        } else {
            if (!isActivityPaused && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // Runs only while no scan list exists; after the first non-empty scan, a resume leaves
            // the list alone and the user refreshes by hand.
            if (mWifiList == null) {
                if (mHasLocationPermission) {
                    // On Android O and later a refresh also needs PermitUtil.hasGPSPermission to
                    // pass; otherwise the dialog sends the user to location settings and the check
                    // runs again on the next resume.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasGPSPermission = PermitUtil.hasGPSPermission(this);
                        if (!hasGPSPermission) {
                            showGPSPermissionDialog();
                            return;
                        } else {
                            clickRefresh(null);
                        }
                    } else {
                        clickRefresh(null);
                    }
                } else {
                    // This flag is set when the permission request is denied. The dialog
                    // then sends the user to app settings, and the flag is reset.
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
        // Cancel closes this screen; OK opens the app's permission settings, and onResume checks
        // again when the user comes back.
        PermissionDialog.create(mContext, mContext.getString(R.string.location_permission_must)).setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
            @Override
            public void onCancel(PermissionDialog dialog) {
                dialog.dismiss();
                ActivityStackUtil.remove(ApLinkWifiActivity.this);
            }

            @Override
            public void onOk(PermissionDialog dialog) {
                dialog.dismiss();
                PhoneSystemUtil.gotoAppPermissionSetting(mContext);
            }
        }).show();
    }

    private void showGPSPermissionDialog() {
        // OK opens the system location settings; there is no onActivityResult here, so the recheck
        // comes from onResume.
        PermissionDialog.create(mContext, mContext.getString(R.string.gps_permission_must)).setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
            @Override
            public void onCancel(PermissionDialog dialog) {
                dialog.dismiss();
                ActivityStackUtil.remove(ApLinkWifiActivity.this);

            }

            @Override
            public void onOk(PermissionDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        }).show();
    }

    /**
     * 弹“开启wifi”提示框
     */
    private void createWifiDialog() {
        if (isActivityPaused) return;//app切后台时不弹窗
        // The dialog is built once and reused, so repeated resumes with Wi-Fi off show the same
        // instance, which checkAndTipPermission can dismiss once Wi-Fi is on.
        if (mDialog == null) {
            mDialog = SureDialog.create(mContext, mContext.getString(R.string.open_wifi), mContext.getString(R.string.ok));
            mDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    // Checks again because Wi-Fi may have been turned on while the dialog was
                    // open.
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
     * 开启wifi界面
     */
    private void switchNetwork() {
        // Above API GINGERBREAD_MR1 it uses the Wi-Fi settings action; older versions name the
        // settings component directly. Any exception thrown while starting settings is caught and
        // ignored.
        try {
            Intent intent = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent = new Intent(
                        android.provider.Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("android.settings.SETTINGS",
                        "com.android.settings.WirelessSettings");
            }
            startActivity(intent);
        } catch (Exception e) {

        }

    }

    private void initViews() {
        // The home network credentials are only passed on to ApDeviceConnectActivity; this screen
        // joins the device hotspot with its own fixed password.
        wifiSsid = getIntent().getStringExtra("wifi_ssid");
        wifiPassword = getIntent().getStringExtra("wifi_pwd");
        // A missing SSID closes the screen before any view is set up.
        if (StringUtil.isEmpty(wifiSsid)) {
            ActivityStackUtil.remove(this);
            return;
        }
        // An empty password passes, and so does any password of 8 or more characters; 1 to 7
        // characters, e.g. "abc1234", shows a toast and closes the screen.
        if (wifiPassword.length() < 8 && wifiPassword.length() != 0) {
            ToastUtil.show(R.string.password_digits);
            //返回到加设备
            ActivityStackUtil.remove(this);

            return;
        }

        tlTitle.setTitle(R.string.wifi_ap_connection);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回到加设备
                ActivityStackUtil.remove(ApLinkWifiActivity.this);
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
                // Tapping a row moves the selection, which clickOK later reads back through
                // getSelectIndex.
                mSelectAdapter.setSelectItem(position);
                mSelectAdapter.notifyDataSetChanged();
                btnOK.setEnabled(true);
            }
        });

        // OK stays disabled until a scan shows at least one matching hotspot or a row is tapped.
        btnOK.setEnabled(false);
        // Html.fromHtml renders the hint text underlined.
        String htmlContent = "<u>" + getString(R.string.wifi_search_null) + "</u>";
        tvWifiSearchNull.setText(Html.fromHtml(htmlContent));
    }

    private void queryPermission() {
        // Before Android M permissions are granted at install time, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mHasLocationPermission = true;
        } else {
            mHasLocationPermission = checkPermission();
        }
    }

    /**
     * The selection is accepted only if it lies inside mWifiList; e.g. index 2 with a two-entry
     * list shows the select-Wi-Fi toast and returns.
     */
    public void clickOK(View view) {
        mReConnectNum = 0;
        int selectIndex = -1;
        if (mSelectAdapter != null && mSelectAdapter.getSelectIndex() >= 0 &&
                !DataUtil.isEmpty(mWifiList) && mSelectAdapter.getSelectIndex() < mWifiList.size()) {
            selectIndex = mSelectAdapter.getSelectIndex();
        }
        if (selectIndex < 0) {
            ToastUtil.show(R.string.select_wifi);
            return;
        }
        // Becomes true only when both the selected SSID and the phone's current SSID are non-null
        // and differ; a null on either side counts as the same network.
        boolean appEqDevice = false;//手机连接的wifi与选中的wifi是否不同

        String wifiIp = NetworkUtil.getWifiIp(mContext);
        String wifiSSID = NetworkUtil.getWifiSSID(mContext);
        if (selectIndex >= 0 && !DataUtil.isEmpty(mScanList)) {
            ScanResult scanResult = mScanList.get(selectIndex);
            LogUtils.e("wifiSsid:" + wifiSSID + ";scanResult:" + scanResult.SSID);
            if (scanResult.SSID != null && wifiSSID != null && !scanResult.SSID.equals(wifiSSID)) {
                appEqDevice = true;
            } else {
                appEqDevice = false;
            }
        }

        // If the phone has a Wi-Fi IP and is already on the selected hotspot (or the SSID is
        // unknown), it goes straight to the next page; otherwise it runs the off/on/connect chain.
        if ((!TextUtils.isEmpty(wifiIp)) && !appEqDevice) {
            Intent intent = new Intent(mContext, ApDeviceConnectActivity.class);
            intent.putExtra("wifi_ssid", wifiSsid);
            intent.putExtra("wifi_pwd", wifiPassword);
            startActivity(intent);
        } else {
            loading(false);
            linkWifiNetwork(selectIndex);
        }
    }

    public void clickRefresh(View view) {
        // queryClick lets scanWifiList or WifiReceiver close the loading view after this scan, and
        // isConnecting is cleared so the scan broadcast is not ignored.
        queryClick = true;
        isConnecting = false;
        loading();
        mHandler.sendEmptyMessage(8);
        // Results do not come back from this call; they arrive later through
        // SCAN_RESULTS_AVAILABLE_ACTION in WifiReceiver.
        WifiSupport.startScan(mContext);
    }

    /**
     * 扫描指定类型相机wifi
     */
    private void scanWifiList() {
        if (isConnecting) return;
        // If Wi-Fi is off, it is turned on and the calling thread sleeps 300 ms before results are
        // read.
        if (!WifiSupport.isOpenWifi(mContext)) {
            WifiSupport.openWifi(mContext);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        List<ScanResult> wifiList = WifiSupport.getWifiScanResult(mContext);

        // Results are handed to message 0 instead of being applied here, so the list is updated in
        // one place only.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = wifiList;
        mHandler.sendMessage(message);

        // Only a user refresh closes the loading view, 500 ms later.
        if (queryClick) {
            queryClick = false;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    cancelLoading();
                }
            }, 500);
        }
    }

    // 连接选中的设备热点
    private void linkWifiNetwork(int selectIndex) {
        // If the list is empty, mScanResult keeps its value; wifiConnect returns early when it is
        // null.
        if (selectIndex >= 0 && !DataUtil.isEmpty(mScanList)) {
            mScanResult = mScanList.get(selectIndex);
        }
        // Starts the chain: 4 closes Wi-Fi, 500 ms later 1 opens it, and 1000 ms after that 2
        // connects.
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

    // 查找指定SSID是否在已配置列表中，如果不在则增加该SSID和Auth配置
    private void wifiConnect() {
        if (mScanResult == null) return;

        // A saved configuration with a networkId above 0 is reused; otherwise a new one is built
        // from the SSID, a fixed password literal and the cipher taken from the scan's
        // capabilities string.
        WifiConfiguration config = WifiSupport.isExist(mScanResult.SSID, mContext);

        if (config != null && config.networkId > 0) {
            WifiSupport.addNetWork(config, mContext);
        } else {
            config = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
            WifiSupport.addNetWork(config, mContext);
        }
        // Only the first connect of an attempt starts the timer; later retries come from
        // reConnWifi, which never touches the countdown.
        if (mReConnectNum == 0) {
            startTimer();
        }
    }

    private void updateWifiCount(int count) {
        // tvCount is null once the view bindings have been cleared.
        if (tvCount == null) return;
        // For example, a count of 3 appends a bold "(3)" to the tip text.
        String htmlContent = getString(R.string.connect_device_wifi_tip) + "<font color='#000' style='font-weight:bold;'>(" + count + ")</font>";
        tvCount.setText(Html.fromHtml(htmlContent));
    }

    private void cleanWifiList() {
        mScanResult = null;
        // mSelectAdapter is non-null here, because message 0 creates it whenever mWifiList becomes
        // non-empty; a selection of -1 clears the highlight, and OK stays disabled until a new
        // scan.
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
        // Only coarse location is checked, and any result other than denied counts as granted.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        return true;
    }

    private void requestPermission() {
        String[] permissions = new String[]{ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                boolean grantedAll = true;
                // Any entry that is not granted fails the whole request; an empty result array
                // leaves grantedAll true.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        grantedAll = false;
                        break;
                    }
                }

                if (grantedAll) {
                    mHasLocationPermission = true;
                    boolean isWifiOpen = WifiSupport.isOpenWifi(mContext);
                    if (isWifiOpen) {
                        clickRefresh(null);
                    } else {
                        // With Wi-Fi off it only turns Wi-Fi on; the scan then waits for the next
                        // resume or refresh.
                        WifiSupport.openWifi(mContext);
                    }
                } else {
                    mHasLocationPermission = false;
                    mDeniedLocationPermission = true;
                    ToastUtil.show(R.string.get_permission_error);
                }
            }
            break;
            default:
                break;
        }
    }

    ///////////////////////////倒计时//////////////////////////////
    private void startTimer() {
        // An old timer is stopped first, so the null check below always passes and only one timer
        // ever ticks.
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
            // The first tick comes after 1 s, then one every second; each tick only posts message
            // 5, so the work runs on the main thread.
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
            // Removes a tick that is already queued, so no poll runs after the timer stops.
            mHandler.removeMessages(5);
        }
        // Clearing isConnecting turns scans and resume checks back on, both after a timeout and
        // after moving to the next page.
        isConnecting = false;
    }

    private void queryWifiConnectInfo() {
        if (mScanResult == null) return;
        // Keeps the loading view up while polling; the timeout and gotoNextPage dismiss it.
        loading();
        String wifiSsid = NetworkUtil.getWifiSSID(mContext);
        LogUtils.d("wifiSsid：" + wifiSsid + ":" + mScanResult.SSID);
        // A null SSID means the phone has no Wi-Fi connection yet, so this tick does nothing and
        // waits for the next.
        if (wifiSsid != null) {
            String ip = NetworkUtil.getWifiIp(mContext);
            LogUtils.d("ip：" + ip);
            // Success needs the current SSID to equal the selected one and an IP other than that
            // literal address; message 7 then moves on.
            if (wifiSsid.equals(mScanResult.SSID) && ip != null && !ip.equals("0.0.0.1")) {
                //跳下一页
                mHandler.sendEmptyMessage(7);
            } else {
                // At most MAX_RECONN_NUM (4) retries; after that the remaining ticks only poll
                // until the countdown runs out.
                if (mReConnectNum < MAX_RECONN_NUM) {
                    mReConnectNum++;
                    reConnWifi();
                }
            }
        }
    }

    private void gotoNextPage() {
        // Stops the timer first, so no further poll or timeout toast runs after leaving this
        // screen.
        stopTimer();
        cancelLoading();
        Intent intent = new Intent(mContext, ApDeviceConnectActivity.class);
        intent.putExtra("wifi_ssid", wifiSsid);
        intent.putExtra("wifi_pwd", wifiPassword);
        startActivity(intent);
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("onReceive: intent action" + intent.getAction());
            // Scan results are used only with location permission and no join under way; without
            // permission, a pending user refresh just closes its loading view.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (mHasLocationPermission && !isConnecting) {
                    scanWifiList();
                } else if (!isConnecting && queryClick) {
                    queryClick = false;
                    cancelLoading();
                }
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // While joining, Wi-Fi turns off and on, and each state change keeps the loading
                // view showing.
                if (isConnecting) {
                    loading();
                }
            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            }
        }
    }

    /**
     * Does the same configuration lookup as wifiConnect but never starts the timer, so retries do
     * not reset the countdown.
     */
    private void reConnWifi() {
        if (mScanResult == null) return;
        WifiConfiguration config = WifiSupport.isExist(mScanResult.SSID, mContext);

        if (config != null && config.networkId > 0) {
            WifiSupport.addNetWork(config, mContext);
        } else {
            config = WifiSupport.createWifiConfig(mScanResult.SSID, "12345678", WifiSupport.getWifiCipher(mScanResult.capabilities));
            WifiSupport.addNetWork(config, mContext);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Reuses an existing receiver object; this method is called only from onCreate.
        if (wifiReceiver == null) {
            wifiReceiver = new WifiReceiver();
        }
        mContext.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Shows the help dialog for the case where no hotspot is found.
     */
    public void clickSearchNull(View view) {
        WifiSearchNullDialog.create(mContext).show();
    }
}
