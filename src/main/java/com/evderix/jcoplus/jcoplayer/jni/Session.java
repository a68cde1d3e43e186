/*
 * Holds one local connection to a device through native VideoPlayer calls. openSession first makes
 * sure the shared native init has run, then opens the session with the stored address and
 * credentials. jcpCmd sends command scripts and keeps the latest callback, so that a later
 * connection error can be reported through it.
 */
package com.evderix.jcoplus.jcoplayer.jni;

import android.os.Build;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISessionCallback;
import com.evderix.jcoplus.util.LogUtils;

/**
 * 本地对接
 */
public class Session {

    private String path;
    private String userName;
    private String userPwd;
    private IJcpCallback jcpCallback;
    static {
        if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.JELLY_BEAN_MR1) {
           System.loadLibrary("avutil-55");
            System.loadLibrary("swscale-4");
            System.loadLibrary("swresample-2");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("avformat-57");
        }
        System.loadLibrary("VideoPlayer");
    }

    private native void nativeOpenSession(String inHost, String inUser, String inPwd,ISessionCallback sessionCallback);

    private native void nativeCloseSession();

    private native void nativeJcpCmd(String jcpXml, int timeout,IJcpCallback jcpCallback);

    public Session(String path, String userName, String userPwd) {
        this.path = path;
        this.userName = userName;
        this.userPwd = userPwd;
    }


    public void openSession(ISessionCallback sessionCallback){
        // Creates a throwaway Decoder only for its static init guard, so the native library is
        // initialised once, whichever class is used first.
        if (!Decoder.isInit) {
            new Decoder().init();
        }
        nativeOpenSession(path, userName, userPwd,sessionCallback);
    }

    public void closeSession(){
        nativeCloseSession();
        jcpCallback = null;
    }


    public void jcpCmd(String jcpScript,IJcpCallback jcpCallback){
        this.jcpCallback = jcpCallback;
        nativeJcpCmd(jcpScript, 5,jcpCallback);
    }

    /**
     * The timeout is clamped to the range 5 to 10: 3 becomes 5, 30 becomes 10, and 7 is kept. The
     * overload above always passes 5.
     */
    public void jcpCmd(String jcpScript, int timeout,final IJcpCallback jcpCallback) {
        this.jcpCallback = jcpCallback;
        if (timeout < 5)
            timeout = 5;
        if (timeout > 10)
            timeout = 10;
        nativeJcpCmd(jcpScript, timeout,jcpCallback);
    }

    /**
     * Reports the error to the callback from the latest jcpCmd, with result 0 and no data; after
     * closeSession it does nothing because that callback has been cleared.
     */
    public void sessionConnectError(int errCode) {
        LogUtils.d("LocalSession", "连接断开");
        if(jcpCallback!=null){
            jcpCallback.onResult(0,errCode,null);
        }
    }


}
