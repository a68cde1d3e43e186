/*
 * Edits one recording time window for a device and stores it as two device plan slots. initData
 * reads the device id, an optional existing RecordPlan and the record number, then fills the
 * start, end and repeat rows. The hour pickers and the week picker screen then update the hour
 * fields and the plan's week. clickSave rebuilds the plan's times, savePlanFromRemote derives slot
 * 1 and slot 2 plans, and savePlan sends slot 1. The manager's listener then sends slot 2 when a
 * successful result is not yet marked over, and closes the screen once one is.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.RecPlanSetManager;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddRecordPlanActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_sd_plan_start_time_tv)
    TextView startTv;//开始时间
    @BindView(R.id.setting_sd_plan_end_time_tv)
    TextView endTv;//结束时间
    @BindView(R.id.setting_sd_plan_repeat_tv)
    TextView repeatTv;//重复

    /**
     * Picker labels, built on first use.
     */
    private List<String> startList, endList;
    /**
     * recordPlan is the plan being edited; mFirstRecordPlan and mSecondRecordPlan are the slot 1
     * and slot 2 plans rebuilt on every save.
     */
    private RecordPlan recordPlan, mFirstRecordPlan, mSecondRecordPlan;
    private String mDeviceId;
    /**
     * Set from the week picker's result; when true, savePlan sends an all-zero day mask whatever
     * week the plan holds.
     */
    private boolean weekNull;
    private RecPlanSetManager recPlanSetManager;
    /**
     * These defaults apply when no plan is passed in, and initData then rolls 23:59 over, so a new
     * plan shows an end of 24:00.
     */
    private static final int DEFAULT_END_HOUR = 23;
    private static final int DEFAULT_END_MINUTE = 59;

    /**
     * The start defaults to 00:00. The hour fields, not recordPlan, are what savePlanFromRemote
     * compares.
     */
    private int startHour, startMinute, endHour = DEFAULT_END_HOUR, endMinute = DEFAULT_END_MINUTE;
    private boolean mSecondSaved;
    /**
     * thisRecordNo is written into recordPlan by clickSave and is later replaced by 2 whenever
     * recordPlan itself becomes the slot 2 plan.
     */
    private int thisChannelNo, thisRecordNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * Reads the time strings in "HH:MM:SS" form using only the first two parts; a part that is not
     * all digits keeps its default. For example, an end of "23:59:00" gives 23 and 59, which the
     * rollover below turns into 24:00.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        mDeviceId = intent.getStringExtra("KEY_DEVICE_ID");
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        }
        Serializable serializable = intent.getSerializableExtra("KEY_PLAN");
        if (serializable != null) {
            recordPlan = (RecordPlan) serializable;
            String[] startParts = recordPlan.getStart_time().split(":");//格式 00:00:00
            if (startParts != null && startParts.length > 1) {
                String startHourStr = startParts[0];
                if (TextUtils.isDigitsOnly(startHourStr)) {
                    startHour = Integer.parseInt(startHourStr);
                }
                String startMinuteStr = startParts[1];
                if (TextUtils.isDigitsOnly(startMinuteStr)) {
                    startMinute = Integer.parseInt(startMinuteStr);
                }
            }
            String[] endParts = recordPlan.getEnd_time().split(":");
            if (endParts != null && endParts.length > 1) {
                String endHourStr = endParts[0];
                if (TextUtils.isDigitsOnly(endHourStr)) {
                    endHour = Integer.parseInt(endHourStr);
                }
                String endMinuteStr = endParts[1];
                if (TextUtils.isDigitsOnly(endMinuteStr)) {
                    endMinute = Integer.parseInt(endMinuteStr);
                }
            }
        }

        // 结束时间为59分时，进位到下一个整点
        if (endMinute == 59) {
            // Only the end time is rolled over: an end of 12:59 becomes 13:00 and 23:59 becomes
            // 24:00, which keeps it within the end picker's 1 to 24 range. A start of 08:59 stays
            // unchanged.
            endHour++;
            endMinute = 0;
        }

        // When the caller passes no record number, 1 is used.
        thisRecordNo = intent.getIntExtra("KEY_RECORD_NO", 1);
        // 通道号默认为1
        thisChannelNo = intent.getIntExtra("KEY_CHANNEL_NO", 1);

        // A screen opened without a plan starts from a new plan that repeats every day.
        if (recordPlan == null) {
            recordPlan = new RecordPlan();
            recordPlan.setWeek(RepeatBean.everyday().getWeek());
        }
        List<Weekday> week = recordPlan.getWeek();
        // These calls update the labels and also write the parsed values back into recordPlan in
        // "%02d:%02d:00" form, for example "24:00:00".
        onGetRepeat(new RepeatBean(week));
        onGetStartTime(startHour, startMinute);
        onGetEndTime(endHour, endMinute);
    }

    /**
     * An empty week falls back to every day, so this path can never store an empty week; an empty
     * selection is carried by weekNull instead.
     */
    private void onGetRepeat(RepeatBean repeatBean) {
        if (DataUtil.isEmpty(repeatBean.getWeek())) {
            repeatBean.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeatString = repeatBean.getRepeatString();
        repeatTv.setText(repeatString);
        recordPlan.setWeek(repeatBean.getWeek());
    }

    /**
     * Keeps the fields, the label (HH:MM) and recordPlan's start time (HH:MM:00) in step.
     */
    private void onGetStartTime(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        startTv.setText(String.format("%02d:%02d", startHour, startMinute));
        recordPlan.setStart_time(String.format("%02d:%02d:00", this.startHour, this.startMinute));
    }


    /**
     * Same as the start time, for the end.
     */
    private void onGetEndTime(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
        endTv.setText(String.format("%02d:%02d", hour, minute));
        recordPlan.setEnd_time(String.format("%02d:%02d:00", this.endHour, this.endMinute));
    }

    /**
     * Back removes the screen from the activity stack, and the check button saves just as the
     * tv_select click does.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.add_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(AddRecordPlanActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_yes);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSave();
            }
        });
    }

    @OnClick(R.id.tv_select)
    void clickSave() {
        // A plan with no week is saved as a one-time plan.
        if (recordPlan == null) {
            ToastUtil.show(R.string.not_valid_params);
            return;
        }
        if (recordPlan.getWeek() == null || recordPlan.getWeek().size() == 0) {
            recordPlan.setWeek(RepeatBean.once().getWeek());
        }
        // Both times are rebuilt from the fields because the end picker updates only endHour,
        // endMinute and its label, not recordPlan.
        recordPlan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
        recordPlan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
        // The edited plan is always saved switched on.
        recordPlan.setStatus_open(true);
        recordPlan.setRecord_no(thisRecordNo);
        savePlanFromRemote(recordPlan);
    }


    private void savePlanFromRemote(RecordPlan plan) {
        // Slot state is cleared first so each tap on save builds both slots afresh.
        mFirstRecordPlan = null;
        mSecondRecordPlan = null;
        mSecondSaved = false;
        // 跨天的情况，需要拆分为两个计划保存
        if (startHour > endHour) {
            // 计划一使用原开始和结束时间；计划二开始时间为0点，结束时间为原结束时间
            mFirstRecordPlan = new RecordPlan();
            // Cases are chosen by hour alone; minutes are ignored. For an overnight window such as
            // 22:00 to 06:00, slot 1 is 22:00:00 to 06:00:00 and slot 2 is 00:00:00 to 06:00:00,
            // both on and both with the same week.
            mFirstRecordPlan.setStatus_open(true);
            mFirstRecordPlan.setWeek(plan.getWeek());
            mFirstRecordPlan.setRecord_no(1);
            mFirstRecordPlan.setStart_time(plan.getStart_time());
            mFirstRecordPlan.setEnd_time(plan.getEnd_time());

            mSecondRecordPlan = new RecordPlan();
            mSecondRecordPlan.setStatus_open(true);
            mSecondRecordPlan.setWeek(plan.getWeek());
            mSecondRecordPlan.setRecord_no(2);
            mSecondRecordPlan.setStart_time("00:00:00");
            mSecondRecordPlan.setEnd_time(plan.getEnd_time());
            savePlan(mFirstRecordPlan);
        } else if (startHour == endHour) {
            // 开始和结束为同一个小时，按全天保存：开始时间0时，结束时间24时
            // 第一条计划设置为关闭
            if (startHour == endHour) {
                // This also overwrites the hour fields, so another save from the same screen sees
                // 0 and 24 and takes the last branch. For example, 08:00 to 08:00 is stored on
                // recordPlan as 00:00:00 to 24:00:00.
                startHour = 0;
                endHour = 24;
                recordPlan.setStart_time(String.format("%02d:%02d:00", 0, startMinute));
                recordPlan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
            }
            // plan is the same object as recordPlan, so slot 1 reads the times rewritten above.
            // Slot 1 is switched off.
            mFirstRecordPlan = new RecordPlan();
            mFirstRecordPlan.setStatus_open(false);
            mFirstRecordPlan.setWeek(plan.getWeek());
            mFirstRecordPlan.setRecord_no(1);
            mFirstRecordPlan.setStart_time(plan.getStart_time());
            // 结束时间为24点时按23点59分保存
            if (plan.getEnd_time().equals("24:00:00")) {
                // Slot 1 never carries 24:00:00; slot 2 keeps it.
                mFirstRecordPlan.setEnd_time("23:59:00");
            } else {
                mFirstRecordPlan.setEnd_time(plan.getEnd_time());
            }
            // Slot 2 is recordPlan itself, still switched on, so its record number becomes 2.
            mSecondRecordPlan = recordPlan;
            mSecondRecordPlan.setRecord_no(2);
            savePlan(mFirstRecordPlan);
        } else {
            // 第一条计划关闭，第二条为实际计划
            mSecondRecordPlan = recordPlan;
            // For an ordinary window such as 08:00 to 18:00, slot 2 is the real plan, switched on,
            // and slot 1 is a switched-off copy with the same times and week.
            mSecondRecordPlan.setRecord_no(2);
            mFirstRecordPlan = new RecordPlan();
            mFirstRecordPlan.setStatus_open(false);
            mFirstRecordPlan.setWeek(plan.getWeek());
            mFirstRecordPlan.setRecord_no(1);
            mFirstRecordPlan.setStart_time(plan.getStart_time());
            // 结束时间为24点时按23点59分保存
            if (plan.getEnd_time().equals("24:00:00")) {
                mFirstRecordPlan.setEnd_time("23:59:00");
            } else {
                mFirstRecordPlan.setEnd_time(plan.getEnd_time());
            }
            savePlan(mFirstRecordPlan);
        }
    }

    /**
     * Each call shows loading and creates a new manager for mDeviceId. A failed result only
     * dismisses loading, so the screen stays open with no message. Success that is not over sends
     * mSecondRecordPlan through this same method.
     */
    private void savePlan(RecordPlan plan) {
        loading();
        recPlanSetManager = new RecPlanSetManager(mDeviceId, new RecPlanSetManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean result, boolean over) {
                if (result) {
                    if (over) {
                        cancelLoading();
                        onSetRecPlanSucc();
                    } else {
                        mSecondSaved = true;
                        savePlan(mSecondRecordPlan);
                    }
                } else {
                    cancelLoading();
                }
            }
        });
        //按星期生成7位标志，星期日(7)放在第0位
        String[] wr_day = {"0", "0", "0", "0", "0", "0", "0"};
        // Builds a 7-digit mask in which day value 7 goes to index 0 and every other value goes to
        // its own index. For example, days 1, 3 and 7 give "1101000".
        if (plan.getWeek() != null) {
            for (Weekday weekday : plan.getWeek()) {
                if (weekday.getDayValue() == 7) {
                    wr_day[0] = "1";
                } else {
                    wr_day[weekday.getDayValue()] = "1";
                }
            }
        }
        // Any commas from the joined array are removed, and weekNull replaces the whole mask with
        // "0000000".
        String day = weekNull ? "0000000" : StringUtil.arrayToCharacter(wr_day).replaceAll(",", "");
        recPlanSetManager.sendJCPCmd(plan.getStart_time(), plan.getEnd_time(), day);
    }

    /**
     * Closes this screen through the shared activity stack.
     */
    private void onSetRecPlanSucc() {
        ActivityStackUtil.remove(AddRecordPlanActivity.this);
    }

    /**
     * Offers one entry per hour from 0 to 23, so the picked index is the hour; startHour is
     * preselected, and the minute always resets to 0.
     */
    @OnClick(R.id.setting_sd_plan_start_rl)
    void onClickStartTime() {
        if (startList == null) {
            startList = new ArrayList<>();
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, startList, getString(R.string.start_time), startHour);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                onGetStartTime(index, 0);
            }

        });
        dialog.show();
    }


    /**
     * Entry i stands for hour i + 1, so the preselected index is endHour - 1; for example, an end
     * of 24 preselects the last entry, index 23.
     */
    @OnClick(R.id.setting_sd_plan_end_rl)
    void onClickEndTime() {
        // 结束时间可选1点至24点
        if (endList == null) {
            endList = new ArrayList<>();
        }
        endList.clear();
        for (int i = 1; i <= 24; i++) {
            endList.add(StringUtil.getZeroStr(i) + ":00");
        }
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, endList, getString(R.string.end_time), endHour - 1);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                // endMinute is reset to 0. recordPlan's end time is rebuilt from these fields in
                // clickSave.
                endHour = index + 1;
                endMinute = 0;
                // Only the label changes here; recordPlan keeps its old end time until clickSave
                // runs.
                endTv.setText(String.format("%02d:00", endHour));
            }

        });
        dialog.show();
    }


    /**
     * Passes the current week, if any, to the week picker under request code 90, which
     * onActivityResult matches.
     */
    @OnClick(R.id.setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        RepeatBean repeatBean = null;
        if (recordPlan != null) {
            repeatBean = new RepeatBean(recordPlan.getWeek());
        }
        Intent intent = new Intent(this, SelectWeekActivity.class);
        if (repeatBean != null) {
            intent.putExtra("KEY_REPEAT_BEAN", repeatBean);
        }
        startActivityForResult(intent, 90);
    }

    /**
     * Acts only on RESULT_OK with data. A RepeatBean with weekNull false is applied. Otherwise
     * only the label is cleared, and recordPlan keeps its earlier week; the mask is then "0000000"
     * only if weekNull is true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 90) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                Serializable serializable = data.getSerializableExtra("KEY_REPEAT_BEAN");
                weekNull = data.getBooleanExtra("WEEK_NULL", false);
                if (serializable != null && serializable instanceof RepeatBean && !weekNull) {
                    RepeatBean repeatBean = (RepeatBean) serializable;
                    onGetRepeat(repeatBean);
                } else {
                    //未选择星期时清空显示
                    repeatTv.setText("");
                }
            }
        }
    }

    /**
     * Runs on the main looper: what 1 dismisses loading, shows success and closes the screen, and
     * what 2 dismisses loading and shows failure.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    onSetRecPlanSucc();
                    break;
                case 2:
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
            }
        }
    };

}
