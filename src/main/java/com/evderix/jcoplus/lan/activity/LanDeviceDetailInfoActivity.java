/*
 * Shows information about the LAN device named by the "iotId" extra: server version, product type
 * and an id written as pk@dn. From here the user can copy values to the clipboard, open a QR
 * dialog or start a local upgrade. When pk or dn is missing, initViews hides the id row, and
 * loadDeviceInfo asks the device over JCP for its config, writes pk and dn onto the device object
 * and shows the row again. Tapping the id sends a second JCP query and turns the reply's mac value
 * into an SSID string for the QR dialog.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.DeviceQrCodeDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * device details
 */
public class LanDeviceDetailInfoActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.rl_product_type)
    RelativeLayout rlProductType;
    @BindView(R.id.rl_device_id)
    RelativeLayout rlDeviceId;
    @BindView(R.id.setting_version_code)
    TextView tvVersionCode;//version number
    @BindView(R.id.setting_product_type)
    TextView settingProductType;
    @BindView(R.id.iv_device_version_code_copy)
    ImageView ivDeviceVersionCodeCopy;
    @BindView(R.id.tv_version_code_copy)
    TextView tvVersionCodeCopy;
    @BindView(R.id.setting_device_id)
    TextView settingDeviceId;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.iv_device_id_qr)
    ImageView ivDeviceIdQr;
    @BindView(R.id.iv_device_id_copy)
    ImageView ivDeviceIdCopy;
    @BindView(R.id.setting_device_local_upgrade)
    TextView tvDeviceLocalUpgrade;
    @BindView(R.id.relative_qr)
    RelativeLayout relativeQr;
    @BindView(R.id.rl_local_upgrade)
    RelativeLayout rlLocalUpgrade;

    private LanDevBean device;
    private String iotId;

    private static final int MSG_WHAT_BIND_LIST_ERROR = 0;
    private static final int MSG_WHAT_QUERY_SUCCESS = 1;
    private static final int MSG_WHAT_QUERY_DEVICE_ONLINE = 2;
    private static final int MSG_WHAT_DELETE = 3;

    /**
     * A Handler built without a Looper uses the constructing thread's looper, here the main
     * thread, so handleMessage can touch views and toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_BIND_LIST_ERROR:
                    cancelLoading();
                    break;
                case MSG_WHAT_QUERY_SUCCESS:
                    cancelLoading();
                    break;
                case MSG_WHAT_QUERY_DEVICE_ONLINE:
                    // For the online message, obj must be a Boolean; a null or another type would
                    // throw here.
                    if (((Boolean)msg.obj).booleanValue()) {
                        ToastUtil.show(getString(R.string.warn_message_online));
                    } else {
                        ToastUtil.show(getString(R.string.warn_message_offline));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_device_detail_info);
        ButterKnife.bind(this);
        if (initData()) {
            initViews();
        }
    }

    private boolean initData() {
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        device = LanDevHelper.findDevice(iotId);
        // Unlike the advanced-settings screen, this check also rejects a missing iotId before the
        // device is used.
        if (iotId == null || device == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_information);
        tlTitle.setLeftButtonListener(v -> {
            finish();
        });

        // The label shows verServer from the device bean, while the copy action reads the version
        // from the config helper by device.id.
        tvVersionCode.setText(device.verServer);

        // Example: pk "a1" and dn "cam" give "a1@cam".
        if(device.pk != null && device.dn != null) {
        	settingDeviceId.setText(device.pk + "@" + device.dn);
        } else {
        	// The query starts before the row is hidden; the row reappears only if the reply
        	// supplies both keys.
        	loadDeviceInfo();
        	settingDeviceId.setVisibility(View.GONE);
        }
        settingProductType.setText(DeviceUtil.getDeviceTypeStr(device.pk));
        // Local upgrade opens the file screen with type 1 and a one-element list under "selects";
        // the ArrayList travels as a Serializable extra.
        rlLocalUpgrade.setOnClickListener(v -> {
            ArrayList<LanDevBean> devs = new ArrayList<>();
            devs.add(device);
            Intent intent = new Intent(mContext, LanFileActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("selects", devs);
            startActivity(intent);
        });
    }
    
    private void loadDeviceInfo() {
        loading();
        // Loading is cancelled whether or not the query succeeded; on failure pk and dn stay as
        // they were and the row stays hidden.
        LanJcpHelper jcpHelper = new LanJcpHelper(device, (type, success, result) -> {
        	cancelLoading();
        	if(success) {
        		// Both keys are assigned even when absent from the reply, so a missing key leaves
        		// that field null and the row hidden.
        		Map<String, String> map = LanUtils.parseJcp(result);
                device.pk = map.get("product_key");
                device.dn = map.get("device_name");
                if(device.pk != null && device.dn != null) {
                	settingDeviceId.setVisibility(View.VISIBLE);
                	settingDeviceId.setText(device.pk + "@" + device.dn);
                }
        	}
        });
        // Type 0 is passed, but this callback ignores the type.
        jcpHelper.sendJCPCmd(0,"aliconfcfg -act list");
    }

    @OnClick(R.id.tv_version_code_copy)
    void clickVersionCopy() {
        // Copies the version held by the config helper, which can differ from the verServer text
        // shown on screen.
        String version = DeviceConfigHelper.getInstance().getDeviceVersion(device.id);
        putTextIntoClip(this, version);
        ToastUtil.show(R.string.copy_success);
    }

    @OnClick(R.id.tv_device_id)
    void clickCopy() {
        // Built at tap time; Java string concatenation turns a null pk or dn into the text "null".
        String deviceId = device.pk + "@" + device.dn;
        putTextIntoClip(this, deviceId);
        ToastUtil.show(R.string.copy_success);
    }

    @OnClick(R.id.setting_device_id)
    void clickDeviceId() {
        loading();
        // Captured before the query, so the dialog shows pk@dn as it stood at the tap.
        String deviceId = device.pk + "@" + device.dn;
        LanJcpHelper jcpHelper = new LanJcpHelper(device, (type, success, result) -> {
            cancelLoading();
            Map<String, String> map = null;
            if (success) {
                // This reply is split on ";" with StringUtil, unlike loadDeviceInfo's parseJcp; on
                // failure map stays null and ssid stays empty.
                map = StringUtil.strToMap(result, ";");
            }
            String ssid = "";
            if(map != null && map.containsKey("mac")) {
            	// Colons are removed and exactly 12 characters are required; the SSID uses the
            	// last six. Example: "AA:BB:CC:DD:EE:FF" gives "AABBCCDDEEFF", so the suffix is
            	// "HSIPC-DDEEFF".
            	String mac = map.get("mac").replace(":", "");
                if(mac.length() == 12) {
                	ssid = getString(R.string.qr_device_ssid) + "HSIPC-" + mac.substring(6);
                }
            }
            
            // The reply can arrive after the screen closed, and showing a dialog on a destroyed
            // activity would fail, so it is skipped.
            if (!isDestroyed()) {
            	DeviceQrCodeDialog dialog = new DeviceQrCodeDialog(mContext, deviceId, ssid);
            	dialog.show();
            }
        });
        jcpHelper.sendJCPCmd(0,"wificfg -act list");
    }

    /**
     * copy text
     */

    public static void putTextIntoClip(Context context, String text) {
        // Replaces the system clipboard's primary clip with the text as plain text labelled "App".
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("App", text);
        clipboardManager.setPrimaryClip(clipData);
    }

}
