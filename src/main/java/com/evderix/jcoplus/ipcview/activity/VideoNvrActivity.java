package com.evderix.jcoplus.ipcview.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.iotservice.manager.SettingsCtrl;
import com.evderix.jcoplus.ipcview.adapter.ChannelAdapter;
import com.evderix.jcoplus.ipcview.adapter.OnChannelListener;
import com.evderix.jcoplus.ipcview.adapter.ScreenChannelAdapter;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.bean.VideoFunBean;
import com.evderix.jcoplus.ipcview.enums.FlipType;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.DeviceSubHelper;
import com.evderix.jcoplus.ipcview.util.IntercomHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.LocationHelper;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.ipcview.util.PlayerLiveImpl;
import com.evderix.jcoplus.ipcview.util.RecordHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.view.FixedViewPager;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.SoundLightActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.share.activity.SingleDeviceSharedActivity;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.CuriseSpeedDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.DisplayUtils;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.permit.PermitType;
import com.evderix.jcoplus.util.permit.PermitUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * NVR视频直播统一视频详情界面
 */
public class VideoNvrActivity extends BaseVideoActivity implements OnChannelListener {
    private static final String TAG = "VideoPageActivity";
    /**
     * The MSG_WHAT_* values are only used as Message.what codes for myHandler, while the JCP_*
     * values are request tags that JcpHelper hands back in jcpListener, so the numbers shared by
     * both groups (11, 12, 13) never meet.
     */
    private static final int MSG_WHAT_GET_PERMISSION = 18;
    private static final int MSG_WHAT_REVERSE_ENABLED = 11;
    private static final int MSG_WHAT_REVERSE_REFRESH = 12;
    private static final int MSG_WHAT_FLOAT_SHOW = 21;
    private static final int MSG_WHAT_PTZ_STOP = 22;

    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;
    private static final int MSG_WHAT_SET_PNG = 15;
    private static final int MSG_WHAT_SET_PNG_ERR = 16;
    /**
     * A player error with sub code 1100 increments playErrorReconNum, and the single-screen toast
     * appears only once the count exceeds this value, so the third such error in a row shows it
     * and resets the count to zero.
     */
    private static final int PLAY_ERROR_RECON_MAX_NUM = 2;

    /**
     * Each code is passed to jcpHelper.sendJCPCmd together with the command text and comes back as
     * the type argument in jcpListener, which is how a result is matched to the request that
     * produced it.
     */
    private static final int JCP_SET_REVERSE = 10;              // 设备端镜像翻转设置
    private static final int JCP_GET_PAN = 11;                  // 云台方向
    private static final int JCP_SET_MOTION = 12;               // 动目标追踪
    private static final int JCP_SET_ALARM_MANAGE = 13;         // 智能告警
    private static final int JCP_GET_CONFIG = 20;               // 配置信息
    private static final int JCP_GET_VIDEO_IMAGE = 21;          // 镜像翻转状态
    private static final int JCP_GET_MOTION = 25;               // 动目标追踪
    private static final int JCP_GET_ALARM_MANAGE = 26;         // 智能告警
    private static final int JCP_NO_CALL = -1;

    private final float AUDIOVOLUME_MINI = 0.0f;
    private final float AUDIOVOLUME_MAX = 1.0f;

    //top
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    //progress view
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    //video view
    @BindView(R.id.viewPager)
    FixedViewPager viewPager;
    @BindView(R.id.playerContainer)
    ConstraintLayout playerContainer;

    //channel view
    @BindView(R.id.channelListView)
    ListView channelListView;
    @BindView(R.id.btn_channel)
    Button btnChannel;

    //video function
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    //ptz view
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;
    @BindView(R.id.ll_zoom_tip)
    LinearLayout llZoomTip;
    @BindView(R.id.ll_zoom)
    LinearLayout llZoom;
    @BindView(R.id.iv_cruise)
    ImageView ivCruise;
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;
    @BindView(R.id.ll_video_pan_all)
    LinearLayout llVideoPanAll;
    @BindView(R.id.iv_focus_add)
    ImageView ivFocusAdd;
    @BindView(R.id.iv_focus_reduce)
    ImageView ivFocusReduce;

