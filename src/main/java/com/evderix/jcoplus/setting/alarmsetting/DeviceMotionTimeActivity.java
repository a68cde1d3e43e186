/*
 * Lets the user edit a motion-detection schedule made of a start hour, an end hour and a set of
 * repeat weekdays, all held in one RecordPlan that arrives and leaves under the "motion_time"
 * intent extra. initData fills the plan (or builds a default one) and sets the labels. The two
 * hour rows open pickers that write straight into the plan. The repeat row round-trips through
 * SelectWeekActivity with request code 90. Only the title bar's right button returns the plan as
 * RESULT_OK; the left button and Back remove the page without setting a result.
 */
package com.evderix.jcoplus.setting.alarmsetting;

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
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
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

/**
 * 侦测设置
 */

public class DeviceMotionTimeActivity extends BaseActivity {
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
     * Shared state edited in place by every picker. start_time holds the hour as an index string
     * from 0 to 23. end_time holds the end hour minus one, so "23" means the plan ends at 24:00.
     */
    private RecordPlan mMotionTime;
    /**
     * Built on first use and then reused. Position i is the label for hour i, so the picker
     * position is the same number as the stored start_time.
     */
    private List<String> startList;
    /**
     * Position i labels hour i + 1 (01:00 to 24:00), which is why the stored end_time is one less
     * than the hour shown.
     */
    private List<String> endList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        Serializable serializable = intent.getSerializableExtra("motion_time");
        if (null != serializable) {
            mMotionTime = (RecordPlan) serializable;
        }
        // Default plan when no extra was passed: every weekday, start index 0 and end index 23,
        // shown as 0:00 to 24:00.
        if (mMotionTime == null) {
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatBean.everyday().getWeek());
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
        }
        List<Weekday> weekdays = mMotionTime.getWeek();
        // Sends the incoming weekdays through onGetRepeat, so an empty week becomes every day and
        // the repeat label is filled before the user touches anything.
        onGetRepeat(new RepeatBean(weekdays));
        startTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getStart_time())));
        // Adds one to the stored end index to show the real end hour; for example, a stored "17"
        // displays as "18:00".
        endTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getEnd_time()) + 1));
    }

    /**
     * Shared by initData and onActivityResult. A week that DataUtil.isEmpty rejects is replaced by
     * every day. The label is then shown, and the week is written back into the plan.
     */
    private void onGetRepeat(RepeatBean repeatBean) {
        if (DataUtil.isEmpty(repeatBean.getWeek())) {
            repeatBean.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeatString = repeatBean.getRepeatString();
        repeatTv.setText(repeatString);
        mMotionTime.setWeek(repeatBean.getWeek());
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_custom);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(DeviceMotionTimeActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_yes);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        btnSave.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        ActivityStackUtil.remove(this);
    }

    /**
     * A start equal to the displayed end describes a zero-length span. For example, start "5" with
     * end "4" reads 05:00 to 05:00, and it is rewritten to the whole day, 0 to 23, before being
     * returned. Any other pair, including a start later than the end, is returned as chosen.
     */
    private void finishPage() {
        if (mMotionTime.getStart_time() != null && mMotionTime.getEnd_time() != null && Integer.parseInt
                (mMotionTime.getStart_time()) == Integer
                .parseInt(mMotionTime.getEnd_time()) + 1) {
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
        }
        Intent data = new Intent();
        data.putExtra("motion_time", mMotionTime);
        setResult(RESULT_OK, data);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        if (startList == null) {
            startList = new ArrayList<>();
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        // Opens the picker preselected at the stored start index; the chosen position is stored
        // directly as the new start hour.
        CommonSelectDialog.create(mContext, startList, getString(R.string.start_time), Integer
                .parseInt(mMotionTime.getStart_time()))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mMotionTime.setStart_time(String.valueOf(position));
                        startTv.setText(String.format("%d:00", Integer.parseInt(mMotionTime.getStart_time())));
                    }
                }).show();
    }

    @OnClick(R.id.setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        if (endList == null) {
            endList = new ArrayList<>();
            for (int i = 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        // The stored end index also serves as the preselected position, because endList is offset
        // by one hour. Choosing position 0 stores "0" and shows 1:00.
        CommonSelectDialog.create(mContext, endList, getString(R.string.end_time), Integer
                .parseInt(mMotionTime.getEnd_time()))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mMotionTime.setEnd_time(String.valueOf(position));
                        endTv.setText(String.format("%d:00", position + 1));
                    }
                }).show();
    }

    @OnClick(R.id.setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        // Hands the current week to SelectWeekActivity under "KEY_REPEAT_BEAN". The answer comes
        // back in onActivityResult under the same key and request code 90.
        RepeatBean repeatBean = null;
        if (mMotionTime != null) {
            repeatBean = new RepeatBean(mMotionTime.getWeek());
        }
        Intent intent = new Intent(this, SelectWeekActivity.class);
        if (repeatBean != null) {
            intent.putExtra("KEY_REPEAT_BEAN", repeatBean);
        }
        startActivityForResult(intent, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results that are not a RepeatBean, leaving the current week
        // unchanged.
        if (requestCode == 90 && resultCode == RESULT_OK) {
            if (data != null) {
                Serializable serializableRepeat = data.getSerializableExtra("KEY_REPEAT_BEAN");
                if (serializableRepeat != null && serializableRepeat instanceof RepeatBean) {
                    RepeatBean repeatBean = (RepeatBean) serializableRepeat;
                    onGetRepeat(repeatBean);
                }
            }
        }
    }
}
