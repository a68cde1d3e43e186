/*
 * Runs the live-view screen for one low-power camera. It wakes the device, waits until the device
 * reports it is active, then plays the major live stream into a zoomable texture view. Settings
 * are read and changed by text commands sent through JcpHelper. Control passes from onCreate
 * through initData, initViews and initPlayer to wakeUp, and then to startPlay, either at once or
 * after activation polling in the main-looper handler. The handler, the player listener and the
 * JCP listener share state such as playerIconEnable, mFlipType, confirmActivation and
 * isActivityPaused, and refreshPermit recomputes which controls are enabled and which function
 * tiles appear. Cloud or 4G banners, PTZ keys, recording, intercom and the full-screen layout are
 * driven by helper objects that report back through listener fields.
 */
package com.evderix.jcoplus.ipcview.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.evderix.jcoplus.setting.activity.lpc.HouseKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcAlarmHomeKeepActivity;
import com.evderix.jcoplus.setting.activity.lpc.LpcRecordPlanActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseVideoActivity for setFullScreen, mContext, loading and cancelLoading. The JCP_*
 * codes tag commands sent through jcpHelper and are matched in jcpListener, while the MSG_WHAT_*
 * codes are only read by myHandler. Equal numbers in the two groups therefore never collide.
 */
public class VideoLpcActivity extends BaseVideoActivity {
    private static final String TAG = "VideoPageActivity";
    /**
     * Each request code goes to jcpHelper.sendJCPCmd and comes back as requestCode in
     * onSetDataResult or as getDataCmd in onGetDataResult, which routes each reply. JCP_GET_PAN
     * tags every PTZ command, and its replies are only checked for a low-power warning.
     */
    private static final int JCP_SET_REVERSE = 10;
    private static final int JCP_GET_PAN = 11;
    private static final int JCP_SET_MOTION = 12;
    private static final int JCP_SET_LED = 15;
    private static final int JCP_GET_LED = 16;
    private static final int JCP_GET_CONFIG = 20;
    private static final int JCP_GET_VIDEO_IMAGE = 21;
    private static final int JCP_GET_SD_CARD_INFO = 22;
    private static final int JCP_GET_MOTION = 25;
    private static final int JCP_GET_PIR = 26;
    private static final int JCP_GET_DEVICE_EXCEPTION = 27;
    private static final int JCP_NO_CALL = -1;

    /**
     * REVERSE_ENABLED re-enables the flip controls after any reply to a reverse command, and
     * REVERSE_REFRESH redraws their icons from mFlipType.
     */
    private static final int MSG_WHAT_REVERSE_ENABLED = 11;
    private static final int MSG_WHAT_REVERSE_REFRESH = 12;
    private static final int MSG_WHAT_SET_SUCCESS = 13;
    private static final int MSG_WHAT_SET_FAIL = 14;
    private static final int MSG_WHAT_SET_PNG = 15;
    private static final int MSG_WHAT_SET_PNG_ERR = 16;

    private static final int MSG_WHAT_FINISH_DELAY = 20;
    private static final int MSG_WHAT_GET_PERMISSION = 18;

    /**
     * ACTIVE_ING carries the refresh flag from wakeUp as a Boolean obj. ACTIVE_CHECK carries the
     * remaining activation-poll count as an Integer obj.
     */
    private static final int MSG_WHAT_PTZ_STOP = 23;
    private static final int MSG_WHAT_ACTIVE_ING = 24;
    private static final int MSG_WHAT_ACTIVE_CHECK = 25;
    private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 33;
    private static final int MSG_WHAT_QUERY_DEVICE_OFFLINE = 34;
    /**
     * Fires 15 minutes into a 4G session so CapacityHelper can decide whether streaming may
     * continue.
     */
    private static final int MSG_WHAT_4G_CLOSE0 = 10000;
    /**
     * Each time it fires it asks for solar data and schedules itself again.
     */
    private static final int MSG_WHAT_SOLAR_LOOP_QUERY = 32;
    private final float AUDIOVOLUME_MINI = 0.0f, AUDIOVOLUME_MAX = 1f;

    /**
     * Passed to locationHelper.refresh; the low-power pages opened from clickLowMode are also
     * given channel 1.
     */
    private final int channelNumber = 1;
    /**
     * Number of consecutive errors with sub-code 1100 tolerated before the load-failure toast; see
     * onError.
     */
    private static final int PLAY_ERROR_RECON_MAX_NUM = 2;
    /**
     * Set once setImageResult has stored RESULT_OK, so later cover saves do not set the result
     * again.
     */
    private boolean imageResult = false;
    /**
     * Written only by setFullScreen. Read by the tap listener and changeVisibility to choose
     * between the landscape overlay and the portrait bars.
     */
    private boolean isFullScreen;

    private VideoInfoSingleHelper videoInfoHelper = null;
    private IntercomHelper intercomHelper = null;
    private JcpHelper jcpHelper;
    private LocationHelper locationHelper;
    /**
     * Read from the launching intent. It keys every cache, preference and device command here.
     * deviceInfo and device come from two different caches by this id, and initData closes the
     * screen when either lookup misses.
     */
    private String iotId;
    private DeviceInfoStatus device;
    private DeviceInfoBean deviceInfo;

    private LVLivePlayer player;
    /**
     * mFlipType is the orientation the device last confirmed. flipType holds the requested one
     * while a reverse command is in flight and is copied into mFlipType only on success.
     */
    private FlipType mFlipType = FlipType.UPRIGHT, flipType;
    private PopupWindowHelper popupWindowHelperQuality;
    private ExpelHelper expelHelper;
    private RecordHelper recordHelper;
    private TextureViewContainer textureViewContainer;
    /**
     * True while the player is ready. refreshPermit and refreshPtz combine it with ownership,
     * share permissions and device support to enable controls.
     */
    private boolean playerIconEnable = false;
    /**
     * Non-null once a cover snapshot has been written, which turns MSG_WHAT_SET_PNG and
     * MSG_WHAT_SET_PNG_ERR into no-ops for the rest of this activity's life.
     */
    private Object cover = null;
    private Context context;
    /**
     * 15 * 60 * 1000 = 900000 ms, the delay before MSG_WHAT_4G_CLOSE0 fires.
     */
    private final long timeMin4G = 15 * 60 * 1000L;
    /**
     * Counts consecutive 1100 sub-code errors. STATE_READY, any other error, and passing the limit
     * reset it to 0.
     */
    private int playErrorReconNum;
    /**
     * allFunList holds every function tile and is filled once in initMoreFun. funList is the
     * subset shown in the grid; refreshPermit rebuilds it and funAdapter binds it.
     */
    private List<VideoFunBean> allFunList = new ArrayList<>();
    private List<VideoFunBean> funList = new ArrayList<>();
    private SimpleAdapter<VideoFunBean> funAdapter;
    private VideoFunBean funFlip;
    private VideoFunBean funLight;
    private VideoFunBean funTrack;
    private VideoFunBean funExpel;
    private VideoFunBean funLowMode;
    private VideoFunBean funLedStatus;
    /**
     * Set when device settings are opened, so the next onResume re-reads tracking and LED state.
     */
    private boolean isOpenSettings = false;
    /**
     * Cleared when the user closes the state banner. init4GState and initCloudState then stop
     * writing the banner's default text.
     */
    private boolean isOpenState = true;
    private Dialog sdCardDialog = null;
    /**
     * Makes the first startPlay query PIR features even when a value is already stored. Later
     * calls query only when the stored value is empty.
     */
    private boolean firstPir = true;
    /**
     * Set by startPlay and cleared while wakeUp waits for activation. Passed to the settings
     * screen as the "active" extra.
     */
    private boolean active = false;
    /**
     * Set in onPause and cleared in onResume. While it is true, wake-up replies, the activation
     * handler cases and the retry button do nothing.
     */
    private boolean isActivityPaused;
    /**
     * Share permissions for SD-card and cloud playback, refreshed on every refreshPermit.
     */
    private boolean isHasSdPermission, isHasCloudPermission;
    /**
     * True once polling treats the device as active, either because a query reported activeStatus
     * 1 or because the countdown ran out. It stops further queries and keeps a late reply from
     * starting playback twice.
     */
    private boolean confirmActivation;

