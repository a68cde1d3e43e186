/*
 * Lists devices with their cloud service status in a RecyclerView, one DeviceInfoStatus per row.
 * The adapter copies the items into its own list, which updateData replaces wholesale. Each bind
 * sets the nickname, device type and image, then showCloudState maps the bean's status through
 * CloudDetailState to the state text and up to two buttons. Button taps reach OnItemClickListener
 * as either open/renew or manage, with the row position and bean. Devices that DeviceUtil reports
 * as lacking cloud support are forced to NOT_SUPPORT before the mapping, and that status is
 * written into the bean itself.
 */
package com.evderix.jcoplus.cloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.CloudDetailState;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 云服务 设备列表的adpater
 */
public class CloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * The adapter's own list, never reassigned; items arrive only through addAll, so edits to the
     * caller's list are not seen until updateData.
     */
    private List<DeviceInfoStatus> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CloudAdapter(Activity context, List<DeviceInfoStatus> list) {
        this.mContext = context;
        // addAll copies element references, not the beans, so status changes made during binding
        // reach the caller's objects.
        dataList.addAll(list);
    }

    /**
     * 刷新列表
     *
     * @param list
     */
    public void updateData(List<DeviceInfoStatus> list) {
        // Clears and refills the copy, then refreshes every row, with no per-item change
        // animations.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * May stay null; every click handler below checks for it before calling.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 打开续费 的回调
     */
    public interface OnItemClickListener {
        /**
         * Called from the open button, the renew button, and the expired case with no remaining
         * days.
         */
        void onOpenAndRenewCloudClickListener(int position, DeviceInfoStatus bean);

        /**
         * 云管理 的回调
         */
        void onManageClickListener(int position, DeviceInfoStatus bean);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_cloud_view, parent, false);
        return new CloudViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DeviceInfoStatus bean = dataList.get(position);
        // Only guards the cast; onCreateViewHolder always returns a CloudViewHolder.
        if (holder instanceof CloudViewHolder) {
            CloudViewHolder cloudViewHolder = (CloudViewHolder) holder;
            cloudViewHolder.deviceNick.setText(bean.getDeviceInfoBean().getNickName());
            // The active and near-expiry states overwrite this text in showCloudState.
            cloudViewHolder.deviceType.setText(DeviceUtil.getDeviceTypeStr(bean.getDeviceInfoBean()));
            cloudViewHolder.ivHead.setImageResource(DeviceUtil.getDeviceImg(bean.getDeviceInfoBean()));
            showCloudState(bean, cloudViewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 设置 基础云 的状态
     */
    private void showCloudState(final DeviceInfoStatus devicesCloudBean, CloudViewHolder cloudViewHolder, final int position) {
        // Local aliases for the three views that each state rewrites.
        TextView cloudState = cloudViewHolder.cloudState;
        TextView btnCloud = cloudViewHolder.btnCloud;
        TextView btnCloudRecord = cloudViewHolder.btnCloudRecord;
        //设备不支持云服务
        if (!DeviceUtil.getDeviceSupportCloud(devicesCloudBean.getDeviceInfoBean())) {
            // The bean itself is changed, so it keeps NOT_SUPPORT after this bind and the next
            // switch picks that case.
            devicesCloudBean.setStatus(CloudDetailState.NOT_SUPPORT.getValue());
        }

        // Every case below sets the visibility of both buttons, so a recycled holder never keeps
        // the previous row's layout.
        CloudDetailState type = CloudDetailState.getType(devicesCloudBean.getStatus());

        switch (type) {
            case NOT_OPEN: //未开通
                btnCloud.setText(R.string.cloud_open);
                btnCloud.setEnabled(true);
                cloudState.setText(R.string.not_open);
                btnCloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onOpenAndRenewCloudClickListener(position, devicesCloudBean);
                        }
                    }
                });
                btnCloudRecord.setVisibility(View.GONE);
                btnCloud.setVisibility(View.VISIBLE);
                break;

            // Active service: the type line becomes the record type, a space, then label_pay_title
            // formatted with getLifecycle(); commodity type 1 picks the continuous-record string,
            // any other value the event-record string.
            case OPENED_NORMAL: //已开通 并且正常
                //记录类型
                String cloudType = mContext.getString(devicesCloudBean.getCommodityType()== 1?R.string.record_continuous:R.string.record_event);
                //套餐内容
                String packetName = String.format(mContext.getString(R.string.label_pay_title),devicesCloudBean.getLifecycle());


                // The main button turns into the management entry while the service runs.
                btnCloud.setText(R.string.cloud_management);
                btnCloud.setEnabled(true);
                btnCloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onManageClickListener(position, devicesCloudBean);
                        }

                    }
                });

                // 设置 服务时长 （xxx 到期）
                cloudState.setText(String.format(mContext.getString(R.string.service_time_end), devicesCloudBean.getEndTime()));

                 // 类型 + 时长
                cloudType = cloudType + ' '+packetName;
                // Overwrites the device-type text set in onBindViewHolder.
                cloudViewHolder.deviceType.setText(cloudType);


                // Both buttons show: manage on btnCloud, renew on btnCloudRecord.
                btnCloudRecord.setVisibility(View.VISIBLE);
                btnCloud.setVisibility(View.VISIBLE);
                btnCloudRecord.setEnabled(true);
                btnCloudRecord.setText(R.string.renew);
                btnCloudRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onOpenAndRenewCloudClickListener(position, devicesCloudBean);
                        }
                    }
                });

                break;

            // Sets the same texts, buttons and callbacks as OPENED_NORMAL, so the two states look
            // alike in this list.
            case NEAR_EXPIRE: //已开启,即将到期 并且 正常
                cloudType = mContext.getString(devicesCloudBean.getCommodityType()==1?R.string.record_continuous:R.string.record_event);
                packetName = String.format(mContext.getString(R.string.label_pay_title),devicesCloudBean.getLifecycle());

                btnCloud.setText(R.string.cloud_management);
                btnCloud.setEnabled(true);
                cloudState.setText(String.format(mContext.getString(R.string.service_time_end), devicesCloudBean.getEndTime()));
                cloudType = cloudType + ' ' + packetName;
                cloudViewHolder.deviceType.setText(cloudType);
                btnCloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onManageClickListener(position, devicesCloudBean);
                        }

                    }
                });

                btnCloudRecord.setVisibility(View.VISIBLE);
                btnCloud.setVisibility(View.VISIBLE);
                btnCloudRecord.setEnabled(true);
                btnCloudRecord.setText(R.string.renew);
                btnCloudRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onOpenAndRenewCloudClickListener(position, devicesCloudBean);
                        }
                    }
                });
                break;
            // The state text reads expired in both sub-branches below.
            case HAS_EXPIRED: //已过期
                btnCloud.setEnabled(true);
                cloudState.setText(R.string.has_expired);
                // A positive day count, e.g. 3, keeps the manage and renew pair; 0 or less leaves
                // only btnCloud, relabelled renew and tied to the open/renew callback.
                if (devicesCloudBean.getExpiredDays() > 0) {
                    btnCloud.setText(R.string.cloud_management);
                    btnCloud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != onItemClickListener) {
                                onItemClickListener.onManageClickListener(position, devicesCloudBean);

                            }
                        }
                    });
                    btnCloudRecord.setVisibility(View.VISIBLE);
                    btnCloud.setVisibility(View.VISIBLE);
                    btnCloudRecord.setEnabled(true);
                    btnCloudRecord.setText(R.string.renew);
                    btnCloudRecord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != onItemClickListener) {
                                onItemClickListener.onOpenAndRenewCloudClickListener(position, devicesCloudBean);
                            }
                        }
                    });

                } else {
                    // btnCloudRecord is hidden in this branch, so renewing happens through the
                    // main button.
                    btnCloud.setText(R.string.renew);
                    btnCloud.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != onItemClickListener) {
                                onItemClickListener.onOpenAndRenewCloudClickListener(position, devicesCloudBean);
                            }
                        }
                    });
                    btnCloudRecord.setVisibility(View.GONE);
                    btnCloud.setVisibility(View.VISIBLE);
                }
                break;
            case NOT_SUPPORT: //不支持
                // btnCloud is disabled and both buttons are hidden; listeners left from an earlier
                // bind stay attached to the views.
                btnCloud.setText(R.string.not_support);
                btnCloud.setEnabled(false);
                cloudState.setText(R.string.not_support);
                btnCloudRecord.setVisibility(View.GONE);
                btnCloud.setVisibility(View.GONE);
                break;
            // Rendered like NOT_OPEN, except the button shows the not_open text instead of
            // cloud_open.
            case EXCEPTION: //异常
                btnCloud.setText(R.string.not_open);
                btnCloud.setEnabled(true);
                cloudState.setText(R.string.not_open);
                btnCloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onOpenAndRenewCloudClickListener(position, devicesCloudBean);
                        }
                    }
                });
                btnCloudRecord.setVisibility(View.GONE);
                btnCloud.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Fields are package-private so CloudAdapter$CloudViewHolder_ViewBinding can assign them;
     * ButterKnife.bind in the constructor fills them, and a missing id throws there.
     */
    public static class CloudViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_cloud_nick)
        TextView deviceNick;
        @BindView(R.id.tv_cloud_state)
        TextView cloudState;
        @BindView(R.id.tv_cloud_type)
        TextView deviceType;
        @BindView(R.id.btn_cloud)
        TextView btnCloud;
        @BindView(R.id.btn_cloud_record)
        TextView btnCloudRecord;

        public CloudViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
