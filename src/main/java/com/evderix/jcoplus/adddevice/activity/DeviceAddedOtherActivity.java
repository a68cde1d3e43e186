/*
 * Shows a prompt screen for a device ID passed in the "device_id" extra, offering to reset the
 * device or copy its ID. onCreate inflates the layout, binds views through ButterKnife, reads the
 * extra in initData, then fills the texts in initViews. The reset link opens
 * DeviceSearchResetActivity and removes this screen. The copy link puts the ID on the system
 * clipboard. The title bar's left button and btn_return both leave through
 * ActivityStackUtil.remove rather than plain finish.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchResetActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * 设备已被其他账号添加时的提示页
 */
public class DeviceAddedOtherActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_added_account)
    TextView tvAddedAccount;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv_rest_device)
    TextView tvRestDevice;
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    /**
     * Set once in initData and read by the ID label and by clickCopy.
     */
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_added_other);
        // Must follow setContentView, since the bindings look views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * 携带的参数
     */
    private void initData() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("device_id");
        if (TextUtils.isEmpty(mDeviceId)) {
            // finish only asks for the activity to close; onCreate still goes on to initViews, so
            // tvDeviceId receives the null or empty value.
            finish();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.add_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceAddedOtherActivity.this);
            }
        });
        tvDeviceId.setText(mDeviceId);
        tvAddedAccount.setText(R.string.device_has_binded_tip);
        tvOther.setText(R.string.other_device_share_tip);
        tvSelf.setText(R.string.device_reset_unbind_tip);

        // The whole label is underlined: the span runs from 0 to the string length, e.g. 0 to 5
        // for a five-character text. SPAN_EXCLUSIVE_INCLUSIVE would also extend the span over text
        // appended at the end.
        String tipRest = getResources().getString(R.string.reset_device);
        SpannableStringBuilder spanStringRest = new SpannableStringBuilder();
        spanStringRest.append(tipRest);
        UnderlineSpan spanRest = new UnderlineSpan();
        int startIndex = 0;
        int endIndex = tipRest.length();
        spanStringRest.setSpan(spanRest, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置下划线样式
        tvRestDevice.setText(spanStringRest);
        // LinkMovementMethod lets the TextView handle touches on its spanned text, and the
        // highlight color sets how that text is tinted when pressed.
        tvRestDevice.setMovementMethod(LinkMovementMethod.getInstance());
        tvRestDevice.setHighlightColor(getResources().getColor(android.R.color.holo_orange_dark));

        String tipCopy = getResources().getString(R.string.copy_device_id);
        SpannableStringBuilder spanStringCopy = new SpannableStringBuilder();
        spanStringCopy.append(tipCopy);
        UnderlineSpan spanCopy = new UnderlineSpan();
        int copyStartIndex = 0;
        int copyEndIndex = tipCopy.length();
        spanStringCopy.setSpan(spanCopy, copyStartIndex, copyEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置下划线样式
        tvCopy.setText(spanStringCopy);
        tvCopy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means pressing the copy text shows no tint, unlike the orange on
        // the reset text.
        tvCopy.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @OnClick({R.id.btn_return})
    void clickBack() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.tv_rest_device)
    void clickRest() {
        // Uses mContext from BaseActivity; this screen is then removed from the stack, so back
        // from the reset screen does not return here.
        Intent intent = new Intent(mContext, DeviceSearchResetActivity.class);
        mContext.startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.tv_copy)
    void clickCopy() {
        //获取剪贴板管理器：复制文本到剪贴板
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData ,所拷贝的真实数据
        ClipData mClipData = ClipData.newPlainText("Label", mDeviceId);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The plain-text clip replaces whatever was on the primary clipboard; the toast confirms
        // after setPrimaryClip returns.
        ToastUtil.show(R.string.copy_success);
    }
}
