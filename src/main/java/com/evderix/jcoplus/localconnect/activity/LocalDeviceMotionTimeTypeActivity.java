/*
 * Lets the user pick a motion-detection schedule for a locally connected device from four cards:
 * full day, daytime, nighttime and custom. The schedule is a RecordPlan that arrives and leaves
 * under the "motion_time" intent extra. Tapping a preset card writes fixed hours into the plan and
 * sends it to the device. Tapping the custom card opens DeviceMotionTimeActivity with request code
 * 888, and the plan it returns is classified, shown and sent. Device replies and card taps go
 * through mHandler, so loading dialogs and toasts are driven from its messages.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.alarmsetting.DeviceMotionTimeActivity;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.io.Serializable;

public class LocalDeviceMotionTimeTypeActivity extends BaseActivity{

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
     * Filled in initViews in the same order as the tags set on each card, so mViewArray[tag] is
     * the card carrying that tag.
     */
    private CardSelectView[] mViewArray = new CardSelectView[4];
    /**
     * Uses the card tags as values: 0 full day, 1 daytime, 2 nighttime, 3 custom. The value -1
     * leaves every card unchecked in setSelectedView.
     */
    private int mSelectedIndex = -1;

    /**
     * The plan being edited. It is never null after initData, and finishPage hands it back to the
     * caller.
     */
    private RecordPlan mMotionTime;

    /**
     * Has no explicit Looper, so it runs on the thread that builds the activity. Message 5 carries
     * a Boolean save result from the device callback. Messages 3 and 4 open the custom page and
     * save the plan.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:     //加载
                    loading();
                    break;
                case 1:     //结束加载
                    cancelLoading();
                    break;
                case 2:     //错误
                    ToastUtil.show((String)msg.obj);
                    break;
                case 3:
                    gotoTimePage();
                    break;
                case 4:
                    saveMotionTime();
                    break;
                case 5:
                    cancelLoading();
                    // Closes the loading dialog that saveMotionTime opened before sending the
                    // command.
                    ToastUtil.show(((boolean)msg.obj)?R.string.set_success:R.string.set_fail);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_time_type);
        ButterKnife.bind(this);
        // initData must run first, because initViews calls updateCustomTime, which parses the
        // plan's start and end hours and fails if they are null.
        initData();
        initViews();
    }

    private void initData(){
        Serializable dataTime = getIntent().getSerializableExtra("motion_time");
        if(dataTime != null){
            mMotionTime =(RecordPlan)dataTime;
            // Only a plan with all three fields set is classified into a card. An incomplete plan
            // is reset to 0–23 every day with no card checked, even though those hours match the
            // full-day preset.
            if(mMotionTime.getStart_time()!= null
                    && mMotionTime.getEnd_time()!= null
                    && mMotionTime.getWeek()!= null){
                updateTimeType();
            }else{
                mMotionTime.setStart_time(String.valueOf(0));
                mMotionTime.setEnd_time(String.valueOf(23));
                mMotionTime.setWeek(RepeatBean.everyday().getWeek());
                mSelectedIndex = -1;
            }
        }else{
            mMotionTime = new RecordPlan();
            mMotionTime.setWeek(RepeatBean.everyday().getWeek());
            mMotionTime.setStart_time(String.valueOf(0));
            mMotionTime.setEnd_time(String.valueOf(23));
            mSelectedIndex = -1;
        }
    }

    private void initViews(){
        tlTitle.setTitle(R.string.detect_time);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        viewFulltime.setTag(0);

        viewDaytime.setTitleText(R.string.mode_daytime);
        // This text is a fixed label. The custom card's matching text is replaced by
        // updateCustomTime just below.
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip),"8:00","20:00"));
        viewDaytime.setTag(1);

        viewNighttime.setTitleText(R.string.mode_nighttime);
        // Night runs past midnight, so the end time gets the next-day prefix.
        viewNighttime.setContentText(String.format(getString(R.string.custom_time_tip),"20:00",getString(R.string.next_day)+"8:00"));
        viewNighttime.setTag(2);

        viewTimeCustom.setTitleText(R.string.mode_custom);
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip),"8:00","20:00"));
        viewTimeCustom.setTag(3);

        updateCustomTime();

        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNighttime;
        mViewArray[3] = viewTimeCustom;

        setSelectedView();


        initViewListener();
    }

    /**
     * Maps the plan to a card tag. Presets are recognised only when the plan covers all seven days
     * and the hours match exactly. For example, start 20 and end 7 gives 2, while start 8 and end
     * 20 gives 3 because it is one hour off the daytime preset. Any other week count always gives
     * 3. Non-numeric hours make parseInt throw.
     */
    private void updateTimeType(){
        if(mMotionTime.getWeek_count() == 7){
            int starTime = Integer.parseInt(mMotionTime.getStart_time());
            int endTime = Integer.parseInt(mMotionTime.getEnd_time());
            if(starTime == 0 && endTime == 23) {
                mSelectedIndex = 0;
            }else if(starTime == 8 && endTime == 19){
                mSelectedIndex = 1;
            }else if(starTime == 20 && endTime == 7){
                mSelectedIndex = 2;
            }else{
                mSelectedIndex = 3;
            }
        }else{
            mSelectedIndex = 3;
        }
    }

    /**
     * Builds the custom card text from the repeat days plus the hour range. The stored end is the
     * last hour included, so it is shown as end+1: 0–23 shows as "(0:00-24:00)". When start is
     * after end the range crosses midnight, so 20 and 7 shows as "(20:00-" plus the next-day label
     * plus "8:00)". An empty week is shown as every day.
     */
    private void updateCustomTime(){
        RepeatBean customRepeat = new RepeatBean(mMotionTime.getWeek());
        if(DataUtil.isEmpty(customRepeat.getWeek())){
            customRepeat.setWeek(RepeatBean.everyday().getWeek());
        }
        String weekStr = customRepeat.getRepeatString();
        int starTime = Integer.parseInt(mMotionTime.getStart_time());
        int endTime = Integer.parseInt(mMotionTime.getEnd_time());
        if(starTime <= endTime) {
            viewTimeCustom.setContentText(weekStr + String.format("(%s:00-%d:00)", mMotionTime.getStart_time(), endTime + 1));
        }else{
            viewTimeCustom.setContentText(weekStr + String.format("(%s:00-%s%d:00)", mMotionTime.getStart_time(), getString(R.string.next_day), endTime + 1));
        }
    }

    private void initViewListener(){
        for (int i = 0, len = mViewArray.length; i < len; i++) {
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View view) {
                    // The custom card opens the editor on every tap, even when it is already
                    // selected. Tapping a preset that is already checked does nothing.
                    if((int)view.getTag() == 3){
                        mSelectedIndex = (int)view.getTag();
                        setSelectedView();
                        mHandler.sendEmptyMessage(3);
                    }else if((int)view.getTag() != mSelectedIndex){
                        mSelectedIndex = (int)view.getTag();
                        setSelectedView();
                        // The preset hours here must stay in step with the matches in
                        // updateTimeType, or a saved preset would come back marked as custom.
                        if(mSelectedIndex == 0){
                            mMotionTime.setStart_time(String.valueOf(0));
                            mMotionTime.setEnd_time(String.valueOf(23));
                            mMotionTime.setWeek(Weekday.everyday());
                        }else if(mSelectedIndex == 1){
                            mMotionTime.setStart_time(String.valueOf(8));
                            mMotionTime.setEnd_time(String.valueOf(19));
                            mMotionTime.setWeek(Weekday.everyday());
                        }else if(mSelectedIndex == 2){
                            mMotionTime.setStart_time(String.valueOf(20));
                            mMotionTime.setEnd_time(String.valueOf(7));
                            mMotionTime.setWeek(Weekday.everyday());
                        }
                        // Refreshes the custom card text as well, so it always describes the plan
                        // currently held.
                        updateCustomTime();
                        // Sends the save through the handler, so it runs after this click callback
                        // has returned.
                        mHandler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    /**
     * The editor receives the current plan. Its reply is matched in onActivityResult by the same
     * request code 888.
     */
    private void gotoTimePage(){
        Intent intent = new Intent(mContext, DeviceMotionTimeActivity.class);
        intent.putExtra("motion_time", mMotionTime);
        startActivityForResult(intent, 888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, another request code or a missing intent leaves the plan untouched
        // and sends nothing.
        if(requestCode == 888
        && resultCode == RESULT_OK
        && data != null){
            Serializable dataTime = data.getSerializableExtra("motion_time");
            if(dataTime != null
                    && dataTime instanceof RecordPlan){
                // Replaces the whole plan. It is then reclassified before setSelectedView, so the
                // matching card is checked, and the plan is sent to the device straight away.
                mMotionTime = (RecordPlan)dataTime;
                updateCustomTime();
                updateTimeType();
                setSelectedView();
                saveMotionTime();
            }
        }
    }

    private void setSelectedView(){
        for (int i = 0, len = mViewArray.length; i < len; i++) {
            if(i == mSelectedIndex ){
                mViewArray[i].setItemCheck(true);
            }else{
                mViewArray[i].setItemCheck(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Used by both the back key and the title button. It always returns the current plan with
     * RESULT_OK, whether or not the last save succeeded.
     */
    private void finishPage() {
        Intent intent = new Intent();
        intent.putExtra("motion_time", mMotionTime);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }


    /**
     * Does nothing but show a toast when the local session reports no connection. Otherwise it
     * opens the loading dialog and sends the mdmbcfg command, with the time strategy built by
     * DeviceAlarmUtil.
     */
    private void saveMotionTime(){
        if(LocalSessionUtils.getInstance().getDeviceIsConnect()){
            loading();
            String cmd = "mdmbcfg -act set -enable 1 -timestrategy "
                    + DeviceAlarmUtil.createLocalMotionTimeCmd(mMotionTime);

            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int status, int connType, String linkMsg) {
                    Message msg = Message.obtain();
                    msg.what = 5;
                    // A save counts as successful only if the reply text contains "[Success]". A
                    // null reply counts as failure.
                    if(linkMsg != null && linkMsg.indexOf("[Success]")>=0){
                        msg.obj = true;
                    }else{
                        msg.obj = false;
                    }
                    // The reply is handed to the handler as message 5, which closes the dialog and
                    // shows the result.
                    mHandler.sendMessage(msg);
                }
            });
        }else{
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

}
