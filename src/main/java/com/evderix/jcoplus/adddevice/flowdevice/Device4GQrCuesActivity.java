/*
 * Plays a voice prompt chosen by language on open and moves on to the QR screen through
 * clickConnect, either when it is called or two seconds after playback completes. mIsJump starts
 * true in onCreate and is cleared by the first jump, so a direct call and the delayed message
 * cannot both open the QR screen. The player and the pending message are released in both finish
 * and onDestroy, whichever comes first.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.wifidevice.VoiceCuesActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 4G设备添加 - 扫码说明页面: speaks the scan prompt, then opens Device4GQrActivity (on the button,
 * or by itself 2 s after the prompt ends), passing the device id on.
 */
public class Device4GQrCuesActivity extends BaseActivity {
    /**
     * Filled by Device4GQrCuesActivity_ViewBinding.
     */
    TitleBarRelativeLayout tlTitle;
    Button btnInitDevice;

    private MediaPlayer mMediaPlayer;
    private String mDeviceId;
    /**
     * Allows one jump to the QR screen, by button or by timer.
     */
    private boolean mIsJump;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is sent only by the completion listener; the mIsJump check skips it once a
            // jump has happened.
            if (msg.what == 0 && mIsJump) {
                clickConnect();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_cues);
        ButterKnife.bind(this);

        // Without an intent there is no device id to pass on, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        mDeviceId = getIntent().getStringExtra("device_id");
        mIsJump = true;

        tlTitle.setTitle(R.string.scanning_qr_title);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(Device4GQrCuesActivity.this));
        playLocalFile();
    }

    void clickConnect() {
        if (!mIsJump) {
            return;
        }
        mIsJump = false;
        Intent intent = new Intent(this, Device4GQrActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    private void playLocalFile() {
        // If the resource cannot be played, create returns null and neither the prompt nor the
        // automatic jump happens.
        mMediaPlayer = MediaPlayer.create(this, VoiceCuesActivity.isZh(this) ? R.raw.qrcode_tip_zh : R.raw.qrcode_tip_en);
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnCompletionListener(mp -> mHandler.sendEmptyMessageDelayed(0, 2000));
        mMediaPlayer.start();
    }

    private void releasePlayer() {
        // Removing message 0 cancels a pending automatic jump once the screen is closing.
        mHandler.removeMessages(0);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releasing here as well as in onDestroy stops the prompt as soon as the screen finishes;
        // the second call finds mMediaPlayer null and only removes messages.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
