// Stand-in for the OpenAccount UI request codes of the web verification (no-captcha) page.
package com.alibaba.sdk.android.openaccount.ui;

public class RequestCode {

    public static final int NO_CAPTCHA_REQUEST_CODE = 1001;
    public static final int REGISTER_NO_CAPTCHA_REQUEST_CODE = 1002;
}
