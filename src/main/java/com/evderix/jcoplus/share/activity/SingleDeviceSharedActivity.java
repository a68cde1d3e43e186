/*
 * Lists the accounts that a single device (from the "device_id" extra) is shared with, and lets
 * the user share it with another account, edit a share's permissions or revoke a share. loadData
 * asks /uc/listBindingByDev for the device's bindings, and calcData turns each binding into a
 * ShareUserBean. Friend remarks are then merged in from RemarkListCacheHelper's cache or from a
 * remarks request. Each outcome is posted to mHandler as a message code (0 to 3) that updates the
 * views. Revoking first calls getChannel, which works out whether the device is an NVR, a QPC or a
 * normal device, so that NVR channel ids or QPC sub-device ids can be unbound along with it.
 */
package com.evderix.jcoplus.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.enums.DeviceFunType;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.setting.util.JcpChannelInfoManager;
import com.evderix.jcoplus.share.adapter.SharedUserAdapter;
import com.evderix.jcoplus.share.model.FriendsBean;
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.share.util.RemarkListCacheHelper;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ChannelUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the network callbacks and mHandler. The callbacks fill
 * the lists and post message codes, and the handler reads those lists to rebuild the adapter.
 */
public class SingleDeviceSharedActivity extends BaseActivity {

    /**
     * Pull-to-refresh reloads the whole share list through loadData; the scroll listener in
     * initViews switches it on and off.
     */
    @BindView(R.id.share_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.share_list_lv)
    ListView listView;
    @BindView(R.id.rl_empty)
    View emptyView;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_no_share)
    TextView tvNoShare;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_friends_select)
    TextView tvFriendsSelect;

    /**
     * Device whose shares are shown. Every request, intent and ShareUserBean device list built
     * here uses this id.
     */
    private String mCurrDeviceId;

    /**
     * Raw bindings returned by /uc/listBindingByDev. loadData empties it before each query so a
     * reply replaces the old results instead of adding to them.
     */
    private List<DeviceInfoBean> sharedDeviceList; // 分享的设备列表
    /**
     * Rows of the ListView, derived by calcData; a click, edit or delete position indexes straight
     * into this list.
     */
    private List<ShareUserBean> sharedUserInfoList; // 分享的用户信息列表
    /**
     * Friend names with their remarks, either read from RemarkListCacheHelper or returned by
     * queryFriendsRemarks.
     */
    private List<FriendsBean> friendsBeanList = new ArrayList<>(); //好友列表

    private SharedUserAdapter sharedUserAdapter;

    /**
     * Set to the unbound device id after a successful revoke.
     */
    private String mDeviceId;
    /**
     * Device resolved from DeviceCache by getChannel; after a revoke it is handed to
     * ShareIotHelper.
     */
    private DeviceInfoBean mDevice;
    /**
     * Starts as NORMAL and is set by getChannel; deleteSharedDevice reads it to decide which sub
     * ids to unbind with the device.
     */
    private DeviceFunType deviceFunType = DeviceFunType.NORMAL;
    /**
     * Fetches NVR channel info when none is cached; built by setNvrManager.
     */
    private JcpChannelInfoManager jcpChannelInfoManager;
    /**
     * QPC sub-device info, set by getChannel for QPC devices; its sub-devices are added to the
     * unbind list.
     */
    private QpcDeviceInfo qpcDeviceInfo;
    /**
     * All NVR sub-devices of the logged-in user, used to fill in missing channel iotIds by
     * matching deviceName and productKey.
     */
    private List<DeviceInfoBean> mDeviceNvrSubList;
    /**
     * NVR channels whose iotIds are unbound together with the NVR.
     */
    private List<ChannelBean> mChannelList;
    /**
     * Last reply to the share-list query, kept so handler case 2 can show its error.
     */
    private IoTResponse mIoTResponse;
    private boolean firstLoad;

    /**
     * ButterKnife must bind before initViews, because initViews uses the bound views straight
     * away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_device_shared);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Without a device id the activity is removed right away, and no listeners are set and
        // nothing is loaded.
        mCurrDeviceId = getIntent().getStringExtra("device_id");
        if (TextUtils.isEmpty(mCurrDeviceId)) {//deviceId为空
            ActivityStackUtil.remove(SingleDeviceSharedActivity.this);
            return;
        }
        // The friends-select label stays hidden until handler case 1 finds at least one shared
        // user.
        tvFriendsSelect.setVisibility(View.GONE);
        tlTitle.setTitle(R.string.my_share);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(SingleDeviceSharedActivity.this));
        refreshSwl.setOnRefreshListener(() -> {
            loadData();
        });
        // Pull-to-refresh is enabled only when the list is scrolled to its very top, so a downward
        // swipe in the middle of the list scrolls the list instead. For example, with first
        // visible position 0 but first child top at -12, refresh is disabled.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child views (empty or not yet laid out), refresh stays enabled.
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored during a refresh, because the rows may be about to be
                // replaced.
                if (!refreshSwl.isRefreshing()) {
                    if (sharedUserInfoList == null) return;
                    // A user whose device list already holds the current device is not sent to the
                    // share page again.
                    if (mCurrDeviceId != null) {
                        // 已共享当前设备的用户不再分享
                        if (sharedUserInfoList.get(position).getDeviceIdList() != null
                                && sharedUserInfoList.get(position).getDeviceIdList().contains(mCurrDeviceId))
                            return;
                    }
                    // Otherwise the clicked user's alias is used to open the permission page for a
                    // new share.
                    shareSingleDevice(sharedUserInfoList.get(position).getIdentityAlias());
                }
            }
        });
        loadData();
    }

    @Override
    protected void showError(Throwable throwable, IoTResponse response) {
        cancelLoading();
        super.showError(throwable, response);
    }

    /**
     * Request code 120 is the one onActivityResult checks when the account page returns.
     */
    @OnClick(R.id.btn_add)
    void clickAdd() {
        // 跳转页面 获取分享账号
        startActivityForResult(new Intent(mContext, ShareAccountActivity.class), 120);
    }

    /**
     * Opens the permission page with add = 2 and no user name, unlike the add = 1 edit flow.
     */
    @OnClick(R.id.tv_no_share)
    void clickQr() {
        Intent intent = new Intent(mContext, SharePermissionActivity.class);
        intent.putExtra("device_id", mCurrDeviceId);
        intent.putExtra("add", 2);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, whatever the request code.
        if (data == null) return;
        // 扫描二维码拿到用户名字
        if (requestCode == 120 && resultCode == RESULT_OK) {
            String userName = data.getStringExtra("user_name");
            // 不为空即用用户扫描，加分享
            if (userName != null) {
                // A returned user name goes through the already-shared check before sharing.
                scanAccountCallback(userName);
            }
        }
    }

    /**
     * 扫码回调
     */
    private void scanAccountCallback(String userName) {
        // 检测是否已分享
        if (sharedUserInfoList != null && mCurrDeviceId != null && userName != null) {
            // If an existing row has the same alias and already holds the current device, a toast
            // is shown and nothing opens. When the list or the device id is null, the check is
            // skipped and sharing goes ahead.
            for (ShareUserBean bean : sharedUserInfoList) {
                if (bean.getIdentityAlias() != null
                        && bean.getIdentityAlias().equals(userName)) {
                    if (bean.getDeviceIdList() != null && bean.getDeviceIdList().contains(mCurrDeviceId)) {
                        // 已经共享过
                        ToastUtil.show(R.string.already_share);
                        return;
                    }
                }
            }
        }
        // 未共享过
        shareSingleDevice(userName);
    }

    /**
     * 分享设备
     *
     * @param userName 用户名
     */
    private void shareSingleDevice(String userName) {
        // No "add" extra is passed here, unlike the edit (1) and QR (2) launches.
        Intent intent = new Intent(mContext, SharePermissionActivity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("device_id", mCurrDeviceId);
        startActivity(intent);
    }

    /**
     * 加载共享列表
     */
    private void loadData() {
        // Shows loading, then resets sharedDeviceList before the query so the callback's addAll
        // starts from empty.
        loading();
        if (sharedDeviceList == null) {
            sharedDeviceList = new ArrayList<>();
        } else {
            sharedDeviceList.clear();
        }
        queryShareInfoByIotId(mCurrDeviceId);
    }


    /**
     * 通过iotId获取共享列表的账户
     *
     * @param iotId iotId
     */
    private void queryShareInfoByIotId(String iotId) {
        // owned = 0 leaves the device owner out of the result. Only the first page of 30 bindings
        // is requested, so any bindings past 30 are not listed.
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);

        // 过滤设备owner
        map.put("owned", 0);
        map.put("pageNo", 1);
        map.put("pageSize", 30);

        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/uc/listBindingByDev", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A network failure posts code 0 carrying the network-error text, which the
                // handler shows as a toast.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = mContext.getString(R.string.network_error0);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                // Kept before the code is checked so handler case 2 can show this reply's error.
                mIoTResponse = ioTResponse;
                if (code == 200) {
                    Object data = ioTResponse.getData();
                    // Only an org.json JSONObject payload is parsed: its "data" array is mapped to
                    // DeviceInfoBean with fastjson and appended to sharedDeviceList.
                    if (data != null && data instanceof JSONObject) {
                        try {
                            org.json.JSONObject object = (org.json.JSONObject) data;
                            List<DeviceInfoBean> deviceInfoBeans = JSON.parseArray(object.getJSONArray("data").toString(), DeviceInfoBean.class);
                            if (!DataUtil.isEmpty(deviceInfoBeans)) {
                                sharedDeviceList.addAll(deviceInfoBeans);
                            }

                            // 数据转换
                            calcData();

                            // If remarks were already fetched for the logged-in user, the cached
                            // friend list is merged in and the remarks request is skipped. A row
                            // takes a friend's remark only when its own remark is null and its
                            // alias equals the friend name. For example, row "bob" gets remark
                            // "Dad" from friend ("bob", "Dad").
                            if (RemarkListCacheHelper.getInstance().checkUserIsQuery(UserUtil.getInstance().getUserName())) {
                                //使用缓存数据
                                friendsBeanList = RemarkListCacheHelper.getInstance().getFriendsBeanList(UserUtil.getInstance().getUserName());
                                if (DataUtil.isNotEmpty(friendsBeanList)) {
                                    if (DataUtil.isNotEmpty(sharedUserInfoList)) {
                                        for (ShareUserBean bean : sharedUserInfoList) {
                                            for (FriendsBean friendsBean : friendsBeanList) {
                                                if (bean.getRemark() == null && bean.getIdentityAlias().equals(friendsBean.getFriendName())) {
                                                    bean.setRemark(friendsBean.getRemark());
                                                }
                                            }
                                        }
                                    }
                                }
                                // The cached path ends here, so queryRemarkList is not called.
                                mHandler.sendEmptyMessage(1);
                                return;
                            }
                            // A null user list means no bindings came back before any list was
                            // created; code 1 then shows the empty view.
                            if (sharedUserInfoList != null) {
                                queryRemarkList();
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            // Any parse or merge exception posts code 0 with the get-info-error
                            // text.
                            LogUtils.e("Exception:" + e.getMessage());
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = mContext.getString(R.string.get_info_error);
                            mHandler.sendMessage(msg);
                        }
                    }
                } else if (code == 401) {
                } else {
                    // Codes other than 200 and 401 post code 2, which shows the error from
                    // mIoTResponse.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 数据转化
     */
    private void calcData() {
        // With no bindings, the user list is cleared (if it exists), so handler case 1 shows the
        // empty view.
        if (DataUtil.isEmpty(sharedDeviceList)) {
            if (sharedUserInfoList != null) {
                sharedUserInfoList.clear();
            }
            return;
        }

        // The same list object is reused across reloads, so the adapter and click handlers keep
        // one instance.
        if (sharedUserInfoList == null) {
            sharedUserInfoList = new ArrayList<>();
        } else {
            sharedUserInfoList.clear();
        }

        // Each binding becomes one row with its alias and identity id and a device list holding
        // only the current device; the remark is left for the merge. For example, three bindings
        // give three rows.
        for (DeviceInfoBean bean : sharedDeviceList) {
            ShareUserBean userBean = new ShareUserBean();
            userBean.setIdentityAlias(bean.getIdentityAlias());
            userBean.setIdentityId(bean.getIdentityId());
            List<String> list = new ArrayList<>();
            list.add(mCurrDeviceId);
            userBean.setDeviceIdList(list);
            sharedUserInfoList.add(userBean);
        }
    }

    /**
     * 查询所有备注列表
     */
    private void queryRemarkList() {
        // Aliases are joined with a comma after each one. For aliases "a" and "b" the parameter is
        // "a,b,".
        String friendNames = "";
        for (ShareUserBean bean : sharedUserInfoList) {
            friendNames += bean.getIdentityAlias() + ",";
        }
        ParamKeyValue[] parkey = new ParamKeyValue[]{
                new ParamKeyValue("friendNames", friendNames),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())
        };
        // The reply goes through ServerRequestUtil and IServerCallback, not the IoT client used
        // for the share list.
        ServerRequestUtil.request("/userInfoTask/v2/queryFriendsRemarks", parkey, new IServerCallback() {
            @Override
            public void onCallResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                // Only a 200 reply with a data array updates the remarks, and any reply then shows
                // the list. The friend list is cached before merging, so the next load skips this
                // request.
                if (jsonObject != null && DataUtil.convertToInt(jsonObject.get("code"), 0) == 200 && jsonObject.get("data") != null) {
                    JSONArray array = (JSONArray) jsonObject.get("data");
                    friendsBeanList = com.alibaba.fastjson.JSONObject.parseArray(array.toJSONString(), FriendsBean.class);
                    if (!DataUtil.isEmpty(friendsBeanList)) {
                        // 缓存数据
                        RemarkListCacheHelper.getInstance().setSharedUserInfo(UserUtil.getInstance().getUserName(), friendsBeanList);
                        for (ShareUserBean bean : sharedUserInfoList) {
                            for (FriendsBean friendsBean : friendsBeanList) {
                                // Because only null remarks are filled, the first friend that
                                // matches a row sets its remark and later matches leave it as it
                                // is.
                                if (bean.getRemark() == null && bean.getIdentityAlias().equals(friendsBean.getFriendName())) {
                                    bean.setRemark(friendsBean.getRemark());
                                }
                            }
                        }
                    }
                }
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                // A failed remarks request still shows the list, just without remarks.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Message codes: 0 is a load failure with a toast string in obj, 1 renders the list, 2 shows
     * the stored IoT error, and 3 follows a successful revoke. A Handler built with no Looper
     * argument uses the Looper of the thread creating it, here the thread constructing the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 共享列表加载失败
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    ToastUtil.show((String) msg.obj);
                    break;
                case 1:
                    // 共享列表加载成功 并更新ui
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    // An empty list shows the empty view and the add button; otherwise a new
                    // adapter is built for each load.
                    if (DataUtil.isEmpty(sharedUserInfoList)) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        tvFriendsSelect.setVisibility(View.GONE);
                        btnAdd.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        tvFriendsSelect.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.VISIBLE);
                        sharedUserAdapter = new SharedUserAdapter(sharedUserInfoList, mCurrDeviceId, mContext);
                        sharedUserAdapter.setOnHolderSelectListener(new SharedUserAdapter.OnHolderSelectListener() {
                            @Override
                            public void onSelectSet(int position) {
                                gotoEditPermission(position);
                            }

                            @Override
                            public void onSelectDelete(int position) {
                                // getChannel runs before the confirm dialog so the device type and
                                // sub ids are known when the user confirms. An NVR channel fetch
                                // started there finishes asynchronously.
                                getChannel(mCurrDeviceId);
                                gotoDeviceTip(mCurrDeviceId, sharedUserInfoList.get(position).getIdentityId(), position);
                            }
                        });
                        listView.setAdapter(sharedUserAdapter);
                    }
                    break;
                case 2:
                    // 共享列表加载失败
                    cancelLoading();
                    showError(null, mIoTResponse);
                    break;
                // The row was already removed from sharedUserInfoList in the revoke callback, so
                // the adapter built in case 1 only needs to be notified.
                case 3:
                    ToastUtil.show(R.string.delete_success);
                    sharedUserAdapter.notifyDataSetChanged();
                    btnAdd.setText(R.string.share_other_device);
                    btnAdd.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * 前往修改权限页面
     *
     * @param position 序列
     */
    private void gotoEditPermission(int position) {
        // 跳转到用户修改权限页面
        Intent intent = new Intent(mContext, SharePermissionActivity.class);
        // add = 1 marks an edit of an existing share. The device id is the first entry of the
        // row's device list, which calcData sets to the current device.
        intent.putExtra("user_name", sharedUserInfoList.get(position).getIdentityAlias());
        intent.putExtra("device_id", sharedUserInfoList.get(position).getDeviceIdList().get(0));
        intent.putExtra("add", 1);
        // The whole ShareUserBean goes along as an extra, so the permission page receives the
        // current remark and ids.
        intent.putExtra("share_user", sharedUserInfoList.get(position));
        startActivity(intent);
    }

    private void gotoDeviceTip(final String deviceId, final String identityId, final int position) {
        // The share is revoked only when the user confirms; cancelling just dismisses the dialog.
        SureDialog.create(this, getResources().getString(R.string.share_cancel))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        deleteSharedDevice(deviceId, identityId, position);
                    }
                }).show();
    }

    /**
     * 删除单一用户
     *
     * @param deviceId
     * @param position
     */
    private void deleteSharedDevice(final String deviceId, final String targetIdentityId, final int position) {
        // iotIdList starts with the device itself, then adds NVR channel iotIds or QPC sub-device
        // ids, so the account also loses access to those. For example, an NVR with two channels
        // sends three ids.
        loading();
        Map<String, Object> map = new HashMap<>();
        final List<String> list = new ArrayList<>();
        list.add(deviceId);
        if (deviceFunType == DeviceFunType.NVR) {
            if (mChannelList != null) {
                for (ChannelBean bean : mChannelList) {
                    list.add(bean.getIotId());
                }
            }
        } else if (deviceFunType == DeviceFunType.QPC) {
            if (qpcDeviceInfo != null) {
                qpcDeviceInfo.useSubDevice(deviceInfo -> list.add(deviceInfo.getIotId()));
            }
        }
        map.put("iotIdList", list);
        map.put("targetIdentityId", targetIdentityId);
        IotRequestManager iotRequestManager = new IotRequestManager();
        // Unbinding uses API version 1.0.2 with the target identity id, not the alias.
        iotRequestManager.sendRequest("/uc/unbindByManager", "1.0.2", map, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                cancelLoading();
                ToastUtil.show(R.string.delete_fail);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                cancelLoading();
                int code = ioTResponse.getCode();
                if (code != 200) {
                    ToastUtil.show(R.string.delete_fail);
                } else {
                    mDeviceId = deviceId;
                    //更新本地数据
                    ShareUserBean removedUser = sharedUserInfoList.remove(position);
                    // Removing the last shared user shows the success toast and removes the
                    // activity, since there is nothing left to list.
                    if (DataUtil.isEmpty(sharedUserInfoList)) {
                        ToastUtil.show(R.string.delete_success);
                        //清空了
                        Intent intent = new Intent();
                        ActivityStackUtil.remove(SingleDeviceSharedActivity.this);
                        return;
                    } else {
                        // Otherwise the local share-permission data for the removed alias is
                        // updated, and code 3 refreshes the list.
                        ShareIotHelper.getInstance().deleteUserSharePermission(removedUser.getIdentityAlias(), deviceFunType == DeviceFunType.NVR, mDevice);
                        mHandler.sendEmptyMessage(3);
                        return;
                    }
                }
            }
        });
    }

    /**
     * 获取当前通道
     *
     * @param deviceId
     */
    private void getChannel(String deviceId) {
        // The device comes from DeviceCache; if it is not cached, the activity is removed and an
        // error toast is shown.
        mDevice = DeviceCache.getInstance().getDevice(deviceId);
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
            ToastUtil.show(R.string.get_info_error);
            return;
        }
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            deviceFunType = DeviceFunType.NVR;
            if (mChannelList == null) {
                mChannelList = new ArrayList<>();
            }
            // Cached channel JSON for this NVR, kept in preferences under the device id.
            String nvrChannelJson = SharedPreferencesUtil.getJcoDeviceSubNvr(deviceId);

            // With nothing cached, channels are fetched through JcpChannelInfoManager only when
            // the user's full NVR sub-device list is already loaded; otherwise loading is just
            // cancelled.
            if (nvrChannelJson.equals("") || nvrChannelJson == null) {
                //通道信息为空，从请求中去拿通道信息
                loading();
                if (mDeviceNvrSubList == null) {
                    mDeviceNvrSubList = new ArrayList<>();
                }
                if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                    mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                    setNvrManager(deviceId);
                    jcpChannelInfoManager.sendJCPCmd();
                } else {
                    cancelLoading();
                }
            } else {
                //通道信息不为空，直接设置展示
                Gson gson = new Gson();
                Type channelListType = new TypeToken<List<ChannelBean>>() {
                }.getType();
                // Cached channels are parsed with Gson and sorted before use.
                mChannelList = gson.fromJson(nvrChannelJson, channelListType);
                ChannelUtil.channelSort(mChannelList);
                // An empty cached list is wiped and fetched again, as if nothing had been cached.
                if (mChannelList.isEmpty()) {
                    //清除所有数据
                    SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(deviceId);

                    loading();
                    if (mDeviceNvrSubList == null) {
                        mDeviceNvrSubList = new ArrayList<>();
                    }
                    if (AllNvrSubHelper.getInstance().getDeviceLoadedConfig(UserUtil.getInstance().getUserName())) {
                        mDeviceNvrSubList = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
                    }
                    setNvrManager(deviceId);
                    jcpChannelInfoManager.sendJCPCmd();
                    return;
                }
                //通道信息iotId为空
                if (mChannelList.get(0).getIotId() == null) {
                    //清除所有数据
                    SharedPreferencesUtil.clearNvrChannelInfoByDeviceId(deviceId);
                    // Cached channels without iotIds get them by matching deviceName and
                    // productKey against mDeviceNvrSubList, and the result is saved back to
                    // preferences.
                    if (mDeviceNvrSubList == null) {
                        mDeviceNvrSubList = new ArrayList<>();
                    }
                    for (ChannelBean channelBean : mChannelList) {
                        for (DeviceInfoBean subBean : mDeviceNvrSubList) {
                            if (channelBean.getDeviceName().equals(subBean.getDeviceName()) && channelBean.getProductKey().equals(subBean.getProductKey())) {
                                channelBean.setIotId(subBean.getIotId());
                            }
                        }
                    }
                    String channels = new Gson().toJson(mChannelList);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(deviceId, channels);
                }
            }

        } else if (DeviceUtil.deviceIsQPC(mDevice)) {
            // QPC sub-devices come from AllQpcSubHelper; deleteSharedDevice walks them through
            // useSubDevice.
            deviceFunType = DeviceFunType.QPC;
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(mDevice);
        } else {
            deviceFunType = DeviceFunType.NORMAL;
        }
    }

    /**
     * On success, fetched channels take iotIds from mDeviceNvrSubList by deviceName and
     * productKey, duplicates are removed, and the list is sorted and cached under the device id.
     * The result arrives asynchronously, so a revoke includes these channels only if it arrives
     * before the user confirms.
     */
    private void setNvrManager(String iotId) {
        jcpChannelInfoManager = new JcpChannelInfoManager(iotId, new JcpChannelInfoManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean bSuccess, List<ChannelBean> channelBeanList) {
                cancelLoading();
                if (bSuccess) {
                    mChannelList = new ArrayList<>();
                    for (ChannelBean channelBean : channelBeanList) {
                        for (DeviceInfoBean subBean : mDeviceNvrSubList) {
                            if (channelBean.getDeviceName().equals(subBean.getDeviceName()) && channelBean.getProductKey().equals(subBean.getProductKey())) {
                                channelBean.setIotId(subBean.getIotId());
                            }
                        }
                    }
                    mChannelList.addAll(channelBeanList);
                    mChannelList = DeviceUtil.removeDuplicateChannel(mChannelList);
                    //通道信息添加前排序
                    ChannelUtil.channelSort(mChannelList);
                    String channels = new Gson().toJson(mChannelList);
                    SharedPreferencesUtil.setJcoDeviceSubNvr(iotId, channels);
                }

            }
        });
    }

}
