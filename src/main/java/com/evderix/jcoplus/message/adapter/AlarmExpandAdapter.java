/*
 * Binds alarm and call messages into a two-level expandable list. Each group is a time tag string
 * from timeList, and its children are the DeviceNewMessage rows at the same index in dataLists, so
 * the two lists run in parallel and dataLists needs an entry for every tag. Each child row picks
 * an icon and label from the message title, body or push type, shows a channel tag for NVR
 * devices, and shows a snapshot when the message's event id matches an AlarmAndPic record supplied
 * through updateAlarmAndPic. Per-row flags set while choosing the icon (mIsAIAlarm,
 * mIsCloudExpire) are read later in the same bind to decide the feedback buttons and the click
 * targets. Taps on the snapshot, the type label and the feedback buttons go to the
 * OnSelectChangedListener, and they do nothing until setOnSelectChangedListener is called.
 */
package com.evderix.jcoplus.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.message.model.AlarmAndPic;
import com.evderix.jcoplus.message.model.DeviceNewMessage;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.util.DateUtil;

import java.util.List;

/**
 * Adapter whose group and child lists are the references passed to the constructor, while its
 * snapshot records and card mode can be swapped later without building a new adapter.
 */
public class AlarmExpandAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    // 时间列表数据
    private List<String> timeList;
    // 设备消息数据
    private List<List<DeviceNewMessage>> dataLists;
    // 是否开通云存储
    private boolean mIsOpenCloud;
    // 是否云到期(默认未到期)
    private boolean mIsCloudExpire = false;
    /**
     * Scratch flag for the row being bound. It is cleared at the start of getChildView, set by
     * AI-style alarm types, and read when a snapshot is matched to decide whether the feedback
     * buttons show, so it carries no meaning from one row to the next.
     */
    private boolean mIsAIAlarm;
    /**
     * Stays null until setOnSelectChangedListener is called, and every click handler checks it for
     * null, so taps before then are ignored.
     */
    private OnSelectChangedListener listener;
    // 是否设备低电&离线报警
    private boolean mLowAndOffline;

    // 用于SD卡录像数据的展示
    private boolean mIsCard;
    // 设备信息
    private DeviceInfoBean mDevice;
    // 存储卡录像数据
    private List<AlarmAndPic> alarmAndPicList;


    /**
     * Replaces only the reference used for snapshot matching and does not refresh the list, so
     * rows already on screen keep their old images until they are rebound. A null list turns
     * matching off, which leaves the placeholder image and the fallback click behavior.
     */
    public void updateAlarmAndPic(List<AlarmAndPic> alarmAndPicList){
        this.alarmAndPicList = alarmAndPicList;
    }

    /**
     * Like updateAlarmAndPic, this only changes the flag read during the next bind of each row, so
     * visible rows change only after the list is refreshed.
     */
    public void updateAlarmIsCard(boolean isCard){
        this.mIsCard = isCard;
    }



    /**
     * @param isOpenCloud 当前设备是否开通云存储
     */

    public AlarmExpandAdapter(Context context, DeviceInfoBean device, List<String> timeList,
                              List<List<DeviceNewMessage>> dataLists, boolean isOpenCloud,boolean isCard) {
        this.mContext = context;
        this.mDevice = device;
        // The inflater is taken once from the context and reused for every group and child row.
        this.inflater = LayoutInflater.from(mContext);
        this.timeList = timeList;
        this.dataLists = dataLists;
        this.mIsOpenCloud = isOpenCloud;
        this.mIsCard = isCard;
    }

    @Override
    public int getGroupCount() {
        // A null timeList yields no groups, so no group or child is requested; dataLists is not
        // checked here.
        return timeList == null ? 0 : timeList.size();
    }

    /**
     * 获取组包含的子项的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes dataLists holds a non-null list at groupPosition, because the group count comes
        // from timeList alone.
        return dataLists.get(groupPosition).size();
    }

    /**
     * 获取组项
     */
    @Override
    public Object getGroup(int groupPosition) {
        return timeList.get(groupPosition);
    }

    /**
     * 获取指定组中的指定子项数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataLists.get(groupPosition).get(childPosition);
    }

    /**
     * 获取组项的id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. A child id repeats across groups (the first child of every
        // group is 0), which hasStableIds returning false allows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Holds the single time label of a group row, so a recycled group view skips findViewById.
     */
    class GroupViewHolder {
        TextView timeTagTv;
    }

    /**
     * 获取组项显示内容
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // 获得某个父项的View
        GroupViewHolder holder;
        // A view is inflated and its label cached in the tag only when the list offers no recycled
        // view; otherwise the cached holder is reused and only the text is set again.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_sysmsg_expand_group_top, null);
            holder.timeTagTv = (TextView) convertView.findViewById(R.id.sysmsg_time_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The group text is the tag string exactly as stored in timeList, with no formatting.
        String time = timeList.get(groupPosition);
        holder.timeTagTv.setText(time);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable as list items; taps are handled instead by the listeners
        // attached in getChildView to the snapshot, the type label and the feedback buttons.
        return false;
    }

    /**
     * Caches the sub-views of a child row once per inflated view. Because rows are recycled, each
     * bind must reset every visibility and listener that an earlier message may have changed.
     */
    class ChildViewHolder {
        // 背景条
        LinearLayout messageVisible;
        // 警报类型
        ImageView ivType;
        // 警报名称
        TextView tvDeviceType;
        // 警报通道
        TextView tvDeviceChannel;
        // 警报时间
        TextView tvTime;
        // 警报截图
        ImageView ivHead;
        // 检测反馈、报警有误反馈布局
        LinearLayout rlFeedBack;
        // 播放标识符
        ImageView ivPlay;
        // 报警有误反馈
        TextView tvError;
        // 检测报警
        TextView tvDetection;
        LinearLayout layoutExpire;
        // 截图布局
        RelativeLayout rlImage;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 获得某个父项的某个子项
        ChildViewHolder holder;
        // v is the row that is returned, so holder always belongs to v whether the row is new or
        // recycled.
        View v;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflated against parent with attachToRoot false, so the row gets layout params
            // suited to the list without being added to it; the list adds the returned view
            // itself.
            v = inflater.inflate(R.layout.item_alarmmsg_expand_child, parent, false);
            holder.messageVisible = (LinearLayout) v.findViewById(R.id.message_visible);
            holder.ivType = (ImageView) v.findViewById(R.id.alarmmsg_iv_type);
            holder.tvDeviceType = (TextView) v.findViewById(R.id.alarmmsg_tv_device_type);
            holder.tvTime = (TextView) v.findViewById(R.id.alarmmsg_tv_time);
            holder.ivHead = (ImageView) v.findViewById(R.id.alarmmsg_iv_head);
            holder.tvDeviceChannel = (TextView) v.findViewById(R.id.alarmmsg_tv_device_channel);
            holder.rlImage = (RelativeLayout) v.findViewById(R.id.rl_image);
            holder.layoutExpire = (LinearLayout) v.findViewById(R.id.layout_expire);
            holder.rlFeedBack = (LinearLayout) v.findViewById(R.id.rl_feed_back);
            holder.tvDetection = (TextView) v.findViewById(R.id.tv_detection);
            holder.tvError = (TextView) v.findViewById(R.id.tv_error);
            holder.ivPlay = (ImageView) v.findViewById(R.id.iv_play);
            v.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            v = convertView;
        }

        // First visibility pass for the image area. It is hidden when there is no device, shown in
        // card mode when the device type string is not NVR, and otherwise left as it was.
        if(mDevice == null){
            holder.rlImage.setVisibility(View.GONE);
        }else if(mIsCard && !DeviceUtil.getDeviceTypeStr(mDevice).equals("NVR")){
            // 如果为NVR设备则不显示
            holder.rlImage.setVisibility(View.VISIBLE);
        }


        // Reset for each row so that an AI flag left by the previous message cannot turn on the
        // feedback buttons for this one.
        mIsAIAlarm = false;
        // The row content is shown by default; only the incoming video call body and the PASSENGER
        // type hide it again below.
        holder.messageVisible.setVisibility(View.VISIBLE);
        // 是否一键呼叫
        final boolean isOneKeyCall;
        // Captured as final so that the click listeners created during this bind report this row's
        // message.
        final DeviceNewMessage message = dataLists.get(groupPosition).get(childPosition);
        // The row shows only the hour and minute of the creation time.
        holder.tvTime.setText(DateUtil.getHourMinuteFromDate(message.getGmtCreate()));
        // Call messages get their icon and label from the first phrase found in the body, tested
        // in the order shown. For example, a body containing both the 视频通话已取消 and the 来电呼叫 phrases
        // gets the cancelled icon, because that test runs first. isOneKeyCall later keeps the
        // fallback snapshot tap from opening SD-card video for call rows.
        if (message.getTitle().equals("一键呼叫")) {
            // 一键呼叫
            isOneKeyCall = true;
            if (message.getBody().contains("视频通话已取消")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_call_cancel);
                holder.tvDeviceType.setText(R.string.call_msg_cancelled);
            } else if (message.getBody().contains("视频通话来电")) {
                // Hides the row content for this body without setting an icon or label.
                holder.messageVisible.setVisibility(View.GONE);
            } else if (message.getBody().contains("来电呼叫")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_come_call);
                holder.tvDeviceType.setText(R.string.call_msg_incoming);
            } else if (message.getBody().contains("视频通话未接听")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_call_missed);
                holder.tvDeviceType.setText(R.string.call_msg_missed);
            } else if (message.getBody().contains("拒接来电")) {
                holder.ivType.setBackgroundResource(R.drawable.icon_call_reject);
                holder.tvDeviceType.setText(R.string.call_msg_rejected);
            }
        } else {
            // Both the label and the icon come from ExtParam's push type when ExtParam exists, and
            // from the message's own push type otherwise. Both choices test the same condition, so
            // the label and the icon always come from the same source.
            isOneKeyCall = false;
            // getExtData() is dereferenced without a check, so every alarm message needs it to be
            // non-null.
            if (message.getExtData().getExtParam() != null) {
                holder.tvDeviceType.setText(AlarmMessageUtil.getAlarmType(message.getExtData().getExtParam().getPushMsgType()));
            } else {
                holder.tvDeviceType.setText(AlarmMessageUtil.getAlarmType(message.getPushMsgType()));
            }

            if (message.getExtData().getExtParam() != null) {
                if (message.getExtData().getExtParam().getPushMsgType() != null) {
                    // 根据报警类型，展示不同的图标
                    switch (message.getExtData().getExtParam().getPushMsgType()) {
                        case SOUND:
                            holder.ivType.setBackgroundResource(R.drawable.messages_audio);
                            break;
                        case MOTION:
                            holder.ivType.setBackgroundResource(R.drawable.messages_move);
                            break;
                        case HUMAN_DETECT:
                            // Human detection counts as an AI alarm only when cloud storage is
                            // open, while cat, dog, face, car and poultry count in every case.
                            // Feedback buttons appear only on AI rows whose snapshot is matched.
                            if (mIsOpenCloud) {
                                mIsAIAlarm = true;
                            }
                            holder.ivType.setBackgroundResource(R.drawable.messages_human);
                            break;
                        case TRIP_WIRE:
                            holder.ivType.setBackgroundResource(R.drawable.messages_line);
                            break;
                        case INTRUSION:
                            holder.ivType.setBackgroundResource(R.drawable.messages_area);
                            break;
                        // Only this ExtParam path sets mIsCloudExpire. The EXPIRE case for
                        // messages without ExtParam sets the cloud icon but not the flag, so those
                        // rows keep the normal snapshot tap.
                        case EXPIRE:
                            mIsCloudExpire = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_cloud);
                            break;
                        case CAT:
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_cat);
                            break;
                        case DOG:
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_dog);
                            break;
                        case FALL:
                            holder.ivType.setBackgroundResource(R.drawable.messages_fall);
                            break;
                        case FACE:// 陌生人报警
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_face);
                            break;
                        case CAR:// 车辆报警
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_car);
                            break;
                        case POULTRY:// 家禽报警
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_chicken);
                            break;
                        case EBIKE:// 电动车报警
                            holder.ivType.setBackgroundResource(R.drawable.messages_ebike);
                            break;
                        case THROW:// 高空抛物报警
                            holder.ivType.setBackgroundResource(R.drawable.messages_throw);
                            break;
                        case PASSENGER:// 屏蔽客流报警
                            // Hides the row content and leaves the icon unchanged.
                            holder.messageVisible.setVisibility(View.GONE);
                            break;
                        default:
                            holder.ivType.setBackgroundResource(R.drawable.messages_move);
                            break;
                    }
                }
            } else {
                // This branch also covers device status types (offline, low power, PIR, online),
                // which the ExtParam branch sends to its default motion icon.
                if (message.getPushMsgType() != null) {
                    switch (message.getPushMsgType()) {
                        case SOUND:
                            holder.ivType.setBackgroundResource(R.drawable.messages_audio);
                            break;
                        case MOTION:
                            holder.ivType.setBackgroundResource(R.drawable.messages_move);
                            break;
                        case HUMAN_DETECT:
                            if (mIsOpenCloud) {
                                mIsAIAlarm = true;
                            }
                            holder.ivType.setBackgroundResource(R.drawable.messages_human);
                            break;
                        case TRIP_WIRE:
                            holder.ivType.setBackgroundResource(R.drawable.messages_line);
                            break;
                        case INTRUSION:
                            holder.ivType.setBackgroundResource(R.drawable.messages_area);
                            break;
                        case EXPIRE:
                            holder.ivType.setBackgroundResource(R.drawable.messages_cloud);
                            break;
                        case CAT:
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_cat);
                            break;
                        case DOG:
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_dog);
                            break;
                        case FALL:
                            holder.ivType.setBackgroundResource(R.drawable.messages_fall);
                            break;
                        case FACE:// 陌生人报警
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_face);
                            break;
                        case CAR:// 车辆报警
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_car);
                            break;
                        case POULTRY:// 家禽报警
                            mIsAIAlarm = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_chicken);
                            break;
                        case EBIKE:// 电动车报警
                            holder.ivType.setBackgroundResource(R.drawable.messages_ebike);
                            break;
                        case THROW:// 高空抛物报警
                            holder.ivType.setBackgroundResource(R.drawable.messages_throw);
                            break;
                        case PASSENGER:// 屏蔽客流报警
                            holder.messageVisible.setVisibility(View.GONE);
                            break;

                        case DEV_OFFLINE:
                            mLowAndOffline = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_leave);
                            break;
                        case LOWPOWER:
                            mLowAndOffline = true;
                            holder.ivType.setBackgroundResource(R.drawable.messages_lowpower);
                            break;
                        case PIR:
                            holder.ivType.setBackgroundResource(R.drawable.messages_pir);
                            break;
                        case DEV_ONLINE:
                            holder.ivType.setBackgroundResource(R.drawable.messages_online);
                            break;
                        default:
                            holder.ivType.setBackgroundResource(R.drawable.messages_move);
                            break;
                    }
                }
            }
        }

        // 检测报警按钮点击
        holder.tvDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickFeedBack(1, message);
                }
            }
        });
        // 报警有误点击
        holder.tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickFeedBack(0, message);
                }
            }
        });

        // The channel tag depends on the device looked up by the message's iotId, not on mDevice.
        // When that device is an NVR, the text is the channel_no format filled with the number 1.
        if (DeviceUtil.deviceIsNVR(DeviceUtil.getDevice(message.getIotId()))) {
            holder.tvDeviceChannel.setVisibility(View.VISIBLE);
            holder.tvDeviceChannel.setText(String.format(mContext.getString(R.string.channel_no),
                    1));
        } else {
            holder.tvDeviceChannel.setVisibility(View.GONE);
        }


        // This decides the image area visibility from mIsCard and the device type, replacing what
        // was set above. Only a matched snapshot further down can show it again.
        if(mIsCard){
            // 如果为NVR设备则不显示
            String deviceTypeStr = DeviceUtil.getDeviceTypeStr(mDevice);
            // In card mode the type string comes from mDevice, the adapter's own device, not from
            // the device that sent the message.
            if(!deviceTypeStr.equals("NVR")){
                holder.rlImage.setVisibility(View.VISIBLE);
            }else {
                holder.rlImage.setVisibility(View.GONE);
            }
        }else {
            holder.rlImage.setVisibility(View.GONE);
        }

        // 隐藏截图下面的功能按钮
        holder.rlFeedBack.setVisibility(View.GONE);
        // The EXPIRE case on the ExtParam path sets this flag during this same bind. It is cleared
        // at once so the next row starts false. On expire rows only the type label gets a click
        // (the expire tip), and the snapshot click is cleared.
        if (mIsCloudExpire) {
            mIsCloudExpire = false;
            holder.ivHead.setOnClickListener(null);
            holder.tvDeviceType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClickExpireTip(message);
                    }
                }
            });
        } else {
            // 非到期布局的点击事件，根据是否有CDN封面图区分云录像和SD卡录像
            holder.tvDeviceType.setOnClickListener(null);
            // When snapshot records and an ExtParam both exist, the first record with the same
            // event id decides the target: cloud video when it has a record snapshot URL, SD-card
            // video when that URL is null, and no call at all when no record matches. Without
            // records or ExtParam, any non-call row opens SD-card video and call rows do nothing.
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if(alarmAndPicList != null && message.getExtData().getExtParam() != null){
                            for (AlarmAndPic alarmAndPic:alarmAndPicList){
                                // equals is called on each record's event id, so every scanned
                                // record needs a non-null id; a null event id on the message
                                // simply fails to match.
                                if(alarmAndPic.getEventId().equals(message.getExtData().getExtParam().getEventId())){
                                    if(alarmAndPic.getRecordSnapshotUrl() == null){
                                        listener.onItemClickSDVideo(message);
                                    }else {
                                        listener.onItemClickCloudVideo(message);
                                    }
                                    break;
                                }
                            }
                        }else {
                            if (!isOneKeyCall) {
                                listener.onItemClickSDVideo(message);
                            }
                        }
                    }
                }
            });
        }


        // 设置截图
        // 获取CDN存储回放地址，有则加载
        // The placeholder is loaded before matching, so a recycled row never keeps the
        // previous row's image when there is no list or ExtParam, no match, or no URL.
        Glide.with(mContext).load(R.drawable.default_video).into(holder.ivHead);
        // Uses the same event id matching as the snapshot tap, so a row's image and its tap target
        // come from the same record.
        if(alarmAndPicList != null && message.getExtData().getExtParam() != null){

            for (AlarmAndPic alarmAndPic:alarmAndPicList){
                // Only the first record with a matching event id is used, because of the break;
                // later duplicates are ignored.
                if(alarmAndPic.getEventId().equals(message.getExtData().getExtParam().getEventId())){
                    // 如果既没有图片，也没有封面截图
                    if(alarmAndPic.getRecordSnapshotUrl() == null && alarmAndPic.getPicUrl() == null){
                        // With neither URL the placeholder stays. The image area is shown only in
                        // card mode for devices that are not NVR, with the feedback buttons
                        // hidden; outside card mode the earlier pass has already hidden it.
                        if(mIsCard){
                            // 如果为NVR设备则不显示
                            String deviceTypeStr = DeviceUtil.getDeviceTypeStr(mDevice);
                            if(!deviceTypeStr.equals("NVR")){
                                holder.rlImage.setVisibility(View.VISIBLE);
                                holder.rlFeedBack.setVisibility(View.GONE);
                            }
                        }

                    }else if(alarmAndPic.getRecordSnapshotUrl() != null ){
                        // 如果有载CDN封面图，则使用CDN封面图
                        if(mIsAIAlarm){
                            // The feedback buttons show only on AI rows, and the flag is cleared
                            // as soon as it is used.
                            holder.rlFeedBack.setVisibility(View.VISIBLE);
                            mIsAIAlarm = false;
                        }else {
                            holder.rlFeedBack.setVisibility(View.GONE);
                        }
                        holder.rlImage.setVisibility(View.VISIBLE);
                        // A record snapshot URL wins over the picture URL, so for a record with
                        // both, only the snapshot URL is loaded. In either branch the image area
                        // is forced visible, whatever the card mode or device type.
                        Glide.with(mContext).load(alarmAndPic.getRecordSnapshotUrl()).into(holder.ivHead);
                    }else if(alarmAndPic.getPicUrl() != null){
                        if(mIsAIAlarm){
                            holder.rlFeedBack.setVisibility(View.VISIBLE);
                            mIsAIAlarm = false;
                        }else {
                            holder.rlFeedBack.setVisibility(View.GONE);
                        }
                        holder.rlImage.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(alarmAndPic.getPicUrl()).into(holder.ivHead);
                    }
                    break;
                }

            }
        }

        // Returns the new or recycled row, now fully rebound for this message.
        return v;
    }


    /**
     * Either shows a view with full width and wrapped height, or hides it and shrinks it to 0 by
     * 0. The params are AbsListView.LayoutParams, the type used by a list's direct children.
     */
    public void setVisibility(boolean isVisibility, View v) {
        // The params start as match-parent by wrap-content; the visible branch sets the same
        // values again.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isVisibility) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setVisibility(View.VISIBLE);
        } else {
            // Zero size together with GONE removes the space the view took in the list.
            param.height = 0;
            param.width = 0;
            v.setVisibility(View.GONE);
        }
        v.setLayoutParams(param);
    }

    /**
     * Callbacks for taps inside child rows. Each one receives the DeviceNewMessage captured when
     * the row was last bound.
     */
    public interface OnSelectChangedListener {
        /**
         * Called from a snapshot tap when the matched record has a record snapshot URL.
         */
        void onItemClickCloudVideo(DeviceNewMessage deviceVideoAlarm);

        /**
         * Called from a snapshot tap when the matched record has no record snapshot URL, or when
         * there are no records or no ExtParam and the row is not a one-key call.
         */
        void onItemClickSDVideo(DeviceNewMessage deviceInfoBean);

        /**
         * Called from a tap on the type label of a row bound as cloud-expired; on those rows the
         * snapshot has no tap handler.
         */
        void onItemClickExpireTip(DeviceNewMessage deviceInfoBean);

        /**
         * isAccurate is 1 from the detection button and 0 from the error button, for the same
         * bound message.
         */
        void onItemClickFeedBack(int isAccurate, DeviceNewMessage message);
    }

    /**
     * Replaces any earlier listener. Bound rows read the field when tapped, so they use the new
     * listener without being rebound.
     */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

}
