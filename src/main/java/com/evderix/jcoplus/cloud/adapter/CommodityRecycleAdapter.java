/*
 * Binds a list of CommodityBean entries into RecyclerView rows and forwards row taps to one
 * registered listener by adapter position. The recordType value chosen at construction picks one
 * of two row layouts. onCreateViewHolder inflates that layout and caches its six TextViews on the
 * holder. onBindViewHolder then fills them from the bean at the bound position and copies the
 * bean's check flag into the row's selected state. The list reference passed to the constructor is
 * kept as is, with no copy of its own.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.cloud.model.CommodityBean;

import java.util.List;

public class CommodityRecycleAdapter extends RecyclerView.Adapter<CommodityRecycleAdapter.ViewHolder> {

    private List<CommodityBean> entityList;

    private Context context;

    /**
     * A value of 2 selects the event row layout, and every other value selects the continuous
     * layout.
     */
    private int recordType;

    private  OnItemClickListener mOnItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView lifecycle;
        public TextView commodityName;
        public TextView moneyType;
        public TextView money;
        public TextView commodityMonth;
        public TextView commodityType;

        public ViewHolder(View view) {
            super(view);
        }

    }

    public CommodityRecycleAdapter(Context context, List<CommodityBean> list, int recordType) {
        this.context = context;
        this.entityList = list;
        this.recordType = recordType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, recordType 2 inflates item_cloud_commodity_event, while 1 or 0 inflates
        // item_cloud_commodity_continuous; attachToRoot is false because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(recordType == 2 ? R.layout.item_cloud_commodity_event : R.layout.item_cloud_commodity_continuous, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.lifecycle = view.findViewById(R.id.tv_commodity_lifecycle);
        viewHolder.commodityName = view.findViewById(R.id.tv_commodity_name);
        viewHolder.moneyType = view.findViewById(R.id.tv_money_type);
        viewHolder.money = view.findViewById(R.id.tv_money);
        viewHolder.commodityMonth = view.findViewById(R.id.tv_commodity_month);
        viewHolder.commodityType = view.findViewById(R.id.tv_commodity_type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CommodityBean entity = entityList.get(position);
        holder.lifecycle.setText(String.format(context.getString(R.string.commodity_lifecycle), entity.getLifecycle()));
        holder.moneyType.setText(R.string.money_type_rmb);
        holder.money.setText(entity.getPrice());
        //视频云存储
        holder.commodityName.setText(R.string.cloud_record_storage);
        holder.commodityMonth.setText(String.format(context.getString(R.string.commodity_months), entity.getMonths()));
        // Only commodityType 1 shows the continuous label; any other value shows the event label.
        holder.commodityType.setText(entity.getCommodityType() == 1 ? R.string.record_continuous : R.string.record_event);

        // Set on every bind, so a recycled row never keeps the selected state of the item it
        // showed before.
        holder.itemView.setSelected(entity.isCheck());
       // The position is captured at bind time, and the listener field is read at click time, so a
       // listener registered after binding still receives taps.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //设置监听器和监听事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
