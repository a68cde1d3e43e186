/*
 * Sends a command text tagged by id, optionally to a given listener.
 */
package com.evderix.jcoplus.util.jcp;

public interface JcpProxy {

    void sendJCPCmd(int cmdId, String cmd);

    void sendJCPCmd(int cmdId, String cmd, JcpListener listener);
}
