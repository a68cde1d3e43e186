/*
 * Runs the live-view screen for one camera whose id arrives as the "iotId" intent extra: it
 * creates a LinkVisual live player, wakes the device, waits until the device reports itself
 * active, then starts the major stream and unlocks the controls. Player state callbacks, device
 * property queries and JCP command replies all feed one main-looper Handler. Its message codes
 * sequence the wake-up and activation polling, the offline retries, the 15-minute 4G service
 * check, the five-minute solar query and the one-time cover snapshot. The flag playerIconEnable,
 * written only by screenIconEnable, is combined with share permissions and cached device config in
 * refreshPermit, refreshPtz and refreshTalk to decide which controls are enabled. Helpers for
 * signal info, intercom, presets, recording and expel get listener objects that write back into
 * views bound by ButterKnife, so binding has to happen before initData, initViews and initPlayer.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.HelpActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.iotservice.manager.SettingsCtrl;
import com.evderix.jcoplus.ipcview.bean.FlowInfo;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.bean.SolarPowerBean;
import com.evderix.jcoplus.ipcview.bean.VideoFunBean;
import com.evderix.jcoplus.ipcview.enums.FlipType;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.ipcview.util.CapacityHelper;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.ExpelHelper;
import com.evderix.jcoplus.ipcview.util.IntercomHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.LocationHelper;
import com.evderix.jcoplus.ipcview.util.PlayerLiveImpl;
import com.evderix.jcoplus.ipcview.util.RecordHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.util.VideoInfoSingleHelper;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.SoundLightActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcRecordPlanActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.properties.PropertiesBean;
import com.evderix.jcoplus.setting.util.properties.PropertiesError;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.share.activity.SingleDeviceSharedActivity;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.CuriseSpeedDialog;
import com.evderix.jcoplus.ui.dialog.OfflineTipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aov产品视频直播页
 */
public class VideoAovActivity extends BaseVideoActivity {

    private static final String TAG = "VideoPageActivity";
    /**
     * Codes for myHandler messages. handleMessage switches on message.what, so every value here
     * must stay distinct from the others; the JCP_* numbers below are a separate namespace, echoed
     * back as cmd in jcpListener.
     */
    private static final int MSG_WHAT_PTZ_STOP = 23;
    private static final int MSG_WHAT_4G_CLOSE0 = 10000;
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_GET_PERMISSION = 18;
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;
    private static final int MSG_WHAT_SET_PNG = 15;
    private static final int MSG_WHAT_SET_PNG_ERR = 16;
    private static final int MSG_WHAT_ACTIVE_ING = 24;
    private static final int MSG_WHAT_ACTIVE_CHECK = 25;
    private static final int MSG_WHAT_SOLAR_LOOP_QUERY = 32;
    private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 33;
    private static final int MSG_WHAT_QUERY_DEVICE_OFFLINE = 34;

    /**
     * Only player errors with sub code 1100 are counted in playErrorReconNum. The toast appears
     * once the count passes this limit: with 2, the first and second such errors stay silent and
     * the third shows the toast and resets the count to 0. STATE_READY and any other error also
     * reset it.
     */
    private static final int PLAY_ERROR_RECON_MAX_NUM = 2;

    private int playErrorReconNum;
    private Context context;

    /**
     * Command ids passed to jcpHelper.sendJCPCmd and returned as cmd to jcpListener, where
     * onGetDataResult switches on them. JCP_SET_TOAST tags every set command whose result should
     * appear as a success or failure toast. JCP_GET_PAN tags every PTZ command, so its replies are
     * checked for a low-power flag.
     */
    private static final int JCP_NO_CALL = -1;
    private static final int JCP_SET_REVERSE = 10;
    private static final int JCP_GET_PAN = 11;
    private static final int JCP_SET_TOAST = 3;
    private static final int JCP_GET_CONFIG = 20;
    private static final int JCP_GET_LED = 16;
    private static final int JCP_GET_SD_CARD_INFO = 22;

    private static final int JCP_GET_MOTION = 25;
    private static final int JCP_GET_PIR = 26;
    private static final int JCP_GET_CAR = 27;
    private static final int JCP_GET_HUMAN = 28;
    private static final int JCP_GET_DEVICE_EXCEPTION = 29;

    private final float AUDIOVOLUME_MINI = 0.0F;
    private final float AUDIOVOLUME_MAX = 1.0F;
    private final int channelNumber = 1;

    //设备基本信息
    private DeviceInfoBean deviceInfo;
    /**
     * Status record for the same iotId, taken from DeviceStatusHelper. initData ends the screen
     * when this or deviceInfo is missing. It is also passed to the settings and alarm screens and
     * supplies the id for the cover file path.
     */
    private DeviceInfoStatus device;

    /**
     * Device id read from the launching intent. It keys every cache lookup, helper, property query
     * and JCP command on this screen.
     */
    private String iotId;

    //画面质量
    @BindView(R.id.tvPlayerInfo)
    TextView playInfoTv;
    @BindView(R.id.ivQuality)
    ImageView ivQuality;
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;

    // 电量显示
    @BindView(R.id.batteryView)
    BatteryView batteryView;

    // 监控画面
    @BindView(R.id.playerContainer)
    ConstraintLayout playerContainer;
    /**
     * Created in initTextureViews and inserted at index 0 of playerContainer. It holds the
     * zoomable texture view the player draws into, plus the progress and retry overlays.
     */
    private TextureViewContainer textureViewContainer;

    /**
     * Set to a bare marker object once the first cover frame is taken. MSG_WHAT_SET_PNG and
     * MSG_WHAT_SET_PNG_ERR both return early while it is non-null, so the stored cover file is
     * written or deleted at most once per screen.
     */
    private Object cover;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;

