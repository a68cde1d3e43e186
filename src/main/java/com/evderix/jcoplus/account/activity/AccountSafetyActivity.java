/*
 * Shows the account security screen: a titled settings row whose tap opens AccountLogoutActivity,
 * while the title bar's left button removes this screen through ActivityStackUtil.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * 帐号安全
 *
 */
public class AccountSafetyActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_safety)
    SettingsItemView viewSafety;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        // Binding must run before initViews, because initViews dereferences the bound title bar
        // and settings row.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.account_security);
        viewSafety.setLeftText(R.string.account_logout);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button closes this screen via ActivityStackUtil; system back is not
                // overridden in this class.
                ActivityStackUtil.remove(AccountSafetyActivity.this);
            }
        });
    }

    @OnClick(R.id.view_safety)
    void clickLogout() {
        // Opens the logout screen on top; this screen is not removed and stays underneath.
        startActivity(new Intent(this, AccountLogoutActivity.class));
    }

}
