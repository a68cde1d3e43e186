/*
 * Editor for a custom recording plan's start hour, end hour and weekdays, opened with a RecordPlan
 * extra. initData fills the labels from that plan, or from a default of every day from 0 to 23.
 * The three rows open hour pickers or SelectWeekActivity, and each choice is written straight into
 * the same plan object. The title bar's right button returns that plan with RESULT_OK; the left
 * button and back remove the screen without setting a result.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewRecordPlanTimeActivity extends BaseActivity{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.setting_sd_plan_start_time_tv)
    TextView startTv;

    @BindView(R.id.setting_sd_plan_end_time_tv)
    TextView endTv;

    @BindView(R.id.setting_sd_plan_repeat_tv)
    TextView repeatTv;

    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Picker labels are built once, on first use. Start labels cover hours 0 to 23 and end labels
     * cover 1 to 24, so position n in either list is the stored hour n.
     */
    private List<String> startList;
    private List<String> endList;

    private RecordPlan recordPlan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent == null) {
            finish();
        }
        Serializable serializableExtra = intent.getSerializableExtra("record_plan");
        if (serializableExtra != null)
        recordPlan = (RecordPlan) serializableExtra;
        // With no plan passed in, defaults to every weekday and hours 0 to 23, which
        // NewRecordPlanActivity classes as full day.
        if(recordPlan == null) {
            recordPlan = new RecordPlan();
            recordPlan.setWeek(RepeatBean.everyday().getWeek());
            recordPlan.setStart_time(String.valueOf(0));
            recordPlan.setEnd_time(String.valueOf(23));
        }

        List<Weekday> week = recordPlan.getWeek();
        onGetRepeat(new RepeatBean(week));
        startTv.setText(String.format("%d:00", DataUtil.convertToInt(recordPlan.getStart_time(), 0)));
        // The end hour is stored inclusive and shown one higher: end 19 displays 20:00.
        endTv.setText(String.format("%d:00", DataUtil.convertToInt(recordPlan.getEnd_time(), 0) + 1));
    }

    /**
     * Treats an empty week as every day, shows its summary, and writes the week back so that the
     * plan matches the label.
     */
    private void onGetRepeat(RepeatBean repeatBean){
        if(DataUtil.isEmpty(repeatBean.getWeek())) {
            repeatBean.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeat = repeatBean.getRepeatString();
        repeatTv.setText(repeat);

        recordPlan.setWeek(repeatBean.getWeek());
    }

    private void initViews(){
        tlTitle.setTitle(R.string.detect_custom);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View p){
                ActivityStackUtil.remove(NewRecordPlanTimeActivity.this);
            }
        });

        // Saving happens from the title bar's right button, so the layout's own save button is
        // hidden.
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.save);
        tlTitle.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View p){
                finishPage();
            }
        });

        btnSave.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller's RESULT_OK check does not apply these edits.
        ActivityStackUtil.remove(this);
    }

    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra("record_plan", recordPlan);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.setting_sd_plan_start_time_layout)
    void onClickStartTime(){
        if(null == startList) {
            startList = new ArrayList<>();
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }

        // Opens with the stored start hour preselected, since the position equals the hour.
        CommonSelectDialog.create(mContext, startList, getString(R.string.start_time),
                DataUtil.convertToInt(recordPlan.getStart_time(), 0)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                recordPlan.setStart_time(String.valueOf(position));
                startTv.setText(String.format("%d:00", position));
            }
        }).show();
    }

    @OnClick(R.id.setting_sd_plan_end_time_layout)
    void onClickEndTime(){
        if(null == endList) {
            endList = new ArrayList<>();
            for (int i = 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }

        // The stored end hour doubles as the picker position, because position n holds the label
        // for n+1.
        CommonSelectDialog.create(mContext, endList, getString(R.string.end_time),
                DataUtil.convertToInt(recordPlan.getEnd_time(), 0)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();

                recordPlan.setEnd_time(String.valueOf(position));
                // Example: choosing 20:00 is position 19, which is stored as 19 and shown as
                // 20:00.
                endTv.setText(String.format("%d:00", position + 1));
            }
        }).show();

    }

    @OnClick(R.id.setting_sd_plan_repeat_layout)
    void onClickRepeat(){
        // Sends the current week to SelectWeekActivity under KEY_REPEAT_BEAN; the reply comes back
        // under the same key with request code 90.
        RepeatBean repeatBean = null;
        if(recordPlan != null) {
            repeatBean = new RepeatBean(recordPlan.getWeek());
        }

        Intent intent = new Intent(this, SelectWeekActivity.class);
        if(null != repeatBean) {
            intent.putExtra("KEY_REPEAT_BEAN", repeatBean);
        }
        startActivityForResult(intent, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode && data != null && requestCode == 90) {
            Serializable serializableExtra = data.getSerializableExtra("KEY_REPEAT_BEAN");
            // Only a RepeatBean result is applied, and onGetRepeat also updates the plan's week.
            if (null != serializableExtra && serializableExtra instanceof RepeatBean) {
                RepeatBean repeatBean = (RepeatBean) serializableExtra;
                onGetRepeat(repeatBean);
            }
        }
    }
}
