/*
 * Runs a timed Bluetooth LE search for cameras. onCreate wires the views and the scan callback,
 * then checkBle checks BLE support and, through BleHelper, the permission and Bluetooth state
 * before startScan opens a 140-second window driven by a CountDown. Results pass a name filter in
 * the callback and are added on the UI thread, one per name, to the list the adapter shows. While
 * the searching flag is set, each ended scan is restarted a second later through mHandler.
 * stopScan clears the flag, queued restarts and the countdown, and runs before each new window, on
 * timeout, on picking a device and on destroy.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.activity.devicesearch.NetworkConnectBluetoothActivity;
import com.evderix.jcoplus.adddevice.adapter.BluetoothSearchAdapter;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.CircularProgressBar;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.NotFindBluetoothDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountDown;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.permit.BleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙添加 - 搜索页面: scans for cameras advertising over Bluetooth ("HDIPC-" names) for up to 140
 * seconds, lists each once, and hands the one the user adds to NetworkConnectBluetoothActivity,
 * which sends it the Wi-Fi settings.
 */
public class AddBluetoothActivity extends BaseActivity implements BluetoothSearchAdapter.OnItemClickListener {
    private static final String TAG = "AddBluetoothActivity";
    /**
     * Length of one search window in seconds, used as the progress maximum and, times 1000, as the
     * countdown length.
     */
    private static final int SEARCH_SECONDS = 140;
    /**
     * Message code of a delayed scan restart; stopScan removes it so a restart queued before a
     * stop cannot fire.
     */
    private static final int WHAT_BLE_RESEARCH = 101;

    private TitleBarRelativeLayout tlTitle;
    private CircularProgressBar viewProgress;
    private TextView tvSearchTime;
    private TextView tvSearchCount;
    private TextView tvNotFindDevice;

    private final Ble<BleDevice> ble = Ble.getInstance();
    /**
     * The adapter is given this same list, so adding to it and calling notifyDataSetChanged
     * updates the list view.
     */
    private final List<BleDevice> bleDevices = new ArrayList<>();
    private BleScanCallback<BleDevice> scanCallback;
    private BluetoothSearchAdapter mAdapter;
    private CountDown countDown;
    /**
     * True from the start of a search until its time ends or a device is picked; scans that end
     * in between are restarted.
     */
    private boolean searching;

    /**
     * Runs once the location permission is held. If Bluetooth is off, it is requested with code
     * 1 and the search starts in onActivityResult.
     */
    private final BleHelper bleHelper = new BleHelper(this, () -> {
        if (!ble.isBleEnable()) {
            // If starting the enable request throws, the exception is swallowed and no search
            // starts until retry.
            try {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
            } catch (Exception ignored) {
            }
        } else {
            startScan();
        }
    });

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The searching check drops restarts that arrive after the window ended or a device
            // was picked, and no scan is restarted while Bluetooth is off.
            if (msg.what == WHAT_BLE_RESEARCH && searching && ble.isBleEnable()) {
                ble.startScan(scanCallback);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lan_network);

        tlTitle = findViewById(R.id.rl_title);
        viewProgress = findViewById(R.id.viewProgress);
        tvSearchTime = findViewById(R.id.tv_search_time);
        tvSearchCount = findViewById(R.id.tv_search_count);
        tvNotFindDevice = findViewById(R.id.tv_not_find_device);
        ListView lvDevice = findViewById(R.id.lv_device);

