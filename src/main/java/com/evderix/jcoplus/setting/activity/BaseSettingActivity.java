/*
 * Abstract base for device settings screens. The final onCreate sets the subclass layout, binds
 * views and reads the intent. It then calls the subclass's two-argument onCreate with the result
 * and, on success, checks the device's supported configuration. The check calls onCheckDevice,
 * then either reports cached config at once or sends "devappopt -act list" and reports the reply
 * for the current iotId through checkedDevice. On NVRs a channel row selects which channel's iotId
 * is used, and changing the channel runs the check again.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.List;

/**
 * @desc： 设备设置基类（通道选择及设备支持配置查询）
 */
public abstract class BaseSettingActivity extends BaseActivity {
    protected DeviceInfoBean mDevice;
    protected boolean mIsQpc;
    protected List<ChannelBean> channelList;
    /**
     * nvrIotId is the intent's "iotId"; iotId is the id actually queried, which is the selected
     * NVR channel, the "ballIotId" for QPC, or the device's own id.
     */
    protected String nvrIotId, iotId, ballIotId;
    /**
     * Channel numbers are 1-based, so channel 3 reads channelList.get(2).
     */
    protected int channel = 1;
    protected boolean deviceIsNVR = false;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    private JcpHelper jcpHelper;
    // 获取设备支持命令
    private static final int JCP_GET_CONFIG = 20;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(itemId());
        ButterKnife.bind(this);
        boolean state = initData();
        onCreate(savedInstanceState, state);
        if (state) {
            checkDevice();
        }
    }

    /**
     * 布局绑定值
     * @return：itemId
     */
    protected abstract int itemId();

    /**
     * 初始化数据完成
     * @param state: 初始化数据是否成功
     */
    protected abstract void onCreate(Bundle savedInstanceState, boolean state);

    /**
     * 检查设备状态
     */
    protected abstract void onCheckDevice();

    /**
     * 检查设备时的条件
     * @param isUCJCP       是否已执行JCP命令
     * @param status        设备配置是否已加载
     * @param isOldJCP      是否属于旧版本
     */
    protected abstract void checkedDevice(boolean isUCJCP, boolean status, boolean isOldJCP);

    private boolean initData() {
        nvrIotId = getIntent().getStringExtra("iotId");
        mIsQpc = getIntent().getBooleanExtra("mIsQpc", false);
        ballIotId = getIntent().getStringExtra("ballIotId");
        channelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
        channel = getIntent().getIntExtra("chn_no", 1);

        mDevice = DeviceCache.getInstance().getDevice(nvrIotId);
        // A missing cached device is fatal unless mIsQpc is set; the QPC path gets its queried id
        // from "ballIotId" instead.
        if (mDevice == null && !mIsQpc) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }

        deviceIsNVR = DeviceUtil.deviceIsNVR(mDevice);
        if (deviceIsNVR) {
            // An NVR with no channel list cannot choose an iotId, so the screen is removed without
            // a toast.
            if (DataUtil.isEmpty(channelList)) {
                ActivityStackUtil.remove(this);
                return false;
            }
            // 初始化布局
            iotId = channelList.get(channel - 1).getIotId();
            // The channel row is made visible only in the NVR branch.
            viewSelect.setVisibility(View.VISIBLE);
            viewSelect.setLeftText(R.string.select_channel);
            viewSelect.setRightText("" + channel);
            viewSelect.showTopLine();
            viewSelect.setRightTextViwRightMargin(20);
        } else {
            // For non-QPC devices mDevice is non-null here, because of the check above.
            iotId = mIsQpc ? ballIotId : mDevice.getIotId();
        }
        return true;
    }

    /**
     * 查询设备支持的配置，已加载过则直接回调
     */
    private void checkDevice() {
        // The subclass hook runs before every check, including the check after a channel change.
        onCheckDevice();
        // 设备信息以及设置支持列表
        jcpHelper = new JcpHelper(iotId, jcpListener);
        // Config cached by DeviceConfigHelper is reused: checkedDevice(false, true, false) runs
        // immediately and no loading indicator is shown.
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId)) {
            // 未加载配置，查询设备支持的配置
            loading();
            jcpHelper.sendJCPCmd(JCP_GET_CONFIG, "devappopt -act list", JcpDataType.GET_DATA);
        } else {
            // 已加载
            checkedDevice(false, true, false);
        }
    }

    private JcpHelper.JcpListener jcpListener = new JcpHelper.JcpListener() {
        @Override
        public void onGetDataResult(String deviceId, int type, boolean state, String value) {
            // Only replies to the config query are handled; set results are ignored here.
            if (type == JCP_GET_CONFIG) {
                // The helper's callback is moved to the UI thread before the subclass's
                // checkedDevice can touch views.
                runOnUiThread(() -> requestDeviceConfigCallback(deviceId, state, value));
            }
        }

        @Override
        public void onSetDataResult(String deviceId, int type, boolean state) {
        }
    };

    private void requestDeviceConfigCallback(String deviceId, boolean state, String value) {
        // Replies for any other id are dropped, for example a late reply for the previous channel
        // after the user switches.
        if (!TextUtils.isEmpty(deviceId) && deviceId.equals(iotId)) {
            boolean isOldJCP = false;
            if (state && !TextUtils.isEmpty(value)) {
                DeviceConfigHelper.getInstance().setConfigInfo(iotId, value);
            } else {
                // Only a failure whose text is exactly "no such command" marks the device as old
                // JCP; other failures leave the flag false.
                if ("no such command".equals(value)) {
                    isOldJCP = true;
                }
            }
            // The loaded status is read back from DeviceConfigHelper, so a failed query still
            // reports config stored on an earlier load.
            checkedDevice(true, DeviceConfigHelper.getInstance().getDeviceLoadedConfig(iotId), isOldJCP);
        }
    }

    @OnClick(R.id.channel_select)
    void selectChannel() {
        // The dialog is given the channel count and the current channel, so it can list the
        // choices and mark the selected one.
        ChannelSelectDialog.create(this, channelList.size(), channel).setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
            @Override
            public void onCancel(ChannelSelectDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onItemSelect(ChannelSelectDialog dialog, int channel, int position) {
                dialog.dismiss();
                // Qualified so the outer field is set rather than the parameter of the same name.
                BaseSettingActivity.this.channel = channel;
                viewSelect.setRightText("" + channel);
                iotId = channelList.get(channel - 1).getIotId();
                // Runs the full check again for the new channel's iotId, so subclasses see
                // onCheckDevice and checkedDevice again.
                checkDevice();
            }
        }).show();
    }
}
