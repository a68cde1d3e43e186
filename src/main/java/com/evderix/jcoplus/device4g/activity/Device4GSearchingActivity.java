/*
 * Binds a 4G device to the current account by retrying the bind while a circular progress count
 * runs, then routes to the naming screen, a help page or the main screen. onCreate requires
 * productKey, deviceName and iccid from the intent and closes the screen if any of them is
 * missing. A Timer ticks every 1.2 seconds on its own thread and posts to mHandler on the main
 * looper, which advances the count, tries bindDevice on every fifth tick and gives up at 100. Bind
 * results are posted to mHandler as message codes too, and the paths that leave the screen stop
 * the timer first so that no further ticks or binds fire.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.activity.LocalDeviceNameActivity;
import com.evderix.jcoplus.adddevice.listener.DeviceZoneAndTimeHelper;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.present.IDeviceBindPresenter;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.activity.WebViewActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device4g.view.Search4GDeviceErrorDialog;
import com.evderix.jcoplus.iotservice.util.IotConstants;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.ui.progressbar.CircleBarView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Device4GSearchingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.bar_connecting_time)
    CircleBarView circleBarView;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_listen_sim_error)
    TextView tvListenSimError;

    private TipDialog tipDialog;
    private String mProductKey;
    private String mDeviceName;
    private String mIotId;
    private String iccid;
    private IDeviceBindPresenter deviceBindPresenter;

    private Timer timeTimer;
    /**
     * Tick counter shown as the progress value; it runs from 1 to 100 and also decides when a bind
     * attempt is made.
     */
    private int mCurrTime = 0;

    private static final int MSG_WHAT_TIMER = 0;
    private static final int MSG_WHAT_BIND_ERROR = 1;
    private static final int MSG_WHAT_HAD_BIND = 2;
    private static final int MSG_WHAT_CAN_BIND = 3;
    private static final int MSG_WHAT_REST = 4;

    /**
     * Bound to the main looper explicitly because the timer and the bind callbacks post from other
     * threads; all view changes happen here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_TIMER:
                    mCurrTime++;
                    tvProgress.setText("" + mCurrTime);
                    circleBarView.setProgressNum(mCurrTime, 0);

                    // With a tick every 1.2 seconds starting from 1, the count reaches 100 after
                    // 99 ticks, about 119 seconds. Binds are tried at 5, 10 and so on up to 95,
                    // nineteen attempts in all, and 100 shows the error dialog instead of binding.
                    if (mCurrTime == 100) {
                        searchErrorCallback();
                    } else {
                        if (mCurrTime % 5 == 0) {
                            bindDevice();
                        }
                    }

                    break;
                case MSG_WHAT_BIND_ERROR:
                    errorCallback((String) msg.obj);
                    break;
                case MSG_WHAT_HAD_BIND:
                    // The dialog text joins the extra text with the device identity: extra "ABC",
                    // key "pk1" and name "dn1" give "ABC(pk1@dn1)".
                    onDeviceByAdded(msg.obj + "(" + mProductKey + "@" + mDeviceName + ")");
                    break;
                case MSG_WHAT_CAN_BIND:
                    onDeviceCanAdd();
                    break;
                case MSG_WHAT_REST:
                    restDevice();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_4g_searching_device);
        ButterKnife.bind(this);

        // Views are set up and the timer started only when all three intent extras are present.
        if (initData()) {
            initViews();
        } else {
            ActivityStackUtil.remove(this);
            ToastUtil.show(R.string.get_info_error);
        }
    }

    /**
     * Left empty so the back key cannot interrupt the search; initViews also hides the title bar's
     * left button.
     */
    @Override
    public void onBackPressed() {

    }

    private void initViews() {
        tlTitle.setTitle(R.string.search_device);
        tlTitle.setLeftVisibility(View.GONE);

        tvTip.setVisibility(View.VISIBLE);
        circleBarView.setMaxNum(100);

        String listenSimErrorText = getResources().getString(R.string.listen_sim_exception_error);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(listenSimErrorText);
        // The whole string is underlined so it reads as a link, and LinkMovementMethod with a
        // transparent highlight lets it take taps without a selection colour.
        builder.setSpan(new UnderlineSpan(), 0, listenSimErrorText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvListenSimError.setText(builder);
        tvListenSimError.setMovementMethod(LinkMovementMethod.getInstance());
        tvListenSimError.setHighlightColor(getResources().getColor(android.R.color.transparent));
        startTimer();
    }

    private boolean initData() {
        mProductKey = getIntent().getStringExtra("productKey");
        mDeviceName = getIntent().getStringExtra("deviceName");
        iccid = getIntent().getStringExtra("iccid");
        LogUtils.d(mProductKey + ":" + mDeviceName + ":" + iccid);

        if (TextUtils.isEmpty(mProductKey) || TextUtils.isEmpty(mDeviceName)
                || TextUtils.isEmpty(iccid)) {
            return false;
        } else {
            return true;
        }
    }

    private void startTimer() {
        // The null check stops a second call from stacking a second Timer; to restart, callers
        // must call stopTimer first, which clears the field.
        if (timeTimer == null) {
            // Always restarts at 1, so toRetry's reset to 0 shows only until this line overwrites
            // it.
            mCurrTime = 1;
            tvProgress.setText("" + mCurrTime);
            circleBarView.setProgressNum(mCurrTime, 0);
            timeTimer = new Timer();
            // The first tick comes after 1.2 seconds and then one every 1.2 seconds; run executes
            // on the Timer's thread, so it only posts a message.
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 1200, 1200);
        }
    }

    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here ends the ticks even when the screen closes without passing through any of
        // the callbacks below.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reached at tick 100; it hides the progress views and offers two choices, where button 0
     * retries the search and any other value opens the help page.
     */
    private void searchErrorCallback() {
        stopTimer();
        tvTip.setVisibility(View.GONE);
        circleBarView.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        tvPercent.setVisibility(View.GONE);
        Search4GDeviceErrorDialog tlDialog = Search4GDeviceErrorDialog.create(mContext);
        tlDialog.setOnDialogCallback(new Search4GDeviceErrorDialog.OnDialogCallback() {
            @Override
            public void onClick(Search4GDeviceErrorDialog dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    toRetry();
                } else {
                    toAdvicePage();
                }
            }
        });
        tlDialog.show();
    }

    private void bindDevice() {
        // Created lazily on the first attempt and reused for later ones.
        if (deviceBindPresenter == null) {
            deviceBindPresenter = new DeviceBindPresenterImpl();
        }

        Device device = new Device();
        device.pk = mProductKey;
        device.dn = mDeviceName;
        // Each call is a fresh attempt with the same product key and device name; the timer is not
        // paused while a request is pending.
        deviceBindPresenter.bindDevice(device, false, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotId) {
                // Stored before posting so that onDeviceCanAdd reads the new id on the UI thread.
                mIotId = iotId;
                mHandler.sendEmptyMessage(MSG_WHAT_CAN_BIND);
            }

            @Override
            public void onFailed(int code, String errorMsg, String errorExtra) {
                if (code == IotConstants.IOT_CODE_DEVICE_HAD_BIND) {
                    Message message = Message.obtain();
                    message.what = MSG_WHAT_HAD_BIND;
                    message.obj = errorExtra;
                    mHandler.sendMessage(message);
                } else if (code == IotConstants.IOT_CODE_DEVICE_BIND_TIMEOUT) {
                    mHandler.sendEmptyMessage(MSG_WHAT_REST);
                } else if (code == IotConstants.IOT_CODE_DEVICE_VERSION_NOT_SUPPORT) {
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
     * A bind timeout ends the search; the dialog's only action returns to the main screen and
     * closes this one.
     */
    private void restDevice() {
        stopTimer();
        tipDialog = TipDialog.create(mContext, mContext.getString(R.string.tip), mContext.getString(R.string.restart_device));
        tipDialog.setOnDialogCallback(new TipDialog.OnDialogCallback() {
            @Override
            public void onOk(TipDialog dialog) {
                dialog.dismiss();
                MainActivity.toMainActivity(Device4GSearchingActivity.this, null, false);
                ActivityStackUtil.remove(Device4GSearchingActivity.this);
            }
        }).show();
    }

    /**
     * Called after the error dialog, which has already stopped the timer, so startTimer creates a
     * new one.
     */
    private void toRetry() {
        tvTip.setVisibility(View.VISIBLE);
        circleBarView.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        tvPercent.setVisibility(View.VISIBLE);
        mCurrTime = 0;
        tvProgress.setText("" + mCurrTime);
        circleBarView.setProgressNum(mCurrTime, 0);
        startTimer();
    }

    private void toAdvicePage() {
        String url = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/description/deviceAddErrorHelp", new HashMap<String, Object>());
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.device_add_error));
        intent.putExtra("URL", url);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    private void errorCallback(String errorMsg) {
        stopTimer();
        ToastUtil.show(errorMsg);
        MainActivity.toMainActivity(this, null, false);
        ActivityStackUtil.remove(this);
    }

    private void onDeviceByAdded(String errorMsg) {
        stopTimer();
        // Runs 100 ms later on the main looper and shows the combined message built in the
        // handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTip.setVisibility(View.GONE);
                circleBarView.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
                tvPercent.setVisibility(View.GONE);
                tipDialog = TipDialog.create(mContext, mContext.getString(R.string.tip), errorMsg);
                tipDialog.setOnDialogCallback(new TipDialog.OnDialogCallback() {
                    @Override
                    public void onOk(TipDialog dialog) {
                        dialog.dismiss();
                        MainActivity.toMainActivity(Device4GSearchingActivity.this, null, false);
                        ActivityStackUtil.remove(Device4GSearchingActivity.this);
                    }
                });
                tipDialog.show();
            }
        }, 100);
    }

    /**
     * Passes the user name, new iot id, product key and device name to
     * ServerRequestManger.bindDevice and the ICCID to bindDeviceAndICCID. It then clears share
     * permissions and updates the zone and time for the device before opening the naming screen
     * with the new iot id.
     */
    private void onDeviceCanAdd() {
        cancelLoading();
        stopTimer();

        ServerRequestManger.bindDevice(UserUtil.getInstance().getUserName(), mIotId,
                mProductKey, mDeviceName);
        // initData already requires a non-empty iccid, so this check passes whenever this screen
        // has got this far.
        if (!StringUtil.isEmpty(iccid)) {
            ServerRequestManger.bindDeviceAndICCID(UserUtil.getInstance().getUserName(), mIotId, iccid);
        }
        ShareIotHelper.getInstance().cleanSharePermission(mIotId, mProductKey);
        DeviceZoneAndTimeHelper.getInstance().updateDeviceZoneAndTime(this, mIotId, 1);

        Intent intent = new Intent(this, LocalDeviceNameActivity.class);
        intent.putExtra("iotId", mIotId);
        intent.putExtra("productKey", mProductKey);
        intent.putExtra("deviceName", mDeviceName);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    /**
     * Stops the search before opening the SIM-check help page, and closes this screen so the
     * search does not resume on return.
     */
    public void clickListenSimError(View view) {
        stopTimer();
        String url = ServerRequestUtil.getWebUrl("/simController/simPageController/v2/description/simCheckErrorHelp", new HashMap<String, Object>());
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.device_add_error));
        intent.putExtra("URL", url);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }
}
