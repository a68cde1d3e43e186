/*
 * Lets the user choose when motion following is active for one device channel: full day, daytime,
 * night or a custom range, kept in a single RecordPlan and sent to the device as a followcfg
 * command. onCreate reads the device and any incoming plan, matches the plan to a card, then
 * builds the four cards. A preset card click rewrites the plan and posts SAVE_DATA to mHandler.
 * The custom card posts GO_TIME_SET, which opens CustomTimeActivity; the plan it returns replaces
 * the current one and is saved. The set result comes back through the JCP listener and mHandler,
 * and leaving the page returns the current plan as the "motion_time" result.
 */
package com.evderix.jcoplus.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;

@SuppressWarnings(value = {"SpellCheckingInspection", "FieldCanBeLocal"})
public class MotionFollowTimeActivity extends BaseActivity {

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

    // Cards in index order full day, daytime, night, custom; each card's tag equals its index
    // here, so tags, array slots and mSelectedIndex all share the same 0..3 numbering.
    private CardSelectView[] mViewArray = new CardSelectView[4];
    // With -1 no slot matches in setSelectedView, so every card is shown unchecked.
    private int mSelectedIndex = -1; // -1 表示未选中
    private String mDeviceId;
    private DeviceInfoBean mDevice;
    // Channel number sent with every JCP command from this page.
    private int mChn = 1;


