/*
 * Shown when a device is already bound to another account. It reads the device id from the
 * "device_id" extra, shows it with explanatory tips, and offers an underlined link that copies the
 * id to the clipboard. The back and return controls both remove this screen through
 * ActivityStackUtil.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.evderix.jcoplus.util.ToastUtil;

public class DeviceAddedCopyActivity extends BaseActivity {
    private String mDeviceId;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv_added_account)
    TextView tvAddedAccount;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_self)
    TextView tvSelf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_added_rest);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {

        // finish() only schedules the close, so initViews still runs afterwards with the empty id.
        mDeviceId = getIntent().getStringExtra("device_id");
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.add_device);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceAddedCopyActivity.this);
            }
        });
        tvDeviceId.setText(mDeviceId);

        tvAddedAccount.setText(R.string.device_has_binded_tip);
        tvOther.setText(R.string.other_device_share_tip);
        tvSelf.setText(R.string.add_device_rest_tip);
        // Underlines the whole copy label so it reads as a link; the tap itself is handled by
        // clickCopy.
        String copyDeviceIdString = getResources().getString(R.string.copy_device_id);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(copyDeviceIdString);
        UnderlineSpan span = new UnderlineSpan();
        sb.setSpan(span, 0, copyDeviceIdString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCopy.setText(sb);
        tvCopy.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
        // A transparent highlight hides the colored flash on tap.
        tvCopy.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_return)
    void clickBack() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.tv_copy)
    void clickCopy() {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("Label", mDeviceId);
        myClipboard.setPrimaryClip(myClip);
        ToastUtil.show(R.string.copy_success);
    }

}
