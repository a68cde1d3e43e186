/*
 * Runs the incoming-call screen for a device: ringing, answer or refuse, then in-call talk, sound
 * and video toggles. onCreate starts a one-second answer countdown, looks up the device, registers
 * an end-page broadcast receiver, asks for the call status and prepares the live player; if nobody
 * answers, the countdown closes the page. Answering stops the countdown, starts the stream and
 * sends a status-1 videocall command. When the player reports ready, the handler switches to the
 * in-call layout, starts the call clock, starts two-way talk and turns sound on. Refusing or
 * hanging up stops talk and stream, sends status 0 and closes the page half a second later.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.evderix.jcoplus.iotservice.manager.SettingsCtrl;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CallAnswerActivity extends BaseActivity implements IBaseView {
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.layoutMenu)
    LinearLayout layoutMenu;
    @BindView(R.id.call_refuse)
    LinearLayout callRefuse;
    @BindView(R.id.call_mic)
    LinearLayout callMic;
    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView;
    @BindView(R.id.iv_call_video)
    LinearLayout ivCallVideo;
    @BindView(R.id.textTime)
    Chronometer textTime;
    @BindView(R.id.text_connect_tip)
    TextView textConnectTip;
    @BindView(R.id.layout_Menu_answer)
    LinearLayout layoutMenuAnswer;
    @BindView(R.id.my_head)
    CircleImageView myHead;
    @BindView(R.id.text_nick)
    TextView textNick;
    @BindView(R.id.text_answer_tip)
    TextView textAnswerTip;
    @BindView(R.id.layout_refuse)
    LinearLayout layoutRefuse;
    @BindView(R.id.layout_answer)
    LinearLayout layoutAnswer;
    @BindView(R.id.iv_call_sound)
    LinearLayout ivCallSound;
    @BindView(R.id.frame_video)
    FrameLayout frameVideo;
    @BindView(R.id.tv_call_video)
    TextView tvCallVideo;
    @BindView(R.id.tv_call_sound)
    TextView tvCallSound;
    @BindView(R.id.tv_call_talk)
    TextView tvCallTalk;

    private String TAG = "DeviceMotionVideoActivity";
    private final float AUDIOVOLUME_MINI = 0f;
    private final float AUDIOVOLUME_MAX = 1.0f;
    /**
     * Passed to the player as its buffered frame count in initPlayer.
     */
    private final int FRAMES_DEFAULT = 30;
    private int mCurrTime = 0;
    /**
     * Seconds left before an unanswered call closes itself. startAnswerTimer sets 31, and each
     * message 3 subtracts one; the first tick fires at once, so ticks at 0, 1, … 30 seconds bring
     * it to 0 about 30 seconds after opening.
     */
    private int mCurrAnswerTime = 0;
    /**
     * True while two-way talk is running. clickCallMic toggles it, onRecorderStart sets it, and
     * onRecorderEnd and the error path clear it; openSound reads it to decide whether to unmute
     * the intercom.
     */
    private boolean isLiveIntercoming = false;
    /**
     * When true, clickCallMic returns without doing anything; every assignment shown here sets it
     * to false.
     */
    private boolean isDoingIntercom = false;
    /**
     * Whether sound is on, as seen by the intercom callbacks: onRecorderStart unmutes the intercom
     * only when it is true, and onRecorderEnd unmutes the player only when it is true.
     */
    private boolean isSimpleAudio;
    private int replyIndex = 1;
    private boolean mIsSound;
    /**
     * State of the sound button: openSound sets it true, and the next clickRSound sees true and
     * mutes everything.
     */
    private boolean musicAudio = false;
    /**
     * State of the video button; starts false, so the first click makes frameVideo visible.
     */
    private boolean mIsVideo;
    private boolean continueOpen;

    // ===============================================Jco-Local===============================================
    //SDK播放器
    private LVLivePlayer player;
    //SDK对讲
    private LVLiveIntercom liveIntercomV2;

    /**
     * 全局的参数
     */
    protected DeviceInfoBean mDevice;
    /**
     * Last online flag delivered through handler message 1.
     */
    private boolean mOnline;
    protected String mDeviceId;
    private Vibrator mVibrator;//震动服务
    /**
     * When true, onPause keeps the stream running; nothing shown here sets it.
     */
    private boolean mClickSave;
    private boolean mHasAudioPermission;
    /**
     * Created in initData. Its headset receiver is registered when sound turns on and unregistered
     * when sound turns off or the page is destroyed.
     */
    private AudioRouteManager mAudioRouteManager;
    /**
     * Set by onPause and cleared by onResume, so only a resume that follows a pause can restart
     * the stream.
     */
    private boolean isActivityPaused;
    /**
     * Sends the videocall status commands to the device; created in initData only when the device
     * was found.
     */
    private JcpServiceManager jcpManager;
    private Timer timeTimer;

    /**
     * Non-null only while the unanswered countdown runs. stopAnswerTimer sets it back to null, and
     * onResume takes null to mean the call was answered.
     */
    private Timer timeAnswerTimer;

    /**
     * Created with the activity on the main thread, so every case runs on the main looper. Message
     * 1 carries online status, 3 is a countdown tick, 4 is player ready, 5 and 7 close the page,
     * and 6 carries the call status reply.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be a Boolean here; the cast unboxes it.
                    mOnline = (boolean) msg.obj;
                    if (mOnline) {
                        // Marks the cached device bean as online before the stream starts.
                        mDevice.setStatus(1);//设备在线状态
                        //停止定时器
                        stopTimer();
                        playLive();
                    }
                    break;
                case 3:
                    --mCurrAnswerTime;
                    // Only an exact hit on 0 closes the page. Answering cancels the timer first,
                    // so a call that is answered is never closed here.
                    if (mCurrAnswerTime == 0) {
                        stopAnswerTimer();
                        ActivityStackUtil.remove(CallAnswerActivity.this);
                    }
                    break;
                case 4:
                    //默认开启全双工对讲
                    rlBasic.setVisibility(View.VISIBLE);
                    layoutMenu.setVisibility(View.VISIBLE);
                    textConnectTip.setVisibility(View.GONE);
                    textTime.setVisibility(View.VISIBLE);
                    myHead.setVisibility(View.GONE);
                    textAnswerTip.setVisibility(View.GONE);
                    layoutRefuse.setVisibility(View.GONE);
                    layoutAnswer.setVisibility(View.GONE);
                    //开始计时
                    textTime.setBase(SystemClock.elapsedRealtime());
                    // Read right after setBase, so the elapsed time is 0 and hour is always 0. The
                    // format becomes "00:%s"; each tick then writes hours, minutes and seconds, for
                    // example "00:01:23" after 83 seconds and "01:00:05" after an hour.
                    int hour = (int) ((SystemClock.elapsedRealtime() - textTime.getBase()) / 1000 / 60);
                    textTime.setFormat("0" + String.valueOf(hour) + ":%s");
                    // Each tick replaces the chronometer text with the elapsed milliseconds
                    // formatted by StringUtil.
                    textTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            chronometer.setText(StringUtil.getTimeFormatMills(SystemClock.elapsedRealtime() - chronometer.getBase()));
                        }
                    });
                    textTime.start();
                    tvCallVideo.setText(R.string.video_is_on);
                    ivCallVideo.setBackgroundResource(R.drawable.icon_call_video_on);
                    // Talk is started before sound. If the audio permission is already granted,
                    // liveIntercomV2 exists and talk is on when openSound runs, so openSound
                    // unmutes the intercom and mutes the player. Without the permission there is
                    // no intercom, and the player is left unmuted.
                    clickCallMic();
                    openSound();
                    break;
                case 5:
                    ActivityStackUtil.remove(CallAnswerActivity.this);
                    break;
                case 6:
                    // msg.obj is the call status as an int. 1 means the call is still waiting, so
                    // the waiting text is shown. Any other value means the call was cancelled: a
                    // notice is shown and message 7 closes the page 6000 ms later.
                    if ((int) msg.obj == 1) {
                        textAnswerTip.setText(mDevice.getNickName() + getString(R.string.waite_answer));
                    } else {
                        myHandler.sendEmptyMessageDelayed(7, 6000);
                        textAnswerTip.setText(R.string.current_call_cancel);
                    }
                    break;
                case 7:
                    finishPage();
                    break;
            }
        }
    };

    /**
     * Broadcast action that EndPageBroadcastReceiver listens for in order to close this page.
     */
    public static final String LOCAL_END_PAGE = "LOCAL_END_PAGE";
    private EndPageBroadcastReceiver registerEndPageBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, because initViews reads the injected views.
        // The countdown starts before the device lookup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_call);
        ButterKnife.bind(this);
        startAnswerTimer();
        initData();
        initViews();
        initPlayer();
    }

    private void initViews() {
        // The video area takes the full screen width at a 16:9 ratio; for a width of 1080, integer
        // division gives 1080 * 9 / 16 = 607.
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        layoutParams.height = layoutParams.width * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);
        // Starts in the ringing layout. The video area, menu and clock stay hidden until the
        // player reports ready.
        rlBasic.setVisibility(View.GONE);
        layoutMenu.setVisibility(View.GONE);
        textTime.setVisibility(View.GONE);
        myHead.setVisibility(View.VISIBLE);
        layoutMenuAnswer.setVisibility(View.VISIBLE);
        textAnswerTip.setVisibility(View.VISIBLE);
        layoutRefuse.setVisibility(View.VISIBLE);
        layoutAnswer.setVisibility(View.VISIBLE);
        tvCallVideo.setText(R.string.video_is_off);
        ivCallVideo.setBackgroundResource(R.drawable.icon_call_video_off);
        tvCallSound.setText(R.string.sound_is_off);
        ivCallSound.setBackgroundResource(R.drawable.icon_call_sound_off);
        callMic.setBackgroundResource(R.drawable.icon_call_talk_off);
        tvCallTalk.setText(R.string.mic_is_off);
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        // For ids the helper reports as Qpc, the cached device is looked up under the id the
        // helper maps it to. mDeviceId itself is unchanged and is still used for the stream, talk
        // and commands.
        if (AllQpcSubHelper.getInstance().getIsQpc(mDeviceId)) {
            mDevice = DeviceCache.getInstance().getDevice(AllQpcSubHelper.getInstance().getQpcDeviceId(mDeviceId));
        } else {
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        }
        // An unknown device removes the page before the receiver, jcpManager and
        // mAudioRouteManager are created, so they stay null.
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        registerBroadCast();
        textNick.setText(mDevice.getNickName());

        // The reply comes back to myHandler as message 6.
        SettingsCtrl.getInstance().getCallStatus(mDeviceId, myHandler, 6);
        if (jcpManager == null) {
            // Both results are ignored; the manager is used only to send commands.
            jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean resultOk) {
                }

                @Override
                public void onGetDataResult(boolean resultOk, final String result) {

                }
            });
        }
        mAudioRouteManager = new AudioRouteManager(this);
    }

    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        // Renders into the TextureView and fills it. Sound starts unmuted.
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(false);
        player.setBufferedFrameCount(FRAMES_DEFAULT);
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getPlayerState();
            }
        });
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.e(TAG, "PlayerState:" + lvPlayerState);
                switch (lvPlayerState) {
                    // Only STATE_READY matters. Message 4 moves the view changes onto the handler.
                    case STATE_READY:
                        myHandler.sendEmptyMessage(4);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                ToastUtil.show(R.string.local_device_conn_error);
                myHandler.sendEmptyMessage(5);
            }
        });
    }

    private void playLive() {
        // Uses the device's major stream; the data source must be set before start.
        player.setLiveDataSource(mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    private void stopLive() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        if (liveIntercomV2 != null) {
            liveIntercomV2.release();
        }
        stopTimer();
        stopAnswerTimer();
        if (mAudioRouteManager != null) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
        }
        unRegisterBroadCast();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the stream only after an onPause and once the call is answered, so the first
        // onResume on opening does not start it.
        if (isActivityPaused) {
            isActivityPaused = false;
            if (timeAnswerTimer == null) {
                playLive();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        // The stream stops on every pause unless mClickSave is set; onResume restarts it after the
        // call is answered.
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the screen is fully hidden, the stream stops and the page is removed, so the call
        // page does not stay open in the background.
        stopLive();
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.layout_refuse)
    void clickRefuse() {
        if (liveIntercomV2 != null) {
            liveIntercomV2.stop();
        }
        stopLive();
        jcpManager.sendJCPCmd("videocall -act set -status 0", 1, JcpDataType.SET_DATA);
        myHandler.sendEmptyMessageDelayed(5, 500);
    }

    @OnClick(R.id.iv_call_video)
    void clickVideo() {
        if (mIsVideo) {
            mIsVideo = false;
            tvCallVideo.setText(R.string.video_is_on);
            frameVideo.setVisibility(View.GONE);
            ivCallVideo.setBackgroundResource(R.drawable.icon_call_video_on);
        } else {
            mIsVideo = true;
            tvCallVideo.setText(R.string.video_is_off);
            frameVideo.setVisibility(View.VISIBLE);
            ivCallVideo.setBackgroundResource(R.drawable.icon_call_video_off);
        }
    }

    @OnClick(R.id.iv_call_sound)
    void clickRSound() {
        // Turning sound off mutes both the player and any intercom, drops the headset receiver,
        // and clears both sound flags.
        if (musicAudio) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            player.mute(true);
            if (liveIntercomV2 != null) {
                liveIntercomV2.mute(true);
            }
            isSimpleAudio = false;
            musicAudio = false;
            tvCallSound.setText(R.string.sound_is_off);
            ivCallSound.setBackgroundResource(R.drawable.icon_call_sound_off);
        } else {
            openSound();
        }
    }

    /**
     * The player ends up muted whenever an intercom exists, because the later mute(true) overrides
     * the earlier mute(false); without an intercom it stays unmuted. The intercom itself is
     * unmuted only while talk is running. Both flags are set true so the next clickRSound takes
     * the mute branch.
     */
    private void openSound() {
        tvCallSound.setText(R.string.sound_is_on);
        ivCallSound.setBackgroundResource(R.drawable.icon_call_sound_on);
        mAudioRouteManager.changeFollowPriority();
        mAudioRouteManager.registerHeadsetBroadcastReceiver();
        player.mute(false);
        if (liveIntercomV2 != null) {
            if (isLiveIntercoming) {
                liveIntercomV2.mute(false);
            }
            player.mute(true);
        } else {
            player.mute(false);
        }
        isSimpleAudio = true;
        musicAudio = true;
    }

    @OnClick(R.id.layout_answer)
    void clickAnswer() {
        stopAnswerTimer();
        rlBasic.setVisibility(View.VISIBLE);
        layoutMenu.setVisibility(View.VISIBLE);
        textConnectTip.setVisibility(View.VISIBLE);
        textTime.setVisibility(View.GONE);
        layoutMenuAnswer.setVisibility(View.GONE);
        myHead.setVisibility(View.GONE);
        textAnswerTip.setVisibility(View.GONE);
        layoutRefuse.setVisibility(View.GONE);
        layoutAnswer.setVisibility(View.GONE);
        playLive();
        // Tells the device the call was answered; refusing sends status 0 instead.
        jcpManager.sendJCPCmd("videocall -act set -status 1", 1, JcpDataType.SET_DATA);
    }

    @OnClick(R.id.call_mic)
    void clickCallMic() {
        // Acts only when PermitUtil.request returns true; otherwise this click does nothing, and
        // the result arrives in onRequestPermissionsResult.
        if (PermitUtil.request(this, PermitType.AUDIO)) {
            // Created on first use and again after onRecorderEnd or onError has set it to null.
            if (liveIntercomV2 == null) {
                initLiveIntercom();
            }
            if (isDoingIntercom) {
                return;
            }
            // isLiveIntercoming decides whether this click starts talking, or marks it off and
            // stops it.
            if (!isLiveIntercoming) {
                // The button shows "on" at once; onTalkReady sets the same state again once the
                // SDK is ready.
                liveIntercomV2.start(mDeviceId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callMic.setBackgroundResource(R.drawable.icon_call_talk_on);
                        tvCallTalk.setText(R.string.mic_is_on);
                    }
                });
                isDoingIntercom = false;
                isLiveIntercoming = true;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callMic.setBackgroundResource(R.drawable.icon_call_talk_off);
                        tvCallTalk.setText(R.string.mic_is_off);
                    }
                });
                isDoingIntercom = false;
                isLiveIntercoming = false;
                if (liveIntercomV2 != null) {
                    liveIntercomV2.stop();
                }
            }
        }
    }

    @OnClick(R.id.call_refuse)
    void clickCallRefuse() {
        if (liveIntercomV2 != null) {
            liveIntercomV2.stop();
        }
        stopLive();
        jcpManager.sendJCPCmd("videocall -act set -status 0", 1, JcpDataType.SET_DATA);
        myHandler.sendEmptyMessageDelayed(5, 500);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancels and clears timeTimer; nothing shown here creates it.
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    private void startAnswerTimer() {
        // The null check prevents a second schedule. Ticks start immediately and repeat every 1000
        // ms on the Timer thread, and each one is posted to myHandler as message 3.
        if (timeAnswerTimer == null) {
            mCurrAnswerTime = 31;
            timeAnswerTimer = new Timer();
            timeAnswerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(3);
                }
            }, 0, 1000);
        }
    }

    private void stopAnswerTimer() {
        // Setting the field back to null is the signal onResume uses to tell an answered call from
        // a ringing one.
        if (timeAnswerTimer != null) {
            timeAnswerTimer.cancel();
            timeAnswerTimer = null;
        }
    }

    /**
     * 初始化对讲
     */
    private void initLiveIntercom() {
        // Builds the intercom on the application context with the SDK's AUDIOPARAM_MONO_8K_G711A
        // parameters and DoubleTalk mode.
        liveIntercomV2 = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercomV2.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalk);
        liveIntercomV2.setLiveIntercomListener(new ILVLiveIntercomListener() {
            @Override
            public void onRecorderVolume(int volume) {
            }

            @Override
            public void onTalkReady() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callMic.setBackgroundResource(R.drawable.icon_call_talk_on);
                        tvCallTalk.setText(R.string.mic_is_on);
                    }
                });
            }

            @Override
            public void onRecorderStart() {
                // The player is muted in both branches; only the intercom's mute depends on
                // whether sound is on.
                if (isSimpleAudio) {
                    if (liveIntercomV2 != null) {
                        liveIntercomV2.mute(false);
                    }
                    player.mute(true);
                } else {
                    if (liveIntercomV2 != null) {
                        liveIntercomV2.mute(true);
                    }
                    player.mute(true);
                }
                isDoingIntercom = false;
                isLiveIntercoming = true;
            }

            @Override
            public void onRecorderEnd() {
                // Stop and release are wrapped so that any exception is printed instead of thrown.
                // The field is then cleared, so the next mic click builds a new intercom.
                if (liveIntercomV2 != null) {
                    try {
                        liveIntercomV2.stop();
                        liveIntercomV2.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isDoingIntercom = false;
                isLiveIntercoming = false;
                liveIntercomV2 = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callMic.setBackgroundResource(R.drawable.icon_call_talk_off);
                        tvCallTalk.setText(R.string.mic_is_off);
                        // continueOpen only re-marks sound as on and leaves the player muted;
                        // otherwise the player is unmuted only if sound was on.
                        if (continueOpen) {
                            musicAudio = true;
                            isSimpleAudio = true;
                        } else {
                            if (isSimpleAudio) {
                                player.mute(false);
                            } else {
                                player.mute(true);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(LVLiveIntercomError lvLiveIntercomError) {
                // Cleared after the code is handled. Code 2 also shows a notice, code 5 is
                // ignored, and every other code resets the mic state.
                if (lvLiveIntercomError.getCode() == 2) {
                    ToastUtil.show(R.string.operational_tips);
                    handleLiveIntercomError();
                } else if (lvLiveIntercomError.getCode() != 5) {
                    handleLiveIntercomError();
                }
                liveIntercomV2 = null;
            }
        });
    }

    private void handleLiveIntercomError() {
        // Resets both talk flags and the mic button, then stops and releases the intercom. onError
        // clears the field afterwards.
        isLiveIntercoming = false;
        isDoingIntercom = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callMic.setBackgroundResource(R.drawable.icon_call_talk_off);
                tvCallTalk.setText(R.string.mic_is_off);
            }
        });
        if (liveIntercomV2 != null) {
            liveIntercomV2.stop();
            liveIntercomV2.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermitUtil for both the storage and the audio permission types.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
    }

    private void registerBroadCast() {
        // Reuses an existing receiver object. Registration happens on mContext and only after the
        // device was found.
        if (registerEndPageBroadcastReceiver == null) {
            registerEndPageBroadcastReceiver = new EndPageBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOCAL_END_PAGE);
        mContext.registerReceiver(registerEndPageBroadcastReceiver, filter);
    }

    private void unRegisterBroadCast() {
        // Uses the base class's unregisterReceiverSafe. The receiver is null when initData left
        // early, so nothing is unregistered then.
        if (registerEndPageBroadcastReceiver != null) {
            unregisterReceiverSafe(registerEndPageBroadcastReceiver);
        }
    }

    private class EndPageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the page only for the matching action and a true "call_end_broad" extra; a
            // missing extra defaults to false.
            if (LOCAL_END_PAGE.equals(intent.getAction())) {
                if (intent.getBooleanExtra("call_end_broad", false)) {
                    ActivityStackUtil.remove(CallAnswerActivity.this);
                }
            }
        }
    }
}
