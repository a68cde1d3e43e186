/*
 * Shows a single forced-logout dialog; confirming it clears the saved password and logout cache,
 * opens the login screen and empties the activity stack.
 */
package com.evderix.jcoplus.util;

import android.app.Activity;
import android.content.Intent;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.ui.dialog.TipDialog;

/**
 * 强制登出处理工具类
 */
public class ForceLogoutUtil {
    /**
     * Shared across calls so a second dialog is not stacked on the same activity; reset to null
     * when the dialog is confirmed.
     */
    private static TipDialog mDialog;

    public static void showDialog(Activity activity, int description) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog already showing for this same activity is kept; one showing on a different
        // activity does not stop a new dialog from being created here.
        if (mDialog != null && mDialog.isShowing()) {
            if (AppHelper.getActivity(mDialog.getContext()) == activity) {
                return;
            }
        }
        mDialog = TipDialog.create(activity, R.string.kick_out_title, R.string.identity_is_null_msg, R.string.kick_out_btn);
        mDialog.setOnDialogCallback(dialog-> {
            dialog.dismiss();
            mDialog = null;
            SharedPreferencesUtil.setAccountPwd(UserUtil.getInstance().getUserName(), "");
            AppHelper.clearLogoutCache();
            activity.startActivity(new Intent(activity, OALoginActivity.class));
            ActivityStackUtil.clearAll();
        });
        mDialog.show();
    }
}
