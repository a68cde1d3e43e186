/*
 * Shows the signed-in user's shared devices as a list grouped by the friend each device was shared
 * with, and lets the user share more devices or edit a friend's remark. Each resume or
 * pull-to-refresh runs loadData, which sends one binding query per owned device in parallel. When
 * every query has finished, calcData folds the returned rows into one ShareUserBean per identity
 * id, and doFriendRemarkInfo fills in remarks from RemarkListCacheHelper or from the server.
 * Network callbacks report back by posting codes 0 to 4 to mHandler, which updates the list, the
 * empty state, the spinners and the toasts. A broadcast receiver registered in initData reapplies
 * cached remarks when a remark-update action arrives.
 */
package com.evderix.jcoplus.share.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.share.adapter.SharedUserRemarkAdapter;
import com.evderix.jcoplus.share.model.FriendsBean;
import com.evderix.jcoplus.share.model.ShareUserBean;
import com.evderix.jcoplus.share.util.RemarkListCacheHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.RemarkDialog;
import com.evderix.jcoplus.ui.dialog.ShareSelectDialog;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MultiAsyncTask;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShareFragment extends BaseFragment {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.share_list_lv)
    ListView listView;
    @BindView(R.id.rl_empty)
    View emptyView;
    @BindView(R.id.share_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_friends_select)
    TextView tvFriendsSelect;
    @BindView(R.id.tv_no_share)
    TextView tvNoShare;


    /**
     * Null until mHandler first shows a non-empty list, and rebuilt by loadAdapter on every redraw
     * of a non-empty list.
     */
    private SharedUserRemarkAdapter sharedUserAdapter;

    /**
     * Raw binding rows from all device queries. It is cleared at the start of each loadData,
     * appended to by each query callback, and then grouped by calcData.
     */
    private List<DeviceInfoBean> sharedDeviceList;
    /**
     * One entry per friend. The same list object is cleared and refilled rather than replaced, and
     * adapter positions index straight into it.
     */
    private List<ShareUserBean> sharedUserInfoList;
    /**
     * Overwritten by every device query response whatever its code, so message 2 shows the error
     * from the most recent response received.
     */
    private IoTResponse mIoTResponse;

    private ShareUserRemarkUpdateBroadcastReceiver mShareUserRemarkUpdateReceiver;
    /**
     * Action the inner receiver listens for. A sender broadcasts it after changing a remark in
     * RemarkListCacheHelper.
     */
    public static final String SHARE_USER_UPDATE_REMARK_ACTION = "SHARE_USER_UPDATE_REMARK_ACTION";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy; the receiver is registered on mContext in initData.
        if (mShareUserRemarkUpdateReceiver != null) {
            unregisterReceiverSafe(mShareUserRemarkUpdateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the share, unshare or QR screens shows
        // current bindings.
        loadData();
    }

    @Override
    protected void initData() {
        // The receiver object is reused, but a new filter is registered on each call.
        if (mShareUserRemarkUpdateReceiver == null) {
            mShareUserRemarkUpdateReceiver = new ShareUserRemarkUpdateBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHARE_USER_UPDATE_REMARK_ACTION);
        mContext.registerReceiver(mShareUserRemarkUpdateReceiver, filter);
    }


    /**
     * Users registered in China choose between QR sharing and account sharing; all others go
     * straight to the account screen. Both account paths use request code 120, so the chosen user
     * name comes back to onActivityResult.
     */
    @OnClick(R.id.btn_add)
    void clickAdd() {
        if (CountryUtils.userIsChinaRegister()) {
            ShareSelectDialog.create(mContext)
                    .setOnDialogCallback(new ShareSelectDialog.OnDialogCallback() {
                        @Override
                        public void onClickQr() {
                            Intent intent = new Intent(mContext, ShareQRDeviceActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onClickUser() {
                            Intent intent = new Intent(mContext, ShareAccountActivity.class);
                            // Uses the fragment's startActivityForResult so the result is
                            // delivered to this fragment's onActivityResult.
                            MyShareFragment.this.startActivityForResult(intent, 120);
                        }
                    }).show();
        } else {
            Intent intent = new Intent(mContext, ShareAccountActivity.class);
            startActivityForResult(intent, 120);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data, including most cancellations, are ignored.
        if (data == null) {
            return;
        }
        // Code 120 carries the user name picked on the account screen. Code 88 carries an alias
        // back from the shared-device screen, and the first friend with that alias is removed from
        // the list at once, before the reload in onResume.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK && data.getStringExtra("user_name") != null) {
            scanAccountCallback(data.getStringExtra("user_name"));
        } else if (requestCode == 88 && resultCode == Activity.RESULT_OK && data.getStringExtra("shareIdentityAlias") != null) {
            // The list is non-null here because code 88 is only started from gotoShareDevice,
            // which checks it.
            for (int i = 0; i < sharedUserInfoList.size(); i++) {
                if (sharedUserInfoList.get(i).getIdentityAlias().equals(data.getStringExtra("shareIdentityAlias"))) {
                    sharedUserInfoList.remove(i);
                    sharedUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * A user who already appears in the list opens that friend's shared devices; anyone else goes
     * to device selection. Example: "bob" matches the alias at index 2, so gotoShareDevice(2)
     * runs. An empty list always leads to gotoSelectDevice.
     */
    private void scanAccountCallback(String userName) {
        if (!DataUtil.isEmpty(sharedUserInfoList)) {
            int size = sharedUserInfoList.size();
            for (int i = 0; i < size; i++) {
                if (sharedUserInfoList.get(i).getIdentityAlias().equals(userName)) {
                    gotoShareDevice(i);
                    return;
                }
            }
        }
        gotoSelectDevice(userName);
    }


    @Override
    protected void initWidget(View root) {

        tlTitle.setTitle(R.string.my_friends);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setRightVisibility(View.GONE);
        // Pull-to-refresh reruns the same load as onResume.
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Enables swipe refresh only when the list is scrolled fully to the top, so a downward
        // swipe mid-list scrolls the list instead of refreshing. With no children, enable stays
        // true.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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

    }


    private void gotoSelectDevice(String userName) {
        // No result is requested here; the reload in onResume picks up any new shares.
        Intent intent = new Intent(mContext, SingleUserUnsharedDeviceActivity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("from", 1);
        startActivity(intent);
    }


    /**
     * The position comes from an adapter click and is checked against the current list, which may
     * have been rebuilt since the click.
     */
    private void gotoShareDevice(final int position) {
        if (sharedUserInfoList == null || position < 0 || position >= sharedUserInfoList.size()) {
            return;
        }
        Intent intent = new Intent(mContext, SingleUserSharedDeviceActivity.class);
        intent.putExtra("share_user", sharedUserInfoList.get(position));
        // Request code 88 matches the removal branch in onActivityResult.
        startActivityForResult(intent, 88);
    }


    private void gotoUpdateRemark(final int position) {
        if (sharedUserInfoList == null || position < 0 || position >= sharedUserInfoList.size()) {
            return;
        }
        RemarkDialog.create(mContext)
                .setOnDialogCallback(new RemarkDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(RemarkDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(RemarkDialog dialog, String remark) {
                        dialog.dismiss();
                        // An empty remark closes the dialog without sending any request.
                        if (StringUtil.isNotEmpty(remark)) {
                            setFriendRemark(remark, position);
                        }
                    }
                })
                .show();
    }



    /**
     * Sends the new remark for the friend at position. On code 200 it updates the bean in place
     * and the cache, then posts 4 (success toast) and 1 (redraw). A null body, any other code, or
     * a link failure posts 3.
     */
    private void setFriendRemark(final String remark, final int position) {

        loading();
        // The bean is captured now, so the reply updates the same friend even if a reload rebuilds
        // the list first.
        final ShareUserBean shareBean= sharedUserInfoList.get(position);
        ServerRequestUtil.request("/userInfoTask/v2/addFriendRemark", new ParamKeyValue[]{
                new ParamKeyValue("remark", remark),
                new ParamKeyValue("friendName", shareBean.getIdentityAlias()),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())}, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject obj) {
                boolean success;
                if (obj == null) {
                    success = false;
                } else {
                    // Any code other than 200 counts as failure.
                    int code = DataUtil.convertToInt(obj.get("code"), 0);
                    success = (code == 200);
                }
                if (success) {

                        shareBean.setRemark(remark);
                        FriendsBean bean = new FriendsBean();
                        bean.setFriendName(shareBean.getIdentityAlias());
                        bean.setRemark(remark);
                        // Updating the cache lets doFriendRemarkInfo and the receiver show the new
                        // remark without querying the server again.
                        RemarkListCacheHelper.getInstance().updateSingleSharedUserInfo(UserUtil.getInstance().getUserName(),bean);
                        mHandler.sendEmptyMessage(4);
                        mHandler.sendEmptyMessage(1);
                }else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum exception) {
                mHandler.sendEmptyMessage(3);
            }
        });

    }


    /**
     * With no owned devices it shows the no-device empty state, hides the add button and sends no
     * request.
     */
    private void loadData() {
        List<String> deviceIdList = DeviceCache.getInstance().getAllMyDeviceIds();
        if (DataUtil.isEmpty(deviceIdList)) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            tvNoShare.setText(R.string.no_device);
            return;
        } else {
            tvNoShare.setText(R.string.no_share_tips);
        }
        // Every mHandler case cancels this loading state.
        loading();

        // Cleared before the tasks start, because each query callback appends to it.
        if (sharedDeviceList == null) {
            sharedDeviceList = new ArrayList<>();
        } else {
            sharedDeviceList.clear();
        }

        // onFinish runs once all tasks have finished. It groups the rows, shows the list (message
        // 1), then resolves remarks, which may post message 1 again.
        MultiAsyncTask asyncTask = new MultiAsyncTask(MultiAsyncTask.InvokeMode.ASYNC, new MultiAsyncTask.OnTasksFinishListener() {
            @Override
            public void onFinish() {
                calcData();
                mHandler.sendEmptyMessage(1);
                doFriendRemarkInfo();
            }

            @Override
            public void onTimeOut() {
                // mContext is checked because a timeout can arrive after the fragment is detached.
                // The error text is sent as msg.obj for case 0.
                if (mContext != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = mContext.getString(R.string.network_error0);
                    mHandler.sendMessage(msg);
                }
            }
        });

        // One task per device. Each task is ended from its own query callback, so with three
        // devices onFinish waits for the third finishTask.
        for (final String iotId : deviceIdList) {
            asyncTask.addTask(new MultiAsyncTask.AsyncTask() {
                @Override
                public void taskRun() {
                    queryShareInfoByIotId(iotId, this);
                }
            });
        }
        asyncTask.execute();
    }

    private List<FriendsBean> friendsBeanList = new ArrayList<>();

    /**
     * If the cache has already been queried for this user, cached remarks are applied and the list
     * redrawn. Otherwise the server is asked after a 20 ms delay. Only beans whose remark is still
     * null get filled, so a remark already set is kept.
     */
    private void doFriendRemarkInfo() {
        if (RemarkListCacheHelper.getInstance().checkUserIsQuery(UserUtil.getInstance().getUserName())) {
            friendsBeanList = RemarkListCacheHelper.getInstance().getFriendsBeanList(UserUtil.getInstance().getUserName());
            if (DataUtil.isNotEmpty(friendsBeanList) && DataUtil.isNotEmpty(sharedUserInfoList)) {
                for (ShareUserBean bean : sharedUserInfoList) {
                    for (FriendsBean fb : friendsBeanList) {
                        // This brace-less if guards the whole inner if below it.
                        if (bean.getRemark() == null)
                            if (bean.getIdentityAlias().equals(fb.getFriendName())) {
                                bean.setRemark(fb.getRemark());
                            }
                    }
                }
            }
            mHandler.sendEmptyMessage(1);

        } else {
            // Runs queryRemarkList on the handler's thread after a 20 ms delay.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryRemarkList();
                }
            }, 20);

        }

    }


    /**
     * Requests page 1 with 30 rows per device, so at most 30 bindings per device are read. The
     * passed task must be ended through finishTask or onFailure, or the batch does not complete.
     */
    private void queryShareInfoByIotId(final String iotId, final MultiAsyncTask.AsyncTask task) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("owned", 0);
        params.put("pageNo", 1);
        params.put("pageSize", 30);
        IotRequestManager manager = new IotRequestManager();
        manager.sendRequest("/uc/listBindingByDev", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                task.onFailure();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                // Stored before the code check, so a later successful response replaces an earlier
                // failing one.
                mIoTResponse = ioTResponse;
                if (code == 200) {
                    Object ret = ioTResponse.getData();
                    // The SDK's data must be an org.json.JSONObject holding a "data" array, which
                    // is re-serialised and parsed with fastjson into DeviceInfoBean rows.
                    if (ret != null && ret instanceof org.json.JSONObject) {
                        try {
                            org.json.JSONObject o = (org.json.JSONObject) ret;
                            List<DeviceInfoBean> beans = JSON.parseArray(o.getJSONArray("data").toString(), DeviceInfoBean.class);
                            if (!DataUtil.isEmpty(beans)) {
                                sharedDeviceList.addAll(beans);
                            }
                        } catch (Exception e) {
                            LogUtils.e("Exception:" + e.getMessage());
                        }
                    }
                    task.finishTask();
                } else {
                    // A non-200 code shows the error through message 2 but still finishes the
                    // task, so grouping runs with whatever the other devices returned.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                    task.finishTask();
                }
            }
        });
    }


    /**
     * Groups rows by identity id. Example: rows (idA, dev1), (idB, dev2), (idA, dev3) give two
     * friends, idA with [dev1, dev3] and idB with [dev2]. Rows with a null identity id never match
     * and each gets its own entry. The alias falls back to the identity id when empty. Any
     * exception is swallowed and the list is left as built so far.
     */
    private void calcData() {
        try {
            // With no rows the friend list is emptied, so message 1 then shows the empty state
            // instead of stale friends.
            if (DataUtil.isEmpty(sharedDeviceList)) {
                if (sharedUserInfoList == null) {
                    sharedUserInfoList = new ArrayList<>();
                } else {
                    sharedUserInfoList.clear();
                }
                if (sharedUserAdapter != null) {
                    sharedUserAdapter.notifyDataSetChanged();
                }
            } else {
                if (sharedUserInfoList == null) {
                    sharedUserInfoList = new ArrayList<>();
                } else {
                    sharedUserInfoList.clear();
                }
                boolean find;
                for (DeviceInfoBean bean : sharedDeviceList) {
                    find = false;
                    for (ShareUserBean userBean : sharedUserInfoList) {
                        if (userBean.getIdentityId() != null && bean.getIdentityId() != null &&
                                userBean.getIdentityId().equals(bean.getIdentityId())) {
                            userBean.getDeviceIdList().add(bean.getIotId());
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        ShareUserBean shareUserBean = new ShareUserBean();
                        if (StringUtil.isEmpty(bean.getIdentityAlias())) {
                            shareUserBean.setIdentityAlias(bean.getIdentityId());
                        } else {
                            shareUserBean.setIdentityAlias(bean.getIdentityAlias());
                        }
                        shareUserBean.setIdentityId(bean.getIdentityId());
                        List<String> deviceList = new ArrayList<>();
                        deviceList.add(bean.getIotId());
                        shareUserBean.setDeviceIdList(deviceList);
                        sharedUserInfoList.add(shareUserBean);
                    }
                }
                if (sharedUserAdapter != null) {
                    sharedUserAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * A new adapter is built over the same list on every redraw. Clicks are ignored while
     * refreshing, since the list may be rebuilt underneath the click.
     */
    private void loadAdapter() {
        sharedUserAdapter = new SharedUserRemarkAdapter(sharedUserInfoList, mContext);
        sharedUserAdapter.setOnHolderClickListener(new SharedUserRemarkAdapter.OnHolderClickListener() {
            @Override
            public void onClickShare(int pos) {
                if (!refreshSwl.isRefreshing()) {
                    gotoShareDevice(pos);
                }
            }

            @Override
            public void onClickEdit(int pos) {
                if (!refreshSwl.isRefreshing()) {
                    gotoUpdateRemark(pos);
                }
            }
        });
        listView.setAdapter(sharedUserAdapter);
    }


    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. Codes: 0
     * timeout toast, 1 redraw list or empty state, 2 error from mIoTResponse, 3 remark failure, 4
     * remark success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case 0:
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
                    ToastUtil.show((String) msg.obj);
                    break;
                // The add button shows in both branches; only a non-empty list rebinds the
                // adapter.
                case 1:
                    cancelLoading();
                    if (refreshSwl.isRefreshing()) {
                        refreshSwl.setRefreshing(false);
                    }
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
                        loadAdapter();
                    }
                    break;
                case 2:
                    cancelLoading();
                    showError(null, mIoTResponse);
                    break;
                case 3:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
                case 4:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
            }
        }
    };

    /**
     * Builds a comma-terminated name list, for example aliases "a" and "b" give "a,b,". A
     * non-empty result is cached, so later loads use the cache instead. An empty result is not
     * cached, so the next load asks again. Failures are ignored and remarks stay null.
     */
    private void queryRemarkList() {
        if (DataUtil.isEmpty(sharedUserInfoList)) {
            return;
        }
        String friendNames = "";
        for (ShareUserBean userBean : sharedUserInfoList) {
            friendNames += userBean.getIdentityAlias() + ",";
        }
        ServerRequestUtil.request("/userInfoTask/v2/queryFriendsRemarks", new ParamKeyValue[]{
                new ParamKeyValue("friendNames", friendNames),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName())}, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject obj) {
                if (obj == null) {
                    return;
                }
                int code = DataUtil.convertToInt(obj.get("code"), 0);
                if (code == 200) {
                    if (obj.get("data") != null) {
                        // The data value is cast to a fastjson JSONArray and parsed into
                        // FriendsBean objects.
                        JSONArray ja = (JSONArray) obj.get("data");
                        friendsBeanList = JSONObject.parseArray(ja.toJSONString(), FriendsBean.class);
                        if (!DataUtil.isEmpty(friendsBeanList)) {
                            RemarkListCacheHelper.getInstance().setSharedUserInfo(UserUtil.getInstance().getUserName(), friendsBeanList);
                            for (ShareUserBean bean : sharedUserInfoList) {
                                for (FriendsBean fb : friendsBeanList) {
                                    if (bean.getRemark() == null)
                                        if (bean.getIdentityAlias().equals(fb.getFriendName())) {
                                            bean.setRemark(fb.getRemark());
                                        }
                                }
                            }
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum exception) {

            }
        });
    }

    /**
     * Reapplies cached remarks only after the cache has been queried for this user, and redraws
     * only when both lists are non-empty.
     */
    private class ShareUserRemarkUpdateBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SHARE_USER_UPDATE_REMARK_ACTION)) {
                if (RemarkListCacheHelper.getInstance().checkUserIsQuery(UserUtil.getInstance().getUserName())) {
                    friendsBeanList = RemarkListCacheHelper.getInstance().getFriendsBeanList(UserUtil.getInstance().getUserName());
                    if (DataUtil.isNotEmpty(friendsBeanList) && DataUtil.isNotEmpty(sharedUserInfoList)) {
                        for (ShareUserBean bean : sharedUserInfoList) {
                            for (FriendsBean fb : friendsBeanList) {
                                if (bean.getRemark() == null)
                                    if (bean.getIdentityAlias().equals(fb.getFriendName())) {
                                        bean.setRemark(fb.getRemark());
                                    }
                            }
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                }


            }
        }
    }
}
