/*
 * Drives the second step of adding a device over a local connection: it opens a session to the
 * device, reads its auth mode, and logs in with the stored device password, falling back to the
 * fixed default password before asking the user to type one. Device commands answer through
 * IJcpCallback, and the callbacks mostly post codes to mHandler, so the loading, toast and
 * page-change work runs on the handler's looper. Flags set by the session and login paths decide
 * what clickOK does with the entered text: reconnect, check the login again, or set a new
 * password. A successful login or password set removes this page and opens
 * SelectTypeOfAddDeviceActivity.
 */
package com.evderix.jcoplus.adddevice.activity;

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
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

public class SetAccessPwdOfAddDeviceActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.tv_set_pwd_title)
    TextView tvSetTitle;
    @BindView(R.id.tv_set_pwd_tip)
    TextView tvSetTip;

    @BindView(R.id.set_access_pwd_layout)
    LinearLayout llParent;
    /**
     * True once the session failed with the default password; clickOK then stores the typed
     * password and reconnects instead of checking the login.
     */
    private boolean alreadySessionError;
    private boolean isPasswordShow;
    /**
     * Set by handler code 4 after a login check was rejected, so clickOK checks the login again
     * with the typed password; code 5 clears it when the default password passed.
     */
    private boolean alreadyHasPassword;

    /**
     * Auth mode read from "authmode -act list": 0 or 1 sends the password as is, 2 sends a digest
     * built with userRealm, and any other value sends an empty string.
     */
    private int userMode;
    private String userRealm;
    /**
     * While true, a "result=-5" login reply goes straight to the password prompt instead of
     * retrying with the default password.
     */
    private boolean isExit;
    /**
     * Lets onResume skip the first resume, which follows onCreate.
     */
    private boolean hasResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_set_access_pwd);
        ButterKnife.bind(this);
        initViews();

        // Runs on mHandler after 20 ms, so onCreate returns before the session work; any connected
        // session is closed first, then createSession connects again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading();
                if(LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                    LocalSessionUtils.getInstance().closeSession();
                }
                createSession();

            }
        }, 20L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes after the first one show the loading indicator.
        if(hasResume) {
            loading();
        } else {
            hasResume = true;
        }
    }

    private void initViews() {
        tlTitle.setTitleText("2/3");

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The confirm button stays disabled until at least six characters are entered, the
                // same minimum that clickOK checks.
                if (etPassword.getText().toString().length() >= 6) {
                    btnOK.setEnabled(true);
                } else {
                    btnOK.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.iv_eye)
    void clickEye() {
        if (isPasswordShow) {
            // 如果当前明文显示密码,点击后隐藏密码
            isPasswordShow = false;
            ivEye.setBackgroundResource(R.drawable.btn_eye_close);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            etPassword.setSelection(etPassword.getText().toString().length());
        } else {
            // 如果当前隐藏密码,点击后显示明文密码
            isPasswordShow = true;
            ivEye.setBackgroundResource(R.drawable.btn_eye_open);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPassword.setSelection(etPassword.getText().toString().length());
        }
    }

    /**
     * Rejects the tap when no Wi-Fi SSID is found or the text is shorter than six characters.
     * Otherwise it clears the field, shows loading and picks a path from the flags: a session
     * error reconnects with the typed password, and an earlier login rejection checks the login
     * again with isExit set, so the default is not retried. In every other case the text becomes
     * the new password through setPwdCheck.
     */
    public void clickOK(View view) {
        String wifiSSID = NetworkUtil.getWifiSSID(mContext);
        if (wifiSSID == null) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }

        String pwd = etPassword.getText().toString();
        if (pwd == null || pwd.length() < 6) {
            ToastUtil.show(R.string.login_input_password);
            return;
        }
        etPassword.setText("");
        loading();
        if (alreadySessionError) {
            // session密码不对，用输入的密码重新建立连接
            LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), pwd);
            createSession();
        } else if (alreadyHasPassword) {
            // 登录校验失败，用输入的密码重新校验，不再重试默认密码
            isExit = true;
            userLoginCheck(pwd);
        } else {
            setPwdCheck(pwd);
        }
    }

    /**
     * Whitespace is refused because the password is spliced into a space-separated command. On
     * "[Success]" the password is saved under the local device id when that id is non-empty, and
     * code 0 moves on; any other reply posts code 1, which shows an error and keeps the page open.
     */
    private void setPwdCheck(final String password) {
        // 密码不能含空格
        if (StringUtil.containsWhitespace(password)) {
            cancelLoading();
            ToastUtil.show(R.string.setpwd_error);
            return;
        }
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0", password), new IJcpCallback() {
                @Override
                public void onResult(int state, int success, String response) {
                    if (response != null && response.indexOf("[Success]") >= 0) {
                        String local_device_id = LocalFileUtils.getLocalDeviceId();
                        if (!TextUtils.isEmpty(local_device_id)) {
                            LocalFileUtils.setDevicePassword(local_device_id, password);
                        }
                        mHandler.sendEmptyMessage(0);
                    } else {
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
     * Makes sure a session exists, then asks for the auth mode. When there is no session, it loads
     * one and blocks the calling thread for 200 ms before the connected check.
     */
    private void createSession() {
        if (LocalSessionUtils.getInstance().getSession() == null) {
            LocalSessionUtils.getInstance().loadSession();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A disconnect caused by a password error goes to the default-password fallback; any other
        // failure closes the page.
        if (!LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            if (LocalSessionUtils.getInstance().isPasswordError()) {
                passwordErrorCallback();
            } else {
                cancelLoading();
                ToastUtil.show(R.string.local_device_conn_error);
                ActivityStackUtil.remove(this);
            }
        } else {
            LocalSessionUtils.getInstance().getSession().jcpCmd("authmode -act list", new IJcpCallback() {
                @Override
                public void onResult(int state, int success, String response) {
                    LogUtils.e("success:" + success + ";result:" + response);
                    // The callback's success value picks the path: 0 means the command ran, 2 is
                    // handled like a password error, and 1 retries the whole connection after 100
                    // ms; other values do nothing.
                    if (success == 0) {
                        // 判断获取设备信息是否成功
                        if (TextUtils.isEmpty(response) || response.indexOf("[Success]") < 0) {
                            mHandler.sendEmptyMessage(2);
                            getInfoError();
                            LocalSessionUtils.getInstance().closeSession();
                            ActivityStackUtil.remove(SetAccessPwdOfAddDeviceActivity.this);
                            return;
                        }
                        // Removes nine characters, the length of "[Success]", so a reply such as
                        // "[Success]mode=2;realm=r" leaves "mode=2;realm=r", which is split on
                        // semicolons into mode and realm.
                        String userMsg = response.substring(9);
                        Map<String, String> map = StringUtil.strToMap(userMsg, ";");
                        if (map == null || map.get("mode") == null) {
                            mHandler.sendEmptyMessage(2);
                            getInfoError();
                            return;
                        }
                        // A missing or unparsable mode uses the fallback value 0 that is passed
                        // here.
                        userMode = DataUtil.convertToInt(map.get("mode"), 0);
                        if (userMode == 2) {
                            userRealm = DataUtil.convertToString(map.get("realm"), "");
                        }
                        // The first login attempt uses whatever password is stored for this
                        // device.
                        String login_password = LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId());
                        userLoginCheck(login_password);
                    } else if (success == 2) {
                        passwordErrorCallback();
                    } else if (success == 1) {
                        LogUtils.e("create connect error : " + response);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading();
                                createSession();
                            }
                        }, 100L);
                    }
                }
            });
        }
    }

    /**
     * Fallback for a session password error. If the stored password is not the default, the
     * default is stored and the connection retried after 100 ms. If the default was already
     * stored, alreadySessionError is set and code 4 asks the user, so each chain of failures tries
     * the default once.
     */
    private void passwordErrorCallback() {
        String local_device_id = LocalFileUtils.getLocalDeviceId();
        String default_password = LocalFileUtils.getDevicePassword(local_device_id);
        LogUtils.e("default_password2:" + default_password);
        if (!default_password.equals("admin")) {
            LocalFileUtils.setDevicePassword(local_device_id, "admin");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createSession();
                }
            }, 100L);
        } else {
            //密码设置过，需要再次输入密码
            alreadySessionError = true;
            mHandler.sendEmptyMessage(4);
        }

    }

    /**
     * userMode 为 0 或 1 时直接发送密码；
     * userMode 为 2 时发送 MD5(用户名:realm:密码)；其他情况发送空串
     */
    private void userLoginCheck(String password) {
        String digestData = "";
        if (userMode != 0 && userMode != 1) {
            if (userMode == 2) {
                digestData = StringUtil.getMD5Str(LocalFileUtils.getDeviceUserName() + ":" + userRealm + ":" + password);
            }
        } else {
            digestData = password;
        }
        // The same user name goes into the digest and the command; the raw password is passed on
        // so getCheckUser can store it if the check passes.
        String command = String.format("checkuser -act set -user %s -password %s", LocalFileUtils.getDeviceUserName(), digestData);
        getCheckUser(command, password);
    }

    /**
     * Reads the checkuser reply. "[Success]" stores the password that passed and posts code 5.
     * "[Error]result=-5" retries once with the default unless isExit is set or the default was
     * just tried; in those cases codes 4 then 2 show the prompt. Any other reply posts code 6 and
     * closes the page.
     */
    private void getCheckUser(final String command, final String pwd) {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd(command, new IJcpCallback() {
                @Override
                public void onResult(int state, int success, String response) {
                    if (response != null && response.indexOf("[Success]") >= 0) {
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), pwd);
                        isExit = false;
                        mHandler.sendEmptyMessage(5);
                    } else if (response != null && response.indexOf("[Error]result=-5") >= 0) {
                        if (isExit || pwd.equals("admin")) {
                            mHandler.sendEmptyMessage(4);
                            mHandler.sendEmptyMessage(2);
                        } else {
                            // The default is stored before the retry, so later steps see it as the
                            // current password.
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
     * Created with the looper of the thread that constructs the activity, which is where the
     * posted UI work runs. Codes: 0 password set, 1 set failed, 2 hide loading, 3 toast the text
     * in msg.obj, 4 ask for the password, 5 login passed, 6 connection failure.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 设置密码成功
                    cancelLoading();
                    gotoNextPage();
                    break;
                case 1:
                    // 设置密码失败
                    cancelLoading();
                    ToastUtil.show(R.string.set_access_password_error);
                    break;
                case 2:
                    cancelLoading();
                    break;
                case 3:
                    String msgStr = (String) msg.obj;
                    ToastUtil.show(msgStr);
                    break;
                case 4:
                    // 密码错误，需要重新输入
                    alreadyHasPassword = true;
                    pwdErrorTip();
                    cancelLoading();

                    llParent.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.check_password);
                    break;
                case 5:
                    // 用户校验成功
                    cancelLoading();
                    String pwd = LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId());
                    // Both branches open the next page; only the default-password case also clears
                    // alreadyHasPassword.
                    if (pwd.equals("admin")) {
                        alreadyHasPassword = false;
                        gotoNextPage();
                    } else {
                        gotoNextPage();
                    }
                    break;
                case 6:
                    cancelLoading();
                    ToastUtil.show(R.string.local_device_conn_error);
                    ActivityStackUtil.remove(SetAccessPwdOfAddDeviceActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private void setAccessPwdTip() {
        tvSetTitle.setText(R.string.set_access_password);
        tvSetTip.setVisibility(View.VISIBLE);

        etPassword.setHint(R.string.set_access_password);
        llParent.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the form to the re-enter prompt: the title and hint ask for the existing password,
     * and the extra tip is hidden.
     */
    private void pwdErrorTip() {
        tvSetTitle.setText(R.string.check_password);
        tvSetTip.setVisibility(View.GONE);

        etPassword.setHint(R.string.login_input_password);
        llParent.setVisibility(View.VISIBLE);
    }

    /**
     * 获取设备信息出错
     */
    private void getInfoError() {
        // Posts code 3 with the connection error text, so the toast is shown by the handler.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = getString(R.string.local_device_conn_error);
        mHandler.sendMessage(msg);
    }

    /**
     * Removes this page from the activity stack before it starts the type selection page.
     */
    private void gotoNextPage() {
        ActivityStackUtil.remove(this);
        Intent intent = new Intent(mContext, SelectTypeOfAddDeviceActivity.class);

        startActivity(intent);
    }

    /**
     * Does not call super; it closes the session and removes the page through ActivityStackUtil.
     */
    @Override
    public void onBackPressed() {
        LocalSessionUtils.getInstance().closeSession();
        ActivityStackUtil.remove(this);
    }
}
