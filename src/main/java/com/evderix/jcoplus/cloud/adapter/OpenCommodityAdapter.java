/*
 * Lists purchased commodities in a list-style AdapterView. Each row shows a title, record type,
 * service months, lifecycle, price, start and end times, and a status label. The status code also
 * picks the row background and decides whether the switch button is shown. Tapping that button
 * passes the row's bean to the registered listener. getView reuses recycled rows through the
 * ViewHolder kept in the view tag, and setData rewrites every field and visibility on each call,
 * so no state carries over between rows. updateList swaps only the list reference, so
 * notifyDataSetChanged must follow before the change shows.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.cloud.model.OpenedCommodityBean;

import java.util.List;

public class OpenCommodityAdapter extends BaseAdapter {

    private OnCommodityClickListener listener;

    /**
     * Receives the bean bound to the row whose switch button was tapped.
     */
    public interface OnCommodityClickListener {
        void clickCommodity(OpenedCommodityBean entity);
    }

    public void setOnCommodityClickListener(OnCommodityClickListener listener) {
        this.listener = listener;
    }

    private List<OpenedCommodityBean> mList;

    private Context context;

    public OpenCommodityAdapter(List<OpenedCommodityBean> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    /**
     * A null list is accepted; getCount then reports 0 rows.
     */
    public void updateList(List<OpenedCommodityBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, so the XML root's layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_commodity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        setData(viewHolder, position);
        return convertView;
    }

    /**
     * Maps 1 to using, 2 to expired and 3 to unused; any other code also reads as expired, which
     * matches the default background chosen in setData.
     */
    private String getStatusStr(int status){
        switch (status){
            case 1:
                return context.getString(R.string.status_using);
            case 2:
                return context.getString(R.string.has_expired);
            case 3:
                return context.getString(R.string.status_unused);
            default:
                return context.getString(R.string.has_expired);
        }
    }



    private void setData(ViewHolder viewHolder, int position) {
        OpenedCommodityBean commodityBean = mList.get(position);
        // The title string is filled with the lifecycle value.
        viewHolder.tvPayTitle.setText(String.format(context.getString(R.string.label_pay_title), commodityBean.getLifecycle()));
        // Takes two arguments, lifecycle and a type label; only commodityType 1 gives the
        // continuous label, and any other value gives the event label.
        viewHolder.tvRecordType.setText(String.format(context.getString(R.string.label_pay_record_type), commodityBean.getLifecycle(), context.getString(commodityBean.getCommodityType() == 1 ? R.string.record_continuous : R.string.record_event)));
        viewHolder.tvServiceTime.setText(String.format(context.getString(R.string.label_pay_month), commodityBean.getMonths()));
        viewHolder.tvLifecycle.setText(String.format(context.getString(R.string.label_pay_lifecycle), commodityBean.getLifecycle()));
        viewHolder.tvMoney.setText(String.format(context.getString(R.string.label_commodity_money), commodityBean.getPrice()));
        viewHolder.tvStartTime.setText(String.format(context.getString(R.string.label_start_time), commodityBean.getStartTime()));
        viewHolder.tvEndTime.setText(String.format(context.getString(R.string.label_end_time), commodityBean.getEndTime()));
        viewHolder.tvStatus.setText(getStatusStr(commodityBean.getCommodityStatus()));

        // Only status 3 makes the switch button visible; every other branch hides it explicitly so
        // a recycled row cannot keep it shown.
        switch (commodityBean.getCommodityStatus()) {
            case 1:
                viewHolder.llParent.setBackgroundResource(R.drawable.commodity_button_selector_using_nor);
                viewHolder.btnSwitch.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.llParent.setBackgroundResource(R.drawable.commodity_button_selector_expired_nor);
                viewHolder.btnSwitch.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.llParent.setBackgroundResource(R.drawable.commodity_button_selector_unused_nor);
                viewHolder.btnSwitch.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.llParent.setBackgroundResource(R.drawable.commodity_button_selector_expired_nor);
                viewHolder.btnSwitch.setVisibility(View.GONE);
                break;
        }

        // The listener is attached on every bind, even while the button is hidden, and it captures
        // the bean bound here.
        viewHolder.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickCommodity(commodityBean);
                }
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class ViewHolder {
        TextView tvPayTitle;
        TextView tvRecordType;
        TextView tvServiceTime;

        TextView tvLifecycle;
        TextView tvMoney;

        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvStatus;
        TextView btnSwitch;
        LinearLayout llParent;

        public ViewHolder(View view) {
            tvPayTitle = view.findViewById(R.id.tv_pay_title);
            tvRecordType = view.findViewById(R.id.tv_record_type);
            tvServiceTime = view.findViewById(R.id.tv_service_time);

            tvLifecycle = view.findViewById(R.id.tv_lifecycle);
            tvMoney = view.findViewById(R.id.tv_money);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            tvEndTime = view.findViewById(R.id.tv_end_time);
            tvStatus = view.findViewById(R.id.tv_status);
            btnSwitch = view.findViewById(R.id.btn_switch);
            llParent = view.findViewById(R.id.ll_parent);
        }
    }
}
