// Stand-in for the OpenAccount mobile reset-password screen, step 1 (an android.app.Activity; the
// app subclasses it and checks the code itself): the mobile box, the SMS-code box whose button
// has the account service send a code to a number registered under the box's calling code, and the
// "next" button. When the new-password step (opened for result with request code 1) comes back RESULT_OK, the new
// session goes to OpenAccountUIServiceImpl._resetPasswordCallback and this screen closes.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.MobileInputBox;

public abstract class ResetPasswordActivity extends OpenAccountBaseActivity {

    private static final int FILL_PASSWORD_REQUEST_CODE = 1;

    protected MobileInputBox mobileInputBox;
    protected CheckCodeInputBox smsCodeInputBox;
    protected Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileInputBox = findOrAdd("mobile", () -> new MobileInputBox(this));
        mobileInputBox.setCountrySelector(OpenAccountUIConfigs.MobileResetPasswordLoginFlow.supportForeignMobileNumbers,
                OpenAccountUIConfigs.MobileResetPasswordLoginFlow.mobileCountrySelectorActvityClazz);
        smsCodeInputBox = findOrAdd("sms_code", () -> new CheckCodeInputBox(this));
        next = findOrAdd("next", () -> newButton("Next"));
        bindSendCode(smsCodeInputBox, () -> mobileInputBox.getEditTextContent().trim(),
                mobileInputBox::getMobileLocationCode, "reset");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mobileInputBox.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILL_PASSWORD_REQUEST_CODE && resultCode == RESULT_OK) {
            LoginCallback callback = OpenAccountUIServiceImpl._resetPasswordCallback;
            if (callback != null) {
                callback.onSuccess(sessionManagerService.getSession());
            }
            setResult(RESULT_OK);
            finish();
        }
    }
}
