/*
 * RecyclerView adapter listing devices for redemption, each row labelled with its nickname and
 * type. It keeps its own copy of the device list, replaced wholesale by updateData(), and forwards
 * row taps with position and bean to an optional OnItemClickListener.
 */
package com.evderix.jcoplus.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Private list owned by the adapter; later changes to the caller's list are not seen until
     * updateData().
     */
    private List<DeviceInfoBean> dataList = new ArrayList<>();
    private RedeemAdapter.OnItemClickListener onItemClickListener;

    public RedeemAdapter(Activity mContext,  List<DeviceInfoBean> list) {
        this.mContext = mContext;
        dataList.addAll(list);
    }

    public void updateData( List<DeviceInfoBean> list) {
        dataList.clear();
        // Replaces the whole contents and redraws every row; there are no per-item change
        // notifications.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_redeem_view, parent, false);
        return new RedeemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceInfoBean bean = dataList.get(position);
        if (holder instanceof  RedeemViewHolder) {
            RedeemViewHolder redeemViewHolder = (RedeemViewHolder) holder;
            // Label format is nickname followed by the type in parentheses, e.g. "Cam(Type)".
            redeemViewHolder.deviceNick.setText(bean.getNickName() + "(" + DeviceUtil.getDeviceTypeStr(bean)+")");
            showCloudState(bean, redeemViewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null?0:dataList.size();
    }



    // Forwards clicks on the device row to the item click listener
    private void showCloudState( DeviceInfoBean deviceInfoBean,RedeemViewHolder redeemViewHolder, int position) {
        // A new listener is attached on every bind and captures the position and bean from that
        // bind.
        redeemViewHolder.layoutDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if(onItemClickListener != null){
                    onItemClickListener.onRedeemClickListener(position, deviceInfoBean);
                }
            }
        });


    }

    public static class RedeemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_nick)
        TextView deviceNick;

        @BindView(R.id.layout_device)
        LinearLayout layoutDevice;

        public RedeemViewHolder(View itemView) {
            super(itemView);
            // Fills deviceNick and layoutDevice through the generated
            // RedeemAdapter$RedeemViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /** 点击后执行的动作 **/
        void onRedeemClickListener(int postion, DeviceInfoBean deviceInfoBean);
    }

}
