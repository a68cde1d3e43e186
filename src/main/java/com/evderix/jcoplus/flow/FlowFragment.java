/*
 * Lists the user's 4G devices, taken from the shared device cache, and opens purchase, activation
 * or scan screens from it. Each onResume rebuilds mDeviceList, binds a fresh adapter to that same
 * list object and then sends message 1 to mHandler, which hides the loading indicator and shows
 * either the list or the empty view. Because initListData clears and refills the list the adapter
 * holds, it must run before notifyDataSetChanged. Results returned with request code 888 that
 * report a paid or free activation send a refresh broadcast carrying the device's iotId.
 */
package com.evderix.jcoplus.flow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cloud.activity.CloudServiceFragment;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GActiveWebActivity;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.device4g.adapter.Buy4gAdapter;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowFragment extends BaseFragment {
    private String iotId;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.other_buy)
    LinearLayout otherBuy;

    @BindView(R.id.scan_buy)
    LinearLayout scanBuy;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    private final static String TAG = CloudServiceFragment.class.getSimpleName();

    private Buy4gAdapter buy4gAdapter;
    private List<DeviceInfoStatus> mDeviceList = new ArrayList<>();
    @BindView(R.id.tv_4g_buy)
    TextView tvBuy;

    /**
     * Minimum gap in milliseconds between two accepted taps, checked by isNotFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;


    /**
     * Returns true only when at least 1000 ms have passed since the previous call, and every call
     * (rejected ones included) moves lastClickTime forward. With taps at 5000, 5600 and 6400, the
     * first passes, and the next two fail because their gaps are 600 and 800. Being static, the
     * timestamp is shared by every instance.
     */
    public static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }


    @Override
    public void onResume() {
        super.onResume();
        initListData();

        if (DataUtil.isEmpty(mDeviceList)) {
            tvBuy.setText(R.string.not_add_device);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is created on every resume, but it wraps the same mDeviceList instance
        // that initListData fills.
        buy4gAdapter = new Buy4gAdapter(getActivity(), mDeviceList);
        recyclerView.setAdapter(buy4gAdapter);
        buy4gAdapter.setOnItemClickListener(new Buy4gAdapter.OnItemClickListener() {
            @Override
            public void onOpenAndRenewCloudClickListener(int position, DeviceInfoStatus deviceInfoStatus) {
                Intent intent = new Intent(mContext, Device4GBuyCommodityWebActivity.class);
                // LPC devices are always sent as offline. Other devices count as online only when
                // their online type equals ONLINE.
                if (DeviceUtil.deviceIsLpc(deviceInfoStatus.getDeviceInfoBean())) {
                    intent.putExtra("online", false);
                } else {
                    intent.putExtra("online", deviceInfoStatus.getDeviceInfoBean().getDeviceOnlineType() == DeviceOnlineType.ONLINE ? true : false);
                }
                intent.putExtra("iotId", deviceInfoStatus.getDeviceInfoBean().getIotId());
                startActivity(intent);
            }
        });
        // Updating the visible views is left to the handler, so the loading indicator is cancelled
        // and the list-or-empty choice is made in one place.
        mHandler.sendEmptyMessage(1);
    }


    @Override
    protected void initData() {
        // The list is also filled here, and onResume refills it from the cache again.
        initListData();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 expects msg.obj to be a String error, which is shown as a toast.
                case 0:
                    cancelLoading();
                    String error = (String) msg.obj;
                    ToastUtil.show(error);
                    break;
                case 1:
                    cancelLoading();
                    // notifyDataSetChanged runs only when the list has entries; an empty list
                    // shows rlEmpty and hides the RecyclerView.
                    if (!DataUtil.isEmpty(mDeviceList)) {
                        rlEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        buy4gAdapter.notifyDataSetChanged();
                    } else {
                        rlEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void initListData() {
        // The list is cleared in place rather than replaced, so an adapter already holding this
        // list sees the new contents.
        if (mDeviceList != null) {
            mDeviceList.clear();
        } else {
            mDeviceList = new ArrayList<>();
        }
        List<DeviceInfoBean> allDevices = DeviceCache.getInstance().getAllMyDevices();
        if (!DataUtil.isEmpty(allDevices)) {
            for (DeviceInfoBean device : allDevices) {
                DeviceInfoStatus deviceStatus = new DeviceInfoStatus();
                deviceStatus.setDeviceInfoBean(device);
                // Every wrapper starts with status 0, but only devices that deviceIs4G accepts are
                // kept, in the order of the cache; an empty or null cache leaves the list empty.
                deviceStatus.setStatus(0);
                if (DeviceUtil.deviceIs4G(device)) {
                    mDeviceList.add(deviceStatus);
                }
            }
        }
    }


    @Override
    protected void initWidget(View root) {
        tlTitle.setTitleBg(R.color.white);
        tlTitle.setTitle(R.string.flow_recharge);
        tlTitle.setLeftVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_4g_list;
    }

    @OnClick(R.id.other_buy)
    void clickBuy4G() {
        Intent intent = new Intent(getActivity(), Device4GActiveWebActivity.class);
        intent.putExtra("4G_list", true);
        startActivity(intent);

    }

    @OnClick(R.id.scan_buy)
    void clickScanBuy() {
        if (isNotFastClick()) {
            Intent intentScan = new Intent(mContext, DeviceCaptureActivity.class);
            intentScan.putExtra("flow_buy", true);
            // The scan screen is started with request code 333, and a second tap within 1000 ms is
            // dropped by isNotFastClick.
            startActivityForResult(intentScan, 333);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            // Only request code 888 with RESULT_OK and non-null data is handled here; any other
            // result is ignored.
            if (requestCode == 888) {
                boolean payStatus = data.getBooleanExtra("payStatus", false);
                boolean freeStatus = data.getBooleanExtra("freeStatus", false);

                // The free-activation id is read first and replaced by the payment id when
                // payStatus is true. With payStatus false and freeStatus true, the broadcast
                // carries freeSuccessIotId. With both flags false, nothing is sent.
                String iotId = data.getStringExtra("freeSuccessIotId");
                if (payStatus) {
                    iotId = data.getStringExtra("paySuccessIotId");
                }
                if (payStatus || freeStatus) {
                    // The loading indicator started here is cleared by cancelLoading in mHandler
                    // when it handles its next message.
                    loading();
                    Intent intentCloudOpenBroadcast = new Intent("CLOUD_OPEN_REFRESH_ACTION");
                    intentCloudOpenBroadcast.putExtra("iotId", iotId);
                    getActivity().sendBroadcast(intentCloudOpenBroadcast);
                }
            }
        }
    }
}
