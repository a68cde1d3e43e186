// Stand-in for the IoT SDK's signed-in user info.
package com.aliyun.iot.aep.sdk.login.data;

public class UserInfo {

    public String userId;
    public String userPhone;
    public String userEmail;
}
