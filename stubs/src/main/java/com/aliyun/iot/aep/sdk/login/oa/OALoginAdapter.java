// Stand-in for the IoT SDK's OpenAccount login adapter: signed in means the OpenAccount session
// manager holds a session. login() answers at once when signed in, otherwise opens the default
// login screen (the app's, set with setDefaultLoginClass), which signs in itself. logout() ends
// the session. OALoginCallback passes a login screen's result on to an ILoginCallback, if given.
package com.aliyun.iot.aep.sdk.login.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;
import com.aliyun.iot.aep.sdk.login.ILoginAdapter;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;

public class OALoginAdapter implements ILoginAdapter {

    /** Code given when there is no login screen to open. */
    public static final int CODE_NO_LOGIN_PAGE = 4100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Class<?> defaultLoginClass;

    public void setDefaultLoginClass(Class<?> loginClass) {
        defaultLoginClass = loginClass;
    }

    @Override
    public boolean isLogin() {
        return SessionManagerService.getInstance().isLogin();
    }

    @Override
    public UserInfo getUserInfo() {
        OpenAccountSession session = SessionManagerService.getInstance().getSession();
        if (session == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.userId = session.getUserId();
        info.userPhone = session.getMobile();
        info.userEmail = session.getEmail();
        return info;
    }

    @Override
    public void login(final ILoginCallback callback) {
        if (isLogin()) {
            if (callback != null) {
                mainHandler.post(callback::onLoginSuccess);
            }
            return;
        }
        Context context = OpenAccountSDK.getAndroidContext();
        if (defaultLoginClass == null || context == null) {
            if (callback != null) {
                mainHandler.post(() -> callback.onLoginFailed(CODE_NO_LOGIN_PAGE, "No login page"));
            }
            return;
        }
        Intent intent = new Intent(context, defaultLoginClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void logout(final ILogoutCallback callback) {
        SessionManagerService.getInstance().invalidateSession();
        if (callback != null) {
            mainHandler.post(callback::onLogoutSuccess);
        }
    }

    public class OALoginCallback implements LoginCallback {

        private final ILoginCallback callback;

        public OALoginCallback(ILoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(OpenAccountSession session) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (callback != null) {
                callback.onLoginFailed(code, message);
            }
        }
    }
}
