/*
 * Lets a user choose a password to finish a phone registration and records it locally. It reuses
 * the SDK's fill-password screen but sends the request as registerRequest with target register,
 * scenario 2 and the SDK's register callback. Tapping next runs FillPasswordTask, which
 * RSA-encrypts the typed password and sends it with the registration token. On success the task
 * refreshes the session, stores the password in the SDK's SQLite store and in the
 * remembered-account list, marks the app account as updated, clears it and closes with RESULT_OK.
 */
package com.evderix.jcoplus.account.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.LoginSuccessResult;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.model.SessionData;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.ui.task.TaskWithToastMessage;
import com.alibaba.sdk.android.openaccount.ui.ui.FillPasswordActivity;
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
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringEncrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OACofirmRegisterActivity extends FillPasswordActivity {

    /**
     * Remembered accounts loaded in onCreate; the success handler updates the entry for the
     * current account or adds a new one.
     */
    private List<AccountBean> accounList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordLevelView.setVisibility(View.GONE);
        if(accounList==null){
            accounList = new ArrayList();
        }
        // This stored list is the one the task later searches and saves.
        accounList = RememberUtil.getDataList();
        TitleBarRelativeLayout title_root = (TitleBarRelativeLayout)findViewById(R.id.rl_title);
        title_root.setTitle(R.string.login_choose_register_style_phone);
        title_root.setLeftButtonListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                }
        );

        // 6 and 20 are filled into the SDK's password rule text as the shown length limits.
        text.setText(getString(R.string.ali_sdk_openaccount_text_reset_password_rule, 6, 20));
        text.setTextColor(getResources().getColor(R.color.font_color_gray));
        // Sets the next button to run resetPassword, which starts this class's FillPasswordTask
        // and its registration success handling.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPassword();
            }
        });
    }

	@Override
	protected int getScenario() {
		return 2;
	}

	@Override
    protected void resetPassword() {
      new FillPasswordTask(this).execute();
    }

    @Override
    protected String getRequestKey() {
        return "registerRequest";
    }

    @Override
    protected String getTarget() {
        return "register";
    }

    @Override
    protected LoginCallback getLoginCallback() {
        // Returns the SDK's register callback as this screen's login callback.
        return OpenAccountUIServiceImpl._registerCallback;
    }

    @Override
    protected String getLayoutName() {
        return "activity_reset_password_fill";
    }

    protected class FillPasswordTask extends TaskWithToastMessage<LoginSuccessResult> {

        public FillPasswordTask(Activity activity) {
         super(activity);
        }

        @Override
        protected Result<LoginSuccessResult> asyncExecute(Void... args) {
            Map<String, Object> param = new HashMap<String, Object>();
            // token is the inherited value sent along with the new password.
            param.put("token", token);
            try{
              String rsa = RSAKey.getRsaPubkey();
              // An empty key or any encryption error returns null before a request is made, so the
              // password is never sent without encryption.
              if(TextUtils.isEmpty(rsa)) {
                return null;
              }
  
              String passwd = Rsa.encrypt(inputBoxWithClear.getEditTextContent(), rsa);
              param.put("password", passwd);
            } catch(Exception e){
              return null;
            }
            param.put("updatedProfile", getUpdatedOpenAccountProfile());
            Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo(getRequestKey(), param, getTarget());
            return parseJsonResult(result);
 
        }

        @Override
        protected LoginSuccessResult parseData(JSONObject obj) {
            return OpenAccountUtils.parseLoginSuccessResult(obj);
        }

        @Override
        protected void doSuccessAfterToast(Result<LoginSuccessResult> loginResult) {
            // The session is built from the registration reply; getScenario supplies 2 when the
            // reply has no scenario.
            SessionData session = OpenAccountUtils.createSessionDataFromLoginSuccessResult(loginResult.data);
            if (session.scenario == null) {
                session.scenario = getScenario();
            }
            sessionManagerService.updateSession(session);
            String password = inputBoxWithClear.getEditTextContent();
            // The SDK's SQLite copy is written only when a login id is known, using the text from
            // inputBoxWithClear.
            if (!TextUtils.isEmpty(loginId)) {
                OpenAccountSDK.getSqliteUtil().saveToSqlite(loginId, password);
            }
            boolean isAddData = false;
            //记录登录数据
            if(!accounList.isEmpty()){
                // Only the first entry whose account equals the app's current account gets the
                // encoded password from passwordInputBox, and then the full list is saved as JSON.
                for(int i = 0; i<accounList.size(); i++){
                    if(accounList.get(i).getAccount().equals(JcoApplication.get().getAccount())){
                        accounList.get(i).setPassword(StringEncrypt.encodeToString(passwordInputBox.getEditText().getText().toString()));
                        SharedPreferencesUtil.setJcoUpdateUserAndPassword(new Gson().toJson(accounList));
                        isAddData = true;
                        break;
                    }
                }
            }
            //若列表中没有该账号则保存数据
            if(!isAddData){
                RememberUtil.saveAccount(accounList,JcoApplication.get().getAccount(),passwordInputBox.getEditText().getText().toString());
            }
            JcoApplication.get().setOtherOperations(true);
            LogUtils.e("Regist in phone passwordEdits");
            // The key is built from the current account, for example account "abc" gives
            // "update_user_info_abc", so the account is cleared only afterwards.
            SharedPreferencesUtil.setJcoUpdateUserInfo(JcoApplication.get().getAccount(),"update_user_info_"+JcoApplication.get().getAccount());
            JcoApplication.get().setAccount(null);

            // RESULT_OK tells the screen that started this one for a result that registration
            // finished.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        protected void doFailAfterToast(Result<LoginSuccessResult> loginResult) {

        }
    }
}