    // 视频功能
    @BindView(R.id.progressView)
    View progressView;
    @BindView(R.id.tvCloud)
    TextView tvCloud;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.ivFullScreen)
    ImageView ivFullScreen;

    // 云录/4G套餐状态
    @BindView(R.id.layoutOpenState)
    View layoutOpenState;
    @BindView(R.id.ivStateType)
    ImageView ivStateType;
    @BindView(R.id.tvStateTitle)
    TextView tvStateTitle;
    @BindView(R.id.tvStateMsg)
    TextView tvStateMsg;
    @BindView(R.id.tvClickState)
    TextView tvClickState;

    //老的布局:更多功能和定位控制
    @BindView(R.id.tv_psp_location)
    TextView tvPspLocation;
    @BindView(R.id.v_psp_position_line)
    View vPspPositionLine;
    @BindView(R.id.tv_ptz_control)
    TextView tvPtzControl;
    @BindView(R.id.v_ptz_control_line)
    View vPtzControlLine;
    @BindView(R.id.layoutPosition)
    View layoutPosition;
    @BindView(R.id.ll_video_pan_all)
    LinearLayout llVideoPanAll;
    @BindView(R.id.layoutPan)
    View layoutPan;
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom;
    @BindView(R.id.ll_zoom)
    LinearLayout llZoom;
    @BindView(R.id.layoutLocation)
    View layoutLocation;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    @BindView(R.id.ll_zoom_tip)
    LinearLayout llZoomTip;
    @BindView(R.id.tvPtz)
    TextView tvPtz;
    @BindView(R.id.iv_pan_left)
    ImageView ivPanLeft;
    @BindView(R.id.iv_pan_right)
    ImageView ivPanRight;
    @BindView(R.id.iv_pan_top)
    ImageView ivPanTop;
    @BindView(R.id.iv_pan_bottom)
    ImageView ivPanBottom;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;
    @BindView(R.id.iv_zoom_in)
    ImageView ivZoomIn;
    @BindView(R.id.iv_zoom_out)
    ImageView ivZoomOut;
    @BindView(R.id.iv_focus_add)
    ImageView ivFocusAdd;
    @BindView(R.id.iv_focus_reduce)
    ImageView ivFocusReduce;
    @BindView(R.id.iv_cruise)
    ImageView ivCruise;

    //老版本布局
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.ll_tip)
    View llTip;
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;
    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan;
    @BindView(R.id.iv_full_flip_type)
    ImageView ivFullFlipType;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;
    @BindView(R.id.rl_full_bottom)
    RelativeLayout rlFullBottom;
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz;
    @BindView(R.id.ll_full_icon)
    LinearLayout llFullIcon;
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin;
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout;
    @BindView(R.id.iv_full_expel)
    ImageView ivFullExpel;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise;
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;

    @BindView(R.id.ll4GSignal)
    LinearLayout ll4GSignal;
    @BindView(R.id.iv4GSignal)
    ImageView iv4GSignal;
    @BindView(R.id.tv4GOperator)
    TextView tv4GOperator;
    @BindView(R.id.view4gVertical)
    View view4gVertical;

    @BindView(R.id.tv_4g_electric)
    TextView tv4gElectric;
    @BindView(R.id.iv4gElectric)
    ImageView iv4gElectric;
    @BindView(R.id.llSignalShow)
    LinearLayout llSignalShow;
    @BindView(R.id.tv4gFlow)
    TextView tv4gFlow;
    @BindView(R.id.iv4gSignalShow)
    ImageView iv4gSignalShow;
    @BindView(R.id.ivWifiSignal)
    ImageView ivWifiSignal;
    @BindView(R.id.layoutPir)
    View layoutPir;
    @BindView(R.id.layoutPtz)
    View layoutPtz;
    @BindView(R.id.layoutMoreFun)
    View layoutMoreFun;
    @BindView(R.id.moreFunRecyclerView)
    RecyclerView moreFunRecyclerView;
    @BindView(R.id.tvException)
    TextView tvException;

    // 截图、录像显示
    @BindView(R.id.ll_show_snap)
    View llShowSnap;
    @BindView(R.id.ll_record_time)
    View llRecordTime;
    @BindView(R.id.iv_snap_show_play)
    ImageView ivSnapPlay;
    @BindView(R.id.iv_snap_show)
    ImageView ivSnapShow;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;

    private VideoFunBean funTrack;// 移动跟踪开关

    private VideoFunBean funSl;// 声光设置

    private VideoFunBean funLight;// 灯光设置

    private VideoFunBean funHumanFrame;// 人形框开关

    private VideoFunBean funCarAlarm;// 车辆识别开关

    private PopupWindowHelper popupWindowHelperQuality;// 选择清晰度
    /**
     * allFunList holds every more-function entry and is filled once by initMoreFun. funList is the
     * filtered subset that refreshPermit rebuilds and the grid adapter shows, so notifyFun looks
     * indexes up in funList and not in allFunList.
     */
    private List<VideoFunBean> allFunList = new ArrayList<>();
    private List<VideoFunBean> funList = new ArrayList<>();

    private ExpelHelper expelHelper;
    private VideoFunBean funExpel;// 驱逐

    private LocationHelper locationHelper;
    private LVLivePlayer player;
    /**
     * Set only by setFullScreen. It decides how a single tap on the video toggles toolbars and
     * which bars changeVisibility shows.
     */
    private boolean isFullScreen;
    private JcpHelper jcpHelper;
    /**
     * True from onPause until the next onResume. Late property callbacks, the retry button and the
     * activation-polling messages check it, so they cannot start the stream while the screen is in
     * the background. onResume uses it to know a restart through wakeUp is needed.
     */
    private boolean isActivityPaused;


    /**
     * 视频信息(信号、电量、流量)
     */
    private VideoInfoSingleHelper videoInfoHelper = null;

    /**
     * 对讲，双向语音控制
     */
    private IntercomHelper intercomHelper = null;

    private FlipType flipType;
    private FlipType mFlipType = FlipType.UPRIGHT;
    /**
     * True only while the player has reached STATE_READY and no later state or error has cleared
     * it. It is written only through screenIconEnable, and refreshPermit, refreshPtz and
     * refreshTalk use it as the base condition for every control that needs a running stream.
     */
    private boolean playerIconEnable = false;

    /**
     * 15 × 60 × 1000 = 900000 ms. This is the delay of the MSG_WHAT_4G_CLOSE0 service check that a
     * 4G device schedules when its stream becomes ready.
     */
    private static final long timeMin4G = 15 * 60 * 1000;    // 15分钟

    /**
     * Guards the activation poll in MSG_WHAT_ACTIVE_CHECK. Once it is true, no further property
     * queries are sent, and a property reply that arrives late cannot call startPlay a second
     * time.
     */
    private boolean confirmActivation;

    /**
     * Kept so that a second SD-card reply cannot open another dialog while the first is still
     * showing.
     */
    private Dialog sdCardDialog;

    /**
     * Callbacks from VideoInfoSingleHelper, which owns the Wi-Fi, 4G, battery and flow views
     * handed to it in initData.
     */
    private VideoInfoSingleHelper.Listener videoInfoListener = new VideoInfoSingleHelper.Listener() {
        @Override
        public boolean hasFlowServicePermission(String iotId) {
            // Owners always pass. Shared users pass only if the cached share permissions grant the
            // flow service.
            return deviceInfo.getDeviceGetType() == DeviceShareType.MINE || SharePermissionUtil.hasFlowServicePermission(SharePermitHelper.getInstance().getCachePermission(deviceInfo));
        }

        @Override
        public void setFlowInfo(String iotId, FlowInfo flowInfo) {
            VideoAovActivity.this.set4GState(iotId, flowInfo);
        }

        @Override
        public void finishDelay() {
            // Closes the screen 10000 ms later through MSG_WHAT_FINISH_DELAY. onDestroy clears the
            // handler, so the message is dropped if the screen ends first.
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 10000);
        }

        @Override
        public void stopLive() {
            // Black drawing mode is set before stop so the stopped player shows black. The
            // container's overlays are hidden afterwards.
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            player.stop();
            textureViewContainer.hideUI();
        }

        @Override
        public void onSolarPowerBean(SolarPowerBean solarPowerBean) {
            // An electric value of 2 or more shows the low-power toast. refreshPtz and refreshTalk
            // accept only null or values up to 1, so the same readings also disable motion, zoom,
            // focus, presets and talk. For example, 1 leaves all of them enabled and 2 disables
            // them.
            if (solarPowerBean.getElectric() >= 2) {
                ToastUtil.show(R.string.power_low_aov);
            }
            // 判断是否允许操作
            refreshPtz();
            refreshTalk();
        }
    };

    /**
     * Callbacks from IntercomHelper. They mirror talk and speaker state onto both the portrait
     * buttons and the full-screen buttons.
     */
    private IntercomHelper.IntercomListener intercomListener = new IntercomHelper.IntercomListener() {
        @Override
        public void setVolume(boolean isOpen) {
            // An open speaker means the player is unmuted, and a closed one means it is muted.
            player.mute(!isOpen);
        }

        @Override
        public void setTalkEnable(boolean enable) {
            tvTalk.setEnabled(enable);
            ivFullTalk.setEnabled(enable);
        }

        @Override
        public void setTalkIcon(boolean isOpen) {
            if (isOpen) {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_no, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);

            } else {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_yes, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
            }
        }

        @Override
        public void setVoiceIcon(boolean enable) {
            if (enable) {
                ivVoice.setImageResource(R.drawable.icon_f_voice_no);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            } else {
                ivVoice.setImageResource(R.drawable.icon_f_voice_yes);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
            }
        }

        @Override
        public boolean deviceSupportDuplexSpeaker() {
            return DeviceUtil.deviceSupportDuplexSpeaker(iotId);
        }

        @Override
        public void onIntercomChange(boolean intercom) {
            // Talking disables PTZ, zoom, focus and presets, because refreshPtz folds
            // !intercomHelper.isIntercom() into isSolarLow. Refreshing here re-enables them when
            // the call ends.
            refreshPtz();
        }
    };

    /**
     * Gives LocationHelper a snapshot of the current live frame, the device type and the shared
     * loading indicator.
     */
    private LocationHelper.Listener locationListener = new LocationHelper.Listener() {

        @Override
        public Bitmap snapShot() {
            return player.snapShot();
        }

        @Override
        public void dismissLoading() {
            cancelLoading();
        }

        @Override
        public void showLoading() {
            loading(true);
        }

        @Override
        public DeviceType deviceType() {
            return DeviceUtil.getDeviceType(deviceInfo);
        }

        @Override
        public boolean linkSwitch() {
            return false;
        }


    };

    private RecordHelper recordHelper;
    /**
     * Swaps the record icons on both layouts when RecordHelper reports that recording started or
     * stopped.
     */
    private RecordHelper.Listener recordListener = (isStart) -> {
        if (isStart) {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };

    /**
     * Keeps the full-screen expel button and the expel grid entry in step with ExpelHelper. Both
     * point at funExpel, which exists only after initMoreFun has run.
     */
    private ExpelHelper.ExpelListener expelListener = new ExpelHelper.ExpelListener() {
        @Override
        public void setEnable(boolean enable) {
            ivFullExpel.setEnabled(enable);
            funExpel.setEnable(enable);
        }

        @Override
        public void setVisibility(boolean visible) {
            ivFullExpel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setIconType(boolean isExpel) {
            if (isExpel) {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_yes);
                // notifyFun redraws only that one grid cell, and only if expel is currently in the
                // filtered funList.
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_yes));
            } else {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_no);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_no));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lpc);
        context = this;
        ButterKnife.bind(this);
        // initData returns false and removes the activity when no cached device or status exists.
        // In that case views and player are never initialised, but the orientation request below
        // still runs.
        if (initData()) {
            initViews();
            initPlayer();
        }
        // The screen starts in portrait. Full screen is entered later by requesting landscape
        // orientation.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private boolean initData() {
        // The player and the helpers are built before the null check below. That lets onPause and
        // onDestroy call player, intercomHelper and myHandler even when initData gives up.
        player = new LVLivePlayer(getApplicationContext());

        iotId = getIntent().getStringExtra("iotId");
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        device = DeviceStatusHelper.getInstance().getDevice(iotId);
        jcpHelper = new JcpHelper(iotId, jcpListener);
        // The helper receives the bound views directly, so ButterKnife.bind must already have run.
        videoInfoHelper = new VideoInfoSingleHelper(this, videoInfoListener, ivWifiSignal, ll4GSignal, iv4GSignal, tv4GOperator, view4gVertical, iv4gElectric, batteryView, tv4gElectric, llSignalShow, tv4gFlow, iv4gSignalShow);
        intercomHelper = new IntercomHelper(this, intercomListener, false);

        //预置位定位
        locationHelper = new LocationHelper(this, locationListener, layoutPosition, ivFullCruise);
        //截屏，录像
        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, llShowSnap, ivSnapShow, ivSnapPlay, recordListener);

        //驱逐
        expelHelper = new ExpelHelper(expelListener);

        VideoHelper.removeView(iv4GSignal, tv4GOperator, view4gVertical);
        // A missing cache entry for either object ends the screen here. No permission query is
        // sent.
        if (device == null || deviceInfo == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        queryPermission();

        return true;
    }

    /**
     * Fetches share permissions for this device. Only a true result posts MSG_WHAT_GET_PERMISSION,
     * which runs reLoadMoreFun and then refreshPermit on the main looper. A false result changes
     * nothing.
     */
    private void queryPermission() {
        SharePermitHelper.getInstance().getPermission(deviceInfo, true, (deviceId, data) -> {
            if (data) {
                myHandler.sendEmptyMessage(MSG_WHAT_GET_PERMISSION);
            }
        });
    }

    private void initViews() {
        Fresco.initialize(context);
        tlTitle.setTitleText(deviceInfo.getNickName());
        tvFullTitle.setText(deviceInfo.getNickName());
        // The left button goes through onBackPressed, so it shares the landscape and cover
        // handling of the system back key.
        tlTitle.setLeftButtonListener(v -> onBackPressed());

        // 设备设置
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        // The right title button opens device settings. The left search slot is the share entry,
        // and refreshUi shows it only for owners.
        tlTitle.setRightButtonListener(v -> clickDeviceSetting());
        tlTitle.setLeftSearchButtonListener(v -> clickShare());

        tlTitle.setLeftSearchBackground(R.drawable.ico_share_1_nor);

        //清晰度选择
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        View btnHd = contentView.findViewById(R.id.btn_hd);
        View btnBalance = contentView.findViewById(R.id.btn_balance);
        View btnSmooth = contentView.findViewById(R.id.btn_smooth);

        popupWindowHelperQuality = new PopupWindowHelper(contentView);

        // Definition values are 2 for the high button, 1 for balanced and 0 for smooth. These
        // match the three icon cases in changeDefinitionView.
        btnHd.setOnClickListener(v -> checkedDefinition(2));
        btnBalance.setOnClickListener(v -> checkedDefinition(1));
        btnSmooth.setOnClickListener(v -> checkedDefinition(0));

        ivFullQuality.setOnClickListener(this::showDefinitionPopup);
        ivQuality.setOnClickListener(this::showDefinitionPopup);

        // In full screen the pan button only toggles the direction pad panel. It sends no command.
        ivFullPan.setOnClickListener((View v) -> {
            if (llVideoPanAll.getVisibility() == View.VISIBLE) {
                llVideoPanAll.setVisibility(View.GONE);
            } else {
                llVideoPanAll.setVisibility(View.VISIBLE);
            }
        });

        // All direction, zoom and focus buttons, in both layouts, share mTouchListener. That
        // listener maps the touched view to a PTZ action.
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeft, ivPanRight, ivPanTop, ivPanBottom, ivFullZoomin,
                ivFullZoomout, ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical, ivPanBottomVertical, ivZoomIn, ivZoomOut, ivFocusAdd, ivFocusReduce);

        // 视频左右翻转 先取消翻转
        ivFullFlipType.setVisibility(View.GONE);

        // 更多功能列表
        initMoreFun();

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Player callbacks drive the control state. READY enables controls, while IDLE, ENDED and
        // errors disable them.
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                LogUtils.i(TAG, "PlayerState:" + lvPlayerState);
                // The signal helper is told on every state change whether the stream is ready.
                videoInfoHelper.onPlayerStateChange(LVPlayerState.STATE_READY == lvPlayerState);
                switch (lvPlayerState) {
                    // On ready: hide the overlays, enable the controls, reset the error count,
                    // queue the one-time cover snapshot, refresh permissions and mark the device
                    // status as 1.
                    case STATE_READY:
                        textureViewContainer.hideUI();
                        screenIconEnable(true);
                        playErrorReconNum = 0;
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG));
                        queryPermission();
                        deviceInfo.setStatus(1);
                        //4G设备定时15分钟后检查流量服务，无服务则关闭直播
                        if (!isFinishing()) {
                            // The hasMessages check keeps later READY transitions from restarting
                            // the 15-minute timer, so at most one check is pending. Ending or
                            // failing playback removes it, and the next READY starts a new one.
                            if (DeviceUtil.deviceIs4G(deviceInfo) && !myHandler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
                                myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                                myHandler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
                            }
                        }
                        break;
                    case STATE_BUFFERING:
                        textureViewContainer.showProgress();
                        break;
                    case STATE_IDLE:
                        screenIconEnable(false);
                        break;
                    // An ended stream stops talk and recording and cancels the pending 4G check.
                    case STATE_ENDED:
                        screenIconEnable(false);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                        break;
                    default:
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtils.e("play onError code: " + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());
                // An error before any cover was saved deletes the stored cover file and still sets
                // RESULT_OK, through MSG_WHAT_SET_PNG_ERR.
                myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR));
                screenIconEnable(false);
                intercomHelper.stopTalk();
                recordHelper.stopRecord();
                myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                // Only error codes 8 and 7 show the retry overlay. Other codes leave the
                // container's current overlay in place.
                if (8 == lvPlayerError.getCode() || 7 == lvPlayerError.getCode()) {
                    textureViewContainer.showRetry();
                }
                // Sub code 1100 waits for the retry limit before showing a toast. Any other sub
                // code shows the toast at once and resets the counter.
                if (1100 == lvPlayerError.getSubCode()) {
                    playErrorReconNum++;
                    if (playErrorReconNum > PLAY_ERROR_RECON_MAX_NUM) {
                        ToastUtil.show(R.string.video_load_failed);
                        playErrorReconNum = 0;
                    }
                } else {
                    ToastUtil.show(R.string.video_load_failed);
                    playErrorReconNum = 0;
                }
            }
        });
        // initTextureViews must run before refreshUi and the wake-up below, since both of those
        // reach textureViewContainer.
        initTextureViews();
        changeVisibility();
        refreshUi();
        // The portrait player height is width × 9 / 16 with integer division. For example, a 1080
        // px wide screen gives 9720 / 16 = 607 px.
        ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = params.width * 9 / 16;
        playerContainer.setLayoutParams(params);

        // Controls start disabled. They turn on only when the player reports STATE_READY.
        screenIconEnable(false);

        // 云录制服务
        ivFullScreen.setEnabled(false);
        tvCloud.setEnabled(false);

        // 云录状态提示
        layoutOpenState.setVisibility(View.GONE);


        // An offline device is queried up to four times, with counts 3, 2, 1 and 0 spaced 1500 ms
        // apart, before the offline dialog appears. An online device is woken at once with a 3000
        // ms delay before activation polling.
        if (deviceInfo.getDeviceOnlineType() != DeviceOnlineType.ONLINE) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_OFFLINE, 3));
        } else {
            textureViewContainer.showProgress();
            wakeUp(3000, false);
        }

        // Removing any pending message first keeps one solar loop running. It repeats every 5 × 60
        // × 1000 = 300000 ms.
        myHandler.removeMessages(MSG_WHAT_SOLAR_LOOP_QUERY);
        myHandler.sendEmptyMessageDelayed(MSG_WHAT_SOLAR_LOOP_QUERY, 5 * 60 * 1000);
    }

    //初始化视频区域
    private void initTextureViews() {
        textureViewContainer = new TextureViewContainer(this, true);
        VideoHelper.init(player, iotId, false);
        player.setTextureView(textureViewContainer.textureView());
        // A single tap in full screen hides the top, pad and bottom bars, or restores the top and
        // bottom bars through changeVisibility. In portrait it toggles the function bar.
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                if (isFullScreen) {
                    // 只改变工具栏显示状态
                    if (rlFullTop.getVisibility() == View.VISIBLE) {
                        rlFullTop.setVisibility(View.GONE);
                        llVideoPanAll.setVisibility(View.GONE);
                        rlFullBottom.setVisibility(View.GONE);
                    } else {
                        changeVisibility();
                    }
                } else {
                    boolean isPan = layoutVideoFun.getVisibility() == View.VISIBLE;
                    if (!isPan) {
                        layoutVideoFun.setVisibility(View.VISIBLE);
                    } else {
                        layoutVideoFun.setVisibility(View.GONE);
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                // A double tap only acts while the picture is zoomed: it zooms back out and
                // consumes the tap.
                if (zoomableTextureView.isScaling()) {
                    zoomableTextureView.zoomOut(true);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

            }

            @Override
            public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {

            }
        });
        // 重新播放
        textureViewContainer.setRetryListener((view) -> {
            // Retry is ignored while paused. Otherwise it wakes with refresh set to true, so an
            // inactive device calls startPlay after 4000 ms instead of entering the activation
            // poll.
            if (isActivityPaused) {
                return;
            }
            textureViewContainer.showProgress();
            wakeUp(4000, true);
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserting at index 0 puts the video first in playerContainer's drawing order, beneath
        // the other children declared in the layout.
        playerContainer.addView(textureViewContainer, 0, params);
    }

    private void refreshUi() {
        // The status card shows the flow-service layout for 4G devices and the cloud-recording
        // layout for all others.
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            init4GState();
        } else {
            initCloudState();
        }
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            tlTitle.setLeftSearchVisibility(View.VISIBLE);
        } else {
            tlTitle.setLeftSearchVisibility(View.GONE);
        }

        // Each helper is re-pointed at this iotId. locationHelper is passed 1, the same constant
        // used for the cover path and the capture channel.
        videoInfoHelper.refresh(iotId, deviceInfo);
        intercomHelper.checkIot(iotId);
        locationHelper.refresh(iotId, 1);
        expelHelper.refresh(iotId);

        // clickPtz selects the PTZ tab. changePtzLayout(true) followed by hiding layoutMoreFun
        // leaves both the grid and the PTZ panel hidden until startPlay shows the grid.
        clickPtz();
        changePtzLayout(true);
        layoutMoreFun.setVisibility(View.GONE);
    }

    /**
     * Calls updateDeviceWakeAndSleep with 1, then reads the device properties. activeStatus 1
     * starts playback at once. Any other status queues MSG_WHAT_ACTIVE_ING after delay ms,
     * carrying refresh. A missing bean or status starts playback anyway. Any bean also updates the
     * definition icon and is saved to preferences.
     */
    private void wakeUp(final long delay, final boolean refresh) {
        LogUtils.d(TAG, "wakeUp:delay=" + delay + ",refresh:" + refresh);
        PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iotId, 1, null);
        PropertiesHelper.getInstance().queryProperties(iotId, (String iotId, PropertiesBean bean, PropertiesError error) -> {
            // A reply that arrives after onPause is dropped. onResume repeats the whole wake-up.
            if (isActivityPaused) {
                return;
            }
            if (bean != null && bean.activeStatus() != null) {
                if (bean.activeStatus() == 1) {
                    LogUtils.d(TAG, "wakeUp:activeStatus=1");
                    active = true;
                    startPlay();
                } else {
                    LogUtils.d(TAG, "wakeUp:activeStatus!=1");
                    active = false;
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_ING, refresh), delay);
                }
            } else {
                LogUtils.d(TAG, "wakeUp:bean:" + bean);
                startPlay();
            }
            if (bean != null) {
                changeDefinitionView(bean.streamVideoQuality());
                bean.saveSharePreference();
            }
        });
    }

    /**
     * 播放直播
     */
    private void playLive() {
        // Resets any zoom and disables controls until the next STATE_READY. Then it requests the
        // major stream for iotId and starts the player.
        LogUtils.i(TAG, "playLive:" + iotId);
        textureViewContainer.showProgress();
        textureViewContainer.textureView().zoomOut(false);
        screenIconEnable(false);
        player.setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    private void startPlay() {
        // When the PTZ panel is hidden, this also covers the state left by refreshUi, where both
        // panels are hidden.
        if (layoutPtz.getVisibility() != View.VISIBLE) {//云台面板未显示时切换到更多功能
            changePtzLayout(true);
        }
        playLive();
        // 连接上后允许全屏切换
        ivFullScreen.setEnabled(true);
        // The status card becomes visible only once playback starts. initPlayer hides it until
        // then.
        layoutOpenState.setVisibility(View.VISIBLE);
        int type = 0;
        String jcoLpcDevicePir = SharedPreferencesUtil.getJcoLpcDevicePir(iotId);
        if ("1".equals(jcoLpcDevicePir)) {
            type = 1;
        } else if ("2".equals(jcoLpcDevicePir)) {
            type = 2;
        }
        // The feature list is requested on the first start in this screen, or whenever nothing is
        // cached yet. The reply stores the pir value, or 2 when only a positive radar value comes
        // back.
        if ((firstPir || "".equals(jcoLpcDevicePir))) {
            firstPir = false;
            jcpHelper.sendJCPCmd(JCP_GET_PIR, "feature -act list", JcpDataType.GET_DATA);
        }

        // Already loaded config skips the devappopt query. Either path ends in onLoadedConfig: the
        // reply calls it directly on failure, or through requestDeviceConfigCallback on success.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onLoadedConfig();
        } else {
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
        }
        // 自己设备则查询SD卡,分享设备只有未显示才查询sd卡
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE ||
                !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName())) {
            // Owners are always asked for SD-card info. Shared users are asked only until they
            // choose not to be reminded, a flag stored per device id plus user name. The query is
            // posted 200 ms later.
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_SD_CARD_INFO, "devrecordcfg -act list", JcpDataType.GET_DATA), 200);
        }
        // The exception label is hidden first. It reappears only when the privctrl reply reports
        // video as 1, and that query is skipped for devices typed as IPC.
        tvException.setVisibility(View.GONE);
        if (DeviceUtil.getDeviceType(deviceInfo) != DeviceType.IPC)
            jcpHelper.sendJCPCmd(JCP_GET_DEVICE_EXCEPTION, "privctrl -act list", JcpDataType.GET_DATA);


        queryPermission();
        refreshPermit();
    }

    /**
     * Runs once device config is known, whether it came from cache, a fresh reply or a failed
     * query. It lets the expel helper read config, queries 4G info, checks firmware for owners and
     * refreshes the grid switches.
     */
    private void onLoadedConfig() {
        expelHelper.onLoadedConfig();
        videoInfoHelper.query4G();
        // 自己的设备查询固件新版本
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            videoInfoHelper.queryDeviceNewVersion(device.getIotId(), DeviceConfigHelper.getInstance().getDeviceVersion(device.getIotId()));
        }
        reLoadMoreFun();
    }

    /**
     * Only owners, or shared users with setting permission, get the grid switch states, and only
     * once config is loaded. The queries are staggered on the handler at 100, 200, 300 and 400 ms,
     * and each reply sets the checked state of its grid entry.
     */
    private void reLoadMoreFun() {
        if ((deviceInfo.getDeviceGetType() != DeviceShareType.MINE && !SharePermissionUtil.hasDeviceSettingPermission(SharePermitHelper.getInstance().getCachePermission(deviceInfo)))) {
            return;
        }
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            return;
        }

        //移动跟踪
        if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId)) {
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_MOTION, "followcfg  -act list", JcpDataType.GET_DATA), 100);
        }

        //人形检测
        if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId)) {
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_HUMAN, "humandetectcfg -act list", JcpDataType.GET_DATA), 200);
        }

        // 车辆识别报警配置
        if (DeviceConfigHelper.getInstance().getDeviceSupportCarAlarm(iotId)) {
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_CAR, "cardetectcfg -act list", JcpDataType.GET_DATA), 300);
        }

        // 状态指示灯
        if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_LED, "gpio -act list", JcpDataType.GET_DATA), 400);
        }

    }

    /**
     * This is the only writer of playerIconEnable. Every change immediately recomputes all
     * permission-dependent controls.
     */
    private void screenIconEnable(boolean enable) {
        LogUtils.d("screenIconEnable:" + enable);
        playerIconEnable = enable;
        refreshPermit();
    }

    /**
     * These are cached here by refreshPermit and reflect the latest share permission list for the
     * device.
     */
    private boolean isHasSdPermission;
    private boolean isHasCloudPermission;//云录制权限

    //刷新权限
    private void refreshPermit() {
        // iotId is null when the intent had no extra. Nothing is refreshed in that case.
        if (iotId == null) {
            return;
        }

        boolean isPlayerIconEnable = playerIconEnable;

        List<PermissionDataBean> permission = SharePermitHelper.getInstance().getCachePermission(deviceInfo);
        boolean isHasManage = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;

        // PTZ and talk controls are recomputed first, then the remaining playback-dependent
        // buttons.
        refreshPtz();
        refreshTalk();

        expelHelper.setEnable(isPlayerIconEnable);
        boolean checkSetting = isHasManage || SharePermissionUtil.hasDeviceSettingPermission(permission);//设置权限
        // 存在SD设置权限，存在云录制权限
        isHasSdPermission = SharePermissionUtil.hasSdPermission(permission);
        isHasCloudPermission = SharePermissionUtil.hasCloudPermission(permission);
        // The cloud button depends on permissions only: owners, or shared users with SD or cloud
        // permission. Playback state does not affect it.
        tvCloud.setEnabled(isHasManage || (isHasSdPermission || isHasCloudPermission));
        ivFullQuality.setEnabled(true);
        ivQuality.setEnabled(true);
        ivFullFlipType.setEnabled(isPlayerIconEnable);
        tvRecord.setEnabled(isPlayerIconEnable);
        ivFullRecord.setEnabled(isPlayerIconEnable);
        ivCapture.setEnabled(isPlayerIconEnable);
        ivFullCapture.setEnabled(isPlayerIconEnable);
        ivFullSet.setEnabled(true);
        tlTitle.setRightEnable(true);

        //更多功能列表
        funList.clear();
        if (DeviceConfigHelper.getInstance().getDeviceSupportDriveout(iotId)) {
            funList.add(funExpel);
        }
        if (checkSetting) {
            //声光设置
            if (DeviceConfigHelper.getInstance().getDisplayLamp(iotId)) {
                funList.add(funSl);
            }
            if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
                funList.add(funLight);
            }

            //移动跟踪
            if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId)) {
                funList.add(funTrack);
            }

            //人形检测
            if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId)) {
                funList.add(funHumanFrame);
            }

            // 车辆识别报警
            if (DeviceConfigHelper.getInstance().getDeviceSupportCarAlarm(iotId)) {
                funList.add(funCarAlarm);
            }

            //状态灯开关
            if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
                funList.add(funLedStatus);
            }
        }

        // A full redraw is needed because entries may have been added or removed.
        funAdapter.notifyDataSetChanged();
    }

    private void refreshPtz() {
        // isPtz controls whether the PTZ panel and its toggle are shown. isSupportPtz controls
        // whether the direction buttons are enabled, so a device can show the panel with its
        // arrows disabled.
        boolean isPtz = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean isSupportPtz = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);
        boolean isCruise = AppHelper.FALSE && DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        //zoom focus preset 设备功能
        boolean isZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        boolean isFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);
        boolean isPreset = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);

        boolean isPlayerIconEnable = playerIconEnable;
        //权限
        boolean isLiveControl = deviceInfo.isMine() || SharePermissionUtil.hasLiveControlPermission(deviceInfo);
        // isSolarLow is true when no call is running and the solar reading is either absent or at
        // most 1. For example, an electric value of 2 during playback disables every direction,
        // zoom, focus and preset control.
        boolean isSolarMatch = videoInfoHelper.getSolarPowerBean() == null || videoInfoHelper.getSolarPowerBean().getElectric() <= 1;
        boolean isSolarLow = !intercomHelper.isIntercom() && isSolarMatch;

        boolean isPtzEnable = isPlayerIconEnable && isLiveControl && isSupportPtz && isSolarLow;

        // The direction pads in both orientations and the cruise-speed button share one enabled
        // state.
        VideoHelper.setEnabled(isPtzEnable, ivPanTop, ivPanRight, ivPanLeft, ivPanBottom, ivPanTopVertical, ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical, ivCuriseSpeed);

        tvPtz.setEnabled(isLiveControl && isPtz);
        ivFullPan.setVisibility(isLiveControl && isPtz ? View.VISIBLE : View.GONE);
        llTip.setVisibility(isPtz ? View.VISIBLE : View.GONE);//简介文字
        layoutPtzAll.setVisibility(isPtz ? View.VISIBLE : View.GONE);//控制面板
        llFullZoom.setVisibility(isZoom ? View.VISIBLE : View.GONE);//边缩放按钮
