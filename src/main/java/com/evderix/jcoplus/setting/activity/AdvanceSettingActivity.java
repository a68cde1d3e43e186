/*
 * Advanced settings screen for one device, identified by the intent's "iotId", "chn_no" and
 * "mDeviceIsNVR" extras and looked up in DeviceCache. The password, PTZ, 4G-card and factory-reset
 * items are shown or hidden based on ownership, device type and DeviceConfigHelper support flags.
 * On start it sends a JCP time-config query, and the reply goes to a main-looper Handler that
 * parses the zone index and shows its label. Picking a zone in DeviceZoneActivity comes back
 * through request code 66 and triggers a set command. A confirmed factory reset sends a reset
 * command. Both actions share one set-result callback, which reads mType to choose the toast.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.listener.DeviceZoneAndTimeHelper;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.activity.advanced.DeviceModifyPasswordActivity;
import com.evderix.jcoplus.setting.activity.advanced.LanNetworkSettingActivity;
import com.evderix.jcoplus.setting.activity.advanced.PtzSettingActivity;
import com.evderix.jcoplus.setting.activity.advanced.SwitchCardActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.Map;

/**
 * @desc   : 高级设置界面
 */
public class AdvanceSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_update_password)
    SettingsItemView viewUpdatePassword;
    @BindView(R.id.timesetting_zone)
    SettingsItemView viewZone;
    @BindView(R.id.view_lan_set)
    SettingsItemView viewLanSet;
    @BindView(R.id.view_ptz_setting)
    SettingsItemView viewPtzSetting;
    @BindView(R.id.view_default_factory)
    Button textDefaultFactory;
    @BindView(R.id.viewSwitch4G)
    SettingsItemView viewSwitch4G;

    private String mDeviceId;
    /**
     * Channel sent with every JCP command; 1 unless the intent supplies "chn_no".
     */
    private int mChn = 1;
    private DeviceInfoBean mDevice;
	private boolean mDeviceIsNvr;

    /**
     * Full label of the current zone, passed to the zone picker; it stays empty until a reply or a
     * pick arrives.
     */
    private String timeZone = "";
	/**
	 * Position of the device's zone in stringArray; it is -1 until the device replies, and it is
	 * the number sent back in the set command.
	 */
	private int    timeZoneIndex = -1;

    private JcpServiceManager jcpManager;

    // 1：恢复出厂设置，2：设置时区
    private int mType;
    /**
     * Labels from R.array.time_area_local; the device's numeric zone index is used directly as a
     * position in this array.
     */
    private String[] stringArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_setting);
        ButterKnife.bind(this);

        // If the device is not in the cache, no views are set up and no query is sent, because
        // initData has already removed the activity.
        if (initData()) {
            initViews();
            initJcp();
        }
    }

    /**
     * Returns false only when the cache has no device for the id; in that case it shows an error
     * toast and removes this activity from the stack.
     */
    private boolean initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
	    mDeviceIsNvr = getIntent().getBooleanExtra("mDeviceIsNVR", false);
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        stringArray = getResources().getStringArray(R.array.time_area_local);
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.advance_setting);
        tlTitle.setLeftButtonListener(view -> finish());
        viewUpdatePassword.setLeftText(R.string.modify_device_password);
        viewLanSet.setLeftText(R.string.setting_lan_setting);
        viewZone.setLeftText(R.string.setting_time_zone);
		viewPtzSetting.setLeftText(R.string.ptz_settings);
	    viewSwitch4G.setLeftText(R.string.switch_card_4g);
		// The password item needs both conditions: the device belongs to the user and it is one of
		// the SPC, APC or QPC types.
		boolean showUpdatePassword = mDevice.isMine()
				&& DeviceUtil.containsType(mDevice, DeviceType.SPC, DeviceType.APC, DeviceType.QPC);
	    viewUpdatePassword.setVisibility(showUpdatePassword ? View.VISIBLE : View.GONE);

	    // The PTZ and 4G-card items depend only on support flags that DeviceConfigHelper holds for
	    // this device id.
	    boolean showPtzViews = DeviceConfigHelper.getInstance().getDeviceSupportControl(mDeviceId);
        viewPtzSetting.setVisibility(showPtzViews ? View.VISIBLE : View.GONE);

	    boolean showSwitch4GView = DeviceConfigHelper.getInstance().getDeviceSupportSwitchCard(mDeviceId);
	    viewSwitch4G.setVisibility(showSwitch4GView ? View.VISIBLE : View.GONE);

        // Factory reset is offered only for devices the user owns; its click handler is set here
        // instead of through @OnClick.
        textDefaultFactory.setVisibility(mDevice.isMine() ? View.VISIBLE : View.GONE);
        textDefaultFactory.setText(R.string.restore_factory_set);
        textDefaultFactory.setOnClickListener(view -> clickDefaultFactory());
    }

    private void initJcp() {
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                cancelLoading();
                // mType is 1 after a confirmed reset and 2 after a zone save; any other value,
                // including the initial 0, uses the generic set toast.
                if (mType == 1) {
                    ToastUtil.show(success ? R.string.default_device_success : R.string.default_device_fail);
                } else {
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                }
            }

            @Override
            public void onGetDataResult(boolean success, String value) {
	            // A non-empty reply goes to the handler as message 0 with the raw string; a
	            // failure or empty reply becomes message 1, so UI work runs on the main looper.
	            if (success && !TextUtils.isEmpty(value)) {
					Message message = Message.obtain();
		            message.what = 0;
		            message.obj = value;
		            mHandler.sendMessage(message);
                } else {
		            mHandler.sendEmptyMessage(1);
                }
            }
        });

        // Sent once per creation; the reply fills in the zone label through mHandler.
        String cmd = "timecfg -act list";
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.GET_DATA);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
		    switch (msg.what) {
                case 0: {
                    cancelLoading();
                    if (msg.obj == null) return;
                    String value = (String) msg.obj;
                    // The reply is split on ";" into a map; NVRs report the index under "tz" and
                    // other devices under "timezone", with 0 as the fallback passed to
                    // convertToInt.
                    Map<String, String> infoMap = StringUtil.strToMap(value, ";");
                    if (mDeviceIsNvr) {
                        timeZoneIndex = DataUtil.convertToInt(infoMap.get("tz"), 0);
                    } else {
                        timeZoneIndex = DataUtil.convertToInt(infoMap.get("timezone"), 0);
                    }
                    // Out-of-range indexes are reset to 0 before the array read; for example, 99
                    // with a 40-entry array becomes 0, so stringArray[timeZoneIndex] cannot throw.
                    if(timeZoneIndex < 0 || timeZoneIndex >= stringArray.length)    timeZoneIndex = 0;
                    onGetTimeZone(stringArray[timeZoneIndex]);
                    break;
                }
                // Last case, so no break is needed; the error toast covers both failed and empty
                // replies.
                case 1: {
                    cancelLoading();
                    ToastUtil.show(R.string.get_info_error);
                }
		    }
	    }
    };

    /**
     * The full value is always stored for the picker, but the label shows only its first 9
     * characters; values shorter than 9 leave the label unchanged.
     */
    private void onGetTimeZone(String value) {
        timeZone = value;
        if (StringUtil.isEmpty(value) || value.length() < 9) return;
        viewZone.setRightText(value.substring(0, 9));
    }

    /**
     * Appends the numeric index to the set command, for example index 12 on a camera gives
     * "timecfg -act set -timezone 12", and NVRs use "-tz" instead.
     */
    private void saveTime() {
        loading();
        String cmd = "timecfg -act set -timezone ";
	    if (mDeviceIsNvr) {
		    cmd = "timecfg -act set -tz ";
	    }
	    cmd = cmd + timeZoneIndex;
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);

        // 保存用户选择的时区
		if (TextUtils.isEmpty(viewZone.getRightText())) {
			// 没有选择时区则取系统时区
			DeviceZoneAndTimeHelper.getInstance().userTimeZone(mDeviceId, LanguageUtil.getCurrentTimeZone());
		} else {
			// The choice is also recorded locally through DeviceZoneAndTimeHelper; the branch
			// above falls back to the phone's current time zone when the label is empty.
			DeviceZoneAndTimeHelper.getInstance().userTimeZone(mDeviceId, viewZone.getRightText());
		}
    }

	@OnClick({R.id.view_update_password})
	void clickPassWord() {
		Intent intent = new Intent(this, DeviceModifyPasswordActivity.class);
		intent.putExtra("iotId", mDeviceId);
		intent.putExtra("chn_no", mChn);
		startActivity(intent);
	}

	@OnClick(R.id.view_lan_set)
	void clickLanSet() {
		Intent intent = new Intent(mContext, LanNetworkSettingActivity.class);
		intent.putExtra("iotId", mDeviceId);
		intent.putExtra("chn_no", mChn);
		startActivity(intent);
	}

	@OnClick(R.id.timesetting_zone)
	void clickZone() {
		// The current label and index let the picker open on the present zone; request code 66 is
		// the one onActivityResult checks.
		Intent intent = new Intent(this, DeviceZoneActivity.class);
		intent.putExtra("time_zone", timeZone);
		intent.putExtra("time_zone_index", timeZoneIndex);
		startActivityForResult(intent, 66);
	}

    /**
     * Nothing is sent until the user confirms. onOk sets mType to 1 before sending, so the shared
     * result callback shows the reset toasts.
     */
    void clickDefaultFactory() {
        SureDialog.create(this, getResources().getString(R.string.restore_factory_settings_tip))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        loading();
                        mType = 1;
	                    if (mDeviceIsNvr) {
	                        doNvrDefaultFactory();
                        } else {
		                    doDefaultFactory();
	                    }
                    }
                }).show();
    }

    /**
     * Reset command for non-NVR devices on the current channel.
     */
    private void doDefaultFactory() {
        String cmd = "sysctrl -act set -cmd 2";
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }

    /**
     * NVR variant of the reset, chosen in onOk by mDeviceIsNvr.
     */
    private void doNvrDefaultFactory() {
        String cmd = "do_factory_def  -cmd  64";
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }

    @OnClick({R.id.view_ptz_setting})
    void clickPtzSet() {
        Intent intent = new Intent(mContext, PtzSettingActivity.class);
        intent.putExtra("iotId", mDeviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

	@OnClick({R.id.viewSwitch4G})
	void viewSwitch4G() {
		// Unlike the other screens, only the device id is passed; no channel number is sent.
		Intent intent = new Intent(mContext, SwitchCardActivity.class);
		intent.putExtra("iotId", mDeviceId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is accepted only for request 66 with RESULT_OK and a "from" extra equal to
		// DeviceZoneActivity's class name; anything else is ignored.
		if(data != null && requestCode == 66 && resultCode == RESULT_OK && TextUtils.equals(data.getStringExtra("from"),
				DeviceZoneActivity.class.getName())) {
			String timeZone = data.getStringExtra("time_zone");
			// The index defaults to 0 if missing. The label is refreshed first, and mType is set
			// to 2 before saveTime, so the result toast uses the generic set strings.
			timeZoneIndex = data.getIntExtra("time_zone_index", 0);
			onGetTimeZone(timeZone);
			mType = 2;
			saveTime();
		}
	}
}
