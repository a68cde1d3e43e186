/*
 * Shows the Wi-Fi SSID and password as a QR code for a device to scan, and through GgwHelper turns
 * the same JSON text into 16 kHz audio samples that play in a loop. initViews builds the JSON, the
 * bitmap and the sound data, and onReceivedData wraps the samples in a single PlaybackThread.
 * onResume queues a message that starts playback after 2 s, and each completed pass queues the
 * next one. The QR bitmap is kept in a static field that ScanningQrFullActivity reads, and it is
 * cleared whenever this screen is left. The confirm button picks the next search screen from
 * mc_way and the pairing extras.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.activity.DeviceNoCodeSearchActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.adddevice.ggw.PlaybackListener;
import com.evderix.jcoplus.adddevice.ggw.PlaybackThread;
import com.evderix.jcoplus.adddevice.listener.BrightnessObserver;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.ggw.GgwHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * 配网 - 显示供设备扫描的WiFi二维码，并播放声波
 */
public class ScanningQrActivity extends BaseActivity implements BrightnessObserver.BrightnessChangeListener, GgwHelper.Listener {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_init_device)
    Button btnInitDevice;
    @BindView(R.id.tv_no_voice_tip)
    TextView tvNoVoiceTip;
    @BindView(R.id.iv_wifi_qr)
    ImageView ivWifiQr;
    @BindView(R.id.seek_bar)
    IndicatorSeekBar seekBar;

    /**
     * Started in initViews and stopped in onDestroy; its callback onBrightnessChanged has an empty
     * body.
     */
    private BrightnessObserver brightnessObserver;
    private int oldBright = -1;//原始背光数据

    private String productKey, deviceName, ssid, pwd;
    private boolean mcWay;
    /**
     * Static so ScanningQrFullActivity can show the same image without generating it again; set in
     * initViews and set to null on back press and in each branch of clickScanAdd.
     */
    public static Bitmap bitmap;

    private GgwHelper ggwHelper = GgwHelper.getInstance();
    /**
     * Only releasePlayer sets this to false; once it is false, neither the handler nor the
     * completion callback restarts playback, and onPause skips its stop.
     */
    private boolean playGgw = true;
    /**
     * Created once, on the first onReceivedData call; until then it stays null and the handler and
     * onPause do nothing.
     */
    private PlaybackThread playbackThread;

    /**
     * Holds what AppHelper.setMediaVolume returned when the volume was raised to 65, so
     * releasePlayer can pass it back; null means there is nothing to restore.
     */
    private Integer userVolume = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_qr);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mcWay = getIntent().getBooleanExtra("mc_way", false);

        tlTitle.setTitle(R.string.scanning_qr_title);
        String noVoiceTip;
        if (mcWay) {
            noVoiceTip = getResources().getString(R.string.scanning_qr_no_voice_blue_light);
        } else {
            noVoiceTip = getResources().getString(R.string.scanning_qr_no_voice);
        }
        SpannableStringBuilder litItemSs = new SpannableStringBuilder();
        litItemSs.append(noVoiceTip); //添加文字
        litItemSs.setSpan(new UnderlineSpan(), 0, noVoiceTip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //添加下划线
        tvNoVoiceTip.setText(litItemSs);
        tvNoVoiceTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoVoiceTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        productKey = getIntent().getStringExtra("mProductKey");
        deviceName = getIntent().getStringExtra("mDeviceName");
        ssid = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");

        // 蓝灯引导页面不同
        if (mcWay) {
            btnInitDevice.setText(R.string.hear_di_tip_blue_light);
        }

        // 二维码内容
        String codeText = "{\"s\":\"" + escapeJson(ssid) + "\",\"p\":\"" + escapeJson(pwd) + "\"}";
        ViewGroup.LayoutParams qrParams = ivWifiQr.getLayoutParams();
        // Width and height both take the screen width, so the view is a square as wide as the
        // screen; the bitmap below is generated at 300 by 300 whatever that size is.
        qrParams.width = ScreenUtil.getScreenWidth(mContext);
        qrParams.height = ScreenUtil.getScreenWidth(mContext);
        ivWifiQr.setLayoutParams(qrParams);
        bitmap = BitmapUtil.createBarcodeBitmap(codeText, 300, 300);
        ivWifiQr.setImageBitmap(bitmap);
        ivWifiQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScanningQrFullActivity.class);
                startActivity(intent);
            }
        });

        // 默认亮度
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Sets 0.8 of full window brightness; the seek bar works on a 0 to 255 scale, so it is
            // set to 0.8 × 255 = 204 to match.
            lp.screenBrightness = 0.8f;
            getWindow().setAttributes(lp);
            seekBar.setProgress(0.8f * 255);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // 亮度变化监听
        brightnessObserver = new BrightnessObserver(this, this);
        brightnessObserver.startObserving();

        // 手动调整屏幕亮度
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                try {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Maps progress 0 to 255 onto window brightness 0 to 1; for example, progress
                    // 128 gives about 0.50.
                    lp.screenBrightness = (float) seekBar.getProgress() / 255;
                    getWindow().setAttributes(lp);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // 扫码发送声波
        try {
            // All three rates are 16000, the same rate later passed to PlaybackThread. If any call
            // in this block throws, the empty catch skips the remaining steps, including the
            // volume change.
            ggwHelper.init(new GgwHelper.Config().debugLog(false)
                    .sampleRate(16000)
                    .sampleRateOut(16000)
                    .sampleRateInp(16000));
            ggwHelper.setListener(this);

            // Playback depends on onReceivedData delivering samples; until it does, playbackThread
            // stays null and the handler does nothing.
            ggwHelper.generateData(codeText, 100, true);

            userVolume = AppHelper.setMediaVolume(65);
        } catch (Exception exception) {

        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so a"b becomes a\"b; the other order
     * would give a\\"b, which ends the JSON string early. A null value comes back as null and is
     * then concatenated as the text null.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // 声波
    private void releasePlayer() {
        // Runs from both finish and onDestroy; playbackThread and userVolume are set to null after
        // use, so the second call neither stops playback nor restores the volume again.
        playGgw = false;
        ggwHelper.setListener(null);
        if (playbackThread != null) {
            playbackThread.stopPlayback();
            playbackThread = null;
        }

        if (userVolume != null) {
            AppHelper.setMediaVolume(userVolume);
            userVolume = null;
        }
    }

    private final int WHAT_PLAY = 1;
    /**
     * Each WHAT_PLAY message restarts the sound from the beginning by stopping it first, and skips
     * the start while isActivityPaused is true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (WHAT_PLAY == msg.what && playGgw && playbackThread != null) {
                playbackThread.stopPlayback();
                if (!isActivityPaused) {
                    playbackThread.startPlayback();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Removing first keeps at most one pending start, so playback begins 2000 ms after each
        // resume.
        handler.removeMessages(WHAT_PLAY);
        handler.sendEmptyMessageDelayed(WHAT_PLAY, 2000);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Stops the sound while in the background and drops any queued restart; onResume queues a
        // new one.
        if (playbackThread != null && playGgw) {
            playbackThread.stopPlayback();
            handler.removeMessages(WHAT_PLAY);
        }
    }

    @Override
    public void finish() {
        super.finish();
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // removeCallbacksAndMessages(null) drops every pending message, including queued WHAT_PLAY
        // restarts, before the player is released.
        brightnessObserver.stopObserving();

        handler.removeCallbacksAndMessages(null);

        releasePlayer();
    }

    @Override
    public void onBrightnessChanged(int screenBrightness) {

    }

    @Override
    public void onReceivedText(byte[] text) {

    }

    @Override
    public void onReceivedData(short[] data) {
        // Only the first delivery builds a PlaybackThread at 16000 Hz; later calls are ignored.
        // The handler's WHAT_PLAY message starts the playback.
        if (playbackThread == null) {
            playbackThread = new PlaybackThread(16000, data, new PlaybackListener() {
                @Override
                public void onProgress(int current) {

                }

                @Override
                public void onCompletion() {
                    // Loops the sound: after each pass it stops and queues the next start 2000 ms
                    // later, unless releasePlayer has run or the activity is paused, in which case
                    // onResume queues it.
                    if (playbackThread != null && playGgw) {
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

    @OnClick(R.id.btn_init_device)
    void clickConnect() {
        clickScanAdd();
    }

    /**
     * Every branch opens a search screen, clears the static bitmap, and removes this activity and
     * all DeviceAddTypeActivity instances from the stack. With mc_way true, or with a missing
     * product key or device name, it opens DeviceNoCodeSearchActivity with the Wi-Fi extras;
     * otherwise the key and name go onto the application object and DeviceSearchingActivity opens.
     */
    private void clickScanAdd() {
        if (mcWay) {    // 蓝灯
            // 没配对码设备搜索界面
            Intent nsearchingIntent = new Intent(mContext, DeviceNoCodeSearchActivity.class);
            nsearchingIntent.putExtra("wifi_ssid", ssid);
            nsearchingIntent.putExtra("wifi_pwd", pwd);
            startActivity(nsearchingIntent);

            bitmap = null;
            ActivityStackUtil.remove(this);
            ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
        } else {
            // Either value being null is enough to fall back to the search without a pairing code;
            // empty strings still take the else branch.
            if (productKey == null || deviceName == null) {
                // 没配对码设备搜索界面
                Intent nsearchingIntent = new Intent(mContext, DeviceNoCodeSearchActivity.class);
                nsearchingIntent.putExtra("wifi_ssid", ssid);
                nsearchingIntent.putExtra("wifi_pwd", pwd);
                startActivity(nsearchingIntent);

                bitmap = null;
                ActivityStackUtil.remove(this);
                ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
            } else {
                // This branch passes its data through JcoApplication rather than intent extras,
                // sets the QR-add flag and starts through mContext.
                JcoApplication.get().setRemoteDeviceKey(productKey);
                JcoApplication.get().setRemoteDeviceName(deviceName);
                // 有配对码设备搜索界面
                JcoApplication.get().setQrAddDevice(true);
                Intent intent = new Intent(mContext, DeviceSearchingActivity.class);
                mContext.startActivity(intent);

                bitmap = null;
                ActivityStackUtil.remove(this);
                ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
            }
        }
    }

    /**
     * Opens ComProblemActivity and forwards the mc_way flag this screen received.
     */
    public void clickNoVoiceTip(View view) {
        // 配网失败问题
        Intent intent = new Intent(this, ComProblemActivity.class);
        intent.putExtra("mc_way", mcWay);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; leaving goes through ActivityStackUtil.remove after the shared
        // bitmap is cleared.
        bitmap = null;
        ActivityStackUtil.remove(this);
    }
}
