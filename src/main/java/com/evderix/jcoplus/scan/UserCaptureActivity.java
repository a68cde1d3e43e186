/*
 * Checks that a scanned or typed account is registered and then returns it to the caller as the
 * screen's result. Typed text arrives through verifyCode and scans through handlerDecodeCallback.
 * Both reject the signed-in user's own name and then hand off to verifyUser, which sends a
 * registration check keyed by email or phone. When the server confirms the account exists,
 * inputCallback returns RESULT_OK and finishes the screen; every other outcome ends in mHandler,
 * which clears the loading indicator and shows a toast.
 */
package com.evderix.jcoplus.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 扫描或手动输入用户账号，校验账号存在后返回用户名
 */
public class UserCaptureActivity extends CaptureActivity {
    /**
     * Turns request outcomes into UI feedback: what 0 shows the account-not-found tip, and what 1
     * shows the String carried in obj. Built with the no-argument constructor, so it posts to the
     * looper of the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://用户不存在
                    cancelLoading();
                    ToastUtil.show(R.string.user_not_exist_tip);
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These members are set only after super.onCreate has run, which changes the input hint
        // and the tip text to account wording.
        scanType = 0;
        etScanInput.setHint(R.string.login_username_hint);
        tvScanTip.setText(R.string.please_scan_account_alert);
    }

    /**
     * Handles manually typed text. Empty text repeats the scan prompt, and text that exactly
     * matches the current user's name (case-sensitive) shows the cannot-share-with-yourself toast.
     * Anything else goes on to the server check.
     */
    @Override
    protected void verifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.please_scan_account_alert);
        } else {
            if (UserUtil.getInstance().getUserName() != null && UserUtil.getInstance().getUserName().equals(code)) {
                ToastUtil.show(R.string.not_share_for_yourself);
            } else {
                verifyUser(code);
            }
        }
    }

    @Override
    protected void handlerDecodeCallback(String code) {
        boolean isQrCodeValue = false;
        if (!TextUtils.isEmpty(code)) {
            // The substring test skips parsing for text that cannot hold both keys. A
            // JSONException from bad JSON or a missing key is swallowed, so the scan falls through
            // to the error tip.
            if (code.contains("qr_type") && code.contains("qr_content")) {
                try {
                    JSONObject json = new JSONObject(code);
                    String type = json.getString("qr_type");
                    if (!TextUtils.isEmpty(type) && type.equals("1")) { //type为1表示用户二维码
                        LogUtils.d("UserCaptureActivity",code);
                        isQrCodeValue = true;
                        code = json.getString("qr_content");
                    }
                } catch (JSONException e) {
                }
            }
        }
        if (!isQrCodeValue){
            showScanErrorTip(R.string.please_scan_account_alert);
        }else{
            if (UserUtil.getInstance().getUserName()!=null&&UserUtil.getInstance().getUserName().equals(code)){
                showScanErrorTip(R.string.not_share_for_yourself);
            }else{
                verifyUser(code);
            }
        }

    }

    /**
     * Stops an empty name before any request is made; for example, a user code with an empty
     * qr_content ends at the scan prompt.
     */
    private void verifyUser(String userName) {
        if (!TextUtils.isEmpty(userName)){
            oaCheck(userName);
        }else {
            showScanErrorTip(R.string.please_scan_account_alert);
        }
    }



    /**
     * oa查重接口，按邮箱或手机号查询账号是否已注册
     */
    private void oaCheck(final String userName){
        // Loading is shown here, and every branch below dismisses it: failure and non-200 replies
        // through what 1, an unregistered account through what 0, and a registered one directly
        // before inputCallback.
        loading();
        HashMap<String, Object> params = new HashMap<>();
        // Anything isEmail does not accept, including a plain user name, is sent as phone.
        if (UserUtil.getInstance().isEmail(userName)){
            params.put("email",userName);
        }else {
            params.put("phone", userName);
        }
        new IotRequestManager().sendRequest("/user/account/regcheck","1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Message msg = Message.obtain();
                msg.what = 1;
                // A transport failure always shows the generic operation-exception text, never the
                // exception's own message.
                msg.obj = mContext.getString(R.string.operation_exception);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int res = response.getCode();
                String errMsg = response.getLocalizedMsg();
                // Only a Boolean true counts as registered, so a 200 reply with null or
                // non-Boolean data is treated as account not found.
                boolean isExist = Boolean.TRUE.equals(response.getData());
                if (res == 200) {
                    if (!isExist) {//未使用，不存在
                        mHandler.sendEmptyMessage(0);
                    } else {
                        cancelLoading();
                        inputCallback(userName);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // For non-200 codes the server's localized message is shown as is.
                    msg.obj = errMsg;
                    mHandler.sendMessage(msg);

                }
            }
        });
    }
    /**
     * 用校验通过的用户名作为结果返回
     */
    private void inputCallback(String userName) {
        // The only value returned is the string extra "user_name", and callers must read it under
        // that key. finish closes the scanner as soon as the result is set.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("user_name",userName);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

}
