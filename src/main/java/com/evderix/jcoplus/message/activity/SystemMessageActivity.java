package com.evderix.jcoplus.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.activity.DeviceNameShareActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.message.adapter.SystemExpandAdapter;
import com.evderix.jcoplus.message.model.RefreshType;
import com.evderix.jcoplus.message.model.ShareNoticeBean;
import com.evderix.jcoplus.message.model.ShareNoticeGroup;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists system share notices grouped by batch and then by day, and lets the user accept or refuse
 * each batch. Views are only touched on the main thread, so IoT callbacks post their UI work back
 * to it.
 */
public class SystemMessageActivity extends BaseActivity implements SystemExpandAdapter.OnDealShareListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.sysmsg_expandable_listview)
    HeaderExpandableListView listView;
    @BindView(R.id.rl_empty)
    View emptyView;
    @BindView(R.id.msg_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;

    private SystemExpandAdapter mAdapter;

    /**
     * Parallel to mTimeList: mAllInfoList.get(i) holds the batch groups shown under the header
     * mTimeList.get(i), so both must be added to and cleared together.
     */
    private List<List<ShareNoticeGroup>> mAllInfoList = new ArrayList<>();
    private List<String> mTimeList = new ArrayList<>();
    /**
     * Used as a set of the date headers already present in mTimeList.
     */
    private Map<String, String> mKeyMap = new HashMap<>();
    private IoTResponse mIoTResponse;
    private RefreshType mRefreshType;
    /**
     * Next page to request. It only advances when a response reports a total beyond the pages
     * fetched so far.
     */
    private int mCurrPage = 1;
    private int mPageSize = 200;
    private boolean canLoadMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_message);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume replaces the shown list with a fresh fetch.
        mRefreshType = RefreshType.SET_DATA;
        mCurrPage = 1;
        loadData();
    }

    private void initViews() {
          tlTitle.setTitle(R.string.system_message);
          tlTitle.setLeftButtonListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  ActivityStackUtil.remove(SystemMessageActivity.this);
              }
          });
          tlTitle.setRightText(R.string.message_clear);
          tlTitle.setRightVisibility(View.VISIBLE);
          tlTitle.setRightButtonListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  SureDialog.create(SystemMessageActivity.this, getResources().getString(R.string.message_sure_clear_all))
                          .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                              @Override
                              public void onCancel(SureDialog dialog) {
                                  dialog.dismiss();
                              }

                              @Override
                              public void onOk(SureDialog dialog) {
                                  dialog.dismiss();
                                  cleanAllMessage();
                              }
                          }).show();
              }
          });
          refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
              @Override
              public void onRefresh() {
                  mRefreshType = RefreshType.SET_DATA;
                  mCurrPage = 1;
                  loadData();
              }
          });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only once scrolling stops on the last row. canLoadMore stays
                // false while a request is in flight, so this cannot start a second one.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    if (canLoadMore) {
                        mRefreshType = RefreshType.LOAD_MORE;
                        tvLoadMore.setVisibility(View.VISIBLE);
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is enabled only when the list sits fully at the top. Elsewhere,
                // a downward drag scrolls the list instead of refreshing it.
                boolean enable = true;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshSwl.setEnabled(enable);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (refreshSwl.isRefreshing()) {
                    return;
                }
            }
        });
    }

    @Override
    protected void showError(Throwable throwable, IoTResponse response) {
        // Ends the loading indicator before the base class reports the error.
        cancelLoading();
        super.showError(throwable, response);
    }

    /**
     * Created on the main thread, so message 0 ends the loading state and reports the last stored
     * mIoTResponse there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    showError(null, mIoTResponse);
                    break;

            }
        }
    };

    private void cleanAllMessage() {
        // Nothing loaded means nothing to clear, so no request is sent.
        if (DataUtil.isEmpty(mAllInfoList)) {
            return;
        }
        loading();
        new IotRequestManager().sendRequest("/uc/clearShareNoticeList", "1.0.2", new IoTCallback() {
            @Override
            public void onFailure(final IoTRequest request, final Exception e) {
                // Callbacks may arrive off the main thread, so UI work is posted back to it.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        ToastUtil.show(R.string.connect_timeout);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                // Stored for the handler, which reads it on the main thread.
                mIoTResponse = ioTResponse;
                if(code == 200){
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            if(ioTResponse.getCode() != 200){
                                ToastUtil.show(ioTResponse.getLocalizedMsg());
                            } else {
                                mAllInfoList.clear();
                                mTimeList.clear();
                                mKeyMap.clear();
                                mAdapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private void loadData() {
        // A full reload drops everything already shown. A load-more keeps it and appends the new
        // page.
        if(mRefreshType == RefreshType.SET_DATA){
            mAllInfoList.clear();
            mTimeList.clear();
            mKeyMap.clear();
        }
        // These are the lists passed to the adapter in queryDataCallback, so it is told they
        // changed before the response returns.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        // Stays false until a response arrives, so scrolling cannot start an overlapping
        // load-more.
        canLoadMore = false;
        loading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mCurrPage);
        params.put("pageSize", mPageSize);
        new IotRequestManager().sendRequest("/uc/getShareNoticeList", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(final IoTRequest request, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        if(refreshSwl.isRefreshing()){
                            refreshSwl.setRefreshing(false);
                        }
                        tvLoadMore.setVisibility(View.GONE);
                        ToastUtil.show(R.string.connect_timeout);
                    }
                });
            }
            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mIoTResponse = ioTResponse;
                if(ioTResponse.getCode() == 200){
                    // The payload is read here and handed to the main thread, where the views are
                    // updated.
                    final JSONObject jsonObject = (JSONObject)ioTResponse.getData();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            queryDataCallback(jsonObject);
                        }
                    });
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            if(refreshSwl.isRefreshing()){
                                refreshSwl.setRefreshing(false);
                            }
                            Message message = Message.obtain();
                            message.what = 0;
                            mHandler.sendMessage(message);
                            tvLoadMore.setVisibility(View.GONE);
                            ToastUtil.show(ioTResponse.getLocalizedMsg());
                        }
                    });
                }
            }
        });
    }

    private void queryDataCallback(JSONObject data){
        cancelLoading();
        if(refreshSwl.isRefreshing()){
            refreshSwl.setRefreshing(false);
        }
        List<ShareNoticeBean> tmpList = null;
        try {
            int total = data.getInt("total");
            if(total > 0){
                // Paging rule: a total beyond the notices fetched through mCurrPage means another
                // page exists.
                // Example: with pageSize 200, a total of 250 moves mCurrPage from 1 to 2 and
                // allows a load-more.
                if(total > mCurrPage * mPageSize){
                    mCurrPage ++;
                    canLoadMore = true;
                }
                JSONArray jsonArray = data.getJSONArray("data");
                // fastjson maps each element of "data" to a ShareNoticeBean.
                tmpList = JSON.parseArray(jsonArray.toString(), ShareNoticeBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(mRefreshType == RefreshType.SET_DATA){
            if(DataUtil.isEmpty(tmpList)){
                // With no notices, the clear button is hidden because there is nothing to clear.
                tlTitle.setRightVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                tlTitle.setRightVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                calcData(tmpList);
                mAdapter = new SystemExpandAdapter(mContext, mTimeList, mAllInfoList);
                listView.setAdapter(mAdapter);
                mAdapter.setOnDealShareListener(this);
                // Consuming group clicks stops groups from collapsing, so every date group stays
                // expanded after the loop below.
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        return true;
                    }
                });
                int count = mTimeList.size();
                for (int i = 0; i < count; i++) {
                    listView.expandGroup(i);
                }
            }
        } else if(mRefreshType == RefreshType.LOAD_MORE){
            tvLoadMore.setVisibility(View.GONE);
            if(DataUtil.isEmpty(tmpList)){
                ToastUtil.show(R.string.message_no_more);
            } else {
                calcData(tmpList);
                mAdapter.notifyDataSetChanged();
                // Groups added by calcData are not expanded yet, so all of them are expanded
                // again.
                int count = mTimeList.size();
                for (int i = 0; i < count; i++) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    /**
     * Builds the two-level model. Notices are first gathered by batchId in arrival order. Each
     * batch is then filed under the date header of its first notice. Example: A(day1), A(day1),
     * B(day1), C(day2) give headers [day1, day2] and groups [[A, B], [C]].
     */
    private void calcData(List<ShareNoticeBean> list) {
        // Reset for a full reload; loadData has normally cleared these already.
        if(mRefreshType == RefreshType.SET_DATA) {
            if (!DataUtil.isEmpty(mTimeList)) {
                mAllInfoList.clear();
                mTimeList.clear();
                mKeyMap.clear();
            }
        }
        // Batch grouping is local to one call, so a batch split across two pages becomes two
        // groups. Only date headers merge across pages, through mKeyMap.
        List<ShareNoticeGroup> tmpList = new ArrayList<>();
        for (ShareNoticeBean bean : list) {
            String batchId = bean.getBatchId();
            ShareNoticeGroup shareNoticeGroup = getShareGroupByBatchId(batchId, tmpList);
            if(shareNoticeGroup == null){
                String date = DateUtil.getCommentDate(bean.getGmtCreate());
                shareNoticeGroup = new ShareNoticeGroup(batchId, date);
                tmpList.add(shareNoticeGroup);
            }
            shareNoticeGroup.AddItem(bean);
        }
        if(!DataUtil.isEmpty(list)) {
            for (ShareNoticeGroup group : tmpList) {
                String date = DateUtil.getCommentDateStr(group.getFirst().getGmtCreate());
                if (mKeyMap.containsKey(date)) {
                    // mTimeList and mAllInfoList share indexes, so the header's position finds its
                    // group list.
                    int index = mTimeList.indexOf(date);
                    List<ShareNoticeGroup> groups = mAllInfoList.get(index);
                    groups.add(group);
                } else {
                    mKeyMap.put(date, date);
                    mTimeList.add(date);
                    List<ShareNoticeGroup> groups = new ArrayList<>();
                    groups.add(group);
                    mAllInfoList.add(groups);
                }
            }
        }
    }

    /**
     * Linear search by batch id; returns null when no group matches.
     */
    private ShareNoticeGroup getShareGroupByBatchId(String batchId, List<ShareNoticeGroup> groups){
        for (ShareNoticeGroup group : groups) {
            if(group.getBatchId().equals(batchId)){
                return group;
            }
        }
        return null;
    }

    @Override
    public void onAgree(final ShareNoticeGroup group, final boolean agree) {
        loading();
        Map<String, Object> params = new HashMap<>();
        // Sent as 1 to accept or 0 to refuse, covering every record in the batch in one request.
        params.put("agree", agree ? 1 : 0);
        params.put("recordIdList", group.getAllRecordId());
        new IotRequestManager().sendRequest("/uc/confirmShare", "1.0.2", params, new IoTCallback() {
            @Override
            public void onFailure(final IoTRequest invokeParam, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        // Falls back to the timeout text when the exception carries no message.
                        if(TextUtils.isEmpty(e.getMessage())){
                            ToastUtil.show(R.string.connect_timeout);
                        } else {
                            ToastUtil.show(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest invokeParam, final IoTResponse ioTResponse) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        if(ioTResponse.getCode() == 200){
                            // After a successful reply, the list is reloaded from page 1 so the
                            // handled batch shows its new state.
                            mRefreshType = RefreshType.SET_DATA;
                            mCurrPage = 1;
                            loadData();
                            if(agree){
                                // Tells receivers of this action to reload the device list.
                                Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                                intent.putExtra("otherBroad", true);
                                sendBroadcast(intent);
                                List<ShareNoticeBean> itemList = group.getItemList();
                                ShareNoticeBean data = null;
                                // A missing list is treated as empty, which leaves data null and
                                // skips the rename page.
                                if (itemList == null) {
                                    itemList = new ArrayList<>();
                                }
                                // 默认取第一条, 若有名称中不含 "@" 的数据, 则取最后一条这样的数据
                                if (!itemList.isEmpty()) {
                                    data = itemList.get(0);
                                }
                                for (ShareNoticeBean dataBean : itemList) {
                                    if (!dataBean.getDeviceName().contains("@")) {
                                        data = dataBean;
                                    }
                                }

                                // 如果是共享同意, 则进入设备重命名页面
                                if (data != null) {
                                    Intent rename = new Intent(mContext, DeviceNameShareActivity.class);
                                    rename.putExtra("iotId", data.getTargetId());
                                    rename.putExtra("productKey", "");
                                    rename.putExtra("deviceName", data.getDeviceName());
                                    rename.putExtra("isShare", true);
                                    startActivity(rename);
                                }
                            }
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            mHandler.sendMessage(message);
                            ToastUtil.show(ioTResponse.getLocalizedMsg());
                        }
                    }
                });
            }
        });
    }
}
