/*
 * Drives the SMS-code check of password reset on top of the open-account ResetPasswordActivity,
 * which supplies the next button, the input boxes and the TaskWithToastMessage flow. The next
 * button calls goCheckSMSCode with no risk-control values, and CheckSmsCodeForResetPasswordTask
 * sends the phone, area code and SMS code through RpcUtils and parses the JSON reply. On success
 * the token and phone go to ConfirmRestPhonePasswordActivity. On a failure with code 26053 and
 * verification data, the returned smsCheckTrustToken is kept and a web check page is opened. When
 * goCheckSMSCode later runs with a non-empty nocToken, that kept token is sent back as smsToken
 * and then cleared.
 */
package com.evderix.jcoplus.account.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.openaccount.ui.RequestCode;
import com.alibaba.sdk.android.openaccount.ui.model.CheckSmsCodeForResetPasswordResult;
import com.alibaba.sdk.android.openaccount.ui.task.TaskWithToastMessage;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginDoubleCheckWebActivity;
import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.NetworkCheckOnClickListener;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneRestActivity extends ResetPasswordActivity{

    /**
     * Holds the smsCheckTrustToken from the last 26053 reply until the next request consumes it;
     * null or an empty string means none is pending.
     */
    private String smsCheckTrustToken;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarRelativeLayout tl = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tl.setTitle(R.string.resetpwd);
        tl.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next.setOnClickListener(new NetworkCheckOnClickListener() {
            @Override
            public void afterCheck(View v) {
                goCheckSMSCode(null, null, null);
            }
        });
    }

    protected void goCheckSMSCode(String cSessionId, String nocToken, String sig) {
        // The argument order is cSessionId, nocToken, sig, matching the task constructor below.
        new CheckSmsCodeForResetPasswordTask(this, cSessionId, nocToken,sig).execute();
    }

    protected String getLayoutName() {
        return "phone_reset_local";
    }

    protected class CheckSmsCodeForResetPasswordTask extends TaskWithToastMessage<CheckSmsCodeForResetPasswordResult> {

        private String cSessionId;
        private String nocToken;
        private String sig;

        public CheckSmsCodeForResetPasswordTask(Activity context, String cSessionId, String nocToken,String sig) {
            super(context);
            this.cSessionId = cSessionId;
            this.nocToken = nocToken;
            this.sig = sig;
        }

        @Override
        protected com.alibaba.sdk.android.openaccount.model.Result<CheckSmsCodeForResetPasswordResult> asyncExecute(Void... voids) {
            Map<String, Object> param = new HashMap<String, Object>();
            Map<String, Object> checkCodeRequestParam = new HashMap<String, Object>();
            param.put("checkCodeRequest", checkCodeRequestParam);
            Map<String, Object> checkSmsCodeRequestParam = new HashMap<String, Object>();

            if (!TextUtils.isEmpty(sig)) {
                checkCodeRequestParam.put("sig", sig);
            }
            // Only a request carrying an nctoken returns the stored trust token to the server.
            if (!TextUtils.isEmpty(nocToken)) {
                checkCodeRequestParam.put("nctoken", nocToken);
                checkSmsCodeRequestParam.put("smsToken",smsCheckTrustToken);
            }
            // It is cleared on every request, after it may have been copied in, so each trust
            // token is sent at most once.
            smsCheckTrustToken = "";

            if (!TextUtils.isEmpty(cSessionId)) {
                checkCodeRequestParam.put("csessionid", cSessionId);
            }
            checkSmsCodeRequestParam.put("mobileLocationCode", mobileInputBox.getMobileLocationCode());
            checkSmsCodeRequestParam.put("userId", mobileInputBox.getEditTextContent());
            // userId carries the typed phone number, and version is fixed at 1.
            checkSmsCodeRequestParam.put("version", 1);
            checkSmsCodeRequestParam.put("smsCode", smsCodeInputBox.getInputBoxWithClear().getEditTextContent());
            param.put("checkSmsCodeRequest", checkSmsCodeRequestParam);
            com.alibaba.sdk.android.openaccount.model.Result<JSONObject> resultObj = RpcUtils.invokeWithRiskControlInfo("request", param,
                    "checksmscodeforresetpassword");

            return parseJsonResult(resultObj);
        }

        @Override
        protected CheckSmsCodeForResetPasswordResult parseData(JSONObject json) {
            CheckSmsCodeForResetPasswordResult ret = new CheckSmsCodeForResetPasswordResult();
            ret.token = json.optString("token");
            ret.clientVerifyData = json.optString("clientVerifyData");
            // optString gives an empty string for any missing key, so none of these fields is
            // null.
            ret.smsCheckTrustToken = json.optString("smsCheckTrustToken");

            return ret;
        }

        @Override
        protected void doSuccessAfterToast(com.alibaba.sdk.android.openaccount.model.Result<CheckSmsCodeForResetPasswordResult> result) {
            // result.data.token is read directly and passed along with the phone as loginId under
            // request code 1.
            JcoApplication.get().setAccount(mobileInputBox.getEditText().getText().toString());
            Intent intent = new Intent(PhoneRestActivity.this, ConfirmRestPhonePasswordActivity.class);
            intent.putExtra("token", result.data.token);
            intent.putExtra("loginId", mobileInputBox.getEditTextContent());
            startActivityForResult(intent, 1);
        }

        @Override
        protected void doFailAfterToast(com.alibaba.sdk.android.openaccount.model.Result<CheckSmsCodeForResetPasswordResult> result) {
            // All three conditions must hold; any other failure gets no further handling here.
            if (result.code == 26053
                    && result.data != null && !TextUtils.isEmpty(result.data.clientVerifyData)
                    ) {
                // The token is saved before the page opens so that the follow-up request carrying
                // nocToken can send it back.
                smsCheckTrustToken = result.data.smsCheckTrustToken;
                Uri.Builder siteUri = Uri.parse(result.data.clientVerifyData).buildUpon();
                siteUri.appendQueryParameter("callback", "https://www.alipay.com/webviewbridge");
                Intent intent = new Intent(PhoneRestActivity.this, LoginDoubleCheckWebActivity.class);
                intent.putExtra("url", siteUri.toString());
                intent.putExtra("title", result.message);
                intent.putExtra("callback", "https://www.alipay.com/webviewbridge");
                PhoneRestActivity.this.startActivityForResult(intent, RequestCode.NO_CAPTCHA_REQUEST_CODE);
            }
        }

        @Override
        protected boolean toastMessageRequired(com.alibaba.sdk.android.openaccount.model.Result<CheckSmsCodeForResetPasswordResult> result) {
            // The toast is suppressed only for 26053, the case handled by opening the web check
            // page; every other result keeps it.
            if (result.code == 26053) {
                return false;
            }
            return true;
        }

    }
}
