// Stand-in for the OpenAccount SDK's session data: what a login result opens, kept by
// SessionManagerService. scenario tells how the session was opened (the app sets 2 for a register).
package com.alibaba.sdk.android.openaccount.model;

public class SessionData {

    public String sessionId;
    public String userId;
    public String loginId;
    public String mobile;
    public String mobileLocationCode;
    public String email;
    public Integer scenario;
    public long loginTime;
}
