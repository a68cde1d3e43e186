/*
 * Shows one question and its answer, chosen on the common-questions screen. The "title" extra
 * carries a string resource id for the title bar, and the "bean" extra carries a serialized
 * QuestionBean. initData reads both and initViews displays them.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.bean.QuestionBean;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;

/**
 * description:问题答案
 */
public class HelpQuestionAnswerActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;

    private int mTitleRes;
    private QuestionBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_question_answer);
        ButterKnife.bind(this);
        loading();
        initData();
        initViews();
        cancelLoading();
    }

    private void initData() {
        // Defaults to 0 when the extra is absent.
        mTitleRes = getIntent().getIntExtra("title", 0);
        mBean = (QuestionBean) getIntent().getSerializableExtra("bean");
    }

    private void initViews() {
        tlTitle.setTitle(mTitleRes);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(HelpQuestionAnswerActivity.this);
            }
        });
        // Without a bean, the question and answer views are left unchanged.
        if (mBean != null) {
            tvQuestion.setText(mBean.getTitle());
            tvAnswer.setText(mBean.getAnswer());
        }
    }


}
