/*
 * Backs a pinned-section message list in which each entry is either a date header or one alarm or
 * call message. getView inflates a single layout for both kinds and shows one half of it. For
 * message rows it picks the icon, tip text, preview image and click handlers from the message's
 * title, body and push type. Check mode is shared state: setCheck resets the selection, and each
 * row's check click updates checkedIds and reports the count to the listener. setIsRead and
 * updateAlarmIsCard change on-screen rows after the list has been drawn.
 */
package com.evderix.jcoplus.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.model.MsgExpandBean;
import com.evderix.jcoplus.message.model.PushMsgType;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.ui.PinnedSectionListView;
import com.evderix.jcoplus.ui.datepicker.DateFormatUtils;
import com.evderix.jcoplus.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list entry whose time is non-null is a date header, and every other entry is expected to carry
 * a msg.
 */
public class DeviceMessageAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private final Context mContext;
    private final LayoutInflater inflater;
    private final List<MsgExpandBean> list;
    private final OnSelectChangedListener listener;

    private final DeviceInfoBean device;

    /**
     * When true, every message row shows a checkbox and clicks toggle selection instead of opening
     * the message.
     */
    private boolean isCheck = false;
    /**
     * Holds message keyIds, not positions, so a selection survives scrolling and view recycling;
     * the click handler caps it at 10 entries.
     */
    private final List<String> checkedIds = new ArrayList<>();
    private boolean hasCard;//支持SD卡播放


    public DeviceMessageAdapter(Context context, DeviceInfoBean deviceInfoBean, List<MsgExpandBean> list, OnSelectChangedListener listener) {
        this.mContext = context;
        this.device = deviceInfoBean;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }

    /**
     * Entering or leaving check mode always starts from an empty selection, and the listener is
     * told the count is 0 so the caller's selection UI can reset.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        checkedIds.clear();
        notifyDataSetChanged();
        listener.onCheckedChange(0);
    }

    /**
     * Returns the live list itself, so later toggles are visible to the caller through the same
     * reference.
     */
    public List<String> getCheckedIds() {
        return checkedIds;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header entries (non-null time) are type 0 and message entries are type 1, matching the
        // two types declared above.
        return list.get(position).time == null ? 1 : 0;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view = convertView;
        // Both row kinds share one layout, so any recycled view can serve either type; the holder
        // caches its lookups in the view's tag.
        if (view == null) {
            holder = new ChildViewHolder();
            view = inflater.inflate(R.layout.item_device_message, parent, false);
            holder.layoutTime = view.findViewById(R.id.layoutTime);
            holder.tvTimeDate = view.findViewById(R.id.tvTimeDate);
            holder.tvTimeWeek = view.findViewById(R.id.tvTimeWeek);

            holder.layoutMessage = view.findViewById(R.id.layoutMessage);
            holder.ivCheck = view.findViewById(R.id.ivCheck);
            holder.rlImage = view.findViewById(R.id.rlImage);
            holder.ivHead = view.findViewById(R.id.ivHead);
            holder.ivPlay = view.findViewById(R.id.iv_play);
            holder.tvMsgTip = view.findViewById(R.id.tvMsgTip);
            holder.tvTime = view.findViewById(R.id.tvTime);
            holder.ivType = view.findViewById(R.id.ivType);
            holder.viewRed = view.findViewById(R.id.viewRed);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        MsgExpandBean expandBean = list.get(position);
        // Header rows return early after filling the date, and none of the message fields below
        // are touched for them.
        if(expandBean.time != null) {
            holder.layoutMessage.setVisibility(View.GONE);
            holder.layoutTime.setVisibility(View.VISIBLE);
            String time = expandBean.time;
            String date = DateUtil.getCommentDate(DateFormatUtils.str2Long(time, false));
            holder.tvTimeDate.setText(date);
            holder.tvTimeWeek.setText(DateFormatUtils.getWeek(mContext,DateFormatUtils.str2Long(time, false)));
            return view;
        }else {
            // Visibility is set both ways because a recycled view may last have been used as a
            // header or as a hidden message row.
            holder.layoutMessage.setVisibility(View.VISIBLE);
            holder.layoutTime.setVisibility(View.GONE);
        }

        //未读处理
        MsgAlarmBean bean = expandBean.msg;
        // The red dot is INVISIBLE rather than GONE, so the row keeps the same width whether or
        // not the message is read.
        if (bean.getIsRead()) {
            holder.viewRed.setVisibility(View.INVISIBLE);
        } else {
            holder.viewRed.setVisibility(View.VISIBLE);
        }
        holder.tvTime.setText(DateUtil.getHourMinuteSecondFromDate(bean.getGmtCreate()));

        boolean isExpireMsg = false;
        boolean isDisablePlay = false;

        //一键呼叫消息
        boolean isTTS = "一键呼叫".equals(bean.getTitle()) && bean.getBody() != null;
        // Call messages are recognised by the title plus substrings of the body, checked in order;
        // the first match sets the icon and the tip string resource.
        if (isTTS) {
            //视频通话
            if (bean.getBody().contains("视频通话已取消")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_call_cancel);
                holder.tvMsgTip.setText(R.string.call_msg_cancelled);
            } else if (bean.getBody().contains("视频通话来电")) {
                // A body matching this branch hides the whole message block, leaving the row
                // visually empty.
                holder.layoutMessage.setVisibility(View.GONE);
            } else if (bean.getBody().contains("来电呼叫")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_come_call);
                holder.tvMsgTip.setText(R.string.call_msg_incoming);
            } else if (bean.getBody().contains("视频通话未接听")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_call_missed);
                holder.tvMsgTip.setText(R.string.call_msg_missed);
            } else if (bean.getBody().contains("拒接来电")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_call_reject);
                holder.tvMsgTip.setText(R.string.call_msg_rejected);
            } else {
                // Any other call body falls back to the cancelled-call icon with an empty tip.
                holder.ivType.setBackgroundResource(R.drawable.icon_call_cancel);
                holder.tvMsgTip.setText("");
            }
            // Call rows never open playback, so the click-handler branch below clears their
            // listeners.
            isDisablePlay = true;
        } else {
            // Non-call messages take their tip from the bean's type text and their icon from
            // AlarmMessageUtil by push type.
            holder.tvMsgTip.setText(bean.getTypeText());

            PushMsgType type = bean.getPushMsgType();
            Integer resId = AlarmMessageUtil.getAlarmBackground(type);
            if (resId != null) {
                holder.ivType.setBackgroundResource(resId);
            } else {
                // A push type without a background resource hides the message block.
                holder.layoutMessage.setVisibility(View.GONE);
            }
            if (type == PushMsgType.EXPIRE) {
                isExpireMsg = true;
            }
        }

        //以下为卡片和预览处理
        Glide.with(mContext).clear(holder.ivHead);
        // Clearing Glide's pending request and the drawable first keeps an image loaded for a
        // previous, recycled row from appearing in this one.
        holder.ivHead.setImageResource(0);
        // Expired messages route both the row and the preview to onItemClickExpireTip, and no
        // preview image is loaded for them.
        if (isExpireMsg) {
            holder.layoutMessage.setOnClickListener(v -> listener.onItemClickExpireTip(bean));
            holder.rlImage.setOnClickListener(v -> listener.onItemClickExpireTip(bean));
        } else if (isDisablePlay) {
            holder.layoutMessage.setOnClickListener(null);
            holder.rlImage.setOnClickListener(null);
        } else {
            // Normal messages open details from the row and video from the preview box.
            holder.layoutMessage.setOnClickListener(v -> listener.onItemClick(bean));
            holder.rlImage.setOnClickListener(v -> listener.onVideoClick(bean));

            //卡片处理
            if (bean.getRecordSnapshotUrl() != null) {
                // Preview source order is snapshot URL, then SD recording URL, then the default
                // image; the default is used only when hasCard is set, otherwise the preview stays
                // blank.
                Glide.with(mContext).load(bean.getRecordSnapshotUrl()).into(holder.ivHead);
            } else if (bean.getRecordSdUrl() != null) {
                Glide.with(mContext).load(bean.getRecordSdUrl()).into(holder.ivHead);
            } else {
                if (hasCard) {
                    Glide.with(mContext).load(R.drawable.default_video_msg).into(holder.ivHead);
                }
            }
        }

        // Check-mode handlers are set last, so they replace every click handler chosen above while
        // check mode is on.
        holder.ivCheck.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        if (isCheck) {
            holder.ivCheck.setImageResource(checkedIds.contains(bean.getKeyId()) ? R.drawable.ic_msg_yes : R.drawable.ic_msg_no);
            // The local isCheck here means "this click selects", not the adapter's mode flag.
            View.OnClickListener checkListener = v -> {
                boolean isCheck = !checkedIds.contains(bean.getKeyId());
                // Selecting an eleventh item is ignored silently, while deselecting is always
                // allowed; for example, with 10 selected a tap on an unselected row changes
                // nothing.
                if (checkedIds.size() >= 10 && isCheck) {
                    return;
                }
                if (isCheck) {
                    checkedIds.add(bean.getKeyId());
                } else {
                    checkedIds.remove(bean.getKeyId());
                }
                // Only this row's checkbox image is updated, with no notifyDataSetChanged, and the
                // listener gets the new selection size.
                holder.ivCheck.setImageResource(isCheck ? R.drawable.ic_msg_yes : R.drawable.ic_msg_no);
                listener.onCheckedChange(checkedIds.size());
            };
            holder.layoutMessage.setOnClickListener(checkListener);
            holder.rlImage.setOnClickListener(checkListener);
        }

        return view;
    }

    /**
     * Maps an adapter position to the holder of the on-screen child by subtracting the first
     * visible position, and returns null for null, negative or off-screen positions.
     */
    private ChildViewHolder getIndexHolder(ListView view, Integer index) {
        if (index == null) return null;
        if (index < 0 || view.getChildAt(index - view.getFirstVisiblePosition()) == null)
            return null;
        return (ChildViewHolder) view.getChildAt(index - view.getFirstVisiblePosition()).getTag();
    }

    /**
     * Finds the entry whose msg is the same object as bean (reference equality, so the last match
     * wins) and hides its red dot in place. If no entry matches, i stays -1 and the call does
     * nothing.
     */
    public void setIsRead(ListView view, MsgAlarmBean bean) {
        int i = -1;
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).msg == bean) {
                i = index;
            }
        }
        ChildViewHolder holder = getIndexHolder(view, i);
        // Rows not currently visible are skipped; they pick up the bean's read flag when next
        // bound in getView.
        if (holder == null) return;
        holder.viewRed.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws all rows so that messages without a snapshot or SD URL show or hide the default
     * preview.
     */
    public void updateAlarmIsCard(boolean isCard) {
        this.hasCard = isCard;
        notifyDataSetChanged();
    }

    private static class ChildViewHolder {
        View layoutTime;
        TextView tvTimeDate;
        TextView tvTimeWeek;

        View layoutMessage;
        ImageView ivCheck;//选择框
        RelativeLayout rlImage;//图片 预览框
        ImageView ivHead;//预览图
        ImageView ivPlay;//播放按钮
        TextView tvMsgTip;//消息tip
        TextView tvTime;//时间
        ImageView ivType;//消息类型
        View viewRed;//未读红点
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only position 0 is pinned, whatever its view type.
        return position == 0;
    }

    /**
     * Callbacks the hosting screen implements; onCheckedChange receives the current selection
     * size.
     */
    public interface OnSelectChangedListener {
        void onCheckedChange(int size);
        void onVideoClick(MsgAlarmBean item);
        void onItemClick(MsgAlarmBean item);
        void onItemClickExpireTip(MsgAlarmBean item);
    }

}
