/*
 * Signs a user in with a phone number and SMS code through LoginBusiness. Views are bound by
 * ButterKnife after setContentView, and the area code in phoneTel starts as "86" and is replaced
 * by the value SelectPhoneCode returns. Sending a code starts a 60-second countdown that locks the
 * send label. Logging in needs a phone, a code and privacy consent; when consent is missing, a
 * dialog opens whose OK button ticks the box and retries. A successful login opens MainActivity,
 * clears the local-login flag and records a login log, while the register link leads to
 * OARegisterActivity.
 */
package com.evderix.jcoplus.account.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.openaccount.callback.SendSMSCallback;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.listener.STextWatcher;
import com.evderix.jcoplus.mobilecode.AreaCodeModel;
import com.evderix.jcoplus.mobilecode.SelectPhoneCode;
import com.evderix.jcoplus.ui.NormalEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * 验证码登录
 */

public class VerificationCodeLoginActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.et_phone_input)
    NormalEditText etPhoneInput;
    @BindView(R.id.et_sms_input)
    NormalEditText etSmsInput;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.view_login)
    Button viewLogin;
    @BindView(R.id.check_agree_private)
    CheckBox cbAgreePrivate;
    @BindView(R.id.tv_agree_private)
    TextView tvAgreePrivate;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.tv_mobileLocation_code)
    TextView tvMobileLocationCode;

    private CountDownTimer countDownTimer;
    /**
     * Stored without a plus sign and passed as the area code to both LoginBusiness calls; the
     * label shows it with "+" in front.
     */
    private String phoneTel = "86";
    private SureDialog agreementDialog;
    private boolean mIsSelectedPrivate;

    /**
     * The countdown lasts 60 000 ms in total and ticks every 1 000 ms.
     */
    private static final long TOTAL_TIME_MS = 1000 * 60;
    private static final long INTERVAL_MS = 1000;

    private static final int MSG_QUERY_INFO_ERROR = 1;
    /**
     * Bound to the main looper so the handling below touches views on the UI thread. On
     * MSG_QUERY_INFO_ERROR it hides the loading indicator and shows an error toast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_QUERY_INFO_ERROR) {
                cancelLoading();
                ToastUtil.show(R.string.get_info_error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The light status bar flag needs API 23 (M). It makes the status bar icons dark so they
        // stay visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        tlTitle.setTitle(R.string.sms_code_login);
        tlTitle.setLeftButtonListener(view -> {
            ActivityStackUtil.remove(this);
        });
        etPhoneInput.addTextChangedListener(new STextWatcher() {
        });
        cbAgreePrivate.setOnCheckedChangeListener((buttonView, isChecked) -> mIsSelectedPrivate = isChecked);
        String agreeStr = getString(R.string.face_read_and_agree);
        AppHelper.setAgreePrivate(this, tvAgreePrivate, agreeStr);
        // The second hint text becomes a tappable span whose click calls register().
        AppHelper.setSpannable(tvRegister,
                getString(R.string.login_register_hint1),
                getString(R.string.login_register_hint2),
                "", true, o -> register());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent. Cancelling it stops ticks from updating
        // views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void createDialog() {
        // The dialog is built once and reused; later calls only show it again.
        if (agreementDialog == null) {
            agreementDialog = SureDialog.create(this);
            agreementDialog.setOkText(getString(R.string.agree));
            agreementDialog.setCancelText(getString(R.string.disagree));
            // A back press dismisses the dialog, but a touch outside it does not.
            agreementDialog.setCancelable(true);
            agreementDialog.setCanceledOnTouchOutside(false);
            String agreeStr = getString(R.string.agreement_dialog_1);
            TextView tv = agreementDialog.getTitleTv();
            tv.setGravity(Gravity.LEFT);
            AppHelper.setAgreePrivate(this, tv, agreeStr);
            agreementDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog view) {
                    view.cancel();
                }

                @Override
                public void onOk(SureDialog view) {
                    view.cancel();
                    cbAgreePrivate.setChecked(true);
                    mIsSelectedPrivate = true;
                    // Ticking the box also sets the flag through the checkbox listener. clickLogin
                    // then re-runs its checks and goes on to log in.
                    clickLogin();
                }
            });
        }
        agreementDialog.show();
    }

    @OnClick(R.id.tv_mobileLocation_code)
    void clickMobileCode() {
        SelectPhoneCode.with(this).setTitle(getString(R.string.select_phone_code_title))
                .setStickHeaderColor("#41B1FD")
                        //标题背景色值
                .setTitleBgColor("#ffffff")
                        //标题文字色值
                .setTitleTextColor("#454545")
                .select();
    }

    @OnClick(R.id.tv_send_sms)
    void clickSendSms() {
        // Only emptiness is checked. The countdown starts before the send result is known, so it
        // runs even if sending fails.
        if (!TextUtils.isEmpty(etPhoneInput.getText().toString())) {
            startCountdown();
            sendPhoneSmsCodeForLogin(etPhoneInput.getText().toString(), phoneTel);
        } else {
            ToastUtil.show(R.string.login_input_phone);
        }
    }

    @OnClick(R.id.view_login)
    void clickLogin() {
        if (TextUtils.isEmpty(etPhoneInput.getText().toString())) {
            ToastUtil.show(R.string.login_input_phone);
            return;
        }
        if (TextUtils.isEmpty(etSmsInput.getText().toString())) {
            ToastUtil.show(R.string.enter_code);
            return;
        }
        // Consent is checked last, so the dialog appears only once both phone and code are filled.
        if (!mIsSelectedPrivate) {
            createDialog();
            return;
        }
        loginWithSMSCode(this, etPhoneInput.getText().toString(), phoneTel, etSmsInput.getText().toString());
    }

    /**
     * This method is static and needs no Context, so other screens can send a login code too; its
     * callbacks only show toasts and log.
     */
    public static void sendPhoneSmsCodeForLogin(String phone,String phoneTel) {
        LoginBusiness.sendPhoneSmsCodeForLogin(phone, phoneTel, new SendSMSCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.send_sms_succ);
            }

            @Override
            public void onFailure(int code, String message) {
                // Error code 20152 is mapped to a localized string, and other failures show the
                // server message. Every failure is logged with its code and message.
                if (code == 20152) {
                    ToastUtil.show(R.string.mobile_code_login_erro);
                } else {
                    ToastUtil.show(message);
                }
                LogUtils.e("VerificationCodeLoginActivity_FLAG:" + code + ":" + message);
            }
        });
    }

    public static void loginWithSMSCode(Context context, String phone, String areaCode, String smsCode) {
        LoginBusiness.loginWithSMSCode(context, phone, areaCode, smsCode, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                // On success the local-login flag is set to false before MainActivity starts, and
                // a login log is sent for the current user name with 0 as the second argument.
                Intent intent = new Intent(context, MainActivity.class);
                JcoApplication.get().setLocalLogin(false);
                context.startActivity(intent);
                ServerRequestManger.userLoginLog(UserUtil.getInstance().getUserName(),0);
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMessage) {
                if (errorCode == 20152) {
                    ToastUtil.show(R.string.mobile_code_login_erro);
                } else {
                    ToastUtil.show(errorMessage);
                }
            }
        });
    }

    private void startCountdown() {
        countDownTimer = new CountDownTimer(TOTAL_TIME_MS, INTERVAL_MS) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 500 ms left shows 59. Each tick also disables
                // the label so a second timer cannot be started mid-countdown.
                long second = millisUntilFinished / 1000;
                tvSendSms.setEnabled(false);
                tvSendSms.setText(getString(R.string.resend_code_timer, second));
            }

            public void onFinish() {
                // After the full 60 seconds, sending is re-enabled and the label text is restored.
                tvSendSms.setEnabled(true);
                tvSendSms.setText(R.string.sms_verification_code);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check matches the result code from SelectPhoneCode, not the request code. The extra
        // holds an AreaCodeModel whose tel, for example "86", is stored as-is and shown as "+86".
        if (resultCode == SelectPhoneCode.RESULT_CODE && data != null) {
            AreaCodeModel mode = (AreaCodeModel) data.getSerializableExtra("AreaCodeModel");
            phoneTel = mode.getTel();
            tvMobileLocationCode.setText("+" + mode.getTel());
        }
    }

    private void register() {
        String wifiIp = NetworkUtil.getWifiIp(this);
        // Registration opens only when NetworkUtil.getWifiIp returns an empty string; otherwise a
        // toast is shown and this screen stays.
        if (!TextUtils.isEmpty(wifiIp)) {
            ToastUtil.show(R.string.wifi_is_not_network);
            return;
        }
        // This screen finishes right after opening registration, so it is not left beneath the
        // registration screen.
        startActivity(new Intent(mContext, OARegisterActivity.class));
        finish();
    }

}
