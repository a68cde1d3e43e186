/*
 * Completes an email password reset. The user enters a new password, and CheckEmailTask sends it
 * RSA-encrypted, together with the email and email token, to the checkEmailTokenRequest call. A
 * null result or an error code shows a toast. On success with a login result, the new password is
 * stored against the current account in the remembered-account list and the session is updated.
 * The activity then finishes with RESULT_OK and the application's current account is cleared. A
 * touch outside a focused EditText hides the soft keyboard.
 */
package com.evderix.jcoplus.account.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.model.SessionData;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.model.EmailRegisterResult;
import com.alibaba.sdk.android.openaccount.ui.ui.EmailResetPwdFillPwdActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.alibaba.sdk.android.openaccount.util.safe.RSAKey;
import com.alibaba.sdk.android.openaccount.util.safe.Rsa;
import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.AccountBean;
import com.evderix.jcoplus.account.util.RememberUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringEncrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmRestEmailPasswordActivity extends EmailResetPwdFillPwdActivity {

    private static final String TAG = "ConfirmRestEmailPasswordActivity";
    /**
     * Remembered accounts loaded from RememberUtil in onCreate. The success path edits this list
     * and saves it.
     */
    private List<AccountBean>   accounList;

    @Override
    protected String getLayoutName() {
        return "activity_reset_password_fill";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent screen's password strength indicator is hidden.
        passwordLevelView.setVisibility(View.GONE);
        if (accounList == null) {
            accounList = new ArrayList<>();
        }
        // Must be loaded before any reset task finishes, because onPostExecute reads this list.
        accounList = RememberUtil.getDataList();
        TitleBarRelativeLayout titleBarRelativeLayout = findViewById(R.id.rl_title);
        titleBarRelativeLayout.setTitle(R.string.mail_reset_password);
        titleBarRelativeLayout.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmRestEmailPasswordActivity.this.finish();
            }
        });
        // The rule hint is filled with the bounds 6 and 20.
        text.setText(getString(R.string.ali_sdk_openaccount_text_reset_password_rule, 6, 20));
        text.setTextColor(getResources().getColor(R.color.font_color_gray));

        // The next button is rewired so that it starts CheckEmailTask through resetPassword.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPassword();
            }
        });
    }

    @Override
    protected void resetPassword() {
        new CheckEmailTask(this).execute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press of a touch is checked, and the event still goes on to normal dispatch
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isShouldHideKeyboard(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on the field's edge counts as
            // outside. Example: for a field at left 100 with width 200, x of 100 or 300 is outside
            // and x of 150 is inside, provided y is also inside.
            return !(motionEvent.getX() > left) || !(motionEvent.getX() < right)
                    || !(motionEvent.getY() > top) || !(motionEvent.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder iBinder) {
        // Without a window token there is no keyboard to hide.
        if (iBinder != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    class CheckEmailTask extends TaskWithDialog<Void, Void, Result<EmailRegisterResult>> {

        public CheckEmailTask(Activity context) {
            super(context);
        }

        @Override
        protected Result<EmailRegisterResult> asyncExecute(Void... params) {
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("email", email);
            parameters.put("actionType", "sdk_email_reset_password");
            parameters.put("emailToken", emailToken);
            try {
                // Without a public key the task returns null, and onPostExecute reports that as a
                // system error. Any exception while encrypting does the same.
                String key = RSAKey.getRsaPubkey();
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                // Only the encrypted form of the typed password goes into the request.
                parameters.put("password", Rsa.encrypt(passwordInputBox.getInputBoxWithClear().getEditTextContent(), key));
            } catch (Exception e) {
                return null;
            }
            // parseJsonResult turns the reply's code, message and JSON data into the task result.
            Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo("checkEmailTokenRequest", parameters, "emailvalidatetoken");
            return parseJsonResult(result);
        }

        protected Result<EmailRegisterResult> parseJsonResult(Result<JSONObject> result) {
            // With no data, only code and message are kept; otherwise the data is parsed as well.
            return result.data == null ? Result.<EmailRegisterResult>result(result.code, result.message)
                    : Result.result(result.code, result.message, parseData(result.data));
        }

        protected EmailRegisterResult parseData(JSONObject data) {
            EmailRegisterResult result = new EmailRegisterResult();
            // loginSuccessResult is filled only when the reply has that key. Otherwise it stays
            // unset, and the success path does nothing further.
            if (data.has("loginSuccessResult")) {
                result.loginSuccessResult = OpenAccountUtils.parseLoginSuccessResult(data);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result<EmailRegisterResult> result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.toastSystemError(context);
            } else if (result.code != 1) {
                if (TextUtils.isEmpty(result.message)) {
                    ToastUtils.toastSystemError(context);
                } else {
                    ToastUtils.toast(context, result.message, result.code);
                }
            } else {
                // A code of 1 without a login result ends here, with no toast and the activity
                // left open.
                if (result.data != null && result.data.loginSuccessResult != null) {
                    SessionData sessionData = OpenAccountUtils.createSessionDataFromLoginSuccessResult(result.data.loginSuccessResult);
                    Integer scenario = sessionData.scenario;
                    // 登录成功
                    boolean isAccountisEmpety = accounList.isEmpty();
                    boolean isExist = false;
                    if (!isAccountisEmpety) {
                        // Looks for the entry whose account matches the application's current
                        // account. Entries with empty account names are skipped, and the first
                        // match wins.
                        for (int i = 0; i < accounList.size(); i++) {
                            if (!TextUtils.isEmpty(accounList.get(i).getAccount())) {
                                if (accounList.get(i).getAccount().equals(JcoApplication.get().getAccount())) {
                                    // The password is stored through StringEncrypt. The whole list
                                    // is then serialized with Gson and written back in one call.
                                    accounList.get(i).setPassword(StringEncrypt.encodeToString(passwordInputBox.getEditText().getText().toString()));
                                    Gson gson = new Gson();
                                    String content = gson.toJson(accounList);
                                    SharedPreferencesUtil.setJcoUpdateUserAndPassword(content);
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                    }
                    // When no entry matched, including when the list is empty, RememberUtil adds
                    // the account with the new password.
                    if (!isExist) {
                        RememberUtil.saveAccount(accounList, JcoApplication.get().getAccount(), passwordInputBox.getEditText().getText().toString());
                    }
                    JcoApplication.get().setOtherOperations(true);
                    // The account is read several more times below, so setAccount(null) must stay
                    // the last step.
                    sessionManagerService.updateSession(sessionData);
                    setResult(RESULT_OK);
                    finishWithoutCancel();
                    // Stores an update marker keyed by the current account before the next line
                    // clears that account.
                    SharedPreferencesUtil.setJcoUpdateUserInfo(JcoApplication.get().getAccount(), "update_user_info_" + JcoApplication.get().getAccount());
                    JcoApplication.get().setAccount(null);
                }
            }
        }

        @Override
        protected void doWhenException(Throwable exception) {
        }
    }

}
