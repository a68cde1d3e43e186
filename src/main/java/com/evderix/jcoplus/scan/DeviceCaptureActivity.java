/*
 * Runs the add-device scan screen: it routes scanned or typed text by its shape to device sharing,
 * device transfer, 4G SIM purchase or activation pages, or device binding, and alongside this it
 * searches for nearby BLE devices. Device text goes from handlerDecodeCallback to verifyDevice, or
 * to getDeviceInfo for bare codes, then to addDevice and gotoAddDevice. The bind-failure branches
 * in gotoAddDevice read the type and subtype that verifyDevice or getDeviceInfo stored in
 * SharedPreferences under the same "productKey@deviceName" key. BLE scanning loops: each stopped
 * pass queues a rescan one second later until a 30-second WHAT_BLE_CANCEL message ends the
 * session. In flow-buy mode the BLE search never starts.
 */
package com.evderix.jcoplus.scan;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.bumptech.glide.Glide;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.activity.Device4GCheckActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedCopyActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedOtherActivity;
import com.evderix.jcoplus.adddevice.activity.MultiDeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.NetworkConnectBluetoothActivity;
import com.evderix.jcoplus.adddevice.listener.DeviceZoneAndTimeHelper;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.mode.AddDeviceInfo;
import com.evderix.jcoplus.adddevice.present.IDeviceBindPresenter;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.adddevice.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.device.activity.DeviceInitActivity;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GActiveWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.device4g.util.G4FreeFlowUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.dialog.AddBluetoothDeviceDialog;
import com.evderix.jcoplus.ui.dialog.NotFindBluetoothDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.AppUtils;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.permit.BleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**********************************************
 * 描述：扫描二维码界面（添加设备）
 **********************************************/
public class DeviceCaptureActivity extends CaptureActivity {
    private static final String TAG = "DeviceCaptureActivity";
    /**
     * Bare device codes are exactly ten uppercase letters or digits, for example "AB12CD34EF".
     * Callers match either the whole text or the part before '#'.
     */
    private String regex = "^[A-Z0-9]{10}$";
    private final Ble<BleDevice> ble = Ble.getInstance();
    /**
     * Devices found by the current search; this is also the dialog's data source. It is cleared on
     * retry, and the timeout handler reads it to choose between the "not found" and the "stopped"
     * tips.
     */
    private final List<BleDevice> bleRssiDevices = new ArrayList<>();
    private BleScanCallback<BleDevice> scanCallback;
    private IDeviceBindPresenter deviceBindPresenter;
    private AddBluetoothDeviceDialog bluetoothDeviceDialog;
    /**
     * Read once in onCreate. When true, the BLE panel stays hidden, checkBle is never scheduled
     * and cancelBle does nothing, while three-part '@' or '#' SIM codes open the activation page.
     */
    private boolean mFlowBuy = false;
    /**
     * Set by verifyDevice when the colon format carries type "5", and sent to the naming page
     * after a successful bind. Nothing here resets it, so it stays set for later scans on the same
     * screen.
     */
    private boolean mIsNvrDevice;//是否nvr设备

