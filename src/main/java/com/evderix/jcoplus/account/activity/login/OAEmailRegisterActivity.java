/*
 * Runs the email sign-up screen on top of the account SDK's email registration activity, adding a
 * terms-agreement gate, a country picker and local storage of remembered accounts. Tapping send
 * with the agreement box checked starts CheckEmailTask, which sends the email, the email code and
 * the RSA-encrypted password to the "checkEmailTokenRequest" RPC off the main thread. On a
 * successful reply that carries a login result, the task opens the session, records the
 * credentials in the remembered-account list, and finishes the screen with RESULT_OK.
 */
package com.evderix.jcoplus.account.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.model.SessionData;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.model.EmailRegisterResult;
import com.alibaba.sdk.android.openaccount.ui.ui.EmailRegisterActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.alibaba.sdk.android.openaccount.ui.widget.NetworkCheckOnClickListener;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.alibaba.sdk.android.openaccount.util.safe.RSAKey;
import com.alibaba.sdk.android.openaccount.util.safe.Rsa;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.CountryListActivity;
import com.evderix.jcoplus.account.bean.AccountBean;
import com.evderix.jcoplus.account.util.RememberUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringEncrypt;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 邮箱注册界面
 */
public class OAEmailRegisterActivity extends EmailRegisterActivity {
    /**
     * Mirrors the agreement checkbox and starts false, so sending is refused until the user ticks
     * the box.
     */
    private boolean mIsSelected;
    private TextView tvLocation;
    /**
     * Loaded once in onCreate, then changed and saved again after a successful registration.
     */
    private List<AccountBean> accounList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the parent's password-strength view, which this screen does not show.
        mPasswordLevelView.setVisibility(View.GONE);
        accounList= RememberUtil.getDataList();
        TitleBarRelativeLayout titleBarRelativeLayout=(TitleBarRelativeLayout)findViewById(R.id.rl_title);
        titleBarRelativeLayout.setTitle(R.string.sign_up);
        titleBarRelativeLayout.setLeftButtonListener(v -> finish());

        findViewById(R.id.main).setBackgroundColor(0xfff5f5f5);

        tvLocation = (TextView) findViewById(R.id.tvLocation);

        /**
         * 添加同意协议内容，设置方法在AppHelper中调用
         * */
        TextView tv_agree_private= (TextView)findViewById(R.id.tv_agree_private);

        CheckBox check_agree_private=(CheckBox)findViewById(R.id.check_agree_private);
        check_agree_private.setOnCheckedChangeListener((buttonView, isSelected) -> mIsSelected = isSelected);

        AppHelper.setAgreePrivate(this,tv_agree_private, getString(R.string.face_read_and_agree));

        // The listener's afterCheck only runs once its network check passes; the agreement flag is
        // checked on top of that.
        sendEmailButton.setOnClickListener(new NetworkCheckOnClickListener() {
            @Override
            public void afterCheck(View v) {
                if (mIsSelected) {
                    new CheckEmailTask(OAEmailRegisterActivity.this).execute();
                }else{
                    ToastUtil.show(R.string.sevice_warm_agree_please);
                }
            }
        });

        // Request code 100 must match the check in onActivityResult, and the "register" extra is
        // passed to the country list.
        tvLocation.setOnClickListener(v -> {
            Intent intent = new Intent(OAEmailRegisterActivity.this, CountryListActivity.class);
            intent.putExtra("register", true);
            startActivityForResult(intent, 100);
        });

        // Shows the country already held by the IoT SDK, if any, so the label is filled before the
        // user picks one.
        IoTSmart.Country country = IoTSmart.getCountry();
        if (country != null) {
            tvLocation.setText(country.areaName);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned Intent is ignored: the chosen country is read back from IoTSmart, so the
        // picker must have stored it there before returning RESULT_OK.
        if (100 == requestCode) {
            if (RESULT_OK == resultCode) {
                IoTSmart.Country country = IoTSmart.getCountry();
                if (country != null) {
                    tvLocation.setText(country.areaName);
                }
            }
        }
    }

    class CheckEmailTask extends TaskWithDialog<Void, Void, Result<EmailRegisterResult>> {

        public CheckEmailTask(Activity context) {
            super(context);
        }

        @Override
        protected Result<EmailRegisterResult> asyncExecute(Void... voids) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The field's text is put in the map as it is, without converting it to a String
            // first.
            params.put("email", mailInputBox.getEditText().getText());
            params.put("actionType", "sdk_email_activation");
            params.put("emailToken", emailCodeInputBox.getInputBoxWithClear()
                    .getEditTextContent());

