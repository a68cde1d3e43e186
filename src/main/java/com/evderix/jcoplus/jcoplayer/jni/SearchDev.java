/*
 * Thin Java wrapper over native device search and command routines in VideoPlayer. init and unInit
 * call the native setup and teardown, and startIpc reports search results as XML text through
 * SearchCallback. sendJcp sends a command script either to one address and port or by broadcast,
 * and returns the native reply string.
 */
package com.evderix.jcoplus.jcoplayer.jni;

import android.os.Build;

/**
 * 搜索设备
 */
public class SearchDev {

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

    private native String nativeBroadJcp(String localAddr,String cmd, int timeout);

    private native String nativeSendJcp(String localAddr,int port,String cmd, int timeout);

    private native int nativeInit();

    private native int nativeUninit();

    private native int nativeStartIpc(SearchCallback searchCallback);

    private native int nativeStopIpc();


    public int init() {
        int ret = nativeInit();
        return ret;
    }

    public int unInit() {
        int ret = nativeUninit();
        return ret;
    }

    public int startIpc(SearchCallback searchCallback) {
        int ret = nativeStartIpc(searchCallback);
        return ret;
    }

    public int stopIpc() {
        int ret = nativeStopIpc();
        return ret;
    }

    public String sendJcp(String localAddr,int port,String jcpScript){
        // Both overloads use a fixed timeout of 3000, in units defined by the native side.
        String ret = nativeSendJcp(localAddr,port,jcpScript,3000);
        return ret;
    }

    public String sendJcp(String localAddr,String jcpScript){
        // Without a port, the script goes through the broadcast routine instead of the direct
        // send.
        String ret = nativeBroadJcp(localAddr,jcpScript,3000);
        return ret;
    }

    public interface SearchCallback {
        void onSearchResult(String xmlResult);
    }
}