    /**
     * Callback handed to BleHelper, which checkBle triggers through checkSsidPermit. If Bluetooth
     * is off it asks the system to enable it; otherwise it starts a search session at once.
     */
    private final BleHelper bleHelper = new BleHelper(this, () -> {
        if (!ble.isBleEnable()) {//蓝牙未打开，请求用户打开
            try {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 1 is the value onActivityResult checks before resuming through
                // useBle. If the system prompt cannot be started, the exception is swallowed and
                // no search starts.
                startActivityForResult(enableBtIntent, 1);
            } catch (Exception ignored) {

            }
        } else {
            useBle();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.scanType = 1;
        etScanInput.setHint(R.string.please_input_device_id);
        // Decides the mode for the whole screen; every BLE step below depends on it.
        mFlowBuy = getExitIntent().getBooleanExtra("flow_buy", false);
        if (mFlowBuy) {
            tlTitle.setRightEditVisibility(View.GONE);
        } else {
            tlTitle.setRightEditVisibility(View.VISIBLE);
            // The "no code" button and the BLE search panel are shown only outside flow-buy mode.
            btnNoCode.setVisibility(View.VISIBLE);
            rlSearchBluetooth.setVisibility(View.VISIBLE);
            try {
                ivBluetoothTip.setImageResource(R.drawable.radar_scan);
            } catch (Exception e) {
            }
        }
        // Opens the manual add-type page with an empty device_id extra, for devices without a
        // scannable code.
        btnNoCode.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, DeviceAddTypeActivity.class);
            intent.putExtra("device_id", "");
            mContext.startActivity(intent);
        });
        // The help link stays disabled until a search ends with no results. At that point
        // WHAT_BLE_CANCEL turns it into an underlined link.
        tvBluetoothHelp.setEnabled(false);
        // The dialog lists bleRssiDevices. Cancel stops the search and shows the retry row.
        // Picking an item hands the BleDevice to the Bluetooth network setup page, without closing
        // the dialog or stopping the scan.
        bluetoothDeviceDialog = new AddBluetoothDeviceDialog(this, bleRssiDevices).setOnDialogCallback(new AddBluetoothDeviceDialog.OnDialogCallback() {
            @Override
            public void onCancel(AddBluetoothDeviceDialog dialog) {
                dialog.dismiss();
                cancelBle();
                tvSearchBluetoothTip.setText(getString(R.string.bluetooth_stop_tip));
                tvBluetoothHelp.setText(getString(R.string.bluetooth_search_tip));
                tvBluetoothHelp.setEnabled(false);
                layoutRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemSelect(AddBluetoothDeviceDialog dialog, BleDevice bleDevice, int position) {
                Intent intent = new Intent(DeviceCaptureActivity.this, NetworkConnectBluetoothActivity.class);
                intent.putExtra("ble_device", bleDevice);
                startActivity(intent);
            }
        });
        // Not cancelable, so the dialog's own cancel callback is the only way to dismiss it, and
        // that callback also stops the scan.
        bluetoothDeviceDialog.setCancelable(false);
        // Receives scan events; it keeps only devices whose names contain "HDIPC-", once per name,
        // and drives the rescan loop and the early stop on failure.
        scanCallback = new BleScanCallback<BleDevice>() {
            @Override
            public void onLeScan(BleDevice bleDevice, int rssi, byte[] scanRecord) {
                LogUtils.e("onLeScan:" + bleDevice + " : " + rssi);
                // Results that arrive after destruction are dropped, so the dialog is never
                // updated or shown on a dead activity.
                if (isDestroyed()) return;
                // Holding the library's locker makes the duplicate check and the add one step for
                // anyone else that uses the same lock.
                synchronized (ble.getLocker()) {
                    // Duplicates are judged by name only: a second device named "HDIPC-1234" is
                    // skipped even if its address differs. Names already stored always contain the
                    // prefix, so calling equals on them cannot hit null.
                    if (AppUtils.connectList(bleRssiDevices, entry -> entry.getBleName().equals(bleDevice.getBleName())).isEmpty()
                            && bleDevice.getBleName() != null
                            && bleDevice.getBleName().contains("HDIPC-")) {
                        // The parsed advertisement record is attached, so the setup page receives
                        // it along with the device.
                        bleDevice.setScanRecord(ScanRecord.parseFromBytes(scanRecord));
                        bleRssiDevices.add(bleDevice);
                        bluetoothDeviceDialog.updateData(bleRssiDevices);
                        // show() runs on every new device, so the dialog appears with the first
                        // match and stays up as the list grows.
                        bluetoothDeviceDialog.show();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.e(TAG, "BleScanCallback: onStart");
            }

            @Override
            public void onStop() {
                super.onStop();
                LogUtils.e(TAG, "BleScanCallback: onStop");
                // Each finished scan pass queues another one second later. Scanning therefore
                // repeats until cancelBle removes WHAT_BLE_RESEARCH, which happens when the
                // 30-second timeout fires.
                mHandler.sendEmptyMessageDelayed(WHAT_BLE_RESEARCH, 1000);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                // A failed scan is handled like the timeout: the session stops at once and the
                // end-of-search tips appear.
                mHandler.sendEmptyMessage(WHAT_BLE_CANCEL);
                LogUtils.e(TAG, "BleScanCallback: onScanFailed:" + errorCode);
            }
        };
        // Retry empties the list and the dialog before checking again; otherwise the name check
        // would suppress devices that are found again.
        layoutRetry.setOnClickListener(v -> {
            bleRssiDevices.clear();
            bluetoothDeviceDialog.updateData(bleRssiDevices);
            checkBle();
        });
        tvBluetoothHelp.setOnClickListener(v -> {
            NotFindBluetoothDialog.create(mContext, getString(R.string.no_found_device_tip)).setOnDialogCallback(Dialog::dismiss).show();
        });
        // The first BLE check runs 200 ms after creation, and only outside flow-buy mode.
        if (!mFlowBuy)
            mHandler.postDelayed(this::checkBle, 200);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the scan and its two messages first. Then every remaining message and callback is
        // removed, including a delayed checkBle that has not yet run, so none of them reach the
        // destroyed activity.
        cancelBle();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable-Bluetooth request made by the bleHelper callback uses code 1. If the
        // user declines, the search stays idle until retry.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //再次触发流程
                useBle();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results so BleHelper can finish its check and, if it goes on, run
        // its callback.
        bleHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Without BLE support the search panel is hidden and no permission is requested. INVISIBLE
     * keeps the panel's space in the layout.
     */
    private void checkBle() {
        if (!ble.isSupportBle(DeviceCaptureActivity.this)) {
            rlSearchBluetooth.setVisibility(View.INVISIBLE);
            return;
        }
        bleHelper.checkSsidPermit();
    }

    /**
     * Starts one search session: it resets the tips, ends any earlier session, and arms the
     * 30-second timeout before scanning. The timeout is armed even if Bluetooth is off, so the
     * session still ends with the end-of-search tips.
     */
    private void useBle() {
        layoutRetry.setVisibility(View.GONE);
        tvSearchBluetoothTip.setText(getString(R.string.search_bluetooth_device_tip));
        tvBluetoothHelp.setText(getString(R.string.phone_add_device_tip));
        tvBluetoothHelp.setEnabled(false);
        // cancelBle removes an earlier timeout, so each session gets a full 30 seconds counted
        // from here.
        cancelBle();
        mHandler.sendEmptyMessageDelayed(WHAT_BLE_CANCEL, 30 * 1000L);
        if (ble.isBleEnable()) {
            LogUtils.e(TAG, "BleScanCallback: startScan");
            ble.startScan(scanCallback);
            // The scanning image is loaded through Glide only while a scan runs; cancelBle clears
            // it from the view.
            Glide.with(this).load(R.drawable.radar_scan).into(ivBluetoothTip);
        }
    }

    /**
     * Ends a session: stops a running scan, clears the image, unregisters the callback and removes
     * both pending messages. The image is cleared only while the activity is alive. In flow-buy
     * mode this does nothing, because no session was ever started.
     */
    private void cancelBle() {
        if (!mFlowBuy) {
            if (ble.isScanning())
                ble.stopScan();
            if (!isDestroyed())
                Glide.with(this).clear(ivBluetoothTip);
            ble.cancelCallback(scanCallback);
            mHandler.removeMessages(WHAT_BLE_CANCEL);
            mHandler.removeMessages(WHAT_BLE_RESEARCH);
        }
    }

    /**
     * Message codes for the session timeout or failure (100) and for the one-second rescan (101).
     */
    private final int WHAT_BLE_CANCEL = 100;
    private final int WHAT_BLE_RESEARCH = 101;
    /**
     * Created while the activity is built on the main thread, so messages are handled on the main
     * thread, where the view updates below are made.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeout or scan failure: the session stops, then the tips depend on results.
                // With nothing found it shows "not found" plus a help link in the tab color,
                // underlined and enabled, which opens NotFindBluetoothDialog. With results it
                // shows the "stopped" tip. The retry row appears in both cases.
                case WHAT_BLE_CANCEL:
                    cancelBle();
                    if (bleRssiDevices.isEmpty()) {
                        tvSearchBluetoothTip.setText(getString(R.string.no_found_device_tip));
                        String text = getResources().getString(R.string.look_help);
                        SpannableString span = new SpannableString(text);
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tab_color)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景色
                        span.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
                        tvBluetoothHelp.setText(span);
                        tvBluetoothHelp.setEnabled(true);
                    } else {
                        tvSearchBluetoothTip.setText(getString(R.string.bluetooth_stop_tip));
                        tvBluetoothHelp.setText(getString(R.string.bluetooth_search_tip));
                        tvBluetoothHelp.setEnabled(false);
                        layoutRetry.setVisibility(View.VISIBLE);
                    }
                    layoutRetry.setVisibility(View.VISIBLE);
                    break;
                case WHAT_BLE_RESEARCH:
                    // Rescans only while Bluetooth is still on; otherwise the loop waits quietly
                    // for the timeout.
                    if (ble.isBleEnable()) {
                        ble.startScan(scanCallback);
                    }
                    break;
            }
        }
    };

    @Override
    protected void verifyCode(String scanResult) {
        // Typed input: the count() result for '@' must be 1 or 2 and the text must have no '.', as
        // in "pk@dn" or "pk@dn@iccid". Anything else shows the illegal-id toast, so bare
        // ten-character codes are refused here even though scans accept them.
        int count = count(scanResult, "@");
        boolean isOneCode = scanResult.contains(".");
        Matcher matcher = Pattern.compile(regex).matcher(scanResult);
        if ((count != 1 && count != 2) || isOneCode) {
            ToastUtil.show(R.string.device_id_illegal_tip);
        } else {
            verifyDevice(scanResult);
        }
    }

    @Override
    protected void handlerDecodeCallback(String scanResult) {
        // Scanned text is tried against each kind in a fixed order: share QR, transfer, 4G
        // purchase link, flow-buy SIM codes, then device codes. The first handler that takes the
        // text wins.
        String iccid = null;
        if (TextUtils.isEmpty(scanResult)) return;
        // Share QR codes are checked only for a logged-in user registered in China. verifyQRKey
        // returns true when it has handled the text.
        if (UserUtil.getInstance().getUserInfo() != null && CountryUtils.userIsChinaRegister()) {
            if (verifyQRKey(scanResult))
                return;
        }
        // Transfer codes need a logged-in user, because verifyTransfer compares the embedded name
        // with the current user name.
        if (UserUtil.getInstance().getUserInfo() != null && verifyTransfer(scanResult)) {
            return;
        }
        // 4G purchase link: the iccid is the text between the first and second '='. For example
        // "...qrcode?iccid=ABC" gives "ABC".
        if (scanResult.contains("https://video.hcciot.com/CloudServer/html/qrcode?iccid")) {
            iccid = scanResult.split("=")[1];
            Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
            intent.putExtra("online", true);
            intent.putExtra("iccid", iccid);
            startActivity(intent);
        } else if ((scanResult.split("@").length == 3) && mFlowBuy) {
            iccid = scanResult.split("@")[2];
            Intent intent = new Intent(mContext, Device4GActiveWebActivity.class);
            intent.putExtra("4G_list", true);
            intent.putExtra("online", true);
            intent.putExtra("iccid", iccid);
            startActivity(intent);
        } else if ((scanResult.split("#").length == 3) && mFlowBuy) {
            iccid = scanResult.split("#")[1];
            Intent intent = new Intent(mContext, Device4GActiveWebActivity.class);
            intent.putExtra("4G_list", true);
            intent.putExtra("online", true);
            intent.putExtra("iccid", iccid);
            startActivity(intent);
        } else {
            // Device codes: one to three '@' and no '.' go to verifyDevice, for example
            // "pk@dn@iccid@x" with three. Otherwise the part before any '#' must match the
            // ten-character pattern, as in "AB12CD34EF#ICC". Anything else shows the error tip.
            int count = count(scanResult, "@");
            boolean isOneCode = scanResult.contains(".");
            Matcher matcher;
            if (scanResult.contains("#")) {
                matcher = Pattern.compile(regex).matcher(scanResult.split("#")[0]);
            } else {
                matcher = Pattern.compile(regex).matcher(scanResult);
            }
            if (((count == 1) || (count == 2) || (count == 3)) && !isOneCode) {
                verifyDevice(scanResult);
            } else if (matcher.matches()) {
                verifyDevice(scanResult);
            } else {
                showScanErrorTip(R.string.device_id_illegal_tip);
            }
        }
    }

    /**
     * Normalizes device text to "productKey@deviceName" and stores its type and subtype under that
     * key, picking out any iccid. It accepts three formats: a colon format with type and subtype,
     * an '@' format with an optional iccid, and a bare code that the server resolves.
     */
    private void verifyDevice(String scanResult) {
        String iccid = null;
        boolean isValid = false;
        boolean is4G = false;
        // Colon format "pk@dn:T:SS": for example "pk@dn:2:03" splits into ["pk@dn", "2", "03"].
        final String[] deviceSnSubType = scanResult.split(":");
        if (deviceSnSubType != null && deviceSnSubType.length == 3) {
            isValid = true;
            // Drops the last five characters, which are ":T:SS" when the type has one character
            // and the subtype two, leaving "pk@dn" as both the preference key and the device id.
            scanResult = scanResult.substring(0, scanResult.length() - 5);
            if (deviceSnSubType[1] != null && deviceSnSubType[2] != null) {
                // Accepted pairs: type 6 with 01, 02 or 03 (03 is stored as 01); type 2 with 01 to
                // 04; type 5 with 01 to 03, which also marks an NVR; types 1, 3 and 4 with 01
                // only; type 7 with 01. For types 1 to 6 the type is written before the subtype is
                // checked, so it stays stored even when the pair is rejected.
                if ("6".equals(deviceSnSubType[1])) {
                    SharedPreferencesUtil.setJcoDeviceType(scanResult, "6");
                    if ("01".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else if ("02".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "02");
                    } else if ("03".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else {
                        isValid = false;
                    }
                } else if ("2".equals(deviceSnSubType[1])) {
                    SharedPreferencesUtil.setJcoDeviceType(scanResult, "2");
                    if ("02".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "02");
                    } else if ("01".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else if ("03".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "03");
                    } else if ("04".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "04");
                    } else {
                        isValid = false;
                    }
                } else if ("5".equals(deviceSnSubType[1])) {
                    mIsNvrDevice = true;
                    SharedPreferencesUtil.setJcoDeviceType(scanResult, "5");
                    if ("02".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "02");
                    } else if ("03".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "03");
                    } else if ("01".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else {
                        isValid = false;
                    }
                } else if ("1".equals(deviceSnSubType[1])) {
                    SharedPreferencesUtil.setJcoDeviceType(scanResult, "1");
                    if ("01".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else {
                        isValid = false;
                    }
                } else if ("3".equals(deviceSnSubType[1])) {
                    SharedPreferencesUtil.setJcoDeviceType(scanResult, "3");
                    if ("01".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else {
                        isValid = false;
                    }
                } else if ("4".equals(deviceSnSubType[1])) {
                    SharedPreferencesUtil.setJcoDeviceType(scanResult, "4");
                    if ("01".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else {
                        isValid = false;
                    }
                } else if ("7".equals(deviceSnSubType[1])) {
                    if ("01".equals(deviceSnSubType[2])) {
                        SharedPreferencesUtil.setJcoDeviceType(scanResult, "7");
                        SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                    } else
                        isValid = false;
                } else {
                    isValid = false;
                }
            } else {
                isValid = false;
            }
        } else {
            Matcher matcher;
            if (scanResult.contains("#")) {
                matcher = Pattern.compile(regex).matcher(scanResult.split("#")[0]);
            } else {
                matcher = Pattern.compile(regex).matcher(scanResult);
            }
            // The '@' format is judged by split length; Java drops trailing empty parts. Four
            // parts, as in "pk@dn@iccid@x", keep "pk@dn", take the third part as the iccid and
            // store type 7/01.
            if (scanResult.split("@").length == 4) {
                final String[] split = scanResult.split("@");
                scanResult = split[0] + "@" + split[1];
                iccid = split[2];
                isValid = true;
                SharedPreferencesUtil.setJcoDeviceType(scanResult, "7");
                SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
            } else if (scanResult.split("@").length == 3) {
                final String[] split = scanResult.split("@");
                scanResult = split[0] + "@" + split[1];
                iccid = split[2];
                if (iccid.contains(":")) {
                    iccid = split[2].split(":")[0];
                }
                isValid = true;
                SharedPreferencesUtil.setJcoDeviceType(scanResult, "7");
                SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
            } else if (scanResult.split("@").length == 2) {
                final String[] split = scanResult.split("@");
                scanResult = split[0] + "@" + split[1];
                if (DeviceUtil.deviceIs4G(split[0])) {
                    SharedPreferencesUtil.setJcoDeviceType(scanResult, "7");
                    SharedPreferencesUtil.setJcoDeviceSubType(scanResult, "01");
                }
                isValid = true;
            } else {
                // No '@': a matching code such as "AB12CD34EF#ICC" becomes code "AB12CD34EF" with
                // iccid "ICC" and goes to getDeviceInfo, which calls addDevice itself. is4G stops
                // the direct add below.
                if (matcher.matches()) {
                    if (scanResult.contains("#")) {
                        final String[] split = scanResult.split("#");
                        scanResult = split[0];
                        iccid = split[1];
                    }
                    getDeviceInfo(scanResult, iccid);
                    //设备信息查询成功后再添加设备
                    is4G = true;
                    scanResult = "";
                }
                isValid = true;
            }
        }
        // Rejected text shows the error tip; accepted text is added now unless the server lookup
        // for a bare code is still pending.
        if (!isValid) {
            showScanErrorTip(R.string.device_id_illegal_tip);
        } else if (!is4G) {
            addDevice(scanResult, iccid, "");
        }
    }

    /**
     * Checks the local device cache before binding. The id is split at its first '@' only, so
     * "pk@dn@x" gives "pk" and "dn@x". An id with no '@' leaves one element, and reading index 1
     * throws, so every caller passes an id that contains '@'.
     */
    private void addDevice(final String deviceId, String iccid, final String hotSSID) {
        final String[] deviceIdv = deviceId.split("@", 2);
        String productKey = deviceIdv[0];
        String deviceName = deviceIdv[1];
        List<DeviceInfoBean> deviceInfoBeans = DeviceCache.getInstance().getDeviceCacheList();
        if (!DataUtil.isEmpty(deviceInfoBeans)) {
            for (DeviceInfoBean deviceInfoBean : deviceInfoBeans) {
                // A device already in the list is never bound again. The message depends on
                // whether the user owns it or received it as a share.
                if (deviceInfoBean.getDeviceName().equals(deviceName) && deviceInfoBean.getProductKey().equals(productKey)) {
                    if (deviceInfoBean.getDeviceGetType() == DeviceShareType.MINE) {
                        showScanErrorTip(R.string.dev_is_add_by_yourself);
                    } else {
                        showScanErrorTip(R.string.device_is_binded_by_other);
                    }
                    return;
                }
            }
        }
        gotoAddDevice(productKey, deviceName, iccid, hotSSID);
    }

    /**
     * Binds the device through the presenter. On success it registers the device with the app
     * server and opens the naming page; on failure it routes by error code and then by the stored
     * device type.
     */
    private void gotoAddDevice(final String productKey, final String deviceName, final String iccid, final String hotSSID) {
        // Posted with runOnUiThread so the loading view is changed on the main thread, whichever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading();
            }
        });
        // The presenter is created on first use and reused for later binds on this screen.
        if (deviceBindPresenter == null) {
            deviceBindPresenter = new DeviceBindPresenterImpl();
        }
        Device device = new Device();
        device.pk = productKey;
        device.dn = deviceName;
        deviceBindPresenter.bindDevice(device, false, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotId) {
                cancelLoading();
                // After the platform bind: the server-side binding, an iccid binding only when one
                // was scanned, clearing of share permissions and a zone/time update. Then the
                // naming page opens and this screen is removed.
                ServerRequestManger.bindDevice(UserUtil.getInstance().getUserName(), iotId, productKey, deviceName);
                if (!StringUtil.isEmpty(iccid)) {
                    ServerRequestManger.bindDeviceAndICCID(UserUtil.getInstance().getUserName(), iotId, iccid);
                }
                ShareIotHelper.getInstance().cleanSharePermission(iotId, productKey);
                DeviceZoneAndTimeHelper.getInstance().updateDeviceZoneAndTime(DeviceCaptureActivity.this, iotId, 1);
                Intent intent = new Intent(mContext, MultiDeviceNameActivity.class);
                intent.putExtra("iotId", iotId);
                intent.putExtra("productKey", productKey);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("iccid", iccid);
                intent.putExtra("mIsNvrDevice", mIsNvrDevice);
                startActivity(intent);
                ActivityStackUtil.remove(DeviceCaptureActivity.this);
            }

            @Override
            public void onFailed(Exception exception) {
                exception.printStackTrace();
                cancelLoading();
                showScanErrorTip(R.string.network_error0);
            }

            @Override
            public void onFailed(int code, String errorMessage, String errorDetail) {
                cancelLoading();
                // Reads the type and subtype with the same "productKey@deviceName" key that
                // verifyDevice or getDeviceInfo wrote.
                String type = SharedPreferencesUtil.getJcoDeviceType(productKey + "@" + deviceName);
                String subType = SharedPreferencesUtil.getJcoDeviceSubType(productKey + "@" + deviceName);
                //设备已被添加入错误逻辑
                if (code == 2064) {
                    if ("1".equals(type) || "5".equals(type)) {
                        Intent intent = new Intent(mContext, DeviceAddedCopyActivity.class);
                        intent.putExtra("device_id", productKey + "@" + deviceName);
                        startActivity(intent);
                        ActivityStackUtil.remove(DeviceCaptureActivity.this);
                    } else {
                        Intent intent = new Intent(mContext, DeviceAddedOtherActivity.class);
                        intent.putExtra("device_id", productKey + "@" + deviceName);
                        startActivity(intent);
                        ActivityStackUtil.remove(DeviceCaptureActivity.this);
                    }
                } else if (code == 6618) {
                    showScanErrorTip(R.string.restart_device);//restart_device
                } else if (code == 5005 || code == 28566) {
                    showScanErrorTip(R.string.device_id_illegal_tip);
                } else if (code == 28705) {
                    showScanErrorTip(R.string.device_bind_error_code);//device_bind_error_code
                } else {
                    // For any other code the stored type decides. Type "1" with subtype "01", and
                    // type "5", go to the wired check. Type "7" goes to the SIM type check, or to
                    // the 4G check page when there is no iccid. Everything else, including no
                    // stored type, goes to the init page with the hotspot SSID from getDeviceInfo
                    // and the qr_way flag.
                    if ("1".equals(type) && "01".equals(subType)) {
                        Intent intent = new Intent(DeviceCaptureActivity.this, DeviceWiredCheckActivity.class);
                        startActivity(intent);
                        ActivityStackUtil.remove(DeviceCaptureActivity.this);
                    } else if ("7".equals(type)) {
                        if (StringUtil.isEmpty(iccid)) {
                            to4GCheckPage();
                        } else
                            checkSimType(iccid, productKey, deviceName);
                    } else if ("5".equals(type)) {
                        Intent intent = new Intent(mContext, DeviceWiredCheckActivity.class);
                        startActivity(intent);
                        ActivityStackUtil.remove(DeviceCaptureActivity.this);
                    } else {
                        Intent intent = new Intent(DeviceCaptureActivity.this, DeviceInitActivity.class);
                        intent.putExtra("mProductKey", productKey);
                        intent.putExtra("mDeviceName", deviceName);
                        intent.putExtra("hot_ssid", hotSSID);
                        intent.putExtra("qr_way", true);
                        startActivity(intent);
                        ActivityStackUtil.remove(DeviceCaptureActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Opens the generic 4G check page and removes this screen; this is the fallback for every SIM
     * branch that cannot decide.
     */
    private void to4GCheckPage() {
        Intent intent;
        intent = new Intent(mContext, Device4GCheckActivity.class);
        startActivity(intent);
        ActivityStackUtil.remove(DeviceCaptureActivity.this);
    }

    /**
     * Opens the SIM activation page for an inactive card, passing the device identity and the
     * fromOfflineBind flag, then removes this screen.
     */
    private void to4GActivePage(String iccid, final String productKey, final String deviceName) {
        Intent intent;
        intent = new Intent(mContext, Device4GActiveWebActivity.class);
        intent.putExtra("iccid", iccid);
        intent.putExtra("productKey", productKey);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("fromOfflineBind", true);
        startActivity(intent);
        ActivityStackUtil.remove(DeviceCaptureActivity.this);
    }

    /**
     * 根据卡号获取流量卡类型
     */
    private void checkSimType(final String iccid, final String productKey, final String deviceName) {
        // Without an iccid there is nothing to look up, so the screen is simply closed.
        if (iccid == null) {
            ActivityStackUtil.remove(DeviceCaptureActivity.this);
            return;
        }
        // Asks the server for the SIM type. With code 0, data 0 goes to activation, 2 to the
        // free-flow claim check, 3 to the telecom check with isTelecom true, and anything else to
        // the 4G check page. Request failures and exceptions close the screen.
        ServerRequestUtil.request("/pageSimController/v2/getSimType", new ParamKeyValue[]{new ParamKeyValue("iccid", iccid)}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                ActivityStackUtil.remove(DeviceCaptureActivity.this);
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject == null) {
                        ActivityStackUtil.remove(DeviceCaptureActivity.this);
                    }
                    // A missing or unreadable code falls back to -1, the default passed here, and
                    // leads to the 4G check page.
                    int code = DataUtil.convertToInt(jsonObject.get("code"), -1);
                    if (code == 0) {
                        int anyInt = DataUtil.convertToInt(jsonObject.get("data"), -1);
                        if (anyInt == 0) {
                            //0:未激活
                            to4GActivePage(iccid, productKey, deviceName);
                        } else if (anyInt == 2) {
                            checkFree4GFlow(iccid, false);
                        } else if (anyInt == 3) {
                            checkTelegram4GFlow(iccid, true);
                        } else {
                            to4GCheckPage();
                        }
                    } else {
                        to4GCheckPage();
                    }
                } catch (Exception e) {
                    ActivityStackUtil.remove(DeviceCaptureActivity.this);
                }
            }
        });
    }

    /**
     * Only the two-argument query callback acts. Its result is posted to the main thread: an
     * unclaimed offer with a non-empty activity id returns to the caller through show4GFreeDialog,
     * and anything else opens the 4G check page.
     */
    private void checkFree4GFlow(final String iccid, final boolean isTelecom) {
        G4FreeFlowUtil.query4GFreeFlowReceiveStatus(null, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
            @Override
            public void onQueryCallback(final boolean unReceive) {
            }

            @Override
            public void onQueryCallback(final boolean unReceive, final String activityId) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (unReceive && StringUtil.isNotEmpty(activityId)) {
                            show4GFreeDialog(iccid, activityId, null, isTelecom);
                        } else {
                            to4GCheckPage();
                        }
                    }
                });
            }