    private JcpServiceManager jcpManager;
    // Start and end are whole hours stored as strings, and the end hour is inclusive: 8 to 19
    // means 8:00-20:00. Start may be greater than end for a range that crosses midnight.
    private RecordPlan mMotionTime; // 一周的某一个时间段


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_time_type);
        ButterKnife.bind(this);

        initData();
        // initData removes the page and returns early when the device is unknown, leaving the
        // views unset, so they are only built for a known device.
        if (mDevice != null) {
            initViews();
        }
    }


    private void initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) { // 设备不对
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return;
        }

        //1.先从上一页获取预设的时间,获取成功就更新显示页面，否则使用默认值
        Serializable serializable = getIntent().getSerializableExtra("motion_time");
        // A plan passed in by the caller takes priority; without one a full-day, every-day plan is
        // built below.
        if (serializable != null) {
            mMotionTime = (RecordPlan) serializable;
            // A plan missing any of its three fields is reset to every day, 0 to 23, but no card
            // is checked, because updateTimeType is not run on it.
            if (mMotionTime.getStart_time() == null ||
                    mMotionTime.getEnd_time() == null || mMotionTime.getWeek() == null) {
                mMotionTime.setStart_time(String.valueOf(0));
                mMotionTime.setEnd_time(String.valueOf(23));
                mMotionTime.setWeek(RepeatWeekBean.everyday().getWeek());
                mSelectedIndex = -1;
            } else {
                updateTimeType();
            }
        } else {
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatWeekBean.everyday().getWeek());
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
            mSelectedIndex = -1;
        }
        // The set result is not handled inside the callback; it is wrapped in a SET_RESULT message
        // and handled in mHandler.handleMessage, which dismisses loading and shows the toast.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSetSuccess) {
                Message msg = Message.obtain();
                msg.what = SET_RESULT;
                msg.obj = isSetSuccess;
                mHandler.sendMessage(msg);
            }

            // This page only sends set commands, so get results are ignored.
            @Override
            public void onGetDataResult(boolean isGetSuccess, String dataBody) {
            }

        });
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        // 4种类型，文字复用
        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        // The tag is what the click listener reads to find out which card was pressed.
        viewFulltime.setTag(0);

        viewDaytime.setTitleText(R.string.mode_daytime);
        // These labels match the hours the click handler stores for the preset: daytime is hours 8
        // to 19 and night is 20 to 7.
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewDaytime.setTag(1);

        viewNighttime.setTitleText(R.string.mode_nighttime);
        viewNighttime.setContentText(String.format(getString(R.string.custom_time_tip), "20:00", getString(R.string.next_day) + "8:00"));
        viewNighttime.setTag(2);

        viewTimeCustom.setTitleText(R.string.mode_custom);
        // Placeholder only; updateCustomTime overwrites this text from the current plan a few
        // lines below.
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewTimeCustom.setTag(3);

        updateCustomTime();

        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNighttime;
        mViewArray[3] = viewTimeCustom;

        // Runs after the array is filled, because setSelectedView walks mViewArray.
        setSelectedView();
        initViewListener();
    }



    // Maps the plan to a card index, and only a plan whose week count is 7 can match a preset. For
    // example, 0 to 23 gives 0, 20 to 7 gives 2, and 8 to 20 gives 3 (custom), since daytime must
    // end at 19. Non-numeric hours make Integer.parseInt throw.
    private void updateTimeType() {
        if (mMotionTime.getWeek_count() == 7) {
            int start = Integer.parseInt(mMotionTime.getStart_time());
            int end = Integer.parseInt(mMotionTime.getEnd_time());
            if (start == 0 && end == 23) { // 全天
                mSelectedIndex = 0;
            } else if (start == 8 && end == 19) {
                mSelectedIndex = 1;
            } else if (start == 20 && end == 7) {
                mSelectedIndex = 2;
            } else {
                mSelectedIndex = 3;
            }
        } else {
            mSelectedIndex = 3;
        }
    }

    // Rebuilds the custom card's text as the repeat-days hint followed by the hour range, showing
    // the end as the inclusive end hour plus one.
    private void updateCustomTime() {
        if (mMotionTime == null) {
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatWeekBean.everyday().getWeek());
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
        }
        RepeatWeekBean bean = new RepeatWeekBean(mMotionTime.getWeek());
        // An empty week is shown as every day; only the local bean changes here, mMotionTime keeps
        // its week.
        if (DataUtil.isEmpty(bean.getWeek())) {
            bean.setWeek(RepeatWeekBean.everyday().getWeek());
        }
        String weekHint = bean.getRepeatString();
        // Example: start 8, end 19 gives "(8:00-20:00)". Start 20, end 7 takes the else branch and
        // gives "(20:00-" plus the next-day text and "8:00)".
        if (Integer.parseInt(mMotionTime.getStart_time()) <= Integer.parseInt(mMotionTime.getEnd_time()))
            viewTimeCustom.setContentText(String.format("%s(%s:00-%d:00)", weekHint, mMotionTime.getStart_time(), Integer.parseInt(mMotionTime.getEnd_time()) + 1));
        else
            viewTimeCustom.setContentText(String.format("%s(%s:00-%s%d:00)",
                    weekHint,
                    mMotionTime.getStart_time(),
                    getString(R.string.next_day),
                    Integer.parseInt(mMotionTime.getEnd_time()) + 1));


    }



    // 处理各种条目点击事件
    private void initViewListener() {
        int size = mViewArray.length;
        for (int i = 0; i < size; i++) {
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View v) {
                    // The custom card always opens the time page, even when it is already
                    // selected. Its checked state only changes when a result comes back in
                    // onActivityResult.
                    if ((Integer) v.getTag() == 3) { // 自定义条目
                        mSelectedIndex = (int) v.getTag();
                        mHandler.sendEmptyMessage(GO_TIME_SET);
                    } else {
                        // Clicking the preset that is already selected does nothing, so the same
                        // plan is not sent again.
                        if ((int) v.getTag() != mSelectedIndex) {
                            mSelectedIndex = (int) v.getTag();
                            setSelectedView();

                            if (mSelectedIndex == 0) { // "全天"
                                mMotionTime.setStart_time(String.valueOf(0));
                                mMotionTime.setEnd_time(String.valueOf(23));
                                mMotionTime.setWeek(Weekday.everyday());

                            } else if (mSelectedIndex == 1) { // "白天"
                                mMotionTime.setStart_time(String.valueOf(8));
                                mMotionTime.setEnd_time(String.valueOf(19)); // 8:00-20:00
                                mMotionTime.setWeek(Weekday.everyday());

                            } else if (mSelectedIndex == 2) { // "夜晚"
                                mMotionTime.setStart_time(String.valueOf(20));
                                mMotionTime.setEnd_time(String.valueOf(7)); // 20:00-次日8:00
                                mMotionTime.setWeek(Weekday.everyday());

                            }
                            // Refreshes the custom card text so that it shows the preset hours
                            // that are now in the plan.
                            updateCustomTime();
                            // The save is posted to mHandler and runs in handleMessage, not inside
                            // this click callback.
                            mHandler.sendEmptyMessage(SAVE_DATA);
                        }
                    }
                }
            });
        }
    }

    // Hands the current plan to the custom page so that it can start from the current values.
    private void gotoTimePage() {
        Intent intent = new Intent(mContext, CustomTimeActivity.class);
        intent.putExtra("motion_time", mMotionTime);
        startActivityForResult(intent, REQUEST_CODE_SET_MOTION_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is used; a cancelled edit leaves the plan unchanged.
        if (requestCode == REQUEST_CODE_SET_MOTION_TIME && resultCode == Activity.RESULT_OK && data != null) {
            Serializable serializableMotion = data.getSerializableExtra("motion_time");
            if (serializableMotion != null && serializableMotion instanceof RecordPlan) {
                // Order matters: refresh the custom text, then work out the card index from the
                // new plan, then check the matching card, then send. So a custom edit that equals
                // a preset, such as 0 to 23 on all 7 days, ends up checking the preset card.
                mMotionTime = (RecordPlan) serializableMotion;
                updateCustomTime();
                updateTimeType();
                setSelectedView();
                saveMotionTime();
            }
        }
    }

    private void setSelectedView() {
        int size = mViewArray.length;
        for (int i = 0; i < size; i++) {
            if (i == mSelectedIndex)
                mViewArray[i].setItemCheck(true);
            else
                mViewArray[i].setItemCheck(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }


    // The current plan is returned to the caller whether or not the last save succeeded.
    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra("motion_time", mMotionTime);
        setResult(Activity.RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }


    // Shows loading; it is dismissed only by the SET_RESULT message that the JCP listener posts.
    // The plan is turned into the time-strategy argument by DeviceAlarmUtil.
    private void saveMotionTime() {
        loading();
        String cmd = String.format("followcfg  -act set -timestrategy %s", DeviceAlarmUtil.createLocalMotionTimeCmd(mMotionTime));
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }


    // Message codes handled by mHandler; the code values must stay distinct from each other.
    private static final int SET_FAIL = 2;
    private static final int SAVE_DATA = 4;
    private static final int SET_RESULT = 5;

    private static final int REQUEST_CODE_SET_MOTION_TIME = 888;


    private static final int LOADING_START = 0;
    private static final int LOADING_END = 1;

    private static final int GO_TIME_SET = 3;


    // Every page action runs through this handler; SAVE_DATA, SET_RESULT and GO_TIME_SET are
    // posted from this class.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case LOADING_START:
                    loading();
                    break;

                case LOADING_END:
                    cancelLoading();
                    break;

                case SET_FAIL:
                    // SET_FAIL expects a String message in msg.obj.
                    ToastUtil.show((String) msg.obj);
                    break;

                case SAVE_DATA:
                    saveMotionTime();
                    break;

                case SET_RESULT:
                    cancelLoading();
                    // msg.obj holds the Boolean that onSetDataResult passed in.
                    ToastUtil.show((boolean) msg.obj ? R.string.set_success : R.string.set_fail);
                    break;

                case GO_TIME_SET:
                    gotoTimePage();
                    break;

                default:
                    break;
            }
        }
    };


}
