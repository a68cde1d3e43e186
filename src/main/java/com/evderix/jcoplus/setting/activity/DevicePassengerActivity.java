/*
 * Shows people-flow statistics for one device channel. The device id, channel and push flag come
 * from the launching intent, and the device is looked up in DeviceCache. queryData builds a
 * JcpServiceManager and sends a "dbpassenger -act set" command with a date and report type. The
 * callback parses the '#'-separated "leave,enter" pairs into lists and totals, then posts to
 * mHandler, which refreshes the total, the summary and the line or bar chart. The report-type and
 * date pickers send new queries through the same manager, while the count-type and chart-type
 * pickers only redraw from the stored lists.
 */
package com.evderix.jcoplus.setting.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.datepicker.CustomDatePicker;
import com.evderix.jcoplus.ui.datepicker.DateFormatUtils;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.manager.BarChartManager;
import com.evderix.jcoplus.ui.manager.LineChartManager;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 人数流量
 */

public class DevicePassengerActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate after setContentView, so these views are null until
     * that call; initData already writes to itemPassengerTime, which is why binding comes first.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    /**
     * Its right text holds the query date as yyyy-MM-dd, and mPassengerTime passes that text to
     * the date picker as the starting selection.
     */
    @BindView(R.id.item_passenger_time)
    SettingsItemView itemPassengerTime;

    @BindView(R.id.item_passenger_report_type)
    SettingsItemView itemPassengerReportType;

    /**
     * Right text names the current chart type; content is replaced by the enter/leave summary each
     * time a response is drawn.
     */
    @BindView(R.id.item_passenger_chart)
    SettingsItemView itemPassengerChart;

    @BindView(R.id.view_passenger_count_type)
    SettingsItemView viewPassengerCountType;

    /**
     * Shows countLeave plus countEnter from the last parsed response.
     */
    @BindView(R.id.tv_total)
    TextView tvTotal;
    /**
     * Only one of the two charts is visible at a time, chosen by mChartIndex in
     * setLineChartMultyData.
     */
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.bar_chart)
    BarChart barChart;

    private DeviceInfoBean mDevice;
    private String mDeviceId;//设备序列号
    private int mChn = 1;//通道号
    /**
     * When true, both the displayed and the queried date are the previous day (now minus 24 hours)
     * instead of today.
     */
    private boolean mPush;

    /**
     * Created in queryData, which onCreate runs only when the device was found; the report-type
     * and date handlers call it afterwards.
     */
    private JcpServiceManager jcpManager;
    private int mJcpIndex;
    private Map<String, String> mPassengerMap;
    private List<String> chartYDataList;
    /**
     * Message codes for mHandler; the JCP callbacks post these instead of touching views directly,
     * so view work runs on the handler's looper.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_SAVE_INFO = 3;
    private static final int CMD_OPEN_ALARM_SUESS = 4;

    private static final int CMD_ATTR_LOADING = 7;
    private static final int CMD_EVENTTYPE_ERROR = 8;
    private static final int CMD_EVENTTIME_VIEW = 9;
    private static final int CMD_GET_ALARM_MANAGE = 100;

    /**
     * Order matters: views must be bound before initData writes the date text, and initData must
     * fill mDevice and the option lists before initViews and queryData use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_passenger);
        ButterKnife.bind(this);

        initData();
        // mDeviceIsNVR starts false and is not reassigned in this class, so views and the first
        // query run whenever the device was found.
        if (!mDeviceIsNVR && mDevice != null) {
            initViews();
            queryData();
        }
    }

    /**
     * Reads the intent extras, with the channel defaulting to 1, then fills the option lists and
     * sets the initial date text.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mPush = getIntent().getBooleanExtra("push", false);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // Without a cached device the page shows an error and removes itself; the lists stay null
        // and onCreate skips the views and the query.
        if (mDevice == null) {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return;
        }

        // List order is the index contract with setLineChartMultyData: 0 enter, 1 leave, 2 both.
        // mCountTypeIndex starts at 2 to match.
        mCountTypeList = new ArrayList<>();
        mCountTypeList.add(mContext.getString(R.string.enter_num_people));
        mCountTypeList.add(mContext.getString(R.string.leave_people_count));
        mCountTypeList.add(mContext.getString(R.string.enter_and_leave));

        // Index 0 daily, 1 weekly, 2 monthly, 3 annual. The index picks the x-axis length and is
        // sent as -type, except that annual is sent as 4.
        mReportTypeList = new ArrayList<>();
        mReportTypeList.add(mContext.getString(R.string.daily_report));
        mReportTypeList.add(mContext.getString(R.string.weekly_report));
        mReportTypeList.add(mContext.getString(R.string.monthly_report));
        mReportTypeList.add(mContext.getString(R.string.annual_report));

        // Index 0 is the line chart and 1 is the bar chart, matching the mChartIndex test in
        // setLineChartMultyData.
        mChartArray = new ArrayList<>();
        mChartArray.add(mContext.getString(R.string.line_chart));
        mChartArray.add(mContext.getString(R.string.histogram));

        if (mPush) {
            // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int before it is subtracted from
            // the long time, giving the same moment one day earlier.
            Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String time_push = format.format(date);
            itemPassengerTime.setRightText(time_push);
        } else {
            itemPassengerTime.setRightText(DateUtil.getCurrFormatDateStr("yyyy-MM-dd"));
        }

        // Indexed by mReportTypeIndex when the summary string is built, so it must keep the same
        // four-entry order as mReportTypeList.
        mChartDate = new ArrayList<>();
        mChartDate.add(mContext.getString(R.string.picker_day));
        mChartDate.add(mContext.getString(R.string.date_week_tip));
        mChartDate.add(mContext.getString(R.string.picker_month));
        mChartDate.add(mContext.getString(R.string.picker_year));

    }

    private int mCountTypeIndex = 2;
    private List<String> mCountTypeList;
    private int mReportTypeIndex = 0;
    private List<String> mReportTypeList;
    private int mChartIndex = 0;
    private List<String> mChartArray;
    private List<String> mChartDate;

    /**
     * Sums over the last response of segments whose two values both parse as integers; reset
     * before each parse.
     */
    private int countEnter;
    private int countLeave;

    private boolean mDeviceIsNVR = false;

    private void initViews() {
        tlTitle.setTitle(R.string.people_flow_data);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        viewPassengerCountType.setLeftText(R.string.statistics_type);
        viewPassengerCountType.showContent(R.string.enter_and_leave);

        itemPassengerReportType.setLeftText(R.string.report_type);
        itemPassengerReportType.showContent(R.string.daily_report);

        itemPassengerTime.setLeftText(R.string.query_time);

        itemPassengerChart.setLeftText(R.string.people_statistics_chart);
        itemPassengerChart.setRightText(R.string.line_chart);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Closes the page through ActivityStackUtil instead of the default back handling.
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    /**
     * Shows loading, registers the listener that parses results, computes nowDate and nowDateWeek,
     * then sends the first query with mReportTypeIndex, which is still 0 (daily) here.
     */
    private void queryData() {
        mHandler.sendEmptyMessage(CMD_LOADING);
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                setJcpCallback(success);
            }

            @Override
            public void onGetDataResult(boolean success, String response) {
                // A failure with no text only hides loading; the lists and charts keep the
                // previous data.
                if (!success && TextUtils.isEmpty(response)) {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                    mIsDisplay = success;
                } else if (response.startsWith("[Error]")) {
                    mIsDisplay = success;
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                } else {
                    mIsDisplay = true;
                    // Both lists are created together on the first good reply and cleared on later
                    // ones, so stale points never mix with new ones.
                    if (leaveList == null && enterList == null) {
                        leaveList = new ArrayList<>();
                        enterList = new ArrayList<>();
                    } else {
                        leaveList.clear();
                        enterList.clear();
                    }
                    if (flowList != null) {
                        flowList.clear();
                    }
                    countLeave = 0;
                    countEnter = 0;
                    if (!TextUtils.isEmpty(response)) {
                        String result = null;
                        // Strips the trailing CRLF so the last segment parses. Example:
                        // "3,5#0,2\r\n" becomes "3,5#0,2", which splits into ["3,5","0,2"], giving
                        // leave [3,0], enter [5,2], countLeave 3 and countEnter 7.
                        if (response.endsWith("\r\n")) {
                            int index = response.lastIndexOf("\r\n");
                            result = response.substring(0, index);
                        } else {
                            result = response;
                        }
                        // split drops trailing empty pieces but keeps inner ones such as the first
                        // piece of "#3,5"; those are skipped below yet still count in
                        // flowList.size(), which sizes the charts.
                        flowList = new ArrayList<>(Arrays.asList(result.split("#")));
                        for (String current : flowList) {
                            if (!current.isEmpty()) {
                                String[] data = current.split(",");
                                // The first field is leave and the second is enter. The float
                                // values feed the charts, while the totals use a separate integer
                                // parse.
                                leaveList.add(Float.parseFloat(data[0]));
                                enterList.add(Float.parseFloat(data[1]));
                                int leaveNum = 0;
                                int enterNum = 0;
                                try {
                                    // If either value is not an integer, for example "2.5", both
                                    // additions are skipped for that segment, because the sums are
                                    // only updated after both parses succeed.
                                    leaveNum = Integer.parseInt(data[0]);
                                    enterNum = Integer.parseInt(data[1]);
                                    countLeave += leaveNum;
                                    countEnter += enterNum;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Hides loading and draws after 300 ms, through CMD_GET_ALARM_MANAGE.
                    mHandler.sendEmptyMessageDelayed(CMD_GET_ALARM_MANAGE, 300);
                }
            }
        });
        if (mPush) {
            // Formatting and re-parsing with yyyy-MM-dd yields midnight of the chosen day, which
            // is then handed to getThisWeekMonday; nowDate and nowDateWeek are both kept as
            // yyyyMMdd.
            Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            nowDate = format.format(date);

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date firstWeek = format2.parse(format2.format(date));
                Date monday = DateUtil.getThisWeekMonday(firstWeek);
                nowDateWeek = format.format(monday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date(System.currentTimeMillis());
            nowDate = format.format(date);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date firstWeek = format2.parse(format2.format(date));
                Date monday = DateUtil.getThisWeekMonday(firstWeek);
                nowDateWeek = format.format(monday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Example: a daily query for today might read "dbpassenger -act set -time 20240105 -type
        // 0".
        String setCmd = String.format("dbpassenger -act set -time %s -type %d", nowDate, mReportTypeIndex);
        jcpManager.sendJCPCmd(setCmd, mChn, JcpDataType.GET_DATA);
    }

    /**
     * nowDate is the chosen day and nowDateWeek is the Monday of its week, both yyyyMMdd. Either
     * is reused later when only the report type changes.
     */
    private String nowDate;
    private String nowDateWeek;

    /**
     * Reached through CMD_SAVE_INFO. An empty command is ignored, and the SET_DATA result returns
     * through onSetDataResult to setJcpCallback.
     */
    private void saveAlarmInfo(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        mHandler.sendEmptyMessage(CMD_LOADING);
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }

    /**
     * Hides loading and posts a success or failure toast, using only handler messages so it can be
     * called from the manager's callback.
     */
    public void setJcpCallback(boolean isSuccess) {
        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        if (isSuccess) {
            showToast(R.string.set_success);
        } else {
            showToast(R.string.set_fail);
        }
    }

    /**
     * Resolves the string when called and hands it to the handler as msg.obj for CMD_SHOW_TOAST.
     */
    private void showToast(int resId) {
        Message message = new Message();
        message.what = CMD_SHOW_TOAST;
        message.obj = getString(resId);
        mHandler.sendMessage(message);
    }

    private boolean mIsDisplay;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.myLooper()) {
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
                case CMD_SAVE_INFO:
                    String cmd = (String) msg.obj;
                    saveAlarmInfo(cmd);

                    break;

                case CMD_GET_ALARM_MANAGE:
                    cancelLoading();
                    // Fills enter_people_count with the period word for the current report type,
                    // then the enter and leave totals. Example: daily with 7 in and 3 out formats
                    // mChartDate.get(0), 7 and 3.
                    String msgs = String.format(getString(R.string.enter_people_count), mChartDate.get(mReportTypeIndex), countEnter, countLeave);
                    itemPassengerChart.showContent(msgs);
                    String total = String.valueOf(countLeave + countEnter);
                    tvTotal.setText(total);
                    // Charts are redrawn only when points were parsed. Otherwise they keep their
                    // earlier content while the total shows the new sum, possibly 0.
                    if (!leaveList.isEmpty() && !enterList.isEmpty()) {
                        setLineChartMultyData(lineChart, barChart);
                    }
                    break;
                case CMD_EVENTTYPE_ERROR:
                    String error = (String) msg.obj;
                    ToastUtil.show(error);
                    break;
            }
        }
    };

    /**
     * Raw segments of the last response; its size is passed to both chart managers and sets the
     * monthly x-axis length.
     */
    private List<String> flowList;
    private List<Float> leaveList;
    private List<Float> enterList;

    /**
     * Changing the count type sends no query; it redraws from the stored lists if any data has
     * arrived.
     */
    @OnClick(R.id.view_passenger_count_type)
    void clickCountType() {
        CommonSelectDialog.create(mContext, mCountTypeList, mContext.getString(R.string.enter_and_leave), mCountTypeIndex).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                mCountTypeIndex = position;
                viewPassengerCountType.showContent(mCountTypeList.get(position));
                if (leaveList != null && enterList != null && !leaveList.isEmpty() && !enterList.isEmpty()) {
                    setLineChartMultyData(lineChart, barChart);
                }
            }
        }).show();
    }

    @OnClick(R.id.item_passenger_report_type)
    void mPassengerReportType() {
        // mReportTypeIndex changes at once, before the reply arrives, so an earlier redraw would
        // use the new axis length with the old data. Example: monthly (2) sends nowDate with
        // "-type 2", and annual (3) sends "-type 4".
        CommonSelectDialog.create(mContext, mReportTypeList, mContext.getString(R.string.daily_report), mReportTypeIndex).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                mHandler.sendEmptyMessage(CMD_LOADING);
                dialog.dismiss();
                mReportTypeIndex = position;
                String data = null;
                itemPassengerReportType.showContent(mReportTypeList.get(position));
                if (mReportTypeIndex == 1) {
                    data = String.format("dbpassenger -act set -time %s -type %d", nowDateWeek, mReportTypeIndex);
                } else if (mReportTypeIndex == 3) {
                    data = String.format("dbpassenger -act set -time %s -type %d", nowDate, mReportTypeIndex + 1);
                } else {
                    data = String.format("dbpassenger -act set -time %s -type %d", nowDate, mReportTypeIndex);
                }
                jcpManager.sendJCPCmd(data, mChn, JcpDataType.GET_DATA);
            }
        }).show();
    }

    @OnClick(R.id.item_passenger_time)
    void mPassengerTime() {
        // The picker runs from 2020-01-01 00:00 up to DateUtil.getNowHour() and starts at the date
        // currently shown.
        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mHandler.sendEmptyMessage(CMD_LOADING);

                if (mReportTypeIndex != 1) {
                    itemPassengerTime.setRightText(DateFormatUtils.long2Str(timestamp, false));
                } else {
                    itemPassengerTime.setRightText(DateFormatUtils.long2Str(timestamp, false));
                }

                String data = null;
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(timestamp);
                // Both dates are recomputed whatever the report type, so switching to weekly later
                // queries the Monday of this picked date.
                nowDate = format.format(date);
                try {
                    Date firstWeek = format2.parse(format2.format(date));
                    firstWeek = DateUtil.getThisWeekMonday(firstWeek);
                    nowDateWeek = format.format(firstWeek);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Weekly sends the Monday of the picked date's week. Every other report type sends
                // the picked day, with annual sent as type 4 like the report dialog.
                if (mReportTypeIndex != 1) {
                    data = String.format("dbpassenger -act set -time %s -type %d", nowDate, mReportTypeIndex == 3 ? mReportTypeIndex + 1 : mReportTypeIndex);
                } else {
                    data = String.format("dbpassenger -act set -time %s -type %d", nowDateWeek, mReportTypeIndex);
                }
                jcpManager.sendJCPCmd(data, mChn, JcpDataType.GET_DATA);
            }
        }, "2020-01-01 00:00", DateUtil.getNowHour());
        customDatePicker.setCancelable(true);
        customDatePicker.setCanShowPreciseTime(false);
        customDatePicker.setScrollLoop(true);
        customDatePicker.setCanShowAnim(true);
        customDatePicker.show(itemPassengerTime.getRightTextView().getText().toString());
    }

    @OnClick(R.id.item_passenger_chart)
    void mPassengerReportChart() {
        // Switching chart type only changes which chart shows the stored data; no query is sent.
        CommonSelectDialog.create(mContext, mChartArray, mContext.getString(R.string.line_chart), mChartIndex).setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int position) {
                dialog.dismiss();
                mChartIndex = position;
                itemPassengerChart.setRightText(mChartArray.get(position));
                if (leaveList != null && enterList != null && !leaveList.isEmpty() && !enterList.isEmpty()) {
                    setLineChartMultyData(lineChart, barChart);
                }
            }
        }).show();
    }

    //数据
    private List<Float> xValues;

    /**
     * Holds references to enterList and leaveList rather than copies, so it reflects whatever the
     * last response left in them.
     */
    private List<List<Float>> yValues;

    /**
     * 设置多条折线的数据（每次调用界面都会刷新）
     */
    private void setLineChartMultyData(LineChart lineChartView, BarChart barChartView) {
        LineChartManager lineChartManager = new LineChartManager(lineChartView, mReportTypeIndex, flowList.size());
        BarChartManager barManger = new BarChartManager(barChartView, mReportTypeIndex, flowList.size());


        if (xValues == null) {
            xValues = new ArrayList<>();
        } else {
            xValues.clear();
        }
        // 填充坐标轴数据
        if (mReportTypeIndex == 0) {

            for (int i = 1; i <= 24; i++) {
                xValues.add((float) i);
            }
        } else if (mReportTypeIndex == 1) {

            for (int i = 1; i <= 7; i++) {
                xValues.add((float) i);
            }
        } else if (mReportTypeIndex == 2) {

            // Example: a monthly reply with 30 segments gives x positions 1 to 30.
            for (int i = 1; i <= flowList.size(); i++) {
                xValues.add((float) i);
            }
        } else if (mReportTypeIndex == 3) {

            for (int i = 1; i <= 12; i++) {
                xValues.add((float) i);
            }
        }

        if (yValues == null) {
            yValues = new ArrayList<>();
        } else {
            yValues.clear();
        }

        // 填充数据
        if (mCountTypeIndex == 0) {
            // Series order is enter then leave, and colourIds and labels below are built in the
            // same order, so entry i of each list describes the same series.
            yValues.add(enterList);
        } else if (mCountTypeIndex == 1) {
            yValues.add(leaveList);
        } else {
            yValues.add(enterList);
            yValues.add(leaveList);
        }

        // 代表一条线
        List<Integer> colourIds = new ArrayList<>();
        colourIds.clear();
        if (mCountTypeIndex == 0) {
            colourIds.add(Color.BLUE);
        } else if (mCountTypeIndex == 1) {
            colourIds.add(Color.GREEN);
        } else {
            colourIds.add(Color.BLUE);
            colourIds.add(Color.GREEN);
        }

        // 代表一条线
        List<String> labels = new ArrayList<>();
        labels.clear();
        if (mCountTypeIndex == 0) {
            labels.add(getString(R.string.enter));
        } else if (mCountTypeIndex == 1) {
            labels.add(getString(R.string.leave));
        } else {
            labels.add(getString(R.string.enter));
            labels.add(getString(R.string.leave));
        }

        // Line mode shows the field lineChart, which is the same view that every caller passes as
        // lineChartView. Example: daily calls setXAxis(25, 0, 24).
        if (mChartIndex == 0) {
            lineChart.setVisibility(View.VISIBLE);
            barChartView.setVisibility(View.GONE);
            lineChartManager.showLineChart(xValues, yValues, labels, colourIds);
            lineChartManager.setXAxis(xValues.size() + 1, 0, xValues.size());
        } else {
            lineChart.setVisibility(View.GONE);
            barChartView.setVisibility(View.VISIBLE);
            // A single series goes to the bar manager as one list with one label and colour, while
            // both series use the multi-list call with the parallel label and colour lists.
            if (mCountTypeIndex == 0) {
                barManger.showBarChart(xValues, enterList, getString(R.string.enter), Color.BLUE);
            } else if (mCountTypeIndex == 1) {
                barManger.showBarChart(xValues, leaveList, getString(R.string.leave), Color.GREEN);
            } else {
                barManger.showBarChart(xValues, yValues, labels, colourIds);
            }
            barManger.setXAxis(xValues.size() + 1, 0, xValues.size());
        }
    }
}
