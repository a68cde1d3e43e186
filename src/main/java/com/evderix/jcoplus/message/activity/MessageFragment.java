/*
 * Shows a message screen with a header row summarising the newest device-share notice and a list
 * holding one row per cached device that has push permission. Each `onResume` clears the list and
 * calls `loadData`. `loadData` rebuilds the rows from `DeviceCache` and starts the share-notice
 * request. The request callback does its UI work through a main-thread post, or through `mHandler`
 * using the response stored in `mIoTResponse`. The adapter reads the same `alarmList` instance the
 * fragment edits, so rows change only when that list is changed and then `notifyDataSetChanged` is
 * called.
 */
package com.evderix.jcoplus.message.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.message.model.DeviceMessage;
import com.evderix.jcoplus.message.model.PushMsgType;
import com.evderix.jcoplus.message.model.ShareNoticeBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 消息页面
 * */

public class MessageFragment extends BaseFragment {
    @BindView(R.id.msg_list_lv)
    ListView listView;
    //系统消息
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.msg_img_msg)
    ImageView ivMsgType;
    @BindView(R.id.msg_tip_msg)
    TextView tvTitle;
    @BindView(R.id.msg_detail_msg)
    TextView tvContent;
    @BindView(R.id.msg_time_msg)
    TextView tvMsgTime;
    @BindView(R.id.iv_sys_new)
    ImageView ivSysNew;
    private MessageAdapter messageAdapter;
    /**
     * Shared by reference with `messageAdapter`, which is built on this exact object. Assigning a
     * new list to this field would leave the adapter drawing the old one, so callers clear and
     * refill it instead.
     */
    private List<DeviceMessage> alarmList = new ArrayList<>();
    /**
     * Holds the latest share-notice response. It is written in `onResume` of the callback before
     * the status check, so the `what == 2` handler case can pass it to `showError`.
     */
    private IoTResponse mIoTResponse;
    /**
     * The no-argument `Handler` uses the Looper of the thread that builds the fragment. Codes: 0
     * hides loading and redraws, 1 only redraws, 2 hides loading and shows the stored response as
     * an error.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    messageAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    messageAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    cancelLoading();
                    // The throwable is null because this path comes from a non-200 response, not
                    // an exception.
                    showError(null, mIoTResponse);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // Passing `alarmList` itself is what lets the later `clear`/`add` calls in `onResume` and
        // `loadData` reach the screen.
        messageAdapter = new MessageAdapter(alarmList, mContext);
        listView.setAdapter(messageAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stale rows are dropped and redrawn before reloading. The null check covers a resume
        // before `initData` has created the adapter.
        alarmList.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        loadData();
    }

    @Override
    protected void initWidget(View root) {
        // The title bar shows only its title; both side controls are hidden.
        tlTitle.setTitle(R.string.message);
        tlTitle.setLeftVisibility(View.GONE);
        tlTitle.setRightVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The read flag changes only in memory, and code 1 asks the handler to redraw so
                // the row's new-dot is hidden. The next `onResume` rebuilds every row as read
                // anyway.
                if (alarmList.get(position).getIsRead() == 0) {
                    alarmList.get(position).setIsRead(1);
                    mHandler.sendEmptyMessage(1);
                }
                Intent intent = new Intent(mContext, DeviceMessageActivity.class);
                // The opened screen receives the row's device id under the extra key "iotId".
                intent.putExtra("iotId", alarmList.get(position).getIotId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.rl_msg)
    void clickSysMsg() {
        // The header icon is set back to the system-message drawable before the system message
        // screen opens.
        ivMsgType.setBackgroundResource(R.drawable.ico_mes_sys);
        startActivity(new Intent(mContext, SystemMessageActivity.class));
    }



    @Override
    protected void showError(Throwable throwable, IoTResponse ioTResponse) {
        cancelLoading();
        super.showError(throwable, ioTResponse);
    }

    /**
     * 获取最新的分享消息
     */
    private void queryNearestShareNotice() {
        HashMap<String, Object> params = new HashMap<>();
        // Page 1 with a page size of 1 asks for only the newest notice, which is all the header
        // shows.
        params.put("pageNo", 1);
        params.put("pageSize", 1);
        // Calls API path `/uc/getShareNoticeList` at version "1.0.2". The loading indicator shown
        // in `loadData` is hidden on every outcome: failure, success or a non-200 code.
        new IotRequestManager().sendRequest("/uc/getShareNoticeList",
                "1.0.2", params, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {
                        // Failure only hides loading and shows a network-error toast on the main
                        // thread; the header keeps its previous content.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoading();
                                ToastUtil.show(R.string.network_error0);
                            }
                        });
                    }

                    @Override
                    public void onResponse(IoTRequest request, final IoTResponse ioTResponse) {
                        mIoTResponse = ioTResponse;
                        // Only code 200 is parsed. Any other code sends handler message 2.
                        if (ioTResponse.getCode() == 200) {
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelLoading();
                                    // The data is expected to be an object with "total" and a
                                    // "data" array. A missing key throws `JSONException`, which is
                                    // printed, and the header is left as it was.
                                    JSONObject json = (JSONObject) ioTResponse.getData();
                                    try {
                                        int total = json.getInt("total");
                                        if (total > 0) {
                                            JSONArray jsonArray = json.getJSONArray("data");
                                            // The array is re-serialised and parsed into beans,
                                            // and only element 0 is used.
                                            ShareNoticeBean noticeBean = JSON.parseArray(jsonArray.toString(),
                                                    ShareNoticeBean.class).get(0);
                                            Resources rs = JcoApplication.get().getResources();
                                            String shareString;
                                            String initiatorAlias = noticeBean.getInitiatorAlias();
                                            String receiverAlias = noticeBean.getReceiverAlias();
                                            // The notice carries a device name, which is mapped to
                                            // the user's nickname through the device cache.
                                            String deviceNickName = DeviceCache.getInstance()
                                                    .getDeviceNickByDeviceName(
                                                            noticeBean.getDeviceName());
                                            // `isReceiver == 0` marks a notice the current user
                                            // sent. Every status case here builds the same
                                            // sentence: "you shared" + nickname + "give" +
                                            // receiver alias, separated by spaces. The status
                                            // therefore does not change the wording.
                                            if (noticeBean.getIsReceiver() == 0) {        //主动
                                                switch (noticeBean.getStatus()) {
                                                    case -1:
                                                        shareString = rs.getString(R.string.system_message_you_shared) +
                                                                " " + deviceNickName + " " + rs.getString(R.string.system_message_give) +
                                                                " " + receiverAlias;
                                                        break;
                                                    case 0:
                                                        shareString = rs.getString(R.string.system_message_you_shared) +
                                                                " " + deviceNickName + " " + rs.getString(R.string.system_message_give) +
                                                                " " + receiverAlias;
                                                        break;
                                                    case 1:
                                                        shareString = rs.getString(R.string.system_message_you_shared) +
                                                                " " + deviceNickName + " " + rs.getString(R.string.system_message_give) +
                                                                " " + receiverAlias;
                                                        break;
                                                    case 2:
                                                        shareString = rs.getString(R.string.system_message_you_shared) +
                                                                " " + deviceNickName + " " + rs.getString(R.string.system_message_give) +
                                                                " " + receiverAlias;
                                                        break;
                                                    case 3:
                                                        shareString = rs.getString(R.string.system_message_you_shared) +
                                                                " " + deviceNickName + " " + rs.getString(R.string.system_message_give) +
                                                                " " + receiverAlias;
                                                        break;
                                                    case 5:
                                                        shareString = rs.getString(R.string.system_message_you_shared) +
                                                                " " + deviceNickName + " " + rs.getString(R.string.system_message_give) +
                                                                " " + receiverAlias;
                                                        break;
                                                    default:
                                                        shareString = rs.getString(R.string.system_message_you_shared) +
                                                                " " + deviceNickName + " " + rs.getString(R.string.system_message_give) +
                                                                " " + receiverAlias;
                                                }
                                            } else {
                                                // For a received notice, every status case builds
                                                // initiator alias + "shared" + nickname + "to me",
                                                // with no space before the last string.
                                                switch (noticeBean.getStatus()) {
                                                    case -1:
                                                        shareString = initiatorAlias + " " + rs.getString(R.string.system_message_shared) +
                                                                " " + deviceNickName + rs.getString(R.string.system_message_to_me);
                                                        break;
                                                    case 0:
                                                        shareString = initiatorAlias + " " + rs.getString(R.string.system_message_shared) +
                                                                " " + deviceNickName + rs.getString(R.string.system_message_to_me);
                                                        break;
                                                    case 1:
                                                        shareString = initiatorAlias + " " + rs.getString(R.string.system_message_shared) +
                                                                " " + deviceNickName + rs.getString(R.string.system_message_to_me);
                                                        break;
                                                    case 2:
                                                        shareString = initiatorAlias + " " + rs.getString(R.string.system_message_shared) +
                                                                " " + deviceNickName + rs.getString(R.string.system_message_to_me);
                                                        break;
                                                    case 3:
                                                        shareString = initiatorAlias + " " + rs.getString(R.string.system_message_shared) +
                                                                " " + deviceNickName + rs.getString(R.string.system_message_to_me);
                                                        break;
                                                    case 5:
                                                        shareString = initiatorAlias + " " + rs.getString(R.string.system_message_shared) +
                                                                " " + deviceNickName + rs.getString(R.string.system_message_to_me);
                                                        break;
                                                    default:
                                                        shareString = initiatorAlias + " " + rs.getString(R.string.system_message_shared) +
                                                                " " + deviceNickName + rs.getString(R.string.system_message_to_me);
                                                }
                                            }
                                            // Times use the month/day format of the notice's
                                            // `gmtCreate`.
                                            rlMsg.setVisibility(View.VISIBLE);
                                            tvMsgTime.setText(DateUtil
                                                    .getCommentDateMouthDay(noticeBean.getGmtCreate()));
                                            tvTitle.setText(R.string.system_message);
                                            // A sent notice with no receiver alias shows the
                                            // generic device-sharing text, and `ivSysNew` keeps
                                            // whatever visibility it had. Otherwise status -1
                                            // shows the new-dot, and any other status, such as 0
                                            // or 3, hides it.
                                            if ((noticeBean.getIsReceiver() == 0) && (receiverAlias == null)) {
                                                tvContent.setText(R.string.system_message_device_sharing);
                                            } else {
                                                tvContent.setText(shareString);
                                                if (noticeBean.getStatus() == -1) {
                                                    ivSysNew.setVisibility(View.VISIBLE);
                                                } else {
                                                    ivSysNew.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            // A total of 0 or less shows the "no system message"
                                            // placeholder and hides the new-dot.
                                            rlMsg.setVisibility(View.VISIBLE);
                                            tvTitle.setText(R.string.system_message);
                                            tvContent.setText(R.string.no_system_message);
                                            ivMsgType.setBackgroundResource(R.drawable.ico_mes_sys);
                                            ivSysNew.setVisibility(View.GONE);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    // 每个有推送权限的设备占一行
    private void loadData() {
        // Loading is hidden by the share-notice callback, not by this method. The device rows
        // below are built synchronously from the cache.
        loading();
        queryNearestShareNotice();
        // One row per device from the cache's combined list of the user's own devices and shared
        // devices that have push permission.
        List<DeviceInfoBean> devices = DeviceCache.getInstance()
                .getMyDevicesAndShareHasPushPermissionDevices();
        // This clear is separate from the one in `onResume`, so calling `loadData` alone cannot
        // duplicate rows.
        alarmList.clear();
        for (DeviceInfoBean deviceInfoBean : devices) {
            DeviceMessage deviceMessage = new DeviceMessage();
            deviceMessage.setIotId(deviceInfoBean.getIotId());
            // Rows start read with only the device id set; time and alarm type come from
            // `DeviceMessage` defaults.
            deviceMessage.setIsRead(1);
            alarmList.add(deviceMessage);
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Draws rows from the list given to its constructor, recycling each row view through a
     * `ViewHolder` kept in the view's tag.
     */
    public class MessageAdapter extends BaseAdapter {
        private List<DeviceMessage> mList;
        private Context context;

        public MessageAdapter(List<DeviceMessage> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so ids shift when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated and given a holder only when no recycled view is offered. A
            // recycled view reuses the holder in its tag, so every field must be reset in
            // `setData`.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message_view, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            setData(viewHolder, position);
            return convertView;
        }


        private void setData(ViewHolder holder, int pos) {
            DeviceMessage model = mList.get(pos);
            //判断是否已读
            if (model.getIsRead() == 1) {
                holder.msg_time.setText(DateUtil.getCommentDate(model.getGmtCreate() / 1000));
                if (model.getGmtCreate() == 0) {
                    holder.msg_detail.setText(getDeviceAlarmType(mContext, model.getPushMsgType()));
                    holder.msg_time.setText("");
                } else {
                    holder.msg_detail.setText(getDeviceAlarmType(mContext, model.getPushMsgType()));
                    holder.msg_time.setText(model.getGmtCreate() == 0 ? "" : DateUtil.getCommentDate(model.getGmtCreate() / 1000));
                }
                holder.ivSysNew.setVisibility(View.GONE);
            } else {
                holder.msg_detail.setText(getDeviceAlarmType(mContext, model.getPushMsgType()));
                holder.msg_time.setText(DateUtil.getCommentDate(model.getGmtCreate() / 1000));
                holder.ivSysNew.setVisibility(View.VISIBLE);
            }
            // The title is cleared, then set only when the cache has a device and nickname for it.
            holder.msg_tip.setText("");
            if (!TextUtils.isEmpty(model.getIotId())) {
                DeviceInfoBean deviceInfoBean = DeviceCache.getInstance().getDevice(model.getIotId());
                if (deviceInfoBean != null && deviceInfoBean.getNickName() != null) {
                    holder.msg_tip.setText(deviceInfoBean.getNickName());
                }
            }
            // The default image is set first, so a recycled row does not keep the previous
            // device's cover when this device has no readable cover file.
            holder.rlImage.setVisibility(View.VISIBLE);
            holder.ivHead.setImageResource(R.drawable.default_video);
            // The cover path is looked up from the row's device id and the value 1. The file is
            // loaded only when the path exists and is readable.
            String pathCover = FileHelper.s().getCoverPath(mList.get(pos).getIotId(), 1);
            if (pathCover != null && FileUtil.canRead(pathCover)) {
                File coverFile = new File(pathCover);
                // Disk caching is off, and the signature is the file's last-modified time. A
                // rewritten cover therefore gets a new cache key instead of the old memory-cached
                // image.
                Glide.with(mContext)
                        .load(coverFile)
                        .fitCenter()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .signature(new ObjectKey(coverFile.lastModified()))
                        .dontAnimate().into(holder.ivHead);
            }
        }

    }

    //获取告警类型
    private String getDeviceAlarmType(Context context, PushMsgType pushMsgType) {
        // Maps an alarm type to its display string. A null type gives the motion-detect string,
        // and any type not listed falls to the motion warning string.
        int resId;
        if (pushMsgType == null) {
            return context.getResources().getString(R.string.motion_detect);
        }
        switch (pushMsgType) {
            case SOUND:
                resId = R.string.warn_message_sound;
                break;
            case INFRARED:
                resId = R.string.warn_message_infrared;
                break;
            case HUMAN_DETECT:
                resId = R.string.warn_message_human;
                break;
            case TRIP_WIRE:
                resId = R.string.warn_message_vg_line;
                break;
            case INTRUSION:
                resId = R.string.warn_message_vg_rect;
                break;
            case EXPIRE:
                resId = R.string.cloud_expire_remind;
                break;
            default:
                resId = R.string.warn_message_motion;

        }

        return context.getResources().getString(resId);
    }

    /**
     * Holds each row's child views so they are looked up once per inflated view, not on every
     * `getView` call.
     */
    private static class ViewHolder {
        RelativeLayout rlImage;
        ImageView ivHead;
        ImageView msg_img;//告警图片
        TextView msg_tip;//告警标题
        TextView msg_detail;//告警描述
        TextView msg_time;
        ImageView ivSysNew;

        public ViewHolder(View view) {
            rlImage = (RelativeLayout) view.findViewById(R.id.rl_image);
            ivHead = (ImageView) view.findViewById(R.id.alarmmsg_iv_head);
            msg_time = (TextView) view.findViewById(R.id.msg_time);
            msg_detail = (TextView) view.findViewById(R.id.msg_detail);
            msg_tip = (TextView) view.findViewById(R.id.msg_tip);
            msg_img = (ImageView) view.findViewById(R.id.msg_img);
            ivSysNew = (ImageView) view.findViewById(R.id.iv_sys_new);
        }
    }
}
