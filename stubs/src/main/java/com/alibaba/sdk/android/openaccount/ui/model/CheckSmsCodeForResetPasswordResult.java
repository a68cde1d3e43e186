// Stand-in for the OpenAccount UI result of the reset-password SMS-code check.
package com.alibaba.sdk.android.openaccount.ui.model;

public class CheckSmsCodeForResetPasswordResult {

    public String token;
    public String clientVerifyData;
    public String smsCheckTrustToken;
}
