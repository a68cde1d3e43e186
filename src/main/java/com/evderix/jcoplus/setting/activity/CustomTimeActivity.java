/*
 * Edits a recording plan's daily hour range and repeat weekdays and returns it to the caller. It
 * reads a `RecordPlan` from the "motion_time" extra, or builds a whole-day, every-day plan (hours
 * 0 to 23). Start and end hours are picked from lists, and weekdays come back from
 * `SelectWeekActivity` under request code 90. The end hour is stored as the index of the last
 * recorded hour but displayed one higher. Saving returns the plan and a `WEEK_NULL` flag with
 * `RESULT_OK`.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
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
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomTimeActivity extends BaseActivity{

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

    private RecordPlan mMotionTime;
    private List<String> startList;
    private List<String> endList;
    /**
     * Set from the week selector's result and returned to the caller; when true, the repeat label
     * is cleared.
     */
    private boolean weekNull;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_time);
        ButterKnife.bind(this);

        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        Serializable setSerizlize = intent.getSerializableExtra("motion_time");
        if (setSerizlize != null) {
            mMotionTime = (RecordPlan) setSerizlize;
        }

        if (mMotionTime == null) {
            //默认全天录像
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatBean.everyday().getWeek());
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
        }
        List<Weekday> weeks = mMotionTime.getWeek();
        RepeatBean repeatBean = new RepeatBean(weeks);
        showWeekInfo(repeatBean);
        startTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getStart_time())));
        // A stored end of "23" is shown as "24:00", because the end is kept as the last hour
        // covered.
        endTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getEnd_time()) + 1));
    }

    private void showWeekInfo(RepeatBean repeatBean) {
        // An empty weekday list is replaced by every day, and the result is written back into the
        // plan so both stay in step.
        if (DataUtil.isEmpty(repeatBean.getWeek())) {
            repeatBean.setWeek(RepeatBean.everyday().getWeek());
        }
        repeatTv.setText(repeatBean.getRepeatString());
        mMotionTime.setWeek(repeatBean.getWeek());
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_custom);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.save);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finishPage();
            }
        });
        btnSave.setVisibility(View.GONE);
    }

    /**
     * Leaves without calling `setResult`, so edits are only returned through `finishPage`.
     */
    @Override
    public void onBackPressed() {
        ActivityStackUtil.remove(CustomTimeActivity.this);
    }

    private void finishPage() {
        if (mMotionTime.getStart_time() != null && mMotionTime.getEnd_time() != null) {
            // A start one hour after the stored end (start 10, end 9, shown as 10:00 to 10:00) is
            // treated as a full day and reset to 0 to 23.
            if (Integer.parseInt(mMotionTime.getStart_time()) == Integer.parseInt(mMotionTime.getEnd_time()) + 1) {
                //默认全天录像
                mMotionTime.setStart_time(String.valueOf(0));
                mMotionTime.setEnd_time(String.valueOf(23));
            }
        }

        Intent intent = new Intent();
        intent.putExtra("motion_time", mMotionTime);
        intent.putExtra("WEEK_NULL", weekNull);
        setResult(Activity.RESULT_OK, intent);
        ActivityStackUtil.remove(CustomTimeActivity.this);
    }

    @OnClick(R.id.setting_sd_plan_start_time_tv)
    void onClickStartTime() {
        if (startList == null) {
            startList = new ArrayList<>();
            // Options 00:00 to 23:00, so a list position equals the start hour.
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }

        CommonSelectDialog dialog = CommonSelectDialog.create(
                mContext, startList, getString(R.string.start_time), Integer.parseInt(mMotionTime.getStart_time()));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(final CommonSelectDialog dialog, final int position) {
                dialog.dismiss();
                mMotionTime.setStart_time(String.valueOf(position));
                startTv.setText(String.format("%d:00",Integer.parseInt(mMotionTime.getStart_time())));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.setting_sd_plan_end_time_tv)
    void onClickEndTime() {
        if (endList == null) {
            endList = new ArrayList<>();
            // Options 01:00 to 24:00, so position p is stored as end p and shown as p+1; picking
            // "24:00" stores 23. The dialog's initial index also uses the stored end directly.
            for (int i = 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }

        CommonSelectDialog dialog = CommonSelectDialog.create(
                mContext, endList, getString(R.string.end_time), Integer.parseInt(mMotionTime.getEnd_time()));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(final CommonSelectDialog dialog, final int position) {
                dialog.dismiss();
                mMotionTime.setEnd_time(String.valueOf(position));
                endTv.setText(String.format("%d:00",(position + 1)));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.setting_sd_plan_repeat_tv)
    void onClickRepeat() {
        RepeatBean repeatBean = null;
        if (mMotionTime != null) {
            repeatBean = new RepeatBean(mMotionTime.getWeek());
        }
        Intent intent = new Intent(mContext , SelectWeekActivity.class);
        if (repeatBean != null) {
            intent.putExtra("KEY_REPEAT_BEAN", repeatBean);
        }
        // Request code 90 is the one matched in `onActivityResult`.
        startActivityForResult(intent, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 90){
            LogUtils.e( "step 1:" + (requestCode == 90));
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.e( "step 2:" + (resultCode == Activity.RESULT_OK));
                if (data != null) {
                    weekNull = data.getBooleanExtra("WEEK_NULL", false);
                    LogUtils.e( "step 3:" + data);
                    Serializable setSerializable = data.getSerializableExtra("KEY_REPEAT_BEAN");
                    LogUtils.e( "step 4:" + setSerializable);
                    // The weekdays are applied only for a `RepeatBean` result with `weekNull`
                    // false; otherwise just the label is blanked, and the plan keeps its previous
                    // weekdays.
                    if (setSerializable != null && setSerializable instanceof RepeatBean && !weekNull) {//改变
                        showWeekInfo((RepeatBean) setSerializable);
                    } else {
                        repeatTv.setText("");
                    }
                }
            }
        }
    }
}
