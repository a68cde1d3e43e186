/*
 * Shows the advanced-settings screen for the LAN device named by the "iotId" extra. Rows the
 * device type or its config doesn't support are hidden, and each remaining row opens a sub-screen
 * with the same iotId. In onCreate, initData first resolves the device and builds a JCP proxy
 * bound to jcpListener, and initViews runs only if a device was found. The factory-reset button
 * asks for confirmation, then sends a JCP command tagged with type 1, and the shared listener
 * toasts the outcome when a result with that tag comes back.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.activity.advanced.DeviceModifyPasswordActivity;
import com.evderix.jcoplus.setting.activity.advanced.PtzSettingActivity;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;

public class LanAdvanceSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_update_password)
    SettingsItemView viewUpdatePassword;//modify password
    @BindView(R.id.view_video_encode)
    SettingsItemView viewVideoEncode;//video encode
    @BindView(R.id.view_osd_setting)
    SettingsItemView viewOsdSetting;//osd setting
    @BindView(R.id.view_pic_setting)
    SettingsItemView viewPicSetting;// settings picture
    @BindView(R.id.view_national_standard)
    SettingsItemView viewNationalStandard;//national standard
    @BindView(R.id.view_ptz_setting)
    SettingsItemView viewPtzSetting;//PTZ settings
    @BindView(R.id.viewReset)
    Button viewReset;

    /**
     * Read once from the intent and passed unchanged to every config lookup and every sub-screen.
     */
    private String iotId;
    /**
     * Null when the lookup fails, in which case initViews never runs.
     */
    private LanDevBean device;

    /**
     * Shared by both reset commands, whose results reach jcpListener.
     */
    private JcpProxy jcpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_advance_setting);
        ButterKnife.bind(this);
        // initViews dereferences device.pk, so it must be skipped when initData reports failure.
        if (initData()) {
            initViews();
        }
    }

    private boolean initData() {
        // Falling back to an empty Intent makes getStringExtra return null instead of throwing.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        device = LanDevHelper.findDevice(iotId);
        // jcpListener is a field initializer, so it is already set by the time onCreate calls
        // this.
        jcpHelper = new LanJcpHelper(device, jcpListener);
        if (device == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            // Removes this screen from the app's activity stack after the error toast; returning
            // false stops onCreate before any view setup.
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.advance_setting);
        tlTitle.setLeftButtonListener(v -> finish());

        // The password row appears only when the product key matches one of the SPC, APC or QPC
        // types.
        boolean bSpcApcQpc = DeviceUtil.containsType(device.pk, DeviceType.SPC, DeviceType.APC, DeviceType.QPC);
        viewUpdatePassword.setVisibility(bSpcApcQpc ? View.VISIBLE : View.GONE);
        
        // The PTZ row appears only when the config helper reports control support for this iotId.
        boolean bSupportCtrl =  DeviceConfigHelper.getInstance().getDeviceSupportControl(iotId);
        viewPtzSetting.setVisibility(bSupportCtrl ? View.VISIBLE : View.GONE);
        
        // True for AOV devices or devices reporting sensor support; either one hides the
        // video-encode and OSD rows.
        boolean bSupportSensor = DeviceUtil.deviceIsAov(device.pk) || DeviceConfigHelper.getInstance().getDeviceSupportSensor(iotId);
        if (bSupportSensor) {
            viewVideoEncode.setVisibility(View.GONE);
            viewOsdSetting.setVisibility(View.GONE);
        } else {
            viewVideoEncode.setVisibility(View.VISIBLE);
            viewOsdSetting.setVisibility(View.VISIBLE);
        }
        
        if (bSupportSensor) {
            viewVideoEncode.setVisibility(View.GONE);
            viewOsdSetting.setVisibility(View.GONE);
        } else {
            viewVideoEncode.setVisibility(View.VISIBLE);
            viewOsdSetting.setVisibility(View.VISIBLE);
        }

        viewUpdatePassword.setLeftText(R.string.modify_device_password);
        viewVideoEncode.setLeftText(R.string.video_encode);
        viewOsdSetting.setLeftText(R.string.osd_title_set);
        viewPicSetting.setLeftText(R.string.lp_setting);
        viewNationalStandard.setLeftText(R.string.gb_setting);
        viewPtzSetting.setLeftText(R.string.ptz_settings);
        viewReset.setText(R.string.restore_factory_set);
        // The reset button gets its click handler here rather than through an @OnClick binding.
        viewReset.setOnClickListener(v -> clickDefaultFactory());
    }

    /**
     * Cancel only closes the dialog; OK closes it, shows the loading indicator and sends one of
     * the reset commands.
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
                // AppHelper.FALSE picks the command: doNvrDefaultFactory when it holds true,
                // doDefaultFactory otherwise.
                if(AppHelper.FALSE)
                {
                    doNvrDefaultFactory();
                }
                else
                {
                    doDefaultFactory();
                }
            }
        }).show();
    }
    
    private void doDefaultFactory() {
    	// Type 1 tags this request so that jcpListener recognises its result.
    	jcpHelper.sendJCPCmd(1,"sysctrl -act set -cmd 2");
    }
    private void doNvrDefaultFactory() {
    	jcpHelper.sendJCPCmd(1, "do_factory_def  -cmd  64");
    }
    /**
     * Only results tagged with type 1, which both reset commands use, produce a toast, chosen by
     * the success flag; other types are ignored.
     */
    private JcpListener jcpListener = new JcpListener() {
        @Override
        public void onResult(int type, boolean success, String response) {
            if (type == 1) {
                ToastUtil.show(success ? R.string.default_device_success : R.string.default_device_fail);
            }
        }
    };

    /**
     * Each row handler from here down opens its sub-screen and passes only the iotId extra.
     */
    @OnClick(R.id.view_update_password)
    void clickPassWord() {
        Intent intent = new Intent(this, DeviceModifyPasswordActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_video_encode)
    void clickVideoEncode() {
        Intent intent = new Intent(this, LanVideoEncodeActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_osd_setting)
    void clickOsdSet() {
        Intent intent = new Intent(this, LanOsdSettingActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }
    
    @OnClick(R.id.view_ptz_setting)
    void clickPtzSet() {
        Intent intent = new Intent(mContext, PtzSettingActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_pic_setting)
    void viewPicSetting() {
        Intent intent = new Intent(this, LanPicSettingActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }

    @OnClick(R.id.view_national_standard)
    void viewNationalStandard() {
        Intent intent = new Intent(this, LanGuoBiaoActivity.class);
        intent.putExtra("iotId", iotId);
        startActivity(intent);
    }
}
