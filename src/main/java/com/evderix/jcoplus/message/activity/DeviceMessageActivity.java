/*
 * Lists the alarm messages of one camera, one NVR channel or a QPC device made of a PTZ and a
 * fixed camera, with date filtering, paging, deletion and cloud-storage status. onCreate calls
 * init, which resolves the device and its type. initData then fills iotIds with the device ids to
 * query and msgCache with one page list per id, queries cloud status and the recording config,
 * wires the list, and calls refresh. refresh empties each page list, and getData asks
 * MessagePageUtil for the next page; the result lands in getDataSuc or getDataErr on the UI thread
 * and replaces the adapter's list. Results from the filter (888), cloud purchase (777) and message
 * detail (999) screens change channel, mIndex or the cloud caches and refresh again, and for an
 * NVR initData waits until NvrChannelHelper's callback has delivered channels.
 */
package com.evderix.jcoplus.message.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.ipcview.util.DeviceSubHelper;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.ipcview.util.NvrChannelHelper;
import com.evderix.jcoplus.message.adapter.DeviceMessageAdapter;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.model.MsgExpandBean;
import com.evderix.jcoplus.message.model.MsgPicBean;
import com.evderix.jcoplus.message.util.MessagePageUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.TitleBarMsgLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.AppHelper;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's OnSelectChangedListener so row clicks, video clicks, expiry-tip clicks
 * and checkbox changes come back to this activity.
 */
