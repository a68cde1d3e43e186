// Stand-in for the IoT SDK's login entry point: answers from the OpenAccount login adapter
// (session in memory); SMS-code login asks the stand-in account service, which keeps the code it
// "sent" for the calling code and number (AccountServer.getSentCode). Callbacks run on the main thread.
package com.aliyun.iot.aep.sdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.callback.SendSMSCallback;
import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.rpc.AccountServer;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.alibaba.sdk.android.openaccount.util.OpenAccountUtils;
import com.alibaba.sdk.android.openaccount.util.RpcUtils;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * All login calls except the SMS pair go to one shared OpenAccount adapter. The SMS pair calls the
 * account service on the caller's thread and blocks until it answers. SMS login stores the session
 * on success before posting the result to the main thread, and the callback is never null-checked.
 */
public class LoginBusiness {

    private static final OALoginAdapter loginAdapter = new OALoginAdapter();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ILoginAdapter getLoginAdapter() {
        return loginAdapter;
    }

    public static boolean isLogin() {
        return loginAdapter.isLogin();
    }

    public static UserInfo getUserInfo() {
        return loginAdapter.getUserInfo();
    }

    public static void login(ILoginCallback callback) {
        loginAdapter.login(callback);
    }

    public static void logout(ILogoutCallback callback) {
        loginAdapter.logout(callback);
    }

    public static void sendPhoneSmsCodeForLogin(String phone, String areaCode, final SendSMSCallback callback) {
        final Result<String> result = AccountServer.sendCode(areaCode, phone, "login");
        mainHandler.post(() -> {
            if (result.code == AccountServer.CODE_SUCCESS) {
                callback.onSuccess();
            } else {
                callback.onFailure(result.code, result.message);
            }
        });
    }

    public static void loginWithSMSCode(Context context, String phone, String areaCode, String smsCode,
                                        final ILoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("mobileLocationCode", areaCode);
        params.put("smsCode", smsCode);
        final Result<JSONObject> result = RpcUtils.invokeWithRiskControlInfo("loginRequest", params, "loginbysmscode");
        if (result.code == AccountServer.CODE_SUCCESS) {
            SessionManagerService.getInstance().updateSession(OpenAccountUtils.createSessionDataFromLoginSuccessResult(
                    OpenAccountUtils.parseLoginSuccessResult(result.data)));
        }
        mainHandler.post(() -> {
            if (result.code == AccountServer.CODE_SUCCESS) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailed(result.code, result.message);
            }
        });
    }
}
