/*
 * Shows the signed-in account's bound devices as a list of cards and rebuilds that list on
 * pull-to-refresh, on broadcasts and when the view is first created. A refresh clears the lists,
 * increments latestQueryFlag and pages through the binding list. Any callback carrying an older
 * flag is dropped. Each finished query splits the result into NVR sub-devices, QPC sub-devices and
 * visible devices, then posts to mHandler, which publishes the list to shared caches and fills the
 * adapter once both the list (isListQuery) and the group data (isGroupQuery) are ready. Follow-up
 * requests fill in cloud status, 4G flow, NVR init state, offline times and NVR sub-devices, and
 * card taps open screens chosen by device kind.
 */
package com.evderix.jcoplus.device.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.activity.SetAccessPwdOfAddDeviceActivity;
import com.evderix.jcoplus.adddevice.mode.SubDeviceInfo;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.app.LpcWakeHelper;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cloud.activity.CommodityWebViewActivity;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.cloud.view.AutoRenewalDialog;
import com.evderix.jcoplus.cloud.view.SinglePictureDialog;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.adapter.ListCardAdapter;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device.bean.DeviceClickType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.NvrInitStatusBean;
import com.evderix.jcoplus.device.bean.OfflineFlowBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.CloudExperienceDialog;
import com.evderix.jcoplus.device.view.HorizontalTabView;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GOfflineHelpWebActivity;
import com.evderix.jcoplus.device4g.util.G4FreeFlowUtil;
import com.evderix.jcoplus.iotservice.manager.IotCallManager;
import com.evderix.jcoplus.ipcview.activity.RecordCloudActivity;
import com.evderix.jcoplus.ipcview.activity.VideoAovActivity;
import com.evderix.jcoplus.ipcview.activity.VideoLpcActivity;
import com.evderix.jcoplus.ipcview.activity.VideoNvrActivity;
import com.evderix.jcoplus.ipcview.activity.VideoPageActivity;
import com.evderix.jcoplus.ipcview.activity.VideoQpcActivity;
import com.evderix.jcoplus.ipcview.activity.VideoThreeActivity;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.listener.SOnBindDeviceCompletedListener;
import com.evderix.jcoplus.listener.entity.TwoObject;
import com.evderix.jcoplus.message.activity.DeviceMessageActivity;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.activity.DevicePassengerActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.util.GetDeviceConfigUtil;
import com.evderix.jcoplus.setting.util.properties.PropertiesBean;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.share.activity.SingleDeviceSharedActivity;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ConfigUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.RomUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.group.DeviceGroupHelper;
import com.evderix.jcoplus.util.group.OnGroupListener;
import com.timeruler.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnGroupListener so that a group-tab or group-data change calls onGroupChange, which
 * refilters the rows. The listener is added in initWidget and removed in onDestroy.
 */
public class DeviceListFragment extends BaseFragment implements OnGroupListener {

    /**
     * Sent by showDeviceList after each publish of the list, whether or not the query succeeded.
     */
    public final static String DEVICELIST_REFRESH_ACTION = "DEVICELIST_REFRESH_ACTION";
    /**
     * Handled by ForceRefreshBroadcastReceiver. The extras otherBroad, mIsHotDevice, mIsQrAdd,
     * iotId, productKey and iccid decide between a full reload and a plain redraw, and supply the
     * ids of a newly added device.
     */
    public final static String FORCE_REFRESH_DEVICELIST_ACTION = "FORCE_REFRESH_DEVICELIST_ACTION";
    /**
     * Handled by ForceRefreshBroadcastReceiver as an unconditional full reload. No extras are
     * read.
     */
    public final static String LOCAL_REFRESH_DEVICELIST_ACTION = "LOCAL_REFRESH_DEVICELIST_ACTION";
    /**
     * Carries an iotId. DeviceCloudOpenBroadcastReceiver re-queries that device's cloud open
     * status when the device is in DeviceCache.
     */
    public final static String CLOUD_OPEN_REFRESH_ACTION = "CLOUD_OPEN_REFRESH_ACTION";
    /**
     * Makes MessageReceiver reread the stored offline push body and replay it if the list has
     * already loaded.
     */
    public final static String FILTER_OFFLINE_MESSAGE_CLICK = "FILTER_OFFLINE_MESSAGE_CLICK";

    /**
     * Message codes handled by mHandler.
     */
    private final int MSG_WHAT_QUERY_ERROR = 0;
    private final int MSG_WHAT_QUERY_SUCCESS = 1;
    private final int MSG_WHAT_QUERY_DEVICE_ONLINE = 2;
    private final int MSG_WHAT_SHOW_ERROR = 4;

    private final int MSG_WHAT_QUERY_NVR_STATUS = 8;
    private final int MSG_WHAT_QUERY_NVR_STATUS_CHECK = 9;
    private final int MSG_WHAT_UPDATE_IMG = 10;
    private final static int MSG_WHAT_LOAD = 11;
    private final static int MSG_WHAT_ADDED_DEVICE_CALLBACK = 12;
    private final static int MSG_WHAT_UPDATE = 13;
    /**
     * SHARE_PREFERENCES only stores the NVR and QPC sub-device lists through the sub helpers.
     * Unlike MSG_WHAT_QUERY_SUCCESS, it does not redraw the list.
     */
    private final static int SHARE_PREFERENCES = 7;
    /**
     * 16 is also the value of MSG_WHAT_QUERY_DEVICE_ONLINE + 14, the case label that runs the
     * offline-time lookups.
     */
    private final static int MSG_WHAT_OFFLINE_TIME = 16;
    private final static int MSG_WHAT_OFFLINE_MESSAGE = 17;

    /**
     * Paging of the binding list continues only while a page comes back with this many entries and
     * the server total has not been reached.
     */
    private final int PAGE_SIZE = 100;
    private final int FIRST_PAGE = 1;
    /**
     * Incremented by each full refresh. Each async callback compares the flag it captured with
     * this field and drops itself when they differ. For example, once refresh 3 has started, a
     * late page for refresh 2 is ignored.
     */
    private int latestQueryFlag = 0;

    /**
     * Visible devices of the current query after sorting. Excludes NVR and QPC sub-devices and the
     * VIRTUAL and VIRTUAL_SHADOW thing types.
     */
    private final List<DeviceInfoBean> mDeviceList = new ArrayList<>();
    /**
     * One status wrapper per entry of mDeviceList, in the same sorted order. Cloud status is
     * written onto these wrappers, and group filtering reads from them.
     */
    private final List<DeviceInfoStatus> mDeviceInfoList = new ArrayList<>();
    /**
     * NVR sub-devices taken from the binding list, later merged with the results of the per-NVR
     * sub-device queries in getSubDevices.
     */
    private final List<DeviceInfoBean> mDeviceNvrSubList = new ArrayList<>();
    /**
     * QPC sub-devices taken from the binding list, stored through AllQpcSubHelper when the list is
     * shown.
     */
    private final List<DeviceInfoBean> mDeviceQpcSubList = new ArrayList<>();
    /**
     * Rows actually shown by the adapter: mDeviceInfoList filtered by the selected group tab.
     */
    private final List<DeviceInfoStatus> adapterList = new ArrayList<>();

    /**
     * Host activity when it implements FunctionClickListener, set in onAttach and cleared in
     * onDetach.
     */
    private FunctionClickListener functionClickListener;

    private ListCardAdapter cardAdapter;
    /**
     * Ids of a just-added device, taken from a force-refresh broadcast with otherBroad false.
     * addedDeviceCallback reads them to decide on the 4G offers. Every
     * FORCE_REFRESH_DEVICELIST_ACTION broadcast clears them first.
     */
    private String mAddDeviceIotId;
    private String mAddDeviceProductKey;
    private String mAddDeviceIccid;