    //live function
    @BindView(R.id.layoutOpenState)
    View layoutOpenState;
    @BindView(R.id.layoutLocation)
    View layoutLocation;
    @BindView(R.id.tvClickState)
    TextView tvClickState;
    @BindView(R.id.tvStateTitle)
    TextView tvStateTitle;
    @BindView(R.id.tvStateMsg)
    TextView tvStateMsg;
    @BindView(R.id.ivStateType)
    ImageView ivStateType;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.tvPtz)
    TextView tvPtz;
    @BindView(R.id.iv_zoom_in)
    ImageView ivZoomIn;
    @BindView(R.id.iv_zoom_out)
    ImageView ivZoomOut;
    @BindView(R.id.tvCloud)
    TextView tvCloud;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.ivQuality)
    ImageView ivQuality;

    //not live show
    @BindView(R.id.layoutPosition)
    View layoutPosition;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    @BindView(R.id.layoutTop)
    View layoutTop;
    @BindView(R.id.layoutBottom)
    View layoutBottom;

    //PSP View
    @BindView(R.id.tv_ptz_control)
    TextView tvPtzControl;
    @BindView(R.id.v_ptz_control_line)
    View vPtzControlLine;
    @BindView(R.id.layoutPan)
    View layoutPan;
    @BindView(R.id.tv_psp_location)
    TextView tvPspLocation;
    @BindView(R.id.v_psp_position_line)
    View vPspPositionLine;
    @BindView(R.id.ll_show_snap)
    View llShowSnap;
    @BindView(R.id.iv_snap_show)
    ImageView ivSnapShow;

    @BindView(R.id.layoutPtz)
    View layoutPtz;

    //record view
    @BindView(R.id.ll_record_time)
    View llRecordTime;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;

    @BindView(R.id.moreFunRecyclerView)
    RecyclerView moreFunRecyclerView;

    @BindView(R.id.layoutMoreFun)
    View layoutMoreFun;

    @BindView(R.id.ll_full_icon)
    LinearLayout llFullIcon;
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom;

    @BindView(R.id.viewChannelFull)
    LinearLayout viewChannelFull;
    @BindView(R.id.channelRecyclerView)
    RecyclerView channelRecyclerView;

    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;

    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;

    //====fullscreen===
    @BindView(R.id.ll_tip)
    View llTip;

    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;
    @BindView(R.id.iv_full_more)
    ImageView ivFullMore;

    @BindView(R.id.iv_pan_top)
    ImageView ivPanTop;
    @BindView(R.id.iv_pan_left)
    ImageView ivPanLeft;
    @BindView(R.id.iv_pan_right)
    ImageView ivPanRight;
    @BindView(R.id.iv_pan_bottom)
    ImageView ivPanBottom;
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin;
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout;
    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan;
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;
    @BindView(R.id.iv_full_ptz)
    ImageView ivFullPtz;
    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;
    @BindView(R.id.iv_full_flip_type)
    ImageView ivFullFlipType;

    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;
    @BindView(R.id.rl_full_bottom)
    RelativeLayout rlFullBottom;
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz;

    @BindView(R.id.btn_channel_full)
    Button btnChannelFull;
    @BindView(R.id.iv_snap_show_play)
    ImageView ivSnapPlay;

    /**
     * Holds this activity itself, set in onCreate before any view or adapter needs a Context.
     */
    private Context context;

    /**
     * Filled from NvrChannelHelper in getChannel; both channel adapters and the pager arithmetic
     * index into this same list, so positions in channelArr, selected and channelPosition all
     * refer to it.
     */
    private final List<ChannelBean> channelList = new ArrayList<>();
    /**
     * Keyed by position in channelList; true marks a channel already on screen (the whole page of
     * four in four-screen mode, only the focused one in single mode), and clickChannel ignores
     * clicks on such positions. refreshChannel writes an entry for every position before any click
     * can reach clickChannel.
     */
    private final SparseArray<Boolean> selected = new SparseArray<>();
    private ChannelBean channel = null;

    /**
     * Index into channelList of the focused channel; it also selects the cloud-status entry in
     * setCloudState and is sent one-based in clickState.
     */
    private int channelPosition;
    /**
     * The device-side channel number read from the focused ChannelBean, shown on both channel
     * buttons and passed to the preset, capture, cloud and sound-light screens.
     */
    private int channelNumber = 1;

    private int cloudStatus;
    /**
     * Starts as the NVR id in initData and is replaced by the focused channel's id in
     * refreshChannel; per-channel commands, config lookups and result filtering use it, while
     * nvrIotId keeps the NVR id for covers, settings and cloud status.
     */
    private String iotId;
    private ScreenChannelAdapter screenChannelAdapter;
    private ChannelAdapter channelAdapter;
    private NvrChannelHelper nvrChannelHelper;

    private RecordHelper recordHelper;
    private IntercomHelper intercomHelper;
    private LocationHelper locationHelper;

    /*APP端权限*/
    private boolean isHasSdPermission;
    private boolean isHasCloudPermission;
    private String nvrIotId;
    /**
     * Set by the first global layout of viewPager; playVideo needs both this flag and a non-empty
     * channelList, so whichever of layout or channel fetch finishes last is what starts playback.
     */
    private boolean onGlobalLayout;
    private DeviceInfoStatus deviceInfoStatus;
    private int freeStatus;
    private DeviceInfoBean deviceInfo;


    /**
     * One flag per player slot, true from STATE_READY until the next playLive, error or idle
     * state; refreshPermit reads only the focused slot to decide whether playback controls are
     * enabled.
     */
    private final Boolean[] playerIconEnable = new Boolean[]{false, false, false, false};

    /**
     * Slot i of players, textureViewContainers and channelArr always belong together: the player
     * in slot i renders into container i and plays channelArr[i].
     */
    private final LVLivePlayer[] players = new LVLivePlayer[4];
    private final TextureViewContainer[] textureViewContainers = new TextureViewContainer[4];
    /**
     * Three states: null means no cover has been written or cleared since the first channel of the
     * page last changed, true means a snapshot was saved, false means an error cleared the covers;
     * refreshChannel puts it back to null when channelArr[0] changes.
     */
    private Boolean playerCover = null;
    private int playErrorReconNum;

    /**
     * allFunList holds every function bean, created once in initMoreFun; funList is the subset the
     * grid shows, rebuilt by refreshPermit, so notifyFun only refreshes beans that are currently
     * in funList.
     */
    private final List<VideoFunBean> allFunList = new ArrayList<>();
    private VideoFunBean funFlip;
    private VideoFunBean funExpel;
    private VideoFunBean funTrack;
    private VideoFunBean funLight;
    private VideoFunBean funSl;
    private VideoFunBean funDetection;
    private VideoFunBean funPrivacy;
    private SimpleAdapter<VideoFunBean> funAdapter;
    private final List<VideoFunBean> funList = new ArrayList<>();

    /**
     * Slot of the focused channel inside its page, equal to channelPosition % 4, for example 2
     * when channelPosition is 6.
     */
    private int currentFocusPlayerIndex;

    /**
     * Taken from viewPager after layout and used only by setOneTextureView to size the single
     * focused tile.
     */
    private int playerContainerWidth;
    private int playerContainerHeight;

    // 全屏标志
    private boolean isFullScreen;
    // 四屏标志
    private boolean isFourScreen = true;
    /**
     * Cleared by refreshUi; nothing else in this class reads it.
     */
    private boolean isFunLoaded = false;
    private boolean isOpenSettings = false;

    private JcpHelper jcpHelper;
    /**
     * Cleared by viewCloseState; once false, initCloudState stops updating the cloud banner and
     * changeVisibility no longer shows it.
     */
    private boolean isOpenState = true;

    /**
     * The four channels of the page that contains channelPosition, filled by refreshChannel; a
     * slot is null when the page runs past the end of channelList, for example slots 2 and 3 on
     * the last page of 10 channels.
     */
    private ChannelBean[] channelArr = new ChannelBean[4];
    /**
     * Set by the zoom and focus cases of setPtzControl so that no timestamp is appended to those
     * commands; setPtzControl clears it after every send.
     */
    private boolean direction;

    /**
     * Makes setImageResult call setResult only once, however many covers are saved or cleared.
     */
    private boolean imageResult = false;

    /**
     * The flip state last confirmed by the device; flipType holds the value requested by clickFlip
     * and is copied here only when the set command succeeds.
     */
    private FlipType mFlipType = FlipType.UPRIGHT;

    /**
     * The pager has Integer.MAX_VALUE virtual pages and starts at item 1000 so it can be swiped
     * both ways; this keeps the last selected item so setPlayerContainer can turn the item
     * difference into a channel step.
     */
    private int lastItem = 1000;

    private FlipType flipType;

    /**
     * Receives JCP results for this screen; since iotId changes whenever the focus moves, late
     * replies for a previously focused channel are dropped by the id checks below.
     */
    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListenerImpl() {

        @Override
        public void authError() {
            VideoHelper.checkAuthError(VideoNvrActivity.this);
        }

        @Override
        public void onSetDataResult(String iotId, int type, boolean success) {
            if (TextUtils.isEmpty(iotId) || !iotId.equals(VideoNvrActivity.this.iotId)) {
                return;
            }
            switch (type) {
                // The flip button is re-enabled whether or not the set worked. On success the
                // REFRESH message is handled later on the main thread, after mFlipType has already
                // taken the requested value, so the icons show the new state.
                case JCP_SET_REVERSE:
                    myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                    if (success) {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        mFlipType = flipType;
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                case JCP_SET_ALARM_MANAGE:
                    // These two results are shown straight away with a toast instead of going
                    // through myHandler.
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
                case JCP_SET_MOTION:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
            }
        }

        @Override
        public void onGetDataResult(String iotId, int type, boolean success, String data) {
            if (TextUtils.isEmpty(iotId) || !iotId.equals(VideoNvrActivity.this.iotId)) {
                return;
            }
            switch (type) {
                case JCP_GET_CONFIG:
                    // The device configuration text goes to requestDeviceConfigCallback, which
                    // stores it and then refreshes controls and functions that depend on it.
                    if (success && !TextUtils.isEmpty(data)) {     //加载配置
                        requestDeviceConfigCallback(iotId, data);
                    }
                    break;
                case JCP_GET_PAN:
                    break;
                case JCP_GET_VIDEO_IMAGE: {
                    // The reply is a semicolon-separated list; the "reverse" entry is turned into
                    // an int, defaulting to 0 when missing or not numeric, and mapped by
                    // FlipType.getFlipType before the icons refresh.
                    if (success && data.contains("reverse=")) {
                        Map<String, String> rev = StringUtil.strToMap(data, ";");
                        if (rev != null) {
                            mFlipType = FlipType.getFlipType(DataUtil.convertToInt(rev.get("reverse"), 0));
                            myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        }
                    }
                    break;
                }
                case JCP_GET_MOTION:
                    break;
                case JCP_GET_ALARM_MANAGE: {
                    if (success && !TextUtils.isEmpty(data)) {
                        Map<String, String> cfg;
                        // Only the first entry whose key splits at its first colon into a part
                        // containing "humandetectcfg" and the part "enable" is examined; for the
                        // key "humandetectcfg:enable" with value "1" detection shows as checked,
                        // any other value or no such key leaves it unchecked, and a null map
                        // returns without touching the switch.
                        if ((cfg = StringUtil.strToMap(data, ";")) == null) {
                            return;
                        }
                        Set<Map.Entry<String, String>> set = cfg.entrySet();
                        boolean enable = false;
                        for (Map.Entry<String, String> entry : set) {
                            String key = entry.getKey();
                            String[] keys = key.split(":", 2);
                            if (keys.length != 2 || !(keys[0].contains("humandetectcfg") && "enable".equals(keys[1]))) {
                                continue;
                            }
                            if (DataUtil.convertToInt(entry.getValue(), 0) == 1) {
                                enable = true;
                            }
                            break;
                        }
                        setFunDetection(enable);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Runs on the main looper, so player and JCP callbacks post here before touching views or
     * files.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_REVERSE_ENABLED:
                    ivFullFlipType.setEnabled(true);
                    notifyFun(funFlip.setEnable(true));
                    break;
                case MSG_WHAT_REVERSE_REFRESH:
                    setVideoFlipTypeSucc();
                    break;
                case MSG_WHAT_SET_SUCCESS: {
                    ToastUtil.show(R.string.set_success);
                    break;
                }
                case MSG_WHAT_SET_FAIL: {
                    ToastUtil.show(R.string.set_fail);
                    break;
                }
                case MSG_WHAT_GET_PERMISSION: {
                    globalPermit();
                    refreshPermit();
                    break;
                }
                case MSG_WHAT_SET_PNG: {
                    // Both message arguments carry the player slot; only slots 0 to 3 are handled.
                    final int num = msg.arg1;

                    if (0 <= num && num <= 3) {
                        // A null snapshot leaves the covers and playerCover unchanged and sets no
                        // result.
                        Bitmap bitmap = players[num].snapShot();

                        if (bitmap == null) {
                            return;
                        }

                        // The first snapshot after the page changes deletes covers 1 to 4 so
                        // images from the previous group of channels do not stay; covers are
                        // numbered slot plus one, so slot 2 writes cover 3.
                        if (playerCover == null) {
                            for (int i = 1; i < 5; i++) { //清空封面
                                FileHelper fileHelper = FileHelper.s();
                                String path = fileHelper.getCoverPath(nvrIotId, i);
                                FileUtil.delete(path);
                            }
                        }

                        playerCover = true;

                        FileHelper fileHelper = FileHelper.s();
                        String coverFile = fileHelper.getCoverPath(nvrIotId, num + 1);
                        if (coverFile != null) {
                            FileUtil.savePic(bitmap, coverFile);
                        }
                    } else {
                        return;
                    }

                    setImageResult();
                    break;
                }
                case MSG_WHAT_SET_PNG_ERR: {
                    // Errors act only while no cover has been saved or cleared for this page; once
                    // a tile has saved a cover (true) or one error has cleared them (false), later
                    // errors delete nothing.
                    if (playerCover != null) {
                        return;
                    }

                    playerCover = false;

                    final int num = msg.arg1;
                    if (0 <= num && num <= 3) {
                        for (int i = 1; i < 5; i++) { //清空封面
                            FileHelper fileHelper = FileHelper.s();
                            String path = fileHelper.getCoverPath(nvrIotId, i);
                            FileUtil.delete(path);
                        }
                    } else {
                        return;
                    }

                    setImageResult();
                    break;
                }
                // Sent with a delay by mTouchListener after a very short press so the device still
                // receives a stop command.
                case MSG_WHAT_PTZ_STOP: {
                    setPtzControl(PTZ.STOP);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Time of the last ACTION_DOWN on a PTZ button. mTouchListener below sends a move command on
     * press and a stop on release, and it asks the parent not to intercept so that holding a
     * button does not swipe the pager.
     */
    private long ptzTime = 0;

    // 云台方向、缩放、聚焦按键：按下开始，抬起停止
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ ptz = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A stop still queued from an earlier short tap is dropped so it cannot cut
                    // off the movement starting now.
                    myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                    ptzTime = System.currentTimeMillis();
                    v.setPressed(true);
                    if (v == ivPanLeft || v == ivPanLeftVertical) {
                        ptz = PTZ.LEFT;
                    } else if (v == ivPanRight || v == ivPanRightVertical) {
                        ptz = PTZ.RIGHT;
                    } else if (v == ivPanTop || v == ivPanTopVertical) {
                        ptz = PTZ.UP;
                    } else if (v == ivPanBottom || v == ivPanBottomVertical) {
                        ptz = PTZ.DOWN;
                    } else if (v == ivFullZoomout || v == ivZoomOut) {
                        ptz = PTZ.ZOOM_OUT;
                    } else if (v == ivFullZoomin || v == ivZoomIn) {
                        ptz = PTZ.ZOOM_IN;
                    } else if (v == ivFocusAdd) {
                        ptz = PTZ.FOCUS_ON;
                    } else if (v == ivFocusReduce) {
                        ptz = PTZ.FOCUS_OUT;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    long time = System.currentTimeMillis() - ptzTime;
                    // A press shorter than 100 ms stops after a delay equal to the rest of the
                    // 100 ms. A 40 ms tap sends STOP 60 ms after release. ptz stays null, so setPtzControl
                    // below does nothing for this event. A press of exactly 0 ms stops at once.
                    if (0 < time && time < 100) {
                        // 按下时间过短时延迟停止
                        myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - time);
                    } else {
                        ptz = PTZ.STOP;
                    }
                    break;
                default:
                    break;
            }
            // For move events and views not listed above ptz is null, and setPtzControl returns
            // without sending anything.
            setPtzControl(ptz);
            return true;
        }
    };

    /**
     * Intercom callbacks; sound is applied to the focused player only, since the other slots are
     * stopped or muted.
     */
    private IntercomHelper.IntercomListener intercomListener = new IntercomHelper.IntercomListener() {
        @Override
        public void setVolume(boolean open) {
            players[currentFocusPlayerIndex].mute(!open);
            players[currentFocusPlayerIndex].audioFocus();
        }

        @Override
        public void setTalkEnable(boolean enable) {
            tvTalk.setEnabled(enable);
            ivFullTalk.setEnabled(enable);
        }

        @Override
        public void setTalkIcon(boolean checked) {
            if (checked) {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_no, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            } else {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_yes, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
            }
        }

        @Override
        public void setVoiceIcon(boolean checked) {
            if (checked) {
                ivVoice.setImageResource(R.drawable.icon_f_voice_no);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            } else {
                ivVoice.setImageResource(R.drawable.icon_f_voice_yes);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
            }
        }

        // Returning false tells IntercomHelper this screen has no full-duplex speaker support.
        @Override
        public boolean deviceSupportDuplexSpeaker() {
            return false;
        }
    };

    private LocationHelper.Listener locationListener = new LocationHelper.Listener() {
        @Override
        public Bitmap snapShot() {
            // Preset positions take their picture from the focused player.
            return players[currentFocusPlayerIndex].snapShot();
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

    /**
     * Swaps the record icons in both layouts to match whether RecordHelper is recording.
     */
    private RecordHelper.Listener recordListener = recording -> {
        if (recording) {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };

    /**
     * Returns false when the NVR is not in DeviceCache or DeviceStatusHelper; the activity is then
     * removed from the stack and onCreate skips view and player setup. The helpers are built
     * before that check because they only need the bound views.
     */
    private boolean initData() {
        nvrIotId = getIntent().getStringExtra("iotId");
        deviceInfo = DeviceCache.getInstance().getDevice(nvrIotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(nvrIotId);

        jcpHelper = new JcpHelper(iotId, jcpListener);
        intercomHelper = new IntercomHelper(this, intercomListener, true);
        locationHelper = new LocationHelper(this, locationListener, layoutPosition, ivFullCruise);
        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, llShowSnap, ivSnapShow, ivSnapPlay, recordListener);

        if (deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        cloudStatus = deviceInfoStatus.getStatus();
        freeStatus = deviceInfoStatus.getFreeStatus();

        // iotId holds the NVR id until refreshChannel moves it to a channel once the channel list
        // arrives.
        iotId = nvrIotId;
        nvrChannelHelper = new NvrChannelHelper(iotId);

        // The channel fetch is asynchronous; playback starts from its callback or from the first
        // layout, whichever comes last.
        getChannel();

        // Applies the cached permissions at once; queryPermission fetches fresh ones and reapplies
        // them through MSG_WHAT_GET_PERMISSION.
        globalPermit();
        queryPermission(); // 获取设置权限 刷新视图权限
        return true;
    }

    /**
     * Also bound to the refresh button. The spinner is shown only when getChannel returns true;
     * the callback hides it. On success the list is replaced, both adapters are rebuilt over the
     * same list and selected, and playVideo is tried; on failure the refresh button comes back
     * with a toast.
     */
    @OnClick(R.id.ivRefresh)
    void getChannel() {
        ivRefresh.setVisibility(View.GONE);
        if (nvrChannelHelper.getChannel((errorCode, channelList, onLine) -> {
            progressBar.setVisibility(View.GONE);
            if (channelList != null) {
                this.channelList.clear();
                this.channelList.addAll(channelList);
                screenChannelAdapter = new ScreenChannelAdapter(context, this.channelList, selected, this);
                channelListView.setAdapter(screenChannelAdapter);
                channelRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                channelAdapter = new ChannelAdapter(context, this.channelList, selected, this);
                channelRecyclerView.setAdapter(channelAdapter);
                initCloudState();
                playVideo();
            } else {
                ivRefresh.setVisibility(View.VISIBLE);
                ToastUtil.show(R.string.video_load_failed);
            }

        })) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void queryPermission() {
        // The success callback posts to myHandler so globalPermit and refreshPermit run on the
        // main thread.
        SharePermitHelper.s().getPermission(this.deviceInfo, true, (list, success) -> {
            if (success) {
                myHandler.sendEmptyMessage(MSG_WHAT_GET_PERMISSION);
            }
        });
    }

    /**
     * ButterKnife.bind must run before initData, because the helpers take bound views. The screen
     * is forced to portrait when it starts in landscape.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        context = this;

        ButterKnife.bind(this);
        if (initData()) {
            initViews();
            initPlayer();
        }

        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets titles and toolbar actions, the quality popup (hd sends 2, balance 1, smooth 0), the
     * PTZ touch handling and the function grid; share is offered only for devices owned by the
     * user.
     */
    private void initViews() {
        Fresco.initialize(context);

        tlTitle.setTitleText(deviceInfo.getNickName());
        tvFullTitle.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        tlTitle.setRightButtonListener(v -> clickDeviceSetting());

        tlTitle.setLeftSearchButtonListener(v -> clickShare());
        tlTitle.setLeftSearchBackground(R.drawable.ico_share_1_nor);
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            tlTitle.setLeftSearchVisibility(View.VISIBLE);
        } else {
            tlTitle.setLeftSearchVisibility(View.GONE);
        }

        channelRecyclerView.setVisibility(View.VISIBLE);
        // Starts on the low-quality icon because four-screen playback requests quality 0.
        changeDefinitionView(0);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        View btnHd = view.findViewById(R.id.btn_hd);
        View btnBalance = view.findViewById(R.id.btn_balance);
        View btnSmooth = view.findViewById(R.id.btn_smooth);
        popupWindowHelperQuality = new PopupWindowHelper(view);
        btnHd.setOnClickListener(v -> checkedDefinition(2));
        btnBalance.setOnClickListener(v -> checkedDefinition(1));
        btnSmooth.setOnClickListener(v -> checkedDefinition(0));

        ivFullQuality.setOnClickListener(this::showDefinitionPopup);
        ivQuality.setOnClickListener(this::showDefinitionPopup);

        ivFullPan.setOnClickListener(v -> {
            if (llVideoPanAll.getVisibility() == View.VISIBLE) {
                llVideoPanAll.setVisibility(View.GONE);
            } else {
                llVideoPanAll.setVisibility(View.VISIBLE);
            }
        });

        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeft, ivPanRight, ivPanTop, ivPanBottom,
                ivFullZoomin, ivFullZoomout, ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical,
                ivPanBottomVertical, ivZoomIn, ivZoomOut, ivFocusAdd, ivFocusReduce);

        // Detaches playerContainer from its layout parent so setPlayerContainer can place it into
        // whichever pager page is current.
        VideoHelper.removeView(playerContainer);

        initMoreFun();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ivStateType.setImageResource(R.drawable.ic_state_cloud);
        tvClickState.setVisibility(deviceInfo.isMine() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds one player per slot, each listener capturing its slot as playerIndex, then sizes
     * viewPager and waits for layout before calling playVideo.
     */
    private void initPlayer() {
        for (int i = 0; i < players.length; i++) {
            players[i] = new LVLivePlayer(getApplicationContext());
            int playerIndex = i;
            players[i].setPlayerListener(new ILVPlayerListenerImpl() {
                @Override
                public void onError(LVPlayerError lvPlayerError) {
                    LogUtils.e("play onError code: " + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());

                    // Every error posts MSG_WHAT_SET_PNG_ERR, which clears covers only if none has
                    // been saved for this page.
                    myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR, playerIndex, playerIndex));

                    screenIconEnable(false, playerIndex);
                    intercomHelper.stopTalk();
                    recordHelper.stopRecord();

                    // Error codes 7 and 8 put a retry button on that tile; its listener in
                    // initTextureViews replays the tile's channel.
                    if (8 == lvPlayerError.getCode() || 7 == lvPlayerError.getCode()) {
                        textureViewContainers[playerIndex].showRetry();
                    }

                    // Sub code 1100 is counted and toasts only after more than
                    // PLAY_ERROR_RECON_MAX_NUM in a row; any other error toasts at once. Both
                    // toast only in single-screen mode and reset the count.
                    if (1100 == lvPlayerError.getSubCode()) {
                        playErrorReconNum++;

                        if (PLAY_ERROR_RECON_MAX_NUM < playErrorReconNum) {
                            if (!isFourScreen) {
                                ToastUtil.show(R.string.video_load_failed);
                            }

                            playErrorReconNum = 0;
                        }
                    } else {
                        if (!isFourScreen) {
                            ToastUtil.show(R.string.video_load_failed);
                        }

                        playErrorReconNum = 0;
                    }
                }

                @Override
                public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                    LogUtils.i("VideoPageActivity", "PlayerState:" + lvPlayerState);
                    switch (lvPlayerState) {
                        case STATE_IDLE:
                            LogUtils.i("VideoPageActivity", "STATE_IDLE");
                            screenIconEnable(false, playerIndex);
                            break;
                        case STATE_BUFFERING:
                            LogUtils.i("VideoPageActivity", "STATE_BUFFERING");
                            textureViewContainers[playerIndex].showProgress();
                            break;
                        case STATE_READY:
                            LogUtils.i("VideoPageActivity", "STATE_READY");
                            textureViewContainers[playerIndex].hideUI();
                            screenIconEnable(true, playerIndex);

                            // Reaching READY saves that tile's cover, resets the error count and
                            // refreshes permissions, since controls depend on playback.
                            myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, playerIndex, playerIndex));

                            playErrorReconNum = 0;
                            queryPermission();
                            break;
                        case STATE_ENDED:
                            LogUtils.i("VideoPageActivity", "STATE_ENDED");
                            intercomHelper.stopTalk();
                            recordHelper.stopRecord();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Must follow player creation, because each container's texture view is attached to the
        // player of the same slot.
        initTextureViews();
        changeVisibility();

        // Sets the pager to 16:9 of the screen width; a 1080 px wide screen gives 1080 * 9 / 16 =
        // 607 px (607.5 truncated).
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        int width = ScreenUtil.getScreenWidth(context);
        lp.width = width;
        lp.height = width * 9 / 16;
        viewPager.setLayoutParams(lp);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the flag and playVideo run once
                // per registration.
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onGlobalLayout = true;
                playVideo();
            }
        });
    }

    /**
     * refreshChannel fills channelArr for the current position, clickScreen(true) forces the
     * four-screen branch, which starts every tile of the page, and setViewPagerData then installs
     * the pager.
     */
    private void playVideo() {
        if (channelList.isEmpty()) {
            return;
        }
        if (!onGlobalLayout) {
            return;
        }
        playerContainerHeight = viewPager.getLayoutParams().height;
        playerContainerWidth = getWindowManager().getDefaultDisplay().getWidth();
        refreshChannel(channelPosition);
        clickScreen(true);
        setViewPagerData();
    }

    /**
     * Each pager page is an empty FrameLayout tagged with its position; the single playerContainer
     * is moved into the current page, and an offscreen limit of 1 keeps the neighbouring pages
     * ready for a swipe.
     */
    private void setViewPagerData() {

        viewPager.setOffscreenPageLimit(1);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewPager viewPager = (ViewPager) container;
                FrameLayout view = new FrameLayout(viewPager.getContext());
                view.setTag(position);
                viewPager.addView(view);
                // When the current item's frame is created after setCurrentItem, the player
                // container is attached to it here.
                if (position == lastItem) {
                    setPlayerContainer(lastItem);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // With lastItem unchanged the offset is zero, so setPlayerContainer targets the current
        // page start (four-screen) or channelPosition (single), already marked selected, and
        // clickChannel returns without restarting playback.
        viewPager.setCurrentItem(lastItem, false);
        setPlayerContainer(lastItem);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPlayerContainer(position);
            }
        });
    }

    /**
     * Moves playerContainer into the frame tagged with item and converts the swipe distance item -
     * lastItem into a channel position, wrapping around the list in both directions.
     */
    private void setPlayerContainer(int item) {
        LogUtils.i("setPlayerContainer:" + item);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i);
            if (view.getTag() instanceof Integer && ((Integer) view.getTag()) == item) {
                FrameLayout frameLayout = (FrameLayout) view;
                VideoHelper.removeView(playerContainer);
                frameLayout.addView(playerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            }
        }

        int nextPos;

        if (isFourScreen) {
            // pageSize is the page count rounded up. With 10 channels it is 3; at channelPosition
            // 5 (page 1), moving from item 1000 to 1001 gives (1 + 1) % 3 = 2, so nextPos is 8. At
            // channelPosition 0, moving back to 999 gives -1 % 3 = -1, plus 3 is 2, so the last
            // page opens.
            int pageSize = (channelList.size() + 3) / 4;
            nextPos = ((channelPosition / 4 + item - lastItem) % pageSize);
            if (nextPos < 0) {
                nextPos += pageSize;
            }
            nextPos *= 4;
        } else {
            // Single mode steps one channel per page and wraps: with 10 channels at position 9,
            // one swipe forward gives (9 + 1) % 10 = 0.
            int size = channelList.size();
            nextPos = (channelPosition + item - lastItem) % size;
            if (nextPos < 0) {
                nextPos += size;
            }
        }

        // Stored before clickChannel so the next swipe is measured from this item.
        lastItem = item;

        clickChannel(nextPos);
    }

    /**
     * Makes position the focused channel and recomputes iotId, the channel number labels, selected
     * and the page slots; in single mode it also reloads per-channel state through refreshUi.
     */
    private void refreshChannel(int position) {
        channelPosition = position;
        channel = channelList.get(channelPosition);
        iotId = channel.getIotId();
        if (!isFourScreen) {
            refreshUi();
        }
        channelNumber = channel.getChannelNumber();
        btnChannel.setText(String.valueOf(channelNumber));
        btnChannelFull.setText(String.valueOf(channelNumber));

        // Marks only the focused position first; in four-screen mode the loop below also marks the
        // rest of the page.
        for (int i = 0; i < channelList.size(); i++) {
            selected.put(i, i == channelPosition);
        }

        // Rounds down to the first position of the page: channelPosition 6 gives 6 - 6 % 4 = 4, so
        // slots hold positions 4 to 7 and slot 2 gets the focus.
        int pageIndex = ((channelPosition - channelPosition % channelArr.length));
        ChannelBean old = channelArr[0];
        for (int i = 0; i < channelArr.length; i++) {
            int pos = pageIndex + i;
            if (pos == channelPosition) {
                currentFocusPlayerIndex = i;
                if (isFourScreen) {
                    selectVideoView(i);
                }
            }
            if (pos < channelList.size()) {
                channelArr[i] = channelList.get(pos);
                if (isFourScreen) {
                    selected.put(pos, true);
                }
            } else {
                channelArr[i] = null;
            }
        }
        screenChannelAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();

        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) channelRecyclerView.getLayoutManager();
            int width = channelRecyclerView.getWidth();
            if (layoutManager != null && width > 0) {
                // Scrolls the channel strip so the focused item sits in the middle, using (strip
                // width - 50 dp) / 2 as the offset; nothing happens before the strip has a width,
                // and any exception from the cast or scroll is ignored.
                layoutManager.scrollToPositionWithOffset(channelPosition, (width - DisplayUtils.dp2px(this, 50)) / 2);
            }
        } catch (Exception ignored) {
        }

        // Compares by reference; a different first slot means a different page, so the next READY
        // or error starts a new set of covers.
        if (old != channelArr[0]) {
            playerCover = null;
        }
    }

    /**
     * Creates one container per slot, binds its texture view to the matching player and sets up
     * the gestures; containers are inserted at index 0 so the overlays already in playerContainer
     * draw above the video.
     */
    private void initTextureViews() {
        for (int i = 0; i < players.length; i++) {
            textureViewContainers[i] = new TextureViewContainer(this);
            VideoHelper.init(players[i], iotId, true);
            players[i].setTextureView(textureViewContainers[i].textureView());
            int playerIndex = i;
            textureViewContainers[i].textureView().setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
                @Override
                public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

                }

                @Override
                public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {

                }

                @Override
                public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                    // In full screen with the channel strip open, a tap only closes the strip.
                    // Otherwise a tap toggles the full-screen overlays or the portrait function
                    // bar, and in four-screen mode it also moves the focus and highlight to the
                    // tapped tile, matching its channel by reference.
                    if (channelList.isEmpty()) {
                        return false;
                    }
                    if (isFullScreen && viewChannelFull.getVisibility() == View.VISIBLE) {
                        viewChannelFull.setVisibility(View.GONE);
                        changeVisibility();
                        return false;
                    }
                    if (isFullScreen) {
                        if (rlFullTop.getVisibility() == View.VISIBLE) {
                            rlFullTop.setVisibility(View.GONE);
                            llVideoPanAll.setVisibility(View.GONE);
                            rlFullBottom.setVisibility(View.GONE);
                            btnChannelFull.setVisibility(View.GONE);
                        } else {
                            changeVisibility();
                        }
                    } else {
                        if (layoutVideoFun.getVisibility() != View.VISIBLE) {
                            layoutVideoFun.setVisibility(View.VISIBLE);
                        } else {
                            layoutVideoFun.setVisibility(View.GONE);
                        }
                    }
                    if (isFourScreen) {
                        ChannelBean pos = channelArr[playerIndex];
                        for (int j = 0; j < channelList.size(); j++) {
                            if (pos == channelList.get(j)) {
                                refreshChannel(j);
                                selectVideoView(playerIndex);
                                return false;
                            }
                        }
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
                    if (channelList.isEmpty()) {
                        return true;
                    }

                    if (isFourScreen) {
                        ChannelBean pos = channelArr[playerIndex];
                        for (int j = 0; j < channelList.size(); j++) {
                            if (pos == channelList.get(j)) {
                                refreshChannel(j);
                                clickScreen(false);
                                return true;
                            }
                        }
                    } else if (zoomableTextureView.isScaling()) {
                        zoomableTextureView.zoomOut(true);
                    } else {
                        clickScreen(false);
                    }
                    return true;
                }
            });

            textureViewContainers[i].setRetryListener(v -> {
                // An empty slot has nothing to retry.
                if (channelArr[playerIndex] == null) {
                    return;
                }
                playLive(playerIndex, players[playerIndex], channelArr[playerIndex].getIotId());
            });

            playerContainer.addView(textureViewContainers[i], 0);
        }
        // Taps on the container outside the video follow the same full-screen overlay rules as a
        // single tap on a tile.
        playerContainer.setOnClickListener(v -> {
            if (channelList.isEmpty()) {
                return;
            }
            if (isFullScreen && viewChannelFull.getVisibility() == View.VISIBLE) {
                viewChannelFull.setVisibility(View.GONE);
                changeVisibility();
            } else if (isFullScreen) {
                if (rlFullTop.getVisibility() == View.VISIBLE) {
                    rlFullTop.setVisibility(View.GONE);
                    llVideoPanAll.setVisibility(View.GONE);
                    rlFullBottom.setVisibility(View.GONE);
                    btnChannelFull.setVisibility(View.GONE);
                } else {
                    changeVisibility();
                }
            }
        });
    }

    //启动视频直播
    private void startLive() {
        // Called on resume and after page changes. In four-screen mode each filled slot gets
        // quality 0 and starts playing, and empty slots are hidden; in single mode only the
        // focused slot plays iotId.
        if (isFourScreen) {
            for (int i = 0; i < players.length; i++) {
                ChannelBean channelBean = channelArr[i];
                if (channelBean != null) {
                    changeDefinition(0, channelBean.getIotId());
                    playLive(i, players[i], channelBean.getIotId());
                } else {
                    textureViewContainers[i].setVisibility(View.INVISIBLE);
                    textureViewContainers[i].hideUI();
                }
            }
        } else {
            playLive(currentFocusPlayerIndex, players[currentFocusPlayerIndex], iotId);
        }
    }

    /**
     * Shows the tile again in four-screen mode, picks the buffer size (3 frames for the grid; 30
     * in single view when the device supports pixel play, else 3), resets zoom and disables the
     * slot's controls until READY. An empty id hides the tile and stops the player instead of
     * starting it.
     */
    private void playLive(int playerIndex, LVLivePlayer player, String iotId) {
        LogUtils.i(TAG, "playLive:" + iotId);
        if (isFourScreen && textureViewContainers[playerIndex].getVisibility() != View.VISIBLE) { // 播放器隐藏状态,此处限制多次切换时调用播放
            textureViewContainers[playerIndex].setVisibility(View.VISIBLE);
        }
        if (isFourScreen) {
            player.setBufferedFrameCount(3);
        } else {
            boolean reduceBuffering = DeviceConfigHelper.getInstance().getDeviceSupportPixelPlay(iotId);

            players[currentFocusPlayerIndex].setBufferedFrameCount(reduceBuffering ? 30 : 3);
        }

        textureViewContainers[playerIndex].hideUI();
        textureViewContainers[playerIndex].textureView().zoomOut(false);//默认缩放视频到最小

        screenIconEnable(false, playerIndex);

        if (TextUtils.isEmpty(iotId)) {
            textureViewContainers[playerIndex].setVisibility(View.INVISIBLE);
            player.stop();
        } else {
            player.setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3 * 1000);
            player.start();
        }
    }

    /**
     * Stops every created player; players are only released in onDestroy.
     */
    private void stopLive() {
        for (LVLivePlayer player : players) {
            if (player != null) {
                player.stop();
            }
        }
    }

    /**
     * Single-screen reset for a newly focused channel: cloud banner, function icons, intercom
     * target, presets and the PTZ panel. The device configuration is requested only if it is not
     * already cached (its reply goes to requestDeviceConfigCallback), while the flip state is
     * asked for each time.
     */
    private void refreshUi() {

        initCloudState();

        refreshMoreFun();

        // 恢复可显示功能
        isFunLoaded = false;

        intercomHelper.checkIot(iotId);

        // 获取预置点
        locationHelper.refresh(iotId, channelNumber);

        clickPtz();
        changePtzLayout(false);

        // A fresh JcpHelper is built for the current channel id, so later commands go to that
        // channel.
        jcpHelper = new JcpHelper(iotId, jcpListener);
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
        } else {
            onLoadedConfig();
        }
        jcpHelper.sendJCPCmd(JCP_GET_VIDEO_IMAGE, "vicfg -act list", JcpDataType.GET_DATA);
        refreshPermit();

    }

    /**
     * Runs once the channel's configuration is known, either from the cache or from the JCP reply,
     * and updates the alarm state and the single-screen buffer size.
     */
    private void onLoadedConfig() {
        reLoadMoreFun();
        if (!isFourScreen) {
            players[currentFocusPlayerIndex].setBufferedFrameCount(
                    DeviceConfigHelper.getInstance().getDeviceSupportPixelPlay(iotId) ? 30 : 3);
        }
    }

    private void reLoadMoreFun() {
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        boolean cachePermission = SharePermitHelper.s().hasCachePermission(iotId);
        // Shared devices whose cached permission lacks device-setting rights skip the query; when
        // nothing is cached yet the query still goes out.
        if (!isMine && cachePermission && !SharePermissionUtil.hasDeviceSettingPermission(SharePermitHelper.s().getCachePermission(deviceInfo))) {
            return;
        }
        // The alarm state is queried only for devices with human detection and without passenger
        // counting, matching when refreshPermit adds funDetection to the grid.
        if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId)
                && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_ALARM_MANAGE, "alarmmanage -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * Records whether the slot is playing; controls are recomputed only when that slot is the
     * focused one in single mode.
     */
    private void screenIconEnable(boolean enable, int playerIndex) {
        LogUtils.d("screenIconEnable:" + enable + ":" + playerIndex + "==" + currentFocusPlayerIndex);
        playerIconEnable[playerIndex] = enable;

        if (!isFourScreen && currentFocusPlayerIndex == playerIndex) {
            refreshPermit();
        }
    }

    /**
     * 单屏刷新权限, 控件可见性单独处理
     */
    private void refreshPermit() {
        // Does nothing in four-screen mode, where changeVisibility disables the per-channel
        // controls. Each control combines three inputs: whether the focused player is READY, the
        // user's rights (owners have all of them) and what the cached device configuration
        // supports.
        if (isFourScreen) {
            return;
        }

        boolean isPlaying = playerIconEnable[currentFocusPlayerIndex];
        List<PermissionDataBean> permission = SharePermitHelper.s().getCachePermission(deviceInfo);
        boolean isHomed = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        boolean hasRight = isHomed || SharePermissionUtil.hasLiveControlPermission(permission);
        boolean hasTalk = isHomed || SharePermissionUtil.hasLiveTalkPermission(permission);

        boolean isSupportCtrl = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean isSupportPTZ = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);
        boolean isSupportCruise = DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        boolean isSupportZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        boolean isSupportPreset = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);
        boolean isSupportFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);

        //五向移动
        VideoHelper.setEnabled(isPlaying && hasRight && isSupportPTZ,
                ivPanTop, ivPanRight, ivPanLeft, ivPanBottom, ivPanTopVertical, ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical, ivCuriseSpeed);
        //云台控制
        tvPtz.setEnabled(isPlaying && hasRight && isSupportCtrl);
        ivFullPan.setVisibility(hasRight && isSupportCtrl ? View.VISIBLE : View.GONE);
        llTip.setVisibility(isSupportCtrl ? View.VISIBLE : View.GONE);
        layoutPtzAll.setVisibility(isSupportCtrl ? View.VISIBLE : View.GONE);
        // Once the configuration is known and the device has no PTZ control, the functions panel
        // is shown instead of the PTZ panel.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId) && !isSupportCtrl) {
            changePtzLayout(true);
        }
        //巡航
        ivCruise.setVisibility(hasRight && isSupportCruise ? View.VISIBLE : View.GONE);
        ivFullCruise.setVisibility(hasRight && isSupportCruise ? View.VISIBLE : View.GONE);
        ivCruise.setEnabled(isPlaying);
        ivFullCruise.setEnabled(isPlaying);
        //缩放
        ivZoomIn.setEnabled(isPlaying && hasRight && isSupportZoom);
        ivZoomOut.setEnabled(isPlaying && hasRight && isSupportZoom);
        llFullZoom.setVisibility(hasRight && isSupportZoom ? View.VISIBLE : View.GONE);
        ivFullZoomin.setEnabled(isPlaying);
        ivFullZoomout.setEnabled(isPlaying);
        //聚焦
        ivFocusAdd.setEnabled(isPlaying && hasRight && isSupportFocus);
        ivFocusReduce.setEnabled(isPlaying && hasRight && isSupportFocus);
        //预置位
        layoutLocation.setVisibility(hasRight && isSupportPreset ? View.VISIBLE : View.INVISIBLE);

        //对讲
        tvTalk.setEnabled(isPlaying && hasTalk);
        ivFullTalk.setEnabled(isPlaying && hasTalk);
        //视频声音按钮
        ivVoice.setEnabled(isPlaying && hasTalk);
        ivFullVoice.setEnabled(isPlaying && hasTalk);
        //可见性控制（ 个人功能>设备设置权限 >>更多功能可见）
        boolean showFun = isHomed || SharePermissionUtil.hasDeviceSettingPermission(permission);
        //画质
        ivFullQuality.setEnabled(true);
        ivQuality.setEnabled(true);

        //镜像翻转
        ivFullFlipType.setEnabled(isPlaying);
        funFlip.setEnable(isPlaying);
        //录像
        tvRecord.setEnabled(isPlaying);
        ivFullRecord.setEnabled(isPlaying);
        //截图
        ivCapture.setEnabled(isPlaying);
        ivFullCapture.setEnabled(isPlaying);

        // Rebuilds the visible functions in order: sound-light when the lamp is shown, light
        // always, detection when supported. An owner with a lamp and human detection without
        // passenger counting gets [funSl, funLight, funDetection].
        funList.clear();
        if (showFun) {
            if (DeviceConfigHelper.getInstance().getDisplayLamp(iotId)) {
                funList.add(funSl);
            }
            funList.add(funLight);
            if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId)
                    && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId)) {
                funList.add(funDetection);
            }
        }
        funAdapter.notifyDataSetChanged();
    }

    /**
     * 权限控制全部统一，只需要加载一次
     */
    private void globalPermit() {
        // Only the cloud button depends on these rights; it is enabled for owners or for users
        // with SD card or cloud permission.
        boolean isHomed = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        List<PermissionDataBean> permission = SharePermitHelper.s().getCachePermission(deviceInfo);

        isHasSdPermission = SharePermissionUtil.hasSdPermission(permission);
        isHasCloudPermission = SharePermissionUtil.hasCloudPermission(permission);

        boolean hasPermitCloud = isHomed || isHasSdPermission || isHasCloudPermission;

        //云存储
        tvCloud.setEnabled(hasPermitCloud);
    }

    /**
     * Hides every top, bottom and full-screen overlay first and then shows only the set for the
     * current mode, so callers can use it after any change to isFullScreen, isFourScreen or the
     * channel strip.
     */
    private void changeVisibility() {
        //Top
        tlTitle.setVisibility(View.GONE);
        layoutTop.setVisibility(View.GONE);

        btnChannel.setVisibility(View.GONE);

        //Bottom
        layoutBottom.setVisibility(View.GONE);
        layoutOpenState.setVisibility(View.GONE);

        //Top
        rlFullTop.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        btnChannelFull.setVisibility(View.GONE);

        if (!isFullScreen) {
            viewChannelFull.setVisibility(View.GONE);
        }

        if (isFullScreen) {
            // While the full-screen channel strip is open the top and bottom bars stay hidden.
            int visible = viewChannelFull.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            rlFullTop.setVisibility(visible);
            rlFullBottom.setVisibility(visible);
            if (isFourScreen) {
                VideoHelper.setEnabled(false, ivFullTalk, ivFullVoice, ivFullRecord, ivFullCapture, ivFullQuality, ivFullFlipType);
                VideoHelper.setVisibility(View.GONE, ivFullPan);
            } else {
                btnChannelFull.setVisibility(visible);
            }

        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            // Each button hides with its word: the cell that holds them both.
            if (isFourScreen) {
                // Each button hides with its word: the cell that holds them both.
                VideoHelper.setVisibility(View.GONE, (View) ivQuality.getParent(), (View) ivCapture.getParent(), (View) ivVoice.getParent());
                VideoHelper.setEnabled(false, tvRecord, tvTalk, tvPtz);
                if (funFlip != null)
                    notifyFun(funFlip.setEnable(false));
            } else {
                VideoHelper.setVisibility(View.VISIBLE, (View) ivQuality.getParent(), (View) ivCapture.getParent(), (View) ivVoice.getParent());
                VideoHelper.setEnabled(true);
                if (isOpenState) {
                    layoutOpenState.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void click(int position, ChannelBean bean) {
        clickChannel(position);
    }

    /**
     * Clicks on a channel already on screen return at once. In four-screen mode all players stop
     * because the page may change; in single mode only the focused player stops, along with talk,
     * recording and sound, before the new channel plays muted.
     */
    private void clickChannel(int position) {
        if (selected.get(position)) {
            LogUtils.d("通道正在使用");
            return;
        }

        if (isFourScreen) {
            stopLive();
        } else {
            intercomHelper.setVoiceClose();
            intercomHelper.stopTalk();
            recordHelper.stopRecord();
            players[currentFocusPlayerIndex].stop();//关闭视频的播放
            players[currentFocusPlayerIndex].mute(true);
        }

        VideoHelper.setVisibility(View.GONE, ivPlayPanLeft, ivPlayPanUp, ivPlayPanRight, ivPlayPanDown);
        VideoHelper.setVisibility(View.GONE, llRecordTime, llShowSnap);
        refreshChannel(position);
        if (isFourScreen) {
            startLive();
        } else {
            VideoHelper.setVisibility(View.GONE, llVideoPanAll);
            setOneTextureView(currentFocusPlayerIndex);
            if (isFullScreen) {
                oneScreenFullView();
            }
            // Quality properties are fetched for the new channel so the quality icon follows the
            // device setting.
            queryProperties();
            playLive(currentFocusPlayerIndex, players[currentFocusPlayerIndex], iotId);
            // Audio starts muted; intercomHelper.clickVoice turns it on later.
            players[currentFocusPlayerIndex].mute(true);
        }
    }

    @OnClick({R.id.tvScreen, R.id.iv_full_screen})
    void clickScreen() {
        clickScreen(false);
    }

    /**
     * force = true always takes the four-screen branch; playVideo uses it for the first start.
     * Otherwise it toggles: leaving the grid asks for quality 1 and keeps only the focused player,
     * entering the grid asks for quality 0 and starts every slot.
     */
    void clickScreen(boolean force) {
        if (channelList.isEmpty()) {
            return;
        }
        layoutPtz.setVisibility(View.GONE);
        layoutMoreFun.setVisibility(View.GONE);

        if (isFourScreen && !force) {
            isFourScreen = false;
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_four, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_four);
            changeVisibility();
            refreshChannel(channelPosition);
            setOneTextureView(currentFocusPlayerIndex);
            if (isFullScreen) {
                oneScreenFullView();
            }

            selectVideoView(-1);

            changeDefinition(1, iotId);
            changeDefinitionView(1);

            // 刷新播放
            if (players[currentFocusPlayerIndex].getPlayerState() != LVPlayerState.STATE_READY) {
                if (channel != null && channel.getIotId() != null) {
                    playLive(currentFocusPlayerIndex, players[currentFocusPlayerIndex], channel.getIotId());
                }
            } else {
                textureViewContainers[currentFocusPlayerIndex].textureView().zoomOut(false);//默认缩放视频到最小
            }
            for (int i = 0; i < players.length; i++) {
                if (currentFocusPlayerIndex != i) {
                    players[i].stop();
                }
            }
        } else {
            isFourScreen = true;

            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_one, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_one);

            // Talk, sound and recording belong to single view, so they end before the grid is
            // shown.
            intercomHelper.setVoiceClose();
            intercomHelper.stopTalk();

            recordHelper.stopRecord();
            players[currentFocusPlayerIndex].mute(true);

            changeDefinition(0, iotId);

            changeVisibility();
            refreshChannel(channelPosition);
            setFourTextureViews();
            if (isFullScreen) {
                fourScreenFullView();
            }

            selectVideoView(currentFocusPlayerIndex);
            changeDefinitionView(0);

            for (int i = 0; i < players.length; i++) {
                // Slots other than the focused one always restart; the focused slot restarts only
                // if it is not READY.
                if (currentFocusPlayerIndex != i || players[currentFocusPlayerIndex].getPlayerState() != LVPlayerState.STATE_READY) {
                    ChannelBean bean = channelArr[i];
                    if (bean != null && bean.getIotId() != null) {
                        changeDefinition(0, bean.getIotId());
                        playLive(i, players[i], bean.getIotId());
                    } else {
                        textureViewContainers[i].setVisibility(View.INVISIBLE);
                        textureViewContainers[i].hideUI();
                    }
                } else {
                    textureViewContainers[i].textureView().zoomOut(false);//默认缩放视频到最小
                }
            }
        }
        for (TextureViewContainer container : textureViewContainers) {
            container.setFourScreen(isFourScreen);
        }
    }

    /**
     * Hides the other three containers and gives the focused one the size measured from the pager;
     * exceptions are printed and ignored.
     */
    private void setOneTextureView(int actvieplay) {
        try {
            for (int i = 0; i < players.length; i++) {
                if (i != actvieplay && textureViewContainers[i] != null) {
                    textureViewContainers[i].setVisibility(View.INVISIBLE);
                }
            }

            if (textureViewContainers[actvieplay] != null) {

                textureViewContainers[actvieplay].setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams txLayoutParams = new ConstraintLayout.LayoutParams(playerContainerWidth, playerContainerHeight);

                textureViewContainers[actvieplay].setLayoutParams(txLayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-by-two grid with ConstraintLayout: slot 0 is 50% wide and tall at the top-left,
     * and slots 1 to 3 are constrained to slot 0's right and bottom edges and the container's
     * edges, so they fill the other three quarters.
     */
    private void setFourTextureViews() {

        try {
            ConstraintLayout.LayoutParams conParams;
            for (int i = 0; i < players.length; i++) {
                conParams = new ConstraintLayout.LayoutParams(0, 0);

                switch (i) {
                    case 0:
                        conParams.leftToLeft = playerContainer.getId();
                        conParams.topToTop = playerContainer.getId();
                        conParams.matchConstraintPercentWidth = 0.5f;
                        conParams.matchConstraintPercentHeight = 0.5f;
                        break;
                    case 1:
                        conParams.leftToRight = textureViewContainers[0].getId();
                        conParams.topToTop = playerContainer.getId();
                        conParams.rightToRight = playerContainer.getId();
                        conParams.bottomToBottom = textureViewContainers[0].getId();
                        break;
                    case 2:
                        conParams.leftToLeft = playerContainer.getId();
                        conParams.topToBottom = textureViewContainers[0].getId();
                        conParams.rightToRight = textureViewContainers[0].getId();
                        conParams.bottomToBottom = playerContainer.getId();
                        break;
                    case 3:
                        conParams.leftToRight = textureViewContainers[0].getId();
                        conParams.topToBottom = textureViewContainers[0].getId();
                        conParams.rightToRight = playerContainer.getId();
                        conParams.bottomToBottom = playerContainer.getId();
                        break;
                    default:
                        break;
                }

                textureViewContainers[i].setLayoutParams(conParams);
                textureViewContainers[i].setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only requests user landscape orientation; no view changes happen here.
     */
    @OnClick(2131297016)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.iv_full_back)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Entering full screen hides the function bar and stretches the pager and tiles to the window.
     * Leaving it restores the 16:9 pager and re-measures after the next layout, returning early if
     * full screen came back in the meantime. Every tile's zoom is reset either way.
     */
    @Override
    protected void setFullScreen(boolean fullScreen) {
        super.setFullScreen(fullScreen);
        if (fullScreen) {
            isFullScreen = true;
            layoutVideoFun.setVisibility(View.GONE);
            changeVisibility();
            if (isFourScreen) {
                fourScreenFullView();
            } else {
                oneScreenFullView();
            }
        } else {
            isFullScreen = false;
            layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(context);
            lp.width = width;
            lp.height = width * 9 / 16;
            viewPager.setLayoutParams(lp);

            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (isFullScreen) {
                        return;
                    }
                    playerContainerHeight = viewPager.getLayoutParams().height;
                    playerContainerWidth = getWindowManager().getDefaultDisplay().getWidth();
                    if (isFourScreen) {
                        setFourTextureViews();
                    } else {
                        setOneTextureView(currentFocusPlayerIndex);
                    }
                }
            });
        }
        for (TextureViewContainer container : textureViewContainers) {
            if (container != null) {
                container.textureView().zoomOut(false);//默认缩放视频到最小
            }
        }
    }

    /**
     * Stretches the pager to the full window and rebuilds the grid inside it.
     */
    private void fourScreenFullView() {

        RelativeLayout.LayoutParams txLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        txLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        txLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(txLayoutParams);

        setFourTextureViews();
    }

    /**
     * Stretches the pager and the focused tile; exceptions are printed and ignored.
     */
    private void oneScreenFullView() {
        try {
            RelativeLayout.LayoutParams vpParam = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            vpParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vpParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewPager.setLayoutParams(vpParam);

            FrameLayout textureViewContainer = textureViewContainers[currentFocusPlayerIndex];

            ConstraintLayout.LayoutParams conParam = (ConstraintLayout.LayoutParams) textureViewContainer.getLayoutParams();
            conParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            conParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

            textureViewContainer.setLayoutParams(conParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The configuration must be stored first, because both refreshPermit and onLoadedConfig read
     * it from DeviceConfigHelper.
     */
    private void requestDeviceConfigCallback(String iotId, String info) {
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, info);
        refreshPermit();
        onLoadedConfig();
    }

    /**
     * Lets onResume restart playback only after a real pause; on the first resume playback is
     * started by playVideo instead.
     */
    private boolean isActivityPaused;

    @Override
    protected void onResume() {
        super.onResume();

        SettingsCtrl.getInstance().getProperties(iotId);

        if (isActivityPaused) {
            isActivityPaused = false;
            startLive();
            queryProperties();
        }

        // Coming back from device settings reloads the alarm state in single mode, since it may
        // have changed there.
        if (isOpenSettings) {
            isOpenSettings = false;
            if (!isFourScreen) {
                reLoadMoreFun();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        stopLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLive();
        intercomHelper.stopTalk();
        intercomHelper.unregisterHeadsetBroadcastReceiver();
    }

    /**
     * Players are released before pending messages are cleared, and both happen before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        releasePlayers();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Marks the result as RESULT_OK the first time a cover is saved or cleared.
     */
    private void setImageResult() {
        if (!imageResult) {
            imageResult = true;
            setResult(RESULT_OK, new Intent());
        }
    }

    /**
     * Frees each player's resources; the activity does not use them after this.
     */
    private void releasePlayers() {
        for (LVLivePlayer player : players) {
            if (player != null) {
                player.release();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Disables both flip buttons until jcpListener gets the reply, then asks for the opposite
     * state: TURN180 gives UPRIGHT, UPRIGHT gives TURN180, and any other state gives UPRIGHT.
     * mFlipType changes only if the device confirms.
     */
    @OnClick(2131297115)
    void clickFlip() {
        if (llVideoPanAll.getVisibility() == View.VISIBLE) {
            llVideoPanAll.setVisibility(View.GONE);
        }
        ivFullFlipType.setEnabled(false);
        notifyFun(funFlip.setEnable(false));
        flipType = mFlipType == FlipType.UPRIGHT ? FlipType.TURN180 : FlipType.UPRIGHT;
        jcpHelper.sendJCPCmd(JCP_SET_REVERSE, "vicfg -act set -reverse " + flipType.intVal(), JcpDataType.SET_DATA);


    }

    /**
     * Shows the confirmed state on both flip buttons; states other than TURN180 use the upright
     * icons.
     */
    private void setVideoFlipTypeSucc() {
        if (mFlipType == null) {
            return;
        }
        switch (mFlipType) {
            case UPRIGHT:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_up);
                notifyFun(funFlip.setIcon(R.drawable.select_vf_front));
                break;
            case TURN180:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_down);
                notifyFun(funFlip.setIcon(R.drawable.select_vf_inverted));
                break;
            default:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_up);
                notifyFun(funFlip.setIcon(R.drawable.select_vf_front));
                break;
        }
    }

    /**
     * Builds the device command text for a PTZ action. Pan and tilt commands use the speed from
     * DeviceUtil.getPtzSpeed and start the matching arrow animation on the video, and STOP hides
     * all arrows. Every command is sent with JCP_GET_PAN, whose result jcpListener ignores.
     */
    private void setPtzControl(PTZ type) {
        if (type == null) {
            return;
        }

        String cmd = null;
        switch (type) {
            case LEFT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                break;
            case RIGHT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                break;
            case UP:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                break;
            case DOWN:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                break;
            case ZOOM_IN:
                direction = true;
                cmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                direction = true;
                cmd = "pelcod20ctrl -type 1 -cmd 11";
                break;
            case FOCUS_ON:
                direction = true;
                cmd = " pelcod20ctrl -type 1 -cmd 14";
                break;
            case FOCUS_OUT:
                direction = true;
                cmd = " pelcod20ctrl -type 1 -cmd 13";
                break;
            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                cmd = "pelcod20ctrl -type 1 -cmd 9";
                break;
        }

        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        // The timestamp is added only to pan, tilt and stop commands on devices that support it;
        // zoom and focus set direction to skip it.
        if (!direction) {
            if (DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                cmd += " -timestamp " + System.currentTimeMillis();
            }
        }

        direction = false;
        jcpHelper.sendJCPCmd(JCP_GET_PAN, cmd, JcpDataType.GET_DATA);
    }

    /**
     * Single mode only. The returned settings are always saved, but the quality icon changes only
     * if the reply is for the channel still focused, so a slow reply for a previous channel does
     * not overwrite the icon.
     */
    private void queryProperties() {
        if (isFourScreen || iotId == null) {
            return;
        }

        PropertiesHelper.getInstance().queryProperties(iotId, (iotId, bean, error) -> {
            if (bean != null) {
                bean.saveSharePreference();
            }

            if (bean == null || !iotId.equals(VideoNvrActivity.this.iotId)) {
                return;
            }

            changeDefinitionView(bean.streamVideoQuality());
        });
    }

    /**
     * Quality popup built once in initViews and shared by both quality buttons.
     */
    private PopupWindowHelper popupWindowHelperQuality;

    /**
     * The quality cannot be changed while recording; the toast explains this instead.
     */
    private void showDefinitionPopup(View view) {
        if (recordHelper.isRecording()) {
            ToastUtil.show(R.string.recording_tip);
        } else {
            llVideoPanAll.setVisibility(View.GONE);
            popupWindowHelperQuality.showFromTopCenterNoMeasure(view);
        }
    }

    /**
     * Updates the icon and sends the setting right away; the success toast does not wait for any
     * reply from the device.
     */
    private void checkedDefinition(int index) {
        popupWindowHelperQuality.dismiss();

        // 更新UI
        changeDefinitionView(index);

        // 更新设置
        changeDefinition(index, iotId);

        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
    }

    /**
     * Index 0 shows low, 1 medium and 2 high quality; other values leave the icons as they are.
     */
    private void changeDefinitionView(int index) {
        LogUtils.e("changeDefinitionView:" + index);
        switch (index) {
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
        }
    }

    /**
     * Accepts positions 0 to 3, ignoring others, and writes the value as StreamVideoQuality for
     * the given id.
     */
    private void changeDefinition(int position, String iotId) {
        if (position < 0 || position > 3) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("StreamVideoQuality", position);
        SettingsCtrl.getInstance().updateSettings(iotId, params);
    }


    /**
     * Replaces the full-screen overlays with the channel strip; a tap on the video closes the
     * strip again.
     */
    @OnClick(2131297116)
    void clickFullScreenChannel() {
        if (channelList.isEmpty()) {
            return;
        }
        rlFullTop.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        btnChannelFull.setVisibility(View.GONE);

        viewChannelFull.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the cruise speed dialog for the current channel id; the dialog's callback only
     * dismisses it.
     */
    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        if (iotId == null || deviceInfo == null) {
            return;
        }

        CuriseSpeedDialog.create(context, deviceInfo, true, iotId)
                .setOnDialogCallback(Dialog::dismiss)
                .show();
    }

    /**
     * Hides the cloud banner until the activity closes, because initCloudState and
     * changeVisibility both check isOpenState.
     */
    @OnClick(2131299571)
    void viewCloseState() {
        isOpenState = false;
        layoutOpenState.setVisibility(View.GONE);
    }

    /**
     * Switches between the functions panel and the PTZ panel.
     */
    @OnClick(R.id.tvPtz)
    void clickPtzLayout() {
        changePtzLayout(layoutMoreFun.getVisibility() != View.VISIBLE);
    }

    /**
     * more = true shows the functions panel and the PTZ icon in its normal state; false shows the
     * PTZ panel and its pressed icon.
     */
    private void changePtzLayout(boolean more) {
        if (more) {
            layoutMoreFun.setVisibility(View.VISIBLE);
            layoutPtz.setVisibility(View.GONE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz, 0, 0);
        } else {
            layoutMoreFun.setVisibility(View.GONE);
            layoutPtz.setVisibility(View.VISIBLE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz_pre, 0, 0);
        }
    }

    /**
     * Selects the direction tab: its label and underline take the active colours and the pan
     * layout is shown in place of presets.
     */
    @OnClick(2131297355)
    void clickPtz() {

        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));

        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects the preset tab and asks LocationHelper for the stored presets.
     */
    @OnClick(2131297354)
    void clickPsp() {

        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.font_color));

        layoutPan.setVisibility(View.INVISIBLE);
        layoutPosition.setVisibility(View.VISIBLE);
        locationHelper.queryLocation();
    }

    /**
     * Sharing always refers to the NVR, not the focused channel.
     */
    private void clickShare() {
        Intent intent = new Intent(mContext, SingleDeviceSharedActivity.class);
        intent.putExtra("device_id", deviceInfo.getIotId());
        startActivity(intent);
    }

    /**
     * Sets isOpenSettings so onResume reloads the alarm state, then opens settings for the NVR
     * with the cached permissions and cloud status.
     */
    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        isOpenSettings = true;
        List<PermissionDataBean> permission = SharePermitHelper.s().getCachePermission(deviceInfo);
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("permission", (Serializable) permission);
        intent.putExtra("status", cloudStatus);
        intent.putExtra("freeStatus", freeStatus);
        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
        intent.putExtra("iotId", nvrIotId);
        startActivity(intent);
    }


    /**
     * A null from checkDefaultOpen does nothing; true opens cloud playback and false opens
     * recording playback, both for the current channel number.
     */
    @OnClick(R.id.tvCloud)
    void clickCloud() {
        Boolean checkOpen = DeviceUtil.checkDefaultOpen(deviceInfoStatus, true);
        if (checkOpen == null) {
            return;
        }
        if (checkOpen) {
            DeviceUtil.openCloud(this, false, deviceInfo, channelNumber, null, null);
        } else {
            DeviceUtil.openRecord(this, false, deviceInfo, channelNumber, null, null);
        }
    }

    /**
     * Gives the chosen slot a 1 dp margin so the border drawable behind its texture shows, and
     * resets the rest to black with no margin; -1 clears every border.
     */
    private void selectVideoView(int actvieplay) {
        int borderWidth = DisplayUtils.dp2px(this, 1f);
        for (int i = 0; i < textureViewContainers.length; i++) {
            ZoomableTextureView textureView = textureViewContainers[i].textureView();
            FrameLayout surfaceViewContainer = textureViewContainers[i];
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            if (i == actvieplay) {
                layoutParams.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
                surfaceViewContainer.setBackgroundResource(R.drawable.video_view_border);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                surfaceViewContainer.setBackgroundColor(0xFF000000);
            }
            textureView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Results are forwarded for both audio and storage, the two permission types this screen
     * requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    /**
     * Storage permission is asked first; the capture is taken from the focused player.
     */
    @OnClick({R.id.ivCapture, R.id.iv_full_capture})
    void clickCapture() {
        PermitUtil.request(this, PermitType.STORAGE, permits -> recordHelper.clickCapture(new PlayerLiveImpl(players[currentFocusPlayerIndex]), iotId, channelNumber, false));
    }

    @OnClick({R.id.tvRecord, R.id.iv_full_record})
    void clickRecord() {
        PermitUtil.request(this, PermitType.STORAGE, permits -> recordHelper.clickRecord(new PlayerLiveImpl(players[currentFocusPlayerIndex]), iotId));
    }

    @OnClick(R.id.iv_snap_show_play)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick(R.id.iv_snap_show)
    void clickPicture() {
        recordHelper.clickPicture();
    }

    /**
     * Talk needs the audio permission before IntercomHelper starts.
     */
    @OnClick({R.id.tvTalk, R.id.iv_full_talk})
    void clickTalk() {
        PermitUtil.request(this, PermitType.AUDIO, permits -> intercomHelper.clickTalk());
    }

    @OnClick({R.id.ivVoice, R.id.iv_full_voice})
    void clickVoice() {
        intercomHelper.clickVoice();
    }

    // region More Fun

    private void initMoreFun() {
        // Beans are created only once, even if this runs again; several entries reuse clickFlip as
        // their action. The grid has four columns, and the item animator is removed so
        // notifyItemChanged does not animate single changes.
        if (allFunList.isEmpty()) {
            allFunList.add(funFlip = new VideoFunBean(R.string.flip,
                    R.drawable.select_vf_front,
                    v -> clickFlip()));
            allFunList.add(funExpel = new VideoFunBean(R.string.expel,
                    R.drawable.select_vf_expel_no,
                    v -> clickFlip()));
            allFunList.add(funTrack = new VideoFunBean(R.string.motion_follow,
                    R.drawable.ic_vf_track,
                    R.drawable.ic_vf_track_pre,
                    v -> clickFunTrack()));
            allFunList.add(funLight = new VideoFunBean(R.string.light_setting,
                    R.drawable.select_vf_light,
                    v -> clickFunLight()));
            allFunList.add(funSl = new VideoFunBean(R.string.setting_sl,
                    R.drawable.select_vf_sl,
                    v -> clickFunSL()));
            allFunList.add(funDetection = new VideoFunBean(R.string.warn_message_human,
                    R.drawable.ic_vf_detection,
                    R.drawable.ic_vf_detection_pre,
                    v -> clickFunDetection()));
            allFunList.add(funPrivacy = new VideoFunBean(R.string.lens_occlusion_view,
                    R.drawable.ic_vf_privacy,
                    R.drawable.ic_vf_privacy_pre,
                    v -> clickFlip()));
        }
        moreFunRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        moreFunRecyclerView.setItemAnimator(null);

        funAdapter = new SimpleAdapter<VideoFunBean>(this, funList, R.layout.item_video_fun) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, VideoFunBean bean) {
                TextView name = holder.getView(R.id.tvName);
                ImageView icon = holder.getView(R.id.ivIcon);
                View click = holder.getView(R.id.viewClick);

                name.setText(bean.name);

                icon.setEnabled(bean.enable);
                // Checked beans show their checked icon, others their normal icon; enable drives
                // both the icon and the click area.
                icon.setImageResource(bean.checked ? bean.checkedIcon : bean.icon);

                click.setEnabled(bean.enable);
                click.setOnClickListener(bean.listener);
            }
        };
        moreFunRecyclerView.setAdapter(funAdapter);
    }

    /**
     * Clears per-channel state when the focus moves; light and sound-light beans are not reset.
     */
    private void refreshMoreFun() {
        funFlip.setIcon(R.drawable.select_vf_front);
        for (VideoFunBean bean : Arrays.asList(funFlip, funExpel, funTrack, funDetection, funPrivacy)) {
            bean.reset();
        }
    }

    /**
     * 设置动目标跟踪
     */
    private void setFunTrack(boolean enable) {
        // notifyFun refreshes only the grid cell of this bean, and only if it is visible.
        notifyFun(funTrack.setChecked(enable));
    }

    /**
     * 智能告警功能开关
     */
    private void setFunDetection(boolean enable) {
        notifyFun(funDetection.setChecked(enable));
    }

    /**
     * 设置镜头遮挡功能
     */
    private void setFunPrivacy(boolean enable) {
        notifyFun(funPrivacy.setChecked(enable));
    }

    /**
     * 动目标跟踪
     */
    private void clickFunTrack() {
        // The switch flips right away and the command follows; the toast from jcpListener reports
        // the result, but the switch is not turned back on failure.
        notifyFun(funTrack.setChecked(!funTrack.isChecked()));
        if (funTrack.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 1), JcpDataType.SET_DATA);
            TipDialog.create(this, R.string.tip, R.string.cruise_and_move_tip).setOnDialogCallback(Dialog::dismiss).show();
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 0), JcpDataType.SET_DATA);
        }
    }

    /**
     * 灯光设置
     */
    private void clickFunLight() {
        // Light settings get the NVR device and its whole channel list.
        DeviceUtil.openLight(this, deviceInfo, channelList);
    }

    /**
     * 声光报警
     */
    private void clickFunSL() {
        // Opens sound-light settings for the NVR and the focused channel number, passing the full
        // channel list.
        Intent intent = new Intent(this, SoundLightActivity.class);
        intent.putExtra("iotId", nvrIotId);
        intent.putExtra("chn_no", channelNumber);
        intent.putExtra("channelList", (Serializable) channelList);
        startActivity(intent);
    }

    /**
     * 智能告警
     */
    private void clickFunDetection() {
        // Flips the switch before sending humandetectcfg; jcpListener shows a toast with the
        // result.
        notifyFun(funDetection.setChecked(!funDetection.isChecked()));
        if (funDetection.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE, "humandetectcfg -act set -enable 1", JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE, "humandetectcfg -act set -enable 0", JcpDataType.SET_DATA);
        }
    }

    /**
     * A bean missing from funList is ignored, and null refreshes the whole grid.
     */
    private void notifyFun(VideoFunBean bean) {
        if (bean != null) {
            int index = funList.indexOf(bean);
            if (index >= 0) {
                funAdapter.notifyItemChanged(index);
            }
        } else {
            funAdapter.notifyDataSetChanged();
        }
    }
    // endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 888 comes from clickState. A successful purchase or free trial clears the
        // cached cloud list, reloads the banner and broadcasts the NVR id so other screens refresh
        // too.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            boolean payStatus = data.getBooleanExtra("payStatus", false);
            boolean bfreeStatus = data.getBooleanExtra("freeStatus", false);
            if (payStatus || bfreeStatus) {
                DeviceSubHelper.getInstance().clearConfigInfo(nvrIotId);
                initCloudState();
                Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                intent.putExtra("iotId", nvrIotId);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Uses the cached cloud list when there is one; otherwise asks the server for all channel ids
     * joined by semicolons (channels a and b give "a;b"). An empty reply or a failure leaves the
     * banner blank.
     */
    private void initCloudState() {
        if (!isOpenState) {
            return;
        }

        tvClickState.setVisibility(View.INVISIBLE);
        tvStateTitle.setText("");
        tvStateMsg.setText("");

        if (DeviceSubHelper.getInstance().getOpenList(nvrIotId) != null) {
            setCloudState();
        } else {
            if (channelList.isEmpty()) {
                return;
            }
            String deviceIds = "";
            for (ChannelBean channelBean : channelList) {
                deviceIds += channelBean.getIotId() + ";";
            }
            deviceIds = deviceIds.substring(0, deviceIds.length() - 1);

            ServerRequestUtil.request("/orderTask/v2/querySubDevicesCloudOpenStatus",
                    new ParamKeyValue[]{
                            new ParamKeyValue("nvrDeviceId", nvrIotId),
                            new ParamKeyValue("deviceIds", deviceIds),
                            new ParamKeyValue("userName", UserUtil.getInstance().getUserName())},
                    new IServerCallback() {
                        @Override
                        public void onCallResponse(JSONObject object) {
                            List<OpenStatusBean> list = AppHelper.httpResponseArray(object, jsonArray -> JSONObject.parseArray(jsonArray.toJSONString(), OpenStatusBean.class));
                            runOnUiThread(() -> {
                                if (!DataUtil.isEmpty(list)) {
                                    DeviceSubHelper.getInstance().setConfigInfo(nvrIotId, list);
                                    setCloudState();
                                }
                            });
                        }

                        @Override
                        public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {

                        }
                    });
        }
    }

    /**
     * Single mode only; the entry at channelPosition is used, so the server list is read in the
     * same order as channelList. A missing entry leaves the banner as initCloudState left it.
     */
    private void setCloudState() {
        if (isFourScreen) {
            return;
        }

        List<OpenStatusBean> beans = DeviceSubHelper.getInstance().getOpenList(nvrIotId);
        OpenStatusBean bean = null;
        if (beans != null && channelPosition < beans.size()) {
            bean = beans.get(channelPosition);
        }
        if (bean == null) {
            return;
        }

        tvClickState.setVisibility(deviceInfo.isMine() ? View.VISIBLE : View.INVISIBLE);
        if (CloudStatusUtil.isExpireIng(bean)) {
            tvStateTitle.setText(R.string.cloud_open_hint2);
            tvStateMsg.setVisibility(View.GONE);
            tvClickState.setText(R.string.cloud_open);
        } else {
            tvStateMsg.setVisibility(View.VISIBLE);
            if (CloudStatusUtil.isNotSupport(bean)) {
                tvStateTitle.setText(R.string.cloud_open_hint);
                tvStateMsg.setText(R.string.not_support);
                tvClickState.setVisibility(View.INVISIBLE);
            } else if (CloudStatusUtil.queryOpenCloud(bean)) {
                // Commodity type 1 picks the continuous-recording text; any other type picks the
                // event text, both with the lifecycle value filled in.
                boolean continued = bean.getCommodityType() == 1;
                int lifecycle = bean.getLifecycle();
                String message = getString(continued ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, lifecycle);
                tvStateTitle.setText(getString(R.string.current_package) + message);

                // Removes whitespace followed by an h:m:s time so only the date part of the end
                // time is shown.
                String dateTime = bean.getEndTime() != null ? bean.getEndTime().replaceAll("\\s\\d+:\\d+:\\d+", "") : "";
                tvStateMsg.setText(getString(R.string.expire_date, dateTime));
                tvClickState.setText(R.string.renew);
            } else {
                tvStateTitle.setText(R.string.cloud_open_hint);
                tvStateMsg.setText(R.string.not_open);
                tvClickState.setText(R.string.cloud_open);
            }
        }
    }

    /**
     * Opens the cloud purchase screen for the one-based channel index; the result comes back in
     * onActivityResult with code 888.
     */
    @OnClick(R.id.tvClickState)
    void clickState() {
        Intent intent = AppHelper.getCloudIntent(this, deviceInfo, channelPosition + 1, null);
        startActivityForResult(intent, 888);
    }

}
