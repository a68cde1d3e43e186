/*
 * Shows and edits a device's timed lens-occlusion plan: an on/off switch, a start–end time range
 * and a set of weekdays. onCreate binds views and resolves the device from the intent and the
 * cache. Only if the device is found does it build the views and request the current plan through
 * TimeOcclusionManager. The first successful read creates mRecordPlan. The switch, the time picker
 * and the weekday screen each change that shared plan and send the whole plan back through
 * TimeOcclusionSetManager. Leaving the screen goes through mHandler, which returns the switch
 * state to the caller.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.setting.bean.RecPlanBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.TimeOcclusionManager;
import com.evderix.jcoplus.setting.util.TimeOcclusionSetManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeOcclusionActivity extends BaseActivity implements SettingsItemCheckView.OnCheckedChangeListener {
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    /**
     * Handled as the success path of a write: it closes the loading state and shows the success
     * toast.
     */
    private static final int CMD_GET_LENS_INFO = 3;
    /**
     * Sent by the back arrow and the back key. Its handler closes the screen with the switch state
     * as the result.
     */
    private static final int MSG_WHAT_PAGE = 4;
    /**
     * The end-time defaults of 23:59, together with the start fields' default of 0, seed the time
     * picker with a whole-day range when opened before any plan is read.
     */
    private static final int DEFAULT_END_HOUR = 23;
    private static final int DEFAULT_END_MINUTE = 59;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_enable)
    SettingsItemCheckView viewEnable;
    @BindView(R.id.view_time)
    SettingsItemView viewTime;
    @BindView(R.id.view_date)
    SettingsItemView viewDate;

    private String mDeviceId;
    private DeviceInfoBean mDevice;

    /**
     * Taken from the "chn_no" extra and defaulting to 1. It is not sent with either request shown
     * here.
     */
    private int mChn = 1;
    /**
     * Null until the first successful read with a non-null bean. Later edits mutate this one
     * instance.
     */
    private RecordPlan mRecordPlan;
    private TimeOcclusionManager timeOcclusionManager;
    private TimeOcclusionSetManager timeOcclusionSetManager;
    /**
     * Set from the weekday screen's "WEEK_NULL" result. While true, every write sends "0000000" as
     * the week, whatever the plan's week holds. It stays set until the next result replaces it.
     */
    private boolean weekNull;
    private int startHour, startMinute, endHour = DEFAULT_END_HOUR, endMinute = DEFAULT_END_MINUTE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_occlusion);
        ButterKnife.bind(this);
        // When initData fails, the activity has already been removed from the stack, so views are
        // not set up and no request is sent.
        if (initData()) {
            initViews();
            queryData();
        }
    }

    private boolean initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        // A device id missing from the cache, or a missing extra, gives a null device and an error
        // toast.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.lens_occlusion_view);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        viewEnable.setLeftText(R.string.time_occlusion);
        viewEnable.setOnCheckedChangeListener(this);
        viewTime.setLeftText(R.string.occlusion_time_set);
        viewDate.setLeftText(R.string.date);
    }

    private void showControl(int visibility) {
        viewTime.setVisibility(visibility);
        viewDate.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        // Goes through the handler, so the result is set and the page removed on the main thread's
        // message loop.
        mHandler.sendEmptyMessage(MSG_WHAT_PAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询镜头遮挡数据
     */
    private void queryData() {
        loadDataFromRemote(mDeviceId);
    }

    /**
     * 请求设备遮挡信息
     */
    private void loadDataFromRemote(String deviceId) {
        loading();
        // A new manager is built for every load. The listener hands a successful result to
        // timePlanCallBack. A failed read only closes the loading state, so the views keep their
        // defaults.
        timeOcclusionManager = new TimeOcclusionManager(deviceId, new TimeOcclusionManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean success, RecPlanBean recPlanBean, int mChn) {
                if (success) {
                    timePlanCallBack(recPlanBean);
                } else {
                    cancelLoading();
                }
            }
        });
        timeOcclusionManager.sendJCPCmd();
    }

    private void timePlanCallBack(RecPlanBean t) {
        // Loading is closed even for a null bean. A null bean leaves the views and the plan
        // untouched.
        cancelLoading();
        if (t != null) {
            t.getWeek_time();
            callbackTimePlans(t);
        }
    }

    private String getPlanString(List<Weekday> mWeek) {
        return RepeatBean.getRepeatString(mContext, mWeek);
    }

    /**
     * 设置录制计划
     */
    private void callbackTimePlans(RecPlanBean t) {
        // The plan object is created once and reused, so values a user set earlier survive a later
        // read.
        if (mRecordPlan == null) {
            mRecordPlan = new RecordPlan();
        }
        viewEnable.setRightCheck(t.isEnable());
        showControl(t.isEnable() ? View.VISIBLE : View.GONE);

        // Only the first read copies the device's start, end and week into the plan. Later reads
        // at most replace the end time, as below.
        if (mRecordPlan.getStart_time() == null) {
            mRecordPlan.setStart_time(t.getStart_time());
            mRecordPlan.setEnd_time(t.getEnd_time());
            mRecordPlan.setStatus_open(true);
            String string = t.getWeek_time();
            // The week string must have at least seven characters, because the loop below reads
            // seven entries. Index 0 is Sunday through index 6 Saturday, so "0111110" gives Monday
            // to Friday. Any character other than "1" leaves its day out.
            String[] values = new String[string.length()];
            for (int i = 0; i < t.getWeek_time().length(); i++) {
                values[i] = t.getWeek_time().substring(i, i + 1);
            }
            Weekday[] weekdays = new Weekday[]{Weekday.Sunday, Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday,
                    Weekday.Thursday, Weekday.Friday, Weekday.Saturday};
            List<Weekday> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                int day = DataUtil.convertToInt(values[i], 0);
                if (day == 1) {
                    week.add(weekdays[i]);
                }
            }
            mRecordPlan.setWeek(week);
            mRecordPlan.setRecord_no(1);
        } else {
            String[] startTimes = t.getStart_time().split(":");
            String[] endTimes = mRecordPlan.getEnd_time().split(":");
            // The first check falls back to 0 and the second to 1, so together they pass only when
            // the start hour really parses to 0.
            if (DataUtil.convertToInt(startTimes[0], 0) == 0
                    && DataUtil.convertToInt(startTimes[0], 1) == 0) {
                // With such a start, a stored end of hour 24, 00:00 or 23:59 is replaced by the
                // device's end time.
                if (DataUtil.convertToInt(endTimes[0], 0) == 24
                        || (DataUtil.convertToInt(endTimes[0], 0) == 0
                        && DataUtil.convertToInt(endTimes[1], 0) == 0)
                        || (DataUtil.convertToInt(endTimes[0], 0) == 23
                        && DataUtil.convertToInt(endTimes[1], 0) == 59)) {
                    mRecordPlan.setEnd_time(t.getEnd_time());
                }
            }
        }
        // 时间段
        boolean acrossDay = StringUtil.recordPlanTimeAcrossDay(mRecordPlan);
        // When StringUtil reports that the plan runs past midnight, the next-day label goes before
        // the end time. For example, 22:00 to 06:00 shows as "22:00 - " plus the label, then
        // "06:00".
        String tString = modifyTime(mRecordPlan.getStart_time()) + " - ";
        if (acrossDay) {
            tString += getString(R.string.next_day);
        }
        tString += modifyTime(mRecordPlan.getEnd_time());
        viewTime.setRightText(tString);
        String[] startTimes = mRecordPlan.getStart_time().split(":");
        if (startTimes != null) {
            // At least an hour and a minute part are needed. A part with non-digit characters
            // keeps the previous picker value.
            if (startTimes.length > 1) {
                String hour = startTimes[0];
                if (TextUtils.isDigitsOnly(hour)) {
                    startHour = Integer.parseInt(hour);
                }
                String minute = startTimes[1];
                if (TextUtils.isDigitsOnly(minute)) {
                    startMinute = Integer.parseInt(minute);
                }
            }
        }
        String[] endTimes = mRecordPlan.getEnd_time().split(":");
        if (endTimes != null) {
            if (endTimes.length > 1) {
                String hour = endTimes[0];
                if (TextUtils.isDigitsOnly(hour)) {
                    endHour = Integer.parseInt(hour);
                }
                String minute = endTimes[1];
                if (TextUtils.isDigitsOnly(minute)) {
                    endMinute = Integer.parseInt(minute);
                }
            }
        }
        // A stored end minute of 59 opens the picker on the next whole hour. For example, 23:59
        // seeds hour 24, minute 0.
        if (endMinute == 59) {
            endHour++;
            endMinute = 0;
        }

        String dateString = "";
        // An empty week leaves the date row blank instead of showing a repeat label.
        if (mRecordPlan.getWeek().size() != 0) {
            dateString = getPlanString(mRecordPlan.getWeek());
        }
        viewDate.setRightText(dateString);
    }

    private String modifyTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String[] splits = time.split(":");
        // Only "h:m:s" strings are reshaped. The seconds are dropped and the minute is padded, so
        // "8:5:00" gives the zero-padded hour, then ":05". Other shapes, such as "08:05", come
        // back unchanged.
        if (splits.length == 3) {
            int hours = Integer.parseInt(splits[0]);
            int minutes = Integer.parseInt(splits[1]);
            time = StringUtil.getZeroStr(hours) + ":" + (minutes < 10 ? "0" + minutes : minutes);
        }
        return time;
    }

    private void modifyPlanFromRemote(final RecordPlan recordPlan) {
        loading();
        timeOcclusionSetManager = new TimeOcclusionSetManager(mDeviceId, new TimeOcclusionSetManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success, boolean result) {
                // A write the device accepts but refuses fails like one it does not accept.
                if (success) {
                    if (result) {
                        cancelLoading();
                        mHandler.sendEmptyMessage(CMD_GET_LENS_INFO);
                    } else {
                        cancelLoading();
                        ToastUtil.show(R.string.set_fail);
                    }
                } else {
                    cancelLoading();
                    ToastUtil.show(R.string.set_fail);
                }
            }
        });

        // One flag per day with all days off by default. A day whose value is 7 sets slot 0, and
        // any other day sets the slot equal to its value. Days with values 1 and 7 therefore give
        // "1","1","0","0","0","0","0".
        String[] params = {"0", "0", "0", "0", "0", "0", "0"};
        if (recordPlan.getWeek() != null) {
            for (Weekday weekdays : recordPlan.getWeek()) {
                if (weekdays.getDayValue() == 7) {
                    params[0] = "1";
                } else {
                    params[weekdays.getDayValue()] = "1";
                }
            }
        }
        String string;
        if (weekNull) {
            string = "0000000";
        } else {
            string = StringUtil.arrayToCharacter(params);
            // Removes the commas from the joined flags, so the week is sent as a run of flag
            // characters.
            string = string.replaceAll(",", "");
        }
        // The enabled flag is read from the switch at send time, not from the plan, so a toggle is
        // sent with the plan as it stands.
        timeOcclusionSetManager.sendJCPCmd(viewEnable.getRightCheck(), false, recordPlan.getStart_time(), recordPlan.getEnd_time(), string);
    }

    /**
     * Every toggle stores the new switch state locally. Once a plan has been read, it also sends the
     * full plan with that state and shows the time and date rows even when switched off.
     */
    @Override
    public void onCheckedChanged(View v, boolean isChecked) {
        if (mRecordPlan != null) {
            modifyPlanFromRemote(mRecordPlan);
            showControl(View.VISIBLE);
        }
        SharedPreferencesUtil.setJcoShowOcclusion(mDeviceId, isChecked);
    }

    @OnClick(R.id.view_date)
    void clickTimeDate() {
        RepeatBean repeatBean = null;
        if (mRecordPlan != null) {
            // The current week is passed to the picker so it opens with those days selected.
            // Before any read, the picker gets no extra.
            repeatBean = new RepeatBean(mRecordPlan.getWeek());
        }
        Intent intent = new Intent(this, SelectWeekActivity.class);
        if (repeatBean != null) {
            intent.putExtra("KEY_REPEAT_BEAN", repeatBean);
        }
        // Request code 90 is matched in onActivityResult.
        startActivityForResult(intent, 90);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, changes nothing and sends nothing.
        if (requestCode == 90 && resultCode == RESULT_OK && null != data) {
            Serializable serializable = data.getSerializableExtra("KEY_REPEAT_BEAN");
            weekNull = data.getBooleanExtra("WEEK_NULL", false);
            if (null != serializable && serializable instanceof RepeatBean && !weekNull) {
                RepeatBean repeatBean = (RepeatBean) serializable;
                onGetRepeat(repeatBean);
            } else {
                viewDate.setRightText("");
                List<Weekday> list = new ArrayList<>();
                mRecordPlan.setWeek(list);
                modifyPlanFromRemote(mRecordPlan);
            }
        }
    }

    private void onGetRepeat(RepeatBean repeatBean) {
        if (DataUtil.isEmpty(repeatBean.getWeek())) {
            // An empty selection that was not flagged as empty becomes every day.
            repeatBean.setWeek(RepeatBean.everyday().getWeek());
        }
        String text = repeatBean.getRepeatString();
        viewDate.setRightText(text);
        mRecordPlan.setWeek(repeatBean.getWeek());
        modifyPlanFromRemote(mRecordPlan);
    }

    @OnClick(R.id.view_time)
    void clickTimeStart() {
        // Opens on the values last parsed from the plan, or the whole-day defaults.
        DoubleTimePickerDialog timePickerDialog = DoubleTimePickerDialog.create(this, startHour, startMinute, endHour, endMinute);
        timePickerDialog.setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
            @Override
            public void onCancel(DoubleTimePickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(DoubleTimePickerDialog dialog, int sHour, int sMinute, int eHour, int eMinute) {
                dialog.dismiss();
                // Builds "HH:MM:00" with a leading zero on single digits. For example, 7 and 5
                // give "07:05:00", and 23 and 30 give "23:30:00".
                String startHourStr = sHour < 10 ? ("0" + sHour) + ":" : sHour + ":";
                String startMinuteStr = sMinute < 10 ? ("0" + sMinute) + ":" + "00" : sMinute + ":" + "00";
                String endHourStr = eHour < 10 ? ("0" + eHour) + ":" : eHour + ":";
                String endMinuteStr = eMinute < 10 ? ("0" + eMinute) + ":" + "00" : eMinute + ":" + "00";
                mRecordPlan.setStart_time(startHourStr + startMinuteStr);
                mRecordPlan.setEnd_time(endHourStr + endMinuteStr);

                boolean acrossDay = StringUtil.recordPlanTimeAcrossDay(mRecordPlan);
                String timeString = modifyTime(mRecordPlan.getStart_time()) + " - ";
                if (acrossDay) {
                    timeString += getString(R.string.next_day);
                }
                timeString += modifyTime(mRecordPlan.getEnd_time());
                // The row is updated before the write is sent, so it shows the new range even if
                // the write then fails.
                viewTime.setRightText(timeString);

                modifyPlanFromRemote(mRecordPlan);
            }
        });
        timePickerDialog.show();
    }

    /**
     * Created with the no-argument constructor, so messages are handled on the thread that builds
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case CMD_GET_LENS_INFO:
                    cancelLoading();
                    ToastUtil.show(R.string.set_success);
                    break;
                case MSG_WHAT_PAGE:
                    cancelLoading();
                    Intent intent = new Intent();
                    // The caller receives the switch state as "occlusion" with RESULT_OK, whether
                    // or not the last write succeeded.
                    intent.putExtra("occlusion", viewEnable.getRightCheck());
                    setResult(RESULT_OK, intent);
                    ActivityStackUtil.remove(TimeOcclusionActivity.this);
                    break;
            }
        }
    };


}
