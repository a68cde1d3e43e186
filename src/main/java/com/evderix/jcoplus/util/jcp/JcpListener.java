/*
 * Callback receiving a command's id, success flag and response text.
 */
package com.evderix.jcoplus.util.jcp;

public interface JcpListener {

    void onResult(int cmdId, boolean isOk, String resp);
}
