// Stand-in for the OpenAccount UI result of an e-mail code check (register or reset).
package com.alibaba.sdk.android.openaccount.ui.model;

import com.alibaba.sdk.android.openaccount.model.LoginSuccessResult;

public class EmailRegisterResult {

    public LoginSuccessResult loginSuccessResult;
}
