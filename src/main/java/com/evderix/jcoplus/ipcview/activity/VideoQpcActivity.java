/*
 * Plays and controls a QPC device's two live streams: player 0 is fed by the PTZ sub-device
 * iotId0, and player 1 by the fixed sub-device iotId1. onCreate binds the views, then initData,
 * initViews and initPlayer set up the helpers, controls and playback; LPC devices are woken and
 * polled for activation first. Three pieces of shared state drive the screen. linkPtz picks dual
 * or single view, selectPtz picks the selected stream, and playerIconEnable records which players
 * are ready. refreshPermit turns these, the permissions and the device config into control states.
 * Device settings go out as JCP command strings, jcpListener routes each reply by its action id,
 * and myHandler runs the delayed steps.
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
import com.evderix.jcoplus.ipcview.util.RecordQpcHelper;
import com.evderix.jcoplus.ipcview.util.VideoHelper;
import com.evderix.jcoplus.ipcview.util.VideoInfoSingleHelper;
import com.evderix.jcoplus.ipcview.util.panel.JcpIdResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
import com.evderix.jcoplus.ipcview.view.QpcFrameView;
import com.evderix.jcoplus.ipcview.view.QpcLinkageView;
import com.evderix.jcoplus.ipcview.view.QpcMoveView;
import com.evderix.jcoplus.ipcview.view.QpcTextView;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureListenerImpl;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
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
 * QPC双镜头设备视频播放页面
 * Activity for playing QPC dual-camera device live video.
 */
public class VideoQpcActivity extends BaseVideoActivity {

    /**
     * The JCP_ constants are action ids, not command text. Each sendJCPCmd call tags its command
     * with one, and jcpListener switches on that id to route the reply. Two requests therefore
     * share handling whenever they share an id, as the PTZ moves and the linkage-overlay drag both
     * do with JCP_GET_PAN. The MSG_WHAT_ values are codes used only by myHandler. Some of them
     * reuse JCP numbers, which is harmless because the two sets never meet.
     */
    private static final String TAG = "VideoQpcActivity";

    /** 无JCP指令/No JCP command. */
    private static final int JCP_NO_CALL = -1;
    /** 云台控制JCP指令/PTZ control JCP command. */
    private static final int JCP_GET_PAN = 11;
    /** 设置移动跟踪JCP指令/Set motion follow JCP command. */
    private static final int JCP_SET_MOTION = 12;
    /** 获取移动跟踪JCP指令/Get motion follow JCP command. */
    private static final int JCP_GET_MOTION = 14;
    /** 设置报警管理JCP指令/Set alarm management JCP command. */
    private static final int JCP_SET_ALARM_MANAGE = 13;
    /** 获取报警管理JCP指令/Get alarm management JCP command. */
    private static final int JCP_GET_ALARM_MANAGE = 26;
    /** 获取翻转JCP指令/Get flip JCP command. */
    private static final int JCP_GET_REVERSE = 27;
    /** 设置云台镜头翻转JCP指令/Set PTZ lens flip JCP command. */
    private static final int JCP_SET_REVERSE0 = 29;
    /** 设置固定镜头翻转JCP指令/Set fixed lens flip JCP command. */
    private static final int JCP_SET_REVERSE1 = 30;
    /** 设置PTZ复位JCP指令/Reset PTZ JCP command. */
    private static final int JCP_SET_PTZ_RESET = 31;
    /** 获取联动校准JCP指令/Get linkage calibration JCP command. */
    private static final int JCP_GET_LINKAGE = 32;
    /** 获取联动列表JCP指令/Get linkage list JCP command. */
    private static final int JCP_GET_LINK_LIST = 33;
    /** 设置联动列表JCP指令/Set linkage list JCP command. */
    private static final int JCP_SET_LINK_LIST = 34;
    /** 获取设备异常信息JCP指令/Get device exception JCP command. */
    private static final int JCP_GET_DEVICE_EXCEPTION = 35;
    /** 获取PIR特性JCP指令/Get PIR feature JCP command. */
    private static final int JCP_GET_PIR = 36;
    /** 获取指示灯JCP指令/Get indicator LED JCP command. */
    private static final int JCP_GET_LED = 37;
    /** 设置指示灯JCP指令/Set indicator LED JCP command. */
    private static final int JCP_SET_LED = 38;
    /** 获取SD卡信息JCP指令/Get SD card info JCP command. */
    private static final int JCP_GET_SD_CARD_INFO = 22;
    /** 获取设备配置JCP指令/Get device config JCP command. */
    private static final int JCP_GET_CONFIG = 20;

    /** 设置成功消息/Set success message. */
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    /** 设置失败消息/Set fail message. */
    private static final int MSG_WHAT_SET_FAIL = 14;
    /** 设置截图消息/Set PNG message. */
    private static final int MSG_WHAT_SET_PNG = 15;
    /** 设置截图错误消息/Set PNG error message. */
    private static final int MSG_WHAT_SET_PNG_ERR = 16;
    /** 获取权限消息/Get permission message. */
    private static final int MSG_WHAT_GET_PERMISSION = 18;
    /** 延迟结束消息/Finish delay message. */
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    /** 重置PTZ消息/Reset PTZ message. */
    private static final int MSG_WHAT_PTZ_RESET = 21;
    /** 浮层显示消息/Float show message. */
    private static final int MSG_WHAT_FLOAT_SHOW = 22;
    /** 停止PTZ控制消息/Stop PTZ control message. */
    private static final int MSG_WHAT_PTZ_STOP = 23;
    /** 激活中消息/Active in progress message. */
    private static final int MSG_WHAT_ACTIVE_ING = 24;
    /** 激活检查消息/Active check message. */
    private static final int MSG_WHAT_ACTIVE_CHECK = 25;
    /** 4G关闭消息/4G close message. */
    private static final int MSG_WHAT_4G_CLOSE0 = 10000;
    /** 查询设备在线消息/Query device online message. */
    private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 33;
    /** 查询设备离线消息/Query device offline message. */
    private static final int MSG_WHAT_QUERY_DEVICE_OFFLINE = 34;
    /** 音量最小值/Volume minimum. */
    private final float AUDIOVOLUME_MINI = 0f;
    /** 音量最大值/Volume maximum. */
    private final float AUDIOVOLUME_MAX = 1.0f;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle; // 标题栏/Title bar
    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan; // 全屏云台/Full screen PTZ
    @BindView(R.id.layoutTop)
    View layoutTop; // 顶部布局/Top layout
    @BindView(R.id.layoutEvent)
    LinearLayout layoutEvent; // 事件布局/Event layout
    @BindView(R.id.ll_tip)
    View llTip; // 提示布局/Tip layout
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll; // PTZ全部布局/PTZ all layout
    @BindView(R.id.tvException)
    TextView tvException; // 异常文本/Exception text
    @BindView(R.id.tvException2)
    TextView tvException2; // 异常文本2/Exception text 2
    @BindView(R.id.viewPtzReset)
    View viewPtzReset; // PTZ重置视图/PTZ reset view
    @BindView(R.id.layoutRecord)
    View layoutRecord; // 录制布局/Record layout
    @BindView(R.id.tvRecord)
    TextView tvRecord; // 录制文本/Record text
    @BindView(R.id.tvScreen)
    TextView tvScreen; // 屏幕文本/Screen text
    @BindView(R.id.playerContainer0)
    RelativeLayout playerContainer0; // 播放器容器0/Player container 0
    @BindView(R.id.playerContainer1)
    RelativeLayout playerContainer1; // 播放器容器1/Player container 1
    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen; // 全屏图标/Full screen icon
    @BindView(R.id.batteryView)
    BatteryView batteryView; // 电池视图/Battery view
    @BindView(R.id.tv_4g_electric)
    TextView tv4gElectric; // 4G电量文本/4G electric text
    @BindView(R.id.iv4gElectric)
    ImageView iv4gElectric; // 4G电量图标/4G electric icon
    @BindView(R.id.ll_zoom_tip)
    LinearLayout llZoomTip; // 缩放提示布局/Zoom tip layout
    @BindView(R.id.llSignalShow)
    LinearLayout llSignalShow; // 信号显示布局/Signal show layout
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord; // 全屏录制图标/Full record icon
    @BindView(R.id.layoutOpenState)
    View layoutOpenState; // 开关状态布局/Open state layout
    @BindView(R.id.layoutPtz)
    View layoutPtz; // PTZ布局/PTZ layout
    @BindView(R.id.playerSpace)
    View playerSpace; // 播放器空间/Player space view
    @BindView(R.id.iv_zoom_in)
    ImageView ivZoomIn; // 放大图标/Zoom in icon
    @BindView(R.id.iv_zoom_out)
    ImageView ivZoomOut; // 缩小图标/Zoom out icon
    @BindView(R.id.layoutPir)
    View layoutPir; // PIR布局/PIR layout
    @BindView(R.id.ll_zoom)
    LinearLayout llZoom; // 缩放容器/Zoom container
    @BindView(R.id.layoutLocation)
    View layoutLocation; // 位置布局/Location layout
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture; // 全屏抓拍图标/Full capture icon
    @BindView(R.id.ivVoice)
    ImageView ivVoice; // 语音图标/Voice icon
    @BindView(R.id.layoutMoreFun)
    View layoutMoreFun; // 更多功能布局/More features layout
    @BindView(R.id.moreFunRecyclerView)
    RecyclerView moreFunRecyclerView; // 更多功能RecyclerView/More features RecyclerView
    @BindView(R.id.view4gVertical)
    View view4gVertical; // 4G垂直视图/4G vertical view
    @BindView(R.id.ivWifiSignal)
    ImageView ivWifiSignal; // WiFi信号图标/WiFi signal icon
    @BindView(R.id.ivCapture)
    ImageView ivCapture; // 抓拍图标/Capture icon
    @BindView(R.id.tvCloud)
    TextView tvCloud; // 云存储文本/Cloud text
    @BindView(R.id.iv_cruise)
    ImageView ivCruise; // 巡航图标/Cruise icon
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise; // 全屏巡航图标/Full cruise icon
    @BindView(R.id.qpcFrameView0)
    QpcFrameView qpcFrameView0; // QPC框架视图0/QPC frame view 0
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical; // 云台上（竖屏）/Pan up (vertical)
    @BindView(R.id.tv_psp_location)
    TextView tvPspLocation; // 预置位文本/Preset position text
    @BindView(R.id.tv_ptz_control)
    TextView tvPtzControl; // PTZ控制文本/PTZ control text
    @BindView(R.id.v_psp_position_line)
    View vPspPositionLine; // 预置位下划线/Preset position line
    @BindView(R.id.v_ptz_control_line)
    View vPtzControlLine; // PTZ控制下划线/PTZ control line
    @BindView(R.id.layoutPan)
    View layoutPan; // 云台布局/Pan layout
    @BindView(R.id.layoutPanFull)
    View layoutPanFull; // 全屏云台布局/Full PTZ layout
    @BindView(R.id.layoutFullPan)
    View layoutFullPan; // 全屏云台按钮布局/Full pan button layout
    @BindView(R.id.layoutPanoramic)
    View layoutPanoramic; // 全景巡航布局/Panoramic layout
    @BindView(R.id.iv4gSignalShow)
    ImageView iv4gSignalShow; // 4G信号显示/4G signal show
    @BindView(R.id.tvQpcPtz)
    QpcTextView tvQpcPtz; // QPC云台文本/QPC PTZ text
    @BindView(R.id.tvQpcFixed)
    QpcTextView tvQpcFixed; // QPC固定文本/QPC fixed text
    @BindView(R.id.qpcFrameView1)
    QpcFrameView qpcFrameView1; // QPC框架视图1/QPC frame view 1
    @BindView(R.id.parentPlay0)
    RelativeLayout parentPlay0; // 父播放0/Parent play 0
    @BindView(R.id.parentPlay1)
    RelativeLayout parentPlay1; // 父播放1/Parent play 1
    @BindView(R.id.ivStateType)
    ImageView ivStateType; // 状态类型图标/State type icon
    @BindView(R.id.tvStateTitle)
    TextView tvStateTitle; // 状态标题/State title
    @BindView(R.id.tvStateMsg)
    TextView tvStateMsg; // 状态消息/State message
    @BindView(R.id.tvClickState)
    TextView tvClickState; // 点击状态文本/Click state text
    @BindView(R.id.iv4GSignal)
    ImageView iv4GSignal; // 4G信号图标/4G signal icon
    @BindView(R.id.ll4GSignal)
    LinearLayout ll4GSignal; // 4G信号布局/4G signal layout
    @BindView(R.id.tv4GOperator)
    TextView tv4GOperator; // 4G运营商文本/4G operator text
    @BindView(R.id.tv4gFlow)
    TextView tv4gFlow; // 4G流量文本/4G flow text
    @BindView(R.id.ivQuality)
    ImageView ivQuality; // 视频质量图标/Video quality icon
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed; // 巡航速度图标/Cruise speed icon
    @BindView(R.id.tvPtz)
    TextView tvPtz; // 云台文本/PTZ text
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice; // 全屏语音图标/Full voice icon
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk; // 全屏对讲图标/Full talk icon
    @BindView(R.id.tvTalk)
    TextView tvTalk; // 对讲文本/Talk text
    @BindView(R.id.iv_pan_left)
    ImageView ivPanLeft; // 云台左/Pan left icon
    @BindView(R.id.iv_pan_right)
    ImageView ivPanRight; // 云台右/Pan right icon
    @BindView(R.id.iv_pan_top)
    ImageView ivPanTop; // 云台上/Pan up icon
    @BindView(R.id.iv_pan_bottom)
    ImageView ivPanBottom; // 云台下/Pan down icon
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft; // 云台左动画/Pan left animation
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight; // 云台右动画/Pan right animation
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp; // 云台上动画/Pan up animation
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown; // 云台下动画/Pan down animation
    @BindView(R.id.layoutBottom)
    View layoutBottom; // 底部布局/Bottom layout
    @BindView(R.id.iv_full_expel)
    ImageView ivFullExpel; // 全屏驱赶图标/Full expel icon
    @BindView(R.id.qpcMoveView)
    QpcMoveView qpcMoveView; // QPC移动视图/QPC move view
    @BindView(R.id.layoutShowSnap)
    View layoutShowSnap; // 显示截图布局/Show snap layout
    @BindView(R.id.llRecordTime)
    View llRecordTime; // 录制时间布局/Record time layout
    @BindView(R.id.layoutPosition)
    View layoutPosition; // 预置位布局/Preset position layout
    @BindView(R.id.tvRecordTime)
    TextView tvRecordTime; // 录制时间文本/Record time text
    @BindView(R.id.qpcLinkageView)
    QpcLinkageView qpcLinkageView; // QPC联动视图/QPC linkage view
    @BindView(R.id.ivSnapShow)
    ImageView ivSnapShow; // 截图显示/Snap show
    @BindView(R.id.ivSnapShow0)
    ImageView ivSnapShow0; // 截图显示0/Snap show 0
    @BindView(R.id.ivSnapShow1)
    ImageView ivSnapShow1; // 截图显示1/Snap show 1
    @BindView(R.id.ivSnapPlay)
    ImageView ivSnapPlay; // 截图播放/Snap play
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom; // 全屏缩放布局/Full zoom layout
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin; // 全屏放大图标/Full zoom in icon
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout; // 全屏缩小图标/Full zoom out icon
    @BindView(R.id.layoutTopFull)
    View layoutTopFull; // 全屏顶部布局/Full screen top layout
    @BindView(R.id.tvTitleFull)
    TextView tvTitleFull; // 全屏标题文本/Full screen title text
    @BindView(R.id.layoutBtmFull)
    View layoutBtmFull; // 全屏底部布局/Full screen bottom layout
    @BindView(R.id.ivBackFull)
    ImageView ivBackFull; // 全屏返回图标/Full screen back icon
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality; // 全屏视频质量图标/Full screen video quality icon
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet; // 全屏设置图标/Full screen setting icon
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun; // 视频功能布局/Video function layout
    @BindView(R.id.iv_focus_add)
    ImageView ivFocusAdd; // 聚焦增加图标/Focus add icon
    @BindView(R.id.iv_focus_reduce)
    ImageView ivFocusReduce; // 聚焦减少图标/Focus reduce icon
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical; // 云台右（竖屏）/Pan right (vertical)
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical; // 云台左（竖屏）/Pan left (vertical)
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical; // 云台下（竖屏）/Pan down (vertical)
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz; // 全屏云台容器/Full PTZ container
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz; // 云台容器/PTZ container
    private Context context;
    /**
     * Looked up from DeviceCache by the parent iotId. initData ends the page when this or
     * deviceInfoStatus is null, so code reached after setup dereferences both without checks.
     */
    private DeviceInfoBean deviceInfo; // 设备信息Bean/Device info bean
    private DeviceInfoStatus deviceInfoStatus; // 设备信息状态/Device info status
    /**
     * iotId is the parent device from the intent and is the target of JCP commands, wake-up,
     * config lookups and cover files. iotId0 and iotId1 are the PTZ and fixed sub-devices resolved
     * through AllQpcSubHelper. They are used for each player's stream, each stream's quality
     * property and the talk target.
     */
    private String iotId, iotId0, iotId1; // 设备ID/Device IDs
    private JcpHelper jcpHelper; // JCP命令帮助类/JCP helper
    private boolean isLpc; // 是否QPC LPC设备/Is QPC LPC device
    private boolean isActivityPaused; // Activity是否暂停/Is activity paused
    /**
     * Set true whenever playback starts and false when a wake-up finds the device not active. It
     * is only handed on to the settings page as the active extra.
     */
    private boolean active = false; // 激活状态/Active status
    /**
     * Guards the activation poll in myHandler. ACTIVE_ING clears it when a poll starts, and the
     * first active reply or the final timeout sets it. Once set, later query callbacks and
     * scheduled checks no longer start playback again.
     */
    private boolean confirmActivation; // 是否已确认激活/Activation confirmed

