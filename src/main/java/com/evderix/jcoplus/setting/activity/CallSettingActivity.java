/*
 * Shows and edits a device's call audio settings: speaker mode, output volume and microphone
 * volume. onCreate reads the device id from the intent, gets a JcpProxy bound to jcpListener,
 * builds the views, then sends an "audiocfg -act list" query. Seek bar releases and the reset
 * button send "audiocfg -act set" commands, and jcpListener routes each reply by action code, 0
 * for the query and 1 for a set. Every UI change the listener needs goes through mHandler messages
 * (0 show loading, 1 hide, 2 hide and toast, 3 redraw volumes), so the listener never touches
 * views itself.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.Map;

public class CallSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;//标题
    @BindView(R.id.ll_phone_mode)
    LinearLayout llPhoneMode;
    @BindView(R.id.ll_talk_mode)
    LinearLayout llTalkMode;
    @BindView(R.id.iv_phone_mode)
    ImageView ivPhoneMode;
    @BindView(R.id.iv_talk_mode)
    ImageView ivTalkMode;
    @BindView(R.id.tv_phone_mode)
    TextView tvPhoneMode;
    @BindView(R.id.tv_talk_mode)
    TextView tvTalkMode;
    @BindView(R.id.vol_seekbar)
    SeekBar volSeekbar;
    @BindView(R.id.micro_seekbar)
    SeekBar microSeekbar;
    @BindView(R.id.vol_progress)
    TextView volProgress;
    @BindView(R.id.micro_progress)
    TextView microProgress;

    /**
     * Device id from the intent extra "iotId"; it keys the LanDevHelper lookup and the DeviceUtil
     * speaker-mode reads and writes.
     */
    private String iotId;
    /**
     * Current speaker mode, true for the phone (duplex) tile; the click handlers compare against
     * it so tapping the tile that is already selected does nothing.
     */
    private boolean supportDuplexSpeaker;

    /**
     * Volumes as percentages shown on the seek bars: out* is the speaker (volSeekbar), in* the
     * microphone. The def* pair is what the reset button applies, 95 and 50 unless the device
     * reply supplies its own.
     */
    private int outvolume, involume, defoutvolume, definvolume;

    private JcpProxy jcpHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setting);
        ButterKnife.bind(this);
        // initData must run before initViews, which draws the speaker tiles from
        // supportDuplexSpeaker.
        initData();
        initViews();

        queryDeviceInfo();
    }

    private void initData() {
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        iotId = intent.getStringExtra("iotId");

        Object dev = LanDevHelper.getDevice(iotId);

        // jcpListener is a field set when the activity is constructed, so it is already assigned
        // when passed here.
        jcpHelper = LanDevHelper.getJcpHelper(dev, jcpListener);

        if (dev == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return;
        }

        supportDuplexSpeaker = DeviceUtil.deviceSupportDuplexSpeaker(iotId);
        definvolume = 50;
        defoutvolume = 95;
    }

    private void updateSpeakerMode(boolean isDuplexSpeaker) {
        // Stored here so the click guards see the new selection.
        supportDuplexSpeaker = isDuplexSpeaker;
        // The selected tile gets the blue fill with white text, the other the white fill with gray
        // text.
        if (isDuplexSpeaker) {
            llPhoneMode.setBackgroundResource(R.drawable.button_selector_corners_blue_fill_blue_boder);
            ivPhoneMode.setBackgroundResource(R.drawable.ico_talkmod1_pre);
            tvPhoneMode.setTextColor(getResources().getColor(R.color.white));

            llTalkMode.setBackgroundResource(R.drawable.button_selector_corners_white_fill_gray_boder);
            ivTalkMode.setBackgroundResource(R.drawable.ico_talkmod2_nor);
            tvTalkMode.setTextColor(getResources().getColor(R.color.font_color_gray));
        } else {
            llPhoneMode.setBackgroundResource(R.drawable.button_selector_corners_white_fill_gray_boder);
            ivPhoneMode.setBackgroundResource(R.drawable.ico_talkmod1_nor);
            tvPhoneMode.setTextColor(getResources().getColor(R.color.font_color_gray));

            llTalkMode.setBackgroundResource(R.drawable.button_selector_corners_blue_fill_blue_boder);
            ivTalkMode.setBackgroundResource(R.drawable.ico_talkmod2_pre);
            tvTalkMode.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick(R.id.ll_phone_mode)
    void clickPhomeMode() {
        if (!supportDuplexSpeaker) {
            updateSpeakerMode(true);
            setMode();
        }
    }

    @OnClick(R.id.ll_talk_mode)
    void clickTalkMode() {
        if (supportDuplexSpeaker) {
            updateSpeakerMode(false);
            setMode();
        }
    }

    @OnClick(R.id.view_default)
    void clickDefault() {
        // The new values are drawn at once through message 3, before the device answers; with
        // defaults 50 and 95 the command is "audiocfg -act set -involume 50 -outvolume 95".
        mHandler.sendEmptyMessage(0);
        involume = definvolume;
        outvolume = defoutvolume;
        mHandler.sendEmptyMessage(3);

        String cmd = String.format("audiocfg -act set -involume %d -outvolume %d", involume, outvolume);

        jcpHelper.sendJCPCmd(1, cmd);
    }

    private void setMode() {
        loading(false);

        // Stores the mode through DeviceUtil as 1 for duplex and 2 otherwise; no command goes to
        // the device, and the loading view closes with a success toast after a fixed 1000 ms.
        DeviceUtil.setSetSupportDuplexSpeaker(iotId, supportDuplexSpeaker ? 1 : 2);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                ToastUtil.show(R.string.set_success);
            }
        }, 1000);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.call_settings_1);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(CallSettingActivity.this);
            }
        });

        volSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for drags and for setProgress from message 3, so the label follows
                // either source.
                volProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A set command is sent only when a touch ends, not on every progress step;
                // setProgress calls from message 3 never reach here, so a redraw does not send a
                // command back.
                saveOutVolume(seekBar.getProgress());
            }
        });
        microSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                microProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveInVolume(seekBar.getProgress());
            }
        });

        updateSpeakerMode(supportDuplexSpeaker);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void queryDeviceInfo() {
        mHandler.sendEmptyMessage(0);

        String cmd = "audiocfg -act list";

        // Action 0 selects the listener's get branch, which fills the volume fields.
        jcpHelper.sendJCPCmd(0, cmd);
    }

    private void saveOutVolume(int value) {
        mHandler.sendEmptyMessage(0);
        String cmd = String.format("audiocfg -act set -outvolume %d", value);
        jcpHelper.sendJCPCmd(1, cmd);
    }

    private void saveInVolume(int value) {
        mHandler.sendEmptyMessage(0);
        String cmd = String.format("audiocfg -act set -involume %d", value);
        jcpHelper.sendJCPCmd(1, cmd);
    }

    /**
     * Bound to the looper of the thread that constructs the activity; the listener posts here
     * instead of touching views directly.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://loading
                    loading();
                    break;
                case 1://cancelLoading
                    cancelLoading();
                    break;
                case 2://showToast
                    cancelLoading();
                    // obj must be a String; showToast resolves the resource before sending.
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3:
                    volProgress.setText(outvolume + "%");
                    microProgress.setText(involume + "%");
                    // setProgress fires onProgressChanged, which rewrites the same labels.
                    volSeekbar.setProgress(outvolume);
                    microSeekbar.setProgress(involume);
                    break;
            }
        }
    };

    /**
     * Loading is hidden first in both branches.
     */
    private JcpListener jcpListener = (action, isSuccess, cmd) -> {
        switch (action) {
            case 0://get
                mHandler.sendEmptyMessage(1);

                // The reply is split by StringUtil.strToMap on ';'. Values are read only when an
                // outvolume entry exists; involume is then converted with 0 as the fallback, and
                // missing default entries keep their previous values, 95 and 50 at start.
                if (isSuccess && !TextUtils.isEmpty(cmd)) {
                    Map<String, String> resultMap = StringUtil.strToMap(cmd, ";");
                    if (resultMap != null && resultMap.get("outvolume") != null) {
                        outvolume = DataUtil.convertToInt(resultMap.get("outvolume"), 0);
                        involume = DataUtil.convertToInt(resultMap.get("involume"), 0);

                        if (resultMap.get("defoutvolume") != null)
                            defoutvolume = DataUtil.convertToInt(resultMap.get("defoutvolume"), 95);

                        if (resultMap.get("definvolume") != null)
                            definvolume = DataUtil.convertToInt(resultMap.get("definvolume"), 50);
                    }
                    // Sent even when the reply had no outvolume entry, redrawing whatever values
                    // are currently held.
                    mHandler.sendEmptyMessage(3);
                } else {
                    showToast(R.string.get_info_error);
                }
                break;
            case 1://set
                mHandler.sendEmptyMessage(1);
                showToast(isSuccess ? R.string.set_success : R.string.set_fail);
                break;
        }
    };

    /**
     * Message 2 also hides loading, so a result toast closes the loading view.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }
}
