/*
 * Runs an incoming-call screen for a camera device. It shows the caller's nickname with answer,
 * refuse and quick-reply controls, and closes itself if nobody answers in about 30 seconds.
 * Answering reads the device's ActiveStatus property: if the device is awake, or the property is
 * absent, the live stream plays. Otherwise, after a delay, the screen polls the wake state every
 * 300 ms and plays once the device reports online, or after 42 polls. Timer ticks and player
 * events go through numbered myHandler messages so view changes run on the main thread, while the
 * talk button toggles a two-way intercom.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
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
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.iotservice.manager.SettingsCtrl;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 来电视屏 页面
 */
public class CallVoiceActivity extends BaseActivity implements IBaseView {

    /**
     * Container for the video view; initViews sizes it to the screen width at a 16:9 ratio and
     * hides it until a call is answered.
     */
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.textTime)
    Chronometer textTime;
    @BindView(R.id.call_mic)
    LinearLayout callMic;
    @BindView(R.id.call_refuse)
    LinearLayout callRefuse;
    @BindView(R.id.layout_answer)
    LinearLayout layoutAnswer;
    @BindView(R.id.layoutMenu)
    LinearLayout layoutMenu;
    @BindView(R.id.layoutMianTi)
    LinearLayout layoutMianTi;
    /**
     * Video surface handed to the player in initPlayer.
     */
    @BindView(R.id.glsurface_main)
    TextureView playerGLSurfaceView;
    @BindView(R.id.my_head)
    CircleImageView myHead;
    @BindView(R.id.layout_Menu_answer)
    LinearLayout layoutMenuAnswer;
    @BindView(R.id.text_answer_tip)
    TextView textAnswerTip;
    @BindView(R.id.iv_quick_reply)
    ImageView ivQuickReply;
    @BindView(R.id.iv_call_talk)
    ImageView ivTalk;
    @BindView(R.id.text_connect_tip)
    TextView textConnectTip;
    @BindView(R.id.linear_quick_reply)
    LinearLayout linearQuickReply;
    @BindView(R.id.text_nick)
    TextView textNick;
    @BindView(R.id.layout_refuse)
    LinearLayout layoutRefuse;

    private String TAG = "DeviceMotionVideoActivity";
    private final float AUDIOVOLUME_MINI = (float) 0;
    private final float AUDIOVOLUME_MAX = (float) 1.0;
    private final int FRAMES_DEFAULT = 30;

    protected DeviceInfoBean mDevice;
    protected String mDeviceId;

    private JcpServiceManager jcpManager;
    private List<String> quickReplyList;
    private LVLivePlayer player;
    /**
     * Read by onPause only; when true, the live stream keeps running while the page is paused.
     */
    private boolean mClickSave;

    private Vibrator mVibrator;
    /**
     * Set to true when the audio permission request in clickCallMic is not granted. A STATE_ENDED
     * player event consumes it, clearing it and keeping the page open instead of closing it.
     */
    private boolean mHasAudioPermission;
    /**
     * Last online value delivered by message 1 from the wake-status query.
     */
    private boolean mOnline;

    //轮询设备唤醒状态的计时器
    private Timer timeTimer;
    //倒计时
    private int mCurrTime = 0;
    //等待接听的倒计时
    private Timer timeAnswerTimer;
    /**
     * Decremented once per ring tick by message 3; the page closes when it reaches zero.
     */
    private int mCurrAnswerTime = 0;

    /**
     * True from the moment a talk session is requested until it is stopped, ends or fails; it
     * decides whether the next talk click starts or stops.
     */
    private boolean isLiveIntercoming = false;
    /**
     * True only while a start request waits for onRecorderStart; it makes extra talk clicks return
     * early.
     */
    private boolean isDoingIntercom = false;

    //快捷回复选中项（从1开始）
    private int replyIndex = 1;

    /**
     * Created lazily on the first talk click; cleared after onRecorderEnd or onError so the next
     * click builds a fresh instance.
     */
    private LVLiveIntercom liveIntercomV2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ring countdown starts before the data and views are set up, so an unanswered call
        // closes even if later setup does nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        ButterKnife.bind(this);
        startAnswerTimer();
        initData();
        initViews();
        initPlayer();
    }

    private void initViews() {
        /** 屏幕宽度
         * 纵向模式:  9/16 * screenWidth
         */
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        // Integer arithmetic: a width of 1080 gives 1080 * 9 / 16 = 607 pixels of height.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        layoutParams.height = layoutParams.width * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);

        rlBasic.setVisibility(View.GONE);//播放布局隐藏
        layoutMenu.setVisibility(View.GONE);//最下面布局隐藏
        textTime.setVisibility(View.GONE);//计时布局隐藏

        myHead.setVisibility(View.VISIBLE);//头像布局展示
        layoutMenuAnswer.setVisibility(View.VISIBLE);//最下面布局展示
        textAnswerTip.setVisibility(View.VISIBLE);//提示布局展示
        linearQuickReply.setVisibility(View.VISIBLE);//快捷回复菜单布局展示
        layoutRefuse.setVisibility(View.VISIBLE);//拒绝按钮展示
        layoutAnswer.setVisibility(View.VISIBLE);//应答按钮展示
    }

    /**
     * Reads the device id from the intent and looks up the cached device. It also builds the three
     * quick-reply texts and creates the command channel used by quickReplyDialog.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // With no cached device the page is removed here, but onCreate still goes on to initViews
        // and initPlayer after this return.
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        textNick.setText(mDevice.getNickName());
        quickReplyList = new ArrayList<>();
        quickReplyList.add(mContext.getString(R.string.call_please_wait_tip));
        quickReplyList.add(mContext.getString(R.string.call_please_door_tip));
        quickReplyList.add(mContext.getString(R.string.call_not_at_home_tip));

        // The listener ignores both get and set results, so quick-reply commands give the user no
        // feedback.
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
                @Override
                public void onGetDataResult(boolean b, String s) {

                }

                @Override
                public void onSetDataResult(boolean b) {

                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void initPlayer() {
        player = new LVLivePlayer(getApplicationContext());
        player.setTextureView(playerGLSurfaceView);
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.mute(false);
        player.setBufferedFrameCount(FRAMES_DEFAULT);//设置流量平滑缓存帧数
        playerGLSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.getPlayerState();
            }
        });
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.e(TAG, "PlayerState:" + state);
                switch (state) {
                    case STATE_READY:
                        myHandler.sendEmptyMessage(4);
                        break;
                    case STATE_ENDED:
                        // An ENDED event normally closes the page. When the previous audio request
                        // was not granted, the event clears the flag instead, and the page stays
                        // open.
                        if (!mHasAudioPermission) {
                            myHandler.sendEmptyMessage(5);
                        } else {
                            mHasAudioPermission = false;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError error) {
                ToastUtil.show(R.string.local_device_conn_error);
                myHandler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * 播放直播
     */
    private void playLive() {
        // Plays the major stream of this device id; the 3000 is passed to the SDK as given.
        // Several paths can reach this call: getProperties, the end of the poll and an online
        // reply.
        player.setLiveDataSource(mDeviceId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    /**
     * 停止直播
     */
    private void stopLive() {
        player.stop();
    }

    @Override
    protected void onDestroy() {
        // Player and intercom are released, both timers cancelled and pending handler messages
        // dropped, so no late tick or poll touches a destroyed page.
        if (player != null) {
            player.release();
        }
        // Sends wake mode 0 when leaving; onResume sends 1 each time the page returns to the
        // foreground.
        if (mDevice != null) {
            changeWakeAndSleep(0, mDeviceId);
        }
        if (liveIntercomV2 != null) {
            liveIntercomV2.release();
        }
        stopTimer();
        stopAnswerTimer();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeWakeAndSleep(1, mDeviceId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //未处于保存状态时停止直播
        if (!mClickSave) {
            stopLive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop stops the stream regardless of mClickSave, so leaving the screen always ends
        // playback.
        stopLive();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * 快捷回复
     */
    @OnClick(R.id.iv_quick_reply)
    void clickQuickReply() {
        quickReplyDialog();
    }

    /**
     * 拒绝
     */
    @OnClick(R.id.layout_refuse)
    void clickRefuse() {
        ActivityStackUtil.remove(this);
    }

    /**
     * 应答
     */
    @OnClick(R.id.layout_answer)
    void clickAnswer() {
        // Stopping the ring countdown first keeps the page from closing during connection. The
        // talk and quick-reply buttons stay disabled until message 4 reports the stream ready.
        stopAnswerTimer();
        // The 4000 ms is the wait before polling starts when the device is still asleep.
        getProperties(mDeviceId, 4000, true);
        rlBasic.setVisibility(View.VISIBLE);//播放布局显示
        layoutMenu.setVisibility(View.VISIBLE);//最下面布局显示
        textConnectTip.setVisibility(View.VISIBLE);//连接布局显示

        ivTalk.setEnabled(false);
        ivQuickReply.setEnabled(false);

        textTime.setVisibility(View.GONE);//计时布局隐藏
        layoutMenuAnswer.setVisibility(View.GONE);//接听菜单布局隐藏
        myHead.setVisibility(View.GONE);//头像布局隐藏
        textAnswerTip.setVisibility(View.GONE);//提示布局隐藏
        linearQuickReply.setVisibility(View.GONE);//快捷回复菜单布局隐藏
        layoutRefuse.setVisibility(View.GONE);//拒绝按钮隐藏
        layoutAnswer.setVisibility(View.GONE);//应答按钮隐藏
    }

    /**
     * 说话
     */
    @SuppressWarnings("deprecation")
    @OnClick(R.id.call_mic)
    void clickCallMic() {
        // The request result decides the branch: when access is not granted, only
        // mHasAudioPermission is set and no intercom is touched.
        boolean mAudioAllow = PermitUtil.request(this, PermitType.AUDIO);
        if (mAudioAllow) {
            if (liveIntercomV2 == null) {
                initLiveIntercom();
            }

            if (isDoingIntercom) {//上一个请求正在处理中
                return;
            }

            // Disabled here and re-enabled by onRecorderStart, onRecorderEnd or an error, which
            // blocks repeat taps while a start is pending.
            ivTalk.setEnabled(false);
            // Starting sets both flags. Stopping clears both right away without waiting for a
            // callback, and re-enables the button.
            if (!isLiveIntercoming) {//未对讲状态
                liveIntercomV2.start(mDeviceId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivTalk.setBackgroundResource(R.mipmap.icon_microphone);
                    }
                });
                isDoingIntercom = true;
                isLiveIntercoming = true;
            } else {
                //结束对讲
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivTalk.setEnabled(true);
                        ivTalk.setBackgroundResource(R.mipmap.icon_microphone_off);
                    }
                });
                isDoingIntercom = false;
                isLiveIntercoming = false;
                if (liveIntercomV2 != null) {
                    liveIntercomV2.stop();
                }
            }
        } else {
            mHasAudioPermission = true;
        }
    }

    /**
     * 拒绝
     */
    @OnClick(R.id.call_refuse)
    void clickCallRefuse() {
        // Stops the stream before removing the page, unlike the other refuse button, which only
        // removes it.
        player.stop();
        ActivityStackUtil.remove(this);
    }

    /**
     * 免提
     */
    @OnClick(R.id.layoutMianTi)
    void clickMianTi() {
        quickReplyDialog();
    }

    /**
     * 获取物模型数据 ActiveStatus 属性,用于查看此时设备是否处于唤醒状态
     * 已唤醒则直接播放，否则延时后开始轮询唤醒状态
     */
    private void getProperties(final String deviceId, long delayTime, final boolean isLivePlay) {
        // Walks the response as JSON. A successful reply with code 200 and data.ActiveStatus.value
        // equal to "1" plays at once. Any other value schedules message 2 after delayTime, which
        // starts polling. When data has no ActiveStatus key, the stream plays at once. A failed
        // call, another code or a missing data or value key does nothing, and the screen stays in
        // its connecting state.
        IPCManager.getInstance()
                .getDevice(deviceId)
                .getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object response) {
                        if (success && response != null && !"".equals(String.valueOf(response))) {
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(response));
                            if (jsonObject.containsKey("code") && jsonObject.getInteger("code") == 200) {
                                if (jsonObject.containsKey("data")) {
                                    try {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data.containsKey("ActiveStatus")) {
                                            JSONObject activeStatus = data.getJSONObject("ActiveStatus");
                                            if (activeStatus.containsKey("value")) {
                                                String value = (String) activeStatus.get("value");
                                                if ("1".equals(value)) {
                                                    playLive();
                                                } else {
                                                    //设备未唤醒，延时后再轮询
                                                    myHandler.sendEmptyMessageDelayed(2, delayTime);
                                                }
                                            }
                                        } else {
                                            //不存在这个属性代表没有此需求 设备没有休眠直接播放流
                                            playLive();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        // The null check means a repeated message 2 cannot start a second poll. Each run resets
        // the budget to 42 ticks at 300 ms, with the first tick immediate, so the forced play
        // falls at about 41 * 300 = 12.3 s.
        if (timeTimer == null) {
            mCurrTime = 42;
            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            }, 0, 300);
        }
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (timeTimer != null) {
            // Nulling the timer also matters for message 1, which only acts while a poll timer
            // exists.
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * 等待接听的倒计时
     */
    private void startAnswerTimer() {
        // The first tick fires at once and drops 31 to 30. The count reaches zero on the 31st
        // tick, at about 30 seconds, when message 3 closes the page.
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

    /**
     * 停止等待接听的倒计时
     */
    private void stopAnswerTimer() {
        if (timeAnswerTimer != null) {
            timeAnswerTimer.cancel();
            timeAnswerTimer = null;
        }
    }

    /**
     * 设备随时在线、按需唤醒、固定一段时间唤醒
     */
    private void changeWakeAndSleep(int wake, String sn) {
        // Only modes 0 through 3 are sent; any other value is dropped without a request. The mode
        // goes out as a string under the DeviceWakeAndSleep key.
        if (!(wake >= 0 && wake <= 3)) {
            return;
        }
        Map<String, Object> settingsMap = new HashMap<String, Object>();
        settingsMap.put("DeviceWakeAndSleep", String.valueOf(wake));
        SettingsCtrl.getInstance().updateSettings(sn, settingsMap);
    }

    private void initLiveIntercom() {
        // Mono 8 kHz G.711 A-law audio in two-way talk mode.
        liveIntercomV2 = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercomV2.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalk);
        liveIntercomV2.setLiveIntercomListener(new ILVLiveIntercomListener() {
            @Override
            public void onRecorderStart() {
                if (liveIntercomV2 != null) {
                    liveIntercomV2.mute(false);//true：直播音频暂停播放数据  false：直播音频正常播放数据
                }
                // The live player stays muted for as long as the recorder runs; onRecorderEnd
                // unmutes it.
                player.mute(true);//设备播放音频停止播放数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivTalk.setEnabled(true);
                        ivTalk.setBackgroundResource(R.mipmap.icon_microphone);
                    }
                });
                // Recording has started, so the pending flag is cleared while the session flag
                // stays set.
                isDoingIntercom = false;
                isLiveIntercoming = true;
            }

            @Override
            public void onRecorderEnd() {
                if (liveIntercomV2 != null) {
                    try {
                        // Stop and release are wrapped so an SDK exception still lets the flags,
                        // the field and the button be reset below.
                        liveIntercomV2.stop();
                        liveIntercomV2.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isDoingIntercom = false;
                isLiveIntercoming = false;
                // Nulling the field makes the next talk click call initLiveIntercom again.
                liveIntercomV2 = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivTalk.setEnabled(true);
                        ivTalk.setBackgroundResource(R.mipmap.icon_microphone_off);
                        player.mute(false);//恢复设备音频播放
                    }
                });
            }

            @Override
            public void onTalkReady() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mVibrator == null) {
                            mVibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
                        }
                        // A 100 ms vibration signals that talking can begin.
                        mVibrator.vibrate(100);
                        ivTalk.setBackgroundResource(R.mipmap.icon_microphone);
                    }
                });
            }

            @Override
            public void onRecorderVolume(int i) {

            }

            @Override
            public void onError(LVLiveIntercomError e) {
                // Released and cleared after the reset so the next talk click builds a new intercom.
                // Code 2 shows a tip before the shared reset. Code 5 changes no state and leaves the
                // button as it is.
                if (e.getCode() == 2) {
                    ToastUtil.show(R.string.operational_tips);
                    handleLiveIntercomError();
                } else if (e.getCode() == 5) {

                } else {
                    handleLiveIntercomError();
                }
                if (liveIntercomV2 != null) {
                    liveIntercomV2.release();
                    liveIntercomV2 = null;
                }
            }
        });
    }

    /**
     * Shared error reset: both flags are cleared and the button is re-enabled with the
     * microphone-on image. The intercom is stopped but not released here; onError releases it
     * afterwards.
     */
    private void handleLiveIntercomError() {
        isLiveIntercoming = false;
        isDoingIntercom = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivTalk.setEnabled(true);
                ivTalk.setBackgroundResource(R.mipmap.icon_microphone);
            }
        });
        if (liveIntercomV2 != null) {//停止对讲
            liveIntercomV2.stop();
        }
    }

    /**
     * 快捷回复选择框
     */
    private void quickReplyDialog() {
        // The dialog uses 0-based positions while replyIndex is 1-based, so the preselected row is
        // replyIndex - 1.
        CommonSelectDialog.create(mContext, quickReplyList, mContext.getString(R.string.quick_reply), replyIndex - 1).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int currIndex) {
                dialog.dismiss();
                // Picking the third entry gives currIndex 2, so replyIndex becomes 3 and the
                // command sent is "quickresponse -act set -value 3".
                replyIndex = currIndex + 1;
                String setPushList = String.format("quickresponse -act set -value %d", replyIndex);
                jcpManager.sendJCPCmd(setPushList, 1, JcpDataType.SET_DATA);
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded to PermitUtil for both the storage and the audio permission types.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
    }

    /**
     * Created in a field initializer while the activity is constructed, so it is bound to the main
     * thread's looper. Messages from timer threads therefore update views safely here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://每 300 毫秒查询一次唤醒状态，倒计时结束后直接播放
                    mCurrTime--;
                    // The query's answer comes back as message 1, carrying a boolean online flag
                    // in msg.obj.
                    DeviceUtil.queryDeviceActiveStatus(mDeviceId, myHandler, 1);
                    if (mCurrTime == 0) {
                        stopTimer();
                        playLive();
                    }
                    break;
                case 1://更新唤醒状态
                    // The timeTimer check ignores answers that arrive after the poll has ended, so
                    // a late reply cannot call playLive a second time. The device is also marked
                    // online in the cached bean.
                    boolean isOnLine = (boolean) msg.obj;
                    mOnline = isOnLine;
                    if (mOnline && timeTimer != null) {
                        mDevice.setStatus(1);
                        stopTimer();
                        playLive();
                    }
                    break;
                case 2://休眠一段时间再次调用接口判定设备是否被唤醒
                    startTimer();
                    break;
                case 3://等待接听时候的倒计时
                    mCurrAnswerTime--;
                    if (mCurrAnswerTime == 0) {
                        stopAnswerTimer();
                        ActivityStackUtil.remove(CallVoiceActivity.this);

                    }
                    break;
                case 4://流准备完成
                    rlBasic.setVisibility(View.VISIBLE);//播放布局显示
                    layoutMenu.setVisibility(View.VISIBLE);//最下面布局显示
                    textConnectTip.setVisibility(View.GONE);//连接布局隐藏

                    ivTalk.setEnabled(true);
                    ivQuickReply.setEnabled(true);

                    textTime.setVisibility(View.VISIBLE);//计时布局显示
                    myHead.setVisibility(View.GONE);//头像布局隐藏
                    textAnswerTip.setVisibility(View.GONE);//提示布局隐藏
                    linearQuickReply.setVisibility(View.GONE);//快捷回复菜单布局隐藏
                    layoutRefuse.setVisibility(View.GONE);//拒绝按钮隐藏
                    layoutAnswer.setVisibility(View.GONE);//应答按钮隐藏

                    // The base is reset just before the hour is computed, so the elapsed time is
                    // close to zero and the format becomes "00:%s". The tick listener then sets
                    // the text itself on each tick from the elapsed milliseconds.
                    textTime.setBase(SystemClock.elapsedRealtime());//计时器清零
                    int hour = (int) ((SystemClock.elapsedRealtime() - textTime.getBase()) / 1000 / 60);
                    textTime.setFormat("0" + String.valueOf(hour) + ":%s");
                    textTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            chronometer.setText(StringUtil.getTimeFormatMills(SystemClock.elapsedRealtime() - chronometer.getBase()));
                        }
                    });
                    textTime.start();
                    break;
                case 5:
                    // Sent by the player listener when the stream ends or fails.
                    ActivityStackUtil.remove(CallVoiceActivity.this);
                    break;
            }
        }
    };
}
