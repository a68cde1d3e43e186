// Stand-in for the OpenAccount SDK's login result: the session id and the account it opened,
// as the stand-in account service returns them (see OpenAccountUtils.parseLoginSuccessResult).
package com.alibaba.sdk.android.openaccount.model;

public class LoginSuccessResult {

    public String sid;
    public String userId;
    public String loginId;
    public String mobile;
    public String mobileLocationCode;
    public String email;
    public Integer scenario;
}
