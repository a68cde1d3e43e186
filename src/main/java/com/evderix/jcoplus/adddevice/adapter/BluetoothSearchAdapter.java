/*
 * Lists BLE devices found in a scan, one row per BleDevice, showing its name and either an add
 * button or an "already added" label. The label is chosen by comparing the device's BLE name with
 * the names set through setAdddedList; with no list set, every row offers add. Tapping add hands
 * that row's device to the listener set with setOnItemClickListener.
 */
package com.evderix.jcoplus.adddevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;

import java.util.List;

/**
* NAME: BluetoothSearchAdapter
* TODO: 搜索设备列表适配器
*/

public class BluetoothSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<BleDevice> mList;
    /**
     * Names of devices already added; null skips the check entirely.
     */
    private List<String> mAddedList;

    public BluetoothSearchAdapter(Context context, List<BleDevice> list){
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    public void setAdddedList(List<String> addedList) {
        this.mAddedList = addedList;
    }

    /**
     * Optional; taps on add do nothing while it is null.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.listener = onItemClickListener;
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

        ViewHolder holder = null;
        if(convertView == null){
            // Child views are found once per newly inflated row and cached in its tag, so recycled
            // rows skip findViewById.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_blue_device, null);
            holder.tvId = convertView.findViewById(R.id.search_tv_add_id);
            holder.tvType = convertView.findViewById(R.id.search_tv_add_type);
            holder.tvAdd = convertView.findViewById(R.id.search_tv_add);
            holder.tvAdded = convertView.findViewById(R.id.search_tv_added);
            holder.ivType = convertView.findViewById(R.id.search_iv_head);
            holder.tvName = convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BleDevice info = mList.get(position);
        if (mAddedList != null){
            boolean isAdd = false;

            // Exact, case-sensitive match of the device name against each added name, stopping at
            // the first hit; for example, name "A" against ["a", "A"] matches at index 1.
            for (int i = 0; i < mAddedList.size(); i++) {
                if (info.getBleName().equals(mAddedList.get(i))){
                    isAdd = true;
                    break;
                }
            }

            // Every branch sets both views, because a recycled row may keep the visibility left by
            // the device it showed before.
            if (isAdd){
                holder.tvAdd.setVisibility(View.GONE);
                holder.tvAdded.setVisibility(View.VISIBLE);
                holder.tvAdded.setText(R.string.dev_is_add_by_yourself);
            }else {
                holder.tvAdded.setVisibility(View.GONE);
                holder.tvAdd.setVisibility(View.VISIBLE);
            }
        }else {
            holder.tvAdded.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a tap reports the device now shown in this row
        // rather than the one the recycled view held earlier.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClickAdd(info);
                }
            }
        });

        holder.tvName.setText(info.getBleName());
        // The icon is the same fixed image for every device.
        holder.ivType.setImageResource(R.drawable.img_ipc);

        return convertView;
    }

    /**
     * Callback for the add button, given the BleDevice of the tapped row.
     */
    public interface OnItemClickListener{
        void onClickAdd(BleDevice device);
    }

    /**
     * Holds one row's child views; inside this adapter it shadows the package-level ViewHolder
     * class.
     */
    class ViewHolder{
        TextView tvId;
        TextView tvType;
        TextView tvAdd;
        TextView tvAdded;
        TextView tvName;
        CircleImageView ivType;
    }
}
