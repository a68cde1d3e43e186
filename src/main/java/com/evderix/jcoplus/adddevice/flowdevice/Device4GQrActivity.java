/*
 * Shows a one-time pairing payload to a 4G device as a QR code and as a looping sound, then polls
 * a cloud endpoint until a device reports that payload, and binds it to the account. initViews
 * builds random credentials, draws the QR, starts a 120-second countdown and asks GgwHelper for
 * audio samples. onReceivedData creates the player, and the handler replays it two seconds after
 * each completion or resume. Every fifth tick runs checkBind, whose match leads to gotoAddDevice;
 * the isQuerying, isBinding and isEndCount flags keep polls, binds and the timeout from
 * overlapping. Success, timeout and an already-bound error each end on a different screen.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.activity.MultiDeviceNameActivity;
import com.evderix.jcoplus.adddevice.ggw.PlaybackListener;
import com.evderix.jcoplus.adddevice.ggw.PlaybackThread;
import com.evderix.jcoplus.adddevice.listener.DeviceZoneAndTimeHelper;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device.bean.QrBindDeviceBean;
import com.evderix.jcoplus.ggw.GgwHelper;
import com.evderix.jcoplus.iotservice.util.IotConstants;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.CircularProgressBar;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.CountDown;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.StringEncrypt;
import com.evderix.jcoplus.util.StringUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 二维码初始化
 */
