/*
 * Screen for choosing a device recording schedule from four cards: full day, daytime, night time
 * and custom. The plan arrives in the intent as a RecordPlan. calculateSelectIndex maps its hours
 * and weekday count to a card, and setSelectedView checks that card and refreshes the custom
 * card's text. Choosing a preset fills in the plan's hours and sends it through the JcpProxy,
 * while the custom card opens NewRecordPlanTimeActivity and sends whatever plan comes back.
 * jcpListener handles the replies, and leaving the screen returns the current plan with RESULT_OK.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.io.Serializable;
import java.util.ArrayList;

public class NewRecordPlanActivity extends BaseActivity implements IJcpCmdView {

    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;

    /**
     * Cards indexed 0 to 3 in the same order as their view tags; mSelectedIndex uses the same
     * indexes, and -1 means no card is checked and the cancel button is hidden.
     */
    private CardSelectView[] mViewArray = new CardSelectView[4];
    private int mSelectedIndex = -1;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.plan_fullday)
    CardSelectView viewFulltime;

    @BindView(R.id.plan_daytime)
    CardSelectView viewDaytime;

    @BindView(R.id.plan_nighttime)
    CardSelectView viewNightTime;

    @BindView(R.id.plan_custom)
    CardSelectView viewTimeCustom;

    @BindView(R.id.button_cancel)
    Button btnCancel;

    /**
     * Current plan; it stays null when none was passed in, until a preset is chosen and
     * savePlanByIndex creates one.
     */
    private RecordPlan recordPlanVO;

    private String iotId;
    private JcpProxy jcpHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_record_plan);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // Falls back to an empty Intent, so the extra lookups below find nothing rather than
        // dereferencing a null intent.
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);

        // Without a device there is nothing to send commands to, so the screen shows an error and
        // removes itself.
        if (device == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return;
        }
        if (intent.getSerializableExtra("record_plan") != null)
            recordPlanVO = (RecordPlan) getIntent().getSerializableExtra("record_plan");
    }

    private void initViews() {
        tlTitle.setTitle(R.string.timing_record_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View p){
                finishPage();
            }
        });


        viewFulltime.setTitleText(R.string.mode_fullday);
        viewFulltime.setContentText(R.string.fullday_time_tip);
        // Each tag holds the card's index, and the click listener reads it to set mSelectedIndex.
        viewFulltime.setTag(0);

        viewDaytime.setTitleText(R.string.mode_daytime);
        viewDaytime.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewDaytime.setTag(1);

        viewNightTime.setTitleText(R.string.mode_nighttime);
        // The night label crosses midnight and ends at 8:00 the next day.
        viewNightTime.setContentText(String.format(getString(R.string.custom_time_tip), "20:00", getString(R.string.next_day) + "8:00"));
        viewNightTime.setTag(2);

        viewTimeCustom.setTitleText(R.string.mode_custom);
        viewTimeCustom.setContentText(String.format(getString(R.string.custom_time_tip), "8:00", "20:00"));
        viewTimeCustom.setTag(3);

        mViewArray[0] = viewFulltime;
        mViewArray[1] = viewDaytime;
        mViewArray[2] = viewNightTime;
        mViewArray[3] = viewTimeCustom;

        initViewListener();

        // The index must be computed before setSelectedView so that the first check mark matches
        // the incoming plan.
        calculateSelectIndex();
        setSelectedView();
    }

    private void initViewListener() {

        for (int i = 0, count = mViewArray.length; i < count; i++) {
            mViewArray[i].setOnSelectedListener(new CardSelectView.OnSelectedListener() {
                @Override
                public void onViewClick(View view) {
                    // The custom card opens the time editor even when it is already selected and
                    // passes it the current plan; the result arrives in onActivityResult under
                    // request code 777.
                    if ((int) view.getTag() == 3) {
                        mSelectedIndex = (int) view.getTag();
                        // custom time
                        Intent intent = new Intent(mContext, NewRecordPlanTimeActivity.class);
                        intent.putExtra("record_plan", recordPlanVO);
                        startActivityForResult(intent, 777);
                    } else if ((int) view.getTag() != mSelectedIndex) {
                        mSelectedIndex = (int) view.getTag();
                        setSelectedView();
                        updateCustomTime();
                        savePlanByIndex(mSelectedIndex);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a RecordPlan is applied.
        if (data != null && resultCode == RESULT_OK && requestCode == 777) {
            Serializable serializableExtra = data.getSerializableExtra("record_plan");
            if (serializableExtra instanceof RecordPlan) {
                recordPlanVO = (RecordPlan) serializableExtra;

                // The index is recomputed from the returned hours, so a custom plan that matches a
                // preset, for example 8 to 19 on all seven days, checks the daytime card.
                calculateSelectIndex();
                setSelectedView();

                savePlan(recordPlanVO);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        Intent intent = new Intent();
        // Hands back the plan as last edited; after a cancel its week list is empty.
        intent.putExtra("record_plan", recordPlanVO);
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }


    /**
     * Writes the preset's hours into the plan as inclusive start and end hours, then sends it.
     * Example: daytime stores 8 and 19, which the cards show as 8:00 to 20:00 and dataHandle sends
     * as start 8 with :00:00 and end 19 with :59:59.
     */
    private void savePlanByIndex(int selectedIndex) {
        if (null == recordPlanVO) recordPlanVO = new RecordPlan();

        if(selectedIndex == 0) {// fullday
            recordPlanVO.setStart_time("0");
            recordPlanVO.setEnd_time("23");
            recordPlanVO.setWeek(Weekday.everyday());
        } else if(selectedIndex == 1) {// daytime
            recordPlanVO.setStart_time("8");
            recordPlanVO.setEnd_time("19");
            recordPlanVO.setWeek(Weekday.everyday());
        } else if(selectedIndex == 2) {// nighttime
            // A start later than the end describes a window past midnight, matching the card's
            // label that runs to 8:00 the next day.
            recordPlanVO.setStart_time("20");
            recordPlanVO.setEnd_time("7");
            recordPlanVO.setWeek(Weekday.everyday());
        } else if(selectedIndex == 3) {// custom
            recordPlanVO.setStart_time("20");
            recordPlanVO.setEnd_time("7");
            recordPlanVO.setWeek(Weekday.everyday());
        }

        savePlan(recordPlanVO);
    }

    private void setSelectedView() {
        for (int i = 0, count = mViewArray.length; i < count; i++) {
            if (i == mSelectedIndex) {
                mViewArray[i].setItemCheck(true);
            } else {
                mViewArray[i].setItemCheck(false);
            }
        }

        // Cancel is offered only while some card is checked.
        if (mSelectedIndex >= 0) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        updateCustomTime();
    }

    /**
     * Builds the custom card's text from the plan's weekdays, with an empty week treated as every
     * day, followed by its hours with the end shown one higher. For example, start 20 and end 7
     * show (20:00-8:00).
     */
    private void updateCustomTime() {
        if (recordPlanVO == null)
            return;
        RepeatBean bean = new RepeatBean(recordPlanVO.getWeek());
        if(DataUtil.isEmpty(bean.getWeek())) {
            bean.setWeek(RepeatBean.everyday().getWeek());
        }
        String time = bean.getRepeatString();

        viewTimeCustom.setContentText(time + String.format("(%s:00-%d:00)",
                DataUtil.convertToInt(recordPlanVO.getStart_time(), 0),
                DataUtil.convertToInt(recordPlanVO.getEnd_time(), 0) + 1));
    }

    @OnClick(R.id.button_cancel)
    void cancelPlan() {
        // The selection is cleared first, so the cards and the cancel button update before the
        // device replies.
        mSelectedIndex = -1;
        btnCancel.setVisibility(View.GONE);
        setSelectedView();

        String command = "recplan -act set -enable 0 -event_en 1";
        // Empties the week list of the plan that finishPage hands back.
        recordPlanVO.setWeek(new ArrayList<>());
        loading();
        loading();
        // Type 0 sends the reply to the cancel branch of jcpListener, which shows a toast, sets
        // result code 2 and closes the screen.
        jcpHelper.sendJCPCmd(0, command);
    }

    /**
     * Maps the plan to a card. No plan or a weekday count of 0 gives -1. A count of 7 with hours
     * 0–23, 8–19 or 20–7 gives the matching preset, and anything else gives 3. Example: 7 days
     * from 9 to 17 picks custom, and so do 5 days from 0 to 23.
     */
    private void calculateSelectIndex() {
        if(recordPlanVO == null || recordPlanVO.getWeek_count() == 0) {
            mSelectedIndex = -1;
        } else if(recordPlanVO.getWeek_count() == 7) { // fullday or other times
            int start = DataUtil.convertToInt(recordPlanVO.getStart_time(), 0);
            int end = DataUtil.convertToInt(recordPlanVO.getEnd_time(), 0);

            if(start == 0 && end == 23) {// fullday
                mSelectedIndex = 0;
            } else if(start == 8 && end == 19) {// daytime
                mSelectedIndex = 1;
            } else if(start == 20 && end == 7) {// night time
                mSelectedIndex = 2;
            } else {
                mSelectedIndex = 3;// custom time
            }
        } else {
            mSelectedIndex = 3;
        }
    }

    private void savePlan(RecordPlan recordPlan) {
        loading();
        // Command type 1 is handled in jcpListener with a success or failure toast.
        jcpHelper.sendJCPCmd(1, dataHandle(recordPlan));
    }

    /**
     * Hides the loading indicator through the handler; for a save reply, any response containing
     * [Success] counts as success.
     */
    @Override
    public void onGetJCPInfo(int cmdType, String response) {
        mHandler.sendEmptyMessage(2);
        if (cmdType == CMD_TYPE_SAVE) {
            boolean isSuccess = !TextUtils.isEmpty(response) && response.indexOf("[Success]") >= 0;
            if (isSuccess) {
                showToast(R.string.set_success);
            } else {
                showToast(R.string.set_fail);
            }
        }
    }

    @Override
    public void onSendJcpSucc(int cmdType, boolean isSuccess) {
        if(!isSuccess) {
            mHandler.sendEmptyMessage(2);
            showToast(R.string.set_fail);
        }
    }

    /**
     * Posts the text through mHandler, so the toast is shown on the handler's thread whichever
     * thread calls this.
     */
    private void showToast(int resid) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = getString(resid);
        mHandler.sendMessage(msg);
    }

    /**
     * Message codes: 0 shows msg.obj as a toast, 1 shows loading and 2 hides it. Built with the
     * no-argument constructor, it is bound to the looper of the thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 1:
                    loading();
                    break;
                case 2:
                    cancelLoading();
                    break;
            }
        }
    };

    /**
     * Builds the set command from the start hour with :00:00, the end hour with :59:59 and then
     * seven weekday flags. The hours go through Integer.parseInt, so a plan without numeric hours
     * throws here.
     */
    private String dataHandle(RecordPlan dataFormat) {
        String command = "recplan -act set -enable 1 -event_en 0 ";

        command += " -start_time " + StringUtil.getZeroStr(Integer.parseInt(dataFormat.getStart_time())) + ":00:00" + " -end_time " +
                StringUtil.getZeroStr(Integer.parseInt(dataFormat.getEnd_time())) + ":59:59" + " -week ";
        // One flag per slot, all off to begin with. Day value 7 sets slot 0 and values 0 to 6 set
        // their own slot, so a week with values 1 to 7 turns on all seven flags. A null week
        // leaves every flag off.
        String[] strArray = {"0", "0", "0", "0", "0", "0", "0"};

        if(dataFormat.getWeek() != null) {
            for (Weekday weekday : dataFormat.getWeek()) {

                if (weekday.getDayValue() == 7) {
                    strArray[0] = "1";
                } else {
                    strArray[weekday.getDayValue()] = "1";
                }
            }
        }

        command += StringUtil.arrayToCharacter(strArray);

        return command;
    }

    /**
     * Command results from jcpHelper: type 0 is the cancel command and type 1 is a plan save. Both
     * hide the loading indicator and show a toast with the outcome.
     */
    private JcpListener jcpListener = (cmdType, isSuccess, data) -> {
        switch (cmdType) {
            case 0:
                cancelLoading();
                ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                setResult(2, new Intent());
                ActivityStackUtil.remove(NewRecordPlanActivity.this);
                break;
            case 1:
                cancelLoading();
                ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                break;
        }
    };
}
