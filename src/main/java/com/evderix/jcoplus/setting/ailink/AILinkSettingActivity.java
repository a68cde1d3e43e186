/*
 * Shows an AI-linkage settings screen for one device channel and opens one of three sub-settings
 * screens from it. onCreate inflates the layout, binds the views through ButterKnife, then runs
 * initData, which reads the device id, channel and flags from the launching Intent and looks the
 * device up in DeviceCache. initViews runs only if that lookup found a device, and it picks which
 * rows are visible from DeviceConfigHelper and the NVR flag. Each row's click handler passes iotId
 * and the channel number, plus any extras that row needs, to its screen, while back and the title
 * bar's left button both leave through ActivityStackUtil.remove.
 */
package com.evderix.jcoplus.setting.ailink;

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
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.DeviceInfoStatus;
import com.evderix.jcoplus.setting.activity.DriveOutActivity;
import com.evderix.jcoplus.setting.activity.MotionFollowActivity;
import com.evderix.jcoplus.setting.activity.SoundLightActivity;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class AILinkSettingActivity extends BaseActivity {

    /**
     * Message codes read by mHandler's switch; a message with any other code falls through and is
     * ignored.
     */
    private static final int CMD_LOADING = 0;       //显示等待框
    private static final int CMD_CANCEL_LOADING = 1;//隐藏等待框
    private static final int CMD_SHOW_TOAST = 2;//显示提示
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_motion_follow)
    SettingsItemView viewMotionFollow;
    @BindView(R.id.view_sound_light)
    SettingsItemView viewSoundLight;
    @BindView(R.id.view_drive_out_set)
    SettingsItemView viewDriveOutSet;

    private DeviceInfoBean mDevice;
    private String iotId;
    /**
     * Channel number from the "chn_no" extra, 1 when absent, passed unchanged to every sub-screen.
     */
    private int mChn = 1;
    private boolean mDeviceIsNVR = false;
    private List<ChannelBean> mChannelList;
    private int cloudStatus;
    private int freeStatus;
    private DeviceInfoStatus deviceInfoStatus;
    private boolean trackCheck;
    private boolean mIsQpc;
    private boolean mIsSeeFace;

    /**
     * Built with no Looper argument, so handleMessage runs on the thread that created the
     * activity; a CMD_SHOW_TOAST message must carry a String in obj or the cast throws.
     */
    private Handler mHandler = new Handler() {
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
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_link_setting);
        ButterKnife.bind(this);
        // When initData returns false, initViews is skipped and the rows keep the state the layout
        // gives them.
        if (initData()) {
            initViews();
        }
    }


    private boolean initData() {
        // These keys must match the ones the launching screen writes; missing ints fall back to 0
        // (1 for the channel) and missing booleans to false.
        iotId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(iotId);
        cloudStatus = getIntent().getIntExtra("status", 0);
        freeStatus = getIntent().getIntExtra("freeStatus", 0);
        deviceInfoStatus = (DeviceInfoStatus) getIntent().getSerializableExtra("DeviceInfoStatus");
        mIsQpc = getIntent().getBooleanExtra("mIsQpc", false);
        mDeviceIsNVR = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        trackCheck = getIntent().getBooleanExtra("trackCheck", false);

        // The cast is unchecked, so a wrong element type would only fail where the list is read; a
        // missing extra leaves it null, and clickSoundLight passes it on as is.
        mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");

        // Only the cache lookup is checked: with no device the screen shows an error toast, hands
        // itself to ActivityStackUtil.remove and stops setup.
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }


    /**
     * 初始化View
     */
    private void initViews() {
        tlTitle.setTitle(R.string.ai_link_tip);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        if (DeviceConfigHelper.getInstance().getDeviceIsSupportMotionFollow(iotId)) {
            viewMotionFollow.setVisibility(View.VISIBLE);
            viewMotionFollow.setLeftText(R.string.motion_follow);
        } else {
            viewMotionFollow.setVisibility(View.GONE);
        }

        // This runs after the support check and overrides it, e.g. a device that supports motion
        // follow but has mDeviceIsNVR true still ends up GONE.
        if (mDeviceIsNVR) {
            viewMotionFollow.setVisibility(View.GONE);
        }


        viewSoundLight.setLeftText(R.string.setting_sl_title);
        // The row hides only when the lamp is not displayed and the device is not an NVR, so an
        // NVR always shows it whatever getDisplayLamp returns.
        if (!DeviceConfigHelper.getInstance().getDisplayLamp(iotId) && !mDeviceIsNVR) {
            viewSoundLight.setVisibility(View.GONE);
        } else {
            viewSoundLight.setVisibility(View.VISIBLE);
        }


        // There is no else branch, so for an unsupported device this row keeps whatever visibility
        // the layout gives it.
        if (DeviceConfigHelper.getInstance().getDeviceSupportDriveout(iotId)) {
            viewDriveOutSet.setLeftText(R.string.drive_out_set);
            viewDriveOutSet.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the system back key leaves the same way as the
        // title-bar button.
        finishPage();
    }

    /**
     * 返回上一层页面
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 进入运动跟随界面
     */
    @OnClick(R.id.view_motion_follow)
    void clickMotionFollow() {
        Intent intent = new Intent(this, MotionFollowActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", mChn);
        // trackCheck goes only to the motion-follow screen.
        intent.putExtra("trackCheck", trackCheck);
        startActivity(intent);
    }

    /**
     * 提示音灯光
     */

    @OnClick(R.id.view_sound_light)
    void clickSoundLight() {
        Intent intent = new Intent(this, SoundLightActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", mChn);

        // This cast cannot fail: the list came from getSerializableExtra, so it is either null or
        // Serializable.
        intent.putExtra("channelList", (Serializable) mChannelList);

        startActivity(intent);
    }

    /**
     * 驱赶警戒时间设置
     */
    @OnClick(R.id.view_drive_out_set)
    void clickDriveOutSet() {
        // Only the device id and channel are sent here, with no channel list or tracking flag.
        Intent intent = new Intent(this, DriveOutActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("chn_no", mChn);

        startActivity(intent);
    }


}
