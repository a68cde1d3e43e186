/*
 * Shows one button per channel in a RecyclerView, labelled with its channel number, and highlights
 * the button of the selected channel. The selection is a 1-based index set through updateData,
 * which redraws every row. onBindViewHolder passes each ChannelBean to showChannelState.
 * showChannelState sets the label and colours, and adds a click listener that reports the position
 * and bean to the registered OnItemClickListener.
 */
package com.evderix.jcoplus.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 报警筛选adapter
 */

public class ChannelFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The initial empty list is replaced by the constructor's argument; a null argument gives zero
     * rows.
     */
    private List<ChannelBean> channelList = new ArrayList<>();
    private Activity mContext;
    /**
     * 1-based selected index; it starts at 0, which matches no position, so nothing is highlighted
     * until updateData is called.
     */
    private int mChn;

    public ChannelFilterAdapter(Activity context,  List<ChannelBean> list) {
        this.mContext = context;
        this.channelList = list;
    }

    public void updateData(int chn) {
        this.mChn = chn;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelBean info = channelList.get(position);
        if (holder instanceof ViewHolder) {
            showChannelState(info, (ViewHolder) holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return channelList == null ? 0 : channelList.size();
    }

    /**
     * ButterKnife.bind fills btnChannel through the generated binding class, which assigns the
     * field directly, so it must keep its annotation and non-private access.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_channel)
        Button btnChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void showChannelState(final ChannelBean info, ViewHolder holder, final int position) {
        Button btnChannel = holder.btnChannel;
        // Label is the localized channel word followed by the channel number, e.g. "Channel 3".
        String chan = mContext.getString(R.string.channel) + info.getChannelNumber();
        btnChannel.setText(chan);

        // Matching is by list position, not channel number: mChn 3 highlights the item at position
        // 2, whatever number that item carries.
        if ((mChn-1) == position) {
            btnChannel.setTextColor(mContext.getResources().getColor(R.color.tab_color));
            btnChannel.setBackgroundResource(R.drawable.bg_btn_blue);
        }else {
            btnChannel.setTextColor(mContext.getResources().getColor(R.color.font_333333));
            btnChannel.setBackgroundResource(R.drawable.bg_btn_grey);
        }

        // A new listener on each bind keeps position and info current for a recycled button;
        // clicks before a listener is set are ignored.
        btnChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onChannelClickListener(position, info);
            }
        });
    }

    public interface OnItemClickListener {

        /**
         * 子视图点击
         * @param position cellView position
         * @param info
         */
        void onChannelClickListener(int position, ChannelBean info);

    }
    private ChannelFilterAdapter.OnItemClickListener onItemClickListener;

    /**
     * The listener is read at click time, so it can be set after rows are bound.
     */
    public void setOnItemClickListener(ChannelFilterAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
