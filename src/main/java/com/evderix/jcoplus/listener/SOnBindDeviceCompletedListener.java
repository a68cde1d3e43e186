/*
 * Implements OnBindDeviceCompletedListener with empty bodies for all three callbacks, so success
 * and both forms of failure are ignored unless a subclass overrides them.
 */
package com.evderix.jcoplus.listener;

import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;

public class SOnBindDeviceCompletedListener implements OnBindDeviceCompletedListener {

    public SOnBindDeviceCompletedListener() {
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailed(int errorCode, String errorMsg, String regid) {

    }

    @Override
    public void onFailed(Exception e) {

    }
}
