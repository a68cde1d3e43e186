/*
 * Pages channel buttons five to a page in a ViewPager, each page holding five TextViews filled
 * from consecutive entries of the channel list. Selection state is read from a shared SparseArray
 * indexed by overall channel index. Clicks report that index with its ChannelBean to the
 * OnChannelListener. Page views are inflated once, cached in views and reused whenever the pager
 * instantiates the page again. After the caller changes the SparseArray, notifyChannel repaints
 * the backgrounds of cached pages.
 */
package com.evderix.jcoplus.ipcview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.ipcview.util.VideoHelper;

import java.util.List;

public class ChannelViewPagerAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 5;
    private final List<ChannelBean> channelBeans;
    private final SparseArray<Boolean> channels;
    private final Context context;
    private final OnChannelListener listener;
    private final View[] views;
    private final int size;

    public ChannelViewPagerAdapter(Context context, List<ChannelBean> channelBeans, SparseArray<Boolean> channels, OnChannelListener listener) {
        this.context = context;
        this.channelBeans = channelBeans;
        this.channels = channels;
        this.listener = listener;
        // Page count rounds up: 12 channels give (12 + 4) / 5 = 3 pages, with the last holding
        // channels 10 and 11, while an empty list gives 0 pages.
        size = (channelBeans.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        views = new View[size];
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewHolder holder;
        // The ViewHolder is stored as the page view's tag, so a cached page reuses its five
        // looked-up TextViews.
        if (views[position] == null) {
            views[position] = View.inflate(context, R.layout.item_video_channel_vp, null);
            holder = new ViewHolder(views[position]);
            views[position].setTag(holder);
        } else {
            holder = (ViewHolder) views[position].getTag();
        }
        VideoHelper.removeView(views[position]);
        container.addView(views[position]);
        for (int j = 0; j < PAGE_SIZE; j++) {
            // Slot j of page position maps to channel position * 5 + j, so page 1 slot 2 is
            // channel 7; slots past the end of the list are made invisible but keep their space.
            int channelIndex = position * PAGE_SIZE + j;
            if (channelIndex < channelBeans.size()) {
                ChannelBean channelBean = channelBeans.get(channelIndex);
                holder.tvs[j].setText(String.valueOf(channelBean.getChannelNumber()));
                Boolean b = channels.get(channelIndex);
                boolean selected = b != null && b;
                holder.tvs[j].setBackgroundResource(selected ? R.drawable.channel_selected : R.drawable.channel_normal);
                holder.tvs[j].setOnClickListener(v -> listener.click(channelIndex, channelBean));
            } else {
                holder.tvs[j].setVisibility(View.INVISIBLE);
            }
        }
        return views[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Only pages already inflated are repainted, and only their backgrounds; labels and click
     * handlers stay as they were bound in instantiateItem.
     */
    public void notifyChannel() {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                ViewHolder holder = (ViewHolder) views[i].getTag();
                for (int j = 0; j < PAGE_SIZE; j++) {
                    int channelIndex = i * PAGE_SIZE + j;
                    if (channelIndex < channelBeans.size()) {
                        Boolean b = channels.get(channelIndex);
                        holder.tvs[j].setBackgroundResource(b != null && b ? R.drawable.channel_selected : R.drawable.channel_normal);
                    }
                }
            }
        }
    }

    /**
     * Holds the five labels in slot order tv1 to tv5, which instantiateItem and notifyChannel
     * index by j.
     */
    private static class ViewHolder {
        public TextView[] tvs;

        public ViewHolder(View view) {
            tvs = new TextView[PAGE_SIZE];
            tvs[0] = view.findViewById(R.id.tv1);
            tvs[1] = view.findViewById(R.id.tv2);
            tvs[2] = view.findViewById(R.id.tv3);
            tvs[3] = view.findViewById(R.id.tv4);
            tvs[4] = view.findViewById(R.id.tv5);
        }
    }
}
