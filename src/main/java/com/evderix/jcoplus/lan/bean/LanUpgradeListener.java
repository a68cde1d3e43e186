/*
 * Callback pair for the start and the end of a LAN upgrade, with end carrying a boolean.
 */
package com.evderix.jcoplus.lan.bean;

public interface LanUpgradeListener {
    void begin();

    void end(boolean b);
}
