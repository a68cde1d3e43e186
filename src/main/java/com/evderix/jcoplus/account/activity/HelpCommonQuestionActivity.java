/*
 * Lists frequently asked questions grouped into six types, and lets the user switch type and
 * filter by keyword. Questions and answers come from paired string-array resources named
 * "question_N" and "answer_N", looked up by name for the current type N. getQuestionByTypeAndKey
 * builds the beans, and queryQuestion refills the shared mDataList and refreshes the adapter.
 * checkHasData then swaps the list for a no-data message when nothing matches. Tapping an entry
 * opens HelpQuestionAnswerActivity with the type's title resource and the chosen bean.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.adapter.QuestionAdapter;
import com.evderix.jcoplus.account.bean.QuestionBean;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.KeyboardUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description:常见问题
 */
public class HelpCommonQuestionActivity extends BaseActivity {
    private static final int QUESTION_TYPE_COUNT = 6;
    /**
     * Maps type indexes 1 to 6 onto the type buttons' view ids for changeButtonStyle. The map is
     * static and is refilled with the same values by initData each time the activity is created.
     */
    private static SparseIntArray array = new SparseIntArray(QUESTION_TYPE_COUNT);
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.question_list_lv)
    ListView listView;
    @BindView(R.id.tv_question_tip)
    TextView tvQuestionTip; //问题类型
    @BindView(R.id.tv_search)
    ClearEditText tvSearch;  //问题搜索关键字
    @BindView(R.id.tv_no_data)
    TextView tvNoData; //没数据提示

    private List<QuestionBean> mDataList;
    private QuestionAdapter questionAdapter;
    /**
     * Type 1 and its matching title resource are selected at start, matching the first case in
     * clickType.
     */
    private int mCurrIndex = 1;
    private int mCurrTypeRes = R.string.panoramic_camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_common_question);
        ButterKnife.bind(this);
        loading();
        initData();
        initViews();
        loadData();
        cancelLoading();
    }

    private void initData() {
        array.put(1, R.id.tv_type_1);
        array.put(2, R.id.tv_type_2);
        array.put(3, R.id.tv_type_3);
        array.put(4, R.id.tv_type_4);
        array.put(5, R.id.tv_type_5);
        array.put(6, R.id.tv_type_6);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.common_question);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(HelpCommonQuestionActivity.this);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpCommonQuestionActivity.this, HelpQuestionAnswerActivity.class);
                // The title is passed as a string resource id and read back with getIntExtra.
                intent.putExtra("title", mCurrTypeRes);
                intent.putExtra("bean", (Serializable) mDataList.get(position));
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // An empty key matches every question, so all questions of type 1 are shown at first.
        mDataList = getQuestionByTypeAndKey(mCurrIndex, "");
        questionAdapter = new QuestionAdapter(mDataList, this);
        listView.setAdapter(questionAdapter);
        checkHasData();
    }

    /**
     * 通过搜索并且获取所有的问题
     */
    private List<QuestionBean> getQuestionByTypeAndKey(int type, String key) {
        List<QuestionBean> questionBeen = new ArrayList<>();
        // Resources are resolved by name, so type 3 looks up the arrays "question_3" and
        // "answer_3". getIdentifier returns 0 when a name is absent, and the check below turns
        // that into an empty list.
        int resId = mContext.getResources().getIdentifier("question_" + type, "array", JcoApplication.get().getPackageName());
        int answerId = mContext.getResources().getIdentifier("answer_" + type, "array", JcoApplication.get().getPackageName());
        if (resId > 0 && answerId > 0) {
            String[] quest = mContext.getResources().getStringArray(resId);
            String[] answer = mContext.getResources().getStringArray(answerId);
            // Questions pair with answers by position, so both arrays must have the same length,
            // or nothing is returned.
            if (quest != null && answer != null && answer.length == quest.length) {
                for (int i = 0, j = quest.length; i < j; i++) {
                    // Matching is a plain case-sensitive substring test: the key "Wi" keeps "Wi-Fi
                    // setup" but not "wi-fi setup".
                    if (quest[i].contains(key)) {
                        QuestionBean bean = new QuestionBean();
                        bean.setTitle(quest[i]);
                        bean.setAnswer(answer[i]);
                        questionBeen.add(bean);
                    }
                }
            }
        }
        return questionBeen;
    }

    /**
     * 切换不同类型的问题
     *
     * @param view view
     */
    public void clickType(View view) {
        int index = 1;
        int res = 0;
        switch (view.getId()) {
            case R.id.tv_type_1:
                index = 1;
                res = R.string.panoramic_camera;
                break;
            case R.id.tv_type_2:
                index = 2;
                res = R.string.smart_camera;
                break;
            case R.id.tv_type_3:
                index = 3;
                res = R.string.wireless_monitoring;
                break;
            case R.id.tv_type_4:
                index = 4;
                res = R.string.wifi_camera;
                break;
            case R.id.tv_type_5:
                index = 5;
                res = R.string.other_problems;
                break;
            case R.id.tv_type_6:
                index = 6;
                res = R.string.hot_problems;
                break;
            default:
                break;
        }
        // Tapping the type that is already selected does nothing, so the list is not reloaded.
        if (mCurrIndex == index) {
            return;
        }
        mCurrIndex = index;
        mCurrTypeRes = res;
        tvQuestionTip.setText(res);
        changeButtonStyle(index);
        // Switching type keeps the current search text, so the new type is filtered by it too.
        queryQuestion();
    }

    private void changeButtonStyle(int index) {
        // Walks all six type buttons, giving the selected one the filled style with white text and
        // the rest the bordered gray style.
        for (int i = 1; i <= QUESTION_TYPE_COUNT; i++) {
            Button btn = findViewById(array.get(i));
            if (i == index) {
                btn.setBackgroundResource(R.drawable.button_selector_corners_fill);
                btn.setTextColor(getResources().getColor(R.color.white));
            } else {
                btn.setBackgroundResource(R.drawable.button_selector_gray_border_white_fill);
                btn.setTextColor(getResources().getColor(R.color.time_gray));
            }
        }
    }

    /**
     * 查询问题
     *
     * @param view view
     */
    public void clickQueryQuestion(View view) {
        KeyboardUtil.hideKeyboard(this, tvSearch);
        queryQuestion();
    }

    private void queryQuestion() {
        mDataList.clear();
        // The list is refilled in place rather than replaced, because questionAdapter was
        // constructed with this same list object; the search text is trimmed before matching.
        mDataList.addAll(getQuestionByTypeAndKey(mCurrIndex, tvSearch.getText().toString().trim()));
        questionAdapter.notifyDataSetChanged();
        checkHasData();
    }

    private void checkHasData() {
        if (DataUtil.isEmpty(mDataList)) {
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }
}