    /**
     * Bound to the main looper, so every case may touch views. Any message still queued is dropped
     * in onDestroy.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted when SharePermitHelper reports changed permissions, so both the function
                // queries and the enabled states are worked out again.
                case MSG_WHAT_GET_PERMISSION:
                    reLoadMoreFun();
                    refreshPermit();
                    break;
                case MSG_WHAT_FINISH_DELAY:
                    finish();
                    break;
                case MSG_WHAT_4G_CLOSE0:
                    // The capacity check is asynchronous. When it reports no capacity and the
                    // screen is still open, the stream, talk and recording stop, and the retry
                    // overlay and the 4G dialog are shown.
                    CapacityHelper.getCapacity(iotId, capacity -> {
                        if (!capacity && !isFinishing()) {
                            screenIconEnable(false);
                            intercomHelper.stopTalk();
                            recordHelper.stopRecord();
                            textureViewContainer.showRetry();
                            player.stop();
                            VideoHelper.show4GCloseDialog(mContext);
                        }
                    });
                    break;
                case MSG_WHAT_REVERSE_ENABLED:
                    // Undoes the disabling done in clickFlip, whether or not the command
                    // succeeded.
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
                case MSG_WHAT_SET_PNG: {
                    // Only the first snapshot in this activity becomes the cover.
                    if (cover != null) {
                        return;
                    }
                    Bitmap bitmap = player.snapShot();
                    // A null snapshot leaves cover null, so a later MSG_WHAT_SET_PNG can try
                    // again.
                    if (bitmap == null) {
                        return;
                    }
                    cover = new Object();
                    // getCoverPath may return null; the bitmap is then not saved, but the result
                    // is still set.
                    String coverPath = FileHelper.s().getCoverPath(device.getIotId(), 1);
                    if (coverPath != null) {
                        FileUtil.savePic(bitmap, coverPath);
                    }
                    setImageResult();
                }
                break;
                case MSG_WHAT_SET_PNG_ERR: {
                    // After a play error, the stored cover for this device is deleted unless this
                    // activity already saved a fresh one. The result is still reported as OK.
                    if (cover != null) {
                        return;
                    }
                    String coverPath = FileHelper.s().getCoverPath(device.getIotId(), 1);
                    if (coverPath != null) {
                        FileUtil.delete(coverPath);
                    }
                    setImageResult();
                }
                break;
                case MSG_WHAT_PTZ_STOP:
                    // This is the delayed stop after a short PTZ tap; see mTouchListener.
                    setPtzControl(PTZ.STOP);
                    break;
                case MSG_WHAT_ACTIVE_ING: {
                    // While paused the wait is dropped; onResume starts it again through wakeUp.
                    if (isActivityPaused) {
                        return;
                    }
                    // Clearing both codes keeps only one wait chain alive when wakeUp has been
                    // called more than once.
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_ING);
                    myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                    // obj is the refresh flag from wakeUp. A retry or resume (true) starts playing
                    // right after the delay; the first open (false) polls activation first.
                    if ((Boolean) msg.obj) {
                        startPlay();
                    } else {
                        confirmActivation = false;
                        // Starts the countdown at 42, and each ACTIVE_CHECK lowers it by one
                        // before querying. For example, 42 gives remain 41 on the first pass, and
                        // the chain repeats every 300 ms until obj 1 yields remain 0. That makes
                        // 41 queries over about 41 × 300 = 12300 ms before playback is forced.
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, 42));
                    }
                }
                break;
                case MSG_WHAT_ACTIVE_CHECK: {
                    if (isActivityPaused) {
                        return;
                    }
                    int remain = (Integer) msg.obj - 1;
                    // When the countdown is used up, playback starts anyway. confirmActivation is
                    // set first so no pending query reply can start it a second time.
                    if (remain <= 0) {
                        LogUtils.d(TAG, "wakeUp:activeStatus!=1");
                        confirmActivation = true;
                        startPlay();
                        break;
                    }
                    // A reply that confirmed activation sets confirmActivation and removes the
                    // queued check, which ends the chain here.
                    if (!confirmActivation) {
                        PropertiesHelper.getInstance().queryProperties(iotId, (id, bean, error) -> {
                            LogUtils.d(TAG, "wakeUp:queryStatus=" + (bean != null ? bean.activeStatus() : null));
                            // Replies are asynchronous, and several may be outstanding. The
                            // confirmActivation test keeps a second reply with activeStatus 1 from
                            // calling startPlay again.
                            if (bean != null && bean.activeStatus() != null && bean.activeStatus() == 1
                                && !confirmActivation) {
                                confirmActivation = true;
                                // Marks the cached device as online so other screens see the new
                                // state.
                                deviceInfo.setStatus(1);
                                myHandler.removeMessages(MSG_WHAT_ACTIVE_CHECK);
                                startPlay();
                            }
                        });
                        // Queues the next poll 300 ms later with the lowered count.
                        myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_ACTIVE_CHECK, remain), 300);
                    }
                }
                break;
                case MSG_WHAT_SOLAR_LOOP_QUERY:
                    // Refreshes solar data and reschedules every 5 * 60 * 1000 = 300000 ms until
                    // onDestroy clears the queue.
                    videoInfoHelper.solarSetting();
                    myHandler.sendEmptyMessageDelayed(MSG_WHAT_SOLAR_LOOP_QUERY, 5 * 60 * 1000);
                    break;
                case MSG_WHAT_QUERY_DEVICE_ONLINE: {
                    // The device came online during the offline retries. This starts the usual
                    // 3000 ms wake-up without refresh and asks the device list to reload this
                    // entry.
                    textureViewContainer.showProgress();
                    wakeUp(3 * 1000, false);
                    Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("otherBroad", true);
                    sendBroadcast(intent);
                }
                break;
                case MSG_WHAT_QUERY_DEVICE_OFFLINE: {
                    // remaining retries come in obj, or in arg1 for the first query
                    int retry = msg.obj instanceof Integer ? (Integer) msg.obj : msg.arg1;
                    // Example: initPlayer sends arg1 3 and no obj, so retry starts at 3. Each
                    // offline reply queues the next query with obj retry - 1 after 1500 ms, so
                    // queries run with retry 3, 2, 1 and 0, four in all, before the offline dialog
                    // appears.
                    DeviceUtil.queryDeviceOnlineStatue(iotId, online -> {
                        // Replies that arrive after the screen began finishing are ignored.
                        if (isFinishing()) {
                            return;
                        }
                        if (online) {
                            myHandler.sendEmptyMessage(MSG_WHAT_QUERY_DEVICE_ONLINE);
                        } else if (retry > 0) {
                            myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_OFFLINE, retry - 1), 1500);
                        } else {
                            // The dialog offers a flow-package page or help. Either choice removes
                            // this screen through ActivityStackUtil.
                            runOnUiThread(() -> {
                                OfflineTipDialog.create(VideoLpcActivity.this, getString(R.string.code_28504),
                                    getString(R.string.offline_tip), getString(R.string.flow_query))
                                    .setOnDialogCallback(new OfflineTipDialog.OnDialogCallback() {
                                        @Override
                                        public void onOk(OfflineTipDialog dialog) {
                                            dialog.dismiss();
                                            // Opens the 4G purchase page with online set to false,
                                            // since every retry found the device offline.
                                            Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                                            intent.putExtra("online", false);
                                            intent.putExtra("iotId", device.getIotId());
                                            startActivity(intent);
                                            ActivityStackUtil.remove(VideoLpcActivity.this);
                                        }

                                        @Override
                                        public void onHelp(OfflineTipDialog dialog) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(VideoLpcActivity.this, HelpActivity.class);
                                            startActivity(intent);
                                            ActivityStackUtil.remove(VideoLpcActivity.this);
                                        }
                                    }).show();
                            });
                        }
                    });
                }
                break;
            }
        }
    };

    /**
     * Bound by ButterKnife.bind in onCreate and null before it. initData therefore has to run
     * after binding, because it hands several of these views to helpers.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.layoutOpenState)
    View layoutOpenState;

    @BindView(R.id.layoutVideoFun)
    View layoutVideoFun;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;
    @BindView(R.id.iv_snap_show)
    ImageView ivSnapShow;
    @BindView(R.id.iv_snap_show_play)
    ImageView ivSnapPlay;

    @BindView(R.id.playerContainer)
    ConstraintLayout playerContainer;
    @BindView(R.id.tvPlayerInfo)
    TextView playInfoTv;
    @BindView(R.id.progressView)
    View progressView;

    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.ll_show_snap)
    View llShowSnap;

    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.ivCapture)
    ImageView ivCapture;
    @BindView(R.id.ivWifiSignal)
    ImageView ivWifiSignal;
    @BindView(R.id.ll4GSignal)
    LinearLayout ll4GSignal;
    @BindView(R.id.tvClickState)
    TextView tvClickState;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;
    @BindView(R.id.tvStateMsg)
    TextView tvStateMsg;
    @BindView(R.id.tvStateTitle)
    TextView tvStateTitle;
    @BindView(R.id.ivStateType)
    ImageView ivStateType;
    @BindView(R.id.tvTalk)
    TextView tvTalk;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.tvCloud)
    TextView tvCloud;
    @BindView(R.id.ivQuality)
    ImageView ivQuality;
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;

    @BindView(R.id.tv4gFlow)
    TextView tv4gFlow;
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
    @BindView(R.id.tv_4g_electric)
    TextView tv4gElectric;
    @BindView(R.id.llSignalShow)
    LinearLayout llSignalShow;
    @BindView(R.id.iv4gSignalShow)
    ImageView iv4gSignalShow;

    // 全屏
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;
    @BindView(R.id.ll_full_icon)
    LinearLayout llFullIcon;
    @BindView(R.id.ivFullScreen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;
    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan;
    @BindView(R.id.iv_full_expel)
    ImageView ivFullExpel;
    @BindView(R.id.iv_full_flip_type)
    ImageView ivFullFlipType;

    /**
     * rlFullTop and rlFullBottom are the landscape overlay bars. A single tap on the video hides
     * them together with the pan pad, and changeVisibility shows them again.
     */
    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;
    @BindView(R.id.rl_full_bottom)
    RelativeLayout rlFullBottom;
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz;
    @BindView(R.id.rl_ptz)
    RelativeLayout rlPtz;

    // 全屏云台
    @BindView(R.id.iv_pan_left)
    ImageView ivPanLeft;
    @BindView(R.id.iv_pan_right)
    ImageView ivPanRight;
    @BindView(R.id.iv_pan_top)
    ImageView ivPanTop;
    @BindView(R.id.iv_pan_bottom)
    ImageView ivPanBottom;

