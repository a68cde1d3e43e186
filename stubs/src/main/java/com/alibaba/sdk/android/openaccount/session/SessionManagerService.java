// Stand-in for the OpenAccount SDK's session manager: holds the signed-in session in memory.
// A login or register result sets it, logout (or a forced logout) clears it.
package com.alibaba.sdk.android.openaccount.session;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.model.SessionData;

public class SessionManagerService {

    private static final SessionManagerService instance = new SessionManagerService();

    private SessionData sessionData;

    public static SessionManagerService getInstance() {
        return instance;
    }

    public synchronized void updateSession(SessionData data) {
        if (data != null && data.loginTime == 0) {
            data.loginTime = System.currentTimeMillis();
        }
        sessionData = data;
    }

    /** The current session, or null when nobody is signed in. */
    public synchronized OpenAccountSession getSession() {
        return sessionData == null ? null : new OpenAccountSession(sessionData);
    }

    public synchronized boolean isLogin() {
        return sessionData != null && sessionData.sessionId != null;
    }

    public synchronized void invalidateSession() {
        sessionData = null;
    }
}
