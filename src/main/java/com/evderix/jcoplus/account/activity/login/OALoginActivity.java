/*
 * Runs the password login screen on top of the account SDK's LoginActivity. It pre-fills
 * remembered accounts, requires the privacy agreement before a login, and decides where to go once
 * a login succeeds. onCreate drops any previous IoT login, wires the remember-password, register,
 * reset-password and local-mode controls, and installs static callbacks on
 * OpenAccountUIServiceImpl, which onDestroy clears again. login() gets past the Wi-Fi and
 * agreement checks, logs out any prior session and calls the parent; success ends in
 * finishWithoutCallback, which remembers the credentials and opens the device search or main
 * screen. If no country is set, one is picked automatically or by the user, and the process then
 * restarts.
 */
package com.evderix.jcoplus.account.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.security.SecurityGuardService;
import com.alibaba.sdk.android.openaccount.trace.AliSDKLogger;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithHistory;
import com.alibaba.sdk.android.pluto.annotation.Autowired;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.ILoginAdapter;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.push.PushManager;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.CountryListActivity;
import com.evderix.jcoplus.account.activity.LocalWifiCheckActivity;
import com.evderix.jcoplus.account.bean.AccountBean;
import com.evderix.jcoplus.account.util.RememberUtil;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.app.ApplicationHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.listener.STextWatcher;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.ui.dialog.LoginSelectorDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringEncrypt;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OALoginActivity extends LoginActivity {

    private CheckBox checkPassword, cbAgreePrivate;
    private TextView tvAgreePrivate, tvVerificationCode, tvRegister;
    private ListView inputHistoryView;
    private SureDialog agreementDialog;
    /**
     * Remembered accounts from RememberUtil, holding passwords in encoded form that StringEncrypt
     * decodes; entry 0 is the default pre-fill when the ID field starts empty.
     */
    private List<AccountBean> accounList;
    /**
     * Login IDs from the secure store. MineClickListener looks up a clicked history row by its
     * position in this list, so it relies on matching the order of the rows shown.
     */
    private List<String> inputHistory;

    /**
     * Set just before super.login; finishWithoutCallback reads and resets it to tell a login
     * started by the button from a finish that came through the register or reset callbacks.
     */
    private boolean isClickLogin;
    /**
     * One shared wrapper around the history view's own click listener; checkListener compares
     * against this exact instance so it never wraps itself.
     */
    private MineClickListener mineClickListener = new MineClickListener();
    private boolean mIsSelected = true;
    /**
     * Privacy-agreement state. It starts false, so the first login attempt opens the agreement
     * dialog unless the checkbox was ticked first.
     */
    private boolean mIsSelectedPrivate;

    /**
     * Injected through the annotation and read only by loadSavedInputHistory, which catches any
     * exception it raises.
     */
    @Autowired
    private SecurityGuardService securityGuardService;


    /**
     * Must call super first, because the parent builds the layout and the loginIdEdit,
     * passwordEdit and resetPasswordTV fields used below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackUtil.add(this);
        //清除上次登录的IoT凭证
        if (SharedPreferencesUtil.getUserIsLogin()) {
            // The flag is cleared before the tokens; an exception while clearing them is swallowed
            // so the screen still opens.
            SharedPreferencesUtil.setUserIsLogin(false);
            try {
                IoTCredentialManageImpl.getInstance(JcoApplication.get()).clearIoTTokenInfo();
            } catch (Exception e) { }
        }
        // Empties the stored group data every time this screen is created.
        SharedPreferencesUtil.setGroupData("");
        checkPassword = (CheckBox) findViewById(R.id.check_password);
        cbAgreePrivate = (CheckBox) findViewById(R.id.check_agree_private);
        tvAgreePrivate = (TextView) findViewById(R.id.tv_agree_private);
        tvVerificationCode = (TextView) findViewById(R.id.verification_code);
        inputHistoryView = (ListView) findViewById(R.id.input_history);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        findViewById(R.id.main).setBackgroundColor(0xfff5f5f5);
        findViewById(R.id.login_local).setOnClickListener(view -> openLocalLogin());
        //验证码登录
        tvVerificationCode.setOnClickListener(v -> startActivity(new Intent(OALoginActivity.this, VerificationCodeLoginActivity.class)));
        //记住密码
        checkPassword.setChecked(SharedPreferencesUtil.getCheckedState());
        // Persisting the state matters more than the field: the pre-fill below and
        // MineClickListener both read SharedPreferencesUtil, not mIsSelected.
        checkPassword.setOnCheckedChangeListener((compoundButton, b) -> {
            mIsSelected = b;
            SharedPreferencesUtil.setCheckedState(b);
        });
        //国家
        if (IoTSmart.getCountry() == null) {
            gotoCountryList();
        }
        //网络跳转
        networkJump();
        accounList = RememberUtil.getDataList();
        loadSavedInputHistory();

        // Looked up by name through the parent's string lookup; enabled here only when a password
        // gets pre-filled.
        final Button next = (Button) findViewById("next");

        // Two cases. With an empty ID field the first remembered account is shown, and its
        // password only when remember is on. With an ID already present, the list is searched for
        // it; for list [a, b] and field "b" the loop fills b's decoded password at i = 1 and
        // stops.
        if (TextUtils.isEmpty(loginIdEdit.getEditText().getText().toString())) {
            if (!accounList.isEmpty()) {
                //默认显示记住的第一条帐号密码
                loginIdEdit.getEditText().setText(accounList.get(0).getAccount());
                if (SharedPreferencesUtil.getCheckedState()) {
                    passwordEdit.getEditText().setText(StringEncrypt.decodeToString(accounList.get(0).getPassword()));
                    next.setEnabled(true);
                }
            }
        } else {
            if (!accounList.isEmpty() && SharedPreferencesUtil.getCheckedState()) {
                for (int i = 0; i < accounList.size(); i++) {
                    if (!TextUtils.isEmpty(accounList.get(i).getAccount()) && accounList.get(i).getAccount().equals(loginIdEdit.getEditText().getText().toString())) {
                        passwordEdit.getEditText().setText(StringEncrypt.decodeToString(accounList.get(i).getPassword()));
                        next.setEnabled(true);
                        break;
                    }
                }
            }
        }
        loginIdEdit.setHistoryView(inputHistoryView);
        // Emptying the ID also empties the password, so a remembered password cannot stay under a
        // different or blank account.
        loginIdEdit.getEditText().addTextChangedListener(new STextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    passwordEdit.getEditText().setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so any listener newly set on the history view gets
                // wrapped again.
                checkListener();
            }
        });
        checkListener();

        // resetPasswordTV comes from the parent and may be absent from the layout, hence the null
        // check.
        if (null != resetPasswordTV) {
            resetPasswordTV.setOnClickListener((v) -> {
                // Same rule as login(): while NetworkUtil reports a Wi-Fi IP, cloud actions are
                // refused with a toast.
                if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(OALoginActivity.this))) {
                    ToastUtil.show(R.string.wifi_is_not_network);
                    return;
                }
                final LoginSelectorDialog dialog = LoginSelectorDialog.create(OALoginActivity.this, 1);
                dialog.setOnDialogCallback(new LoginSelectorDialog.OnDialogCallback() {
                    @Override
                    public void onPhone(LoginSelectorDialog loginSelectorDialog) {
                        dialog.dismiss();
                        // The static callback has to be in place before the reset screen starts;
                        // onDestroy sets it back to null.
                        OpenAccountUIServiceImpl._resetPasswordCallback = getResetPasswordLoginCallback();
                        Intent resetIntent = new Intent(OALoginActivity.this, PhoneRestActivity.class);
                        startActivity(resetIntent);
                    }

                    @Override
                    public void onEmail(LoginSelectorDialog loginSelectorDialog) {
                        dialog.dismiss();
                        OpenAccountUIServiceImpl._emailResetPasswordCallback = getEmailResetPasswordCallback();
                        Intent resetIntent = new Intent(OALoginActivity.this, EmailRestActivity.class);
                        startActivity(resetIntent);
                    }
                }).show();
            });
        }

        // Drops any existing listener before AppHelper.setSpannable attaches the register link's
        // own click action.
        tvRegister.setOnClickListener(null);
        AppHelper.setSpannable(tvRegister, getString(R.string.login_register1), getString(R.string.login_register2), "", true
                , v -> {
                    if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(OALoginActivity.this))) {
                        ToastUtil.show(R.string.wifi_is_not_network);
                        return;
                    }
                    // The selector is created with 0 for registering and with 1 for the reset flow
                    // above; each choice opens the phone or email screen.
                    final LoginSelectorDialog dialog = LoginSelectorDialog.create(OALoginActivity.this, 0);
                    dialog.setOnDialogCallback(new LoginSelectorDialog.OnDialogCallback() {
                        @Override
                        public void onPhone(LoginSelectorDialog loginSelectorDialog) {
                            dialog.dismiss();
                            Intent registerIntent = new Intent(OALoginActivity.this, OARegisterActivity.class);
                            startActivity(registerIntent);
                        }

                        @Override
                        public void onEmail(LoginSelectorDialog loginSelectorDialog) {
                            dialog.dismiss();
                            Intent registerEmailIntent = new Intent(OALoginActivity.this, OAEmailRegisterActivity.class);
                            startActivity(registerEmailIntent);
                        }
                    }).show();
                });
        cbAgreePrivate.setOnCheckedChangeListener((compoundButton, b) -> mIsSelectedPrivate = b);
        String strSpan = getString(R.string.face_read_and_agree);
        AppHelper.setAgreePrivate(this, tvAgreePrivate, strSpan);

        // Static hooks used by the register screens started from here; both forward to
        // getLoginCallback and end in finishWithoutCallback on success.
        OpenAccountUIServiceImpl._registerCallback = getRegisterLoginCallback();
        OpenAccountUIServiceImpl._emailRegisterCallback = getEmailRegisterCallback();
    }

    /**
     * Acts only when the activity has no intent: it hides the loading dialog and, if a Wi-Fi IP is
     * present, switches to local mode and opens the local main screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() == null) {
            dismissLoading();
            if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(OALoginActivity.this))) {
                JcoApplication.get().setLocalLogin(true);
                startActivity(new Intent(OALoginActivity.this, LocalMainActivity.class));
                ActivityStackUtil.remove(this);
            }
        }
    }


    /**
     * Nulling the four static callbacks stops OpenAccountUIServiceImpl from keeping anonymous
     * callbacks that reference this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ActivityStackUtil.remove(this);
        super.onDestroy();
        OpenAccountUIServiceImpl._registerCallback = null;
        OpenAccountUIServiceImpl._emailRegisterCallback = null;
        OpenAccountUIServiceImpl._resetPasswordCallback = null;
        OpenAccountUIServiceImpl._emailResetPasswordCallback = null;
    }

    /**
     * Back leaves the whole app: it ends local mode, clears the tracked activity stack, finishes
     * the task and kills the process.
     */
    @Override
    public void onBackPressed() {
        //退出软件
        try {
            JcoApplication.get().setLocalLogin(false);
            ActivityStackUtil.clearAll();
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once and reused. The Next button is captured at first build. Cancel only
     * closes the dialog. Ok ticks the box, sets the flag and calls login again, which now passes
     * the agreement check.
     */
    private void createDialog() {
        if (null == agreementDialog) {
            final Button next = (Button) findViewById("next");
            agreementDialog = SureDialog.create(OALoginActivity.this);
            agreementDialog.setOkText(getString(R.string.agree));
            agreementDialog.setCancelText(getString(R.string.disagree));
            agreementDialog.setCancelable(true);
            agreementDialog.setCanceledOnTouchOutside(false);
            String strSpan = getString(R.string.agreement_dialog_1);
            TextView tvTitle = agreementDialog.getTitleTv();
            tvTitle.setGravity(Gravity.LEFT);
            AppHelper.setAgreePrivate(this, tvTitle, strSpan);
            agreementDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog sureDialog) {
                    sureDialog.cancel();
                }

                @Override
                public void onOk(SureDialog sureDialog) {
                    sureDialog.cancel();
                    cbAgreePrivate.setChecked(true);
                    mIsSelectedPrivate = true;
                    //登录
                    login(next);
                }
            });
        }
        agreementDialog.show();
    }

    private void loadSavedInputHistory() {
        // MAX_LOGINID_HISTORY only sets the initial capacity; the list is not capped by it.
        inputHistory = new ArrayList<String>(InputBoxWithHistory.MAX_LOGINID_HISTORY);

        try {
            // The history is a JSON array string; blank entries are skipped, so ["a","","b"]
            // becomes [a, b]. On a parse error the error is logged and the items read so far are
            // kept.
            String savedContent = securityGuardService.getValueFromDynamicDataStore(InputBoxWithHistory.historySavedKey);
            if (savedContent != null && savedContent.length() > 0) {
                JSONArray inputHis = new JSONArray(savedContent);
                for (int i = 0; i < inputHis.length(); i++) {
                    String item = inputHis.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        inputHistory.add(inputHis.getString(i));
                    }
                }
            }
        } catch (Exception e) {
            AliSDKLogger.e("oa", "loadSavedInputHistory error:" + e.getMessage(), e);
        }
    }

    /**
     * 打开离线
     */
    private void openLocalLogin() {
        // Without a Wi-Fi IP the user is sent to the Wi-Fi check screen; with one, local mode is
        // set and the local main screen opens at once.
        if (TextUtils.isEmpty(NetworkUtil.getWifiIp(OALoginActivity.this))) {
            startActivity(new Intent(OALoginActivity.this, LocalWifiCheckActivity.class));
        } else {
            JcoApplication.get().setLocalLogin(true);
            startActivity(new Intent(OALoginActivity.this, LocalMainActivity.class));
        }
    }

    /**
     * 网络跳转
     */
    private void networkJump() {
        // Opens device search straight away only when a session exists and all three remote device
        // values are non-empty; finishWithoutCallback applies the same test after a fresh login.
        if (LoginBusiness.isLogin() && !TextUtils.isEmpty(JcoApplication.get().getRemoteDeviceKey()) &&
                !TextUtils.isEmpty(JcoApplication.get().getRemoteDeviceName()) &&
                !TextUtils.isEmpty(JcoApplication.get().getRemoteDeviceSecret())) {
            Intent intent = new Intent(this, DeviceSearchingActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Success is forwarded to the login callback and then runs finishWithoutCallback; failure is
     * only forwarded, so the user stays on this screen.
     */
    private EmailResetPasswordCallback getEmailResetPasswordCallback() {
        return new EmailResetPasswordCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onSuccess(session);
                }
                finishWithoutCallback();
            }

            @Override
            public void onFailure(int code, String message) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onEmailSent(String str) {
                // Shows the text given by the SDK with a trailing space appended.
                ToastUtil.show(str + " ");
            }
        };
    }

    /**
     * Same forwarding as the email reset callback, used for email registration.
     */
    private EmailRegisterCallback getEmailRegisterCallback() {
        return new EmailRegisterCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onSuccess(session);
                }
                finishWithoutCallback();
            }

            @Override
            public void onFailure(int code, String message) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onEmailSent(String str) {
                ToastUtil.show(str + " ");
            }
        };
    }

    /**
     * Used for phone registration; a new account's session goes through the same path as a normal
     * login.
     */
    @Override
    protected LoginCallback getRegisterLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onFailure(int code, String message) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback callback = getLoginCallback();
                if (callback != null) {
                    callback.onSuccess(session);
                }
                finishWithoutCallback();
            }
        };
    }

    /**
     * When the active adapter is OALoginAdapter, each call builds a fresh OALoginCallback with a
     * null argument and delegates both outcomes to it; any other adapter gets the parent's
     * callback.
     */
    @Override
    protected LoginCallback getLoginCallback() {
        final ILoginAdapter adapter = LoginBusiness.getLoginAdapter();
        if (adapter instanceof OALoginAdapter) {
            final OALoginAdapter.OALoginCallback callback = ((OALoginAdapter) adapter).new OALoginCallback(null);
            return new LoginCallback() {
                @Override
                public void onSuccess(OpenAccountSession openAccountSession) {
                    callback.onSuccess(openAccountSession);
                }

                @Override
                public void onFailure(int code, String message) {
                    callback.onFailure(code, message);
                }
            };
        }
        return super.getLoginCallback();
    }

    /**
     * Passes results from other activities on to the SDK's OauthService, when it is available, to
     * finish third-party authorization.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OauthService service = OpenAccountSDK.getService(OauthService.class);
        if (service != null) {
            service.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Order matters: Wi-Fi check, then agreement, then logout of any old session, then loading and
     * the parent's login. A failed check returns before the loading dialog appears.
     */
    @Override
    public void login(View view) {
        if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(OALoginActivity.this))) {
            ToastUtil.show(R.string.wifi_is_not_network);
            return;
        }
        if (!mIsSelectedPrivate) {
            createDialog();
            return;
        }
        if (LoginBusiness.isLogin()) {
            // The name is read before logout so the logout log records the outgoing user, with
            // code 1 versus 0 for a login.
            final String userName = UserUtil.getInstance().getUserName();
            PushManager.getInstance().unbindUser();
            // login does not wait for this callback; super.login runs right after logout is
            // requested.
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    ServerRequestManger.userLoginLog(userName, 1);
                }

                @Override
                public void onLogoutFailed(int i, String s) {

                }
            });
        }
        loading();
        isClickLogin = true;
        super.login(view);
    }

    @Override
    protected void onPwdLoginFail(int code, String message) {
        dismissLoading();
        super.onPwdLoginFail(code, message);
    }

    private void loading() {
        // The dialog is keyed by 10009; dismissLoading finds the same instance by that key. It is
        // shown only if not already showing.
        LoadingDialog dialog = LoadingDialog.createDefault(this, 10009);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissLoading() {
        LoadingDialog dialog = LoadingDialog.getDialog(10009);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) { }
        }
    }

    @Override
    public void finishWithoutCallback() {
        dismissLoading();
        UserUtil.getInstance().release();
        UserUtil.getInstance().getIdentityId();
        if (!JcoApplication.get().isOtherOperations()) {
            // Credentials are remembered only when both the ID and the password fields are
            // non-empty.
            if (!TextUtils.isEmpty(loginIdEdit.getEditText().getText().toString()) && !TextUtils.isEmpty(passwordEdit.getEditText().getText().toString())) {
                RememberUtil.saveAccount(accounList, loginIdEdit.getEditText().getText().toString(), passwordEdit.getEditText().getText().toString());
            }
        } else {
            JcoApplication.get().setOtherOperations(false);
        }
        LogUtils.i("Sign in");
        // A button login goes to device search when all three remote device values are set,
        // otherwise to MainActivity with a login log. If no session exists, nothing is opened.
        if (isClickLogin) {
            isClickLogin = false;
            if (LoginBusiness.isLogin()) {
                if (!TextUtils.isEmpty(JcoApplication.get().getRemoteDeviceKey()) &&
                        !TextUtils.isEmpty(JcoApplication.get().getRemoteDeviceName()) &&
                        !TextUtils.isEmpty(JcoApplication.get().getRemoteDeviceSecret())) {
                    Intent intent = new Intent(OALoginActivity.this, DeviceSearchingActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(OALoginActivity.this, MainActivity.class);
                    JcoApplication.get().setLocalLogin(false);
                    startActivity(intent);
                    //登录日志
                    ServerRequestManger.userLoginLog(UserUtil.getInstance().getUserName(), 0);
                }
            }
            ActivityStackUtil.remove(this);
        } else {
            // Finishes arriving through the register or reset callbacks go straight to
            // MainActivity in cloud mode, without the login log.
            Intent intent = new Intent(this, MainActivity.class);
            JcoApplication.get().setLocalLogin(false);
            startActivity(intent);
        }
    }

    /**
     * Chinese and Japanese locales get the country picked automatically; other locales get the
     * manual list.
     */
    private void gotoCountryList() {
        if (LanguageUtil.isZh(this)
                || LanguageUtil.isJp(this)) {
            antoChoose();//获取国家列表，自动选择国家
        } else {
            chooseCountry();
        }
    }

    /**
     * 设置国家后，提示并在延时后杀死进程
     */
    private void killProcess() {
        // The toast gets 2000 ms on the main thread before the process ends, so the chosen region
        // applies on the next start.
        LinkToast.makeText(this, R.string.region_restart_confirm).show();
        ThreadPool.MainThreadHandler.getInstance().post(() ->
                android.os.Process.killProcess(android.os.Process.myPid())
                , 2000);
    }

    private void finishLater() {
        // Waits 500 ms so CountryListActivity is already starting before this screen closes.
        ThreadPool.MainThreadHandler.getInstance().post(this::finish, 500);
    }

    private void antoChoose() {
        // CHN is picked for a Chinese locale and JPN for a Japanese one, using the first match. A
        // null list, no match or a fetch failure falls back to chooseCountry.
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(List<IoTSmart.Country> list) {
                if (list != null) {
                    IoTSmart.Country selected = null;

                    for (IoTSmart.Country country : list) {
                        if (LanguageUtil.isZh(OALoginActivity.this)) {
                            if (country.isoCode.equals("CHN")) {
                                selected = country;
                                break;
                            }
                        } else if (LanguageUtil.isJp(OALoginActivity.this)) {
                            if (country.isoCode.equals("JPN")) {
                                selected = country;
                                break;
                            }
                        }
                    }

                    if (selected != null) {
                        IoTSmart.setCountry(selected, success -> {
                            if (success) {
                                killProcess();
                            } else {
                                // A failed setCountry still restarts, but only when the SDK has no
                                // Android context.
                                if (OpenAccountSDK.getAndroidContext() == null) {
                                    killProcess();
                                }
                            }
                        });
                    } else {
                        chooseCountry();
                    }
                } else {
                    chooseCountry();
                }
            }

            @Override
            public void onFail(String s, int i, String s1) {
                chooseCountry();
            }
        });
    }

    private void chooseCountry() {
        // Does nothing once a country is set, so a later call after setCountry succeeds has no
        // effect.
        if (IoTSmart.getCountry() == null) {
            IoTSmart.ICountrySelectCallBack countrySelectCb = country -> IoTSmart.setCountry(country, success -> {
                if (success) {
                    killProcess();
                } else {
                    ApplicationHelper.init(AApplication.getInstance());
                }
            });

            // firstLoad is passed to the list screen; the transition animation is turned off and
            // this screen finishes 500 ms later.
            Intent intent = new Intent(this, CountryListActivity.class);
            intent.putExtra("firstLoad", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finishLater();
        }
    }


    /**
     * Wraps whatever listener the history view holds with mineClickListener. The identity check
     * keeps the wrapper from wrapping itself and calling itself without end.
     */
    private void checkListener() {
        AdapterView.OnItemClickListener listener = inputHistoryView.getOnItemClickListener();
        if (listener != mineClickListener) {
            mineClickListener.setOnItemClickListener(listener);
            inputHistoryView.setOnItemClickListener(mineClickListener);
        }
    }

    /**
     * Fills the password before handing the click to the wrapped listener. When none is wrapped
     * the click does nothing at all.
     */
    private class MineClickListener implements ListView.OnItemClickListener {
        private ListView.OnItemClickListener onItemClickListener;

        public ListView.OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        public void setOnItemClickListener(ListView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (onItemClickListener != null) {
                // The password is cleared first, so an ID with no saved password, or remember
                // turned off, leaves the field empty.
                passwordEdit.getEditText().setText("");
                if (SharedPreferencesUtil.getCheckedState()) {
                    for (int i = 0; i < accounList.size(); i++) {
                        if (inputHistory.get(position).equals(accounList.get(i).getAccount())) {
                            passwordEdit.getEditText().setText(StringEncrypt.decodeToString(accounList.get(i).getPassword()));
                            break;
                        }
                    }
                }
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    }

    /**
     * The parent loads this layout by name instead of by resource ID.
     */
    @Override
    protected String getLayoutName() {
        return "activity_login";
    }

}
