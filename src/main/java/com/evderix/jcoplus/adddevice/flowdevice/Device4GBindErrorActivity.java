/*
 * Shows an add-failure screen in the 4G device flow with two ways forward. An underlined hint
 * opens Device4GResetActivity, and a re-add button restarts at Device4GInitActivity. The
 * "device_id" extra received at start is forwarded to whichever screen is opened, and this screen
 * removes itself through ActivityStackUtil after launching it.
 */
package com.evderix.jcoplus.adddevice.flowdevice;

import android.content.Intent;
import android.os.Bundle;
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
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
* NAME: Device4GBindErrorActivity
* TODO: 4G设备添加扫码中-设备绑定失败界面
*/

public class Device4GBindErrorActivity extends BaseActivity{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tvReset)
    TextView tvReset;

    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_4g_bind_error);
        ButterKnife.bind(this);

        // Without an intent the screen closes, and the return skips initViews.
        if (getIntent() == null){
            finish();
            return;
        }
        // Null if the extra is absent; it is forwarded unchanged.
        mDeviceId = getIntent().getStringExtra("device_id");

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_add_error);
        // Back removes this screen through ActivityStackUtil instead of the default back handling.
        tlTitle.setLeftButtonListener((view) -> {
            ActivityStackUtil.remove(Device4GBindErrorActivity.this);
        });

        String hint = this.getResources().getString(R.string.device_4g_hint_reset2);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(hint);
        // Underlines the whole hint, from 0 to its length, so it reads like a link; taps are
        // handled by the @OnClick method tvReset.
        ssb.setSpan(new UnderlineSpan(), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvReset.setText(ssb);
        tvReset.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color stops a colored highlight from being drawn over the text.
        tvReset.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @OnClick(R.id.tvReset)
    void tvReset() {
        Intent intent = new Intent(this, Device4GResetActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        // The next screen is started before this one is removed, so the stack is never left
        // without the flow's screen.
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.btnReAdd)
    void btnReAdd() {
        Intent intent = new Intent(this, Device4GInitActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
        // Also asks ActivityStackUtil to remove the Device4GInitActivity instances it tracks; this
        // runs after the new one has been started.
        ActivityStackUtil.removeAllActivityByClass(Device4GInitActivity.class);
    }
}