    /**
     * Landscape pan pad, toggled by ivFullPan. Its vertical keys share mTouchListener with the
     * horizontal set.
     */
    @BindView(R.id.ll_video_pan_all)
    LinearLayout llVideoPanAll;
    @BindView(R.id.iv_pan_left_vertical)
    ImageView ivPanLeftVertical;
    @BindView(R.id.iv_pan_right_vertical)
    ImageView ivPanRightVertical;
    @BindView(R.id.iv_pan_top_vertical)
    ImageView ivPanTopVertical;
    @BindView(R.id.iv_pan_bottom_vertical)
    ImageView ivPanBottomVertical;

    //横屏 左侧按钮
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin;
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout;
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom;

    //竖屏 控制按钮
    @BindView(R.id.layoutMoreFun)
    View layoutMoreFun;
    @BindView(R.id.layoutLocation)
    View layoutLocation;
    @BindView(R.id.iv_curise_speed)
    ImageView ivCuriseSpeed;
    @BindView(R.id.iv_focus_add)
    ImageView ivFocusAdd;
    @BindView(R.id.iv_focus_reduce)
    ImageView ivFocusReduce;
    @BindView(R.id.iv_zoom_in)
    ImageView ivZoomIn;
    @BindView(R.id.iv_zoom_out)
    ImageView ivZoomOut;
    /**
     * Shows funList as a four-column grid set up in initMoreFun.
     */
    @BindView(R.id.moreFunRecyclerView)
    RecyclerView moreFunRecyclerView;

    /**
     * layoutPtz and layoutMoreFun share the same area; changePtzLayout shows one and hides the
     * other.
     */
    @BindView(R.id.layoutPtz)
    View layoutPtz;
    @BindView(R.id.layoutPtzAll)
    View layoutPtzAll;
    /**
     * Direction animations shown while a pan is held. setPtzControl starts one per direction, and
     * STOP hides all four.
     */
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;

    @BindView(R.id.layoutBottom)
    View layoutBottom;
    /**
     * Hidden at every startPlay and shown when the device reports video=1 in its exception state.
     */
    @BindView(R.id.tvException)
    TextView tvException;
    @BindView(R.id.ll_record_time)
    View llRecordTime;
    @BindView(R.id.layoutPosition)
    View layoutPosition;
    /**
     * Tab headers for pan control and preset positions; clickPtz and clickPsp swap their colours
     * and pages.
     */
    @BindView(R.id.tv_ptz_control)
    TextView tvPtzControl;
    @BindView(R.id.v_ptz_control_line)
    View vPtzControlLine;
    @BindView(R.id.tv_psp_location)
    TextView tvPspLocation;
    @BindView(R.id.v_psp_position_line)
    View vPspPositionLine;
    @BindView(R.id.layoutPan)
    View layoutPan;
    @BindView(R.id.tvPtz)
    TextView tvPtz;
    @BindView(R.id.iv_cruise)
    ImageView ivCruise;
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise;
    @BindView(R.id.ll_zoom)
    LinearLayout llZoom;
    @BindView(R.id.ll_zoom_tip)
    LinearLayout llZoomTip;
    @BindView(R.id.ll_tip)
    View llTip;
    @BindView(R.id.layoutPir)
    View layoutPir;

    /**
     * Binding comes before initData, which passes bound views to the helpers. When initData finds
     * no cached device it removes the activity, and view and player setup is skipped. A landscape
     * start is switched to portrait, because initPlayer sizes the player as a 16:9 strip of the
     * screen width.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_lpc);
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
     * Creates the player and every helper before checking the caches, so they exist even when the
     * method then returns false. On success it starts the permission query. That query's update is
     * posted to myHandler, so it is handled after onCreate returns.
     */
    private boolean initData() {
        player = new LVLivePlayer(getApplicationContext());
        iotId = getIntent().getStringExtra("iotId");
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        device = DeviceStatusHelper.getInstance().getDevice(iotId);
        jcpHelper = new JcpHelper(iotId, jcpListener);
        videoInfoHelper = new VideoInfoSingleHelper(this, videoInfoListener, ivWifiSignal, ll4GSignal, iv4GSignal, tv4GOperator, view4gVertical, iv4gElectric, batteryView, tv4gElectric, llSignalShow, tv4gFlow, iv4gSignalShow);
        intercomHelper = new IntercomHelper(this, intercomListener, false);
        locationHelper = new LocationHelper(this, locationListener, layoutPosition, ivFullCruise);

        recordHelper = new RecordHelper(this, llRecordTime, tvRecordTime, llShowSnap, ivSnapShow, ivSnapPlay, recordListener);
        expelHelper = new ExpelHelper(expelListener);
        if (device == null || deviceInfo == null) {
            ActivityStackUtil.remove(this);
            return false;
        }
        queryPermission();
        return true;
    }

    /**
     * Reacts only when the callback says the permission list changed. The refresh is posted to
     * myHandler so it runs on the main looper.
     */
    private void queryPermission() {
        SharePermitHelper.s().getPermission(deviceInfo, true, (list, isUpdate) -> {
            if (isUpdate) {
                myHandler.sendEmptyMessage(MSG_WHAT_GET_PERMISSION);
            }
        });
    }

    /**
     * Sets titles and toolbar actions, wires the quality buttons, and hooks the pan, zoom and
     * focus keys to mTouchListener. initMoreFun must run here, before initPlayer, because
     * refreshPermit dereferences funFlip and funAdapter and is first reached from initPlayer
     * through screenIconEnable.
     */
    private void initViews() {
        Fresco.initialize(context);
        tlTitle.setTitleText(deviceInfo.getNickName());
        tvFullTitle.setText(deviceInfo.getNickName());
        tlTitle.setLeftButtonListener((view) -> {
            onBackPressed();
        });

        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.icon_set);
        tlTitle.setRightButtonListener((view) -> {
            clickDeviceSetting();
        });
        tlTitle.setLeftSearchButtonListener((view) -> {
            clickShare();
        });
        tlTitle.setLeftSearchBackground(R.drawable.ico_share_1_nor);