// ------------------------------------zoom,cruise,focus-------------------------------------
        ivCruise.setVisibility(isLiveControl && isCruise ? View.VISIBLE : View.GONE);//巡航
        ivFullCruise.setVisibility(isLiveControl && isCruise ? View.VISIBLE : View.GONE);//巡航
        ivCruise.setEnabled(isPlayerIconEnable);
        ivFullCruise.setEnabled(isPlayerIconEnable);
        ivZoomIn.setEnabled(isPlayerIconEnable && isLiveControl && isZoom && isSolarLow);//变焦放大
        ivZoomOut.setEnabled(isPlayerIconEnable && isLiveControl && isZoom && isSolarLow);//变焦缩小
        // The full-screen zoom buttons depend only on playback and isSolarLow. Their container's
        // visibility already follows isZoom above.
        ivFullZoomin.setEnabled(isPlayerIconEnable && isSolarLow);
        ivFullZoomout.setEnabled(isPlayerIconEnable && isSolarLow);
        ivFocusAdd.setEnabled(isPlayerIconEnable && isLiveControl && isFocus && isSolarLow);//焦点调整，+
        ivFocusReduce.setEnabled(isPlayerIconEnable && isLiveControl && isFocus && isSolarLow);//焦点调整，-
// ----------------------------------------------------------------------------------------------
        layoutLocation.setVisibility(isLiveControl && isSolarLow && isPreset ? View.VISIBLE : View.INVISIBLE);//预置位
    }

    /**
     * Talk needs playback, talk permission and a solar value of at most 1. The speaker buttons
     * skip the solar check, so listening stays possible at low power.
     */
    private void refreshTalk() {
        boolean isPlayerIconEnable = playerIconEnable;

        //权限
        boolean isLiveTalk = deviceInfo.isMine() || SharePermissionUtil.hasLiveTalkPermission(deviceInfo);

        boolean isSolarMatch = videoInfoHelper.getSolarPowerBean() == null || videoInfoHelper.getSolarPowerBean().getElectric() <= 1;

        tvTalk.setEnabled(isPlayerIconEnable && isLiveTalk && isSolarMatch);
        ivFullTalk.setEnabled(isPlayerIconEnable && isLiveTalk && isSolarMatch);
        ivVoice.setEnabled(isPlayerIconEnable && isLiveTalk);
        ivFullVoice.setEnabled(isPlayerIconEnable && isLiveTalk);
    }

    /**
     * Every bar is hidden first, then only the set for the current mode is shown: the top and
     * bottom overlays in full screen, or the title and bottom layout in portrait.
     */
    private void changeVisibility() {
        //关闭的
        tlTitle.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        rlFullTop.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);

        if (isFullScreen) {
            //全屏时选择显示
            rlFullTop.setVisibility(View.VISIBLE);
            rlFullBottom.setVisibility(View.VISIBLE);
            VideoHelper.setVisibility(View.VISIBLE);
        } else {
            //默认显示
            tlTitle.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ivFullScreen})
    void clickFullScreen() {
        // Only requests landscape orientation. It does not change the layout itself.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick({R.id.iv_full_back})
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Switching to full screen casts the container's layout params to RelativeLayout.LayoutParams,
     * so playerContainer must sit in a RelativeLayout. Leaving full screen restores the width × 9
     * / 16 height used in initPlayer.
     */
    @Override
    protected void setFullScreen(boolean isFullScreen) {
        super.setFullScreen(isFullScreen);
        if (isFullScreen) {
            this.isFullScreen = true;
            layoutVideoFun.setVisibility(View.GONE);
            changeVisibility();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(params);
        } else {
            this.isFullScreen = false;
            layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth(context);
            params.height = params.width * 9 / 16;
            playerContainer.setLayoutParams(params);
        }
        if (textureViewContainer != null) {
            // Any pinch zoom is reset on each switch, since the view size changes.
            textureViewContainer.textureView().zoomOut(false);
        }
    }


    /**
     * Set when device settings open. onResume then reloads the grid switch states, because they
     * may have changed on that screen.
     */
    private boolean isOpenSettings;
    /**
     * Cleared by the card's close button. After that, init4GState and initCloudState return early
     * and leave the card hidden.
     */
    private boolean isOpenState = true;                // 是否可以打开状态布局

    /**
     * Stores the raw devappopt reply as this device's config, then recomputes controls before
     * onLoadedConfig queries the config-dependent switches.
     */
    private void requestDeviceConfigCallback(String iotId, String info) {
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, info);
        refreshPermit();
        onLoadedConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows a pause restarts the stream, using a 4500 ms activation
        // delay. The first resume after onCreate skips this because isActivityPaused is still
        // false.
        if (isActivityPaused) {
            isActivityPaused = false;
            textureViewContainer.showProgress();
            wakeUp(4500, true);
        }
        if (isOpenSettings) {
            isOpenSettings = false;
            reLoadMoreFun();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set before the player stops, so callbacks arriving during or after the stop
        // already see the paused state.
        isActivityPaused = true;
        player.stop();
        intercomHelper.stopTalk();
        intercomHelper.unregisterHeadsetBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Clearing all handler callbacks stops the solar loop, the 4G check, polls and delayed
        // finishes from running on a destroyed screen.
        player.release();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. In portrait, a playing stream first queues
        // a cover snapshot and finishes 100 ms later. Otherwise the normal back handling runs.
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            if (setImageCover()) {
                myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 100);
            } else {
                super.onBackPressed();
            }
        }
    }

    private boolean imageResult;

    /**
     * Sets RESULT_OK with an empty intent at most once, whether a cover was saved or deleted.
     */
    private void setImageResult() {
        if (!imageResult) {
            imageResult = true;
            setResult(RESULT_OK, new Intent());
        }
    }

    /**
     * A snapshot is only queued while the player is READY. The return value tells onBackPressed
     * whether to delay finishing.
     */
    private boolean setImageCover() {
        if (player.getPlayerState() == LVPlayerState.STATE_READY) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG));
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Keeps parent views from taking over the gesture while a PTZ button is held.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ control = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press cancels a stop still pending from a short tap, so that stop
                    // cannot cut the new movement short.
                    myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                    ptzTime = System.currentTimeMillis();
                    v.setPressed(true);
                    if (v == ivPanLeft || v == ivPanLeftVertical) {
                        control = PTZ.LEFT;
                    } else if (v == ivPanRight || v == ivPanRightVertical) {
                        control = PTZ.RIGHT;
                    } else if (v == ivPanTop || v == ivPanTopVertical) {
                        control = PTZ.UP;
                    } else if (v == ivPanBottom || v == ivPanBottomVertical) {
                        control = PTZ.DOWN;
                    } else if (v == ivFullZoomout || v == ivZoomOut) {
                        control = PTZ.ZOOM_OUT;
                    } else if (v == ivFullZoomin || v == ivZoomIn) {
                        control = PTZ.ZOOM_IN;
                    } else if (v == ivFocusAdd) {
                        control = PTZ.FOCUS_ON;
                    } else if (v == ivFocusReduce) {
                        control = PTZ.FOCUS_OUT;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    // 设置最小时间，如果在最小时间内抬起，按照最小时间延迟结束
                    long pressDuration = System.currentTimeMillis() - ptzTime;
                    // A release within 100 ms of the press does not stop at once.
                    // MSG_WHAT_PTZ_STOP is queued with a delay equal to the rest of the 100 ms, so
                    // a 40 ms tap sends STOP 60 ms later. A measured time of 0 ms, or of 100 ms or
                    // more, falls through and stops at once.
                    if (0 < pressDuration && pressDuration < 100) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - pressDuration);
                    } else {
                        control = PTZ.STOP;
                    }
                    break;
                default:
            }
            // A null control, from moves or views not matched above, sends nothing.
            setPtzControl(control);
            return true;
        }
    };

    private long ptzTime = 0;

    /**
     * Builds a pelcod20ctrl command. Left, right, up and down use cmd 3, 4, 1 and 2 with the
     * per-device speed (data1 horizontal, data2 vertical) and start the matching arrow animation.
     * Zoom uses 10 and 11, focus uses 14 and 13, and stop uses 9 and hides all arrows. Every
     * command is sent under JCP_GET_PAN.
     */
    private void setPtzControl(PTZ control) {
        if (control == null) {
            return;
        }
        String cmd = null;//指令
        boolean isPtzStop = true;//为false时附加时间戳
        switch (control) {

            //移动
            case LEFT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                isPtzStop = false;
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                break;
            case RIGHT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                isPtzStop = false;
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                break;
            case UP:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                isPtzStop = false;
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                break;
            case DOWN:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                isPtzStop = false;
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                break;

            //缩放
            case ZOOM_IN:
                cmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                cmd = "pelcod20ctrl -type 1 -cmd 11";
                break;

            //聚焦
            case FOCUS_ON:
                cmd = " pelcod20ctrl -type 1 -cmd 14";
                break;
            case FOCUS_OUT:
                cmd = " pelcod20ctrl -type 1 -cmd 13";
                break;

            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                cmd = "pelcod20ctrl -type 1 -cmd 9";
                isPtzStop = false;
                break;

            default:
        }

        if (!TextUtils.isEmpty(cmd)) {
            // Motion and stop commands get a timestamp only on devices that support one. For
            // example, left at speed 5 becomes "pelcod20ctrl -type 1 -cmd 3 -data1 5 -timestamp
            // <now>". Zoom and focus keep isPtzStop true and are sent without one.
            if (!isPtzStop && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                cmd += " -timestamp " + System.currentTimeMillis();
            }
            jcpHelper.sendJCPCmd(JCP_GET_PAN, cmd, JcpDataType.GET_DATA);
        }
    }

    //老版本功能(start)--------------------------------------------------------------------------------------------------------------------------------------

    //功能视图
    //1.质量选择弹窗
    private void showDefinitionPopup(View v) {
        // The definition cannot change while recording. The popup is refused with a toast.
        if (recordHelper.isRecording()) {
            ToastUtil.show(R.string.recording_tip);
            return;
        }

        this.llVideoPanAll.setVisibility(View.GONE);
        popupWindowHelperQuality.showFromTopCenterNoMeasure(v);
    }

    /**
     * The icon and the setting are updated, and the success toast is queued without waiting for
     * the device to confirm.
     */
    private void checkedDefinition(int definition) {
        popupWindowHelperQuality.dismiss();
        changeDefinitionView(definition);
        changeDefinition(definition, iotId);
        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
    }

    private void changeDefinitionView(int definition) {
        LogUtils.e("changeDefinitionView:" + definition);
        switch (definition) {
            case 0:
                ivQuality.setImageResource(R.drawable.icon_f_lowres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_lowres);
                break;
            case 1:
                ivQuality.setImageResource(R.drawable.icon_f_midres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_midres);
                break;
            case 2:
                ivQuality.setImageResource(R.drawable.icon_f_hires);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_hires);
                break;
            default:
                break;
        }
    }

    private void changeDefinition(int definition, String iotId) {
        // Values outside 0 to 3 are ignored. The value is sent unchanged as StreamVideoQuality
        // through SettingsCtrl.
        if (definition < 0 || definition > 3) {
            return;
        }
        Map<String, Object> items = new HashMap<>();
        items.put("StreamVideoQuality", definition);
        SettingsCtrl.getInstance().updateSettings(iotId, items);
    }

    //巡航速度条
    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        if (iotId != null && deviceInfo != null) {
            CuriseSpeedDialog.create(context, deviceInfo, false, iotId)
                    .setOnDialogCallback(Dialog::dismiss).show();
        }
    }

    @OnClick(2131299571)
    void viewCloseState() {
        // Clearing isOpenState also stops later refreshUi calls from refilling the status card.
        isOpenState = false;
        layoutOpenState.setVisibility(View.GONE);
    }

    //switch二级菜单view点击事件
    @OnClick(R.id.tvPtz)
    void clickPtzLayout() {
        // The tab toggles between the more-functions grid and the PTZ panel.
        changePtzLayout(layoutMoreFun.getVisibility() != View.VISIBLE);
    }

    private void changePtzLayout(boolean morefun) {
        if (morefun) {
            layoutMoreFun.setVisibility(View.VISIBLE);
            layoutPtz.setVisibility(View.GONE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz, 0, 0);
        } else {
            layoutMoreFun.setVisibility(View.GONE);
            layoutPtz.setVisibility(View.VISIBLE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz_pre, 0, 0);
        }
    }

    //ptz二级菜单view点击事件
    @OnClick(2131297355)
    void clickPtz() {
        // Highlights the PTZ tab and dims the preset tab. The preset panel is made invisible, not
        // gone, so the layout keeps its space.
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

    //psp二级菜单view点击事件
    @OnClick(2131297354)
    void clickPsp() {
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        layoutPan.setVisibility(View.INVISIBLE);
        layoutPosition.setVisibility(View.VISIBLE);
        // Presets are re-queried each time this tab is opened.
        locationHelper.queryLocation();
    }

    //老版本功能(end)--------------------------------------------------------------------------------------------------------------------------------------

    //设备共享入口
    private void clickShare() {
        Intent intent = new Intent(mContext, SingleDeviceSharedActivity.class);
        intent.putExtra("device_id", deviceInfo.getIotId());
        startActivity(intent);
    }

    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        // The cover is saved first if the stream is playing. The settings screen receives the
        // cached permission list, a preview flag and the current activation state.
        setImageCover();
        isOpenSettings = true;
        List<PermissionDataBean> permission = SharePermitHelper.getInstance().getCachePermission(deviceInfo);
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("DeviceInfoStatus", device);
        intent.putExtra("permission", (Serializable) permission);
        intent.putExtra("preview", true);
        intent.putExtra("active", active);
        startActivity(intent);
    }

    //打开云服务
    @OnClick(R.id.tvCloud)
    void clickCloud() {
        setImageCover();
        // A null answer does nothing. True opens the cloud flow and false opens the record flow,
        // both with source value 1.
        Boolean autoOpen = DeviceUtil.checkDefaultOpen(device, false);
        if (autoOpen == null) {
            return;
        }
        if (autoOpen) {
            DeviceUtil.openCloud(this, false, deviceInfo, 1, null, null);
        } else {
            DeviceUtil.openRecord(this, false, deviceInfo, 1, null, null);
        }
    }

    //查看报警事件(根据是否开启云录制分为云录和SD卡)
    @OnClick(R.id.layoutEvent)
    void layoutEvent() {
        Intent intent;
        // The alarm list is opened for cloud or SD events depending on the device's cloud status.
        // Request 233 lets onActivityResult close this screen when the list asks to exit.
        if (CloudStatusUtil.queryOpenCloud(device)) {// 云录
            intent = new Intent(mContext, LpcAlarmCloudActivity.class);
        } else {
            intent = new Intent(mContext, LpcAlarmSdActivity.class);
        }
        intent.putExtra("iotId", deviceInfo.getIotId());
        intent.putExtra("nickName", deviceInfo.getNickName());
        intent.putExtra("status", device.getStatus());
        intent.putExtra("freeStatus", device.getFreeStatus());
        intent.putExtra("DeviceInfoStatus", device);
        startActivityForResult(intent, 233);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded for both audio and storage, since talk requests audio and capture
        // or record request storage.
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    @OnClick({R.id.ivCapture, R.id.iv_full_capture})
    void clickCapture() {
        // Capture runs inside the PermitUtil storage callback, taking a frame through
        // PlayerLiveImpl on channel 1.
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            // 截图
            recordHelper.clickCapture(new PlayerLiveImpl(player), iotId, 1, true);
        });

    }

    @OnClick({R.id.tvRecord, R.id.iv_full_record})
    void clickRecord() {
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            // 录屏
            recordHelper.clickRecord(new PlayerLiveImpl(player), iotId);
        });
    }

    @OnClick(R.id.iv_snap_show_play)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick(R.id.iv_snap_show)
    void clickPicture() {
        recordHelper.clickPicture();
    }

    @OnClick({R.id.tvTalk, R.id.iv_full_talk})
    void clickTalk() {
        PermitUtil.request(this, PermitType.AUDIO, permissions -> intercomHelper.clickTalk());
    }

    @OnClick({R.id.ivVoice, R.id.iv_full_voice})
    void clickVoice() {
        intercomHelper.clickVoice();
    }

    /**
     * allFunList is filled only on the first call, so every VideoFunBean keeps its identity and
     * notifyFun can find it later. The grid has four columns and is bound to funList, which
     * refreshPermit fills.
     */
    private void initMoreFun() {
        if (allFunList.isEmpty()) {
            allFunList.add(funExpel = new VideoFunBean(R.string.expel, R.drawable.select_vf_expel_no, (View v) -> expelHelper.clickExpel(v)));
            ivFullExpel.setOnClickListener((View v) -> expelHelper.clickExpel(v));
            allFunList.add(funSl = new VideoFunBean(R.string.setting_sl, R.drawable.select_vf_sl, (View v) -> clickFunSL()));
            allFunList.add(funLight = new VideoFunBean(R.string.light_setting, R.drawable.select_vf_light, (View v) -> clickFunLight()));
            allFunList.add(funTrack = new VideoFunBean(R.string.motion_follow, R.drawable.ic_vf_track, R.drawable.ic_vf_track_pre, (View v) -> clickFunTrack()));

            allFunList.add(funHumanFrame = new VideoFunBean(R.string.alarm_human_frame, R.drawable.ic_vf_frame, R.drawable.ic_vf_frame_pre, (View v) -> clickHumanFrame()));
            allFunList.add(funCarAlarm = new VideoFunBean(R.string.vehicle_recognition, R.drawable.ic_vf_car, R.drawable.ic_vf_car_pre, (View v) -> clickCarAlarm()));

            allFunList.add(funLedStatus = new VideoFunBean(R.string.indicator_status_tip, R.drawable.ic_lpc_led, R.drawable.ic_lpc_led_pre, (View v) -> clickFunLed()));
        }
        moreFunRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // With no item animator, notifyItemChanged swaps icons without a change animation.
        moreFunRecyclerView.setItemAnimator(null);
        funAdapter = new SimpleAdapter<VideoFunBean>(VideoAovActivity.this, funList, R.layout.item_video_fun) {
            @Override
            public void onBind(int i, SimpleViewHolder holder, VideoFunBean videoFunBean) {
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
                View viewClick = holder.getView(R.id.viewClick);

                tvName.setText(videoFunBean.name);
                ivIcon.setEnabled(videoFunBean.enable);
                // Checked entries show their checked icon and others their normal icon. The
                // enabled flag greys both the icon and the click area.
                ivIcon.setImageResource(videoFunBean.checked ? videoFunBean.checkedIcon : videoFunBean.icon);

                viewClick.setEnabled(videoFunBean.enable);
                viewClick.setOnClickListener(videoFunBean.listener);
            }
        };
        moreFunRecyclerView.setAdapter(funAdapter);
    }

    private SimpleAdapter<VideoFunBean> funAdapter;

    /**
     * Sets the grid state from a device reply without sending anything back.
     */
    private void setFunTrack(boolean open) {
        notifyFun(funTrack.setChecked(open));
    }

    /**
     * The entry flips before the command is sent. The reply only shows a toast and does not revert
     * the entry. For example, turning tracking on sends "followcfg  -act set -enable 1".
     */
    private void clickFunTrack() {
        notifyFun(funTrack.setChecked(!funTrack.isChecked()));
        String info = String.format("followcfg  -act set -enable %d", funTrack.isChecked() ? 1 : 0);
        jcpHelper.sendJCPCmd(JCP_SET_TOAST, info, JcpDataType.SET_DATA);
    }

    // 跳转到声光设置页面
    private void clickFunSL() {
        Intent intent = new Intent(this, SoundLightActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    // 跳转到灯光设置页面
    private void clickFunLight() {
        DeviceUtil.openLight(this, deviceInfo, null);
    }

    private VideoFunBean funLedStatus;

    private void setFunLed(boolean open) {
        notifyFun(funLedStatus.setChecked(open));
    }

    private void clickFunLed() {
        notifyFun(funLedStatus.setChecked(!funLedStatus.isChecked()));
        // Same pattern: an on state sends "gpio -act set -index_led 1".
        String info = "gpio -act set -index_led " + (funLedStatus.isChecked() ? 1 : 0);
        jcpHelper.sendJCPCmd(JCP_SET_TOAST, info, JcpDataType.SET_DATA);
    }

    private void setFunHumanFrame(boolean open) {
        notifyFun(funHumanFrame.setChecked(open));
    }

    private void clickHumanFrame() {
        notifyFun(funHumanFrame.setChecked(!funHumanFrame.isChecked()));
        String info = "humandetectcfg -act set -screenenable " + (funHumanFrame.isChecked() ? 1 : 0);
        jcpHelper.sendJCPCmd(JCP_SET_TOAST, info, JcpDataType.SET_DATA);
    }


    private void setFunCarAlarm(boolean open) {
        notifyFun(funCarAlarm.setChecked(open));
    }

    private void clickCarAlarm() {
        notifyFun(funCarAlarm.setChecked(!funCarAlarm.isChecked()));
        String info = "cardetectcfg -act set -enable " + (funCarAlarm.isChecked() ? 1 : 0);
        jcpHelper.sendJCPCmd(JCP_SET_TOAST, info, JcpDataType.SET_DATA);
    }

    /**
     * null requests a full redraw. An entry that is not in the filtered funList is skipped, since
     * it has no cell.
     */
    private void notifyFun(VideoFunBean videoFunBean) {
        if (videoFunBean != null) {
            int index = funList.indexOf(videoFunBean);
            if (index >= 0) {
                funAdapter.notifyItemChanged(index);
            }
        } else {
            funAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK && requestCode == 233) {
            if (data.getBooleanExtra("mIsExitAll", false)) {
                //页面退出
                ActivityStackUtil.remove(this);
                return;
            }
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            boolean isCloudStatus = data.getBooleanExtra("payStatus", false);
            boolean freeStatus = data.getBooleanExtra("freeStatus", false);
            if (isCloudStatus || freeStatus) {
                DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
                initCloudState();
                //刷新设备列表
                Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                intent.putExtra("iotId", iotId);
                sendBroadcast(intent);
            }
            return;
        }
    }

    /**
     * Fills the card with cloud defaults, then uses the cached open status if present. Otherwise
     * it asks the server and caches every returned entry by device id.
     */
    private void initCloudState() {
        if (!isOpenState) {
            return;
        }
        ivStateType.setImageResource(R.drawable.ic_state_cloud);
        tvStateTitle.setText(R.string.cloud_open_hint2);
        tvStateMsg.setVisibility(View.GONE);
        tvClickState.setVisibility(View.INVISIBLE);
        tvClickState.setText(R.string.cloud_open);
        if (DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId) != null) {
            setCloudState();
            return;
        }
        // The id is copied so the reply can check that the screen still shows the same device
        // before updating views.
        String iotId = this.iotId;
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        // deviceIds has the form "iotId,productKey,flag", where flag is 1 for an owned device and
        // 0 for a shared one.
        String param = deviceInfo.getIotId() + "," + deviceInfo.getProductKey() + "," + (isMine ? 1 : 0);
        ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus", new ParamKeyValue[]{new ParamKeyValue("deviceIds", param), new ParamKeyValue("userName", UserUtil.getInstance().getUserName())}, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject jsonObject) {
                List<OpenStatusBean> list = AppHelper.httpResponseArray(jsonObject, (array) -> JSONObject.parseArray(array.toJSONString(), OpenStatusBean.class));
                // The list is parsed on the callback thread and applied on the UI thread. An empty
                // list leaves the default card, and a failure is ignored.
                runOnUiThread(() -> {
                    if (DataUtil.isEmpty(list)) {
                        return;
                    }
                    for (OpenStatusBean bean : list) {
                        DeviceCloudCacheUtil.getInstance().setDeviceCloud(bean.getDeviceId(), bean);
                    }
                    if (iotId.equals(VideoAovActivity.this.iotId)) {
                        setCloudState();
                    }
                });
            }

            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
            }
        });
    }

    /**
     * 4G devices and devices with no cached status keep the card as it is. The action button is
     * shown only to owners.
     */
    private void setCloudState() {
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        OpenStatusBean openStatusBean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId);
        if (openStatusBean == null) {
            return;
        }
        tvClickState.setVisibility(deviceInfo.isMine() ? View.VISIBLE : View.INVISIBLE);
        // While the status counts as expiring, the card keeps its default title and hidden
        // message.
        if (CloudStatusUtil.isExpireIng(openStatusBean)) {
            return;
        }
        tvStateMsg.setVisibility(View.VISIBLE);
        if (CloudStatusUtil.isNotSupport(openStatusBean)) {
            tvStateTitle.setText(R.string.cloud_open_hint);
            tvStateMsg.setText(R.string.not_support);
            tvClickState.setVisibility(View.INVISIBLE);
        } else if (CloudStatusUtil.queryOpenCloud(openStatusBean)) {//已开通云录制
            // commodityType 1 selects the continuous package text and anything else the event
            // text, with the lifecycle value filled in.
            boolean isContinue = openStatusBean.getCommodityType() == 1;
            String stateStr = getString(isContinue ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, openStatusBean.getLifecycle());
            if (openStatusBean.getAutoRenew() == 1) {
                tvStateTitle.setText(getString(R.string.current_package) + stateStr);
                tvStateMsg.setText(getString(R.string.expire_date, getString(R.string.auto_renewal)));
                tvClickState.setText(R.string.examine);
            } else {
                tvStateTitle.setText(getString(R.string.cloud_opened_start) + stateStr);
                // Any time part after a space is stripped from the end time, so a value ending in
                // " 12:30:45" shows only its date part.
                String expireTime = getString(R.string.expire_date, openStatusBean.getEndTime() != null ? openStatusBean.getEndTime().replaceAll("\\s\\d+:\\d+:\\d+", "") : "");
                String nextTitle = getString(R.string.none);
                try {
                    if (openStatusBean.getNext() != null) {
                        // next is split on "#". Field 0 equal to 1 means continuous, and field 2
                        // is the lifecycle number. For example, "1#x#30" gives the continuous text
                        // with 30. A missing field or a non-number is caught and keeps the "none"
                        // text.
                        String[] split = openStatusBean.getNext().split("#");
                        boolean nextContinue = Integer.parseInt(split[0]) == 1;
                        nextTitle = getString(nextContinue ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, Integer.parseInt(split[2]));
                    }
                } catch (Exception e) {
                    // 解析失败时保持默认
                }
                tvStateMsg.setText(expireTime + ";" + getString(R.string.next_package) + nextTitle);
                tvClickState.setText(R.string.renew);
            }
        } else {
            tvStateTitle.setText(R.string.cloud_open_hint);
            tvStateMsg.setText(R.string.not_open);
            tvClickState.setText(R.string.cloud_open);
        }
    }

    @OnClick(R.id.tvClickState)
    void clickState() {
        // 4G devices open the package purchase page with their online state. Other devices open
        // the cloud page for result 888.
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
            intent.putExtra("online", device.getDeviceInfoBean().getDeviceOnlineType() == DeviceOnlineType.ONLINE);
            intent.putExtra("iotId", device.getDeviceInfoBean().getIotId());
            startActivity(intent);
        } else {
            startActivityForResult(AppHelper.getCloudIntent(this, deviceInfo, null, null), 888);
        }
    }

    /**
     * Resets the card to the flow-service layout. set4GState fills in the details when flow info
     * arrives.
     */
    private void init4GState() {
        if (!isOpenState) {
            return;
        }
        ivStateType.setImageResource(R.drawable.ic_state_4g);
        tvStateTitle.setText(R.string.flow_server);
        tvStateMsg.setVisibility(View.GONE);
        tvClickState.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignored for non-4G devices, for replies about another device and for null info. Status 1
     * shows the current package, status 2 offers a purchase, status 3 shows the logged-out state,
     * and any other status hides the message and button.
     */
    private void set4GState(String iotId, FlowInfo info) {
        if (!DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        if (this.iotId.equals(iotId)) {
            if (info != null) {
                tvClickState.setVisibility(View.VISIBLE);
                tvStateMsg.setVisibility(View.VISIBLE);
                if (info.getStatus() == 1) {
                    // Within status 1, auto-renew shows the renewal text. A named current package
                    // shows its expiry and next package. No current package falls back to a
                    // purchase button.
                    if (info.isAutoRenew()) {
                        tvStateTitle.setText(getString(R.string.current_package) + info.getCurrent());
                        String expireTime = getString(R.string.expire_date, getString(R.string.auto_renewal));
                        tvStateMsg.setText(expireTime);
                        tvClickState.setText(R.string.examine);
                    } else if (!TextUtils.isEmpty(info.getCurrent())) {
                        tvStateTitle.setText(getString(R.string.current_package) + info.getCurrent());
                        // The expiry time is trimmed the same way as the cloud end time, dropping
                        // any time-of-day part.
                        String expireTime = getString(R.string.expire_date, info.getExpireTime() != null ? info.getExpireTime().replaceAll("\\s\\d+:\\d+:\\d+", "") : "");
                        String nextTitle = getString(R.string.next_package) + (TextUtils.isEmpty(info.getNext()) ? getString(R.string.none) : info.getNext());
                        tvStateMsg.setText(expireTime + ";" + nextTitle);
                        tvClickState.setText(R.string.renew);
                    } else {
                        tvStateMsg.setVisibility(View.GONE);
                        tvClickState.setText(R.string.purchase);
                    }
                } else if (info.getStatus() == 2) {
                    tvClickState.setText(R.string.purchase);
                    tvStateMsg.setText(R.string.flow_no_pack);
                } else if (info.getStatus() == 3) {
                    tvClickState.setText(R.string.examine);
                    tvStateMsg.setText(R.string.flow_logout);
                } else {
                    tvClickState.setVisibility(View.GONE);
                    tvStateMsg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Makes the first startPlay in this screen request the feature list even when a value is
     * already cached.
     */
    private boolean firstPir = true;
    /**
     * Set by wakeUp and by the activation poll. It is passed to the settings screen.
     */
    private boolean active = false;

    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListenerImpl() {
        @Override
        public void authError() {
            VideoHelper.checkAuthError(VideoAovActivity.this);
        }

        @Override
        public void onSetDataResult(String identity, int cmd, boolean result) {
            // Only set commands tagged JCP_SET_TOAST report back, as a success or failure toast.
            if (cmd == JCP_SET_TOAST) {
                ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
            }
        }

        @Override
        public void onGetDataResult(String identity, int cmd, boolean result, String data) {
            switch (cmd) {
                case JCP_GET_PAN:
                    // 云台控制返回电量低
                    if (result && data != null && data.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    }
                    break;
                case JCP_GET_LED:
                    if (!result || data == null) {
                        return;
                    }
                    Map<String, String> mapGpio = StringUtil.strToMap(data, ";");

                    if (mapGpio != null) {
                        // The LED switch is on only when the index_led entry parses to 1. A
                        // missing or invalid entry falls back to 0, which means off.
                        boolean status = DataUtil.convertToInt(mapGpio.get("index_led"), 0) == 1;
                        setFunLed(status);
                    }
                    break;
                case JCP_GET_PIR:
                    // The map is built before result is checked. A failed reply stores nothing, so
                    // the next startPlay asks again while the cache is empty.
                    Map<String, String> map = StringUtil.strToMap(data, ";");
                    if (result && map != null) {
                        if (map.get("pir") != null) {
                            SharedPreferencesUtil.setJcoLpcDevicePir(identity, String.valueOf(DataUtil.convertToInt(map.get("pir"), 0)));
                        } else if (map.get("radar") != null) {
                            if (DataUtil.convertToInt(map.get("radar"), 0) > 0) {
                                SharedPreferencesUtil.setJcoLpcDevicePir(identity, String.valueOf(2));
                            }
                        }
                    }
                    break;
                case JCP_GET_CONFIG:
                    // A failed or empty config reply still calls onLoadedConfig, so expel, 4G and
                    // firmware queries run with whatever config is present.
                    if (result && !TextUtils.isEmpty(data)) {
                        requestDeviceConfigCallback(identity, data);
                    } else {
                        onLoadedConfig();
                    }
                    break;
                case JCP_GET_SD_CARD_INFO:
                    if (!result) {
                        return;
                    }
                    Map<String, String> sdCardMap = StringUtil.strToMap(data, ";");
                    if (sdCardMap == null) {
                        return;
                    }
                    boolean isMine = deviceInfo.isMine();
                    // showTip is true until the user chooses not to be reminded for this device
                    // and user name.
                    boolean showTip = !SharedPreferencesUtil.getJcoShowSDCardTip(identity + UserUtil.getInstance().getUserName());
                    // A dialog that is already showing blocks a new one for repeated replies.
                    if (sdCardDialog != null && sdCardDialog.isShowing()) {
                        return;
                    }
                    // The first action opens the SD recording plan with automatic formatting. The
                    // second stores the do-not-remind flag.
                    sdCardDialog = VideoHelper.checkSdCard(VideoAovActivity.this, sdCardMap, isMine, showTip, view -> {
                        // 配置SD卡录像计划并自动格式化
                        Intent intent = new Intent(mContext, LpcRecordPlanActivity.class);
                        intent.putExtra("iotId", identity);
                        intent.putExtra("autoFormat", true);
                        startActivity(intent);
                    }, view -> {
                        // 不再提示
                        SharedPreferencesUtil.setJcoShowSDCardTip(identity + UserUtil.getInstance().getUserName(), true);
                    });
                    break;

                case JCP_GET_MOTION: {
                    if (result && !TextUtils.isEmpty(data)) {
                        Map<String, String> motionMap = StringUtil.strToMap(data, ";");
                        // Tracking is shown as on only when the enable entry is 1. An unparsable
                        // reply turns it off.
                        setFunTrack(motionMap != null && DataUtil.convertToInt(motionMap.get("enable"), 0) == 1);
                    }
                    break;
                }
                case JCP_GET_DEVICE_EXCEPTION:{
                    if (result && !TextUtils.isEmpty(data)) {
                        Map<String, String> exceptionMap = StringUtil.strToMap(data, ";");
                        if (exceptionMap == null) return;
                        // Only video equal to 1 shows the exception label. Other values leave it
                        // hidden from startPlay.
                        boolean open = DataUtil.convertToInt(exceptionMap.get("video"), 0) == 1;
                        if (open) tvException.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                case JCP_GET_HUMAN: {
                    if (result && data != null) {
                        Map<String, String> humanMap = StringUtil.strToMap(data, ";");
                        if (humanMap == null) return;
                        boolean open = DataUtil.convertToInt(humanMap.get("screenenable"), 0) == 1;
                        setFunHumanFrame(open);
                    }
                    break;
                }

                case JCP_GET_CAR: {
                    // 车辆识别报警
                    if (result && data != null) {
                        Map<String, String> carMap = StringUtil.strToMap(data, ";");
                        if (carMap == null) return;
                        boolean open = DataUtil.convertToInt(carMap.get("enable"), 0) == 1;
                        setFunCarAlarm(open);
                    }
                    break;
                }
                default:

            }
        }
    };


    /**
     * Runs on the main looper, so every step below can touch views directly, including steps
     * queued from background callbacks.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_WHAT_FINISH_DELAY:
                    finish();
                    break;
                case MSG_WHAT_GET_PERMISSION:
                    reLoadMoreFun();
                    refreshPermit();
                    break;
                case MSG_WHAT_SET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;
                case MSG_WHAT_SET_PNG:
                    // Only the first successful snapshot is stored. A null frame returns before
                    // cover is set, so a later message can try again.
                    if (cover != null) {
                        return;
                    }
                    Bitmap bitmap = player.snapShot();
                    if (bitmap == null) {
                        return;
                    }
                    // cover is set before the path check, so a null path still ends further cover
                    // writes for this screen.
                    cover = new Object();
                    String filePath = FileHelper.getInstance().getCoverPath(device.getIotId(), 1);
                    if (filePath != null) {
                        FileUtil.savePic(bitmap, filePath);
                    }
                    setImageResult();
                    break;
                case MSG_WHAT_SET_PNG_ERR:
                    if (cover != null) {
                        return;
                    }
                    String filePath1 = FileHelper.getInstance().getCoverPath(device.getIotId(), 1);
                    if (filePath1 != null) {
                        FileUtil.delete(filePath1);
                    }
                    setImageResult();
                    break;
                case MSG_WHAT_PTZ_STOP:
                    setPtzControl(PTZ.STOP);
                    break;
                case MSG_WHAT_4G_CLOSE0:
                    // Runs the 15-minute check. Without 4G service the stream is stopped and the
                    // retry overlay and closing dialog are shown. With service, nothing is
                    // rescheduled here.
                    CapacityHelper.getCapacity(iotId, hasService4g -> {
                        if (!hasService4g && !isFinishing()) {
                            //无4G流量服务则关闭直播
                            screenIconEnable(false);
                            intercomHelper.stopTalk();
                            recordHelper.stopRecord();
                            textureViewContainer.showRetry();
                            player.stop();
                            VideoHelper.show4GCloseDialog(mContext);
                        }
                    });
                    break;
                // Reached wakeUp's delay after an inactive status. Old ACTIVE_ING and ACTIVE_CHECK
                // messages are removed, so only one activation sequence runs.
                case MSG_WHAT_ACTIVE_ING:
                    if (isActivityPaused) {
                        return;
                    }
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_ING);
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);

                    // refresh true plays at once. false starts a poll with count 42: messages 42
                    // down to 2 each query properties and requeue 300 ms later (41 queries, about
                    // 12.3 s), and message 1 forces startPlay.
                    boolean refresh = (boolean) message.obj;
                    if (refresh) {
                        startPlay();
                    } else {
                        confirmActivation = false;
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, 42));
                    }
                    break;

                case MSG_WHAT_ACTIVE_CHECK:
                    if (isActivityPaused) {
                        return;
                    }
                    // The count drops by one on every message. Reaching 0 confirms activation and
                    // plays even if no query ever reported active.
                    int delay = (int) message.obj - 1;
                    if (delay <= 0) {
                        confirmActivation = true;
                        startPlay();
                    } else {
                        // 未确认激活时继续轮询设备激活状态
                        if (!confirmActivation) {
                            // The first reply with activeStatus 1 confirms activation, marks the
                            // device status as 1, cancels the remaining checks and plays. Later
                            // replies see confirmActivation and do nothing.
                            PropertiesHelper.getInstance().queryProperties(iotId, (String iotId, PropertiesBean bean, PropertiesError error) -> {
                                if (bean != null && bean.activeStatus() != null && bean.activeStatus() == 1) {
                                    if (!confirmActivation) {
                                        confirmActivation = true;
                                        deviceInfo.setStatus(1);
                                        myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                                        active = true;
                                        startPlay();
                                    }
                                }
                            });
                            myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, delay), 300L);
                        }
                    }
                    break;

                case MSG_WHAT_SOLAR_LOOP_QUERY:
                    // Queries solar settings and requeues itself every 300000 ms until onDestroy
                    // clears the handler.
                    videoInfoHelper.solarSetting();
                    myHandler.sendEmptyMessageDelayed(MSG_WHAT_SOLAR_LOOP_QUERY, 5 * 60 * 1000);
                    break;

                case MSG_WHAT_QUERY_DEVICE_ONLINE:
                    // Once the device is found online, it is woken with a 3000 ms delay and a
                    // broadcast asks the device list to refresh this iotId.
                    textureViewContainer.showProgress();
                    wakeUp(3000, false);
                    Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("otherBroad", true);
                    sendBroadcast(intent);
                    break;
                case MSG_WHAT_QUERY_DEVICE_OFFLINE:
                    // obj is the number of retries left. Each offline reply requeues with one
                    // fewer after 1500 ms until the count reaches 0, then the offline dialog
                    // opens. A reply that arrives after finishing is ignored.
                    int delayForQuery = (int) message.obj;
                    DeviceUtil.queryDeviceOnlineStatue(iotId, online -> {
                        if (isFinishing()) {
                            return;
                        }
                        if (online) {
                            myHandler.sendEmptyMessage(MSG_WHAT_QUERY_DEVICE_ONLINE);
                        } else {
                            if (delayForQuery > 0) {
                                myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_OFFLINE, delayForQuery - 1), 1500);
                            } else {
                                // The dialog is shown through runOnUiThread. Both of its buttons
                                // dismiss it, open the purchase or help screen, and remove this
                                // activity.
                                runOnUiThread(() ->
                                        OfflineTipDialog.create(VideoAovActivity.this, getString(R.string.code_28504), getString(R.string.offline_tip), getString(R.string.flow_query)).setOnDialogCallback(new OfflineTipDialog.OnDialogCallback() {
                                            @Override
                                            public void onOk(OfflineTipDialog dialog) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                                                intent.putExtra("online", false);
                                                intent.putExtra("iotId", device.getIotId());
                                                startActivity(intent);
                                                ActivityStackUtil.remove(VideoAovActivity.this);
                                            }

                                            @Override
                                            public void onHelp(OfflineTipDialog dialog) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(VideoAovActivity.this, HelpActivity.class);
                                                startActivity(intent);
                                                ActivityStackUtil.remove(VideoAovActivity.this);
                                            }
                                        })
                                                .show()
                                );
                            }
                        }
                    });
                    break;
                default:
            }
        }
    };
}
