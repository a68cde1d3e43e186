/*
 * Shows live video from the user's online cameras, one stream at a time or four at once, through
 * four LVLivePlayer instances whose slot indices match deviceArr and textureViewContainers. Every
 * swipe, list tap or double tap ends in clickDevice, which calls refreshDevice to move the focus
 * and fill the four-device group; playLive then starts the streams. In single mode refreshUi and
 * refreshPermit rebuild the controls from share permissions, cached device capabilities and
 * whether the focused player is ready, while JcpHelper commands report back through jcpListener.
 * Callbacks post UI work to myHandler on the main looper; streams stop on pause, restart on resume
 * and are released on destroy.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.caihongyun.R;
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
import com.evderix.jcoplus.ipcview.adapter.VideoDeviceAdapter;
import com.evderix.jcoplus.ipcview.bean.FlowInfo;
import com.evderix.jcoplus.ipcview.bean.ILVPlayerListenerImpl;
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
import com.evderix.jcoplus.ipcview.util.VideoInfoHelper;
import com.evderix.jcoplus.ipcview.view.FixedViewPager;
import com.evderix.jcoplus.ipcview.view.TextureViewContainer;
import com.evderix.jcoplus.ipcview.view.ZoomableTextureView;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.RecordAndStorageActivity;
import com.evderix.jcoplus.setting.activity.SoundLightActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.TimeOcclusionSetManager;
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
import com.evderix.jcoplus.util.DisplayUtils;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 预览页面
 */
public class VideoPageActivity extends BaseVideoActivity implements VideoDeviceAdapter.OnClickListener {

    private static final String TAG = "VideoPageActivity";

    private Context context;

    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;
    @BindView(R.id.ivStateType)
    ImageView ivStateType;
    @BindView(R.id.tvStateTitle)
    TextView tvStateTitle;
    @BindView(R.id.tvStateMsg)
    TextView tvStateMsg;
    @BindView(R.id.tvClickState)
    TextView tvClickState;
    @BindView(R.id.ivWifiSignal)
    ImageView ivWifiSignal;
    @BindView(R.id.iv4gSignalShow)
    ImageView iv4gSignalShow;
    @BindView(R.id.tvPlayerInfo)
    TextView playInfoTv;
    @BindView(R.id.tv_4g_electric)
    TextView tv4gElectric;
    @BindView(R.id.tv4GOperator)
    TextView tv4GOperator;
    @BindView(R.id.tv4gFlow)
    TextView tv4gFlow;
    @BindView(R.id.view4gVertical)
    View view4gVertical;
    @BindView(R.id.llSignalShow)
    LinearLayout llSignalShow;
    @BindView(R.id.iv4gElectric)
    ImageView iv4gElectric;
    @BindView(R.id.ll4GSignal)
    LinearLayout ll4GSignal;
    @BindView(R.id.iv4GSignal)
    ImageView iv4GSignal;

    /**
     * Hosts one empty page per pager position; the shared playerContainer is moved into whichever
     * page is current, so a swipe changes the device rather than the video views.
     */
    @BindView(R.id.viewPager)
    FixedViewPager viewPager;

    @BindView(R.id.layoutOpenState)
    View layoutOpenState;
    @BindView(R.id.tvCloud)
    TextView tvCloud;

    @BindView(R.id.layoutPosition)
    View layoutPosition;
    @BindView(R.id.tv_psp_location)
    TextView tvPspLocation;
    @BindView(R.id.tv_ptz_control)
    TextView tvPtzControl;
    @BindView(R.id.v_psp_position_line)
    View vPspPositionLine;
    @BindView(R.id.v_ptz_control_line)
    View vPtzControlLine;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    @BindView(R.id.iv_pan_left)
    ImageView ivPanLeft;
    @BindView(R.id.iv_pan_top)
    ImageView ivPanTop;
    @BindView(R.id.iv_pan_right)
    ImageView ivPanRight;
    @BindView(R.id.iv_pan_bottom)
    ImageView ivPanBottom;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;
    @BindView(R.id.layoutPanoramic)
    View layoutPanoramic;
    @BindView(R.id.layoutLocation)
    View layoutLocation;
    @BindView(R.id.ll_zoom_tip)
    LinearLayout llZoomTip;
    @BindView(R.id.iv_cruise)
    ImageView ivCruise;
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise;
    @BindView(R.id.ll_zoom)
    LinearLayout llZoom;
    @BindView(R.id.iv_zoom_out)
    ImageView ivZoomOut;
    @BindView(R.id.iv_zoom_in)
    ImageView ivZoomIn;
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom;
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout;
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin;

    @BindView(R.id.iv_focus_add)
    ImageView ivFocusAdd;
    @BindView(R.id.iv_focus_reduce)
    ImageView ivFocusReduce;

    @BindView(R.id.layoutMoreFun)
    View layoutMoreFun;
    @BindView(R.id.moreFunRecyclerView)
    RecyclerView moreFunRecyclerView;
    /**
     * Entries of the more-functions grid, each created once in initMoreFun and kept in allFunList;
     * refreshPermit decides which of them go into funList, the list the adapter shows.
     */
    private VideoFunBean funFlip;
    private VideoFunBean funExpel;
    private VideoFunBean funTrack;
    private VideoFunBean funDetection;
    private VideoFunBean funPrivacy;
    private VideoFunBean funMicro;
    private VideoFunBean funLight;
    private VideoFunBean funSl;