    /**
     * Alarm flag per iotId, handed to the adapter. Alarm pushes store true. An ALARM tap changes a
     * stored false to true, and a missing entry is left missing.
     */
    private final Map<String, Boolean> deviceAlarmMsgHasReadMap = new HashMap<>();
    /**
     * Latest cloud open status per device id, handed to the adapter by reference before each cloud
     * redraw.
     */
    private final Map<String, OpenStatusBean> deviceHasCloudMap = new HashMap<>();
    private BroadcastReceiver mRefreshDeviceListReceiver;
    private BroadcastReceiver mDeviceAlarmPushReceiver;
    private BroadcastReceiver mDeviceCloudOpenReceiver;
    private BroadcastReceiver messageReceiver;
    /**
     * Set by a device-added broadcast. The cloud status step then posts
     * MSG_WHAT_ADDED_DEVICE_CALLBACK once and resets this to false.
     */
    private boolean broadcastReceiver;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pullRefresh;
    @BindView(R.id.recycler_view)
    ListView listView;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.viewTransferDevice)
    View viewTransferDevice;
    @BindView(R.id.hsTab)
    HorizontalTabView hsTab;

    /**
     * Offline push body read from preferences. It is replayed once the list has loaded and set to
     * null after one attempt.
     */
    private String offlineMessageBody = null;
    private boolean isFirstDisplay = true;
    /**
     * Set after the first successful list load. It lets checkOfflineMessageBody replay at once
     * instead of waiting for showDeviceList's delayed replay.
     */
    private boolean isLoadDeviceData = false;
    /**
     * setAdapterData fills rows only when this and isListQuery are both true. queryDeviceList
     * resets this to false only when the group helper has no successful data yet.
     */
    private boolean isGroupQuery = false;
    private boolean isListQuery = false;
    /**
     * Marks a refresh whose loading dialog and spinner have not yet been closed. The first
     * setAdapterData pass with both flags set closes them.
     */
    private boolean isQuery = false;
    /**
     * QPC display setting of the current user. onResume rereads it and pushes it to the adapter
     * when it has changed.
     */
    private int qpcType;

    /**
     * Network callbacks send messages here so that the lists and the adapter are updated on the
     * handler's thread, the thread that built the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_ADDED_DEVICE_CALLBACK:
                    addedDeviceCallback();
                    break;
                case MSG_WHAT_LOAD:
                    loading();
                    break;
                case MSG_WHAT_UPDATE_IMG:
                    if (cardAdapter != null) {
                        cardAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_WHAT_UPDATE:
                    if (cardAdapter != null) {
                        cardAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_WHAT_QUERY_NVR_STATUS_CHECK:
                    // Delayed 50 ms check queued for each NVR whose status was 1 in the binding
                    // list response.
                    queryNVRInitStatue((String)msg.obj);
                    break;
                // Result of queryNVRInitStatue. Status 1 is written when the init event body
                // status was 1, otherwise 0. Only the first device with that iotId is changed, and
                // then the list is redrawn.
                case MSG_WHAT_QUERY_NVR_STATUS: {
                    String iotId = ((TwoObject<String, Boolean>)msg.obj).obj1;
                    int status = ((TwoObject<String, Boolean>)msg.obj).obj2 ? 1 : 0;
                    if (!TextUtils.isEmpty(iotId)) {
                        for (DeviceInfoBean info : mDeviceList) {
                            if (iotId.equals(info.getIotId())) {
                                info.setStatus(status);
                                break;
                            }
                        }
                        if (cardAdapter != null) {
                            cardAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                // Stores the sub-device lists for other screens before the list is shown, so the
                // stored lists match the list being published.
                case MSG_WHAT_QUERY_SUCCESS:
                    AllNvrSubHelper.getInstance().setConfigInfo(UserUtil.getInstance().getUserName(), mDeviceNvrSubList);
                    AllQpcSubHelper.getInstance().setConfigInfo(UserUtil.getInstance().getUserName(), mDeviceQpcSubList);
                    showDeviceList(true);
                    break;
                case SHARE_PREFERENCES:
                    AllNvrSubHelper.getInstance().setConfigInfo(UserUtil.getInstance().getUserName(), mDeviceNvrSubList);
                    AllQpcSubHelper.getInstance().setConfigInfo(UserUtil.getInstance().getUserName(), mDeviceQpcSubList);
                    break;
                case MSG_WHAT_OFFLINE_MESSAGE:
                    useOfflineMessageBody();
                    break;
                // A null text is sent for authCode errors. In any error case the list is still
                // published from whatever mDeviceList holds, which was emptied at the start of the
                // refresh.
                case MSG_WHAT_QUERY_ERROR:
                    showDeviceList(false);
                    ToastUtil.show((String) msg.obj);
                    break;
                // Result of a manual REFRESH tap. An offline device or empty id shows a toast and
                // returns. An online device gets status 1, and an NVR then goes through the
                // init-status check, which redraws when it answers. Other devices redraw at once.
                case MSG_WHAT_QUERY_DEVICE_ONLINE: {
                    String iotId = ((TwoObject<String, Boolean>)msg.obj).obj1;
                    boolean online = ((TwoObject<String, Boolean>)msg.obj).obj2;
                    if (!online || TextUtils.isEmpty(iotId)) {
                        ToastUtil.show(getString(R.string.warn_message_offline));
                        return;
                    }
                    for (DeviceInfoBean info : mDeviceList) {
                        if (iotId.equals(info.getIotId())) {
                            info.setStatus(1);
                            break;
                        }
                    }

                    DeviceInfoBean deviceInfo = DeviceCache.getInstance().getDevice(iotId);
                    if (DeviceUtil.getDeviceTypeStr(deviceInfo).equals("NVR")) {
                        queryNVRInitStatue(iotId);
                    } else {
                        cardAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // A non-200 binding response publishes the list in the same way as a network
                // error, then shows the error from the response.
                case MSG_WHAT_SHOW_ERROR:
                    showDeviceList(false);
                    showError(null, (IoTResponse) msg.obj);
                    break;
                // 2 + 14 = 16. Posted after each binding response to fetch the last status time of
                // every device in mDeviceList that is not ONLINE.
                case MSG_WHAT_QUERY_DEVICE_ONLINE + 14: {
                    for (int i = 0; i < mDeviceList.size(); i++) {
                        DeviceInfoBean infoBean = mDeviceList.get(i);
                        if (infoBean.getDeviceOnlineType() != DeviceOnlineType.ONLINE) {
                            getDeviceOfflineTime(infoBean);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private long lastClickTime;

    /**
     * Debounce helper. It returns false when less than 1000 ms have passed since the previous
     * call, and every call resets the timestamp. For example, taps at 0, 600 and 1200 ms give
     * true, false, false, because the third tap is measured from 600 ms.
     */
    private boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        boolean isClick = time - lastClickTime >= 1000;
        lastClickTime = time;
        return isClick;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept as listener only if it implements FunctionClickListener.
        // Otherwise the field stays null.
        if (getActivity() instanceof FunctionClickListener) {
            functionClickListener = (FunctionClickListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        functionClickListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void initWidget(View view) {

        // The add and search buttons start hidden. setAdapterData shows the add button when rows
        // exist, and showDeviceList shows search at 10 or more devices.
        tlTitle.setTitle(R.string.device);
        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setRightBackground(R.drawable.ico_add);
        tlTitle.setRightButtonListener(v -> clickScanAdd());
        tlTitle.setLeftSearchButtonListener(v -> {
            Intent intent = new Intent(mContext, DeviceSearchActivity.class);
            startActivity(intent);
        });

        // A pull hides both buttons again until the reload republishes the list.
        pullRefresh.setOnRefreshListener(() -> {
            tlTitle.setLeftSearchVisibility(View.GONE);
            tlTitle.setRightVisibility(View.GONE);
            queryDeviceList();
        });
        // Pull-to-refresh is enabled only while the first row is fully at the top, so a pull
        // inside a scrolled list scrolls it instead of reloading.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pull-to-refresh only when the list is scrolled to the very top
                pullRefresh.setEnabled(view.getChildCount() > 0 &&
                        view.getFirstVisiblePosition() == 0 &&
                        view.getChildAt(0).getTop() >= view.getPaddingTop());
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });

        qpcType = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName());
        // The adapter is built once and bound to adapterList, which is then refilled in place.
        // Later calls only hand it the same list again.
        if (cardAdapter == null) {
            cardAdapter = new ListCardAdapter(getActivity(), listView, mCardListener);
            cardAdapter.updateDeviceList(adapterList);
            cardAdapter.setQpcType(qpcType);
            listView.setAdapter(cardAdapter);
        } else {
            cardAdapter.updateDeviceList(adapterList);
        }

        pullRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));

        // Tab taps go to the group helper. Through the listener added next, the helper calls
        // onGroupChange to refilter the rows.
        hsTab.setTabListener((index, isSelect) -> DeviceGroupHelper.s().onTab(index, isSelect));
        DeviceGroupHelper.s().addListener(this);
    }

    @Override
    protected void initData() {
        // Receivers are registered here and removed in onDestroy through unRegisterBroadCast.
        registerBroadCast();

        // Picks up an offline push body stored before this view existed. It is replayed 500 ms
        // after the first successful load.
        checkOfflineMessageBody();
        // Clears the status helper before showDeviceList fills it from the new list.
        DeviceStatusHelper.getInstance().clear();

        queryDeviceList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The QPC setting may change on another screen. It is reapplied only when it differs, and
        // the stored value is updated in every case.
        if (cardAdapter != null) {
            int type = SharedPreferencesUtil.getUserSettingQpc(UserUtil.getInstance().getUserName());
            if (qpcType != type) {
                cardAdapter.setQpcType(type);
            }
            qpcType = type;
        }
    }

    @Override
    public void onDestroy() {
        unRegisterBroadCast();
        DeviceGroupHelper.s().removeListener(this);
        super.onDestroy();
    }

    /**
     * Starts a full reload. It resets the readiness flags, empties all three lists, bumps
     * latestQueryFlag so that callbacks of earlier reloads are dropped, and requests page 1. Group
     * data is queried in parallel.
     */
    private void queryDeviceList() {
        isQuery = true;
        isListQuery = false;
        // If groups have already loaded successfully, isGroupQuery keeps its value, so only the
        // list has to arrive before rows are filled.
        if (!DeviceGroupHelper.s().isDataSucceed()) {
            isGroupQuery = false;
        }
        mHandler.sendEmptyMessage(MSG_WHAT_LOAD);
        pullRefresh.setRefreshing(true);

        mDeviceList.clear();
        mDeviceInfoList.clear();
        adapterList.clear();

        latestQueryFlag++;
        queryDeviceList(new ArrayList<>(), FIRST_PAGE, latestQueryFlag);

        // When the group query fails and no group result exists yet, onGroupChange is called
        // directly so that setAdapterData is not left waiting for groups.
        DeviceGroupHelper.s().query((succeed) -> {
            if (!succeed && !isGroupQuery) {
                onGroupChange(true);
            }
        });
    }

    /**
     * Fetches one page of bound devices into queryList and calls itself for the next page. After
     * the last page it splits, sorts and wraps the collected devices and queues the follow-up
     * work.
     */
    private void queryDeviceList(List<DeviceInfoBean> queryList, int lastRequestPage, int queryFlag) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", lastRequestPage);
        params.put("pageSize", PAGE_SIZE);
        params.put("thingType", "DEVICE");

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/uc/listBindingByAccount", "1.0.8", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A newer queryDeviceList call has started since this request was sent, so the
                // result is dropped.
                if (latestQueryFlag != queryFlag) {
                    return;
                }
                if (e != null) {
                    String exceptionMessage;

                    // A message containing authCode sends null as the text, "timeout" maps to the
                    // timeout string, and everything else maps to the generic network error. A
                    // null exception sends nothing.
                    if (e.getMessage() != null && e.getMessage().contains("authCode")) {
                        exceptionMessage = null;
                    } else if (e.getMessage() != null && e.getMessage().equals("timeout")) {
                        exceptionMessage = JcoApplication.get().getString(R.string.connect_timeout);
                    } else {
                        exceptionMessage = JcoApplication.get().getString(R.string.network_error0);
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_QUERY_ERROR, exceptionMessage));
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (latestQueryFlag != queryFlag) {
                    return;
                }
                int code = ioTResponse.getCode();
                // Non-200 codes stop here, before any list is built, and go to
                // MSG_WHAT_SHOW_ERROR.
                if (code != 200) {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_SHOW_ERROR, ioTResponse));
                    return;
                }
                int totalCount = 0;
                try {
                    if (ioTResponse.getData() instanceof JSONObject) {
                        JSONObject data = (JSONObject) ioTResponse.getData();
                        JSONArray pageArray = data.getJSONArray("data");
                        totalCount = data.getInt("total");
                        List<DeviceInfoBean> pageList = JSON.parseArray(pageArray.toString(), DeviceInfoBean.class);

                        queryList.addAll(pageList);
                        // The next page is requested only if the total is not reached and this
                        // page was full. For example, a total of 230 gives pages of 100, 100 and
                        // 30, and paging stops after page 3 because 230 is no longer greater than
                        // 230.
                        if (totalCount > queryList.size() && pageList.size() >= PAGE_SIZE) {
                            queryDeviceList(queryList, lastRequestPage + 1, queryFlag);
                            return;
                        }
                    } else {
                        throw new Exception("ioTResponse error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<String> subDeviceProductKey = DeviceUtil.getNVRSubDeviceProductKeyList();
                List<String> qpcSubDeviceProductKey = DeviceUtil.getQpcSubDeviceProductKey();
                List<DeviceInfoBean> nvrSubDeviceList = new ArrayList<>();

                mDeviceNvrSubList.clear();
                mDeviceQpcSubList.clear();
                int onlineCount = 0;
                // NVR and QPC sub-devices go to their own lists, and the remaining non-virtual
                // devices form the visible list. onlineCount counts ONLINE entries of every kind,
                // sub-devices and virtual ones included.
                for (DeviceInfoBean info : queryList) {
                    String pk = info.getProductKey();
                    if (subDeviceProductKey.contains(pk)) {
                        mDeviceNvrSubList.add(info);
                    } else if (qpcSubDeviceProductKey.contains(pk)) {
                        mDeviceQpcSubList.add(info);
                    } else {
                        if (info.getThingType().equals("VIRTUAL") || info.getThingType().equals("VIRTUAL_SHADOW")) {
                            LogUtils.d("VIRTUAL | VIRTUAL_SHADOW");
                        } else {
                            mDeviceList.add(info);
                            int status = info.getStatus();
                            String deviceType = DeviceUtil.getDeviceTypeStr(info);
                            if (deviceType.equals("NVR")) {
                                // NVRs are collected again in nvrSubDeviceList so that their
                                // sub-devices can be queried below.
                                nvrSubDeviceList.add(info);
                                // Status 1 NVRs get an init-status check 50 ms later through the
                                // handler.
                                if (status == 1) {
                                    Message msg = Message.obtain();
                                    msg.what = MSG_WHAT_QUERY_NVR_STATUS_CHECK;
                                    msg.obj = info.getIotId();
                                    mHandler.sendMessageDelayed(msg, 50);
                                }
                            }
                        }
                    }
                    if (info.getDeviceOnlineType() == DeviceOnlineType.ONLINE) {
                        onlineCount++;
                    }
                }
                // Sub-devices of every NVR found are queried. With no NVRs nothing is sent, and
                // mDeviceNvrSubList keeps the binding-list entries.
                getSubDevices(nvrSubDeviceList, queryFlag);
                // 排序
                DeviceUtil.sortDeviceList(mDeviceList);
                // Wrappers are rebuilt after sorting so that mDeviceInfoList matches the order of
                // mDeviceList.
                mDeviceInfoList.clear();
                for (DeviceInfoBean info : mDeviceList) {
                    DeviceInfoStatus status = new DeviceInfoStatus();
                    status.setDeviceInfoBean(info);
                    mDeviceInfoList.add(status);
                }

                // More than 2 online devices delays the offline-time lookups by 1000 ms. With 0 to
                // 2 online they are queued at once.
                if (onlineCount > 2) {
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_QUERY_DEVICE_ONLINE+14, 1000);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_QUERY_DEVICE_ONLINE+14, 0);
                }
                // Cloud status and 4G offline flow are requested right after the success message
                // is queued, using the lists filled above.
                mHandler.sendEmptyMessage(MSG_WHAT_QUERY_SUCCESS);
                queryDeviceCloudStatus();
                query4GOffline();
            }
        });
    }

    /**
     * Called by the group helper as a listener, or directly after a failed group query. It marks
     * groups ready and tries to fill the rows.
     */
    @Override
    public void onGroupChange(boolean isAdd) {
        isGroupQuery = true;
        setAdapterData();
    }

    /**
     * Fills the rows only when both the list and the groups are ready. Within a refresh, the first
     * such call closes the loading dialog and spinner, and later calls such as tab changes only
     * refilter.
     */
    private void setAdapterData() {
        if (isGroupQuery && isListQuery) {
            if (isQuery) {
                isQuery = false;
                cancelLoading();
                if (pullRefresh.isRefreshing()) {
                    pullRefresh.setRefreshing(false);
                }
            }
            DeviceGroupHelper.s().setTabData(hsTab);
            adapterList.clear();
            // filterDevices picks the wrappers of the selected group out of the full list.
            adapterList.addAll(DeviceGroupHelper.s().filterDevices(mDeviceInfoList));
            // An empty result shows the empty view and hides the add button. A non-empty result
            // shows the list, scrolled back to its first row.
            if (DataUtil.isEmpty(adapterList)) {
                tlTitle.setRightVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.VISIBLE);
                cardAdapter.updateDeviceList(new ArrayList<>());
            } else {
                tlTitle.setRightVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                cardAdapter.updateDeviceList(adapterList);
                listView.setSelection(0);
            }
        }
    }

    /**
     * Publishes the current list to DeviceCache, LpcWakeHelper and DeviceStatusHelper, broadcasts
     * DEVICELIST_REFRESH_ACTION and fills the rows, after success and failure alike. The steps
     * after the early return run only for a successful query.
     */
    private void showDeviceList(boolean isQuerySuccess) {
        isListQuery = true;

        ShareIotHelper.getInstance().setDeviceLoaded(true);

        // Looks for a newly bound device in this list to offer a cloud trial. It must run after
        // mDeviceList holds the new query.
        checkNewBindDevice();

        DeviceCache.getInstance().setDeviceCacheList(mDeviceList);

        // LpcWakeHelper receives a copy, so later clears of mDeviceList do not change what it
        // holds.
        LpcWakeHelper.refreshDevice(new ArrayList<>(mDeviceList));

        DeviceStatusHelper.getInstance().setData(mDeviceInfoList);

        Intent intent = new Intent(DEVICELIST_REFRESH_ACTION);
        JcoApplication.get().sendBroadcast(intent);

        setAdapterData();

        // Search appears at 10 or more visible devices: 9 devices hide it and 10 show it.
        tlTitle.setLeftSearchVisibility(mDeviceList.size() >= 10 ? View.VISIBLE : View.GONE);

        if (!isQuerySuccess) {
            return;
        }

        isLoadDeviceData = true;
        // A stored offline push body is replayed 500 ms after the load. The first successful
        // display of this fragment also redraws the list once more after 1500 ms.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_OFFLINE_MESSAGE, 500);
        if (isFirstDisplay) {
            isFirstDisplay = false;
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE, 1500);
        }

        DeviceStatusHelper.getInstance().preConnect();
        String qpcSubPk;
        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            DeviceInfoBean bean = mDeviceInfoList.get(i).getDeviceInfoBean();
            // A device whose product key maps to a QPC sub product key has its sub-device lookup
            // started by device name.
            qpcSubPk = AllQpcSubHelper.getInstance().getSubDevicePk(bean.getProductKey());
            if (!TextUtils.isEmpty(qpcSubPk)) {
                AllQpcSubHelper.getInstance().getQpcHaveSubDevice(bean.getDeviceName(), qpcSubPk);
            }
        }

        // Both lists are read from DeviceCache right after it was refreshed above, so they reflect
        // this query.
        List<DeviceInfoBean> onlineDeviceList = DeviceCache.getInstance().getOnlineDeviceList();
        List<DeviceInfoBean> callList = DeviceCache.getInstance().getDeviceCacheList();
        // Call registration runs on a new thread, and only when the call feature is on and the ROM
        // check passes.
        new Thread(() -> {
            if (ConfigUtil.openCall() && RomUtil.isEmui()) {
                IotCallManager.addCall(callList);
            }
        }).start();

        // QPC and LPC sensor data is requested for a copy of the visible list. App options are
        // requested for online devices only.
        GetDeviceConfigUtil.getQpcLpcSensor(new ArrayList<>(mDeviceList));
        GetDeviceConfigUtil.getDeviceDevAppOpt(onlineDeviceList);
    }

    /**
     * Consumes the stored offline push body by reading it and clearing storage. It replays at once
     * only when a list has already loaded. Otherwise showDeviceList replays it 500 ms after
     * loading.
     */
    private void checkOfflineMessageBody() {
        offlineMessageBody = SharedPreferencesUtil.getOfflineMessageBody();
        SharedPreferencesUtil.clearOfflineMessageBody();
        if (isLoadDeviceData) {
            useOfflineMessageBody();
        }
    }

    /**
     * Replay needs a non-empty body and an attached activity. The body is set to null after one
     * attempt either way.
     */
    private void useOfflineMessageBody() {
        if (!TextUtils.isEmpty(offlineMessageBody) && getActivity() != null) {
            JcoPushUtil.handlerOfflineMessageBody(getActivity(), offlineMessageBody);
        }
        offlineMessageBody = null;
    }

    /**
     * When check is true, reads device properties and caches the sensor count per iotId, using 2
     * when properties arrive without a count. Nothing is cached when properties are null. The
     * callback then gets the properties, or null at once when check is false.
     */
    private void checkQpcSensor(DeviceInfoBean infoBeanCopy, boolean check, Callback<PropertiesBean> callback) {
        if (check) {
            PropertiesHelper.getInstance().queryProperties(infoBeanCopy.getIotId(),
                    (iotId, propertiesBean, error) -> {
                        if (propertiesBean != null && propertiesBean.getDeviceSensorCount() != null) {
                            SharedPreferencesUtil.setQpcDeviceSensor(infoBeanCopy.getIotId(), propertiesBean.getDeviceSensorCount());
                        } else if (propertiesBean != null) {
                            SharedPreferencesUtil.setQpcDeviceSensor(infoBeanCopy.getIotId(), 2);
                        }
                        callback.call(propertiesBean);
                    });
        } else {
            callback.call(null);
        }
    }

    /**
     * Routes card taps by click type and device kind. Request code 233 comes back from live views
     * and triggers a redraw; 888 comes back from the cloud purchase page and triggers a cloud
     * status re-query.
     */
    private ListCardAdapter.OnCardItemClickListener mCardListener = new ListCardAdapter.OnCardItemClickListener() {
        @Override
        public void onItemClick(DeviceInfoStatus infoStatus, DeviceClickType clickType) {
            if (infoStatus == null) {
                return;
            }
            DeviceInfoBean infoBeanCopy = infoStatus.getDeviceInfoBean();
            switch (clickType) {
                case ALL:
                    // Low-power devices read their properties first. A negative lineStatus means
                    // the battery is exhausted, and only a toast is shown. Otherwise the AOV or
                    // LPC live view opens.
                    if (DeviceUtil.deviceIsLpc(infoBeanCopy)) {
                        PropertiesHelper.getInstance().queryProperties(infoBeanCopy.getIotId(),
                                (iotId, propertiesBean, error) -> {
                                    // The properties callback can arrive after the fragment lost
                                    // its context, and it is dropped then.
                                    if (mContext == null) {
                                        return;
                                    }
                                    if (propertiesBean != null && propertiesBean.lineStatus() != null && propertiesBean.lineStatus() < 0) {
                                        ToastUtil.show(R.string.battery_exhausted_tip);
                                    } else {
                                        Intent intent = new Intent(mContext, (DeviceUtil.deviceIsAov(infoBeanCopy)?
                                                VideoAovActivity.class : VideoLpcActivity.class));
                                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                                        startActivityForResult(intent, 233);
                                    }
                                });
                    } else if (DeviceUtil.deviceIsQPC(infoBeanCopy)) {
                        boolean isLpc = DeviceUtil.deviceIsQpcLpc(infoBeanCopy);
                        // Properties are queried for QPC low-power models, or when no sensor count
                        // is cached yet for this device, for example a QPC opened for the first
                        // time.
                        boolean canQueryProperty = isLpc || SharedPreferencesUtil.getQpcDeviceSensor(infoBeanCopy.getIotId()) == null;
                        checkQpcSensor(infoBeanCopy, canQueryProperty, (propertiesBean) -> {
                            if (mContext == null) {
                                return;
                            }
                            // The battery check applies only to QPC low-power models. Other QPCs
                            // open the three-lens or standard QPC view directly.
                            if (isLpc && propertiesBean != null && propertiesBean.lineStatus() != null && propertiesBean.lineStatus() < 0) {
                                ToastUtil.show(R.string.battery_exhausted_tip);
                            } else {
                                Intent intent = new Intent(mContext, (DeviceUtil.deviceIsQpcThree(infoBeanCopy)?
                                        VideoThreeActivity.class : VideoQpcActivity.class));
                                intent.putExtra("iotId", infoBeanCopy.getIotId());
                                startActivityForResult(intent, 233);
                            }
                        });
                    } else if (DeviceUtil.deviceIsNVR(infoBeanCopy)) {
                        Intent intent = new Intent(mContext, VideoNvrActivity.class);
                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                        startActivityForResult(intent, 233);
                    } else {
                        Intent intent = new Intent(mContext, VideoPageActivity.class);
                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                        startActivityForResult(intent, 233);
                    }
                    break;
                case SETTING: {
                    if (DeviceUtil.deviceIsLpc(infoBeanCopy)) {
                        PropertiesHelper.getInstance().queryProperties(infoBeanCopy.getIotId(), (iotId, propertiesBean, error) -> {
                            if (mContext == null) {
                                return;
                            }
                            Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                            intent.putExtra("iotId", infoBeanCopy.getIotId());
                            // When activeStatus is 1, settings for low-power devices open with
                            // both the preview and active flags.
                            if (propertiesBean != null && propertiesBean.activeStatus() != null  && propertiesBean.activeStatus() == 1) {
                                intent.putExtra("preview", true);
                                intent.putExtra("active", true);
                            }
                            startActivity(intent);
                        });
                    } else if (DeviceUtil.deviceIsQPC(infoBeanCopy)) {
                        boolean isLpc = DeviceUtil.deviceIsQpcLpc(infoBeanCopy);
                        boolean canQueryProperty = isLpc || SharedPreferencesUtil.getQpcDeviceSensor(infoBeanCopy.getIotId()) == null;
                        checkQpcSensor(infoBeanCopy, canQueryProperty, (propertiesBean) -> {
                            if (mContext == null) {
                                return;
                            }
                            Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                            intent.putExtra("iotId", infoBeanCopy.getIotId());
                            // For QPCs only the active flag is passed, and only for low-power
                            // models whose activeStatus is 1.
                            if (isLpc && propertiesBean != null && propertiesBean.activeStatus() != null  && propertiesBean.activeStatus() == 1) {
                                intent.putExtra("active", true);
                            }
                            startActivity(intent);
                        });
                    } else {
                        Intent intent = new Intent(mContext, DeviceSettingActivity.class);
                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                        startActivity(intent);
                    }
                    break;
                }
                case REFRESH: {
                    String iotId = infoBeanCopy.getIotId();
                    // The online check answers off the handler's thread, so its result goes
                    // through MSG_WHAT_QUERY_DEVICE_ONLINE.
                    DeviceUtil.queryDeviceOnlineStatue(iotId, isOnline -> {
                        TwoObject<String, Boolean> object = new TwoObject<>(iotId, isOnline);
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_QUERY_DEVICE_ONLINE, object));
                    });
                    break;
                }
                case CLOUD:
                    // 4G devices always open the 4G purchase page and skip the cloud checks.
                    // Low-power kinds are passed as offline whatever their state.
                    if (DeviceUtil.deviceIs4G(infoBeanCopy)) {
                        Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                        boolean isOnline;
                        if (DeviceUtil.deviceIsLpc(infoBeanCopy) || DeviceUtil.deviceIsQpcLpc(infoBeanCopy)) {
                            isOnline = false;
                        } else {
                            isOnline = infoBeanCopy.getDeviceOnlineType() == DeviceOnlineType.ONLINE;
                        }
                        intent.putExtra("online", isOnline);
                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                        startActivity(intent);
                        return;
                    }
                    // Without open cloud service the purchase page opens with code 888. On a
                    // successful result, onActivityResult re-queries this device's cloud status.
                    if (!CloudStatusUtil.queryOpenCloud(infoStatus)) {
                        //未开通云服务，点击跳转购买页面
                        Intent intent = AppHelper.getCloudIntent(getActivity(), infoBeanCopy, null, infoStatus.getFreeStatus());
                        startActivityForResult(intent, 888);
                        break;
                    }
                    if (DeviceUtil.deviceIsQPC(infoBeanCopy)) {
                        boolean canQueryProperty = SharedPreferencesUtil.getQpcDeviceSensor(infoBeanCopy.getIotId()) == null;
                        // QPC cloud playback opens after the sensor count check, with linkage true
                        // and channel 2. Other devices open playback with the iotId only.
                        checkQpcSensor(infoBeanCopy, canQueryProperty, (propertiesBean) -> {
                            Intent intent = new Intent(mContext, RecordCloudActivity.class);
                            intent.putExtra("iotId", infoBeanCopy.getIotId());
                            intent.putExtra("linkage", true);
                            intent.putExtra("channel", 2);
                            startActivity(intent);
                        });
                    } else {
                        Intent intent = new Intent(mContext, RecordCloudActivity.class);
                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                        startActivity(intent);
                    }
                    break;
                case SHARE:
                    Intent shareIntent = new Intent(mContext, SingleDeviceSharedActivity.class);
                    shareIntent.putExtra("device_id", infoBeanCopy.getIotId());
                    startActivity(shareIntent);
                    break;
                case PASSENGER: {
                    Intent passengerIntent = new Intent(mContext, DevicePassengerActivity.class);
                    passengerIntent.putExtra("device_id", infoBeanCopy.getIotId());
                    startActivity(passengerIntent);
                    break;
                }
                case ALARM: {
                    // Only a stored false is changed to true, redrawn and marked read through
                    // AlarmMessageUtil. The message screen opens in every case.
                    Boolean isAlarmRead = deviceAlarmMsgHasReadMap.get(infoBeanCopy.getIotId());
                    if (isAlarmRead != null && !isAlarmRead) {
                        deviceAlarmMsgHasReadMap.put(infoBeanCopy.getIotId(), true);
                        cardAdapter.setDeviceAlarmMsg(deviceAlarmMsgHasReadMap);
                        cardAdapter.notifyDataSetChanged();
                        AlarmMessageUtil.getInstance().setPushMsgRead(infoBeanCopy.getIotId());
                    }
                    Intent messageIntent = new Intent(mContext, DeviceMessageActivity.class);
                    messageIntent.putExtra("iotId", infoBeanCopy.getIotId());
                    startActivity(messageIntent);
                    break;
                }
                case HELP: {
                    // 4G devices get the 4G offline help page. All others get the generic offline
                    // help screen.
                    if (DeviceUtil.deviceIs4G(infoBeanCopy)) {
                        Intent intent = new Intent(mContext, Device4GOfflineHelpWebActivity.class);
                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, DeviceOfflineHelpActivity.class);
                        intent.putExtra("iotId", infoBeanCopy.getIotId());
                        startActivity(intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.rl_add_device)
    void clickAddBtn() {
        clickScanAdd();
    }

    @OnClick(R.id.view_group_setting)
    void viewGroupSetting() {
        Intent intent = new Intent(mContext, GroupManageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.viewTransferDevice)
    void viewTransferDevice() {
        Intent intent = new Intent(mContext, GroupTransferActivity.class);
        // The transfer screen receives the group currently selected in the group helper.
        intent.putExtra("groupId", DeviceGroupHelper.s().getSelectGroupId());
        startActivity(intent);
    }

    // 扫码添加
    private void clickScanAdd() {
        // A tap within 1000 ms of the previous tap is ignored.
        if (!isNotFastClick()) {
            return;
        }
        // A Wi-Fi IP opens the Wi-Fi add flow. Without one, the QR scanner opens with code 333,
        // whose result can offer 4G free flow.
        String ip = NetworkUtil.getWifiIp(mContext);
        if (ip != null) { // 已连接WIFI
            startActivity(new Intent(mContext, SetAccessPwdOfAddDeviceActivity.class));
        } else {
            Intent intent = new Intent(mContext, DeviceCaptureActivity.class);
            startActivityForResult(intent, 333);
        }
    }

    /**
     * Registers four receivers on the fragment's context, keeping each in a field so that
     * unRegisterBroadCast can remove it.
     */
    private void registerBroadCast() {
        mRefreshDeviceListReceiver = new ForceRefreshBroadcastReceiver();
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(FORCE_REFRESH_DEVICELIST_ACTION);
        refreshFilter.addAction(LOCAL_REFRESH_DEVICELIST_ACTION);
        mContext.registerReceiver(mRefreshDeviceListReceiver, refreshFilter);

        mDeviceAlarmPushReceiver = new DeviceAlarmPushBroadcastReceiver();
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("JCO_ACTION_ALARM_MSG_AL");
        mContext.registerReceiver(mDeviceAlarmPushReceiver, alarmFilter);

        mDeviceCloudOpenReceiver = new DeviceCloudOpenBroadcastReceiver();
        IntentFilter cloudFilter = new IntentFilter();
        cloudFilter.addAction(CLOUD_OPEN_REFRESH_ACTION);
        mContext.registerReceiver(mDeviceCloudOpenReceiver, cloudFilter);

        messageReceiver = new MessageReceiver();
        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction(FILTER_OFFLINE_MESSAGE_CLICK);
        mContext.registerReceiver(messageReceiver, messageFilter);
    }

    /**
     * Removes each receiver that registerBroadCast created. Fields that were never set are
     * skipped.
     */
    private void unRegisterBroadCast() {
        if (mRefreshDeviceListReceiver != null) {
            unregisterReceiverSafe(mRefreshDeviceListReceiver);
        }
        if (mDeviceAlarmPushReceiver != null) {
            unregisterReceiverSafe(mDeviceAlarmPushReceiver);
        }
        if (mDeviceCloudOpenReceiver != null) {
            unregisterReceiverSafe(mDeviceCloudOpenReceiver);
        }
        if (messageReceiver != null) {
            unregisterReceiverSafe(messageReceiver);
        }
    }

    private class ForceRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A force refresh clears the pending add-device ids first, so a broadcast with
            // otherBroad true leaves none set.
            if (FORCE_REFRESH_DEVICELIST_ACTION.equals(intent.getAction())) {
                mAddDeviceIotId = null;
                mAddDeviceProductKey = null;
                mAddDeviceIccid = null;

                // otherBroad defaults to true, so a broadcast without that extra performs a plain
                // reload.
                boolean isOtherBroad = intent.getBooleanExtra("otherBroad", true);
                boolean isHotDevice = intent.getBooleanExtra("mIsHotDevice", false);
                boolean isQrAdd = intent.getBooleanExtra("mIsQrAdd", false);
                if (isOtherBroad) {
                    queryDeviceList();
                } else {
                    String iotId = intent.getStringExtra("iotId");
                    String productKey = intent.getStringExtra("productKey");
                    String iccid = intent.getStringExtra("iccid");

                    // The flag is set before the reload is started, so the reload's cloud status
                    // step sees it and runs addedDeviceCallback.
                    broadcastReceiver = true;
                    //broadcastReceiver为true时面板需要重新加载去调用接口
                    if (isQrAdd || !isHotDevice) {
                        queryDeviceList();
                    } else {
                        mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_IMG);
                    }
                    mAddDeviceIotId = iotId;
                    mAddDeviceProductKey = productKey;
                    mAddDeviceIccid = iccid;
                }
            } else if (LOCAL_REFRESH_DEVICELIST_ACTION.equals(intent.getAction())) {
                queryDeviceList();
            }
        }
    }

    private class DeviceAlarmPushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Alarms that arrive while isActivityPaused is set are ignored.
            if (isActivityPaused) {
                return;
            }
            final String action = intent.getAction();
            if (action.equals("JCO_ACTION_ALARM_MSG_AL")) {
                String deviceId = intent.getStringExtra("iotId");
                // Alarms are ignored until a device list exists.
                if (TextUtils.isEmpty(deviceId) || DataUtil.isEmpty(mDeviceList)) {
                    return;
                }
                refreshDeviceAlarmIcon(deviceId, true);
            }
        }
    }

    /**
     * Re-queries one device's cloud status, marked as owned with ",1", in the same
     * id,productKey,flag form that queryDeviceCloudStatus builds.
     */
    private class DeviceCloudOpenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(CLOUD_OPEN_REFRESH_ACTION)) {
                String iotId = intent.getStringExtra("iotId");
                if (StringUtil.isNotEmpty(iotId)) {
                    DeviceInfoBean device = DeviceCache.getInstance().getDevice(iotId);
                    if (device != null && StringUtil.isNotEmpty(device.getProductKey())) {
                        queryCloudOpenStatus(iotId + "," + device.getProductKey() + ",1");
                    }
                }
            }
        }
    }

    /**
     * Stores the flag and redraws only that device's alarm view. It does nothing before the
     * adapter exists.
     */
    private void refreshDeviceAlarmIcon(String deviceId, boolean enable) {
        if (TextUtils.isEmpty(deviceId) || cardAdapter == null) {
            return;
        }
        deviceAlarmMsgHasReadMap.put(deviceId, enable);
        cardAdapter.setDeviceAlarmMsg(deviceAlarmMsgHasReadMap);
        cardAdapter.updateAlarmView(deviceId);
    }

    /**
     * Collects the 4G devices that are not ONLINE as a comma list, such as ids a and b giving
     * "a,b" after the trailing comma is cut, then fetches their flow data. No request is sent when
     * there are none.
     */
    private void query4GOffline() {
        StringBuilder builder = new StringBuilder();
        for (DeviceInfoBean deviceInfo : mDeviceList) {
            if (deviceInfo.getDeviceOnlineType() == DeviceOnlineType.ONLINE) {
                continue;
            }
            if (DeviceUtil.deviceIs4G(deviceInfo)) {
                builder.append(deviceInfo.getIotId()).append(",");
            }
        }

        String iotIds = builder.toString();
        if (iotIds.isEmpty()) {
            return;
        }
        iotIds = iotIds.substring(0, iotIds.length() - 1);
        ServerRequestUtil.request("/pageSimController/v3/batchQueryFlowByDeviceId",
                new ParamKeyValue[]{new ParamKeyValue("deviceIds", iotIds)}, new IServerCallback() {
            @Override
            public void onCallResponse(com.alibaba.fastjson.JSONObject object) {
                List<OfflineFlowBean> list = AppHelper.httpResponseArray(object, o ->
                        com.alibaba.fastjson.JSONObject.parseArray(o.toJSONString(), OfflineFlowBean.class));
                if (DataUtil.isEmpty(list)) {
                    return;
                }
                // The flow list reaches the adapter on the main thread. Failures and empty replies
                // leave the cards unchanged.
                ThreadPool.MainThreadHandler.getInstance().post(() -> cardAdapter.setOfflineFlow(list));
            }

            @Override
            public void onCallFailure(LinkExceptionEnum e) {

            }
        });
    }

    /**
     * Applies cached cloud states to the wrappers right away, then builds one query string of
     * id,productKey,flag entries joined by ';'. The flag is 1 for owned devices and 0 for shared
     * ones. For example, an owned A and a shared B give "A,pk1,1;B,pk2,0" after the last ';' is
     * cut.
     */
    private void queryDeviceCloudStatus() {
        if (DataUtil.isEmpty(mDeviceInfoList)) {
            return;
        }
        String iotIds = "";
        for (DeviceInfoStatus deviceInfoStatus : mDeviceInfoList) {
            OpenStatusBean openStatusBean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(deviceInfoStatus.getDeviceInfoBean().getIotId());
            if (openStatusBean != null) {
                updateDeviceCloudBean(deviceInfoStatus, openStatusBean);
            }
            if (deviceInfoStatus.getDeviceInfoBean().getDeviceGetType() == DeviceShareType.MINE) {
                iotIds += deviceInfoStatus.getDeviceInfoBean().getIotId() + "," + deviceInfoStatus.getDeviceInfoBean().getProductKey() + ",1;";//查询的命令 参数
            } else {
                iotIds += deviceInfoStatus.getDeviceInfoBean().getIotId() + "," + deviceInfoStatus.getDeviceInfoBean().getProductKey() + ",0;";//查询的命令 参数
            }
        }
        // The cached states are shown before the server answers.
        mHandler.post(() -> {
            cardAdapter.setDeviceHasCloudMap(deviceHasCloudMap);
            cardAdapter.updateCloudView();
        });

        // The trailing ';' is cut before sending. When no request is made, a pending device-added
        // check runs here instead of after the reply.
        if (StringUtil.isNotEmpty(iotIds) && iotIds.length() > 1) {
            queryCloudOpenStatus(iotIds.substring(0, iotIds.length() - 1));
        } else if (broadcastReceiver) {
            mHandler.sendEmptyMessage(MSG_WHAT_ADDED_DEVICE_CALLBACK);
            broadcastReceiver = false;
        }
    }

    /**
     * Writes the status onto the wrapper through the cache helper and records it by device id for
     * the adapter.
     */
    private void updateDeviceCloudBean(DeviceInfoStatus deviceInfoStatus, OpenStatusBean openStatusBean) {
        DeviceCloudCacheUtil.getInstance().updateDeviceCloudBean(deviceInfoStatus, openStatusBean);
        deviceHasCloudMap.put(openStatusBean.getDeviceId(), openStatusBean);
    }

    /**
     * Looks up cloud open status for the given id,productKey,flag list and the current user. Only
     * non-empty replies are applied.
     */
    private void queryCloudOpenStatus(String iotIds) {
        ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus",
                new ParamKeyValue[]{new ParamKeyValue("deviceIds", iotIds),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())},
                new IServerCallback() {
                    @Override
                    public void onCallResponse(com.alibaba.fastjson.JSONObject object) {
                        List<OpenStatusBean> list = AppHelper.httpResponseArray(object, o ->
                                com.alibaba.fastjson.JSONObject.parseArray(o.toJSONString(), OpenStatusBean.class));
                        if (DataUtil.isEmpty(list)) {
                            return;
                        }

                        // Each wrapper takes the first returned status with its iotId. Then every
                        // returned status, including ids not in the list, is stored in the map and
                        // the cloud cache.
                        ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        for (DeviceInfoStatus deviceInfoStatus : mDeviceInfoList) {
                            for (OpenStatusBean openStatusBean : list) {
                                if (deviceInfoStatus.getDeviceInfoBean().getIotId().equals(openStatusBean.getDeviceId())) {
                                    updateDeviceCloudBean(deviceInfoStatus, openStatusBean);
                                    break;
                                }
                            }
                        }

                        for (OpenStatusBean openStatusBean : list) {
                            deviceHasCloudMap.put(openStatusBean.getDeviceId(), openStatusBean);
                            DeviceCloudCacheUtil.getInstance().setDeviceCloud(openStatusBean.getDeviceId(), openStatusBean);
                        }
                        });

                        // This post is queued after the update post on the same handler, so the
                        // adapter redraws with the updated map.
                        ThreadPool.MainThreadHandler.getInstance().post(() -> {
                            cardAdapter.setDeviceHasCloudMap(deviceHasCloudMap);
                            cardAdapter.updateCloudView();
                        });

                        // This line is reached only when the reply held at least one status, so an
                        // empty reply or a failed request leaves broadcastReceiver set.
                        if (broadcastReceiver) {
                            mHandler.sendEmptyMessage(MSG_WHAT_ADDED_DEVICE_CALLBACK);
                            broadcastReceiver = false;
                        }
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum e) {

                    }
                });
    }

    /**
     * Non-cancelable dialog whose confirm opens the commodity page for the added device with code
     * 222, which onActivityResult handles like 888.
     */
    private void showAutoDialog() {
        AutoRenewalDialog dialog = new AutoRenewalDialog(getActivity());
        dialog.setOnDialogCallback(dialog1 -> {
            dialog1.dismiss();
            Intent webStoreIntent = new Intent(getActivity(), CommodityWebViewActivity.class);
            webStoreIntent.putExtra("iotId", mAddDeviceIotId);
            startActivityForResult(webStoreIntent, 222);
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Non-cancelable 4G cycle-plan offer. Confirm opens the 4G purchase page for the added device,
     * marked online.
     */
    private void showG4CycleDialog() {
        SinglePictureDialog dialog = new SinglePictureDialog(getActivity(), 1);
        dialog.setOnDialogCallback(dialog1 -> {
            dialog1.dismiss();
            Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
            intent.putExtra("online", true);
            intent.putExtra("iotId", mAddDeviceIotId);
            startActivity(intent);
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A click broadcast reloads the stored offline push body and replays it if the list
            // has loaded.
            if (FILTER_OFFLINE_MESSAGE_CLICK.equals(intent.getAction())) {
                checkOfflineMessageBody();
            }
        }
    }

    /**
     * Reads the device's events. When the first event has event code InitStatus, it reports
     * through MSG_WHAT_QUERY_NVR_STATUS whether the body status is 1. Other events, empty results
     * and failures change nothing.
     */
    public void queryNVRInitStatue(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/thing/events/get", "1.0.2", params, new IoTCallback() {
            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                NvrInitStatusBean initStatusBean =
                        AppHelper.iotResponseArray(ioTRequest, ioTResponse, array -> array.length() > 0? JSON.parseObject(array.get(0).toString(), NvrInitStatusBean.class) : null);
                if (initStatusBean == null || !"InitStatus".equals(initStatusBean.getEventCode())) {
                    return;
                }
                // The id is taken from the returned event, not from the iotId parameter.
                String iotId = initStatusBean.getIotId();
                int status = initStatusBean.getEventBody().getStatus();
                TwoObject<String, Boolean> object = new TwoObject<>(iotId, 1 == status);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_QUERY_NVR_STATUS, object));
            }

            @Override
            public void onFailure(IoTRequest request, Exception e) {}
        });
    }

    /**
     * Implemented optionally by the host activity and held in functionClickListener.
     */
    public interface FunctionClickListener {
        void clickDevice();
        void clickCloud();
    }

    /**
     * Code 333 is the QR scan, 233 a live view, and 222 and 888 the cloud purchase flows. A
     * cancelled result, a null intent or any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 333) {
            String scanIccid = data.getStringExtra("iccid");
            String scanActivityId = data.getStringExtra("activityId");
            String scanIotId = data.getStringExtra("iotId");
            boolean telecom = data.getBooleanExtra("isTelecom", false);
            // Telecom scans need only an iccid, while other scans also need an activity id. Both
            // paths show the offer with freeBroad true, so a success adds a tip dialog.
            if (telecom && StringUtil.isNotEmpty(scanIccid)) {
                show4GFreeDialog(scanIccid, scanActivityId, scanIotId, true, telecom);
            } else if (StringUtil.isNotEmpty(scanIccid) && StringUtil.isNotEmpty(scanActivityId)) {
                show4GFreeDialog(scanIccid, scanActivityId, scanIotId, true, telecom);
            }
        } else if (requestCode != 222 && requestCode != 888) {
            if (requestCode == 233) {
                mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_IMG);
            }
        } else {
            // The pay id replaces the free-trial id when payment succeeded. On either success the
            // device's cloud status is re-queried as owned.
            boolean paySuccess = data.getBooleanExtra("payStatus", false);
            boolean freeSuccess = data.getBooleanExtra("freeStatus", false);
            String successIotId = data.getStringExtra("freeSuccessIotId");
            if (paySuccess) {
                successIotId = data.getStringExtra("paySuccessIotId");
            }

            if (paySuccess || freeSuccess) {
                DeviceInfoBean device = DeviceCache.getInstance().getDevice(successIotId);
                if (device != null && StringUtil.isNotEmpty(device.getProductKey())) {
                    queryCloudOpenStatus(successIotId + "," + device.getProductKey() + ",1");
                }
            }
        }
    }

    /**
     * Queries the sub-devices of each NVR in parallel. After the last NVR answers, their results
     * are merged with the sub-devices from the binding list. The shared counter and list are
     * guarded by allSubDeviceList's lock; for example, with 3 NVRs the merge runs in whichever
     * callback brings done to 3.
     */
    private void getSubDevices(List<DeviceInfoBean> nvrDeviceList, int queryFlag) {
        int maxSubDeviceCount = nvrDeviceList.size();
        int[] hasQuerySubDevice = {0};
        List<SubDeviceInfo> allSubDeviceList = new ArrayList<>();
        for (int i = 0; i < maxSubDeviceCount; i++) {
            final DeviceInfoBean nvrDevice = nvrDeviceList.get(i);
            boolean mine = nvrDevice.getDeviceGetType() == DeviceShareType.MINE;
            getSubDevices(new ArrayList<>(), nvrDevice, mine, 1, (subDeviceList) -> {
                int done;
                synchronized (allSubDeviceList) {
                    done = ++hasQuerySubDevice[0];
                    allSubDeviceList.addAll(subDeviceList);
                }
                if (done == maxSubDeviceCount) {
                    List<DeviceInfoBean> querySubList = new ArrayList<>();
                    for (SubDeviceInfo subDeviceInfo : allSubDeviceList) {
                        DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                        deviceInfoBean.setIotId(subDeviceInfo.getIotId());
                        deviceInfoBean.setDeviceName(subDeviceInfo.getDeviceName());
                        deviceInfoBean.setProductKey(subDeviceInfo.getProductKey());
                        querySubList.add(deviceInfoBean);
                    }
                    // The merge is skipped if a newer refresh began while the queries ran.
                    if (latestQueryFlag == queryFlag) {
                        List<DeviceInfoBean> copyList = new ArrayList<>(mDeviceNvrSubList);
                        // Binding-list sub-devices that the queries also returned are removed from
                        // the copy, so those ids are kept once from the query results. j-- keeps
                        // the index on the element that moved into the removed slot.
                        for (int j = 0; j < copyList.size(); j++) {
                            for (DeviceInfoBean deviceBean : querySubList) {
                                if (copyList.get(j).getIotId().equals(deviceBean.getIotId())) {
                                    copyList.remove(j);
                                    j--;
                                    break;
                                }
                            }
                        }
                        querySubList.addAll(copyList);
                        // After de-duplication the merged list replaces mDeviceNvrSubList and is
                        // stored through SHARE_PREFERENCES.
                        List<DeviceInfoBean> list = DeviceUtil.removeDuplicateDeviceList(querySubList);
                        mDeviceNvrSubList.clear();
                        mDeviceNvrSubList.addAll(list);
                        mHandler.sendEmptyMessage(SHARE_PREFERENCES);
                    }
                }
            });
        }
    }

    /**
     * Pages through one NVR's sub-devices 20 at a time into queryList. A failed request calls back
     * with whatever has been gathered so far, so the outer counter still advances.
     */
    private void getSubDevices(List<SubDeviceInfo> queryList, DeviceInfoBean infoBean, boolean mine, int lastRequestPage, Callback<List<SubDeviceInfo>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", infoBean.getIotId());
        params.put("productKey", infoBean.getProductKey());
        params.put("deviceName", infoBean.getDeviceName());
        params.put("pageNo", lastRequestPage);
        params.put("pageSize", 20);
        // The language follows the app locale: zh-CN for Chinese, en-US otherwise.
        params.put("lang", LanguageUtil.isZh(getActivity()) ? "zh-CN" : "en-US");

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/living/device/subdevice/query", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callback.call(queryList);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // A non-200 code is only logged. The parse result below decides whether paging
                // stops.
                if (response.getCode() != 200) {
                    LogUtils.d("getSubDevices error:" + response.getCode());
                }
                List<SubDeviceInfo> subDeviceList = AppHelper.iotResponse(request, response, o ->
                        JSON.parseArray(o.getJSONArray("data").toString(), SubDeviceInfo.class));

                if (DataUtil.isNotEmpty(subDeviceList)) {
                    queryList.addAll(subDeviceList);
                }
                // A null parse result also ends paging. For example, 45 sub-devices take pages of
                // 20, 20 and 5.
                if (subDeviceList == null || subDeviceList.size() < 20) { //完结，如果设备数量没达到20就确定完结
                    callback.call(queryList);
                    try {
                        // For owned NVRs, every gathered sub-device with bound 0 is bound to the
                        // account after the callback. Exceptions are logged.
                        if (mine) {
                            for (SubDeviceInfo subDeviceInfo : queryList) {
                                if (subDeviceInfo.getBound() == 0) {
                                    Device device = new Device();
                                    device.pk = subDeviceInfo.getProductKey();
                                    device.dn = subDeviceInfo.getDeviceName();

                                    new DeviceBindPresenterImpl().bindDevice(device, true, new SOnBindDeviceCompletedListener());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getSubDevices(queryList, infoBean, mine, lastRequestPage + 1, callback);
                }
            }
        });

    }

    /**
     * Runs after the cloud status step that follows a device-added broadcast. Only 4G devices with
     * both ids set continue. With an iccid the free-flow offer is checked first; without one, the
     * cycle offer is checked.
     */
    private void addedDeviceCallback() {
        if (StringUtil.isEmpty(mAddDeviceProductKey) || StringUtil.isEmpty(mAddDeviceIotId) || !DeviceUtil.deviceIs4G(mAddDeviceProductKey)) {
            return;
        }
        if (StringUtil.isNotEmpty(mAddDeviceIccid)) {
            checkFree4GFlow();
        } else {
            check4GCycle();
        }
    }

    private void checkFree4GFlow() {
        G4FreeFlowUtil.query4GFreeFlowReceiveStatus(mAddDeviceIotId, mAddDeviceIccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
            @Override
            public void onQueryCallback(boolean canReceive, String activityId) {
                // When free flow can be received, the offer shows with freeBroad false. Otherwise
                // the cycle-plan check runs instead.
                if (canReceive) {
                    ThreadPool.MainThreadHandler.getInstance().post(() ->
                            show4GFreeDialog(mAddDeviceIccid, activityId, mAddDeviceIotId, false, false));
                } else {
                    check4GCycle();
                }
            }

            @Override
            public void onReceiveCallback(boolean success) {
            }

            @Override
            public void onQueryCallback(boolean success) {

            }
        });
    }

    /**
     * Shows the cycle dialog only when the product supports cycles and the added device's wrapper
     * has open4GCycle 0. A device missing from the list shows nothing.
     */
    private void check4GCycle() {
        boolean showCycle = DeviceUtil.getG4DeviceSupportCycle(mAddDeviceProductKey);
        if (showCycle) {
            boolean needShow = false;
            DeviceInfoBean deviceInfoBean;
            for (int i = 0; i < mDeviceInfoList.size(); i++) {
                deviceInfoBean = mDeviceInfoList.get(i).getDeviceInfoBean();
                if (mAddDeviceIotId.equals(deviceInfoBean.getIotId())) {
                    if (mDeviceInfoList.get(i).getOpen4GCycle() == 0) {
                        needShow = true;
                    }
                    break;
                }
            }
            if (needShow) {
                ThreadPool.MainThreadHandler.getInstance().post(this::showG4CycleDialog);
            }
        }
    }

    /**
     * Non-cancelable offer whose confirm claims the free flow. freeBroad is true for offers from a
     * QR scan, which adds a success tip.
     */
    private void show4GFreeDialog(String iccid, String activityId, String iotId, boolean freeBroad, boolean isTelecom) {
        SinglePictureDialog dialog = new SinglePictureDialog(getActivity(), 2);
        dialog.setOnDialogCallback(dialog1 -> {
            dialog1.dismiss();
            receive4GFreeFlow(iccid, activityId, iotId, freeBroad, isTelecom);
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows a loading message, then claims through the telecom path or the general path. Both
     * paths hide the loading and toast the result on the main thread.
     */
    private void receive4GFreeFlow(String iccid, String activityId, String iotId, boolean freeBroad, boolean isTelecom) {
        loading(JcoApplication.get().getString(R.string.receipting), false);
        if (isTelecom) {
            G4FreeFlowUtil.receive4GTelecomFreeFlow(iotId, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
                @Override
                public void onQueryCallback(boolean canReceive, String activityId) {
                }

                @Override
                public void onReceiveCallback(boolean success) {
                    ThreadPool.MainThreadHandler.getInstance().post(() -> {
                        cancelLoading();
                        ToastUtil.show(success? R.string.receive_success : R.string.receive_failed);
                        if (success && freeBroad) {
                            TipDialog.create(mContext, R.string.tip, R.string.receive_free_flow_success_tip)
                                    .setOnDialogCallback(Dialog::dismiss).show();
                        }
                    });
                }

                @Override
                public void onQueryCallback(boolean success) {

                }
            });
            return;
        }
        G4FreeFlowUtil.receive4GFreeFlow(iotId, iccid, new G4FreeFlowUtil.I4GFreeFlowCallback() {
            @Override
            public void onQueryCallback(boolean canReceive, String activityId) {
            }

            @Override
            public void onReceiveCallback(boolean success) {
                ThreadPool.MainThreadHandler.getInstance().post(() -> {
                    cancelLoading();
                    ToastUtil.show(success? R.string.receive_success : R.string.receive_failed);
                    if (success && freeBroad) {
                        TipDialog.create(mContext, R.string.tip, R.string.receive_free_flow_success_tip)
                                .setOnDialogCallback(Dialog::dismiss).show();
                    }
                });
            }

            @Override
            public void onQueryCallback(boolean success) {

            }
        });
    }

    //检查是否有新的设备添加成功
    private void checkNewBindDevice() {
        // The stored id is cleared as soon as it is read, so the trial check runs at most once per
        // bind, even when the device is not in this list.
        String newBindDevice = SharedPreferencesUtil.getNewBindDevice();
        if (TextUtils.isEmpty(newBindDevice)) {
            return;
        }
        SharedPreferencesUtil.setNewBindDevice("");
        DeviceInfoBean deviceInfoBean;
        for (int i = 0; i < mDeviceList.size(); i++) {
            deviceInfoBean = mDeviceList.get(i);
            if (!newBindDevice.equals(deviceInfoBean.getIotId())) {
                continue;
            }
            // Shared devices and 4G devices get no trial offer, and the search stops at the
            // matching device.
            if (!deviceInfoBean.isMine() || DeviceUtil.deviceIs4G(deviceInfoBean)) {
                break;
            }
            DeviceType deviceType = DeviceUtil.getDeviceTypeByString(DeviceUtil.getDeviceTypeStr(deviceInfoBean));
            // APC and SPC devices query with their own ids. QPC devices query with the fixed
            // device info from the sub helper, and only when that lookup succeeded.
            if (deviceType == DeviceType.APC || deviceType == DeviceType.SPC) {
                checkNewBindDevice(deviceInfoBean, deviceInfoBean);
            } else if (deviceType == DeviceType.QPC) {
                QpcDeviceInfo qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfoBean);
                if (qpcDeviceInfo.succeed()) {
                    checkNewBindDevice(deviceInfoBean, qpcDeviceInfo.fixedDeviceInfo);
                }
            }
            break;
        }
    }

    /**
     * Shows the cloud trial dialog when the reply succeeds and its data is 1. The dialog opens the
     * purchase page with code 888.
     */
    private void checkNewBindDevice(DeviceInfoBean device, DeviceInfoBean queryDevice) {
        ServerRequestUtil.request("/orderTask/v3/queryDeviceSupportExpirenceCommodity",
                new ParamKeyValue[]{new ParamKeyValue("iotId", queryDevice.getIotId()),
                new ParamKeyValue("productKey", queryDevice.getProductKey())},
                new IServerCallback() {
                    @Override
                    public void onCallResponse(com.alibaba.fastjson.JSONObject object) {
                        boolean success = AppHelper.httpResponse(object);
                        if (!success) {
                            return;
                        }
                        int supportExpense = object.getIntValue("data");
                        if (1 != supportExpense) {
                            return;
                        }
                        mHandler.post(() -> {
                            // The reply can arrive after the activity finished, and no dialog is
                            // shown then.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            CloudExperienceDialog cloudExperienceDialog
                                    = new CloudExperienceDialog(getActivity(), device, v -> {
                                Intent intent = AppHelper.getCloudIntent(getActivity(), device, null, null);
                                startActivityForResult(intent, 888);
                            });
                            cloudExperienceDialog.show();
                        });
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum e) {

                    }
                });
    }

    /**
     * Reads the device's status time and stores it, formatted, as the offline time on the bean.
     * Then only that card is redrawn on mHandler's thread. Failures, non-200 codes and non-JSON
     * data are ignored.
     */
    private void getDeviceOfflineTime(final DeviceInfoBean deviceInfo) {

        Map<String, Object> params = new HashMap<>();
        params.put("iotId", deviceInfo.getIotId());

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/thing/status/get", "1.0.4", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                try {
                    if (response.getCode() == 200) {
                        Object data = response.getData();
                        if (!(data instanceof JSONObject))
                            return;
                        JSONObject object = (JSONObject) data;
                        long time = object.getLong("time");
                        deviceInfo.setOfflineTime(DateUtils.getDateTime(time));
                        mHandler.post(()-> cardAdapter.updateOfflineTime(deviceInfo.getIotId()));
                    }
                } catch (Exception e) {
                    LogUtils.e("Exception:" + e.getMessage());
                }
            }
        });
    }
}
