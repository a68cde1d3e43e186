/*
 * Wraps the native Decoder for one LAN device stream and turns its callbacks into a main-thread
 * STATE machine. start, stop, audio start and audio stop hand their decoder calls to one static
 * VideoThread shared by every instance. That thread runs them in order, and the start and stop
 * calls each sleep 100 ms first. Decoded frames and results come back through callback and are
 * posted to the main handler, where READY is set and YUV frames are forwarded. Audio chunks pass
 * through a bounded queue to AudioThread, which writes them to an AudioTrack. Commands sent with
 * jcpCmd are queued and run one at a time, each with its own 2-second timeout.
 */
package com.evderix.jcoplus.lan.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evderix.jcoplus.jcoplayer.jni.Decoder;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.bean.LanJcp;
import com.evderix.jcoplus.localconnect.interfaces.IPlayCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISnapshotCallback;
import com.evderix.jcoplus.util.LogUtils;

import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Plays a LAN device's stream through the native decoder, with audio, talk,
 * record, snapshot and command support.
 */
public class LanPlayer {
    /**
     * Static, so every LanPlayer queues its decoder start and stop work on this one thread, in the
     * order the calls were posted.
     */
    private static VideoThread videoThread = new VideoThread(null);

    private final Context context;
    private final Decoder decoder;
    private AudioManager audioManager;
    private AudioTrack audioTrack;
    private boolean isPlayAudio;
    private int minBufferSize;
    private AudioRecord audioRecord;
    private boolean isTalkAudio;


    private final String TAG = "LanPlayer";
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Changed on the main thread by the posted callbacks, but start and stop set or read it on
     * whatever thread calls them.
     */
    private STATE state = STATE.IDLE;
    /**
     * isDestroy stays true once set, which blocks any later start and makes every later decoder
     * callback a no-op; isStart gates onPlaying and the talk loop.
     */
    private boolean isDestroy = false, isStart = false;
    private StateListener stateListener;
    private ErrorListener errorListener;
    private YUVListener yuvListener;

    static {
        videoThread.start();
    }

    public static void unInit() {
    }

    public static void replaceVideoThread() {
    }

    public LanPlayer(Context context, LanDevBean devBean) {
        this(context, devBean, 4);
    }

    /**
     * A null devBean is replaced by an empty LanDevBean, so the URL and credentials come from its
     * default fields instead of the constructor throwing.
     */
    public LanPlayer(Context context, LanDevBean devBean, int channel) {
        if (devBean == null) {
            devBean = new LanDevBean();
        }
        this.context = context;
        String rtsp = LanUtils.getRtsp(devBean.ip,1);
        decoder = new Decoder(channel, rtsp, devBean.username, LanUtils.getPwd(devBean));
    }

    public LanPlayer(Context context, int channel, String ip, String username, String pass) {
        this.context = context;
        String rtsp = LanUtils.getRtsp(ip,1);
        decoder = new Decoder(channel, rtsp, username, pass);
    }


    public void setPwd(String pass) {
        decoder.setUserPwd(pass);
    }

    public void setSeekToSeconds(double time) {
        decoder.setSeekToSeconds(time);
    }

    public void setIsRecord(int isRecord) {
        decoder.setIsRecord(isRecord);
    }

    public void setPath(String path) {
        decoder.setPath(path);
        LogUtils.i(TAG, "path:" + path);
    }

    public boolean isPlaying() {
        // Only READY counts as playing; BUFFERING, set while a restart is in progress, does not.
        return state == STATE.READY;
    }

