/*
 * Binds a list of device cards to a ListView, turning each DeviceInfoStatus into a thumbnail,
 * labels, a cloud-storage icon, an online or offline panel and click targets. getView inflates or
 * reuses a row with its cached holder. On every bind, setData then runs setDeviceThumb,
 * handleDeviceInfo, the online or offline painter and handleDeviceClickListener, in that order.
 * Side data arrive through setters: the alarm and cloud maps are kept by reference and drawn on
 * the next bind or by updateAlarmView and updateCloudView, while the device list and offline flow
 * list are copied and trigger a full redraw. Each tap that reaches the OnCardItemClickListener
 * first passes one static 1000 ms throttle.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.cloud.model.OpenStatusBean;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.CloudDetailState;
import com.evderix.jcoplus.device.bean.DeviceClickType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.bean.OfflineFlowBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.DeviceCoverView;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import eightbitlab.com.blurview.BlurView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备 ListView 中的适配器
 */

public class ListCardAdapter extends BaseAdapter {

    /**
     * Minimum gap in milliseconds between two accepted clicks, compared in isNotFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every adapter instance and every button that calls isNotFastClick, so a click on one
     * card also blocks a click on another card within the next 1000 ms.
     */
    private static long lastClickTime = 0;
    /**
     * The adapter's own copy of the devices; positions used by getView, the click listeners and
     * the update methods index into it, and it changes only through updateDeviceList.
     */
    private final List<DeviceInfoStatus> dataList = new ArrayList<>();
    private final Context mContext;
    private final ListView mListView;
    private final OnCardItemClickListener onCardItemClickListener;
    /**
     * Alarm flags by iotId, held by reference from setDeviceAlarmMsg; a false value selects the
     * icon_alart_yes background, while true or a missing key selects icon_alart.
     */
    private Map<String, Boolean> deviceAlarmMsgMap = new HashMap<>();
    /**
     * Cloud status by device iotId, held by reference from setDeviceHasCloudMap; a missing key
     * sends cloudState down its no-status branch.
     */
    private Map<String, OpenStatusBean> deviceHasCloudMap = new HashMap<>();
    /**
     * Offline flow records, copied in by setOfflineFlow and searched by device id when an offline
     * 4G card is drawn.
     */
    private final List<OfflineFlowBean> flowBeanList = new ArrayList<>();
    /**
     * Selected cover tile per iotId for QPC cards, as an index into the coverTypes array built in
     * setDeviceThumb; a missing key means tile 0, and setQpcType clears the map.
     */
    private Map<String, Integer> coverIndexMap = new HashMap<>();
    private View mView;

    /**
     * True when setQpcType received 0; it picks the order in which cover types are mapped to the
     * QPC tiles.
     */
    private boolean qpcTypeZero;

