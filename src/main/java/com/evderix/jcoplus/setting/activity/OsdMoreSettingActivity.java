/*
 * Shows and edits a device's on-screen-display settings: the date format, the weekday flag, the
 * time stamp's switch and corner, and two title strings, each with a switch and a corner. On start
 * it reads the device id and channel from the intent and looks the device up in DeviceCache. It
 * then sends two list queries in a row through JcpServiceManager and fills the views from the
 * key/value replies. User edits are collected in two maps, map for the main osd config and
 * tieleMap2 for the second title. Save turns each non-empty map into one set command. Replies
 * arrive through a listener and are passed to mHandler, which does the view work.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OSD设置
 */
public class OsdMoreSettingActivity extends BaseActivity {

    /**
     * Message codes for mHandler. Listener callbacks post these instead of touching views
     * directly.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_DATA = 3;
    private static final int CMD_GET_TITLE_DATA = 4;

    /**
     * Opens a picker whose choice is turned into a device date-format code through
     * mTimeFormatIndexList.
     */
    @BindView(R.id.view_osd_format_mode)
    SettingsItemView viewOsdFormatMode;
    @BindView(R.id.view_osd_time_position)
    SettingsItemView viewOsdTimePosition;

    /**
     * Switch for the first title. Its listener writes nameen and shows or hides that title's
     * content and location rows.
     */
    @BindView(R.id.view_osd)
    SettingsItemCheckView checkViewOsd;
    @BindView(R.id.view_time)
    SettingsItemCheckView checkViewTime;
    @BindView(R.id.osd_title_content_1)
    SettingsItemView osdTitleContent1;
    @BindView(R.id.view_osd_location_1)
    SettingsItemView viewOsdLocation1;


    /**
     * Switch for the second title. Its changes go into tieleMap2, not map, so they are sent with
     * the separate osdstrcfg command.
     */
    @BindView(R.id.view_osd_2)
    SettingsItemCheckView checkViewOsd2;
    @BindView(R.id.osd_title_content_2)
    SettingsItemView osdTitleContent2;
    @BindView(R.id.view_osd_location_2)
    SettingsItemView viewOsdLocation2;


    //tv_osd_device  select_device
    @BindView(R.id.tv_osd_device)
    TextView tv_osd_device;
    /**
     * Icon for the weekday flag. Its background image, not a checkbox, shows the current state
     * held in mOpenWeek.
     */
    @BindView(R.id.select_device)
    ImageView selectDevice;

    //标题栏
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Channel number sent with every query and set command. It is read from the chn_no extra and
     * defaults to 1.
     */
    private int mChn = 1;
    private String mDeviceId;
    private DeviceInfoBean mDevice;

    /**
     * Created in queryData and reused by saveData, so saving depends on queryData having run
     * first.
     */
    private JcpServiceManager jcpManager;

    /**
     * The four corner labels, in the order upper-left, upper-right, lower-left, lower-right. The
     * position indexes below are positions in this list.
     */
    private List<String> mLocationList;
    private ArrayAdapter<String> locationArrayAdapter;

