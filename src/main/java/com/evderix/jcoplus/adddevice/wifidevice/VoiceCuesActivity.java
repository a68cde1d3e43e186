/*
 * Plays a spoken instruction clip on open, chosen by whether the language is Chinese, then moves
 * on to ScanningQrActivity. It moves on either 2 s after the clip ends or when the button is
 * tapped, and mIsJump lets only the first of these navigate. The Wi-Fi and pairing extras it
 * received are forwarded unchanged, and the player is released in both finish and onDestroy.
 */
package com.evderix.jcoplus.adddevice.wifidevice;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

import java.io.IOException;
import java.util.Locale;

/**
 * 语音配网说明页面
 *
 */
public class VoiceCuesActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_init_device)
    Button btnInitDevice;
    private MediaPlayer mMediaPlayer;

    /**
     * Message 0 comes from the clip's completion listener; it navigates only if the button has not
     * already done so.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == 0) && mIsJump) {
                clickScanAdd();
            }
        }
    };

    private String productKey, deviceName, ssid, pwd;
    /**
     * mIsJump becomes true in initViews and false in clickScanAdd.
     */
    private boolean mcWay, mIsJump;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_cues);
        // Playback starts before the views are bound, since it uses none of them.
        playLocalFile();
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.scanning_qr_title);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(VoiceCuesActivity.this);
            }
        });

        productKey = getIntent().getStringExtra("mProductKey");
        deviceName = getIntent().getStringExtra("mDeviceName");
        ssid = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");
        mcWay = getIntent().getBooleanExtra("mc_way", false);
        mIsJump = true;
    }

    @OnClick(R.id.btn_init_device)
    void clickConnect() {
        if (mIsJump) {
            clickScanAdd();
        }
    }

    private void clickScanAdd() {
        // Cleared first, so a later timed message or button tap does nothing.
        mIsJump = false;
        Intent intent = new Intent(VoiceCuesActivity.this, ScanningQrActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_pwd", pwd);
        intent.putExtra("mProductKey", productKey);
        intent.putExtra("mDeviceName", deviceName);
        intent.putExtra("mc_way", mcWay);
        startActivity(intent);
        ActivityStackUtil.remove(this);
        // Removes this screen and every DeviceAddTypeActivity from the stack once the QR screen is
        // launched.
        ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the pending auto-advance, so a screen that is finishing cannot navigate
        // afterwards.
        mHandler.removeMessages(0);
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        // The player is set to null after release, so the second call from onDestroy does nothing.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playLocalFile() {
        if (isZh(this)) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.qrcode_tip_zh);
        } else {
            mMediaPlayer = MediaPlayer.create(this, R.raw.qrcode_tip_en);
        }
        // MediaPlayer.create returns a player that is already prepared, so prepare here can throw
        // IllegalStateException, which is caught; start runs in either case.
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {

        } catch (IOException e) {

        }
        mMediaPlayer.start();

        // After the clip ends, waits 2000 ms and then sends message 0 to move on.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    /**
     * 判断当前语言环境是否是中文
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Checks the language code: zh gives true and en gives false. true selects the
        // qrcode_tip_zh clip, and any other language gets the English one.
        if (language.endsWith("zh")) {
            return true;
        }
        return false;
    }
}