    /**
     * Accepts a click only when at least 1000 ms have passed since the last accepted one, and only
     * an accepted click moves lastClickTime. Example: after a click accepted at 10000, calls at
     * 10400 and 10900 are rejected without moving the mark, and a call at 11000 is accepted
     * because the gap is exactly 1000.
     */
    public static boolean isNotFastClick() {
        boolean isNotFast;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isNotFast = true;
            lastClickTime = currentTime;
        } else {
            isNotFast = false;
        }
        return isNotFast;
    }

    /**
     * The ListView is kept so that single visible rows can be found and repainted in place; a null
     * callback makes clickCallback drop taps.
     */
    public ListCardAdapter(Context context, ListView listView, OnCardItemClickListener callback) {
        mContext = context;
        mListView = listView;
        onCardItemClickListener = callback;
    }

    /**
     * Replaces the adapter's list contents with the elements of the given list and redraws, so
     * later changes to the caller's list are not seen until the next call.
     */
    public void updateDeviceList(List<DeviceInfoStatus> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Any type other than 0 selects the rotated order. Clearing coverIndexMap sends every QPC card
     * back to its first tile, because a stored index would now point at a different cover type.
     */
    public void setQpcType(int type){
        qpcTypeZero = type == 0;
        coverIndexMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Only stores the view for getAdViewShow; the row drawing in this adapter does not read it.
     */
    public void setAdViewShow(View view) {
        mView = view;
    }

    public View getAdViewShow() {
        return mView;
    }

    /**
     * Views of one inflated row, looked up once and kept as the row's tag so that recycled rows
     * skip findViewById; getIndexHolder and updateCloudView read the tag back to repaint a visible
     * row in place.
     */
    private static class ListDeviceViewHolder {
        RelativeLayout rlDeviceOffline, llDeviceUpgrade, deviceCloudRL;
        TextView deviceNick, deviceType;
        TextView tvDeviceOfflineTime, tvRefreshStatus, tvLookHelp, tvCheckNetwork, tvOfflineFlow, tvOfflineFlowBuy;
        View layoutOfflineHelp;
        LinearLayout llSelf, llShare, linearNvrBg, linearQpcBg, llShareLeft;
        TextView tvShare, tvShareLeft;
        ImageView ivBg, ivBallBg, ivFixedBg, ivNvrBg1, ivNvrBg2, ivNvrBg3, ivNvrBg4,
                ivHasCloud, ivPlay;
        // 视屏主布局
        View mPlayerLayout;

        ViewGroup layoutFrame;
        BlurView blurView;
        View blurViewShadow;
        DeviceCoverView coverView1, coverView2, coverView3, coverView4;
        //视频下面按钮布局
        RelativeLayout deviceMsgRL, deviceShareRL, deviceSetRL, devicePeopleData, relativeWatch;
        ImageView deviceMsg, deviceCloud;
        TextView tvBuyFlow;
    }

    /**
     * Receives the device and the kind of target that was tapped; it is called only after the
     * click throttle accepts the tap.
     */
    public interface OnCardItemClickListener {
        void onItemClick(DeviceInfoStatus deviceInfoStatus, DeviceClickType clickType);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the row slot, not the device, across list
        // updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListDeviceViewHolder holder = null;
        // A null convertView means a fresh row: item_card is inflated, its views are cached in a
        // new holder and the one-time setup below runs; otherwise the holder comes back from the
        // tag.
        if (convertView == null) {
            holder = new ListDeviceViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card, null);

            holder.devicePeopleData = convertView.findViewById(R.id.rl_device_people_data);
            // 播放器 (直播)
            holder.mPlayerLayout = convertView.findViewById(R.id.card_video);
            holder.ivBg = convertView.findViewById(R.id.iv_bg);
            holder.ivPlay = convertView.findViewById(R.id.ivPlay);
            holder.linearNvrBg = convertView.findViewById(R.id.linear_nvr_bg);
            holder.ivNvrBg1 = convertView.findViewById(R.id.iv_nvr_bg1);
            holder.ivNvrBg2 = convertView.findViewById(R.id.iv_nvr_bg2);
            holder.ivNvrBg3 = convertView.findViewById(R.id.iv_nvr_bg3);
            holder.ivNvrBg4 = convertView.findViewById(R.id.iv_nvr_bg4);
            holder.blurView = convertView.findViewById(R.id.blurView);
            holder.blurViewShadow = convertView.findViewById(R.id.blurViewShadow);
            holder.layoutFrame = convertView.findViewById(R.id.layoutFrame);
            holder.coverView1 = convertView.findViewById(R.id.coverView1);
            holder.coverView2 = convertView.findViewById(R.id.coverView2);
            holder.coverView3 = convertView.findViewById(R.id.coverView3);
            holder.coverView4 = convertView.findViewById(R.id.coverView4);
            holder.linearQpcBg = convertView.findViewById(R.id.linear_qpc_bg);

            holder.relativeWatch = convertView.findViewById(R.id.relative_watch);
            holder.ivFixedBg = convertView.findViewById(R.id.iv_fixed_bg);
            holder.ivBallBg = convertView.findViewById(R.id.iv_ball_bg);

            // 设备上的功能布局
            holder.deviceMsgRL = convertView.findViewById(R.id.rl_device_msg);
            holder.deviceMsg = convertView.findViewById(R.id.iv_device_msg);

            holder.deviceShareRL = convertView.findViewById(R.id.rl_device_share);

            holder.deviceCloudRL = convertView.findViewById(R.id.rl_device_cloud);
            holder.deviceCloud = convertView.findViewById(R.id.iv_device_cloud);

            holder.deviceSetRL = convertView.findViewById(R.id.rl_device_set);
            holder.deviceNick = convertView.findViewById(R.id.tv_device_nick);
            holder.deviceType = convertView.findViewById(R.id.tv_device_type);

            holder.ivHasCloud = convertView.findViewById(R.id.iv_has_cloud);
            holder.llSelf = convertView.findViewById(R.id.ll_self);
            holder.llShare = convertView.findViewById(R.id.ll_share);
            holder.tvShare = convertView.findViewById(R.id.tv_share);
            // 设备离线布局
            holder.rlDeviceOffline = convertView.findViewById(R.id.rl_device_offline);
            holder.tvDeviceOfflineTime = convertView.findViewById(R.id.tv_device_offline_time);
            holder.tvRefreshStatus = convertView.findViewById(R.id.tv_refresh_status);
            holder.tvLookHelp = convertView.findViewById(R.id.tv_look_help);
            // 检查网络，为解决4G设备离线，检查网络与购买流量二选一
            holder.tvCheckNetwork = convertView.findViewById(R.id.tv_check_network);
            holder.tvOfflineFlow = convertView.findViewById(R.id.tvOfflineFlow);
            holder.tvOfflineFlowBuy = convertView.findViewById(R.id.tvOfflineFlowBuy);
            holder.layoutOfflineHelp = convertView.findViewById(R.id.layoutOfflineHelp);
            //设备升级布局
            holder.llDeviceUpgrade = convertView.findViewById(R.id.rl_device_upgrade);
            holder.tvBuyFlow = convertView.findViewById(R.id.tv_buy_flow);
            // 分享给我的布局
            holder.llShareLeft = convertView.findViewById(R.id.ll_share_left);
            holder.tvShareLeft = convertView.findViewById(R.id.tv_share_left);

            // 设置下划线
            holder.tvRefreshStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.tvLookHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            // The blur layer samples layoutFrame with radius 25. This setup and the underline
            // flags above depend only on the view, so they run once per inflated row and not on
            // every bind.
            holder.blurView.setupWith(holder.layoutFrame).setBlurRadius(25f);
            convertView.setTag(holder);
        } else {
            holder = (ListDeviceViewHolder) convertView.getTag();
        }
        // Binding runs on every call because a reused row still shows the previous device's state.
        setData(holder, position);
        return convertView;
    }

    private void setData(ListDeviceViewHolder holder, int position) {
        // Out-of-range positions leave the row as it was. The message and share targets are reset
        // to visible before handleDeviceInfo, which may hide them for shared 4G devices; status 1
        // counts as online and any other value as offline.
        if (position >= 0 && dataList.size() > position) {
            DeviceInfoStatus list = dataList.get(position);
            holder.deviceMsgRL.setVisibility(View.VISIBLE);
            holder.deviceShareRL.setVisibility(View.VISIBLE);
            holder.deviceMsgRL.setVisibility(View.VISIBLE);
            holder.deviceShareRL.setVisibility(View.VISIBLE);
            setDeviceThumb(holder, list);
            handleDeviceInfo(holder, list);
            // 设备在线
            if (list.getDeviceInfoBean().getStatus() == 1) {
                // 设备 UI 显示
                showUIOfDeviceOnline(holder, list);
            } else {
                // 设备不在线
                showUIOfDeviceOffline(holder, list);
            }
            // Listeners are attached last and replaced on every bind, so each one captures this
            // row's current position.
            handleDeviceClickListener(holder, position);
        }
    }

    private void setDeviceThumb(ListDeviceViewHolder holder, DeviceInfoStatus list) {
        if (holder == null || list == null) {
            return;
        }
        // Cancelling any pending Glide request on ivBg stops a slow load for the row's previous
        // device from landing here. Every thumbnail container is then hidden, and the branch below
        // shows only what this device needs.
        Glide.with(mContext).clear(holder.ivBg);
        holder.ivBg.setImageResource(R.drawable.default_video_msg);
        holder.blurView.setOnClickListener(null);
        holder.ivBg.setVisibility(View.GONE);
        holder.linearNvrBg.setVisibility(View.GONE);
        holder.linearQpcBg.setVisibility(View.GONE);
        holder.blurView.setVisibility(View.GONE);
        holder.blurViewShadow.setVisibility(View.GONE);
        // Branch order matters: offline takes precedence over device type, and deviceIsQpcThree is
        // tested before deviceIsQPC, so a device passing both checks gets the three-tile layout.
        if (list.getDeviceInfoBean().getStatus() != 1) {
            //设备处于不在线状态 --> 显示默认背景图
            holder.ivBg.setVisibility(View.VISIBLE);
        } else if (DeviceUtil.deviceIsNVR(list.getDeviceInfoBean())) {
            //设备处于在线状态 --> 获取视频封面图，无则赋默认
            holder.linearNvrBg.setVisibility(View.VISIBLE);
            ImageView[] nvrImgs = {holder.ivNvrBg1, holder.ivNvrBg2, holder.ivNvrBg3, holder.ivNvrBg4};
            // NVR cards show four tiles with cover indexes 1 to 4; each tile starts with the
            // default image, so a missing or unreadable file leaves the placeholder.
            for (int i = 0; i < 4; i++) {
                ImageView nvrImg = nvrImgs[i];
                String coverPath = FileHelper.getInstance().getCoverPath(list.getIotId(), i + 1);
                nvrImg.setImageResource(R.drawable.default_video_msg);
                if (coverPath != null && FileUtil.canRead(coverPath)) {
                    File cover = new File(coverPath);
                    // Disk caching is off and the signature is the file's modification time, so a
                    // cover rewritten at the same path gets a new cache key and is reloaded
                    // instead of served from memory.
                    Glide.with(mContext)
                            .load(cover)
                            .fitCenter()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .signature(new ObjectKey(cover.lastModified()))
                            .dontAnimate()
                            .into(nvrImg);
                }
            }
        } else if (DeviceUtil.deviceIsQpcThree(list.getDeviceInfoBean())) {
            holder.ivBg.setVisibility(View.VISIBLE);
            holder.blurView.setVisibility(View.VISIBLE);
            holder.blurViewShadow.setVisibility(View.VISIBLE);
            // Tile choice: coverIndexMap gives an index into coverTypes, and the cover type at
            // that index is shown full size. Example: qpcTypeZero false gives {2, 3, 1}, so a
            // stored index 1 loads cover type 3 into ivBg and marks coverView2 as selected.
            Integer coverType = coverIndexMap.get(list.getIotId());
            int[] coverTypes = qpcTypeZero ? new int[]{1, 2, 3} : new int[]{2, 3, 1};
            int coverIndex = coverType == null ? 0 : coverType;
            String coverPath = FileHelper.getInstance().getCoverPath(list.getIotId(), coverTypes[coverIndex]);
            holder.coverView1.loadCover(FileHelper.getInstance().
                    getCoverPath(list.getIotId(), coverTypes[0]), coverIndex == 0);
            holder.coverView2.loadCover(FileHelper.getInstance().
                    getCoverPath(list.getIotId(), coverTypes[1]), coverIndex == 1);
            holder.coverView3.loadCover(FileHelper.getInstance().
                    getCoverPath(list.getIotId(), coverTypes[2]), coverIndex == 2);
            holder.coverView4.showMore();
            // Tapping a tile stores its index and repaints only this holder by calling
            // setDeviceThumb again, without notifyDataSetChanged; the lambdas capture the holder
            // and device, and each bind through this branch sets them again.
            holder.coverView1.setOnClickListener(view -> {
                coverIndexMap.put(list.getIotId(), 0);
                setDeviceThumb(holder, list);
            });
            holder.coverView2.setOnClickListener(view -> {
                coverIndexMap.put(list.getIotId(), 1);
                setDeviceThumb(holder, list);
            });
            holder.coverView3.setOnClickListener(view -> {
                coverIndexMap.put(list.getIotId(), 2);
                setDeviceThumb(holder, list);
            });
            // The fourth tile opens the device with DeviceClickType.ALL behind the same throttle,
            // using the captured device rather than a position lookup.
            holder.coverView4.setOnClickListener(view -> {
                if (isNotFastClick()) {
                    onCardItemClickListener.onItemClick(list, DeviceClickType.ALL);
                }
            });
            if (coverPath != null && FileUtil.canRead(coverPath)) {
                File cover = new File(coverPath);
                Glide.with(mContext)
                        .load(cover)
                        .fitCenter()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .signature(new ObjectKey(cover.lastModified()))
                        .dontAnimate()
                        .into(holder.ivBg);
            }
        } else if (DeviceUtil.deviceIsQPC(list.getDeviceInfoBean())) {
            holder.ivBg.setVisibility(View.VISIBLE);
            holder.blurView.setVisibility(View.VISIBLE);
            holder.blurViewShadow.setVisibility(View.VISIBLE);
            Integer coverType = coverIndexMap.get(list.getIotId());
            // Two-lens variant of the branch above: the types are {1, 2} or {2, 1}, the third tile
            // becomes the more button and the fourth is hidden.
            int[] coverTypes = qpcTypeZero ? new int[]{1, 2} : new int[]{2, 1};
            int coverIndex = coverType == null ? 0 : coverType;
            String coverPath = FileHelper.getInstance().getCoverPath(list.getIotId(), coverTypes[coverIndex]);
            holder.coverView1.loadCover(FileHelper.getInstance().
                    getCoverPath(list.getIotId(), coverTypes[0]), coverIndex == 0);
            holder.coverView2.loadCover(FileHelper.getInstance().
                    getCoverPath(list.getIotId(), coverTypes[1]), coverIndex == 1);
            holder.coverView3.showMore();
            holder.coverView4.hide();
            holder.coverView1.setOnClickListener(view -> {
                coverIndexMap.put(list.getIotId(), 0);
                setDeviceThumb(holder, list);
            });
            holder.coverView2.setOnClickListener(view -> {
                coverIndexMap.put(list.getIotId(), 1);
                setDeviceThumb(holder, list);
            });
            holder.coverView3.setOnClickListener(view -> {
                if (isNotFastClick()) {
                    onCardItemClickListener.onItemClick(list, DeviceClickType.ALL);
                }
            });
            if (coverPath != null && FileUtil.canRead(coverPath)) {
                File cover = new File(coverPath);
                Glide.with(mContext)
                        .load(cover)
                        .fitCenter()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .signature(new ObjectKey(cover.lastModified()))
                        .dontAnimate()
                        .into(holder.ivBg);
            }
        } else {
            // Any other online device shows only cover type 1, or the default image when that file
            // cannot be read.
            holder.ivBg.setVisibility(View.VISIBLE);
            String coverPath = FileHelper.getInstance().getCoverPath(list.getIotId(), 1);
            if (coverPath != null && FileUtil.canRead(coverPath)) {
                File cover = new File(coverPath);
                Glide.with(mContext)
                        .load(cover)
                        .fitCenter()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .signature(new ObjectKey(cover.lastModified()))
                        .dontAnimate()
                        .into(holder.ivBg);
            }
        }
    }

    /**
     * 设备信息
     */
    private void handleDeviceInfo(ListDeviceViewHolder holder, DeviceInfoStatus list) {
        holder.deviceType.setText(DeviceUtil.getDeviceTypeStr(list.getDeviceInfoBean()));
        // 区分自己的设备与分享过来的设备
        if (list.getDeviceInfoBean().getOwned() == 1) {
            // Owned value 1 is the user's own device: all action targets show, and the passenger
            // target depends on the device config for this iotId.
            holder.llSelf.setVisibility(View.VISIBLE);
            holder.llShare.setVisibility(View.GONE);
            holder.llShareLeft.setVisibility(View.GONE);
            holder.deviceMsgRL.setVisibility(View.VISIBLE);
            holder.deviceShareRL.setVisibility(View.VISIBLE);
            holder.deviceSetRL.setVisibility(View.VISIBLE);
            if (DeviceConfigHelper.getInstance().getDeviceSupportPassenger(list.getDeviceInfoBean().getIotId())) {
                holder.devicePeopleData.setVisibility(View.VISIBLE);
            } else {
                holder.devicePeopleData.setVisibility(View.GONE);
            }
        } else if (list.getDeviceInfoBean().getOwned() == 0) {
            // Owned value 0 is a shared device. Shared 4G devices show llSelf with the left share
            // label and hide the message, share and settings targets; other shared devices show
            // the share label and keep all three targets. Owned values other than 1 and 0 set none
            // of these views here.
            holder.llSelf.setVisibility(View.GONE);
            holder.devicePeopleData.setVisibility(View.GONE);
            if (DeviceUtil.deviceIs4G(list.getDeviceInfoBean()))  {
                holder.llShareLeft.setVisibility(View.VISIBLE);
                holder.llShare.setVisibility(View.GONE);
                holder.llSelf.setVisibility(View.VISIBLE);
                holder.deviceMsgRL.setVisibility(View.GONE);
                holder.deviceShareRL.setVisibility(View.GONE);
                holder.deviceSetRL.setVisibility(View.GONE);
            } else {
                holder.llShareLeft.setVisibility(View.GONE);
                holder.llShare.setVisibility(View.VISIBLE);
                holder.llSelf.setVisibility(View.GONE);
                holder.deviceMsgRL.setVisibility(View.VISIBLE);
                holder.deviceShareRL.setVisibility(View.VISIBLE);
                holder.deviceSetRL.setVisibility(View.VISIBLE);
            }
            // Both share labels receive the description, whichever one is visible.
            holder.tvShare.setText(list.getDeviceInfoBean().getDescription());
            holder.tvShareLeft.setText(list.getDeviceInfoBean().getDescription());
        }
        holder.deviceNick.setText(list.getDeviceInfoBean().getNickName());
        // A device missing from deviceHasCloudMap passes null, which cloudState treats as having
        // no cloud status.
        cloudState(holder, deviceHasCloudMap.get(list.getDeviceInfoBean().getIotId()), list.getDeviceInfoBean());
        // 不再显示升级的选项
        holder.llDeviceUpgrade.setVisibility(View.GONE);

    }

    /**
     * Type 0 gives a square 35 dp icon and any other type a 56 by 35 dp icon, converted with the
     * screen density. Example: density 3.0 gives 105 by 105 px or 168 by 105 px.
     */
    private void setCloudImageSize(ListDeviceViewHolder holder, int type) {
        ViewGroup.LayoutParams layoutParams = holder.deviceCloud.getLayoutParams();
        if (type == 0) {
            layoutParams.width = (int) (35 * ScreenUtil.getScreenDensity(mContext));
            layoutParams.height = layoutParams.width;
            holder.deviceCloud.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = (int) (56 * ScreenUtil.getScreenDensity(mContext));
            layoutParams.height = (int) (35 * ScreenUtil.getScreenDensity(mContext));
            holder.deviceCloud.setLayoutParams(layoutParams);
        }
    }

    /**
     * 是否购买过云存储
     */
    private void cloudState(ListDeviceViewHolder holder, OpenStatusBean statusCloud, DeviceInfoBean infoBean) {
        // Without a status entry, the badge is hidden and the icon falls back to the default flow
        // or cloud image at the square size.
        if (holder == null || infoBean == null) {
            return;
        }
        if (statusCloud == null) {
            holder.ivHasCloud.setVisibility(View.GONE);
            // 4G 设备 存储修改为购买流量
            if (DeviceUtil.deviceIs4G(infoBean)) {
                holder.deviceCloud.setBackgroundResource(R.drawable.icon_4g_buy_flow);
                holder.tvBuyFlow.setText(R.string.order_flow);
            } else {
                holder.deviceCloud.setBackgroundResource(R.drawable.icon_playback_1);
                holder.tvBuyFlow.setText(R.string.device_card_cloud);
            }
            setCloudImageSize(holder, 0);
            return;
        }

        // The badge shows for an active or nearly expired plan, and for an expired plan only while
        // getExpiredDays is above 0.
        if (statusCloud.getStatus() == CloudDetailState.OPENED_NORMAL.getValue() ||
                statusCloud.getStatus() == CloudDetailState.NEAR_EXPIRE.getValue() ||
                (statusCloud.getStatus() == CloudDetailState.HAS_EXPIRED.getValue() && statusCloud.getExpiredDays() > 0)) {
            holder.ivHasCloud.setVisibility(View.VISIBLE);
        } else {
            holder.ivHasCloud.setVisibility(View.GONE);
        }
        String key = infoBean.getProductKey();
            // Own devices pick the icon from the plan state; for devices of other owners, only the
            // 4G cycle rule changes the icon.
            if (infoBean.getDeviceGetType() == DeviceShareType.MINE) {
                // 4G 设备 存储修改为购买流量
                if(DeviceUtil.deviceIs4G(infoBean)) {
                    holder.tvBuyFlow.setText(R.string.order_flow);
                    // 4G devices whose product key supports cycles show the wide 099 flow icon
                    // when getOpen4GCycle is 0; otherwise they show the square flow icon.
                    if(DeviceUtil.getG4DeviceSupportCycle(key)) {
                        if(statusCloud.getOpen4GCycle() == 0) {
                            holder.deviceCloud.setBackgroundResource(R.drawable.icon_4g_buy_flow_099);
                            setCloudImageSize(holder, 1);
                        } else {
                            holder.deviceCloud.setBackgroundResource(R.drawable.icon_4g_buy_flow);
                            setCloudImageSize(holder, 0);
                        }
                    } else {
                        holder.deviceCloud.setBackgroundResource(R.drawable.icon_4g_buy_flow);
                        setCloudImageSize(holder, 0);
                    }
                } else {
                    holder.tvBuyFlow.setText(R.string.device_card_cloud);
                    // Same condition as the badge above. Example: HAS_EXPIRED with getExpiredDays
                    // 0 fails it and reaches the next branch, where a key with auto-renewal and
                    // getOpenedAutoRenewal 0 gets ico_playback3_099_cn_nor at 56 by 35 dp.
                    if (statusCloud.getStatus() == CloudDetailState.OPENED_NORMAL.getValue() ||
                            statusCloud.getStatus() == CloudDetailState.NEAR_EXPIRE.getValue() ||
                            (statusCloud.getStatus() == CloudDetailState.HAS_EXPIRED.getValue() && statusCloud.getExpiredDays() > 0)) {
                        holder.deviceCloud.setBackgroundResource(R.drawable.ico_playback3_nor);
                        setCloudImageSize(holder, 0);
                    } else if (statusCloud.getStatus() == CloudDetailState.HAS_EXPIRED.getValue()) {
                        if (DeviceUtil.getDeviceSupportAutoRenewal(key)) {
                            if(statusCloud.getOpenedAutoRenewal() == 0) {
                                holder.deviceCloud.setBackgroundResource(R.drawable.ico_playback3_099_cn_nor);
                                setCloudImageSize(holder, 1);
                            } else {
                                holder.deviceCloud.setBackgroundResource(R.drawable.ico_playback3_exp_nor);
                                setCloudImageSize(holder, 1);
                            }
                        } else {
                            holder.deviceCloud.setBackgroundResource(R.drawable.ico_playback3_exp_nor);
                            setCloudImageSize(holder, 1);
                        }
                    } else if (statusCloud.getStatus() == CloudDetailState.NOT_OPEN.getValue()) {
                        // For NOT_OPEN, auto-renewal support is checked before free-cloud support,
                        // so a key that supports both never shows the free icon.
                        boolean autoFree = DeviceUtil.getDeviceSupportFreeCloud(key);
                        if (DeviceUtil.getDeviceSupportAutoRenewal(key)) {
                            if(statusCloud.getOpenedAutoRenewal() == 0) {
                                holder.deviceCloud.setBackgroundResource(R.drawable.ico_playback3_099_cn_nor);
                                setCloudImageSize(holder, 1);
                            } else {
                                holder.deviceCloud.setBackgroundResource(R.drawable.icon_playback_1);
                                setCloudImageSize(holder, 0);
                            }
                        } else if (autoFree) {
                            if (statusCloud.getFreeStatus() == 0) {
                                holder.deviceCloud.setBackgroundResource(R.drawable.ico_playback3_free_nor);
                                setCloudImageSize(holder, 1);
                            } else {
                                holder.deviceCloud.setBackgroundResource(R.drawable.icon_playback_1);
                                setCloudImageSize(holder, 0);
                            }
                        } else {
                            holder.deviceCloud.setBackgroundResource(R.drawable.icon_playback_1);
                            setCloudImageSize(holder, 0);
                        }
                    } else {
                        // Any other status value falls back to the default icon at the square
                        // size.
                        holder.deviceCloud.setBackgroundResource(R.drawable.icon_playback_1);
                        setCloudImageSize(holder, 0);
                    }
                }

            } else {
                // For devices that are not MINE and not 4G, the label and the default icon at the
                // square size are set.
                if(DeviceUtil.deviceIs4G(infoBean)) {
                    holder.tvBuyFlow.setText(R.string.order_flow);
                    // 4G cards of other owners follow the same cycle rule as own 4G cards.
                    if(DeviceUtil.getG4DeviceSupportCycle(key)) {
                        if(statusCloud.getOpen4GCycle() == 0) {
                            holder.deviceCloud.setBackgroundResource(R.drawable.icon_4g_buy_flow_099);
                            setCloudImageSize(holder, 1);
                        } else {
                            holder.deviceCloud.setBackgroundResource(R.drawable.icon_4g_buy_flow);
                            setCloudImageSize(holder, 0);
                        }
                    } else {
                        holder.deviceCloud.setBackgroundResource(R.drawable.icon_4g_buy_flow);
                        setCloudImageSize(holder, 0);
                    }
                } else {
                    // For non-4G cards of other owners, the plan state does not change the icon;
                    // only the badge above reflects it.
                    holder.tvBuyFlow.setText(R.string.device_card_cloud);
                    holder.deviceCloud.setBackgroundResource(R.drawable.icon_playback_1);
                    setCloudImageSize(holder, 0);
                }
            }

    }

    private void handleDeviceClickListener(ListDeviceViewHolder holder, int position) {
        // Computed once per bind from the product key, it decides whether tapping the offline
        // panel opens settings or the player.
        boolean isPermitAli = DeviceUtil.isPermitAli(dataList.get(position).getDeviceInfoBean().getProductKey());
        // 人数数据
        holder.devicePeopleData.setOnClickListener(v -> clickCallback(position, DeviceClickType.PASSENGER));
        // 消息
        holder.deviceMsgRL.setOnClickListener(v -> clickCallback(position, DeviceClickType.ALARM));
        // 云存储
        holder.deviceCloudRL.setOnClickListener(v -> clickCallback(position, DeviceClickType.CLOUD));
        // The buy-flow link on the offline panel reports the same CLOUD type as the cloud button.
        holder.tvOfflineFlowBuy.setOnClickListener(v -> clickCallback(position, DeviceClickType.CLOUD));
        // 分享
        holder.deviceShareRL.setOnClickListener(v -> clickCallback(position, DeviceClickType.SHARE));
        // 设置
        holder.deviceSetRL.setOnClickListener(v -> clickCallback(position, DeviceClickType.SETTING));
        // 设备播放
        holder.mPlayerLayout.setOnClickListener(v -> clickCallback(position, DeviceClickType.ALL));
        // 设备离线：阿里设备进入设置页面，其他设备进入播放页面
        holder.rlDeviceOffline.setOnClickListener(v -> clickCallback(position, isPermitAli ? DeviceClickType.SETTING : DeviceClickType.ALL));
        // 设备升级
        holder.llDeviceUpgrade.setOnClickListener(v -> clickCallback(position, DeviceClickType.UPGRADING));
        holder.tvRefreshStatus.setOnClickListener(v -> clickCallback(position, DeviceClickType.REFRESH));

        holder.tvLookHelp.setOnClickListener(v -> clickCallback(position, DeviceClickType.HELP));

    }

    private void clickCallback(int position, DeviceClickType clickType) {
        // Listeners capture a position, and the list may have been replaced since they were
        // attached, so the position is checked again and the device is read fresh at click time;
        // an out-of-range position or a missing listener drops the tap.
        if (DataUtil.isEmpty(dataList)
                || position < 0
                || position >= dataList.size()
                || onCardItemClickListener == null) {
            return;
        }
        if (isNotFastClick()) {
            onCardItemClickListener.onItemClick(dataList.get(position), clickType);
        }
    }

    /**
     * 设备离线后，UI 内容展示
     *
     * @param holder view
     */
    private void showUIOfDeviceOffline(ListDeviceViewHolder holder, DeviceInfoStatus list) {
        // 离线隐藏播放按钮
        holder.rlDeviceOffline.setVisibility(View.VISIBLE);
        holder.ivPlay.setVisibility(View.GONE);
        // The offline time label gets its prefix only when a time is present; otherwise it is
        // cleared.
        if (!TextUtils.isEmpty(list.getDeviceInfoBean().getOfflineTime())) {
            holder.tvDeviceOfflineTime.setText(mContext.getString(R.string.dev_offline_time) + list.getDeviceInfoBean().getOfflineTime());
        } else {
            holder.tvDeviceOfflineTime.setText("");
        }
        // 4G 设备没有流量时为 true
        boolean has4GFlow = false;
        // Only the first record whose device id matches is checked; non-4G devices, and 4G devices
        // without a matching record, keep false.
        if (DeviceUtil.deviceIs4G(list.getDeviceInfoBean())) {
            for (OfflineFlowBean bean : flowBeanList) {
                if (list.getIotId().equals(bean.getDeviceId())) {
                    if (!bean.isHasFlow()) {
                        has4GFlow = true;
                    }
                    break;
                }
            }
        }
        // One of three help modes is shown: buy flow when the flow record reports none, nothing
        // for devices shared with the user, and otherwise check network together with the help
        // layout.
        if (has4GFlow) {
            holder.tvOfflineFlow.setVisibility(View.VISIBLE);
            holder.tvOfflineFlowBuy.setVisibility(View.VISIBLE);
            holder.tvCheckNetwork.setVisibility(View.GONE);
            holder.layoutOfflineHelp.setVisibility(View.GONE);
        } else if (list.getDeviceInfoBean().getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
            holder.tvOfflineFlow.setVisibility(View.GONE);
            holder.tvOfflineFlowBuy.setVisibility(View.GONE);
            holder.tvCheckNetwork.setVisibility(View.GONE);
            holder.layoutOfflineHelp.setVisibility(View.GONE);
        } else {
            holder.tvOfflineFlow.setVisibility(View.GONE);
            holder.tvOfflineFlowBuy.setVisibility(View.GONE);
            holder.tvCheckNetwork.setVisibility(View.VISIBLE);
            holder.layoutOfflineHelp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设备在线时，UI 内容展示
     *
     * @param holder view
     */
    private void showUIOfDeviceOnline(ListDeviceViewHolder holder, DeviceInfoStatus list) {
        // 在线显示播放按钮
        holder.ivPlay.setVisibility(View.VISIBLE);

        // A missing entry and true both select the plain icon; only an explicit false selects
        // icon_alart_yes. updateAlarmView repeats this rule for a single row.
        Boolean hasAlarmMsg = deviceAlarmMsgMap.get(list.getIotId());
        if (hasAlarmMsg != null && !hasAlarmMsg) {
            holder.deviceMsg.setBackgroundResource(R.drawable.icon_alart_yes);
        } else {
            holder.deviceMsg.setBackgroundResource(R.drawable.icon_alart);
        }
        // 隐藏离线布局
        holder.rlDeviceOffline.setVisibility(View.GONE);
        // 不再显示升级的选项
        holder.llDeviceUpgrade.setVisibility(View.GONE);
    }

    /**
     * Keeps the caller's map itself, without copying or redrawing; updateAlarmView or
     * notifyDataSetChanged is needed for visible rows to pick up changes.
     */
    public void setDeviceAlarmMsg(Map<String, Boolean> map) {
        deviceAlarmMsgMap = map;
    }

    /**
     * Also kept by reference and not redrawn; updateCloudView repaints the visible cloud icons
     * from it.
     */
    public void setDeviceHasCloudMap(Map<String, OpenStatusBean> map) {
        deviceHasCloudMap = map;
    }

    /**
     * Copied like the device list, then fully redrawn so that offline 4G cards re-evaluate their
     * help mode.
     */
    public void setOfflineFlow(List<OfflineFlowBean> list) {
        flowBeanList.clear();
        flowBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A linear scan returning the first position whose device matches iotID, or null when none
     * does; entries without a DeviceInfoBean are skipped.
     */
    private Integer getDeviceIndex(String iotID) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getDeviceInfoBean() != null && iotID.equals(dataList.get(i).getIotId())) {
                return i;
            }
        }
        return null;
    }

    private ListDeviceViewHolder getIndexHolder(Integer index) {
        if (index == null) {
            return null;
        }
        // Converts an adapter position to a child index by subtracting the first visible position.
        // Example: position 7 with first visible position 5 is child 2; an off-screen position
        // yields no child and returns null.
        if (mListView == null || index < 0 || mListView.getChildAt(index - mListView.getFirstVisiblePosition()) == null) {
            return null;
        }
        return (ListDeviceViewHolder) mListView.getChildAt(index - mListView.getFirstVisiblePosition()).getTag();
    }

    /**
     * Repaints only the alarm icon of the device's visible row from deviceAlarmMsgMap; an
     * off-screen or unknown device is ignored and picks up the map at its next bind.
     */
    public void updateAlarmView(String iotID) {
        ListDeviceViewHolder holder = getIndexHolder(getDeviceIndex(iotID));
        if (holder == null) {
            return;
        }
        Boolean hasAlarmMsg = deviceAlarmMsgMap.get(iotID);
        if (hasAlarmMsg != null && !hasAlarmMsg) {
            holder.deviceMsg.setBackgroundResource(R.drawable.icon_alart_yes);
        } else {
            holder.deviceMsg.setBackgroundResource(R.drawable.icon_alart);
        }
    }

    public void updateCloudView() {
        // Walks the visible children and maps each back to its adapter position. A child without a
        // tag ends the loop, so later children are not repainted; positions outside dataList are
        // skipped.
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View view = mListView.getChildAt(i);
            if(view == null || view.getTag() == null) {
                break;
            }
            int position = mListView.getPositionForView(view);
            if (position < 0 || position >= dataList.size()) {
                continue;
            }
            ListDeviceViewHolder holder = (ListDeviceViewHolder) view.getTag();
            DeviceInfoStatus status = dataList.get(position);
            if (status.getDeviceInfoBean() != null) {
                cloudState(holder, deviceHasCloudMap.get(status.getIotId()), status.getDeviceInfoBean());
            }
        }
    }

    /**
     * Reads the time from the bean in dataList, so that bean must already hold the new value.
     * Unlike the offline painter, this keeps the prefix even when the time is null and is replaced
     * by an empty string.
     */
    public void updateOfflineTime(String iotId) {
        Integer index = getDeviceIndex(iotId);
        ListDeviceViewHolder holder = getIndexHolder(index);
        if (holder == null) {
            return;
        }
        String time = dataList.get(index).getDeviceInfoBean().getOfflineTime();
        if (time == null) {
            time = "";
        }
        holder.tvDeviceOfflineTime.setText(mContext.getString(R.string.dev_offline_time) + time);
    }
}
