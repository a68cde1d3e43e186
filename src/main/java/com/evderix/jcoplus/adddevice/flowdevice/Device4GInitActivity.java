/*
 * Shows the first step of adding a 4G device. The screen has a tip with colored parts, a button
 * that opens Device4GQrCuesActivity, an underlined hint that opens Device4GResetActivity, and a
 * title-bar action that switches to DeviceAddTypeActivity. Each path forwards the "device_id"
 * extra received at start. Only the title-bar action removes this screen, so back from the QR or
 * reset screens returns here.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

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
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
* NAME: Device4GInitActivity
* TODO: 4G设备初始化界面
*/

public class Device4GInitActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_no_voice)
    TextView tvNoVoice;
    @BindView(R.id.tv_init_info)
    TextView tvTip;

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_init);
        ButterKnife.bind(this);

        // Without an intent the screen closes, and the return skips initViews.
        if (getIntent() == null){
            finish();
            return;
        }
        // Null if the extra is absent; every outgoing intent forwards it unchanged.
        mDeviceId = getIntent().getStringExtra("device_id");

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.init_device);
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.other_add);
        // Switching add method starts DeviceAddTypeActivity first, then removes this screen and
        // the DeviceAddTypeActivity instances tracked by ActivityStackUtil.
        tlTitle.setRightButtonListener((v)->{
            Intent intent = new Intent(this, DeviceAddTypeActivity.class);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
            ActivityStackUtil.remove(this);
            ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
        });

        // The four format arguments are two opening and closing font-tag pairs, so the parts of
        // the resource text placed between them are colored once Html.fromHtml parses the result.
        String fromatText = String.format(mContext.getString(R.string.device_init_4g), "<font color='#FF6600'> ", "</font>",
                "<font color='#FF6600'> ", "</font>");
        tvTip.setText(Html.fromHtml(fromatText));

        String hint = this.getResources().getString(R.string.no_listen_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(hint);
        // Underlines the whole hint, from 0 to its length; taps are handled by the @OnClick method
        // clickVoiceTip.
        ssb.setSpan(new UnderlineSpan(), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNoVoice.setText(ssb);
        tvNoVoice.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color stops a colored highlight from being drawn over the text.
        tvNoVoice.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @OnClick(R.id.btn_init_device)
    void clickInitDevice(){
        // This screen is not removed here, so it stays beneath the QR screen.
        Intent intent = new Intent(this, Device4GQrCuesActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
    }

    @OnClick(R.id.tv_no_voice)
    void clickVoiceTip(View view){
        // Opens the reset screen on top of this one, which stays on the stack.
        Intent intent = new Intent(this, Device4GResetActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
    }
}
