/*
 * Lets the user build a custom alarm sound for the device named by the iotId extra and upload it
 * to that device. The sound comes either from the microphone, recorded as AMR-NB while a button is
 * held, or from typed text spoken by the NUI TTS engine, whose PCM output is written to a file and
 * then encoded to AMR. Both paths end in the same upload. The AMR file is read whole into buffer
 * and sent through AudioServiceManager as a start command, numbered Base64 chunks and an end
 * command, and each step is sent only from the success callback of the one before. The TTS engine
 * is set up only after queryTtsToken returns an app key and token, which posts MSG_INIT. Worker
 * threads and callbacks report through myHandler, which owns all view updates.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.ui.AudioPlayer;
import com.evderix.jcoplus.account.ui.AudioPlayerCallback;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.account.util.Utils;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.amr.AmrEncoder;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.AudioServiceManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.PlayTimeDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AudioRecordUtil;
import com.evderix.jcoplus.util.Base64EncoderUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmCustomAudioActivity extends BaseActivity {

    @BindView(R.id.btn_tab_text_to_speech)
    Button btnTextToSpeech;
    @BindView(R.id.btn_tab_record_sound)
    Button btnRecordSound;
    @BindView(R.id.layout_sound_record)
    LinearLayout layoutSoundRecord;
    @BindView(R.id.layout_text_to_speech)
    LinearLayout layoutTextToSpeech;

    // -------------------------------text_to_speech-------------------
    @BindView(R.id.btn_play_speech)
    Button btnPlaySpeech;
    @BindView(R.id.btn_send_speech)
    Button btnSendSpeech;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_select_txt)
    TextView tvSelectTxt;
    @BindView(R.id.item_select_vioce)
    LinearLayout itemSelectVioce;

    private ImageView ivTalk; //对讲开关
    private ImageView ivTalkAnimation; //对讲开关动画
    private Button btnSend;
    private Button btnPlay;

    /**
     * Runs countTime for the current take; a new thread is made for each recording.
     */
    Thread timeThread;

    /**
     * Seconds counted by countTime on the timer thread. It is reset to 0 there and by
     * MSG_DEFAULT_UI, and MSG_STOP_AUDIO reads it to decide whether the take is long enough.
     */
    int timeCount;
    private TitleBarRelativeLayout tlTitle;
    private TextView textTime;
    /**
     * Path of the last microphone recording, set by startRecord. stopRecord empties it when
     * stopping fails and closePage nulls it, so play and send return early when it is empty.
     */
    String filePath;
    MediaRecorder mMediaRecorder;
    MediaPlayer mediaPlayer;
    private AudioServiceManager jcpManager;

    /**
     * Loop condition of countTime. It is set true in startAudio and set false by MSG_STOP_AUDIO
     * and by onDestroy.
     */
    boolean isRecording; //录音标志
    /**
     * Set by countTime when the time limit ends the take, so the later finger release does not
     * send a second stop. It is cleared on each accepted press.
     */
    boolean isStopRecord; //是否停止录音
    /**
     * Set once startAudio passes its checks; ACTION_UP stops recording only when this is true.
     */
    boolean isAudioPermisson; //录音权限

    /**
     * Whole AMR file being uploaded. Each send path fills it just before sendHeadData, and
     * sendDataToDevice slices it into SIZE-byte chunks.
     */
    private byte[] buffer;

    /**
     * Number of the chunk to send next, counted from 1. It is 0 while the start command is
     * pending, and each successful reply increments it. Chunk n covers bytes (n-1)*SIZE up to
     * n*SIZE.
     */
    private int bufferIndex;
    /**
     * Set by sendTailData. While it is true, the next successful reply means the end command was
     * accepted, so the upload is reported as done instead of another chunk being sent.
     */
    private boolean sendFinish; //发送结束

    private PlayTimeDialog playTimeDialog;
    /**
     * Loop condition of the progress thread; it is true from onPrepared until completion, error or
     * onDestroy.
     */
    private boolean isPlaying;
    private DeviceInfoBean mDevice;
    private boolean mDeviceIsNVR;
    private String mDeviceId;
    private int mChn = 1;

    private static long lastClickTime;

    /**
     * Set on an accepted press. ACTION_UP acts only while it is set, so releasing after a rejected
     * fast press does nothing.
     */
    private boolean mIsClick; //是否点击录音

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * lastClickTime is static and is updated on every call, including rejected ones. A press
     * therefore passes only when at least 1000 ms have gone by since the previous press of any
     * kind. Example: after a long pause, presses 600 ms apart give true, then false (600 < 1000);
     * a third press 700 ms later is also false, because it is measured from the rejected press.
     */
    public static boolean isNotFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        //大于等于两次点击间隔就返回true
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {//否则返回false
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    //------------------------------------text_to_speech

    private boolean mIsAudition; //是否试听
    private boolean mIsSpeech; //是否文字转语音

    /**
     * Raw bytes per uploaded chunk, counted before Base64 encoding.
     */
    private static final int SIZE = 1024;
    /**
     * One TTS engine for the whole life of the activity; Initialize sets it up and onDestroy
     * releases it.
     */
    NativeNui nui_tts_instance = new NativeNui(Constants.ModeType.MODE_TTS);
    /**
     * Plays synthesized PCM as onTtsDataCallback delivers it. It starts on the TTS start event and
     * is stopped in onDestroy.
     */
    private AudioPlayer mAudioTrack = new AudioPlayer(new AudioPlayerCallback() {
        @Override
        public void playStart() {

        }

        @Override
        public void playOver() {

        }
    });

    /**
     * Access token and app key stored by queryTtsToken and placed into the ticket by genTicket.
     */
    private String tokenTxt;
    private String appKey;

    /**
     * True once Initialize has returned 0; playVoice retries set-up while it is false.
     */
    boolean initialized = false;
    private String ttsText = new String();
    private String taskId;
    /**
     * Stream for the synthesized PCM. filePath(true, ...) opens it before synthesis, and it is
     * closed on the TTS end or error event or by closeOutputFile.
     */
    private OutputStream output_file = null;
    /**
     * Set true and never changed in this class, so PCM is always saved and filePath always
     * resolves a path.
     */
    private boolean b_savewav = true;
    String asset_path;
    /**
     * Set by playVoice: true when synthesis was started in order to send (application), false when
     * only to listen (audition). The end event encodes and uploads only when it is true.
     */
    private boolean isDirect; //是否试听

    final int TIME_COUNT = 0x101;
    final int MSG_SHOW = 0x102;
    final int MSG_HIDE = 0x103;
    final int MSG_STOP_AUDIO = 0x104;
    final int MSG_DEFAULT_UI = 0x105;
    final int MSG_UPDATE_PROGRESS = 0x106;
    final int MSG_LOADING = 7;      //载入
    final int MSG_INIT = 8;         //初始化

    private static final byte[] header = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};

    //在Activity里声明个Handler对象
    Handler myHandler = new Handler() {
        // Runs on the thread that created myHandler, which is the main thread here. The record
        // timer, the playback poller and the upload callbacks therefore post messages instead of
        // touching views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_COUNT:
                    // countTime increments before it posts, so the label shows one less than the
                    // count: tick 1 shows 00:00 and tick 20 shows 00:19.
                    int time = (int) msg.obj;
                    textTime.setText(formatMiss(time > 0 ? time - 1 : 0));
                    break;
                case MSG_SHOW:
                    cancelLoading();
                    ToastUtil.show(((int) msg.obj));
                    break;
                case MSG_HIDE:
                    cancelLoading();
                    if (null != playTimeDialog && playTimeDialog.isShowing()) {
                        playTimeDialog.dismiss();
                        playTimeDialog = null;
                    }
                    break;
                // Sent after a finished upload. It disables play and send on the recording tab and
                // resets the timer, so a new take must be recorded before the next send.
                case MSG_DEFAULT_UI:
                    btnPlay.setEnabled(false);
                    btnSend.setEnabled(false);
                    timeCount = 0;
                    textTime.setText(formatMiss(0));
                    break;
                case MSG_UPDATE_PROGRESS:
                    int currentTime = (int) msg.obj;
                    if (null != playTimeDialog) {
                        // Converts the player position from milliseconds to whole seconds; for
                        // example, 2600 ms is rounded to 3.
                        playTimeDialog.setProgressTime(Math.round(currentTime / 1000f));
                    }
                    break;
                case MSG_LOADING:
                    loading(false);
                    break;
                // Posted once the server has returned a token. The assets are copied before
                // Initialize, which gets the model path as the engine workspace. If the copy
                // fails, the engine stays uninitialized and playVoice later retries Initialize
                // with asset_path, which is already set.
                case MSG_INIT:
                    String workpath = CommonUtils.getModelPath(AlarmCustomAudioActivity.this);
                    LogUtils.i("workpath = " + workpath);
                    asset_path = workpath;
                    if (CommonUtils.copyAssetsData(AlarmCustomAudioActivity.this)) {
                        LogUtils.i("copy assets data done");
                    } else {
                        LogUtils.i("copy assets failed");
                        return;
                    }
                    int ret = Initialize(workpath, false);
                    if (ret == 0) {
                        initialized = true;
                    } else {
                        LogUtils.e("init failed");
                    }
                    break;
                // Reached both from the finger release and from the 20-second limit in countTime.
                // Clearing isRecording here ends countTime's loop after its current sleep.
                case MSG_STOP_AUDIO:     //停止录制
                    ivTalk.setBackgroundResource(R.drawable.ico_alarmrecord_off);
                    ivTalkAnimation.setVisibility(View.GONE);
                    ((AnimationDrawable) (ivTalkAnimation.getBackground())).stop();
                    stopRecord();
                    isRecording = false;
                    // A take shorter than three counted seconds (the label shows 00:02 at that
                    // point) leaves play and send disabled and shows a toast.
                    if (timeCount >= 3) {
                        btnPlay.setEnabled(true);
                        btnSend.setEnabled(true);
                    } else {
                        ToastUtil.show(R.string.custom_alarm_audio_length);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Recording limit in counted seconds; countTime stops the take when the count passes it, at
     * the 21st tick.
     */
    private static final int TIME_MAX = 20;

    /**
     * Preset texts for the voice picker. The last entry, at index 10, stands for free text and
     * clears the editor when chosen.
     */
    private List<String> voiceList = new ArrayList<>();
    private int voiceIndex;


    /**
     * PCM file that synthesis writes and systemWav2Amr encodes; it is set just before each
     * synthesis.
     */
    String filePathRecord;

    /**
     * The TTS engine is not set up here. queryTtsToken starts the token request, and set-up
     * follows in MSG_INIT if that request succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_custom_audio_setting);
        ButterKnife.bind(this);

        mDeviceId = getIntent().getStringExtra("iotId");

        // Removes synthesis output left from an earlier visit, so no old audio is picked up.
        deleteFile(filePath(false, "text_to_speech.amr"));
        deleteFile(filePath(false, "text_to_speech.pcm"));


        queryTtsToken();

        btnPlaySpeech.setEnabled(false);
        btnSendSpeech.setEnabled(false);

        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // A device that is not an NVR must be in DeviceCache; otherwise the page is closed before
        // any view or listener is wired.
        if (!mDeviceIsNVR) {
            if (mDevice == null) {
                ActivityStackUtil.remove(this);
                return;
            }
        }
        initJcpManager();
        tlTitle = findViewById(R.id.rl_title);
        textTime = findViewById(R.id.tv_time);
        btnSend = findViewById(R.id.btn_send);
        btnPlay = findViewById(R.id.btn_play);
        ivTalk = findViewById(R.id.iv_talk);
        ivTalkAnimation = findViewById(R.id.iv_talk_animation);
        btnSend.setEnabled(false);
        btnPlay.setEnabled(false);
        tlTitle.setTitle(R.string.custom_alarm_audio);
        //返回按键
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        // radioGroupGender is bound by ButterKnife.bind above, so this call must stay after that
        // bind.
        radioGroupGender.setOnCheckedChangeListener(new MyRadioButtonListener()); //增加男、女监听事件

        ivTalk.setBackgroundResource(R.drawable.ico_alarmrecord_off);
        // Hold-to-talk: pressing starts the permission chain that leads to recording, and
        // releasing stops it. Returning true consumes ACTION_DOWN, which is needed for ACTION_UP
        // to reach this listener.
        ivTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //点击
                        // A press within a second of the previous press is ignored, so rapid taps
                        // cannot start overlapping recordings.
                        if (isNotFastClick()) { //距上次点击已超过间隔
                            isStopRecord = false;
                            mIsClick = true;
                            PermitUtil.request(AlarmCustomAudioActivity.this, PermitType.STORAGE,
                                    list -> checkAudio());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mIsClick) { //释放
                            // Skipped when the time limit has already stopped the take, or when
                            // recording never started because a check failed.
                            if (!isStopRecord && isAudioPermisson) {
                                mIsClick = false;
                                stopAudio();
                            }
                        }
                        break;
                }
                return true;
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The TTS buttons are enabled only while the editor holds text. The setText at the
                // end of onCreate also fires this, so the buttons disabled earlier come back on if
                // the preset text is non-empty.
                if (TextUtils.isEmpty(s.toString())) {
                    btnPlaySpeech.setEnabled(false);
                    btnSendSpeech.setEnabled(false);
                } else {
                    btnPlaySpeech.setEnabled(true);
                    btnSendSpeech.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSendSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermitUtil.request(AlarmCustomAudioActivity.this, PermitType.STORAGE,
                        list -> application());

            }
        });
        btnPlaySpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermitUtil.request(AlarmCustomAudioActivity.this, PermitType.STORAGE,
                        list -> audition());
            }
        });
        // Uploads the microphone recording: the whole file is read into buffer, then sendHeadData
        // starts the chained transfer driven by onSetDataResult.
        btnSend.setOnClickListener(new View.OnClickListener() {//发送
            @Override
            public void onClick(View v) {
                try {
                    if (StringUtil.isEmpty(filePath)) {
                        return;
                    }
                    File file = new File(filePath);
                    FileInputStream fis = new FileInputStream(file);

                    buffer = new byte[(int) file.length()];
                    fis.read(buffer);
                    fis.close();
                    // Resets the chunk state left by any earlier upload before the new transfer
                    // starts.
                    bufferIndex = 0;
                    sendFinish = false;//初始化发送标识

                    loading(false);
                    sendHeadData();//开始数据包的传输
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {//播放
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        // Eleven presets in a fixed order; the index 10 case in clickSelectVioce depends on this
        // order and count.
        voiceList.add(getString(R.string.voice_select_tip1));
        voiceList.add(getString(R.string.voice_select_tip2));
        voiceList.add(getString(R.string.voice_select_tip3));
        voiceList.add(getString(R.string.voice_select_tip4));
        voiceList.add(getString(R.string.voice_select_tip5));
        voiceList.add(getString(R.string.voice_select_tip6));
        voiceList.add(getString(R.string.voice_select_tip7));
        voiceList.add(getString(R.string.voice_select_tip8));
        voiceList.add(getString(R.string.voice_select_tip9));
        voiceList.add(getString(R.string.voice_select_tip10));
        voiceList.add(getString(R.string.voice_select_tip11));

        // voiceIndex starts at 0, so the first preset is shown and copied into the editor.
        tvSelectTxt.setText(voiceList.get(voiceIndex));
        editContent.setText(voiceList.get(voiceIndex));

    }

    /**
     * Switches to the TTS tab. Only colours and visibility change; no recording or synthesis state
     * is reset.
     */
    @OnClick(R.id.btn_tab_text_to_speech)
    void clickTextToSpeech() {
        btnTextToSpeech.setTextColor(getResources().getColor(R.color.white));
        btnTextToSpeech.setBackgroundResource(R.drawable.bg_tab_normal_blue_left);

        btnRecordSound.setTextColor(getResources().getColor(R.color.tab_color));
        btnRecordSound.setBackgroundResource(R.drawable.bg_tab_normal_white_right);

        layoutSoundRecord.setVisibility(View.GONE);
        layoutTextToSpeech.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_tab_record_sound)
    void clickRecordSound() {
        btnTextToSpeech.setTextColor(getResources().getColor(R.color.tab_color));
        btnTextToSpeech.setBackgroundResource(R.drawable.bg_tab_normal_white_left);

        btnRecordSound.setTextColor(getResources().getColor(R.color.white));
        btnRecordSound.setBackgroundResource(R.drawable.bg_tab_normal_blue_right);

        layoutSoundRecord.setVisibility(View.VISIBLE);
        layoutTextToSpeech.setVisibility(View.GONE);

    }

    @OnClick(R.id.item_select_vioce)
    void clickSelectVioce() {
        CommonSelectDialog.create(mContext, voiceList, mContext.getString(R.string.audio_type_custom), voiceIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        voiceIndex = position;
                        tvSelectTxt.setText(voiceList.get(position));
                        // Position 10 is the last preset and means free text, so the editor is
                        // cleared instead of filled.
                        if (position == 10) {
                            editContent.setText("");
                        } else {
                            editContent.setText(voiceList.get(position));
                        }
                    }
                })
                .show();
    }

    //text_to_speech
    private void playVoice(boolean isDirect) {
        // Starts synthesis of the editor text. The PCM stream must already be open through
        // filePath(true, ...), because onTtsDataCallback writes each block to output_file. Data
        // and end events then arrive through the callbacks set in Initialize.
        ttsText = editContent.getText().toString();
        if (TextUtils.isEmpty(ttsText)) {
            ToastUtil.show(R.string.input_hint_content);
            return;
        }
        // Read by the end event to decide whether to encode and upload once synthesis is done.
        this.isDirect = isDirect;
        // Covers the case where MSG_INIT failed or has not run yet.
        if (!initialized) {
            initialized = Initialize(asset_path, isDirect) == 0;
        }

        // Without set-up or a started task no event comes, so the PCM file is closed here.
        if (!initialized || nui_tts_instance.startTts("1", "", ttsText) != 0) {
            closeOutputFile();
            ToastUtil.show(R.string.set_fail);
        }
    }

    /**
     * Send path of the TTS tab, which accepts at most 25 characters. Synthesis is started with
     * isDirect true, so the TTS end event encodes the PCM and uploads it.
     */
    private void application() {
        if (editContent.length() > 25) {
            ToastUtil.show(R.string.input_hint);
            return;
        }

        String txt = "";
        String filePathEx = filePath(false, "text_to_speech.amr");

        systemWav2Amr();
        try {
            if (StringUtil.isEmpty(filePathEx)) {
                return;
            }
            File file = new File(filePathEx);
            boolean isExit=true;//是否存在缓存
            if (TextUtils.isEmpty(txt)) {//文本内容为空
                isExit=false;
            }
            if(!"".equals(chooseSex)){
                isExit=false;//切换了性别
            }

            if (file.isFile() && file.exists() && isExit) { //有文件,直接用上一次的语音
                FileInputStream fis = new FileInputStream(file);
                buffer = new byte[(int) file.length()];
                fis.read(buffer);
                fis.close();
                bufferIndex = 0;
                sendFinish = false;//初始化发送标识

                loading(false);
                sendHeadData();//开始数据包的传输
            } else {
                // Opens the PCM output stream before synthesis starts, because the data callback
                // writes into it.
                filePathRecord=filePath(true, "text_to_speech.pcm");
                playVoice(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listen path of the TTS tab. It uses the same length limit and PCM file as application, but
     * with isDirect false the audio is played and written but never sent.
     */
    private void audition() {
        if (editContent.length() > 25) {
            ToastUtil.show(R.string.input_hint);
            return;
        }

        filePathRecord= filePath(true, "text_to_speech.pcm");
        playVoice(false);//试听

    }

    /**
     * Plays the microphone recording with a progress dialog. A new PlayTimeDialog is made on every
     * call, while the MediaPlayer and its listeners are created once and reset for later plays.
     */
    private void playAudio() {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        playTimeDialog = PlayTimeDialog.create(mContext);
        playTimeDialog.show();
        //录音完成，点击播放
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The total length is rounded to seconds the same way as the progress, so a
                    // 2600 ms clip shows 3.
                    playTimeDialog.setTotalTime(Math.round(mp.getDuration() / 1000.0f));
                    playTimeDialog.setProgressTime(0);
                    mp.start();
                    isPlaying = true;
                    // Polling starts only after playback has started, because the thread exits as
                    // soon as isPlaying is false.
                    startTimeCalcThread();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                    myHandler.sendEmptyMessage(MSG_HIDE);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPlaying = false;
                    myHandler.sendEmptyMessage(MSG_HIDE);
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // posts MSG_HIDE again. That second message finds playTimeDialog null and
                    // skips the dismiss.
                    return false;
                }
            });
        } else {
            // reset puts the reused player back into the idle state, which setDataSource needs.
            mediaPlayer.reset();
        }
        try {
            File file = new File(filePath);
            mediaPlayer.setDataSource(file.getAbsolutePath());

            // Prepares without blocking the main thread; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            cancelLoading();
        }

    }

    /**
     * Polls the play position once a second on its own thread and posts it as MSG_UPDATE_PROGRESS.
     * The thread ends when isPlaying turns false or mediaPlayer is nulled.
     */
    private void startTimeCalcThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isPlaying && null != mediaPlayer) {
                        Message msg = Message.obtain();
                        msg.what = MSG_UPDATE_PROGRESS;
                        msg.obj = mediaPlayer.getCurrentPosition();
                        myHandler.sendMessage(msg);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Second step of the press chain: once storage is granted, audio permission is requested, and
     * only then does recording start.
     */
    private void checkAudio() {
        PermitUtil.request(this, PermitType.AUDIO, list -> startAudio());
    }

    /**
     * Below Android 6 there are no runtime permissions, so AudioRecordUtil is asked whether the
     * microphone can be used.
     */
    private void startAudio() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            boolean canRecord = AudioRecordUtil.audioRecordIsCanUse(mContext);
            if (!canRecord) {
                ToastUtil.show(R.string.permission_must_audio);
                return;
            }
        }

        isAudioPermisson = true;
        ivTalk.setBackgroundResource(R.drawable.ico_alarmrecord_on);
        ivTalkAnimation.setVisibility(View.VISIBLE);
        ((AnimationDrawable) (ivTalkAnimation.getBackground())).start();
        // Play and send stay disabled while recording; MSG_STOP_AUDIO enables them again for takes
        // of at least three seconds.
        btnSend.setEnabled(false);
        btnPlay.setEnabled(false);
        startRecord();
        // isRecording is set before the timer thread starts, so the loop in countTime does not
        // exit at once.
        isRecording = true;
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                countTime();
            }
        });
        timeThread.start();
    }

    /**
     * Stopping always runs on the main thread through MSG_STOP_AUDIO, even when countTime calls
     * this from the timer thread.
     */
    private void stopAudio() {
        //发送一个空消息到消息队列
        myHandler.sendEmptyMessage(MSG_STOP_AUDIO);
    }

    private static final int SET_DATA = 1;

    /**
     * Each successful reply from the device advances the upload by one step: start command, chunk
     * 1, chunk 2 and so on, end command, then the success toast. A failed reply hides the dialog
     * and the chain stops; nothing is resent.
     */
    private void initJcpManager() {
        jcpManager = new AudioServiceManager(mDeviceId, new AudioServiceManager.AudioServiceListener() {
            @Override
            public void onSetDataResult(boolean isSucceed) {
                if (isSucceed) {
                    if (sendFinish) {//已发送完所有数据
                        LogUtils.e("发送成功");
                        Message message = Message.obtain();
                        message.what = MSG_SHOW;
                        message.obj = R.string.set_success;
                        myHandler.sendMessage(message); //成功后通知handleMessage函数发送一个Toast
                        myHandler.sendEmptyMessage(MSG_DEFAULT_UI);
                    } else {//未发送完成，发送数据包
                        // After the start command is accepted, bufferIndex goes from 0 to 1, so
                        // the first reply triggers chunk 1.
                        bufferIndex++;
                        LogUtils.e("bufferIndex:" + bufferIndex);
                        sendDataToDevice();
                    }
                } else {
                    myHandler.sendEmptyMessage(MSG_HIDE);
                }
            }

            @Override
            public void onGetDataResult(boolean isSucceed, String result) {
            }
        });
    }


    /**
     * Begins an upload. buffer must already hold the file, because its length is announced in this
     * command.
     */
    private void sendHeadData() {
        String headMessage = "AMR1.0=start file_size=" + buffer.length;
        jcpManager.sendJCPCmd(headMessage, SET_DATA, JcpDataType.SET_DATA);
    }

    private void sendTailData() {
        // Set before sending, so the reply to this end command is recognized as the last one in
        // onSetDataResult.
        sendFinish = true;//说明发送完成
        String tailMessage = "AMR1.0=end";
        jcpManager.sendJCPCmd(tailMessage, SET_DATA, JcpDataType.SET_DATA);
    }

    /**
     * Sends chunk bufferIndex, or the end command once every byte is sent. For a 2500-byte file:
     * chunk 1 is bytes 0-1023, chunk 2 is 1024-2047 and chunk 3 is 2048-2499; at index 4,
     * (4-1)*1024 = 3072 >= 2500, so the end command is sent. A 2048-byte file gets the end right
     * after chunk 2 with no empty chunk, and a 0-byte file goes straight to the end.
     */
    private void sendDataToDevice() {
        if ((bufferIndex - 1) * SIZE >= buffer.length) {
            sendTailData();//结束发送数据;
            // The synthesis files are deleted after every finished upload, the microphone path
            // included.
            deleteFile(filePath(false, "text_to_speech.pcm"));
            deleteFile(filePath(false, "text_to_speech.amr"));
            runOnUiThread(() -> {
                //发送完成，禁用按钮
                btnPlaySpeech.setEnabled(false);
                btnSendSpeech.setEnabled(false);
            });
        } else {
            // The last chunk is cut short at the end of the file.
            int end = bufferIndex * SIZE;
            if (end >= buffer.length) {
                end = buffer.length;
            }
            // Base64 lets the binary chunk travel inside the text command.
            String content = new String(Base64EncoderUtil.encode(Arrays.copyOfRange(buffer, (bufferIndex - 1) * SIZE, end)));
            LogUtils.e("index:" + (bufferIndex - 1) * SIZE + ",end:" + end);
            String message = "AMR1.0=seq file_seq=" + getIndexString(bufferIndex) + " " + content;
            jcpManager.sendJCPCmd(message, SET_DATA, JcpDataType.SET_DATA);
        }
    }

    /**
     * Pads to three digits: 7 gives "007" and 42 gives "042"; from 1000 on, the number is sent as
     * four digits without padding.
     */
    private String getIndexString(int index) { //获取传递的字符串
        if (index < 10) {
            return "00" + index;
        } else if (index < 100) {
            return "0" + index;
        }
        return String.valueOf(index);
    }


    /**
     * Runs on timeThread and ticks once a second while isRecording is true, posting each count to
     * the label. After the loop ends, the final count is posted once more.
     */
    private void countTime() {
        timeCount = 0;
        while (isRecording) {
            LogUtils.d("正在录音");
            timeCount++;
            if (timeCount > TIME_MAX) {
                // isStopRecord keeps the later finger release from sending a second stop. The loop
                // keeps going until the main thread clears isRecording in MSG_STOP_AUDIO.
                isStopRecord = true;
                stopAudio();
            }
            Message msg = Message.obtain();
            msg.what = TIME_COUNT;
            msg.obj = timeCount;
            myHandler.sendMessage(msg);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtils.d("结束录音");
        Message msg = Message.obtain();
        msg.what = TIME_COUNT;
        msg.obj = timeCount;
        myHandler.sendMessage(msg);
    }

    /**
     * Configures the recorder in the order MediaRecorder requires: source, output format, encoder,
     * output file, prepare, then start. Any failure is caught and only logged.
     */
    public void startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); //设置生成的文件的格式:3gp、amr、Raw_AMR
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); //设置录制的音频编码方式
            String audioDir = FileHelper.s().getSoundAmrPath();
            // A null directory is turned into an exception so that the catch below logs it.
            if (audioDir == null) {
                throw new Exception("文件目录创建失败");
            }
            filePath = audioDir;
            LogUtils.e("audioDir:" + filePath);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();// 开始录音
        } catch (IllegalStateException e) {
            LogUtils.i("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (IOException e) {
            LogUtils.i("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (Exception e) {
            LogUtils.i("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        }
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as after a
     * very short press. In that case the recorder is reset and released, the partial file is
     * deleted, and filePath is emptied so that play and send do nothing.
     */
    public void stopRecord() {
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (RuntimeException e) {
            if (mMediaRecorder != null) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath = "";
        }
    }


    /**
     * Formats a number of seconds as mm:ss with two-digit fields: 75 gives "01:15" and 9 gives
     * "00:09".
     */
    private String formatMiss(int miss) {
        int hour = miss / 3600;                   //小时
        int minute = miss % 3600 / 60;            //分钟
        String strMinute = minute > 9 ? (minute + "") : ("0" + minute);
        int second = miss % 3600 % 60;            //秒
        String strSecond = second > 9 ? (second + "") : ("0" + second);
        return strMinute + ":" + strSecond;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Shared by the title back button and the system back key. It deletes the microphone
     * recording, releases the recorder and player, and removes the activity from the stack.
     */
    private void closePage() {
        if (!StringUtil.isEmpty(filePath)) {
            try {
                new File(filePath).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            filePath = null;
        }
        releaseMedia();
        ActivityStackUtil.remove(this);
    }

    /**
     * Releases without stopping first and ignores errors; each field is nulled only when its
     * release succeeds. A null mediaPlayer also ends the progress thread's loop.
     */
    private void releaseMedia() {
        if (null != mMediaRecorder) {
            try {
                mMediaRecorder.release();
                mMediaRecorder = null;
            } catch (Exception ignore) {
            }
        }
        if (null != mediaPlayer) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Results for both permission types are forwarded to PermitUtil; an audio grant that arrives
     * here starts recording.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO,
                list -> startAudio());
    }


    /**
     * The chosen voice is applied to the engine at once and also kept in chooseSex, which
     * Initialize reads whenever it sets the engine up.
     */
    private class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radioButton_male:
                    chooseSex = "man";
                    nui_tts_instance.setparamTts("font_name", "aida");
                    Log.i("判断点击Id的单选按钮", "选择性别为：" + radioButtonMale.getText().toString());

                    break;
                case R.id.radioButton_female:
                    chooseSex = "woman";
                    nui_tts_instance.setparamTts("font_name", "aijia");
                    Log.i("判断点击Id的单选按钮", "选择性别为：" + radioButtonFemale.getText().toString());
                    break;
            }
        }
    }


    // ----------------------------------------------text_to_speech-----------------------------------

    @BindView(R.id.radioGroup_gender)
    RadioGroup radioGroupGender;
    @BindView(R.id.radioButton_male)
    RadioButton radioButtonMale;
    @BindView(R.id.radioButton_female)
    RadioButton radioButtonFemale;
    /**
     * Read by Initialize to choose the voice font.
     */
    private String chooseSex = "man"; //默认为男

    /**
     * Sets up the TTS engine with the ticket from genTicket and registers the event and data
     * callbacks. The voice and output parameters are applied after tts_initialize whatever its
     * result. The returned code is 0 on success.
     */
    private int Initialize(String workpath, boolean isDirect) {
        int ret = nui_tts_instance.tts_initialize(new INativeTtsCallback() {
            @Override
            public void onTtsEventCallback(INativeTtsCallback.TtsEvent event, String task_id, int ret_code) {
                LogUtils.i("tts event:" + event + " task id " + task_id + " ret " + ret_code);
                // Keeps the task id from the most recent event.
                taskId = task_id;
                // Start event: the TTS buttons are disabled during synthesis, and the player
                // begins consuming incoming data.
                if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
                    runOnUiThread(() -> {
                        btnPlaySpeech.setEnabled(false);
                        btnSendSpeech.setEnabled(false);
                    });
                    mAudioTrack.play();
                    LogUtils.i("start play");
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
                    LogUtils.i("play end");
                    runOnUiThread(() -> {
                        btnPlaySpeech.setEnabled(true);
                        btnSendSpeech.setEnabled(true);

                    });

                    if (b_savewav) {
                        try {
                            output_file.close();
                            if (AlarmCustomAudioActivity.this.isDirect) {
                                myHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // isDirect is cleared first, so a later listen-only
                                            // synthesis does not trigger another upload.
                                            AlarmCustomAudioActivity.this.isDirect = false;
                                            String filePathEx = filePath(false, "text_to_speech.amr");
                                            // Encodes filePathRecord. The file text_to_speech.amr
                                            // is then read whole into buffer, and the upload
                                            // starts the same way as on the recording path.
                                            systemWav2Amr();
                                            if (StringUtil.isEmpty(filePathEx)) {
                                                return;
                                            }
                                            File file = new File(filePathEx);
                                            FileInputStream fis = new FileInputStream(file);
                                            buffer = new byte[(int) file.length()];
                                            fis.read(buffer);
                                            fis.close();
                                            bufferIndex = 0;
                                            sendFinish = false;//初始化发送标识
                                            loading(false);
                                            sendHeadData();//开始数据包的传输
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
                    mAudioTrack.pause();
                    LogUtils.i("play pause");
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {
                    mAudioTrack.play();
                } else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
                    // Error event: the PCM stream is closed, a failure toast is shown and the
                    // buttons are re-enabled; no upload follows.
                    closeOutputFile();
                    ToastUtil.show(R.string.set_fail);
                    runOnUiThread(() -> {
                        btnPlaySpeech.setEnabled(true);
                        btnSendSpeech.setEnabled(true);
                    });
                }
            }

            @Override
            public void onTtsDataCallback(String info, int info_len, byte[] data) {
                // Each PCM block goes both to the live player and, because b_savewav is true, to
                // output_file.
                if (info.length() > 0) {
                    LogUtils.i("info: " + info);
                }
                if (data.length > 0) {
                    // buffer is the upload source and is filled only from the AMR file, so TTS
                    // data is not stored in it.

                    mAudioTrack.setAudioData(data);
                    LogUtils.i("write:" + 1 + data);
                    LogUtils.i("write:" + data.length);
                    if (b_savewav) {
                        if (data != null) {
                            try {
                                output_file.write(data);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }

            @Override
            public void onTtsVolCallback(int vol) {
                LogUtils.i("tts vol " + vol);
            }
        }, genTicket(workpath),
                Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        // A failed tts_initialize is only logged here; callers act on the returned code.
        if (ret != 0) {
            LogUtils.i("create failed");
        }
        // The PCM is later encoded to AMR-NB, which works on 8 kHz audio, so the synthesis rate is
        // fixed at 8000. The voice follows chooseSex: "aida" for "man", "aijia" for "woman", as
        // the radio buttons set it.
        nui_tts_instance.setparamTts("sample_rate", "8000");
        nui_tts_instance.setparamTts("font_name", "woman".equals(chooseSex) ? "aijia" : "aida");
        nui_tts_instance.setparamTts("enable_subtitle", "1");
        nui_tts_instance.setparamTts("encode_type", "pcm");
        return ret;
    }

    /**
     * Resolves a file in FileHelper's sound directory. With isCreate true it also opens that file
     * for writing and stores the stream in output_file, replacing any earlier one. If getSoundPath
     * throws, "" is returned. The local filePath shadows the field of the same name, so the
     * recording path is left untouched.
     */
    private String filePath(boolean isCreate, String name) {
        String filePath = "";
        if (b_savewav) {
            try {
                filePath = FileHelper.s().getSoundPath(name);
                LogUtils.e("audioDir:" + filePath);
                if (isCreate) {
                    output_file = new FileOutputStream(filePath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }


    /**
     * Builds the JSON ticket passed to tts_initialize. It holds the app key and token from
     * queryTtsToken, a device id, the service URL and the local workspace path. On a JSON error an
     * empty string is returned.
     */
    private String genTicket(String workspace) {
        String token = "";
        String url = "wss://nls-gateway.cn-shanghai.aliyuncs.com/ws/v1";
        String app_key = appKey;
        String id = Utils.getDeviceId();
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("app_key", app_key);
            nls_config.put("token", tokenTxt);
            nls_config.put("device_id", id);
            nls_config.put("url", url);
            nls_config.put("workspace", workspace);

            token = nls_config.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the ticket holds the access token, so its content is not logged
        LogUtils.i("UserContext created");
        return token;
    }


    private static final String SPEECH_TOKEN_PATH = "/resourcesTask/v3/getSpeechAccessToken";

    /**
     * Asks the app server for a speech token for this user and device. Only a reply with code 200
     * that carries both appKey and token stores them and posts MSG_INIT; any other reply leaves
     * the engine uninitialized.
     */
    public void queryTtsToken() {
        String userName = UserUtil.getInstance().getUserName();
        ParamKeyValue[] params = new ParamKeyValue[]{
                new ParamKeyValue("type", "android"),
                new ParamKeyValue("userName", userName),
                new ParamKeyValue("deviceId", mDeviceId)
        };
        ServerRequestUtil.request(SPEECH_TOKEN_PATH, params, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {    //网络错误
                ToastUtil.show(R.string.network_error0);
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    int code = DataUtil.convertToInt(jsonObject.get("code"), 0);
                    if (code == 200 && jsonObject.get("appKey") != null && jsonObject.get("token") != null) {
                        tokenTxt = DataUtil.convertToString(jsonObject.get("token"), "");
                        appKey = DataUtil.convertToString(jsonObject.get("appKey"), "");
                        myHandler.sendEmptyMessage(MSG_INIT);//可以初始化
                    }
                    LogUtils.i("tokenTxt:" + (TextUtils.isEmpty(tokenTxt) ? "empty" : "received"));
                }
            }
        });
    }


    /**
     * Clears the loop flags so the timer and progress threads end, then releases the recorder,
     * player, PCM stream, audio player and TTS engine.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRecording = false;
        isPlaying = false;
        releaseMedia();
        closeOutputFile();
        mAudioTrack.stop();
        nui_tts_instance.tts_release();
        initialized = false;
    }

    /**
     * Encodes the PCM at filePathRecord with AmrEncoder; callers then read text_to_speech.amr.
     */
    public void systemWav2Amr() {//编码
        new AmrEncoder().encode(filePathRecord);
    }

    /**
     * Closes the PCM stream if one was opened; the field itself is left as it is.
     */
    private void closeOutputFile() {
        if (output_file != null) {
            try {
                output_file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Overrides Context.deleteFile, which takes a name inside the app's private files directory.
     * Here the argument is a full path, and only an existing regular file is deleted. A missing
     * file or a directory returns false.
     */
    @Override
    public boolean deleteFile(final String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

}
