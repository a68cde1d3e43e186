/*
 * Lists the alarm messages of a camera, a QPC device or one NVR channel, grouped by day, with
 * cloud-storage status, event pictures and links to cloud or SD-card playback. initViews works out
 * which device and channel to show, and first fetches the NVR channel list over JCP when none is
 * cached. initData then starts the SD-card query and the cloud-status query, whose result sends
 * handler message 0 to load page one through DeviceMessagePresenter. Each page goes through
 * onLoadWarningMessage and calcData into the day groups the adapter shows, while event snapshots
 * and pictures are fetched in pairs and merged by checkPicData. JCP replies share one manager and
 * are routed by mOptType, so each query sets it before sending.
 */
package com.evderix.jcoplus.message.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.activity.CommodityWebViewActivity;
import com.evderix.jcoplus.cloud.activity.NVRCommodityWebViewActivity;
import com.evderix.jcoplus.cloud.activity.QpcCommodityWebViewActivity;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.iotservice.bean.IPCDevice;
import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.util.DeviceSubHelper;
import com.evderix.jcoplus.message.adapter.AlarmExpandAdapter;
import com.evderix.jcoplus.message.model.AlarmAndPic;
import com.evderix.jcoplus.message.model.AlarmEventPic;
import com.evderix.jcoplus.message.model.DeviceNewMessage;
import com.evderix.jcoplus.message.model.PictureBean;
import com.evderix.jcoplus.message.model.PushMsgType;
import com.evderix.jcoplus.message.model.RefreshType;
import com.evderix.jcoplus.message.presenter.DeviceMessagePresenter;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpChannelInfoManager;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ChannelUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.timeruler.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's OnSelectChangedListener, so taps on a message's cloud video, SD video,
 * expiry tip or feedback score come back to the onItemClick methods here.
 */
