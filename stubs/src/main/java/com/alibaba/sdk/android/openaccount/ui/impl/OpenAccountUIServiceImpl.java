// Stand-in for the OpenAccount UI service: holds the callbacks the register and reset-password
// screens report to (the app sets them before it opens those screens).
package com.alibaba.sdk.android.openaccount.ui.impl;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;

public class OpenAccountUIServiceImpl {

    public static LoginCallback _registerCallback;
    public static LoginCallback _resetPasswordCallback;
    public static EmailRegisterCallback _emailRegisterCallback;
    public static EmailResetPasswordCallback _emailResetPasswordCallback;
}