    /**
     * Makes sure setResult(RESULT_OK) is called at most once, on the first cover save or cover
     * removal, whichever comes first.
     */
    private boolean imageResult = false; // 是否图片结果/Is image result
    private VideoInfoSingleHelper videoInfoHelper = null; // 视频信息帮助类/Video info helper
    private IntercomHelper intercomHelper = null; // 对讲帮助类/Intercom helper
    private LocationHelper locationHelper; // 位置帮助类/Location helper
    private RecordQpcHelper recordHelper; // QPC录制帮助类/QPC record helper
    private ExpelHelper expelHelper; // 驱赶帮助类/Expel helper
    private boolean isHasSdPermission; // 是否有SD卡权限/Is has SD card permission
    private boolean isHasCloudPermission; // 是否有云存储权限/Is has cloud permission
    /**
     * Quality level per stream, as read from or written to the StreamVideoQuality property. The
     * values are 0, 1 or 2, set by the smooth, balance and HD buttons, and each stays 1 until
     * queryProperties answers. The quality icons always show the selected stream's value.
     */
    private int definition0 = 1, definition1 = 1; // 两路画面清晰度/Definition of both streams
    private PopupWindowHelper popupWindowHelperQuality; // 视频质量弹窗帮助类/Video quality popup helper

    /**
     * mFlipType0 and mFlipType1 hold the flips the device has confirmed. flipType0 and flipType1
     * hold the value clickFlip just requested, and it is copied into the confirmed field only when
     * the matching set reply reports success.
     */
    private FlipType mFlipType0 = FlipType.UPRIGHT, mFlipType1 = FlipType.UPRIGHT; // 视频翻转类型0和1/Flip type 0 and 1
    private FlipType flipType0, flipType1;
    /**
     * Index 0 always plays iotId0 and index 1 always plays iotId1, whichever container each is
     * drawn in. The same index is used for textureViewContainers, playerIconEnable and the cover
     * file number (index + 1).
     */
    private final LVLivePlayer[] players = new LVLivePlayer[2]; // 播放器数组/Players
    private final TextureViewContainer[] textureViewContainers = new TextureViewContainer[2]; // 纹理视图容器数组/TextureView containers
    /**
     * True while the player at that index is in STATE_READY. It is cleared on idle, end, error and
     * the 4G time-out, and read by refreshPermit, checkVoiceOpen, retryLive and setQpcLinkageView.
     */
    private final boolean[] playerIconEnable = new boolean[]{false, false}; // 播放器图标是否启用/Player icon enable

    private boolean voiceOpen = false; // 语音是否打开/Voice open
    /**
     * Null until that player's first cover event. True means a snapshot was saved, and false means
     * an error removed the old cover file. Any non-null value makes later errors for that index
     * leave the file alone.
     */
    private Boolean playerCover0 = null, playerCover1 = null; // 播放器封面0和1/Player cover 0 and 1

    /**
     * True when the PTZ stream is the selected one. The selected stream gets the blue frame in
     * dual view and the large area in full screen. It is also the target of flip, the quality icon
     * and the cloud channel.
     */
    private boolean selectPtz = true; // 选择云台/Select PTZ
    /**
     * Three states. Null shows both streams, true shows only the PTZ stream and false shows only
     * the fixed one. clickLinkChange toggles between null and the current selectPtz. startLive,
     * refreshPermit, checkedDefinition, changeLink and changePlay all branch on these three cases.
     */
    private Boolean linkPtz = null; // 联动云台/Link PTZ
    /**
     * Set true when the calibration listing reports both enable and complete as 1. It is one of
     * the conditions setQpcLinkageView needs before showing the overlay.
     */
    private boolean isLinkageEnable = false;
    /**
     * Calibration completion, as reported by the calibration listing or returned by the
     * calibration page under request code 10. A value of 0 makes clickLink open the calibration
     * dialog instead of switching linkage on.
     */
    private int complete;
    /**
     * Linkage switch as last read from or sent to the device. LocationHelper reads it through
     * locationListener.
     */
    private boolean linkSwitch;
    /**
     * Cached by refreshPermit so that clickLinkChange can restore tvPtz's enabled state when
     * returning to a view that includes the PTZ stream.
     */
    private boolean ptzEnable;

    /**
     * 1000 * 15 * 60 = 900000 ms, which is 15 minutes. This is the delay between a 4G player
     * becoming ready and the MSG_WHAT_4G_CLOSE0 capacity check.
     */
    private final long timeMin4G = 1000 * 15 * 60; // 4G时间间隔/4G time interval
    /**
     * allFunList holds every feature bean and is built once. funList is the subset the grid shows,
     * rebuilt by refreshPermit from permissions and device config. Both lists hold the same bean
     * objects, so checked and enabled states survive each rebuild.
     */
    private final List<VideoFunBean> allFunList = new ArrayList<>(); // 所有功能列表/All feature list
    private VideoFunBean funFlip; // 翻转功能/Flip function
    private VideoFunBean funDetection; // 人形侦测功能/Human detection function
    private VideoFunBean funTrack; // 移动跟踪功能/Motion follow function
    private VideoFunBean funLink; // 联动功能/Link function
    private VideoFunBean funSl; // 声光灯功能/Sound and light function
    private VideoFunBean funLowMode;
    private VideoFunBean funLight; // 灯光功能/Light function
    private VideoFunBean funExpel; // 驱赶功能/Expel function
    private VideoFunBean funLedStatus; // 指示灯状态功能/Indicator status function

    private VideoFunBean funManual; // 手动跟随功能/Manual follow function

    /**
     * The view-mode entry. refreshPermit adds it only when the device config reports sensor
     * support, and it opens clickGraphics.
     */
    private VideoFunBean graphics;
    private final List<VideoFunBean> funList = new ArrayList<>(); // 功能列表/Feature list
    private boolean isFunLoaded = false;
    /**
     * Set when the settings page is opened, so that onResume re-reads the feature states once on
     * return.
     */
    private boolean isOpenSettings = false; // 是否打开设置/Is open settings
    /**
     * Makes the first startPlay send the PIR feature query even when a value is already stored for
     * the device.
     */
    private boolean firstPir = true; // 第一次PIR/First PIR
    /**
     * Cleared when the user closes the service banner. From then on initCloudState and init4GState
     * return without touching it.
     */
    private boolean isOpenState = true; // 是否打开状态/Is open state
    private SimpleAdapter<VideoFunBean> funAdapter; // 功能适配器/Feature adapter

    /**
     * Entries for clickGraphics in a fixed order: index 0 is the original image and index 1 is
     * splicing. videoIndex starts at 1, so the dialog first marks the second entry.
     */
    private final List<String> listVideo = new ArrayList<>();
    private int videoIndex = 1;

    /**
     * Mirrors the last setFullScreen call. Layout, frame, text-label and linkage-overlay code read
     * this flag instead of the current configuration.
     */
    private boolean isFullScreen;
    /**
     * The small window's full-screen position, computed once in initPlayer and reapplied on every
     * switch into full screen.
     */
    private int leftMargin, topMargin;
    /**
     * The Lp1 params are the portrait ones taken from the inflated layout, and the Lp2 params are
     * the full-screen ones built in initPlayer. setFullScreen swaps between the two sets.
     */
    private RelativeLayout.LayoutParams layoutRecordLp1, layoutRecordLp2,
            parentPlay0Lp1, parentPlay0Lp2, parentPlay1Lp1, parentPlay1Lp2;
    /**
     * True when the stored per-user QPC setting is 0. In portrait it decides whether parentPlay1
     * (true) or parentPlay0 (false) sits below playerSpace. It also decides which player is passed
     * first to capture and record.
     */
    private boolean ball;

    /**
     * QPC视频Activity创建/QPC video activity creation.
     *
     * @param savedInstanceState 保存的实例状态/Saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is fixed. super.onCreate and setContentView come first, then ButterKnife.bind,
        // then initData, which needs bound views. When initData returns false, the page has
        // already been removed from the stack and no views or players are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_qpc);
        context = this;
        ButterKnife.bind(this);
        if (initData()) {
            initViews();
            initPlayer();
        }
        // A page that starts in another orientation is turned to portrait. initPlayer takes its
        // portrait sizes from the current screen width.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 初始化数据/Initialize data.
     *
     * @return 初始化是否成功/Whether initialization succeeded
     */
    private boolean initData() {
        // A missing intent is replaced by an empty one, so the extra reads below get null or
        // defaults and the id checks further down end the page.
        Intent intent;
        if (getIntent() == null) {
            intent = new Intent();
        } else {
            intent = getIntent();
        }
        // The device, its status and every helper are keyed by this parent id. A null id passes
        // through here and is caught by the TextUtils.isEmpty check below.
        iotId = intent.getStringExtra("iotId");
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = DeviceStatusHelper.getInstance().getDevice(iotId);
        isLpc = DeviceUtil.deviceIsQpcLpc(deviceInfo);
        // linkPtz is set only when the caller passes the extra, which lets the page open in single
        // view on either lens. selectPtz takes the same value, so the shown stream is also the
        // selected one, and the full-screen pan button appears only for the PTZ lens.
        if (intent.hasExtra("linkPtz")) {
            linkPtz = selectPtz = intent.getBooleanExtra("linkPtz", true);
            layoutFullPan.setVisibility(linkPtz ? View.VISIBLE : View.GONE);
        }
        // Splits the parent into its PTZ and fixed sub-devices. When this fails, iotId0 and iotId1
        // stay null and the check below ends the page.
        QpcDeviceInfo qpc = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
        if (qpc.succeed()) {
            iotId0 = qpc.ptzDeviceInfo.getIotId();
            iotId1 = qpc.fixedDeviceInfo.getIotId();
        }
        // The helpers are built before the validity checks, so they exist even when the page is
        // about to end. Each one receives a listener field that is declared and initialised
        // further down the class, before onCreate runs.
        jcpHelper = new JcpHelper(iotId, jcpListener);
        videoInfoHelper = new VideoInfoSingleHelper(this, videoInfoListener, ivWifiSignal, ll4GSignal, iv4GSignal,
                tv4GOperator, view4gVertical, iv4gElectric, batteryView, tv4gElectric, llSignalShow, tv4gFlow, iv4gSignalShow);
        intercomHelper = new IntercomHelper(this, intercomListener, false);
        locationHelper = new LocationHelper(this, locationListener, layoutPosition, ivFullCruise);
        recordHelper = new RecordQpcHelper(this, llRecordTime, tvRecordTime, layoutShowSnap, ivSnapShow,
                ivSnapShow0, ivSnapShow1, ivSnapPlay, recordListener);
        expelHelper = new ExpelHelper(expelListener);

        // All three ids are required: the parent for commands, and the two sub-devices for the
        // streams. ActivityStackUtil.remove takes the page off the stack, and the false return
        // makes onCreate skip view and player setup.
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(iotId0) || TextUtils.isEmpty(iotId1)) {
            ActivityStackUtil.remove(this);
            return false;
        }
        if (deviceInfo == null || deviceInfoStatus == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        // Loads share permissions with a loading indicator. Only an answer from the network
        // triggers the refresh of features and controls.
        queryPermission(true);
        // The order matters because clickGraphics treats index 0 as the switch to
        // VideoThreeActivity.
        listVideo.clear();
        listVideo.add(getString(R.string.original_image));
        listVideo.add(getString(R.string.splicing));
        return true;
    }

    /**
     * Cached answers (fromNetwork false) are ignored, because refreshPermit already reads the
     * permission cache directly. A network answer is posted to myHandler, which then runs
     * reLoadMoreFun and refreshPermit on the handler's thread.
     */
    private void queryPermission(boolean showLoading) {
        SharePermitHelper.s().getPermission(deviceInfo, showLoading, (permissionDataBeanList, fromNetwork) -> {
            if (!fromNetwork) {
                return;
            }
            myHandler.sendEmptyMessage(MSG_WHAT_GET_PERMISSION);
        });
    }