public class DeviceMessageActivity extends BaseActivity implements DeviceMessageAdapter.OnSelectChangedListener {
    @BindView(R.id.listview)
    ListView        listView;
    @BindView(R.id.tv_load_more)
    TextView        loadMoreView;
    @BindView(R.id.rl_empty)
    View            emptyView;
    @BindView(R.id.layoutCloudTip)
    View            layoutCloudTip;
    @BindView(R.id.view_cloud_tip)
    LinearLayout    llCloudTip;
    @BindView(R.id.tv_cloud_tip)
    TextView        tvCloudTip;
    @BindView(R.id.tv_cloud_buy)
    TextView        tvCloudBuy;
    @BindView(R.id.rl_title)
    TitleBarMsgLayout tlTitle;
    @BindView(R.id.layoutDelete)
    View layoutDelete;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvDeleteAll)
    TextView tvDeleteAll;
    @BindView(R.id.tvDeleteCancel)
    TextView tvDeleteCancel;
    @BindView(R.id.msg_refresh_swl)
    SwipeRefreshLayout refreshLayout;

    /**
     * Indexed by channel - 1 for an NVR and by 0 otherwise; null until a status query answers or a
     * cache holds an entry.
     */
    private List<OpenStatusBean>     openList;  // 查询所有通道是否开通云存储

    private DeviceInfoBean           device;
    private String                   diskName;  //卡的名称
    private String                   iotId;

    /**
     * Set once in init to NVR, QPC or NORMAL; it selects how iotIds, the cloud query and the
     * delete and read requests are built.
     */
    private DeviceFunType            deviceFunType = DeviceFunType.NORMAL;

    /**
     * 1-based position of the selected NVR channel in channelList, so lookups use channel - 1; it
     * is also sent as the channel number to the playback and detail screens.
     */
    private int channel = 1;
    /**
     * Filled by the NVR channel callback, possibly over several packs; stays empty for other
     * device types.
     */
    private final List<ChannelBean> channelList = new ArrayList<>();

    /**
     * Taken from every page result and handed back to MessagePageUtil.map when the displayed rows
     * are built.
     */
    private boolean mergeAll = false;

    /**
     * Device ids whose messages are fetched; msgCache holds one list per entry in the same order,
     * and for QPC the PTZ id comes first and the fixed id second when both are shown.
     */
    private String[] iotIds;
    /**
     * Accumulated pages per device id; refresh clears the inner lists but keeps their count, so
     * the count still matches iotIds.
     */
    private final List<List<MsgAlarmBean>> msgCache = new ArrayList<>();
    /**
     * Passed to each MessagePageUtil request; cleared when the NVR channel changes.
     */
    private final List<MsgPicBean> picCache = new ArrayList<>();

    private int                      openStatus;
    /**
     * Backing list shared with the adapter; getDataSuc replaces its whole content and then
     * notifies the adapter.
     */
    private final List<MsgExpandBean> list = new ArrayList<>();
    /**
     * True when the last page reported more data; the scroll listener clears it before loading the
     * next page, so one idle scroll at the bottom starts only one request.
     */
    private boolean                   hasMoreData;
    /**
     * Whether the delete bar and row checkboxes are showing; toggled by the title bar's right
     * button.
     */
    private boolean                   openDelete = false;

    private DeviceMessageAdapter adapter;
    /**
     * Day filter for the request; null when no day is picked or after the reset button.
     */
    private Long selectDate = null;

    private NvrChannelHelper nvrChannelHelper;

    private DatePickerDialog dateDialog;
    /**
     * Date last picked in the dialog, with month 0-based as in Calendar, so the dialog reopens on
     * it.
     */
    private int year;
    private int month;
    private int day;

    /**
     * QPC filter from the picker: 0 shows both cameras, 1 the fixed one, any other value the PTZ
     * one.
     */
    private int mIndex;
    private QpcDeviceInfo qpcDeviceInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_message);
        ButterKnife.bind(this);
        // init returns false when the intent carries no id, no device resolves or the QPC info
        // fails; the activity then closes before the title reads device.
        if(!init()){
            finish();
            return;
        }

        tlTitle.setTitleLeft(device.getNickName());

        tlTitle.setLeftButtonListener(v -> finish());
        // Opens the channel or camera picker with request code 888; for an NVR it does nothing
        // until channels have loaded, since the picker is given channelList.
        tlTitle.setLeftSearchButtonListener(v -> {
            if (DataUtil.isEmpty(channelList) && deviceFunType == DeviceFunType.NVR) {
                return;
            }

            Intent intent = new Intent(this, SliderPopupWindow.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("channelList", (Serializable) channelList);
            intent.putExtra("mChn", channel);
            intent.putExtra("mIndex", mIndex);
            startActivityForResult(intent, 888);
        });

        initDelete();
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 777 comes back from the cloud purchase screen opened by cloudOperation and
        // onItemClickExpireTip.
        if (data != null && resultCode == RESULT_OK && requestCode == 777) {
            onCloudResult();
        } else if (data != null && resultCode == RESULT_OK && requestCode == 888) { //切换设备或通道
            // The picker returns a 1-based channel number, with 1 as the fallback; iotIds narrows
            // to that channel's id before refresh reloads from the first page.
            if(deviceFunType == DeviceFunType.NVR){
                channel = data.getIntExtra("mChanneNo", 1);
                iotIds = new String[]{channelList.get(channel - 1).getIotId()};

                // The picture cache belongs to the previous channel, so it is dropped;
                // showCloudTip then reads openList at the new channel's index.
                picCache.clear();

                showCloudTip();
                refresh();

            }else if(deviceFunType == DeviceFunType.QPC){
                mIndex = data.getIntExtra("mIndex", 0);
                tlTitle.setLeftSearchBackground(mIndex ==0? R.drawable.ic_filter_nor: R.drawable.ic_filter_pre);

                // msgCache is rebuilt to match the new iotIds: two lists when both cameras are
                // shown, otherwise one.
                msgCache.clear();
                msgCache.add(new ArrayList<>());

                if(mIndex == 0){ //球机&枪机
                    iotIds = new String[]{qpcDeviceInfo.ptzDeviceInfo.getIotId(),qpcDeviceInfo.fixedDeviceInfo.getIotId()};
                    msgCache.add(new ArrayList<>());
                }else {
                    // mIndex 1 picks the fixed camera and any other nonzero value the PTZ camera;
                    // the filter icon above shows pressed for every value but 0.
                    DeviceInfoBean deviceInfo = mIndex == 1? qpcDeviceInfo.fixedDeviceInfo: qpcDeviceInfo.ptzDeviceInfo;
                    iotIds = new String[]{deviceInfo.getIotId()};
                }

                refresh();
            }


        } else if (data != null && resultCode == RESULT_OK && requestCode == 999) {
            boolean refresh = data.getBooleanExtra("refresh", false);

            if (refresh) {
                ToastUtil.show(R.string.delete_success);
                refresh();
            }
        }
    }

    /**
     * Resolves the device for the intent's iotId and sets deviceFunType; returning false makes
     * onCreate close the screen.
     */
    private boolean init() {

        if (getIntent() == null) {
            return false;
        }

        iotId = getIntent().getStringExtra("iotId");

        if (TextUtils.isEmpty(iotId)) {
            return false;
        }

        String parentIotId = "";
        //set cache device
        if (DeviceCache.getInstance().isLoadDevice()) {
            device = DeviceCache.getInstance().getDevice(iotId);
        } else {
            device = SharedPreferencesUtil.getCacheDevice(iotId);
        }

        // Not a cached device: AllNvrSubHelper is asked for the id, and getDeviceForSubDevice maps
        // that entry to the device shown here; iotId switches to that device's id, and the entry's
        // own id is kept in parentIotId so the matching channel can be preselected.
        if (device == null) {
            DeviceInfoBean nvr = AllNvrSubHelper.getInstance().getDevice(iotId);
            if (nvr == null) {
                return false;
            }

            device = DeviceCache.getInstance().getDeviceForSubDevice(nvr);
            if (device == null) {
                return false;
            }
            iotId = device.getIotId();
            parentIotId = nvr.getIotId();
        }

        if(DeviceUtil.deviceIsNVR(device)){
            deviceFunType = DeviceFunType.NVR;
            // Copies parentIotId into a final local so the anonymous callback can read it; inside
            // the callback this local shadows the iotId field.
            final String iotId = parentIotId;
            nvrChannelHelper = new NvrChannelHelper(this.iotId);
            // getChannel reports channels through the callback, possibly in several packs; the
            // loading dialog shows only if it returned true and closes on the last pack.
            boolean ret =  nvrChannelHelper.getChannel(new NvrChannelHelper.CallBack() {
                @Override
                public void onChannel(String cmd, List<ChannelBean> list, boolean lastPack) {
                    if(lastPack){
                        cancelLoading();
                    }

                    // Packs are appended, and initData runs after every pack, so each pack
                    // rebuilds the query with the channels known so far; an empty total only shows
                    // an error toast.
                    if(list != null){
                        channelList.addAll(list);
                    }
                    if(channelList.isEmpty()){
                        ToastUtil.show(R.string.get_info_error);
                        return;
                    }

                    // Picks the 1-based position of the channel whose id equals parentIotId; with
                    // no match channel keeps its previous value. Example: a match at index 2 gives
                    // channel 3, and iotIds then uses channelList.get(2).
                    for(int i = 0; i< channelList.size(); i++){
                        if(iotId.equals(channelList.get(i).getIotId())){
                            channel = i+1;
                            break;
                        }
                    }

                    initData();
                }
            });
            if(ret) {
                loading();
            }
        }else if(DeviceUtil.deviceIsQPC(device)){ //qpc融合设备
            deviceFunType = DeviceFunType.QPC;
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(device);
            // A QPC device whose PTZ and fixed parts did not resolve cannot be queried, so init
            // fails and the screen closes.
            if(!qpcDeviceInfo.succeed()){
                return false;
            }
            initData();

        } else {
            deviceFunType = DeviceFunType.NORMAL;
            // Normal devices have no channel or camera filter, so the filter button is hidden.
            tlTitle.setLeftSearchVisibility(View.GONE);
            initData();
        }

        return true;
    }

    /**
     * Builds iotIds and msgCache for the current device type, starts the cloud and
     * recording-config queries, creates the adapter and scroll handling, then loads the first
     * page. For an NVR it needs a non-empty channelList and channel in range, which the channel
     * callback checks before calling it.
     */
    private void initData(){
        msgCache.clear();
        msgCache.add(new ArrayList<>());
        if(deviceFunType == DeviceFunType.NVR){
            iotIds = new String[]{channelList.get(channel - 1).getIotId()};
        }else if(deviceFunType == DeviceFunType.QPC){
            // QPC shows both cameras at first, PTZ first and fixed second, with a second page list
            // to match.
            iotIds = new String[]{qpcDeviceInfo.ptzDeviceInfo.getIotId(),qpcDeviceInfo.fixedDeviceInfo.getIotId()};
            msgCache.add(new ArrayList<>());
        }else{
            iotIds = new String[]{iotId};
        }

        //查询云状态
        queryCloud();
        // Asks the device for its recording config; a successful non-empty reply yields diskName,
        // and the adapter is told a card is present when that name is non-null.
        JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String cmd, int sub, boolean result, String data) {
                if (result && !TextUtils.isEmpty(data)) {
                    diskName = DeviceUtil.getDiskName(data);
                    adapter.updateAlarmIsCard(diskName != null);
                }
            }
        });
        jcpHelper.sendJCPCmd(0, "devrecordcfg -act list", JcpDataType.GET_DATA);

        // Pull-to-refresh reloads from the first page with the current filters.
        refreshLayout.setOnRefreshListener(this::refresh);
        adapter = new DeviceMessageAdapter(this, device, list, this);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last row visible and more data
                // is expected; clearing hasMoreData first blocks a second request until getDataSuc
                // or getDataErr sets it again.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && hasMoreData) {
                    hasMoreData = false;
                    loadMoreView.setVisibility(View.VISIBLE);
                    getData(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row is at position 0 and its top
                // is flush with the list, so a downward swipe lower in the list scrolls instead of
                // refreshing.
                boolean enabled = false;
                if (listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean itemTop = listView.getChildAt(0).getTop() == 0;
                    enabled = firstItemVisible && itemTop;
                }

                refreshLayout.setEnabled(enabled);
            }
        });

        refresh();
    }

    /**
     * Empties every per-device page list so the request starts from the first page, keeping the
     * number of lists equal to iotIds.length, then loads with refresh set.
     */
    private void refresh(){
        for(List<MsgAlarmBean> msgListByDevice : msgCache){
            msgListByDevice.clear();
        }
        getData(true);
    }

    /**
     * Shows loading and asks MessagePageUtil for the next page of each id in iotIds, filtered by
     * selectDate; the callback moves to the UI thread, reveals the cloud tip area and list, routes
     * to getDataErr when errorMsg is non-null, and otherwise stores mergeAll and calls getDataSuc.
     * refresh is carried through to decide scrolling and the broadcast.
     */
    private void getData(boolean refresh) {
        loading();

        MessagePageUtil.request(picCache, iotIds, msgCache, selectDate,(lists, errorMsg, hasMoreData, MergeAll) -> runOnUiThread(() -> {
            layoutCloudTip.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (errorMsg != null) {
                getDataErr(errorMsg, refresh);
                return;
            }

            this.mergeAll = MergeAll;
            getDataSuc(lists, hasMoreData, refresh);
        }));
    }

    /**
     * Merges the new pages with msgCache through MessagePageUtil.map, replaces the whole display
     * list, scrolls to the top only on a refresh and toggles the empty view. After a refresh that
     * found messages it broadcasts JCO_ACTION_ALARM_MSG_AL with this iotId.
     */
    private void getDataSuc(List<MsgAlarmBean>[] lists, boolean hasMoreData, boolean refresh){
        loadMoreView.setVisibility(View.GONE);
        cancelLoading();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        List<MsgExpandBean> msgTemp = MessagePageUtil.map(mergeAll, msgCache, lists);

        list.clear();
        list.addAll(msgTemp);
        adapter.notifyDataSetChanged();
        if (refresh) {
            listView.setSelection(0);
        }
        this.hasMoreData = hasMoreData;

        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);

        if (!list.isEmpty() && refresh) {
            Intent intent = new Intent("JCO_ACTION_ALARM_MSG_AL");
            intent.putExtra("device_id", iotId);
            sendBroadcast(intent);
        }
    }

    /**
     * hasMoreData is set to true so that scrolling to the bottom tries again; the shown list is
     * emptied.
     */
    private void getDataErr(String errorMsg, boolean refresh){
        loadMoreView.setVisibility(View.GONE);
        cancelLoading();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        hasMoreData = true;
        ToastUtil.show(errorMsg);
        list.clear();
        adapter.notifyDataSetChanged();

    }

    /**
     * After the cloud purchase screen returns, both cached cloud states for this device are
     * dropped so queryCloud asks the server again, and a CLOUD_OPEN_REFRESH_ACTION broadcast with
     * iotId goes out.
     */
    private void onCloudResult() {
        DeviceCloudCacheUtil.getInstance().clearDeviceCloud(iotId);
        DeviceSubHelper.getInstance().clearConfigInfo(iotId);
        queryCloud();

        Intent intent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
        intent.putExtra("iotId", iotId);
        sendBroadcast(intent);
    }

    /**
     * The buy button opens the cloud purchase screen; its result comes back as code 777 and runs
     * onCloudResult.
     */
    @OnClick(R.id.tv_cloud_buy)
    void cloudOperation() {
        startActivityForResult(AppHelper.getCloudIntent(this, device, null, null), 777);
    }

    /**
     * Shows the cloud status text for the current device or channel from openList; nothing happens
     * until openList is set or, for an NVR, until channels exist. Statuses 0 and 5 show not-opened
     * with a purchase button, 3 expired, 2 near expiry and 1 normal, each with renew; any other
     * status leaves the previous text. llCloudTip is set to GONE each time the guards pass.
     */
    private void showCloudTip() {
        if (deviceFunType == DeviceFunType.NVR && DataUtil.isEmpty(channelList)) {
            return;
        }

        if (openList == null) {
            return;
        }

        llCloudTip.setVisibility(View.GONE);

        // NVR status lists follow channelList order, so channel 2 reads index 1; other types use
        // the single entry at 0.
        int index = deviceFunType == DeviceFunType.NVR ? channel - 1 : 0;
        int status = openList.get(index).getStatus();
        openStatus = status;
        if (status == 0) {
            tvCloudTip.setText(R.string.dev_not_yet_open_cloud);
            tvCloudBuy.setText(R.string.purchase);
        } else if (status == 5) {
            tvCloudTip.setText(R.string.dev_not_yet_open_cloud);
            tvCloudBuy.setText(R.string.purchase);
        } else if (status == 3) {
            tvCloudTip.setText(R.string.dev_cloud_has_expired);
            tvCloudBuy.setText(R.string.renew);
        } else if (status == 2) {
            tvCloudTip.setText(R.string.dev_cloud_near_expire);
            tvCloudBuy.setText(R.string.renew);
        } else if (status == 1) {
            tvCloudTip.setText(R.string.service_normal);
            tvCloudBuy.setText(R.string.renew);
        }
    }


    /**
     * Hides the buy button on devices the user does not own, skips 4G devices entirely, and for an
     * NVR waits until channels exist; then picks the channel-wide or single-device query.
     */
    private void queryCloud() {
        if (!device.isMine()) {
            tvCloudBuy.setVisibility(View.GONE);
        }

        if (DeviceUtil.deviceIs4G(device)) {
            return;
        }

        if (deviceFunType == DeviceFunType.NVR && DataUtil.isEmpty(channelList)) {
            return;
        }

        if (deviceFunType == DeviceFunType.NVR) {
            querySubCloudOpenStatus();
        } else {
            queryCloudOpenStatus();
        }
    }

    /**
     * Uses the per-device cloud cache when it holds an entry; otherwise posts one triple
     * "iotId,productKey,owner", where owner is "1" for the user's own device and "0" otherwise,
     * then on the UI thread caches each returned status by its deviceId and shows the tip. A null
     * parsed list or a failed call leaves openList unchanged.
     */
    private void queryCloudOpenStatus() {
        OpenStatusBean openStatusBean = DeviceCloudCacheUtil.getInstance().getDeviceCloud(device.getIotId());
        if (openStatusBean != null) {
            openList = Collections.singletonList(openStatusBean);
            showCloudTip();
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(device.getIotId())
                .append(",")
                .append(device.getProductKey())
                .append(",")
                .append(device.isMine() ? "1" : "0");
        String deviceIds = builder.toString();
        ServerRequestUtil.request("/orderTask/v3/queryDevicesCloudOpenStatus",
                new ParamKeyValue[]{new ParamKeyValue("deviceIds", deviceIds),
                        new ParamKeyValue("userName", UserUtil.getInstance().getUserName())}, new IServerCallback() {
                    @Override
                    public void onCallResponse(JSONObject response) {
                        List<OpenStatusBean> list = AppHelper.httpResponseArray(response, data -> JSONObject.parseArray(data.toJSONString(), OpenStatusBean.class));
                        if (list == null) {
                            return;
                        }
                        runOnUiThread(() -> {
                            for (OpenStatusBean openStatusBean : list) {
                                DeviceCloudCacheUtil.getInstance().setDeviceCloud(openStatusBean.getDeviceId(), openStatusBean);
                            }
                            openList = list;
                            showCloudTip();
                        });
                    }

                    @Override
                    public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {

                    }
                });
    }

    /**
     * Reads the NVR's cached status list first; otherwise joins every channel id with ';' and
     * drops the trailing one, e.g. ids a, b, c become "a;b;c;" and then "a;b;c". queryCloud only
     * calls this with a non-empty channelList, so there is always a character to cut.
     */
    private void querySubCloudOpenStatus() {
        openList = DeviceSubHelper.getInstance().getOpenList(iotId);
        if(openList != null){
            showCloudTip();
            return;
        }

        String deviceIds = "";
        for(ChannelBean subDevice:channelList){
            deviceIds += subDevice.getIotId() + ";";
        }
        deviceIds = deviceIds.substring(0, deviceIds.length() - 1);
        ServerRequestUtil.request("/orderTask/v2/querySubDevicesCloudOpenStatus", new ParamKeyValue[]{new ParamKeyValue("nvrDeviceId", iotId), new ParamKeyValue("deviceIds", deviceIds),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        }, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject response) {
                List<OpenStatusBean> list = AppHelper.httpResponseArray(response, data -> JSONObject.parseArray(data.toJSONString(), OpenStatusBean.class));
                if (list == null) {
                    return;
                }
                runOnUiThread(() -> {
                    // Caches the list under the NVR's iotId so later opens and channel switches
                    // skip the request.
                    DeviceSubHelper.getInstance().setConfigInfo(iotId, list);
                    openList = list;
                    showCloudTip();
                });
            }

            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {

            }
        });
    }

    /**
     * Opens the message details with the cloud status of the current channel (NVR) or of the
     * device, or null before any status is known; request code 999 brings back whether a message
     * was deleted.
     */
    @Override
    public void onItemClick(MsgAlarmBean bean) {
        OpenStatusBean openStatusBean = null;
        if (openList != null && !openList.isEmpty()) {
            int index = deviceFunType == DeviceFunType.NVR ? channel - 1 : 0;
            openStatusBean = openList.get(index);
        }

        Intent intent = new Intent(this, MessageDetailsActivity.class);
        intent.putExtra("msgAlarmBean", bean);
        intent.putExtra("openStatus", openStatusBean);
        intent.putExtra("chn", channel);
        intent.putExtra("iotId", iotId);

        startActivityForResult(intent, 999);
    }

    /**
     * An offline device without open cloud storage only gets a toast. Otherwise cloud playback at
     * the alarm time is used when cloud storage is open or the device is not reported as
     * supporting an SD card, and SD card record playback in every other case.
     */
    @Override
    public void onVideoClick(MsgAlarmBean msg) {
        OpenStatusBean openStatusBean = null;
        if (openList != null && !openList.isEmpty()) {
            if(deviceFunType == DeviceFunType.NVR) {
                openStatusBean = openList.get(channel - 1);
            }else{
                openStatusBean = openList.get(0);
            }
        }

        if (device.getDeviceOnlineType() == DeviceOnlineType.OFFLINE) {
            if (!CloudStatusUtil.queryOpenCloud(openStatusBean)) {
                ToastUtil.show(R.string.offline_message_tip);

                return;
            }
        }

        if (CloudStatusUtil.queryOpenCloud(openStatusBean) || !DeviceConfigHelper.getInstance().getDeviceIsSupportSdCard(iotId)) {
            DeviceUtil.openCloud(this, false, device, channel, null, true, msg.getGmtCreate());
        } else {
            DeviceUtil.openRecord(this, false, device, channel, null, true, msg.getGmtCreate());
        }
    }

    /**
     * Opens cloud event playback; startTime is the alarm time in whole seconds, e.g. gmtCreate
     * 5999 ms gives 5.
     */
    private void clickCloudEvent(MsgAlarmBean bean) {
        LogUtils.e("getGmtCreate:" + bean.getGmtCreate());
        Intent intent = new Intent(this, EventCloudRecordActivity.class);
        int startTime = (int)(bean.getGmtCreate() / 1000);
        intent.putExtra("iotId", iotId); //主设备id
        intent.putExtra("subIotId", bean.getIotId()); //子设备id（有子设备时有值）
        intent.putExtra("chn", channel); //子设备通道号（有子设备时有值）
        intent.putExtra("startTime", startTime);
        intent.putExtra("eventId", bean.getEventId());
        startActivity(intent);
    }

    /**
     * Searches the device's SD card for recordings within 15 minutes either side of the alarm,
     * e.g. an alarm at 12:00:00 searches 11:45:00 to 12:15:00, and hands the reply to
     * queryRecordCallback.
     */
    private void clickSdEvent(MsgAlarmBean bean){
        long create = bean.getGmtCreate();
        Date startTime = new Date((create - 1000 * 60 * 15));
        Date endTime = new Date((create + 1000 * 60 * 15));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loading();
        String cmdStart = "searchfilecfg -act list -research 1 -type 4 -suffix 2 -starttime '%s ' -endtime '%s' -itemnum 50";

        // For QPC the search names the camera: -id 0 when the alarm came from iotIds[0], -id 1
        // otherwise.
        if (deviceFunType == DeviceFunType.QPC) {
            cmdStart += (bean.getIotId().equals(iotIds[0]) ? " -id 0" : " -id 1");
        }

        String cmd = String.format(cmdStart, format.format(startTime), format.format(endTime));
        // The command goes to iotIds[0]; an empty reply ends with a no-record toast, and a failed
        // reply passes a null body on.
        JcpHelper jcpHelper = new JcpHelper(iotIds[0], new JcpHelper.JcpListenerImpl() {
            @Override
            public void onGetDataResult(String cmd, int sub, boolean result, String data) {
                cancelLoading();
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.show(R.string.no_record);
                    return;

                }
                queryRecordCallback(bean,result? data: null);
            }
        });
        jcpHelper.sendJCPCmd(0, cmd, JcpDataType.GET_DATA);
    }

    // 解析JCP命令返回的数据
    private void queryRecordCallback(MsgAlarmBean bean, String body) {
        // The body is split into key/value pairs on ';'; resultlist holds names separated by '#',
        // only the first itemnum entries are read, and distinct non-empty names containing ".mp4"
        // are kept.
        List<String> dataList = new ArrayList<>();
        List<RecordInfoBean> recordInfoList = new ArrayList<>();

        Map<String, String> outHash = StringUtil.strToMap(body, ";");
        int complete = DataUtil.convertToInt(outHash.get("complete"), 0);
        int itemNum = DataUtil.convertToInt(outHash.get("itemnum"), 0);
        String resultList = outHash.get("resultlist");
        if(itemNum >0 && resultList != null) {
            String[] array = resultList.split("#");
            LogUtils.e("Length:" + array.length);

            for (int i = 0; i < itemNum && i < array.length; i++) {
                if (!TextUtils.isEmpty(array[i]) && array[i].contains(".mp4") && !dataList.contains(array[i])) {
                    dataList.add(array[i]);
                }
            }
        }

        LogUtils.e("dataList:" + dataList);
        if (!DataUtil.isEmpty(dataList)) {
            for (String fileName : dataList) {
                // Only 17-character names are parsed: characters 2 to 7 give the start time of
                // day, joined to the alarm's own date, and 9 to 12 the length in seconds. Example:
                // "A_120000_0060.mp4" gives a start of 12:00:00 on the alarm's day and 60000 ms; a
                // leading A or W marks an alert recording, anything else a planned one.
                if (fileName == null || fileName.length() != 17)
                    continue;
                RecordInfoBean recordInfo = new RecordInfoBean();
                String startRecordTime = new SimpleDateFormat("yyyyMMdd").format(new Date(bean.getGmtCreate())) + fileName.substring(2, 8);
                int timeLen = DataUtil.convertToInt(fileName.substring(9, 13), 0);
                if (fileName.startsWith("A") || fileName.startsWith("W")) {
                    recordInfo.setRecordType(RecordType.ALERT_RECORD);
                } else {
                    recordInfo.setRecordType(RecordType.PLAN_RECORD);
                }

                recordInfo.setFileName(fileName);
                recordInfo.setStartTime(DateTimeUtil.convertStringTimeToLong(startRecordTime, "yyyyMMddHHmmss"));
                recordInfo.setTimeLen(timeLen * 1000L);
                recordInfoList.add(recordInfo);
            }

            LogUtils.e("recordInfoList:" + recordInfoList);
            if (DataUtil.isEmpty(recordInfoList)) {
                ToastUtil.show(R.string.no_record);
            } else {
               matchVideo(bean, recordInfoList);
            }
        } else {
            ToastUtil.show(R.string.no_record);
        }
    }

    /**
     * Finds the first recording whose span, widened by 2 s at both ends, holds the alarm: start -
     * 2000 <= alarm < start + length + 2000. Example: a start at 12:00:00 with 60000 ms matches
     * alarms from 11:59:58 up to but not including 12:01:02. A match opens SD event playback with
     * its start, length and the alarm time; no match shows a no-record toast.
     */
    private void matchVideo(MsgAlarmBean bean,List<RecordInfoBean> recordInfoList){
        int index = -1;
        long dayTime = bean.getGmtCreate();
        for (int i = 0, length = recordInfoList.size(); i < length; i++) {
            RecordInfoBean recordInfoBean = recordInfoList.get(i);
            long startTime = recordInfoBean.getStartTime();
            long endTime = startTime + recordInfoBean.getTimeLen() + 2000;
            if (startTime - 2000 <= dayTime && endTime > dayTime) {
                index = i;
                LogUtils.e("qqqqqqqqqq3:" + DateUtils.getDateTime(dayTime));
                break;
            }
        }

        if (index >= 0) {
            Intent intent = new Intent(this, EventSdRecordActivity.class);
            intent.putExtra("iotId", iotId); //主设备id
            intent.putExtra("subIotId", bean.getIotId()); //子设备id（有子设备时有值）
            intent.putExtra("chn", channel); //子设备通道号（有子设备时有值）
            intent.putExtra("startTime", recordInfoList.get(index).getStartTime());
            intent.putExtra("alarmTime", dayTime);
            intent.putExtra("timeLen", recordInfoList.get(index).getTimeLen());
            startActivity(intent);
        } else {
            ToastUtil.show(R.string.no_record);
        }
    }

    /**
     * The expiry tip opens the same cloud purchase screen as the buy button and returns through
     * code 777.
     */
    @Override
    public void onItemClickExpireTip(MsgAlarmBean msg) {
        startActivityForResult(AppHelper.getCloudIntent(this, device, null, null), 777);
    }

    /**
     * Shows the checked count on the delete button, e.g. 3 checked rows give the delete label
     * followed by "(3)".
     */
    @Override
    public void onCheckedChange(int size) {
        if(size == 0){
            tvDelete.setText(R.string.delete);
        }else{
            tvDelete.setText(getString(R.string.delete) + "(" + size + ")");
        }
    }

    /**
     * The title bar's right button toggles delete mode; "delete all" clears every message of the
     * current devices after confirmation, and "delete" removes only checked rows after
     * confirmation, doing nothing when none are checked.
     */
    private void initDelete(){
        tlTitle.setRightButtonListener( v -> {
            if(openDelete){
                closeDelete();

            }else{
                openDelete();
            }
        });

        tvDeleteAll.setOnClickListener( v -> {
            SureDialog.create(mContext, getString(R.string.message_clear_all_hint)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    clearMessage();
                }
            }).show();
        });

        tvDelete.setOnClickListener( v -> {
            List<String> ids = adapter.getCheckedIds();
            if(ids.isEmpty()){
                return;
            }

            SureDialog.create(mContext, getString(R.string.message_clear_single)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
                @Override
                public void onCancel(SureDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(SureDialog dialog) {
                    dialog.dismiss();
                    deleteMessage();
                }
            }).show();

        });

        tvDeleteCancel.setOnClickListener( v -> {
            adapter.setCheck(true);
        });
    }

    /**
     * Entering delete mode hides the date tab and filter, shows the finish text on the right
     * button and turns on row checkboxes.
     */
    private void openDelete(){
        openDelete = true;
        layoutDelete.setVisibility(View.VISIBLE);

        tlTitle.tvLeftTab.setVisibility(View.GONE);
        tlTitle.setLeftSearchVisibility(View.GONE);
        tlTitle.setRightTextAndBackgroundResources(getString(R.string.finish), 0);

        adapter.setCheck(true);
    }

    private void closeDelete(){
        openDelete = false;
        layoutDelete.setVisibility(View.GONE);

        tlTitle.tvLeftTab.setVisibility(View.VISIBLE);
        // The filter returns only for NVR and QPC, matching init, which hides it for normal
        // devices.
        tlTitle.setLeftSearchVisibility(deviceFunType == DeviceFunType.NORMAL ? View.GONE: View.VISIBLE);
        tlTitle.setRightTextAndBackgroundResources("", R.drawable.ic_delete_nor);

        adapter.setCheck(false);
    }

    /**
     * Copies the checked ids before sending; the body is {requestDTO: {keyIds, type: MESSAGE}}. A
     * 200 response refreshes the list, whose getDataSuc or getDataErr closes the loading dialog;
     * other codes and failures close it here with a toast.
     */
    private void deleteMessage(){
        List<String> ids = new ArrayList<>(adapter.getCheckedIds());

        if(ids.isEmpty()){
            return;
        }

        loading();

        Map<String, Object> request = new HashMap<>();
        Map<String, Object> requestDto = new HashMap<>();
        requestDto.put("keyIds", ids);
        requestDto.put("type", "MESSAGE");

        request.put("requestDTO", requestDto);

        IotRequestManager iotManager = new IotRequestManager();
        iotManager.sendRequest("/message/center/record/delete","1.0.8", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                runOnUiThread(()->{
                    cancelLoading();
                    ToastUtil.show(AppHelper.iotFailureMessage(mContext, ioTRequest, e));
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(()->{
                    if (200 == ioTResponse.getCode()) {
                        if(openDelete){
                            openDelete();
                        }
                        ToastUtil.show(R.string.delete_success);
                        refresh();
                    } else {
                        cancelLoading();
                        ToastUtil.show(R.string.request_exception);
                    }
                });
            }
        });
    }

    /**
     * Clears all messages of the ids for the device type: the selected channel, both QPC cameras
     * whatever mIndex is, or the device itself. On a 200 response delete mode closes and the list
     * reloads.
     */
    private void clearMessage(){
        loading();

        List<String> iotIds = new ArrayList<>();
        if(deviceFunType == DeviceFunType.NVR){
            iotIds.add(channelList.get(channel - 1).getIotId());
        }else if(deviceFunType == DeviceFunType.QPC){
            iotIds.add(qpcDeviceInfo.ptzDeviceInfo.getIotId());
            iotIds.add(qpcDeviceInfo.fixedDeviceInfo.getIotId());
        }else{
            iotIds.add(iotId);
        }

        Map<String, Object> request = new HashMap<>();
        request.put("iotIds", iotIds);

        IotRequestManager iotManager = new IotRequestManager();
        iotManager.sendRequest("/message/center/message/alldelete","1.0.1", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                runOnUiThread(()->{
                    cancelLoading();
                    ToastUtil.show(AppHelper.iotFailureMessage(mContext, ioTRequest, e));
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(()->{
                    if (200 == ioTResponse.getCode()) {
                        closeDelete();
                        ToastUtil.show(R.string.delete_success);
                        refresh();
                    } else {
                        cancelLoading();
                        ToastUtil.show(R.string.request_exception);
                    }
                });
            }
        });
    }


    /**
     * The date tab reopens the picker on the last chosen day. A pick that fails DateUtil.validDate
     * shows the later-than-today toast; otherwise it is stored, the calendar icon shows pressed
     * and selectDate is built from the 1-based month before refreshing.
     */
    private void initDate(){

        tlTitle.setLeftTabButtonListener(v -> {
            if (!dateDialog.isShowing()) {
                dateDialog.updateDate(year, month, day);
                dateDialog.show();
            }
        });

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        dateDialog = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog, (datePicker, year, month, dayOfMonth) -> {
            dateDialog.dismiss();

            // DatePicker months are 0-based, hence month + 1, e.g. March arrives as 2 and is
            // checked as 3.
            if (!DateUtil.validDate(year, month + 1, dayOfMonth)) {
                ToastUtil.show(R.string.msg_date_bigger_than_today);
                return;
            }
            this.year = year;
            this.month = month;
            this.day = dayOfMonth;

            tlTitle.setLeftTabBackgroundResources(R.drawable.ic_calendar_pre);
            selectDate = DateTimeUtil.formatDate(year, this.month + 1, this.day);
            refresh();
        }, year, month, day);
        // The cancel button only closes the dialog.
        dateDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {

        });
        // Reset moves the stored date back to today, restores the normal calendar icon and drops
        // the date filter before reloading.
        dateDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.setting_reset), (dialog, which) -> {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            tlTitle.setLeftTabBackgroundResources(R.drawable.ic_calendar_nor);
            selectDate = null;
            refresh();
        });
    }

    /**
     * Marks all messages of the current device ids as read on the server, choosing ids as
     * clearMessage does; both outcomes are ignored.
     */
    private void makeRead(){
        List<String> iotIds = new ArrayList<>();
        Map<String, Object> request = new HashMap<>();
        if(deviceFunType == DeviceFunType.NVR){
            iotIds.add(channelList.get(channel - 1).getIotId());
        }else if(deviceFunType == DeviceFunType.QPC){
            iotIds.add(qpcDeviceInfo.ptzDeviceInfo.getIotId());
            iotIds.add(qpcDeviceInfo.fixedDeviceInfo.getIotId());
        }else{
            iotIds.add(iotId);
        }

        request.put("iotIds", iotIds);
        IotRequestManager iotManager = new IotRequestManager();
        iotManager.sendRequest("/message/center/message/allupdate", "1.0.0", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

            }
        });
    }


    /**
     * Marks one message read on the server; only a 200 response updates the bean and its row in
     * the list.
     */
    private void makeRead(MsgAlarmBean bean){
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> requestDto = new HashMap<>();
        requestDto.put("keyId", bean.getKeyId());
        requestDto.put("isRead", 1);
        requestDto.put("type", "MESSAGE");

        request.put("requestDTO", requestDto);

        IotRequestManager iotManager = new IotRequestManager();
        iotManager.sendRequest("/message/center/record/modify","1.0.10", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                runOnUiThread(()->{
                    if (200 == ioTResponse.getCode()) {
                        bean.setIsRead(1);
                        adapter.setIsRead(listView, bean);
                    }
                });
            }
        });
    }
}
