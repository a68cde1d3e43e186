/*
 * Shows a paged list of device transfer records from the server, with pull-to-refresh and loading
 * of the next page when the list is scrolled to its end. onCreate wires the views and calls
 * refresh, which resets pageNo to 1 and calls getData. getData requests one page and reshapes each
 * record (date, device list, joined names) in the response callback. It then hands the bean to
 * getDataSuc on the UI thread, while failures reach getDataErr through the main-looper handler.
 * getDataSuc accepts only the page matching pageNo, then advances pageNo and recomputes
 * hasMoreData, which gates the next scroll load.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.BaseListBean;
import com.evderix.jcoplus.device.bean.TransferInfoBean;
import com.evderix.jcoplus.device.bean.TransferPageRecord;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

public class TransferRecordActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.loadMoreView)
    View loadMoreView;

    private TransferRecordAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; it is cleared and appended in place, so
     * the adapter sees changes after notifyDataSetChanged.
     */
    private final List<TransferPageRecord> list = new ArrayList<>();

    /**
     * Recomputed from the server total after each accepted page and cleared before a
     * scroll-triggered load, so one scroll to the end starts at most one request until a response
     * or error arrives.
     */
    private boolean hasMoreData;
    private final int pageSize = 20;//每页个数
    /**
     * Next page to request; getDataSuc increments it after each accepted page, e.g. once page 1
     * loads it becomes 2 and the next scroll load sends pageNum 2.
     */
    private int pageNo = 1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_record);
        ButterKnife.bind(this);

        tlTitle.setTitle(R.string.transfer_record);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(this));

        // Pull-to-refresh reloads from page 1 without calling loading(), since the swipe indicator
        // already shows progress.
        refreshLayout.setOnRefreshListener(() -> refresh(false));
        // A tapped row opens TransferDetailActivity with the record under the "data" extra and
        // request code 100, which onActivityResult checks for.
        adapter = new TransferRecordAdapter(this, list, (position, data) -> {
            Intent intent = new Intent(this, TransferDetailActivity.class);
            intent.putExtra("data", data);
            startActivityForResult(intent, 100);
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { //滑动停止时
                    // True only when the final row is on screen, e.g. with 20 rows the last
                    // visible position must be 19.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {         //滑动到最后一行
                        if (hasMoreData) {
                            // Cleared before the request so further idle events at the bottom do
                            // not start duplicate loads; getDataSuc or getDataErr sets it again.
                            hasMoreData = false;
                            loadMoreView.setVisibility(View.VISIBLE);
                            getData(pageNo);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is allowed only when the first row is fully at the top; with no
                // child views (empty list) it stays enabled.
                boolean enable = true;
                if (listView.getChildCount() > 0) {
                    // 第一项可见
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // 第一项全部可见
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
        // Initial load of page 1, with the loading indicator shown.
        refresh(true);
    }

    private void refresh(boolean showLoading) {
        if (showLoading) {
            loading();
        }
        // Resetting to 1 makes getDataSuc treat the result as a fresh list: it clears old rows and
        // scrolls to the top.
        pageNo = 1;
        getData(pageNo);
    }

    private void getData(int pn) {
        ParamKeyValue[] paramKeyValues = new ParamKeyValue[]{
                new ParamKeyValue("pageNum", pn + ""),
                new ParamKeyValue("pageSize", pageSize + ""),
        };
        // Both paging values are sent as strings, e.g. pageNum "2" and pageSize "20".
        ServerRequestUtil.request("/deviceTask/v2/getDeviceTransferList", paramKeyValues, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum exceptionType) {
                // Network failures go to the base class's exception callback together with this
                // handler and WHAT_DATA_ERR.
                reqestExceptionCallback(handler, WHAT_DATA_ERR, exceptionType);
            }

            @Override
            public void onCallResponse(JSONObject response) {
                // AppHelper.httpResponse gets a parser that turns the JSON into BaseListBean
                // through Gson; a null result is handled as an error below.
                BaseListBean<TransferPageRecord> bean = AppHelper.httpResponse(response, json -> new Gson().fromJson(json.toJSONString(), new TypeToken<BaseListBean<TransferPageRecord>>() {
                }.getType()));
                if (bean != null) {
                    // A missing rows array becomes empty so the loops below and the later addAll
                    // do not hit null.
                    if (bean.rows == null) bean.rows = new ArrayList<>();
                    // Only on page 1, the status of the first record is passed to
                    // TransferDeviceActivity.setTransferState; an empty page passes nothing.
                    if (pn == 1) {
                        if (bean.rows.size() > 0)
                            TransferDeviceActivity.setTransferState(bean.rows.get(0).status);
                    }
                    for (TransferPageRecord record : bean.rows) {
                        // Strips a whitespace followed by an h:m:s time, so a value ending in "
                        // 10:05:30" keeps only the part before it; a null time becomes "", which
                        // lets the adapter compare dates without null checks.
                        record.date = record.getCreateTime() == null ? "" : record.getCreateTime().replaceAll("\\s\\d+:\\d+:\\d+", "");
                        // devices is never null after this, which the adapter relies on when it
                        // shows devices.size().
                        record.devices = new ArrayList<>();
                        // deviceInfo holds a JSON array string that is parsed into
                        // TransferInfoBean entries.
                        if (record.deviceInfo != null)
                            record.devices.addAll(new Gson().fromJson(record.deviceInfo, new TypeToken<ArrayList<TransferInfoBean>>() {
                            }.getType()));
                        // Device names are joined with "、", and a null name counts as empty, e.g.
                        // names A, null, B give "A、、B".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < record.devices.size(); i++) {
                            if (i != 0) sb.append("、");
                            String name = record.devices.get(i).name;
                            if (name == null) name = "";
                            sb.append(name);
                        }
                        record.name = sb.toString();
                    }
                    // Tags the bean with the page it was requested for, so getDataSuc can drop
                    // responses that no longer match pageNo.
                    bean.setPageNo(pn);
                    runOnUiThread(() -> getDataSuc(bean));
                } else {
                    // An unparsable or rejected response is shown as the generic
                    // operation_exception message through the same error path.
                    handler.sendMessage(handler.obtainMessage(WHAT_DATA_ERR, TransferRecordActivity.this.getString(R.string.operation_exception)));
                }
            }
        });
    }

    private void getDataSuc(BaseListBean<TransferPageRecord> bean) {
        // Drops stale pages, e.g. a page 2 response that arrives after a refresh has reset pageNo
        // to 1.
        if (pageNo != bean.getPageNo()) return;
        loadMoreView.setVisibility(View.GONE);
        cancelLoading();
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        // Page 1 replaces the whole list; later pages are appended.
        if (pageNo <= 1)
            list.clear();
        list.addAll(bean.getRows());
        adapter.notifyDataSetChanged();
        if (pageNo <= 1)
            listView.setSelection(0);
        // Compares loaded rows to the server total, e.g. with total 45 the list holds 40 after two
        // pages (more data) and 45 after the third (none).
        hasMoreData = list.size() < bean.getTotal();
        pageNo++;
        // The empty text and the list swap visibility, so only one of them is shown.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void getDataErr(String message) {
        loadMoreView.setVisibility(View.GONE);
        cancelLoading();
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        // Re-armed so that scrolling to the end again retries the same pageNo, which was not
        // incremented on failure.
        hasMoreData = true;
        ToastUtil.show(message);
    }

    private final int WHAT_DATA_ERR = 0;
    /**
     * Bound to the main looper so getDataErr touches views on the UI thread, whatever thread sends
     * the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DATA_ERR:
                    getDataErr((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the detail launch; after an OK result the list reloads from page 1 and
        // RESULT_OK is passed on to this screen's caller.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refresh(true);
            setResult(RESULT_OK);
        }
    }

    public interface OnHolderClickListener {
        void onItemClick(int position, TransferPageRecord data);
    }

    public static class TransferRecordAdapter extends BaseAdapter {
        private final Context context;
        private final List<TransferPageRecord> list;
        private final OnHolderClickListener listener;
        private final LayoutInflater inflate;

        public TransferRecordAdapter(Context context, List<TransferPageRecord> list, OnHolderClickListener listener) {
            this.context = context;
            this.list = list;
            this.listener = listener;
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given and caches its lookups in a
            // ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_transfer_record, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            TransferPageRecord data = list.get(position);

            holder.tvTitle.setText(context.getString(R.string.transfer_record_account, data.toUserName));
            holder.tvMsg.setText(context.getString(R.string.transfer_record_device, data.name));
            holder.tvNum.setText(context.getString(R.string.transfer_record_num, data.devices.size()));

            // The color is reset on every bind, because a recycled view may still carry the
            // status-0 color.
            holder.tvState.setTextColor(context.getResources().getColor(R.color.grey_999999));
            // Status 0 uses font_color with transfer_state0, 1 shows finish, 2 shows the canceled
            // text, and any other value shows the expired text.
            if (data.status == 0) {
                holder.tvState.setTextColor(context.getResources().getColor(R.color.font_color));
                holder.tvState.setText(R.string.transfer_state0);
            } else if (data.status == 1) {
                holder.tvState.setText(R.string.finish);
            } else if (data.status == 2) {
                holder.tvState.setText(R.string.system_message_canceled);
            } else {
                holder.tvState.setText(R.string.system_message_expired);
            }

            // Set again on every bind so the click reports this row's current position and record,
            // not those of the view's earlier use.
            holder.layoutItem.setOnClickListener(v -> {
                listener.onItemClick(position, data);
            });

            //日期
            if (position == 0 || !data.date.equals(list.get(position - 1).date)) {
                // The date header appears only on the first row of each run of equal dates, e.g.
                // rows dated A, A, B show it on rows 0 and 2.
                holder.tvTime.setText(data.date);
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds the row's child views so getView looks them up once per inflated view.
         */
        static class ViewHolder {
            View itemView;
            View layoutItem;
            TextView tvTime;
            TextView tvTitle;
            TextView tvMsg;
            TextView tvState;
            TextView tvNum;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                layoutItem = itemView.findViewById(R.id.layoutItem);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvMsg = itemView.findViewById(R.id.tvMsg);
                tvState = itemView.findViewById(R.id.tvState);
                tvNum = itemView.findViewById(R.id.tvNum);
            }
        }
    }
}
