// Stand-in for the IoT push channel: binds/unbinds the signed-in user to this device's push channel.
// It registers nothing with any push service; it only keeps whether the user is bound.
package com.aliyun.iot.push;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private boolean userBound;

    public static PushManager getInstance() {
        return instance;
    }

    public void bindUser() {
        userBound = true;
    }

    public void unbindUser() {
        userBound = false;
    }
}