        View video_quality_popup = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);

        // btn_hd maps to level 2, btn_balance to 1 and btn_smooth to 0. changeDefinitionView uses
        // the same numbers for the high, middle and low icons.
        View hdQuality = video_quality_popup.findViewById(R.id.btn_hd);
        View smoothQuality = video_quality_popup.findViewById(R.id.btn_balance);
        View lowQuality = video_quality_popup.findViewById(R.id.btn_smooth);
        popupWindowHelperQuality = new PopupWindowHelper(video_quality_popup);
        hdQuality.setOnClickListener((view) -> {
            checkedDefinition(2);
        });
        smoothQuality.setOnClickListener((view) -> {
            checkedDefinition(1);
        });
        lowQuality.setOnClickListener((view) -> {
            checkedDefinition(0);
        });

        ivFullQuality.setOnClickListener((view) -> {
            showDefinitionPopup(view);
        });
        ivQuality.setOnClickListener((view) -> {
            showDefinitionPopup(view);
        });
        // Toggles the landscape pan pad; clickFlip and showDefinitionPopup also hide it.
        ivFullPan.setOnClickListener((view) -> {
            if (llVideoPanAll.getVisibility() == View.VISIBLE) {
                llVideoPanAll.setVisibility(View.GONE);
            } else {
                llVideoPanAll.setVisibility(View.VISIBLE);
            }
        });

        // Every key listed here shares one listener, which tells them apart by view identity in
        // ACTION_DOWN.
        VideoHelper.setOnTouchListener(mTouchListener, ivPanLeft, ivPanRight, ivPanTop, ivPanBottom,
            ivFullZoomin, ivFullZoomout, ivPanLeftVertical, ivPanRightVertical, ivPanTopVertical, ivPanBottomVertical,
            ivZoomIn, ivZoomOut, ivFocusAdd, ivFocusReduce);
        initMoreFun();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Registers the player listener, builds the texture view and sets the portrait layout. It then
     * chooses between the offline retry loop and an immediate wake-up based on the cached online
     * type. Controls start disabled and are only enabled when the player reaches STATE_READY.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void initPlayer() {
        player.setPlayerListener(new ILVPlayerListenerImpl() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                LogUtils.i(TAG, "PlayerState:" + state);
                // videoInfoHelper is told on every state change whether the stream is ready.
                videoInfoHelper.onPlayerStateChange(LVPlayerState.STATE_READY == state);
                switch (state) {
                    case STATE_IDLE: {
                        screenIconEnable(false);
                    }
                    break;
                    case STATE_BUFFERING: {
                        textureViewContainer.showProgress();
                    }
                    break;
                    case STATE_READY: {
                        // Playback is up: enable controls, reset the error counter, queue a cover
                        // snapshot, refresh permissions and mark the cached device online.
                        textureViewContainer.hideUI();
                        screenIconEnable(true);
                        playErrorReconNum = 0;
                        myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG));
                        queryPermission();
                        deviceInfo.setStatus(1);

                        // The 15-minute 4G timer is armed only when none is pending, so repeated
                        // READY states in one session do not push it back. ENDED and onError
                        // remove it.
                        if (!isFinishing() && DeviceUtil.deviceIs4G(deviceInfo)
                            && !myHandler.hasMessages(MSG_WHAT_4G_CLOSE0)) {
                            myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                            myHandler.sendEmptyMessageDelayed(MSG_WHAT_4G_CLOSE0, timeMin4G);
                        }
                    }
                    break;
                    case STATE_ENDED: {
                        // When the stream ends, controls are disabled and talk and recording stop
                        // so they do not outlive the stream.
                        screenIconEnable(false);
                        intercomHelper.stopTalk();
                        recordHelper.stopRecord();
                        myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                    }
                    break;
                }
            }


            @Override
            public void onError(LVPlayerError error) {
                LogUtils.e("play onError code: " + error.getCode() + ";" + error.getSubCode());
                // Every error queues MSG_WHAT_SET_PNG_ERR and stops the interactive features,
                // whatever the code.
                myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG_ERR));

                screenIconEnable(false);
                intercomHelper.stopTalk();
                recordHelper.stopRecord();
                myHandler.removeMessages(MSG_WHAT_4G_CLOSE0);
                // Codes 7 and 8 show the retry overlay; other codes leave the view as the player
                // left it.
                if (8 == error.getCode() || 7 == error.getCode()) {
                    textureViewContainer.showRetry();
                }
                // Sub-code 1100 is tolerated twice. The counter goes 1, then 2, then 3; since 3 >
                // PLAY_ERROR_RECON_MAX_NUM, the toast shows and the counter resets to 0. Any other
                // sub-code toasts at once.
                if (1100 == error.getSubCode()) {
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
        // Must come before the showProgress calls below and any handler case that uses
        // textureViewContainer.
        initTextureViews();
        changeVisibility();
        refreshUi();

        // Portrait height is 9/16 of the screen width, using integer division; a 1080-pixel width
        // gives 9720 / 16 = 607.
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(context);
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 9 / 16;
        playerContainer.setLayoutParams(layoutParams);
        // Player controls wait for STATE_READY, and full screen waits for startPlay. The cloud
        // button is re-enabled by refreshPermit according to permissions.
        screenIconEnable(false);
        ivFullScreen.setEnabled(false);
        tvCloud.setEnabled(false);

        layoutOpenState.setVisibility(View.GONE);

        // Devices not cached as online go through MSG_WHAT_QUERY_DEVICE_OFFLINE with 3 retries in
        // arg1. Online ones wake at once with a 3000 ms activation delay and no refresh.
        if (deviceInfo.getDeviceOnlineType() != DeviceOnlineType.ONLINE) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_OFFLINE, 3, 3));
        } else {
            textureViewContainer.showProgress();
            wakeUp(3 * 1000, false);
        }
        // Removing any pending message first keeps a single solar loop running.
        myHandler.removeMessages(MSG_WHAT_SOLAR_LOOP_QUERY);
        myHandler.sendEmptyMessageDelayed(MSG_WHAT_SOLAR_LOOP_QUERY, 5 * 60 * 1000);
    }

    /**
     * Index 0 puts the texture view beneath the other children of playerContainer, so overlays
     * declared in the layout stay on top. The zoom listener handles taps, and the retry listener
     * restarts the wake-up path.
     */
    private void initTextureViews() {
        textureViewContainer = new TextureViewContainer(this, true);
        VideoHelper.init(player, iotId, false);
        player.setTextureView(textureViewContainer.textureView());
        textureViewContainer.textureView().setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {
            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent event) {
                // In full screen, a tap hides the overlay bars and the pan pad, or restores the
                // bars through changeVisibility. In portrait it toggles layoutVideoFun. Returning
                // false leaves the event unconsumed.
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
                return false;
            }

            @Override
            public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent event) {
                // A double tap on a zoomed picture animates back to normal scale and consumes the
                // tap; an unzoomed picture lets it through.
                if (textureView.isScaling()) {
                    textureView.zoomOut(true);
                    return true;
                }
                return false;
            }

            @Override
            public void onScaleChanged(ZoomableTextureView textureView, float scale) {
            }

            @Override
            public void onLongPress(ZoomableTextureView textureView, MotionEvent event) {
            }
        });
        // A retry uses a 4000 ms delay with refresh true, so after that delay playback starts
        // without polling activation.
        textureViewContainer.setRetryListener(view -> {
            if (isActivityPaused) {
                return;
            }
            textureViewContainer.showProgress();
            wakeUp(4 * 1000, true);
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerContainer.addView(textureViewContainer, 0, layoutParams);
    }


    /**
     * Fills the banner for 4G or cloud, shows the share button only on owned devices, and
     * refreshes the helpers. It leaves both the grid and the PTZ pad hidden: changePtzLayout(true)
     * hides layoutPtz, then layoutMoreFun is hidden too. startPlay later shows the grid, because
     * layoutPtz is not visible.
     */
    private void refreshUi() {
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
        videoInfoHelper.refresh(iotId, deviceInfo);
        intercomHelper.checkIot(iotId);

        locationHelper.refresh(iotId, channelNumber);
        expelHelper.refresh(iotId);
        changePtzLayout(true);
        layoutMoreFun.setVisibility(View.GONE);
    }

    /**
     * Sends the wake property, then reads properties. An activeStatus of 1 plays at once, any
     * other value queues ACTIVE_ING after delay carrying refresh, and a missing bean or status
     * plays at once. A reply that arrives while paused is dropped whole, including the quality
     * update. Callers pass 3000/false on first open or when the device comes online, 4000/true for
     * retry and 4500/true on resume.
     */
    private void wakeUp(long delay, boolean refresh) {
        LogUtils.d(TAG, "wakeUp:delay=" + delay + ",refresh:" + refresh);
        PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iotId, 1, null);
        PropertiesHelper.getInstance().queryProperties(iotId, (id, bean, error) -> {
            if (isActivityPaused) {
                return;
            }
            if (bean != null && bean.activeStatus() != null) {
                if (bean.activeStatus() == 1) {
                    LogUtils.d(TAG, "wakeUp:activeStatus=1");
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
            // Any returned bean also updates the quality icons and is saved to preferences.
            if (bean != null) {
                changeDefinitionView(bean.streamVideoQuality());
                bean.saveSharePreference();
            }

        });

    }

    @SuppressLint("SetTextI18n")
    private void playLive() {
        LogUtils.i(TAG, "playLive:" + this.iotId);
        textureViewContainer.showProgress();
        textureViewContainer.textureView().zoomOut(false);
        screenIconEnable(false);
        player.setLiveDataSource(iotId, LVStreamType.LV_STREAM_TYPE_MAJOR, 3000);
        player.start();
    }

    /**
     * Marks the device active, shows the grid if the PTZ pad is hidden, and starts the stream. It
     * then sends the device queries whose replies fill in flip, tracking, LED, SD-card and
     * exception state. It can run more than once per session, for example after each resume, so
     * every query here is repeated each time.
     */
    private void startPlay() {
        active = true;
        if (layoutPtz.getVisibility() != View.VISIBLE) {
            changePtzLayout(true);
        }
        playLive();
        ivFullScreen.setEnabled(true);
        layoutOpenState.setVisibility(View.VISIBLE);
        String pir = SharedPreferencesUtil.getJcoLpcDevicePir(iotId);
        boolean showEvent = "1".equals(pir);
        boolean showRadar = "2".equals(pir);
        // The PIR reply is stored per device for clickLowMode.
        if (firstPir || "".equals(pir)) {
            firstPir = false;
            jcpHelper.sendJCPCmd(JCP_GET_PIR, "feature -act list", JcpDataType.GET_DATA);
        }
        // With device config already cached, the follow-up steps run at once; otherwise they wait
        // for the JCP_GET_CONFIG reply.
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            onLoadedConfig();
        } else {
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
        }
        jcpHelper.sendJCPCmd(JCP_GET_VIDEO_IMAGE, "vicfg -act list", JcpDataType.GET_DATA);
        // No tab bar here: the presets show below the pan keys, read once the camera is awake.
        locationHelper.queryLocation();
        // The SD-card check runs 200 ms later for owners, and for shared users until they have
        // dismissed the tip for this device.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE
            || !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName())) {
            myHandler.postDelayed(() -> {
                jcpHelper.sendJCPCmd(JCP_GET_SD_CARD_INFO, "devrecordcfg -act list", JcpDataType.GET_DATA);
            }, 200);
        }
        // Hidden first so a stale warning disappears. A reply with video=1 shows it again, and IPC
        // devices are never queried.
        tvException.setVisibility(View.GONE);
        if (DeviceUtil.getDeviceType(deviceInfo) != DeviceType.IPC) {
            jcpHelper.sendJCPCmd(JCP_GET_DEVICE_EXCEPTION, "privctrl -act list", JcpDataType.GET_DATA);
        }

        queryPermission();
        refreshPermit();
    }

    /**
     * Runs once config is known, from the cache, from a successful reply, or after a failed or
     * empty one.
     */
    private void onLoadedConfig() {
        expelHelper.onLoadedConfig();

        //查询服务.
        videoInfoHelper.query4G();
        // Only owners get the new-version check.
        if (deviceInfo.getDeviceGetType() == DeviceShareType.MINE) {
            videoInfoHelper.queryDeviceNewVersion(device.getIotId(), DeviceConfigHelper.getInstance().getDeviceVersion(device.getIotId()));
        }
        reLoadMoreFun();
    }

    /**
     * Queries tracking after 100 ms and, when supported, LED state; replies update funTrack and
     * funLedStatus. It is skipped for shared users without setting permission and while config is
     * not loaded.
     */
    private void reLoadMoreFun() {
        if (deviceInfo.getDeviceGetType() != DeviceShareType.MINE && !SharePermissionUtil.hasDeviceSettingPermission(SharePermitHelper.s().getCachePermission(deviceInfo))) {
            return;
        }
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            return;
        }
        myHandler.postDelayed(() -> {
            jcpHelper.sendJCPCmd(JCP_GET_MOTION, "followcfg  -act list", JcpDataType.GET_DATA);
        }, 100);
        if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
            jcpHelper.sendJCPCmd(JCP_GET_LED, "gpio -act list", JcpDataType.GET_DATA);
        }
    }

    @SuppressLint("RestrictedApi")
    private void screenIconEnable(boolean enable) {
        LogUtils.d("screenIconEnable:" + enable);
        playerIconEnable = enable;

        refreshPermit();
    }

    /**
     * Recomputes enabled states from playerIconEnable, ownership and cached share permissions. It
     * then rebuilds funList in a fixed order: expel when drive-out is supported, then, with
     * setting permission, low-power mode, light (only once config is loaded), tracking, and LED
     * status when supported. Quality and settings stay enabled in any player state. It needs
     * funFlip and funAdapter from initMoreFun.
     */
    private void refreshPermit() {
        if (iotId == null) {
            return;
        }
        boolean enabled = playerIconEnable;
        List<PermissionDataBean> permission = SharePermitHelper.s().getCachePermission(deviceInfo);
        boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;

        refreshPtz();
        boolean enableTalk = isMine || SharePermissionUtil.hasLiveTalkPermission(permission);
        tvTalk.setEnabled(enabled && enableTalk);
        ivFullTalk.setEnabled(enabled && enableTalk);
        ivVoice.setEnabled(enabled && enableTalk);
        ivFullVoice.setEnabled(enabled && enableTalk);

        expelHelper.setEnable(enabled);

        boolean deviceSettingEnable = isMine || SharePermissionUtil.hasDeviceSettingPermission(permission);
        isHasSdPermission = SharePermissionUtil.hasSdPermission(permission);
        isHasCloudPermission = SharePermissionUtil.hasCloudPermission(permission);
        // The cloud entry ignores the player state: owners, or users with SD or cloud permission,
        // may open it.
        tvCloud.setEnabled(isMine || isHasSdPermission || isHasCloudPermission);

        ivFullQuality.setEnabled(true);
        ivQuality.setEnabled(true);
        ivFullFlipType.setEnabled(enabled);
        funFlip.setEnable(enabled);
        tvRecord.setEnabled(enabled);
        ivFullRecord.setEnabled(enabled);
        ivCapture.setEnabled(enabled);
        ivFullCapture.setEnabled(enabled);
        ivFullSet.setEnabled(true);
        tlTitle.setRightEnable(true);

        // Cleared and refilled on every call, so the grid always mirrors the latest permission and
        // config data.
        funList.clear();


        if (DeviceConfigHelper.getInstance().getDeviceSupportDriveout(iotId)) {
            funList.add(funExpel);
        }

        if (deviceSettingEnable) {
            funList.add(funLowMode);
            if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
                funList.add(funLight);
            }
            funList.add(funTrack);

            if (DeviceConfigHelper.getInstance().getDeviceSupportStatusLed(iotId)) {
                funList.add(funLedStatus);
            }

        }
        funAdapter.notifyDataSetChanged();
    }

    /**
     * Pan keys, cruise speed, zoom and focus need a ready player, ownership or live-control
     * permission, device support, and no intercom in progress. Visibility ignores the player
     * state, so controls appear but stay disabled until the stream is ready.
     */
    private void refreshPtz() {
        boolean isSupportControl = DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        boolean isSupportPTZ = DeviceConfigHelper.getInstance().getDeviceSupportPtz(iotId);
        // Cruise controls show only when both AppHelper.FALSE and the device's cruise support are
        // true.
        boolean isSupportCruise = AppHelper.FALSE && DeviceConfigHelper.getInstance().getDeviceSupportCruise(iotId);
        boolean isSupportZoom = DeviceConfigHelper.getInstance().getDeviceSupportZoom(iotId);
        boolean isSupportFocus = DeviceConfigHelper.getInstance().getDeviceSupportFocus(iotId);
        boolean locationEnable = DeviceConfigHelper.getInstance().getDeviceSupportPreset(iotId);
        boolean enabled = playerIconEnable;
        boolean haveLocationPermission = deviceInfo.isMine() || SharePermissionUtil.hasLiveControlPermission(deviceInfo);
        boolean isToTalk = !intercomHelper.isIntercom();

        VideoHelper.setEnabled(enabled && haveLocationPermission && isSupportPTZ && isToTalk,
            //云台
            ivPanTop, ivPanRight, ivPanLeft, ivPanBottom, ivPanTopVertical,
            ivPanRightVertical, ivPanLeftVertical, ivPanBottomVertical,
            //巡航速度
            ivCuriseSpeed
        );
        tvPtz.setEnabled(haveLocationPermission && isSupportControl);
        ivFullPan.setVisibility(haveLocationPermission && isSupportControl ? View.VISIBLE : View.GONE);
        llTip.setVisibility(View.GONE);
        layoutPtzAll.setVisibility(isSupportControl ? View.VISIBLE : View.GONE);
        ivCruise.setVisibility(haveLocationPermission && isSupportCruise ? View.VISIBLE : View.GONE);
        ivFullCruise.setVisibility(haveLocationPermission && isSupportCruise ? View.VISIBLE : View.GONE);
        ivCruise.setEnabled(enabled);
        ivFullCruise.setEnabled(enabled);

        ivZoomIn.setEnabled(enabled && haveLocationPermission && isSupportZoom && isToTalk);
        ivZoomOut.setEnabled(enabled && haveLocationPermission && isSupportZoom && isToTalk);
        llFullZoom.setVisibility(haveLocationPermission && isSupportZoom ? View.VISIBLE : View.GONE);
        // The landscape zoom keys check only readiness and intercom; their container is hidden
        // when zoom is unsupported or not permitted.
        ivFullZoomin.setEnabled(enabled && isToTalk);
        ivFullZoomout.setEnabled(enabled && isToTalk);

        ivFocusAdd.setEnabled(enabled && haveLocationPermission && isSupportFocus && isToTalk);
        ivFocusReduce.setEnabled(enabled && haveLocationPermission && isSupportFocus && isToTalk);
        // INVISIBLE rather than GONE keeps the preset area's space in the layout.
        layoutLocation.setVisibility(haveLocationPermission && locationEnable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hides both sets of controls, then shows the landscape overlay bars or the portrait title and
     * bottom bar. The pan pad stays hidden until it is toggled.
     */
    private void changeVisibility() {
        tlTitle.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.GONE);
        rlFullTop.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        if (isFullScreen) {
            rlFullTop.setVisibility(View.VISIBLE);
            rlFullBottom.setVisibility(View.VISIBLE);
            VideoHelper.setVisibility(View.VISIBLE);
        } else {
            tlTitle.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ivFullScreen})
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick({R.id.iv_full_back})
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Landscape stretches the player to fill its parent, and portrait restores the width-based
     * 16:9 size. In both cases texture zoom is reset so the picture fits the new size.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void setFullScreen(boolean landscape) {
        super.setFullScreen(landscape);
        if (landscape) {
            isFullScreen = true;
            layoutVideoFun.setVisibility(View.GONE);
            changeVisibility();
            // The cast needs playerContainer's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerContainer.setLayoutParams(lp);
        } else {
            isFullScreen = false;
            layoutVideoFun.setVisibility(View.VISIBLE);
            changeVisibility();
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth(context);
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
            playerContainer.setLayoutParams(layoutParams);
        }


        if (textureViewContainer != null) {
            textureViewContainer.textureView().zoomOut(false);
        }
    }

    /**
     * Stores the config first, because refreshPermit and onLoadedConfig both read support flags
     * from DeviceConfigHelper.
     */
    private void requestDeviceConfigCallback(String iotId, String config) {
        DeviceConfigHelper.getInstance().setConfigInfo(iotId, config);
        refreshPermit();
        onLoadedConfig();
    }

    /**
     * The first resume after onCreate skips the wake-up, since isActivityPaused is still false and
     * initPlayer already started one. After a pause, it wakes with 3 × 1500 = 4500 ms and refresh
     * true.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isActivityPaused) {
            isActivityPaused = false;
            textureViewContainer.showProgress();
            wakeUp(3 * 1500, true);
        }


        if (isOpenSettings) {
            isOpenSettings = false;
            reLoadMoreFun();
        }
    }

    /**
     * Stops the stream and intercom and releases the headset receiver. The paused flag makes late
     * wake-up replies and activation messages do nothing until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isActivityPaused = true;
        player.stop();
        intercomHelper.stopTalk();
        intercomHelper.unregisterHeadsetBroadcastReceiver();
    }

    /**
     * Releases the player and drops every queued message, including the repeating solar loop, the
     * 4G timer and any delayed finish.
     */
    @Override
    protected void onDestroy() {
        player.release();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * In landscape, back returns to portrait. In portrait while playing, a cover snapshot is
     * queued and finish follows 100 ms later, so the snapshot message is handled first. Otherwise
     * back behaves as normal.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            if (setImageCover()) {
                myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 100);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Reports RESULT_OK with an empty intent at most once per activity.
     */
    private void setImageResult() {
        if (imageResult) {
            return;
        }
        imageResult = true;
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Queues a snapshot only while the player is ready, and returns whether it did.
     */
    private boolean setImageCover() {
        if (player.getPlayerState() == LVPlayerState.STATE_READY) {
            myHandler.sendMessage(myHandler.obtainMessage(MSG_WHAT_SET_PNG));
            return true;
        }
        return false;
    }

    @OnClick(R.id.iv_full_flip_type)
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
     * A null mFlipType leaves the icons as they are; any value other than TURN180 draws the
     * upright icons.
     */
    private void setVideoFlipTypeSucc() {
        if (mFlipType == null) {
            return;
        }
        switch (mFlipType) {
            case TURN180:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_down);
                notifyFun(funFlip.setIcon(R.drawable.select_vf_inverted));
                break;
            case UPRIGHT:
            default:
                ivFullFlipType.setBackgroundResource(R.drawable.icon_f_up);
                notifyFun(funFlip.setIcon(R.drawable.select_vf_front));
                break;
        }
    }

    //region 云台控制
    private long ptzTime = 0;
    /**
     * Shared by the pan, zoom and focus keys. Down records ptzTime and sends the move, and up or
     * cancel sends STOP, sometimes delayed. Other actions, such as ACTION_MOVE, leave ptz null,
     * which setPtzControl ignores. The parent is told not to intercept so a held key is not stolen
     * by scrolling, and returning true keeps the gesture coming here.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            PTZ ptz = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Drops a pending delayed STOP from an earlier short tap, so it cannot cut
                    // this new press short.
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


                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);

                    // A press shorter than 100 ms still moves the camera. The stop is delayed by
                    // the rest of the 100 ms, so a 40 ms tap sends stop 60 ms after release, and
                    // the move lasts about 100 ms in total. A zero or longer hold
                    // sends STOP at once.
                    long pressDuration = System.currentTimeMillis() - ptzTime;
                    if (0 < pressDuration && pressDuration < 100) {
                        myHandler.removeMessages(MSG_WHAT_PTZ_STOP);
                        myHandler.sendEmptyMessageDelayed(MSG_WHAT_PTZ_STOP, 100 - pressDuration);
                    } else {
                        ptz = PTZ.STOP;
                    }
                    break;
            }

            setPtzControl(ptz);
            return true;
        }
    };

    /**
     * Builds a pelcod20ctrl command. Pan commands carry the speed from DeviceUtil.getPtzSpeed, in
     * data1 for left and right and in data2 for up and down, and each starts its direction
     * animation. Zoom and focus use fixed commands. Every command goes out tagged JCP_GET_PAN.
     */
    private void setPtzControl(PTZ ptz) {
        if (ptz == null) {
            return;
        }
        String cmd = null;
        // isOver stays true only for zoom and focus; the false cases are the ones that may get a
        // timestamp below.
        boolean isOver = true;
        switch (ptz) {
            case LEFT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 3 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanLeft.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                isOver = false;
                break;
            case RIGHT:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 4 -data1 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanRight.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                isOver = false;
                break;
            case UP:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 1 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanUp.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                isOver = false;
                break;
            case DOWN:
                cmd = String.format("pelcod20ctrl -type 1 -cmd 2 -data2 %d", DeviceUtil.getPtzSpeed(iotId));
                ivPlayPanDown.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                isOver = false;
                break;
            case ZOOM_IN:
                cmd = "pelcod20ctrl -type 1 -cmd 10";
                break;
            case ZOOM_OUT:
                cmd = "pelcod20ctrl -type 1 -cmd 11";
                break;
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
                isOver = false;
                break;
            default:
                isOver = false;
                break;
        }

        if (!TextUtils.isEmpty(cmd)) {
            // moves and stop carry a timestamp where the device supports it
            if (!isOver && DeviceConfigHelper.getInstance().getDeviceSupportTimestamp(iotId)) {
                cmd = cmd + " -timestamp " + System.currentTimeMillis();
            }
            jcpHelper.sendJCPCmd(JCP_GET_PAN, cmd, JcpDataType.GET_DATA);
        }
    }
    //endregion

    private void showDefinitionPopup(View clickView) {
        // Quality cannot be changed while recording.
        if (recordHelper.isRecording()) {
            ToastUtil.show(R.string.recording_tip);
            return;
        }
        llVideoPanAll.setVisibility(View.GONE);
        popupWindowHelperQuality.showFromTopCenterNoMeasure(clickView);
    }

    /**
     * Updates the icons at once and toasts success without waiting for any result from
     * SettingsCtrl.
     */
    private void checkedDefinition(int definition) {
        popupWindowHelperQuality.dismiss();
        changeDefinitionView(definition);
        changeDefinition(definition, iotId);
        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);


    }

    /**
     * Values outside 0 to 2, such as 3, which changeDefinition accepts, leave both icons
     * unchanged.
     */
    private void changeDefinitionView(int definition) {
        LogUtils.e("changeDefinitionView:" + definition);
        switch (definition) {
            case 2:
                ivQuality.setImageResource(R.drawable.icon_f_hires);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_hires);
                break;
            case 0:
                ivQuality.setImageResource(R.drawable.icon_f_lowres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_lowres);
                break;
            case 1:
                ivQuality.setImageResource(R.drawable.icon_f_midres);
                ivFullQuality.setBackgroundResource(R.drawable.icon_f_midres);
                break;
        }
    }

    /**
     * Accepts levels 0 to 3 inclusive and silently ignores others; the level is sent as the
     * StreamVideoQuality setting.
     */
    private void changeDefinition(int definition, String iotId) {
        if (definition < 0 || definition > 3) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("StreamVideoQuality", definition);
        SettingsCtrl.getInstance().updateSettings(iotId, params);
    }

    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListenerImpl() {
        @Override
        public void authError() {
            // Authentication failures are handed to VideoHelper with this activity.
            VideoHelper.checkAuthError(VideoLpcActivity.this);
        }

        @Override
        public void onSetDataResult(String iotId, int requestCode, boolean success) {
            switch (requestCode) {
                case JCP_SET_REVERSE:
                    // Flip controls are re-enabled for both outcomes.
                    myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                    if (success) {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_SUCCESS);
                        myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        // mFlipType takes the requested value only on success, so after a failure
                        // the next tap asks for the same target again.
                        mFlipType = flipType;

                    } else {
                        myHandler.sendEmptyMessage(MSG_WHAT_SET_FAIL);
                    }
                    break;
                // Tracking and LED replies only produce a toast; the tile keeps the state set when
                // it was tapped.
                case JCP_SET_MOTION:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
                case JCP_SET_LED:
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
            }
        }

        @Override
        public void onGetDataResult(String iotId, int getDataCmd, boolean success, String msg) {
            switch (getDataCmd) {
                case JCP_GET_CONFIG:
                    // An empty or failed config reply still runs onLoadedConfig, so the function
                    // queries are attempted with whatever is cached.
                    if (success && !TextUtils.isEmpty(msg)) {
                        requestDeviceConfigCallback(iotId, msg);
                    } else {
                        onLoadedConfig();
                    }
                    break;
                case JCP_GET_VIDEO_IMAGE:
                    // The reply is split on ';' into key/value pairs, and a reverse value that
                    // does not parse counts as 0.
                    if (success && !TextUtils.isEmpty(msg) && msg.contains("reverse=")) {
                        Map<String, String> map = StringUtil.strToMap(msg, ";");
                        if (map != null) {
                            mFlipType = FlipType.getFlipType(DataUtil.convertToInt(map.get("reverse"), 0));
                            myHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        }
                    }
                    break;
                case JCP_GET_SD_CARD_INFO: {
                    if (!success) {
                        return;
                    }
                    Map<String, String> map = StringUtil.strToMap(msg, ";");
                    if (map == null) {
                        return;
                    }
                    boolean isMine = deviceInfo.isMine();
                    boolean unShowSDCardTip = !SharedPreferencesUtil.getJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName());
                    // A repeat reply does not stack a second dialog on top of one already showing.
                    if (sdCardDialog != null && sdCardDialog.isShowing()) {
                        return;
                    }
                    // The first callback opens the record plan with autoFormat set. The second
                    // stores the tip flag for this device and user, which stops startPlay querying
                    // SD-card state for shared users.
                    sdCardDialog = VideoHelper.checkSdCard(VideoLpcActivity.this, map, isMine, unShowSDCardTip, v -> {
                        Intent intent = new Intent(mContext, LpcRecordPlanActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("autoFormat", true);
                        startActivity(intent);

                    }, v2 -> {
                        SharedPreferencesUtil.setJcoShowSDCardTip(iotId + UserUtil.getInstance().getUserName(), true);
                    });
                }
                break;

                case JCP_GET_PAN:
                    // PTZ replies are checked only for the low_power marker.
                    if (success && msg != null && msg.contains("low_power")) {
                        ToastUtil.show(R.string.battery_low_tip);

                    }
                    break;
                case JCP_GET_LED:
                    if (success && msg != null) {
                        Map<String, String> map = StringUtil.strToMap(msg, ";");
                        if (map != null) {
                            // An index_led value of 1 checks the LED tile; a missing or unparsable
                            // value counts as 0.
                            setFunLed(DataUtil.convertToInt(map.get("index_led"), 0) == 1);
                        }
                    }
                    break;
                case JCP_GET_MOTION:
                    if (success && !TextUtils.isEmpty(msg)) {
                        Map<String, String> map = StringUtil.strToMap(msg, ";");
                        // A reply that does not parse leaves tracking unchecked.
                        setFunTrack(map != null && DataUtil.convertToInt(map.get("enable"), 0) == 1);
                    }
                    break;
                case JCP_GET_PIR:
                    // Parsed before success is tested. A pir key stores its integer value as text,
                    // and a non-numeric value becomes "0". Without pir, a positive radar value
                    // stores "2", and a radar of 0 stores nothing.
                    Map<String, String> map = StringUtil.strToMap(msg, ";");
                    if (success && map != null) {
                        if (map.get("pir") != null) {
                            SharedPreferencesUtil.setJcoLpcDevicePir(iotId, String.valueOf(DataUtil.convertToInt(map.get("pir"), 0)));

                        } else if (map.get("radar") != null) {
                            if (DataUtil.convertToInt(map.get("radar"), 0) > 0) {
                                SharedPreferencesUtil.setJcoLpcDevicePir(iotId, "2");

                            }

                        }

                    }
                    break;
                case JCP_GET_DEVICE_EXCEPTION:
                    if (success && !TextUtils.isEmpty(msg)) {
                        Map<String, String> exceptionMap = StringUtil.strToMap(msg, ";");
                        if (exceptionMap == null) {
                            return;
                        }
                        // Only video=1 shows the warning; startPlay is what hides it again.
                        boolean video = DataUtil.convertToInt(exceptionMap.get("video"), 0) == 1;
                        if (video) {
                            tvException.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        }
    };


    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    private void setCloudState() {
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        OpenStatusBean cache = DeviceCloudCacheUtil.getInstance().getDeviceCloud(iotId);
        if (cache == null) {
            return;
        }
        tvClickState.setVisibility(deviceInfo.isMine() ? View.VISIBLE : View.INVISIBLE);
        if (CloudStatusUtil.isExpireIng(cache)) {
            return;
        }
        tvStateMsg.setVisibility(View.VISIBLE);
        if (CloudStatusUtil.isNotSupport(cache)) {
            tvStateTitle.setText(R.string.cloud_open_hint);
            tvStateMsg.setText(R.string.not_support);
            tvClickState.setVisibility(View.INVISIBLE);
        } else if (CloudStatusUtil.queryOpenCloud(cache)) {
            // commodityType 1 picks the continuous wording and anything else the event wording,
            // each formatted with the lifecycle value.
            String msg = getString(cache.getCommodityType() == 1 ? R.string.cloud_combo_continuous : R.string.cloud_combo_event, cache.getLifecycle());
            if (cache.getAutoRenew() == 1) {
                tvStateTitle.setText(getString(R.string.current_package) + msg);
                tvStateMsg.setText(getString(R.string.expire_date, getString(R.string.auto_renewal)));
                tvClickState.setText(R.string.examine);
            } else {
                tvStateTitle.setText(getString(R.string.cloud_opened_start) + msg);
                // Each run of whitespace followed by digits:digits:digits is removed, leaving only
                // the part before the time of day.
                String time = getString(R.string.expire_date, cache.getEndTime() != null ? cache.getEndTime().replaceAll("\\s\\d+:\\d+:\\d+", "") : "");
                String next = getString(R.string.none);
                try {
                    if (cache.getNext() != null) {
                        // The next package is read from '#'-separated fields: field 0 picks
                        // continuous (1) or event, and field 2 is the number shown. For example,
                        // "1#x#30" gives the continuous wording with 30. A short or non-numeric
                        // value is caught and leaves "none".
                        String[] split = cache.getNext().split("#");
                        next = getString(Integer.parseInt(split[0]) == 1 ? R.string.cloud_combo_continuous
                            : R.string.cloud_combo_event, Integer.parseInt(split[2]));
                    }
                } catch (Exception e) {
                }
                tvStateMsg.setText(time + ";" + getString(R.string.next_package) + next);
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
        if (DeviceUtil.deviceIs4G(deviceInfo)) {
            Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
            intent.putExtra("online", device.getDeviceInfoBean().getDeviceOnlineType() == DeviceOnlineType.ONLINE);
            intent.putExtra("iotId", device.getDeviceInfoBean().getIotId());
            startActivity(intent);
        } else {
            Intent cloudIntent = AppHelper.getCloudIntent(this, deviceInfo, null, null);
            startActivityForResult(cloudIntent, 888);

        }
    }

    /**
     * Sets the 4G banner's default text; nothing happens after the user has closed the banner.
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
     * Ignores replies for another device, a null flow, or a device that is not 4G. Status 1 shows
     * the current package, with auto-renew or expiry and next package; 2 offers a purchase; 3
     * offers a look. Any other status hides the message and the action link.
     */
    private void set4GState(String iotId, FlowInfo flow) {
        if (!DeviceUtil.deviceIs4G(deviceInfo)) {
            return;
        }
        if (!this.iotId.equals(iotId)) {
            return;
        }
        if (flow == null) {
            return;
        }
        tvClickState.setVisibility(View.VISIBLE);
        tvStateMsg.setVisibility(View.VISIBLE);
        if (flow.getStatus() == 1) {
            if (flow.isAutoRenew()) {
                tvStateTitle.setText(getString(R.string.current_package) + flow.getCurrent());
                String time = getString(R.string.expire_date, getString(R.string.auto_renewal));
                tvStateMsg.setText(time);
                tvClickState.setText(R.string.examine);
            } else {
                if (!TextUtils.isEmpty(flow.getCurrent())) {
                    tvStateTitle.setText(getString(R.string.current_package) + flow.getCurrent());
                    String time = getString(R.string.expire_date, flow.getExpireTime() != null ? flow.getExpireTime().replaceAll("\\s\\d+:\\d+:\\d+", "") : "");
                    String next = getString(R.string.next_package) + (TextUtils.isEmpty(flow.getNext()) ? getString(R.string.none) : flow.getNext());
                    tvStateMsg.setText(time + ";" + next);
                    tvClickState.setText(R.string.renew);
                } else {
                    tvStateMsg.setVisibility(View.GONE);
                    tvClickState.setText(R.string.purchase);
                }
            }
        } else if (flow.getStatus() == 2) {
            tvClickState.setText(R.string.purchase);
            tvStateMsg.setText(R.string.flow_no_pack);
        } else if (flow.getStatus() == 3) {
            tvClickState.setText(R.string.examine);
            tvStateMsg.setText(R.string.flow_logout);
        } else {
            tvClickState.setVisibility(View.GONE);
            tvStateMsg.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @OnClick({R.id.viewCloseState})
    void viewCloseState() {
        isOpenState = false;
        layoutOpenState.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @OnClick({R.id.tvPtz})
    void clickPtzLayout() {
        changePtzLayout(!(layoutMoreFun.getVisibility() == View.VISIBLE));
    }

    /**
     * true shows the function grid and hides the PTZ pad; false does the reverse. The tvPtz icon
     * shows which one is active.
     */
    private void changePtzLayout(boolean isOpenFun) {
        if (isOpenFun) {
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
        tvPtzControl.setTextColor(context.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        vPtzControlLine.setBackgroundColor(getResources().getColor(R.color.font_color));
        vPspPositionLine.setBackgroundColor(getResources().getColor(R.color.line_gray));
        layoutPan.setVisibility(View.VISIBLE);
        layoutPosition.setVisibility(View.INVISIBLE);
    }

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

    private void clickShare() {
        // Opens sharing for this device; the button is visible only to owners.
        Intent intent = new Intent(mContext, SingleDeviceSharedActivity.class);
        intent.putExtra("device_id", deviceInfo.getIotId());
        startActivity(intent);
    }

    @OnClick(R.id.iv_full_set)
    void clickDeviceSetting() {
        setImageCover();
        isOpenSettings = true;
        List<PermissionDataBean> permission = SharePermitHelper.s().getCachePermission(deviceInfo);
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("DeviceInfoStatus", device);
        intent.putExtra("permission", (Serializable) permission);
        intent.putExtra("preview", true);
        intent.putExtra("active", active);
        startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @OnClick({R.id.tvCloud})
    void clickCloud() {
        // checkDefaultOpen may return null, in which case nothing opens. true opens cloud
        // playback, false opens SD-card playback.
        setImageCover();
        Boolean enableCloud = DeviceUtil.checkDefaultOpen(device, false);
        if (enableCloud == null) {
            return;
        }
        if (enableCloud) {
            DeviceUtil.openCloud(this, false, deviceInfo, 1, null, null);
        } else {
            DeviceUtil.openRecord(this, false, deviceInfo, 1, null, null);
        }
    }

    @OnClick(R.id.layoutEvent)
    void layoutEvent() {
        boolean cloudIsOpen = CloudStatusUtil.queryOpenCloud(device);

        Intent intent;
        if (cloudIsOpen) {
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
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded for both audio and storage, so whichever request is pending gets
        // its callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.AUDIO);
        PermitUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this, PermitType.STORAGE);
    }

    @OnClick({R.id.ivCapture, R.id.iv_full_capture})
    void clickCapture() {
        PermitUtil.request(this, PermitType.STORAGE, permitType -> {
            recordHelper.clickCapture(new PlayerLiveImpl(player), iotId, 1, true);
        });
    }

    @OnClick({R.id.tvRecord, R.id.iv_full_record})
    void clickRecord() {
        PermitUtil.request(this, PermitType.STORAGE, permitType -> {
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
        PermitUtil.request(this, PermitType.AUDIO, permitType -> {
            intercomHelper.clickTalk();
        });
    }

    @OnClick({R.id.ivVoice, R.id.iv_full_voice})
    void clickVoice() {
        intercomHelper.clickVoice();
    }


    @OnClick(R.id.iv_curise_speed)
    void clickSpeed() {
        if (iotId != null && deviceInfo != null) {
            CuriseSpeedDialog.create(context, deviceInfo, false, iotId).setOnDialogCallback(dialog -> {
                dialog.dismiss();
            }).show();
        }
    }

    /**
     * The allFunList guard builds the tiles only once, whereas the grid and adapter are set up on
     * each call. With item animation off, notifyItemChanged redraws a tile without the default
     * change animation. Each tile binds its name, enabled state, checked or plain icon, and click
     * listener.
     */
    private void initMoreFun() {
        if (allFunList.isEmpty()) {
            allFunList.add(funExpel = new VideoFunBean(R.string.expel, R.drawable.select_vf_expel_no,
                v -> expelHelper.clickExpel(v)));
            ivFullExpel.setOnClickListener(v -> expelHelper.clickExpel(v));

            allFunList.add(funFlip = new VideoFunBean(R.string.flip, R.drawable.select_vf_front,
                v -> clickFlip()));
            allFunList.add(funLowMode = new VideoFunBean(R.string.lpc_power_model, R.drawable.select_lpc_mode_no,
                v -> clickLowMode()));

            allFunList.add(funTrack = new VideoFunBean(R.string.human_track, R.drawable.ic_vf_track, R.drawable.ic_vf_track_pre,
                v -> clickFunTrack()));
            allFunList.add(funLight = new VideoFunBean(R.string.light_setting, R.drawable.select_vf_light,
                v -> clickFunLight()));

            allFunList.add(funLedStatus = new VideoFunBean(R.string.indicator_status_tip, R.drawable.ic_lpc_led, R.drawable.ic_lpc_led_pre,
                v -> clickFunLed()));

        }

        moreFunRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        moreFunRecyclerView.setItemAnimator(null);
        funAdapter = new SimpleAdapter<VideoFunBean>(this, funList, R.layout.item_video_fun) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, VideoFunBean data) {
                TextView tvName = holder.getView(R.id.tvName);
                ImageView ivIcon = holder.getView(R.id.ivIcon);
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

    private void refreshMoreFun() {
        // Puts the flip icon back to upright and resets four of the tiles.
        funFlip.setIcon(R.drawable.select_vf_front);
        for (VideoFunBean fun : Arrays.asList(funFlip, funExpel, funTrack, funLedStatus)) {
            fun.reset();
        }
    }


    /**
     * 打开低功耗页面
     */
    private void clickLowMode() {
        // The stored PIR value picks the page: "1" or "2" open LpcAlarmHomeKeepActivity, and any
        // other non-empty value, such as "0", opens HouseKeepActivity. An empty value, meaning no
        // PIR reply has been stored yet, does nothing.
        String pir = SharedPreferencesUtil.getJcoLpcDevicePir(iotId);
        if (TextUtils.isEmpty(pir)) {
            return;
        }
        if ("1".equals(pir) || "2".equals(pir)) {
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
     * 人形跟踪
     */
    private void setFunTrack(boolean enable) {
        // Shows the tracking state the device reported; the tile is redrawn only if it is in
        // funList.
        notifyFun(funTrack.setChecked(enable));
    }

    private void clickFunTrack() {
        // Flips the tile first, then sends enable 1 or 0 to match its new state.
        notifyFun(funTrack.setChecked(!funTrack.isChecked()));
        if (funTrack.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 1), JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_MOTION, String.format("followcfg  -act set -enable %d", 0), JcpDataType.SET_DATA);
        }
    }

    /**
     * 补光灯
     */
    private void clickFunLight() {
        // Light settings are handled by DeviceUtil for this device.
        DeviceUtil.openLight(this, deviceInfo, null);
    }

    /**
     * 指示灯状态
     */
    private void setFunLed(boolean enable) {
        // Shows the LED state the device reported.
        notifyFun(funLedStatus.setChecked(enable));
    }

    private void clickFunLed() {
        // Flips the LED tile first, then sends index_led 1 or 0 to match.
        notifyFun(funLedStatus.setChecked(!funLedStatus.isChecked()));
        if (funLedStatus.isChecked()) {
            jcpHelper.sendJCPCmd(JCP_SET_LED, "gpio -act set -index_led 1", JcpDataType.SET_DATA);
        } else {
            jcpHelper.sendJCPCmd(JCP_SET_LED, "gpio -act set -index_led 0", JcpDataType.SET_DATA);
        }
    }

    /**
     * VideoFunBean setters return the bean, so calls pass it straight here. A bean not in funList
     * (indexOf -1) causes no redraw, and null redraws the whole grid.
     */
    private void notifyFun(VideoFunBean fun) {
        if (fun != null) {
            int position = funList.indexOf(fun);
            if (position >= 0) {
                funAdapter.notifyItemChanged(position);
            }
        } else {
            funAdapter.notifyDataSetChanged();
        }
    }

    private VideoInfoSingleHelper.Listener videoInfoListener = new VideoInfoSingleHelper.Listener() {
        @Override
        public boolean hasFlowServicePermission(String iotId) {
            // Owners always have flow service; shared users need the cached permission.
            return deviceInfo.getDeviceGetType() == DeviceShareType.MINE
                || SharePermissionUtil.hasFlowServicePermission(SharePermitHelper.s().getCachePermission(deviceInfo));
        }

        @Override
        public void setFlowInfo(String iotId, FlowInfo flowInfo) {
            set4GState(iotId, flowInfo);
        }

        @Override
        public void finishDelay() {
            // Closes the screen 10 * 1000 = 10000 ms later through MSG_WHAT_FINISH_DELAY.
            myHandler.sendEmptyMessageDelayed(MSG_WHAT_FINISH_DELAY, 10 * 1000);
        }

        @Override
        public void stopLive() {
            // Stops with a black frame and hides the overlays, so no stale picture or spinner
            // remains.
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            player.stop();
            textureViewContainer.hideUI();
        }

        @Override
        public void onSolarPowerBean(SolarPowerBean bean) {
            // Warns when charge is below 30 and powersave is 1, and hides presets whenever
            // powersave is above 0.
            if (bean.getPercentage() < 30 && bean.getPowersave() == 1) {
                ToastUtil.show(R.string.battery_low_record_tip);
            }
            if (bean.getPowersave() > 0) {
                layoutPosition.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Swaps the portrait and landscape record icons between start and stop.
     */
    private RecordHelper.Listener recordListener = isRecording -> {
        if (isRecording) {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_stop_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
        } else {
            tvRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_record, 0, 0);
            ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
        }
    };

    private IntercomHelper.IntercomListener intercomListener = new IntercomHelper.IntercomListener() {
        @Override
        public void setVolume(boolean mute) {
            // The player is muted when the argument is false and unmuted when it is true.
            player.mute(!mute);
        }

        @Override
        public void setTalkEnable(boolean enabled) {
            tvTalk.setEnabled(enabled);
            ivFullTalk.setEnabled(enabled);
        }

        @Override
        public void setTalkIcon(boolean closeTalk) {
            if (closeTalk) {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_no, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            } else {
                tvTalk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_talk_small_yes, 0, 0);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
            }
        }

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

        @Override
        public boolean deviceSupportDuplexSpeaker() {
            return DeviceUtil.deviceSupportDuplexSpeaker(iotId);
        }

        // PTZ, zoom and focus are disabled while talking, so they are recomputed whenever intercom
        // changes.
        @Override
        public void onIntercomChange(boolean isTalk) {
            refreshPtz();
        }

    };

    private LocationHelper.Listener locationListener = new LocationHelper.Listener() {
        @Override
        public Bitmap snapShot() {
            // Hands the helper the player's current frame.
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
            // Returns false to the helper's link-switch query.
            return false;
        }
    };


    private ExpelHelper.ExpelListener expelListener = new ExpelHelper.ExpelListener() {
        @Override
        public void setVisibility(boolean visible) {
            // Only the landscape expel button's visibility follows the helper; the grid tile
            // depends on refreshPermit.
            ivFullExpel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setEnable(boolean enable) {
            ivFullExpel.setEnabled(enable);
            funExpel.setEnable(enable);
        }

        @Override
        public void setIconType(boolean enabled) {
            if (enabled) {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_yes);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_yes));
            } else {
                ivFullExpel.setBackgroundResource(R.drawable.icon_f_expel_full_no);
                notifyFun(funExpel.setIcon(R.drawable.select_vf_expel_no));
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK && requestCode == 233) {
            boolean isExitAll = data.getBooleanExtra("mIsExitAll", false);
            if (isExitAll) {
                ActivityStackUtil.remove(this);
            }
        } else if (requestCode == 888 && resultCode == RESULT_OK) {
            if (data != null) {
                boolean payStatus = data.getBooleanExtra("payStatus", false);
                boolean freeStatus = data.getBooleanExtra("freeStatus", false);
                if (payStatus || freeStatus) {
                    DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
                    initCloudState();

                    Intent broad = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                    broad.putExtra("iotId", iotId);
                    sendBroadcast(broad);
                }
            }
        }


    }

    @SuppressLint("SetTextI18n")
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
        } else {
            // A local copy of iotId, compared with the field when the reply arrives.
            String iotId = this.iotId;
            boolean isMine = deviceInfo.getDeviceGetType() == DeviceShareType.MINE;
            // deviceIds is "iotId,productKey,1" for owned devices and ends in ",0" for shared
            // ones.
            String devices = deviceInfo.getIotId() + "," + deviceInfo.getProductKey() + "," + (isMine ? "1" : "0");
            ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus", new ParamKeyValue[]{
                new ParamKeyValue("deviceIds", devices),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),

            }, new IServerCallback() {
                @Override
                public void onCallResponse(JSONObject jsonObject) {
                    List<OpenStatusBean> statusList = AppHelper.httpResponseArray(jsonObject, (jsonArray) -> {
                        return JSONObject.parseArray(jsonArray.toJSONString(), OpenStatusBean.class);
                    });

                    // Runs on the UI thread. Every returned status is cached, even one for another
                    // device, but the banner is redrawn only when the reply matches this screen's
                    // iotId.
                    runOnUiThread(() -> {
                        if (!DataUtil.isEmpty(statusList)) {
                            for (OpenStatusBean item : statusList) {
                                DeviceCloudCacheUtil.getInstance().setDeviceCloud(item.getDeviceId(), item);
                            }
                            if (iotId.equals(VideoLpcActivity.this.iotId)) {
                                setCloudState();
                            }
                        }
                    });
                }

                // On failure the banner keeps the defaults set above.
                @Override
                public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                }
            });
        }
    }
}
