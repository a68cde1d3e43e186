// Stand-in for the OpenAccount UI result of the register SMS-code check.
package com.alibaba.sdk.android.openaccount.ui.model;

public class CheckSmsCodeForRegisterResult {

    public String token;
    public String checkCodeUrl;
    public String clientVerifyData;
}