    @BindView(R.id.layoutBottom)
    View layoutBottom;
    @BindView(R.id.layoutPan)
    View layoutPan;
    @BindView(R.id.layoutPtz)
    View layoutPtz;
    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.layoutTop)
    View layoutTop;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.tvPtz)
    TextView tvPtz;
    @BindView(R.id.ivQuality)
    ImageView ivQuality;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.tvException)
    TextView tvException;

    /**
     * The device list used in full screen: iv_full_more opens it, a tap on the video closes it,
     * and changeVisibility hides it whenever the screen is not full.
     */
    @BindView(R.id.deviceListView)
    ListView deviceListView;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Parent of the four TextureViewContainers added in initTextureViews; initViews detaches it
     * from the layout and setPlayerContainer reattaches it into the current pager page.
     */
    @BindView(R.id.playerContainer)
    ConstraintLayout playerContainer;

    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;
    @BindView(R.id.ll_video_pan_all)
    LinearLayout llVideoPanAll;
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;
    @BindView(R.id.iv_full_flip_type)
    ImageView ivFullFlipType;
    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan;

    @BindView(R.id.rl_full_bottom)
    RelativeLayout rlFullBottom;
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz;
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;
    @BindView(R.id.iv_full_ptz)
    ImageView ivFullPtz;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.ll_full_icon)
    LinearLayout llFullIcon;
    @BindView(R.id.iv_full_expel)
    ImageView ivFullExpel;
    @BindView(R.id.iv_full_more)
    ImageView ivFullMore;
    @BindView(R.id.ll_tip)
    View llTip;
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;

    @BindView(R.id.ll_record_time)
    View llRecordTime;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.ll_show_snap)
    View llShowSnap;
    @BindView(R.id.iv_snap_show_play)
    ImageView ivSnapPlay;
    @BindView(R.id.iv_snap_show)
    ImageView ivSnapShow;

    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    private LocationHelper locationHelper;
    private VideoDeviceAdapter videoDeviceAdapter;
    private JcpHelper jcpHelper;
    private PopupWindowHelper popupWindowHelperQuality;
    /**
     * The focused device, with deviceInfo as its bean and iotId as its id. initData and
     * refreshDevice set all three together, and async callbacks compare the id they captured with
     * iotId to drop results for a device the user has left.
     */
    private DeviceInfoStatus device;
    private DeviceInfoBean deviceInfo;
    private String iotId;
    /**
     * Online devices other than NVR, QPC and LPC types, in the order DeviceStatusHelper returns
     * them; its indices are the positions used by selected, devicePosition, the list adapter and
     * the pager arithmetic.
     */
    private final List<DeviceInfoStatus> deviceList = new ArrayList<>();
    /**
     * Maps a deviceList index to whether that device is on screen now; refreshDevice writes an
     * entry for every index, and clickDevice ignores a device whose entry is true.
     */
    private final SparseArray<Boolean> selected = new SparseArray<>();

    /**
     * The group of four devices around the focused one: slot i holds deviceList[start + i], where
     * start is the focused position rounded down to a multiple of four, and a slot past the end of
     * the list is null. Slot i is played by players[i] inside textureViewContainers[i].
     */
    private DeviceInfoStatus[] deviceArr = new DeviceInfoStatus[4];

    /**
     * Passed to the ViewPager as its offscreen page limit.
     */
    private final int channelNumber = 1; // 播放的通道的个数
    private int devicePosition = 0;
    /**
     * Slot of the focused device within deviceArr, equal to devicePosition % 4; in single mode
     * this is the only player left running.
     */
    private int currentFocusPlayerIndex = 0;

    /**
     * Message codes for myHandler. The JCP_ codes below form a separate set: tags given to
     * sendJCPCmd and handed back to jcpListener so the callback knows which command answered, so
     * equal numbers in the two sets do not clash.
     */
    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_FLOAT_SHOW = 21;
    private static final int MSG_WHAT_REVERSE_ENABLED = 11;
    private static final int MSG_WHAT_REVERSE_REFRESH = 12;
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;
    private static final int MSG_WHAT_SET_PNG = 15;
    private static final int MSG_WHAT_SET_PNG_ERR = 16;
    private static final int MSG_WHAT_PTZ_STOP = 22;

    private static final int JCP_NO_CALL = -1;
    private static final int JCP_SET_REVERSE = 10;
    private static final int JCP_GET_PAN = 11;
    private static final int JCP_SET_MOTION = 12;
    private static final int JCP_SET_ALARM_MANAGE = 13;
    private static final int JCP_GET_CONFIG = 20;
    private static final int JCP_GET_VIDEO_IMAGE = 21;
    private static final int JCP_GET_SD_CARD_INFO = 22;
    private static final int JCP_GET_MOTION = 25;
    private static final int JCP_GET_ALARM_MANAGE = 26;
    private static final int JCP_GET_SAVING = 27;
    private static final int JCP_GET_DEVICE_EXCEPTION = 28;

    private static final int MSG_WHAT_GET_PERMISSION = 18;

    private RecordHelper recordHelper;
    /**
     * Written by refreshPermit from the cached share permissions and combined with ownership to
     * decide whether the cloud button is enabled.
     */
    private boolean isHasSdPermission;
    private boolean isHasCloudPermission;

    /**
     * How many playback errors with sub-code 1100 pass without a toast: the counter goes 1, 2,
     * then 3, which exceeds 2, so the third shows the load-failed toast and the counter restarts
     * at 0. The counter is shared by all four players and reset by any STATE_READY.
     */
    private static final int PLAY_ERROR_RECON_MAX_NUM = 2;
    private int playErrorReconNum;
    /**
     * Size given to the focused texture in single mode; read from the pager after its first layout
     * in playVideo and again after full screen ends.
     */
    private int playerContainerWidth;
    private int playerContainerHeight;
    /**
     * Makes setImageResult call setResult only once, however many covers are saved or deleted.
     */
    private boolean imageResult = false;
    private boolean onGlobalLayout = false;
    private VideoInfoHelper videoInfoHelper = null;
    private IntercomHelper intercomHelper = null;
    /**
     * flipType holds the orientation just requested from the device, while mFlipType holds the
     * last one the device confirmed or reported; clickFlip toggles from mFlipType, so a failed
     * request leaves the next tap toggling from the old value.
     */
    private FlipType flipType;
    private FlipType mFlipType = FlipType.UPRIGHT;
    private ExpelHelper expelHelper;
    /**
     * Pager position shown last. Starting at 1000 lets the user swipe back up to 1000 pages before
     * position 0; setPlayerContainer turns the difference between a new position and this value
     * into a device offset.
     */
    private int lastItem = 1000;
    private boolean isFullScreen; // 是否全屏
    private boolean isFourScreen = false; // 是否四分屏
    /**
     * Set by the zoom and focus cases of setPtzControl so that their command goes out without a
     * timestamp; cleared after each command is sent.
     */
    private boolean direction;
    /**
     * Lets onResume restart streams only after onPause stopped them, not on the first resume after
     * onCreate.
     */
    private boolean isActivityPaused;

    /**
     * Per slot, whether that player has reached STATE_READY; refreshPermit enables
     * stream-dependent controls only when the focused slot's value is true.
     */
    private final Boolean[] playerIconEnable = new Boolean[]{false, false, false, false};
    private final LVLivePlayer[] players = new LVLivePlayer[4];
    private final TextureViewContainer[] textureViewContainers = new TextureViewContainer[4];


    /**
     * Four consecutive codes, one per slot, so the handler recovers the slot as what minus
     * MSG_WHAT_4G_CLOSE0.
     */
    private static final int MSG_WHAT_4G_CLOSE0 = 10000;
    private static final int MSG_WHAT_4G_CLOSE1 = 10001;
    private static final int MSG_WHAT_4G_CLOSE2 = 10002;
    private static final int MSG_WHAT_4G_CLOSE3 = 10003;
    /**
     * Per slot, the id of the 4G device whose close timer is armed; cleared when the timer fires
     * or when that player ends or fails, so a stale timer finds null and does nothing.
     */
    private String[] device4GIotId = new String[4];
    private final long timeMin4G = 15 * 60 * 1000L;

    /**
     * Set when the settings screen is opened, so onResume can reload the more-functions states
     * that may have changed there.
     */
    private boolean isOpenSettings;
    /**
     * Whether the cloud or 4G service banner may show; viewCloseState clears it for the rest of
     * this screen's life, and initCloudState, init4GState and changeVisibility check it.
     */
    private boolean isOpenState = true;

    /**
     * JCP事件回调
     */
    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListenerImpl() {
        // Handles results of SET commands. A result for any device other than the focused one is
        // dropped, because the user may have switched devices while the command was in flight.
        @Override
        public void onSetDataResult(final String iotId, int type, boolean isSuccess) {
            if (TextUtils.isEmpty(iotId) || !iotId.equals(VideoPageActivity.this.iotId)) {
                return;
            }
            switch (type) {
                // The flip controls are re-enabled whatever the outcome, since clickFlip disabled
                // them; only success copies the requested flipType into mFlipType and redraws the
                // icons.
                case JCP_SET_REVERSE:
                    myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                    if (isSuccess) {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        mFlipType = flipType; // 更新设置成功的翻转类型
                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                case JCP_SET_MOTION:
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                    break;
                case JCP_SET_ALARM_MANAGE:
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                    break;
                // clickFunSaving sends its set command under this tag, so its outcome arrives here
                // as a toast.
                case JCP_GET_SAVING:
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                    break;
                default:
            }
        }

        // Handles results of GET commands for the focused device. ret is split into a map with ';'
        // as separator by StringUtil.strToMap, and a failed call or unparsable text ends the
        // branch without changing anything.
        @Override
        public void onGetDataResult(String iotId, int type, boolean isSuccess, String ret) {
            if (TextUtils.isEmpty(iotId) || !iotId.equals(VideoPageActivity.this.iotId)) {
                return;
            }
            Map<String, String> map;

            switch (type) {
                case JCP_GET_SD_CARD_INFO:
                    if (!isSuccess) {
                        return;
                    }
                    // 检查SD卡状态
                    map = StringUtil.strToMap(ret, ";");
                    if (map == null) {
                        return;
                    }
                    // The format action is offered as the owner's only when the result is for the
                    // device in deviceInfo and the user owns it.
                    boolean mine = (iotId.equals(deviceInfo.getIotId())) && deviceInfo.isMine();
                    // The stored flag means "do not show again" and is keyed by device id plus
                    // user name, so each user and device pair keeps its own choice; the second
                    // callback below sets it.
                    boolean showSdCardTip = !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName());
                    VideoHelper.checkSdCard(
                            VideoPageActivity.this, map, mine, showSdCardTip,
                            view -> {
                                Intent intent = new Intent(mContext, RecordAndStorageActivity.class);
                                intent.putExtra("iotId", iotId);
                                intent.putExtra("autoFormat", true);
                                startActivity(intent);
                            },
                            view -> {
                                // 不再显示SD卡提示
                                SharedPreferencesUtil.setJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName(), true);
                            });
                    break;
                case JCP_GET_VIDEO_IMAGE:
                    // Only a reply that contains a reverse= entry can carry the flip state, so
                    // anything else is ignored before parsing.
                    if (!isSuccess || TextUtils.isEmpty(ret) || !ret.contains("reverse=")) {
                        return;
                    }
                    map = StringUtil.strToMap(ret, ";");
                    if (map == null) {
                        return;
                    }
                    // A missing or non-numeric reverse value converts to 0 before
                    // FlipType.getFlipType maps it.
                    mFlipType = FlipType.getFlipType(DataUtil.convertToInt(map.get("reverse"), 0));
                    myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                    break;
                case JCP_GET_CONFIG:
                    if (isSuccess && !TextUtils.isEmpty(ret)) {
                        requestDeviceConfigCallback(iotId, ret);
                    }
                    break;
                case JCP_GET_MOTION:
                    if (isSuccess && !TextUtils.isEmpty(ret)) {
                        map = StringUtil.strToMap(ret, ";");
                        // The switch counts as on only when the map exists and its enable value is
                        // 1; a missing key or map gives off.
                        boolean on = map != null && DataUtil.convertToInt(map.get("enable"), 0) == 1;
                        setFunTrack(on);
                    }
                    break;
                case JCP_GET_ALARM_MANAGE:
                    if (isSuccess && !TextUtils.isEmpty(ret)) {
                        map = StringUtil.strToMap(ret, ";");
                        if (map == null) {
                            return;
                        }
                        boolean on = false;
                        // Keys are split on their first colon into section and field; the first
                        // entry whose section contains humandetectcfg and whose field is enable
                        // decides the state. Example: key "humandetectcfg:enable" with value "1"
                        // gives on; when no key matches, the item shows off.
                        Set<Map.Entry<String, String>> sets = map.entrySet();
                        for (Map.Entry<String, String> entry : sets) {
                            String[] keys = entry.getKey().split(":", 2);

                            if (keys.length != 2) {
                                continue;
                            }

                            if (keys[0].contains("humandetectcfg") && "enable".equals(keys[1])) {
                                int enable = DataUtil.convertToInt(entry.getValue(), 0);
                                on = enable == 1;
                                break;
                            }
                        }
                        setFunDetection(on);
                    }
                    break;
                case JCP_GET_DEVICE_EXCEPTION:
                    if (isSuccess && !TextUtils.isEmpty(ret)) {
                        map = StringUtil.strToMap(ret, ";");
                        if (map == null) {
                            return;
                        }
                        // The banner is not shown in four-screen mode; it is only made visible
                        // here, and refreshUi hides it before each new query.
                        if (isFourScreen) {
                            return;
                        }
                        int videoException = DataUtil.convertToInt(map.get("video"), 0);
                        if (videoException == 1) {
                            tvException.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Replies to pan, zoom and focus commands from setPtzControl; a reply containing
                // low_power shows the low-battery toast, anything else is ignored.
                case JCP_GET_PAN:
                    if (!isSuccess || ret == null) {
                        return;
                    }
                    if (ret.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);
                    }
                    break;
                default:
            }
        }

        @Override
        public void authError() {
            VideoHelper.checkAuthError(VideoPageActivity.this);
        }
    };
    private final List<VideoFunBean> allFunList = new ArrayList<>();
    private final List<VideoFunBean> funList = new ArrayList<>();
    private SimpleAdapter<VideoFunBean> funAdapter;

    /**
     * Runs on the main looper, so callbacks from the players, JcpHelper and the permission helper
     * post here before touching views. Messages that concern a slot carry it in arg1.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_GET_PERMISSION:
                    refreshPermit();
                    break;
                case MSG_WHAT_REVERSE_ENABLED:
                    ivFullFlipType.setEnabled(true);
                    notifyFun(funFlip.setEnable(true));
                    break;
                case MSG_WHAT_REVERSE_REFRESH:
                    setVideoFlipTypeSucc();
                    break;
                case MSG_WHAT_SET_SUCCESS:
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_SET_FAIL:
                    ToastUtil.show(R.string.set_fail);
                    break;
                case MSG_WHAT_SET_PNG:
                    // Values outside 0 to 3, or a slot without a device, are ignored.
                    int index = msg.arg1;
                    if (index < 0 || index > 3) {
                        return;
                    }
                    DeviceInfoStatus setStatus = deviceArr[index];
                    if (setStatus == null || setStatus.getIotId() == null) {
                        return;
                    }
                    // The cover is the slot's current frame; a null bitmap saves nothing and sets
                    // no result.
                    Bitmap bitmap = players[index].snapShot();
                    if (bitmap == null) {
                        return;
                    }
                    // Marking the device in coverMap before saving stops later STATE_READY events
                    // from taking another cover and stops the error path from deleting this one.
                    coverMap.put(setStatus.getIotId(), new Object());
                    String path = FileHelper.getInstance().getCoverPath(setStatus.getIotId(), 1);
                    if (path != null) {
                        FileUtil.savePic(bitmap, path);
                    }
                    setImageResult();
                    break;
                // On a playback error the stored cover for that device is deleted unless a cover
                // was taken in this activity, so a broken stream does not leave an older picture
                // behind as the cover.
                case MSG_WHAT_SET_PNG_ERR:
                    index = msg.arg1;
                    if (index < 0 || index > 3) {
                        return;
                    }
                    DeviceInfoStatus deleteStatus = deviceArr[index];
                    if (deleteStatus == null || deleteStatus.getIotId() == null) {
                        return;
                    }
                    if (coverMap.get(deleteStatus.getIotId()) != null) {
                        return;
                    }
                    String coverPath = FileHelper.getInstance().getCoverPath(deleteStatus.getIotId(), 1);
                    if (coverPath != null) {
                        FileUtil.delete(coverPath);
                    }
                    setImageResult();
                    break;
                case MSG_WHAT_PTZ_STOP:
                    setPtzControl(PTZ.STOP);
                    break;
                // Sent 100 ms after onBackPressed queues a cover snapshot, so the snapshot message
                // is handled first, and ten seconds after videoInfoListener.finishDelay.
                case MSG_WHAT_FINISH_DELAY:
                    finish();
                    break;
                case MSG_WHAT_4G_CLOSE0:
                case MSG_WHAT_4G_CLOSE1:
                case MSG_WHAT_4G_CLOSE2:
                case MSG_WHAT_4G_CLOSE3:
                    // Example: what 10002 gives slot 2. The armed id is read and cleared at once,
                    // so each timer acts only once.
                    final int closeIndex = msg.what - MSG_WHAT_4G_CLOSE0;
                    String requestIotId = device4GIotId[closeIndex];
                    device4GIotId[closeIndex] = null;
                    DeviceInfoStatus tmp = deviceArr[closeIndex];

                    // If the slot was disarmed or now shows another device, the timer is stale and
                    // nothing happens.
                    if (requestIotId == null || tmp == null || !requestIotId.equals(tmp.getIotId())) {
                        return;
                    }

                    // A true flag or a finishing activity leaves the stream alone; false stops
                    // talk, recording and that slot's player, shows the retry overlay and opens
                    // the 4G close dialog.
                    CapacityHelper.getCapacity(requestIotId, flag -> {
                        if (flag || isFinishing()) {
                            return;
                        }
                        screenIconEnable(false, closeIndex);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        textureViewContainers[closeIndex].showRetry();
                        players[closeIndex].stop();
                        VideoHelper.show4GCloseDialog(mContext);
                    });
                    break;
                default:
            }
        }
    };
    private long ptzTime = 0;
    /**
     * Drives the pan, zoom and focus buttons: a press sends a move, release or cancel sends STOP.
     * Asking the parent not to intercept keeps the ViewPager from taking a drag on a button as a
     * page swipe, and returning true keeps the later UP and CANCEL events coming here.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ type = null;
            switch (event.getAction()) {
                // A new press cancels a deferred STOP from an earlier short tap so it cannot halt
                // this move; a view not listed leaves type null and nothing is sent.
                case MotionEvent.ACTION_DOWN:
                    myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                    ptzTime = System.currentTimeMillis();
                    v.setPressed(true);
                    if (v == ivPanLeft || v == ivPanLeftVertical) {
                        type = PTZ.LEFT;
                    } else if (v == ivPanRight || v == ivPanRightVertical) {
                        type = PTZ.RIGHT;
                    } else if (v == ivPanTop || v == ivPanTopVertical) {
                        type = PTZ.UP;
                    } else if (v == ivPanBottom || v == ivPanBottomVertical) {
                        type = PTZ.DOWN;
                    } else if (v == ivFullZoomout || v == ivZoomOut) {
                        type = PTZ.ZOOM_OUT;
                    } else if (v == ivFullZoomin || v == ivZoomIn) {
                        type = PTZ.ZOOM_IN;
                    } else if (v == ivFocusAdd) {
                        type = PTZ.FOCUS_ON;
                    } else if (v == ivFocusReduce) {
                        type = PTZ.FOCUS_OUT;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    type = PTZ.STOP;
                    v.setPressed(false);
                    long intervalUp = System.currentTimeMillis() - ptzTime;
                    // A press shorter than 100 ms would send STOP almost at once after the move
                    // command. Instead, STOP is delayed by the rest of the 100 ms. Example: a 40 ms
                    // tap sends the move at once and STOP 60 ms after the finger lifts.
                    if (0 < intervalUp && intervalUp < 100) {
                        // 按下时间过短时延迟发送停止
                        type = null;
                        myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - intervalUp);
                    }
                    break;
                default:
                    break;
            }
            setPtzControl(type);
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        context = this;
        ButterKnife.bind(this);
        // initViews and initPlayer use deviceInfo and the helpers, so they run only when initData
        // found the requested device among the online ones.
        if (initData()) {
            initViews();
            initPlayer();
        }
        if (!ScreenUtil.isScreenPortrait(this)) {
            // 初始化是竖屏的，如果不是竖屏状态，则强制设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Collects the online devices and focuses the one named by the intent's iotId. The helpers are
     * built before the check, so they exist even when no device matches; without a match the
     * activity removes itself from the stack and false is returned.
     */
    private boolean initData() {
        DeviceInfoStatus selectedDevice = null;
        String selectedIotId = getIntent().getStringExtra("iotId");

        List<DeviceInfoStatus> devices = DeviceStatusHelper.getInstance().getData();
        for (DeviceInfoStatus d : devices) {
            // NVR, QPC and LPC devices are skipped and offline ones are not listed, so the
            // selected device must be online and of a playable type.
            if (DeviceUtil.deviceIsNVR(d.getDeviceInfoBean()) ||
                DeviceUtil.deviceIsQPC(d.getDeviceInfoBean()) ||
                DeviceUtil.deviceIsLpc(d.getDeviceInfoBean())) {
                continue;
            }

            if (d.getDeviceInfoBean().getDeviceOnlineType() == DeviceOnlineType.ONLINE) {
                if (selectedIotId != null && selectedIotId.equals(d.getDeviceInfoBean().getIotId())) {
                    selectedDevice = d;
                }
                deviceList.add(d);
            }
        }

        if (selectedDevice != null) {
            // indexOf finds the same object that was just added, so the position points at the
            // selected device.
            devicePosition = deviceList.indexOf(selectedDevice);
            device = selectedDevice;
            deviceInfo = device.getDeviceInfoBean();
            iotId = device.getIotId();
        }

        // Built with the initial iotId; refreshUi replaces it with one bound to each newly focused
        // device.
        jcpHelper = new JcpHelper(iotId, jcpListener);
        videoInfoHelper = new VideoInfoHelper(this, videoInfoListener, ivWifiSignal, ll4GSignal, iv4GSignal,
                tv4GOperator, view4gVertical, iv4gElectric, llSignalShow, tv4gFlow, iv4gSignalShow,
                tv4gElectric);
        intercomHelper = new IntercomHelper(this, intercomListener, false);
        locationHelper = new LocationHelper(this, locationListener, layoutPosition, ivFullCruise);
        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, llShowSnap, ivSnapShow, ivSnapPlay, recordListener);
        expelHelper = new ExpelHelper(expelListener);
        // 没有可用设备
        if (selectedDevice == null) {
            ActivityStackUtil.remove(this);
            return false;
        }

        queryPermission();
        return true;
    }

    /**
     * Device ids whose permission query has run in this activity; only the first query per device
     * is flagged as first to SharePermitHelper.
     */
    private Map<String, Object> queryFirstMap = new HashMap<>();

    /**
     * Asks SharePermitHelper for the device's share permissions. The id and bean are captured so a
     * late callback can check that the device is still focused; only an updated list for it posts
     * MSG_WHAT_GET_PERMISSION, which runs refreshPermit on the main looper.
     */
    private void queryPermission() {
        final String iotId = this.iotId;
        final DeviceInfoBean deviceInfo = this.deviceInfo;
        if (iotId == null || deviceInfo == null) {
            return;
        }
        boolean isFirst = false;
        if (queryFirstMap.get(iotId) == null) {
            isFirst = true;
        }
        if (isFirst) {
            queryFirstMap.put(iotId, new Object());
        }
        SharePermitHelper.getInstance().getPermission(deviceInfo, isFirst, (permissionList, isUpdated) -> {
            if (isUpdated && iotId.equals(VideoPageActivity.this.iotId)) {
                myHandler.sendEmptyMessage(MSG_WHAT_GET_PERMISSION);
            }
        });
    }

    /**
     * Fills the titles, wires the title bar to back, settings and share, and builds the quality
     * popup. Its three buttons send the definition values 2, 1 and 0 that changeDefinitionView and
     * changeDefinition share: 2 shows the high icon, 1 the middle one, 0 the low one.
     */
    private void initViews() {
        Fresco.initialize(context);

        tvFullTitle.setText(deviceInfo.getNickName());
        tlTitle.setTitleText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener(view -> onBackPressed());
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        tlTitle.setRightButtonListener(v -> {
            clickDeviceSetting();
        });
        tlTitle.setLeftSearchButtonListener(v -> {
            clickShare();
        });
        tlTitle.setLeftSearchBackground(R.drawable.ico_share_1_nor);

        View definitionView = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        View hdBtn = definitionView.findViewById(R.id.btn_hd);
        View standardBtn = definitionView.findViewById(R.id.btn_balance);
        View smoothBtn = definitionView.findViewById(R.id.btn_smooth);

        popupWindowHelperQuality = new PopupWindowHelper(definitionView);
        hdBtn.setOnClickListener(view -> {
            checkedDefinition(2);
        });
        standardBtn.setOnClickListener(view -> {
            checkedDefinition(1);
        });
        smoothBtn.setOnClickListener(view -> {
            checkedDefinition(0);
        });
        ivFullQuality.setOnClickListener(this::showDefinitionPopup);
        ivQuality.setOnClickListener(this::showDefinitionPopup);
        ivFullPan.setOnClickListener(view -> {
            if (llVideoPanAll.getVisibility() == View.VISIBLE) {
                llVideoPanAll.setVisibility(View.GONE);
            } else {
                llVideoPanAll.setVisibility(View.VISIBLE);
            }
        });

        // One touch listener serves every pan, zoom and focus button in both layouts; it tells
        // them apart by view identity.
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeft, ivPanRight, ivPanTop, ivPanBottom,
                ivFullZoomin, ivFullZoomout, ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical,
                ivPanBottomVertical, ivZoomIn, ivZoomOut, ivFocusAdd, ivFocusReduce);
        // playerContainer is taken out of its layout parent so setPlayerContainer can later add it
        // to a pager page; a view can have only one parent.
        VideoHelper.removeView(playerContainer);
        ivFullFlipType.setVisibility(View.GONE);

        initMoreFun();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Creates one player per slot, each with a listener that captured its slot. STATE_READY hides
     * the overlay, enables that slot's icons and resets the error count; in single mode the first
     * READY per device queues a cover snapshot, and for a 4G device a 15-minute close timer is
     * armed or re-armed. STATE_ENDED and errors stop talk and recording and disarm that timer.
     */
    private void initPlayer() {
        for (int idx = 0; idx < players.length; idx++) {
            players[idx] = new LVLivePlayer(getApplicationContext());
            final int playerIndex = idx; // 在匿名类中使用
            players[idx].setPlayerListener(new ILVPlayerListenerImpl() {
                @Override
                public void onPlayerStateChange(LVPlayerState prePlayerState) {
                    LogUtils.i(TAG, "PlayerState:" + prePlayerState);
                    // Only the focused player in single mode updates the info helper, so
                    // four-screen streams do not drive the signal display.
                    if (!isFourScreen && playerIndex == currentFocusPlayerIndex) {
                        videoInfoHelper.onPlayerStateChange(prePlayerState == LVPlayerState.STATE_READY);
                    }
                    switch (prePlayerState) {
                        case STATE_IDLE:
                            LogUtils.i(TAG, "STATE_IDLE");
                            screenIconEnable(false, playerIndex);
                            break;
                        case STATE_READY:
                            LogUtils.i(TAG, "STATE_READY");
                            textureViewContainers[playerIndex].hideUI();
                            screenIconEnable(true, playerIndex);
                            playErrorReconNum = 0;

                            if (!isFourScreen) {
                                // coverMap holds the device once a cover is saved, so repeated
                                // READY events for it skip the snapshot and the permission query.
                                if (coverMap.get(device.getIotId()) == null) {
                                    myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, playerIndex, playerIndex));
                                    queryPermission();
                                }
                            }

                            DeviceInfoStatus loadStatus = deviceArr[playerIndex];
                            if (!isFinishing() && loadStatus != null && DeviceUtil.deviceIs4G(loadStatus.getDeviceInfoBean())) {
                                device4GIotId[playerIndex] = loadStatus.getIotId();
                                myHandler.removeMessages(MSG_WHAT_4G_CLOSE0 + playerIndex);
                                // 15 × 60 × 1000 = 900000 ms. Removing the pending message first
                                // keeps one timer per slot, restarted by each READY.
                                myHandler.sendEmptyMessageDelayed(
                                        MSG_WHAT_4G_CLOSE0 + playerIndex,
                                        15 * 60 * 1000);
                            }

                            break;
                        case STATE_BUFFERING:
                            LogUtils.i(TAG, "STATE_BUFFERING");
                            textureViewContainers[playerIndex].showProgress();
                            break;
                        case STATE_ENDED:
                            LogUtils.i(TAG, "STATE_ENDED");
                            intercomHelper.stopTalk();
                            recordHelper.stopRecord();
                            if (device4GIotId[playerIndex] != null) {
                                device4GIotId[playerIndex] = null;
                                myHandler.removeMessages(MSG_WHAT_4G_CLOSE0 + playerIndex);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Any error disarms the slot's 4G timer, disables its icons and stops talk and
                // recording; codes 7 and 8 also show the retry overlay.
                @Override
                public void onError(LVPlayerError lvPlayerError) {
                    LogUtils.e("play onError code: " + lvPlayerError.getCode() + ";" + lvPlayerError.getSubCode());
                    if (device4GIotId[playerIndex] != null) {
                        device4GIotId[playerIndex] = null;
                        myHandler.removeMessages(MSG_WHAT_4G_CLOSE0 + playerIndex);
                    }
                    if (!isFourScreen) {
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR, playerIndex, playerIndex)); // 视频异常时，取消封面显示
                    }
                    screenIconEnable(false, playerIndex);
                    intercomHelper.stopTalk();
                    recordHelper.stopRecord();
                    if (8 == lvPlayerError.getCode() || 7 == lvPlayerError.getCode()) {
                        textureViewContainers[playerIndex].showRetry();
                    }

                    // Sub-code 1100 errors are counted so the toast appears only on the third; any
                    // other error toasts at once and resets the count. Both toasts are suppressed
                    // in four-screen mode.
                    if (1100 == lvPlayerError.getSubCode()) {
                        playErrorReconNum++;
                        if (playErrorReconNum > PLAY_ERROR_RECON_MAX_NUM) {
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
            });
        }
        // The list adapter receives deviceList and selected, so refreshDevice only needs
        // notifyDataSetChanged after changing them.
        videoDeviceAdapter = new VideoDeviceAdapter(this, deviceList, selected, this);
        deviceListView.setAdapter(videoDeviceAdapter);

        initTextureViews();
        changeVisibility();

        // The pager is sized 16:9 from the screen width with integer division: a width of 1080
        // pixels gives 1080 × 9 / 16 = 607 pixels of height.
        final ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = params.width * 9 / 16;
        viewPager.setLayoutParams(params);
        // Playback waits for the first layout so playVideo reads final sizes; the listener removes
        // itself, so it runs once.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onGlobalLayout = true;
                playVideo();
            }
        });
    }

    /**
     * clickScreen(true) forces single mode and starts the focused stream before the pager adapter
     * exists, so the first setPlayerContainer call finds the device already selected and does not
     * restart it.
     */
    private void playVideo() {
        playerContainerHeight = viewPager.getLayoutParams().height;
        // The display width matches the pager width set in initPlayer.
        playerContainerWidth = getWindowManager().getDefaultDisplay().getWidth();
        clickScreen(true);
        setViewPagerData();
    }

    /**
     * Builds an endless pager: every position gets an empty FrameLayout tagged with it, and only
     * the current page holds playerContainer. The page listener is attached after setCurrentItem,
     * and setPlayerContainer is called directly, so the initial position is handled once.
     */
    private void setViewPagerData() {
        viewPager.setOffscreenPageLimit(channelNumber);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewPager viewPager = (ViewPager) container;
                FrameLayout frameLayout = new FrameLayout(viewPager.getContext());
                frameLayout.setTag(position);
                viewPager.addView(frameLayout);
                // When the page for the last shown position is created after setPlayerContainer
                // already looked for it, the container is moved in here instead.
                if (position == lastItem) {
                    setPlayerContainer(lastItem);
                }
                return frameLayout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Integer.MAX_VALUE pages make the pager effectively endless; setPlayerContainer
                // maps positions onto devices modulo the list size.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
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
     * Moves playerContainer into the page tagged with the selected position, then turns the
     * position change into a device index. deviceList must be non-empty, which holds because the
     * pager is set up only after initData found a device. With n devices in single mode the index
     * is (selected − lastItem + devicePosition + n) mod n: with n = 5 and devicePosition 4,
     * swiping from 1000 to 1001 gives (1 + 4 + 5) mod 5 = 0, wrapping to the first device.
     */
    private void setPlayerContainer(int selected) {
        LogUtils.i("setPlayerContainer:" + selected);
        for (int i = 0, size = viewPager.getChildCount(); i < size; i++) {
            View view = viewPager.getChildAt(i);
            if (view.getTag() instanceof Integer && (int) view.getTag() == selected) {
                FrameLayout frameLayout = (FrameLayout) view;
                VideoHelper.removeView(playerContainer);
                frameLayout.addView(playerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            }
        }

        int devIndex;
        // Four-screen mode counts groups of four: devCol = (n + 3) / 4 rounds up, so n = 6 gives
        // 2. From devicePosition 5, in group 1, swiping forward one page gives (1 + 1 + 2) mod 2 =
        // 0, and multiplying by four gives device index 0, the start of that group.
        if (isFourScreen) {
            // 处理4个设备的情况
            int devCol = (deviceList.size() + 3) / 4;
            devIndex = (selected - lastItem + (devicePosition / 4 + devCol)) % devCol;
            // Java's % keeps the sign of the dividend, so a swipe back further than the added
            // offset gives a negative value; adding devCol, or n below, brings it back into range.
            if (devIndex < 0) {
                devIndex += devCol;
            }
            devIndex *= 4;
        } else {
            // 处理1个设备的情况
            devIndex = (selected - lastItem + (devicePosition + deviceList.size())) % deviceList.size();
            if (devIndex < 0) {
                devIndex += deviceList.size();
            }
        }

        // lastItem is updated before clickDevice so the next swipe is measured from this page;
        // devicePosition is updated inside clickDevice by refreshDevice.
        lastItem = selected;
        clickDevice(devIndex);
    }

    /**
     * Moves the focus to deviceList[position] and rebuilds deviceArr as the group of four around
     * it. Example: position 5 in a list of 6 gives start 4, slots 0 and 1 holding devices 4 and 5,
     * slots 2 and 3 null, and focus slot 1. In four-screen mode every device of the group is
     * marked selected and the border moves; single mode also runs refreshUi.
     */
    private void refreshDevice(int position) {
        devicePosition = position;
        device = deviceList.get(position);
        deviceInfo = device.getDeviceInfoBean();
        iotId = deviceInfo.getIotId();
        tlTitle.setTitleText(deviceInfo.getNickName());
        tvFullTitle.setText(deviceInfo.getNickName());


        // Resetting every entry first means only the focused device, or the whole group in
        // four-screen mode, ends up marked.
        for (int i = 0; i < deviceList.size(); i++) {
            selected.put(i, i == position);
        }

        int start = position - (position % deviceArr.length);

        for (int i = 0; i < deviceArr.length; i++) {
            int currentIndex = start + i;
            if (currentIndex == position) {
                currentFocusPlayerIndex = i;
                if (isFourScreen) {
                    selectVideoView(i);
                }
            }
            if (currentIndex < deviceList.size()) {
                deviceArr[i] = deviceList.get(currentIndex);
                if (isFourScreen) {
                    selected.put(currentIndex, true);
                }
            } else {
                deviceArr[i] = null;
            }
        }

        videoDeviceAdapter.notifyDataSetChanged();
        if (!isFourScreen) {
            refreshUi();
        }
    }

    /**
     * Creates one TextureViewContainer per player and binds its texture view as the player's
     * surface. Adding each at index 0 places it beneath the other children of playerContainer.
     * Taps and retry clicks use the captured slot.
     */
    private void initTextureViews() {
        for (int i = 0; i < players.length; i++) {
            textureViewContainers[i] = new TextureViewContainer(VideoPageActivity.this);
            VideoHelper.init(players[i], iotId, false);
            players[i].setTextureView(textureViewContainers[i].textureView());

            final int playerIndex = i;
            textureViewContainers[i].textureView().setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
                @Override
                public void onScaleChanged(ZoomableTextureView textureView, float scale) {
                }

                // In four-screen mode a double tap focuses the tapped slot's device and switches
                // to single mode; refreshDevice runs first so clickScreen starts from that device.
                // In single mode it undoes a zoom, or, when not zoomed, switches to four screens.
                @Override
                public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent e) {
                    if (isFourScreen) {
                        DeviceInfoStatus device = deviceArr[playerIndex];
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (device == deviceList.get(i)) {
                                refreshDevice(i);
                                clickScreen(false);
                                break;
                            }
                        }
                    } else {
                        if (textureView.isScaling()) {
                            textureView.zoomOut(true);
                        } else {
                            clickScreen(false);
                        }
                    }
                    return true;
                }

                // A single tap first closes an open device list in full screen; otherwise it
                // toggles the full-screen bars or, in portrait, the function panel. In four-screen
                // mode it also moves the focus and border to the tapped slot without changing
                // mode.
                @Override
                public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent e) {
                    if (isFullScreen && deviceListView.getVisibility() == View.VISIBLE) {
                        deviceListView.setVisibility(View.GONE);
                        changeVisibility();
                        return false;
                    }

                    if (isFullScreen) {
                        if (rlFullTop.getVisibility() == View.VISIBLE) {
                            rlFullTop.setVisibility(View.GONE);
                            llVideoPanAll.setVisibility(View.GONE);
                            rlFullBottom.setVisibility(View.GONE);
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
                        DeviceInfoStatus device = deviceArr[playerIndex];
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (device == deviceList.get(i)) {
                                refreshDevice(i);
                                selectVideoView(playerIndex);
                                break;
                            }
                        }
                    }
                    return false;
                }

                @Override
                public void onLongPress(ZoomableTextureView textureView, MotionEvent e) {
                }
            });

            // Retry restarts whatever device the slot holds now, read from deviceArr at click
            // time.
            textureViewContainers[i].setRetryListener(view -> {
                if (deviceArr[playerIndex] != null) {
                    playLive(playerIndex, players[playerIndex], deviceArr[playerIndex].getIotId());
                }
            });

            playerContainer.addView(textureViewContainers[i], 0);
        }
        // A click on the container acts like the full-screen part of a single tap; in portrait it
        // does nothing.
        playerContainer.setOnClickListener(v -> {
            if (isFullScreen && deviceListView.getVisibility() == View.VISIBLE) {
                deviceListView.setVisibility(View.GONE);
                changeVisibility();
            } else if (isFullScreen) {
                if (rlFullTop.getVisibility() == View.VISIBLE) {
                    rlFullTop.setVisibility(View.GONE);
                    llVideoPanAll.setVisibility(View.GONE);
                    rlFullBottom.setVisibility(View.GONE);
                } else {
                    changeVisibility();
                }
            }

        });
    }

    /**
     * In four-screen mode every filled slot restarts at definition 0 and empty slots are hidden
     * with their overlays; in single mode only the focused slot restarts.
     */
    private void startLive() {
        if (isFourScreen) {
            for (int i = 0; i < players.length; i++) {
                DeviceInfoStatus status = deviceArr[i];
                if (status != null) {
                    changeDefinition(0, status.getIotId());
                    playLive(i, players[i], status.getIotId());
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
     * Prepares the slot and starts the major stream for iotId. Four-screen slots buffer 3 frames;
     * a single stream buffers 30 when the device supports pixel play, else 3. Icons stay disabled
     * until STATE_READY. An empty id hides the slot and stops its player.
     */
    private void playLive(int playerIndex, LVLivePlayer player, String iotId) {
        LogUtils.i(TAG, "playLive:" + iotId);
        if (isFourScreen && textureViewContainers[playerIndex].getVisibility() != View.VISIBLE) {
            textureViewContainers[playerIndex].setVisibility(View.VISIBLE);
        }
        if (isFourScreen) {
            player.setBufferedFrameCount(3);
        } else {
            player.setBufferedFrameCount(DeviceConfigHelper.getInstance().getDeviceSupportPixelPlay(iotId) ? 30 : 3);
        }
        textureViewContainers[playerIndex].showProgress();
        textureViewContainers[playerIndex].textureView().zoomOut(false);
        screenIconEnable(false, playerIndex);
        if (TextUtils.isEmpty(iotId)) { // 等同于 iotId == null || iotId.length() == 0
            textureViewContainers[playerIndex].setVisibility(View.INVISIBLE);
            player.stop();
        } else {
            player.setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
            player.start();
        }
    }

    /**
     * Stops each created player; release happens only in onDestroy, so stopped players can be
     * started again.
     */
    private void stopLive() {
        for (LVLivePlayer player : players) {
            if (player == null) {
                continue;
            }
            player.stop();
        }
    }

    private void refreshUi() {
        // 查询设备最新版本
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE && (DeviceUtil.getDeviceType(deviceInfo) == DeviceType.SPC || DeviceUtil.getDeviceType(deviceInfo) == DeviceType.APC)) {
            // Reloads everything tied to the focused device: a version check for owned SPC or APC
            // devices, the 4G or cloud banner, the share button for owners, the function items and
            // the helpers. It then rebinds JcpHelper and sends the config, image, exception and SD
            // card queries before refreshing permissions.
            videoInfoHelper.queryDeviceNewVersion(device.getIotId(), DeviceConfigHelper.getInstance().getDeviceVersion(device.getIotId()));
        }
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            init4GState();
        } else {
            // 初始化云空间状态
            initCloudState();
        }
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            tlTitle.setLeftSearchVisibility(View.VISIBLE);
        } else {
            tlTitle.setLeftSearchVisibility(View.GONE);
        }
        refreshMoreFun();
        videoInfoHelper.refresh(iotId, deviceInfo);
        intercomHelper.checkIot(iotId);
        locationHelper.refresh(iotId, 1);
        expelHelper.refresh(iotId);
        clickPtz();
        changePtzLayout(false);
        // A new JcpHelper targets the newly focused device; late results from the previous one
        // still reach jcpListener but fail its iotId check.
        jcpHelper = new JcpHelper(iotId, jcpListener);
        // Without cached config, the JCP_GET_CONFIG reply goes to requestDeviceConfigCallback,
        // which stores it and runs refreshPermit and onLoadedConfig; with cached config
        // onLoadedConfig runs now.
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
        } else {
            onLoadedConfig();
        }
        jcpHelper.sendJCPCmd(JCP_GET_VIDEO_IMAGE, "vicfg -act list", JcpDataType.GET_DATA);

        // Hidden before the query so a previous device's warning does not carry over.
        tvException.setVisibility(View.GONE);
        if (DeviceUtil.getDeviceType(deviceInfo) != DeviceType.IPC) {
            jcpHelper.sendJCPCmd(JCP_GET_DEVICE_EXCEPTION, "privctrl -act list", JcpDataType.GET_DATA);
        }
        // The SD card check runs for owners, or for other users who have not chosen to hide the
        // tip, 200 ms after the other queries.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE || !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName())) {
            // 检查SD卡
            myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_SD_CARD_INFO, "devrecordcfg -act list", JcpDataType.GET_DATA), 200);
        }

        queryPermission();
        refreshPermit();
    }

    /**
     * Work that needs the device config: the 4G query, the expel helper, the function-state
     * queries and, in single mode, the buffer size, which depends on the pixel-play capability.
     */
    private void onLoadedConfig() {
        videoInfoHelper.query4G();
        expelHelper.onLoadedConfig();
        reLoadMoreFun();
        if (!isFourScreen) {
            players[currentFocusPlayerIndex].setBufferedFrameCount(DeviceConfigHelper.getInstance().getDeviceSupportPixelPlay(iotId) ? 30 : 3);
        }
    }

    /**
     * Queries motion tracking and human detection states when the user owns the device, has no
     * cached permission yet, or holds the device setting permission; the 300 ms and 400 ms delays
     * space the commands apart.
     */
    private void reLoadMoreFun() {
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        boolean hasCache = SharePermitHelper.getInstance().hasCachePermission(iotId);
        if (isMine || !hasCache || SharePermissionUtil.hasDeviceSettingPermission(SharePermitHelper.getInstance().getCachePermission(deviceInfo))) {
            // 查询移动跟踪
            if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId)) {
                myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_MOTION, "followcfg  -act list", JcpDataType.GET_DATA), 300);
            }
            // 查询人形检测和报警管理
            if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId) && !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId)) {
                myHandler.postDelayed(() -> jcpHelper.sendJCPCmd(JCP_GET_ALARM_MANAGE, "alarmmanage -act list", JcpDataType.GET_DATA), 400);
            }
        }
    }

    /**
     * Records the slot's readiness; controls are refreshed only for the focused slot in single
     * mode, because four-screen mode keeps those controls disabled.
     */
    private void screenIconEnable(boolean isEnable, int position) {
        LogUtils.d("screenIconEnable:" + isEnable + ":" + position + "==" + currentFocusPlayerIndex);
        playerIconEnable[position] = isEnable;
        if (isFourScreen) {
            return;
        }
        if (currentFocusPlayerIndex == position) {
            refreshPermit();
        }
    }

    /**
     * Sets each control from three checks: the focused player is ready, the share permission
     * allows it (owners pass all), and the device config reports the capability. Visibility uses
     * permission and capability; enabled state also needs readiness, so controls stay greyed until
     * the stream plays. Example: a shared user without live-control permission sees the pan arrows
     * disabled and the full-screen pan button gone.
     */
    private void refreshPermit() {
        if (isFourScreen) {
            return;
        }
        if (iotId == null) {
            return;
        }

        boolean isEnable = playerIconEnable[currentFocusPlayerIndex];
        List<PermissionDataBean> permissionList = SharePermitHelper.getInstance().getCachePermission(deviceInfo);
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        boolean isPtzEnable = isMine || SharePermissionUtil.hasLiveControlPermission(permissionList);
        boolean isTalkEnable = isMine || SharePermissionUtil.hasLiveTalkPermission(permissionList);
        boolean supportPtz = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean supportTapePtz = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);
        boolean supportCruise = DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        boolean supportZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        boolean supportPreset = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);
        boolean supportFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);
        boolean supportPanoramic = DeviceConfigHelper.getInstance().getDeviceSupportPanoramic(iotId);

        VideoHelper.setEnabled(isEnable && isPtzEnable && supportTapePtz,
                ivPanTop, ivPanRight, ivPanLeft, ivPanBottom,
                ivPanTopVertical, ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical, ivCuriseSpeed);
        tvPtz.setEnabled(isEnable && isPtzEnable && supportPtz);
        ivFullPan.setVisibility(isPtzEnable && supportPtz ? View.VISIBLE : View.GONE);
        llTip.setVisibility(supportPtz ? View.VISIBLE : View.GONE);
        layoutPtzAll.setVisibility(supportPtz ? View.VISIBLE : View.GONE);
        // Once config is loaded and reports no PTZ control, the panel switches to the function
        // grid, since the PTZ panel would have nothing to offer.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId) && !supportPtz) {
            changePtzLayout(true);
        }
        // The panoramic layout and the cruise icon exclude each other: panoramic devices show the
        // layout, other cruise devices the icon.
        layoutPanoramic.setVisibility(isPtzEnable && supportCruise && supportPanoramic ? View.VISIBLE : View.GONE);
        ivCruise.setVisibility(isPtzEnable && supportCruise && !supportPanoramic ? View.VISIBLE : View.GONE);
        ivFullCruise.setVisibility(isPtzEnable && supportCruise ? View.VISIBLE : View.GONE);
        ivCruise.setEnabled(isEnable);
        ivFullCruise.setEnabled(isEnable);
        ivZoomIn.setEnabled(isEnable && isPtzEnable && supportZoom);
        ivZoomOut.setEnabled(isEnable && isPtzEnable && supportZoom);
        llFullZoom.setVisibility(isPtzEnable && supportZoom ? View.VISIBLE : View.GONE);
        ivFullZoomin.setEnabled(isEnable);
        ivFullZoomout.setEnabled(isEnable);
        ivFocusAdd.setEnabled(isEnable && isPtzEnable && supportFocus);
        ivFocusReduce.setEnabled(isEnable && isPtzEnable && supportFocus);

        // INVISIBLE rather than GONE keeps the preset area's space in the layout.
        layoutLocation.setVisibility(isPtzEnable && supportPreset ? View.VISIBLE : View.INVISIBLE);
        tvTalk.setEnabled(isEnable && isTalkEnable);
        ivFullTalk.setEnabled(isEnable && isTalkEnable);
        ivVoice.setEnabled(isEnable && isTalkEnable);
        ivFullVoice.setEnabled(isEnable && isTalkEnable);
        expelHelper.setEnable(isEnable);

        boolean isPermissionSet = isMine || SharePermissionUtil.hasDeviceSettingPermission(permissionList);
        isHasSdPermission = SharePermissionUtil.hasSdPermission(permissionList);
        isHasCloudPermission = SharePermissionUtil.hasCloudPermission(permissionList);
        tvCloud.setEnabled(isMine || isHasSdPermission || isHasCloudPermission);

        ivFullQuality.setEnabled(true);
        ivQuality.setEnabled(true);
        ivFullFlipType.setEnabled(isEnable);
        funFlip.setEnable(isEnable);
        tvRecord.setEnabled(isEnable);
        ivFullRecord.setEnabled(isEnable);
        ivCapture.setEnabled(isEnable);
        ivFullCapture.setEnabled(isEnable);
        ivFullSet.setEnabled(true);
        tlTitle.setRightEnable(true);


        // funList is rebuilt each time: expel depends on capability alone; the other items also
        // need the setting permission, and the light item is included whenever that permission is
        // held.
        funList.clear();
        if (DeviceConfigHelper.getInstance().getDeviceSupportDriveout(iotId)) {
            funList.add(funExpel);
        }
        if (isPermissionSet) {
            if (DeviceConfigHelper.getInstance().getDisplayLamp(iotId)) {
                funList.add(funSl);
            }
            funList.add(funLight);
            if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId)) {
                funList.add(funTrack);
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportHumanDetect(iotId) &&
                !DeviceConfigHelper.getInstance().getDeviceSupportPassenger(iotId)) {
                funList.add(funDetection);
            }
            if (DeviceConfigHelper.getInstance().getDeviceIsSpcDevice(iotId) &&
                DeviceConfigHelper.getInstance().getDeviceIsOldSpcDevice(iotId)) {
                funList.add(funPrivacy);
            }
            if (DeviceConfigHelper.getInstance().getDeviceSupportMicro(iotId)) {
                funList.add(funMicro);
            }
        }

        funAdapter.notifyDataSetChanged();
    }

    /**
     * 切换显示控件
     */
    private void changeVisibility() {
        // 全部隐藏
        tlTitle.setVisibility(View.GONE);
        // Hides every bar, then shows the set for the current mode. Full screen shows the top and
        // bottom bars unless the device list is open, and four-screen mode disables the talk,
        // voice, record, capture, quality, flip and settings buttons and hides the pan button.
        // Portrait shows the title, top and bottom layouts; four-screen mode hides quality,
        // capture and voice and disables record, talk, PTZ and settings, while single mode shows
        // the banner when allowed.
        layoutTop.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        layoutOpenState.setVisibility(View.GONE);

        rlFullTop.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        // The device list exists only in full screen, so leaving full screen closes it.
        if (!isFullScreen) {
            deviceListView.setVisibility(View.GONE);
        }
        // 设置播放时可见控件
        if (isFullScreen) {
            boolean show = deviceListView.getVisibility() != View.VISIBLE;
            rlFullTop.setVisibility(show ? View.VISIBLE : View.GONE);
            rlFullBottom.setVisibility(show ? View.VISIBLE : View.GONE);
            if (isFourScreen) {
                VideoHelper.setEnabled(false, ivFullTalk, ivFullVoice, ivFullRecord, ivFullCapture, ivFullQuality,
                        ivFullFlipType, ivFullSet);
                VideoHelper.setVisibility(View.GONE, ivFullPan);
            } else {
                VideoHelper.setVisibility(View.VISIBLE);
            }
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);

            if (isFourScreen) {
                // Each button hides with its word: the cell that holds them both.
                VideoHelper.setVisibility(View.GONE, (View) ivQuality.getParent(), (View) ivCapture.getParent(), (View) ivVoice.getParent());
                VideoHelper.setEnabled(false, tvRecord, tvTalk, tvPtz);
                notifyFun(funFlip.setEnable(false));
                tlTitle.setRightEnable(false);
                tlTitle.setLeftSearchVisibility(View.GONE);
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
    public void onVideoClick(int position) {
        clickDevice(position);
    }

    /**
     * Switches to the device at position unless it is already shown. Single mode closes voice,
     * talk and recording and stops and mutes the focused player before refreshDevice moves the
     * focus to another slot; afterwards the new slot is sized, its properties queried and its
     * stream started muted. Four-screen mode stops all players and restarts the new group.
     */
    private void clickDevice(int position) {
        if (selected.get(position)) {
            LogUtils.d("正在使用");
            return;
        }

        if (isFourScreen) {
            stopLive();
        } else {
            intercomHelper.setVoiceClose();
            intercomHelper.stopTalk();
            recordHelper.stopRecord();
            players[currentFocusPlayerIndex].stop();
            players[currentFocusPlayerIndex].mute(true);
        }

        // Pan animations and the record and snapshot overlays belong to the previous device, so
        // they are hidden before switching.
        VideoHelper.setVisibility(View.GONE, ivPlayPanLeft, ivPlayPanUp, ivPlayPanRight, ivPlayPanDown, llRecordTime, llShowSnap);
        refreshDevice(position);

        if (isFourScreen) {
            startLive();
        } else {
            VideoHelper.setVisibility(View.GONE, llVideoPanAll);
            setOneTextureView(currentFocusPlayerIndex);
            if (isFullScreen) {
                oneScreenFullView();
            }
            queryProperties(true, true);
            playLive(currentFocusPlayerIndex, players[currentFocusPlayerIndex], iotId);
            players[currentFocusPlayerIndex].mute(true);
        }
    }

    private final IntercomHelper.IntercomListener intercomListener = new IntercomHelper.IntercomListener() {
        @Override
        public boolean deviceSupportDuplexSpeaker() {
            return DeviceUtil.deviceSupportDuplexSpeaker(iotId);
        }

        @Override
        public void setVolume(boolean isOpen) {
            // Math.max keeps the index at 0 or above; mute and audio focus apply to the focused
            // player.
            int focusIndex = Math.max(currentFocusPlayerIndex, 0);
            players[focusIndex].mute(!isOpen);
            players[focusIndex].audioFocus();
        }

        @Override
        public void setVoiceIcon(boolean isClose) {
            if (isClose) {
                ivVoice.setImageResource(R.drawable.icon_f_voice_no);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            } else {
                ivVoice.setImageResource(R.drawable.icon_f_voice_yes);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
            }
        }

        @Override
        public void setTalkIcon(boolean isCall) {
            if (isCall) {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_no, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            } else {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_yes, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
            }
        }

        @Override
        public void setTalkEnable(boolean isEnable) {
            tvTalk.setEnabled(isEnable);
            ivFullTalk.setEnabled(isEnable);
        }
    };

    /**
     * Button handler that toggles between single and four-screen mode.
     */
    @OnClick({R.id.tvScreen, R.id.iv_full_screen})
    void clickScreen() {
        clickScreen(false);
    }

    /**
     * onCreate true forces single mode; otherwise the mode toggles. Single mode shows the focused
     * slot at full size, clears the border (-1 matches no slot), keeps its stream if READY or
     * starts it, and stops the other three. Four-screen mode stops talk, recording and sound,
     * drops the focused stream to definition 0, lays out the grid and starts the other slots.
     */
    void clickScreen(boolean onCreate) {
        layoutPtz.setVisibility(View.GONE);
        layoutMoreFun.setVisibility(View.GONE);
        if (isFourScreen || onCreate) {
            isFourScreen = false;
            expelHelper.setFourScreen(false);
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_four, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_four);
            changeVisibility();
            refreshDevice(devicePosition);
            setOneTextureView(currentFocusPlayerIndex);

            if (isFullScreen) {
                oneScreenFullView();
            }
            selectVideoView(-1);

            // On first start the definition icon comes from the device properties; a switch back
            // from four screens sets definition 1 and its icon instead.
            if (onCreate) {
                queryProperties(true, true);
            } else {
                queryProperties(true, false);
                changeDefinition(1, iotId);
                changeDefinitionView(1);
            }

            if (players[currentFocusPlayerIndex].getPlayerState() != LVPlayerState.STATE_READY) {
                if (iotId != null) {
                    playLive(currentFocusPlayerIndex, players[currentFocusPlayerIndex], iotId);
                }
            } else {
                textureViewContainers[currentFocusPlayerIndex].textureView().zoomOut(false);
            }
            for (int i = 0; i < players.length; i++) {
                if (currentFocusPlayerIndex != i) {
                    players[i].stop();
                }
            }
        } else {
            isFourScreen = true;
            expelHelper.setFourScreen(true);
            tvScreen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_screen_one, 0, 0);
            ivFullScreen.setBackgroundResource(R.drawable.icon_f_screen_one);
            intercomHelper.setVoiceClose();
            intercomHelper.stopTalk();
            recordHelper.stopRecord();
            players[currentFocusPlayerIndex].mute(true);
            changeDefinition(0, iotId);
            tvException.setVisibility(View.GONE);

            changeVisibility();
            refreshDevice(devicePosition);

            setFourTextureViews();

            if (isFullScreen) {
                fourScreenFullView();
            }

            selectVideoView(currentFocusPlayerIndex);
            changeDefinitionView(0);

            for (int i = 0; i < players.length; i++) {
                // The focused stream, if already playing, is kept and only its zoom reset, so
                // switching to four screens does not interrupt it.
                boolean outside = (currentFocusPlayerIndex == i && players[currentFocusPlayerIndex].getPlayerState() == LVPlayerState.STATE_READY);
                if (outside) {
                    textureViewContainers[i].textureView().zoomOut(false);
                    continue;
                }
                DeviceInfoStatus status = deviceArr[i];
                if (status != null) {
                    changeDefinition(0, status.getIotId());
                    playLive(i, players[i], status.getIotId());
                } else {
                    textureViewContainers[i].setVisibility(View.INVISIBLE);
                    textureViewContainers[i].hideUI();
                }
            }
        }
        // Tells the info helper the mode and whether the focused stream is playing, and tells
        // every container the new mode.
        videoInfoHelper.setFourScreen(isFourScreen, players[currentFocusPlayerIndex].getPlayerState() == LVPlayerState.STATE_READY);
        for (TextureViewContainer e : textureViewContainers) {
            e.setFourScreen(isFourScreen);
        }
    }

    /**
     * Hides every slot except focusIndex and gives that one the measured container size.
     * Exceptions are caught and printed so a layout failure does not end the switch.
     */
    private void setOneTextureView(int focusIndex) {
        try {
            for (int i = 0; i < players.length; i++) {
                if (i != focusIndex && textureViewContainers[i] != null) {
                    textureViewContainers[i].setVisibility(View.INVISIBLE);
                }
            }
            if (textureViewContainers[focusIndex] != null) {
                textureViewContainers[focusIndex].setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(playerContainerWidth, playerContainerHeight);
                textureViewContainers[focusIndex].setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out a 2×2 grid where size 0 means match constraints: slot 0 is pinned to the top-left
     * at half the width and height, and slots 1 to 3 fill the other quadrants by constraining to
     * slot 0's edges and the container's. Example: a 1080×607 container gives slot 0 about
     * 540×303.
     */
    private void setFourTextureViews() {
        try {
            for (int i = 0; i < players.length; i++) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                switch (i) {
                    case 0:
                        params.leftToLeft = playerContainer.getId();
                        params.topToTop = playerContainer.getId();
                        params.matchConstraintPercentHeight = 0.5f;
                        params.matchConstraintPercentWidth = 0.5f;
                        break;
                    case 1:
                        params.leftToRight = textureViewContainers[0].getId();
                        params.topToTop = playerContainer.getId();
                        params.rightToRight = playerContainer.getId();
                        params.bottomToBottom = textureViewContainers[0].getId();
                        break;
                    case 2:
                        params.leftToLeft = playerContainer.getId();
                        params.topToBottom = textureViewContainers[0].getId();
                        params.rightToRight = textureViewContainers[0].getId();
                        params.bottomToBottom = playerContainer.getId();
                        break;
                    case 3:
                        params.leftToRight = textureViewContainers[0].getId();
                        params.topToBottom = textureViewContainers[0].getId();
                        params.rightToRight = playerContainer.getId();
                        params.bottomToBottom = playerContainer.getId();
                        break;
                    default:
                }
                textureViewContainers[i].setLayoutParams(params);
                textureViewContainers[i].setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only asks for landscape; the layout change itself is made in setFullScreen.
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
     * Full screen hides the function panel and makes the pager fill its parent with the texture
     * layout of the current mode. Leaving it restores the 16:9 pager and, after the next layout,
     * re-reads the container size and lays out the textures again; the listener skips that if full
     * screen came back first. Every texture's zoom is reset.
     */
    @Override
    protected void setFullScreen(boolean isFullScreen) {
        super.setFullScreen(isFullScreen);
        if (isFullScreen) {
            this.isFullScreen = true;
            layoutVideoFun.setVisibility(View.GONE);
            changeVisibility();

            if (isFourScreen) {
                fourScreenFullView();
            } else {
                oneScreenFullView();
            }
        } else {
            this.isFullScreen = false;
            layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            final ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth(context);
            params.height = params.width * 9 / 16;
            viewPager.setLayoutParams(params);
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (VideoPageActivity.this.isFullScreen) {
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
        for (TextureViewContainer textureViewContainer : textureViewContainers) {
            if (textureViewContainer == null) {
                continue;
            }
            textureViewContainer.textureView().zoomOut(false);
        }
    }

    /**
     * 横向四分屏
     */
    private void fourScreenFullView() {
        // The cast assumes the pager's layout parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(params);

        setFourTextureViews();
    }

    /**
     * 横向单分屏
     */
    private void oneScreenFullView() {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewPager.setLayoutParams(params);

            // The focused texture is stretched to fill the container; the other slots stay hidden
            // from single mode.
            TextureViewContainer textureViewContainer = textureViewContainers[currentFocusPlayerIndex];
            ConstraintLayout.LayoutParams textureParams = (ConstraintLayout.LayoutParams) textureViewContainer.getLayoutParams();
            textureParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            textureParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textureViewContainer.setLayoutParams(textureParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The config is stored before refreshPermit and onLoadedConfig run, because both read it
     * through DeviceConfigHelper.
     */
    private void requestDeviceConfigCallback(String iotId, String config) {
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, config);
        refreshPermit();
        onLoadedConfig();
    }


    /**
     * Puts the banner into its default cloud text, then uses a cached open status if one exists,
     * or else asks the server. The request names the device as id, product key and 1 for owner or
     * 0 for others; a failure leaves the default text.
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
        final String asyncIotId = iotId;
        boolean mine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
        String param = deviceInfo.getIotId() + "," + deviceInfo.getProductKey() + "," + (mine ? 1 : 0);
        ServerRequestUtil.request(
                "/orderTask/v3/queryDevicesCloudOpenStatus",
                new ParamKeyValue[]{
                        new ParamKeyValue("deviceIds", param),
                        new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
                },
                new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject response) {
                        final List<OpenStatusBean> tmp = AppHelper.httpResponseArray(response,
                                jsonArray -> JSONObject.parseArray(jsonArray.toJSONString(), OpenStatusBean.class));
                        // The result is applied through runOnUiThread because views may only be
                        // touched on the main thread. Every returned status is cached, but the
                        // banner is redrawn only if the same device is still focused.
                        runOnUiThread(() -> {
                            if (DataUtil.isEmpty(tmp)) {
                                return;
                            }
                            for (OpenStatusBean openStatusBean : tmp) {
                                DeviceCloudCacheUtil.getInstance().setDeviceCloud(openStatusBean.getDeviceId(), openStatusBean);
                            }
                            if (asyncIotId.equals(iotId)) {
                                setCloudState();
                            }
                        });
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum exception) {
                    }
                }
        );
    }

    /**
     * Redraws the banner from the cached status in single mode for non-4G devices. The action
     * button shows only for owners. An expiring status leaves the default text; otherwise the
     * banner shows not supported, the current package with renewal details, or not opened.
     */
    private void setCloudState() {
        if (isFourScreen) {
            return;
        }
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
            // Commodity type 1 selects the continuous package text, any other value the event
            // text, each filled with the lifecycle value.
            boolean isContinuous = deviceCloud.getCommodityType() == 1;
            String pkg = getString(isContinuous ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, deviceCloud.getLifecycle());
            if (deviceCloud.getAutoRenew() == 1) {
                // 自动续费状态
                tvStateTitle.setText(getString(R.string.current_package) + pkg);
                String msg = getString(R.string.expire_date, getString(R.string.auto_renewal));
                tvStateMsg.setText(msg);
                tvClickState.setText(R.string.examine);
            } else {
                tvStateTitle.setText(getString(R.string.cloud_opened_start) + pkg);
                // The regex removes a whitespace followed by hours, minutes and seconds, so an end
                // time keeps only its date part.
                String endTime = deviceCloud.getEndTime() == null ? "" : deviceCloud.getEndTime().replaceAll("\\s\\d+:\\d+:\\d+", "");
                String msg = getString(R.string.expire_date, endTime);
                String nextStr = getString(R.string.none);
                try {
                    // next is split on '#': a first field of 1 selects the continuous text, and
                    // the third field fills in the number. A missing field or a non-number is
                    // caught and the text stays "none".
                    if (deviceCloud.getNext() != null) {
                        String[] strs = deviceCloud.getNext().split("#");
                        isContinuous = Integer.parseInt(strs[0]) == 1;
                        nextStr = getString(isContinuous ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, Integer.parseInt(strs[2]));
                    }
                } catch (Exception e) {
                }
                String next = getString(R.string.next_package) + nextStr;
                tvStateMsg.setText(msg + ";" + next);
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
        // 4G devices open the commodity purchase page with their online state; others open the
        // cloud page for a result under request code 888, which onActivityResult checks.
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
     * Sets the banner's 4G default text; set4GState fills it in when flow info arrives.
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
     * Shows the 4G flow state for the focused device in single mode. Status 1 shows the current
     * package with auto renewal, or with expiry and next package, or only a purchase button when
     * there is no current package; 2 shows no package, 3 logged out, and any other status hides
     * the message and button.
     */
    private void set4GState(String iotId, FlowInfo info) {
        if (isFourScreen) {
            return;
        }
        if (!DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        if (!this.iotId.equals(iotId) || info == null) {
            return;
        }
        tvClickState.setVisibility(View.VISIBLE);
        tvStateMsg.setVisibility(View.VISIBLE);
        if (info.getStatus() == 1) {
            if (info.isAutoRenew()) {
                tvStateTitle.setText(getString(R.string.current_package) + info.getCurrent());
                String msg = getString(R.string.expire_date, getString(R.string.auto_renewal));
                tvStateMsg.setText(msg);
                tvClickState.setText(R.string.examine);
            } else {
                if (!TextUtils.isEmpty(info.getCurrent())) {
                    tvStateTitle.setText(getString(R.string.current_package) + info.getCurrent());

                    String endTime = info.getExpireTime() == null ? "" : info.getExpireTime().replaceAll("\\s\\d+:\\d+:\\d+", "");
                    String msg = getString(R.string.expire_date, endTime);
                    String next = getString(R.string.next_package) + (TextUtils.isEmpty(info.getNext()) ? getString(R.string.none) : info.getNext());
                    tvStateMsg.setText(msg + ";" + next);
                    tvClickState.setText(R.string.renew);
                } else {
                    tvStateMsg.setVisibility(View.GONE);
                    tvClickState.setText(R.string.purchase);
                }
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

    @OnClick(R.id.iv_full_flip_type)
    void clickFlip() {
        if (llVideoPanAll.getVisibility() == View.VISIBLE) {
            llVideoPanAll.setVisibility(View.GONE);
        }

        // The flip controls stay disabled until onSetDataResult answers. UPRIGHT requests TURN180;
        // any other confirmed type requests UPRIGHT.
        ivFullFlipType.setEnabled(false);
        notifyFun(funFlip.setEnable(false));

        flipType = (mFlipType == FlipType.UPRIGHT) ? FlipType.TURN180 : FlipType.UPRIGHT;
        String cmdStr = "vicfg -act set -reverse " + flipType.intVal();
        jcpHelper.sendJCPCmd(JCP_SET_REVERSE, cmdStr, JcpDataType.SET_DATA);
    }

    /**
     * Any type other than TURN180 shows the upright icons.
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
     * Builds and sends one PTZ command; null, from an unmatched view or a deferred stop, does
     * nothing. Every command first resets the cruise state. Direction moves carry the speed from
     * DeviceUtil.getPtzSpeed and start an arrow animation over the video; STOP hides all four
     * arrows.
     */
    private void setPtzControl(PTZ ptz) {
        if (ptz == null) {
            return;
        }
        locationHelper.resetCruise();
        String cmd = null;
        switch (ptz) {
            case LEFT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                AnimationDrawable animLeft = (AnimationDrawable) ivPlayPanLeft.getBackground();
                animLeft.start();
                break;
            case RIGHT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanRight.setVisibility(View.VISIBLE);
                AnimationDrawable animRight = (AnimationDrawable) ivPlayPanRight.getBackground();
                animRight.start();
                break;
            case UP:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanUp.setVisibility(View.VISIBLE);
                AnimationDrawable animUp = (AnimationDrawable) ivPlayPanUp.getBackground();
                animUp.start();
                break;
            case DOWN:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanDown.setVisibility(View.VISIBLE);
                AnimationDrawable animDown = (AnimationDrawable) ivPlayPanDown.getBackground();
                animDown.start();
                break;
            case ZOOM_IN:
                cmd = "pelcod20ctrl -type 1 -cmd 10";
                direction = true;
                break;
            case ZOOM_OUT:
                cmd = "pelcod20ctrl -type 1 -cmd 11";
                direction = true;
                break;
            case FOCUS_ON:
                cmd = " pelcod20ctrl -type 1 -cmd 14";
                direction = true;
                break;
            case FOCUS_OUT:
                cmd = " pelcod20ctrl -type 1 -cmd 13";
                direction = true;
                break;
            case STOP:
                ivPlayPanLeft.setVisibility(View.GONE);
                ivPlayPanUp.setVisibility(View.GONE);
                ivPlayPanRight.setVisibility(View.GONE);
                ivPlayPanDown.setVisibility(View.GONE);
                cmd = "pelcod20ctrl -type 1 -cmd 9";
                break;
            default:
        }
        if (!TextUtils.isEmpty(cmd)) {
            // direction is true only when this call was zoom or focus, so moves and STOP get a
            // timestamp on devices that support it.
            if (!direction && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                cmd += " -timestamp " + System.currentTimeMillis();
            }
            direction = false;

            // Sent under JCP_GET_PAN as GET_DATA, so every reply passes the low-battery check in
            // onGetDataResult.
            jcpHelper.sendJCPCmd(JCP_GET_PAN, cmd, JcpDataType.GET_DATA);
        }
    }

    private TimeOcclusionSetManager timeOcclusionSetManager;

    /**
     * Reads the device properties in single mode. The callback drops results for a device no
     * longer focused; save stores them in preferences, restartPlay updates the definition icon
     * from the stream quality, and the privacy item is always updated.
     */
    private void queryProperties(final boolean save, boolean restartPlay) {
        if (isFourScreen) {
            return;
        }
        if (iotId == null) {
            return;
        }

        PropertiesHelper.getInstance().queryProperties(iotId, (iotId, bean, error) -> {
            if (bean == null || !iotId.equals(this.iotId)) {
                return;
            }
            if (save) {
                bean.saveSharePreference();
            }
            if (restartPlay) {
                changeDefinitionView(bean.streamVideoQuality());
            }
            setFunPrivacy(bean.videoMaskSwitch());
        });
    }

    private void showDefinitionPopup(View anchor) {
        // Quality cannot change while recording; the pan panel is closed before the popup shows.
        if (recordHelper.isRecording()) {
            ToastUtil.show(R.string.recording_tip);
        } else {
            llVideoPanAll.setVisibility(View.GONE);
            popupWindowHelperQuality.showFromTopCenterNoMeasure(anchor);
        }
    }

    private void checkedDefinition(int definition) {
        // Updates the icon and the setting, then shows the success toast at once without waiting
        // for a reply.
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
        }
    }

    private void changeDefinition(int definition, String iotId) {
        // Writes StreamVideoQuality for the given device through SettingsCtrl; values outside 0 to
        // 3 are ignored.
        if (definition < 0 || definition > 3) {
            return;
        }
        Map<String, Object> local = new HashMap<>();
        local.put("StreamVideoQuality", definition);
        SettingsCtrl.getInstance().updateSettings(iotId, local);
    }

    @OnClick(R.id.iv_full_more)
    void clickFullScreenChannel() {
        // Replaces the full-screen bars with the device list.
        rlFullTop.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        deviceListView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        if (iotId == null || deviceInfo == null) {
            return;
        }
        CuriseSpeedDialog.create(context, deviceInfo, false, iotId)
                .setOnDialogCallback(dialog -> {
                    dialog.dismiss();
                })
                .show();
    }

    @OnClick(2131299571)
    void viewCloseState() {
        // Clearing isOpenState keeps later refreshes from showing the banner again.
        isOpenState = false;
        layoutOpenState.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvPtz)
    void clickPtzLayout() {
        // If the function grid is showing, the PTZ panel comes back, and the other way round.
        changePtzLayout(layoutMoreFun.getVisibility() != View.VISIBLE);
    }

    private void changePtzLayout(boolean moreFun) {
        if (moreFun) {
            layoutMoreFun.setVisibility(View.VISIBLE);
            layoutPtz.setVisibility(View.GONE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz, 0, 0);
        } else {
            layoutMoreFun.setVisibility(View.GONE);
            layoutPtz.setVisibility(View.VISIBLE);
            tvPtz.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_live_ptz_pre, 0, 0);
        }
    }


    @OnClick(2131297355)
    void clickPtz() {
        // Selects the PTZ tab: highlights its title and underline and shows the pan panel.
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

    @OnClick(2131297354)
    void clickPsp() {
        // Selects the preset tab and asks LocationHelper to load the saved positions.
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

    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        // Not available in four-screen mode. A cover snapshot is queued first while the stream
        // plays, and isOpenSettings makes onResume reload the function states. The cached
        // permission list travels as Serializable along with the device status.
        if (device == null || iotId == null) {
            return;
        }
        if (isFourScreen) {
            return;
        }

        setImageCover();
        isOpenSettings = true;

        List<PermissionDataBean> permission = SharePermitHelper.getInstance().getCachePermission(deviceInfo);
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("permission", (Serializable) permission);
        intent.putExtra("status", device.getStatus());
        intent.putExtra("freeStatus", device.getFreeStatus());
        intent.putExtra("DeviceInfoStatus", device);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.tvCloud)
    void clickCloud() {
        // checkDefaultOpen picks the page: null does nothing, true opens cloud storage, false the
        // record page. A cover snapshot is queued first while the stream plays.
        if (device == null || iotId == null) {
            return;
        }
        setImageCover();
        DeviceInfoBean deviceInfoBean = device.getDeviceInfoBean();
        Boolean isDefaultCloud = DeviceUtil.checkDefaultOpen(device, true);
        if (isDefaultCloud == null) {
            return;
        }
        if (isDefaultCloud) {
            DeviceUtil.openCloud(this, false, deviceInfoBean, 1, null, null);
        } else {
            DeviceUtil.openRecord(this, false, deviceInfoBean, 1, null, null);
        }
    }

    /**
     * 四分屏时给选中的画面加边框
     */
    private void selectVideoView(int focusIndex) {
        // Gives the focused slot a 1 dp margin so the border drawable of its container shows
        // around the video; other slots get no margin and a black background. -1 clears the border
        // on every slot.
        int border = DisplayUtils.dp2px(this, 1.0f);
        for (int i = 0; i < textureViewContainers.length; i++) {
            ZoomableTextureView textureView = textureViewContainers[i].textureView();
            FrameLayout container = textureViewContainers[i];
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
            if (i == focusIndex) {
                params.setMargins(border, border, border, border);
                container.setBackgroundResource(R.drawable.video_view_border);
            } else {
                params.setMargins(0, 0, 0, 0);
                container.setBackgroundColor(Color.BLACK);
            }
            textureView.setLayoutParams(params);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermitUtil for both audio and storage requests, so talk and
        // capture can continue once the user grants them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    //region 录制和播放
    @OnClick({R.id.iv_full_capture, R.id.ivCapture})
    void clickCapture() {
        // Capture runs after storage permission is granted and uses the focused player. The last
        // argument is true for 4G devices and for APC, SPC and QPC types.
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            boolean pic = false;
            pic |= DeviceUtil.deviceIs4G(deviceInfo);
            pic |= DeviceUtil.containsType(deviceInfo, DeviceType.APC, DeviceType.SPC, DeviceType.QPC);
            recordHelper.clickCapture(new PlayerLiveImpl(players[currentFocusPlayerIndex]), iotId, 1, pic);
        });
    }

    @OnClick({R.id.iv_full_record, R.id.tvRecord})
    void clickRecord() {
        // Recording likewise needs storage permission and uses the focused player.
        PermitUtil.request(this, PermitType.STORAGE, permissions -> {
            recordHelper.clickRecord(new PlayerLiveImpl(players[currentFocusPlayerIndex]), iotId);
        });
    }

    @OnClick(2131297197)
    void clickRecordPlay() {
        recordHelper.clickRecordPlay();
    }

    @OnClick(2131297196)
    void clickPicture() {
        recordHelper.clickPicture();
    }

    /**
     * Switches both record buttons between start and stop icons.
     */
    private final RecordHelper.Listener recordListener = isStart -> {
        if (isStart) {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };
    //endregion

    @OnClick({R.id.iv_full_talk, R.id.tvTalk})
    void clickTalk() {
        // Talk needs audio permission first.
        PermitUtil.request(this, PermitType.AUDIO, permissions -> {
            intercomHelper.clickTalk();
        });
    }

    @OnClick({R.id.iv_full_voice, R.id.ivVoice})
    void clickVoice() {
        intercomHelper.clickVoice();
    }

    /**
     * Callbacks from VideoInfoHelper. Flow service is allowed for the owner of the focused device
     * and otherwise decided by the cached share permissions.
     */
    private final VideoInfoHelper.Listener videoInfoListener = new VideoInfoHelper.Listener() {
        @Override
        public boolean hasFlowServicePermission(String other) {
            if (deviceInfo != null && other.equals(deviceInfo.getIotId()) && deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
                return true;
            }
            return SharePermissionUtil.hasFlowServicePermission(SharePermitHelper.getInstance().getCachePermission(deviceInfo));
        }

        @Override
        public void stopLive() {
            // The stopped player draws black instead of its last frame, and the overlay is hidden.
            players[currentFocusPlayerIndex].setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            players[currentFocusPlayerIndex].stop();
            textureViewContainers[currentFocusPlayerIndex].hideUI();
        }

        @Override
        public void setFlowInfo(String iotId, FlowInfo info) {
            set4GState(iotId, info);
        }

        @Override
        public void finishDelay() {
            // Closes the screen ten seconds later through MSG_WHAT_FINISH_DELAY.
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 10000);
        }

        @Override
        public void setSaving(boolean enabled) {
            setFunSaving(enabled);
        }
    };

    /**
     * Gives LocationHelper the loading dialog, snapshots from the focused player and the device
     * type.
     */
    private final LocationHelper.Listener locationListener = new LocationHelper.Listener() {
        @Override
        public void showLoading() {
            loading(true);
        }

        @Override
        public void dismissLoading() {
            cancelLoading();
        }

        @Override
        public Bitmap snapShot() {
            return players[currentFocusPlayerIndex].snapShot();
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
     * Keeps the full-screen expel button and the expel function item in step with ExpelHelper.
     */
    private final ExpelHelper.ExpelListener expelListener = new ExpelHelper.ExpelListener() {
        @Override
        public void setVisibility(boolean isVisible) {
            ivFullExpel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setIconType(boolean isCheck) {
            if (isCheck) {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_yes);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_yes));
            } else {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_no);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_no));
            }
        }

        @Override
        public void setEnable(boolean isEnable) {
            ivFullExpel.setEnabled(isEnable);
            funExpel.setEnable(isEnable);
        }
    };

    /**
     * Builds the function items once; the fields are assigned inside the add calls, so allFunList
     * and the fields refer to the same objects. The grid has four columns, and with no item
     * animator notifyItemChanged redraws a cell without the default change animation.
     */
    private void initMoreFun() {
        if (allFunList.isEmpty()) {
            allFunList.add(funFlip = new VideoFunBean(R.string.flip, R.drawable.select_vf_front, v -> clickFlip()));
            allFunList.add(funExpel = new VideoFunBean(R.string.expel, R.drawable.select_vf_expel_no, v -> expelHelper.clickExpel(v)));
            ivFullExpel.setOnClickListener(v -> expelHelper.clickExpel(v));
            allFunList.add(funTrack = new VideoFunBean(R.string.motion_follow, R.drawable.ic_vf_track, R.drawable.ic_vf_track_pre, v -> clickFunTrack()));
            allFunList.add(funLight = new VideoFunBean(R.string.light_setting, R.drawable.select_vf_light, v -> clickFunLight()));
            allFunList.add(funSl = new VideoFunBean(R.string.setting_sl, R.drawable.select_vf_sl, v -> clickFunSL()));
            allFunList.add(funDetection = new VideoFunBean(R.string.warn_message_human, R.drawable.ic_vf_detection, R.drawable.ic_vf_detection_pre, v -> clickFunDetection()));
            allFunList.add(funPrivacy = new VideoFunBean(R.string.lens_occlusion_view, R.drawable.ic_vf_privacy, R.drawable.ic_vf_privacy_pre, v -> clickFunPrivacy()));
            allFunList.add(funMicro = new VideoFunBean(R.string.saving_mode, R.drawable.icon_saving_nor, R.drawable.icon_saving_pre, v -> clickFunSaving()));
        }
        moreFunRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        moreFunRecyclerView.setItemAnimator(null);

        funAdapter = new SimpleAdapter<VideoFunBean>(this, funList, R.layout.item_video_fun) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, VideoFunBean data) {
                TextView nameTv = (TextView) holder.getView(R.id.tvName);
                ImageView iconImg = (ImageView) holder.getView(R.id.ivIcon);
                View viewClick = holder.getView(R.id.viewClick);
                nameTv.setText(data.name);
                iconImg.setEnabled(data.enable);
                // Checked items show their checked icon; a disabled item disables both its icon
                // and its click area.
                iconImg.setImageResource(data.checked ? data.checkedIcon : data.icon);
                viewClick.setEnabled(data.enable);
                viewClick.setOnClickListener(data.listener);
            }
        };
        moreFunRecyclerView.setAdapter(funAdapter);
    }

    /**
     * Clears the checked and enabled states carried over from the previous device; the light and
     * sound-light items are not in the reset list.
     */
    private void refreshMoreFun() {
        funFlip.setIcon(R.drawable.select_vf_front);
        for (VideoFunBean e : Arrays.asList(funFlip, funExpel, funTrack, funDetection, funPrivacy, funMicro)) {
            e.reset();
        }
    }

    /**
     * Each setter changes the item and redraws its cell; notifyFun skips items not in funList.
     */
    private void setFunTrack(boolean select) {
        notifyFun(funTrack.setChecked(select));
    }

    private void setFunDetection(boolean select) {
        notifyFun(funDetection.setChecked(select));
    }

    private void setFunPrivacy(boolean select) {
        notifyFun(funPrivacy.setChecked(select));
    }

    private void setFunSaving(boolean select) {
        notifyFun(funMicro.setChecked(select));
    }

    // -------------------- 以下为功能点击事件 --------------------

    private void clickFunTrack() {
        // 摄像机移动跟踪(执行一条指令控制智能跟踪)
        notifyFun(funTrack.setChecked(!funTrack.isChecked()));
        // The item flips at once, before the device answers; the JCP_SET_MOTION result only shows
        // a toast and does not change the item. Enabling also shows a tip dialog.
        if (funTrack.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 1), JcpDataType.SET_DATA);
            TipDialog.create(this, R.string.tip, R.string.cruise_and_move_tip)
                    .setOnDialogCallback(Dialog::dismiss)
                    .show();
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 0), JcpDataType.SET_DATA);
        }
    }

    private void clickFunLight() {
        DeviceUtil.openLight(this, deviceInfo, null);
    }

    private void clickFunSL() {
        Intent intent = new Intent(this, SoundLightActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    private void clickFunDetection() {
        // 人形检测
        notifyFun(funDetection.setChecked(!funDetection.isChecked()));
        // Same pattern for human detection: local flip, then the set command, with a toast on the
        // result.
        if (funDetection.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE, "humandetectcfg -act set -enable 1", JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_ALARM_MANAGE, "humandetectcfg -act set -enable 0", JcpDataType.SET_DATA);
        }
    }

    private void clickFunPrivacy() {
        // 隐私遮挡
        notifyFun(funPrivacy.setChecked(!funPrivacy.isChecked()));
        // Privacy uses the VideoMaskSwitch property instead of a JCP command. On success for an
        // SPC device a TimeOcclusionSetManager is created and sends its command; a toast reports
        // success or failure.
        Map<String, Object> local = new HashMap<>();
        local.put("VideoMaskSwitch", funPrivacy.isChecked() ? 1 : 0);
        PropertiesHelper.getInstance().updateProperties(iotId, local, (iotId, success) -> {
            if (success && DeviceConfigHelper.getInstance().getDeviceIsSpcDevice(iotId)) {
                timeOcclusionSetManager = new TimeOcclusionSetManager(iotId, ((isFull, manual_allow_privacy) -> {
                }));
                timeOcclusionSetManager.sendJCPCmd(false, true, "0", "0", "0");
            }
            ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
        });

    }

    private void clickFunSaving() {
        // 节能模式
        notifyFun(funMicro.setChecked(!funMicro.isChecked()));
        // The value follows the new checked state: 1 when on, 0 when off.
        String cmd = String.format("solarpowercfg -act set -enable %d", funMicro.isChecked() ? 1 : 0);
        jcpHelper.sendJCPCmd(JCP_GET_SAVING, cmd, JcpDataType.SET_DATA);
    }

    /**
     * Item setters return the item, so their calls can be passed here directly. An item not in
     * funList is skipped; null redraws the whole grid.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cloud page result under request code 888 is handled. When the user paid or took
        // the free plan, the cached status is cleared and reloaded, and a
        // CLOUD_OPEN_REFRESH_ACTION broadcast carrying the device id is sent.
        if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            boolean isOpen = data.getBooleanExtra("payStatus", false);
            boolean isFree = data.getBooleanExtra("freeStatus", false);
            if (isOpen || isFree) {
                // 更新设备云空间状态
                DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
                initCloudState();
            } else {
                return;
            }
            Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
            intent.putExtra("iotId", iotId);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts streams and re-reads properties only after a pause, since onCreate starts
        // playback itself.
        if (isActivityPaused) {
            isActivityPaused = false;
            startLive();
            queryProperties(true, true);
        }
        // Returning from settings reloads the function states in single mode.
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
        // Streams stop on every pause and restart in onResume.
        isActivityPaused = true;
        stopLive();
    }

    /**
     * Besides stopping the streams, ends talk and unregisters the intercom helper's headset
     * receiver.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLive();
        intercomHelper.stopTalk();
        intercomHelper.unregisterHeadsetBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the four players; removing every pending message keeps delayed 4G close,
        // PTZ stop and finish messages from running after the screen is gone.
        releasePlayers();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void releasePlayers() {
        for (LVLivePlayer player : players) {
            if (player == null) {
                continue;
            }
            player.release();
        }
    }


    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait instead of leaving. In portrait, when a cover
        // snapshot was queued, finish waits 100 ms so the snapshot message, queued first, runs
        // before it.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            if (setImageCover()) {
                myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 100);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void setImageResult() {
        // setResult with RESULT_OK reports a cover change to the caller; imageResult limits it to
        // one call.
        if (!imageResult) {
            imageResult = true;
            setResult(RESULT_OK, new Intent());
        }
    }

    /**
     * Device ids whose cover was taken in this activity.
     */
    private Map<String, Object> coverMap = new HashMap<>();

    /**
     * 设置设备封面
     *
     * @return true 设置封面
     */
    private boolean setImageCover() {
        // Queues a cover snapshot of the focused player only in single mode with the stream READY,
        // and returns whether it did.
        if (!isFourScreen && players[currentFocusPlayerIndex].getPlayerState() == LVPlayerState.STATE_READY) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG, currentFocusPlayerIndex, currentFocusPlayerIndex));
            return true;
        } else {
            return false;
        }
    }
}
