/*
 * Fills a ListView with alarm messages, one row per DeviceNewMessage, showing its creation time,
 * an alarm type label and an image area. getView reuses rows through a holder stored as the view
 * tag and hands each one to setData. setData picks the label and image visibility from the push
 * message type, then lets a matching AlarmEventPic override the image. Clicking a row records its
 * position in temp and calls the cloud or SD video callback of the registered
 * OnSelectChangedListener. The message and picture lists are swapped in by the two update methods,
 * which do not refresh the list themselves.
 */
package com.evderix.jcoplus.message.adapter;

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

import com.bumptech.glide.Glide;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceClickType;
import com.evderix.jcoplus.message.model.AlarmEventPic;
import com.evderix.jcoplus.message.model.DeviceNewMessage;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AlarmMessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list; it may be null, in which case getCount reports zero rows.
     */
    private List<DeviceNewMessage> dataLists;
    private ListView mListView;
    /**
     * Set true when certain alarm types are bound and never set back to false here, so once any
     * such row is bound it allows the clicked-row highlight from then on.
     */
    private boolean mIsplay;
    /**
     * When true, PIR rows hide their image area, and clicks look up a cloud snapshot instead of
     * calling the SD video callback.
     */
    private boolean mIsCloudRecord;
    /**
     * Snapshots matched to rows by event id; until updateAlarmEventPic is called this is null and
     * no row gets a snapshot.
     */
    private List<AlarmEventPic> alarmEventPicList;

    public AlarmMessageAdapter(Context context, ListView listView, boolean isCloudRecord, List<DeviceNewMessage> lists) {
        this.mContext = context;
        this.dataLists = lists;
        this.mListView = listView;
        this.mIsCloudRecord = isCloudRecord;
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

    /**
     * Replaces the reference only; rows show the new data once the caller triggers
     * notifyDataSetChanged or the list rebinds.
     */
    public void updateMessageList(List<DeviceNewMessage> list) {
        this.dataLists = list;
    }

    /**
     * Like updateMessageList, this stores the reference without notifying, so a redraw must be
     * triggered afterwards.
     */
    public void updateAlarmEventPic(List<AlarmEventPic> list) {
        this.alarmEventPicList = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListViewHolder holder = null;
        View convertView = null;
        // A null view means no recycled row is available, so a new one is inflated and its child
        // views are looked up once and cached in the holder tag.
        if (view == null) {
            holder = new ListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_alarm_item, null);
            holder.alarmMessageVisible = (LinearLayout) convertView.findViewById(R.id.alarm_message_visible);
            holder.layoutExpire = (LinearLayout) convertView.findViewById(R.id.layout_expire);
            holder.alarmmsgTvTime = (TextView) convertView.findViewById(R.id.alarmmsg_tv_time);
            holder.alarmmsgTvDeviceType = (TextView) convertView.findViewById(R.id.alarmmsg_tv_device_type);
            holder.rlImage = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            holder.alarmmsgIvHead = (ImageView) convertView.findViewById(R.id.alarmmsg_iv_head);
            convertView.setTag(holder);
        }else{

            // A recycled row still carries the previous row's colours, image and visibility, so
            // setData must set each of them again.
            holder = (ListViewHolder) view.getTag();
            convertView = view;
        }

        setData(holder, position);
        return convertView;
    }


    /**
     * Position of the last clicked row, or -1 before any click; set in the click handler and
     * compared in setData to choose the highlight colours.
     */
    private int temp = -1;

    private void setData(final ListViewHolder holder, int position) {
        final DeviceNewMessage data = dataLists.get(position);
        Date netDate = new Date(data.getGmtCreate());
        // Creation time is treated as epoch milliseconds and formatted in the default time zone,
        // so 0 prints as 1970-01-01 00:00:00 on a UTC device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(netDate);
        holder.alarmmsgTvTime.setText(time);
        // Whenever extension parameters exist, their nested type supplies the label, even if that
        // nested type is null.
        if (data.getExtData().getExtParam() != null) {
            holder.alarmmsgTvDeviceType.setText(AlarmMessageUtil.getAlarmType(data.getExtData().getExtParam().getPushMsgType()));
        } else {
            holder.alarmmsgTvDeviceType.setText(AlarmMessageUtil.getAlarmType(data.getPushMsgType()));
        }

        if (data.getExtData().getExtParam() != null) {
            if (data.getExtData().getExtParam().getPushMsgType() != null) {
                // SOUND, EXPIRE and DEV_ONLINE hide the image area, PIR hides it only in
                // cloud-record mode, and every other type, including unlisted ones, shows it; a
                // matching snapshot below can still change this.
                switch (data.getExtData().getExtParam().getPushMsgType()) {
                    case PIR:
                        mIsplay = true;
                        holder.rlImage.setVisibility(mIsCloudRecord ? View.GONE : View.VISIBLE);
                        break;
                    case KEY:
                        mIsplay = true;
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case PREVENT:
                        mIsplay = true;
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case MOTION:
                        mIsplay = true;
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case TRIP_WIRE:
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case SOUND:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    case EXPIRE:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    case DEV_ONLINE:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    case INTRUSION:
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case HUMAN_DETECT:
                        mIsplay = true;
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                // A missing nested type shows the image area.
                holder.rlImage.setVisibility(View.VISIBLE);
            }
        }else {
            if (data.getPushMsgType() != null) {
                // Same mapping for messages without extension parameters, except that DEV_OFFLINE
                // and LOWPOWER also hide the image area and HUMAN_DETECT does not set mIsplay.
                switch (data.getPushMsgType()) {
                    case PIR:
                        mIsplay = true;
                        holder.rlImage.setVisibility(mIsCloudRecord ? View.GONE : View.VISIBLE);
                        break;
                    case KEY:
                        mIsplay = true;
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case PREVENT:
                        mIsplay = true;
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case MOTION:
                        mIsplay = true;
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case TRIP_WIRE:
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case SOUND:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    case EXPIRE:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    case DEV_ONLINE:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    case DEV_OFFLINE:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    case INTRUSION:
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case HUMAN_DETECT:
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                    case LOWPOWER:
                        holder.rlImage.setVisibility(View.GONE);
                        break;
                    default:
                        holder.rlImage.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // The row's position is stored as the view id so the click handler can read it back into
        // temp.
        holder.layoutExpire.setId(position);
        // The default picture is loaded first so a recycled row never keeps the previous row's
        // snapshot when no match is found below.
        Glide.with(mContext).load(R.drawable.default_video).into(holder.alarmmsgIvHead);
        // Only messages with extension parameters can match; the first AlarmEventPic with an equal
        // event id decides, hiding the image area when its URL is null and loading the URL
        // otherwise.
        if (alarmEventPicList != null && data.getExtData().getExtParam() != null) {
            for (AlarmEventPic eventPic : alarmEventPicList) {
                if (eventPic.getEventId().equals(data.getExtData().getExtParam().getEventId())) {
                    if (eventPic.getRecordSnapshotUrl() == null) {
                        holder.rlImage.setVisibility(View.GONE);
                    } else {
                        holder.rlImage.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(eventPic.getRecordSnapshotUrl()).into(holder.alarmmsgIvHead);
                    }
                    break;
                }
            }
        }
        handleDeviceClickListener(holder, position, data);
        // The clicked row turns green with white text only if mIsplay is set; other rows get the
        // light background and black text, which clears a highlight left on a recycled view.
        if (position == temp) {
            if (mIsplay) {
                holder.layoutExpire.setBackgroundColor(mContext.getResources().getColor(R.color.green_cloud));
                holder.alarmmsgTvTime.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.alarmmsgTvDeviceType.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            holder.layoutExpire.setBackgroundColor(mContext.getResources().getColor(R.color.white_fafafa));
            holder.alarmmsgTvTime.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.alarmmsgTvDeviceType.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * Caches the child views of one row so getView looks them up once per inflation.
     */
    class ListViewHolder {
        LinearLayout alarmMessageVisible,layoutExpire;
        TextView alarmmsgTvTime, alarmmsgTvDeviceType;
        ImageView alarmmsgIvHead,ivPlay;
        RelativeLayout rlImage;
    }


    /**
     * The row's click listener is replaced on every bind so it acts on the current message and
     * position.
     */
    private void handleDeviceClickListener(final ListViewHolder holder, final int position, final DeviceNewMessage data) {
        holder.layoutExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, not even recording the selection.
                if (listener != null) {
                    // The selection is recorded before the callback, but this adapter does not
                    // redraw, so the highlight appears when the row is next bound.
                    temp = holder.layoutExpire.getId();

                    // In cloud mode the callback fires only when a matching snapshot has a URL;
                    // otherwise it fires only when the image area is visible, as decided in
                    // setData.
                    if (mIsCloudRecord) {
                        if (alarmEventPicList != null && data.getExtData().getExtParam() != null) {
                            for (AlarmEventPic eventPic : alarmEventPicList) {
                                if (eventPic.getEventId().equals(data.getExtData().getExtParam().getEventId())) {
                                    if (eventPic.getRecordSnapshotUrl() != null) {
                                        listener.onItemClickCloudVideo(data, position);
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        if (holder.rlImage.getVisibility() == View.VISIBLE) {
                            listener.onItemClickSDVideo(data, position);
                        }
                    }
                }
            }
        });
    }


    public interface OnMessageItemClickListener {
        void onItemClick(int position, DeviceClickType type);
    }

    private OnMessageItemClickListener onMessageItemClickListener;

    /**
     * Receives row clicks, the cloud callback in cloud-record mode and the SD callback otherwise,
     * each with the message and its row position.
     */
    public interface OnSelectChangedListener {
        void onItemClickCloudVideo(DeviceNewMessage infor, int postion);

        void onItemClickSDVideo(DeviceNewMessage infor, int postion);
    }

    private OnSelectChangedListener listener;

    /**
     * The listener is read at click time, so it can be set or replaced after rows are bound;
     * setting null disables clicks.
     */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

}