            try {
                // If the public key is empty, or encryption throws, the task returns null, and
                // onPostExecute then shows the generic system-error toast.
                String rsaPubkey = RSAKey.getRsaPubkey();
                if (TextUtils.isEmpty(rsaPubkey)) {
                    return null;
                }
                params.put("password",
                        Rsa.encrypt(passwordInputBox.getInputBoxWithClear()
                                .getEditTextContent(), rsaPubkey));
            } catch (Exception e) {
                return null;
            }

            // The reply is cast unchecked to a Result of JSONObject; the second argument joins
            // into the single string "emailvalidatetoken".
            Result<JSONObject> jsonResult =
                    (Result) RpcUtils.invokeWithRiskControlInfo("checkEmailTokenRequest", params, ""
                            + "emailvalidatetoken");

            return parseJsonResult(jsonResult);
        }

        protected Result<EmailRegisterResult> parseJsonResult(Result<JSONObject> jsonResult) {
            // With no data, only the code and message are passed on, so result.data stays null and
            // no session is created later.
            if (jsonResult.data == null) {
                return Result.result(jsonResult.code, jsonResult.message);
            }

            return Result.result(jsonResult.code, jsonResult.message, parseData(jsonResult.data));
        }

        protected EmailRegisterResult parseData(JSONObject data) {
            EmailRegisterResult ret = new EmailRegisterResult();
            // The login result is parsed from the whole data object, and only when the
            // "loginSuccessResult" key exists; otherwise the returned object keeps it null.
            if (data.has("loginSuccessResult")) {
                ret.loginSuccessResult = OpenAccountUtils.parseLoginSuccessResult(data);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Result<EmailRegisterResult> result) {
            super.onPostExecute(result);

            // Code 1 is treated as success; any other code shows the server message, or the
            // generic error when that message is empty.
            if (result == null) {
                ToastUtils.toastSystemError(context);
            } else if (result.code != 1) {
                if (TextUtils.isEmpty(result.message)) {
                    ToastUtils.toastSystemError(context);
                } else {
                    ToastUtils.toast(
                            context, result.message,
                            result.code);
                }
            } else {
                // A success reply without a login result drops through both checks, so the screen
                // stays open with no message.
                if (result.data != null && result.data.loginSuccessResult != null) {
                    SessionData session =
                            OpenAccountUtils
                                    .createSessionDataFromLoginSuccessResult(result.data.loginSuccessResult);
                    Integer st = session.scenario;
                    sessionManagerService.updateSession(session);

                    // The entered email and the plain password are also written to the SDK's local
                    // store when offline login is enabled.
                    if (ConfigManager.getInstance().isSupportOfflineLogin()) {
                        String account = mailInputBox.getEditText().getText().toString();
                        String password = passwordInputBox.getInputBoxWithClear()
                                .getEditTextContent();
                        OpenAccountSDK.getSqliteUtil().saveToSqlite(account, password);
                    }

                    LoginCallback callback = getLoginCallback();
                    if (callback != null) {
                        callback.onSuccess(sessionManagerService.getSession());
                    }

                    // The list is matched against the application's current account, not the typed
                    // email. With entries A and B and B current, B's password is replaced with the
                    // encoded new one and the whole list is saved as JSON. If nothing matches, or
                    // the list is empty, saveAccount adds the email and password instead.
                    boolean isUpdateUser=false;
                    if(!accounList.isEmpty()){
                        for (int j = 0; j< accounList.size(); j++){
                            if(accounList.get(j).getAccount().equals(JcoApplication.get().getAccount())){
                                accounList.get(j).setPassword(StringEncrypt.encodeToString(passwordInputBox.getEditText().getText().toString()));
                                SharedPreferencesUtil.setJcoUpdateUserAndPassword(new Gson().toJson(accounList));
                                isUpdateUser=true;
                                break;
                            }
                        }
                    }
                    if(!isUpdateUser) RememberUtil.saveAccount(accounList, mailInputBox.getEditText().getText().toString(), passwordInputBox.getEditText().getText().toString());
                    JcoApplication.get().setOtherOperations(true);
                    LogUtils.e("Regist in email");
                    // Stores an update-user-info entry for this email, keyed by
                    // "update_user_info_" plus the email.
                    SharedPreferencesUtil.setJcoUpdateUserInfo(mailInputBox.getEditText().getText().toString(),"update_user_info_"+ mailInputBox.getEditText().getText().toString());
                    // Clears the application's current account once it has been used in the match
                    // above.
                    JcoApplication.get().setAccount(null);
                    setResult(Activity.RESULT_OK);
                    finishWithoutCancel();
                }
            }
        }

        /**
         * The empty body means this task adds no handling of its own for a thrown exception.
         */
        @Override
        protected void doWhenException(Throwable throwable) {
        }
    }

    /**
     * Returns the layout by name rather than by resource id. It must contain every view looked up
     * in onCreate, such as rl_title, main, tvLocation and the agreement views.
     */
    @Override
    protected String getLayoutName() {
        return "activity_register_email";
    }
}
