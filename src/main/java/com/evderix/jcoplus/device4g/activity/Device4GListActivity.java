/*
 * Lists the user's 4G devices taken from DeviceCache and starts the purchase flows. initViews
 * keeps the devices that DeviceUtil reports as 4G, binds them to Buy4gAdapter, then posts message
 * 1 so mHandler shows either the list or the empty view. Tapping a device opens
 * Device4GBuyCommodityWebActivity with its iotId and an online flag. The two buttons open the
 * activation page and a debounced scanner. onActivityResult broadcasts a cloud refresh when a
 * payment or free-opening result arrives.
 */
package com.evderix.jcoplus.device4g.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.activity.CloudServiceFragment;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.adapter.Buy4gAdapter;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Device4GListActivity extends BaseActivity {

    private final static String TAG = CloudServiceFragment.class.getSimpleName();
    private String iotId;
    /**
     * The same list instance is handed to the adapter, so initListData clears it in place to keep
     * the adapter's view of it.
     */
    private List<DeviceInfoStatus> mDeviceList = new ArrayList<>();
    private Buy4gAdapter buy4gAdapter;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the debounce window is shared by every instance and every caller of
     * isNotFastClick.
     */
    private static long lastClickTime;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_4g_buy)
    TextView tvBuy;
    @BindView(R.id.other_buy)
    LinearLayout otherBuy;

    // 距上次点击已超过间隔时返回true
    public static boolean isNotFastClick() {
        // Every call updates lastClickTime, even a rejected one. For example, taps at 10000, 10600
        // and 11200 ms give true, false, false, because each gap is only 600 ms.
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_list);
        ButterKnife.bind(this);
        // Runs right after ButterKnife.bind, since initViews uses the bound views.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        // The list must be filled before the empty check and before the adapter is created below.
        initListData();
        tlTitle.setTitleBg(R.color.white);
        tlTitle.setTitle(R.string.share_select_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(Device4GListActivity.this);
            }
        });

        // With no 4G devices, the buy text is swapped for the not-added message.
        if (DataUtil.isEmpty(mDeviceList)) {
            tvBuy.setText(R.string.not_add_device);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        buy4gAdapter = new Buy4gAdapter(this, mDeviceList);
        recyclerView.setAdapter(buy4gAdapter);

        buy4gAdapter.setOnItemClickListener(new Buy4gAdapter.OnItemClickListener() {
            @Override
            public void onOpenAndRenewCloudClickListener(int position, DeviceInfoStatus info) {
                Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                // Devices that deviceIsLpc accepts always get online=false. Others get true only
                // when their type is DeviceOnlineType.ONLINE, and online=false makes the buy
                // screen load its page directly.
                if (DeviceUtil.deviceIsLpc(info.getDeviceInfoBean())) {
                    intent.putExtra("online", false);
                } else {
                    intent.putExtra("online", info.getDeviceInfoBean().getDeviceOnlineType() == DeviceOnlineType.ONLINE);
                }
                intent.putExtra("iotId", info.getDeviceInfoBean().getIotId());
                startActivity(intent);
            }
        });
        // Posted rather than run inline, so the visibility update runs after onCreate returns.
        mHandler.sendEmptyMessage(1);
    }

    @OnClick(R.id.tv_4g_buy)
    void clickBuy4G() {
        Intent intent = new Intent(this, Device4GActiveWebActivity.class);
        intent.putExtra("4G_list", true);
        startActivity(intent);
    }

    @OnClick(R.id.other_buy)
    void clickScanBuy() {
        // Taps closer than MIN_CLICK_DELAY_TIME to the previous one are ignored.
        if (isNotFastClick()) {
            Intent intent = new Intent(this, DeviceCaptureActivity.class);
            intent.putExtra("flow_buy", true);
            startActivityForResult(intent, 333);
        }
    }

    private void initListData() {
        // Each cached device is wrapped with status 0, and only those that pass deviceIs4G are
        // kept.
        if (mDeviceList != null) {
            mDeviceList.clear();
        } else {
            mDeviceList = new ArrayList<>();
        }
        List<DeviceInfoBean> deviceList = DeviceCache.getInstance().getAllMyDevices();
        if (!DataUtil.isEmpty(deviceList)) {
            for (DeviceInfoBean bean : deviceList) {
                DeviceInfoStatus status = new DeviceInfoStatus();
                status.setDeviceInfoBean(bean);
                status.setStatus(0);
                if(DeviceUtil.deviceIs4G(bean)) {
                    mDeviceList.add(status);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            // Only request code 888 is handled; results for other codes are ignored.
            if (requestCode == 888) {
                boolean paySuccess = data.getBooleanExtra("payStatus", false);
                boolean freeSuccess = data.getBooleanExtra("freeStatus", false);
                // Starts with the free-opening id and is replaced by the paid id when payStatus is
                // true; with both flags set, "paySuccessIotId" wins.
                String iotId = data.getStringExtra("freeSuccessIotId");
                if (paySuccess) {
                    iotId = data.getStringExtra("paySuccessIotId");
                }
                if (paySuccess || freeSuccess) {
                    // Shows loading, then broadcasts "CLOUD_OPEN_REFRESH_ACTION" with the chosen
                    // iotId.
                    loading();
                    //开户成功后通知云存储页面刷新
                    Intent refreshIntent = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                    refreshIntent.putExtra("iotId", iotId);
                    sendBroadcast(refreshIntent);
                }
            }
        }
    }

    /**
     * Message 1 shows the list or the empty view, and message 0 shows the String in obj as a
     * toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelLoading();
                    if (!DataUtil.isEmpty(mDeviceList)) {
                        rlEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The adapter is refreshed only when there is something to show.
                        buy4gAdapter.notifyDataSetChanged();
                    } else {
                        rlEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
}
