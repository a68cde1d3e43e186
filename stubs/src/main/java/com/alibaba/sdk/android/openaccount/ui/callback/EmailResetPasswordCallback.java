// Stand-in for the OpenAccount UI callback of the e-mail reset-password flow: a login callback
// that is also told when the code e-mail was sent.
package com.alibaba.sdk.android.openaccount.ui.callback;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public interface EmailResetPasswordCallback extends LoginCallback {

    void onEmailSent(String email);
}
