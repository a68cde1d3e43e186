/*
 * Plays one channel of a live or time-shifted stream from the native Decoder onto an OpenGL
 * surface. It also handles audio playback, two-way talk, recording, snapshots and pinch or drag
 * zoom. startLiveVideo creates the decoder, and connectVideo registers a callback that sends video
 * frames to the GLFrameRenderer and queues audio chunks in a bounded queue, which AudioThread
 * drains into an AudioTrack. VideoState, read and written under the object's monitor, gates most
 * calls: start only from NO_VIDEO, stop only from PLAY or READY, and snapshots, commands and touch
 * only in PLAY. Talk runs a microphone thread that loops while the volatile isTalkAudio flag stays
 * set.
 */
package com.evderix.jcoplus.localconnect.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;
import android.view.View.OnTouchListener;

import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.evderix.jcoplus.jcoplayer.jni.Decoder;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.IPlayCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISnapshotCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameRenderer;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 监控播放器
 */
public class ScreenPlayer implements OnTouchListener {

    /**
     * Written from the decoder callback thread as well as the caller's thread, so it is only
     * touched through the synchronized getVideoState and setVideoState.
     */
    private VideoState mVideoState = VideoState.NO_VIDEO;

    private String filePath;
    private String userName;
    private String userPwd;
    private String recordPath;
    /**
     * Created anew by each accepted startLiveVideo call, so every method that calls into it needs
     * a prior start.
     */
    private Decoder decoder;
    private int chnNo = -1; // 频道号

    private boolean isPlayAudio; // 是否开启音频
    /**
     * Volatile because the talk thread loops on it while stopTalk or stopLiveVideo clears it from
     * another thread.
     */
    private volatile boolean isTalkAudio; // 是否对讲
    private boolean firstPlay; // 是否第一次播放
    private boolean firstPlayAudio; // 是否第一次播放音频

    private OnPlayerStateChangeListener listener;

    private AudioThread mAudioThread;
    /**
     * AudioThread runs only while this is true and it is still the current mAudioThread;
     * stopLiveVideo clears both to end the loop.
     */
    private volatile boolean alreadyCacheData;
    private AudioTrack audioTrack;
    /**
     * Holds at most 10 PCM chunks; onPlayingAudio uses offer, so when the queue is full new chunks
     * are dropped instead of blocking the decoder callback.
     */
    private BlockingQueue<byte[]> mBufQueue = new ArrayBlockingQueue<byte[]>(10);
    /**
     * Set by initAudioRecord and used both as the capture buffer length and as the size of each
     * read in the talk thread.
     */
    private int mMinBufferSize;

    /**
     * Passed only to the time-shift Decoder constructor.
     */
    private int seekToSeconds; //时移
    private int isRecord;   //是否录像

    private AudioManager mAudioManager;
    private AudioRouteManager mAudioRouteManager;

    private GLFrameSurface glSurfaceView;
    private GLFrameRenderer glRender;
    private SurfaceHolder glSurfaceHolder;

    private AudioRecord mAudioRecord = null;

    // 录音帧率
    private int mSampleRate = 8000;
    // 录音输入单声道
    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    // 录音的格式
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Anchor for drag deltas; reset to the current position after each applied drag move, so each
     * delta is measured from the previous event.
     */
    private float downX, downY;//记录手指按下时的横纵坐标
    /**
     * Screen midpoint of the two fingers at pinch start, with Y measured from the bottom (height
     * minus y), as set by midPoint.
     */
    private float preScreenX, preScreenY;
    //当屏幕上有两个点被按住时,记录两点之间的距离,在move时,newDist会不断变化,而oldDist不变
    private float oldDist, newDist;
    /**
     * Normalized pinch focus from the previous zoom move; comparing it with the current one tells
     * whether the focus changed since the last move.
     */
    private float preScaleX, preScaleY;
    /**
     * Scale committed on the second finger's release; tempScale holds the live value during a
     * pinch, and both stay within 1 to MAX_ZOOM.
     */
    private float scale = 1f;//当前的缩放比例
    private float tempScale = 0f;
    private float MAX_ZOOM = 3.5f;//最大的缩放比例,这里是可以修改的
    //第一个按下的手指的触摸模式
    private static final int NONE = 0;//初始状态
    private static final int DRAG = -1;//拖动
    private static final int ZOOM = 2;//缩放
    /**
     * Set to DRAG on the first finger down and to ZOOM when a second finger joins; drag moves and
     * tap detection both require DRAG.
     */
    private int mState = NONE;//在down,move,up时用于标记状态
    /**
     * Together with mCurrentMS, decides on ACTION_UP whether the gesture counts as a tap.
     */
    private boolean mMoveState;
    private long mCurrentMS;

