/*
 * Binds alarm and call messages into rows of a record list, and lets the user filter them by alarm
 * type and jump the list to a time. onBind picks each row's icon, label, play button, snapshot and
 * click behaviour from the message's title, body and push type. Playable rows report taps through
 * Listener.onSelectTime. select opens a dialog listing only the alarm types present in a given
 * message list and hands the pick to a callback. filterMessage then rebuilds the adapter's list
 * for that type and updates a label, and scrollToTime smooth-scrolls so the row for a time sits at
 * the top.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.QpcDeviceInfo;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.message.model.MsgAlarmBean;
import com.evderix.jcoplus.message.model.PushMsgType;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends SimpleAdapter<MsgAlarmBean> {
    private final Listener listener;
    /**
     * Set only when the device is a QPC device and null otherwise, in which case onBind never adds
     * the camera suffix to alarm labels.
     */
    private QpcDeviceInfo qpcDeviceInfo;

    public RecordAdapter(DeviceInfoBean deviceInfo, Context context, List<MsgAlarmBean> list, Listener listener) {
        super(context, list, R.layout.item_record_message);
        this.listener = listener;
        if (DeviceUtil.deviceIsQPC(deviceInfo)) {
            qpcDeviceInfo = AllQpcSubHelper.getInstance().getQpcDeviceInfo(deviceInfo);
        }
    }

    @Override
    public void onBind(int position, SimpleViewHolder holder, MsgAlarmBean info) {
        //根据信息类型设置背景
        ImageView ivHead = (ImageView) holder.getView(R.id.ivHead);
        ImageView ivPlay = (ImageView) holder.getView(R.id.ivPlay);
        ImageView ivType = (ImageView) holder.getView(R.id.ivType);
        TextView tvMsgTip = (TextView) holder.getView(R.id.tvMsgTip);
        TextView tvTime = (TextView) holder.getView(R.id.tvTime);
        // Holders are recycled, so a row hidden by an earlier binding is made visible again before
        // this message decides whether to hide it.
        holder.itemView.setVisibility(View.VISIBLE);
        tvTime.setText(DateUtil.getHourMinuteSecondFromDate(info.getGmtCreate()));
        boolean isCall = false;
        boolean isExpire = false;
        // Call events are recognised by an exact title match; a message with that title but a null
        // body goes to the alarm branch instead.
        if ("一键呼叫".equals(info.getTitle()) && info.getBody() != null) {
            //一键呼叫事件
            isCall = true;
            // Body substrings are tested in this order and the first match wins, so a body
            // containing several phrases gets the earliest branch's icon and text.
            if (info.getBody().contains("视频通话已取消")) {
                ivType.setBackgroundResource(R.drawable.icon_call_cancel);
                tvMsgTip.setText(R.string.call_msg_cancelled);
            } else if (info.getBody().contains("视频通话来电")) {//视频通话来电状态暂不显示
                // This call entry is hidden entirely rather than shown with an icon.
                holder.itemView.setVisibility(View.GONE);
            } else if (info.getBody().contains("来电呼叫")) {
                ivType.setBackgroundResource(R.drawable.icon_come_call);
                tvMsgTip.setText(R.string.call_msg_incoming);
            } else if (info.getBody().contains("视频通话未接听")) {
                ivType.setBackgroundResource(R.drawable.icon_call_missed);
                tvMsgTip.setText(R.string.call_msg_missed);
            } else if (info.getBody().contains("拒接来电")) {
                ivType.setBackgroundResource(R.drawable.icon_call_reject);
                tvMsgTip.setText(R.string.call_msg_rejected);
            } else {
                // Any other call body falls back to the cancelled icon with empty text, so a
                // recycled row never keeps an older label.
                ivType.setBackgroundResource(R.drawable.icon_call_cancel);
                tvMsgTip.setText("");
            }
        } else {
            //根据类型显示信息
            if (qpcDeviceInfo != null && qpcDeviceInfo.succeed() && info.getIotId().equals(qpcDeviceInfo.ptzDeviceInfo.getIotId())) {
                tvMsgTip.setText(info.getTypeText() + "-" + context.getString(R.string.qpc_ptz));
            } else if (qpcDeviceInfo != null && qpcDeviceInfo.succeed() && info.getIotId().equals(qpcDeviceInfo.fixedDeviceInfo.getIotId())) {
                tvMsgTip.setText(info.getTypeText() + "-" + context.getString(R.string.qpc_fixed));
            } else {
                tvMsgTip.setText(info.getTypeText());
            }
            PushMsgType pushMsgType = info.getPushMsgType();
            Integer alarmBackground = AlarmMessageUtil.getAlarmBackground(pushMsgType);
            if (alarmBackground != null) {
                ivType.setBackgroundResource(alarmBackground);
            } else {
                // Push types for which AlarmMessageUtil has no background are not displayed at
                // all.
                holder.itemView.setVisibility(View.GONE);
            }
            if (pushMsgType == PushMsgType.EXPIRE) {//到期提醒没有录像可播放
                isExpire = true;
            }
        }
        // Cancelling any pending Glide load and blanking the image keeps a recycled row from
        // showing the previous message's snapshot; only playable rows load a new one below.
        Glide.with(context).clear(ivHead);
        ivHead.setImageResource(0);
        //根据是否呼叫和到期提醒判断是否展示播放按钮
        if (isExpire) {
            ivPlay.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
            });
        } else if (isCall) {
            ivPlay.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
            });
        } else {
            //播放录像跳转到指定时间点
            ivPlay.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> listener.onSelectTime(info));

            //设置截图资源
            if (info.getRecordSnapshotUrl() != null) {
                Glide.with(context).load(info.getRecordSnapshotUrl()).into(ivHead);
            } else if (info.getRecordSdUrl() != null) {
                Glide.with(context).load(info.getRecordSdUrl()).into(ivHead);
            } else {
                Glide.with(context).load(R.drawable.default_video).into(ivHead);
            }
        }
    }

    /**
     * Finds the first row whose getTimeInDay is below time and targets the row just before it. If
     * no row is below, the last row is used, and the result is clamped into the list. With times
     * 300, 200, 100: time 250 breaks at index 1, targeting row 0; time 50 targets row 2; time 400
     * breaks at 0, giving -1, clamped to 0. An empty list returns before anything scrolls.
     */
    public void scrollToTime(int time, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        if (list.isEmpty()) return;
        int size = list.size() - 1;
        for (int i = 0; i < list.size(); i++) {
            if (time > list.get(i).getTimeInDay()) {
                size = i - 1;
                break;
            }
        }
        size = Math.min(Math.max(0, size), list.size() - 1);

        // MyLinearSmoothScroller aligns the target row's start with the list's start instead of
        // using the default minimal scroll.
        LinearSmoothScroller smoothScroller = new MyLinearSmoothScroller(context);
        smoothScroller.setTargetPosition(size);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Dialog entries come from two parallel lists. Index 0 is the all entry paired with null,
     * followed by each of the five alarm types that occurs in the given list at least once, in
     * array order; the break keeps a type from being added twice. The current type is found by
     * identity, so null selects all, and the callback gets the type at the tapped position, or
     * null for all.
     */
    public void select(Context context, List<MsgAlarmBean> list, PushMsgType pushMsgType, Callback<PushMsgType> callback) {
        List<PushMsgType> pushMsgTypes = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        pushMsgTypes.add(null);
        strings.add(context.getString(R.string.all));

        // pushMsgTypeList and textList are matched by index, so a new type needs its label at the
        // same position here and in filterMessage.
        PushMsgType[] pushMsgTypeList = {PushMsgType.HUMAN_DETECT, PushMsgType.MOTION, PushMsgType.INTRUSION, PushMsgType.TRIP_WIRE, PushMsgType.CAR};
        int[] textList = {R.string.warn_message_human, R.string.motion_detect, R.string.warn_message_vg_rect, R.string.warn_message_vg_line, R.string.vehicle_recognition};
        for (int i = 0; i < pushMsgTypeList.length; i++) {
            PushMsgType type = pushMsgTypeList[i];
            int textId = textList[i];
            for (MsgAlarmBean temp : list) {
                if (type == temp.getPushMsgType()) {
                    pushMsgTypes.add(type);
                    strings.add(context.getString(textId));
                    break;
                }
            }
        }
        int selectIndex = 0;
        for (; selectIndex < pushMsgTypes.size(); selectIndex++) {
            if (pushMsgTypes.get(selectIndex) == pushMsgType) {
                break;
            }
        }
        CommonSelectDialog.create(context, strings, context.getString(R.string.record_alarm_type), selectIndex).setOnDialogCallback((dialog, position) -> {
            dialog.dismiss();
            callback.call(pushMsgTypes.get(position));
        }).show();
    }

    /**
     * Rebuilds the adapter's own list from the source list, keeping every message when pushMsgType
     * is null and otherwise only messages of that type. The source must be a separate list, since
     * this.list is cleared first. After the refresh the list jumps back to the top.
     */
    public void filterMessage(List<MsgAlarmBean> list, RecyclerView recyclerView, PushMsgType pushMsgType, TextView tvType) {
        this.list.clear();
        for (MsgAlarmBean msg : list) {
            if (pushMsgType == null || pushMsgType == msg.getPushMsgType()) {
                this.list.add(msg);
            }
        }
        notifyDataSetChanged();
        recyclerView.scrollToPosition(0);

        // A chosen type colours the label with comm_color and shows that type's name from the
        // table; null restores the fixed colour and the record_alarm_type title.
        if (pushMsgType != null) {
            PushMsgType[] pushMsgTypeList = {PushMsgType.HUMAN_DETECT, PushMsgType.MOTION, PushMsgType.INTRUSION, PushMsgType.TRIP_WIRE, PushMsgType.CAR};
            int[] textList = {R.string.warn_message_human, R.string.motion_detect, R.string.warn_message_vg_rect, R.string.warn_message_vg_line, R.string.vehicle_recognition};

            tvType.setTextColor(context.getResources().getColor(R.color.comm_color));
            for (int i = 0; i < pushMsgTypeList.length; i++) {
                PushMsgType type = pushMsgTypeList[i];
                if (pushMsgType == type) {
                    int textId = textList[i];
                    tvType.setText(textId);
                    break;
                }
            }
        } else {
            tvType.setTextColor(0xFF333333);
            tvType.setText(R.string.record_alarm_type);
        }
    }

    /**
     * calculateDtToFit returns the distance from the view's start to the box start whatever the
     * snap preference, so the target row always ends flush with the top of the list.
     */
    private static class MyLinearSmoothScroller extends LinearSmoothScroller {
        public MyLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart - viewStart);
        }
    }

    /**
     * Receives the message of a tapped row that shows the play button.
     */
    public interface Listener {
        void onSelectTime(MsgAlarmBean info);
    }
}