        tlTitle.setTitle(R.string.bluetooth_add_camera);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(AddBluetoothActivity.this));

        mAdapter = new BluetoothSearchAdapter(mContext, bleDevices);
        mAdapter.setOnItemClickListener(this);
        lvDevice.setAdapter(mAdapter);

        String str = getResources().getString(R.string.can_not_find);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // Underlines the whole text so it reads as a link; tapping it opens the same dialog shown
        // when nothing is found.
        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNotFindDevice.setText(spannableString);
        tvNotFindDevice.setOnClickListener(v -> notFindDialog());
        // Retry goes through checkBle again, so support, permission and Bluetooth are rechecked;
        // startScan then keeps the devices already listed.
        findViewById(R.id.btn_rest_search).setOnClickListener(v -> checkBle());

        scanCallback = new BleScanCallback<BleDevice>() {
            @Override
            public void onLeScan(BleDevice bleDevice, int rssi, byte[] scanRecord) {
                // Results after destroy, without a name, or whose name lacks "HDIPC-" are ignored;
                // the list and views are changed only through runOnUiThread.
                if (isDestroyed() || bleDevice.getBleName() == null
                        || !bleDevice.getBleName().contains("HDIPC-")) {
                    return;
                }
                runOnUiThread(() -> addDevice(bleDevice, scanRecord));
            }

            @Override
            public void onStop() {
                super.onStop();
                // A scan ends on its own after a while; it is restarted until the search time is
                // up.
                mHandler.sendEmptyMessageDelayed(WHAT_BLE_RESEARCH, 1000);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                LogUtils.e(TAG, "onScanFailed:" + errorCode);
            }
        };

        // Shows 0 before any result; addDevice refills the same format string with
        // bleDevices.size().
        tvSearchCount.setText(String.format(getResources().getString(R.string.device_searched), 0));
        checkBle();
    }

    private void addDevice(BleDevice bleDevice, byte[] scanRecord) {
        // Duplicates are found by name only, so a camera seen again in later scans or after a
        // retry is listed once and keeps its first scan record.
        for (BleDevice device : bleDevices) {
            if (bleDevice.getBleName().equals(device.getBleName())) {
                return;
            }
        }
        // The parsed advertisement data is stored on the device object before it is listed.
        bleDevice.setScanRecord(ScanRecord.parseFromBytes(scanRecord));
        bleDevices.add(bleDevice);
        tvSearchCount.setText(String.format(getResources().getString(R.string.device_searched), bleDevices.size()));
        mAdapter.notifyDataSetChanged();
    }

    private void checkBle() {
        // Phones without BLE get the not-found dialog instead of a search.
        if (!ble.isSupportBle(this)) {
            notFindDialog();
            return;
        }
        bleHelper.checkSsidPermit();
    }

    /**
     * Starts a new search window; devices found earlier stay listed.
     */
    private void startScan() {
        // Stopping first cancels the earlier window's countdown and queued restart so they cannot
        // overlap the new window.
        stopScan();
        // Set before the scan starts, so an onStop from this scan queues a restart that the
        // handler honours.
        searching = true;
        ble.startScan(scanCallback);
        viewProgress.setProgress(0);
        viewProgress.setProgressMax(SEARCH_SECONDS);
        countDown = new CountDown(SEARCH_SECONDS * 1000, 1000, this::onTimeTick, this::onTimeEnd);
        countDown.start();
    }

    private void stopScan() {
        searching = false;
        mHandler.removeMessages(WHAT_BLE_RESEARCH);
        if (ble.isScanning()) {
            ble.stopScan();
        }
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    private void onTimeTick(long millis) {
        // Rounds the remaining milliseconds to whole seconds: 139,600 ms gives (139600 + 500) /
        // 1000 = 140 by integer division, so the label shows 140s and progress 0; 70,400 ms gives
        // 70s and progress 70.
        int pro = (int) Math.floor((millis + 500) / 1000);
        tvSearchTime.setText(pro + "s");
        viewProgress.setProgress(SEARCH_SECONDS - pro);
    }

    private void onTimeEnd() {
        // The bar and label are set to full and 0s at the end whatever the last tick showed.
        viewProgress.setProgress(SEARCH_SECONDS);
        tvSearchTime.setText("0s");
        stopScan();
        // The dialog appears only when the window ended with an empty list; devices found in an
        // earlier window keep it hidden after a retry.
        if (bleDevices.isEmpty()) {
            notFindDialog();
        }
    }

    private void notFindDialog() {
        NotFindBluetoothDialog.create(mContext, getString(R.string.no_found_device_tip)).setOnDialogCallback(Dialog::dismiss).show();
    }

    @Override
    public void onClickAdd(BleDevice device) {
        // Stopping first keeps a restart or the timeout dialog from firing after this screen is
        // left.
        stopScan();
        Intent intent = new Intent(mContext, NetworkConnectBluetoothActivity.class);
        intent.putExtra("ble_device", device);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted enable request starts the search; refusing Bluetooth leaves the screen
        // idle until retry.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to BleHelper, which holds the callback that starts the search.
        bleHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Stops scanning and the countdown, unregisters the scan callback and drops queued
        // messages, so restarts and ticks do not run against a destroyed screen.
        stopScan();
        ble.cancelCallback(scanCallback);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
