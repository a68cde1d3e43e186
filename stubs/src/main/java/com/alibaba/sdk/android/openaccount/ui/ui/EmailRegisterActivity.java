// Stand-in for the OpenAccount e-mail register screen (an android.app.Activity; the app subclasses
// it and sends the form itself): the mail box, the code box whose button has the account service
// send a code to a not yet registered address (then _emailRegisterCallback.onEmailSent), the
// password box with its strength view, and the send button. Its login callback is
// OpenAccountUIServiceImpl._emailRegisterCallback.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;

public abstract class EmailRegisterActivity extends OpenAccountBaseActivity {

    protected InputBoxWithClear mailInputBox;
    protected CheckCodeInputBox emailCodeInputBox;
    protected PasswordInputBox passwordInputBox;
    protected View mPasswordLevelView;
    protected Button sendEmailButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mailInputBox = findOrAdd("email", () -> new InputBoxWithClear(this));
        emailCodeInputBox = findOrAdd("email_code", () -> new CheckCodeInputBox(this));
        passwordInputBox = findOrAdd("password", () -> new PasswordInputBox(this));
        mPasswordLevelView = findOrAdd("password_level", () -> new View(this));
        sendEmailButton = findOrAdd("send_email", () -> newButton("Register"));
        bindSendCode(emailCodeInputBox, () -> mailInputBox.getEditTextContent().trim(), null, "register");
    }

    @Override
    protected void onCodeSent(String address) {
        EmailRegisterCallback callback = OpenAccountUIServiceImpl._emailRegisterCallback;
        if (callback != null) {
            callback.onEmailSent(address);
        }
    }

    protected LoginCallback getLoginCallback() {
        return OpenAccountUIServiceImpl._emailRegisterCallback;
    }
}
