// Stand-in for the IoT SDK's logout callback.
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {

    void onLogoutSuccess();

    void onLogoutFailed(int code, String message);
}
