/*
 * Shows the user's orders in a list with five tabs: all, paid, processing, finished and renewal.
 * Tab 4 fetches from a separate auto-order endpoint and marks every item as a renewal; tabs 0 to 3
 * fetch the same order list, and filterData picks rows by appealStatus. Each response is checked
 * against the tab that was current when its request started, so a late answer for a tab the user
 * has left is dropped. Failures go to the main-thread handler as WHAT_DATA_ERR, and getDataErr
 * shows a toast and empties the list. allOrder keeps the latest fetch, while list holds the
 * filtered rows and is shared by reference with the adapter.
 */
package com.evderix.jcoplus.account.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.OrderBean;
import com.evderix.jcoplus.account.widget.TabView;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.listener.SpannableBean;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * The adapter reads the same list instance as the activity, so it only sees changes made in
     * place to that list.
     */
    private OrderAdapter adapter;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tabView)
    TabView tabView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private final List<OrderBean> allOrder = new ArrayList<>();//所有订单
    /**
     * Passed to OrderAdapter in onCreate; it must be cleared and refilled, never replaced, or the
     * adapter keeps showing the old instance.
     */
    private final List<OrderBean> list = new ArrayList<>();//过滤后的订单(界面显示)
    /**
     * 0 all, 1 paid, 2 processing, 3 finished, 4 renewal, matching the order of the tab titles
     * built in onCreate.
     */
    private int orderIndex = 0;//当前选中的标签

    private final int WHAT_DATA_ERR = 0;

    /**
     * Bound to the main looper, so getDataErr touches views on the UI thread whichever thread
     * posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DATA_ERR) {
                getDataErr((String) msg.obj);
            }
        }
    };

    /**
     * A renewal row opens the renewal detail screen and any other row opens the plain detail
     * screen. The request code is 100, but onActivityResult only checks the result code.
     */
    private OnHolderClickListener listener = (position, bean) -> {
        Intent intent = new Intent(mContext, bean.isRenew ? OrderRenewDetailActivity.class : OrderDetailActivity.class);
        intent.putExtra("data", bean);
        startActivityForResult(intent, 100);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);

        tlTitle.setLeftButtonListener(view -> finish());
        tlTitle.setTitle(R.string.user_my_order);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.order_all));
        titles.add(getString(R.string.order_paid));
        titles.add(getString(R.string.order_processing));
        titles.add(getString(R.string.order_finish));
        titles.add(getString(R.string.order_renewal));
        // The order of these titles fixes what each orderIndex value means in refresh and
        // filterData.
        tabView.setTabData(titles, orderIndex);
        // isChange is not checked, so every callback from the tab view starts a new fetch with the
        // loading dialog.
        tabView.setTabListener((index, isChange) -> {
            orderIndex = index;
            refresh(true);
        });
        // Pull-to-refresh skips the loading dialog because the spinner already shows progress;
        // getDataSuc and getDataErr stop it.
        refreshLayout.setOnRefreshListener(() -> refresh(false));
        adapter = new OrderAdapter(this, list, listener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Swipe-to-refresh is enabled only when the first row sits exactly at the top. A
            // downward drag inside the list then scrolls it instead of starting a refresh. When no
            // rows are shown, the gesture stays enabled.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = true;
                if (listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });

        // First load, for the default tab 0.
        refresh(true);
    }

    private void refresh(boolean showDialog) {
        // Captures the tab at request time. Example: the user opens tab 4, then switches to tab 1
        // before the reply comes. The reply carries index 4, which no longer equals orderIndex 1,
        // so it is ignored.
        final int index = orderIndex;
        if (showDialog) {
            loading();
        }
        // Tab 4 reads the auto-order list and every other tab reads the general order list; no
        // parameters are sent.
        ServerRequestUtil.request(index == 4 ? "/orderManage/autoOrderList" : "/orderManage/orderList", new ParamKeyValue[0], new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum exception) {
                runOnUiThread(() -> {
                    // Errors for a tab the user has already left are dropped, so no toast appears
                    // for it. The handler and WHAT_DATA_ERR are passed to the base activity's
                    // error path.
                    if (index == orderIndex) {
                        reqestExceptionCallback(handler, WHAT_DATA_ERR, exception);
                    }
                });
            }

            @Override
            public void onCallResponse(JSONObject data) {
                // The response array is turned into OrderBean objects with Gson; a null result is
                // handled below as a failure with the generic operation-exception message.
                List<OrderBean> list = AppHelper.httpResponseArray(data, array ->
                        new Gson().fromJson(array.toJSONString(), new TypeToken<List<OrderBean>>() {
                        }.getType()));
                if (list != null) {
                    //标记是否为续费订单
                    for (OrderBean bean : list) {
                        // isRenew is set from the tab that made the request, not from the
                        // response. The adapter and the detail screen rely on it to tell renewal
                        // rows apart.
                        bean.isRenew = (index == 4);
                    }
                    // getDataSuc checks the tab index again on the UI thread before it uses the
                    // data.
                    runOnUiThread(() -> getDataSuc(list, index));
                } else {
                    runOnUiThread(() -> {
                        if (index == orderIndex) {
                            handler.sendMessage(handler.obtainMessage(WHAT_DATA_ERR, getString(R.string.operation_exception)));
                        }
                    });
                }
            }
        });
    }

    private void getDataSuc(List<OrderBean> list, int index) {
        // A stale response changes nothing here; the dialog or spinner stays until the callback
        // for the current tab arrives.
        if (index != orderIndex) {
            return;
        }
        cancelLoading();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Each successful fetch replaces the previous orders instead of merging with them.
        allOrder.clear();
        allOrder.addAll(list);
        filterData();
    }

    private void getDataErr(String tip) {
        cancelLoading();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        ToastUtil.show(tip);
        // Clearing on error shows the empty view instead of orders left over from an earlier fetch
        // or tab.
        allOrder.clear();
        filterData();
    }

    /**
     * Rebuilds the shown list from allOrder for the current tab. Tabs 0 and 4 keep every order.
     * Tab 1 keeps appealStatus 0, tab 2 keeps 1, and tab 3 keeps anything above 1. For example, an
     * order with appealStatus 3 appears under tabs 0 and 3 only.
     */
    private void filterData() {
        list.clear();
        for (OrderBean bean : allOrder) {
            if (orderIndex == 0 || 4 == orderIndex) {
                list.add(bean);//全部订单或续费订单
            } else if (1 == orderIndex && bean.appealStatus == 0) {
                list.add(bean);//已支付的订单
            } else if (2 == orderIndex && 1 == bean.appealStatus) {
                list.add(bean);//处理中的订单
            } else if (3 == orderIndex && 1 < bean.appealStatus) {
                list.add(bean);//已完成的订单
            }
        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the top after each rebuild, so a new tab does not open at the old scroll
        // position.
        listView.setSelection(0);
        // The empty text and the list swap visibility, so exactly one of them is shown.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen reloads the current tab; any other result leaves
        // the list as it is.
        if (resultCode == RESULT_OK) {
            refresh(true);
        }
    }

    private interface OnHolderClickListener {
        void onItemClick(int position, OrderBean orderBean);
    }

    /**
     * Binds OrderBean rows from the activity's shared list into item_my_order views and sends
     * clicks on the detail text to the listener.
     */
    private static class OrderAdapter extends BaseAdapter {
        private final Context context;
        private final List<OrderBean> list;
        private final OnHolderClickListener listener;
        private final LayoutInflater inflater;

        public OrderAdapter(Context context, List<OrderBean> list, OnHolderClickListener listener) {
            this.context = context;
            this.list = list;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Guards against a null list; the activity always passes a non-null one.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when no recycled view is offered; its ViewHolder is
            // stored in the tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_order, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final OrderBean bean = list.get(position);
            // The listener is set again on each bind because a recycled view may have shown
            // another row; it captures this bind's position and bean.
            holder.tvDetail.setOnClickListener(v -> listener.onItemClick(position, bean));
            holder.tvOrderId.setText(getString(R.string.order_id) + "：" + bean.orderId);
            holder.tvOrderName.setText(getString(R.string.order_name) + "：" + bean.commodityName);
            holder.tvOrderMoney.setText(getString(R.string.order_money) + "：" + context.getString(R.string.money_yuan, bean.productPrice));//支付金额
            // Type 1 uses the cloud icon, and every other type uses the 4G icon.
            holder.ivOrderIcon.setImageResource(1 == bean.type ? R.drawable.ic_order_icon_cloud : R.drawable.ic_order_icon_4g);
            int timeStrRes = bean.isRenew ? R.string.order_time_sign : R.string.order_time_buy;
            // If createTime parses as a long, it is formatted with the pattern. Otherwise, for
            // example when it holds non-numeric text, the raw string is shown.
            try {
                long time = Long.parseLong(bean.createTime);
                holder.tvOrderTime.setText(getString(timeStrRes) + "：" + DateUtil.getFormatTime(time, "yyyy-MM-dd HH:mm:ss"));//下单时间
            } catch (Exception e) {
                holder.tvOrderTime.setText(getString(timeStrRes) + "：" + bean.createTime);//下单时间
            }
            // Visibility is reset on each bind because a recycled view may have been hidden for an
            // earlier row. INVISIBLE keeps the icon's space in the layout.
            holder.ivOrderState.setVisibility(View.VISIBLE);
            if (1 == bean.appealStatus) {
                holder.ivOrderState.setImageResource(R.drawable.ic_order_ssz);
            } else if (2 == bean.appealStatus) {
                holder.ivOrderState.setImageResource(R.drawable.ic_order_ytk);
            } else if (3 == bean.appealStatus) {
                holder.ivOrderState.setImageResource(R.drawable.ic_order_wtg);
            } else if (4 == bean.appealStatus) {
                holder.ivOrderState.setImageResource(R.drawable.ic_order_yqx);
            } else {
                holder.ivOrderState.setVisibility(View.INVISIBLE);
            }
            // For type 1 the device is looked up by orderBelong. Its nickname is shown when found,
            // and the raw orderBelong when not.
            if (1 == bean.type) {//云存储
                DeviceInfoBean deviceInfoBean = DeviceUtil.getDeviceForPkdn(bean.orderBelong);
                if (deviceInfoBean == null) {
                    holder.tvOrderType.setText(getString(R.string.order_detail_id) + "：" + bean.orderBelong);//Device ID
                } else {
                    holder.tvOrderType.setText(getString(R.string.order_device_name) + "：" + deviceInfoBean.getNickName());//设备昵称
                }
            } else {
                holder.tvOrderType.setText(getString(R.string.order_4g_card) + "：" + bean.orderBelong);//4G card
            }
            // A renewal row always shows the next deduction time, whatever its appealStatus.
            if (bean.isRenew) {
                holder.tvOrderState.setText(getString(R.string.order_time_next) + "：" + bean.nextDeductionTime);
            } else if (bean.appealStatus == 0) {
                // With orderStatus 0 the span list stays empty, so the text is blank. Status 2
                // shows the normal text with colour argument 0, and any other status shows the
                // expired text in red.
                List<SpannableBean> spannableList = new ArrayList<>();
                if (bean.orderStatus != 0) {
                    spannableList.add(new SpannableBean(context.getString(R.string.status) + "："));//状态
                    String statusStr = getString(2 == bean.orderStatus ? R.string.normal : R.string.has_expired);
                    spannableList.add(new SpannableBean(statusStr, 2 == bean.orderStatus ? 0 : Color.RED, 0));
                }
                SpannableString spannableString = AppHelper.createSpannableString(spannableList, context);
                holder.tvOrderState.setText(spannableString);
            } else if (1 == bean.appealStatus) {
                holder.tvOrderState.setText(getString(R.string.order_time_appeal) + "：" + bean.appealTime);
            } else if (2 == bean.appealStatus) {
                holder.tvOrderState.setText(getString(R.string.order_time_refund) + "：" + bean.processTime);
            } else if (3 == bean.appealStatus) {
                holder.tvOrderState.setText(getString(R.string.order_time_review) + "：" + bean.processTime);
            } else if (4 == bean.appealStatus) {
                holder.tvOrderState.setText(getString(R.string.order_time_cancel) + "：" + bean.processTime);
            } else {
                // Any other appealStatus clears the text so a recycled row does not keep the
                // previous row's state.
                holder.tvOrderState.setText("");
            }
            return convertView;
        }

        /**
         * Lets getView fetch strings through the adapter's stored context, since this static class
         * has no activity of its own.
         */
        private String getString(int resId) {
            return context.getString(resId);
        }

        /**
         * Caches the child lookups for one row view so each bind avoids calling findViewById
         * again.
         */
        private static class ViewHolder {
            View itemView;
            View layoutItem;
            TextView tvOrderId;
            TextView tvDetail;
            ImageView ivOrderState;
            ImageView ivOrderIcon;
            TextView tvOrderName;
            TextView tvOrderType;
            TextView tvOrderTime;// 下单时间
            TextView tvOrderState;
            TextView tvOrderMoney;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                layoutItem = itemView.findViewById(R.id.layoutItem);
                tvOrderId = itemView.findViewById(R.id.tvOrderId);
                tvDetail = itemView.findViewById(R.id.tvDetail);
                ivOrderIcon = itemView.findViewById(R.id.ivOrderIcon);
                ivOrderState = itemView.findViewById(R.id.ivOrderState);
                tvOrderName = itemView.findViewById(R.id.tvOrderName);
                tvOrderType = itemView.findViewById(R.id.tvOrderType);
                tvOrderTime = itemView.findViewById(R.id.tvOrderTime);
                tvOrderState = itemView.findViewById(R.id.tvOrderState);
                tvOrderMoney = itemView.findViewById(R.id.tvOrderMoney);
            }
        }
    }
}
