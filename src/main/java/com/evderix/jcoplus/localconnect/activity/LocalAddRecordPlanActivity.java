/*
 * Edits one recording schedule for a locally connected device and sends it as a text command.
 * initData parses an optional RecordPlan from the launching intent into hour and minute fields,
 * and the onGet* helpers push those fields into the labels and back into the plan. The start, end
 * and repeat pickers then change the same fields. clickSave checks the fields, builds a recplan
 * command string and hands it to savePlanFromLocal, whose callback reports through myHandler so
 * the result toast and closing run on the main thread.
 */
package com.evderix.jcoplus.localconnect.activity;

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
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalAddRecordPlanActivity extends BaseActivity {

    /**
     * The 23:59 default end is shown and sent as 24:00, because initData turns any end minute of
     * 59 into the start of the next hour.
     */
    private static final int DEFAULT_END_HOUR = 23;
    private static final int DEFAULT_END_MINUTE = 59;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.setting_sd_plan_start_time_tv)
    TextView startTv;
    @BindView(R.id.setting_sd_plan_end_time_tv)
    TextView endTv;
    @BindView(R.id.setting_sd_plan_repeat_tv)
    TextView repeatTv;

    /**
     * These four fields are the working copy that clickSave reads; the end picker changes them
     * without touching recordPlan, so recordPlan's end string can lag behind them.
     */
    private int startHour;
    private int startMinute;
    private int endHour = DEFAULT_END_HOUR;
    private int endMinute = DEFAULT_END_MINUTE;

    /**
     * startList is built once with hours 0 to 23; endList is rebuilt on every opening because its
     * range depends on startHour.
     */
    private List<String> startList;
    private List<String> endList;

    /**
     * When the intent sets support_cross, the end may be earlier than the start, so the order
     * check in clickSave and the narrowing of the end list are skipped.
     */
    private boolean supportCrossDay;
    private RecordPlan recordPlan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan);
        // Views must be bound before initData, since initData writes into the labels.
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Serializable ser = intent.getSerializableExtra("KEY_PLAN");
        supportCrossDay = intent.getBooleanExtra("support_cross", false);
        if (ser != null) {
            recordPlan = (RecordPlan) ser;
            String startTime = recordPlan.getStart_time();
            // Only the first two pieces of the HH:MM:SS string are read; a piece that is not all
            // digits leaves the field at its previous value, which is 0 for the start and the
            // 23:59 default for the end.
            String[] startTimes = startTime.split(":");
            if (startTimes != null && startTimes.length > 1) {
                String tempHour = startTimes[0];
                if (TextUtils.isDigitsOnly(tempHour)) {
                    startHour = Integer.parseInt(tempHour);
                }
                String tempMinute = startTimes[1];
                if (TextUtils.isDigitsOnly(tempMinute)) {
                    startMinute = Integer.parseInt(tempMinute);
                }
            }
            String endTime = recordPlan.getEnd_time();
            String[] endTimes = endTime.split(":");
            if (endTimes != null && endTimes.length > 1) {
                String tempHour = endTimes[0];
                if (TextUtils.isDigitsOnly(tempHour)) {
                    endHour = Integer.parseInt(tempHour);
                }
                String tempMinute = endTimes[1];
                if (TextUtils.isDigitsOnly(tempMinute)) {
                    endMinute = Integer.parseInt(tempMinute);
                }
            }
            LogUtils.e(recordPlan.getStart_time()+";"+recordPlan.getEnd_time());
        }

        // For an end of 08:59:00 this gives 09:00, and the 23:59 default becomes 24:00, which the
        // end list can hold.
        if (endMinute == DEFAULT_END_MINUTE) {
            //如果结束时间为59分，默认为下一个小时的开始.前端显示为下一个小时的开始
            endHour++;
            endMinute = 0;
        }
        // Without a plan from the intent, a new one starts with every day selected.
        if (recordPlan == null) {
            recordPlan = new RecordPlan();
            recordPlan.setWeek(RepeatBean.everyday().getWeek());
        }
        List<Weekday> weekdayList = recordPlan.getWeek();
        RepeatBean bean = new RepeatBean(weekdayList);
        onGetRepeat(bean);
        onGetStartTime(startHour, startMinute);
        onGetEndTime(endHour, endMinute);
    }

    /**
     * An empty week selection is replaced by the every-day week before it is shown and stored in
     * recordPlan.
     */
    private void onGetRepeat(RepeatBean bean) {
        if (DataUtil.isEmpty(bean.getWeek())) {
            bean.setWeek(RepeatBean.everyday().getWeek());
        }
        String repeat = bean.getRepeatString();
        repeatTv.setText(repeat);
        recordPlan.setWeek(bean.getWeek());
    }

    /**
     * Stores the start, shows it as HH:MM and writes HH:MM:00 into recordPlan; for example (8, 0)
     * shows 08:00 and stores 08:00:00.
     */
    private void onGetStartTime(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
        startTv.setText(String.format("%02d:%02d", hour, minute));
        recordPlan.setStart_time(String.format("%02d:%02d:00", startHour, startMinute));
    }

    /**
     * Same steps as onGetStartTime for the end; an hour of 24 is written as 24:00:00.
     */
    private void onGetEndTime(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
        endTv.setText(String.format("%02d:%02d", hour, minute));
        recordPlan.setEnd_time(String.format("%02d:%02d:00", endHour, endMinute));
    }

    private void initViews() {
        tlTitle.setTitle(R.string.add_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ActivityStackUtil.remove(LocalAddRecordPlanActivity.this);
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

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Without cross-day support both times are compared in minutes since midnight, so a start
        // of 10:00 against an end of 09:00 gives 600 >= 540 and is rejected; an equal start and
        // end is rejected too. With cross-day support no comparison is made.
        if (supportCrossDay) {
        } else if (startHour * 60 + startMinute >= endHour * 60 + endMinute) {
            //如果起始时间大于结束时间，提示不合法
            ToastUtil.show(R.string.endtime_must_bigger_than_starttime);
            return;
        }

        if (recordPlan == null) {
            //时间为空，为非法状态
            ToastUtil.show(R.string.not_valid_params);
            return;
        }

        // Equal hours are replaced by 0 and 24 while the minutes are kept, so with cross-day
        // support a start and end of 08:00 are sent as 00:00:00 and 24:00:00.
        if (startHour == endHour) {
            //如果开始结束小时数一样。默认全天录像。
            startHour = 0;
            endHour = 24;
        }
        String start = String.format("%02d:%02d:00", startHour, startMinute);
        String end = String.format("%02d:%02d:00", endHour, endMinute);
        // Seven slots of "0" or "1": a day value of 7 sets slot 0 and values 1 to 6 set their own
        // index, so a week of days 1 and 7 gives 1,1,0,0,0,0,0 in slots 0 to 6. The plan is
        // enabled whenever it has a week list, even an empty one.
        String[] week = new String[]{"0", "0", "0", "0", "0", "0", "0"};
        int isEnable = 0;
        if (recordPlan.getWeek() != null) {
            isEnable = 1;
           for (Weekday day : recordPlan.getWeek()) {
                if (day.getDayValue() == 7) {
                    week[0] = "1";
                } else {
                    week[day.getDayValue()] = "1";
                }
            }
        }

        // With start 08:00, end 24:00 and every day, the command carries -enable 1, a -week value
        // built from the seven slots by StringUtil.arrayToCharacter, -start_time 08:00:00 and
        // -end_time 24:00:00.
        String jcpValue2 = "recplan -act set -enable %d -week %s -start_time %s -end_time %s";
        String cmd = String.format(jcpValue2, isEnable,StringUtil.arrayToCharacter(week),start,end);
        savePlanFromLocal(cmd);

    }
    private void savePlanFromLocal(String cmd){
        // Nothing is sent and no loading indicator appears when the device is not connected.
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd,  new IJcpCallback() {
                @Override
                public void onResult(int i, int i1, String result) {
                    // Any reply text containing [Success] counts as success, and a null or other
                    // reply counts as failure. The result goes to myHandler so the UI work runs on
                    // the main looper whichever thread calls onResult.
                    if(result != null && result.contains("[Success]")){
                        myHandler.sendEmptyMessage(1);
                    }else{
                        myHandler.sendEmptyMessage(2);
                    }
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }
    /**
     * Closes this screen through ActivityStackUtil after a successful save.
     */
    private void onSetRecPlanSucc() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.setting_sd_plan_start_time_rl)
    void onClickStartTime() {
        // A position in this list equals the hour, so startHour is the preselected index and the
        // chosen position becomes the new start hour with minute 0.
        if (startList == null) {
            startList = new ArrayList<>();
            for (int i = 0; i <= 23; i++) {
                startList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        CommonSelectDialog.create(mContext, startList, getString(R.string.start_time), startHour).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                onGetStartTime(position, 0);
                if (!supportCrossDay) {
                    // This pushes the end to 24:00 when the new start is not before it. Only
                    // endHour, endMinute and the label change here. clickSave rebuilds the end
                    // string from endHour and endMinute.
                    if (position >= endHour) {
                        endHour = 24;
                        endMinute = 0;
                        endTv.setText("24:00");
                    }
                }
            }
        }).show();
    }

    @OnClick(R.id.setting_sd_plan_end_time_rl)
    void onClickEndTime() {
        if (endList == null) {
            endList = new ArrayList<>();
        }
        endList.clear();
        // With cross-day support the list is 01:00 to 24:00 and position p means hour p+1;
        // otherwise it runs from the hour after startHour to 24:00 and p means startHour+p+1. For
        // a start of 8 the list is 09:00 to 24:00, and an end of 24 preselects index 15.
        if (supportCrossDay) {
            for (int i = 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        } else {
            for (int i = startHour + 1; i <= 24; i++) {
                endList.add(StringUtil.getZeroStr(i) + ":00");
            }
        }
        CommonSelectDialog.create(mContext, endList, getString(R.string.end_time), supportCrossDay ? (endHour - 1) : (endHour - startHour - 1)).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                // The choice only updates endHour, endMinute and the label; clickSave builds the
                // end string from these fields.
                endMinute = 0;
                if (supportCrossDay) {
                    endHour = position + 1;
                    endTv.setText(String.format("%02d:00", endHour));
                } else {
                    endHour = startHour + position + 1;
                    endTv.setText(String.format("%02d:00", endHour));
                }
            }
        }).show();
    }

    @OnClick(R.id.setting_sd_plan_repeat_rl)
    void onClickRepeat() {
        // The current week is passed under KEY_REPEAT_BEAN so SelectWeekActivity can open with it,
        // and request code 90 routes the reply to onActivityResult.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 90 that carries a RepeatBean updates the week; a
        // cancel or any other data leaves it unchanged.
        if (requestCode == 90) {
            if (resultCode == RESULT_OK && data != null) {
                Serializable serializable = data.getSerializableExtra("KEY_REPEAT_BEAN");
                if (serializable != null && serializable instanceof RepeatBean) {
                    onGetRepeat((RepeatBean) serializable);
                }
            }
        }
    }


    /**
     * Message 1 means the device accepted the plan, so it shows a toast and closes the screen;
     * message 2 hides the loading indicator and keeps the screen open with the current choices.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    onSetRecPlanSucc();
                    break;
                }
                case 2: {
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                    break;
                }
            }
        }
    };


}
