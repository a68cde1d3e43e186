package com.evderix.jcoplus.localconnect.interfaces;

/**
 * Result of opening a session to a device.
 */
public interface ISessionCallback {
    void onResult(int result);
}