    /**
     * Pinch midpoint in image coordinates: translation removed, Y flipped and divided by the
     * current scale.
     */
    private PointF mid = new PointF();//两个点的中点坐标

    /**
     * When true, the three-argument constructor attaches the touch listener and builds the audio
     * track and thread.
     */
    private boolean isSupportTouch;

    /**
     * Attaches only the surface callback; touch handling, the audio track and mAudioRouteManager
     * are set up by the three-argument constructor, which playAudio and stopAudio rely on.
     */
    public ScreenPlayer(GLFrameSurface surfaceView, int chnNo) {
        glSurfaceView = surfaceView;

        this.chnNo = chnNo;

        glSurfaceHolder = glSurfaceView.getHolder();
        glRender = glSurfaceView.getRenderer();

        setDisplay(glSurfaceHolder); // 设置显示面
    }

    public ScreenPlayer(GLFrameSurface surfaceView, int chnNo, boolean isSupportTouch) {
        this(surfaceView, chnNo);
        // Must be assigned before setTouchEvent and initAudioTrack, since both return without
        // effect unless it is true.
        this.isSupportTouch = isSupportTouch;
        setTouchEvent();
        initAudioTrack();
        mAudioRouteManager = new AudioRouteManager(glSurfaceView.getContext());
    }

    // 设置触摸事件
    private void setTouchEvent() {
        if (isSupportTouch) {
            glSurfaceView.setOnTouchListener(this);
        }
    }

