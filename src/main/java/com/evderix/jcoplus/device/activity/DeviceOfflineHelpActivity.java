/*
 * Shows a help page for an offline device, identified by the "iotId" intent extra. onCreate binds
 * the views, then initData reads the id and looks the device up in DeviceCache, calling finish()
 * when either is missing. initViews then sets up the title bar and two help texts. The network
 * text ends in a green, underlined, clickable link whose handler picks a re-setup screen by device
 * type. initData must run before initViews, because that click handler reads the mIotId and
 * mDevice fields that initData fills.
 */
package com.evderix.jcoplus.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.LocalWifiCheckActivity;
import com.evderix.jcoplus.adddevice.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * 设备离线帮助页
 */
public class DeviceOfflineHelpActivity extends BaseActivity
{
    /**
     * Filled by DeviceOfflineHelpActivity_ViewBinding when ButterKnife.bind runs, so none of these
     * views may be used before that call in onCreate.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_online_status)
    TextView tvStatus;
    @BindView(R.id.tv_link_network)
    TextView tvNetwork;

    /**
     * Device id taken from the "iotId" extra; it is forwarded as "device_id" to the setup screens
     * opened by the link.
     */
    private String mIotId;
    /**
     * Cached device found for mIotId; when it is null, tapping the link shows a network error
     * toast instead of opening a screen.
     */
    private DeviceInfoBean mDevice;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_offline_help);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData()
    {
        // TextUtils.isEmpty treats a missing extra (null) and an empty string the same, so both
        // lead to finish().
        mIotId = getIntent().getStringExtra("iotId");
        if (TextUtils.isEmpty(mIotId))
        {
            finish();
            return;
        }
        // The device comes only from the local DeviceCache; nothing is fetched here, so an id the
        // cache does not hold also ends in finish().
        mDevice = DeviceCache.getInstance().getDevice(mIotId);
        if (mDevice == null)
        {
            finish();
            return;
        }
    }

    private void initViews()
    {
        tlTitle.setTitle(R.string.help);
        tlTitle.setLeftButtonListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back button goes through ActivityStackUtil.remove instead of calling
                // finish() directly.
                ActivityStackUtil.remove(DeviceOfflineHelpActivity.this);
            }
        });

        String networkHelpText = getString(R.string.device_offline_help_5);
        String networkLinkText = getString(R.string.re_distribution_network);
        String statusHelpText = getString(R.string.device_offline_help_4);
        String statusLinkText = getString(R.string.check_device_status);

        // The link text is networkHelpText followed by networkLinkText, and only the networkLinkText part is styled and clickable.
        // For example, if networkHelpText has 10 chars and networkLinkText has 4, all three spans cover [10, 14).
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(networkHelpText + networkLinkText);
        // SPAN_EXCLUSIVE_INCLUSIVE keeps text typed before the span start out of it, but lets text
        // added at the span end join the styled link.
        sb.setSpan(new UnderlineSpan(), networkHelpText.length(), networkHelpText.length() + networkLinkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color_green)), networkHelpText.length(), networkHelpText.length() + networkLinkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                if (mDevice != null)
                {
                    // The type is found in two steps: a type string is read from the device, then
                    // mapped to the DeviceType enum that the switch branches on.
                    DeviceType deviceType = DeviceUtil.getDeviceTypeByString(DeviceUtil.getDeviceTypeStr(mDevice));
                    switch (deviceType)
                    {
                        // IPC devices and any unmatched type (see default) both open
                        // DeviceAddTypeActivity with the device id and added=true.
                        case IPC:
                        {
                            Intent intent = new Intent(DeviceOfflineHelpActivity.this, DeviceAddTypeActivity.class);
                            intent.putExtra("device_id", mIotId);
                            intent.putExtra("added", true);
                            startActivity(intent);
                        }
                        break;
                        // NVR devices re-check their wired connection rather than choosing an add
                        // type; they get the same two extras.
                        case NVR:
                        {
                            Intent intent = new Intent(DeviceOfflineHelpActivity.this, DeviceWiredCheckActivity.class);
                            intent.putExtra("device_id", mIotId);
                            intent.putExtra("added", true);
                            startActivity(intent);
                        }
                        break;
                        // APC opens the local Wi-Fi check with mContext from BaseActivity and
                        // passes no device id or flag.
                        case APC:
                        {
                            Intent intent = new Intent(mContext, LocalWifiCheckActivity.class);
                            startActivity(intent);
                        }
                        break;
                        default:
                        {
                            Intent intent = new Intent(DeviceOfflineHelpActivity.this, DeviceAddTypeActivity.class);
                            intent.putExtra("device_id", mIotId);
                            intent.putExtra("added", true);
                            startActivity(intent);
                        }
                        break;
                    }
                } else
                {
                    ToastUtil.show(R.string.network_error0);
                }
            }
        }, networkHelpText.length(), networkHelpText.length() + networkLinkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The builder's spans are kept only when the text is set as a Spannable, and the movement
        // method below is what routes taps to the ClickableSpan.
        tvNetwork.setText(sb);
        //这段代码让tvNetwork能响应点击，关键是setMovementMethod方法！
        tvNetwork.setMovementMethod(LinkMovementMethod.getInstance());
        //去掉点击后文本背景颜色的变化
        tvNetwork.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Plain concatenation of statusHelpText and statusLinkText; no spans are set on this text.
        SpannableStringBuilder statusSb = new SpannableStringBuilder();
        statusSb.append(statusHelpText + statusLinkText);
        tvStatus.setText(statusSb);
        tvStatus.setMovementMethod(LinkMovementMethod.getInstance());
        tvStatus.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }
}
