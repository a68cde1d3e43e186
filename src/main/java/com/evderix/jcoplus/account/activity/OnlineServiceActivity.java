/*
 * Shows a screen titled with the online-service string; its back button removes it from the
 * activity stack, and initData and onResume add no behaviour.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class OnlineServiceActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind from R.id.rl_title.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    private String headUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        // Binding happens before initViews, so tlTitle is set when the title and listener are
        // applied.
        ButterKnife.bind(this);

        initViews();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initViews() {

        tlTitle.setTitle(R.string.online_service);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(OnlineServiceActivity.this);
            }
        });


    }

    private void initData() {

    }

}