    // 初始化AudioTrack（播放线程）
    private void initAudioTrack() {
        try {
            // The track is built only when touch is supported, so in the other mode audioTrack
            // stays null and queued audio is never written.
            if (isSupportTouch) {
                mAudioManager = (AudioManager) glSurfaceView.getContext().getSystemService(Context.AUDIO_SERVICE);
                // stopAudio puts the mode back to MODE_NORMAL.
                mAudioManager.setMode(AudioManager.MODE_IN_CALL); // 设置为通话模式

                // Frees any earlier track so only one AudioTrack is held at a time.
                if (audioTrack != null) {
                    audioTrack.release();
                    audioTrack = null;
                }

                // 获取audioTrack最小buffer
                int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // 8000 Hz mono 16-bit PCM in streaming mode, fed chunk by chunk from AudioThread.
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);

                // If the track fails to initialize, no thread is started and mAudioThread stays
                // null, so the next playAudio call tries initAudioTrack again.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    alreadyCacheData = true;
                    mAudioThread = new AudioThread();
                    mAudioThread.start(); // 开启音频输出线程
                }
            }
        } catch (Exception e) {
        }
    }

    // 设置显示面
    public synchronized void setDisplay(SurfaceHolder holder) {
        // Removing before adding keeps the callback from being registered twice when setDisplay is
        // called again with the same holder.
        if (holder != null && holderCallback != null) {
            holder.removeCallback(holderCallback);
        }
        holder.addCallback(holderCallback);
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    // holders监测变化 回调
    private Callback holderCallback = new Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
            synchronized (ScreenPlayer.this) {
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {

        }
    };

    // 连接视频
    public void connectVideo() {
        // Reset so that the first frame of this connection switches the state to PLAY and notifies
        // the listener exactly once.
        firstPlay = true;
        // READY lasts until the first decoded frame arrives; stopLiveVideo accepts READY as well
        // as PLAY.
        setVideoState(VideoState.READY);
        decoder.startLiveVideo(new IPlayCallback() {
            @Override
            public void onResult(int paramInt) {

            }

            @Override
            public void onPlaying(int width, int height, byte[] data) {
                if (firstPlay) {
                    setVideoState(VideoState.PLAY);
                    firstPlay = false;
                    if (listener != null) {
                        listener.onVideoPlaying(0);
                    }
                }
                // Every frame, including the first, is handed to the renderer with its own width
                // and height.
                glRender.update(data, width, height);
            }

            @Override
            public void onTimeout(int reason) {
                LogUtils.e("onTimeout : " + reason);
                // A timeout returns the state to NO_VIDEO, which lets startLiveVideo connect
                // again, and stops AudioThread from writing queued audio.
                isPlayAudio = false;
                setVideoState(VideoState.NO_VIDEO);
                if (listener != null) {
                    listener.onVideoTimeout(reason);
                }
            }

            @Override
            public void onPlayingAudio(byte[] data) {
                // playAudio sets firstPlayAudio, so onAudioSucc fires once for the first chunk
                // after each playAudio call.
                if (firstPlayAudio) {
                    firstPlayAudio = false;
                    if (listener != null) {
                        listener.onAudioSucc();
                    }
                }

                // 播放音频
                if (data.length > 0 && audioTrack != null && isPlayAudio) {
                    // Chunks are queued only while playback is on; empty chunks are skipped.
                    mBufQueue.offer(data);
                }
            }
        });
    }

    public void startLiveVideo(String filePath, String userName, String userPwd) {
        // Calls made while READY or PLAY are ignored; otherwise a new Decoder replaces the
        // previous one before connecting.
        if (getVideoState() == VideoState.NO_VIDEO) {
            this.filePath = filePath;
            this.userName = userName;
            this.userPwd = userPwd;
            this.decoder = new Decoder(this.chnNo, this.filePath, this.userName, this.userPwd);
            connectVideo(); // 连接视频
        }
    }

    /**
     * Time-shift variant; seekToSeconds and isRecord are stored and handed to the decoder.
     */
    public void startLiveVideo(String filePath, String userName, String userPwd, int seekToSeconds, int isRecord) {
        if (getVideoState() == VideoState.NO_VIDEO) {
            this.filePath = filePath;
            this.userName = userName;
            this.userPwd = userPwd;
            this.seekToSeconds = seekToSeconds;
            this.isRecord = isRecord;
            this.decoder = new Decoder(this.chnNo, this.filePath, this.userName, this.userPwd, this.seekToSeconds,
                    this.isRecord);
            connectVideo(); // 连接视频
        }
    }

    // 停止播放并渲染为黑色
    public void drawBlack() {
        // Clears the display only; the decoder and VideoState are left as they are.
        glRender.stopDisplay();
    }

    // 强制停止播放
    public void forceStopLiveVideo() {
        // Unlike stopLiveVideo, this leaves VideoState, the track, the audio thread and any talk
        // session untouched and stops the decoder on the calling thread.
        if (audioTrack != null && isPlayAudio) {
            decoder.stopAudio();
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop();
            }
        }

        decoder.stopLiveVideo();
    }

    public void stopLiveVideo() {
        if (getVideoState() == VideoState.PLAY || getVideoState() == VideoState.READY) {
            // The state changes first, so repeated stop calls do nothing and startLiveVideo is
            // accepted again right away.
            setVideoState(VideoState.NO_VIDEO);

            if (audioTrack != null && isPlayAudio) {
                decoder.stopAudio();
                if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                    audioTrack.stop();
                }
            }

            // The output thread ends and the track is freed. playAudio sets them up again.
            mAudioThread = null;
            alreadyCacheData = false;
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }

            // Talk is stopped at once here, without the 50 ms delay that stopTalk uses.
            if (isTalkAudio) {
                isTalkAudio = false;
                decoder.stopTalk();
            }

            // The decoder is stopped on a new thread, so this method returns without waiting for
            // it, and the display is cleared right away.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    decoder.stopLiveVideo();
                }
            }).start();

            glRender.stopDisplay();
        }
    }

    // 录像
    public void startRecord() {
        // 录像存储的地址
        String path = LocalFileUtils.getRecordPath();
        // Creates the recordings folder if it is missing before the decoder writes into it.
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String recordName = DateUtil.getNow();
        // The name comes from DateUtil.getNow(), for example <record dir>/<now>.mp4, and
        // recordSnapShot reuses the same name for the thumbnail.
        recordPath = path + File.separator + recordName + ".mp4";

        // A return of 0 is treated as success, anything else as a failure.
        int ret = decoder.startRecord(recordPath);

        // With no listener set, nothing is reported and no thumbnail is taken, because
        // recordSnapShot runs only inside this branch.
        if (listener != null) {
            if (ret == 0) {
                listener.onRecordStateChange(RecordState.RECORDING, null); //开始录像

                //录像成功后截图一张图片
                recordSnapShot(recordName);

            } else {
                listener.onRecordStateChange(RecordState.RECORD_ERROR, null); // 录像失败
            }
        }
    }





    // 播放音频
    public void playAudio() {
        try {

            // mAudioThread is null after stopLiveVideo or after a failed track setup, so the track
            // and thread are rebuilt here.
            if (mAudioThread == null) {
                initAudioTrack();
            }

            // 开启关闭扬声器设置
            mAudioRouteManager.changeFollowPriority();
            mAudioRouteManager.registerHeadsetBroadcastReceiver();

            // Drops chunks left over from an earlier session so playback starts with fresh audio.
            mBufQueue.clear();

            // Set before decoder.playAudio so that chunks arriving right after it are queued and
            // the first one triggers onAudioSucc.
            isPlayAudio = true;
            firstPlayAudio = true;

            // Any exception in this sequence is caught below, so the remaining steps are skipped
            // without telling the listener.
            audioTrack.play();

            decoder.playAudio();
        } catch (Exception e) {

        }
    }

    // 停止播放音频
    public void stopAudio() {
        // Repeated calls do nothing once playback is off.
        if (isPlayAudio) {
            isPlayAudio = false;
            firstPlayAudio = false;

            // 开启关闭扬声器设置
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();

            decoder.stopAudio(); // 不监听音频回调

            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL); // 模式设为普通
            }

            mBufQueue.clear();
        }
    }

    /**
     * 初始化audioRecord（录音线程）
     */
    private void initAudioRecord() {
        // Releases any earlier recorder so that only one AudioRecord holds the microphone.
        if (mAudioRecord != null) {
            releaseAudioRecord();
        }
        // Smallest buffer for 8000 Hz mono 16-bit capture.
        mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);

        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannelConfig, mAudioFormat,
                mMinBufferSize);
    }

    // 开始对讲
    public void startTalk(int chnNo) {
        // The recorder and the flag must be ready before the thread starts, because the thread
        // loop exits as soon as it sees the flag cleared.
        initAudioRecord();
        isTalkAudio = true;

        // ip
        String ip = NetworkUtil.getWifiIp(glSurfaceView.getContext());
        // Uses the chnNo parameter rather than the field, so talk can target a channel other than
        // the one being played.
        decoder.playTalk(ip, chnNo);

        audioRecordThread();
    }

    public void audioRecordThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 创建信息音频
                try {
                    // One buffer is reused for every read, and readSize is passed through to the
                    // decoder as returned.
                    byte[] audiodata = new byte[mMinBufferSize];
                    mAudioRecord.startRecording(); // 开始录音
                    int readSize;
                    // Loops until stopTalk or stopLiveVideo clears the flag, then releases the
                    // recorder on this thread.
                    while (isTalkAudio) {
                        readSize = mAudioRecord.read(audiodata, 0, mMinBufferSize); // 读取音频数据
                        decoder.sendTalkData(audiodata, readSize); // 将音频数据传出去实时语音
                    }
                    releaseAudioRecord();

                } catch (Throwable t) {
                    LogUtils.e("Recording Failed");
                }
            }
        }).start();
    }

    // 停止对讲
    public void stopTalk() {
        // Does nothing if no talk session is active.
        if (isTalkAudio) {

            // Clearing the flag first lets the capture loop end; decoder.stopTalk runs 50 ms
            // later.
            isTalkAudio = false;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    decoder.stopTalk();
                }
            }, 50);
        }
    }

    private void releaseAudioRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop(); // 取消录音
                mAudioRecord.release();
            } catch (Exception e) {
                LogUtils.e("关闭对讲出错");
            } finally {
                // The field is cleared even if stop or release throws, so the next initAudioRecord
                // starts fresh.
                mAudioRecord = null;
            }
        }
    }

    public synchronized VideoState getVideoState() {
        return mVideoState;
    }

    private synchronized void setVideoState(VideoState videoState) {
        this.mVideoState = videoState;
    }

    // 停止录像
    public void stopRecord(boolean isStopRecordThread) {
        // The decoder is always told to stop; the listener hears about it only when
        // isStopRecordThread is true, with the path set by the last startRecord.
        decoder.stopRecord();
        if (isStopRecordThread) {
            if (listener != null) {
                listener.onRecordStateChange(RecordState.NO_RECORD, recordPath); // 结束录像
            }
        }
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the player: onVideoPlaying(0) once per connection on the first frame,
     * onVideoTimeout from the decoder, onVideoClick on a tap, and onRecordStateChange from
     * startRecord and stopRecord.
     */
    public interface OnPlayerStateChangeListener {

        void onVideoPlaying(int state);

        void onVideoTimeout(int reason);

        void onRecordStateChange(RecordState state, String path);

        void onVideoClick();

        /**
         * 音频打开成功
         */
        void onAudioSucc();

        /**
         * 音频打开失败
         */
        void onAudioFail();

    }

    /**
     * Reports a snapshot result by broadcast; a null path marks a failed snapshot.
     */
    private void notifyScreenShotOver(String filePath) {
        Context context = glSurfaceView.getContext();
        Intent intent = new Intent();
        intent.setAction("Action_Screen_Shot");
        intent.putExtra("Extra_File_Path", filePath);
        context.sendBroadcast(intent);
    }


    /**
     * 录像截图一张图片
     *
     * @param recordName 录像文件名称
     */
    private void recordSnapShot(String recordName) {

        //录像缩率图存储的地址
        String path = LocalFileUtils.getRecordThumbPath();
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        // The thumbnail shares the recording's base name, so <now>.mp4 gets <now>.jpg in the
        // thumbnail folder.
        String snapShotPath = path + File.separator + recordName + ".jpg";
        decoder.snapShot(snapShotPath, 0, new ISnapshotCallback() {
            @Override
            public void onSnapshotResult(int result, String filePath) {
                // The result code is not checked; only the returned path is logged.
                LogUtils.e(filePath == null ? "null" : filePath);
            }
        });
    }

    /**
     * Works only while playing and when a path is returned for the device; the snapshot result is
     * ignored.
     */
    public void deviceThumb(String deviceId){
        if (getVideoState() == VideoState.PLAY){
            String path = LocalFileUtils.getDeviceThumbPath(deviceId);
            if (path != null){
                decoder.snapShot(path, 1, new ISnapshotCallback() {
                    @Override
                    public void onSnapshotResult(int result, String filePath) {

                    }
                });
            }
        }
    }

    public void snapShot() {
        if (getVideoState() == VideoState.PLAY) {
            String snapshotPath = LocalFileUtils.getSnapshotPath();

            try {
                File file = new File(snapshotPath);
                // An exception while creating the folder is reported as a failed snapshot and
                // nothing is taken.
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                notifyScreenShotOver(null);
                return;
            }

            // Named by the current time, for example <snapshot dir>/<now>.jpg.
            String snapPathTemp = snapshotPath + File.separator + DateUtil.getNow() + ".jpg";

            decoder.snapShot(snapPathTemp, 0, new ISnapshotCallback() {

                @Override
                public void onSnapshotResult(int result, String filePath) {
                    // A non-zero result is reported as failure by broadcasting a null path.
                    if (result != 0)
                        filePath = null;
                    notifyScreenShotOver(filePath);
                }
            });
        }
    }

    /**
     * Same flow as snapShot but with a different folder, a name given by the caller and a .png
     * file.
     */
    public void snapShotPsp(String imgName) {
        if (getVideoState() == VideoState.PLAY) {
            // 窥镜图片地址
            String snapshotPathPsp = LocalFileUtils.getSnapshotLocationPath();
            try {
                File file = new File(snapshotPathPsp);
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                notifyScreenShotOver(null);
                return;
            }

            String snapPathTemp = snapshotPathPsp + File.separator + imgName + ".png";

            decoder.snapShot(snapPathTemp, 0, new ISnapshotCallback() {

                @Override
                public void onSnapshotResult(int result, String filePath) {
                    if (result != 0)
                        filePath = null;
                    notifyScreenShotOver(filePath);
                }
            });
        }
    }

    public void jcpCmd(String url, int timeOut, IJcpCallback callback) {
        // Outside PLAY the command is not sent, and this method does not invoke the callback.
        if (getVideoState() == VideoState.PLAY) {
            decoder.jcpCmd(url, timeOut, callback);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true even when not playing, so touches are consumed and do not reach other
        // handlers.
        if (glSurfaceView == null || glRender == null || !VideoState.PLAY.equals(getVideoState())) {
            return true;
        }

        // Masking removes the pointer index bits, so extra-finger events match the POINTER_DOWN
        // and POINTER_UP cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:  //第一个手指按下事件
                mMoveState = false;
                mState = DRAG;//拖动状态
                mCurrentMS = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN://另一个手指按下事件
                // Only a second finger starts zoom; a third finger returns false and leaves the
                // state unchanged.
                if (event.getPointerCount() == 2) {
                    mState = ZOOM;//缩放状态
                    oldDist = spacing(event);
                    midPoint(mid, event);
                    return true;//返回true,这样在DOWN事件传递时可以继续传递ZOOM事件
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                mMoveState = true;
                if (event.getPointerCount() == 2) {
                    newDist = spacing(event);//移动中不断更新当前的两指之间的距离
                    // Each pixel of change in finger spread adds 0.01 to the scale, for example
                    // scale 1 with the fingers 100 px further apart gives 2, 300 px gives 4
                    // clamped to 3.5, and pinching in never goes below 1.
                    tempScale = scale + 0.01f * (newDist - oldDist);
                    if (tempScale > MAX_ZOOM) {
                        tempScale = MAX_ZOOM;
                    } else if (tempScale < 1f) {
                        tempScale = 1f;
                    }

					/* 绘制的图像为初始时的图像大小
                    ，当放大或缩小时，会截取相应的比例的图像。但是无论放大或缩小，
					背景的宽高都固定为初始图像的宽高 所以对于背景的视觉效果来说，
					其中心点为缩放的中心，矩阵的映射只是改变了背景的缩放比例（初始时为1）*/

                    float scaleX = mid.x / glSurfaceView.getMeasuredWidth();
                    // Focus as a fraction of the view size, for example mid.x 540 on a 1080-wide
                    // view gives 0.5.
                    float scaleY = mid.y / glSurfaceView.getMeasuredHeight();

                    // With an unchanged focus, the bound is only corrected to stay within
                    // [-(tempScale-1)*size, 0]. For example, with width 1000, tempScale 2, scaleX
                    // 0.5 and bound 600, transX is -500, currentTransX is 100, so the shift is
                    // -100; with bound 100, currentTransX is -400, which is in range, so there is
                    // no shift.
                    if (preScaleX == scaleX && preScaleY == scaleY) {
                        float deltaX = tempScale - 1;
                        float transX = -deltaX * glSurfaceView.getMeasuredWidth() * scaleX;
                        float transY = -deltaX * glSurfaceView.getMeasuredHeight() * scaleY;

                        float currentTransX = glRender.getBoundX() + transX;
                        float currentTransY = glRender.getBoundY() + transY;

                        if (currentTransX > 0) {
                            transX = -currentTransX;
                        } else if (currentTransX < -deltaX * glSurfaceView.getMeasuredWidth()) {
                            transX = -deltaX * glSurfaceView.getMeasuredWidth() - currentTransX;
                        } else {
                            transX = 0;
                        }
                        if (currentTransY > 0) {
                            transY = -currentTransY;
                        } else if (currentTransY < -deltaX * glSurfaceView.getMeasuredHeight()) {
                            transY = -deltaX * glSurfaceView.getMeasuredHeight() - currentTransY;
                        } else {
                            transY = 0;
                        }
                        updateTranslationBy(transX, transY);
                    } else {
                        // On the first move after a pinch starts, the focus differs, so the bound
                        // is set directly to the offset between the screen midpoint and the image
                        // midpoint.
                        updateTranslationTo(preScreenX - mid.x, preScreenY - mid.y);
                    }
                    // The renderer scales around the normalized focus with the same factor on both
                    // axes.
                    updateScale(scaleX, scaleY, tempScale, tempScale);

                    preScaleX = scaleX;
                    preScaleY = scaleY;
                } else if (event.getPointerCount() == 1 && mState == DRAG) {
                    // Dragging pans only when zoomed in; at scale 1 the image already fills the
                    // view.
                    if (scale > 1) {
                        float moveX, moveY;
                        moveX = event.getX() - downX;
                        moveY = event.getY() - downY;
                        // Keeps the X translation within [-(scale-1)*width, 0]. For example, with
                        // width 1000, scale 2, translation -100 and a finger move of +300, the
                        // result would be 200, so the move is cut to 100 and stops at 0.
                        float transX = glRender.getTransX() + moveX;
                        moveX = (transX > 0) ? -glRender.getTransX() : moveX;
                        if (transX < -(scale - 1) * glSurfaceView.getMeasuredWidth()) {
                            moveX = -(scale - 1) * glSurfaceView.getMeasuredWidth() - glRender.getTransX();
                        }
                        // Screen Y grows downward while the renderer's Y is measured from the
                        // bottom, as midPoint's height-minus-y shows, so moveY is clamped in the
                        // renderer's sense and negated before it is applied.
                        float transY = glRender.getTransY() - moveY;
                        moveY = (transY > 0) ? glRender.getTransY() : moveY;
                        if (transY < -(scale - 1) * glSurfaceView.getMeasuredHeight()) {
                            moveY = (scale - 1) * glSurfaceView.getMeasuredHeight() + glRender.getTransY();
                        }
                        moveY = -moveY;
                        updateTranslationBy(moveX, moveY);
                        // The anchor moves only when a drag is applied; at scale 1 it stays at the
                        // down position.
                        downX = event.getX();
                        downY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a DRAG gesture with no move events, or one released within 150 ms of
                // touching down.
                if (mState == DRAG && (!mMoveState || (System.currentTimeMillis() - mCurrentMS < 150))) {
                    if (listener != null) {
                        listener.onVideoClick();
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mState == ZOOM && event.getPointerCount() == 2) {//既然是ZOOM事件,必定是2个手指,所以这个判断似乎是多余的
                    // The scale is committed only when a finger lifts. If no two-finger move came
                    // after the last commit, tempScale is 0 here and the committed scale is kept.
                    scale = (tempScale < 1f) ? scale : tempScale;
                    // Cleared so that a later finger release without a two-finger move keeps the
                    // committed scale.
                    tempScale = 0f;
                }
                break;
        }
        return true;
    }


    /**
     * px and py are the normalized focus, and sx and sy are the scale factors.
     */
    private void updateScale(float px, float py, float sx, float sy) {
        glRender.changeRenderSize(px, py, sx, sy);
    }


    /**
     * Shifts the renderer bound by a relative amount, while updateTranslationTo sets it
     * absolutely.
     */
    private void updateTranslationBy(float translateX, float translateY) {
        glRender.changeRenderBoundBy(translateX, translateY);
    }

    private void updateTranslationTo(float translateX, float translateY) {
        glRender.changeRenderBoundTo(translateX, translateY);
    }


    /**
     * Euclidean distance between the first two pointers, for example (0,0) and (30,40) give 50;
     * with one pointer it returns 0.
     */
    private float spacing(MotionEvent event) {
        float x = 0;
        float y = 0;
        if (event.getPointerCount() > 1) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0f;
    }

    /**
     * For example, with view height 1000, fingers at (100,200) and (300,400), no translation and
     * scale 1, mid becomes (200,700) and preScreen becomes (200,700); at scale 2 mid would be
     * (100,350).
     */
    private void midPoint(PointF point, MotionEvent event) {
        if (event.getPointerCount() > 1 && glSurfaceView != null) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            float left = x / 2 - glRender.getTransX();
            float right = y / 2;
            point.set(left / scale, (glSurfaceView.getMeasuredHeight() - right - glRender.getTransY()) / scale);
            preScreenX = x / 2;
            preScreenY = glSurfaceView.getMeasuredHeight() - y / 2;
        }
    }

    /**
     * Drains the audio queue into the track; poll does not block and returns null when the queue
     * is empty, so the loop keeps checking until it is told to stop.
     */
    class AudioThread extends Thread {
        @Override
        public void run() {
            // The identity check ends an old thread once playAudio has installed a new one, even
            // if alreadyCacheData is set to true again.
            while (alreadyCacheData && mAudioThread == this) {
                try {
                    if (isPlayAudio) {
                        byte[] pcm = mBufQueue.poll(); // 取出第一个出队
                        if (pcm != null && pcm.length > 0 && audioTrack != null) {
                            audioTrack.write(pcm, 0, pcm.length); // 音频写入
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("data exception");
                }
            }
        }
    }

}
