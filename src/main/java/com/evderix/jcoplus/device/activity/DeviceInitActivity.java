/*
 * Screen that reads a device id, product key, device name, QR-way flag and optional hot_ssid from
 * the launching intent, then sets up its title bar and styled hint texts. The init button picks
 * the next step from hot_ssid. If hot_ssid is empty or absent, it opens NetworkConnectActivity
 * with the device details; otherwise it opens ApNetworkConnectActivity with only hot_ssid. When
 * the QR-way flag is set, a right title button leads to DeviceAddTypeActivity. clickVoiceTip opens
 * DeviceResetActivity with the same device details.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.adddevice.wifidevice.DeviceResetActivity;
import com.evderix.jcoplus.adddevice.wifidevice.NetworkConnectActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 初始化设备.
 *
 */
public class DeviceInitActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.tv_no_voice)
    TextView tvNoVoice;

    @BindView(R.id.tv_init_info)
    TextView tvTip;

    private String mDeviceId;
    private String productKey;
    private String deviceName;
    private boolean qrWay;
    /**
     * A non-empty value selects the AP connection path in clickInitDevice.
     */
    private String hot_ssid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_init);
        ButterKnife.bind(this);
        // The variables must be read before initViews, which branches on qrWay.
        initVariables();
        initViews();
    }

    private void initVariables() {
        mDeviceId = getIntent().getStringExtra("device_id");
        productKey = getIntent().getStringExtra("mProductKey");
        deviceName = getIntent().getStringExtra("mDeviceName");
        qrWay = getIntent().getBooleanExtra("qr_way", false);
        hot_ssid = getIntent().getStringExtra("hot_ssid");
    }

    private void initViews() {
        tlTitle.setTitle(R.string.init_device);
        // The right title button appears only when qr_way was true in the launching intent;
        // otherwise it is hidden with GONE.
        if (qrWay) {
            tlTitle.setRightVisibility(View.VISIBLE);
            tlTitle.setRightText(R.string.other_add);
            tlTitle.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries the product key and device name but no device_id, so
                    // DeviceAddTypeActivity reads a null device id.
                    Intent intent = new Intent(DeviceInitActivity.this, DeviceAddTypeActivity.class);
                    intent.putExtra("mProductKey", productKey);
                    intent.putExtra("mDeviceName", deviceName);
                    startActivity(intent);
                    ActivityStackUtil.remove(DeviceInitActivity.this);
                    ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
                }
            });
        } else {
            tlTitle.setRightVisibility(View.GONE);
        }

        // The tip format takes four arguments, filled here with two opening and closing font-tag
        // pairs. Html.fromHtml then renders two parts of the tip in that color.
        String info = String.format(mContext.getString(R.string.tip_device_init),
                "<font color='#FF6600'> ", "</font>",
                "<font color='#FF6600'> ", "</font>");
        tvTip.setText(Html.fromHtml(info));
        String str = getResources().getString(R.string.no_listen_tip);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(str);
        // The underline spans the whole hint. SPAN_EXCLUSIVE_INCLUSIVE would also extend it over
        // any text appended at the end.
        style.setSpan(new UnderlineSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNoVoice.setText(style);
        tvNoVoice.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color hides the pressed background a TextView shows while
        // LinkMovementMethod handles a tap.
        tvNoVoice.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @OnClick(R.id.btn_init_device)
    void clickInitDevice() {
        // Null and empty hot_ssid are treated alike. Both go to NetworkConnectActivity with all
        // the device details and qr_way.
        if (hot_ssid == null || hot_ssid.isEmpty()) {
            Intent intent = new Intent(this, NetworkConnectActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("mProductKey", productKey);
            intent.putExtra("mDeviceName", deviceName);
            intent.putExtra("qr_way", qrWay);
            startActivity(intent);
        } else {
            // The AP path forwards only hot_ssid; the device id, product key and name are not
            // passed.
            Intent intent = new Intent(this, ApNetworkConnectActivity.class);
            intent.putExtra("hot_ssid", hot_ssid);
            startActivity(intent);
        }

    }

    /**
     * 接收不到语音提示.
     *
     * @param v view
     */
    public void clickVoiceTip(View v) {
        // Forwards the same four extras as the non-AP init path.
        Intent intent = new Intent(this, DeviceResetActivity.class);
        intent.putExtra("device_id", mDeviceId);
        intent.putExtra("mProductKey", productKey);
        intent.putExtra("mDeviceName", deviceName);
        intent.putExtra("qr_way", qrWay);
        startActivity(intent);
    }

}
