// Stand-in for the OpenAccount UI callback of the e-mail register flow: a login callback that is
// also told when the code e-mail was sent.
package com.alibaba.sdk.android.openaccount.ui.callback;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public interface EmailRegisterCallback extends LoginCallback {

    void onEmailSent(String email);
}
