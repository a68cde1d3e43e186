/*
 * Shows the single recording plan of a device, or of one NVR channel, as a one-row list, and lets
 * the user switch channel, open the plan editor or turn the plan off. onResume, pull-to-refresh
 * and channel choice all call loadData, which sends a query through RecPlanQueryManager. Its
 * listener hands the RecPlanBean to nvrRecordPlanCallBack and callbackRecordPlans, which build
 * mRecordPlan and post message codes to myHandler, where the views are updated. Turning a row's
 * switch off runs closePlan, modifyPlanFromRemote and setDataPlan, whose result also comes back as
 * a handler message. mDeviceId holds the iotId that queries, saves and the editor use: the
 * device's own, or on an NVR the chosen channel's.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.bean.RecPlanBean;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.setting.util.RecPlanQueryManager;
import com.evderix.jcoplus.setting.util.RecPlanSetManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NvrRecordAndStorageActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.setting_sd_manage_list_lv)
    ListView sdPlanLv;
    @BindView(R.id.sd_manage_empty_layout)
    View emptyView;
    @BindView(R.id.setting_sd_manage_refresh_swl)
    SwipeRefreshLayout refreshSwl;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    @BindView(R.id.setting_view_line)
    View lineView;
    @BindView(R.id.setting_view_plan_line)
    View linePlanView;

    private RecordPlanAdapter mSdAdapter;
    /**
     * Backing list read directly by RecordPlanAdapter; it stays null until the first plan arrives,
     * and after each successful load it holds only mRecordPlan.
     */
    private List<RecordPlan> mPlanList;

    /**
     * Starts as the intent's iotId; initData replaces it with a channel's iotId on an NVR, and
     * selectChannel changes it again.
     */
    private String mDeviceId;
    private DeviceInfoBean mDevice;
    private List<ChannelBean> mChannelList;
    /**
     * 1-based channel number. On an owned NVR it is turned into a list index as mChannelSelected
     * - 1, so there it must lie between 1 and mChannelList.size().
     */
    private int mChannelSelected = 1;//表示当前选择的通道

    private RecPlanQueryManager recPlanQueryManager;
    private RecPlanSetManager recPlanSetManager;

    /**
     * Built by closePlan for record numbers 1 and 2 with an all-day span; only the first one is
     * sent to the device.
     */
    private RecordPlan mFirstRecordPlan;
    private RecordPlan mSecondRecordPlan;
    private boolean mSecondSaved;

    private Map<String, String> mPlanRecordMap;
    /**
     * The one plan shown in the list, rebuilt on each successful query; message 6 switches it back
     * on locally.
     */
    private RecordPlan mRecordPlan;
    private boolean mDeviceIsNVR = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sdplan_manage);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also performs the first load after onCreate, and refreshes the list each
        // time the activity returns, for example after AddRecordPlanActivity closes.
        loadData(mDeviceId);
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChannelSelected = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
        // Without a cached device or a non-empty channel list the activity removes itself and
        // skips the NVR setup below.
        if (mDevice == null || (DataUtil.isEmpty(mChannelList))) {
            ActivityStackUtil.remove(this);
            return;
        } else {
            if (DeviceUtil.getDeviceTypeStr(mDevice).equals("NVR")) {
                mDeviceIsNVR = true;
                //与我共享的设备取列表中第一个通道
                if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) {
                    mChannelSelected = mChannelList.get(0).getChannelNumber();
                }
                // On an owned NVR the channel number is 1-based, so channel 3 is list entry 2; a
                // shared NVR uses entry 0, whose number it took above.
                mDeviceId = mChannelList.get(mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME ? 0 : mChannelSelected - 1).getIotId();
                // The selector row shows the current 1-based channel number as its right text.
                viewSelect.setVisibility(View.VISIBLE);
                viewSelect.setLeftText(R.string.select_channel);
                viewSelect.setRightText(mChannelSelected + "");
                viewSelect.showTopLine();
                viewSelect.setRightTextViwRightMargin(20);
            } else {
                mDeviceIsNVR = false;
            }
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.record_plan);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NvrRecordAndStorageActivity.this);
            }
        });

        tlTitle.setRightBackground(R.drawable.ico_add);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int recordNo = 0;
                ListAdapter listAdapter = sdPlanLv.getAdapter();
                if (listAdapter != null && listAdapter instanceof RecordPlanAdapter) {
                    RecordPlanAdapter adapter = (RecordPlanAdapter) listAdapter;
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        RecordPlan item = (RecordPlan) adapter.getItem(i);
                        if (item != null) {
                            recordNo = Math.max(item.getRecord_no(), recordNo);
                        }
                    }
                }
                // A new plan opens the editor with no plan and record number 1.
                toActivity(null, 1);
            }
        });

        sdPlanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter listAdapter = sdPlanLv.getAdapter();
                if (listAdapter != null && listAdapter instanceof RecordPlanAdapter) {
                    RecordPlanAdapter adapter = (RecordPlanAdapter) listAdapter;
                    RecordPlan plan = (RecordPlan) adapter.getItem(position);
                    // The tapped plan goes to the editor together with its own record number.
                    toActivity(plan, plan.getRecord_no());
                }
            }
        });

        refreshSwl.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
        refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same query for the current mDeviceId.
                loadData(mDeviceId);
            }
        });

        // Repeats the selector setup from initData for NVRs and also shows the divider line under
        // it.
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            viewSelect.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            viewSelect.setLeftText(R.string.select_channel);
            viewSelect.setRightText(mChannelSelected + "");
            viewSelect.showTopLine();
            viewSelect.setRightTextViwRightMargin(20);
        }
    }

    @OnClick(R.id.channel_select)
    void selectChannel() {
        // Owned devices get a dialog sized by channel count whose position is the 1-based channel
        // number; shared devices pass the channel list itself, and the dialog's index points
        // straight into mChannelList.
        if (mDevice.getDeviceGetType() == DeviceShareType.MINE) {
            ChannelSelectDialog.create(this, mChannelList.size(), mChannelSelected)
                    .setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(ChannelSelectDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onItemSelect(ChannelSelectDialog dialog, int position, int index) {
                            dialog.dismiss();
                            mChannelSelected = position;
                            viewSelect.setRightText(position + "");
                            // Position is 1-based here, so choosing channel 3 reads
                            // mChannelList.get(2) and then reloads for that channel.
                            mDeviceId = mChannelList.get(position - 1).getIotId();
                            loadData(mDeviceId);
                        }
                    })
                    .show();
        } else {
            ChannelSelectDialog.create(this, mChannelList, mChannelSelected, true)
                    .setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(ChannelSelectDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onItemSelect(ChannelSelectDialog dialog, int position, int index) {
                            dialog.dismiss();
                            mChannelSelected = position;
                            viewSelect.setRightText(position + "");
                            // Here the dialog's index, not the position, selects the list entry.
                            mDeviceId = mChannelList.get(index).getIotId();
                            loadData(mDeviceId);
                        }
                    })
                    .show();
        }
    }

    class RecordPlanAdapter extends BaseAdapter {

        public void removeItem(int position) {
            // Out-of-range positions are ignored; a valid one is removed from mPlanList and the
            // list is redrawn.
            if (position >= 0 && position < getCount()) {
                mPlanList.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // The adapter is only created after message 4 has filled mPlanList, so the list is
            // non-null whenever this runs.
            return mPlanList.size();
        }

        @Override
        public Object getItem(int i) {
            return mPlanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Rows are inflated and given a ViewHolder tag only on first use; recycled rows reuse
            // that tag and only receive new data.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sd_manage_view, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                viewHolder.toggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new checked state is written into the plan, then closePlan sends an
                        // all-day span with no weekdays to the device.
                        boolean isChecked = ((CheckBox) v).isChecked();
                        RecordPlan recordPlan = mPlanList.get(position);
                        recordPlan.setStatus_open(isChecked);
                        closePlan(recordPlan);
                    }
                });
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            setData(viewHolder, position);
            return convertView;
        }

        private void setData(ViewHolder viewHolder, int i) {
            RecordPlan recordPlan = mPlanList.get(i);
            boolean isNextDay = StringUtil.recordPlanTimeAcrossDay(recordPlan);
            String time = modifyTime(recordPlan.getStart_time()) + " - ";
            // An across-midnight plan gets the next-day label before its end time, giving the
            // start time, " - ", the label, then the end time.
            if (isNextDay) {
                time += getString(R.string.next_day);
            }
            time += modifyTime(recordPlan.getEnd_time());
            viewHolder.timeTv.setText(time);
            String day = getPlanString(recordPlan.getWeek());
            viewHolder.dayTv.setText(day);
            viewHolder.toggle.setChecked(recordPlan.isStatus_open());
        }

        /**
         * 将 时:分:秒 转成整点显示，59 分进位到下一小时
         */
        private String modifyTime(String strTime) {
            if(TextUtils.isEmpty(strTime)) return "";
            // Empty input gives "" and strings without exactly three parts pass through unchanged.
            // "07:59:00" gives hour 8 and "07:30:00" keeps hour 7, each followed by ":00";
            // Integer.parseInt throws on non-numeric hour or minute parts.
            String[] strings = strTime.split(":");
            if(strings.length == 3) {
                int hours = Integer.parseInt(strings[0]);
                int minutes = Integer.parseInt(strings[1]);

                if(minutes == 59) {
                    hours += 1;
                }
                strTime = StringUtil.getZeroStr(hours) + ":00";
            }
            return strTime;
        }

        private String getPlanString(List<Weekday> weekDays) {
            // Turning the weekday list into repeat text is left to RepeatBean.
            return RepeatBean.getRepeatString(mContext, weekDays);
        }
    }

    /**
     * Cached child views of one list row, stored as the row's tag.
     */
    class ViewHolder {
        TextView timeTv;
        TextView dayTv;
        CheckBox toggle;

        public ViewHolder(View itemView) {
            timeTv = itemView.findViewById(R.id.sd_manage_tv_time);
            dayTv = itemView.findViewById(R.id.sd_manage_tv_day);
            toggle = itemView.findViewById(R.id.sd_manage_toggle);
        }
    }

    private void toActivity(RecordPlan recordPlan, int recordNo) {
        Intent intent = new Intent(this, AddRecordPlanActivity.class);
        // Extras read by AddRecordPlanActivity: target iotId, plan to edit (null for a new one),
        // record number and 1-based channel number.
        intent.putExtra("KEY_DEVICE_ID", mDeviceId);
        intent.putExtra("KEY_PLAN", recordPlan);
        intent.putExtra("KEY_RECORD_NO", recordNo);
        intent.putExtra("KEY_CHANNEL_NO", mChannelSelected);
        startActivity(intent);
    }

    /**
     * 通过远端获取的录像计划数据进行回调处理
     * @param planBean
     */
    private void callbackRecordPlans(RecPlanBean planBean) {
        // Any reply first ends the pull-to-refresh spinner.
        if (refreshSwl.isRefreshing()) refreshSwl.setRefreshing(false);
        // A null bean shows the empty layout and the add button, and leaves the list hidden.
        if(planBean == null) {
            emptyView.setVisibility(View.VISIBLE);
            sdPlanLv.setVisibility(View.GONE);
            tlTitle.setRightVisibility(View.VISIBLE);
            linePlanView.setVisibility(View.GONE);
            return;
        }

        mRecordPlan = new RecordPlan();
        if (mRecordPlan.getStart_time() == null) {
            mRecordPlan.setStart_time(planBean.getStart_time());
            mRecordPlan.setEnd_time(planBean.getEnd_time());
            mRecordPlan.setStatus_open(true);
            // week_time is split into one-character strings, position 0 for Sunday through
            // position 6 for Saturday.
            String[] weeks = new String[planBean.getWeek_time().length()];
            for (int i = 0; i < planBean.getWeek_time().length(); i++) {
                weeks[i] = planBean.getWeek_time().substring(i, i+1);
            }
            Weekday[] weekdays = new Weekday[]{Weekday.Sunday, Weekday.Monday, Weekday.Tuesday, Weekday.Wednesday,
                    Weekday.Thursday, Weekday.Friday, Weekday.Saturday};
            List<Weekday> weekdayList = new ArrayList<>();
            // A "1" marks the day as scheduled; for example "0111110" yields Monday to Friday.
            for (int i = 0; i < 7; i++) {
                if(DataUtil.convertToInt(weeks[i], 0) == 1) {
                    weekdayList.add(weekdays[i]);
                }
            }
            mRecordPlan.setWeek(weekdayList);
            // Record number 1 is what the editor receives when this row is tapped.
            mRecordPlan.setRecord_no(1);
        } else {
            String startTime = planBean.getStart_time();
            String endTime = mRecordPlan.getEnd_time();
            String[] startTimeArr = startTime.split(":");
            String[] endTimeArr = endTime.split(":");
            if(DataUtil.convertToInt(startTimeArr[0], 0) == 0 && DataUtil.convertToInt(startTimeArr[0], 1) == 0) {
                if (DataUtil.convertToInt(endTimeArr[0], 0) == 24
                        || (DataUtil.convertToInt(endTimeArr[0], 0) == 0 && DataUtil.convertToInt(endTimeArr[1], 0) == 0)
                        || (DataUtil.convertToInt(endTimeArr[0], 0) == 23 && DataUtil.convertToInt(endTimeArr[1], 0) == 59)) {
                    mRecordPlan.setEnd_time(planBean.getEnd_time());
                }
            }
        }

        // Posting message 4 moves the list update onto myHandler's thread.
        myHandler.sendEmptyMessage(4);
    }

    /**
     * Built with the looper of the thread that creates the activity, the main thread, so every
     * view change below runs there; the codes come from the query, save and toggle paths.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://没有录像
                    if (refreshSwl.isRefreshing()) refreshSwl.setRefreshing(false);
                    sdPlanLv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    tlTitle.setRightVisibility(View.VISIBLE);
                    linePlanView.setVisibility(View.GONE);
                    break;
                case 2://停止刷新并关闭加载框
                    if (refreshSwl.isRefreshing()) refreshSwl.setRefreshing(false);
                    cancelLoading();
                    break;
                case 3://获取录像计划状态失败
                    if (refreshSwl.isRefreshing()) refreshSwl.setRefreshing(false);
                    cancelLoading();
                    sdPlanLv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    linePlanView.setVisibility(View.GONE);
                    ToastUtil.show(R.string.get_sd_information_fail);
                    break;
                case 4://通过远端获取的录像计划数据来回调
                    // A plan without a start time counts as no plan and shows the empty state.
                    if (mRecordPlan.getStart_time() == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        sdPlanLv.setVisibility(View.GONE);
                        tlTitle.setRightVisibility(View.VISIBLE);
                        linePlanView.setVisibility(View.GONE);
                        break;
                    }
                    emptyView.setVisibility(View.GONE);
                    sdPlanLv.setVisibility(View.VISIBLE);
                    tlTitle.setRightVisibility(View.GONE);
                    linePlanView.setVisibility(View.VISIBLE);
                    // The list is cleared in place rather than replaced because the adapter reads
                    // mPlanList directly.
                    if(mPlanList != null) {
                        mPlanList.clear();
                    } else {
                        mPlanList = new ArrayList<>();
                    }
                    mPlanList.add(mRecordPlan);

                    // The adapter is attached once; later loads only notify it.
                    if (mSdAdapter == null) {
                        mSdAdapter = new RecordPlanAdapter();
                        sdPlanLv.setAdapter(mSdAdapter);
                    } else {
                        mSdAdapter.notifyDataSetChanged();
                    }
                    break;
                case 5://设置关闭录像计划成功，隐藏没有开启的录像计划
                    callbackModifyPlanSucc();
                    break;
                case 6://设置关闭录像计划失败，恢复开关
                    ToastUtil.show(R.string.set_fail);
                    // Only the local copy is switched back on, and the row redraws from it.
                    mRecordPlan.setStatus_open(true);
                    mSdAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 隐藏没有开启的录像计划
     */
    public void callbackModifyPlanSucc() {
        // Rows whose switch is off are removed; when none remain, message 1 shows the empty layout
        // and the add button.
        if (sdPlanLv.getAdapter() != null) {
            RecordPlanAdapter oldAdapter = (RecordPlanAdapter) sdPlanLv.getAdapter();
            if (oldAdapter.getCount() > 0) {
                for (int i = 0; i < oldAdapter.getCount(); i++) {
                    RecordPlan recordPlan = (RecordPlan) oldAdapter.getItem(i);
                    if (!recordPlan.isStatus_open()) {
                        oldAdapter.removeItem(i);
                    }
                }
            }
            oldAdapter.notifyDataSetChanged();
            if (oldAdapter.getCount() == 0) {
                myHandler.sendEmptyMessage(1);
            }
        }
    }

    private void loadData(String iotId) {
        // Every load goes to the device; nothing is cached between loads.
        loadDataFromRemote(iotId);
    }

    /**
     * 通过远端获取录像计划数据
     * @param iotId
     */
    private void loadDataFromRemote(final String iotId) {
        // The loading indicator is closed by nvrRecordPlanCallBack on success, by the 20056
        // branch, or by message 3 on any other error.
        loading();

        // A new manager is made for each query and kept in the field, replacing any earlier one.
        recPlanQueryManager = new RecPlanQueryManager(iotId, new RecPlanQueryManager.JcpListener() {
            @Override
            public void onGetDataResult(boolean isSuccess, RecPlanBean planBean, int errorCode) {
                if(isSuccess) {
                    nvrRecordPlanCallBack(planBean);
                } else {
                    if(errorCode == 20056) {               // 无录像计划
                        cancelLoading();
                        myHandler.sendEmptyMessage(1);
                    } else {
                        // Any other error is told as a failure, and what the previous channel's
                        // reply showed (its plan or the empty state) is hidden.
                        myHandler.sendEmptyMessage(3);
                    }
                }
            }
        });
        recPlanQueryManager.sendJCPCmd();
    }

    /**
     * 处理无录像
     * @param planBean
     */
    private void nvrRecordPlanCallBack(RecPlanBean planBean) {
        // On success with a null bean nothing changes on screen except the loading indicator
        // closing.
        cancelLoading();
        if (planBean != null){
            // An all-zero week string means no day is scheduled, so it shows the same empty state
            // as a no-plan reply; anything else builds the row.
            if (planBean.getWeek_time().equals("0000000")){
                myHandler.sendEmptyMessage(1);
            } else {
                callbackRecordPlans(planBean);
            }
        }
    }

    /**
     * 点击关闭录像计划
     * @param recordPlan
     */
    private void closePlan(RecordPlan recordPlan) {
        // Both plans copy the toggled plan's weekday list and span 00:00:00 to 23:59:00, which
        // modifyTime would display as 00:00 to hour 24; only the first one is sent.
        mFirstRecordPlan = null;
        mSecondRecordPlan = null;
        mSecondSaved = false;
        mFirstRecordPlan = new RecordPlan();
        mFirstRecordPlan.setStatus_open(false);
        mFirstRecordPlan.setWeek(recordPlan.getWeek());
        mFirstRecordPlan.setRecord_no(1);
        mFirstRecordPlan.setStart_time("00:00:00");
        mFirstRecordPlan.setEnd_time("23:59:00");
        mSecondRecordPlan = new RecordPlan();
        mSecondRecordPlan.setStatus_open(false);
        mSecondRecordPlan.setWeek(recordPlan.getWeek());
        mSecondRecordPlan.setRecord_no(2);
        mSecondRecordPlan.setStart_time("00:00:00");
        mSecondRecordPlan.setEnd_time("23:59:00");

        modifyPlanFromRemote(mFirstRecordPlan);
    }

    /**
     * 远端设置录像计划时间，星期全部关闭
     * @param saveFirstPlan
     */
    private void modifyPlanFromRemote(final RecordPlan saveFirstPlan) {
        // The save uses mDeviceId, so it targets the channel currently shown.
        loading();
        recPlanSetManager = new RecPlanSetManager(mDeviceId, new RecPlanSetManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess, boolean saveFirstPlan) {
                if(isSuccess) {
                    setDataPlan(saveFirstPlan);
                } else {
                    cancelLoading();
                    myHandler.sendEmptyMessage(6);
                }
            }
        });
        // Start and end come from the plan, but the week string sent is all zeros, so no day stays
        // scheduled; the plan's own weekday list is not sent.
        recPlanSetManager.sendJCPCmd(saveFirstPlan.getStart_time(), saveFirstPlan.getEnd_time(), "0000000");
    }

    /**
     * 设置录像计划返回结果
     * @param saveFirstPlan
     */
    private void setDataPlan(boolean saveFirstPlan) {
        cancelLoading();
        // Only a success reported for the first plan posts message 5 to hide switched-off rows;
        // otherwise just the loading indicator closes.
        if (saveFirstPlan){
            myHandler.sendEmptyMessage(5);
        }
    }
}
