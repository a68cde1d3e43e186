/*
 * Lets the user choose when motion alarms are active: full day, daytime, night time, or a custom
 * schedule edited on CustomTimeActivity. The schedule lives in one RecordPlan whose start and end
 * are whole hours kept as strings, with the end hour inclusive. Picking a preset rewrites that
 * plan and saves it, and returning from the custom page replaces the plan and saves it. Saving
 * shows a loading state and sends a broadcast. The receiver registered in onCreate turns the
 * result broadcast into a Handler message that ends loading and shows a success or failure toast.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.activity.CustomTimeActivity;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;

public class AlarmTimeTypeActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.item_daytime)
    CardSelectView viewDaytime;
    @BindView(R.id.item_nighttime)
    CardSelectView viewNighttime;
    @BindView(R.id.item_fulltime)
    CardSelectView viewFulltime;
    @BindView(R.id.item_custom)
    CardSelectView viewTimeCustom;

    /**
     * Registered in onCreate and unregistered by whichever of finishPage or onDestroy runs first.
     * Nulling it afterwards stops the other one from unregistering it again.
     */
    private SaveMotionTimeReceiver saveReceiver;
    private RecordPlan mMotionTime;
    private CardSelectView[] mViewArray = new CardSelectView[4];
    /**
     * -1 means no card is checked; any other value is an index into mViewArray.
     */
    private int mSelectedIndex = -1;
    /**
     * Set from the custom page's result and sent with every later save broadcast, including saves
     * from presets.
     */
    private boolean weekNull;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_time_type);
        // initData must run before initViews, because updateCustomTime parses the plan's start and
        // end hours and setSelectedView reads mSelectedIndex, and initData sets both.
        ButterKnife.bind(this);
        initData();
        initViews();
        registerMotion();
    }

    private void initData() {
        Serializable serializableTime = getIntent().getSerializableExtra("motion_time");
        if (serializableTime != null) {
            mMotionTime = (RecordPlan) serializableTime;
            // A plan missing any of start, end or week falls back to the all-day, every-day
            // defaults. No card is checked, even though those values match the full-day preset.
            if (mMotionTime.getStart_time() != null && mMotionTime.getEnd_time() != null && mMotionTime.getWeek() != null) {
                updateTimeType();
            } else {
                mMotionTime.setStart_time(String.valueOf(0));
                mMotionTime.setEnd_time(String.valueOf(23));
                mMotionTime.setWeek(RepeatWeekBean.everyday().getWeek());
                mSelectedIndex = -1;
            }
        } else {
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatWeekBean.everyday().getWeek());
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
            mSelectedIndex = -1;
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();

            }
        });

        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        // Each tag equals the card's slot in mViewArray and its preset number in updateTimeType.
        // The click listener reads it back by unboxing with (int).
        viewFulltime.setTag(0);

        viewDaytime.setTitleText(R.string.mode_daytime);
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewDaytime.setTag(1);

        viewNighttime.setTitleText(R.string.mode_nighttime);
        viewNighttime.setContentText(String.format(getString(R.string.custom_time_tip), "20:00", getString(R.string.next_day) + "8:00"));
        viewNighttime.setTag(2);

        viewTimeCustom.setTitleText(R.string.mode_custom);
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewTimeCustom.setTag(3);
        updateCustomTime();

        // 将CardSelectView对象放在mViewArray里，下标与选中项对应
        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNighttime;
        mViewArray[3] = viewTimeCustom;
        setSelectedView();
        initViewListener();
    }

    private void updateTimeType() {
        // Presets apply only to a plan covering all seven days, and any other week or other hours
        // count as custom. For example, seven days with start 20 and end 7 gives index 2.
        if (mMotionTime.getWeek_count() == 7) {
            int startTime = Integer.parseInt(mMotionTime.getStart_time());
            int endTime = Integer.parseInt(mMotionTime.getEnd_time());
            if (startTime == 0 && endTime == 23) {
                mSelectedIndex = 0;
            } else if (startTime == 8 && endTime == 19) {
                mSelectedIndex = 1;
            } else if (startTime == 20 && endTime == 7) {
                mSelectedIndex = 2;
            } else {
                mSelectedIndex = 3;
            }
        } else {
            mSelectedIndex = 3;
        }
    }

    private void updateCustomTime() {
        // The every-day fallback affects only the displayed text; mMotionTime's week is left
        // unchanged.
        RepeatWeekBean repeatWeekBean = new RepeatWeekBean(mMotionTime.getWeek());
        if (DataUtil.isEmpty(repeatWeekBean.getWeek())) {
            repeatWeekBean.setWeek(RepeatWeekBean.everyday().getWeek());
        }
        String repeat = repeatWeekBean.getRepeatString();
        // Start and end must be numeric strings or parseInt throws. The shown end adds one because
        // the stored end is inclusive: start 8 and end 19 shows (8:00-20:00). Start 20 and end 7
        // is overnight, so it shows 20:00 to the next-day label followed by 8:00.
        if (Integer.parseInt(mMotionTime.getStart_time()) <= Integer.parseInt(mMotionTime.getEnd_time())) {
            viewTimeCustom.setContentText(repeat + String.format("(%s:00-%d:00)",
                    mMotionTime.getStart_time(), Integer.parseInt(mMotionTime.getEnd_time()) + 1));
        } else {
            viewTimeCustom.setContentText(repeat + String.format("(%s:00-%s%d:00)",
                    mMotionTime.getStart_time(), getString(R.string.next_day), Integer.parseInt(mMotionTime.getEnd_time()) + 1));
        }
    }

    /**
     * 设置点击监听事件
     */
    private void initViewListener() {
        for (int i = 0, length = mViewArray.length; i < length; i++) {
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View v) {
                    // The custom card opens the editor on every tap, even when it is already
                    // selected, and it leaves the check marks alone until the editor returns a
                    // result. If the editor returns without RESULT_OK, the index stays 3 while the
                    // old card stays checked, so a later tap on that card counts as a change and
                    // saves again.
                    if ((int) v.getTag() == 3) {
                        mSelectedIndex = (int) v.getTag();
                        mHandler.sendEmptyMessage(3);
                    } else if ((int) v.getTag() != mSelectedIndex) {
                        mSelectedIndex = (int) v.getTag();
                        setSelectedView();
                        if (mSelectedIndex == 0) {
                            mMotionTime.setStart_time(String.valueOf(0));
                            mMotionTime.setEnd_time(String.valueOf(23));
                            mMotionTime.setWeek(Weekday.everyday());
                        } else if (mSelectedIndex == 1) {
                            mMotionTime.setStart_time(String.valueOf(8));
                            mMotionTime.setEnd_time(String.valueOf(19));
                            mMotionTime.setWeek(Weekday.everyday());
                        } else if (mSelectedIndex == 2) {
                            mMotionTime.setStart_time(String.valueOf(20));
                            mMotionTime.setEnd_time(String.valueOf(7));
                            mMotionTime.setWeek(Weekday.everyday());
                        }
                        // The custom card's text is refreshed from the preset's hours as well, so
                        // it matches the current plan.
                        updateCustomTime();
                        mHandler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }


    private void gotoTimePage() {
        Intent intent = new Intent(mContext, CustomTimeActivity.class);
        intent.putExtra("motion_time", mMotionTime);
        // onActivityResult checks request code 888 to recognise this editor's result.
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, missing data, or a payload that is not a RecordPlan leaves the plan
        // and the check marks unchanged and saves nothing.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            if (data != null) {
                weekNull = data.getBooleanExtra("WEEK_NULL", false);
                Serializable serializableTime = data.getSerializableExtra("motion_time");
                if (serializableTime != null && serializableTime instanceof RecordPlan) {
                    mMotionTime = (RecordPlan) serializableTime;
                    updateCustomTime();
                    // updateCustomTime runs before updateTimeType. With WEEK_NULL set, the custom
                    // text is then blanked and no card is checked, but the returned plan is still
                    // saved together with the flag.
                    updateTimeType();
                    if (weekNull) {
                        viewTimeCustom.setContentText("");
                        mSelectedIndex = -1;
                    }
                    setSelectedView();
                    saveMotionTime();
                }
            }
        }
    }

    private void setSelectedView() {
        for (int i = 0, length = mViewArray.length; i < length; i++) {
            if (i == mSelectedIndex) {
                mViewArray[i].setItemCheck(true);
            } else {
                mViewArray[i].setItemCheck(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        // The receiver is unregistered here as well as in onDestroy, so save results stop being
        // handled as soon as the page starts closing.
        ActivityStackUtil.remove(this);
    }

    private class SaveMotionTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (intent.getAction().equals(
                    "SAVE_DETECT_TIME_RESULT_ACTION")) {
                boolean isSuccess =
                        intent.getBooleanExtra("save_result", false);
                Message message = Message.obtain();
                message.what = 5;
                message.obj = isSuccess;
                mHandler.sendMessage(message);
            }
        }
    }


    // 保存报警时间
    private void saveMotionTime() {
        // Loading stays visible until message 5 arrives from the result broadcast. This page does
        // not perform the save itself; it only broadcasts the plan and the WEEK_NULL flag under
        // SAVE_DETECT_TIME_ACTION.
        loading();
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_TIME_ACTION");
        intent.putExtra("WEEK_NULL", weekNull);
        intent.putExtra("motion_time", mMotionTime);
        mContext.sendBroadcast(intent);
    }

    // 注册保存结果的广播接收器
    private void registerMotion() {
        if (saveReceiver == null) {
            saveReceiver = new SaveMotionTimeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("SAVE_DETECT_TIME_RESULT_ACTION");
            // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps are not delivered to it. Below that level the
            // two-argument form is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, filter);
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so this no-argument Handler
     * runs each case on the UI thread. Codes 3 and 4 come from the card listener and code 5 from
     * the receiver. Code 2 expects a String in obj and code 5 a Boolean.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    String tip = (String) msg.obj;
                    ToastUtil.show(tip);
                    break;
                case 3:
                    gotoTimePage();
                    break;
                case 4:
                    saveMotionTime();
                    break;
                case 5:
                    cancelLoading();
                    boolean isSuccess = (boolean) msg.obj;
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                    break;
                default:
                    break;
            }
        }
    };
}
