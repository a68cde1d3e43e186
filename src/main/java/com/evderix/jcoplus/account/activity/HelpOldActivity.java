/*
 * Shows a help menu with three entries (NVR password reset, common problems and feedback), each of
 * which opens its own screen when tapped. The title bar's left button removes the activity through
 * ActivityStackUtil.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;

/**
 * description:Help Activity
 */
public class HelpOldActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_nvr_reset)
    SettingsItemView viewNvrReset;
    @BindView(R.id.view_help)
    SettingsItemView viewHelp;
    @BindView(R.id.view_feedback)
    SettingsItemView viewFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        tlTitle.setTitle(R.string.help);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(HelpOldActivity.this);
            }
        });
        viewNvrReset.setLeftText(R.string.nvr_reset_pwd);
        viewHelp.setLeftText(R.string.common_problem);
        viewFeedback.setLeftText(R.string.suggestion_and_feedback);
        // When NetworkUtil.getWifiIp returns a non-empty address, the reset and feedback entries
        // are hidden, leaving only common problems.
        if (!TextUtils.isEmpty(NetworkUtil.getWifiIp(mContext))) {
            viewNvrReset.setVisibility(View.GONE);
            viewFeedback.setVisibility(View.GONE);
        }
    }

    /**
     * HelpOldActivity_ViewBinding attaches the click listeners that route the three items to these
     * handlers.
     */
    @OnClick(R.id.view_nvr_reset)
    void clickNvrReset() {
        startActivity(new Intent(mContext, NVRResetActivity.class));
    }

    @OnClick(R.id.view_help)
    void clickHelp() {
        // Opens the FAQ screen, which starts on question type 1.
        startActivity(new Intent(mContext, HelpCommonQuestionActivity.class));
    }

    @OnClick(R.id.view_feedback)
    void clickFeedback() {
        startActivity(new Intent(mContext, FeedbackActivity.class));
    }
}
