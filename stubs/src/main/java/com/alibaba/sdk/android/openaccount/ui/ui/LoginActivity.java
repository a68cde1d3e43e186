// Stand-in for the OpenAccount password-login screen (an android.app.Activity; the app subclasses
// it): a login-id box with history, a password box, a "forgot password" text and the "next"
// button, which is enabled while both boxes hold text and calls login(). login() asks the
// stand-in account service (a number under the calling code of IoTSmart's region); a good password
// opens the session, saves the login id to the history, tells getLoginCallback() and calls
// finishWithoutCallback(); a wrong one goes to onPwdLoginFail.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.executor.ExecutorService;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithHistory;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginActivity extends OpenAccountBaseActivity {

    protected InputBoxWithHistory loginIdEdit;
    protected PasswordInputBox passwordEdit;
    protected TextView resetPasswordTV;
    private View next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginIdEdit = findOrAdd("login_id", () -> new InputBoxWithHistory(this));
        passwordEdit = findOrAdd("password", () -> new PasswordInputBox(this));
        resetPasswordTV = findOrAdd("reset_password", () -> newTextView("Forgot password"));
        next = findOrAdd("next", () -> newButton("Log in"));
        next.setOnClickListener(this::login);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextEnabled();
            }
        };
        loginIdEdit.getEditText().addTextChangedListener(watcher);
        passwordEdit.getEditText().addTextChangedListener(watcher);
        updateNextEnabled();
    }

    private void updateNextEnabled() {
        next.setEnabled(!TextUtils.isEmpty(loginIdEdit.getEditText().getText())
                && !TextUtils.isEmpty(passwordEdit.getEditText().getText()));
    }

    public void login(View view) {
        final String loginId = loginIdEdit.getEditText().getText().toString().trim();
        final String password = passwordEdit.getEditText().getText().toString();
        ExecutorService.getInstance().postUITask(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("loginId", loginId);
            params.put("password", password);
            IoTSmart.Country region = IoTSmart.getCountry();
            params.put("mobileLocationCode", region == null || region.code == null ? "" : region.code);
            Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo("loginRequest", params, "login");
            if (result.code != 1 || result.data == null) {
                onPwdLoginFail(result.code, result.message);
                return;
            }
            sessionManagerService.updateSession(OpenAccountUtils.createSessionDataFromLoginSuccessResult(
                    OpenAccountUtils.parseLoginSuccessResult(result.data)));
            InputBoxWithHistory.saveHistory(loginId);
            LoginCallback callback = getLoginCallback();
            if (callback != null) {
                callback.onSuccess(sessionManagerService.getSession());
            }
            finishWithoutCallback();
        });
    }

    protected void onPwdLoginFail(int code, String message) {
        ToastUtils.toast(this, message, code);
    }

    /** No login callback was handed to this screen; subclasses give theirs. */
    protected LoginCallback getLoginCallback() {
        return null;
    }

    /** The register screens report here: a new account signs in like a login. */
    protected LoginCallback getRegisterLoginCallback() {
        return forwardingCallback();
    }

    /** The reset-password screens report here: the new password signs in like a login. */
    protected LoginCallback getResetPasswordLoginCallback() {
        return forwardingCallback();
    }

    private LoginCallback forwardingCallback() {
        return new LoginCallback() {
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
        };
    }

    /** Closes the screen once signed in. */
    public void finishWithoutCallback() {
        finish();
    }
}
