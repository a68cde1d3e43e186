// Stand-in for the IoT SDK's login adapter: the account system LoginBusiness signs in through.
package com.aliyun.iot.aep.sdk.login;

import com.aliyun.iot.aep.sdk.login.data.UserInfo;

public interface ILoginAdapter {

    boolean isLogin();

    UserInfo getUserInfo();

    void login(ILoginCallback callback);

    void logout(ILogoutCallback callback);
}
