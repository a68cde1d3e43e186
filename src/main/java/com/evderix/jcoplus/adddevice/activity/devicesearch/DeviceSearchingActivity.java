/*
 * Runs the device search screen. A Timer fires every 1.2 seconds and posts ticks to a main-looper
 * Handler, which raises a progress count from 1 to 100, tries to bind the device through
 * DeviceBindPresenterImpl on every fifth tick, and gives up at 100. Bind results come back through
 * the same Handler and lead to the naming page, an already-bound dialog, a restart dialog or the
 * main page. When the search runs out, the user chooses between the reset page and the error page.
 * The product key and device name come from the launching intent on the Bluetooth path and from
 * JcoApplication otherwise.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.activity.AddBluetoothActivity;
import com.evderix.jcoplus.adddevice.activity.LocalDeviceNameActivity;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.present.IDeviceBindPresenter;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.adddevice.wifidevice.NetworkConnectActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.iotservice.util.IotConstants;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SearchDeviceErrorDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.ui.progressbar.CircleBarView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备搜索页面
 */

public class DeviceSearchingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.bar_connecting_time)
    CircleBarView circleBarView;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_listen_wifi_error)
    TextView tvListenWifiError;
    @BindView(R.id.tv_listen_connect_error)
    TextView tvListenConnectError;

    /**
     * Posted from the Timer thread once per tick; handled on the main thread.
     */
    private static final int MSG_WHAT_TIMER = 0;

    /**
     *绑定设备失败
     */
    private static final int MSG_WHAT_BIND_ERROR = 1;

    /**
     * 设备已被添加
     */
    private static final int MSG_WHAT_HAD_BIND = 2;

    /**
     * 可以修改设备别名
     */
    private static final int MSG_WHAT_CAN_BIND = 3;

    /**
     * 重启设备
     */
    private static final int MSG_WHAT_REST = 4;

    /**
     * Non-null only while ticks are scheduled, so startTimer and stopTimer use null as the "not
     * running" state.
     */
    private Timer timeTimer;
    /**
     * Progress shown in tvProgress and the circle bar; it starts at 1 and rises by one per tick up
     * to 100.
     */
    private int mCurrTime = 0;
    /**
     * Set by a successful bind and passed on to LocalDeviceNameActivity.
     */
    private String mIotId;

    private IDeviceBindPresenter deviceBindPresenter;
    private TipDialog tipDialog;

    private String mProductKey;
    private String mDeviceName;
    /**
     * Stays null on the Bluetooth path, which sends clickListenWifiError into its no-secret
     * branch.
     */
    private String mDeviceSecret;

    /**
     * Both add-mode flags are read from JcoApplication on the non-Bluetooth path only; on the
     * Bluetooth path they keep their default of false.
     */
    private boolean isApAddDevice;
    private boolean isQrAddDevice;
    /**
     * Read from the intent; it decides where the key and name come from and which retry page
     * clickListenWifiError opens.
     */
    private boolean isBluetooth;
    private String blue_pk,blue_dn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching_device);
        ButterKnife.bind(this);
        // initData must run before initViews, because initViews starts the timer whose bind
        // attempts read the key and name. If initData calls finish(), initViews still runs and
        // starts the timer, but handleMessage drops every tick once the page is finishing.
        initData();
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.search_device);
        tlTitle.setLeftVisibility(View.GONE);
        tvTip.setVisibility(View.VISIBLE);
        // Matches the count at which the search ends, so the bar is full exactly when mCurrTime
        // reaches 100.
        circleBarView.setMaxNum(100);
        String wifiErrorString = getResources().getString(R.string.listen_wifi_error);
        SpannableStringBuilder wifiErrorBuilder = new SpannableStringBuilder();
        wifiErrorBuilder.append(wifiErrorString);
        UnderlineSpan wifiErrorSpan = new UnderlineSpan();
        // The span runs from 0 to the string's length, so the whole text is underlined.
        wifiErrorBuilder.setSpan(wifiErrorSpan, 0, wifiErrorString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvListenWifiError.setText(wifiErrorBuilder);
        tvListenWifiError.setMovementMethod(LinkMovementMethod.getInstance());
        //背景无色
        tvListenWifiError.setHighlightColor(getResources().getColor(android.R.color.transparent));

        //监听连接失败
        String connectErrorString = getResources().getString(R.string.listen_connect_error);
        SpannableStringBuilder connectErrorBuilder = new SpannableStringBuilder();
        connectErrorBuilder.append(connectErrorString);
        UnderlineSpan connectErrorSpan = new UnderlineSpan();
        connectErrorBuilder.setSpan(connectErrorSpan, 0, connectErrorString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvListenConnectError.setText(connectErrorBuilder);
        tvListenConnectError.setMovementMethod(LinkMovementMethod.getInstance());
        //背景无色
        tvListenConnectError.setHighlightColor(getResources().getColor(android.R.color.transparent));

        startTimer();
    }

    private void initData(){

        // Defaults to false, so an intent without this extra takes the JcoApplication path.
        isBluetooth = getIntent().getBooleanExtra("isBluetooth", false);

        if(isBluetooth){
            mProductKey = getIntent().getStringExtra("blue_pk");
            mDeviceName = getIntent().getStringExtra("blue_dn");
            tlTitle.setTitle(R.string.add_device);
        }else {
            mProductKey = JcoApplication.get().getRemoteDeviceKey();
            mDeviceName = JcoApplication.get().getRemoteDeviceName();
            mDeviceSecret = JcoApplication.get().getRemoteDeviceSecret();
            isApAddDevice = JcoApplication.get().isApAddDevice();
            isQrAddDevice = JcoApplication.get().isQrAddDevice();

            // Cleared right after being read, so these values are used by this search only and are
            // not picked up by a later one.
            JcoApplication.get().setRemoteDeviceKey(null);
            JcoApplication.get().setRemoteDeviceName(null);
            JcoApplication.get().setRemoteDeviceSecret(null);
            JcoApplication.get().setApAddDevice(false);
            JcoApplication.get().setQrAddDevice(false);
        }
        // Without both a key and a name there is nothing to bind, so the page closes. The
        // Bluetooth path reaches this check too if either extra is missing.
        if (TextUtils.isEmpty(mProductKey) || TextUtils.isEmpty(mDeviceName)) {
            finish();
        }
    }

    private void startTimer() {
        // The null check stops a second call from starting a second stream of ticks.
        if (timeTimer == null) {
            // The count starts at 1 and each tick adds one, so reaching 100 takes 99 ticks; at 1.2
            // seconds each, that is about 118.8 seconds.
            mCurrTime = 1;
            tvProgress.setText(mCurrTime + "");
            circleBarView.setProgressNum(mCurrTime, 0);
            timeTimer = new Timer();

            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so it only posts a message and
                    // mHandler does the view work on the main thread.
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 1200, 1200);
        }
    }


    /**
     * Cancelling stops future ticks, but a tick already queued in mHandler can still arrive;
     * onDestroy drops those.
     */
    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Clearing the whole queue also cancels the delayed dialog runnable posted by
        // onDeviceByAdded, so it cannot run on a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Swallows the back key, so the search can only be left through its dialogs and links.
        return;
    }

    /**
     * The handler is bound to the main looper, so every case below runs on the UI thread, whoever
     * sends the message. A bind reply that comes after the page has closed is dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_TIMER:
                    mCurrTime++;
                    tvProgress.setText(mCurrTime + "");
                    circleBarView.setProgressNum(mCurrTime, 0);
                    // The 100 check comes before the modulo test because 100 % 5 is also 0; at 100
                    // the search ends without a bind. Binds therefore run at counts 5, 10, and so
                    // on up to 95, which is nineteen attempts.
                    if (mCurrTime == 100) {
                        searchErrorCallback();
                    } else if(mCurrTime%5 == 0){
                        bindDevice();
                    }
                    break;
                case MSG_WHAT_BIND_ERROR:
                    String errorMessage = (String) msg.obj;
                    errorCallback(errorMessage);
                    break;
                case MSG_WHAT_HAD_BIND:
                    // Appends the key and name in brackets to the text from retryInfo; for
                    // retryInfo R, key K and name N the message reads R(K@N).
                    onDeviceByAdded(msg.obj + "(" + mProductKey + "@" + mDeviceName + ")");
                    break;
                case MSG_WHAT_CAN_BIND:
                    onDeviceCanAdd();
                    break;
                case MSG_WHAT_REST:
                    restDevice();
                    break;
                default:
                    break;
            }
        }
    };

    private void searchErrorCallback(){
        // Stopping first matters: otherwise ticks would carry the count past 100, binding would
        // resume at 105, and a late success could leave the page while the dialog is open.
        stopTimer();
        tvTip.setVisibility(View.GONE);

        SearchDeviceErrorDialog dialog = SearchDeviceErrorDialog.create(mContext);
        dialog.setOnDialogCallback(new SearchDeviceErrorDialog.OnDialogCallback() {
            @Override
            public void onClick(SearchDeviceErrorDialog dialog, int which) {
                dialog.dismiss();
                //which:0，未搜索到设备
                if (which == 0){
                    toResetPage();
                }else{
                    // Any other choice opens the error page and leaves this page on the stack.
                    toWifiErrorPage();
                }
            }
        });
        dialog.show();
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // Created on the first attempt, at count 5, and reused for every later attempt.
        if (deviceBindPresenter == null) {
            deviceBindPresenter = new DeviceBindPresenterImpl();
        }
        Device device = new Device();
        device.pk = mProductKey;
        device.dn = mDeviceName;


        // Each attempt is fire-and-forget, because the timer keeps ticking; if no reply comes, the
        // next attempt is made five ticks later.
        deviceBindPresenter.bindDevice(device, false, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotId) {
                // The id is stored before the message is posted, because onDeviceCanAdd reads
                // mIotId when the message is handled.
                mIotId = iotId;
                mHandler.sendEmptyMessage(MSG_WHAT_CAN_BIND);
            }

            @Override
            public void onFailed(int code, String localizedMsg, String retryInfo) {
                // Only these three codes are acted on. Any other code, and the exception callback
                // below, leaves the timer running, so the search simply retries.
                if (code == IotConstants.IOT_CODE_DEVICE_HAD_BIND) {
                    Message msg = Message.obtain();
                    msg.what = MSG_WHAT_HAD_BIND;
                    msg.obj = retryInfo;
                    mHandler.sendMessage(msg);
                }else if(code == IotConstants.IOT_CODE_DEVICE_BIND_TIMEOUT){//设备重启
                    mHandler.sendEmptyMessage(MSG_WHAT_REST);
                }else if(code == IotConstants.IOT_CODE_DEVICE_VERSION_NOT_SUPPORT){
                    // The toast goes through runOnUiThread instead of mHandler. The timer is not
                    // stopped, so each later attempt that returns this code shows the toast again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.device_bind_error_code);
                        }
                    });

                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * 设备重启的弹框
     */
    private void restDevice(){
        // Stops ticks first so that further bind attempts cannot replace or stack dialogs while
        // this one waits for OK.
        stopTimer();
        tipDialog = TipDialog.create(mContext, mContext.getString(R.string.tip),
                mContext.getString(R.string.restart_device))
                .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                    @Override
                    public void onOk(TipDialog dialog) {
                        dialog.dismiss();
                        MainActivity.toMainActivity(DeviceSearchingActivity.this, null, false);
                        ActivityStackUtil.remove(DeviceSearchingActivity.this);
                    }
                });
        tipDialog.show();
    }

    /**
     * Used for choice 0 of the search-error dialog; unlike toWifiErrorPage, it also removes this
     * page.
     */
    private void toResetPage() {
        Intent intent = new Intent(mContext, DeviceSearchResetActivity.class);
        mContext.startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    private void toWifiErrorPage() {
        Intent intent = new Intent(mContext, DeviceSearchErrorActivity.class);
        mContext.startActivity(intent);
    }

    private void errorCallback(String errorMessage) {
        // Stops ticking, shows the message as a toast, returns to the main page and removes this
        // page, in that order.
        stopTimer();
        ToastUtil.show(errorMessage);
        MainActivity.toMainActivity(this, null, false);
        ActivityStackUtil.remove(this);
    }

    private void onDeviceByAdded(String msg) {
        stopTimer();
        final String message = msg;
        // Waits 100 ms on mHandler, then hides the progress views and shows the already-bound
        // dialog on the main thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTip.setVisibility(View.GONE);
                circleBarView.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                tvPercent.setVisibility(View.GONE);
                tipDialog = TipDialog.create(mContext, mContext.getString(R.string.tip), message)
                        .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                            @Override
                            public void onOk(TipDialog dialog) {
                                dialog.dismiss();
                                MainActivity.toMainActivity(DeviceSearchingActivity.this, null, false);
                                ActivityStackUtil.remove(DeviceSearchingActivity.this);
                            }
                        });
                tipDialog.show();
            }
        }, 100);
    }

    private void onDeviceCanAdd() {
        cancelLoading();
        stopTimer();

        // Hands the bound iotId, the key and name, and the QR flag to LocalDeviceNameActivity,
        // then removes this page.
        Intent intent = new Intent(this, LocalDeviceNameActivity.class);
        intent.putExtra("iotId", mIotId);
        intent.putExtra("productKey", mProductKey);
        intent.putExtra("deviceName", mDeviceName);
        intent.putExtra("mIsQrAdd", isQrAddDevice);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    /**
     * Picks the retry page by how the device was added. With no secret, the Bluetooth path goes to
     * AddBluetoothActivity and the other path goes to NetworkConnectActivity with the key and
     * name. With a secret, the AP flag leads to ApNetworkConnectActivity and anything else leads
     * to the reset page. The View argument is not read.
     */
    public void clickListenWifiError(View v){
        if(TextUtils.isEmpty(mDeviceSecret)){
            if(isBluetooth){
                startActivity(new Intent(mContext, AddBluetoothActivity.class));
                ActivityStackUtil.remove(this);
            }else {
                Intent intent = new Intent(mContext, NetworkConnectActivity.class);
                intent.putExtra("mProductKey",mProductKey);
                intent.putExtra("mDeviceName",mDeviceName);
                intent.putExtra("qr_way", true);
                startActivity(intent);
                ActivityStackUtil.remove(this);
            }
        }else{
            if(isApAddDevice){
                Intent intent = new Intent(mContext, ApNetworkConnectActivity.class);
                intent.putExtra("mIsPassword", true);
                startActivity(intent);
                ActivityStackUtil.remove(this);
            }else{
                Intent intent = new Intent(mContext, DeviceSearchResetActivity.class);
                mContext.startActivity(intent);
                ActivityStackUtil.remove(this);
            }
        }
    }

    public void clickListenConnectError(View v){
        // Leaves this page on the stack, just as the search-error dialog's second choice does.
        toWifiErrorPage();
    }

}
