// Stand-in for the OpenAccount SDK's helpers that read a login result and turn it into session data.
package com.alibaba.sdk.android.openaccount.util;

import com.alibaba.sdk.android.openaccount.model.LoginSuccessResult;
import com.alibaba.sdk.android.openaccount.model.SessionData;

import org.json.JSONObject;

public class OpenAccountUtils {

    /** Reads a login result; takes the object itself or one that wraps it as "loginSuccessResult". */
    public static LoginSuccessResult parseLoginSuccessResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject inner = json.optJSONObject("loginSuccessResult");
        if (inner != null) {
            json = inner;
        }
        LoginSuccessResult result = new LoginSuccessResult();
        result.sid = optString(json, "sid");
        result.userId = optString(json, "userId");
        result.loginId = optString(json, "loginId");
        result.mobile = optString(json, "mobile");
        result.mobileLocationCode = optString(json, "mobileLocationCode");
        result.email = optString(json, "email");
        result.scenario = json.has("scenario") ? json.optInt("scenario") : null;
        return result;
    }

    public static SessionData createSessionDataFromLoginSuccessResult(LoginSuccessResult result) {
        SessionData data = new SessionData();
        if (result == null) {
            return data;
        }
        data.sessionId = result.sid;
        data.userId = result.userId;
        data.loginId = result.loginId;
        data.mobile = result.mobile;
        data.mobileLocationCode = result.mobileLocationCode;
        data.email = result.email;
        data.scenario = result.scenario;
        return data;
    }

    private static String optString(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name, null);
    }
}
