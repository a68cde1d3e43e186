/*
 * Java front end to the native VideoPlayer library for a single camera channel. Each instance
 * stores its index, address, credentials and playback options, and each per-channel call passes
 * the index to the matching native method, so separate instances can drive separate channels. The
 * library-wide native init runs once, guarded by the static isInit flag, when a Decoder is built
 * with parameters or init is called; unInit releases it for all instances. The setters change only
 * fields that startLiveVideo reads, so they matter for the next start.
 */
package com.evderix.jcoplus.jcoplayer.jni;

import android.os.Build;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.IPlayCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISnapshotCallback;
import com.evderix.jcoplus.util.LogUtils;

public class Decoder {
    static {
        // On API level 17 and below, the five dependency libraries are loaded first, before
        // VideoPlayer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("avutil-55");
            System.loadLibrary("swscale-4");
            System.loadLibrary("swresample-2");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("avformat-57");
        }
        System.loadLibrary("VideoPlayer");
    }

    /**
     * Channel index sent as the first argument of each per-channel native call.
     */
    private int num;
    /**
     * Passed through to nativeStartLiveVideo; it stays 0 unless setType is called.
     */
    private int type;
    private int isRecord;  //是否录像1:是 0:否
    private double seekToSeconds; //开始播放位置
    private String path;
    private String userName;
    private String userPwd;
    private final String TAG = "DecoderTAG";
    /**
     * Shared across all instances: nativeInit runs once per process until unInit clears the flag.
     * The flag is set after the native call returns.
     */
    public static volatile boolean isInit = false;
    /**
     * Sets up no channel and does not call init; Session uses it only to reach the shared init
     * guard.
     */
    public Decoder() {}

    public Decoder(int index, String host,String userName,String userPwd) {
        this.num = index;
        this.path = host;
        this.userName = userName;
        this.userPwd = userPwd;
        init();
    }

    public Decoder(int index, String host, String userName, String userPwd, double seekSeconds, int isRecord) {
        this.num = index;
        this.path = host;
        this.userName = userName;
        this.userPwd = userPwd;
        this.seekToSeconds = seekSeconds;
        this.isRecord = isRecord;
        init();
    }

    public void init(){
        // Double-checked locking: the volatile read skips the lock once initialised, and the
        // second check stops two threads that both saw false from each calling nativeInit.
        if(!isInit ) {
            synchronized(Decoder.class) {
                if(!isInit ) {
                    nativeInit();
                    isInit = true;
                }
            }
        }
    }

    public void unInit(){
        if(isInit) {
            synchronized(Decoder.class) {
                if(isInit) {
                    // The flag is cleared before nativeUnInit, so an init call that is waiting for
                    // the lock will run nativeInit again once this block finishes.
                    isInit = false;
                    nativeUnInit();
                }
            }
        }
    }

    public void startLiveVideo(final IPlayCallback playCallback) {
        LogUtils.i(TAG,"startLiveVideo 0");
        // Uses the stored path, credentials, seek offset and record flag as they are at this
        // moment; results come back through playCallback.
        nativeStartLiveVideo(num,type, path, userName, userPwd,seekToSeconds,isRecord,playCallback);
        LogUtils.i(TAG,"startLiveVideo 1");
    }
    public void stopLiveVideo() {
        LogUtils.i(TAG,"stopLiveVideo 0");
        nativeStopLiveVideo(num);
        LogUtils.i(TAG,"stopLiveVideo 1");
    }

    public int startRecord(String picPath) {
        return nativeStartRecord(num,picPath);
    }
    public int stopRecord() {
        return nativeStopRecord(num);
    }

    public int snapShot(String picPath,int format,ISnapshotCallback snapshotCallback) {
       LogUtils.i(TAG,"snapShot 0");
       // The native return code is passed back unchanged, and the callback goes to the native
       // side.
       int result = nativeSnapShot(num,picPath,format,snapshotCallback);
       LogUtils.i(TAG,"snapShot 1");
       return result;
    }

    public void playAudio() {
        nativePlayAudio(num);
    }

    public void stopAudio() {
        nativeStopAudio(num);
    }

    public void jcpCmd(String jcpCmd,int type,IJcpCallback jcpCallback) {
        LogUtils.i(TAG,"jcpCmd 0");
        nativeJcpCmd(num, jcpCmd,type, jcpCallback);
        LogUtils.i(TAG,"jcpCmd 1");
    }

    public void playTalk(String host,int port) {
        nativeStartTalk(num, host,port);
    }

    public void sendTalkData(byte[] data, int len) {
        nativeSendTalk(num, data, len);
    }

    public void stopTalk() {
        LogUtils.i(TAG,"stopTalk 0");
        nativeStopTalk(num);
        LogUtils.i(TAG,"stopTalk 1");
    }

    /**
     * Like the setters below, this changes only a value read by the next startLiveVideo.
     */
    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setSeekToSeconds(double seekToSeconds) {
        this.seekToSeconds = seekToSeconds;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setType(int type) {
        this.type = type;
    }

    private native void nativeStartLiveVideo(int num,int type, String host, String userName, String userPwd, double seconds, int isRecord,IPlayCallback playCallback);
    private native void nativeStopLiveVideo(int num);

    private native int nativeStartRecord(int num,String picPath);
    private native int nativeStopRecord(int num);
    private native int nativeSnapShot(int num,String picPath,int format,ISnapshotCallback snapshotCallback);
    private native int nativePlayAudio(int num);
    private native int nativeStopAudio(int num);
    private native void nativeStartTalk(int num, String host, int port);
    private native void nativeSendTalk(int num, byte[] data, int len);
    private native void nativeStopTalk(int num);
    private native void nativeInit();
    private native void nativeUnInit();
    private native void nativeJcpCmd(int num,String jcpScript, int type, IJcpCallback jcpCallback);


}