    /**
     * On a second call while started, a stop is queued ahead of the new start on the shared
     * thread, so the stream is restarted rather than opened twice.
     */
    public void start() {
        if (isDestroy) {
            return;
        }
        if (isStart) {
            // isStart is cleared and set again right away on the caller's thread, while the
            // matching decoder calls run later on videoThread.
            isStart = false;
            videoThread.getHandler().post(() -> {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                decoder.stopLiveVideo();
            });
        }
        isStart = true;
        videoThread.getHandler().post(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            // A player that was READY drops to BUFFERING before it reconnects; onPlaying returns
            // it to READY when the first new frame arrives.
            handler.post(() -> {
                if (state == STATE.READY) {
                    state = STATE.BUFFERING;
                    if (stateListener != null) {
                        stateListener.onChange(state);
                    }
                }
            });
            decoder.startLiveVideo(callback);
        });
    }

    public void stop() {
        if (isStart) {
            isStart = false;
            videoThread.getHandler().post(() -> {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                decoder.stopLiveVideo();
            });
        }
        // ENDED is set and reported right away on the calling thread, without waiting for the
        // queued stopLiveVideo to run.
        if (state != STATE.ENDED) {
            state = STATE.ENDED;
            if (stateListener != null) {
                stateListener.onChange(state);
            }
        }
    }

    public void destroy() {
        isDestroy = true;
        stop();
        // Drops callback work already posted to the main thread so no listener fires after
        // destroy; callbacks that arrive later return early because isDestroy is set.
        handler.removeCallbacksAndMessages(null);
        try {
            if (audioTrack != null) {
                audioTrack.release();
                // Setting audioTrack to null ends AudioThread's loop, and the interrupt on the
                // next step wakes it if it is blocked in take().
                audioTrack = null;
            }
        } catch (Exception ignored) {
        }
        if (audioThread != null) {
            audioThread.interrupt();
        }
        releaseAudioRecord();
    }

    public interface StateListener {
        void onChange(STATE state);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface ErrorListener {
        void onError(int what);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface YUVListener {
        void onYuv(int width, int height, byte[] yuv);
    }

    public void setYuvListener(YUVListener listener) {
        this.yuvListener = listener;
    }

    /**
     * video callback using decoder
     */
    private final IPlayCallback callback = new IPlayCallback() {
        @Override
        public void onTimeout(int outTime) {
            handler.post(() -> {
                LogUtils.i(TAG, "onTimeout:" + outTime);
                if (isDestroy) {
                    return;
                }
                if (state != STATE.ENDED) {
                    state = STATE.ENDED;
                    if (stateListener != null) {
                        stateListener.onChange(state);
                    }
                }
                if (errorListener != null) {
                    // The timeout value is passed on as the error code, so ErrorListener.onError
                    // receives outTime unchanged.
                    errorListener.onError(outTime);
                }
            });
        }

        @Override
        public void onResult(int result) {
            handler.post(() -> {
                LogUtils.i(TAG, "onResult:" + result);
                if (isDestroy) {
                    return;
                }
                if (state != STATE.ENDED) {
                    state = STATE.ENDED;
                    if (stateListener != null) {
                        stateListener.onChange(state);
                    }
                }
            });
        }

        @Override
        public void onPlaying(int width, int height, byte[] yuv) {
            handler.post(() -> {
                // Frames that arrive after stop() cleared isStart are dropped, so a late frame
                // cannot set the state back to READY.
                if (isDestroy || !isStart) {
                    return;
                }
                if (state != STATE.READY) {
                    state = STATE.READY;
                    if (stateListener != null) {
                        stateListener.onChange(state);
                    }
                }
                if (yuvListener != null) {
                    yuvListener.onYuv(width, height, yuv);
                }
            });
        }

        @Override
        public void onPlayingAudio(byte[] audioData) {
            if (!isPlayAudio || audioTrack == null) {
                return;
            }
            if (audioData.length > 0) {
                try {
                    // put() blocks the calling thread when all 10 slots are full, until
                    // AudioThread takes a chunk.
                    audioBufQueue.put(audioData);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public enum STATE {
        IDLE, READY, ENDED, BUFFERING
    }


    private final LinkedList<LanJcp> list = new LinkedList<>();
    /**
     * Message id for each command's timeout; it is incremented before use, so the first command
     * gets 10001.
     */
    private int whatId = 10000;
    private final Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LanJcp data = (LanJcp) msg.obj;
            if (data == null || data.state != LanJcp.STATE.SEND) {
                return;
            }
            data.state = LanJcp.STATE.RESULT;
            if (data.listener != null) {
                data.listener.onResult(data.cmdType, false, null);
            }
            data.listener = null;
            checkMsg();
        }
    };

    public interface JcpListener {
        void onResult(int cmdType, boolean success, String cmdResult);
    }

    /**
     * Commands are accepted only while READY. Otherwise the listener is told of failure
     * asynchronously through delayHandler, not before this method returns.
     */
    public void jcpCmd(int cmdType, String cmd, JcpListener listener) {
        if (state == STATE.READY) {
            LanJcp lanJcp = new LanJcp(++whatId, cmdType, cmd, listener);
            list.add(lanJcp);
            checkMsg();
        } else {
            delayHandler.post(() -> listener.onResult(cmdType, false, null));
        }
    }

    /**
     * Only the head of the list is ever active, moving from INIT to SEND to RESULT. A head in SEND
     * makes this return early. A head in RESULT is removed, and the next command is started in the
     * same call.
     */
    private void checkMsg() {
        LanJcp data = list.peekFirst();
        if (data == null || data.state == LanJcp.STATE.SEND) {
            return;
        }
        if (data.state == LanJcp.STATE.INIT) {
            data.state = LanJcp.STATE.SEND;
            // The timeout is armed before the decoder is called, so a command whose reply never
            // comes still finishes after 2 seconds.
            delayHandler.sendMessageDelayed(delayHandler.obtainMessage(data.what, data), 2000);
            // send command through decoder
            decoder.jcpCmd(data.cmd, data.cmdType, (cmdNo, responseCode, jsonStr) -> {
                // strip the result prefix
                boolean isCmdSuccess = false;
                String cmdRes = null;
                if (jsonStr != null) {
                    // For example "[Success]{...}" gives success with "{...}" and "[Error]busy"
                    // gives failure with "busy". A null reply, or one with neither prefix, gives
                    // failure with a null result.
                    if (jsonStr.startsWith("[Success]")) {
                        isCmdSuccess = true;
                        cmdRes = jsonStr.substring("[Success]".length());
                    } else if (jsonStr.startsWith("[Error]")) {
                        cmdRes = jsonStr.substring("[Error]".length());
                    }
                }
                boolean fIsCmdSuccess = isCmdSuccess;
                String fCmdRes = cmdRes;
                // The reply is matched to the command it was sent for, not by cmdNo, and handled
                // on the main thread alongside the timeout.
                delayHandler.post(() -> {
                    LanJcp ld = list.peekFirst();
                    if (ld != data || ld.state != LanJcp.STATE.SEND) {
                        return;
                    }
                    ld.state = LanJcp.STATE.RESULT;
                    if (ld.listener != null) {
                        ld.listener.onResult(ld.cmdType, fIsCmdSuccess, fCmdRes);
                    }
                    ld.listener = null;
                    // Cancels the pending timeout for this command so it is not reported a second
                    // time.
                    delayHandler.removeMessages(ld.what);
                    checkMsg();
                });
            });
        } else {
            list.removeFirst();
            checkMsg();
        }
    }

    public void snapShot(String path, int quality, ISnapshotCallback callback) {
        LogUtils.i("snapShot");
        // Each call starts a new thread, and the callback is invoked on whatever thread the
        // decoder replies on.
        new Thread(() -> {
            decoder.snapShot(path, quality, (cmdNo, p) -> {
                LogUtils.i("snapShot ok:" + cmdNo);
                if (callback != null) {
                    callback.onSnapshotResult(cmdNo, p);
                }
            });
        }).start();
    }

    private final Object lock = new Object();

    public String snapShot(String path, int quality) {
        LogUtils.i("snapShot");
        // One-element array so the decoder's callback thread can hand the path back to this
        // waiting method.
        final String[] ss = new String[1];
        if (state == STATE.READY) {
            new Thread(() -> {
                decoder.snapShot(path, quality, (cmdNo, p) -> {
                    LogUtils.i("snapShot ok:" + cmdNo);
                    ss[0] = p;
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                });
            }).start();
            synchronized (lock) {
                try {
                    // Blocks the caller for at most 1000 ms. It returns the path if the decoder
                    // replied in time, or null if it did not or the player was not READY.
                    lock.wait(1000);
                } catch (InterruptedException e) {
                }
            }
        }
        return ss[0];
    }

    public int startRecord(String path) {
        return decoder.startRecord(path);
    }

    public int stopRecord() {
        return decoder.stopRecord();
    }

    /*=====================声音播放相关======================*/
    public void playAudio() {
        isPlayAudio = true;
        initAudioTrack();
        // Clears chunks left from an earlier session so playback starts with current audio.
        audioBufQueue.clear();
        audioTrack.play();
        videoThread.getHandler().post(() -> decoder.playAudio());
    }

    public void stopAudio() {
        if (isPlayAudio) {
            isPlayAudio = false;
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            // The AudioTrack and AudioThread are kept after this, so a later playAudio reuses
            // them.
            audioTrack.stop();
            audioBufQueue.clear();
            videoThread.getHandler().post(() -> decoder.stopAudio());
        }
    }

    /**
     * Runs only once per player, since audioManager stays non-null afterwards. It sets call mode
     * and builds an 8000 Hz mono 16-bit streaming track.
     */
    private void initAudioTrack() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // A local variable that hides the field; the minBufferSize field is set only by
                // initAudioRecord.
                int minBufferSize = android.media.AudioTrack.getMinBufferSize(8000,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(android.media.AudioManager.STREAM_MUSIC, 8000,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize, AudioTrack.MODE_STREAM);
                audioThread = new AudioThread();
                audioThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final ArrayBlockingQueue<byte[]> audioBufQueue = new ArrayBlockingQueue<>(10);
    private AudioThread audioThread = null;

    private class AudioThread extends Thread {
        @Override
        public void run() {
            // Runs until destroy nulls audioTrack. The exception from an interrupt is caught and
            // logged, and then the loop condition ends the thread.
            while (audioTrack != null) {
                try {
                    if (isPlayAudio) {
                        byte[] data = audioBufQueue.take();
                        // isPlayAudio is checked again after take() returns, so a chunk taken just
                        // as audio is stopped is not played.
                        if (isPlayAudio && data != null && data.length > 0) {
                            if (audioTrack != null) {
                                audioTrack.write(data, 0, data.length);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "AudioThread Exception: " + e.getMessage());
                }
            }
        }
    }

    /*=====================声音对讲相关======================*/
    public void startTalk(String pass, int channel) {
        isTalkAudio = true;
        initAudioRecord();

        decoder.playTalk(pass,channel);

        // start thread to read audio and send to decoder
        new Thread(() -> {
            try {
                // The buffer is the recorder's minimum size, and each read passes only the bytes
                // it actually read (res) to the decoder.
                byte[] audioData = new byte[minBufferSize];
                audioRecord.startRecording();
                // Capture ends when talk is stopped, playback is stopped, or the player is
                // destroyed; the recorder is then stopped here.
                while (isTalkAudio && isStart && !isDestroy) {
                    int res = audioRecord.read(audioData, 0, minBufferSize);
                    decoder.sendTalkData(audioData, res);
                }
                audioRecord.stop();
            } catch (Exception e) {
                LogUtils.e(TAG, "startTalk Failed:" + e.getMessage());
            }
        }).start();
    }

    public void stopTalk() {
        if (isTalkAudio) {
            isTalkAudio = false;
            decoder.stopTalk();
            audioRecord.stop();
        }
    }

    private void initAudioRecord() {
        try {
            if (audioRecord == null) {
                minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseAudioRecord() {
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                LogUtils.e(TAG, "关闭对讲出错");
            } finally {
                // Cleared even if release fails, so the next startTalk builds a new AudioRecord.
                audioRecord = null;
            }
        }
    }
}
