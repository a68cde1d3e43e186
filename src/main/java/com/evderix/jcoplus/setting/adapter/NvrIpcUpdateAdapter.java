/*
 * Binds a list of NVR channels to rows that show a channel label, a version text and an update
 * button. getView inflates a row once, keeps its views in a ViewHolder stored as the view tag, and
 * then calls setData on every bind. setData picks which views are visible from the channel's
 * version, update flag and upgrade URL. It forwards taps on the button to the listener set through
 * setOnItemClickListener.
 */
package com.evderix.jcoplus.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.util.StringUtil;

import java.util.List;

/**
 * nvr 通道升级
 */

public class NvrIpcUpdateAdapter extends BaseAdapter {
    /**
     * Backing rows; may be null, in which case getCount reports 0 and no rows are built.
     */
    private List<ChannelBean> mList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public NvrIpcUpdateAdapter(List<ChannelBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    public interface OnItemClickListener {
        /**
         * The listener field is read when the button is tapped, so it can be set or replaced after
         * rows exist; while it is null, taps are ignored.
         */
        void onDownloadClickListener(int position,ChannelBean info);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mList == null ?0:mList.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_nvr_ipc_update, null);
            // The holder saved here is reused whenever this row view is recycled, so findViewById
            // runs only once per inflated view.
            convertView.setTag(new ViewHolder(convertView));
        }
        //绑定数据
        setData((ViewHolder) convertView.getTag(), position);
        return convertView;
    }
    class ViewHolder {
        TextView index;
        TextView tvIpcVersion;
        TextView btnIpcUpdate;

        public ViewHolder(View view) {
            index = view.findViewById(R.id.tv_index);
            tvIpcVersion = view.findViewById(R.id.tv_ipc_version );
            btnIpcUpdate = view.findViewById(R.id.btn_ipc_update);
        }
    }

    private void setData(ViewHolder holder, int position) {
        ChannelBean info = mList.get(position);
        // The label is the channel string resource joined directly to the channel number, with no
        // separator added here.
        String channelNumber = context.getResources().getString(R.string.channel)+info.getChannelNumber();
        holder.index.setText(channelNumber);
        // The click handler is replaced on every bind so that a recycled row reports its current
        // position and bean, not the ones it showed before.
        holder.btnIpcUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(onItemClickListener!=null){
                    onItemClickListener.onDownloadClickListener(position,info);
                }
            }
        });
        // Every branch sets the visibility of both views because recycled rows keep the previous
        // row's state. With no version, the row shows "--" and no button. An updated channel shows
        // its upgrade version if present, else its version. Otherwise the button appears only when
        // an upgrade URL exists.
        if(StringUtil.isEmpty(info.getVerSion())){
            holder.tvIpcVersion.setVisibility(View.VISIBLE);
            holder.btnIpcUpdate.setVisibility(View.GONE);
            holder.tvIpcVersion.setText("--");
        }else if(info.isUpdate()){
            holder.tvIpcVersion.setVisibility(View.VISIBLE);
            holder.btnIpcUpdate.setVisibility(View.GONE);
            if(StringUtil.isEmpty(info.getUpgradeVerSion())){
                holder.tvIpcVersion.setText(info.getVerSion());
            }else {
                holder.tvIpcVersion.setText(info.getUpgradeVerSion());
            }

        }else {
            if(!StringUtil.isEmpty(info.getUpgradeUrl())){
                holder.btnIpcUpdate.setVisibility(View.VISIBLE);
                holder.tvIpcVersion.setVisibility(View.VISIBLE);
                holder.tvIpcVersion.setText(info.getVerSion());
            }else {
                holder.btnIpcUpdate.setVisibility(View.GONE);
                holder.tvIpcVersion.setVisibility(View.VISIBLE);
                holder.tvIpcVersion.setText(info.getVerSion());
            }

        }

    }
}
