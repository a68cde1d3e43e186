/*
 * Shows a numbered list of recordings with their start times and reports row clicks to an
 * OnSelectChangedListener. A click is reported as either a cloud or an SD video, depending on the
 * flag given at construction. getView inflates or reuses a row through ListViewHolder, and setData
 * binds the RecordInfoBean at that position. Clicking a row stores its index in temp and sets
 * mIsplay, which later binds use to draw that row highlighted. updateMessageList swaps the backing
 * list without redrawing.
 */
package com.evderix.jcoplus.ipcview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceClickType;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.message.model.AlarmEventPic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SDRecordAdapter extends BaseAdapter {
    private boolean mIsCloudRecord;

    public interface OnSelectChangedListener {
        void onItemClickCloudVideo(RecordInfoBean playItemBean);
        void onItemClickSDVideo(RecordInfoBean recordInfoBean, int ins);
    }
    private boolean mIsplay;

    public interface OnMessageItemClickListener {
        void onItemClick(int pos, DeviceClickType clickType);
    }
    private OnSelectChangedListener listener;
    private OnMessageItemClickListener onMessageItemClickListener;
    private Context mContext;
    private List<RecordInfoBean> dataLists;
    private List<AlarmEventPic> alarmEventPicList;
    private ListView mListView;
    /**
     * Index of the last clicked row; -1 means none, so no row is highlighted at first.
     */
    private int temp = -1;

    public SDRecordAdapter(Context mContext, ListView listView, boolean isCloudRecord, List<RecordInfoBean> dataLists) {
        this.mContext = mContext;
        this.dataLists = dataLists;
        this.mListView = listView;
        this.mIsCloudRecord = isCloudRecord;
    }

    /**
     * 更新items
     */
    public void updateMessageList(List<RecordInfoBean> dataLists) {
        // The list reference is replaced and temp is kept. The old clicked index now points at
        // whatever row sits at that position in the new list.
        this.dataLists = dataLists;
    }

    public void updateAlarmEventPic(List<AlarmEventPic> alarmEventPicList) {
        this.alarmEventPicList = alarmEventPicList;
    }

    /**
     * 绑定数据
     */
    private void setData(ListViewHolder holder, final int position) {
            // Relies on position being below getCount, as ListView keeps when calling getView;
            // numbering shown is 1-based.
            holder.tvRecordNumber.setText(position + 1 + "");
            final RecordInfoBean playItemBean = dataLists.get(position);
            // Start time is read as epoch milliseconds and formatted to the minute in the default
            // time zone.
            Date date = new Date(playItemBean.getStartTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = format.format(date);
            holder.alarmmsgTvTime.setText(time);
            // Setting the view ID to the position lets the click handler recover the row index
            // from the recycled view.
            holder.layoutExpire.setId(position);
            handleDeviceClickListener(holder, position, playItemBean);
            // The clicked row turns green with white text once mIsplay is set. Every other row is
            // reset to the light background and black text, since a recycled row may still carry
            // the highlight.
            if (position == temp){
                if (mIsplay) {
                    holder.layoutExpire.setBackgroundColor(mContext.getResources().getColor(R.color.green_cloud));
                    holder.alarmmsgTvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }else {
                holder.layoutExpire.setBackgroundColor(mContext.getResources().getColor(R.color.white_fafafa));
                holder.alarmmsgTvTime.setTextColor(mContext.getResources().getColor(R.color.black));
            }

    }


    @Override
    public int getCount() {
        return dataLists == null ? 0 : dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_record, null);
            holder.alarmMessageVisible = convertView.findViewById(R.id.alarm_message_visible);
            holder.layoutExpire = convertView.findViewById(R.id.layout_expire);
            holder.alarmmsgTvTime = convertView.findViewById(R.id.alarmmsg_tv_time);
            holder.rlImage = convertView.findViewById(R.id.rl_image);
            holder.alarmmsgIvHead = convertView.findViewById(R.id.alarmmsg_iv_head);
            holder.tvRecordNumber = convertView.findViewById(R.id.tv_record_number);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        setData(holder, position);
        return convertView;
    }

    /**
     * 处理设备按键监听事件
     */
    private void handleDeviceClickListener(final ListViewHolder holder, final int position,
                                           final RecordInfoBean bean) {
        holder.layoutExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no listener set are ignored and leave temp unchanged. The handler
                // does not rebind rows, so the new highlight shows on the next redraw.
                if (listener != null) {
                    temp = holder.layoutExpire.getId();
                    mIsplay = true;
                    if (mIsCloudRecord) {
                        listener.onItemClickCloudVideo(bean);
                    } else {
                        listener.onItemClickSDVideo(bean, position);
                    }
                }
            }
        });

    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views; it is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    class ListViewHolder {
        LinearLayout alarmMessageVisible;
        LinearLayout layoutExpire;
        TextView alarmmsgTvTime;
        RelativeLayout rlImage;
        ImageView alarmmsgIvHead;
        ImageView ivPlay;
        TextView tvRecordNumber;
    }
}
