// Stand-in for the OpenAccount new-password screen of the mobile reset flow (an
// android.app.Activity; the app subclasses it): the fill-password screen sending to the
// account service's "resetpassword" call.
package com.alibaba.sdk.android.openaccount.ui.ui;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;

public abstract class ResetPasswordFillPasswordActivity extends FillPasswordActivity {

    /** A session opened by a password reset. */
    @Override
    protected int getScenario() {
        return 3;
    }

    @Override
    protected String getRequestKey() {
        return "resetPasswordRequest";
    }

    @Override
    protected String getTarget() {
        return "resetpassword";
    }

    @Override
    protected LoginCallback getLoginCallback() {
        return OpenAccountUIServiceImpl._resetPasswordCallback;
    }
}
