// Stand-in for the OpenAccount new-password screen of the e-mail reset flow (an
// android.app.Activity; the app subclasses it and sends the password itself); email and emailToken
// (the code) come from the step before (intent extras "email", "emailToken").
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;

public abstract class EmailResetPwdFillPwdActivity extends PasswordFormActivity {

    protected String email;
    protected String emailToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra("email");
        emailToken = getIntent().getStringExtra("emailToken");
    }
}
