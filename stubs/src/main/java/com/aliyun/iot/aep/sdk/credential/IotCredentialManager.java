// Stand-in for the IoT SDK's credential manager: the IoT identity of the signed-in account (its
// user id in the stand-in account service), taken from the session and dropped by
// clearIoTTokenInfo() or when the session ends.
package com.aliyun.iot.aep.sdk.credential;

import android.app.Application;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.session.SessionManagerService;

public class IotCredentialManager {

    public static class IoTCredentialManageImpl {

        private static IoTCredentialManageImpl instance;

        private String identity;

        public static synchronized IoTCredentialManageImpl getInstance(Application application) {
            if (instance == null) {
                instance = new IoTCredentialManageImpl();
            }
            return instance;
        }

        public synchronized String getIoTIdentity() {
            OpenAccountSession session = SessionManagerService.getInstance().getSession();
            if (session == null) {
                identity = null;
            } else if (identity == null) {
                identity = session.getUserId();
            }
            return identity;
        }

        public synchronized void clearIoTTokenInfo() {
            identity = null;
        }
    }
}
