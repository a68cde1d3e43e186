/*
 * Drives the SMS-code step of phone registration on top of the open-account RegisterActivity,
 * which supplies the next button, the mobile and SMS input boxes and the smsToken field used here.
 * The next button runs CheckSmsCodeForRegisterTask only once the privacy checkbox is ticked. The
 * task posts the phone number and code through RpcUtils on a background thread, parses the JSON
 * reply into a CheckSmsCodeForRegisterResult and dispatches on the result code in onPostExecute.
 * Code 1 with a token moves on to OACofirmRegisterActivity, code 26053 opens a web check page, and
 * anything else is shown as a toast. The region label is filled from IoTSmart.getCountry() at
 * start and again after CountryListActivity returns.
 */
package com.evderix.jcoplus.account.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.RequestCode;
import com.alibaba.sdk.android.openaccount.ui.model.CheckSmsCodeForRegisterResult;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginDoubleCheckWebActivity;
import com.alibaba.sdk.android.openaccount.ui.ui.RegisterActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.ui.widget.NetworkCheckOnClickListener;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.CountryListActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class OARegisterActivity extends RegisterActivity {

    private TextView tvLocation;
    /**
     * Mirrors the privacy checkbox. It starts false, so the next button shows the agree-please
     * toast until the user ticks the box.
     */
    private boolean mIsSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarRelativeLayout tl = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tl.setTitle(R.string.sign_up);
        tl.setLeftButtonListener(v -> finish());
        // Paints the root view an opaque light grey (ARGB 0xfff5f5f5).
        findViewById(R.id.main).setBackgroundColor(0xfff5f5f5);

        tvLocation = (TextView) findViewById(R.id.tvLocation);
        TextView tvAgreePrivate = (TextView) findViewById(R.id.tv_agree_private);
        CheckBox cbAgreePrivate = (CheckBox) findViewById(R.id.check_agree_private);
        cbAgreePrivate.setOnCheckedChangeListener((buttonView, isChecked) -> mIsSelected = isChecked);
        String registerConsent = getString(R.string.face_read_and_agree);
        AppHelper.setAgreePrivate(this, tvAgreePrivate, registerConsent);
        next.setOnClickListener(new NetworkCheckOnClickListener() {
            @Override
            public void afterCheck(View view) {
                if (mIsSelected) {
                    // All three risk-control arguments are null here, so asyncExecute sends an
                    // empty checkCodeRequest and no smsToken.
                    new CheckSmsCodeForRegisterTask(OARegisterActivity.this, null, null, null)
                            .execute();
                } else {
                    ToastUtil.show(R.string.sevice_warm_agree_please);
                }
            }
        });
        tvLocation.setOnClickListener(v -> {
            // Request code 100 is the one onActivityResult checks; the "register" extra is handed
            // to CountryListActivity.
            Intent intent = new Intent(this, CountryListActivity.class);
            intent.putExtra("register", true);
            startActivityForResult(intent, 100);
        });
        IoTSmart.Country country = IoTSmart.getCountry();
        if (country != null) {
            tvLocation.setText(country.areaName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class runs first, so request codes other than 100, such as the ones the task
        // starts, are left to its handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            // The chosen country is read back from IoTSmart rather than from the returned intent,
            // so the label shows whatever the SDK now holds.
            IoTSmart.Country country = IoTSmart.getCountry();
            if (country != null) {
                tvLocation.setText(country.areaName);
            }
        }
    }

    protected String getLayoutName() {
        return "activity_register";
    }

    /**
     * Handle logic for register
     */
    protected class CheckSmsCodeForRegisterTask extends TaskWithDialog<Void, Void, Result<CheckSmsCodeForRegisterResult>> {

        /**
         * These are the risk-control values sig, nocToken and cSessionId; each is added to the
         * request only when non-empty.
         */
        private String sig;
        private String nocToken;
        private String cSessionId;

        public CheckSmsCodeForRegisterTask(Activity context, String sig, String nocToken, String cSessionId) {
            super(context);
            this.sig = sig;
            this.nocToken = nocToken;
            this.cSessionId = cSessionId;
        }

        @Override
        protected void doWhenException(Throwable throwable) {
            // The generic error toast is posted through executorService.postUITask so that it is
            // shown on the UI thread.
            executorService.postUITask(() -> ToastUtils.toastSystemError(context));
        }

        @Override
        protected Result<CheckSmsCodeForRegisterResult> asyncExecute(Void... voids) {
            Map<String, Object> param = new HashMap<>();
            Map<String, Object> checkCodeRequestParam = new HashMap<>();
            // The inner map is attached before it is filled. Because the same map object is
            // stored, the optional sig, csessionid and nctoken entries added below still end up in
            // the request. Example: with all three values empty the body is
            // {"checkCodeRequest":{}, "checkSmsCodeRequest":{mobileLocationCode, mobile,
            // smsCode}}.
            param.put("checkCodeRequest", checkCodeRequestParam);
            Map<String, Object> checkSmsCodeRequestParam = new HashMap<String, Object>();
            checkSmsCodeRequestParam.put("mobileLocationCode", mobileInputBox.getMobileLocationCode());
            checkSmsCodeRequestParam.put("mobile", mobileInputBox.getEditTextContent());
            checkSmsCodeRequestParam.put("smsCode", smsCodeInputBox.getInputBoxWithClear().getEditTextContent());

            if (!TextUtils.isEmpty(sig)) {
                checkCodeRequestParam.put("sig", sig);
            }
            if (!TextUtils.isEmpty(cSessionId)) {
                checkCodeRequestParam.put("csessionid", cSessionId);
            }
            if (!TextUtils.isEmpty(nocToken)) {
                checkCodeRequestParam.put("nctoken", nocToken);
                // The previously saved smsToken is sent back only together with an nctoken.
                checkSmsCodeRequestParam.put("smsToken", smsToken);
            }
            // It is cleared on every request, after it may have been copied in, so a saved token
            // is sent at most once. parseData stores a fresh one from the reply.
            smsToken = "";
            param.put("checkSmsCodeRequest", checkSmsCodeRequestParam);
            com.alibaba.sdk.android.openaccount.model.Result<JSONObject> resultObj = RpcUtils.invokeWithRiskControlInfo("request", param,
                    "checksmscodeforregister");
            return parseJsonResult(resultObj);
        }

        protected Result<CheckSmsCodeForRegisterResult> parseJsonResult(com.alibaba.sdk.android.openaccount.model.Result<JSONObject> result) {
            // A reply without data keeps only code and message, so onPostExecute must check
            // result.data for null before reading it.
            return result.data == null ? com.alibaba.sdk.android.openaccount.model.Result.<CheckSmsCodeForRegisterResult>result(result.code, result.message)
                    : com.alibaba.sdk.android.openaccount.model.Result.result(result.code, result.message, parseData(result.data));
        }

        protected CheckSmsCodeForRegisterResult parseData(JSONObject json) {
            CheckSmsCodeForRegisterResult ret = new CheckSmsCodeForRegisterResult();

            // optString yields an empty string for a missing key, so absent fields become ""
            // rather than null. The token is also stored in smsToken for the next request.
            ret.token = json.optString("token");
            smsToken = ret.token;
            ret.checkCodeUrl = json.optString("checkCodeUrl");
            ret.clientVerifyData = json.optString("clientVerifyData");

            return ret;
        }

        @Override
        protected void onPostExecute(com.alibaba.sdk.android.openaccount.model.Result<CheckSmsCodeForRegisterResult> result) {
            super.onPostExecute(result);
            try {
                // A null result is reported as a system error and nothing else happens.
                if (result == null) {
                    ToastUtils.toastSystemError(context);
                    return;
                }
                switch (result.code) {
                    case 1:
                        // The account is saved for any code-1 reply, even one without a token; in
                        // that case no screen is opened.
                        JcoApplication.get().setAccount(mobileInputBox.getEditText().getText().toString());
                        if (result.data != null && !TextUtils.isEmpty(result.data.token)) {
                            Intent intent = new Intent(OARegisterActivity.this, OACofirmRegisterActivity.class);
                            intent.putExtra("token", result.data.token);
                            intent.putExtra("loginId", mobileInputBox.getEditTextContent());
                            startActivityForResult(intent, 1);
                        }
                        break;
                    case 26053:
                        // Without clientVerifyData there is no page to open, so the reply is
                        // dropped without a toast.
                        if (result.data == null || TextUtils.isEmpty(result.data.clientVerifyData)) {
                            return;
                        }
                        Uri.Builder siteUri = Uri.parse(result.data.clientVerifyData).buildUpon();
                        // The callback query parameter is appended to the server-supplied page
                        // address, and the same callback is also passed as an extra to
                        // LoginDoubleCheckWebActivity.
                        siteUri.appendQueryParameter("callback", "https://www.alipay.com/webviewbridge");
                        Intent intent = new Intent(getApplication(), LoginDoubleCheckWebActivity.class);
                        intent.putExtra("url", siteUri.toString());
                        intent.putExtra("title", result.message);
                        intent.putExtra("callback", "https://www.alipay.com/webviewbridge");
                        OARegisterActivity.this.startActivityForResult(intent, RequestCode.REGISTER_NO_CAPTCHA_REQUEST_CODE);
                        break;
                    default:
                        // An empty message falls back to the generic system error toast; otherwise
                        // the server message is shown together with its code.
                        if (TextUtils.isEmpty(result.message)) {
                            ToastUtils.toastSystemError(context);
                        } else {
                            ToastUtils.toast(context, result.message, result.code);
                        }
                }
            } catch (Throwable throwable) {
                // Any exception while dispatching, for example while building an intent, is logged
                // and turned into a system error toast instead of propagating.
                throwable.printStackTrace();
                ToastUtils.toastSystemError(context);
            }
        }

    }

}