public class Device4GQrActivity extends BaseActivity implements GgwHelper.Listener {
    private final String TAG = Device4GQrActivity.class.getSimpleName();
    /**
     * Alphabet for the random mac value: nextInt(16) indexes it, so each character is 0-9 or A-F.
     */
    private final String HEX_CHAR = "0123456789ABCDEF";

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.seek_bar)
    IndicatorSeekBar seekBar;

    @BindView(R.id.ivQr)
    ImageView ivQr;
    @BindView(R.id.viewProgress)
    CircularProgressBar progressBar;
    @BindView(R.id.tvTime)
    TextView tvTime;

    /**
     * Drives the 120-second window; cancelled on success, on timeout, on Back, in onDestroy and on
     * the already-bound error.
     */
    private CountDown countDown;
    /**
     * Created from the first audio buffer delivered to onReceivedData and set back to null in
     * releasePlayer.
     */
    private PlaybackThread playbackThread;

    private String mDeviceId;

    /**
     * The only message the handler acts on; removing it before each send keeps at most one replay
     * pending.
     */
    private final int WHAT_PLAY = 0x01;
    private String mac;
    private String random;
    private String pwd;
    /**
     * Sent by checkBind on each poll; stays null if the hash is empty or no longer than 16
     * characters.
     */
    private String token;
    private String content;
    private QrParameter qrParameter;

    /**
     * Once set, checkBind and gotoAddDevice start no new work, and bind failures route straight to
     * onTimeEnd.
     */
    private boolean isEndCount = false;
    /**
     * True while a check request, or the bind it led to, is in flight, so the 5-second polls never
     * overlap.
     */
    private boolean isQuerying = false;
    /**
     * While a bind runs, the timeout shows a loading state instead of leaving for the error
     * screen.
     */
    private boolean isBinding = false;
    private GgwHelper ggwHelper = GgwHelper.getInstance();
    /**
     * Cleared in releasePlayer so neither the handler nor the completion callback restarts
     * playback.
     */
    private boolean playGgw = true;
    /**
     * Holds what AppHelper.setMediaVolume returned when the volume was raised to 65; releasePlayer
     * passes it back and clears it, so the restore happens at most once.
     */
    private Integer userVolume = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_qr);

        ButterKnife.bind(this);

        // Closes before any timer, poll or audio is started.
        if (null == getIntent()) {
            finish();
            return;
        }
        mDeviceId = getIntent().getStringExtra("device_id");
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        tlTitle.setTitle(R.string.scanning_qr_title);
        tlTitle.setLeftButtonListener(view -> onBackPressed());

        // Twelve random hex characters form the mac value carried in the payload.
        Random random = new SecureRandom();
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            strBuilder.append(HEX_CHAR.charAt(random.nextInt(16)));
        }
        this.mac = strBuilder.toString().toUpperCase();
        // Zero-padded to six digits, e.g. 4217 becomes "004217".
        this.random = String.format(Locale.getDefault(), "%06d", new SecureRandom().nextInt(999999));

        // Current time in milliseconds as decimal text.
        this.pwd = String.valueOf(System.currentTimeMillis());
        this.qrParameter = new QrParameter(pwd, mac, this.random);
        // The same JSON text is drawn as the QR and encoded to audio, so both channels carry
        // identical data.
        this.content = new Gson().toJson(qrParameter);
        // The token is derived from the same three values, cut to its first 32 characters and
        // upper-cased; it is what checkBind polls with.
        String sha = StringEncrypt.SHA256(StringUtil.getSharOriginData(mac, this.random, pwd));
        if (!TextUtils.isEmpty(sha) && sha.length() > 16) {
            this.token = sha.substring(0, 32).toUpperCase();
        }

        Bitmap qrBitmap = BitmapUtil.createBarcodeBitmap(this.content, 300, 300);
        ivQr.setImageBitmap(qrBitmap);
        progressBar.setProgress(0);
        // Progress counts elapsed seconds out of 120, matching the countdown of 120 000 ms with a
        // 1 000 ms tick.
        progressBar.setProgressMax(120);
        countDown = new CountDown(120 * 1000, 1000, this::onTimeTick, this::onTimeEnd);
        countDown.start();

        try {
            WindowManager.LayoutParams params = Device4GQrActivity.this.getWindow().getAttributes();
            // 0.8 matches the seek bar's 204, since onSeeking maps progress p to p / 255f and 204
            // / 255 = 0.8.
            params.screenBrightness = 0.8f;
            Device4GQrActivity.this.getWindow().setAttributes(params);
            seekBar.setProgress(204);
        } catch (Exception e) {
            e.printStackTrace();
        }
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                try {
                    WindowManager.LayoutParams params = Device4GQrActivity.this.getWindow().getAttributes();
                    params.screenBrightness = seekBar.getProgress() / 255f;
                    Device4GQrActivity.this.getWindow().setAttributes(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {}

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {}
        });

        try {
            // All rates are 16000, the same rate the PlaybackThread is built with in
            // onReceivedData.
            ggwHelper.init(new GgwHelper.Config().debugLog(false).sampleRate(16000).sampleRateOut(16000).sampleRateInp(16000));
            ggwHelper.setListener(this);
            // The samples come back through onReceivedData on the listener set just above, so
            // setListener must run first.
            ggwHelper.generateData(content, 100, true);
            // Any exception in this block leaves the QR and polling working without sound.
            userVolume = AppHelper.setMediaVolume(65);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts two seconds after each resume; removing first keeps repeated resumes
        // from stacking replays.
        handler.removeMessages(WHAT_PLAY);
        handler.sendEmptyMessageDelayed(WHAT_PLAY, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while paused; onResume schedules a fresh start.
        if (null != playbackThread && playGgw) {
            playbackThread.stopPlayback();
            handler.removeMessages(WHAT_PLAY);
        }
    }

    /**
     * Replays the clip on each WHAT_PLAY message; a message arriving while the activity is paused
     * only stops playback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (WHAT_PLAY == msg.what && playGgw && null != playbackThread) {
                playbackThread.stopPlayback();
                if (!isActivityPaused) {
                    playbackThread.startPlayback();
                }
            }
        }
    };

    @Override
    public void onReceivedData(short[] data) {
        // Only the first delivered buffer builds a player; later buffers are ignored while one
        // exists.
        if (null == playbackThread) {
            playbackThread = new PlaybackThread(16000, data, new PlaybackListener() {
                @Override
                public void onProgress(int currentPosition) {}

                @Override
                public void onCompletion() {
                    if (null != playbackThread && playGgw) {
                        playbackThread.stopPlayback();
                        if (!isActivityPaused) {
                            handler.removeMessages(WHAT_PLAY);
                            handler.sendEmptyMessageDelayed(WHAT_PLAY, 2000);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onReceivedText(byte[] bytes) {
    }

    private void onTimeTick(long millisUntilFinished) {
        // Adding 500 rounds to the nearest second: 104 600 ms gives 105, shown as "105s" with
        // progress 15.
        int sec = (int) ((millisUntilFinished + 500) / 1000);
        tvTime.setText(sec + "s");
        int progress = 120 - sec;
        progressBar.setProgress(progress);

        // Polls on ticks whose rounded second is a multiple of 5 from 110 down to 5, so the first
        // ten seconds carry no check; 105 polls, 103 does not.
        if (sec > 0 && sec <= 110 && (sec % 5) == 0) {
            checkBind();
        }
    }

    /**
     * Reached when the countdown ends, and again from a bind failure once time is up.
     */
    private void onTimeEnd() {
        progressBar.setProgress(120);
        tvTime.setText("0s");
        isEndCount = true;
        countDown.cancel();

        // A pending bind keeps the user here with a loading state; if it fails, its callback
        // clears isBinding and calls this again to reach the error screen.
        if (isBinding) {
            loading();
        } else {
            Intent intent = new Intent(Device4GQrActivity.this, Device4GConnectErrorActivity.class);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
            ActivityStackUtil.remove(Device4GQrActivity.this);
        }
    }

    /**
     * The countdown is cancelled so onTimeEnd cannot open the error screen after the user has
     * left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isEndCount = true;
        countDown.cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing here as well as in onDestroy stops the sound and restores the volume as soon
        // as the screen closes; a second call does nothing more because releasePlayer nulls what
        // it releases.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEndCount = true;
        countDown.cancel();
        // Drops any pending replay so the handler cannot touch the player after destruction.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    /**
     * playGgw is cleared and the listener removed before the player stops, so no callback can
     * rebuild or restart it.
     */
    private void releasePlayer() {
        playGgw = false;
        ggwHelper.setListener(null);
        if (null != playbackThread) {
            playbackThread.stopPlayback();
            playbackThread = null;
        }
        if (null != userVolume) {
            AppHelper.setMediaVolume(userVolume);
            userVolume = null;
        }
    }

    /**
     * 查询绑定状态
     */
    private void checkBind() {
        // A request in flight or an ended window skips this tick; the next multiple-of-5 tick
        // tries again.
        if (isQuerying || isEndCount) {
            return;
        }
        isQuerying = true;
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", token);
        new IotRequestManager().sendRequest("/awss/token/check", "1.0.9", requestParams, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                isQuerying = false;
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                QrBindDeviceBean dataBean = AppHelper.iotResponse(ioTRequest, ioTResponse, data ->
                        new Gson().fromJson(data.toString(), QrBindDeviceBean.class));

                // A response without both names means no device has reported yet, so isQuerying is
                // cleared for the next poll; on a match it stays true, blocking polls while the
                // bind runs.
                if (null == dataBean || TextUtils.isEmpty(dataBean.getDeviceName()) || TextUtils.isEmpty(dataBean.getProductKey())) {
                    isQuerying = false;
                    return;
                }
                // The bind is posted to the UI thread because it drives the countdown and starts
                // screens.
                runOnUiThread(() -> gotoAddDevice(dataBean.getProductKey(), dataBean.getDeviceName(), null));
            }
        });
    }

    /**
     * 绑定设备
     * @param productKey 设备的productKey
     * @param deviceName 设备的deviceName
     */
    private void gotoAddDevice(String productKey, String deviceName, String iccid) {
        // A match landing after the window ended or the screen was left is dropped.
        if (isEndCount) return;
        isBinding = true;

        // 绑定设备
        DeviceBindPresenterImpl deviceBindPresenter = new DeviceBindPresenterImpl();
        Device created = new Device();
        created.pk = productKey;
        created.dn = deviceName;
        deviceBindPresenter.bindDevice(created, false, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotId) {
                // Hides the loading state onTimeEnd may have shown while this bind was pending.
                cancelLoading();
                // 绑定成功
                ServerRequestManger.bindDevice(UserUtil.getInstance().getUserName(),
                        iotId, productKey, deviceName);
                // 绑定ICCID
                if (!StringUtil.isEmpty(iccid)) {
                    ServerRequestManger.bindDeviceAndICCID(UserUtil.getInstance().getUserName(), iotId, iccid);
                }
                //  清空云分享权限配置
                ShareIotHelper.getInstance().cleanSharePermission(iotId, productKey);
                //  更新时区和时间
                DeviceZoneAndTimeHelper.getInstance().updateDeviceZoneAndTime(Device4GQrActivity.this, iotId, 1);
                // Marking the end before leaving stops later ticks from polling or timing out.
                isEndCount = true;
                countDown.cancel();
                // 跳转成功，删除界面
                Intent i = new Intent(mContext, MultiDeviceNameActivity.class);
                i.putExtra("iotId", iotId);
                i.putExtra("productKey", productKey);
                i.putExtra("deviceName", deviceName);
                // checkBind passes null here, so the next screen gets no ICCID and the ICCID
                // binding above is skipped.
                i.putExtra("iccid", iccid);
                i.putExtra("mIsNvrDevice", false);
                startActivity(i);
                ActivityStackUtil.remove(Device4GQrActivity.this);
            }

            @Override
            public void onFailed(Exception e) {
                LogUtils.e(TAG, "bindDevice onFailed:" + e.getMessage());
                // Clearing the flags lets polling resume. If time has already run out, go to the
                // error screen now, unless the user has left the screen.
                isBinding = false;
                isQuerying = false;
                if (isEndCount && !isFinishing()) {
                    cancelLoading();
                    onTimeEnd();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, String detail) {
                LogUtils.e(TAG, "bindDevice onFailed code:" + errorCode);

                // Code 2064 ends the flow on the bind-error screen without retrying, unless the
                // user has left the screen. Every other code is handled like onFailed(Exception).
                if (errorCode == IotConstants.IOT_CODE_DEVICE_HAD_BIND && !isFinishing()) {
                    isEndCount = true;
                    countDown.cancel();
                    // 跳转到绑定错误的页面
                    Intent intent = new Intent(Device4GQrActivity.this, Device4GBindErrorActivity.class);
                    intent.putExtra("device_id", mDeviceId);
                    startActivity(intent);
                    ActivityStackUtil.remove(Device4GQrActivity.this);
                } else {
                    isBinding = false;
                    isQuerying = false;
                    if (isEndCount && !isFinishing()) {
                        cancelLoading();
                        onTimeEnd();
                    }
                }
            }
        });
    }


    /**
     * 请求参数
     */
    private static class QrParameter {
        /**
         * Gson writes public fields under their own names, so the JSON keys are p, b and t;
         * renaming a field changes the QR and audio payload.
         */
        public String p;
        public String b; // 12位大写MAC地址
        public String t; // 6位随机数

        public QrParameter(String password, String mac, String random) {
            this.p = password;
            this.b = mac;
            this.t = random;
        }
    }

}
