/*
 * DeviceGroupHelper calls this with true when group contents change and false when only the
 * selected tab changes.
 */
package com.evderix.jcoplus.util.group;

public interface OnGroupListener {
    void onGroupChange(boolean update);
}
