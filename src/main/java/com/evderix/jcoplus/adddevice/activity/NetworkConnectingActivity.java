/*
 * Shows a connecting screen while a device search runs. Two java.util.Timer instances post
 * messages to a main-looper Handler: one counts down once a second on a button, and the other
 * rotates four dot images every 200 ms. onCreate reads the Wi-Fi and device extras from the
 * intent, sets up the views and both timers, creates the presenter and only then starts the
 * search. A countdown reaching zero, a tap on the connect-error hint, or destruction each stop
 * both timers and the search. The presenter reports back through the ISearchDevView callbacks at
 * the end of the class.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.present.impl.SearchDevPresenterImpl;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.view.ISearchDevView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkConnectingActivity extends BaseActivity implements ISearchDevView {

    private String mDeviceId;
    private DeviceInfo mDeviceEntity;
    private String ssid;
    private String pwd;
    private SearchDevPresenterImpl mSearchPresenter;
    private Timer timeTimer;
    private Timer progressTimer;
    /**
     * Seconds left in the countdown; the first tick fires at once, so the button first shows 149
     * and reaches 0 about 149 seconds later.
     */
    private int mCurrTime = 150;
    /**
     * Tick counter for the dot animation; only its value modulo 4 decides which images are shown.
     */
    private int mCurrProgress;

    /**
     * Bound to the main looper so the Timer threads, which only send messages, never touch views;
     * every view update below runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 计时器
                    mCurrTime--;
                    btnTime.setText("" + mCurrTime);
                    // At zero the timers and search are stopped, and cancelling the timer
                    // schedules no further ticks.
                    if (mCurrTime == 0) {
                        searchErrorCallback();
                    }
                    break;
                case 1:
                    // 进度条
                    mCurrProgress++;
                    // Each tick shifts the four images one place right, repeating every 4 ticks
                    // (800 ms): at 1 the dots show images 1,2,3,4, at 2 they show 4,1,2,3, at 3
                    // they show 3,4,1,2, and at 0 they show 2,3,4,1.
                    if (mCurrProgress % 4 == 1) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_4);
                    } else if (mCurrProgress % 4 == 2) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_3);
                    } else if (mCurrProgress % 4 == 3) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_1);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_2);
                    } else if (mCurrProgress % 4 == 0) {
                        ivDot1.setBackgroundResource(R.drawable.img_dot_2);
                        ivDot2.setBackgroundResource(R.drawable.img_dot_3);
                        ivDot3.setBackgroundResource(R.drawable.img_dot_4);
                        ivDot4.setBackgroundResource(R.drawable.img_dot_1);
                    }
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_connecting);
        ButterKnife.bind(this);
        // Order matters: initViews creates mSearchPresenter and startSearch calls it without a
        // null check, so startSearch must come after initViews.
        initData();
        initViews();
        startSearch();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.connect_network);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(NetworkConnectingActivity.this);
            }
        });

        String wifiPwdHintError = getResources().getString(R.string.wifi_pwd_error_tip);
        SpannableStringBuilder wifiPwdErrorBuilder = new SpannableStringBuilder();
        wifiPwdErrorBuilder.append(wifiPwdHintError);
        // Underlines the whole hint and makes it tappable; the transparent highlight colour hides
        // the tint shown while pressed. The same pattern repeats for the other two hints below.
        wifiPwdErrorBuilder.setSpan(new UnderlineSpan(), 0, wifiPwdHintError.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvWifiPwdError.setText(wifiPwdErrorBuilder);
        tvWifiPwdError.setMovementMethod(LinkMovementMethod.getInstance());
        tvWifiPwdError.setHighlightColor(getResources().getColor(android.R.color.transparent));

        String registerErrorHint = getResources().getString(R.string.register_server_error_tip);
        SpannableStringBuilder registerErrorBuilder = new SpannableStringBuilder();
        registerErrorBuilder.append(registerErrorHint);
        registerErrorBuilder.setSpan(new UnderlineSpan(), 0, registerErrorHint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvRegisterError.setText(registerErrorBuilder);
        tvRegisterError.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterError.setHighlightColor(getResources().getColor(android.R.color.transparent));

        String connectErrorHint = getResources().getString(R.string.connect_error_tip);
        SpannableStringBuilder connectErrorBuilder = new SpannableStringBuilder();
        connectErrorBuilder.append(connectErrorHint);
        connectErrorBuilder.setSpan(new UnderlineSpan(), 0, connectErrorHint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvConnectError.setText(connectErrorBuilder);
        tvConnectError.setMovementMethod(LinkMovementMethod.getInstance());
        tvConnectError.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // The timers start before the presenter exists, which is fine because they only post UI
        // messages and never use it.
        startProgressTimer();
        startTimeTimer();
        mSearchPresenter = new SearchDevPresenterImpl(this);
    }

    @OnClick(R.id.tv_wifi_pwd_error)
    void clickWifiPwdError() {

    }

    @OnClick(R.id.tv_register_error)
    void clickRegisterError() {

    }

    /**
     * Tapping this hint ends the attempt the same way a countdown timeout does, leaving the screen
     * open.
     */
    @OnClick(R.id.tv_connect_error)
    void clickConnectError() {
        stopTimer();
        stopSearch();
    }

    private void initData() {
        if (NetworkConnectingActivity.this.getIntent() == null) {
            ActivityStackUtil.remove(NetworkConnectingActivity.this);
        }
        // Extras are read by key; a missing key leaves the matching field null.
        ssid = NetworkConnectingActivity.this.getIntent().getStringExtra("wifi_ssid");
        pwd = NetworkConnectingActivity.this.getIntent().getStringExtra("wifi_pwd");
        mDeviceId = NetworkConnectingActivity.this.getIntent().getStringExtra("device_id");
    }

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_connecting_time)
    Button btnTime;
    @BindView(R.id.iv_dot_1)
    ImageView ivDot1;
    @BindView(R.id.iv_dot_2)
    ImageView ivDot2;
    @BindView(R.id.iv_dot_3)
    ImageView ivDot3;
    @BindView(R.id.iv_dot_4)
    ImageView ivDot4;
    @BindView(R.id.tv_wifi_pwd_error)
    TextView tvWifiPwdError;
    @BindView(R.id.tv_register_error)
    TextView tvRegisterError;
    @BindView(R.id.tv_connect_error)
    TextView tvConnectError;

    /**
     * Relies on mSearchPresenter having been set by initViews.
     */
    private void startSearch() {
        mSearchPresenter.startSearchDevice();
    }

    /**
     * Null-checked so stopping is harmless even if the presenter was never created.
     */
    private void stopSearch() {
        if (mSearchPresenter != null) {
            mSearchPresenter.stopSearchDevice();
        }
    }

    private void startTimeTimer() {
        // The null guard keeps a repeated call from starting a second timer; the task runs at once
        // and then every 1000 ms on the Timer's own thread, so it only posts message 0.
        if (timeTimer == null) {
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    private void startProgressTimer() {
        if (progressTimer == null) {
            // Same pattern as the countdown timer, posting message 1 every 200 ms.
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 0, 200);
        }
    }

    private void stopTimeTimer() {
        // Cancelling and clearing the field makes repeated stops harmless and lets startTimeTimer
        // create a fresh timer later.
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Timer's thread keeps running until cancelled, so both timers and the search are
        // stopped when the screen goes away.
        stopTimer();
        stopSearch();
    }

    private void stopTimer() {
        stopTimeTimer();
        stopProgressTimer();
    }

    /**
     * Reached when the countdown hits zero.
     */
    private void searchErrorCallback() {
        stopTimer();
        stopSearch();
    }


    @Override
    public void onSearchDeviceInfoResultBack(List<DeviceInfo> list) {
        if (!DataUtil.isEmpty(list)) {
            for (DeviceInfo info : list) {
            }
        }
    }

    @Override
    public void onStartSearchingDevice() {
        LogUtils.e("onStartSearchingDevice");
    }

    @Override
    public void onStopSearchingDevice() {
        LogUtils.e("onStopSearchingDevice");
    }
}
