/*
 * Shows and edits the recording schedule of one device channel. onCreate reads the device id and
 * channel from the intent and builds a JcpServiceManager whose two listener callbacks post
 * numbered messages to mHandler. It then requests the current plan with a "recplan -act list"
 * command. The handler parses the reply into a RecordPlan, checks the matching card (full day,
 * daytime, nighttime or custom) and switches the title bar's right button between add and delete
 * icons. Tapping a preset card, or returning from CustomTimeActivity, rewrites mRecordPlan and
 * sends a "recplan -act set" command. When mSelectedIndex is -1, that command disables the plan
 * instead.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordPlanSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.ll_record_plan)
    LinearLayout llRecordPlan;
    @BindView(R.id.pull_refresh)
    SwipeRefreshLayout pullRefresh;
    @BindView(R.id.sd_manage_empty_layout)
    RelativeLayout rlEmpty;
    @BindView(R.id.item_daytime)
    CardSelectView viewDaytime;
    @BindView(R.id.item_nighttime)
    CardSelectView viewNighttime;
    @BindView(R.id.item_fulltime)
    CardSelectView viewFulltime;
    @BindView(R.id.item_custom)
    CardSelectView viewTimeCustom;
    /**
     * Filled in initViews so that each position equals the card's tag: 0 full day, 1 daytime, 2
     * nighttime, 3 custom.
     */
    private CardSelectView[] mViewArray = new CardSelectView[4];
    private String iotId;
    private int mChn;
    private JcpServiceManager jcpManager;
    /**
     * Position in mViewArray of the checked card, or -1 for none; saveRecordPlan sends a disable
     * command when it is -1, and onSetDataResult reads it when the reply arrives, not when the
     * command was sent.
     */
    private int mSelectedIndex = -1;
    /**
     * Null when the device reports no enabled plan or the fetch failed; start and end are kept as
     * strings of whole hours, with the end hour counted as included.
     */
    private RecordPlan mRecordPlan;

    /**
     * Passed to recordPlanStatusUI to choose how the title bar's right button looks.
     */
    private static final int RECORD_PLAN_STATUS_EXCEPTION = 1;
    private static final int RECORD_PLAN_STATUS_NO = 2;
    private static final int RECORD_PLAN_STATUS_YES = 3;
    /**
     * Message codes: 0 show loading, 1 hide loading and stop the refresh spinner, 2 toast a
     * string, 3 plan removed, 4 plan set, 5 toast the result of a set command, 6 parse a fetched
     * plan, 7 fetch failed.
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
                    if (pullRefresh.isRefreshing()) {
                        pullRefresh.setRefreshing(false);
                    }
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3:
                    // 无计划
                    mRecordPlan = null;
                    llRecordPlan.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    recordPlanStatusUI(RECORD_PLAN_STATUS_NO);
                    break;
                case 4:
                    // 已设置
                    recordPlanStatusUI(RECORD_PLAN_STATUS_YES);
                    break;
                case 5:
                    // Carries the Boolean from onSetDataResult, unboxed here.
                    boolean isSuccess = (boolean) msg.obj;
                    cancelLoading();
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                    break;
                case 6:
                    // 获取信息更新ui
                    String data = (String) msg.obj;
                    // The reply is split on ';' by StringUtil.strToMap; the keys read below are
                    // enable, start_time, end_time and week.
                    Map<String, String> mapInfo = StringUtil.strToMap(data, ";");
                    // Reset first, so that a plan whose enable value is missing, 0 or not a number
                    // leaves mRecordPlan null and takes the empty branch below.
                    mRecordPlan = null;
                    if (mapInfo != null && DataUtil.convertToInt(mapInfo.get("enable"), 0) != 0) {
                        mRecordPlan = new RecordPlan();
                        mRecordPlan.setStatus_open(DataUtil.convertToInt(mapInfo.get("enable"), 0) != 0);
                        // Only the hour of each time is kept, as taken by
                        // StringUtil.getHourFromPlanTime.
                        mRecordPlan.setStart_time(String.valueOf(StringUtil.getHourFromPlanTime(mapInfo.get("start_time"))));
                        mRecordPlan.setEnd_time(String.valueOf(StringUtil.getHourFromPlanTime(mapInfo.get("end_time"))));
                        mRecordPlan.setRecord_no(1);

                        // The week value is a comma list of seven flags in Sunday-first order, and
                        // a flag of 1 adds that day; for example "0,1,1,1,1,1,0" gives Monday to
                        // Friday.
                        String[] weeks = mapInfo.get("week").split(",");
                        Weekday[] weekdays = {Weekday.Sunday, Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday, Weekday.Thursday, Weekday.Friday, Weekday.Saturday};
                        List<Weekday> weekList = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            if (DataUtil.convertToInt(weeks[i], 0) == 1) {
                                weekList.add(weekdays[i]);
                            }
                        }
                        mRecordPlan.setWeek(weekList);
                    }
                    if (mRecordPlan != null) {
                        llRecordPlan.setVisibility(View.VISIBLE);
                        rlEmpty.setVisibility(View.GONE);
                        // Order matters: updateTimeType sets mSelectedIndex from the new plan
                        // before setSelectedView checks that card.
                        updateCustomTime();
                        updateTimeType();
                        setSelectedView();
                        recordPlanStatusUI(RECORD_PLAN_STATUS_YES);
                    } else {
                        llRecordPlan.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.VISIBLE);
                        recordPlanStatusUI(RECORD_PLAN_STATUS_NO);
                    }
                    break;
                case 7:
                    // 获取失败
                    ToastUtil.show((String) msg.obj);
                    mRecordPlan = null;
                    llRecordPlan.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                    // The exception status hides the right button, so the user can neither add nor
                    // delete without a loaded state.
                    recordPlanStatusUI(RECORD_PLAN_STATUS_EXCEPTION);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_plan);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
        // The channel defaults to 1 when the intent has no "chn_no".
        mChn = getIntent().getIntExtra("chn_no", 1);
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {
                @Override
                public void onSetDataResult(boolean isSucces) {
                    // Message 1 hides the loading shown by saveRecordPlan before message 5 toasts
                    // the result. On success, an index of -1 means a disable was sent, so 3 shows
                    // the empty state; otherwise 4 shows the delete icon.
                    mHandler.sendEmptyMessage(1);
                    Message msg = Message.obtain();
                    msg.what = 5;
                    msg.obj = isSucces;
                    mHandler.sendMessage(msg);
                    if (isSucces) {
                        if (mSelectedIndex == -1) {
                            Message planStateMsg = Message.obtain();
                            planStateMsg.what = 3;
                            mHandler.sendMessage(planStateMsg);
                        } else {
                            Message planStateMsg = Message.obtain();
                            planStateMsg.what = 4;
                            mHandler.sendMessage(planStateMsg);
                        }
                    }
                }

                @Override
                public void onGetDataResult(boolean isSuccess, String data) {
                    mHandler.sendEmptyMessage(1);
                    // An empty reply is treated like a failure and shows the get_info_error text
                    // through message 7.
                    if (isSuccess && !TextUtils.isEmpty(data)) {
                        Message msg = Message.obtain();
                        msg.what = 6;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 7;
                        msg.obj = getResources().getString(R.string.get_info_error);
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.record_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        // Each card's tag equals its slot in mViewArray, and the selection listener compares the
        // tag with mSelectedIndex.
        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        viewFulltime.setTag(0);

        viewDaytime.setTitleText(R.string.mode_daytime);
        // The text reads 8:00 to 20:00 while the daytime preset stores hours 8 to 19, because the
        // end hour is included.
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewDaytime.setTag(1);

        viewNighttime.setTitleText(R.string.mode_nighttime);
        viewNighttime.setContentText(String.format(getString(R.string.custom_time_tip), "20:00", getString(R.string.next_day) + "8:00"));
        viewNighttime.setTag(2);

        viewTimeCustom.setTitleText(R.string.mode_custom);
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewTimeCustom.setTag(3);

        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNighttime;
        mViewArray[3] = viewTimeCustom;
        initViewListener();

        // With no plan, this only reveals the card list so that a preset can be picked. With a
        // plan, it clears the selection and saves, which sends the disable command.
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecordPlan == null) {
                    mSelectedIndex = -1;
                    llRecordPlan.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                } else {
                    mSelectedIndex = -1;
                    saveRecordPlan();
                }
            }
        });
        // The spinner stops when the reply reaches handler message 1.
        pullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Any status other than the three constants leaves the button unchanged.
     */
    private void recordPlanStatusUI(int status) {
        switch (status) {
            case RECORD_PLAN_STATUS_EXCEPTION:
                tlTitle.setRightVisibility(View.GONE);
                break;
            case RECORD_PLAN_STATUS_NO:
                tlTitle.setRightVisibility(View.VISIBLE);
                tlTitle.setRightBackground(R.drawable.ico_add);
                break;
            case RECORD_PLAN_STATUS_YES:
                tlTitle.setRightVisibility(View.VISIBLE);
                tlTitle.setRightBackground(R.drawable.ic_delete_hot);
                break;
        }
    }

    private void loadData() {
        // The reply comes back through onGetDataResult.
        jcpManager.sendJCPCmd("recplan -act list", mChn, JcpDataType.GET_DATA);
    }

    private void saveRecordPlan() {
        // The loading shown here is hidden by message 1 from onSetDataResult.
        loading();
        String cmd = "";
        if (mSelectedIndex == -1) {
            cmd = "recplan -act set -enable 0";
        } else {
            // The slots are in Sunday-first order, as in the parse in message 6. A day value of 7
            // goes to slot 0, and any other value is used as the slot itself. If the plan is not
            // open or has no week, all seven flags stay "0".
            String[] weeks = {"0", "0", "0", "0", "0", "0", "0"};
            if (mRecordPlan.isStatus_open() && mRecordPlan.getWeek() != null) {
                for (Weekday weekday : mRecordPlan.getWeek()) {
                    if (weekday.getDayValue() == 7) {
                        weeks[0] = "1";
                    } else {
                        weeks[weekday.getDayValue()] = "1";
                    }
                }
            }
            // Enable is always 1 on this path. The start hour gets ":00:00" and the end hour gets
            // ":59:59" appended, so start "8" and end "19" cover 8:00 through the last second of
            // hour 19.
            cmd = String.format("recplan -act set -enable %d -week %s -start_time %s -end_time %s",
                    1, StringUtil.arrayToCharacter(weeks), StringUtil.getZeroStr(Integer.parseInt(mRecordPlan.getStart_time())) + ":00:00",
                    StringUtil.getZeroStr(Integer.parseInt(mRecordPlan.getEnd_time())) + ":59:59");
        }
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }

    private void updateTimeType() {
        // Only a seven-day plan can match a preset. For example, hours 20 and 7 give index 2
        // (nighttime), while any other hours, or fewer days, fall to 3 (custom).
        if (mRecordPlan.getWeek_count() == 7) {
            int start_time = Integer.parseInt(mRecordPlan.getStart_time());
            int end_time = Integer.parseInt(mRecordPlan.getEnd_time());
            if (start_time == 0 && end_time == 23) {
                mSelectedIndex = 0;
            } else if (start_time == 8 && end_time == 19) {
                mSelectedIndex = 1;
            } else if (start_time == 20 && end_time == 7) {
                mSelectedIndex = 2;
            } else {
                mSelectedIndex = 3;
            }
        } else {
            mSelectedIndex = 3;
        }
    }

    private void updateCustomTime() {
        // An empty day list is displayed as every day; the day text comes from
        // RepeatWeekBean.getRepeatString.
        RepeatWeekBean bean = new RepeatWeekBean(mRecordPlan.getWeek());
        if (DataUtil.isEmpty(bean.getWeek())) {
            bean.setWeek(RepeatWeekBean.everyday().getWeek());
        }
        String weekStr = bean.getRepeatString();
        // The end is shown as the end hour plus one. Start 8 and end 19 give "(8:00-20:00)". When
        // start is greater than end, the range runs past midnight, so start 20 and end 7 give
        // "(20:00-" followed by the next_day text and "8:00)".
        if (Integer.parseInt(mRecordPlan.getStart_time()) <= Integer.parseInt(mRecordPlan.getEnd_time())) {
            viewTimeCustom.setContentText(weekStr + String.format("(%s:00-%d:00)", mRecordPlan.getStart_time(), Integer.parseInt(mRecordPlan.getEnd_time()) + 1));
        } else {
            viewTimeCustom.setContentText(weekStr + String.format("(%s:00-%s%d:00)", mRecordPlan.getStart_time(), getString(R.string.next_day), Integer.parseInt(mRecordPlan.getEnd_time()) + 1));
        }
    }

    private void initViewListener() {
        int length = mViewArray.length;
        for (int i = 0; i < length; i++) {
            // Each listener reads the tag from the clicked view rather than from the loop index.
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View v) {
                    // Created on demand, so that a preset can fill it when no plan was loaded.
                    if (mRecordPlan == null) {
                        mRecordPlan = new RecordPlan();
                    }
                    // The custom card always opens the time page, even when it is already checked;
                    // an already checked preset does nothing.
                    if ((Integer) v.getTag() == 3) {
                        mSelectedIndex = (Integer) v.getTag();
                        gotoTimePage();
                    } else {
                        if ((Integer) v.getTag() != mSelectedIndex) {
                            mSelectedIndex = (Integer) v.getTag();
                            // The card is checked before the save is sent, so the choice shows
                            // before the device answers.
                            setSelectedView();

                            if (mSelectedIndex == 0) {
                                // 全天
                                mRecordPlan.setStart_time(String.valueOf(0));
                                mRecordPlan.setEnd_time(String.valueOf(23));
                                mRecordPlan.setWeek(Weekday.everyday());
                                mRecordPlan.setStatus_open(true);
                            } else if (mSelectedIndex == 1) {
                                // 白天
                                mRecordPlan.setStart_time(String.valueOf(8));
                                mRecordPlan.setEnd_time(String.valueOf(19));
                                mRecordPlan.setWeek(Weekday.everyday());
                                mRecordPlan.setStatus_open(true);
                            } else if (mSelectedIndex == 2) {
                                // 黑夜
                                mRecordPlan.setStart_time(String.valueOf(20));
                                mRecordPlan.setEnd_time(String.valueOf(7));
                                mRecordPlan.setWeek(Weekday.everyday());
                                mRecordPlan.setStatus_open(true);
                            }
                            // Refreshes the custom card text to the preset's hours before saving.
                            updateCustomTime();
                            saveRecordPlan();
                        }
                    }
                }
            });
        }
    }

    private void gotoTimePage() {
        Intent intent = new Intent(mContext, CustomTimeActivity.class);
        // The current plan, possibly new and empty, goes under "motion_time"; the request code 888
        // is matched in onActivityResult.
        intent.putExtra("motion_time", mRecordPlan);
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply carrying a RecordPlan is applied.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Serializable plan = data.getSerializableExtra("motion_time");
                if (plan != null && plan instanceof RecordPlan) {
                    mRecordPlan = (RecordPlan) plan;
                    // The returned plan is forced open, and its index is recomputed, so that
                    // custom hours equal to a preset check that preset card before saving.
                    mRecordPlan.setStatus_open(true);
                    updateCustomTime();
                    updateTimeType();
                    setSelectedView();
                    saveRecordPlan();
                }
            }
        }
    }

    private void setSelectedView() {
        int length = mViewArray.length;
        for (int i = 0; i < length; i++) {
            // Exactly one card is checked; an index of -1 unchecks all four.
            if (i == mSelectedIndex) {
                mViewArray[i].setItemCheck(true);
            } else {
                mViewArray[i].setItemCheck(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPage rather than super.onBackPressed.
        finishPage();
    }

    private void finishPage() {
        // Both the hardware back key and the title back button end here.
        ActivityStackUtil.remove(this);
    }
}
