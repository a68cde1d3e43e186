/*
 * Runs a live-view screen for a device made of two sub-devices: players[0] streams iotId0 into one
 * texture view, and players[1] streams iotId1 through an external renderer whose YUV frames are
 * drawn into two GL views, giving three tiles whose order lives in types, with types[0] as the
 * selected tile. Device commands go out through jcpHelper tagged with JCP_* codes, and jcpListener
 * routes each reply by that code to update function tiles, flip state, calibration and labels.
 * myHandler sequences the timed work: wake-up polling for Lpc devices, the delayed PTZ stop, cover
 * snapshots, the 4G playback limit and the delayed finish. onCreate must bind views before
 * initData builds the helpers, and initViews must create the function tiles before initPlayer,
 * whose changeSelect already touches funFlip. refreshPermit recomputes most button states and the
 * visible tile list from player readiness, share permissions and cached device config, and most
 * state changes end by calling it.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.ipcview.bean.FlowInfo;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
import com.evderix.jcoplus.ipcview.bean.RenderListener;
import com.evderix.jcoplus.ipcview.bean.SolarPowerBean;
import com.evderix.jcoplus.ipcview.bean.VideoFunBean;
import com.evderix.jcoplus.ipcview.bean.Yuv420Frame;
import com.evderix.jcoplus.ipcview.enums.FlipType;
import com.evderix.jcoplus.ipcview.enums.PTZ;
import com.evderix.jcoplus.ipcview.enums.ThreeType;
import com.evderix.jcoplus.ipcview.util.CapacityHelper;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.ExpelHelper;
import com.evderix.jcoplus.ipcview.util.IntercomHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.LocationHelper;
import com.evderix.jcoplus.ipcview.util.PlayerLiveImpl;
import com.evderix.jcoplus.ipcview.util.RecordQpcHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.util.VideoInfoSingleHelper;
import com.evderix.jcoplus.ipcview.util.panel.JcpIdResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.QpcTextView;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.VideoTimeView;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.ipcview.view.opengl.GLType;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.LinkCalibrationActivity;
import com.evderix.jcoplus.setting.activity.LinkCalibrationOldActivity;
import com.evderix.jcoplus.setting.activity.RecordAndStorageActivity;
import com.evderix.jcoplus.setting.activity.SoundLightActivity;
import com.evderix.jcoplus.setting.activity.lpc.HouseKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcAlarmHomeKeepActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.setting.util.properties.PropertiesUpdate;
import com.evderix.jcoplus.share.activity.SingleDeviceSharedActivity;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.share.util.SharePermitHelper;
import com.evderix.jcoplus.ui.BatteryView;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.CuriseSpeedDialog;
import com.evderix.jcoplus.ui.dialog.OfflineTipDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.BitmapUtil;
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
import com.zxing.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频播放页-云台球机
 */
public class VideoThreeActivity extends BaseVideoActivity {

    private static final String TAG = "VideoThreeActivity";

    /**
     * Becomes true when a stream start is issued from initPlayer or startPlay, and false while
     * wakeUp finds the device not yet active; refreshPermit gates the cloud button on it, and
     * clickDeviceSetting passes it to the settings screen as "active".
     */
    private boolean active = false;//是否可以绿色播放窗口
    /**
     * One-shot latch for setImageResult, so RESULT_OK is set only the first time any cover
     * snapshot is saved or cleared, however many SET_PNG messages follow.
     */
    private boolean imageResult = false;

    private Context context;
    /**
     * Decides the start path: when true, playback waits for wakeUp to report the device active,
     * the texture containers are built in that mode, the low-power tile is offered, and the hint
     * view llTip stays hidden.
     */
    private boolean isLpc;
    /**
     * Parent device id taken from the launching intent; commands, properties, permissions, cover
     * files and cached config are all keyed by it, while the two streams use iotId0 and iotId1.
     */
    private String iotId;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    /**
     * Sub-device ids resolved in initData: iotId0 is streamed by players[0] and iotId1 by
     * players[1]. If either stays empty, initData removes the activity before any view or player
     * is set up.
     */
    private String iotId0;
    private String iotId1;
    private VideoInfoSingleHelper videoInfoHelper = null;
    private JcpHelper jcpHelper;
    private IntercomHelper intercomHelper = null;
    private LocationHelper locationHelper;
    private RecordQpcHelper recordHelper;
    private ExpelHelper expelHelper;
    /**
     * Stream quality per player, 0, 1 or 2, defaulting to 1 until queryProperties answers;
     * checkedDefinition overwrites them, and changeSelect shows whichever belongs to the player
     * behind types[0].
     */
    private int definition0 = 1;
    private int definition1 = 1;
    /**
     * Pending flip values built by clickFlip and sent to the device; they are copied into
     * mFlipType0 and mFlipType1 only when the matching JCP_SET_REVERSE result reports success, so
     * a failed set keeps the shown icon unchanged.
     */
    private FlipType flipType0;
    private FlipType flipType1;
    /**
     * Confirmed orientation of each stream, read back from the reverse query or committed after a
     * successful set; setVideoFlipTypeSuc shows the one for the main tile, and clickFlip toggles
     * from it.
     */
    private FlipType mFlipType0 = FlipType.UPRIGHT;
    private FlipType mFlipType1 = FlipType.UPRIGHT;

