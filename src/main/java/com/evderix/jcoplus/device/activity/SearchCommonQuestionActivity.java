/*
 * Shows a titled common-question screen whose two title-bar buttons close it through the shared
 * activity stack rather than by calling finish() directly.
 */
package com.evderix.jcoplus.device.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

public class SearchCommonQuestionActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_common_question);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.common_question);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button removes only this activity from the stack.
                ActivityStackUtil.remove(SearchCommonQuestionActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.re_add);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button removes this activity first, then calls removeTop, which acts
                // on whatever sits on top of the stack once this one is gone.
                ActivityStackUtil.remove(SearchCommonQuestionActivity.this);
                ActivityStackUtil.removeTop();
            }
        });
    }
}
