/*
 * Binds transfer candidates, each a device with a list of commodities, to rows with a title, one
 * generated block per commodity, and a selected or unselected mark. setData writes each
 * commodity's text into the shared lifecycle and endTime fields, then calls addTitleView, which
 * reads those fields to build the block. Those two steps must therefore stay in that order. The
 * row at mCurrIndex shows the selected mark, and tapping a row reports its position to the
 * listener.
 */
package com.evderix.jcoplus.setting.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.setting.model.TransferBean;

import java.util.List;

/**
 * : 转让
 */
public class TransferAdapter extends BaseAdapter {
    private List<TransferBean> mList;
    private Context context;
    /**
     * This field is public and overwritten on each bind, so it holds the most recently bound row's
     * bean, which need not be the selected one.
     */
    public TransferBean transferBean;
    /**
     * Position of the row drawn as selected; setData compares it with each row's position.
     */
    private int mCurrIndex = 0;
    private OnHolderSelectListener mListener;

    /**
     * Scratch texts for the commodity currently being added. They are valid only between their
     * assignment in setData's loop and the addTitleView call that follows.
     */
    private String endTime,lifecycle;

    public TransferAdapter(List<TransferBean> mList, Context context,int CurrIndex) {
        this.mList = mList;
        this.context = context;
        this.mCurrIndex = CurrIndex;
    }

    /**
     * Only stores the new index. Rows already on screen keep their old marks until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void updateDeviceList(int CurrIndex) {
        this.mCurrIndex = CurrIndex;
    }

    public interface OnHolderSelectListener {
        void onSelectSet(int id);
    }

    public void setOnHolderSelectListener(OnHolderSelectListener listener) {
        this.mListener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_transfer, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        //绑定数据
        setData((ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    class ViewHolder {
        LinearLayout channelLinear;
        TextView cloudTransferDays;
        ImageView channelCbYes;
        ImageView channelCbNo;
        LinearLayout addLinear;

        public ViewHolder(View view) {
            channelLinear = view.findViewById(R.id.channel_linear);
            cloudTransferDays = view.findViewById(R.id.cloud_transfer_days);
            channelCbYes = view.findViewById(R.id.channel_cb_yes);
            channelCbNo = view.findViewById(R.id.channel_cb_no);
            addLinear = view.findViewById(R.id.add_linear);
        }
    }

    private void setData(ViewHolder holder, int position) {
        transferBean = mList.get(position);
        holder.cloudTransferDays.setText(String.format(context.getString(R.string.cloud_transfer_old_bind_device), transferBean.getProductKey()+"@"+transferBean.getDeviceName()));
        // Recycled rows still hold the previous device's blocks, so those are removed before this
        // row's commodities are added.
        holder.addLinear.removeAllViews();
        for (int i = 0; i < transferBean.getCommodityList().size(); i++) {
            // Commodities are numbered from 1 in the text: index 0 is shown as 1.
            lifecycle = String.format(context.getString(R.string.cloud_transfer_storage_days),i+1,transferBean.getCommodityList().get(i).getLifecycle());
            endTime = String.format(context.getString(R.string.cloud_transfer_exp_date),transferBean.getCommodityList().get(i).getEndTime());
            holder.addLinear.addView(addTitleView(i));
        }
        if(position==mCurrIndex){
            holder.channelCbYes.setVisibility(View.VISIBLE);
            holder.channelCbNo.setVisibility(View.GONE);
        }else {
            holder.channelCbYes.setVisibility(View.GONE);
            holder.channelCbNo.setVisibility(View.VISIBLE);
        }
        holder.channelLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    // Passes the row position as the id. The adapter does not move mCurrIndex
                    // itself, so the selection changes only through updateDeviceList.
                    mListener.onSelectSet(position);
                }
            }
        });
    }

    public View addTitleView(int index) {
        LinearLayout linearLayout = new LinearLayout(context);// 垂直方向的容器，放存储天数和到期时间
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView1 = new TextView(context);
        textView1.setText(lifecycle);
        // setTextSize with one argument uses scaled pixels, while setPadding takes raw pixels, so
        // the end time line sits 100 pixels further right than the storage days line.
        textView1.setTextSize(10);
        textView1.setPadding(0,25,0,0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//为要添加的view设置大小
        linearLayout.addView(textView1, layoutParams);
        TextView textView2 = new TextView(context);
        textView2.setText(endTime);
        textView2.setTextSize(10);
        textView2.setPadding(100,20,0,0);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//为要添加的view设置大小
        linearLayout.addView(textView2, layoutParams1);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

}
