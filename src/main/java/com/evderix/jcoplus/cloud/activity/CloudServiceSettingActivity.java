/*
 * Settings screen for one device's cloud service, with a cloud service entry and a package
 * transfer entry. onCreate reads the iotId, channel and DeviceInfoStatus extras and resolves the
 * device from DeviceCache. If the device or its status is missing, it shows an error, removes
 * itself through ActivityStackUtil and skips view setup. The cloud entry opens management or
 * purchase depending on CloudStatusUtil, and the transfer entry opens CloudTransferActivity.
 */
package com.evderix.jcoplus.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cloud.util.CloudStatusUtil;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.activity.CloudTransferActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.List;
import java.util.Map;

public class CloudServiceSettingActivity extends BaseActivity {


    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_cloud)
    SettingsItemView viewCloud;
    @BindView(R.id.view_cloud_transfer)
    SettingsItemView viewCloudTransfer;

    private DeviceInfoBean mDevice;
    /**
     * Channel number forwarded to the next screen; it is 1 when the intent omits chn_no.
     */
    private int mChn = 1;


    private Map<String, String> mDataMap;
    private String iotId;


    private Map<String, String> mMapDirection;
    private int mOptType = 0;


    private DeviceInfoStatus deviceInfoStatus;
    private int enable = 0;
    private List<String> timeDirection;
    private int direction;
    private boolean checkedState;
    private int track;
    private List<String> tracReverse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_service_setting);
        ButterKnife.bind(this);

        // Views are set up only when both the device and its status were found.
        if (initData()) {
            initViews();
        }
    }

    private boolean initData() {
        iotId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(iotId);
        deviceInfoStatus = (DeviceInfoStatus) getIntent().getSerializableExtra("DeviceInfoStatus");
        // Both the cache lookup and the extra are required, because the click handlers read
        // mDevice and deviceInfoStatus.
        if (mDevice == null || deviceInfoStatus == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }


        return true;


    }


    private void initViews() {
        tlTitle.setTitle(R.string.cloud);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        viewCloud.setLeftText(R.string.cloud_service);
        viewCloudTransfer.setLeftText(R.string.package_transfer_title);
        // Package transfer is hidden for NVR, QPC and LPC devices.
        if (DeviceUtil.containsType(mDevice, DeviceType.NVR, DeviceType.QPC, DeviceType.LPC)) {
            viewCloudTransfer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps message codes to the base class loading and cancel calls and to a toast whose text is
     * msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back goes through ActivityStackUtil, the same way as the title bar's left button.
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(CloudServiceSettingActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @OnClick(R.id.view_cloud)
    void clickPtzDirection() {
        // An opened cloud service leads to management, which needs the full status; otherwise the
        // purchase screen gets only the device and channel.
        if (CloudStatusUtil.queryOpenCloud(deviceInfoStatus)) {
            Intent mIntent = new Intent(this, CloudManageActivity.class);
            mIntent.putExtra("iotId", iotId);
            mIntent.putExtra("chn_no", mChn);
            mIntent.putExtra("DeviceInfoStatus", deviceInfoStatus);
            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(this, CloudServiceActivity.class);
            // This screen reads the device under the key "device_id", unlike the "iotId" key used
            // for management.
            mIntent.putExtra("device_id", iotId);
            mIntent.putExtra("chn_no", mChn);
            startActivity(mIntent);
        }

    }
    @OnClick(R.id.view_cloud_transfer)
    void clickCloudTransfer() {
        Intent mIntent = new Intent(this, CloudTransferActivity.class);
        mIntent.putExtra("iotId", iotId);
        // The product key comes from the cached device that initData looked up.
        mIntent.putExtra("productKey", mDevice.getProductKey());
        startActivity(mIntent);
    }
}
