package com.evderix.jcoplus.localconnect.interfaces;

/**
 * Result of a JCP command sent to a device: the result code, the command type and the reply text.
 */
public interface IJcpCallback {
    void onResult(int result, int type, String data);
}
