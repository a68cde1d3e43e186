/*
 * Drives adding a device over its own Wi-Fi access point. It opens a local session to the device,
 * logs in, and may set an admin password typed by the user. It then reads the device's product
 * key, name and secret, sends the device the router SSID and password from the intent, watches the
 * phone's network and moves to the login screen. Steps are chained through device command
 * callbacks and mHandler message codes, so each step usually starts the next one by sending a
 * message. The flags pwdIsError, SessionPwdError and notNeedRetry, with the stored device
 * password, decide which path clickOK and the login retries take.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.NetworkStatusType;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.NetworkCheckDialog;
import com.evderix.jcoplus.ui.dialog.NetworkConnectErrorDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ap发现设备，输入密码界面
 */
public class ApDeviceConnectActivity extends BaseActivity {
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_ok)
    Button btnOK;

    @BindView(R.id.tv_set_pwd_title)
    TextView tvSetTitle;

    @BindView(R.id.tv_set_pwd_tip)
    TextView tvSetTip;

    @BindView(R.id.set_access_pwd_layout)
    LinearLayout llParent;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    /**
     * Set when a login with the user's password is refused; clickOK then checks the typed text as
     * a login password instead of setting a new one.
     */
    private boolean pwdIsError;
    private String wifiSsid;
    private String wifiPassword;

    /**
     * Returned to the caller by onBackPressed; set to true only when createSession finds no
     * connection and no password error.
     */
    private boolean mIsConnect;
    /**
     * Seconds left in the network check countdown; startTimer resets it to 30 and each timer tick
     * lowers it by one.
     */
    private int mCurrTime = 30;
    private Timer timeTimer;

    private String productKey;
    private String deviceSecret;
    private String deviceName;

    private boolean isPasswordShow;
    /**
     * Set when the fallback password "admin" also fails while opening the session; clickOK then
     * stores the typed text as the device password and reopens the session.
     */
    private boolean  SessionPwdError;
    /**
     * Auth mode read from "authmode -act list": 0 and 1 send the password as is, 2 sends an MD5
     * hash built with userRealm, and any other value sends an empty password.
     */
    private int userMode;
    private String userRealm;
    /**
     * When true, a result=-5 login refusal goes straight to the password prompt instead of
     * retrying with "admin"; a successful login clears it.
     */
    private boolean notNeedRetry;

    private NetworkConnectErrorDialog networConnectErrorDialog;
    private NetworkCheckDialog networkCheckDialog;
    /**
     * Keeps onResume from starting a new session after the first one has been started.
     */
    private boolean hasResume;


    /**
     * Message codes: 0 go to login, 1 setting the password failed, 2 hide loading, 3 toast the
     * string in obj, 4 ask for the device password, 5 logged in so read device info, 6 connection
     * error and close, 7 send Wi-Fi settings, 8 close session and watch the network, 9 countdown
     * tick. Timer ticks and device callbacks post here so their UI work runs on the looper that
     * created the activity.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    gotoNextPage();
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.set_access_password_error);
                    break;
                case 2:
                    cancelLoading();
                    break;
                case 3:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 4:
                    pwdIsError = true;
                    pwdErrorTip();
                    cancelLoading();
                    llParent.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.check_password);
                    break;
                case 5:
                    cancelLoading();
                    // Both branches read device info next; the stored password only decides
                    // whether pwdIsError is cleared first.
                    String pwd = LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId());
                    if (pwd.equals("admin")) {
                        pwdIsError = false;
                        queryDeviceInfo();
                    } else {
                        queryDeviceInfo();
                    }
                    break;
                case 6:
                    cancelLoading();
                    ToastUtil.show(R.string.local_device_conn_error);
                    ActivityStackUtil.remove(ApDeviceConnectActivity.this);
                    break;

                case 7:
                    //获取到设备信息，配置WiFi
                    linkWifi();
                    break;
                case 8:
                    // The Wi-Fi settings were accepted, so the local session is closed and the
                    // 30-second network check begins.
                    LocalSessionUtils.getInstance().closeSession();
                    networkDetection();
                    break;
                case 9:
                    refreshConnectTime();
                    break;
            }
        }
    };

    /**
     * Switches the screen from setting a new password to entering the existing one: new title, tip
     * hidden, login hint, form shown.
     */
    private void pwdErrorTip(){
        tvSetTitle.setText(R.string.check_password);
        tvSetTip.setVisibility(View.GONE);
        etPassword.setHint(R.string.login_input_password);
        llParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_device_set_access_pwd);

        // Fills the @BindView fields and the eye click listener, so it must come before initViews,
        // which uses them.
        ButterKnife.bind(this);

        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The 20 ms delay lets the first resume finish before loading() and createSession run,
        // since createSession can sleep 200 ms on this thread.
        if (!hasResume)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasResume = true;
                    loading();
                    if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                        LocalSessionUtils.getInstance().closeSession();
                    }
                    createSession();
                }
            },20);
        else {
            hasResume = true;
        }
    }

    private void initViews() {
        wifiSsid = getIntent().getStringExtra("wifi_ssid");
        wifiPassword = getIntent().getStringExtra("wifi_pwd");
        // Without a target SSID there is nothing to configure, so the screen closes at once.
        if (StringUtil.isEmpty(wifiSsid)) {
            ActivityStackUtil.remove(this);
            return;
        }
        // An empty router password passes, while 1 to 7 characters is rejected: length 5 closes
        // the screen with a toast, length 8 goes on.
        if (wifiPassword.length() < 8 && wifiPassword.length() != 0) {
            ToastUtil.show(R.string.password_digits);
            ActivityStackUtil.remove(this);
            return;
        }
        tlTitle.setTitle(R.string.add_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK stays disabled until at least 6 characters are typed, the same minimum
                // clickOK checks.
                if (etPassword.getText().toString().length()>=6){
                    btnOK.setEnabled(true);
                }else {
                    btnOK.setEnabled(false);
                }

            }
        });

    }
    @OnClick(R.id.iv_eye)
    void clickEye(){
        // Toggles between hidden and visible input; isPasswordShow holds the current state and
        // picks the eye icon.
        if (isPasswordShow){
            isPasswordShow = false;
            ivEye.setBackgroundResource(R.drawable.btn_eye_close);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setSelection(etPassword.getText().toString().length());///输入框光标移到文本结尾
        }else {
            isPasswordShow =true;
            ivEye.setBackgroundResource(R.drawable.btn_eye_open);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPassword.setSelection(etPassword.getText().toString().length());///输入框光标移到文本结尾
        }
    }
    /**
     * Chooses a path by state: after a session password failure it saves the typed text as the
     * device password and reopens the session; after a login refusal it checks the text as the
     * login password with notNeedRetry set; otherwise it sets the text as the new admin password.
     */
    public void clickOK(View view) {
        String wifiSSID = NetworkUtil.getWifiSSID(mContext);
        // A null SSID stops here with a prompt to join Wi-Fi.
        if (wifiSSID == null) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        String pwd = etPassword.getText().toString();
        if (pwd == null || pwd.length() < 6) {
            ToastUtil.show(R.string.login_input_password);
            return;
        }
        // The field is cleared before the device answers, so a failed attempt needs the password
        // typed again.
        etPassword.setText("");
        loading();
        if (SessionPwdError) {
            LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), pwd);
            createSession();
        } else if (pwdIsError) {
            notNeedRetry =true;
            userLoginCheck(pwd);
        } else {
            setPwdCheck(pwd);
        }
    }

    private void setPwdCheck(final String password) {
        // 密码不能含空格
        if (StringUtil.containsWhitespace(password)) {
            cancelLoading();
            ToastUtil.show(R.string.setpwd_error);
            return;
        }
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // Sets the password of user admin in group 0; on "[Success]" it is saved under the
            // local device id (skipped when the id is empty) and device info is read, otherwise
            // message 1 reports the failure.
            LocalSessionUtils.getInstance().getSession().jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0", password), new IJcpCallback() {
                @Override
                public void onResult(int id, int success, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        String localDeviceId = LocalFileUtils.getLocalDeviceId();
                        if (!TextUtils.isEmpty(localDeviceId)) {
                            LocalFileUtils.setDevicePassword(localDeviceId, password);
                        }
                        queryDeviceInfo();
                    }else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * Opens or reuses the local session, then reads the auth mode and logs in with the stored
     * password. A password error goes to passwordErrorCallback, a plain connection failure toasts
     * and sets mIsConnect, and a command result of 1 retries every 100 ms for as long as it keeps
     * coming.
     */
    private void createSession() {
        if (LocalSessionUtils.getInstance().getSession() == null) {
            //创建session会话
            LocalSessionUtils.getInstance().loadSession();
            try {
                // Gives loadSession 200 ms before the connection state is read; this blocks the
                // calling thread.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            if (LocalSessionUtils.getInstance().isPasswordError()) {
                passwordErrorCallback();
            } else {
                cancelLoading();
                ToastUtil.show(R.string.local_device_conn_error);
                mIsConnect = true;
            }
            return;
        }

        LocalSessionUtils.getInstance().getSession().jcpCmd("authmode -act list", new IJcpCallback() {
            @Override
            public void onResult(int id, int success, String result) {
                LogUtils.e("success:" + success + ";result:" + result);
                if (success == 0) {
                    if (!TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0) {
                        // Drops the first 9 characters, the length of "[Success]", then splits the
                        // rest on ";" into a map read by key, here mode and realm.
                        String sResult = result.substring(9);
                        Map<String, String> stringStringMap = StringUtil.strToMap(sResult, ";");
                        if (stringStringMap != null && stringStringMap.get("mode") != null) {
                            userMode = DataUtil.convertToInt(stringStringMap.get("mode"), 0);
                            if (userMode == 2) {
                                userRealm = DataUtil.convertToString(stringStringMap.get("realm"), "");
                            }
                            String devicePassword = LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId());
                            // Logs in with the password stored for this device; getCheckUser can
                            // fall back to "admin" if it is refused.
                            userLoginCheck(devicePassword);
                        } else {
                            mHandler.sendEmptyMessage(2);
                            getInfoError();
                        }
                    } else {
                        mHandler.sendEmptyMessage(2);
                        getInfoError();
                        LocalSessionUtils.getInstance().closeSession();
                        // A reply without "[Success]" also closes the session and this screen.
                        ActivityStackUtil.remove(ApDeviceConnectActivity.this);
                    }

                } else if (success == 2) {
                    //账号密码错误
                    passwordErrorCallback();
                } else if (success == 1) {
                    //连接失败
                    LogUtils.e("create connect error : " + result);
                    // Result 1 means the connection failed; the whole session setup is tried again
                    // after 100 ms.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading();
                            createSession();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Allows one fallback round: if the stored password is not "admin" it is replaced with "admin"
     * and the session retried after 100 ms; if "admin" also fails, SessionPwdError is set and
     * message 4 asks the user. For example, stored "1234" fails, "admin" is stored and tried, and
     * a second failure shows the prompt.
     */
    private void passwordErrorCallback() {
        String localDeviceId = LocalFileUtils.getLocalDeviceId();
        String default_password = LocalFileUtils.getDevicePassword(localDeviceId);
        if (!default_password.equals("admin")) {
            LocalFileUtils.setDevicePassword(localDeviceId, "admin");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createSession();
                }
            }, 100);
        } else {
            SessionPwdError = true;
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Builds the checkuser command for the auth mode. In mode 2 the sent value is the MD5 of
     * user:realm:password, so user admin, realm R and password p hash "admin:R:p"; the raw
     * password is still passed on so getCheckUser can store it.
     */
    private void userLoginCheck(final String password) {
        String pwd = password;

        if (userMode == 0 || userMode == 1) {
            pwd = password;
        } else if (userMode == 2) {
            pwd = StringUtil.getMD5Str(LocalFileUtils.getDeviceUserName() + ":" + userRealm + ":" + password);//加密password
        } else {
            pwd = "";
        }
        String cmd = String.format("checkuser -act set -user %s -password %s", LocalFileUtils.getDeviceUserName(), pwd);
        getCheckUser(cmd, password);
    }

    /**
     * On "[Success]" the raw password is stored and message 5 reads device info. On result=-5 it
     * retries once with "admin" unless notNeedRetry is set or "admin" was just tried, in which
     * case it shows the password prompt. Any other reply is a connection error that closes the
     * screen.
     */
    private void getCheckUser(String cmd, final String password) {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int id, int success, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), password);
                        notNeedRetry =false;
                        mHandler.sendEmptyMessage(5);

                    } else if (result != null && result.indexOf("[Error]result=-5") >= 0) {
                        if (notNeedRetry ==true || password.equals("admin")){
                            mHandler.sendEmptyMessage(4);
                            mHandler.sendEmptyMessage(2);
                        }else {
                            LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), "admin");
                            userLoginCheck("admin");
                        }

                    } else {
                        mHandler.sendEmptyMessage(6);
                    }

                }
            });
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * Posts message 3 so the toast is shown from the handler rather than from the device callback.
     */
    private void getInfoError() {
        Message message = new Message();
        message.what = 3;
        message.obj = getString(R.string.local_device_conn_error);
        mHandler.sendMessage(message);
    }

    /**
     * Restarts the 30-second check: any running timer is stopped, the count reset, the countdown
     * dialog shown, and a tick message sent every 1000 ms starting after 1000 ms.
     */
    private void startTimer() {
        if (timeTimer != null) {
            stopTimer();
        }

        if (timeTimer == null) {
            mCurrTime = 30;
            networkCheckDialog = NetworkCheckDialog.create(mContext);
            networkCheckDialog.setTime(mCurrTime);
            if (networkCheckDialog != null) {
                networkCheckDialog.show();
            }
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(9);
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

    /**
     * Each tick lowers the count and updates the dialog. At 0, after 30 ticks, it shows the
     * connect-error dialog, whose button restarts the check. Before that, if the phone is on
     * mobile data, or on Wi-Fi with no IP, the check ends early and the login page opens after 5
     * seconds.
     */
    private void refreshConnectTime() {
        // Stops ticking once the activity is finishing, so no dialog is built for a closed screen.
        if (mContext == null || ((Activity)mContext).isFinishing()) { stopTimer(); return; }

        --mCurrTime;
        if (networkCheckDialog != null && networkCheckDialog.isShowing()) {
            networkCheckDialog.setTime(mCurrTime);
        }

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
                    networkDetection();
                }
            });
            networConnectErrorDialog.show();
        }else {
            NetworkStatusType netState = NetworkUtil.getNetState(mContext);
            LogUtils.e("getWifiIp:"+NetworkUtil.getWifiSSID(mContext));
            if ((netState == NetworkStatusType.G_2_3_4) || (netState == NetworkStatusType.WIFI && NetworkUtil.getWifiIp(mContext) == null)) {
                stopTimer();
                if (networkCheckDialog != null) {
                    if (networkCheckDialog.isShowing()) {
                        networkCheckDialog.dismiss();
                    }
                    networkCheckDialog = null;
                }
                loading();
                toLogin(5000);
            }
        }
    }

    /**
     * 网络检测
     */
    private void networkDetection() {
        startTimer();
    }

    /**
     * Waits millis, 5000 when called from refreshConnectTime, before hiding loading and opening
     * the next page.
     */
    private void toLogin(long millis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                gotoNextPage();
            }
        }, millis);
    }

    /**
     * Hands the key, name and secret read by queryDeviceInfo to the application object, marks this
     * as an AP add with non-local login, opens the login screen and clears the activity stack.
     */
    private void gotoNextPage() {
        JcoApplication.get().setRemoteDeviceKey(productKey);
        JcoApplication.get().setRemoteDeviceName(deviceName);
        JcoApplication.get().setRemoteDeviceSecret(deviceSecret);
        JcoApplication.get().setApAddDevice(true);

        Intent intent = new Intent(mContext, OALoginActivity.class);
        JcoApplication.get().setLocalLogin(false);
        startActivity(intent);
        ActivityStackUtil.clearAll();
    }

    /**
     * Reads the product key, device name and device secret; all three keys must be present,
     * otherwise message 6 closes the screen. The fields are set before message 7, so linkWifi and
     * gotoNextPage see them.
     */
    private void queryDeviceInfo(){
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("aliconfcfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int id, int success, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        String sResult = result.substring(9);
                        Map<String, String> stringStringMap = StringUtil.strToMap(sResult, ";");
                        if (stringStringMap != null && stringStringMap.get("product_key") != null
                                && stringStringMap.get("device_name") != null && stringStringMap.get("device_secret") != null) {

                            productKey = stringStringMap.get("product_key");
                            deviceName = stringStringMap.get("device_name");
                            deviceSecret = stringStringMap.get("device_secret");

                            mHandler.sendEmptyMessage(7);
                        } else {
                            mHandler.sendEmptyMessage(6);
                        }
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Sends the router SSID and password from the intent, each passed through cmdQuoted; on
     * "[Success]" message 8 starts the network check, otherwise message 6 closes the screen.
     */
    private void linkWifi(){
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            String comm = "wificfg -act set -mode 1 -ssid " + StringUtil.cmdQuoted(wifiSsid, "\\") + " -weppasswd " + StringUtil.cmdQuoted(wifiPassword, "\\");
            LocalSessionUtils.getInstance().getSession().jcpCmd(comm, new IJcpCallback() {
                @Override
                public void onResult(int id, int success, String result) {
                    LogUtils.e("result5" + result);
                    LogUtils.d(result == null ? "null" : result);
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        mHandler.sendEmptyMessage(8);
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Closes the session and returns mIsConnect to the caller in the result intent before leaving.
     */
    @Override
    public void onBackPressed() {
        LocalSessionUtils.getInstance().closeSession();

        Intent intent = new Intent();
        intent.putExtra("mIsConnect", mIsConnect);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }
}
