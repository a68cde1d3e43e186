/*
 * Binds a list of ChannelBean entries to channel tiles in an Android AdapterView. Each row shows
 * the channel number and picks a selected or normal background from a shared SparseArray keyed by
 * row position. Taps are forwarded to the OnChannelListener with the row's position and bean. The
 * list and the SparseArray are kept by reference, so the owner changes them and then refreshes the
 * adapter.
 */
package com.evderix.jcoplus.ipcview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.ChannelBean;

import java.util.List;

public class ScreenChannelAdapter extends BaseAdapter {

    /**
     * Selection is keyed by row position, not by channel number; a position with no entry counts
     * as unselected.
     */
    private final SparseArray<Boolean> channels;
    private final OnChannelListener listener;
    private final List<ChannelBean> channelBeans;
    private final Context context;

    public ScreenChannelAdapter(Context context, List<ChannelBean> channelBeans, SparseArray<Boolean> channels, OnChannelListener listener) {
        this.context = context;
        this.channelBeans = channelBeans;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return channelBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_video_channel, null);
            holder.tvChannel = view.findViewById(R.id.tvChannel);
            // The holder is stored as the tag so recycled rows skip findViewById on later binds.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ChannelBean channelBean = channelBeans.get(position);

        holder.tvChannel.setText(String.valueOf(channelBean.getChannelNumber()));

        Boolean b = channels.get(position);
        // SparseArray.get returns null for a missing key, so both null and false give the normal
        // background.
        boolean selected = b != null && b;

        holder.tvChannel.setBackgroundResource(selected ? R.drawable.channel_selected : R.drawable.channel_normal);

        // The listener is set again on every bind so a recycled view reports the position it now
        // shows, not the one it was created for.
        holder.tvChannel.setOnClickListener(v -> listener.click(position, channelBean));

        return view;
    }

    private static class ViewHolder {
        public TextView tvChannel;
    }
}