            @Override
            public void onReceiveCallback(boolean isSuccess) {
            }
        });
    }

    /**
     * Telecom variant: only the one-argument query callback acts, and the activity id sent back is
     * always empty.
     */
    private void checkTelegram4GFlow(final String iccid, final boolean isTelecom) {
        G4FreeFlowUtil.query4GTelecomFreeReceiveStatus(null, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
            @Override
            public void onQueryCallback(final boolean unReceive) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (unReceive) {
                            show4GFreeDialog(iccid, "", null, isTelecom);
                        } else {
                            to4GCheckPage();
                        }
                    }
                });
            }

            @Override
            public void onQueryCallback(final boolean unReceive, final String activityId) {
            }

            @Override
            public void onReceiveCallback(boolean isSuccess) {
            }
        });
    }

    /**
     * Shows no dialog: it puts the SIM details into the result intent, sets RESULT_OK and closes
     * the screen, leaving the rest to the activity that started this one.
     */
    private void show4GFreeDialog(String iccid, String activityId, String iotId, boolean isTelecom) {
        Intent data = new Intent();
        data.putExtra("iccid", iccid);
        data.putExtra("activityId", activityId);
        data.putExtra("iotId", iotId);
        data.putExtra("isTelecom", isTelecom);
        // The caller gets the iccid, activity id, telecom flag and an iotId that
        // is always null here.
        setResult(RESULT_OK, data);
        ActivityStackUtil.remove(this);
    }

    private boolean verifyQRKey(String scanText) {
        // Share QR codes must contain the share page path and the text "code"; anything else
        // returns false so other handlers can try it.
        if (!(scanText.contains("/deviceTask/deviceShare/qRCodePage") && scanText.contains("code"))) {
            return false;
        }
        String code = null;
        try {
            Uri qrcode = Uri.parse(scanText);
            // The code parameter is used only when appName matches this app's value. A parse error
            // leaves code null, so the method returns false.
            if ("chyview".equals(qrcode.getQueryParameter("appName"))) {
                code = qrcode.getQueryParameter("code");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        //设备列表尚未加载时先刷新一次
        if (!ShareIotHelper.getInstance().isDeviceLoaded()) {
            Intent refreshData = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
            refreshData.putExtra("otherBroad", true);
            JcoApplication.get().sendBroadcast(refreshData);
            ActivityStackUtil.remove(DeviceCaptureActivity.this);
            return true;
        }
        ShareIotHelper.getInstance().setShareCode(code);
        return true;
    }

    /**
     * Toasts that the shared device is already present, then closes the screen.
     */
    public void isHaveDevice() {
        ToastUtil.show(R.string.share_shared_have);
        ActivityStackUtil.remove(this);
    }

    /**
     * Transfer format: "transfer", then a 32-character code at indexes 8 to 40, then the user
     * name. For example "transfer" + 32 characters + "user1" gives userName "user1".
     */
    private boolean verifyTransfer(String scanResult) {
        if (!scanResult.startsWith("transfer"))
            return false;
        String code = null, userName = null;
        try {
            // Text shorter than 40 characters throws here, so code stays null; the method returns
            // false and the text falls through to the later checks.
            code = scanResult.substring(8, 40);
            userName = scanResult.substring(40);
        } catch (Exception e) {

        }
        if (code == null || userName == null)
            return false;
        // Only the account named in the code may accept the transfer. Others see the masked name,
        // and the scan still counts as handled.
        if (!userName.equals(UserUtil.getInstance().getUserName())) {
            showScanErrorTip(getString(R.string.transfer_result_self, AppUtils.getAsteriskAccount(userName)));
            return true;
        }
        loading(false);
        // Callbacks move UI work onto the main thread. In a successful response, data 0 means the
        // transfer worked and a device-list refresh is broadcast; values 1 to 3 each have their
        // own message, and anything else shows the fourth message. A non-success response shows a
        // toast and resumes the camera preview.
        ServerRequestUtil.request("/deviceTask/v2/transferDevice", new ParamKeyValue[]{new ParamKeyValue("code", code)}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                runOnUiThread(() -> cancelLoading());
                String message = getExceptionMessage(linkExceptionEnum);
                runOnUiThread(() -> showScanErrorTip(message));
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {
                runOnUiThread(() -> cancelLoading());
                if (AppHelper.httpResponse(jsonObject) && jsonObject.containsKey("data")) {
                    int codeData = jsonObject.getIntValue("data");
                    runOnUiThread(() -> {
                        if (codeData == 0) {
                            showScanErrorTip(R.string.transfer_result_code0);
                            Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                            intent.putExtra("otherBroad", true);
                            JcoApplication.get().sendBroadcast(intent);
                        } else if (codeData == 1) {
                            showScanErrorTip(R.string.transfer_result_code1);
                        } else if (codeData == 2) {
                            showScanErrorTip(R.string.transfer_result_code2);
                        } else if (codeData == 3) {
                            showScanErrorTip(R.string.transfer_result_code3);
                        } else {
                            showScanErrorTip(R.string.transfer_result_code4);
                        }
                    });
                } else {
                    ToastUtil.show(R.string.platform_error_code_0);
                    runOnUiThread(() -> continuePreview());
                }
            }
        }, true);
        return true;
    }

    /**
     * Resolves a bare code through the server into productKey, deviceName and MAC, builds the
     * device's hotspot SSID, then adds the device on the main thread.
     */
    private void getDeviceInfo(String code, String iccid) {
        if (code == null) {
            ActivityStackUtil.remove(DeviceCaptureActivity.this);
            return;
        }
        ServerRequestUtil.request("/deviceTask/v2/getDeviceInfoByCode", new ParamKeyValue[]{new ParamKeyValue("code", code)}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                ActivityStackUtil.remove(DeviceCaptureActivity.this);
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject == null) {
                        ActivityStackUtil.remove(DeviceCaptureActivity.this);
                    }
                    String deviceId, mac, hotSSID = "";
                    int code = DataUtil.convertToInt(jsonObject.get("code"), -1);
                    // This endpoint signals success with 200, unlike the SIM endpoint, which uses
                    // 0.
                    if (code == 200) {
                        AddDeviceInfo senseInfo = JSON.parseObject(jsonObject.get("data").toString(), AddDeviceInfo.class);
                        if (senseInfo == null) return;
                        deviceId = senseInfo.getProductKey() + "@" + senseInfo.getDeviceName();
                        mac = senseInfo.getMac();

                        // The hotspot SSID is "HSIPC-" plus the last six MAC characters: MAC
                        // "A1B2C3D4E5F6" gives "HSIPC-D4E5F6". A shorter MAC leaves the SSID
                        // empty.
                        if (mac.length() >= 6) {
                            hotSSID = "HSIPC-" + mac.substring(mac.length() - 6);
                        }
                        // The MAC goes into a static field of ApNetworkConnectActivity, where
                        // later setup pages can read it.
                        ApNetworkConnectActivity.mac = mac;
                        // With an iccid the device is stored as type 7/01, so a failed bind goes
                        // to the SIM type check.
                        if (iccid != null) {
                            SharedPreferencesUtil.setJcoDeviceType(deviceId, "7");
                            SharedPreferencesUtil.setJcoDeviceSubType(deviceId, "01");
                        }
                        // Copied into a variable the lambda can capture, because hotSSID is
                        // reassigned above.
                        String hotSSIDCopy = hotSSID;
                        runOnUiThread(() -> addDevice(deviceId, iccid, hotSSIDCopy));
                    } else {
                        runOnUiThread(() -> showScanErrorTip(R.string.device_id_illegal_tip));
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as missing data or a null
                    // MAC, closes the screen.
                    ActivityStackUtil.remove(DeviceCaptureActivity.this);
                }
            }
        });
    }
}
