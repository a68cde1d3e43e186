/*
 * Shows a list of devices in a RecyclerView, one row per DeviceInfoStatus, with a nickname, an
 * identifier line and a device image. The adapter keeps its own list, which only updateData
 * replaces. Each bind wires the row's button so that a tap reports that row's position and item to
 * the OnItemClickListener, if one is registered.
 */
package com.evderix.jcoplus.device4g.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Buy4gAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is a separate ArrayList filled with the caller's elements, so later changes to the
     * caller's list do not show until updateData is called.
     */
    private List<DeviceInfoStatus> dataList = new ArrayList<>();
    private Activity mContext;
    private OnItemClickListener onItemClickListener;

    public Buy4gAdapter(Activity mContext, List<DeviceInfoStatus> dataList) {
        this.mContext = mContext;
        this.dataList.addAll(dataList);
    }

    /**
     * Replaces every row and redraws all of them. The argument must not be null, because addAll is
     * called on it.
     */
    public void updateData(List<DeviceInfoStatus> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l){
        this.onItemClickListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_4g_view, viewGroup, false);
        return new Buy4gAdapter.CloudViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceInfoStatus bean = dataList.get(position);

        if (holder instanceof Buy4gAdapter.CloudViewHolder) {
            Buy4gAdapter.CloudViewHolder viewHolder = (Buy4gAdapter.CloudViewHolder) holder;

            viewHolder.deviceNick.setText(bean.getDeviceInfoBean().getNickName());
            // Joins product key and device name with "@"; for example, product key "pk" and device
            // name "dev" show as "pk@dev".
            viewHolder.cloudState.setText(bean.getDeviceInfoBean().getProductKey() + "@" + bean.getDeviceInfoBean().getDeviceName());
            viewHolder.ivHead.setImageResource(DeviceUtil.getDeviceImg(bean.getDeviceInfoBean()));

            showCloudState(bean, viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class CloudViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_4g_nick)
        TextView deviceNick;

        @BindView(R.id.tv_4g_state)
        TextView cloudState;

        @BindView(R.id.btn_4g)
        TextView btnCloud;

        @BindView(R.id.iv_head)
        CircleImageView ivHead;

        public CloudViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each bind sets a new click listener that replaces the one from the row's earlier bind, so a
     * recycled row reports the item it shows now.
     */
    private void showCloudState(DeviceInfoStatus info, CloudViewHolder viewHolder, int position) {
        viewHolder.btnCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener registered after
                // binding still gets clicks.
                if(onItemClickListener != null){
                    onItemClickListener.onOpenAndRenewCloudClickListener(position,info);
                }
            }
        });
    }

    /**
     * Gets the position and item whose row button was tapped.
     */
    public interface OnItemClickListener {
         void onOpenAndRenewCloudClickListener(int position, DeviceInfoStatus info);
    }
}
