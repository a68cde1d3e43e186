/*
 * Lists devices returned by the device-discovery API, one row per DeviceInfo, showing product key
 * with device name, device type, and either an add button or an "already added" label. The label
 * is chosen by matching deviceName against the names set through setAdddedList; with no list set,
 * every row offers add. Tapping add passes that row's DeviceInfo to the listener set with
 * setOnItemClickListener.
 */
package com.evderix.jcoplus.adddevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.CircleImageView;

import java.util.List;

/**
* NAME: DeviceSearchAdapter
* TODO: 搜索设备列表适配器
*/

public class DeviceSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<DeviceInfo> mList;
    /**
     * Names of devices already added; null skips the check entirely.
     */
    private List<String> mAddedList;

    public DeviceSearchAdapter(Context context, List<DeviceInfo> list){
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
            convertView = inflater.inflate(R.layout.item_search_device, null);
            holder.tvId = convertView.findViewById(R.id.search_tv_add_id);
            holder.tvType = convertView.findViewById(R.id.search_tv_add_type);
            holder.tvAdd = convertView.findViewById(R.id.search_tv_add);
            holder.tvAdded = convertView.findViewById(R.id.search_tv_added);
            holder.ivType = convertView.findViewById(R.id.search_iv_head);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DeviceInfo info = mList.get(position);
        if (mAddedList != null){
            boolean isAdd = false;

            // Exact, case-sensitive comparison of deviceName with each added name, stopping at the
            // first hit.
            for (int i = 0; i < mAddedList.size(); i++) {
                if (info.deviceName.equals(mAddedList.get(i))){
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

        // Rebound on every call so a tap reports the DeviceInfo now in this row, not one the
        // recycled view showed earlier.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClickAdd(info);
                }
            }
        });

        // Joins product key and device name with "@"; for example, key "pk1" and name "cam01" show
        // "pk1@cam01".
        holder.tvId.setText(info.productKey + "@" + info.deviceName);
        holder.tvType.setText(info.devType);
        holder.ivType.setImageResource(R.drawable.img_ipc);

        return convertView;
    }

    /**
     * Callback for the add button, given the DeviceInfo of the tapped row.
     */
    public interface OnItemClickListener{
        void onClickAdd(DeviceInfo info);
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
        CircleImageView ivType;
    }
}
