/*
 * Provisions a Bluetooth LE device with Wi-Fi credentials: it connects to the device passed in the
 * launching intent, collects the current SSID and a password, sends them as JSON over a GATT
 * characteristic, and waits up to 30 seconds for a JSON reply. The connect callback fills
 * gattServices on service discovery, requests a larger MTU, then posts TOLOGING to mHandler, and
 * connetedBluetooth picks the characteristic and registers notifications. gotoSearch needs both
 * connectDev and that characteristic, so it only works after that sequence has run. A successful
 * write starts the countdown, and a reply carrying a non-empty pk opens DeviceSearchingActivity
 * and clears the activity stack.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleLog;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

import com.facebook.common.util.Hex;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.mode.BluetoothDeviceInfo;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.WifiRequestActivity;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;
import com.evderix.jcoplus.device.cache.WifiCache;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.NetworkCheckDialog;
import com.evderix.jcoplus.ui.dialog.NetworkConnectErrorDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.SsidHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkConnectBluetoothActivity extends BaseActivity {
    private static final String TAG ="NetworkConnectBluetoothActivity";
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_ssid)
    TextView tvSSID;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_next)
    Button nextButton;
    @BindView(R.id.tv_switch_wifi)
    TextView tvSwitchWifi;

    private SureDialog mDialog;
    private SsidHelper ssidHelper;
    private String ssid;
    private String pwd;
    /**
     * Cached credentials for the current SSID, or null when none are cached; gotoSearch creates
     * one if needed, fills it and saves it back to WifiCache.
     */
    private WifiInfoEntity wifiInfoEntity;
    private NetworkCheckDialog networkCheckDialog;
    private NetworkConnectErrorDialog networConnectErrorDialog;
    private Timer timeTimer;
    /**
     * Chosen in connetedBluetooth as the first characteristic of the third discovered service;
     * writes, reads and notifications all use its service and characteristic UUIDs.
     */
    private BluetoothGattCharacteristic characteristic;
    /**
     * Refilled on every service discovery, so its order is whatever gatt.getServices() returned
     * last time.
     */
    private List<BluetoothGattService> gattServices = new ArrayList<>();
    /**
     * Seconds left in the reply countdown; startTimer resets it to 30 and each timer tick lowers
     * it by one.
     */
    private int mCurrTime = 30;
    private Ble<BleDevice> ble = Ble.getInstance();
    private BleDevice bleDevice;
    /**
     * connectDev is true only while the connect callback last reported a connected state; click
     * becomes true once the user tries to send credentials, and only then are incoming
     * notifications parsed.
     */
    private boolean connectDev,click;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_network);
        // Views must be bound before initViews and checkWifiNetwork touch them.
        ButterKnife.bind(this);
        ssidHelper = new SsidHelper(this);
        initViews();
        // loadData starts the BLE connection right away, so discovery can run while the user types
        // the password.
        loadData();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NetworkConnectBluetoothActivity.this);
            }
        });
        String more = getResources().getString(R.string.device_request_for_wifi);
        SpannableStringBuilder moreSpan = new SpannableStringBuilder();
        moreSpan.append(more);
        // The whole "more" text is underlined; the tap itself is handled by onclickMore.
        moreSpan.setSpan(new UnderlineSpan(), 0, more.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMore.setText(moreSpan);
        tvMore.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the link text from flashing a color when tapped.
        tvMore.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String begin = getString(R.string.not_your_wifi);
        String end = getString(R.string.click_switch);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(begin + end);
        // Only the second string is styled and clickable: if begin has 10 characters and end has
        // 4, the underline, green color and ClickableSpan all cover indices 10 to 14.
        builder.setSpan(new UnderlineSpan(), begin.length(), begin.length() + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green)), begin.length(), begin.length() + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switchNetwork();
            }
        }, begin.length(), begin.length() + end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSwitchWifi.setText(builder);
        tvSwitchWifi.setMovementMethod(LinkMovementMethod.getInstance());
        tvSwitchWifi.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped and pending handler work is dropped before disconnecting, so no
        // countdown tick, delayed TOLOGING or delayed toLogin runnable runs after destruction.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        ble.disconnect(bleDevice);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SSID and password fields are refreshed on every resume, so returning from Wi-Fi settings
        // picks up the new network, but only once the SSID permission is granted.
        if (ssidHelper.checkSsidPermit()) {
            checkWifiNetwork();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ssidHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkWifiNetwork() {
        String ssid = NetworkUtil.getWifiSSID(this);
        if (ssid == null) {
            this.ssid = null;
            tvSSID.setText("");
            etPwd.setText("");
            // With no SSID the fields are cleared, and the prompt to join a network is shown only
            // while the activity is not paused.
            if (!isActivityPaused) {
                createWifiDialog();
            }
        } else {
            if (!isActivityPaused && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Android reports SSIDs wrapped in double quotes; removing them turns "\"Home\"" into
            // Home, the key used for the cache lookup.
            this.ssid = ssid.replaceAll("\"", "");
            tvSSID.setText(this.ssid);
            WifiCache cache = WifiCache.getInstance();
            WifiInfoEntity infoEntity = cache.getWifiInfo(this.ssid);
            this.wifiInfoEntity = infoEntity;
            // A cached password for this SSID is prefilled and the cursor placed at its end; with
            // no cache entry the field keeps whatever text it had.
            if (infoEntity != null) {
                etPwd.setText(infoEntity.getPassword());
                etPwd.setSelection(etPwd.getText().length());
            }
        }
    }

    private void createWifiDialog() {
        // A new dialog is only created when none is showing, so repeated resumes or taps do not
        // stack dialogs.
        if (mDialog == null || !mDialog.isShowing()) {
            (mDialog = SureDialog.create(mContext, mContext.getString(R.string.link_wifi_network), mContext.getString(R.string.ok)))
                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            switchNetwork();
                        }

                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void switchNetwork() {
        // Any failure to start the settings screen is caught and ignored, leaving the user on this
        // screen.
        try {
            Intent intent = null;
            // Newer releases open the Wi-Fi settings action; API 10 and below target the wireless
            // settings component directly.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            } else {
                intent = new Intent();
                ComponentName comp = new ComponentName("android.settings.SETTINGS", "com.android.settings.WirelessSettings");
                intent.setComponent(comp);
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void loadData() {
        // This loading indicator stays up until the TOLOGING message runs cancelLoading after
        // service discovery.
        loading();
        //获取配网的蓝牙设备
        bleDevice = getIntent().getParcelableExtra("ble_device");
        // A missing device extra removes this activity from the stack.
        if (bleDevice == null){
            ActivityStackUtil.remove(this);
        }
        //连接配网的蓝牙设备
        ble.connect(bleDevice, connectCallback);
    }

    //与设备连接上做的操作
    private void connetedBluetooth(){
        // 获取已连接的设备
        final List<BleDevice> connectedDevices = Ble.getInstance().getConnectedDevices();

        //开启通知，接收设备返回的数据
        //取第三个服务的第一个特征
        characteristic =  gattServices.get(2).getCharacteristics().get(0);
        // These two UUIDs identify the chosen characteristic and are reused below for the notify
        // registrations and the read.
        UUID serviceUUID = characteristic.getService().getUuid();
        UUID notifyUUID = characteristic.getUuid();
        // This registration on bleDevice only logs the UUID and hex value of each change.
        Ble.getInstance().enableNotifyByUuid(bleDevice, true, serviceUUID, notifyUUID, new BleNotifyCallback<BleDevice>() {
            @Override
            public void onChanged(BleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
                BleLog.e(TAG, "onChanged==uuid:" + characteristic.getUuid().toString());
                BleLog.e(TAG, "onChanged==data:" + ByteUtils.toHexString(characteristic.getValue()));
            }
        });

        // This second notify registration on the same service and characteristic targets the first
        // connected device rather than bleDevice. When connectedDevices is empty the method
        // returns here.
        if (connectedDevices.isEmpty()) {
            return;
        }
        Ble.getInstance().enableNotifyByUuid(connectedDevices.get(0), true, serviceUUID, notifyUUID, new BleNotifyCallback<BleDevice>() {
            @Override
            public void onNotifySuccess(final BleDevice bleDevice) {
                super.onNotifySuccess(bleDevice);
            }

            @Override
            public void onNotifyCanceled(BleDevice bleDevice) {
                super.onNotifyCanceled(bleDevice);
            }

            @Override
            public void onChanged(BleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replies are ignored until the user has pressed next, so values pushed
                        // before credentials are sent cannot trigger navigation.
                        if (click){
                            loading();
                            // The value is turned into hex text and decoded back into the same
                            // bytes, which become a String in the platform default charset.
                            String jsonString = String.valueOf(ByteUtils.bytes2HexStr(characteristic.getValue()).toCharArray());
                            byte[] decodeHex = Hex.decodeHex(jsonString);
                            String jsonData = new String(decodeHex);
                            LogUtils.e("设备端蓝牙返回的json："+jsonData);
                            // A reply ends the wait: the countdown stops and the countdown dialog
                            // is closed before parsing, even if the JSON turns out to be invalid.
                            stopTimer();
                            if (networkCheckDialog != null) {
                                if (networkCheckDialog.isShowing()) {
                                    networkCheckDialog.dismiss();
                                }
                                networkCheckDialog = null;
                            }
                            Gson gson = new Gson();
                            BluetoothDeviceInfo bluetoothDeviceInfo = null;
                            try {
                                bluetoothDeviceInfo = gson.fromJson(jsonData, BluetoothDeviceInfo.class);
                            } catch (JsonSyntaxException ignored) {}
                            // Malformed JSON leaves bluetoothDeviceInfo null, and navigation
                            // happens only when pk is present and non-empty; dn is passed on as it
                            // is, possibly null.
                            if (bluetoothDeviceInfo != null && bluetoothDeviceInfo.getPk() != null && !bluetoothDeviceInfo.getPk().isEmpty()){
                                toLogin(500,bluetoothDeviceInfo.getPk(),bluetoothDeviceInfo.getDn());
                            }
                        }
                    }
                });

            }
        });

        //读取数据
        // 连接设备后，进行读取
        if (!connectedDevices.isEmpty()) {
            // The read callbacks only forward to the base class, so the value read here is not
            // used by this activity.
            Ble.getInstance().readByUuid(connectedDevices.get(0), serviceUUID, notifyUUID, new BleReadCallback<BleDevice>() {
                @Override
                public void onReadSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                    super.onReadSuccess(device, characteristic);
                }

                @Override
                public void onReadFailed(BleDevice device, int failCode) {
                    super.onReadFailed(device, failCode);
                }
            });
        }

    }

    @OnClick(R.id.tv_more)
    void onclickMore() {
        startActivity(new Intent(this, WifiRequestActivity.class));
    }

    @OnClick(R.id.btn_next)
    void onclickNext() {
        // Without the SSID permission nothing is sent.
        if (!ssidHelper.checkSsidPermit()) {
            return;
        }
        // With no SSID the user is sent to pick a network; an empty password needs an explicit
        // confirmation before sending; otherwise sending starts at once.
        if (TextUtils.isEmpty(ssid)) {
            createWifiDialog();
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            String string = getResources().getString(R.string.sure_password_null);
            SureDialog.create(this, string)
                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            gotoSearch();
                        }
                    })
                    .show();
        } else {
            gotoSearch();
        }
    }

    /**
     * Probes internet reachability by requesting a fixed web address; failure posts
     * NET_DISCONNECTED and any response posts NET_CONNECTED, which leads to gotoSearch.
     */
    private void checkNetWork() {
        mHandler.sendEmptyMessage(NET_CHECKING);
        OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
        Request request = new Request.Builder()
                .url("http://www.baidu.com")
                .build();//创建Request 对象
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的回调，一般有联网问题，访问地址的问题等
                mHandler.sendEmptyMessage(NET_DISCONNECTED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功的回调，返回
                mHandler.sendEmptyMessage(NET_CONNECTED);
            }
        });
    }

    /**
     * Message codes for mHandler; OkHttp and timer callbacks run on background threads, so they
     * post these codes instead of touching views.
     */
    private static final int NET_DISCONNECTED = 0;
    private static final int NET_CONNECTED = 1;
    private static final int NET_CHECKING = 2;
    private static final int SHOW_NET_ERROR = 3;
    private static final int REFRASH_CONNECTTIME = 4;    //刷新连接时间

    private static final int TOLOGING = 5;    //服务发现后开启通知

    /**
     * Created during field initialization on the main thread, so handleMessage and posted
     * runnables run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent one second after service discovery; it drops the loading indicator and sets
                // up characteristic and notifications.
                case TOLOGING:
                    cancelLoading();
                    connetedBluetooth();
                    break;

                case NET_DISCONNECTED:
                    cancelLoading();
                    ToastUtil.show(R.string.net_disconnected_alert);
                    break;
                case NET_CONNECTED:
                    cancelLoading();
                    gotoSearch();
                    break;
                case NET_CHECKING:
                    loading(false);
                    break;
                case SHOW_NET_ERROR:
                    cancelLoading();
                    ToastUtil.show(R.string.platform_error_code_0);
                    break;
                case REFRASH_CONNECTTIME:
                    refreshConnectTime();
                    break;
            }
        }
    };


    /**
     * 保存 Wi-Fi 信息并通过蓝牙发送给设备
     */
    private void gotoSearch() {
        // click is set before the connection check, so later notifications are parsed even if this
        // attempt stops here.
        click = true;

        // Without a live connection the user is told and the screen is closed rather than writing
        // to a device that is gone.
        if (!connectDev){
            ToastUtil.show(R.string.bluetooth_fail_tip);
            ActivityStackUtil.remove(this);
            return;
        }
        loading();
        pwd = etPwd.getText().toString();
        if (wifiInfoEntity == null) {
            wifiInfoEntity = new WifiInfoEntity();
        }
        // Credentials are cached under the SSID before sending, so the password is prefilled next
        // time even if provisioning fails.
        wifiInfoEntity.setSsid(ssid);
        wifiInfoEntity.setPassword(pwd);
        WifiCache.getInstance().saveWifiInfo(wifiInfoEntity);
        String jsonString = wifiInfoEntity.toJsonString();
        try {
            // The JSON is trimmed and sent as UTF-8 bytes in a single write; a payload larger than
            // the negotiated MTU relies on the requestMtu call that ran earlier.
            byte[] bytes = jsonString.trim().getBytes(StandardCharsets.UTF_8);
            write(characteristic, bytes);
        }catch (NumberFormatException ignored){}
    }

    private void write(final BluetoothGattCharacteristic characteristic, byte[] dates) {
        // 获取已连接的设备
        final List<BleDevice> connectedDevices = Ble.getInstance().getConnectedDevices();

        // The target comes from the characteristic chosen in connetedBluetooth, so this must run
        // after TOLOGING has been handled.
        UUID serviceUUID = characteristic.getService().getUuid();
        UUID notifyUUID = characteristic.getUuid();

        // 连接设备后，进行写入
        if (!connectedDevices.isEmpty()) {
            // The write goes to the first connected device; with no connected device nothing is
            // written and no countdown starts.
            BleDevice device = connectedDevices.get(0);
            byte[] dataToWrite = dates;
            writeChar(device, dataToWrite, serviceUUID, notifyUUID);
        }
    }

    private void writeChar(BleDevice bleDevice, byte[] data, UUID serviceUUID, UUID notifyUUID) {
        // 执行写入操作
        Ble.getInstance().writeByUuid(bleDevice, data, serviceUUID, notifyUUID, new BleWriteCallback<BleDevice>() {
            @Override
            public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // startTimer creates and shows a dialog, so it is moved onto the UI thread
                        // from the write callback.
                        startTimer();
                    }
                });
            }

            @Override
            public void onWriteFailed(final BleDevice device, int failCode) {
                super.onWriteFailed(device, failCode);
            }
        });
    }

    private BleConnectCallback<BleDevice> connectCallback =
            new BleConnectCallback<BleDevice>() {
                @Override
                public void onConnectionChanged(BleDevice device) {
                    Log.e(TAG, "onConnectionChanged: " + device.getConnectionState()+Thread.currentThread().getName());
                    // Only the connected state sets connectDev; connecting and disconnected both
                    // clear it, which makes gotoSearch close the screen.
                    if (device.isConnected()) {
                        connectDev = true;
                    } else if (device.isConnecting()) {
                        connectDev = false;

                    } else if (device.isDisconnected()) {
                        connectDev = false;

                    }
                }

                @Override
                public void onConnectFailed(BleDevice device, int errorCode) {
                    super.onConnectFailed(device, errorCode);
                    // Only error code 2030 triggers a disconnect and a fresh connect with the same
                    // callback; other codes are just passed to the base class.
                    if (errorCode == 2030) {
                        ble.disconnect(device);
                        ble.connect(device,connectCallback);
                    }
                }

                @Override
                public void onConnectCancel(BleDevice device) {
                    super.onConnectCancel(device);
                    Log.e(TAG, "onConnectCancel: " + device.getBleName());
                }

                @Override
                public void onServicesDiscovered(BleDevice device, BluetoothGatt gatt) {
                    super.onServicesDiscovered(device, gatt);
                    // Clearing before adding keeps the list from growing on repeated discovery,
                    // which would shift the service at index 2.
                    if (gattServices != null){
                        gattServices.clear();
                    }
                    gattServices.addAll(gatt.getServices());

                    requestMtu();

                    // The one-second delay means connetedBluetooth runs on the main thread after
                    // the MTU request has been issued.
                    mHandler.sendEmptyMessageDelayed(TOLOGING,1000);
                }

                @Override
                public void onReady(BleDevice device) {
                    super.onReady(device);
                    // This notify callback repeats the reply handling of connetedBluetooth: gated
                    // by click, it stops the countdown, parses the JSON and navigates when pk is
                    // present.
                    ble.enableNotify(device, true, new BleNotifyCallback<BleDevice>() {
                        @Override
                        public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                            BleLog.e(TAG, "onChanged==uuid:" + characteristic.getUuid().toString());
                            BleLog.e(TAG, "onChanged==data:" + ByteUtils.toHexString(characteristic.getValue()));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // As in connetedBluetooth, data arriving before the user
                                    // presses next is only logged.
                                    if (click){
                                        loading();

                                        String jsonString = String.valueOf(ByteUtils.bytes2HexStr(characteristic.getValue()).toCharArray());
                                        byte[] decodeHex = Hex.decodeHex(jsonString);
                                        String jsonData = new String(decodeHex);
                                        LogUtils.e("设备端蓝牙返回的json："+jsonData);
                                        stopTimer();
                                        if (networkCheckDialog != null) {
                                            if (networkCheckDialog.isShowing()) {
                                                networkCheckDialog.dismiss();
                                            }
                                            networkCheckDialog = null;
                                        }
                                        Gson gson = new Gson();
                                        BluetoothDeviceInfo bluetoothDeviceInfo = null;
                                        try {
                                            bluetoothDeviceInfo = gson.fromJson(jsonData, BluetoothDeviceInfo.class);
                                        } catch (JsonSyntaxException ignored) {}
                                        // Same rule as the other handler: a non-empty pk is
                                        // needed, and navigation is delayed 500 ms.
                                        if (bluetoothDeviceInfo != null && bluetoothDeviceInfo.getPk() != null && !bluetoothDeviceInfo.getPk().isEmpty()){
                                            toLogin(500,bluetoothDeviceInfo.getPk(),bluetoothDeviceInfo.getDn());
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNotifySuccess(final BleDevice device) {
                            super.onNotifySuccess(device);
                            BleLog.e(TAG, "onNotifySuccess: " + device.getBleName());
                        }
                    });
                }

            };

    /**
     * Any running timer is cancelled first, so a second successful write restarts the countdown
     * from 30 instead of running two timers.
     */
    private void startTimer() {
        if (timeTimer != null) {
            stopTimer();
        }

        if (timeTimer == null) {
            mCurrTime = 30;    //连接时间重置为30秒

            // The countdown dialog opens with the full 30 seconds and is updated on each tick.
            networkCheckDialog = NetworkCheckDialog.create(mContext);
            networkCheckDialog.setTime(mCurrTime);
            if (networkCheckDialog != null) {
                networkCheckDialog.show();
            }
            timeTimer = new Timer();
            // The first tick comes after one second and then every second; each tick posts
            // REFRASH_CONNECTTIME so the countdown changes on the UI thread.
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(REFRASH_CONNECTTIME);
                }
            }, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    private void refreshConnectTime() {
        // Ticks that arrive while the activity is finishing do nothing.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        // Starting from 30, the 30th tick takes the value to 0 and ends the wait about 30 seconds
        // after the write succeeded.
        mCurrTime = (mCurrTime - 1);
        if (networkCheckDialog != null  && networkCheckDialog.isShowing()) {
            networkCheckDialog.setTime(mCurrTime);
        }

        // On timeout the countdown dialog and loading indicator are removed and an error dialog is
        // shown; the BLE connection stays open.
        if (mCurrTime <= 0) {
            stopTimer();

            if (networkCheckDialog != null) {
                if (networkCheckDialog.isShowing()) {
                    networkCheckDialog.dismiss();
                }
                networkCheckDialog = null;
            }

            cancelLoading();
            networConnectErrorDialog = NetworkConnectErrorDialog.create(mContext);
            networConnectErrorDialog.setOnDialogCallback(new NetworkConnectErrorDialog.OnDialogCallback() {
                @Override
                public void onClick(NetworkConnectErrorDialog dialog) {
                    dialog.dismiss();
                    networConnectErrorDialog = null;
                }
            });

            networConnectErrorDialog.show();
        }
    }

    //登录
    private void toLogin(long time, String pk, String dn){
        // The launch runs time milliseconds later on mHandler, so onDestroy's
        // removeCallbacksAndMessages cancels it if the screen goes away first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                Intent intent = new Intent(NetworkConnectBluetoothActivity.this,DeviceSearchingActivity.class);
                intent.putExtra("blue_pk",pk);
                intent.putExtra("blue_dn",dn);
                intent.putExtra("isBluetooth",true);
                startActivity(intent);
                // The new screen is started before the stack is cleared, so the search screen
                // survives while earlier activities are removed.
                ActivityStackUtil.clearAll();
            }
        },time);
    }

    private void requestMtu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Asks for a 500-byte MTU on the first connected device, a call available from API 21;
            // older devices only see a toast and keep the default MTU.
            ble.setMTU(ble.getConnectedDevices().get(0).getBleAddress(), 500, new BleMtuCallback<BleDevice>() {
                @Override
                public void onMtuChanged(BleDevice device, int mtu, int status) {
                    super.onMtuChanged(device, mtu, status);
                    LogUtils.e("最大支持MTU："+mtu);
                }
            });
        }else {
            ToastUtil.show(R.string.ble_mtu_not_supported);
        }
    }
}
