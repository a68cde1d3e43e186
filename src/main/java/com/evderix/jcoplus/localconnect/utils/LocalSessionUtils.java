/*
 * Keeps one shared connection session to the local camera, opened when the singleton is first
 * created. loadSession builds the Session from the RTSP address, user name and stored password
 * that LocalFileUtils supplies, then opens it with a callback that records connection and password
 * state. On any non-zero result the callback reports the error to the session, closes it and drops
 * the reference, so getSession returns null until loadSession runs again. closeSession clears the
 * same state from the caller's side.
 */
package com.evderix.jcoplus.localconnect.utils;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.jcoplayer.jni.Session;
import com.evderix.jcoplus.localconnect.interfaces.ISessionCallback;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;

public class LocalSessionUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile LocalSessionUtils instance;

    private Session mSharedSession;
    private boolean mDeviceConnect = false;		//本地设备连接状态
    private boolean mPasswordError = false;		//本地设备连接密码是否有误

    /**
     * Building the instance opens the connection, so the first getInstance call starts connecting.
     */
    private LocalSessionUtils() {
        loadSession();
    }

    public static LocalSessionUtils getInstance() {
        if (instance == null) {
            synchronized (LocalSessionUtils.class) {
                if (instance == null) {
                    instance = new LocalSessionUtils();
                }
            }
        }
        return instance;
    }


    // 本地是否连接上设备
    public boolean getDeviceIsConnect() {
        // Requires both a live session and a successful open result. The failure paths and
        // closeSession drop the session, and they also clear the flag.
        if (mSharedSession != null) {
            if (mDeviceConnect) {
                return true;
            }
        }
        return false;
    }

    // 本地是否密码有误
    public boolean isPasswordError() {
        return mPasswordError;
    }


    // 加载本地连接
    public void loadSession() {
        // The device id read from the SSID selects the saved password. If no id is found, the
        // lookup uses a key built with null.
        mSharedSession = new Session(LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())),
                LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));//创建session
        mSharedSession.openSession(new ISessionCallback() {
            @Override
            public void onResult(int errorCode) {
                LogUtils.d("openSession:" + errorCode);
                // Result codes: 0 means connected, 2 or 8 mean a wrong password, and 1 and every
                // other value are plain failures. Only the password codes set mPasswordError.
                if (errorCode == 0) {
                    // 连接成功
                    mDeviceConnect = true;
                    mPasswordError = false;
                } else if (errorCode == 1) {
                    // 连接失败
                    mDeviceConnect = false;
                    mPasswordError = false;
                    // The error goes to the session first. The session is then closed and
                    // released, so later getSession calls return null.
                    if (mSharedSession != null) {
                        mSharedSession.sessionConnectError(errorCode);

                        if (mSharedSession != null) {
                            mSharedSession.closeSession();
                        }
                        mSharedSession = null;
                    }
                } else if (errorCode == 2 || errorCode == 8) {
                    mPasswordError = true;

                    mDeviceConnect = false;
                    if (mSharedSession != null) {
                        mSharedSession.sessionConnectError(errorCode);

                        if (mSharedSession != null) {
                            mSharedSession.closeSession();
                        }
                        mSharedSession = null;
                    }
                } else {
                    mPasswordError = false;

                    mDeviceConnect = false;
                    if (mSharedSession != null) {
                        mSharedSession.sessionConnectError(errorCode);

                        if (mSharedSession != null) {
                            mSharedSession.closeSession();
                        }

                        mSharedSession = null;
                    }
                }
            }
        });

    }

    // 获取本地当前连接
    public Session getSession() {
        return mSharedSession;
    }

    // 关闭本地当前连接
    public void closeSession() {
        // The native close runs only for a connected session, but the reference and the flag are
        // always cleared, so connecting again needs loadSession. mPasswordError is left unchanged.
        if (mDeviceConnect) {
            if (mSharedSession != null) {
                LogUtils.d("closeSession");
                mSharedSession.closeSession();
            }
        }
        mSharedSession = null;
        mDeviceConnect = false;
    }
}
