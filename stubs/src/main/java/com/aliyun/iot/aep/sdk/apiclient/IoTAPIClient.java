// Stand-in for the IoT cloud API client. The cloud behind it (a server that commands cameras) is
// IoTCloudStore in this process: each request is answered from it at once and the answer is handed
// to the callback on the main Looper. A request with auth type "iotAuth" while nobody is signed in
// answers 401.
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;

public class IoTAPIClient {

    private static final String AUTH_IOT = "iotAuth";

    IoTAPIClient() {
    }

    public void send(final IoTRequest request, final IoTCallback callback) {
        IoTResponse response;
        try {
            IoTCloudStore.Account account = null;
            if (LoginBusiness.isLogin()) {
                UserInfo user = LoginBusiness.getUserInfo();
                if (user != null) {
                    account = IoTCloudStore.get().signedIn(user.userId, user.userPhone, user.userEmail);
                }
            }
            if (AUTH_IOT.equals(request.getAuthType()) && account == null) {
                response = IoTCloudStore.error(401, "not signed in");
            } else {
                response = IoTCloudStore.get().handle(account, request.getPath(), request.getParams());
            }
        } catch (final Exception e) {
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(request, e));
            return;
        }
        if (callback == null) return;
        final IoTResponse answer = response;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(request, answer));
    }
}
