/*
 * Shows the cloud storage controls for one device and lets the user switch its recording plans on
 * or off. onCreate sorts the device into NVR, QPC or normal. For an NVR it may first load the
 * channel list and the open status of every channel before it builds the views. Each network
 * result is sent to mHandler, which updates the two plan flags, the spinner and the panel
 * visibility. Plan, log and navigation calls target the device's own id for normal devices and
 * nvrSubId otherwise. The one switch drives a chain: opening the continuous plan also opens the
 * event plan, and closing it also closes the event plan.
 */
package com.evderix.jcoplus.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudEventPlanHelper;
import com.evderix.jcoplus.cloud.util.CloudPlanHelper;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.CloudDetailState;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.ipcview.util.DeviceSubHelper;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ServerRequestManger;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudManageActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.event_record_plan)
    SettingsItemCheckView eventPlanCheckView;

    @BindView(R.id.cloud_record_plan)
    SettingsItemCheckView recordPlanCheckView;

    @BindView(R.id.delete_cloud_video)
    SettingsItemView deleteCloudVideo;

    @BindView(R.id.download_cloud_video)
    SettingsItemView downloadCloudVideo;

    @BindView(R.id.cloud_commodity)
    SettingsItemView cloudCommodityView;

    @BindView(R.id.buy_commodity)
    SettingsItemView buyCommodityView;

    @BindView(R.id.ai_cloud_alarm)
    SettingsItemView aiCloudAlarm;

    @BindView(R.id.tv_cloud_tip)
    TextView tvCloudTip;

    @BindView(R.id.layout_cloud_manage)
    LinearLayout layoutCloudManage;

    /**
     * Cached server state of the continuous plan and the event plan for the current target. The
     * switch listener uses them to pick which request to send, and they are passed on to the
     * delete and download screens.
     */
    private boolean mIsOpenPlan;
    private boolean mIsOpenEvent;

    private boolean isLpc;
    /**
     * True when the service has expired but still has remaining days. It starts from
     * CloudStatusUtil and is overridden per channel from openList (HAS_EXPIRED with expiredDays >
     * 0). When true it hides the switch, and QPC and normal devices skip loadData.
     */
    private boolean expiredAndDays;


    private String iotId;
    private DeviceInfoBean deviceInfo;
    private DeviceInfoStatus deviceInfoStatus;
    private DeviceFunType deviceFunType = DeviceFunType.NORMAL;
    /**
     * One-based channel number from the "chn_no" extra, default 1. Lookups in mChannelList and
     * openList use mChn - 1, so channel 3 reads index 2.
     */
    private int mChn = 1;
    private int cloudStatus;
    private NvrChannelHelper nvrChannelHelper;
    /**
     * Id of the selected NVR channel or the QPC fixed sub device. Every plan call uses it instead
     * of iotId when deviceFunType is not NORMAL.
     */
    private String nvrSubId;
    private List<ChannelBean> mChannelList;
    /**
     * Per-channel open status, indexed by channel number minus one. It comes from the intent, the
     * DeviceSubHelper cache or querySubCloudOpenStatus.
     */
    private List<OpenStatusBean> openList;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * these cases do UI work there. Codes: 1 = result of adding or deleting the record plan, 2 =
     * result of adding the event plan, 3 and 4 = query results for the two plans, 5 = show the
     * spinner, 6 = hide the panel and show the tip, 7 = the reverse, 8 = build the views and load.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // obtainMessage boxes the boolean into msg.obj, and this cast unboxes it.
                    boolean isOpen = (boolean) msg.obj;
                    mIsOpenPlan = isOpen;
                    // Case 1 leaves the switch alone, because callers post turnSwitchBack
                    // themselves on failure.
                    cancelLoading();
                    break;
                case 2:
                    boolean isEventOpen = (boolean) msg.obj;
                    cancelLoading();
                    mIsOpenEvent = isEventOpen;
                    if (isEventOpen) {
                        ToastUtil.show(R.string.set_success);
                    } else {
                        // Adding the event plan failed, so a failure toast is shown and the switch
                        // is flipped back.
                        turnSwitchBack();
                    }
                    break;
                case 3:
                    cancelLoading();
                    boolean isOpenPlan = (boolean) msg.obj;
                    mIsOpenPlan = isOpenPlan;
                    break;
                case 4:
                    cancelLoading();
                    boolean isEvent = (boolean) msg.obj;
                    mIsOpenEvent = isEvent;
                    // Either plan being open turns the switch on, and this step only ever turns it
                    // on. For an NVR the next line then makes the switch follow the event result
                    // alone, so a channel with the plan open but events closed shows off.
                    if (mIsOpenPlan || mIsOpenEvent) {
                        recordPlanCheckView.setRightCheck(true);
                    }
                    if (DeviceFunType.NVR == deviceFunType) recordPlanCheckView.setRightCheck(isEvent);
                    break;
                case 5:
                    loading();
                    break;
                case 6:
                    cancelLoading();
                    layoutCloudManage.setVisibility(View.GONE);
                    tvCloudTip.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    layoutCloudManage.setVisibility(View.VISIBLE);
                    tvCloudTip.setVisibility(View.GONE);
                    break;
                case 8:
                    // Used after channel status arrives, so the views are built only once openList
                    // is known.
                    initViews();

                    loadData();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_manage);
        ButterKnife.bind(this);
        // The DeviceInfoStatus extra must be present, because iotId is read from it directly.
        deviceInfoStatus = (DeviceInfoStatus) getIntent().getSerializableExtra("DeviceInfoStatus");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
        openList = (List<OpenStatusBean>) getIntent().getSerializableExtra("openCloud");
        iotId = deviceInfoStatus.getIotId();
        deviceInfo = DeviceCache.getInstance().getDevice(iotId);
        // Without a cached device the activity is removed, and no views or listeners are set up.
        if (deviceInfo == null) {
            ActivityStackUtil.remove(this);
            return;
        }
        tlTitle.setTitle(R.string.cloud_service_management);
        tlTitle.setLeftButtonListener(v -> {
            ActivityStackUtil.remove(this);
        });

        recordPlanCheckView.setLeftText(R.string.open_cloud_storage_plan);
        deleteCloudVideo.setLeftText(R.string.delete_cloud_storage_video);

        downloadCloudVideo.setLeftText(R.string.download_cloud_video);
        cloudCommodityView.setLeftText(R.string.buy_cloud_commodity);
        buyCommodityView.setLeftText(R.string.cloud_commodity_renew);
        aiCloudAlarm.setLeftText(R.string.ai_cloud_service_mind_title);
        expiredAndDays = CloudStatusUtil.isExpireIng(deviceInfoStatus);

        // isLpc is later passed to addEventPlan.
        if (DeviceUtil.deviceIsLpc(deviceInfo)) {
            isLpc = true;
            aiCloudAlarm.setVisibility(View.GONE);
        }
        if (DeviceUtil.deviceIsNVR(deviceInfo)) {
            deviceFunType = DeviceFunType.NVR;
            if (mChannelList == null) mChannelList = new ArrayList<>();
            nvrChannelHelper = new NvrChannelHelper(iotId);
            // When getChannel returns true, the spinner is shown and the callback does the rest.
            // It appends the channels, sets nvrSubId for mChn and, once isLoadedChn is set,
            // queries the open status of every channel. When it returns false, the data already at
            // hand is used.
            if (nvrChannelHelper.getChannel((deviceId, channelList, isLoadedChn) -> {
                if (isLoadedChn) {
                    cancelLoading();
                }
                if (channelList != null) mChannelList.addAll(channelList);
                if (mChannelList.isEmpty()) {
                    ToastUtil.show(R.string.get_info_error);
                    return;
                } else {
                    // mChn is one-based, so channel 1 reads index 0.
                    nvrSubId = mChannelList.get(mChn - 1).getIotId();
                }
                if (isLoadedChn) {
                    querySubCloudOpenStatus();
                }
            })) {
                loading();
            } else {
                // Without an intent openList, the cached config from DeviceSubHelper is used. If
                // there is none, the server is queried, provided channels are known.
                if (openList == null) {
                    boolean loadedConfig = DeviceSubHelper.getInstance().getDeviceLoadedConfig(iotId);
                    if (loadedConfig) {
                        openList = DeviceSubHelper.getInstance().getOpenList(iotId);
                        cloudStatus = openList.get(mChn - 1).getStatus();
                        // For a channel that is not opened or not supported, messages 8 then 6 are
                        // queued: the views are built and loading starts, then the panel is hidden
                        // and the tip shown.
                        if (cloudStatus == CloudDetailState.NOT_OPEN.getValue() || cloudStatus == CloudDetailState.NOT_SUPPORT.getValue()) {
                            mHandler.sendEmptyMessage(8);
                            mHandler.sendEmptyMessage(6);
                            return;
                        } else if (cloudStatus == CloudDetailState.HAS_EXPIRED.getValue() && openList.get(mChn - 1).getExpiredDays() > 0) {
                            expiredAndDays = true;
                        }
                        // Called directly here because onCreate already runs on the handler's
                        // thread.
                        initViews();
                        loadData();
                    } else if (!mChannelList.isEmpty()) {
                        querySubCloudOpenStatus();
                    }
                } else {
                    initViews();

                    loadData();
                }
            }
        } else if (DeviceUtil.deviceIsQPC(deviceInfo)) {
            deviceFunType = DeviceFunType.QPC;
            QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
            // Without a fixed sub device there is no target id, so an error toast is shown and the
            // views are never initialised.
            if (qpcDeviceInfo.fixedDeviceInfo == null) {
                ToastUtil.show(R.string.get_info_error);
                return;
            }
            nvrSubId = qpcDeviceInfo.fixedDeviceInfo.getIotId();

            initViews();
            // For an expired service with days left the switch is hidden, so the plan queries are
            // skipped.
            if (!expiredAndDays) {
                loadData();
            }
        } else {
            deviceFunType = DeviceFunType.NORMAL;
            initViews();

            if (!expiredAndDays)
                loadData();
        }

    }


    /**
     * Called from onCreate and again after each channel switch. Setting the listener again
     * replaces the earlier one. The AI alarm row is hidden in both branches, and only the switch's
     * visibility depends on expiredAndDays.
     */
    private void initViews() {
        if (DeviceFunType.NVR == deviceFunType) {
            tlTitle.setRightVisibility(View.VISIBLE);
            // The title's right button shows the current channel number on a circle and opens the
            // channel picker.
            tlTitle.setRightTextAndBackgroundResources(String.valueOf(mChn), R.drawable.ico_circle);
            tlTitle.setRightButtonListener(v -> {
                selectChannel();
            });
        }

        // The request is picked from the cached flags. Turning on re-adds the continuous plan if
        // it is open, else the event plan if that is open, else the continuous plan. Turning off
        // mirrors this: with mIsOpenPlan false and mIsOpenEvent true, switching off calls only
        // closeEventPan.
        recordPlanCheckView.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (mIsOpenPlan) {
                    openCloudPlan();
                } else if (mIsOpenEvent) {
                    openEventPlan();
                } else {
                    openCloudPlan();
                }
            } else {
                if (mIsOpenPlan) {
                    closeCloudPan();
                } else if (mIsOpenEvent) {
                    closeEventPan();
                } else {
                    closeCloudPan();
                }
            }
        });


        if (expiredAndDays) {
            recordPlanCheckView.setVisibility(View.GONE);
            aiCloudAlarm.setVisibility(View.GONE);
        } else {
            recordPlanCheckView.setVisibility(View.VISIBLE);
            aiCloudAlarm.setVisibility(View.GONE);
        }

    }


    /**
     * addRecordPlan reports its result through onBindStatus. On success, openEventPlan shows the
     * spinner again and finishes through message 2, so the whole chain ends on that message.
     */
    private void openCloudPlan() {
        loading();
        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }
        CloudPlanHelper.getInstance().addRecordPlan(deviceId, new CloudPlanHelper.RecordPlanListener() {
            @Override
            public void onGetBindStatus(boolean isOpen) {

            }

            @Override
            public void onBindStatus(boolean success) {
                // Success records the plan state, logs it, then opens the event plan too. A
                // failure records the plan as not open, clears the spinner and turns the switch back.
                if (success) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, success));
                    // Plan type 1 is logged for the record plan and 2 for the event plan, with
                    // open flag 1 on open and 0 on close.
                    sendEventRecordPlanLog2Server(1, 1);
                    openEventPlan();
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(1, false));
                    // Posted so the switch is flipped on the handler's thread, after message 1 has
                    // been queued.
                    mHandler.post(() -> turnSwitchBack());
                }
            }

            @Override
            public void onUnbindStatus(boolean isOpen) {

            }
        });
    }

    /**
     * deletePlan reports through onUnbindStatus, where a true isOpen means the delete succeeded.
     * Success chains into closeEventPan.
     */
    private void closeCloudPan() {
        loading();
        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }
        CloudPlanHelper.getInstance().deletePlan(deviceId, new CloudPlanHelper.RecordPlanListener() {
            @Override
            public void onGetBindStatus(boolean isOpen) {
            }

            @Override
            public void onBindStatus(boolean isOpen) {
            }

            @Override
            public void onUnbindStatus(boolean isOpen) {
                // Mirrors openCloudPlan: a successful delete also removes the event plan, and a
                // failure keeps the plan recorded as open, clears the spinner and turns the switch back.
                if (isOpen) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, false));
                    sendEventRecordPlanLog2Server(1, 0);
                    closeEventPan();
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(1, true));
                    mHandler.post(() -> turnSwitchBack());
                }
            }
        });
    }


    /**
     * Passes isLpc with the target id. The result is always sent as message 2, and the log is sent
     * only on success.
     */
    private void openEventPlan() {
        loading();
        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }
        CloudEventPlanHelper.getInstance().addEventPlan(deviceId, isLpc, new CloudEventPlanHelper.EventPlanListener() {
            @Override
            public void onGetBindStatus(boolean isOpen) {

            }

            @Override
            public void onBindStatus(boolean success) {
                mHandler.sendMessage(mHandler.obtainMessage(2, success));
                if (success) {
                    sendEventRecordPlanLog2Server(2, 1);
                }
            }

            @Override
            public void onUnbindStatus(boolean isOpen) {

            }
        });
    }

    /**
     * Unlike the other calls, the result is handled in a posted runnable rather than a message
     * code. Success clears mIsOpenEvent and shows a success toast; failure flips the switch back.
     */
    private void closeEventPan() {
        loading();
        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }

        CloudEventPlanHelper.getInstance().deleteEventPlan(deviceId, new CloudEventPlanHelper.EventPlanListener() {
            @Override
            public void onGetBindStatus(boolean isOpen) {

            }

            @Override
            public void onBindStatus(boolean isOpen) {

            }

            @Override
            public void onUnbindStatus(boolean isOpen) {
                mHandler.post(() -> {
                    cancelLoading();
                    if (isOpen) {
                        mIsOpenEvent = false;
                        ToastUtil.show(R.string.set_success);
                    } else {
                        turnSwitchBack();
                    }
                });
                if (isOpen) {
                    // The close is logged only after a successful delete.
                    sendEventRecordPlanLog2Server(2, 0);
                }
            }
        });
    }


    /**
     * The local iotId shadows the field, and this.iotId picks the parent id for normal devices.
     * Messages 3 and 4 clear the spinner that is shown here.
     */
    private void loadData() {

        loading();
        String iotId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            iotId = this.iotId;
        } else {
            iotId = nvrSubId;
        }


        // An NVR reads the commodity flags from its channel's openList entry, and other devices
        // read them from deviceInfoStatus.
        boolean hasContinuousCommodity = DeviceFunType.NVR == deviceFunType ? openList.get(mChn - 1).getHasContinuousCommodity() == 1 : deviceInfoStatus.getHasContinuousCommodity() == 1;
        if (hasContinuousCommodity) {
            CloudPlanHelper.getInstance().queryPlan(iotId, new CloudPlanHelper.RecordPlanListener() {
                @Override
                public void onGetBindStatus(boolean isOpen) {
                    mHandler.sendMessage(mHandler.obtainMessage(3, isOpen));
                }

                @Override
                public void onBindStatus(boolean isOpen) {

                }

                @Override
                public void onUnbindStatus(boolean isOpen) {

                }
            });
        }
        // The event plan is queried when either commodity flag is 1. With continuous 1 and event
        // 0, both queries run; with continuous 0 and event 1, only the event query runs.
        boolean hasEventCommodity = (DeviceFunType.NVR == deviceFunType) ? openList.get(mChn - 1).getHasEventCommodity() == 1 || openList.get(mChn - 1).getHasContinuousCommodity() == 1 : deviceInfoStatus.getHasEventCommodity() == 1 || deviceInfoStatus.getHasContinuousCommodity() == 1;
        if (hasEventCommodity) {
            CloudEventPlanHelper.getInstance().queryEventPlan(iotId, new CloudEventPlanHelper.EventPlanListener() {
                @Override
                public void onGetBindStatus(boolean isOpen) {
                    mHandler.sendMessage(mHandler.obtainMessage(4, isOpen));
                }

                @Override
                public void onBindStatus(boolean success) {

                }

                @Override
                public void onUnbindStatus(boolean isOpen) {

                }

            });
        }

    }


    /**
     * Hands the target id and both cached plan flags to the delete screen.
     */
    @OnClick(R.id.delete_cloud_video)
    void deleteCloud() {
        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }
        Intent intent = new Intent(mContext, CloudDeleteManageActivity.class);
        intent.putExtra("iotId", deviceId);
        intent.putExtra("isRecordPlan", mIsOpenPlan);
        intent.putExtra("isEventPlan", mIsOpenEvent);
        startActivity(intent);
    }

    /**
     * Same extras as deleteCloud, for the download screen.
     */
    @OnClick(R.id.download_cloud_video)
    void downloadCloud() {
        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }
        Intent intent = new Intent(mContext, CloudDownloadManageActivity.class);
        intent.putExtra("iotId", deviceId);
        intent.putExtra("isRecordPlan", mIsOpenPlan);
        intent.putExtra("isEventPlan", mIsOpenEvent);
        startActivity(intent);
    }

    /**
     * Opens the commodity list for the current target id.
     */
    @OnClick(R.id.cloud_commodity)
    void cloudCommodityList() {
        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }

        Intent intent = new Intent(mContext, CloudListActivity.class);
        intent.putExtra("iotId", deviceId);
        startActivity(intent);
    }

    @OnClick(R.id.buy_commodity)
    void buyCloudCommodity() {
        // Uses the parent deviceInfo, not nvrSubId, even for an NVR channel.
        startActivity(AppHelper.getCloudIntent(mContext, deviceInfo, null, null));
    }

    @OnClick(R.id.ai_cloud_alarm)
    void aiCloudAlarm() {
        // Passes the parent id, the sub id, the type, the channel and the list, so the next screen
        // gets the whole target context.
        Intent intent = new Intent(mContext, AICloudDescriptionActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("nvrSubId", nvrSubId);
        intent.putExtra("deviceFunType", deviceFunType);
        intent.putExtra("chn_no", mChn);
        // The cast picks the Serializable overload of putExtra, since List itself is not
        // Serializable.
        intent.putExtra("channelList", (Serializable) mChannelList);
        startActivity(intent);
    }

    /**
     * Logs a plan change for the current target under the logged-in user name.
     */
    private void sendEventRecordPlanLog2Server(final int planType, final int openFlag) {

        String deviceId;
        if (DeviceFunType.NORMAL == deviceFunType) {
            deviceId = iotId;
        } else {
            deviceId = nvrSubId;
        }
        String userId = UserUtil.getInstance().getUserName();
        ServerRequestManger.sendEventRecordPlanLog(userId, deviceId, planType, openFlag);
    }


    private void selectChannel() {
        // Owned devices get a picker built from the channel count and a status check per channel.
        // Shared devices get a picker built from the channel list, and it skips the status check.
        DeviceShareType deviceShareType = deviceInfoStatus.getDeviceInfoBean().getDeviceGetType();

        if (deviceShareType == DeviceShareType.MINE) {
            ChannelSelectDialog.create(this, mChannelList.size(), mChn).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                @Override
                public void onCancel(ChannelSelectDialog dialog) {
                    dialog.dismiss();

                }

                @Override
                public void onItemSelect(ChannelSelectDialog dialog, int channelNo, int tabPosition) {
                    dialog.dismiss();

                    mChn = channelNo;
                    tlTitle.setRightTextAndBackgroundResources(String.valueOf(mChn), R.drawable.ico_circle);
                    // channelNo is one-based here, so index channelNo - 1 selects the channel.
                    nvrSubId = mChannelList.get(channelNo - 1).getIotId();
                    cloudStatus = openList.get(mChn - 1).getStatus();
                    // For a channel that is not opened, only the panel is hidden. nvrSubId is
                    // already updated, but the views and data are not reloaded.
                    if (cloudStatus == CloudDetailState.NOT_OPEN.getValue() || cloudStatus == CloudDetailState.NOT_SUPPORT.getValue()) {
                        mHandler.sendEmptyMessage(6);
                        return;
                    } else if (cloudStatus == CloudDetailState.HAS_EXPIRED.getValue() && openList.get(mChn - 1).getExpiredDays() > 0) {
                        expiredAndDays = true;
                    } else {
                        expiredAndDays = false;
                    }
                    // Message 7 shows the panel again in case the previous channel had hidden it.
                    mHandler.sendEmptyMessage(7);
                    initViews();

                    loadData();

                }
            }).show();
        } else {


            ChannelSelectDialog.create(this, mChannelList, mChn, true).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {

                @Override
                public void onCancel(ChannelSelectDialog dialog) {
                    dialog.dismiss();

                }

                @Override
                public void onItemSelect(ChannelSelectDialog dialog, int channelNo, int tabPosition) {
                    dialog.dismiss();

                    mChn = channelNo;
                    tlTitle.setRightTextAndBackgroundResources(String.valueOf(mChn), R.drawable.ico_circle);
                    // Shared devices index by tabPosition instead. openList and expiredAndDays are
                    // left unchanged.
                    nvrSubId = mChannelList.get(tabPosition).getIotId();

                    initViews();

                    loadData();

                }
            }).show();


        }
    }


    /**
     * Asks the server for the cloud status of every NVR channel. An empty or null channel list
     * returns without a request or a spinner change.
     */
    private void querySubCloudOpenStatus() {
        if (DataUtil.isEmpty(mChannelList)) {
            return;
        }

        // Channel ids joined with ';'
        String deviceIds = "";
        for (ChannelBean channelBean : mChannelList) {
            deviceIds += channelBean.getIotId() + ";";
        }
        // Drops the trailing separator, so ids a, b, c become "a;b;c".
        deviceIds = deviceIds.substring(0, deviceIds.length() - 1);

        ServerRequestUtil.request("/orderTask/v2/querySubDevicesCloudOpenStatus"
                , new ParamKeyValue[]{
                        new ParamKeyValue("nvrDeviceId", iotId),
                        new ParamKeyValue("deviceIds", deviceIds),
                        new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
                }, new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject body) {

                        // convertToInt defaults to 0, so a missing code takes the failure path.
                        if (body != null && DataUtil.convertToInt(body.get("code"), 0) == 200) {
                            Object result = body.get("data");
                            if (result != null) {
                                // Queued before message 8 so the spinner shows while the views are
                                // built and loaded.
                                mHandler.sendEmptyMessage(5);
                                JSONArray openCloudBeans = (JSONArray) result;
                                openList = com.alibaba.fastjson.JSONObject.parseArray((openCloudBeans.toJSONString()), OpenStatusBean.class);

                                if (!DataUtil.isEmpty(openList)) {
                                    // Stores the list under the NVR id in DeviceSubHelper, the
                                    // same helper onCreate reads through getDeviceLoadedConfig and
                                    // getOpenList.
                                    DeviceSubHelper.getInstance().setConfigInfo(iotId, openList);
                                    cloudStatus = openList.get(mChn - 1).getStatus();
                                    if (cloudStatus == CloudDetailState.NOT_OPEN.getValue() || cloudStatus == CloudDetailState.NOT_SUPPORT.getValue()) {
                                        // Same rule as onCreate: build and load, then hide the
                                        // panel for a channel that is not opened or not supported.
                                        mHandler.sendEmptyMessage(8);
                                        mHandler.sendEmptyMessage(6);
                                        return;
                                    }
                                    if (cloudStatus == CloudDetailState.HAS_EXPIRED.getValue() && openList.get(mChn - 1).getExpiredDays() > 0) {
                                        expiredAndDays = true;
                                    } else {
                                        expiredAndDays = false;
                                    }
                                    // The views are built and loaded, then message 7 makes the
                                    // panel visible.
                                    mHandler.sendEmptyMessage(8);
                                    mHandler.sendEmptyMessage(7);
                                }
                            }
                        } else {
                            // A null body or a non-200 code reuses the failure handler, with a
                            // null exception.
                            onCallFailure(null);
                        }
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum lee) {
                        // Posted so the spinner and toast are handled on the handler's thread.
                        mHandler.post(() -> {
                            cancelLoading();
                            ToastUtil.show(R.string.get_info_error);
                        });
                    }
                });
    }

    /**
     * A failed change says so and flips the switch back to its previous position, so the switch
     * keeps matching the server state.
     */
    private void turnSwitchBack() {
        ToastUtil.show(R.string.set_fail);
        recordPlanCheckView.setRightCheck(!recordPlanCheckView.getRightCheck());
    }

}