public class AlarmMessageActivity extends BaseActivity implements AlarmExpandAdapter.OnSelectChangedListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.sysmsg_expandable_listview)
    HeaderExpandableListView listView;
    @BindView(R.id.rl_empty)
    View emptyView;
    @BindView(R.id.msg_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.view_cloud_tip)
    LinearLayout llCloudTip;
    @BindView(R.id.tv_cloud_tip)
    TextView tvCloudTip;
    @BindView(R.id.tv_cloud_buy)
    TextView tvCloudBuy;


    /**
     * Set only for QPC devices; its fixed device's iotId replaces mDeviceId for message, JCP and
     * playback queries.
     */
    private QpcDeviceInfo qpcDeviceInfo;
    private boolean mIsQpc;
    /**
     * The QPC's own iotId, kept after mDeviceId is swapped, because cloud status, cloud-config
     * storage and the purchase page are keyed by it.
     */
    private String mQpcId;
    /**
     * Sub-devices of the user's NVRs as loaded by AllNvrSubHelper; channels get their iotId by
     * matching deviceName and productKey against these entries.
     */
    private List<DeviceInfoBean> mDeviceNvrSubList;
    /**
     * Becomes true only when a reply holds at least PAGE_SIZE items, and is reset when each
     * request starts, so scrolling to the bottom cannot start a second load while one is pending.
     */
    private boolean hasMoreData;
    private RefreshType mRefreshType;
    private int mMonth;
    private int mYear;
    private int mDay;
    /**
     * Upper time bound sent with every page query; it is set to the current time on SET_DATA and
     * kept for LOAD_MORE, so every page of one listing uses the same bound.
     */
    private long mEarliestMsgTime;

    private AlarmExpandAdapter mAdapter;
    /**
     * Parallel to mTimeList: group i here holds the messages of the day label at index i of
     * mTimeList; mKeyMap only records which labels already exist.
     */
    private List<List<DeviceNewMessage>> mAllInfoList = new ArrayList<>();
    private List<String> mTimeList = new ArrayList<>();

    private Map<String, String> mKeyMap = new HashMap<>();
    private AlarmPushBroadcastReceiver mDeviceAlarmPushReceiver = new AlarmPushBroadcastReceiver();

    private List<ChannelBean> mChannelList;
    /**
     * The iotId used for message and cloud lookups; initViews replaces it with the QPC's fixed
     * device id, or with the parent NVR's id when a channel id was passed.
     */
    private String mDeviceId;
    /**
     * Taken from the intent; when true the passed iotId belongs to an NVR channel, and the parent
     * NVR is found by scanning every cached device's stored channel list.
     */
    private boolean mIsSubNvr;
    /**
     * Page number sent to the presenter, starting at 1; SET_DATA resets it and LOAD_MORE advances
     * it by one.
     */
    private int mCurrPage = 1;
    private boolean mDeviceIsNVR = false;
    /**
     * Selected channel number, 1-based, shown on the title bar's right button; showCloudTip reads
     * the NVR's openList entry at mChn - 1.
     */
    private int mChn = 1;
    /**
     * True while the NVR channel list is fetched over JCP; initData is then not called from
     * initViews but waits for handler message 1.
     */
    private boolean initNvr;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;
    /**
     * iotId of the selected NVR channel; when mDeviceIsNVR it is used instead of mDeviceId for
     * message, picture and swipe-refresh queries.
     */
    private String nvrSubIotId;
    private DeviceInfoBean mDevice;
    /**
     * Snapshot and picture entries gathered from every page's replies; checkPicData merges the
     * whole accumulated lists each time, so pictures from earlier pages stay in the adapter.
     */
    private final List<AlarmEventPic> alarmEventPicList = new ArrayList<>();
    private final List<PictureBean> pictureBeanList = new ArrayList<>();
    private ArrayList<RecordInfoBean> recordInfoList = new ArrayList<>();
    private JcpServiceManager jcpManager;
    private JcpChannelInfoManager jcpChannelInfoManager;
    /**
     * Names of .mp4 files found on the SD card by the latest search.
     */
    private volatile List<String> dataList = new ArrayList<>();
    /**
     * Tells the shared JCP listener which query a reply answers: 0 for SD-card state, 1 for the
     * record search; it is read when the reply arrives, not when the command is sent.
     */
    private int mOptType;
    /**
     * Disk name from the SD-card reply; the adapter is only told whether it is non-null, which
     * marks the device as having a card.
     */
    private String mDiskName;
    /**
     * Set by showCloudTip: true for statuses 1 and 2, false otherwise; passed to the adapter when
     * it is rebuilt on SET_DATA.
     */
    private boolean mIsOpenCloud;
    /**
     * Cloud status per device: one entry for a camera or QPC, one per channel in channel order for
     * an NVR. While it is null the cloud tip stays hidden and the buy button does nothing.
     */
    private List<OpenStatusBean> openList;
    /**
     * Items requested per page; a reply with this many or more items is taken to mean another page
     * may follow.
     */
    private static int PAGE_SIZE = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before initViews because it writes to the title bar and list at once;
        // the receiver is registered after that.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message);
        ButterKnife.bind(this);
        initViews();
        registerAlarmReceiver();
    }

    private void initViews() {

        // Without an intent nothing names the device, so the activity is removed from the stack
        // before any query is sent.
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
            return;
        }

        mDeviceId = getCurrentIntent().getStringExtra("iotId");
        mIsSubNvr = getCurrentIntent().getBooleanExtra("mIsSubNvr", false);


        // A directly opened device must be in DeviceCache; otherwise the page is closed and
        // nothing else runs.
        if (!mIsSubNvr) {
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
            if (mDevice == null) {
                backLastPage();
                return;
            }
            // For a QPC, messages and JCP commands go to its fixed device, while mQpcId keeps the
            // QPC's own id for cloud status and purchase.
            if (DeviceUtil.deviceIsQPC(mDevice)) {
                mIsQpc = true;
                qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(mDevice);
                mQpcId = mDeviceId;
                mDeviceId = qpcDeviceInfo.fixedDeviceInfo.getIotId();
            }
            tlTitle.setTitleText(mDevice.getNickName());
        } else {
            tlTitle.setTitleText("NVR");
        }

        // Users a device is shared with get no buy button; showCloudTip hides it again each time
        // it runs.
        if (mDevice != null && mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            tvCloudBuy.setVisibility(View.GONE);
        }

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLastPage();
            }
        });

        // A channel id was passed: every cached device's stored channel list is searched for that
        // id, and the first match makes its device the NVR shown here.
        if (mIsSubNvr) {
            List<DeviceInfoBean> deviceList = DeviceCache.getInstance().getDeviceCacheList();
            for (DeviceInfoBean deviceInfoBean : deviceList) {
                String s = SharedPreferencesUtil.getJcoDeviceSubNvr(deviceInfoBean.getIotId());
                if (StringUtil.isNotEmpty(s)) {
                    mChannelList = new Gson().fromJson(s, new TypeToken<List<ChannelBean>>() {
                    }.getType());
                    for (ChannelBean channelBean : mChannelList) {
                        // On a match, mDeviceId becomes the parent NVR's iotId and mChn the
                        // channel's number, so the title shows the NVR's name.
                        if (channelBean.getIotId() != null && channelBean.getIotId().equals(mDeviceId)) {
                            mDeviceIsNVR = true;
                            mChn = channelBean.getChannelNumber();
                            mDeviceId = deviceInfoBean.getIotId();
                            mDevice = DeviceCache.getInstance().getDevice(deviceInfoBean.getIotId());
                            tlTitle.setTitleText(mDevice.getNickName());
                            // nvrSubIotId is read from position mChn - 1, so channel number n is
                            // expected at index n - 1 of the stored list.
                            nvrSubIotId = mChannelList.get(mChn - 1).getIotId();
                            break;
                        }
                    }
                    if (mDeviceIsNVR) {
                        break;
                    }
                }
            }
            // When no list matched, mDeviceIsNVR stays false and mDevice null, so initData looks
            // the device up in the SharedPreferences cache by mDeviceId.
            initData();
        } else {
            // A directly opened NVR: its channel list comes from SharedPreferences if stored,
            // otherwise it is fetched over JCP.
            if (DeviceUtil.getDeviceTypeStr(mDevice).equals("NVR")) {
                mDeviceIsNVR = true;
                if (mChannelList == null) {
                    mChannelList = new ArrayList<>();
                }
                String s = SharedPreferencesUtil.getJcoDeviceSubNvr(mDeviceId);
                if (StringUtil.isNotEmpty(s)) {
                    mChannelList = new Gson().fromJson(s, new TypeToken<List<ChannelBean>>() {
                    }.getType());
                    // Sorting first makes index 0 the first channel, which is taken as the default
                    // channel further down.
                    ChannelUtil.channelSort(mChannelList);
                    // For an NVR shared with the user whose channels already carry iotIds,
                    // duplicates are removed and the user's loaded sub-devices are read.
                    if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME && !mChannelList.isEmpty() && mChannelList.get(0).getIotId() != null) {
                        mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                        if (mDeviceNvrSubList == null) {
                            mDeviceNvrSubList = new ArrayList<>();
                        }
                        // Sub-devices are only read when AllNvrSubHelper reports them loaded for
                        // the current user; otherwise mDeviceNvrSubList stays an empty list.
                        if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                            mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                        }
                        List<ChannelBean> tempList = new ArrayList<>();
                        if (mChannelList != null && mDeviceNvrSubList != null) {
                            for (ChannelBean channelBean : mChannelList) {
                                for (DeviceInfoBean subBean : mDeviceNvrSubList) {
                                    if (!subBean.getIotId().equals(channelBean.getIotId()) && channelBean.getIotId() == null) {
                                        if (!tempList.contains(channelBean)) {
                                            tempList.add(channelBean);
                                        }
                                    }
                                }
                            }
                        }
                        mChannelList.removeAll(tempList);
                    }
                    // With no usable channel, the cache is cleared and the channel list is fetched
                    // over JCP. initData then runs from setNvrManager through message 1. Without
                    // loaded sub-devices nothing is fetched and the empty view shows, as when the
                    // fetch fails.
                    if (mChannelList.isEmpty()) {
                        SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(mDeviceId);
                        initNvr = true;
                        loading();
                        if (mDeviceNvrSubList == null) {
                            mDeviceNvrSubList = new ArrayList<>();
                        }
                        if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                            mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                            setNvrManager(mDeviceId);
                            jcpChannelInfoManager.sendJCPCmd();
                        } else {
                            cancelLoading();
                            mHandler.sendEmptyMessage(2);
                        }
                    } else {
                        // When the first stored channel has no iotId, each channel takes the iotId
                        // of the sub-device with the same deviceName and productKey, and the
                        // deduplicated list is written back to the cache.
                        if (mChannelList.get(0).getIotId() == null) {
                            SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(mDeviceId);
                            if (mChannelList != null && mDeviceNvrSubList != null) {
                                for (ChannelBean channelBean : mChannelList) {
                                    for (DeviceInfoBean subBean : mDeviceNvrSubList) {
                                        if (channelBean.getDeviceName().equals(subBean.getDeviceName()) && channelBean.getProductKey().equals(subBean.getProductKey())) {
                                            channelBean.setIotId(subBean.getIotId());
                                        }
                                    }
                                }
                            }
                            mChannelList.addAll(mChannelList);
                            mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                            String channelJson = new Gson().toJson(mChannelList);
                            SharedPreferencesUtil.setJcoDeviceSubNvr(mDeviceId, channelJson);
                        }
                    }
                    // A shared NVR starts on the first listed channel's number rather than channel
                    // 1, since its list may not begin at 1.
                    if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                        mChn = mChannelList.get(0).getChannelNumber();
                    }
                } else {
                    //缓存不存在，通知后台同步数据
                    initNvr = true;
                    loading();
                    if (mDeviceNvrSubList == null) {
                        mDeviceNvrSubList = new ArrayList<>();
                    }
                    if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                        mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                        setNvrManager(mDeviceId);
                        jcpChannelInfoManager.sendJCPCmd();
                    } else {
                        cancelLoading();
                        mHandler.sendEmptyMessage(2);
                    }
                }
                // When a JCP fetch started, setNvrManager's callback picks the first channel and
                // calls initData through message 1; here the cached list supplies both directly.
                if (!initNvr) {
                    nvrSubIotId = mChannelList.get(0).getIotId();
                    initData();
                }
            } else {
                // Any other device type is handled as a single camera, with mDeviceId as the
                // message source.
                mDeviceIsNVR = false;
                initData();
            }
        }
    }

    private void initData() {
        // Devices not found earlier fall back to the SharedPreferences cache, keyed by the channel
        // id for an NVR and by mDeviceId otherwise.
        if (mDevice == null) {
            mDevice = SharedPreferencesUtil.getCacheDevice(mDeviceIsNVR ? nvrSubIotId : mDeviceId);
        }
        // setJcpManager also sends the SD-card state query, so card status can arrive before or
        // after the first message page.
        if (mIsQpc) {
            setJcpManager(mDeviceId);
        } else {
            setJcpManager(mIsSubNvr ? nvrSubIotId : mDevice.getIotId());
        }
        // Both cloud-status paths end in handler message 0, which loads page one; the first page
        // therefore never loads before a cloud-status attempt.
        if (mDeviceIsNVR) {
            querySubCloudOpenStatus(false);
        } else {
            queryDeviceCloudStatus();
        }
        // An NVR shows no cloud tip at this point and gets the channel button on the title bar,
        // labelled with mChn.
        if (mDeviceIsNVR) {
            llCloudTip.setVisibility(View.GONE);
            tlTitle.setRightVisibility(View.VISIBLE);
            tlTitle.setRightTextAndBackgroundResources(String.valueOf(mChn), R.drawable.ico_circle);
            tlTitle.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectChannel();
                }
            });
        }
        // Pull to refresh reloads from page one for the current device or channel.
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshType = RefreshType.SET_DATA;
                loadData(mDeviceIsNVR ? nvrSubIotId : mDeviceId);
                // Snapshot entries of the old listing are dropped so they are not merged into the
                // new one.
                if (alarmEventPicList != null) {
                    alarmEventPicList.clear();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops with the last row visible and the
                // previous reply was a full page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (hasMoreData) {
                        mRefreshType = RefreshType.LOAD_MORE;
                        tvLoadMore.setVisibility(View.VISIBLE);
                        loadData(mDeviceIsNVR ? nvrSubIotId : mDeviceId);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only while the list sits exactly at its top, so pulling
                // down inside a scrolled list scrolls it instead of reloading.
                boolean enable = true;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshSwl.setEnabled(enable);
            }
        });
        // An NVR with no channels keeps the cloud tip hidden.
        if ((mIsSubNvr || mDeviceIsNVR) && DataUtil.isEmpty(mChannelList)) {
            llCloudTip.setVisibility(View.GONE);
        }
    }

    private void selectChannel() {
        // Owners pick from a numbered dialog sized to the channel count, so the chosen number maps
        // to index chn - 1; shared users pick from the channel list itself, and its position is
        // used.
        if (mDevice.getDeviceGetType() == DeviceShareType.MINE) {
            ChannelSelectDialog.create(AlarmMessageActivity.this, mChannelList.size(), mChn).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                @Override
                public void onCancel(ChannelSelectDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onItemSelect(ChannelSelectDialog dialog, int chn, int position) {
                    dialog.dismiss();
                    mChn = chn;
                    tlTitle.setRightTextAndBackgroundResources(String.valueOf(mChn), R.drawable.ico_circle);
                    nvrSubIotId = mChannelList.get((chn - 1)).getIotId();
                    mRefreshType = RefreshType.SET_DATA;
                    // The cloud tip is drawn here for the new channel's openList entry, and the
                    // flag is set so the next page reply does not draw it again.
                    showCloudTipFinish = false;
                    loadData(nvrSubIotId);
                    if (!showCloudTipFinish) {
                        showCloudTip();
                        showCloudTipFinish = true;
                    }
                }
            }).show();
        } else {
            ChannelSelectDialog.create(AlarmMessageActivity.this, mChannelList, mChn, true).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                @Override
                public void onCancel(ChannelSelectDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onItemSelect(ChannelSelectDialog dialog, int chn, int position) {
                    dialog.dismiss();
                    mChn = chn;
                    tlTitle.setRightTextAndBackgroundResources(String.valueOf(mChn), R.drawable.ico_circle);
                    nvrSubIotId = mChannelList.get(position).getIotId();
                    mRefreshType = RefreshType.SET_DATA;
                    showCloudTipFinish = false;
                    loadData(nvrSubIotId);
                    if (!showCloudTipFinish) {
                        showCloudTip();
                        showCloudTipFinish = true;
                    }
                }
            }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // After super finishes the activity, backLastPage unregisters the receiver and removes the
        // activity from the stack.
        super.onBackPressed();
        backLastPage();
    }

    private void backLastPage() {
        // onDestroy also unregisters this receiver, so both exit paths go through
        // unregisterReceiverSafe.
        unregisterReceiverSafe(this.mDeviceAlarmPushReceiver);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.tv_cloud_buy)
    void cloudOperation() {
        // Nothing happens until a cloud status is known; request code 777 is the one
        // onActivityResult checks to refresh the status.
        if (openList != null) {
            if (mIsQpc) {
                Intent intent = new Intent(this, QpcCommodityWebViewActivity.class);
                intent.putExtra("iotId", mQpcId);
                startActivityForResult(intent, 777);
            } else {
                Intent intent = new Intent(this, mDeviceIsNVR ? NVRCommodityWebViewActivity.class : CommodityWebViewActivity.class);
                intent.putExtra("iotId", mDeviceId);
                startActivityForResult(intent, 777);
            }
        }
    }

    /**
     * 设置展示摄像头是否已开通云存储服务
     */
    private void showCloudTip() {
        // Checks run in order: an NVR without channels and a 4G device hide the tip, an unknown
        // status hides it, otherwise the entry's status picks text and button.
        try {
            if ((mIsSubNvr || mDeviceIsNVR) && DataUtil.isEmpty(mChannelList)) {
                llCloudTip.setVisibility(View.GONE);
                return;
            }
            if (DeviceUtil.deviceIs4G(mDevice)) {
                llCloudTip.setVisibility(View.GONE);
                return;
            }
            if (openList == null) {
                tvCloudTip.setText(R.string.dev_not_support_open_cloud);
                llCloudTip.setVisibility(View.GONE);
                mIsOpenCloud = false;
            } else {
                // An NVR uses the entry of the current channel, e.g. channel 3 reads
                // openList.get(2); other devices have a single entry.
                OpenStatusBean openStatusBean = mDeviceIsNVR ? openList.get(mChn - 1) : openList.get(0);
                int status = openStatusBean.getStatus();
                if (status == 0) {
                    /****
                     * 0：未开通（从未开通过）
                     ****/
                    tvCloudTip.setText(R.string.dev_not_yet_open_cloud);
                    tvCloudBuy.setText(R.string.purchase);
                    llCloudTip.setVisibility(View.VISIBLE);
                    mIsOpenCloud = false;
                } else if (status == 5) {
                    tvCloudTip.setText(R.string.dev_not_yet_open_cloud);
                    tvCloudBuy.setText(R.string.purchase);
                    llCloudTip.setVisibility(View.VISIBLE);
                    mIsOpenCloud = false;
                } else if (status == 3) {
                    /****
                     * 3：已过期（开通过，已过期）
                     ****/
                    tvCloudTip.setText(R.string.dev_cloud_has_expired);
                    tvCloudBuy.setText(R.string.renew);
                    llCloudTip.setVisibility(View.VISIBLE);
                    mIsOpenCloud = false;
                } else if (status == 2) {
                    /****
                     * 2：即将过期
                     ****/
                    tvCloudTip.setText(R.string.dev_cloud_near_expire);
                    tvCloudBuy.setText(R.string.renew);
                    llCloudTip.setVisibility(View.VISIBLE);
                    mIsOpenCloud = true;
                } else if (status == 1) {
                    /****
                     * 1：正常
                     ****/
                    tvCloudTip.setText(R.string.service_normal);
                    tvCloudBuy.setText(R.string.renew);
                    llCloudTip.setVisibility(View.VISIBLE);
                    mIsOpenCloud = true;
                }
            }
            // Shared devices see the status text but never the buy or renew button.
            if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                tvCloudBuy.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    private void loadData(String deviceId) {
        // SET_DATA empties all groups and starts again from page 1 with a new time bound;
        // LOAD_MORE keeps the groups and asks for the next page.
        if (mRefreshType == RefreshType.SET_DATA) {
            mAllInfoList.clear();
            mTimeList.clear();
            mKeyMap.clear();
            mEarliestMsgTime = System.currentTimeMillis();
            mCurrPage = 1;
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            // Advances the page by one, e.g. from 2 to 3.
            mCurrPage = ++mCurrPage;
        }
        hasMoreData = false;
        // Refreshing the adapter here shows the emptied groups at once on SET_DATA.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // The presenter is created on first use and reused, with mListener receiving every page
        // reply.
        if (deviceMessagePresenter == null) {
            deviceMessagePresenter = new DeviceMessagePresenter();
            deviceMessagePresenter.setDeviceMessageListener(mListener);
        }
        loading();
        deviceMessagePresenter.queryDeviceMessage(deviceId, mCurrPage, PAGE_SIZE, mEarliestMsgTime);
    }

    private DeviceMessagePresenter deviceMessagePresenter;

    private DeviceMessagePresenter.DeviceMessageListener mListener = new DeviceMessagePresenter.DeviceMessageListener() {
        // Replies may arrive on another thread, so each callback posts its work to the main thread
        // before touching views.
        @Override
        public void messageList(List<DeviceNewMessage> result, List<String> eventIdStrList) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onLoadWarningMessage(result);
                    // Pictures are only requested when the page holds event ids; each page gets
                    // its own two-slot array, so its snapshot and picture replies are paired only
                    // with each other.
                    if (eventIdStrList.size() > 0) {
                        Object[] objects = new Object[2];
                        getEventIdPicUrl(mDeviceIsNVR ? nvrSubIotId : mDeviceId, eventIdStrList, objects);
                        getEventPic(mDeviceIsNVR ? nvrSubIotId : mDeviceId, eventIdStrList, objects);
                    }
                }
            });
        }

        @Override
        public void onFailure(String error) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // On failure the spinner and loading dialog are stopped so the user can retry
                    // by pulling down.
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error_server);
                }
            });
        }

        @Override
        public void onResponseError(IoTResponse error) {
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    cancelLoading();
                    showError(null, error);
                }
            });
        }
    };

    /**
     * Ensures the cloud tip is drawn once after the first page reply; selectChannel resets it for
     * a new channel.
     */
    private boolean showCloudTipFinish;

    public void onLoadWarningMessage(List<DeviceNewMessage> result) {
        // Stops the pull-to-refresh spinner whether or not the page has items.
        if (refreshSwl.isRefreshing()) {
            refreshSwl.setRefreshing(false);
        }
        if (!showCloudTipFinish) {
            showCloudTip();
            showCloudTipFinish = true;
        }
        cancelLoading();
        if (mRefreshType == RefreshType.SET_DATA) {
            if (!DataUtil.isEmpty(result)) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // A full page hints at more data: 30 items set hasMoreData, 12 leave it false and
                // scrolling stops loading.
                if (result.size() >= PAGE_SIZE) {
                    hasMoreData = true;
                }
                calcData(result);
                // A new adapter is built on every SET_DATA so it takes the current cloud flag and
                // card state.
                mAdapter = new AlarmExpandAdapter(this, mDevice, mTimeList, mAllInfoList, mIsOpenCloud, mDiskName != null);
                listView.setAdapter(mAdapter);
                // Returning true consumes group clicks, so day groups cannot be collapsed.
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });
                mAdapter.setOnSelectChangedListener(this);
                int groupCount = mTimeList.size();
                // Every group is expanded after each load, including groups added by LOAD_MORE.
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (mRefreshType == RefreshType.LOAD_MORE) {
            tvLoadMore.setVisibility(View.GONE);
            // An empty LOAD_MORE reply only shows a toast and leaves hasMoreData false, which
            // stops further loads.
            if (DataUtil.isEmpty(result)) {
                ToastUtil.show(R.string.message_no_more);
            } else {
                if (result.size() >= PAGE_SIZE) {
                    hasMoreData = true;
                }

                calcData(result);
                mAdapter.notifyDataSetChanged();
                int groupCount = mTimeList.size();
                for (int i = 0; i < groupCount; i++) {
                    listView.expandGroup(i);
                }
            }
        }
        // Any non-empty page is announced with JCO_ACTION_ALARM_MSG_AL and the device id.
        if (!DataUtil.isEmpty(result)) {
            Intent intent = new Intent("JCO_ACTION_ALARM_MSG_AL");
            intent.putExtra("device_id", mDeviceId);
            sendBroadcast(intent);
        }
    }

    private void calcData(List<DeviceNewMessage> result) {
        // Groups from a previous listing are dropped before a SET_DATA page is added.
        if (mRefreshType == RefreshType.SET_DATA) {
            if (!DataUtil.isEmpty(mTimeList)) {
                mAllInfoList.clear();
                mTimeList.clear();
                mKeyMap.clear();
            }
        }
        if (!DataUtil.isEmpty(result)) {
            for (DeviceNewMessage item : result) {
                long gmtCreate = item.getGmtCreate();
                String commentDate = DateUtil.getCommentDate(gmtCreate);
                // Messages are grouped by DateUtil.getCommentDate of their creation time: three
                // messages labelled A, A, B give groups [A: 2 items, B: 1 item]; on LOAD_MORE a
                // message whose label exists joins that group at the end.
                if (mKeyMap.containsKey(commentDate)) {
                    int index = mTimeList.indexOf(commentDate);
                    mAllInfoList.get(index).add(item);
                } else {
                    mKeyMap.put(commentDate, commentDate);
                    mTimeList.add(commentDate);
                    List<DeviceNewMessage> sysMsgList = new ArrayList<DeviceNewMessage>();
                    sysMsgList.add(item);
                    mAllInfoList.add(sysMsgList);
                }
            }
        }
    }

    private void registerAlarmReceiver() {
        // Registered in onCreate and unregistered in backLastPage and onDestroy.
        IntentFilter filter = new IntentFilter("JCO_ACTION_ALARM_MSG_AL");
        registerReceiver(this.mDeviceAlarmPushReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (mDeviceAlarmPushReceiver != null) {
            unregisterReceiverSafe(mDeviceAlarmPushReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClickCloudVideo(DeviceNewMessage item) {
        // Messages with extParam open cloud playback with their event id; others open
        // EventRecordActivity.
        if (item.getExtData().getExtParam() != null) {
            Intent intent = new Intent(this, EventCloudRecordActivity.class);
            LogUtils.e("getGmtCreate:" + item.getGmtCreate());
            // Creation time is passed in seconds, e.g. 12,345,678 ms becomes 12,345.
            intent.putExtra("startTime", (int) (item.getGmtCreate() / 1000));
            intent.putExtra("chn", 1);
            // For an NVR the parent's id goes as iotId and the channel as nvrSubIotId; other
            // devices pass the message's own iotId.
            intent.putExtra("iotId", mDeviceIsNVR ? mDeviceId : item.getIotId());
            intent.putExtra("nvrSubIotId", nvrSubIotId);
            intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
            intent.putExtra("eventId", item.getExtData().getExtParam().getEventId());
            intent.putExtra("mQpcId", mQpcId);
            intent.putExtra("mIsQpc", mIsQpc);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, EventRecordActivity.class);
            LogUtils.e("getGmtCreate:" + item.getGmtCreate());
            intent.putExtra("startTime", (int) (item.getGmtCreate() / 1000));
            intent.putExtra("chn", 1);
            intent.putExtra("iotId", mDeviceIsNVR ? mDeviceId : item.getIotId());
            intent.putExtra("nvrSubIotId", nvrSubIotId);
            intent.putExtra("mDeviceIsNVR", mDeviceIsNVR);
            intent.putExtra("mQpcId", mQpcId);
            intent.putExtra("mIsQpc", mIsQpc);
            startActivity(intent);

        }
    }

    private long mCreateTime = 0;

    @Override
    public void onItemClickSDVideo(DeviceNewMessage item) {
        if (item != null) {
            LogUtils.e("getGmtCreate:" + item.getGmtCreate());
            // The event time is kept in mCreateTime because transferData dates the found files
            // with it and matchVideo matches against it when the JCP reply comes back.
            mCreateTime = item.getGmtCreate();
            querySDRecord(mCreateTime);
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(R.string.no_record);
        }
    }

    @Override
    public void onItemClickExpireTip(DeviceNewMessage item) {
        // Opens the purchase page for the QPC, the NVR or the message's device, as cloudOperation
        // does, but without waiting for a result.
        if (mIsQpc) {
            Intent intent = new Intent(this, QpcCommodityWebViewActivity.class);
            intent.putExtra("iotId", mQpcId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, mDeviceIsNVR ? NVRCommodityWebViewActivity.class : CommodityWebViewActivity.class);
            intent.putExtra("iotId", mDeviceIsNVR ? mDeviceId : item.getIotId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClickFeedBack(int score, DeviceNewMessage item) {
        // Reports the score for the message's event; the toast depends on the push type and the
        // reply code.
        loading();
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", item.getIotId());
        params.put("eventId", item.getEventId());
        params.put("result", score);
        new IotRequestManager().sendRequest("/vision/customer/feedback/report", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                cancelLoading();
                // Human-detection messages always show the success toast, even on failure; others
                // show the error text; messages without a push type show nothing.
                if (item.getExtData().getExtParam() != null) {
                    if (item.getExtData().getExtParam().getPushMsgType() != null) {
                        if (item.getExtData().getExtParam().getPushMsgType() == PushMsgType.HUMAN_DETECT) {
                            ToastUtil.show(R.string.accurate_success);
                        } else {
                            ToastUtil.show(e.toString());
                        }
                    }
                } else {
                    if (item.getPushMsgType() != null) {
                        if (item.getPushMsgType() == PushMsgType.HUMAN_DETECT) {
                            ToastUtil.show(R.string.accurate_success);
                        } else {
                            ToastUtil.show(e.toString());
                        }
                    }
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                cancelLoading();
                if (item.getExtData().getExtParam() != null) {
                    if (item.getExtData().getExtParam().getPushMsgType() != null) {
                        if (item.getExtData().getExtParam().getPushMsgType() == PushMsgType.HUMAN_DETECT) {
                            ToastUtil.show(R.string.accurate_success);
                        } else {
                            // Non-human-detection messages count as accepted only on reply code
                            // 200.
                            if (code == 200) {
                                ToastUtil.show(R.string.accurate_success);
                            } else {
                                ToastUtil.show(R.string.accurate_fail);
                            }
                        }
                    }
                } else {
                    if (item.getPushMsgType() != null) {
                        if (item.getPushMsgType() == PushMsgType.HUMAN_DETECT) {
                            ToastUtil.show(R.string.accurate_success);
                        } else {
                            if (code == 200) {
                                ToastUtil.show(R.string.accurate_success);
                            } else {
                                ToastUtil.show(R.string.accurate_fail);
                            }
                        }
                    }
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message codes: 0 loads page one, 1 runs initData after the NVR channel fetch, 2
            // shows the empty view, 3 shows the text in obj and stops loading, 4 only stops
            // loading.
            switch (msg.what) {
                case 0:
                    mRefreshType = RefreshType.SET_DATA;
                    loading();
                    loadData(mDeviceIsNVR ? nvrSubIotId : mDeviceId);
                    break;
                case 1:
                    initData();
                    break;
                case 2:
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ToastUtil.show((String) msg.obj);
                    cancelLoading();
                    break;
                case 4:
                    cancelLoading();
                    break;
                default:
                    break;
            }
        }
    };

    private void queryDeviceCloudStatus() {
        // A cached status is used at once as a one-entry openList; only a cache miss asks the
        // server.
        OpenStatusBean bean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(mIsQpc ? mQpcId : mDeviceId);
        if (bean != null) {
            openList = new ArrayList<>();
            openList.add(bean);
            mHandler.sendEmptyMessage(0);
        } else {
            queryDeviceCloudStatusById(mIsQpc ? mQpcId : mDeviceId);
        }
    }

    private void queryDeviceCloudStatusById(String deviceId) {
        DeviceInfoBean device = DeviceCache.getInstance().getDevice(deviceId);
        // A device missing from DeviceCache sends no request and no message 0, so no page load
        // starts from here.
        if (device == null) {
            return;
        }
        String devId = "";
        // The request's deviceIds value is iotId, productKey and an ownership flag joined by
        // commas, e.g. "id,key,1" for the user's own device and "id,key,0" otherwise.
        devId = deviceId + "," + device.getProductKey();
        String deviceIds = "";
        if (device.getDeviceGetType() == DeviceShareType.MINE) {
            deviceIds = devId + "," + "1";
        } else {
            deviceIds = devId + "," + "0";
        }
        ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus",
                new ParamKeyValue[]{new ParamKeyValue("deviceIds", deviceIds)
                        , new ParamKeyValue("userName", UserUtil.getInstance().getUserName())},
                new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject result) {
                        if (result != null) {
                            // Each returned status is cached by its device id, so the next visit
                            // takes the cache path.
                            if (DataUtil.convertToInt(result.get("code"), 0) == 200 && result.get("data") != null) {
                                JSONArray json = (JSONArray) result.get("data");
                                openList = JSONObject.parseArray(json.toJSONString(), OpenStatusBean.class);
                                if (!DataUtil.isEmpty(openList)) {
                                    for (OpenStatusBean beanItem : openList) {
                                        DeviceCloudCacheUtil.getInstance().setDeviceCloud(beanItem.getDeviceId(), beanItem);
                                    }
                                }
                            }
                        }
                        // Message 0 is sent after any reply, so messages load even when no status
                        // came back.
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum e) {
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    private void querySubCloudOpenStatus(boolean isSelect){
        String deviceIds = "";
        // With isSelect every channel is queried again without the cache, as after a purchase.
        if(isSelect){
            for(ChannelBean channelBean:mChannelList){
                deviceIds = deviceIds + channelBean.getIotId()+";";
            }
        } else {
            // Otherwise openList gets one cached entry per channel, null where the cache missed:
            // channels 1 to 3 with only 1 and 3 cached give [s1, null, s3], and only channel 2's
            // id is queried.
            openList = new ArrayList<>();
            for(ChannelBean channelBean:mChannelList){
                OpenStatusBean  openStatusBean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(channelBean.getIotId());
                openList.add(openStatusBean);
                if(openStatusBean == null){
                    deviceIds = deviceIds + channelBean.getIotId()+";";
                }
            }
        }
        // When nothing is missing, the cached list is stored as the device's config and page one
        // loads at once.
        if(StringUtil.isEmpty(deviceIds)){
            DeviceSubHelper.getInstance().setConfigInfo(mIsQpc ? mQpcId : mDeviceId,openList);
            mHandler.sendEmptyMessage(0);
        } else {
            // Drops the trailing separator, e.g. "a;b;" becomes "a;b".
            deviceIds = deviceIds.substring(0,deviceIds.length()-1);
            querySubCloudOpenStatusByIds(deviceIds);
        }
    }

    /**
     * The server reply replaces openList in the order the server returns it. Message 0 is sent
     * whatever the outcome, so messages are loaded even when the call fails.
     */
    private void querySubCloudOpenStatusByIds(String deviceIds){
        ServerRequestUtil.request("/orderTask/v2/querySubDevicesCloudOpenStatus",
                new ParamKeyValue[]{new ParamKeyValue("nvrDeviceId", mDeviceId)
                        , new ParamKeyValue("deviceIds", deviceIds)
                        , new ParamKeyValue("userName", UserUtil.getInstance().getUserName())},
                new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject result) {
                        if (result != null) {
                            if (DataUtil.convertToInt(result.get("code"), 0) == 200 && result.get("data") != null) {
                                JSONArray json = (JSONArray) result.get("data");
                                openList = JSONObject.parseArray(json.toJSONString(), OpenStatusBean.class);
                                if (!DataUtil.isEmpty(openList)) {
                                    for (OpenStatusBean beanItem : openList) {
                                        DeviceCloudCacheUtil.getInstance().setDeviceCloud(beanItem.getDeviceId(), beanItem);
                                    }
                                    // The server list is stored as config under the NVR's id,
                                    // matching the key used when all channels were cached.
                                    DeviceSubHelper.getInstance().setConfigInfo(mDeviceId, openList);
                                }
                            }
                        }
                        mHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum e) {
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * After the purchase page returns, cloud status is fetched again, for all
     * channels in the case of an NVR; on success this also reloads the messages through message 0.
     * CLOUD_OPEN_REFRESH_ACTION is then broadcast with the device iotId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the purchase page opened with request code 777 and
        // carrying data refreshes the status.
        if (data != null && resultCode == RESULT_OK && requestCode == 777) {
            if (mDeviceIsNVR) {
                querySubCloudOpenStatus(true);
            } else {
                queryDeviceCloudStatusById(mIsQpc ? mQpcId : mDeviceId);
            }
            Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
            intent.putExtra("iotId", mDeviceId);
            sendBroadcast(intent);
        }
    }

    private void setNvrManager(String iotId) {
        // The listener runs when the JCP channel fetch answers; on success it builds the channel
        // list and continues through message 1, on failure message 2 shows the empty view.
        jcpChannelInfoManager = new JcpChannelInfoManager(iotId, new JcpChannelInfoManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean isSuccess, List<ChannelBean> channelList) {
                cancelLoading();
                if (isSuccess) {
                    mChannelList = new ArrayList<>();
                    // Each returned channel takes the iotId of the sub-device with the same
                    // deviceName and productKey.
                    for (ChannelBean channelBean : channelList) {
                        for (DeviceInfoBean subBean : mDeviceNvrSubList) {
                            if (channelBean.getDeviceName().equals(subBean.getDeviceName()) && channelBean.getProductKey().equals(subBean.getProductKey())) {
                                channelBean.setIotId(subBean.getIotId());
                            }
                        }
                    }
                    mChannelList.addAll(channelList);
                    mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                    // Deduplicated and sorted before caching, so the stored list and index 0 are
                    // in channel order.
                    ChannelUtil.channelSort(mChannelList);
                    String channelJson = new Gson().toJson(mChannelList);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(iotId, channelJson);
                    // The default channel is taken before the shared-user filter below, so it is
                    // the first channel of the full list.
                    nvrSubIotId = mChannelList.get(0).getIotId();
                    // For a shared NVR, channels whose iotId matches none of the user's
                    // sub-devices are removed, leaving only channels the user can see.
                    if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME && !mChannelList.isEmpty() && mChannelList.get(0).getIotId() != null) {
                        List<ChannelBean> tempList = new ArrayList<>();
                        for (ChannelBean channelBean : mChannelList) {
                            boolean matched = false;
                            for (DeviceInfoBean beanItem : mDeviceNvrSubList) {
                                if (beanItem.getIotId().equals(channelBean.getIotId())) {
                                    matched = true;
                                }
                            }
                            if (!matched && !tempList.contains(channelBean)) {
                                tempList.add(channelBean);
                            }
                        }
                        mChannelList.removeAll(tempList);
                    }
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Called from both picture callbacks; the two-slot array is shared, so only the later of the
     * two replies finds both slots set and does the merge.
     */
    private void checkPicData(Object[] objects) {

        // A failure leaves an exception in its slot, which counts as answered but yields an empty
        // list.
        if (objects[0] != null && objects[1] != null) {
            List<AlarmEventPic> alarmEventPicList = null;
            List<PictureBean> pictureBeanList = null;
            // Slot 1 holds the picture reply; only a code-200 JSONObject with pictureList is
            // parsed.
            if (objects[1] instanceof IoTResponse) {
                IoTResponse iotResponse = (IoTResponse) objects[1];
                if (iotResponse.getCode() == 200) {
                    Object response = iotResponse.getData();
                    if (response instanceof org.json.JSONObject) {
                        try {
                            org.json.JSONObject jsonObject = (org.json.JSONObject) response;
                            org.json.JSONArray jsonArray = jsonObject.getJSONArray("pictureList");
                            pictureBeanList = JSON.parseArray(jsonArray.toString(), PictureBean.class);
                        } catch (Exception e) {
                            LogUtils.e("Exception:" + e.getMessage());
                        }
                    }
                }
            }

            if (pictureBeanList == null) {
                pictureBeanList = new ArrayList<>();
            }

            // Slot 0 holds the event reply; only a code-200 JSONObject with eventList is parsed.
            if (objects[0] instanceof IoTResponse) {
                IoTResponse iotResponse = (IoTResponse) objects[0];
                if (iotResponse.getCode() == 200) {
                    Object response = iotResponse.getData();
                    if (response instanceof org.json.JSONObject) {
                        try {
                            org.json.JSONObject jsonObject = (org.json.JSONObject) response;
                            org.json.JSONArray jsonArray = jsonObject.getJSONArray("eventList");
                            alarmEventPicList = JSON.parseArray(jsonArray.toString(), AlarmEventPic.class);
                        } catch (Exception e) {
                            LogUtils.e("Exception:" + e.getMessage());
                        }
                    }
                }
            }

            if (alarmEventPicList == null) {
                alarmEventPicList = new ArrayList<>();
            }
            List<PictureBean> finalPictureBeanList = pictureBeanList;
            List<AlarmEventPic> finalAlarmEventPicList = alarmEventPicList;
            // Parsing happens on the callback thread; adding to the shared lists and updating the
            // adapter are posted to the main thread.
            ThreadPool.MainThreadHandler.getInstance().post(() -> {
                cancelLoading();
                this.pictureBeanList.addAll(finalPictureBeanList);
                this.alarmEventPicList.addAll(finalAlarmEventPicList);
                // The whole accumulated lists are merged each time, so the adapter gets snapshots
                // and pictures of every page loaded so far.
                List<AlarmAndPic> dataResourceList = mergeObjects(this.alarmEventPicList, this.pictureBeanList);
                if (mAdapter != null) {
                    mAdapter.updateAlarmAndPic(dataResourceList);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void getEventIdPicUrl(String iotId, List<String> eventIdList, Object[] objects) {
        // Fills slot 0 of the shared array with the event reply or the failure, with record
        // snapshots requested.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("eventIds", eventIdList);
        params.put("needRecordSnapshot", true);
        new IotRequestManager().sendRequest("/vision/customer/event/query/byeventids", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                objects[0] = e;
                checkPicData(objects);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                objects[0] = response;
                checkPicData(objects);
            }
        });
    }

    private void getEventPic(String iotId, List<String> eventIdList, Object[] objects) {
        // Fills slot 1 of the shared array with the picture reply or the failure.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("eventIds", eventIdList);
        new IotRequestManager().sendRequest("/vision/customer/pic/getbyevent", "2.1.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                objects[1] = e;
                checkPicData(objects);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                objects[1] = response;
                checkPicData(objects);
            }
        });
    }

    private static List<AlarmAndPic> mergeObjects(List<AlarmEventPic> a, List<PictureBean> b) {
        // Entries are matched by event id: events E1 and E2 in a with pictures for E2 and E3 in b
        // give E1 with a snapshot, E2 with snapshot and picture, and E3 with a picture only.
        List<AlarmAndPic> mergedList = new ArrayList<>();

        // 遍历列表a，将对应的元素添加到mergedList中
        for (AlarmEventPic obj : a) {
            AlarmAndPic mergedObj = new AlarmAndPic();
            mergedObj.setEventId(obj.getEventId());
            mergedObj.setRecordSnapshotUrl(obj.getRecordSnapshotUrl());
            mergedList.add(mergedObj);
        }

        // 将列表b中的元素添加到mergedList中
        for (PictureBean obj : b) {
            boolean found = false;
            for (AlarmAndPic mergedObj : mergedList) {
                // Each picture updates the first merged entry with its event id; a later picture
                // for the same event overwrites the earlier URL.
                if (mergedObj.getEventId().equals(obj.getEventId())) {
                    mergedObj.setPicUrl(obj.getPicUrl());
                    found = true;
                    break;
                }
            }
            if (!found) {
                AlarmAndPic mergedObj = new AlarmAndPic();
                mergedObj.setEventId(obj.getEventId());
                mergedObj.setPicUrl(obj.getPicUrl());
                mergedList.add(mergedObj);
            }
        }

        return mergedList;
    }

    private void setJcpManager(String deviceId) {
        // The manager is created once, for the channel when a channel id was passed and for
        // mDevice otherwise, and its listener sends each reply to the handler picked by mOptType.
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(mIsSubNvr ? nvrSubIotId : mDevice.getIotId(),
                    new JcpServiceManager.JcpListener() {
                        @Override
                        public void onSetDataResult(boolean result) {}

                        @Override
                        public void onGetDataResult(boolean result, String json) {
                            if (mOptType == 0) {
                                // A failed JCP call passes null, which each handler treats as an
                                // empty reply.
                                sdCardStatusCallback(!result ? null : json);
                            } else if (mOptType == 1) {
                                queryRecordCallback(!result ? null : json);
                            }
                        }
                    });
        }
        // Each call sends the card-state query, including when the manager already exists.
        querySDCardState();
    }

    private void querySDCardState() {
        // mOptType is set before sending so the reply reaches sdCardStatusCallback.
        mOptType = 0;
        String command = "devrecordcfg -act list";
        jcpManager.sendJCPCmd(command, 0, JcpDataType.GET_DATA);
    }

    private void sdCardStatusCallback(String json) {
        // No reply data means no card state; loading stops and the adapter keeps its card flag.
        if (TextUtils.isEmpty(json)) {
            cancelLoading();
            return;
        }
        mDiskName = DeviceUtil.getDiskName(json);
        // The JCP callback may not run on the main thread, so the adapter update is run on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.updateAlarmIsCard(mDiskName != null);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void querySDRecord(long timeStamp) {

        // 定义搜索开始时间和结束时间
        mOptType = 1;
        dataList.clear();
        // The search spans 15 minutes either side of the event: an event at 10:00:00 searches
        // 09:45:00 to 10:15:00.
        Date searchStartTime = new Date(timeStamp - 15 * 60 * 1000); // 开始时间 : 事件时间前15分钟
        Date searchEndTime = new Date(timeStamp + 15 * 60 * 1000); // 结束时间 : 事件时间后15分钟

        // 格式化时间
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String strSearchStartTime = sdf.format(searchStartTime);
        String strSearchEndTime = sdf.format(searchEndTime);

        String jcpString = "";
        // QPC devices send the same search with an extra -id 1 argument.
        if (mIsQpc) {
            jcpString = "searchfilecfg -act list -research 1 -type 4 -suffix 2 -starttime '%s ' -endtime '%s' -itemnum 50 -id 1";
            jcpString = String.format(jcpString, strSearchStartTime, strSearchEndTime);
        } else {
            jcpString = "searchfilecfg -act list -research 1 -type 4 -suffix 2 -starttime '%s ' -endtime '%s' -itemnum 50";
            jcpString = String.format(jcpString, strSearchStartTime, strSearchEndTime);
        }

        jcpManager.sendJCPCmd(jcpString, 0, JcpDataType.GET_DATA);
    }

    private void queryRecordCallback(String json) {
        // An empty reply stops loading through message 4 and shows the no-record toast.
        if (TextUtils.isEmpty(json)) {
            mHandler.sendEmptyMessage(4);
            ToastUtil.show(R.string.no_record);
            return;
        }

        Map<String, String> resultMap = StringUtil.strToMap(json, ";");
        Object comp = resultMap.get("complete");
        int complete = DataUtil.convertToInt(comp, 0);
        int iNumOfList = DataUtil.convertToInt(resultMap.get("itemnum"), 0);

        // At most itemnum names are read from the #-separated resultlist, stopping early if the
        // list is shorter.
        if (iNumOfList > 0) {
            String[] listArray = resultMap.get("resultlist").split("#");
            LogUtils.e("Length:" + listArray.length);
            for (int i = 0; i < iNumOfList; i++) {
                // 获取的文件列表有可能为空（枚举结束的时候）
                if (i >= listArray.length) {
                    break;
                }
                if (TextUtils.isEmpty(listArray[i])) {
                    continue;
                }
                // Only .mp4 names are kept, each added once. dataList is cleared when a new
                // search starts in querySDRecord.
                if (listArray[i].contains(".mp4")) {
                    if (!dataList.contains(listArray[i])) {
                        dataList.add(listArray[i]);
                    }
                }
            }
        }
        LogUtils.e("dataList:" + dataList);
        transferData();
    }

    private void transferData() {
        // Each .mp4 name becomes a RecordInfoBean dated on the event's day, then matchVideo picks
        // the file covering the event time.
        if (!DataUtil.isEmpty(dataList)) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String timeString = simpleDateFormat.format(new Date(mCreateTime));
            if (recordInfoList == null) {
                recordInfoList = new ArrayList<>();
            } else {
                recordInfoList.clear();
            }
            for (String item : dataList) {
                // Only 17-character names are used: characters 2 to 7 are read as HHmmss after the
                // event's yyyyMMdd, and 9 to 12 as a length in seconds; characters 123045 and 0060
                // give a start of 12:30:45 on that day and 60,000 ms.
                if (item != null && item.length() == 17) {
                    RecordInfoBean beanItem = new RecordInfoBean();
                    String startString = timeString + item.substring(2, 8);
                    String durationString = item.substring(9, 13);
                    // Names starting with A or W count as alert recordings; all others count as
                    // plan recordings.
                    if (item.startsWith("A") || item.startsWith("W")) {
                        beanItem.setRecordType(RecordType.ALERT_RECORD);
                    } else {
                        beanItem.setRecordType(RecordType.PLAN_RECORD);
                    }
                    beanItem.setFileName(item);
                    beanItem.setStartTime(DateTimeUtil.convertStringTimeToLong(startString, "yyyyMMddHHmmss"));
                    beanItem.setTimeLen(DataUtil.convertToInt(durationString, 0) * 1000);
                    recordInfoList.add(beanItem);
                }
            }
            LogUtils.e("recordInfoList:" + recordInfoList);
            if (DataUtil.isEmpty(recordInfoList)) {
                ToastUtil.show(R.string.no_record);
            } else {
                matchVideo();
            }
        } else {
            ToastUtil.show(R.string.no_record);
        }
    }

    private void matchVideo() {
        // The first record whose span, widened by 2 s on each side, holds the event wins: a record
        // from 12:30:45 lasting 60 s matches an event at 12:31:10 but not one at 12:31:50.
        int index = -1;
        for (int i = 0, len = recordInfoList.size(); i < len; i++) {
            RecordInfoBean beanItem = recordInfoList.get(i);
            long recordEndTs = beanItem.getStartTime() + beanItem.getTimeLen();
            if (beanItem.getStartTime() - 2 * 1000 <= mCreateTime && recordEndTs + 2 * 1000 > mCreateTime) {
                LogUtils.e("qqqqqqqqqq3:" + DateUtils.getDateTime(mCreateTime));
                index = i;
                break;
            }
        }

        if (index >= 0) {
            Intent intent = new Intent(this, EventSdRecordActivity.class);
            intent.putExtra("startTime", recordInfoList.get(index).getStartTime());
            intent.putExtra("alarmTime", mCreateTime);
            // A QPC plays from its fixed device, other devices from mDevice's iotId.
            intent.putExtra("iotId", mIsQpc ? mDeviceId : mDevice.getIotId());
            intent.putExtra("mQpcId", mQpcId);
            intent.putExtra("mIsQpc", mIsQpc);
            intent.putExtra("timeLen", recordInfoList.get(index).getTimeLen());
            startActivity(intent);
        } else {
            ToastUtil.show(R.string.no_record);
        }
    }

    private void querySDRecordList(long alarmTime) {
        IPCDevice ipcDevice = IPCManager.getInstance().getDevice(mDevice.getIotId());
        long startTime = alarmTime / 1000;
        long endTime = startTime + 10;
        ipcDevice.queryCardRecordList(startTime, endTime, 1,
                1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object response) {

                        LogUtils.e("queryCardRecordList:" + success + "       O:"
                                + (response != null ? String.valueOf(response) : "null"));

                        String errorInfo = null;
                        int errorCode = -1;
                        try {
                            if (!success) {
                                errorInfo = getResources().getString(R.string.get_info_error_server);
                                errorCode = 3;
                            } else if (response == null || String.valueOf(response).equals("")) {
                                errorInfo = getResources().getString(R.string.get_info_error_server);
                                errorCode = 3;
                            } else {
                                JSONObject responseJson = JSON.parseObject(response.toString());

                                if (responseJson == null) {
                                    errorInfo = getResources().getString(R.string.get_info_error_server);
                                    errorCode = 3;
                                } else {
                                    if (responseJson.getIntValue("code") == 200) {
                                        // 清空上次保存的记录列表
                                        if (recordInfoList == null) {
                                            recordInfoList = new ArrayList<>();
                                        } else {
                                            recordInfoList.clear();
                                        }
                                        // 获取录像列表
                                        JSONObject data = responseJson.getJSONObject("data");
                                        JSONArray array = data.getJSONArray("RecordList");
                                        if (array != null) {
                                            for (int i = 0; i < array.size(); ++i) {
                                                JSONObject item = array.getJSONObject(i);
                                                RecordInfoBean recordInfo = new RecordInfoBean();
                                                recordInfo.setDeviceId(mDevice.getIotId());
                                                recordInfo.setRecordType(RecordType.PLAN_RECORD);
                                                long startTime = Long.parseLong(item.getString("BeginTime"));
                                                long endTime = Long.parseLong(item.getString("EndTime"));
                                                recordInfo.setStartTime(startTime);
                                                recordInfo.setTimeLen(endTime - startTime);
                                                recordInfo.setChanNo(1);
                                                recordInfo.setFileName(item.getString("FileName"));
                                                recordInfo.setFileSize(item.getInteger("Size"));

                                                if (!recordInfoList.contains(recordInfo)) {
                                                    recordInfoList.add(recordInfo);
                                                }
                                            }
                                        }
                                    } else {
                                        errorInfo = responseJson.getString("localizedMsg");
                                        errorCode = 3;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            errorInfo = getResources().getString(R.string.get_info_error_server);
                            errorCode = 3;
                        }
                        mHandler.sendEmptyMessage(4);
                        if (errorCode == 3) {
                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.obj = errorInfo;
                            mHandler.sendMessage(msg);
                        } else {
                            if (DataUtil.isEmpty(recordInfoList)) {
                                ToastUtil.show(R.string.no_record);
                            } else {
                                Intent intent = new Intent(AlarmMessageActivity.this, EventSdRecordActivity.class);
                                intent.putExtra("fileName", recordInfoList.get(0).getFileName());
                                intent.putExtra("iotId", mDevice.getIotId());
                                intent.putExtra("timeLen", recordInfoList.get(0).getTimeLen());
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Receives the JCO_ACTION_ALARM_MSG_AL broadcast registered in onCreate.
     */
    private class AlarmPushBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