    /**
     * Display patterns, kept in step by position with mTimeFormatIndexList, which holds the
     * numeric code the device uses for each pattern.
     */
    private List<String> mTimeFormatList;
    private List<Integer> mTimeFormatIndexList;
    /**
     * Position in mTimeFormatList of the current format. It is -1 when the device's code is not in
     * mTimeFormatIndexList.
     */
    private int mTimeIndex;
    private int mLocationIndex;
    private int mTitle1PositionIndex;
    private int mTitle2PositionIndex;
    /**
     * Parsed reply of the osdcfg list query, and the parsed first '#' segment of the osdstrcfg
     * list query. Both stay null until their replies arrive.
     */
    private Map<String, String> dataMap;
    private Map<String, String> dataTitleMap2;
    /**
     * Mirrors the device's osdweek value. clickSelectDevice flips it.
     */
    private boolean mOpenWeek;
    /**
     * Step of the two-stage query: 0 while waiting for the osdcfg reply, 1 while waiting for the
     * osdstrcfg reply.
     */
    private int mJcpIndex;

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the main thread's looper. That is why callback results come through here before
     * they touch views.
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
                // Set replies end here, so the spinner started in saveData is closed before the
                // toast is shown.
                case CMD_SHOW_TOAST:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case CMD_GET_DATA:
                    loadData();
                    break;
                // The title reply is the last step of the query chain, so the spinner started in
                // queryData is closed here. CMD_GET_DATA leaves it running.
                case CMD_GET_TITLE_DATA:
                    cancelLoading();
                    loadTitleData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osd_more_setting);
        ButterKnife.bind(this);

        initData();
        // initData has already shown an error and removed the activity when the device is unknown.
        // Returning here keeps the views unset and sends no query.
        if (mDevice == null) {
            return;
        }
        initViews();
        queryData();
    }


    private void initData() {
        // The device is keyed by the iotId extra. A missing extra gives a null id, which then
        // fails the cache lookup below.
        mDeviceId = getIntent().getStringExtra("iotId");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return;
        }

        mLocationList = new ArrayList<>();
        mLocationList.add(mContext.getString(R.string.osd_up_left_corner));
        mLocationList.add(mContext.getString(R.string.osd_up_right_corner));
        mLocationList.add(mContext.getString(R.string.osd_down_left_corner));
        mLocationList.add(mContext.getString(R.string.osd_down_right_corner));

        mTimeFormatList = new ArrayList<>();
        mTimeFormatList.add("yyyy-mm-dd hh:mm:ss");
        mTimeFormatList.add("dd-mm-yyyy hh:mm:ss");
        mTimeFormatList.add("yyyy/mm/dd hh:mm:ss");
        mTimeFormatList.add("dd/mm/yyyy hh:mm:ss");
        mTimeFormatList.add("hh:mm:ss yyyy-mm-dd");
        mTimeFormatList.add("hh:mm:ss yyyy/mm/dd");

        // Device date-format codes matching mTimeFormatList by position. For example, code 7 is at
        // position 4, which is "hh:mm:ss yyyy-mm-dd".
        mTimeFormatIndexList = new ArrayList<>();
        mTimeFormatIndexList.add(2);
        mTimeFormatIndexList.add(3);
        mTimeFormatIndexList.add(4);
        mTimeFormatIndexList.add(5);
        mTimeFormatIndexList.add(7);
        mTimeFormatIndexList.add(8);

        // Switch changes only go into map and toggle the dependent rows. Nothing is sent until
        // save.
        checkViewOsd.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
                if (isChecked) {
                    map.put("nameen", "1");
                    osdTitleContent1.setVisibility(View.VISIBLE);
                    viewOsdLocation1.setVisibility(View.VISIBLE);
                } else {
                    map.put("nameen", "0");
                    osdTitleContent1.setVisibility(View.GONE);
                    viewOsdLocation1.setVisibility(View.GONE);
                }
            }
        });

        checkViewOsd2.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
                if (isChecked) {
                    tieleMap2.put("enable", "1");
                    osdTitleContent2.setVisibility(View.VISIBLE);
                    viewOsdLocation2.setVisibility(View.VISIBLE);
                } else {
                    tieleMap2.put("enable", "0");
                    osdTitleContent2.setVisibility(View.GONE);
                    viewOsdLocation2.setVisibility(View.GONE);
                }
            }
        });
        checkViewTime.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean isChecked) {
                if (isChecked) {
                    map.put("timeen", "1");
                } else {
                    map.put("timeen", "0");
                }
            }
        });
    }

    /**
     * Fills the main settings from dataMap. Missing or non-numeric values are read as 0 through
     * convertToInt.
     */
    private void loadData() {
        if (dataMap != null) {
            // Turns the device's code into a list position. For example, dateformat "8" gives
            // indexOf(8) = 5, which shows "hh:mm:ss yyyy/mm/dd".
            mTimeIndex = mTimeFormatIndexList.indexOf(DataUtil.convertToInt(dataMap.get("dateformat"), 0));
            // the device may report a date format that is not in the list
            if (mTimeIndex >= 0) {
                viewOsdFormatMode.setRightText(mTimeFormatList.get(mTimeIndex));
            }
            // The weekday flag counts as on only when osdweek is exactly 1.
            mOpenWeek = DataUtil.convertToInt(dataMap.get("osdweek"), 0) == 1;
            if (mOpenWeek) {
                selectDevice.setBackgroundResource(R.drawable.ico_select1_yes);
            } else {
                selectDevice.setBackgroundResource(R.drawable.ico_select2_no);
            }
            // String.valueOf turns a missing name into the text "null" rather than throwing.
            osdTitleContent1.setRightText(String.valueOf(dataMap.get("name")));
            if (DataUtil.convertToInt(dataMap.get("nameen"), 0) == 1) {
                checkViewOsd.setRightCheck(true);
                osdTitleContent1.setVisibility(View.VISIBLE);
                viewOsdLocation1.setVisibility(View.VISIBLE);
            } else {
                checkViewOsd.setRightCheck(false);
                osdTitleContent1.setVisibility(View.GONE);
                viewOsdLocation1.setVisibility(View.GONE);
            }

            // Sorts the title's coordinates into a corner: left below 200 counts as the left side
            // and top below 400 as the upper half. Any case the first three tests miss becomes
            // index 3, lower-right. For example, nameleft 1678 and nametop 0 give index 1,
            // upper-right.
            if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {//左上
                mTitle1PositionIndex = 0;
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) > 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {//右上
                mTitle1PositionIndex = 1;
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) > 400) {//左下
                mTitle1PositionIndex = 2;
            } else {
                mTitle1PositionIndex = 3;
            }

            viewOsdLocation1.setRightText(mLocationList.get(mTitle1PositionIndex));
            if (DataUtil.convertToInt(dataMap.get("timeen"), 0) == 1) {//打开时间开关
                checkViewTime.setRightCheck(true);
            } else {
                checkViewTime.setRightCheck(false);
            }

            // Same corner rule as the title, applied to the time stamp's coordinates.
            if (DataUtil.convertToInt(dataMap.get("timeleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("timetop"), 0) < 400) {
                mLocationIndex = 0;
            } else if (DataUtil.convertToInt(dataMap.get("timeleft"), 0) > 200 && DataUtil.convertToInt(dataMap.get("timetop"), 0) < 400) {
                mLocationIndex = 1;
            } else if (DataUtil.convertToInt(dataMap.get("timeleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("timetop"), 0) > 400) {
                mLocationIndex = 2;
            } else {
                mLocationIndex = 3;
            }

            viewOsdTimePosition.setRightText(mLocationList.get(mLocationIndex));

        }
    }

    /**
     * Fills the second title's rows from dataTitleMap2, using the left and top keys and the same
     * 200/400 corner rule as loadData.
     */
    private void loadTitleData() {
        if (dataTitleMap2 != null) {
            // A missing content key shows the text "null", because of String.valueOf.
            osdTitleContent2.setRightText(String.valueOf(dataTitleMap2.get("content")));
            if (DataUtil.convertToInt(dataTitleMap2.get("enable"), 0) == 1) {
                checkViewOsd2.setRightCheck(true);
                osdTitleContent2.setVisibility(View.VISIBLE);
                viewOsdLocation2.setVisibility(View.VISIBLE);
            } else {
                checkViewOsd2.setRightCheck(false);
                osdTitleContent2.setVisibility(View.GONE);
                viewOsdLocation2.setVisibility(View.GONE);
            }
            if (DataUtil.convertToInt(dataTitleMap2.get("left"), 0) < 200 && DataUtil.convertToInt(dataTitleMap2.get("top"), 0) < 400) {
                mTitle2PositionIndex = 0;
            } else if (DataUtil.convertToInt(dataTitleMap2.get("left"), 0) > 200 && DataUtil.convertToInt(dataTitleMap2.get("top"), 0) < 400) {
                mTitle2PositionIndex = 1;
            } else if (DataUtil.convertToInt(dataTitleMap2.get("left"), 0) < 200 && DataUtil.convertToInt(dataTitleMap2.get("top"), 0) > 400) {
                mTitle2PositionIndex = 2;
            } else {
                mTitle2PositionIndex = 3;
            }
            viewOsdLocation2.setRightText(mLocationList.get(mTitle2PositionIndex));
        }
    }

    /**
     * Sets the title bar and the left-hand labels. Back and the right-hand Save button route to
     * finishPage and clickSlaveSave.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.title_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.save);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSlaveSave();
            }
        });
        viewOsdFormatMode.setLeftText(R.string.osd_format);
        viewOsdTimePosition.setLeftText(R.string.osd_time_position);

        checkViewOsd.setLeftText(R.string.osd_title_one);

        checkViewTime.setLeftText(R.string.osd_time_switch);

        osdTitleContent1.setLeftText(R.string.osd_title_content);
        viewOsdLocation1.setLeftText(R.string.osd_title_position);

        checkViewOsd2.setLeftText(R.string.osd_title_two);

        osdTitleContent2.setLeftText(R.string.osd_title_content);
        viewOsdLocation2.setLeftText(R.string.osd_title_position);
    }

    /**
     * The picker opens with mTimeIndex preselected. A choice stores the device code, not the
     * pattern text. For example, position 2 writes dateformat "4".
     */
    @OnClick(R.id.view_osd_format_mode)
    void onClickOsdFormat() {
        CommonSelectDialog
                .create(mContext, mTimeFormatList, getString(R.string.osd_format), mTimeIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdFormatMode.setRightText(mTimeFormatList.get(position));
                        mTimeIndex = position;
                        map.put("dateformat", String.valueOf(mTimeFormatIndexList.get(mTimeIndex)));
                    }
                })
                .show();
    }

    /**
     * Each corner label is mapped to fixed coordinates. These fall on the matching side of the
     * 200/400 thresholds, so a saved choice reads back as the same corner.
     */
    @OnClick(R.id.view_osd_time_position)
    void onClickOsdTimePosition() {
        CommonSelectDialog
                .create(mContext, mLocationList, getString(R.string.osd_time_position), mLocationIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdTimePosition.setRightText(mLocationList.get(position));
                        mLocationIndex = position;
                        // The chosen label is matched against the same resource strings that built
                        // mLocationList, so this amounts to branching on positions 0 to 3.
                        if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_left_corner))) {
                            map.put("timeleft", "0");
                            map.put("timetop", "0");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_right_corner))) {
                            map.put("timeleft", "1678");
                            map.put("timetop", "0");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_left_corner))) {
                            map.put("timeleft", "0");
                            map.put("timetop", "1028");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_right_corner))) {
                            map.put("timeleft", "1673");
                            map.put("timetop", "1062");
                        }
                    }
                })
                .show();
    }

    /**
     * Both the icon and its text label flip the weekday flag. Each flip writes the new value into
     * map, so it is sent on the next save.
     */
    @OnClick({R.id.select_device, R.id.tv_osd_device})
    void clickSelectDevice() {

        if (mOpenWeek) {
            mOpenWeek = false;
            selectDevice.setBackgroundResource(R.drawable.ico_select2_no);
            map.put("osdweek", "0");
        } else {
            mOpenWeek = true;
            selectDevice.setBackgroundResource(R.drawable.ico_select1_yes);
            map.put("osdweek", "1");
        }

    }


    /**
     * Opens the name editor with the current text. Position 1 tells onActivityResult to write the
     * result into map under name.
     */
    @OnClick(R.id.osd_title_content_1)
    void onClickOsdTitleContent1() {
        Intent intent = new Intent(OsdMoreSettingActivity.this, OsdNameActivity.class);
        intent.putExtra("osd_content", osdTitleContent1.getRightText().toString());
        intent.putExtra("osd_content_position", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * Same corner-to-coordinate mapping as the time stamp, written to nameleft and nametop in map.
     */
    @OnClick(R.id.view_osd_location_1)
    void onClickOsdTitleLocation1() {
        CommonSelectDialog
                .create(mContext, mLocationList, getString(R.string.osd_title_position), mTitle1PositionIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdLocation1.setRightText(mLocationList.get(position));
                        mTitle1PositionIndex = position;
                        if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_left_corner))) {
                            map.put("nameleft", "0");
                            map.put("nametop", "0");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_right_corner))) {
                            map.put("nameleft", "1678");
                            map.put("nametop", "0");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_left_corner))) {
                            map.put("nameleft", "0");
                            map.put("nametop", "1028");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_right_corner))) {
                            map.put("nameleft", "1673");
                            map.put("nametop", "1062");
                        }
                    }
                })
                .show();
    }

    /**
     * Shares request code 100 with the first title. The position extra 2 routes the result to
     * tieleMap2 under content.
     */
    @OnClick(R.id.osd_title_content_2)
    void onClickOsdTitleContent2() {
        Intent intent = new Intent(OsdMoreSettingActivity.this, OsdNameActivity.class);
        intent.putExtra("osd_content", osdTitleContent2.getRightText().toString());
        intent.putExtra("osd_content_position", 2);
        startActivityForResult(intent, 100);
    }

    /**
     * Same fixed coordinates, but stored under left and top in tieleMap2, because the second title
     * uses the osdstrcfg command.
     */
    @OnClick(R.id.view_osd_location_2)
    void onClickOsdTitleLocation2() {
        CommonSelectDialog
                .create(mContext, mLocationList, getString(R.string.osd_title_position), mTitle2PositionIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdLocation2.setRightText(mLocationList.get(position));
                        mTitle2PositionIndex = position;

                        if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_left_corner))) {
                            tieleMap2.put("left", "0");
                            tieleMap2.put("top", "0");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_right_corner))) {
                            tieleMap2.put("left", "1678");
                            tieleMap2.put("top", "0");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_left_corner))) {
                            tieleMap2.put("left", "0");
                            tieleMap2.put("top", "1028");
                        } else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_right_corner))) {
                            tieleMap2.put("left", "1673");
                            tieleMap2.put("top", "1062");
                        }
                    }
                })
                .show();
    }

    /**
     * Hold only the keys the user changed since the activity opened. map feeds osdcfg and
     * tieleMap2 feeds osdstrcfg with index 0, so untouched settings are not sent.
     */
    HashMap<String, String> map = new HashMap<>();
    HashMap<String, String> tieleMap2 = new HashMap<>();

    /**
     * Also reached from the title bar's Save button. When both maps have entries, two set commands
     * go out back to back, and each reply shows its own toast.
     */
    @OnClick(R.id.rl_save)
    void clickSlaveSave() {
        if (map.size() > 0) {
            // StringUtil.cmdStrOsd turns the changed keys into the argument part of the osdcfg set
            // command.
            String cmd = String.format("osdcfg -act set %s", StringUtil.cmdStrOsd(map));
            saveData(cmd);
        }
        if (tieleMap2.size() > 0) {
            String cmd = String.format("osdstrcfg -act set -index 0 %s", StringUtil.cmdStrOsd(tieleMap2));
            saveData(cmd);
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Closes the page through ActivityStackUtil, used both by back press and by the title bar's
     * left button.
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the manager and starts the query chain. The first reply moves mJcpIndex to 1 and
     * sends the second query. A failed or empty reply at either step cancels loading, and that
     * step's fields are not filled.
     */
    private void queryData() {
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSuccess) {
                int tip = isSuccess ? R.string.set_success : R.string.set_fail;
                showToast(tip);
            }

            @Override
            public void onGetDataResult(boolean isSuccess, String result) {
                // mJcpIndex is set to 1 before the second query is sent, so that query's reply is
                // handled by the second branch.
                if (mJcpIndex == 0 && isSuccess && !TextUtils.isEmpty(result)) {
                    mJcpIndex = 1;
                    jcpManager.sendJCPCmd("osdstrcfg -act list", mChn, JcpDataType.GET_DATA);
                    // The osdcfg reply is a ';'-separated list parsed into key/value pairs by
                    // StringUtil.strToMap.
                    dataMap = StringUtil.strToMap(result, ";");
                    mHandler.sendEmptyMessage(CMD_GET_DATA);
                } else if (mJcpIndex == 1 && isSuccess && !TextUtils.isEmpty(result)) {
                    // The osdstrcfg reply can hold several '#'-separated entries. Only the first
                    // is read, which matches the index 0 used when saving.
                    String[] strings = result.split("#");
                    dataTitleMap2 = StringUtil.strToMap(strings[0], ";");
                    mHandler.sendEmptyMessage(CMD_GET_TITLE_DATA);
                } else {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                }
            }
        });
        // Loading is shown and mJcpIndex is reset before the first query, so the listener sees
        // step 0.
        loading();
        mJcpIndex = 0;
        jcpManager.sendJCPCmd("osdcfg -act list", mChn, JcpDataType.GET_DATA);
    }

    /**
     * Shows loading for each set command. The matching onSetDataResult toast closes it through
     * CMD_SHOW_TOAST.
     */
    private void saveData(String cmd) {
        loading();
        jcpManager.sendJCPCmd(cmd, mChn, JcpDataType.SET_DATA);
    }

    /**
     * Resolves the string on the calling thread and passes the text to mHandler for display.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor may return no intent, so the result is ignored when data is null.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String content = data.getStringExtra("osd_content");
                    int position = data.getIntExtra("osd_content_position", 0);
                    if (position == 1) {
                        // Titles are stored wrapped in double quotes for the device command, while
                        // the row shows the text without quotes.
                        map.put("name", "\"" + content + "\"");
                        osdTitleContent1.setRightText(content);
                    } else if (position == 2) {
                        tieleMap2.put("content", "\"" + content + "\"");
                        osdTitleContent2.setRightText(content);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