    /**
     * 初始化视图/Initialize views.
     */
    private void initViews() {
        // Fresco is initialised before the rest of this page's views are set up.
        Fresco.initialize(context);
        tlTitle.setTitleText(deviceInfo.getNickName());
        tvTitleFull.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener(v -> onBackPressed());
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        tlTitle.setRightButtonListener(v -> clickDeviceSetting());
        tlTitle.setLeftSearchButtonListener(v -> clickShare());
        tlTitle.setLeftSearchBackground(R.drawable.ico_share_1_nor);

        // Only the owner of the device gets the share button. For shared devices it is hidden.
        if (this.deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            tlTitle.setLeftSearchVisibility(View.VISIBLE);
        } else {
            tlTitle.setLeftSearchVisibility(View.GONE);
        }
        // The quality popup maps HD to 2, balance to 1 and smooth to 0. Both quality icons open it
        // through showDefinitionPopup. changeDefinitionView(1) shows the default level until
        // queryProperties reports each stream's real value.
        View viewQuality = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        View btnHd = viewQuality.findViewById(R.id.btn_hd);
        View btnBalance = viewQuality.findViewById(R.id.btn_balance);
        View btnSmooth = viewQuality.findViewById(R.id.btn_smooth);
        popupWindowHelperQuality = new PopupWindowHelper(viewQuality);
        btnHd.setOnClickListener(v -> checkedDefinition(2));
        btnBalance.setOnClickListener(v -> checkedDefinition(1));
        btnSmooth.setOnClickListener(v -> checkedDefinition(0));
        ivFullQuality.setOnClickListener(this::showDefinitionPopup);
        ivQuality.setOnClickListener(this::showDefinitionPopup);
        changeDefinitionView(1);
        queryProperties();

        // Toggles the full-screen pan pad. Other paths hide it again: the quality popup, a stream
        // swap, and hiding the full-screen bars.
        ivFullPan.setOnClickListener(view -> {
            if (layoutPanFull.getVisibility() == View.VISIBLE) {
                layoutPanFull.setVisibility(View.GONE);
            } else {
                layoutPanFull.setVisibility(View.VISIBLE);
            }
        });

        // Every hold-to-act control shares mTouchListener, which sends a command on press and STOP
        // on release.
        VideoHelper.setOnTouchListener(
                mTouchListener,
                ivPanLeft, ivPanRight, ivPanTop, ivPanBottom,
                ivFullZoomin, ivFullZoomout,
                ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical, ivPanBottomVertical,
                ivZoomIn, ivZoomOut, ivFocusAdd, ivFocusReduce
        );
        // initMoreFun must run before anything calls refreshPermit or the setFun methods, because
        // they use the feature beans and funAdapter. setFunManual then restores the manual-follow
        // switch stored for this device.
        this.initMoreFun();
        setFunManual(SharedPreferencesUtil.getFunManual(iotId));

        // Keeps the screen on while the page is visible. A 4G device shows its data-plan banner,
        // and any other device shows the cloud-storage banner.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            init4GState();
        } else {
            initCloudState();
        }
    }

    /**
     * 初始化播放器/Initialize players.
     */
    private void initPlayer() {

        // Each player listener touches only its own index. On READY it hides the overlays, marks
        // the player ready, posts a cover snapshot and re-reads permissions. For 4G devices it
        // also arms the 15-minute check, unless one is already pending, so a second ready player
        // does not restart the countdown.
        players[0] = new LVLivePlayer(getApplicationContext());
        players[0].setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.i(TAG, "PlayerState0:" + state);
                switch (state) {
                    case STATE_IDLE:
                        screenIconEnable(false, 0);
                        break;
                    case STATE_BUFFERING:
                        textureViewContainers[0].showProgress();
                        break;
                    case STATE_READY:
                        textureViewContainers[0].hideUI();
                        screenIconEnable(true, 0);
                        // The snapshot is posted rather than taken here, so it runs on myHandler
                        // after this callback returns. arg1 carries the player index.
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 0, 0));
                        queryPermission(false);
                        if (!isFinishing()) {
                            if (DeviceUtil.deviceIs4G(deviceInfo)) {
                                if (!myHandler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
                                    myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                                    myHandler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
                                }
                            }
                        }
                        break;
                    // When the stream ends, talk and recording are stopped as well, so neither
                    // keeps running without a live stream.
                    case STATE_ENDED:
                        screenIconEnable(false, 0);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtils.e(TAG, "play onError0:" + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());
                myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR, 0, 0));
                screenIconEnable(false, 0);
                textureViewContainers[0].showRetry();
                // Every error shows the retry overlay, marks the player not ready and posts a
                // cover error for this index. The load-failed toast is skipped only when the sub
                // code is 1100.
                if (1100 != lvPlayerError.getSubCode()) {
                    ToastUtil.show(R.string.video_load_failed);
                }
                intercomHelper.stopTalk();
                recordHelper.stopRecord();
            }
        });

        // Player 1 is wired exactly like player 0 but with index 1. Both listeners feed
        // playerIconEnable and the single 4G timer message, so any change must be made to both.
        players[1] = new LVLivePlayer(getApplicationContext());
        players[1].setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.i(TAG, "PlayerState0:" + state);
                switch (state) {
                    case STATE_IDLE:
                        screenIconEnable(false, 1);
                        break;
                    case STATE_BUFFERING:
                        textureViewContainers[1].showProgress();
                        break;
                    case STATE_READY:
                        textureViewContainers[1].hideUI();
                        screenIconEnable(true, 1);
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 1, 1));
                        queryPermission(false);
                        if (!isFinishing()) {
                            if (DeviceUtil.deviceIs4G(deviceInfo)) {
                                if (!myHandler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
                                    myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                                    myHandler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
                                }
                            }
                        }
                        break;
                    case STATE_ENDED:
                        screenIconEnable(false, 1);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        break;
                }
            }

            @Override
            public void onError(LVPlayerError lvPlayerError) {
                LogUtils.e(TAG, "play onError1:" + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());
                myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR, 1, 1));
                screenIconEnable(false, 1);
                textureViewContainers[1].showRetry();
                if (1100 != lvPlayerError.getSubCode()) {
                    ToastUtil.show(R.string.video_load_failed);
                }
                intercomHelper.stopTalk();
                recordHelper.stopRecord();
            }
        });
        // initTextureViews must run after both players exist, because it attaches each player to
        // its container's texture view.
        initTextureViews();
        // Both portrait streams are 16:9 at full width. A 1080 px wide screen gives each a height
        // of 1080 * 9 / 16 = 607 px.
        int width = ScreenUtil.getScreenWidth(context);
        int small = DisplayUtil.dip2px(this, 160);
        // ball picks the portrait stacking order. When true, playerSpace goes below parentPlay0
        // and parentPlay1 below the space. When false, playerSpace goes below parentPlay1 and
        // parentPlay0 below the space. The rules are added to the inflated params, so this setup
        // runs only once.
        ball = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName()) == 0;
        RelativeLayout.LayoutParams lpSpace = (RelativeLayout.LayoutParams) playerSpace.getLayoutParams();
        lpSpace.addRule(RelativeLayout.BELOW, ball ? R.id.parentPlay0 : R.id.parentPlay1);
        parentPlay0Lp1 = (RelativeLayout.LayoutParams) parentPlay0.getLayoutParams();
        parentPlay0Lp1.height = width * 9 / 16;
        if (!ball) parentPlay0Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        parentPlay0Lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentPlay1Lp1 = (RelativeLayout.LayoutParams) parentPlay1.getLayoutParams();
        parentPlay1Lp1.height = width * 9 / 16;
        if (ball) parentPlay1Lp1.addRule(RelativeLayout.BELOW, R.id.playerSpace);
        // The full-screen small window is 160 dp wide at 16:9. With a width of 1080 px and 160 dp
        // = 480 px, its height is 270 px, so topMargin is (1080 - 270) / 2 = 405 px. leftMargin is
        // 30 dp.
        parentPlay1Lp2 = new RelativeLayout.LayoutParams(small, small * 9 / 16);
        parentPlay1Lp2.leftMargin = leftMargin = DisplayUtil.dip2px(this, 30);
        parentPlay1Lp2.topMargin = topMargin = (width - small * 9 / 16) / 2;

        // In portrait, the record controls' bottom margin is half of what remains after taking 112
        // dp from the 16:9 height. At 3 px per dp that is (607 - 336) / 2 = 135 px. In full screen
        // the controls sit at the right edge, vertically centred and 10 dp in.
        layoutRecordLp1 = (RelativeLayout.LayoutParams) layoutRecord.getLayoutParams();
        layoutRecordLp1.bottomMargin = (width * 9 / 16 - DisplayUtil.dip2px(this, 112)) / 2;
        layoutRecordLp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutRecordLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutRecordLp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutRecordLp2.rightMargin = DisplayUtil.dip2px(this, 10);

        // Tapping the small window: if its stream, the unselected one, shows retry, that stream is
        // restarted. Otherwise the selection flips, the newly selected stream's container moves
        // into playerContainer0 and the other into playerContainer1, both zooms reset and the pan
        // pad is hidden.
        qpcMoveView.initMoveView(i -> {
            int index = selectPtz ? 1 : 0;
            if (textureViewContainers[index].isRetryShow()) {
                retryLive(index);
            } else {
                onSelectChange();
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[selectPtz ? 0 : 1], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                playerContainer1.addView(textureViewContainers[selectPtz ? 1 : 0], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                checkQpcTextView();
                textureViewContainers[0].textureView().zoomOut(false);
                textureViewContainers[1].textureView().zoomOut(false);
                layoutPanFull.setVisibility(View.GONE);
            }
        }, parentPlay1);
        // The linkage overlay follows the fixed stream's zoom and pan through its matrix. The
        // calibration listing is requested here for both LPC and other devices.
        textureViewContainers[1].textureView().setOnMatrixChangeListener(matrix -> qpcLinkageView.setMatrix(matrix));
        jcpHelper.sendJCPCmd(JCP_GET_LINKAGE, "calibrationcfg -act list", JcpDataType.GET_DATA);
        // Dragging on the overlay sends the new values as a calibrationcfg set. It is tagged
        // JCP_GET_PAN, so its reply goes through the same low-battery check as the PTZ moves.
        qpcLinkageView.setOnLinkageListener((p, t) -> {
            String jcp = String.format("calibrationcfg -act set -p %d -t %d", p, t);
            LogUtils.i(TAG, "calibrationcfg jcp=" + jcp);
            jcpHelper.sendJCPCmd(JCP_GET_PAN, jcp, JcpDataType.GET_DATA);
        });
        // Applies the initial portrait layout, view-mode icons, frames and lens labels before any
        // stream plays.
        changeVisibility();
        changeLink();
        checkQpcTextView();

        // LPC devices do not play at once. An offline one is polled for its online status, four
        // queries at most, and an online one is woken and polled for activation. Other devices
        // load the page state and start the streams the current view needs straight away.
        if (isLpc) {
            if (deviceInfo.getDeviceOnlineType() != DeviceOnlineType.ONLINE) {
                // 剩余查询次数放在obj中/Remaining retry count is carried in obj
                myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_OFFLINE, 3));
            } else {
                textureViewContainers[0].showProgress();
                textureViewContainers[1].showProgress();
                wakeUp(3000, false);
            }
        } else {
            // The same steps as startPlay, without the PIR feature query.
            jcpHelper.sendJCPCmd(JCP_GET_LINKAGE, "calibrationcfg -act list", JcpDataType.GET_DATA);
            this.refreshUi();
            active = true;
            startLive();
        }
    }

    /**
     * 初始化纹理视图/Initialize texture views.
     */
    private void initTextureViews() {
        // Player 0 is drawn in container 0 and player 1 in container 1. This pairing never
        // changes; later swaps only move whole containers between playerContainer0 and
        // playerContainer1.
        textureViewContainers[0] = new TextureViewContainer(VideoQpcActivity.this, isLpc);
        playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        VideoHelper.init(players[0], iotId, false);
        players[0].setTextureView(textureViewContainers[0].textureView());
        textureViewContainers[0].setRetryListener(v -> retryLive(0));
        // A tap on stream 0 in full screen toggles the bars, hiding the pan pad with them. In
        // portrait, a tap on the unselected stream selects it, and a tap on the selected one
        // toggles the video function strip. Stream 1's listener mirrors this with selectPtz
        // inverted.
        textureViewContainers[0].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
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
                    if (!selectPtz) {
                        onSelectChange();
                        setSelectFrame();
                    } else {
                        if (layoutVideoFun.getVisibility() != View.VISIBLE)
                            layoutVideoFun.setVisibility(View.VISIBLE);
                        else layoutVideoFun.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });

        textureViewContainers[1] = new TextureViewContainer(VideoQpcActivity.this, isLpc);
        playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        VideoHelper.init(players[1], iotId, false);
        players[1].setTextureView(textureViewContainers[1].textureView());
        textureViewContainers[1].setRetryListener(v -> retryLive(1));
        textureViewContainers[1].textureView().setOnZoomableTextureListener(new ZoomableTextureListenerImpl() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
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
                    if (selectPtz) {
                        onSelectChange();
                        setSelectFrame();
                    } else {
                        if (layoutVideoFun.getVisibility() != View.VISIBLE)
                            layoutVideoFun.setVisibility(View.VISIBLE);
                        else layoutVideoFun.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 开始播放/Start playback.
     */
    private void startPlay() {
        // The common entry once the device may play: refresh the page state, mark it active and
        // start the streams. The PIR feature query runs on the first call and whenever nothing is
        // stored yet, and its reply is saved for clickLowMode.
        jcpHelper.sendJCPCmd(JCP_GET_LINKAGE, "calibrationcfg -act list", JcpDataType.GET_DATA);
        this.refreshUi();
        active = true;
        startLive();
        String pir = SharedPreferencesUtil.getJcoLpcDevicePir(iotId);
        if (!"1".equals(pir)) {
            "2".equals(pir);
        }
        if (firstPir || "".equals(pir)) {
            firstPir = false;
            jcpHelper.sendJCPCmd(JCP_GET_PIR, "feature -act list", JcpDataType.GET_DATA);
        }
    }

    /**
     * 重新播放/Replay.
     *
     * @param index 索引/Index
     */
    private void retryLive(int index) {
        // Three cases. In single view only this stream restarts; LPC devices go through wakeUp
        // with refresh true, which ends in startLive. In dual view with the other player not
        // ready, both show progress and both restart. In dual view with the other player ready,
        // only this stream restarts and the working one is left alone.
        int indexR = index == 0 ? 1 : 0;
        if (linkPtz != null) {
            textureViewContainers[index].showProgress();
            if (isLpc) {
                wakeUp(4000, true);
            } else {
                playLive(index);
            }
        } else if (!playerIconEnable[indexR]) {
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

    /**
     * 开始直播/Start live.
     */
    private void startLive() {
        // linkPtz null starts both players, true starts only player 0, and false starts only
        // player 1.
        if (linkPtz == null || linkPtz) {
            playLive(0);
        }
        if (linkPtz == null || !linkPtz) {
            playLive(1);
        }
    }

    /**
     * 播放直播/Play live.
     *
     * @param index 索引/Index
     */
    private void playLive(int index) {
        // Always requests the major stream of this index's sub-device, after showing progress and
        // resetting the zoom.
        String iot = index == 0 ? iotId0 : iotId1;
        LogUtils.i(TAG, "playLive:" + iot);
        textureViewContainers[index].showProgress();
        textureViewContainers[index].zoomOut(false);
        players[index].setLiveDataSource(iot, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        players[index].start();
    }

    /**
     * 停止直播/Stop live.
     */
    private void stopLive() {
        // Stops both players but keeps them. releasePlayers, called from onDestroy, is the only
        // place they are released, so playLive can restart them after a pause.
        for (LVLivePlayer iPlayer : players) {
            if (iPlayer != null) {
                iPlayer.stop();
            }
        }
    }

    /**
     * 唤醒设备/Wake up device.
     * 该方法用于唤醒设备，并查询设备的激活状态，
     * 根据激活状态决定是否开始播放或延时继续检查。
     * <p>
     * This method wakes up the device and queries its activation status.
     * If the device is active, it starts playback, otherwise it schedules the next check.
     *
     * @param delay   延迟时间/Delay time in milliseconds.
     * @param refresh 是否直接开始播放/Whether to start playback directly on the next check.
     */
    private void wakeUp(long delay, boolean refresh) {
        // Both the wake request and the property query target the parent iotId. With refresh true,
        // a device that is not yet active is handed to startPlay after the delay. With refresh
        // false, the activation poll in MSG_WHAT_ACTIVE_CHECK runs instead. A missing activeStatus
        // is treated as ready to play.
        LogUtils.d(TAG, "wakeUp:delay=" + delay + ",refresh:" + refresh);
        // 请求唤醒设备
        // Request the device to wake up
        PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iotId, 1, null);
        // 查询设备属性以获取激活状态
        // Query device properties to get the activation status
        PropertiesHelper.getInstance().queryProperties(iotId, (id, bean, error) -> {
            // A reply that arrives after onPause is dropped; onResume starts its own wake-up.
            if (isActivityPaused) {
                return;
            }
            // 检查activeStatus，判断是否需要激活设备
            // Check activeStatus to determine if the device needs to be activated
            if (null != bean && null != bean.activeStatus()) {
                if (bean.activeStatus() == 1) {
                    // 如果设备已激活，则启动播放
                    // If the device is active, start playback
                    LogUtils.d(TAG, "wakeUp:activeStatus=1");
                    startPlay();
                } else {
                    // 如果设备未激活，设置active为false，并使用handler延时进行下一次检查
                    // If the device is not active, set active to false and schedule the next check using a handler
                    LogUtils.d(TAG, "wakeUp:activeStatus!=1");
                    active = false;
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_ING, refresh), delay);
                }
            } else {
                // 如果无法获取到activeStatus，输出日志并尝试播放
                // If unable to get activeStatus, log the event and attempt playback
                LogUtils.d(TAG, "wakeUp:bean:" + bean);
                startPlay();
            }
        });
    }

    /**
     * 刷新UI界面/Refresh the UI interface.
     */
    private void refreshUi() {
        // Reloads everything tied to the parent device. When the config is already cached,
        // onLoadedConfig runs at once. Otherwise the JCP_GET_CONFIG reply calls
        // requestDeviceConfigCallback, which stores the config and then does the same.
        if (this.deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            this.videoInfoHelper.queryDeviceNewVersion(this.iotId, DeviceConfigHelper.getInstance().getDeviceVersion(this.iotId));
        }
        isFunLoaded = false;
        this.videoInfoHelper.refresh(this.iotId, this.deviceInfo);
        // The talk target follows the view: iotId0 unless only the fixed stream is shown.
        this.intercomHelper.checkIot(linkPtz == null || linkPtz ? iotId0 : iotId1);
        this.locationHelper.refresh(this.iotId, 1);
        this.expelHelper.refresh(iotId);

        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(this.iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
        } else {
            onLoadedConfig();
        }

        // The exception texts are hidden first and shown again only when the reply flags video as
        // 1.
        tvException.setVisibility(View.GONE);
        tvException2.setVisibility(View.GONE);
        jcpHelper.sendJCPCmd(JCP_GET_DEVICE_EXCEPTION, "privctrl -act list", JcpDataType.GET_DATA);
        // The SD card query goes to owners always, and to shared users until they dismiss the tip.
        // It is sent 400 ms after the other requests.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE ||
                !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName())) {
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_SD_CARD_INFO, "devrecordcfg -act list", JcpDataType.GET_DATA), 400);
        }
        this.refreshPermit();
    }

    /**
     * 请求设备配置回调/Request device configuration callback.
     */
    private void requestDeviceConfigCallback(String iotId, String configStr) {
        // The config is stored first because refreshPermit and onLoadedConfig read it back through
        // DeviceConfigHelper.
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, configStr);
        this.refreshPermit();
        this.onLoadedConfig();
    }

    /**
     * 加载完成配置/Load completed configuration.
     */
    private void onLoadedConfig() {
        // Runs once config is available. It refreshes the 4G and expel state, re-reads feature
        // states, queries the LED only when supported, and re-checks the overlay.
        this.videoInfoHelper.query4G();
        this.expelHelper.onLoadedConfig();
        this.reLoadMoreFun();

        if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(this.iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_LED, "gpio -act list", JcpDataType.GET_DATA);
        }

        setQpcLinkageView();
    }

    /**
     * 重新加载更多功能/Reload more functions.
     */
    private void reLoadMoreFun() {
        // Feature states are read from the device only for users who may change settings, and only
        // once the config is loaded. Each reply updates its bean through jcpListener.
        if (this.deviceInfo.getDeviceGetType() == DeviceShareType.MINE ||
                SharePermissionUtil.hasDeviceSettingPermission(SharePermitHelper.s().getCachePermission(this.deviceInfo))) {
            // do nothing
        } else {
            return;
        }

        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(this.iotId)) {
            return;
        }

        viewPtzReset.setVisibility(View.VISIBLE);
        jcpHelper.sendJCPCmd(JCP_GET_REVERSE, "vicfg -act list", JcpDataType.GET_DATA);
        if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(this.iotId)
                && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(this.iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_ALARM_MANAGE, "alarmmanage -act list", JcpDataType.GET_DATA);
        }

        if (DeviceConfigHelper.getInstance().getDeviceSupportLink(this.iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_LINK_LIST, "linkagecfg -act list", JcpDataType.GET_DATA);
        }

        // The motion-follow query is sent 300 ms after the others.
        if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(this.iotId)) {
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_MOTION, "followcfg  -act list",
                    JcpDataType.GET_DATA), 300);
        }
    }

    /**
     * 屏幕图标启用/Screen icon enable.
     *
     * @param enable 是否启用/Whether enabled
     * @param index  索引/Index
     */
    private void screenIconEnable(boolean enable, int index) {
        LogUtils.d("screenIconEnable:" + enable + ":" + index + "==" + index);
        // Records this player's readiness, then re-evaluates which player has audio and every
        // control that depends on playback.
        playerIconEnable[index] = enable;
        this.checkVoiceOpen();
        refreshPermit();
    }


    /**
     * 刷新权限/Refresh permit.
     */
    private void refreshPermit() {
        // opening is true when every shown stream is ready; a stream hidden by single view counts
        // as satisfied. For example, with linkPtz true only stream 0 shows, so opening0 is false,
        // opening1 is true, and opening equals playerIconEnable[0]. In dual view both players must
        // be ready. When opening is false, the pending 4G time-out is cancelled.
        boolean opening0 = linkPtz != null && !linkPtz;
        boolean opening1 = linkPtz != null && linkPtz;

        boolean opening = (opening0 || playerIconEnable[0]) && (opening1 || playerIconEnable[1]);
        if (!opening) {
            myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
        }
        videoInfoHelper.onPlayerStateChange(opening);
        // Requires initMoreFun to have run, because funFlip and funAdapter are used further down.
        List<PermissionDataBean> permissionDataBeanList = SharePermitHelper.s().getCachePermission(this.deviceInfo);
        boolean isMine = this.deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        // Owners get every permission. Shared users get only what the cached permission list
        // grants.
        boolean hasControlPermission = isMine || SharePermissionUtil.hasLiveControlPermission(permissionDataBeanList);
        boolean hasVoicePermission = isMine || SharePermissionUtil.hasLiveTalkPermission(permissionDataBeanList);

        // supportPtz (getDeviceSupportControl) and supportPTZ (getDeviceSupportPtz) are separate
        // config flags. The direction pads and speed follow supportPTZ, while the PTZ tab, pan
        // button, tip and PTZ area follow supportPtz.
        boolean supportPtz = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean supportPTZ = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);
        boolean supportCruise = DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        boolean supportZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        boolean supportPreset = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);
        boolean supportFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);
        boolean supportPanoramic = DeviceConfigHelper.getInstance().getDeviceSupportPanoramic(iotId);

        VideoHelper.setEnabled((opening && hasControlPermission && supportPTZ),
                ivPanTop, ivPanRight, ivPanLeft, ivPanBottom,
                ivPanTopVertical, ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical,
                ivCuriseSpeed);

        ptzEnable = opening && hasControlPermission && supportPtz;
        // tvPtz stays disabled while only the fixed stream is shown.
        tvPtz.setEnabled(ptzEnable && (linkPtz == null || linkPtz));
        // The tip shows only for devices that support PTZ control and are not LPC.
        ivFullPan.setVisibility((hasControlPermission && supportPtz) ? View.VISIBLE : View.GONE);
        llTip.setVisibility(supportPtz && !isLpc ? View.VISIBLE : View.GONE);

        this.layoutPtzAll.setVisibility(supportPtz ? View.VISIBLE : View.GONE);

        // A device with panoramic support shows the panoramic layout instead of the cruise icon.
        // The full-screen cruise icon shows in either case.
        this.layoutPanoramic.setVisibility(hasControlPermission && supportCruise && supportPanoramic ? View.VISIBLE : View.GONE);
        this.ivCruise.setVisibility(hasControlPermission && supportCruise && !supportPanoramic ? View.VISIBLE : View.GONE);

        this.ivFullCruise.setVisibility(hasControlPermission && supportCruise ? View.VISIBLE : View.GONE);
        this.ivCruise.setEnabled(opening);
        this.ivFullCruise.setEnabled(opening);

        this.ivZoomIn.setEnabled(opening && hasControlPermission && supportZoom);
        this.ivZoomOut.setEnabled(opening && hasControlPermission && supportZoom);
        this.llFullZoom.setVisibility(hasControlPermission && supportZoom ? View.VISIBLE : View.GONE);
        this.ivFullZoomin.setEnabled(opening);
        this.ivFullZoomout.setEnabled(opening);

        this.ivFocusAdd.setEnabled(opening && hasControlPermission && supportFocus);
        this.ivFocusReduce.setEnabled(opening && hasControlPermission && supportFocus);

        // INVISIBLE rather than GONE keeps the preset tab's space in the layout.
        this.layoutLocation.setVisibility(hasControlPermission && supportPreset ? View.VISIBLE : View.INVISIBLE);

        this.tvTalk.setEnabled(opening && hasVoicePermission);
        this.ivFullTalk.setEnabled(opening && hasVoicePermission);
        this.ivVoice.setEnabled(opening && hasVoicePermission);
        this.ivFullVoice.setEnabled(opening && hasVoicePermission);
        this.expelHelper.setEnable(opening);

        boolean hasSysSettingPermission = isMine || SharePermissionUtil.hasDeviceSettingPermission(permissionDataBeanList);
        isHasSdPermission = SharePermissionUtil.hasSdPermission(permissionDataBeanList);
        isHasCloudPermission = SharePermissionUtil.hasCloudPermission(permissionDataBeanList);
        // The cloud entry opens for owners and for users with SD or cloud permission.
        this.tvCloud.setEnabled(isMine || isHasSdPermission || isHasCloudPermission);
        this.ivFullQuality.setEnabled(true);
        this.ivQuality.setEnabled(true);

        this.funFlip.setEnable(opening);
        tvRecord.setEnabled(opening);
        this.ivFullRecord.setEnabled(opening);

        this.ivCapture.setEnabled(opening);
        this.ivFullCapture.setEnabled(opening);
        this.ivFullSet.setEnabled(true);

        // funList is rebuilt in a fixed order on every call. Expel comes first if supported. For
        // users with settings permission follow LPC mode, linkage, sound-and-light, light, motion
        // follow, human detection, LED and manual follow, each when supported. View mode comes
        // last when the sensor is supported.
        this.funList.clear();
        if (DeviceConfigHelper.getInstance().getDeviceSupportDriveout(iotId)) {
            funList.add(funExpel);
        }
        if (!hasSysSettingPermission) {
            // 当前没有管理权限
        } else {
            if (isLpc) {
                funList.add(funLowMode);
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportLink(iotId))
                funList.add(funLink);
            if (DeviceConfigHelper.getInstance().getDisplayLamp(iotId))
                funList.add(funSl);
            funList.add(funLight);
            if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId))
                funList.add(funTrack);
            if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId)
                    && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId))
                funList.add(funDetection);
            if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId))
                funList.add(funLedStatus);

            if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
                funList.add(funManual);
            }
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportSensor(iotId)) {
            funList.add(graphics);
        }
        tlTitle.setRightEnable(true);

        // A full refresh is needed because the list may have changed length.
        funAdapter.notifyDataSetChanged();
        setQpcLinkageView();
    }

    /**
     * 改变可见性/Change visibility.
     */
    private void changeVisibility() {
        // Hides every bar first and then shows the set for the current mode, so no bar from the
        // other mode stays visible.
        tlTitle.setVisibility(View.GONE);
        layoutTop.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        layoutTopFull.setVisibility(View.GONE);
        layoutBtmFull.setVisibility(View.GONE);
        layoutPanFull.setVisibility(View.GONE);
        qpcMoveView.setVisibility(View.GONE);
        if (isFullScreen) {
            layoutTopFull.setVisibility(View.VISIBLE);
            layoutBtmFull.setVisibility(View.VISIBLE);
            qpcMoveView.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The labels get different type codes in full screen, where the selection decides which label
     * is marked, and in portrait, where both keep a fixed state.
     */
    private void checkQpcTextView() {
        if (isFullScreen) {
            tvQpcPtz.setTextAndType(selectPtz, 2);
            tvQpcFixed.setTextAndType(!selectPtz, 3);
        } else {
            tvQpcPtz.setTextAndType(true, 1);
            tvQpcFixed.setTextAndType(false, 1);
        }
    }

    @OnClick(R.id.ivFullScreen)
    void clickFullScreen() {
        // Only asks for landscape. The layout switch itself happens in setFullScreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.ivBackFull)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // On entering full screen, the selected stream must end up in parentPlay0, which fills the
        // screen, and the other stream in the small parentPlay1. With selectPtz true that is
        // already the default placement; otherwise the containers are swapped. Leaving full screen
        // swaps them back when needed, and both zooms reset in either case.
        super.setFullScreen(isFullScreen);
        if (isFullScreen) {
            this.isFullScreen = true;

            this.layoutVideoFun.setVisibility(View.GONE);
            changeVisibility();
            changeLink();
            // The computed start position is reapplied on every entry into full screen.
            parentPlay1Lp2.leftMargin = leftMargin;
            parentPlay1Lp2.topMargin = topMargin;
            parentPlay0.setLayoutParams(parentPlay0Lp2);
            parentPlay1.setLayoutParams(parentPlay1Lp2);
            // With the fixed stream selected, the fixed container moves into the large
            // playerContainer0.
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                playerContainer1.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            layoutRecord.setLayoutParams(layoutRecordLp2);
        } else {
            this.isFullScreen = false;

            this.layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            changeLink();
            parentPlay0.setLayoutParams(parentPlay0Lp1);
            parentPlay1.setLayoutParams(parentPlay1Lp1);
            // Restores the default pairing, container 0 with stream 0 and container 1 with stream
            // 1, for portrait.
            if (!selectPtz) {
                VideoHelper.removeView(textureViewContainers);
                playerContainer0.addView(textureViewContainers[0], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                playerContainer1.addView(textureViewContainers[1], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            layoutRecord.setLayoutParams(layoutRecordLp1);
        }
        checkQpcTextView();
        textureViewContainers[0].textureView().zoomOut(false);
        textureViewContainers[1].textureView().zoomOut(false);
    }

    @Override
    protected void onResume() {
        // Only a return after onPause restarts playback. The first resume after onCreate skips
        // this, because initPlayer has already started.
        super.onResume();
        if (this.isActivityPaused) {
            this.isActivityPaused = false;
            if (isLpc) {
                textureViewContainers[0].showProgress();
                textureViewContainers[1].showProgress();
                wakeUp(4500, true);
            } else {
                startLive();
            }
            queryProperties();
        }
        // After the settings page, non-LPC devices re-read their feature states here. LPC devices
        // get a fresh refreshUi through the wake-up path started above.
        if (this.isOpenSettings) {
            this.isOpenSettings = false;
            if (!this.isLpc) {
                this.reLoadMoreFun();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag makes late wake-up and activation callbacks return early.
        this.isActivityPaused = true;
        this.stopLive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback again and, unlike onPause, also ends talk and unregisters the headset
        // receiver.
        this.stopLive();
        this.intercomHelper.stopTalk();
        this.intercomHelper.unregisterHeadsetBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        // The players are released before pending messages are dropped. Removing callbacks also
        // cancels any delayed snapshots, activation checks, retries and the 4G timer.
        this.releasePlayers();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 释放播放器/Release players.
     */
    private void releasePlayers() {
        for (LVLivePlayer iPlayer : players) {
            if (iPlayer != null) {
                iPlayer.release();
            }
        }
    }

    /**
     * 返回键处理/Handle back press.
     * 横屏时切回竖屏，否则保存封面后延迟关闭页面。
     * In landscape, switch back to portrait; otherwise save the covers and finish after a delay.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            //返回时保存封面图片
            //Save the cover images when returning
            setImageCover();
            // The snapshot messages are queued ahead of this 100 ms finish, so both covers are
            // handled before finish runs.
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 100);
        }
    }

    /**
     * 设置图片封面的结果/Set the result of the picture cover.
     */
    private void setImageResult() {
        // 检查imageResult标志，如果尚未设置结果，则设置结果为RESULT_OK
        // Check the imageResult flag; if the result has not been set, set it to RESULT_OK
        if (!imageResult) {
            // Runs on the first cover save or removal, so the caller gets RESULT_OK as soon as one
            // cover changes.
            imageResult = true;
            // 构造Intent对象，作为设置结果时传递的数据
            // Construct an Intent object to pass data when setting the result
            Intent intent = new Intent();
            // 设置当前Activity的结果为RESULT_OK，并携带之前创建的Intent数据
            // Set the result of the current Activity to RESULT_OK, carrying the previously created Intent data
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * 设置图片封面/Set the image cover.
     */
    private void setImageCover() {
        // One snapshot message per player, each carrying its index in arg1.
        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 0, 0));
        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, 1, 1));
    }

    void clickFlip() {
        // Flips only the selected lens. The new value comes from the confirmed flip, not from a
        // pending one. The feature stays disabled until the device answers on JCP_SET_REVERSE0 or
        // JCP_SET_REVERSE1.
        notifyFun(funFlip.setEnable(false));
        if (selectPtz) {
            flipType0 = mFlipType0 == FlipType.UPRIGHT ? FlipType.TURN180 : FlipType.UPRIGHT;
            String jcpCmdString = "vicfg -act set -id 0 -reverse " + flipType0.intVal();
            jcpHelper.sendJCPCmd(JCP_SET_REVERSE0, jcpCmdString, JcpDataType.SET_DATA);
        } else {
            flipType1 = mFlipType1 == FlipType.UPRIGHT ? FlipType.TURN180 : FlipType.UPRIGHT;
            String jcpCmdString = "vicfg -act set -id 1 -reverse " + flipType1.intVal();
            jcpHelper.sendJCPCmd(JCP_SET_REVERSE1, jcpCmdString, JcpDataType.SET_DATA);
        }
    }


    /**
     * 设置视频翻转类型/Set the video flip type.
     */
    private void setVideoFlipTypeSuc() {
        // Shows the confirmed flip of the selected lens. onSelectChange calls it so the icon
        // follows the selection. Any value other than TURN180 shows the upright icon.
        FlipType flipType = selectPtz ? mFlipType0 : mFlipType1;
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
     * 设置PTZ控制/Set PTZ control.
     *
     * @param ptzType PTZ类型/PTZ type
     */
    private void setPtzControl(PTZ ptzType) {
        // A null type returns before anything is sent, so touch actions that set no command are
        // ignored. Any other command first resets cruise in LocationHelper.
        if (ptzType == null) {
            return;
        }
        String jcpCmd = null;
        // notTimestamp stays true for zoom and focus. The directional moves and STOP clear it, so
        // only they get the timestamp suffix when the device supports one.
        boolean notTimestamp = true;
        locationHelper.resetCruise();
        switch (ptzType) {
            case LEFT:
                jcpCmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                // The cast requires the arrow's background to be an AnimationDrawable. The
                // animation starts with the move, and STOP hides all four arrows.
                AnimationDrawable left = (AnimationDrawable) ivPlayPanLeft.getBackground();
                left.start();
                notTimestamp = false;
                break;
            case RIGHT:
                jcpCmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanRight.setVisibility(View.VISIBLE);
                AnimationDrawable right = (AnimationDrawable) ivPlayPanRight.getBackground();
                right.start();
                notTimestamp = false;
                break;
            case UP:
                jcpCmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanUp.setVisibility(View.VISIBLE);
                AnimationDrawable top = (AnimationDrawable) ivPlayPanUp.getBackground();
                top.start();
                notTimestamp = false;
                break;
            case DOWN:
                jcpCmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d",
                        DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanDown.setVisibility(View.VISIBLE);
                AnimationDrawable bottom = (AnimationDrawable) ivPlayPanDown.getBackground();
                bottom.start();
                notTimestamp = false;
                break;
            case ZOOM_IN:
                jcpCmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                jcpCmd = "pelcod20ctrl -type 1 -cmd 11";
                break;

            case FOCUS_ON:
                jcpCmd = " pelcod20ctrl -type 1 -cmd 14";
                break;

            case FOCUS_OUT:
                jcpCmd = " pelcod20ctrl -type 1 -cmd 13";
                break;

            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                jcpCmd = "pelcod20ctrl -type 1 -cmd 9";
                notTimestamp = false;
                break;
        }

        if (!TextUtils.isEmpty(jcpCmd)) {
            // With timestamp support, a left move becomes the left command followed by -timestamp
            // and the current time in milliseconds.
            if (!notTimestamp && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                jcpCmd += " -timestamp " + System.currentTimeMillis();
            }
            // Every PTZ command shares JCP_GET_PAN and goes out as a get request, so its reply
            // lands in onGetDataResult, where only a low-power marker is acted on.
            jcpHelper.sendJCPCmd(JCP_GET_PAN, jcpCmd, JcpDataType.GET_DATA);
        }
    }

    private void queryProperties() {
        // Reads each sub-device's quality. The icon is updated only for whichever stream is
        // selected when the answer arrives.
        PropertiesHelper.getInstance().queryProperties(iotId0, (id, bean, error) -> {
            if (bean != null) {
                definition0 = bean.streamVideoQuality();
                if (selectPtz) {
                    changeDefinitionView(definition0);
                }
            }
        });

        PropertiesHelper.getInstance().queryProperties(iotId1, (id, bean, error) -> {
            if (bean != null) {
                definition1 = bean.streamVideoQuality();
                if (!selectPtz) {
                    changeDefinitionView(definition1);
                }
            }
        });
    }

    /**
     * Quality cannot be changed while recording; a toast explains why instead of opening the
     * popup.
     */
    private void showDefinitionPopup(View v) {
        boolean isRecord = this.recordHelper.isRecording();
        if (isRecord) {
            ToastUtil.show(R.string.recording_tip);
        } else {
            this.layoutPanFull.setVisibility(View.GONE);
            popupWindowHelperQuality.showFromTopCenterNoMeasure(v);
        }
    }

    /**
     * Writes the level to every shown stream: both in dual view, only the visible one in single
     * view. The icon and local values change before the device confirms.
     */
    private void checkedDefinition(int definition) {
        PropertiesUpdate callback = (iotId, success) -> ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
        popupWindowHelperQuality.dismiss();
        changeDefinitionView(definition);
        if (linkPtz == null || linkPtz) {
            changeDefinition(definition, iotId0, callback);
            // Clearing the callback after the first write means dual view shows a single toast,
            // the one from iotId0's update.
            callback = null;
            definition0 = definition;
        }
        if (linkPtz == null || !linkPtz) {
            definition1 = definition;
            changeDefinition(definition, iotId1, callback);
        }
    }

    /**
     * Values other than 0, 1 and 2 leave both icons unchanged.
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
     * A single-property update of StreamVideoQuality. A null callback sends it without any result
     * toast.
     */
    private void changeDefinition(int streamVideoQuality, String iotId, PropertiesUpdate callback) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("StreamVideoQuality", streamVideoQuality);
        PropertiesHelper.getInstance().updateProperties(iotId, properties, callback);
    }

    @OnClick({R.id.tvScreen, R.id.iv_full_screen})
    void clickLinkChange() {
        // Dual view becomes single view of the selected stream, and single view returns to dual.
        // Entering single view on the fixed stream also disables the PTZ tab and opens the feature
        // grid in its place.
        Boolean oldPtz = this.linkPtz;
        linkPtz = linkPtz == null ? selectPtz : null;
        if (linkPtz != null && !linkPtz) {
            this.tvPtz.setEnabled(false);
            changePtzLayout(true);
        } else {
            this.tvPtz.setEnabled(ptzEnable);
        }
        changeLink();
        changePlay(oldPtz);
    }

    /**
     * Going from dual to single view stops the unselected player and shows retry on its container.
     * Going from single to dual view starts the stream that was hidden. Talk is stopped and
     * re-targeted to the matching sub-device.
     */
    private void changePlay(Boolean oldPtz) {
        this.intercomHelper.stopTalk();
        this.intercomHelper.checkIot(linkPtz == null || linkPtz ? iotId0 : iotId1);
        if (oldPtz == null) {
            int index = selectPtz ? 1 : 0;
            players[index].stop();
            textureViewContainers[index].showRetry();
        } else {
            if (oldPtz) {
                playLive(1);
            } else {
                playLive(0);
            }
        }
    }

    /**
     * The view-mode icons show which mode a tap switches to.
     */
    private void changeLink() {
        if (linkPtz == null) {
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_one, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_one);
        } else {
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_four, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_four);
        }
        // In full screen, playerSpace is always hidden and the small parentPlay1 shows only in
        // dual view. In portrait, playerSpace separates the streams in dual view, and single view
        // shows only the matching parent.
        if (isFullScreen) {
            playerSpace.setVisibility(View.GONE);
            if (linkPtz == null) {
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.VISIBLE);
            } else {
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.GONE);
            }
        } else {
            if (linkPtz == null) {
                playerSpace.setVisibility(View.VISIBLE);
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.VISIBLE);
            } else if (linkPtz) {
                playerSpace.setVisibility(View.GONE);
                parentPlay0.setVisibility(View.VISIBLE);
                parentPlay1.setVisibility(View.GONE);
            } else {
                playerSpace.setVisibility(View.GONE);
                parentPlay0.setVisibility(View.GONE);
                parentPlay1.setVisibility(View.VISIBLE);
            }
        }
        setSelectFrame();
        setQpcLinkageView();
    }

    /**
     * In full screen only the small window gets a white frame. Single view has no frame. In dual
     * view the selected stream gets a blue frame.
     */
    private void setSelectFrame() {
        if (isFullScreen) {
            qpcFrameView0.clearFrame();
            qpcFrameView1.whiteFrame();
        } else if (linkPtz != null) {
            qpcFrameView0.clearFrame();
            qpcFrameView1.clearFrame();
        } else if (selectPtz) {
            qpcFrameView0.blueFrame();
            qpcFrameView1.clearFrame();
        } else {
            qpcFrameView0.clearFrame();
            qpcFrameView1.blueFrame();
        }
    }

    private void setQpcLinkageView() {
        // All three conditions must hold: manual follow on with calibrated linkage enabled,
        // portrait with both players ready, and dual view. It is called whenever any of these
        // inputs changes.
        boolean isLink = funManual.isChecked() && isLinkageEnable;
        boolean isDouble = !isFullScreen && playerIconEnable[0] && playerIconEnable[1];
        boolean isOn = linkPtz == null;
        boolean isShow = isLink && isDouble && isOn;
        qpcLinkageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the selection and brings the pan button, quality icon and flip icon in line with the
     * newly selected lens.
     */
    private void onSelectChange() {
        selectPtz = !selectPtz;
        layoutFullPan.setVisibility(selectPtz ? View.VISIBLE : View.GONE);
        changeDefinitionView(selectPtz ? definition0 : definition1);
        setVideoFlipTypeSuc();
        // Flip is re-enabled for the new lens even if a flip on the other lens is still waiting
        // for its reply.
        notifyFun(funFlip.setEnable(true));
    }

    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        // Opens the cruise speed dialog for the parent device; dismissing it is the only callback
        // action.
        if (iotId == null || deviceInfo == null) {
            return;
        }

        CuriseSpeedDialog.create(context, null, true, iotId).setOnDialogCallback(Dialog::dismiss).show();
    }

    @OnClick(R.id.viewCloseState)
    void viewCloseState() {
        isOpenState = false;
        layoutOpenState.setVisibility(View.GONE);
    }

    @OnClick(R.id.layoutEvent)
    void viewEvent() {
        // Opens the cloud event list when cloud storage is open for the device, and the SD card
        // list otherwise.
        DeviceInfoStatus deviceInfoStatus = this.deviceInfoStatus;
        DeviceInfoBean deviceInfoBean = deviceInfoStatus.getDeviceInfoBean();
        Intent intent;
        if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
            intent = new Intent(mContext, LpcAlarmCloudActivity.class);
        } else {
            intent = new Intent(mContext, LpcAlarmSdActivity.class);
        }
        intent.putExtra("iotId", deviceInfoBean.getIotId());
        intent.putExtra("nickName", deviceInfoBean.getNickName());
        intent.putExtra("status", deviceInfoStatus.getStatus());
        intent.putExtra("freeStatus", deviceInfoStatus.getFreeStatus());
        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
        startActivityForResult(intent, 233);
    }

    @OnClick(R.id.tvPtz)
    void clickPtzLayout() {
        // Toggles between the feature grid and the PTZ pad, based on whether the grid is currently
        // visible.
        changePtzLayout(this.layoutMoreFun.getVisibility() != View.VISIBLE);
    }


    private void changePtzLayout(boolean show) {
        if (show) {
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
     * 重置PTZ视图/Reset the PTZ view.
     */
    @OnClick(R.id.viewPtzReset)
    void viewPtzReset() {
        // Does nothing in full screen. The button is locked for 30 s, and a failed or low-power
        // reply unlocks it early.
        if (isFullScreen) {
            return;
        }
        viewPtzReset.setEnabled(false);
        // 30秒后恢复按钮可用/Re-enable the button after 30 seconds
        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_RESET, 30000);
        // 发送JCP命令以重置PTZ/Send JCP command to reset PTZ
        jcpHelper.sendJCPCmd(JCP_SET_PTZ_RESET, "linkagecfg -act auto", JcpDataType.GET_DATA);
    }

    @OnClick(R.id.layoutPtzControl)
    void clickPtz() {
        // Switches to the control tab: the pan pad and the reset button show, and the preset area
        // is hidden but keeps its space.
        viewPtzReset.setVisibility(View.VISIBLE);
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.layoutPspPosition)
    void clickPsp() {
        // The reset button belongs to the control tab, so it is hidden with it. The preset list is
        // queried each time this tab opens.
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
        // Opens sharing for the parent device; only owners see this button.
        Intent intent = new Intent(mContext, SingleDeviceSharedActivity.class);
        intent.putExtra("device_id", this.deviceInfo.getIotId());
        startActivity(intent);
    }

    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        // 进入设置前保存封面/Save the covers before opening settings
        setImageCover();
        // Read in onResume so the feature states are re-read after returning.
        isOpenSettings = true;
        List<PermissionDataBean> permissionDataBeanList = SharePermitHelper.s().getCachePermission(this.deviceInfo);
        Intent intent = new Intent(mContext, DeviceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("status", this.deviceInfoStatus.getStatus());
        intent.putExtra("freeStatus", this.deviceInfoStatus.getFreeStatus());
        intent.putExtra("DeviceInfoStatus", deviceInfoStatus);
        intent.putExtra("permission", (Serializable) permissionDataBeanList);
        intent.putExtra("active", active);
        startActivity(intent);
    }

    @OnClick(R.id.tvCloud)
    void clickCloud() {
        setImageCover();
        DeviceInfoStatus deviceInfoStatus = this.deviceInfoStatus;

        // A null answer from checkDefaultOpen stops here. A true answer opens cloud playback and a
        // false one opens record playback.
        Boolean isCloud = DeviceUtil.checkDefaultOpen(deviceInfoStatus, true);
        if (isCloud == null) {
            return;
        }

        boolean isLinked = linkPtz == null;
        // The channel is null in dual view, 1 for the PTZ lens and 2 for the fixed lens.
        Integer chnNo = isLinked ? null : selectPtz ? 1 : 2;
        if (isCloud) {
            DeviceUtil.openCloud(this, false, deviceInfo, chnNo, null, isLinked);
        } else {
            DeviceUtil.openRecord(this, false, deviceInfo, chnNo, null, isLinked);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermitUtil for both permission types this page requests, audio
        // for talk and storage for capture and record.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    @OnClick({R.id.ivCapture, R.id.iv_full_capture})
    void clickCapture() {
        // Capture and record need storage permission. Both players are always passed, player 0
        // first when ball is true and player 1 first otherwise.
        PermitUtil.request(this, PermitType.STORAGE, list -> {
            PlayerLiveImpl playerLive0 = new PlayerLiveImpl(this.players[0]);
            PlayerLiveImpl playerLive1 = new PlayerLiveImpl(this.players[1]);
            this.recordHelper.clickCapture(ball ? playerLive0 : playerLive1, ball ? playerLive1 : playerLive0, iotId);
        });
    }

    @OnClick({R.id.tvRecord, R.id.iv_full_record})
    void clickRecord() {
        PermitUtil.request(this, PermitType.STORAGE, list -> {
            PlayerLiveImpl playerLive0 = new PlayerLiveImpl(this.players[0]);
            PlayerLiveImpl playerLive1 = new PlayerLiveImpl(this.players[1]);
            this.recordHelper.clickRecord(ball ? playerLive0 : playerLive1, ball ? playerLive1 : playerLive0, iotId);
        });
    }

    @OnClick(R.id.ivSnapPlay)
    void clickRecordPlay() {
        // Playback and picture viewing are handled entirely inside RecordQpcHelper.
        this.recordHelper.clickRecordPlay();
    }

    @OnClick({R.id.ivSnapShow, R.id.ivSnapShow0, R.id.ivSnapShow1})
    void clickPicture() {
        this.recordHelper.clickPicture();
    }

    @OnClick({R.id.tvTalk, R.id.iv_full_talk})
    void clickTalk() {
        // 对讲前申请录音权限/Request audio permission before talking
        PermitUtil.request(this, PermitType.AUDIO, list -> this.intercomHelper.clickTalk());
    }

    @OnClick({R.id.ivVoice, R.id.iv_full_voice})
    void clickVoice() {
        this.intercomHelper.clickVoice();
    }

    private void checkVoiceOpen() {
        // At most one player is unmuted: player 0 when it is ready, otherwise player 1 when it is
        // ready, otherwise neither. It is called on readiness changes and on the volume toggle.
        if (voiceOpen && playerIconEnable[0]) {
            players[0].mute(false);
            players[1].mute(true);
            players[0].audioFocus();
        } else if (voiceOpen && playerIconEnable[1]) {
            players[0].mute(true);
            players[1].mute(false);
            players[1].audioFocus();
        } else {
            players[0].mute(true);
            players[1].mute(true);
        }
    }

    private void initMoreFun() {
        // The beans are created only on the first call; a later call rebuilds just the grid and
        // adapter. The full-screen expel button shares the expel action.
        if (allFunList.isEmpty()) {
            allFunList.add(funFlip = new VideoFunBean(R.string.flip, R.drawable.select_vf_front, v -> clickFlip()));
            allFunList.add(funExpel = new VideoFunBean(R.string.expel, R.drawable.select_vf_expel_no, v -> expelHelper.clickExpel(v)));
            ivFullExpel.setOnClickListener(v -> expelHelper.clickExpel(v));
            allFunList.add(funLowMode = new VideoFunBean(R.string.lpc_power_model, R.drawable.select_lpc_mode_no, v -> clickLowMode()));
            allFunList.add(funLink = new VideoFunBean(R.string.gun_ball_link, R.drawable.ic_vf_track, R.drawable.ic_vf_track_pre, v -> clickLink()));
            allFunList.add(funSl = new VideoFunBean(R.string.setting_sl, R.drawable.select_vf_sl, v -> clickFunSL()));
            allFunList.add(funLight = new VideoFunBean(R.string.light_setting, R.drawable.select_vf_light, v -> this.clickFunLight()));
            allFunList.add(funTrack = new VideoFunBean(R.string.motion_follow, R.drawable.ic_vf_track, R.drawable.ic_vf_track_pre, v -> clickFunTrack()));
            allFunList.add(funDetection = new VideoFunBean(R.string.warn_message_human, R.drawable.ic_vf_detection, R.drawable.ic_vf_detection_pre, v -> clickFunDetection()));
            allFunList.add(funLedStatus = new VideoFunBean(R.string.indicator_status_tip, R.drawable.ic_lpc_led, R.drawable.ic_lpc_led_pre, v -> clickFunLed()));
            allFunList.add(funManual = new VideoFunBean(R.string.manual_follow, R.drawable.ic_vf_manual, R.drawable.ic_vf_manual_pre, v -> clickFunManual()));
            allFunList.add(graphics = new VideoFunBean(R.string.splicing, R.drawable.icon_live_count_2, v -> clickGraphics()));
        }
        // Four columns. Item animations are off, so notifyItemChanged redraws a row in place.
        this.moreFunRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        this.moreFunRecyclerView.setItemAnimator(null);
        // The adapter is bound to funList, the visible subset, not to allFunList.
        this.funAdapter = new SimpleAdapter<VideoFunBean>(this, funList, R.layout.item_video_fun) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, VideoFunBean data) {
                TextView tvName = (TextView) holder.getView(R.id.tvName);
                ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
                View viewClick = holder.getView(R.id.viewClick);

                tvName.setText(data.name);
                ivIcon.setEnabled(data.enable);
                // Checked beans show their checked icon. Beans created without one are passed only
                // an icon.
                ivIcon.setImageResource(data.checked ? data.checkedIcon : data.icon);
                viewClick.setEnabled(data.enable);
                viewClick.setOnClickListener(data.listener);
            }
        };
        this.moreFunRecyclerView.setAdapter(funAdapter);
    }

    private void clickLinkCheck() {
        // Request code 10 returns the calibration result to onActivityResult, which stores
        // complete. New or old calibration is chosen by device support.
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

    private void clickLowMode() {
        // Uses the PIR value saved from the JCP_GET_PIR reply. Empty does nothing, "1" or "2"
        // opens LpcAlarmHomeKeepActivity, and any other value opens HouseKeepActivity, all on
        // channel 1.
        String pir = SharedPreferencesUtil.getJcoLpcDevicePir(iotId);
        if (TextUtils.isEmpty(pir)) {
            return;
        } else if ("1".equals(pir) || "2".equals(pir)) {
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

    private void clickGraphics() {
        // Choosing 0 stores the graphics preference, opens VideoThreeActivity without an animation
        // and removes this page. Choosing 1 only records the index.
        CommonSelectDialog.create(this, listVideo, getResources().getString(R.string.view_setting), videoIndex).setOnDialogCallback((dialog, index) -> {
            dialog.dismiss();
            videoIndex = index;
            if (index == 0) {
                SharedPreferencesUtil.setJcoShowGraphics(UserUtil.getInstance().getUserName(), true);
                Intent intent = new Intent(this, VideoThreeActivity.class);
                intent.putExtra("iotId", deviceInfo.getIotId());
                startActivity(intent);
                overridePendingTransition(0, 0);
                ActivityStackUtil.remove(this);
            }
        }).show();
    }

    //region=============================功能列表====================================

    /**
     * 设置移动跟踪/Set motion follow.
     */
    private void setFunTrack(boolean on) {
        // The setFun methods change only a bean's checked state and redraw its row; nothing is
        // sent to the device.
        notifyFun(funTrack.setChecked(on));
    }

    /**
     * 设置LED灯状态/Set LED status.
     */
    private void setFunLed(boolean on) {
        notifyFun(funLedStatus.setChecked(on));
    }

    /**
     * 设置联动/Set linkage.
     */
    private void setFunLink(boolean on) {
        notifyFun(funLink.setChecked(on));
    }

    /**
     * 设置人形侦测/Set human detection.
     */
    private void setFunDetection(boolean on) {
        notifyFun(funDetection.setChecked(on));
    }

    /**
     * 设置手动/Set manual.
     */
    private void setFunManual(boolean on) {
        notifyFun(funManual.setChecked(on));
    }

    /**
     * 点击LED按钮/Click LED button.
     */
    private void clickFunLed() {
        // The switch flips first, and its new state decides the value sent: 1 for on, 0 for off.
        notifyFun(funLedStatus.setChecked(!funLedStatus.isChecked()));
        if (funLedStatus.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_LED, "gpio -act set -index_led 1", JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_LED, "gpio -act set -index_led 0", JcpDataType.SET_DATA);
        }
    }

    /**
     * 点击灯光按钮/Click light button.
     */
    private void clickFunLight() {
        DeviceUtil.openLight(this, this.deviceInfo, null);
    }

    /**
     * 点击联动按钮/Click Link button.
     * 未校准时弹出校准提示/Shows the calibration prompt if not calibrated.
     */
    private void clickLink() {
        // Turning linkage on requires completed calibration. With complete 0 and the switch off,
        // the calibration dialog opens instead. Turning linkage off is always allowed.
        if (this.complete == 0 && !funLink.isChecked()) {
            calibrateDialog();
        } else {
            notifyFun(funLink.setChecked(!funLink.isChecked()));
            if (funLink.isChecked()) {
                linkSwitch = true;
                jcpHelper.sendJCPCmd(JCP_SET_LINK_LIST, String.format("linkagecfg  -act set -enable %d", 1), JcpDataType.SET_DATA);
            } else {
                linkSwitch = false;
                jcpHelper.sendJCPCmd(JCP_SET_LINK_LIST, String.format("linkagecfg  -act set -enable %d", 0), JcpDataType.SET_DATA);
            }
        }
    }

    /**
     * 点击跟踪按钮/Click track button.
     * 开启时提示巡航与移动跟踪互斥/Shows the cruise and motion follow tip when enabled.
     */
    private void clickFunTrack() {
        // Turning motion follow on also shows the cruise-and-move tip. The set reply shows a toast
        // and, when linkage is also on, re-reads the link list.
        notifyFun(funTrack.setChecked(!funTrack.isChecked()));
        if (funTrack.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 1), JcpDataType.SET_DATA);
            TipDialog.create(this, R.string.tip, R.string.cruise_and_move_tip)
                    .setOnDialogCallback(Dialog::dismiss).show();
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 0), JcpDataType.SET_DATA);
        }
    }

    /**
     * 点击声光设置/Click sound and light setting.
     */
    private void clickFunSL() {
        Intent intent = new Intent(this, SoundLightActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }


    /**
     * 点击侦测按钮/Click detection button.
     */
    private void clickFunDetection() {
        // The switch flips first, and then the matching humandetectcfg enable value is sent under
        // JCP_SET_ALARM_MANAGE.
        notifyFun(funDetection.setChecked(!funDetection.isChecked()));
        if (funDetection.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE, "humandetectcfg -act set -enable 1", JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE, "humandetectcfg -act set -enable 0", JcpDataType.SET_DATA);
        }
    }

    /**
     * 点击手动跟踪按钮/Click manual track button.
     */
    private void clickFunManual() {
        // Local only: the state is stored per device and used to show or hide the linkage overlay.
        notifyFun(funManual.setChecked(!funManual.isChecked()));
        SharedPreferencesUtil.setFunManual(iotId, funManual.isChecked());
        setQpcLinkageView();
    }

    /**
     * 更新功能项/Notify feature.
     */
    private void notifyFun(VideoFunBean videoFunBean) {
        // A null argument redraws the whole grid. A bean missing from funList, such as a hidden
        // feature, causes no redraw.
        if (videoFunBean != null) {
            int position = funList.indexOf(videoFunBean);
            if (position >= 0) {
                funAdapter.notifyItemChanged(position);
            }
        } else {
            funAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 联动校准弹窗/Show calibration dialog.
     */
    private void calibrateDialog() {
        // The OK button opens the same calibration page as clickLinkCheck, under request code 10.
        SureDialog.create(this, getString(R.string.dev_not_linked), getString(R.string.dev_calibration_set), getString(R.string.dev_not_set))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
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
                }).show();
    }

    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the calibration page, and its result updates complete.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            this.complete = data.getIntExtra("complete", 0);
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            boolean payStatus = data.getBooleanExtra("payStatus", false);
            boolean freeStatus = data.getBooleanExtra("freeStatus", false);
            if (payStatus || freeStatus) {
                DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
                initCloudState();
                Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                intent.putExtra("iotId", iotId);
                sendBroadcast(intent);
            }
        }
    }

    // *********************云***********************************

    /**
     * 初始化云状态
     * Initialize cloud state
     */
    private void initCloudState() {
        // Shows a neutral banner first, and setCloudState fills it in once the status is known.
        if (!isOpenState) {
            return;
        }
        ivStateType.setImageResource(R.drawable.ic_state_cloud);
        tvStateTitle.setText(R.string.cloud_open_hint2);
        tvStateMsg.setVisibility(View.GONE);
        tvClickState.setVisibility(View.INVISIBLE);
        tvClickState.setText(R.string.cloud_open);

        // 查询设备的云服务状态
        // Query the cloud service status of the device
        if (DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId) == null) {
            // On a cache miss, the server is asked about this device with its product key and an
            // owner flag of 1 or 0. All returned entries are cached on the UI thread before the
            // banner is filled.
            boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
            String deviceIds = deviceInfo.getIotId() + "," + deviceInfo.getProductKey()
                    + "," + (isMine ? "1" : "0");
            String userName = UserUtil.getInstance().getUserName();
            ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus", new ParamKeyValue[]{
                    new ParamKeyValue("deviceIds", deviceIds),
                    new ParamKeyValue("userName", userName)
            }, new IServerCallback() {
                @Override
                public void onCallResponse(JSONObject object) {
                    List<OpenStatusBean> openStatusBeanList = AppHelper.httpResponseArray(object, array ->
                            JSONObject.parseArray(array.toJSONString(), OpenStatusBean.class));
                    runOnUiThread(() -> {
                        if (!DataUtil.isEmpty(openStatusBeanList)) {
                            for (OpenStatusBean openStatusBean : openStatusBeanList) {
                                DeviceCloudCacheUtil.getInstance().setDeviceCloud(openStatusBean.getDeviceId(), openStatusBean);
                            }
                            setCloudState();
                        }
                    });
                }

                // On failure the neutral banner stays as it is.
                @Override
                public void onCallFailure(LinkExceptionEnum exception) {
                }
            });
        } else {
            setCloudState();
        }
    }

    /**
     * 设置云状态
     * Set cloud state
     */
    private void setCloudState() {
        // 4G devices use set4GState, so they stop here.
        if (DeviceUtil.deviceIs4G(this.deviceInfo)) {
            return;
        }
        OpenStatusBean openStatusBean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId);
        if (openStatusBean == null) {
            return;
        }
        // Only owners get the action link. An expiring status stops here, keeping the title and
        // the hidden message.
        tvClickState.setVisibility(deviceInfo.isMine() ? View.VISIBLE : View.INVISIBLE);
        boolean expireIng = CloudStatusUtil.isExpireIng(openStatusBean);
        if (expireIng) {
            return;
        }
        tvStateMsg.setVisibility(View.VISIBLE);
        if (CloudStatusUtil.isNotSupport(openStatusBean)) {
            tvStateTitle.setText(R.string.cloud_open_hint);
            tvStateMsg.setText(R.string.not_support);
            tvClickState.setVisibility(View.INVISIBLE);
        } else if (CloudStatusUtil.queryOpenCloud(openStatusBean)) {
            // commodityType 1 picks the continuous package text and other values the event text;
            // getLifecycle fills its placeholder.
            boolean isDuration = openStatusBean.getCommodityType() == 1;
            String commodityName = getString(isDuration ? R.string.cloud_combo_continuous : R.string.cloud_combo_event,
                    openStatusBean.getLifecycle());
            if (openStatusBean.getAutoRenew() == 1) {
                tvStateTitle.setText(getString(R.string.current_package) + commodityName);
                String renewName = getString(R.string.expire_date, getString(R.string.auto_renewal));
                tvStateMsg.setText(renewName);
                tvClickState.setText(R.string.examine);
            } else {
                tvStateTitle.setText(getString(R.string.cloud_opened_start) + commodityName);
                // The regex removes whitespace followed by a clock time in h:m:s form, so only the
                // part before it is shown.
                String endTime = openStatusBean.getEndTime() != null ? openStatusBean.getEndTime()
                        .replaceAll("\\s\\d+:\\d+:\\d+", "") : "";
                String expire = getString(R.string.expire_date, endTime);
                String nextCommodity = getString(R.string.none);
                try {
                    // next is read as #-separated fields: field 0 picks the package text as above
                    // and field 2 supplies its number. For example, "1#a#30" gives the continuous
                    // text with 30. Malformed values are swallowed and leave the "none" text.
                    if (openStatusBean.getNext() != null) {
                        String[] split = openStatusBean.getNext().split("#");
                        nextCommodity = getString(Integer.parseInt(split[0]) == 1
                                ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, Integer.parseInt(split[2]));
                    }
                } catch (Exception e) {
                }
                String next = getString(R.string.next_package) + nextCommodity;
                tvStateMsg.setText(expire + ";" + next);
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
        // 4G devices open the data-plan page with their online state. Other devices open the cloud
        // page under request code 888.
        if (DeviceUtil.deviceIs4G(this.deviceInfo)) {
            Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
            intent.putExtra("online", deviceInfo.getDeviceOnlineType() == DeviceOnlineType.ONLINE);
            intent.putExtra("iotId", deviceInfo.getIotId());
            startActivity(intent);
        } else {
            Intent intent = AppHelper.getCloudIntent(this, deviceInfo, null, null);
            startActivityForResult(intent, 888);
        }
    }

    private void init4GState() {
        // Shows the neutral data-plan banner; set4GState fills it in when flow info arrives.
        if (!isOpenState) {
            return;
        }
        ivStateType.setImageResource(R.drawable.ic_state_4g);
        tvStateTitle.setText(R.string.flow_server);
        tvStateMsg.setVisibility(View.GONE);
        tvClickState.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignores non-4G devices, replies for other ids and null info.
     */
    private void set4GState(String iotId, FlowInfo flowInfo) {
        if (!DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        if (!this.iotId.equals(iotId)) {
            return;
        }
        if (null == flowInfo) {
            return;
        }
        tvClickState.setVisibility(View.VISIBLE);
        tvStateMsg.setVisibility(View.VISIBLE);
        // With status 1, auto renew shows the current package, a named current package shows its
        // expiry and next package, and no package offers purchase. Status 2 and status 3 show
        // fixed texts, and any other status hides both the message and the action.
        if (flowInfo.getStatus() == 1) {
            if (flowInfo.isAutoRenew()) {
                tvStateTitle.setText(getString(R.string.current_package) + flowInfo.getCurrent());
                String renewName = getString(R.string.expire_date, getString(R.string.auto_renewal));
                tvStateMsg.setText(renewName);
                tvClickState.setText(R.string.examine);
            } else if (!TextUtils.isEmpty(flowInfo.getCurrent())) {
                tvStateTitle.setText(getString(R.string.current_package) + flowInfo.getCurrent());
                String expire = getString(R.string.expire_date, flowInfo.getExpireTime() != null
                        ? flowInfo.getExpireTime().replaceAll("\\s\\d+:\\d+:\\d+", "") : "");
                String next = getString(R.string.next_package) + (TextUtils.isEmpty(flowInfo.getNext())
                        ? getString(R.string.none) : flowInfo.getNext());
                tvStateMsg.setText(expire + ";" + next);
                tvClickState.setText(R.string.renew);
            } else {
                tvStateMsg.setVisibility(View.GONE);
                tvClickState.setText(R.string.purchase);
            }
        } else if (flowInfo.getStatus() == 2) {
            tvClickState.setText(R.string.purchase);
            tvStateMsg.setText(R.string.flow_no_pack);
        } else if (flowInfo.getStatus() == 3) {
            tvClickState.setText(R.string.examine);
            tvStateMsg.setText(R.string.flow_logout);
        } else {
            tvClickState.setVisibility(View.GONE);
            tvStateMsg.setVisibility(View.GONE);
        }
    }

    // JCP指令结果监听/JCP result listener
    private final JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListenerImpl() {
        // 需要进行认证时的处理
        @Override
        public void authError() {
            // Replies come back keyed by the action id given to sendJCPCmd. Set requests land in
            // onSetDataResult with only a success flag. Get requests land in onGetDataResult with
            // the raw response, which is mostly parsed with StringUtil.strToMap on ';'.
            VideoHelper.checkAuthError(VideoQpcActivity.this);
        }

        // 当设置数据结果返回时的处理
        @Override
        public void onSetDataResult(String iotId, int action, boolean result) {
            // 根据不同的action处理结果
            switch (action) {
                // 处理设置移动跟踪结果
                case JCP_SET_MOTION:
                    // When both motion follow and linkage are on, the link list is read again so
                    // its switch shows what the device reports.
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    // 如果跟踪和联动都已开启，获取联动列表
                    // If tracking and linkage are both on, get the link list
                    if (funTrack.isChecked() && funLink.isChecked()) {
                        jcpHelper.sendJCPCmd(JCP_GET_LINK_LIST, "linkagecfg -act list", JcpDataType.GET_DATA);
                    }
                    break;
                // 处理设置报警管理结果
                case JCP_SET_ALARM_MANAGE:
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    break;
                // 处理设置翻转结果
                case JCP_SET_REVERSE0:
                    // Flip is re-enabled whatever the result; only success commits the requested
                    // value and updates the icon.
                    notifyFun(funFlip.setEnable(true));
                    if (result) {
                        // 设置成功，发送成功消息
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        // This commits the value requested by clickFlip for the PTZ lens.
                        mFlipType0 = flipType0;
                        setVideoFlipTypeSuc(); // 更新视频翻转类型
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                case JCP_SET_REVERSE1:
                    notifyFun(funFlip.setEnable(true));
                    if (result) {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        mFlipType1 = flipType1;
                        setVideoFlipTypeSuc();
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                // 处理设置云台复位结果
                case JCP_SET_PTZ_RESET:
                    // A failed reset unlocks the button at once instead of waiting for the 30 s
                    // timer.
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    if (!result) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
                        viewPtzReset.setEnabled(true);
                    }
                    break;
                case JCP_SET_LINK_LIST:
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    // The mirror of the JCP_SET_MOTION case: with both switches on, motion follow
                    // is read again.
                    if (funTrack.isChecked() && funLink.isChecked()) {
                        jcpHelper.sendJCPCmd(JCP_GET_MOTION, "followcfg  -act list", JcpDataType.GET_DATA);
                    }
                    break;
            }
        }

        // 当获取数据结果返回时的处理
        @Override
        public void onGetDataResult(String iotId, int action, boolean result, String jcpResponse) {
            // 根据不同的action处理结果
            switch (action) {
                // 处理云台控制结果
                case JCP_GET_PAN:
                    // 如果操作成功
                    if (result && jcpResponse != null) {
                        // Only a low_power marker is acted on. It shows a toast and leaves the
                        // move otherwise unreported.
                        if (jcpResponse.contains("low_power")) { // 如果包含低电量标志
                            ToastUtil.show(R.string.battery_low_tip);
                        }
                    }
                    break;

                // 处理设置云台复位结果
                case JCP_SET_PTZ_RESET:
                    // Low power unlocks the button and returns before the success toast; the 30 s
                    // timer stays pending.
                    if (result && jcpResponse != null && jcpResponse.contains("low_power")) {
                        viewPtzReset.setEnabled(true);
                        ToastUtil.show(R.string.battery_low_tip);
                        return;
                    }
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    if (!result) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_RESET);
                        viewPtzReset.setEnabled(true);
                    }
                    break;
                case JCP_GET_CONFIG:
                    // An empty or failed reply leaves the config unloaded, so reLoadMoreFun keeps
                    // returning early.
                    if (result && !TextUtils.isEmpty(jcpResponse)) {
                        requestDeviceConfigCallback(iotId, jcpResponse);
                    }
                    break;

                case JCP_GET_SD_CARD_INFO:
                    if (!result) {
                        return;
                    }
                    // A failed reply or an unparsable response shows nothing.
                    Map<String, String> params = StringUtil.strToMap(jcpResponse, ";");
                    if (params == null) {
                        return;
                    }
                    // The format shortcut opens the storage page with autoFormat true. The second
                    // callback stores the per-user dismissal, which also stops refreshUi sending
                    // this query to shared users.
                    boolean isMine = iotId.equals(deviceInfo.getIotId()) && deviceInfo.isMine();
                    boolean show = !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName());
                    VideoHelper.checkSdCard(VideoQpcActivity.this, params, isMine, show, id -> {
                        Intent intent = new Intent(mContext, RecordAndStorageActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("autoFormat", true);
                        startActivity(intent);
                    }, id -> SharedPreferencesUtil.setJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName(), true));
                    break;
                case JCP_GET_DEVICE_EXCEPTION:
                    if (result && !TextUtils.isEmpty(jcpResponse)) {
                        params = StringUtil.strToMap(jcpResponse, ";");
                        if (params == null) {
                            return;
                        }
                        // A missing or non-numeric video value counts as 0 and keeps the texts
                        // hidden.
                        if (DataUtil.convertToInt(params.get("video"), 0) == 1) {
                            tvException.setVisibility(View.VISIBLE);
                            tvException2.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case JCP_GET_PIR:
                    // A pir key takes priority and is stored as its number. Without it, a positive
                    // radar value stores "2". When neither key matches, the stored value is
                    // unchanged.
                    params = StringUtil.strToMap(jcpResponse, ";");
                    if (result && params != null) {
                        if (params.get("pir") != null) {
                            SharedPreferencesUtil.setJcoLpcDevicePir(iotId,
                                    String.valueOf(DataUtil.convertToInt(params.get("pir"), 0)));
                        } else if (params.get("radar") != null && DataUtil.convertToInt(params.get("radar"), 0) > 0) {
                            SharedPreferencesUtil.setJcoLpcDevicePir(iotId, "2");
                        }
                    }
                    break;
                case JCP_GET_LED:
                    if (!result || jcpResponse == null) {
                        return;
                    }
                    params = StringUtil.strToMap(jcpResponse, ";");
                    if (params != null) {
                        // index_led 1 checks the LED switch, and anything else, including a
                        // missing key, clears it.
                        setFunLed(DataUtil.convertToInt(params.get("index_led"), 0) == 1);
                    }
                    break;
                // 处理获取人形侦测结果
                case JCP_GET_ALARM_MANAGE:
                    if (result && !TextUtils.isEmpty(jcpResponse)) {
                        // 解析jcpResponse数据，设置人形侦测结果
                        // Parse jcpResponse data, set human detection result
                        params = StringUtil.strToMap(jcpResponse, ";");
                        if (params == null) {
                            return;
                        }
                        // 检查是否启用了人体检测
                        // Check if human detection is enabled
                        boolean detection = false;
                        // Keys are read as prefix:field. The first key whose prefix contains
                        // humandetectcfg and whose field is enable decides, so the key
                        // humandetectcfg:enable with value 1 gives true. Keys without a colon are
                        // skipped, and no match gives false.
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            String[] split = entry.getKey().split(":", 2);
                            if (split.length != 2) {
                                continue;
                            }
                            if (split[0].contains("humandetectcfg") && "enable".equals(split[1])) {
                                detection = DataUtil.convertToInt(entry.getValue(), 0) == 1;
                                break;
                            }
                        }
                        setFunDetection(detection);
                    }
                    break;

                // 处理获取翻转结果
                case JCP_GET_REVERSE:
                    isFunLoaded = true;
                    // 如果操作失败或返回结果为空则返回
                    if (!result || TextUtils.isEmpty(jcpResponse)) {
                        return;
                    }
                    // Values are read per id: id 0 sets the PTZ lens flip and id 1 the fixed lens
                    // flip. A missing or non-numeric value keeps the previous flip.
                    JcpIdResult jcpIdResult = JcpUtil.parseJcpId(jcpResponse);
                    Integer reverse = DataUtil.convertToInt(jcpIdResult.get(0, "reverse"));
                    if (reverse != null) {
                        mFlipType0 = FlipType.getFlipType(reverse);
                    }
                    reverse = DataUtil.convertToInt(jcpIdResult.get(1, "reverse"));
                    if (reverse != null) {
                        mFlipType1 = FlipType.getFlipType(reverse);
                    }
                    setVideoFlipTypeSuc();
                    break;
                // 处理获取移动跟踪配置结果
                case JCP_GET_MOTION:
                    if (result && !TextUtils.isEmpty(jcpResponse)) {
                        params = StringUtil.strToMap(jcpResponse, ";");
                        // An unparsable response clears the motion-follow switch.
                        setFunTrack(params != null && DataUtil.convertToInt(params.get("enable"), 0) == 1);
                    }
                    break;
                case JCP_GET_LINK_LIST:
                    if (!result || TextUtils.isEmpty(jcpResponse)) {
                        return;
                    }
                    params = StringUtil.strToMap(jcpResponse, ";");
                    if (params == null) {
                        return;
                    }
                    // The parsed value is also kept in linkSwitch for LocationHelper.
                    linkSwitch = DataUtil.convertToInt(params.get("enable"), 0) == 1;
                    setFunLink(linkSwitch);
                    break;
                // 处理获取联动结果
                case JCP_GET_LINKAGE:
                    // 如果操作成功且返回结果不为空
                    if (result && !TextUtils.isEmpty(jcpResponse)) {
                        // 解析jcpResponse数据，设置联动结果
                        // Parse jcpResponse data, set linkage result
                        JcpResult jcpResult = JcpUtil.parseJcp(jcpResponse);
                        // The two values reach the overlay only when both parse as numbers.
                        Integer p = DataUtil.convertToInt(jcpResult.get("p"));
                        Integer t = DataUtil.convertToInt(jcpResult.get("t"));
                        // 如果p和t都不为空
                        if (p != null && t != null) {
                            qpcLinkageView.setData(p, t);
                        }
                        // complete is stored even when it is 0, so clickLink can ask for
                        // calibration. The overlay flag is turned on only when enable and complete
                        // are both 1.
                        complete = DataUtil.convertToInt(jcpResult.get("complete"), 0);
                        if (DataUtil.convertToInt(jcpResult.get("enable"), 0) == 1
                                && DataUtil.convertToInt(jcpResult.get("complete"), 0) == 1) {
                            isLinkageEnable = true;
                            setQpcLinkageView();
                        }
                    }
                    break;
            }
        }
    };

    // 需要执行延迟操作的Handler
    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity, so it uses that thread's looper and every
            // case runs on the main thread. onDestroy removes all of its pending messages.
            switch (msg.what) {
                case MSG_WHAT_4G_CLOSE0:
                    // 15 minutes after a 4G player became ready, the capacity check decides. A
                    // false answer ends both streams, shows retry on both and shows the 4G dialog;
                    // a true answer changes nothing.
                    CapacityHelper.getCapacity(iotId, capacity ->
                    {
                        if (!capacity && !isFinishing()) {
                            screenIconEnable(false, 0);
                            screenIconEnable(false, 1);
                            intercomHelper.stopTalk();
                            recordHelper.stopRecord();
                            textureViewContainers[0].showRetry();
                            textureViewContainers[1].showRetry();
                            stopLive();
                            VideoHelper.show4GCloseDialog(mContext);
                        }
                    });
                    break;
                case MSG_WHAT_SET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                // 处理设置失败操作结果的Handler
                case MSG_WHAT_SET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;
                // 处理保存图片操作结果的Handler
                case MSG_WHAT_SET_PNG: {
                    // arg1 is the player index. Outside 0 or 1, or with no frame available,
                    // nothing is saved.
                    int index = msg.arg1;
                    if (index < 0 || index > 1) {
                        return;
                    }
                    Bitmap bitmap = players[index].snapShot();
                    if (bitmap == null) {
                        return;
                    }
                    // Cover files are numbered index + 1, so player 0 writes cover 1 and player 1
                    // writes cover 2.
                    String filePath = FileHelper.s().getCoverPath(iotId, index + 1);
                    if (filePath != null) {
                        if (index == 0) {
                            playerCover0 = true;
                        }
                        if (index == 1) {
                            playerCover1 = true;
                        }
                        // The old file is deleted before the new picture is saved to the same
                        // path.
                        FileUtil.delete(filePath);
                        FileUtil.savePic(bitmap, filePath);
                    }
                    // 设置图片结果
                    // Set image result
                    setImageResult();
                    break;
                }
                // 处理保存图片操作错误的Handler
                case MSG_WHAT_SET_PNG_ERR: {
                    int index = msg.arg1;
                    if (index < 0 || index > 1) {
                        return;
                    }
                    // Only the first cover event for an index can delete the file. Once a cover
                    // has been saved or already removed, later errors leave it, so a stream that
                    // played once keeps its cover even if it fails later.
                    if (index == 0 && playerCover0 != null) {
                        return;
                    }
                    if (index == 1 && playerCover1 != null) {
                        return;
                    }
                    if (index == 0) {
                        playerCover0 = false;
                    }
                    if (index == 1) {
                        playerCover1 = false;
                    }
                    // 删除图片文件
                    // Delete image file
                    FileUtil.delete(FileHelper.s().getCoverPath(iotId, index + 1));
                    // 设置图片结果
                    // Set image result
                    setImageResult();
                    break;
                }
                // 处理获取权限操作结果的Handler
                case MSG_WHAT_GET_PERMISSION:
                    // Posted by queryPermission after a network answer, so features and controls
                    // reflect the fresh permissions.
                    reLoadMoreFun();
                    refreshPermit();
                    break;
                // 处理完成操作结果的Handler
                case MSG_WHAT_FINISH_DELAY:
                    // Used by onBackPressed with 100 ms and by the video info helper with 10 s.
                    finish();
                    break;
                // 处理重置操作结果的Handler
                case MSG_WHAT_PTZ_RESET:
                    // 启用viewPtzReset
                    // Enable viewPtzReset
                    viewPtzReset.setEnabled(true);
                    break;
                // 处理停止操作结果的Handler
                case MSG_WHAT_PTZ_STOP:
                    // 停止PTZ（Pan-Tilt-Zoom）控制
                    // Stop the PTZ (Pan-Tilt-Zoom) control
                    setPtzControl(PTZ.STOP);
                    break;
                // 处理激活等待操作结果的Handler
                case MSG_WHAT_ACTIVE_ING:
                    // Runs after wakeUp's delay. Any earlier ACTIVE_ING or ACTIVE_CHECK messages
                    // are dropped, so only one poll runs at a time.
                    if (isActivityPaused) {
                        return;
                    }
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_ING);
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                    // With refresh true playback starts at once. With refresh false the activation
                    // poll starts, with 42 in obj.
                    boolean refresh = (boolean) msg.obj;
                    // 如果refresh为真
                    if (refresh) {
                        // 开始直播
                        // Start live streaming
                        startPlay();
                    } else {
                        confirmActivation = false;
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, 42));
                    }
                    break;
                case MSG_WHAT_ACTIVE_CHECK:
                    // 处理激活检查操作
                    // Handle activation check operation
                    if (isActivityPaused) {
                        return;
                    }
                    // Each check decrements the count, queries activeStatus and reschedules itself
                    // 300 ms later. Starting from 42 that gives 41 queries over about 12.3 s; when
                    // the count reaches 0, playback starts anyway. An active reply starts
                    // playback, sets the device status to 1 and cancels the next check.
                    int checksLeft = (int) msg.obj;
                    --checksLeft;
                    // 如果checksLeft小于等于0
                    if (checksLeft <= 0) {
                        confirmActivation = true;
                        // 开始直播
                        startPlay();
                    } else {
                        // Once confirmActivation is set, the chain stops rescheduling.
                        if (!confirmActivation) {
                            PropertiesHelper.getInstance().queryProperties(iotId, (id, bean, error) -> {
                                if (null != bean && null != bean.activeStatus()
                                        && bean.activeStatus() == 1 && !confirmActivation) {
                                    confirmActivation = true;
                                    deviceInfo.setStatus(1);
                                    myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                                    // 开始直播
                                    // Start live streaming
                                    startPlay();
                                }
                            });
                            // 使用handler延时进行下一次检查
                            // Use handler to schedule the next check
                            myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, checksLeft), 300);
                        }
                    }
                    break;

                case MSG_WHAT_QUERY_DEVICE_ONLINE:
                    // The device is online again: wake it with the activation poll, and broadcast
                    // so the device list refreshes its online state.
                    textureViewContainers[0].showProgress();
                    textureViewContainers[1].showProgress();
                    wakeUp(3000, false);
                    //发送广播通知设备列表刷新在线状态
                    Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("otherBroad", true);
                    sendBroadcast(intent);
                    break;

                case MSG_WHAT_QUERY_DEVICE_OFFLINE:
                    // obj holds the number of retries left. Starting at 3, the status is queried
                    // four times, 1.5 s apart. If every answer is offline, the offline dialog
                    // offers the data-plan page or help, and either choice removes this page.
                    int retryCount = (int) msg.obj;
                    DeviceUtil.queryDeviceOnlineStatue(iotId, online -> {
                        // Stops a status answer that arrives while the page is finishing from
                        // scheduling more work.
                        if (isFinishing()) {
                            return;
                        }
                        if (online) {
                            myHandler.sendEmptyMessage(MSG_WHAT_QUERY_DEVICE_ONLINE);
                        } else {
                            if (retryCount > 0) {
                                myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_OFFLINE,
                                        retryCount - 1), 1500);
                            } else {
                                // The dialog is posted with runOnUiThread from inside the status
                                // callback.
                                runOnUiThread(() -> {
                                    String message = getString(R.string.offline_tip);
                                    String flow = getString(R.string.flow_query);
                                    OfflineTipDialog.create(VideoQpcActivity.this, getString(R.string.code_28504), message, flow)
                                            .setOnDialogCallback(new OfflineTipDialog.OnDialogCallback() {
                                                @Override
                                                public void onOk(OfflineTipDialog dialog) {
                                                    dialog.dismiss();
                                                    Intent i = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                                                    i.putExtra("online", false);
                                                    i.putExtra("iotId", deviceInfo.getIotId());
                                                    startActivity(i);
                                                    ActivityStackUtil.remove(VideoQpcActivity.this);
                                                }

                                                @Override
                                                public void onHelp(OfflineTipDialog dialog) {
                                                    dialog.dismiss();
                                                    Intent i = new Intent(VideoQpcActivity.this, HelpActivity.class);
                                                    startActivity(i);
                                                    ActivityStackUtil.remove(VideoQpcActivity.this);
                                                }
                                            }).show();
                                });
                            }
                        }
                    });
                    break;

            }
        }
    };

    // 按下云台按键的时间
    private long ptzTime;

    /**
     * A press sends the command for the pressed view: direction, zoom or focus. A release sends
     * STOP, or delays it after a short press. Any other action leaves ptz null, which
     * setPtzControl ignores.
     */
    private final View.OnTouchListener mTouchListener = (v, event) -> {
        // Keeps the parent from taking over the gesture while a control is held.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        PTZ ptz = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当手指按下时，移除停止PTZ操作的消息
                myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                // 记录按下的时间
                ptzTime = System.currentTimeMillis();
                // 设置视图为按下状态
                v.setPressed(true);
                // The portrait and full-screen versions of each control map to the same command.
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
            // A release or cancel without a recorded press time would measure a very large time
            // and stop at once.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 当手指松开或触摸事件被取消时，设置视图为未按下状态
                v.setPressed(false);
                // 计算从按下到松开的时间
                long time = System.currentTimeMillis() - ptzTime;
                // 若时间在0到100毫秒之间，则延迟发送停止PTZ操作的消息
                if (0 < time && time < 100) {
                    // A press shorter than 100 ms is stretched: the stop goes out after the rest of
                    // the 100 ms, so a 40 ms tap moves the camera for about 100 ms. A measured
                    // time of 0 falls to the else branch and stops at once. In this branch ptz
                    // stays null, so nothing else is sent now.
                    myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                    myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - time);
                } else {
                    // 否则立即停止PTZ
                    ptz = PTZ.STOP;
                }
                break;

        }
        // 设置PTZ控制
        setPtzControl(ptz);
        return true;
    };

    private final IntercomHelper.IntercomListener intercomListener = new IntercomHelper.IntercomListener() {
        // 设置音量状态
        @Override
        public void setVolume(boolean open) {
            // 切换音量开关状态
            voiceOpen = open;
            // 检查并处理语音打开操作
            checkVoiceOpen();
        }

        // 设置对讲是否可用
        @Override
        public void setTalkEnable(boolean enable) {
            // The talk buttons follow IntercomHelper's availability here, on top of the permission
            // checks in refreshPermit.
            tvTalk.setEnabled(enable);
            ivFullTalk.setEnabled(enable);
        }

        // 设置对讲图标
        @Override
        public void setTalkIcon(boolean idle) {
            // Portrait and full-screen talk icons switch together between idle and talking.
            if (idle) {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_no, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            } else {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_yes, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
            }
        }

        // 设置音量图标
        @Override
        public void setVoiceIcon(boolean mute) {
            if (mute) {
                ivVoice.setImageResource(R.drawable.icon_f_voice_no);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            } else {
                ivVoice.setImageResource(R.drawable.icon_f_voice_yes);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
            }
        }

        // 检查设备是否支持双工对讲
        @Override
        public boolean deviceSupportDuplexSpeaker() {
            // Duplex support is looked up for the parent device, not for either sub-device.
            return DeviceUtil.deviceSupportDuplexSpeaker(iotId);
        }
    };

    // 对于LocationHelper的监听器
    // 用于处理与定位相关的操作和状态变更
    private final LocationHelper.Listener locationListener = new LocationHelper.Listener() {
        /**
         * 返回云台画面截图
         *
         * @return 云台画面截图
         */
        @Override
        public Bitmap snapShot() {
            // Snapshots always come from player 0, the PTZ stream, whichever stream is selected.
            return players[0].snapShot();
        }

        /**
         * 取消加载动画，表示加载过程结束
         */
        @Override
        public void dismissLoading() {
            // Loading is shown and hidden through the base activity's loading and cancelLoading.
            cancelLoading();
        }

        /**
         * 显示加载动画，表示加载过程开始
         */
        @Override
        public void showLoading() {
            loading(true);
        }

        /**
         * 返回设备的类型
         *
         * @return 设备的类型
         */
        @Override
        public DeviceType deviceType() {
            // The device type comes from the parent deviceInfo.
            return DeviceUtil.getDeviceType(deviceInfo);
        }

        /**
         * 返回联动开关状态
         *
         * @return 联动开关状态
         */
        @Override
        public boolean linkSwitch() {
            // Returns the value kept in sync by the link-list reply and clickLink.
            return linkSwitch;
        }
    };

    // 视频信息（信号、流量等）监听
    private final VideoInfoSingleHelper.Listener videoInfoListener = new VideoInfoSingleHelper.Listener() {
        // 是否有流量服务权限
        @Override
        public boolean hasFlowServicePermission(String deviceId) {
            // Owners always have flow-service permission; shared users need it in the cached
            // permission list.
            return deviceInfo.getDeviceGetType() == DeviceShareType.MINE ||
                    SharePermissionUtil.hasFlowServicePermission(SharePermitHelper.s().getCachePermission(deviceInfo));
        }

        // 延迟关闭页面
        @Override
        public void finishDelay() {
            // Closes the page 10 s later through MSG_WHAT_FINISH_DELAY.
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 10 * 1000);
        }

        // 停止直播
        @Override
        public void stopLive() {
            // Calls the activity's own stopLive, which stops both players without releasing them.
            VideoQpcActivity.this.stopLive();
        }

        // 设置流量信息
        @Override
        public void setFlowInfo(String iotId, FlowInfo flowInfo) {
            // Forwarded to set4GState, which ignores other devices and null info.
            set4GState(iotId, flowInfo);
        }

        // 太阳能电源Bean处理（空实现）
        @Override
        public void onSolarPowerBean(SolarPowerBean solarPowerBean) {
        }
    };

    // 录像状态监听器
    private final RecordQpcHelper.Listener recordListener = recording -> {
        // 根据录制状态设置图标和背景
        if (recording) {
            // Portrait and full-screen record icons switch together between record and stop.
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };

    // 监听和处理驱赶事件
    private final ExpelHelper.ExpelListener expelListener = new ExpelHelper.ExpelListener() {
        // 设置驱赶的启用状态
        @Override
        public void setEnable(boolean enable) {
            // Only the bean's enabled state changes here; the grid shows it at its next redraw.
            ivFullExpel.setEnabled(enable);
            funExpel.setEnable(enable);
        }

        // 设置驱赶的可见性
        @Override
        public void setVisibility(boolean visible) {
            // Only the full-screen expel button is hidden or shown here; the grid entry follows
            // the device config in refreshPermit.
            ivFullExpel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // 设置驱赶的图标类型
        @Override
        public void setIconType(boolean can) {
            // The full-screen button and the grid entry switch icons together, and the grid row is
            // redrawn through notifyFun.
            if (can) {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_yes);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_yes));
            } else {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_no);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_no));
            }
        }
    };

}
