/*
 * Binds a list of ChannelBean entries to single-label rows through SimpleAdapter. Each row shows
 * its channel number and is coloured as selected or normal from a shared SparseArray keyed by list
 * position. Clicks go straight to the OnChannelListener with the row position and bean, and the
 * adapter does not change the selection itself.
 */
package com.evderix.jcoplus.ipcview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;

import java.util.List;

public class ChannelAdapter extends SimpleAdapter<ChannelBean> {
    private final List<ChannelBean> channelBeans;
    private final SparseArray<Boolean> channels;
    private final Context context;
    private final OnChannelListener listener;

    public ChannelAdapter(Context context, List<ChannelBean> channelBeans, SparseArray<Boolean> channels, OnChannelListener listener) {
        super(context, channelBeans, R.layout.item_channel_page);
        this.context = context;
        this.channelBeans = channelBeans;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public void onBind(int p, SimpleViewHolder holder, ChannelBean data) {
        TextView tv = holder.getView(R.id.tvChannel);
        tv.setText(String.valueOf(data.getChannelNumber()));
        // A position missing from the SparseArray yields null and is drawn as not selected.
        Boolean b = channels.get(p);
        tv.setBackgroundResource(b != null && b ? R.drawable.channel_selected : R.drawable.channel_normal);
        tv.setOnClickListener(v -> listener.click(p, data));
    }
}