    //界面相关
    @BindView(R.id.layoutTop)
    View layoutTop;
    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    @BindView(R.id.layoutPtz)
    View layoutPtz;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.layoutFullPan)
    View layoutFullPan;
    @BindView(R.id.layoutPanoramic)
    View layoutPanoramic;
    @BindView(R.id.layoutPir)
    View layoutPir;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    //视频播放器
    private final LVLivePlayer[] players = new LVLivePlayer[2];
    /**
     * Three display containers for two players: container 0 shows players[0], containers 1 and 2
     * both draw frames of players[1] with different GLType settings. changeSelect indexes this
     * array, and clickCloud indexes GLType.values(), by ThreeType ordinal, so the order of the
     * ThreeType constants has to line up with these slots.
     */
    private final TextureViewContainer[] textureViewContainers = new TextureViewContainer[3];
    /**
     * Per-player readiness: set true on STATE_READY and false on ended, idle or error through
     * screenIconEnable; refreshPermit derives linkStart from it, checkVoiceOpen picks the audible
     * player from it, and retryLive uses it to decide whether one or both streams restart.
     */
    private final boolean[] playerIconEnable = new boolean[]{false, false};
    /**
     * Sound preference reported by IntercomHelper; checkVoiceOpen unmutes at most one player, the
     * first ready one in index order, and mutes both when this is false.
     */
    private boolean voiceOpen = false;//声音是否打开
    /**
     * Cover outcome per player: null means no result yet, true means a snapshot was saved, false
     * means the error path cleared the cover. Once it is non-null a later player error no longer
     * deletes the files, so a saved cover survives a following failure.
     */
    private Boolean playerCover0 = null;
    private Boolean playerCover1 = null;
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0;
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1;
    @BindView(R.id.playerContainer2)
    RelativeLayout playerContainer2;

    //录像与截图
    @BindView(R.id.layoutRecord)
    View layoutRecord;
    @BindView(R.id.llRecordTime)
    View llRecordTime;
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime;
    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap;
    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow;
    @BindView(R.id.ivSnapShow0)
    ImageView ivSnapShow0;
    @BindView(R.id.ivSnapShow1)
    ImageView ivSnapShow1;
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay;

    //全屏布局
    @BindView(R.id.layoutBtmFull)
    View layoutBtmFull;
    @BindView(R.id.layoutPanFull)
    View layoutPanFull;
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom;
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz;
    @BindView(R.id.layoutTopFull)
    View layoutTopFull;
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull;
    //界面切换
    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0;
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1;
    @BindView(R.id.parentPlay2)
    RelativeLayout parentPlay2;
    @BindView(R.id.playerSpace)
    View playerSpace;
    @BindView(R.id.playerSpace2)
    View playerSpace2;
    /**
     * The Lp1 set is the portrait split layout taken from the inflated views and adjusted in
     * initPlayer; the Lp2 set is the full-screen layout where parentPlay0 fills the screen and the
     * other two become small floating tiles; parentPlaySingle is the portrait single-tile size for
     * the fixed views.
     */
    private RelativeLayout.LayoutParams parentPlay0Lp1;
    private RelativeLayout.LayoutParams parentPlay1Lp1;
    private RelativeLayout.LayoutParams parentPlay2Lp1;
    private RelativeLayout.LayoutParams parentPlay0Lp2;
    private RelativeLayout.LayoutParams parentPlay1Lp2;
    private RelativeLayout.LayoutParams parentPlay2Lp2;
    private RelativeLayout.LayoutParams parentPlaySingle;
    private RelativeLayout.LayoutParams layoutRecordLp1;
    private RelativeLayout.LayoutParams layoutRecordLp2;
    /**
     * Floating tile margins computed once in initPlayer and written back into parentPlay1Lp2 and
     * parentPlay2Lp2 every time full screen is entered, so the tiles reappear at their start
     * positions.
     */
    private int leftMargin1;
    private int topMargin1;
    private int leftMargin2;
    private int topMargin2;
    /**
     * Linked mode shows all three tiles and keeps both players running; when false only the tile
     * in types[0] is shown and only its player is started. startLive, checkedDefinition,
     * clickCapture, clickCloud and refreshPermit all branch on it.
     */
    private boolean isLink = true;
    /**
     * True when the stored user setting is 0; it decides the portrait vertical order in initPlayer
     * and the order in which players are handed to capture and record.
     */
    private boolean ball;
    /**
     * Read from the calibration query and replaced by the result of the calibration screen;
     * clickLink opens the calibration prompt instead of turning linkage on while it is 0.
     */
    private int complete;//未联动校准为0 联动校准为1
    //悬浮球图标
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView;
    @BindView(R.id.qpcFrameView0)
    QpcFrameView qpcFrameView0;
    @BindView(R.id.qpcFrameView1)
    QpcFrameView qpcFrameView1;
    @BindView(R.id.qpcFrameView2)
    QpcFrameView qpcFrameView2;
    @BindView(R.id.tvQpcPtz)
    QpcTextView tvQpcPtz;
    @BindView(R.id.tvQpcFixed)
    QpcTextView tvQpcFixed;
    @BindView(R.id.tvQpcFixed2)
    QpcTextView tvQpcFixed2;
    /**
     * Mirrors the state last passed to setFullScreen; tap handling, changeLink, changeSelect and
     * setSelectFrame branch on it, and viewPtzReset does nothing while it is true.
     */
    private boolean isFullScreen;
    /**
     * Order of the three tiles, always a permutation of the three ThreeType values, with types[0]
     * as the main tile. Tap handlers reorder it with VideoHelper.swap, and which player, quality,
     * flip state and intercom target apply all follow from types[0]. FIXED1 and FIXED2 both belong
     * to players[1].
     */
    private ThreeType[] types = new ThreeType[]{ThreeType.PTZ0, ThreeType.FIXED1, ThreeType.FIXED2};
    //底部菜单
    @BindView(R.id.iv_pan_top)
    ImageView ivPanTop;
    @BindView(R.id.iv_pan_right)
    ImageView ivPanRight;
    @BindView(R.id.iv_pan_left)
    ImageView ivPanLeft;
    @BindView(R.id.iv_pan_bottom)
    ImageView ivPanBottom;
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;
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
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.tvPtz)
    TextView tvPtz;
    @BindView(R.id.tvCloud)
    TextView tvCloud;
    @BindView(R.id.tvException)
    TextView tvException;
    @BindView(R.id.tvException2)
    TextView tvException2;
    @BindView(R.id.viewPtzReset)
    View viewPtzReset;

    /**
     * Cached result of the last refreshPermit (streams up, control permission, control support);
     * clickLinkChange reuses it when tvPtz is re-enabled without recomputing.
     */
    private boolean ptzEnable;
    //控制
    @BindView(R.id.tv_ptz_control)
    TextView tvPtzControl;
    @BindView(R.id.tv_psp_location)
    TextView tvPspLocation;
    @BindView(R.id.v_ptz_control_line)
    View vPtzControlLine;
    @BindView(R.id.v_psp_position_line)
    View vPspPositionLine;
    @BindView(R.id.layoutPan)
    View layoutPan;
    @BindView(R.id.layoutPosition)
    View layoutPosition;
    @BindView(R.id.layoutLocation)
    View layoutLocation;
    //全屏设置
    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin;
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout;
    @BindView(R.id.ivQuality)
    ImageView ivQuality;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.iv_full_expel)
    ImageView ivFullExpel;
    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan;
    @BindView(R.id.tv_4g_electric)
    TextView tv4gElectric;
    @BindView(R.id.ivBackFull)
    ImageView ivBackFull;
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise;
    VideoTimeView timeView;

    @BindView(R.id.ivWifiSignal)
    ImageView ivWifiSignal;
    @BindView(R.id.ll4GSignal)
    LinearLayout ll4GSignal;
    @BindView(R.id.iv4GSignal)
    ImageView iv4GSignal;
    @BindView(R.id.tv4GOperator)
    TextView tv4GOperator;
    @BindView(R.id.view4gVertical)
    View view4gVertical;
    @BindView(R.id.iv4gElectric)
    ImageView iv4gElectric;
    @BindView(R.id.batteryView)
    BatteryView batteryView;
    @BindView(R.id.iv4gSignalShow)
    ImageView iv4gSignalShow;
    @BindView(R.id.llSignalShow)
    LinearLayout llSignalShow;
    @BindView(R.id.tv4gFlow)
    TextView tv4gFlow;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.layoutEvent)
    LinearLayout layoutEvent;
    @BindView(R.id.tvClickState)
    TextView tvClickState;
    /**
     * Linkage on or off as last read from linkagecfg or set by clickLink; LocationHelper reads it
     * through its listener.
     */
    private boolean linkSwitch;
    @BindView(R.id.tvStateTitle)
    TextView tvStateTitle;
    @BindView(R.id.tvStateMsg)
    TextView tvStateMsg;
    @BindView(R.id.ivStateType)
    ImageView ivStateType;
    @BindView(R.id.layoutOpenState)
    View layoutOpenState;
    @BindView(R.id.ll_tip)
    View llTip;

    @BindView(R.id.ll_zoom_tip)
    LinearLayout llZoomTip;
    @BindView(R.id.ll_zoom)
    LinearLayout llZoom;

    //更多功能
    @BindView(R.id.layoutMoreFun)
    View layoutMoreFun;
    @BindView(R.id.moreFunRecyclerView)
    RecyclerView moreFunRecyclerView;
    /**
     * allFunList holds every function tile and is filled once; funList is the subset the grid
     * shows, cleared and refilled on each refreshPermit according to permissions and device
     * support, so a tile can drop out of the grid while its object keeps its state.
     */
    private final List<VideoFunBean> allFunList = new ArrayList<>();
    private final List<VideoFunBean> funList = new ArrayList<>();
    private SimpleAdapter<VideoFunBean> funAdapter;

    /**
     * Direct references to the tiles, created in initMoreFun, so result handlers can change a
     * tile's checked, enabled or icon state and pass it to notifyFun; they are null until
     * initMoreFun runs.
     */
    private VideoFunBean funFlip;
    private VideoFunBean funTrack;
    private VideoFunBean funExpel;
    private VideoFunBean funLink;
    private VideoFunBean funLight;
    private VideoFunBean funSl;
    private VideoFunBean funDetection;
    private VideoFunBean funLowMode;
    private VideoFunBean funLedStatus;
    private VideoFunBean funManual;
    private VideoFunBean linkCheck;
    private VideoFunBean graphics;
    private boolean isFunLoaded = false;
    /**
     * Set when the settings screen is opened; the next onResume clears it and, for non-Lpc
     * devices, reloads the function tile queries and the OSD format.
     */
    private boolean isOpenSettings = false;

    /**
     * Shared by the portrait and full-screen quality buttons; the popup view's three buttons call
     * checkedDefinition with 2, 1 or 0.
     */
    private PopupWindowHelper popupWindowHelperQuality;

    /**
     * Keeps the portrait and full-screen record buttons showing the same start or stop icon
     * whenever RecordQpcHelper reports a change.
     */
    private RecordQpcHelper.Listener recordListener = isRecording -> {
        if (isRecording) {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };
    /**
     * Mirrors expel state into the full-screen button and the expel tile; setEnable and
     * setIconType need funExpel, which initMoreFun creates.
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
        public void setIconType(boolean isExpelling) {
            if (isExpelling) {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_yes);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_yes));
            } else {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_no);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_no));
            }
        }
    };

    private boolean firstPir = true;//第一次进来需要查询是否有人体感应功能
    /**
     * viewCloseState clears this when the user dismisses the banner; from then on initCloudState
     * and init4GState return at once, even after a cloud purchase result.
     */
    private boolean isOpenState = true;//防止多次执行initCloudState

    //图像设置
    private List<String> listVideo = new ArrayList<>();
    /**
     * Currently chosen entry in listVideo, used as the preselected row when clickGraphics reopens
     * the dialog; only choosing index 1 leaves this screen.
     */
    private int videoIndex = 0;
    /**
     * Codes passed with each jcpHelper command and echoed back in jcpListener, which switches on
     * them to know which reply it has. They only need to be distinct from one another; the
     * MSG_WHAT_* values below travel through myHandler and may reuse the same numbers.
     */
    private final static int JCP_GET_CONFIG = 20;
    private final static int JCP_GET_LINKAGE = 32;
    private final static int JCP_GET_LINK_LIST = 33;
    private final static int JCP_GET_SD_CARD_INFO = 22;
    private final static int JCP_GET_MOTION = 14;
    private static final int JCP_SET_LINK_LIST = 34;
    private static final int JCP_SET_ALARM_MANAGE = 13;
    private static final int JCP_GET_ALARM_MANAGE = 26;
    private static final int JCP_NO_CALL = -1;
    private static final int JCP_SET_REVERSE0 = 29;
    private static final int JCP_SET_REVERSE1 = 30;
    private static final int JCP_GET_REVERSE = 27;
    private static final int JCP_SET_MOTION = 12;
    private static final int JCP_GET_PIR = 36;
    private static final int JCP_GET_LED = 37;
    private static final int JCP_SET_LED = 38;


    private final static int JCP_GET_DEVICE_EXCEPTION = 35;
    private static final int JCP_SET_PTZ_RESET = 31;
    private final static int JCP_GET_PAN = 11;
    private static final int JCP_OSD_FORMAT = 40;

    /**
     * Receives every reply to commands sent through the shared jcpHelper; authError hands off to
     * VideoHelper.checkAuthError, and the two result methods dispatch on the what code.
     */
    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListenerImpl() {
        @Override
        public void authError() {
            VideoHelper.checkAuthError(VideoThreeActivity.this);
        }

        // Handles replies to set commands. Each branch toasts the outcome directly except the
        // reverse branches, which post the toast through myHandler and re-enable the flip tile
        // whether or not the set worked.
        @Override
        public void onSetDataResult(String iotId, int what, boolean success) {
            switch (what) {
                // A failed reset cancels the 30-second fallback and re-enables the button at once;
                // on success the button stays disabled until MSG_WHAT_PTZ_RESET fires.
                case JCP_SET_PTZ_RESET://复位
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    if (!success) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
                        viewPtzReset.setEnabled(true);
                    }
                    break;
                case JCP_SET_LINK_LIST:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    if (funTrack.isChecked() && funLink.isChecked()) {//因为随焦跟随和变倍需要互斥变倍关闭 需要手动重新拉取随焦跟随状态
                        jcpHelper.sendJCPCmd(JCP_GET_MOTION, "followcfg  -act list", JcpDataType.GET_DATA);
                    }
                    break;
                case JCP_SET_ALARM_MANAGE:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
                case JCP_SET_MOTION:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    if (funTrack.isChecked() && funLink.isChecked()) {//因为随焦跟随和变倍需要互斥变倍关闭 需要手动重新拉取随焦跟随状态
                        jcpHelper.sendJCPCmd(JCP_GET_LINK_LIST, "linkagecfg -act list", JcpDataType.GET_DATA);
                    }
                    break;
                // Commits the pending flipType0 only on success, then refreshes the flip icon for
                // the current main tile; on failure mFlipType0 keeps its value, so the next
                // clickFlip toggles from the confirmed state.
                case JCP_SET_REVERSE0:
                    notifyFun(funFlip.setEnable(true));
                    if (success) {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        mFlipType0 = flipType0;
                        setVideoFlipTypeSuc();
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                case JCP_SET_REVERSE1:
                    notifyFun(funFlip.setEnable(true));
                    if (success) {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        mFlipType1 = flipType1;
                        setVideoFlipTypeSuc();
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                default:
                    break;
            }
        }

        // Handles replies to query commands; most branches turn data into a map with
        // StringUtil.strToMap using ';' as separator and return early when the reply failed, is
        // empty or cannot be parsed. The iotId parameter shadows the field inside this method.
        @Override
        public void onGetDataResult(String iotId, int what, boolean success, String data) {
            switch (what) {
                // Every move, zoom, focus and stop command from setPtzControl is sent with this
                // code, so any of them can raise the low-battery toast when the reply contains
                // "low_power".
                case JCP_GET_PAN:
                    if (success && data != null && data.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    }
                    break;
                // viewPtzReset sends its command with JcpDataType.GET_DATA, and this branch
                // handles such a reply: a low-power reply re-enables the button with only the
                // battery toast; otherwise it toasts the outcome and, on failure, drops the
                // 30-second fallback and re-enables at once.
                case JCP_SET_PTZ_RESET:
                    if (success && data != null && data.contains("low_power")) {
                        viewPtzReset.setEnabled(true);
                        ToastUtil.show(R.string.battery_low_tip);
                        return;
                    }
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    if (!success) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
                        viewPtzReset.setEnabled(true);
                    }
                    break;
                // Stores the sensor capability used by clickLowMode and startPlay. Example:
                // "pir=1" stores "1"; a reply with no pir key but "radar=1" stores "2"; a pir key
                // always wins over radar, and "radar=0" alone leaves the stored value untouched.
                case JCP_GET_PIR:
                    Map<String, String> map = StringUtil.strToMap(data, ";");
                    if (success && map != null) {
                        if (map.get("pir") != null) {
                            SharedPreferencesUtil.setJcoLpcDevicePir(iotId
                                    , String.valueOf(DataUtil.convertToInt(map.get("pir"), 0)));//Josn中代表人体感应的键值）
                        } else if (map.get("radar") != null) {
                            if (DataUtil.convertToInt(map.get("radar"), 0) > 0) {
                                SharedPreferencesUtil.setJcoLpcDevicePir(iotId, "2");//带雷达的设备
                            }
                        }
                    }
                    break;
                // Looks for a key that splits at its first colon into a part containing
                // humandetectcfg and the exact part "enable". Example: key "humandetectcfg:enable"
                // with value "1" sets enabled; the first such key decides, and if none exists the
                // tile is shown unchecked.
                case JCP_GET_ALARM_MANAGE:
                    if (!success || TextUtils.isEmpty(data)) {
                        return;
                    }
                    map = StringUtil.strToMap(data, ";");
                    if (map == null) {
                        return;
                    }
                    boolean enabled = false;
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String[] split = entry.getKey().split(":", 2);
                        if (split.length != 2) {
                            continue;
                        }
                        if (!split[0].contains("humandetectcfg")) {
                            continue;
                        }
                        if ("enable".equals(split[1])) {
                            //0:关闭,1:开启
                            enabled = DataUtil.convertToInt(entry.getValue(), 0) == 1;
                            break;
                        }
                    }
                    setFunDetection(enabled);
                    break;
                // A reply with enable=1 checks the motion-follow tile; any other or missing value
                // unchecks it.
                case JCP_GET_MOTION:
                    if (success && !TextUtils.isEmpty(data)) {
                        map = StringUtil.strToMap(data, ";");
                        boolean open = map != null && DataUtil.convertToInt(map.get("enable"), 0) == 1;
                        setFunTrack(open);
                    }
                    break;
                // The reply holds one entry per channel id: id 0 feeds mFlipType0 and id 1 feeds
                // mFlipType1. An id missing from the reply keeps the previous value, and the icon
                // is then redrawn for the main tile.
                case JCP_GET_REVERSE:
                    isFunLoaded = true;
                    if (success && !TextUtils.isEmpty(data)) {
                        JcpIdResult idResult = JcpUtil.parseJcpId(data);
                        //flip_type	0表示正放，1表示180度反放
                        Integer flipType0 = DataUtil.convertToInt(idResult.get(0, "reverse"));
                        if (flipType0 != null) {
                            mFlipType0 = FlipType.getFlipType(flipType0);
                        }
                        Integer flipType1 = DataUtil.convertToInt(idResult.get(1, "reverse"));
                        if (flipType1 != null) {
                            mFlipType1 = FlipType.getFlipType(flipType1);
                        }
                        setVideoFlipTypeSuc();
                    }
                    break;
                // First config fetch for this device: the reply is cached through
                // DeviceConfigHelper, then buttons and the tile list are recomputed and the
                // config-dependent queries in onLoadedConfig run.
                case JCP_GET_CONFIG:
                    if (success && !TextUtils.isEmpty(data)) {
                        requestDeviceConfigCallback(iotId, data);
                    }
                    break;
                // refreshUi hides both labels before sending this query, so they are shown only
                // when the latest reply has video=1; a missing or other value leaves them hidden.
                case JCP_GET_DEVICE_EXCEPTION:
                    if (success && !TextUtils.isEmpty(data)) {
                        map = StringUtil.strToMap(data, ";");
                        if (map == null) {
                            return;
                        }
                        //读取设备是否有云台异常值
                        int ptz = DataUtil.convertToInt(map.get("video"), 0);
                        if (ptz == 1) {
                            tvException.setVisibility(View.VISIBLE);
                            tvException2.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Any reply without a readable complete value resets it to 0, which makes
                // clickLink ask for calibration before linkage can be turned on.
                case JCP_GET_LINKAGE:
                    if (success && !TextUtils.isEmpty(data)) {
                        JcpResult jcpResult = JcpUtil.parseJcp(data);
                        complete = DataUtil.convertToInt(jcpResult.get("complete"), 0); //判断是否联动校准
                    }
                    break;
                // Keeps linkSwitch and the linkage tile in step with the device; enable=1 means
                // on, anything else off.
                case JCP_GET_LINK_LIST:
                    if (success && !TextUtils.isEmpty(data)) {
                        map = StringUtil.strToMap(data, ";");
                        if (map == null) {
                            return;
                        }
                        linkSwitch = DataUtil.convertToInt(map.get("enable"), 0) == 1;
                        setFunLink(linkSwitch);
                    }
                    break;
                // isMine needs both ownership and a reply for this same device. Choosing OK opens
                // storage settings with autoFormat set; choosing cancel stores a flag keyed by
                // device and user name, after which refreshUi stops querying the card for shared
                // devices.
                case JCP_GET_SD_CARD_INFO:
                    if (!success) {
                        return;
                    }
                    map = StringUtil.strToMap(data, ";");
                    if (map == null) {
                        return;
                    }
                    final boolean isMine = iotId.equals(deviceInfo.getIotId()) && deviceInfo.isMine();
                    boolean isCheckSDCardTip = !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName());
                    VideoHelper.checkSdCard(VideoThreeActivity.this, map, isMine, isCheckSDCardTip, ok -> {
                        Intent intent = new Intent(mContext, RecordAndStorageActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("autoFormat", true);
                        startActivity(intent);
                    }, cancel -> SharedPreferencesUtil.setJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName(), true));
                    break;
                // index_led=1 checks the status-LED tile; any other or missing value unchecks it.
                case JCP_GET_LED:
                    if (!success || data == null) {
                        return;
                    }
                    map = StringUtil.strToMap(data, ";");
                    if (map == null) {
                        return;
                    }
                    //0关闭 1开启
                    int ledEnable = DataUtil.convertToInt(map.get("index_led"), 0);
                    setFunLed(ledEnable == 1);
                    break;
                // A successful reply containing dateformat drives the timeline overlay, with 2, 0
                // and 0 as defaults for absent fields; anything else falls back to OSDBean(4, 0,
                // 0), the same bean onLoadedConfig uses for devices without OSD support.
                case JCP_OSD_FORMAT:
                    map = StringUtil.strToMap(data, ";");
                    if (success && data != null && data.contains("dateformat") && map != null) {// “data”: “dateformat=2;osdlanguage=0;osdweek=0;osdext=0;osddata=xxxxxxxxx”,
                        int dateFormat = DataUtil.convertToInt(map.get("dateformat"), 2);//不知道日期模式配默认值2（2:Xxxx-Xx-Xx）
                        int osdweek = DataUtil.convertToInt(map.get("osdweek"), 0);
                        int osdLanguage = DataUtil.convertToInt(map.get("osdlanguage"), 0);
                        timeView.setLiveOsdBean(new VideoTimeView.OSDBean(dateFormat, osdweek, osdLanguage));
                    } else {
                        timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message codes for myHandler. MSG_WHAT_4G_CLOSE0 is posted only when a player reaches
     * STATE_READY on a 4G device, and refreshPermit removes it whenever the needed streams are not
     * all up.
     */
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_4G_CLOSE0 = 10000;

    private static final int MSG_WHAT_GET_PERMISSION = 18;
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;

    private static final int MSG_WHAT_SET_PNG = 15;
    private static final int MSG_WHAT_SET_PNG_ERR = 16;
    private static final int MSG_WHAT_FLOAT_SHOW = 22;//私有:小视频球显示
    private static final int MSG_WHAT_PTZ_STOP = 23;//云台停止
    private static final int MSG_WHAT_ACTIVE_ING = 24;//Lpc唤醒中

    private static final int MSG_WHAT_ACTIVE_CHECK = 25;//Lpc唤醒中检查
    private static final int MSG_WHAT_PTZ_RESET = 21;
    /**
     * Set in onPause and cleared in onResume; wake-up callbacks and activation checks return while
     * it is set, and onResume restarts playback only when it was set, so the first resume after
     * onCreate does not start the streams a second time.
     */
    private boolean isActivityPaused;
    /**
     * Ends the activation poll: set once activity is confirmed or the checks run out, so only one
     * of the poll's query callbacks or its final timeout calls startPlay.
     */
    private boolean confirmActivation = false;
    private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 33;
    private static final int MSG_WHAT_QUERY_DEVICE_OFFLINE = 34;

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * messages run on that thread's looper; onDestroy clears every pending message and callback.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 100 ms after onBackPressed queues the cover snapshots, or 10 s after
                // VideoInfoSingleHelper calls finishDelay.
                case MSG_WHAT_FINISH_DELAY:
                    finish();
                    break;
                // Posted by the touch listener when a press was shorter than 100 ms; the next
                // ACTION_DOWN removes it, so a pending stop cannot cut off a new move.
                case MSG_WHAT_PTZ_STOP:
                    setPtzControl(PTZ.STOP);
                    break;
                // Fallback set by viewPtzReset: re-enables the reset button 30 s after the command
                // if no failure reply re-enabled it sooner.
                case MSG_WHAT_PTZ_RESET:
                    viewPtzReset.setEnabled(true);
                    break;
                // Posted when SharePermitHelper reports changed permissions; reruns the tile
                // queries and recomputes buttons and tiles.
                case MSG_WHAT_GET_PERMISSION:
                    reLoadMoreFun(false);
                    refreshPermit();
                    break;
                case MSG_WHAT_SET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;
                // arg1 is the player index. Player 0's snapshot replaces cover slot 1. Player 1's
                // snapshot is cut into two overlapping width ranges, fractions 0 to 0.6 for slot 2
                // and 0.4 to 1 for slot 3; on a 1000-px-wide frame those are columns 0–600 and
                // 400–1000. A null snapshot returns without recording an outcome.
                case MSG_WHAT_SET_PNG:
                    int coverPlayer = msg.arg1;
                    if (coverPlayer < 0 || coverPlayer > 1) {
                        return;
                    }
                    Bitmap bitmap = players[coverPlayer].snapShot();
                    if (null == bitmap) {
                        return;
                    }
                    if (coverPlayer == 0) {
                        playerCover0 = true;
                    }
                    if (coverPlayer == 1) {
                        playerCover1 = true;
                    }
                    if (coverPlayer == 0) {
                        FileUtil.delete(FileHelper.s().getCoverPath(iotId, 1));
                        FileUtil.savePic(bitmap, FileHelper.s().getCoverPath(iotId, 1));
                    } else {
                        FileUtil.delete(FileHelper.s().getCoverPath(iotId, 2));
                        FileUtil.savePic(BitmapUtil.cutBitmapWidth(bitmap, 0f, 0.6f), FileHelper.s().getCoverPath(iotId, 2));
                        FileUtil.delete(FileHelper.s().getCoverPath(iotId, 3));
                        FileUtil.savePic(BitmapUtil.cutBitmapWidth(bitmap, 0.4f, 1f), FileHelper.s().getCoverPath(iotId, 3));
                    }
                    setImageResult();
                    break;
                // Records a failure only if that player has no outcome yet, then deletes its stale
                // cover: slot 1 for player 0, slots 2 and 3 for player 1, so no cover from an
                // older session is left beside a failed stream.
                case MSG_WHAT_SET_PNG_ERR:
                    int failedPlayer = msg.arg1;
                    if (failedPlayer < 0 || failedPlayer > 1) {
                        return;
                    }
                    if (failedPlayer == 0 && null != playerCover0) {
                        return;
                    }
                    if (failedPlayer == 1 && null != playerCover1) {
                        return;
                    }
                    if (failedPlayer == 0) {
                        playerCover0 = false;
                    }
                    if (failedPlayer == 1) {
                        playerCover1 = false;
                    }
                    FileUtil.delete(FileHelper.s().getCoverPath(iotId, failedPlayer + 1));
                    if (failedPlayer == 1) {
                        FileUtil.delete(FileHelper.s().getCoverPath(iotId, 3));
                    }
                    setImageResult();
                    break;
                // msg.obj is the isRetrying flag wakeUp passed. A retry starts playback straight
                // after the delay; a first attempt instead starts the activation poll with 42
                // checks. Both message types are removed first so only one wait chain runs.
                case MSG_WHAT_ACTIVE_ING:
                    if (isActivityPaused) {
                        return;
                    }
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_ING);
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                    boolean resume = (boolean) msg.obj;
                    if (resume) {
                        startPlay();
                    } else {
                        confirmActivation = false;
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, 42));
                    }
                    break;
                // msg.obj counts the checks left and is decremented before the test. Starting at
                // 42, queries go out for 41 rounds 300 ms apart, about 12.3 s, and the round
                // holding 1 forces startPlay. Any query callback that sees activeStatus 1 starts
                // playback early and removes the pending check.
                case MSG_WHAT_ACTIVE_CHECK:
                    if (isActivityPaused) {
                        return;
                    }
                    int checksLeft = (int) msg.obj;
                    if (--checksLeft <= 0) {
                        confirmActivation = true;
                        startPlay();
                        return;
                    }
                    if (!confirmActivation) {
                        PropertiesHelper.getInstance().queryProperties(iotId, (iotId, bean, error) -> {
                            if (bean != null && bean.activeStatus() != null && bean.activeStatus() == 1
                                    && !confirmActivation) {
                                confirmActivation = true;
                                deviceInfo.setStatus(1);
                                myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                                startPlay();
                            }
                        });
                        myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, checksLeft), 300);
                    }
                    break;
                // Armed 15 minutes after a player becomes ready on a 4G device. CapacityHelper
                // decides: a true answer, or a finishing activity, leaves playback alone;
                // otherwise talk and recording stop, both players stop with retry overlays, and
                // the 4G close dialog appears.
                case MSG_WHAT_4G_CLOSE0:
                    CapacityHelper.getCapacity(iotId, authEnable -> {
                        if (authEnable || isFinishing()) {
                            return;
                        }
                        screenIconEnable(false, 0);
                        screenIconEnable(false, 1);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        textureViewContainers[0].showRetry();
                        textureViewContainers[1].showRetry();
                        stopLive();
                        VideoHelper.show4GCloseDialog(mContext);
                    });
                    break;
                //设备上线后重新唤醒并刷新设备列表
                case MSG_WHAT_QUERY_DEVICE_ONLINE:
                    textureViewContainers[0].showProgress();
                    textureViewContainers[1].showProgress();
                    wakeUp(3000, false);
                    Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("otherBroad", true);
                    sendBroadcast(intent);
                    break;

                // msg.obj is the number of retries left. Example: starting at 3, the online status
                // is queried up to four times 1.5 s apart; going online at any point posts
                // MSG_WHAT_QUERY_DEVICE_ONLINE, and still being offline at 0 shows the offline
                // dialog.
                case MSG_WHAT_QUERY_DEVICE_OFFLINE:
                    int times = (int) msg.obj;
                    DeviceUtil.queryDeviceOnlineStatue(iotId, online -> {
                        if (isFinishing()) {
                            return;
                        }
                        if (online) {
                            myHandler.sendEmptyMessage(MSG_WHAT_QUERY_DEVICE_ONLINE);
                        } else {
                            if (times > 0) {
                                myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_OFFLINE, times - 1), 1500);
                            } else {
                                // The dialog is built inside runOnUiThread so it is created on the
                                // main thread whichever thread delivers the status callback.
                                runOnUiThread(() -> {
                                    OfflineTipDialog.create(VideoThreeActivity.this,
                                            getString(R.string.code_28504),
                                            getString(R.string.offline_tip),
                                            getString(R.string.flow_query))
                                            .setOnDialogCallback(new OfflineTipDialog.OnDialogCallback() {
                                                @Override
                                                public void onOk(OfflineTipDialog dialog) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                                                    intent.putExtra("online", false);
                                                    intent.putExtra("iotId", deviceInfo.getIotId());
                                                    startActivity(intent);
                                                    ActivityStackUtil.remove(VideoThreeActivity.this);
                                                }

                                                @Override
                                                public void onHelp(OfflineTipDialog dialog) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(VideoThreeActivity.this, HelpActivity.class);
                                                    startActivity(intent);
                                                    ActivityStackUtil.remove(VideoThreeActivity.this);
                                                }
                                            }).show();
                                });
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Wall-clock time of the last ACTION_DOWN on a PTZ button; ACTION_UP measures the press length
     * from it.
     */
    private long ptzTime = 0;//点击或触摸时间
    /**
     * Shared by the portrait and full-screen pan, zoom and focus buttons: ACTION_DOWN maps the
     * touched view to a PTZ value and sends it, ACTION_UP or ACTION_CANCEL ends it. Returning true
     * consumes every event, and ACTION_MOVE leaves ptz null so nothing is sent while a finger
     * moves.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the parent layouts from taking the gesture over, so holding a button cannot
            // turn into a scroll that skips the stop on release.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ ptz = null;
            switch (event.getAction()) {
                // Clears any delayed stop from an earlier short tap before the new move is sent.
                case MotionEvent.ACTION_DOWN:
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
                    long ptzDelay = System.currentTimeMillis() - ptzTime;
                    // A press shorter than 100 ms would stop the camera almost as soon as it
                    // started, so the stop is delayed by the rest of the 100 ms. A 60 ms tap is
                    // stopped 40 ms after release, about 100 ms after the move began. In this
                    // branch ptz stays null, so setPtzControl below sends nothing and the delayed
                    // MSG_WHAT_PTZ_STOP sends the stop. A press that starts and ends in the same
                    // millisecond takes the else branch and stops at once.
                    if (0 < ptzDelay && ptzDelay < 100) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - ptzDelay);
                    } else {
                        ptz = PTZ.STOP;
                    }
                    break;
            }
            // A null ptz here, from ACTION_MOVE, a short tap or an unmapped view, is ignored by
            // setPtzControl.
            setPtzControl(ptz);
            return true;
        }
    };
    /**
     * Reflects intercom state into both button sets; setVolume stores the sound preference and
     * reapplies muting across the two players.
     */
    private IntercomHelper.IntercomListener intercomListener = new IntercomHelper.IntercomListener() {

        @Override
        public void setVolume(boolean voiceOpen) {
            VideoThreeActivity.this.voiceOpen = voiceOpen;
            checkVoiceOpen();
        }

        @Override
        public void setTalkEnable(boolean enabled) {
            tvTalk.setEnabled(enabled);
            ivFullTalk.setEnabled(enabled);
        }

        @Override
        public void setTalkIcon(boolean isTalking) {
            if (isTalking) {//正在说话
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_no, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            } else {//没说话
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_yes, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
            }
        }

        @Override
        public void setVoiceIcon(boolean isVoiceOpen) {
            if (isVoiceOpen) {//声音是静音的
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
    };

    /**
     * timeMin4G is final and set here to 15 × 60 × 1000 = 900000 ms, the delay used to arm
     * MSG_WHAT_4G_CLOSE0.
     */
    public VideoThreeActivity() {
        timeMin4G = 15 * 60 * 1000;
    }

    private final long timeMin4G;

    /**
     * Gives LocationHelper a snapshot of players[0], the loading indicator, the device type and
     * the current linkSwitch value.
     */
    private LocationHelper.Listener locationListener = new LocationHelper.Listener() {
        @Override
        public Bitmap snapShot() {
            return players[0].snapShot();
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
            return linkSwitch;
        }
    };
    private VideoInfoSingleHelper.Listener videoInfoListener = new VideoInfoSingleHelper.Listener() {
        // Owned devices always pass; shared ones depend on the cached share permissions that
        // queryPermission keeps up to date.
        @Override
        public boolean hasFlowServicePermission(String iotId) {
            if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                return true;
            }
            List<PermissionDataBean> permission = SharePermitHelper.s().getCachePermission(deviceInfo);
            return SharePermissionUtil.hasFlowServicePermission(permission);
        }

        // Posts MSG_WHAT_FINISH_DELAY, which closes the screen after 10 s.
        @Override
        public void finishDelay() {
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 10 * 1000);
        }

        @Override
        public void stopLive() {
            VideoThreeActivity.this.stopLive();
        }

        @Override
        public void setFlowInfo(String iotId, FlowInfo flowInfo) {
            set4GState(iotId, flowInfo);
        }

        @Override
        public void onSolarPowerBean(SolarPowerBean solarPowerBean) {

        }
    };


    /**
     * ButterKnife.bind has to run before initData, because the helpers built there take bound
     * views. When initData fails, initViews and initPlayer are skipped; the orientation check
     * still runs and forces portrait if the screen started in landscape.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_three);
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
     * Resolves the device and its two sub-devices from caches and builds the helpers before
     * validating, so they exist even when it returns false. It returns false, after removing the
     * activity through ActivityStackUtil, when any of the three ids is empty or either cache
     * lookup misses; otherwise it starts a permission query and fills the two graphics choices.
     */
    private boolean initData() {
        iotId = (getIntent() == null ? new Intent() : getIntent()).getStringExtra("iotId");
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        isLpc = DeviceUtil.deviceIsQpcLpc(deviceInfo);
        QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
        // Only a successful QpcDeviceInfo supplies the two sub-device ids; otherwise they stay
        // null and the check below rejects the screen.
        if (qpcDeviceInfo.succeed()) {
            iotId0 = qpcDeviceInfo.ptzDeviceInfo.getIotId();
            iotId1 = qpcDeviceInfo.fixedDeviceInfo.getIotId();
        }
        jcpHelper = new JcpHelper(iotId, jcpListener);

        videoInfoHelper = new VideoInfoSingleHelper(this, videoInfoListener,
                ivWifiSignal, ll4GSignal, iv4GSignal, tv4GOperator, view4gVertical,
                iv4gElectric, batteryView, tv4gElectric, llSignalShow, tv4gFlow, iv4gSignalShow);
        intercomHelper = new IntercomHelper(this, intercomListener, false);
        locationHelper = new LocationHelper(this, locationListener, layoutPosition, ivFullCruise);
        recordHelper = new RecordQpcHelper(this, llRecordTime,
                tvRecordTime, layoutShowSnap, ivSnapShow, ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener);
        expelHelper = new ExpelHelper(expelListener);
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(iotId0) || TextUtils.isEmpty(iotId1)) {
            ActivityStackUtil.remove(this);
            return false;
        }
        if (deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        queryPermission(true);
        listVideo.clear();
        listVideo.add(getString(R.string.original_image));
        listVideo.add(getString(R.string.splicing));
        return true;
    }

    /**
     * showBle is true only for the call from initData; the calls made on each STATE_READY pass
     * false. Only a change reported by the callback posts MSG_WHAT_GET_PERMISSION, so repeated
     * calls cost no refresh when nothing changed.
     */
    private void queryPermission(boolean showBle) {
        SharePermitHelper.s().getPermission(deviceInfo, showBle, (permission, isChange) -> {
            if (isChange) {
                //权限变化需要刷新界面
                myHandler.sendEmptyMessage(MSG_WHAT_GET_PERMISSION);
            }
        });
    }


    /**
     * Sets up the title bar, quality popup, PTZ touch handling and function grid, then starts the
     * property and banner queries. initMoreFun must run before setFunManual and before initPlayer,
     * as both reach the tile objects.
     */
    private void initViews() {
        Fresco.initialize(context);
        tlTitle.setTitleText(deviceInfo.getNickName());
        tvTitleFull.setText(deviceInfo.getNickName());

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

        // The popup view is inflated once and reused; each of its buttons dismisses it inside
        // checkedDefinition.
        View viewQuality = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        View tvQualityHigh = viewQuality.findViewById(R.id.btn_hd);
        View tvQualityNormal = viewQuality.findViewById(R.id.btn_balance);
        View tvQualityLittle = viewQuality.findViewById(R.id.btn_smooth);
        popupWindowHelperQuality = new PopupWindowHelper(viewQuality);
        // 清晰度: 2高清 1均衡 0流畅
        tvQualityHigh.setOnClickListener(v -> checkedDefinition(2));
        tvQualityNormal.setOnClickListener(v -> checkedDefinition(1));
        tvQualityLittle.setOnClickListener(v -> checkedDefinition(0));
        ivFullQuality.setOnClickListener(v -> showDefinitionPopup(v));
        ivQuality.setOnClickListener(v -> showDefinitionPopup(v));
        // Shows the balanced icon until queryProperties returns the real quality of each stream.
        changeDefinitionView(1);
        queryProperties();

        ivFullPan.setOnClickListener(v -> {
            if (layoutPanFull.getVisibility() == View.VISIBLE) {
                layoutPanFull.setVisibility(View.GONE);
            } else {
                layoutPanFull.setVisibility(View.VISIBLE);
            }
        });

        //按钮长按事件监听
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeft, ivPanRight,
                ivPanTop, ivPanBottom, ivFullZoomin, ivFullZoomout,
                ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical, ivPanBottomVertical, ivZoomIn, ivZoomOut,
                ivFocusAdd, ivFocusReduce);
        initMoreFun();
        boolean isEnable = SharedPreferencesUtil.getFunManual(iotId);
        setFunManual(isEnable);


        //防止息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A 4G device shows the traffic-package banner, filled later by set4GState; other devices
        // show the cloud-storage banner.
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            init4GState();
        } else {
            initCloudState();
        }
    }

    /**
     * Creates both players with their state and error listeners, builds the texture views,
     * computes portrait and full-screen layout params from the screen size, wires the floating
     * tiles, and starts playback, through wakeUp for Lpc devices or at once otherwise.
     */
    private void initPlayer() {
        //播放器0
        LVLivePlayer player0 = new LVLivePlayer(getApplicationContext());
        players[0] = player0;
        player0.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                LogUtils.i(TAG, "PlayerState0:" + playerState);
                switch (playerState) {
                    // Ready means frames are showing: hide the overlay, enable controls for this
                    // player, save a cover snapshot and recheck permissions. The hasMessages check
                    // arms the 15-minute 4G limit only once, so the second player becoming ready
                    // does not push the deadline back.
                    case STATE_READY:
                        textureViewContainers[0].hideUI();
                        screenIconEnable(true, 0);
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 0, 0));
                        queryPermission(false);
                        if (!isFinishing() && DeviceUtil.deviceIs4G(deviceInfo)
                                && !myHandler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
                            myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                            myHandler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
                        }
                        break;
                    case STATE_BUFFERING:
                        textureViewContainers[0].showProgress();
                        break;
                    case STATE_ENDED:
                        screenIconEnable(false, 0);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        break;
                    case STATE_IDLE:
                        screenIconEnable(false, 0);
                        break;
                }
            }

            // Clears this player's cover unless it already has an outcome, shows the retry overlay
            // and stops talk and recording. Sub-code 1100 is the only error that skips the
            // load-failed toast.
            @Override
            public void onError(LVPlayerError playerError) {
                LogUtils.e(TAG, "play onError0:" + playerError.getCode() + ";" + playerError.getSubCode());
                myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR, 0, 0));
                screenIconEnable(false, 0);
                textureViewContainers[0].showRetry();
                if (1100 != playerError.getSubCode()) {
                    ToastUtil.show(R.string.video_load_failed);
                }
                intercomHelper.stopTalk();
                recordHelper.stopRecord();
            }
        });

        //播放器1
        LVLivePlayer player1 = new LVLivePlayer(getApplicationContext());
        players[1] = player1;
        player1.setPlayerListener(new ILVPlayerListenerImpl() {

            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                LogUtils.i(TAG, "PlayerState1:" + playerState);
                switch (playerState) {
                    // Player 1 feeds two GL views through the external renderer, so readiness also
                    // starts both views and switches the timeline overlay to live. Cover slots 2
                    // and 3 come from this player's snapshot.
                    case STATE_READY:
                        screenIconEnable(true, 1);
                        textureViewContainers[1].hideUI();
                        textureViewContainers[1].textureView().startPlay();
                        textureViewContainers[2].textureView().startPlay();
                        timeView.setLiveState(true);
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 1, 1));
                        queryPermission(false);
                        if (!isFinishing() && DeviceUtil.deviceIs4G(deviceInfo)
                                && !myHandler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
                            myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                            myHandler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
                        }
                        break;

                    // Buffering shows progress and calls startPlay on both GL views again, the
                    // same as on ready.
                    case STATE_BUFFERING:
                        textureViewContainers[1].showProgress();
                        textureViewContainers[1].textureView().startPlay();
                        textureViewContainers[2].textureView().startPlay();
                        break;

                    // Ending stops both GL views and the live timeline as well as the controls,
                    // talk and recording.
                    case STATE_ENDED:
                        screenIconEnable(false, 1);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        textureViewContainers[1].textureView().stopPlay();
                        textureViewContainers[2].textureView().stopPlay();
                        timeView.setLiveState(false);
                        break;
                    case STATE_IDLE:
                        screenIconEnable(false, 1);
                        break;

                }
            }


            @Override
            public void onError(LVPlayerError playerError) {
                LogUtils.e(TAG, "play onError1:" + playerError.getCode() + ";" + playerError.getSubCode());
                myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR, 1, 1));
                screenIconEnable(false, 1);
                textureViewContainers[1].showRetry();
                if (1100 != playerError.getSubCode()) {
                    ToastUtil.show(R.string.video_load_failed);
                }
                intercomHelper.stopTalk();
                recordHelper.stopRecord();
            }
        });

        // Must run before the layout code below and before changeSelect, which moves these
        // containers between parents.
        initTextureViews();

        // Worked sizes for a 1080-px-wide portrait screen where dip2px(2) is 6, so h is 3:
        // parentPlay0 is 1080×9/16 = 607 px high, each fixed tile is 540−3 = 537 px wide and
        // 540×15/16 = 506 px high, and playerSpace2 is a 6-px gap between them. Integer division
        // truncates every step.
        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        int h = DisplayUtil.dip2px(this, 2) / 2;
        int userSettingQpc = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName());//0为球上枪下，1为枪上球下
        // With ball true, playerSpace sits below parentPlay0 and the fixed tiles and playerSpace2
        // sit below playerSpace, so the PTZ tile is on top; with ball false, parentPlay0 goes
        // below playerSpace, which goes below playerSpace2, putting the PTZ tile under the fixed
        // row.
        ball = userSettingQpc == 0;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerSpace.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, ball ? R.id.parentPlay0 : R.id.playerSpace2);

        lp = (RelativeLayout.LayoutParams) playerSpace2.getLayoutParams();
        lp.height = width / 2 * 15 / 16;
        lp.width = h * 2;
        if (ball) {
            lp.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        lp = parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        lp.height = width * 9 / 16;
        if (!ball) {
            lp.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        lp = parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        lp.width = width / 2 - h;
        lp.height = width / 2 * 15 / 16;
        if (ball) {
            lp.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }

        lp = parentPlay2Lp1 = (RelativeLayout.LayoutParams) parentPlay2.getLayoutParams();
        lp.width = width / 2 - h;
        lp.height = width / 2 * 15 / 16;
        parentPlay2.setLayoutParams(lp);
        if (ball) {
            lp.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        }
        // Single-mode size for a fixed tile: full width and width×15/16 high, 1012 px on a 1080-px
        // screen, keeping about the same 16:15 shape as the split tiles.
        parentPlaySingle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 15 / 16);

        // Floating full-screen tiles are 160 dp wide with a height scaled by the portrait
        // width-to-height ratio. Example: a 1080×2340-px screen where 160 dp is 480 px gives
        // 1080×480/2340 = 221 px.
        int layoutWidth = DisplayUtil.dip2px(this, 160);
        int layoutHeight = width * layoutWidth / height;
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        parentPlay2Lp2 = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);

        leftMargin1 = parentPlay1Lp2.leftMargin = DisplayUtil.dip2px(this, 30);
        leftMargin2 = parentPlay2Lp2.leftMargin = DisplayUtil.dip2px(this, 30);
        // Stacks the two floating tiles around width/2, measured in portrait: with width 1080,
        // height 221 and dip2px(2) of 6, tile 1 starts at 540−221−6 = 313 and tile 2 at 546,
        // leaving 12 px between them.
        topMargin1 = parentPlay1Lp2.topMargin = width / 2 - layoutHeight - DisplayUtil.dip2px(this, 2);
        topMargin2 = parentPlay2Lp2.topMargin = width / 2 + DisplayUtil.dip2px(this, 2);
        // layoutRecordLp1 is the portrait position from the inflated layout, whose bottom margin
        // changeLink recomputes; layoutRecordLp2 pins the record overlay to the right edge,
        // vertically centred, with a 10-dp margin.
        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 10);

        // tile is 0 for parentPlay1 and 1 for parentPlay2, matching types[1] and types[2].
        // tappedPlayer is the player behind the tapped tile: 0 when it shows PTZ, otherwise 1.
        // otherPlayer is the other player. A tapped tile whose stream failed is retried instead of
        // being swapped into the main view.
        qpcMoveView.initMoveView((tile) -> {
            int tappedPlayer = 1, otherPlayer = 0;
            if (types[tile + 1] == ThreeType.PTZ0) {
                tappedPlayer = 0;
                otherPlayer = 1;
            }
            if (textureViewContainers[tappedPlayer].isRetryShow()) {
                retryLive(tappedPlayer);
            } else {
                VideoHelper.swap(types, 0, tile + 1);
                changeSelect();
                textureViewContainers[tappedPlayer].zoomOut(false);
                textureViewContainers[otherPlayer].zoomOut(false);
            }
        }, parentPlay1, parentPlay2);


        // Applies the initial portrait, linked layout before any stream starts; changeSelect needs
        // funFlip from initMoreFun.
        changeVisibility();
        changeLink();
        changeSelect();

        // Lpc devices go through wakeUp, which calls startPlay once the device reports active;
        // other devices run the same steps as startPlay at once, without the sensor feature query.
        if (isLpc) {
            textureViewContainers[0].showProgress();
            textureViewContainers[1].showProgress();
            wakeUp(3000, false);
        } else {
            jcpHelper.sendJCPCmd(JCP_GET_LINKAGE, "calibrationcfg -act list", JcpDataType.GET_DATA);
            refreshUi();
            active = true;
            startLive();
        }
    }


    /**
     * Builds the three containers, binds players[0] to container 0's texture view, and routes
     * players[1] through an external renderer whose frames are copied into containers 1 and 2,
     * which setMirror links. Tap listeners carry the ThreeType of their container so taps can swap
     * tiles.
     */
    private void initTextureViews() {
        textureViewContainers[0] = new TextureViewContainer(this, isLpc);
        textureViewContainers[1] = new TextureViewContainer(this, isLpc, GLType.LEFT60);
        textureViewContainers[2] = new TextureViewContainer(this, isLpc, GLType.RIGHT60);
        timeView = textureViewContainers[1].getTimeView();
        textureViewContainers[1].setMirror(textureViewContainers[2]);
        VideoHelper.init(players[0], iotId, false);
        VideoHelper.init(players[1], iotId, false);
        players[0].setTextureView(textureViewContainers[0].textureView());
        // Frame callbacks hop to the UI thread before drawing, because drawYuvData updates the GL
        // views and the timeline overlay.
        players[1].setUseExternalRender(true, false, new RenderListener() {
            @Override
            public void onVideoFrameUpdate(int i, int i1, long l) {
                runOnUiThread(() -> drawYuvData());
            }

            // Skips frames once player 1 has ended, so a draw already queued on the UI thread does
            // nothing after stopPlay. The same YUV frame goes into both GL views; the GLType each
            // was built with decides what it shows.
            private void drawYuvData() {
                if (players[1].getPlayerState() == LVPlayerState.STATE_ENDED) {
                    return;
                }
                Yuv420Frame yuv420Frame = VideoHelper.getPlayerYuvFrame(new PlayerLiveImpl(players[1]));
                if (yuv420Frame == null) {
                    return;
                }
                //显示拼接画面
                textureViewContainers[1].textureView().drawYuvData(yuv420Frame.data, yuv420Frame.width, yuv420Frame.height);//这里可以拿到拼接后的数组
                textureViewContainers[2].textureView().drawYuvData(yuv420Frame.data, yuv420Frame.width, yuv420Frame.height);
                timeView.setVideoWide(yuv420Frame.width, yuv420Frame.height);
                //时间轴-设置刷新
                timeView.setLiveRefresh();
            }
        });
        // Only containers 0 and 1 get a retry listener; container 2 shows the same player as
        // container 1.
        textureViewContainers[0].setRetryListener((v) -> retryLive(0));
        textureViewContainers[1].setRetryListener((v) -> retryLive(1));
        // Single-tap handling per container. In full screen a tap toggles the overlay bars and
        // hides the pan panel; in portrait a tap on the main tile toggles the function area, and a
        // tap on another tile swaps it into types[0] and refreshes the selection.
        class TextureListener extends ZoomableTextureListenerImpl {

            private ThreeType type;

            public TextureListener(ThreeType type) {
                this.type = type;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent e) {
                if (isFullScreen) {
                    if (layoutTopFull.getVisibility() == View.VISIBLE) {
                        layoutTopFull.setVisibility(View.GONE);
                        layoutBtmFull.setVisibility(View.GONE);
                        layoutPanFull.setVisibility(View.GONE);

                    } else {
                        layoutTopFull.setVisibility(View.VISIBLE);
                        layoutBtmFull.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (types[0] == type) {
                        if (layoutVideoFun.getVisibility() != View.VISIBLE) {
                            layoutVideoFun.setVisibility(View.VISIBLE);
                        } else {
                            layoutVideoFun.setVisibility(View.GONE);
                        }
                    } else {
                        int index = VideoHelper.indexOf(types, type);
                        VideoHelper.swap(types, 0, index);
                        changeSelect();
                    }
                }
                return true;
            }
        }
        textureViewContainers[0].textureView().setOnZoomableTextureListener(new TextureListener(ThreeType.PTZ0));
        textureViewContainers[1].textureView().setOnZoomableTextureListener(new TextureListener(ThreeType.FIXED1));
        textureViewContainers[2].textureView().setOnZoomableTextureListener(new TextureListener(ThreeType.FIXED2));
    }


    /**
     * Common start path once the device is usable: read calibration, refresh state, mark active,
     * start streams, then ask for sensor features. wakeUp and the activation checks call it;
     * initPlayer repeats its first four steps for non-Lpc devices.
     */
    private void startPlay() {
        jcpHelper.sendJCPCmd(JCP_GET_LINKAGE, "calibrationcfg -act list", JcpDataType.GET_DATA);
        refreshUi();
        active = true;
        startLive();
        // Example: the first call always queries the feature list because firstPir starts true;
        // later calls query again only while the stored value is still the empty string, that is
        // until a JCP_GET_PIR reply stores one.
        String pir = SharedPreferencesUtil.getJcoLpcDevicePir(iotId);
        if (!"1".equals(pir)) {
        }
        if (firstPir || "".equals(pir)) {//需要请求人体感应
            firstPir = false;
            jcpHelper.sendJCPCmd(JCP_GET_PIR, "feature -act list", JcpDataType.GET_DATA);
        }

    }


    //播放相关
    private void retryLive(int index) {
        int otherIndex;
        if (index == 0) {
            otherIndex = 1;
        } else {
            otherIndex = 0;
        }
        // In single mode, only this view restarts; LPC devices are woken first. otherIndex is the
        // other player.
        if (!isLink) {
            textureViewContainers[index].showProgress();
            if (isLpc) {
                wakeUp(4000, true);
            } else {
                playLive(index);
            }
        } else {//联动播放两个
            // Linked mode: if the other player is also down, both containers show progress and
            // both streams restart, through wakeUp for Lpc devices; if the other is still ready,
            // only the failed one is replayed.
            if (!playerIconEnable[otherIndex]) {
                textureViewContainers[0].showProgress();
                textureViewContainers[1].showProgress();
                if (isLpc) {
                    wakeUp(4000, true);
                } else {
                    startLive();
                }
            } else {
                playLive(index);
            }
        }
    }

    //开始播放
    private void startLive() {
        // In linked mode both players start; in single mode only the player behind types[0],
        // players[0] for PTZ0 and players[1] for either fixed tile.
        if (isLink || types[0] == ThreeType.PTZ0) {
            playLive(0);
        }
        if (isLink || types[0] != ThreeType.PTZ0) {
            playLive(1);
        }


    }

    //开始播放
    private void playLive(int index) {
        // index 0 plays iotId0 and index 1 plays iotId1. Starting player 1 first fetches the
        // device time for the timeline overlay. The container shows progress and its zoom is reset
        // before the data source is set and the player started.
        String iotId = index == 0 ? iotId0 : iotId1;
        LogUtils.i(TAG, "playLive:" + index + " iotId=" + iotId);
        if (index == 1) {
            queryTime();
        }
        textureViewContainers[index].showProgress();
        textureViewContainers[index].zoomOut(false);

        players[index].setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        players[index].start();
    }

    /**
     * Stops both players; slots that initPlayer never filled are skipped, which matters when
     * onPause or onStop run after initData failed.
     */
    private void stopLive() {
        for (LVLivePlayer player : players) {
            if (null != player) {
                player.stop();
            }
        }
    }

    //等待设备唤醒，未唤醒时延时后再检查
    private void wakeUp(long delay, boolean isRetrying) {
        //设置设备为按需唤醒
        LogUtils.d(TAG, "wakeUp:delay=" + delay + ",refresh:" + isRetrying);
        // First asks the device to wake on demand, then reads its activeStatus. A missing bean or
        // status starts playback straight away, as does status 1; any other status clears active
        // and posts MSG_WHAT_ACTIVE_ING after delay. Nothing happens if the activity paused
        // meanwhile.
        PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iotId, 1, null);
        PropertiesHelper.getInstance().queryProperties(iotId, (iotId, bean, error) -> {
            if (isActivityPaused) {
                return;
            }
            if (bean == null || bean.activeStatus() == null) {
                LogUtils.d(TAG, "wakeUp:bean:" + bean);
                startPlay();
            } else {
                if (bean.activeStatus() == 1) {
                    LogUtils.d(TAG, "wakeUp:activeStatus=1");
                    startPlay();
                } else {
                    LogUtils.d(TAG, "wakeUp:activeStatus!=1");
                    active = false;
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_ING, isRetrying), delay);
                }
            }
        });
    }

    //获取当前时间
    private void queryTime() {
        // Uses its own JcpHelper, so the timecfg reply is handled here and never reaches
        // jcpListener. The device time is taken to sit in the middle of the round trip: sent at
        // 1000 ms and answered at 1400 ms with time=100 s, the live time becomes 100000 + 200 =
        // 100200 ms against local 1400.
        final long startTime = System.currentTimeMillis();
        JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String iotId, int what, boolean success, String data) {
                Map<String, String> map = !success ? null : StringUtil.strToMap(data, ";");
                long time = map == null ? 0 : DataUtil.convertToLong(map.get("time"), 0);
                if (time > 0) {
                    long nowTime = System.currentTimeMillis();
                    long nowVideoTime = time * 1000 + (nowTime - startTime) / 2;
                    timeView.setLiveJcpTime(nowTime, nowVideoTime);
                }
            }
        });
        jcpHelper.sendJCPCmd(0, "timecfg -act list", JcpDataType.GET_DATA);
    }

    /**
     * Reloads per-device state after a start: version check for owners, network and battery info,
     * intercom target, presets, expel state, config or config-dependent queries, exception labels,
     * an SD card check 400 ms later, and finally button states. isFunLoaded is cleared so the flip
     * reply can mark the tiles loaded again.
     */
    private void refreshUi() {
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            //查询设备最新版本号
            videoInfoHelper.queryDeviceNewVersion(iotId, DeviceConfigHelper.getInstance().getDeviceVersion(iotId));
        }
        isFunLoaded = false;
        videoInfoHelper.refresh(iotId, deviceInfo);
        // The intercom follows the stream actually shown: iotId1 only in single mode with a fixed
        // tile as main, iotId0 in every other case.
        intercomHelper.checkIot(!isLink && types[0] != ThreeType.PTZ0 ? iotId1 : iotId0);
        locationHelper.refresh(iotId, 1);
        expelHelper.refresh(iotId);

        // Config is fetched once per device; later calls reuse the cached copy and go straight to
        // onLoadedConfig.
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {//没拉取过配置信息
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
        } else {
            onLoadedConfig();
        }

        tvException.setVisibility(View.GONE);
        tvException2.setVisibility(View.GONE);
        jcpHelper.sendJCPCmd(JCP_GET_DEVICE_EXCEPTION, "privctrl -act list", JcpDataType.GET_DATA);
        //是否要查询SD卡状态：自己的设备，或未关闭过SD卡提示
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName())) {
            // Posted 400 ms later rather than sent at once; the reply is handled by the
            // JCP_GET_SD_CARD_INFO branch.
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_SD_CARD_INFO, "devrecordcfg -act list", JcpDataType.GET_DATA), 400);
        }
        refreshPermit();
    }

    /**
     * Stores the config before refreshPermit and onLoadedConfig read it through
     * DeviceConfigHelper; calling them in the other order would compute from the old cache.
     */
    private void requestDeviceConfigCallback(String iotId, String jcpData) {
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, jcpData);
        refreshPermit();
        onLoadedConfig();
    }

    /**
     * Runs only once config is cached: 4G info, expel state, the function-tile queries, the
     * status-LED state when supported, and the OSD date format, or the fallback OSD bean when OSD
     * is not supported.
     */
    private void onLoadedConfig() {
        videoInfoHelper.query4G();
        expelHelper.onLoadedConfig();
        reLoadMoreFun(false);
        //如果支持LED状态则查询接口
        if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_LED, "gpio -act list", JcpDataType.GET_DATA);
        }
        //支持osd则拉取时间格式，否则使用默认格式
        if (DeviceConfigHelper.getInstance().getDeviceSupportOsd(iotId)) {
            jcpHelper.sendJCPCmd(JCP_OSD_FORMAT, "osdcfg -act list", JcpDataType.GET_DATA);
        } else {
            timeView.setLiveOsdBean(new VideoTimeView.OSDBean(4, 0, 0));
        }

    }

    /**
     * loadLed only controls whether the OSD format is read again. The tile queries need setting
     * permission, as owner or by share grant, and a cached config; without either it returns after
     * the optional OSD read. The motion-follow query goes out 300 ms after the others.
     */
    private void reLoadMoreFun(boolean loadLed) {
        boolean isLoadedConfig = DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId);
        boolean hasSettingPermission = deviceInfo.isMine() || SharePermissionUtil.hasDeviceSettingPermission(SharePermitHelper.s().getCachePermission(deviceInfo));
        if (loadLed) {
            if (isLoadedConfig && DeviceConfigHelper.getInstance().getDeviceSupportOsd(iotId)) {
                jcpHelper.sendJCPCmd(JCP_OSD_FORMAT, "osdcfg -act list", JcpDataType.GET_DATA);
            }
        }
        if (!hasSettingPermission) return;
        //没有读取到配置文件不展示的部分
        if (!isLoadedConfig) return;
        viewPtzReset.setVisibility(View.VISIBLE);
        jcpHelper.sendJCPCmd(JCP_GET_REVERSE, "vicfg -act list", JcpDataType.GET_DATA);
        if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId) && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_ALARM_MANAGE, "alarmmanage -act list", JcpDataType.GET_DATA);
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_LINK_LIST, "linkagecfg -act list", JcpDataType.GET_DATA);
        }
        if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId)) {
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_MOTION, "followcfg  -act list", JcpDataType.GET_DATA), 300);
        }
    }

    //控制区域图标
    private void screenIconEnable(boolean enable, int screen) {
        LogUtils.d("screenIconEnable:" + enable + ":" + screen + "==" + screen);
        // Records readiness for one player, then reapplies muting and recomputes every button,
        // since both depend on which players are up.
        playerIconEnable[screen] = enable;
        checkVoiceOpen();
        refreshPermit();
    }


    /**
     * Recomputes controls from three inputs: whether the needed streams are up, share permissions,
     * and cached device support flags. It also rebuilds funList and cancels the 4G close timer
     * whenever the needed streams are not all up.
     */
    private void refreshPermit() {
        boolean onlyMaster0 = !isLink && types[0] == ThreeType.PTZ0;//只开启球机
        boolean onlyMaster1 = !isLink && types[0] != ThreeType.PTZ0;//只开启枪机
        // linkStart is true when every stream the current mode needs is ready. Example: linked
        // mode needs playerIconEnable[0] and [1]; single mode with PTZ0 as main needs only [0];
        // single mode with a fixed tile as main needs only [1].
        boolean linkStart = (onlyMaster1 || playerIconEnable[0])
                && (onlyMaster0 || playerIconEnable[1]);
        if (!linkStart) {
            myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        videoInfoHelper.onPlayerStateChange(linkStart);

        List<PermissionDataBean> permissions = SharePermitHelper.s().getCachePermission(deviceInfo);
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        boolean hasPermissionInit = isMine || SharePermissionUtil.hasLiveControlPermission(permissions);
        boolean hasTalkPermission = isMine || SharePermissionUtil.hasLiveTalkPermission(permissions);

        boolean supportControl = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean supportPtz = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);
        boolean supportCruise = DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        boolean supportZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        boolean supportPreset = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);
        boolean supportFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);
        boolean supportPanoramic = DeviceConfigHelper.getInstance().getDeviceSupportPanoramic(iotId);

        VideoHelper.setEnabled(linkStart && hasPermissionInit && supportPtz,
                ivPanTop, ivPanRight, ivPanLeft, ivPanBottom,
                ivPanTopVertical, ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical, ivCuriseSpeed);
        ptzEnable = linkStart && hasPermissionInit && supportControl;
        tvPtz.setEnabled(ptzEnable && (isLink || types[0] == ThreeType.PTZ0));
        ivFullPan.setVisibility(hasPermissionInit && supportControl ? View.VISIBLE : View.GONE);
        llTip.setVisibility(supportControl && !isLpc ? View.VISIBLE : View.GONE);
        layoutPtzAll.setVisibility(supportControl ? View.VISIBLE : View.GONE);
        layoutPanoramic.setVisibility(hasPermissionInit && supportCruise && supportPanoramic ? View.VISIBLE : View.GONE);
        ivCruise.setVisibility(hasPermissionInit && supportCruise && !supportPanoramic ? View.VISIBLE : View.GONE);
        ivFullCruise.setVisibility(hasPermissionInit && supportCruise ? View.VISIBLE : View.GONE);
        ivCruise.setEnabled(linkStart);
        ivFullCruise.setEnabled(linkStart);

        ivZoomIn.setEnabled(linkStart && hasPermissionInit && supportZoom);
        ivZoomOut.setEnabled(linkStart && hasPermissionInit && supportZoom);
        llFullZoom.setVisibility(hasPermissionInit && supportZoom ? View.VISIBLE : View.GONE);
        ivFullZoomin.setEnabled(linkStart);
        ivFullZoomout.setEnabled(linkStart);
        ivFocusAdd.setEnabled(linkStart && hasPermissionInit && supportFocus);
        ivFocusReduce.setEnabled(linkStart && hasPermissionInit && supportFocus);
        layoutLocation.setVisibility(hasPermissionInit && supportPreset ? View.VISIBLE : View.INVISIBLE);
        tvTalk.setEnabled(linkStart && hasTalkPermission);
        ivFullTalk.setEnabled(linkStart && hasTalkPermission);
        ivVoice.setEnabled(linkStart && hasTalkPermission);
        ivFullVoice.setEnabled(linkStart && hasTalkPermission);
        expelHelper.setEnable(linkStart);

        boolean showSetting = (isMine || SharePermissionUtil.hasDeviceSettingPermission(permissions));
        boolean hasSdCard = SharePermissionUtil.hasSdPermission(permissions);//SD卡权限
        boolean hasCloud = SharePermissionUtil.hasCloudPermission(permissions);//云存储权限
        // The cloud button also waits for active, so it stays off while an Lpc device is still
        // waking; owners always qualify, shared users need SD or cloud permission.
        tvCloud.setEnabled(active && (isMine || hasSdCard || hasCloud));
        ivFullQuality.setEnabled(true);
        ivQuality.setEnabled(true);
        funFlip.setEnable(linkStart);
        tvRecord.setEnabled(linkStart);
        ivFullRecord.setEnabled(linkStart);
        ivCapture.setEnabled(linkStart);
        ivFullCapture.setEnabled(linkStart);
        ivFullSet.setEnabled(true);
        tlTitle.setRightEnable(true);

        // The grid order is fixed here: expel, low power, linkage, sound and light, light, motion
        // follow, detection, status LED, then the graphics entry; tiles that fail their support or
        // permission test are left out.
        funList.clear();
        if (DeviceConfigHelper.getInstance().getDeviceSupportDriveout(iotId)) {
            funList.add(funExpel);
        }
        if (showSetting) {
            if (isLpc) {
                funList.add(funLowMode);
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId)) {
                funList.add(funLink);
            }
            if (DeviceConfigHelper.getInstance().getDisplayLamp(iotId)) {
                funList.add(funSl);
            }
            funList.add(funLight);
            if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId)) {
                funList.add(funTrack);
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId) && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId)) {
                funList.add(funDetection);
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
                funList.add(funLedStatus);
            }

        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportSensor(iotId)) {
            funList.add(graphics);
        }
        funAdapter.notifyDataSetChanged();
    }

    //屏幕尺寸改变，显示隐藏的view
    private void changeVisibility() {
        //先全部隐藏
        tlTitle.setVisibility(View.GONE);
        layoutTop.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        layoutTopFull.setVisibility(View.GONE);
        layoutBtmFull.setVisibility(View.GONE);
        layoutPanFull.setVisibility(View.GONE);
        qpcMoveView.setVisibility(View.GONE);
        // Everything is hidden first so each orientation starts from the same state; full screen
        // then shows the overlay bars and qpcMoveView, portrait the title and the two control
        // areas.
        if (isFullScreen) {
            layoutTopFull.setVisibility(View.VISIBLE);//Top
            layoutBtmFull.setVisibility(View.VISIBLE);
            qpcMoveView.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only requests a landscape orientation; nothing here changes the views, as setFullScreen
     * holds that work.
     */
    @OnClick(2131297016)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Calls the base class first, then stores the flag and rebuilds visibility, tile layout and
     * selection. Entering full screen resets the floating tile margins and hides the function
     * area; leaving shows it again. Zoom is reset on containers 0 and 1 either way.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        super.setFullScreen(isFullScreen);
        if (isFullScreen) {
            this.isFullScreen = true;
            layoutVideoFun.setVisibility(View.GONE);
            parentPlay1Lp2.leftMargin = leftMargin1;
            parentPlay1Lp2.topMargin = topMargin1;
            parentPlay2Lp2.leftMargin = leftMargin2;
            parentPlay2Lp2.topMargin = topMargin2;
            changeVisibility();
            changeLink();
            changeSelect();
        } else {
            this.isFullScreen = false;
            layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            changeLink();
            changeSelect();
        }
        textureViewContainers[0].zoomOut(false);
        textureViewContainers[1].zoomOut(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only after a real pause and rereads stream quality; Lpc devices go
        // through wakeUp with the retry flag, so they skip the activation poll.
        if (isActivityPaused) {
            isActivityPaused = false;
            if (isLpc) {
                textureViewContainers[0].showProgress();
                textureViewContainers[1].showProgress();
                wakeUp(4500, true);
            } else {
                startLive();
            }
            queryProperties();
        }
        // After returning from settings, non-Lpc devices reload the tile queries and the OSD
        // format; Lpc devices skip this.
        if (isOpenSettings) {
            isOpenSettings = false;
            if (!isLpc) {
                reLoadMoreFun(true);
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
     * Players are released and all pending myHandler work dropped before the two GL views are
     * destroyed, and super.onDestroy runs last. The null checks cover initData failing before
     * initTextureViews ran.
     */
    @Override
    protected void onDestroy() {
        releasePlayers();
        myHandler.removeCallbacksAndMessages(null);
        if (null != textureViewContainers[1]) {
            textureViewContainers[1].textureView().destroy();
        }
        if (null != textureViewContainers[2]) {
            textureViewContainers[2].textureView().destroy();
        }
        super.onDestroy();
    }

    private void releasePlayers() {
        for (LVLivePlayer player : players) {
            if (null != player) {
                player.release();
            }
        }
    }


    /**
     * In landscape, back only returns to portrait. In portrait it queues cover snapshots for both
     * players and finishes 100 ms later; the snapshots are queued first, so they are handled
     * before the finish message.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            setImageCover();
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 100);
        }
    }

    /**
     * Sets RESULT_OK with an empty intent the first time a cover is saved or cleared; later calls
     * do nothing.
     */
    private void setImageResult() {
        if (imageResult) {
            return;
        }
        imageResult = true;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    /**
     * Queues a cover snapshot for each player; each SET_PNG message saves the files only if its
     * player can supply a bitmap.
     */
    private void setImageCover() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 0, 0));
        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 1, 1));
    }

    //切换翻转
    void clickFlip() {
        notifyFun(funFlip.setEnable(false)); // 禁止点击翻转,等服务器返回设置状态
        String cmd;
        // The flip tile stays disabled until a JCP_SET_REVERSE reply. The channel follows the main
        // tile: id 0 for the PTZ stream, id 1 for a fixed tile. Example: with mFlipType0 UPRIGHT,
        // the command carries TURN180's intVal for id 0 and TURN180 waits in flipType0.
        if (types[0] == ThreeType.PTZ0) {
            flipType0 = mFlipType0 == FlipType.UPRIGHT ? FlipType.TURN180 : FlipType.UPRIGHT;
            cmd = "vicfg -act set -id 0 -reverse " + flipType0.intVal();
            jcpHelper.sendJCPCmd(JCP_SET_REVERSE0, cmd, JcpDataType.SET_DATA);
        } else {
            flipType1 = mFlipType1 == FlipType.UPRIGHT ? FlipType.TURN180 : FlipType.UPRIGHT;
            cmd = "vicfg -act set -id 1 -reverse " + flipType1.intVal();
            jcpHelper.sendJCPCmd(JCP_SET_REVERSE1, cmd, JcpDataType.SET_DATA);
        }
    }

    /**
     * Shows the confirmed flip of the stream behind types[0]: the inverted icon for TURN180, the
     * upright icon otherwise, and nothing while that value is still null.
     */
    private void setVideoFlipTypeSuc() {
        FlipType flipType = types[0] == ThreeType.PTZ0 ? mFlipType0 : mFlipType1;

        if (flipType == null) {
            return;
        }

        switch (flipType) {
            case UPRIGHT:
                notifyFun(funFlip.setIcon(R.drawable.select_vf_front));
                break;
            case TURN180:
                notifyFun(funFlip.setIcon(R.drawable.select_vf_inverted));
                break;
            default:
                notifyFun(funFlip.setIcon(R.drawable.select_vf_front));
                break;
        }
    }


    /**
     * Turns a PTZ value into a device command sent with JCP_GET_PAN. Every call first resets
     * cruise through LocationHelper. Moves use the per-device speed and start the matching arrow
     * animation; STOP hides all arrows.
     */
    private void setPtzControl(final PTZ ptz) {
        if (ptz == null) {
            return;
        }
        locationHelper.resetCruise();
        String ptzCmd = null;
        boolean isVideo = true;
        int speed = 1;// 移动云台的速度
        switch (ptz) {
            case LEFT:
                speed = DeviceUtil.getPtzSpeed(iotId);
                // Example: LEFT with a stored speed of 5 builds "pelcod20ctrl -type 1 -cmd 3
                // -data1 5"; up and down put the speed in data2 instead.
                ptzCmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d", speed);
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                isVideo = false;
                break;
            case RIGHT:
                speed = DeviceUtil.getPtzSpeed(iotId);
                ptzCmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d", speed);
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                isVideo = false;
                break;
            case UP:
                speed = DeviceUtil.getPtzSpeed(iotId);
                ptzCmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d", speed);
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                isVideo = false;
                break;
            case DOWN:
                speed = DeviceUtil.getPtzSpeed(iotId);
                ptzCmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d", speed);
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                isVideo = false;
                break;
            case ZOOM_IN:
                ptzCmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                ptzCmd = "pelcod20ctrl -type 1 -cmd 11";
                break;
            // STOP sends cmd 9 and clears all four animated arrows whichever direction was
            // running.
            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                ptzCmd = "pelcod20ctrl -type 1 -cmd 9";
                isVideo = false;
                break;
            case FOCUS_ON:
                ptzCmd = " pelcod20ctrl -type 1 -cmd 14";
                break;
            case FOCUS_OUT:
                ptzCmd = " pelcod20ctrl -type 1 -cmd 13";
                break;
            default:
                isVideo = false;
                break;
        }
        if (!TextUtils.isEmpty(ptzCmd)) {
            // 转动与停止命令在设备支持时附带时间戳
            if (!isVideo && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                ptzCmd += " -timestamp " + System.currentTimeMillis();
            }
            // isVideo stays true only for zoom and focus, so only moves and stop get "-timestamp"
            // appended, and only when the device config supports it. Example: LEFT at speed 5
            // becomes "... -data1 5 -timestamp " followed by the current epoch milliseconds.
            jcpHelper.sendJCPCmd(JCP_GET_PAN, ptzCmd, JcpDataType.GET_DATA);
        }
    }


    /**
     * Two independent queries, one per sub-device; each stores its stream quality and redraws the
     * indicator only if its stream is the main one, so the order in which the replies arrive does
     * not matter.
     */
    private void queryProperties() {
        PropertiesHelper.getInstance().queryProperties(iotId0, (iotId, bean, error) -> {
            if (bean != null) {
                definition0 = bean.streamVideoQuality();
                if (types[0] == ThreeType.PTZ0) {
                    changeDefinitionView(definition0);
                }
            }
        });

        PropertiesHelper.getInstance().queryProperties(iotId1, (iotId, bean, error) -> {
            if (bean != null) {
                definition1 = bean.streamVideoQuality();
                if (types[0] != ThreeType.PTZ0) {
                    changeDefinitionView(definition1);
                }
            }
        });
    }


    /**
     * Quality cannot change while recording, so the popup stays closed and a toast appears;
     * otherwise the full-screen pan panel is hidden before the popup opens.
     */
    private void showDefinitionPopup(View v) {
        if (recordHelper.isRecording()) {
            ToastUtil.show(R.string.recording_tip);
        } else {
            layoutPanFull.setVisibility(View.GONE);
            popupWindowHelperQuality.showFromTopCenterNoMeasure(v);
        }
    }

    /**
     * Applies the chosen quality to each running stream and updates the icon at once, before the
     * device answers. The result listener goes only to the first update: in linked mode iotId0
     * gets it and iotId1 gets null; in single mode the one updated stream gets it.
     */
    private void checkedDefinition(int definition) {
        PropertiesUpdate listener = (iotId, success) -> ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
        popupWindowHelperQuality.dismiss();
        changeDefinitionView(definition);
        if (isLink || types[0] == ThreeType.PTZ0) {
            changeDefinition(definition, iotId0, listener);
            this.definition0 = definition;
            // 只提示一次结果
            listener = null;
        }
        if (isLink || types[0] != ThreeType.PTZ0) {
            changeDefinition(definition, iotId1, listener);
            this.definition1 = definition;
        }
    }

    /**
     * Values outside 0 to 2 leave both icons unchanged.
     */
    private void changeDefinitionView(int definition) {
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
        }
    }

    /**
     * Writes StreamVideoQuality as a device property; listener may be null, as checkedDefinition
     * passes for the second stream.
     */
    private void changeDefinition(int definition, String iotId, PropertiesUpdate listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("StreamVideoQuality", definition);
        PropertiesHelper.getInstance().updateProperties(iotId, map, listener);
    }

    /**
     * Toggles linked mode. Leaving it with a fixed tile as main disables the PTZ button and
     * switches the lower panel to the function grid; then the layout and the streams are updated.
     */
    @OnClick({R.id.tvScreen, R.id.iv_full_screen})
    void clickLinkChange() {
        isLink = !isLink;
        if (isLink || types[0] == ThreeType.PTZ0) {
            tvPtz.setEnabled(ptzEnable);
        } else {
            tvPtz.setEnabled(false);
            changePtzLayout(true);
        }
        changeLink();
        changePlay();
    }

    /**
     * Stops talk and rebinds the intercom to the stream now shown. Leaving linked mode stops the
     * player that is not main and puts a retry overlay on it; entering linked mode restarts the
     * other one through retryLive. Example: with PTZ0 as main, going back to linked calls
     * retryLive(1), which plays only player 1 while player 0 is still ready.
     */
    private void changePlay() {
        intercomHelper.stopTalk();
        intercomHelper.checkIot(!isLink && types[0] != ThreeType.PTZ0 ? iotId1 : iotId0);
        if (!isLink) {
            int index = types[0] == ThreeType.PTZ0 ? 1 : 0;
            players[index].stop();
            textureViewContainers[index].showRetry();
        } else {
            if (types[0] != ThreeType.PTZ0) {
                retryLive(0);
            } else {
                retryLive(1);
            }
        }
        textureViewContainers[0].zoomOut(false);
        textureViewContainers[1].zoomOut(false);
    }


    /**
     * Sets the mode icon, tile layout params and visibility, and the record overlay position, then
     * the selection frame. In full screen, single mode hides both small tiles and keeps
     * parentPlay0, which changeSelect fills with the main stream.
     */
    private void changeLink() {
        if (isLink) {
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_one, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_one);
        } else {
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_four, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_four);
        }
        if (isFullScreen) {
            parentPlay0.setLayoutParams(parentPlay0Lp2);
            parentPlay1.setLayoutParams(parentPlay1Lp2);
            parentPlay2.setLayoutParams(parentPlay2Lp2);
            playerSpace.setVisibility(View.GONE);
            playerSpace2.setVisibility(View.GONE);
            if (isLink) {
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.VISIBLE);
                parentPlay2.setVisibility(View.VISIBLE);
            } else {
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.GONE);
                parentPlay2.setVisibility(View.GONE);
            }
            layoutRecord.setLayoutParams(layoutRecordLp2);
        } else {
            parentPlay0.setLayoutParams(parentPlay0Lp1);
            if (isLink) {
                parentPlay1.setLayoutParams(parentPlay1Lp1);
                parentPlay2.setLayoutParams(parentPlay2Lp1);
                playerSpace.setVisibility(View.VISIBLE);
                playerSpace2.setVisibility(View.VISIBLE);
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.VISIBLE);
                parentPlay2.setVisibility(View.VISIBLE);
                // The record overlay's bottom margin is half the space a fixed tile leaves around
                // 112 dp. Example: width 1080 and 112 dp = 336 px gives (506 − 336) / 2 = 85 px.
                int width = ScreenUtil.getScreenWidth(context);
                layoutRecordLp1.bottomMargin = (width / 2 * 15 / 16 - DisplayUtil.dip2px(this, 112)) / 2;
            } else {
                layoutRecord.setLayoutParams(layoutRecordLp2);
                parentPlay1.setLayoutParams(parentPlaySingle);
                parentPlay2.setLayoutParams(parentPlaySingle);
                playerSpace.setVisibility(View.GONE);
                playerSpace2.setVisibility(View.GONE);
                parentPlay0.setVisibility(types[0] == ThreeType.PTZ0 ? View.VISIBLE : View.GONE);
                parentPlay1.setVisibility(types[0] == ThreeType.FIXED1 ? View.VISIBLE : View.GONE);
                parentPlay2.setVisibility(types[0] == ThreeType.FIXED2 ? View.VISIBLE : View.GONE);
                int width = ScreenUtil.getScreenWidth(context);
                // Single mode uses the shown tile's height: 9/16 of width for the PTZ tile, 15/16
                // for a fixed one. Example: width 1080 with PTZ0 as main gives (607 − 336) / 2 =
                // 135 px.
                int rate = types[0] == ThreeType.PTZ0 ? 9 : 15;
                layoutRecordLp1.bottomMargin = (width * rate / 16 - DisplayUtil.dip2px(this, 112)) / 2;
            }
            layoutRecord.setLayoutParams(layoutRecordLp1);
            // Moves the tvQpcFixed label into whichever fixed tile is visible, parentPlay1 unless
            // only parentPlay2 shows.
            VideoHelper.removeView(tvQpcFixed);
            RelativeLayout container = parentPlay1.getVisibility() == View.VISIBLE ?
                    parentPlay1 : parentPlay2;
            container.addView(tvQpcFixed);
        }
        setSelectFrame();
    }


    /**
     * Full screen gives both floating tiles a white frame; in portrait only linked mode gets a
     * blue frame, around the main tile, and single mode shows no frame.
     */
    private void setSelectFrame() {
        if (isFullScreen) {
            qpcFrameView0.clearFrame();
            qpcFrameView1.whiteFrame();
            qpcFrameView2.whiteFrame();
        } else {
            qpcFrameView0.clearFrame();
            qpcFrameView1.clearFrame();
            qpcFrameView2.clearFrame();
            if (isLink && types[0] == ThreeType.PTZ0) {
                qpcFrameView0.blueFrame();
            } else if (isLink && types[0] == ThreeType.FIXED1) {
                qpcFrameView1.blueFrame();
            } else if (isLink && types[0] == ThreeType.FIXED2) {
                qpcFrameView2.blueFrame();
            }
        }
    }


    /**
     * Refreshes everything tied to types[0]: pan panel visibility, quality icon and flip icon, and
     * re-enables the flip tile. In full screen the container for types[i] is moved into
     * playerContainer i, so the main stream fills the screen and the other two sit in the floating
     * tiles; in portrait each container stays in its own slot.
     */
    private void changeSelect() {
        layoutFullPan.setVisibility(types[0] == ThreeType.PTZ0 ? View.VISIBLE : View.GONE);
        changeDefinitionView(types[0] == ThreeType.PTZ0 ? definition0 : definition1);
        setVideoFlipTypeSuc();
        notifyFun(funFlip.setEnable(true));
        layoutPanFull.setVisibility(View.GONE);
        if (isFullScreen) {
            VideoHelper.addView(playerContainer0,
                    textureViewContainers[types[0].ordinal()], new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1,
                    textureViewContainers[types[1].ordinal()], new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer2,
                    textureViewContainers[types[2].ordinal()], new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            VideoHelper.addView(playerContainer0, textureViewContainers[0],
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer1, textureViewContainers[1],
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            VideoHelper.addView(playerContainer2, textureViewContainers[2],
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setSelectFrame();
        // In full screen each label marks whether its slot holds the PTZ stream, passing 2 for the
        // main slot and 3 for the floating ones; portrait passes fixed values with 1.
        if (isFullScreen) {
            tvQpcPtz.setTextAndType(types[0] == ThreeType.PTZ0, 2);
            tvQpcFixed.setTextAndType(types[1] == ThreeType.PTZ0, 3);
            tvQpcFixed2.setTextAndType(types[2] == ThreeType.PTZ0, 3);
        } else {
            tvQpcPtz.setTextAndType(true, 1);
            tvQpcFixed.setTextAndType(false, 1);
            tvQpcFixed2.setTextAndType(false, 1);
        }
    }

    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        if (iotId == null || deviceInfo == null) {
            return;
        }
        CuriseSpeedDialog.create(context, null, true, iotId)
                .setOnDialogCallback(Dialog::dismiss)
                .show();
    }

    /**
     * Hides the service banner for the rest of this screen's life by clearing isOpenState.
     */
    @OnClick(2131299571)
    void viewCloseState() {
        isOpenState = false;
        layoutOpenState.setVisibility(View.GONE);
    }

    /**
     * Opens the cloud alarm list when CloudStatusUtil reports cloud open, otherwise the SD one,
     * with request code 233; a result with mIsExitAll set closes this screen too.
     */
    @OnClick(R.id.layoutEvent)
    void viewEvent() {
        DeviceInfoStatus deviceInfoStatus = this.deviceInfoStatus;
        DeviceInfoBean deviceInfo = deviceInfoStatus.getDeviceInfoBean();
        Intent intent = CloudStatusUtil.queryOpenCloud(deviceInfoStatus) ? new Intent(mContext, LpcAlarmCloudActivity.class)
                : new Intent(mContext, LpcAlarmSdActivity.class);
        intent.putExtra("iotId", deviceInfo.getIotId());
        intent.putExtra("nickName", deviceInfo.getNickName());
        intent.putExtra("status", deviceInfoStatus.getStatus());
        intent.putExtra("freeStatus", deviceInfoStatus.getFreeStatus());
        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
        startActivityForResult(intent, 233);
    }

    @OnClick(R.id.tvPtz)
    void clickPtzLayout() {
        changePtzLayout(layoutMoreFun.getVisibility() != View.VISIBLE);
    }

    /**
     * true shows the function grid and hides the PTZ panel; false does the reverse. The tvPtz icon
     * is swapped to match.
     */
    private void changePtzLayout(boolean visible) {
        if (visible) {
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
     * Disabled until a reply or the 30-s fallback, and ignored in full screen. The command goes
     * out with JCP_SET_PTZ_RESET, which both result methods handle.
     */
    @OnClick(R.id.viewPtzReset)
    void viewPtzReset() {
        if (isFullScreen) {
            return;
        }
        viewPtzReset.setEnabled(false);
        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_RESET, 30 * 1000);
        jcpHelper.sendJCPCmd(JCP_SET_PTZ_RESET, "linkagecfg -act auto", JcpDataType.GET_DATA);
    }

    /**
     * Switches the lower panel to the PTZ tab: reset button visible, pan pad shown, preset list
     * hidden.
     */
    @OnClick(2131297355)
    void clickPtz() {
        viewPtzReset.setVisibility(View.VISIBLE);
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));

        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

    /**
     * Preset tab: hides the reset button and asks LocationHelper for the preset list each time the
     * tab is opened.
     */
    @OnClick(2131297354)
    void clickPsp() {
        viewPtzReset.setVisibility(View.GONE);
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color));

        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        layoutPan.setVisibility(View.INVISIBLE);
        layoutPosition.setVisibility(View.VISIBLE);
        locationHelper.queryLocation();
    }

    private void clickShare() {
        Intent intent = new Intent(mContext, SingleDeviceSharedActivity.class);
        intent.putExtra("device_id", deviceInfo.getIotId());
        startActivity(intent);
    }

    //进入设置界面
    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        // Saves covers first, flags isOpenSettings so onResume can reload tiles, and hands the
        // settings screen the cached permission list, the status bean and whether playback had
        // started.
        setImageCover();
        isOpenSettings = true;
        List<PermissionDataBean> permission = SharePermitHelper.s().getCachePermission(deviceInfo);
        Intent lpc_setting = new Intent(mContext, DeviceSettingActivity.class);
        lpc_setting.putExtra("iotId", iotId);
        lpc_setting.putExtra("status", deviceInfoStatus.getStatus());
        lpc_setting.putExtra("freeStatus", deviceInfoStatus.getFreeStatus());
        lpc_setting.putExtra("DeviceInfoStatus", deviceInfoStatus);
        lpc_setting.putExtra("permission", (Serializable) permission);
        lpc_setting.putExtra("active", active);
        startActivity(lpc_setting);
    }


    //云服务
    @OnClick({R.id.tvCloud})
    void clickCloud() {
        // Saves covers, then opens cloud playback if DeviceUtil reports cloud as the default,
        // local record playback if not, and does nothing when it returns null. Linked mode passes
        // no channel or view type; single mode passes channel 1 for the PTZ stream or 2 for a
        // fixed tile, with the GLType at the same ordinal as types[0].
        setImageCover();
        Boolean open = DeviceUtil.checkDefaultOpen(deviceInfoStatus, true);
        if (open == null) {
            return;
        }
        Integer channel = null;
        GLType glType = null;
        if (!isLink) {
            glType = GLType.values()[types[0].ordinal()];
            channel = types[0] == ThreeType.PTZ0 ? 1 : 2;
        }
        if (open) {
            DeviceUtil.openCloud(this, false, deviceInfo, channel, glType, isLink);
        } else {
            DeviceUtil.openRecord(this, false, deviceInfo, channel, glType, isLink);
        }
    }


    /**
     * Forwards the results to PermitUtil for both the audio and storage requests this screen
     * makes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    //截图
    @OnClick({R.id.ivCapture, R.id.iv_full_capture})
    void clickCapture() {
        // Runs only after storage access is granted. In linked mode all three views are captured;
        // in single mode only the main tile's wrapper is built and the others are null. The FIXED1
        // and FIXED2 wrappers both wrap players[1].
        PermitUtil.request(this, PermitType.STORAGE, result -> {
            PlayerLiveImpl player0 = isLink || types[0] == ThreeType.PTZ0 ? new PlayerLiveImpl(players[0]) : null;
            PlayerLiveImpl player1 = isLink || types[0] == ThreeType.FIXED1 ? new PlayerLiveImpl(players[1]) : null;
            PlayerLiveImpl player2 = isLink || types[0] == ThreeType.FIXED2 ? new PlayerLiveImpl(players[1]) : null;
            // ball decides the order handed over: PTZ, FIXED1, FIXED2 when true, and FIXED1,
            // FIXED2, PTZ when false, matching the vertical order chosen in initPlayer.
            recordHelper.clickCaptureThree(ball ? player0 : player1,
                    ball ? player1 : player2, ball ? player2 : player0, iotId);
        });
    }


    //录像
    @OnClick({R.id.tvRecord, R.id.iv_full_record})
    void clickRecord() {
        // Recording always takes both players, whatever the mode, with players[0] first when ball
        // is true and players[1] first otherwise.
        PermitUtil.request(this, PermitType.STORAGE, result -> {
            PlayerLiveImpl player0 = new PlayerLiveImpl(players[0]);
            PlayerLiveImpl player1 = new PlayerLiveImpl(players[1]);
            recordHelper.clickRecord(ball ? player0 : player1,
                    ball ? player1 : player0, iotId);
        });
    }

    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick({R.id.ivSnapShow, R.id.ivSnapShow0, R.id.ivSnapShow1})
    void clickPicture() {
        recordHelper.clickPicture();
    }

    //开始对讲
    @OnClick({R.id.tvTalk, R.id.iv_full_talk})
    void clickTalk() {
        // Talk starts only after microphone permission is granted; IntercomHelper then reports
        // state back through intercomListener.
        PermitUtil.request(this, PermitType.AUDIO, result -> intercomHelper.clickTalk());
    }

    //开关声音
    @OnClick({R.id.ivVoice, R.id.iv_full_voice})
    void clickVoice() {
        intercomHelper.clickVoice();
    }

    //设置声音
    private void checkVoiceOpen() {
        // At most one player plays sound: players[0] when sound is on and it is ready, else
        // players[1] if it is ready, else both are muted. The unmuted one also requests audio
        // focus.
        if (voiceOpen && playerIconEnable[0]) {
            players[0].mute(false);//不禁音
            players[1].mute(true);
            players[0].audioFocus();
        } else if (voiceOpen && playerIconEnable[1]) {
            players[0].mute(true);
            players[1].mute(false);//不禁音
            players[1].audioFocus();
        } else {
            players[0].mute(true);
            players[1].mute(true);
        }
    }

    /**
     * Creates the tile objects only on the first call, then sets up a four-column grid backed by
     * funList. Removing the item animator lets notifyItemChanged redraw a tile without a change
     * animation. Each bind shows the checked icon when checked and applies enable to both the icon
     * and the click area.
     */
    private void initMoreFun() {
        if (allFunList.isEmpty()) {
            allFunList.add(funFlip = new VideoFunBean(R.string.flip, R.drawable.select_vf_front,
                    (v) -> clickFlip()));
            allFunList.add(funLowMode = new VideoFunBean(R.string.lpc_power_model,
                    R.drawable.select_lpc_mode_no, (v) -> clickLowMode()));
            allFunList.add(funTrack = new VideoFunBean(R.string.motion_follow,
                    R.drawable.ic_vf_track, R.drawable.ic_vf_track_pre, (v) -> clickFunTrack()));
            allFunList.add(funExpel = new VideoFunBean(R.string.expel,
                    R.drawable.select_vf_expel_no, (v) -> expelHelper.clickExpel(v)));
            ivFullExpel.setOnClickListener((v) -> expelHelper.clickExpel(v));
            allFunList.add(funLink = new VideoFunBean(R.string.gun_ball_link,
                    R.drawable.ic_vf_track, R.drawable.ic_vf_track_pre, (v) -> clickLink()));
            allFunList.add(funLight = new VideoFunBean(R.string.light_setting,
                    R.drawable.select_vf_light, (v) -> clickFunLight()));
            allFunList.add(funSl = new VideoFunBean(R.string.setting_sl,
                    R.drawable.select_vf_sl, (v) -> clickFunSL()));
            allFunList.add(funDetection = new VideoFunBean(R.string.warn_message_human,
                    R.drawable.ic_vf_detection, R.drawable.ic_vf_detection_pre, (v) -> clickFunDetection()));
            allFunList.add(funLedStatus = new VideoFunBean(R.string.indicator_status_tip,
                    R.drawable.ic_lpc_led, R.drawable.ic_lpc_led_pre, (v) -> clickFunLed()));
            allFunList.add(funManual = new VideoFunBean(R.string.manual_follow, R.drawable.ic_vf_manual,
                    R.drawable.ic_vf_manual_pre, (v) -> clickFunManual()));
            allFunList.add(linkCheck = new VideoFunBean(R.string.link_calibration,
                    R.drawable.select_vf_ldjz, (v) -> clickLinkCheck()));
            allFunList.add(graphics = new VideoFunBean(R.string.original_image, R.drawable.icon_live_count_3, (v) -> clickGraphics()));
        }
        moreFunRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        moreFunRecyclerView.setItemAnimator(null);
        funAdapter = new SimpleAdapter<VideoFunBean>(this, funList, R.layout.item_video_fun) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, VideoFunBean data) {
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
                View viewClick = holder.getView(R.id.viewClick);
                tvName.setText(data.name);
                ivIcon.setEnabled(data.enable);
                ivIcon.setImageResource(data.checked ? data.checkedIcon : data.icon);
                viewClick.setEnabled(data.enable);
                viewClick.setOnClickListener(data.listener);
            }
        };
        moreFunRecyclerView.setAdapter(funAdapter);
    }

    /**
     * Opens the new or old calibration screen depending on device support, with request code 10;
     * onActivityResult copies the returned complete value.
     */
    private void clickLinkCheck() {
        if (DeviceConfigHelper.getInstance().getDeviceSupportNewCalibartion(iotId)) {
            Intent intent = new Intent(mContext, LinkCalibrationActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("complete", complete);
            startActivityForResult(intent, 10);
        } else {
            Intent intent = new Intent(mContext, LinkCalibrationOldActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("complete", complete);
            startActivityForResult(intent, 10);
        }
    }

    //低功耗
    //fun_low_power 低功耗模式 人体感应
    private void clickLowMode() {
        // Reads the sensor value stored from the JCP_GET_PIR reply. An empty value means it is
        // still unknown and the tap does nothing; "1" or "2" opens the alarm keep screen, and any
        // other value the house-keep screen.
        String pir = SharedPreferencesUtil.getJcoLpcDevicePir(iotId);
        if (TextUtils.isEmpty(pir)) {
            return;
        }
        if ("1".equals(pir) || "2".equals(pir)) {//支持人体感应或雷达
            Intent intent = new Intent(this, LpcAlarmHomeKeepActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HouseKeepActivity.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("chn_no", 1);
            startActivity(intent);
        }
    }

    /**
     * Picking index 1 turns the graphics preference off for this user, opens VideoQpcActivity
     * without a transition and removes this screen; index 0 only records the choice.
     */
    private void clickGraphics() {
        CommonSelectDialog.create(this, listVideo, getResources().getString(R.string.view_setting),
                videoIndex).setOnDialogCallback((dialog, index) -> {
            dialog.dismiss();
            videoIndex = index;
            if (index == 1) {
                SharedPreferencesUtil.setJcoShowGraphics(UserUtil.getInstance().getUserName(), false);//原图
                Intent intent = new Intent(this, VideoQpcActivity.class);
                intent.putExtra("iotId", deviceInfo.getIotId());
                startActivity(intent);
                overridePendingTransition(0, 0);
                ActivityStackUtil.remove(this);
            }
        }).show();
    }

    /**
     * Each of these setters updates one tile's checked state and redraws it if the tile is in the
     * grid.
     */
    private void setFunTrack(boolean select) {
        notifyFun(funTrack.setChecked(select));
    }

    private void setFunLed(boolean select) {
        notifyFun(funLedStatus.setChecked(select));
    }

    private void setFunLink(boolean select) {
        notifyFun(funLink.setChecked(select));
    }

    private void setFunDetection(boolean select) {
        notifyFun(funDetection.setChecked(select));
    }

    private void setFunManual(boolean select) {
        notifyFun(funManual.setChecked(select));
    }

    /**
     * The tile flips before the device answers, and the new checked state decides the index_led
     * value sent.
     */
    private void clickFunLed() {
        notifyFun(funLedStatus.setChecked(!funLedStatus.isChecked()));
        if (funLedStatus.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_LED, "gpio -act set -index_led 1", JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_LED, "gpio -act set -index_led 0", JcpDataType.SET_DATA);
        }
    }

    private void clickFunLight() {
        DeviceUtil.openLight(this, deviceInfo, null);
    }

    /**
     * Linkage cannot be turned on while complete is 0, so the prompt offers calibration instead;
     * turning it off is always allowed. Otherwise the tile and linkSwitch flip at once, and the
     * set result re-reads motion follow when both are on.
     */
    private void clickLink() {
        if (complete == 0 && !funLink.isChecked()) {
            //未校准的设备无法打开联动
            calibrateDialog();
        } else {
            notifyFun(funLink.setChecked(!funLink.isChecked()));
            if (funLink.isChecked()) {
                linkSwitch = true;
                jcpHelper.sendJCPCmd(JCP_SET_LINK_LIST, String.format("linkagecfg  -act set -enable %d",
                        1), JcpDataType.SET_DATA);//开启联动
            } else {
                linkSwitch = false;
                jcpHelper.sendJCPCmd(JCP_SET_LINK_LIST, String.format("linkagecfg  -act set -enable %d",
                        0), JcpDataType.SET_DATA);//关闭联动
            }
        }
    }

    //移动跟踪
    private void clickFunTrack() {
        // The tile flips before the device answers; enabling also shows a tip dialog.
        notifyFun(funTrack.setChecked(!funTrack.isChecked()));
        if (funTrack.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d",
                    1), JcpDataType.SET_DATA);//开启
            TipDialog.create(this, R.string.tip,
                    R.string.cruise_and_move_tip).setOnDialogCallback(Dialog::dismiss).show();
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d",
                    0), JcpDataType.SET_DATA);//关闭
        }
    }

    //跳转到音光界面
    private void clickFunSL() {
        Intent intent = new Intent(this, SoundLightActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    //人体侦测
    private void clickFunDetection() {
        // The tile flips before the device answers; the reply only produces a toast, and the
        // checked state is read back on the next JCP_GET_ALARM_MANAGE query.
        notifyFun(funDetection.setChecked(!funDetection.isChecked()));
        if (funDetection.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE,//开启
                    "humandetectcfg -act set -enable 1", JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE,//关闭
                    "humandetectcfg -act set -enable 0", JcpDataType.SET_DATA);
        }
    }

    //手动跟随
    private void clickFunManual() {
        // Local setting only: the new state is saved per device in SharedPreferences and nothing
        // is sent to the device.
        notifyFun(funManual.setChecked(!funManual.isChecked()));
        SharedPreferencesUtil.setFunManual(iotId, funManual.isChecked());
    }

    /**
     * The bean setters return the bean, so calls chain into this. A bean not currently in funList
     * needs no redraw; null redraws the whole grid.
     */
    private void notifyFun(VideoFunBean bean) {
        if (bean != null) {//精准刷新
            int index = funList.indexOf(bean);
            if (index >= 0) {
                funAdapter.notifyItemChanged(index);
            }
        } else {//全部刷新
            funAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Asks whether to calibrate; OK opens the same new or old calibration screen as
     * clickLinkCheck, with request code 10.
     */
    private void calibrateDialog() {
        String title = getResources().getString(R.string.dev_not_linked);
        String ok = getResources().getString(R.string.dev_calibration_set);
        String cancel = getResources().getString(R.string.dev_not_set);
        SureDialog.create(this, title, ok, cancel).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                if (DeviceConfigHelper.getInstance().getDeviceSupportNewCalibartion(iotId)) {//如果支持新的校准功能
                    Intent intent = new Intent(mContext, LinkCalibrationActivity.class);
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("complete", complete);
                    startActivityForResult(intent, 10);
                } else {
                    Intent intent = new Intent(mContext, LinkCalibrationOldActivity.class);
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("complete", complete);
                    startActivityForResult(intent, 10);
                }
            }
        }).show();
    }

    /**
     * Handles three request codes: 10 from calibration, 888 from the cloud purchase page and 233
     * from the alarm list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {//判断为联动校准
            complete = data.getIntExtra("complete", 0);
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            // A paid or free activation clears the cached cloud status and reloads the banner from
            // the server before the broadcast goes out.
            boolean payStatus = data.getBooleanExtra("payStatus", false);
            boolean freeStatus = data.getBooleanExtra("freeStatus", false);
            if (payStatus || freeStatus) {
                DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
                initCloudState();
                Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                intent.putExtra("iotId", iotId);
                sendBroadcast(intent);
            }
        } else if (data != null && resultCode == RESULT_OK && requestCode == 233) {
            // The alarm list can ask for this screen to close as well; any other result is
            // ignored.
            boolean isExitAll = data.getBooleanExtra("mIsExitAll", false);
            if (isExitAll) {
                ActivityStackUtil.remove(this);
            }
        }
    }

    //非4G设备的云存储状态
    private void initCloudState() {
        // Resets the banner to its default cloud text, then fills it from the cached status or, on
        // a cache miss, from the server. The request's deviceIds value is the id, product key and
        // 1 or 0 for ownership, joined by commas.
        if (!isOpenState) return;
        ivStateType.setImageResource(R.drawable.ic_state_cloud);
        tvStateTitle.setText(R.string.cloud_open_hint2);
        tvStateMsg.setVisibility(View.GONE);
        tvClickState.setVisibility(View.INVISIBLE);
        tvClickState.setText(R.string.cloud_open);
        OpenStatusBean deviceCloud = DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId);
        if (deviceCloud != null) {
            setCloudState();
            return;
        }
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        String deviceId = deviceInfo.getIotId() + "," + deviceInfo.getProductKey() + "," + (isMine ? "1" : "0");
        ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus",
                new ParamKeyValue[]{
                        new ParamKeyValue("deviceIds", deviceId),
                        new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
                }, new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject object) {
                        // Every status returned is cached under its own device id before the
                        // banner is drawn on the UI thread; an empty list leaves the default
                        // banner.
                        List<OpenStatusBean> list = AppHelper.httpResponseArray(object, (data) -> JSONObject.parseArray(data.toJSONString(), OpenStatusBean.class));
                        VideoThreeActivity.this.runOnUiThread(() -> {
                            if (DataUtil.isEmpty(list)) {
                                return;
                            }
                            for (OpenStatusBean statusBean : list) {
                                DeviceCloudCacheUtil.getInstance().setDeviceCloud(statusBean.getDeviceId(), statusBean);
                            }
                            setCloudState();
                        });
                    }

                    // A failed request leaves the default banner.
                    @Override
                    public void onCallFailure(LinkExceptionEnum exception) {
                    }
                });
    }

    /**
     * Shows the cached cloud status; 4G devices and cache misses return early. The action button
     * is shown only to owners. An expiring status keeps the default title; unsupported devices get
     * no button; open plans show plan and expiry; anything else shows the not-open text.
     */
    private void setCloudState() {
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        OpenStatusBean deviceCloud = DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId);
        if (deviceCloud == null) {
            return;
        }
        tvClickState.setVisibility(deviceInfo.isMine() ? View.VISIBLE : View.INVISIBLE);
        if (CloudStatusUtil.isExpireIng(deviceCloud)) {
            return;
        }
        tvStateMsg.setVisibility(View.VISIBLE);
        if (CloudStatusUtil.isNotSupport(deviceCloud)) {
            tvStateTitle.setText(R.string.cloud_open_hint);
            tvStateMsg.setText(R.string.not_support);
            tvClickState.setVisibility(View.INVISIBLE);
        } else if (CloudStatusUtil.queryOpenCloud(deviceCloud)) {
            // 商品类型1为连续录像套餐
            boolean isCombo = deviceCloud.getCommodityType() == 1;
            // Commodity type 1 picks the continuous plan text, any other type the event plan text,
            // each formatted with getLifecycle.
            String cVideo = getString(isCombo
                    ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, deviceCloud.getLifecycle());
            if (deviceCloud.getAutoRenew() == 1) {
                tvStateTitle.setText(getString(R.string.current_package) + cVideo);
                tvStateMsg.setText(getString(R.string.expire_date, getString(R.string.auto_renewal)));
                tvClickState.setText(R.string.examine);
            } else {
                tvStateTitle.setText(getString(R.string.cloud_opened_start) + cVideo);//已开启
                // The end time loses a trailing time of day: an end time ending in " 12:30:00"
                // keeps only the part before the space, and a null end time shows as empty.
                String expire = getString(R.string.expire_date, deviceCloud.getEndTime() == null ?
                        "" : deviceCloud.getEndTime().replaceAll("\\s\\d+:\\d+:\\d+", ""));
                String next = getString(R.string.none);
                try {
                    // next is split on '#': field 0 equal to 1 selects the continuous text, and
                    // field 2 is the number shown. Example: "1#x#30" shows the continuous text
                    // with 30. Any parse problem leaves the "none" text.
                    if (deviceCloud.getNext() != null) {
                        String[] split = deviceCloud.getNext().split("#");
                        next = getString(Integer.parseInt(split[0]) == 1
                                ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, Integer.parseInt(split[2]));
                    }
                } catch (Exception e) {

                }
                tvStateMsg.setText(expire + ";" + getString(R.string.next_package) + next);
                tvClickState.setText(R.string.renew);
            }
        } else {
            tvStateTitle.setText(R.string.cloud_open_hint);
            tvStateMsg.setText(R.string.not_open);
            tvClickState.setText(R.string.cloud_open);
        }
    }

    /**
     * 4G devices open the traffic purchase page with the current online state; other devices open
     * the cloud page with request code 888, whose result onActivityResult handles.
     */
    @OnClick(R.id.tvClickState)
    void clickState() {
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
            intent.putExtra("online", deviceInfo.getDeviceOnlineType() == DeviceOnlineType.ONLINE);//是否在线
            intent.putExtra("iotId", deviceInfo.getIotId());
            startActivity(intent);
        } else {
            Intent intent = AppHelper.getCloudIntent(this, deviceInfo, null, null);
            startActivityForResult(intent, 888);
        }
    }


    //4G订单状态
    private void init4GState() {
        // Default 4G banner; its details arrive later through set4GState when
        // VideoInfoSingleHelper reports flow info.
        if (!isOpenState) return;
        ivStateType.setImageResource(R.drawable.ic_state_4g);
        tvStateTitle.setText(R.string.flow_server);
        tvStateMsg.setVisibility(View.GONE);
        tvClickState.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignores non-4G devices, replies for another device and null info. Status 1 shows the current
     * package with auto-renew text, with expiry and next package, or with a purchase button when
     * no current package name exists; statuses 2 and 3 show their own message; any other status
     * hides the message and the button.
     */
    private void set4GState(String iotId, FlowInfo mFlowInfo) {
        if (!DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        if (!this.iotId.equals(iotId)) {
            return;
        }
        if (mFlowInfo == null) {
            return;
        }
        tvClickState.setVisibility(View.VISIBLE);
        tvStateMsg.setVisibility(View.VISIBLE);
        if (mFlowInfo.getStatus() == 1) {//有流量包的情况下
            if (mFlowInfo.isAutoRenew()) {
                tvStateTitle.setText(getString(R.string.current_package) + mFlowInfo.getCurrent());
                String expire = getString(R.string.expire_date, getString(R.string.auto_renewal));
                tvStateMsg.setText(expire);
                tvClickState.setText(R.string.examine);
            } else {
                if (!TextUtils.isEmpty(mFlowInfo.getCurrent())) {//当前的不为空的时候显示流量套餐
                    tvStateTitle.setText(getString(R.string.current_package) + mFlowInfo.getCurrent());
                    String expire = getString(R.string.expire_date, mFlowInfo.getExpireTime() == null ?
                            "" : mFlowInfo.getExpireTime().replaceAll("\\s\\d+:\\d+:\\d+", ""));
                    String next = getString(R.string.next_package) + (TextUtils.isEmpty(mFlowInfo.getNext()) ?
                            getString(R.string.none) : mFlowInfo.getNext());
                    tvStateMsg.setText(expire + ";" + next);
                    tvClickState.setText(R.string.renew);
                } else {//当前的为空的时候隐藏提示信息并且状态改为购买
                    tvStateMsg.setVisibility(View.GONE);
                    tvClickState.setText(R.string.purchase);
                }
            }

        } else if (mFlowInfo.getStatus() == 2) {//状态为2没有流量包的情况
            tvClickState.setText(R.string.purchase);
            tvStateMsg.setText(R.string.flow_no_pack);
        } else if (mFlowInfo.getStatus() == 3) {
            tvClickState.setText(R.string.examine);
            tvStateMsg.setText(R.string.flow_logout);
        } else {
            tvClickState.setVisibility(View.GONE);
            tvStateMsg.setVisibility(View.GONE);
        }

    }


}
