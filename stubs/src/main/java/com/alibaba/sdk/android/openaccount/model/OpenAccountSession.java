// Stand-in for the OpenAccount SDK's session handed to login callbacks: a read-only view of the
// SessionData the session manager holds.
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {

    private final SessionData data;

    public OpenAccountSession(SessionData data) {
        this.data = data;
    }

    public String getSessionId() {
        return data.sessionId;
    }

    public String getUserId() {
        return data.userId;
    }

    public String getLoginId() {
        return data.loginId;
    }

    public String getMobile() {
        return data.mobile;
    }

    public String getEmail() {
        return data.email;
    }

    public Integer getScenario() {
        return data.scenario;
    }
}
