/*
 * Launch screen that decides where the app goes next. onCreate records a share code from an
 * incoming "share" deep link, then closes at once if a login or splash guide screen is already on
 * top, or if the main screen exists with an active login. Otherwise it shows the welcome layout
 * and starts a two-second countdown. When the countdown ends or the skip button is pressed,
 * loginGo sends the user to the agreement dialog on first run, or else to local mode, the main
 * screen, the login screen or country selection. Each exit removes this activity through
 * ActivityStackUtil, which also detects duplicate instances, and onDestroy cancels both timers.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.LoadingCompact;
import com.aliyun.iot.push.PushManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.AppInitialize;
import com.evderix.jcoplus.app.ApplicationHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.dialog.RegisterAgreementDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends FragmentActivity {
    private Context mContext;
    private Button btnJump;
    private ImageView ivWelcomeLogo;
    private RelativeLayout bgStartUp;
    private ImageView imgLogTxt;
    private ImageView imgAliEmpower;
    private static final int MSG_WHAT_TIMER = 0;
    /**
     * Set to 6 by startTimer and lowered by one on each MSG_WHAT_TIMER message; onResume reads it
     * together with hasFinishedTimer.
     */
    private int mCurrTime = 0; //倒计时秒
    private Timer timeTimer;
    private CountDownTimer countDownTimer;
    /**
     * Set when the tick countdown reaches zero; onResume clears it before calling startGo, so that
     * login retry runs at most once per finished countdown.
     */
    private boolean hasFinishedTimer;
    private SpinKitView spinKitView;
    /**
     * Filled by autoChooseCountry with the CHN or JPN entry that matches the device language;
     * stays null when no entry matches.
     */
    private IoTSmart.Country mSelectedCountry;
    private RegisterAgreementDialog registerAgreementDialog;

    /**
     * Created on the thread that builds the activity, so messages sent from the Timer's background
     * thread update btnJump on that thread. Counting down from 6, the first tick shows 5; the
     * sixth tick reaches 0, stops the timer and calls loginGo.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_TIMER) {
                mCurrTime--;
                btnJump.setText(String.format(getResources().getString(R.string.start_up_jump_over), mCurrTime));
                btnJump.setVisibility(View.VISIBLE);
                if (mCurrTime <= 0) {
                    hasFinishedTimer = true;
                    stopTimer();
                    loginGo();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a URI whose host is "share" and whose appName query is "chyview" stores its "code"
        // query in ShareIotHelper; any exception while parsing is caught so that a bad link cannot
        // stop startup.
        try {
            if (getIntent() != null && getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                if ("share".equals(uri.getHost()) && "chyview".equals(uri.getQueryParameter("appName"))) {
                    String shareCode = uri.getQueryParameter("code");
                    ShareIotHelper.getInstance().setShareCode(shareCode);
                }
            }
        } catch (Exception e) {
        }
        // A login or splash guide screen on top means the app is already past this screen, so this
        // launch ends without showing anything.
        Activity topActivity = ActivityStackUtil.getTop();
        if (topActivity != null && (topActivity instanceof OALoginActivity || topActivity instanceof SplashGuideActivity)) {
            finish();
            return;
        }

        // Earlier StartActivity instances are cleared before this one adds itself, so the stack
        // tracks only one.
        if (ActivityStackUtil.find(StartActivity.class) != null) {
            ActivityStackUtil.removeAllActivityByClass(StartActivity.class);
        }
        // The main screen already exists and a user is logged in, so there is nowhere to route.
        if (ActivityStackUtil.find(MainActivity.class) != null && LoginBusiness.isLogin()) {
            finish();
            return;
        }
        mContext = this;
        ActivityStackUtil.add(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(View.inflate(this, R.layout.activity_welcome, null));
        bgStartUp = findViewById(R.id.bg_start_up);
        ivWelcomeLogo = findViewById(R.id.iv_welcome_logo);
        imgLogTxt = findViewById(R.id.img_log_txt);
        imgAliEmpower = findViewById(R.id.img_ali_empower);
        btnJump = findViewById(R.id.btn_jump);
        if (CountryUtils.showAliyunInfo()) {
            ivWelcomeLogo.setVisibility(View.GONE);
            imgLogTxt.setVisibility(View.GONE);
            imgAliEmpower.setVisibility(View.GONE);
        } else {
            ivWelcomeLogo.setVisibility(View.GONE);
            imgLogTxt.setVisibility(View.GONE);
            imgAliEmpower.setVisibility(View.GONE);
        }
        // An extra "login" equal to 1 opens the login screen with "local_login" set to 1 and
        // removes this activity; a missing extra reads as 0 and falls through.
        Intent intent = getIntent();
        if (intent != null) {
            int login = intent.getIntExtra("login", 0);
            if (login == 1) {
                Intent loginIntent = new Intent(mContext, OALoginActivity.class);
                loginIntent.putExtra("local_login", 1);
                startActivity(loginIntent);
                ActivityStackUtil.remove(this);
            }
        }
        spinKitView = findViewById(R.id.pb_welcome);
        if (CountryUtils.showAliyunInfo()) {
            String time =  (String)SharedPreferencesUtil.getSharedPreferences("ad_dialog_tip", "");
            String nowTime = DateUtil.getCurrFormatDateStr("yyyy-MM-dd");
            delayGoPage();
        } else {
            delayGoPage();
        }
        // Lets the user skip the wait and run the routing at once.
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginGo();
            }
        });
    }

    /**
     * Runs for 2000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters, and it
     * calls loginGo once after about two seconds unless stopCountDownTimer cancels it first.
     */
    private void delayGoPage() {
        countDownTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loginGo();
            }
        };
        countDownTimer.start();
    }

    /**
     * Starts the SDK login; on success it hides the spinner, binds push to the user, opens
     * MainActivity and removes this activity. onLoginFailed is empty, so this screen stays where
     * it is.
     */
    private void startGo() {
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                if (spinKitView != null) {
                    spinKitView.setVisibility(View.GONE);
                }
                PushManager.getInstance().bindUser();
                Intent it = new Intent(mContext, MainActivity.class);
                startActivity(it);
                ActivityStackUtil.remove(StartActivity.this);
            }

            @Override
            public void onLoginFailed(int code, String msg) {

            }
        });
    }

    /**
     * A stored splash version code of 0 or less marks a first run: push info is cleared and the
     * agreement flow starts after 100 ms. Otherwise the checks run in order: local mode, then an
     * existing login, then the login screen or country selection.
     */
    private void loginGo() {
        int splashVersionCode = SharedPreferencesUtil.getSplashVersionCode();
        if (splashVersionCode <= 0) {
            SharedPreferencesUtil.clearPushMessageInfo();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadAgreeDialog();
                }
            }, 100);
        } else {
            String ssid = null;
            // Local mode needs both the "login_agreement" flag and a non-empty Wi-Fi IP, which is
            // held in ssid. For example, if the flag is false, ssid stays null and the flow moves
            // on to the isLogin check.
            boolean isLocalLogin = (boolean) SharedPreferencesUtil.getSharedPreferences("login_agreement", false);
            if (!TextUtils.isEmpty(ssid = isLocalLogin ? NetworkUtil.getWifiIp(this) : null)) {
                SharedPreferencesUtil.clearPushMessageInfo();
                localLogin();
            } else if (LoginBusiness.isLogin()) {
                startActivity(new Intent(mContext, MainActivity.class));
                ActivityStackUtil.remove(this);
                overridePendingTransition(0, 0);
                // Logs this login for the stored user name, with 0 as the second argument.
                ServerRequestManger.userLoginLog(UserUtil.getInstance().getUserName(), 0);
            } else {
                SharedPreferencesUtil.clearPushMessageInfo();
                if (spinKitView != null) {
                    spinKitView.setVisibility(View.VISIBLE);
                }
                // If a country is already set in GlobalConfig, the user goes straight to the login
                // screen; without one, the user must pick a country first.
                if (GlobalConfig.getInstance().getCountry() != null) {
                    startActivity(new Intent(this, OALoginActivity.class));
                    ActivityStackUtil.remove(this);
                } else {
                    gotoCountryList();
                }
                if (spinKitView != null) {
                    spinKitView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * If the user has already agreed, this opens SplashGuideActivity at once. The dialog is built
     * either way but shown only when the user has not agreed and this activity is still on top.
     */
    private void onLoadAgreeDialog() {
        boolean isAgree = (boolean) SharedPreferencesUtil.getSharedPreferences("login_agreement", false);
        if (isAgree) {
            Intent it = new Intent(mContext, SplashGuideActivity.class);
            mContext.startActivity(it);
        }
        registerAgreementDialog = RegisterAgreementDialog.create(this);
        registerAgreementDialog.setOnAgreementListener(new RegisterAgreementDialog.OnAgreementListener() {
            @Override
            public void onAgree() {
                // Clears the dialog reference, stores the agreement, runs AppInitialize.initAl and
                // then opens the splash guide.
                registerAgreementDialog = null;
                SharedPreferencesUtil.setSharedPreferences("login_agreement", true);
                AppInitialize.initAl();
                Intent it = new Intent(mContext, SplashGuideActivity.class);
                mContext.startActivity(it);
            }

            @Override
            public void onDisagree() {
                registerAgreementDialog = null;
                // Declining the agreement removes this activity and opens nothing else.
                ActivityStackUtil.remove(StartActivity.this);
            }
        });
        Activity topActivity = ActivityStackUtil.getTop();
        if (topActivity != null && topActivity instanceof StartActivity && !isAgree) {
            registerAgreementDialog.show();
        }
    }


    /**
     * Chinese and Japanese locales try to pick the country automatically; all other locales go
     * straight to the manual list.
     */
    private void gotoCountryList() {
        if (LanguageUtil.isZh(mContext) || LanguageUtil.isJp(mContext)) {
            autoChooseCountry();
        } else {
            chooseCountry();
        }
    }


    private void localLogin() {
        JcoApplication.get().setLocalLogin(true);
        Intent localIntent = new Intent(this, LocalMainActivity.class);
        startActivity(localIntent);
        ActivityStackUtil.remove(this);
    }

    /**
     * Shows the restart toast, then kills this process 2000 ms later on the main thread so the
     * toast has time to appear; called after a country change succeeds.
     */
    private void killProcess() {
        LinkToast.makeText(this, R.string.region_restart_confirm).show();
        ThreadPool.MainThreadHandler.getInstance().post(() ->
                Process.killProcess(Process.myPid()), 2000);
    }

    /**
     * The 500 ms delay lets the next screen start before this one finishes.
     */
    private void finishLater() {
        ThreadPool.MainThreadHandler.getInstance().post(() ->
                finish(), 500);
    }

    /**
     * Scans the list for the first CHN entry in Chinese or the first JPN entry in Japanese. If
     * setting it succeeds, the process restarts; if it fails, the login screen opens when
     * OpenAccountSDK has a context, and otherwise the process restarts. A null list, no match or a
     * failed request falls back to chooseCountry.
     */
    private void autoChooseCountry() {
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(List<IoTSmart.Country> countryList) {
                if (countryList != null) {
                    for (IoTSmart.Country country : countryList) {
                        if (LanguageUtil.isZh(StartActivity.this)) {
                            if (country.isoCode.equals("CHN")) {
                                mSelectedCountry = country;
                                break;
                            }
                        } else if (LanguageUtil.isJp(StartActivity.this) && country.isoCode.equals("JPN")) {
                            mSelectedCountry = country;
                            break;
                        }
                    }

                    if (mSelectedCountry != null) {
                        IoTSmart.setCountry(mSelectedCountry, (result) -> {
                            if (result) {
                                killProcess();
                            } else {
                                if (OpenAccountSDK.getAndroidContext() != null) {
                                    Intent intent = new Intent(StartActivity.this, OALoginActivity.class);
                                    startActivity(intent);
                                    ActivityStackUtil.remove(StartActivity.this);
                                } else {
                                    killProcess();
                                }
                            }
                        });
                    } else {
                        chooseCountry();
                    }

                    // Runs right after setCountry is started, not when its callback returns.
                    LoadingCompact.dismissLoading(StartActivity.this);
                } else {
                    chooseCountry();
                    LoadingCompact.dismissLoading(StartActivity.this);
                }
            }

            @Override
            public void onFail(String errorCode, int errorMsgId, String errorMsg) {
                chooseCountry();
                LoadingCompact.dismissLoading(StartActivity.this);
            }
        });
    }


    private void chooseCountry() {
        IoTSmart.ICountrySelectCallBack callBack = country -> IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
            @Override
            public void onCountrySet(boolean result) {
                if (result) {
                    killProcess();
                } else {
                    ApplicationHelper.init(AApplication.getInstance());
                    startGo();
                }
            }
        });
        // Opens the country list with no transition animation and finishes this activity 500 ms
        // later.
        Intent intent = new Intent(StartActivity.this, CountryListActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finishLater();
    }

    /**
     * The null check keeps repeat calls from stacking timers. The first message comes after 1000
     * ms and then every 1000 ms from the Timer thread, and mHandler handles it.
     */
    private void startTimer() {
        if (timeTimer == null) {
            mCurrTime = 6;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
                }
            }, 1000, 1000);
        }
    }

    /**
     * Nulling the field lets a later startTimer create a new timer.
     */
    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after the tick countdown has finished. The flag is cleared first, so returning
        // to this activity again does not repeat the login.
        if (hasFinishedTimer && mCurrTime <= 0) {
            hasFinishedTimer = false;
            startGo();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers so that no tick or onFinish calls loginGo after this activity is
        // destroyed.
        hasFinishedTimer = false;
        stopTimer();
        stopCountDownTimer();
        ActivityStackUtil.remove(this);
        super.onDestroy();
    }
}
