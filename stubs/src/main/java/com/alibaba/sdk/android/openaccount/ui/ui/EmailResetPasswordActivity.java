// Stand-in for the OpenAccount e-mail reset-password screen, step 1 (an android.app.Activity; the
// app subclasses it and checks the code itself): the mail box, the code box whose button has the
// account service send a code to a registered address (then _emailResetPasswordCallback
// .onEmailSent), and the "next" button. When the new-password step (opened for result with
// request code 1) comes back RESULT_OK, the new session goes to
// OpenAccountUIServiceImpl._emailResetPasswordCallback and this screen closes.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;

public abstract class EmailResetPasswordActivity extends OpenAccountBaseActivity {

    private static final int FILL_PASSWORD_REQUEST_CODE = 1;

    protected InputBoxWithClear mailInputBox;
    protected CheckCodeInputBox checkCodeInputBox;
    protected Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mailInputBox = findOrAdd("email", () -> new InputBoxWithClear(this));
        checkCodeInputBox = findOrAdd("check_code", () -> new CheckCodeInputBox(this));
        next = findOrAdd("next", () -> newButton("Next"));
        bindSendCode(checkCodeInputBox, () -> mailInputBox.getEditTextContent().trim(), null, "reset");
    }

    /** Checks the code; the subclass runs the check. */
    protected abstract void goVerifyEmailCode();

    @Override
    protected void onCodeSent(String address) {
        EmailResetPasswordCallback callback = OpenAccountUIServiceImpl._emailResetPasswordCallback;
        if (callback != null) {
            callback.onEmailSent(address);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILL_PASSWORD_REQUEST_CODE && resultCode == RESULT_OK) {
            EmailResetPasswordCallback callback = OpenAccountUIServiceImpl._emailResetPasswordCallback;
            if (callback != null) {
                callback.onSuccess(sessionManagerService.getSession());
            }
            setResult(RESULT_OK);
            finish();
        }
    }
}
