// Stand-in for the OpenAccount fill-password screen (an android.app.Activity; the app subclasses
// it and sends the password itself): the password box, the strength view, the rule text and the
// "next" button; token and loginId come from the step before (intent extras "token", "loginId").
// Its defaults are those of the register flow.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;

import java.util.HashMap;
import java.util.Map;

public abstract class FillPasswordActivity extends PasswordFormActivity {

    protected String token;
    protected String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("token");
        loginId = getIntent().getStringExtra("loginId");
    }

    /** How a session opened here came about; 2 is a register (as the app's register screen says). */
    protected int getScenario() {
        return 2;
    }

    protected String getRequestKey() {
        return "registerRequest";
    }

    protected String getTarget() {
        return "register";
    }

    protected LoginCallback getLoginCallback() {
        return OpenAccountUIServiceImpl._registerCallback;
    }

    /** The profile fields changed on this screen: none, it only sets the password. */
    protected Map<String, Object> getUpdatedOpenAccountProfile() {
        return new HashMap<String, Object>();
    }
}
