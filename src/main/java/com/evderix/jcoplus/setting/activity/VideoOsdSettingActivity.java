/*
 * Shows and edits a camera's on-screen name and timestamp overlay over the JCP command channel,
 * and sends back only the keys the user changed. onCreate runs initData, initViews and queryData
 * in that order. queryData sends "osdcfg -act list". The listener parses the reply into dataMap,
 * and also into dataMap2 for QPC devices, then posts CMD_GET_DATA to mHandler so that loadData
 * fills the widgets. Widget listeners write each edit into the shared map as string values, and
 * clickSlaveSave turns that map into an "osdcfg -act set" command. For QPC devices a picker
 * switches between two overlay sets, numbered 0 and 1.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.panel.JcpIdResult;
import com.evderix.jcoplus.ipcview.util.panel.JcpUtil;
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

public class VideoOsdSettingActivity extends BaseActivity {

    /**
     * Message codes for mHandler. Any code that ends a request also hides the loading indicator.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_DATA = 3;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_device_osd)
    SettingsItemView viewDeviceOsd;
    @BindView(R.id.view_osd)
    SettingsItemCheckView checkViewOsd;
    @BindView(R.id.view_time)
    SettingsItemCheckView checkViewTime;
    @BindView(R.id.spinner_osd_location)
    Spinner spinnerOsdLocation;
    @BindView(R.id.spinner_time_location)
    Spinner spinnerTimeLocation;
    @BindView(R.id.et_osd_name)
    EditText etOsdName;

    private String mDeviceId;

    /**
     * Defaults to 1 when the intent has no "chn_no" extra. It is passed with every command sent
     * through jcpManager.
     */
    private int mChn = 1;

    private ArrayAdapter<String> locationArrayAdapter;
    private JcpServiceManager jcpManager;

    private DeviceInfoBean mDevice;

    /**
     * The two choices in the QPC set picker. A choice's position becomes mQpcIndex and the id in
     * the set command.
     */
    private List<String> mQpcDeviceList;

    /**
     * The order of these labels must match the indexes 0 to 3 that loadData and loadQpcData pass
     * to setSelection.
     */
    private List<String> mLocationList;

    private boolean mIsQpc;

    /**
     * 0 selects dataMap and 1 selects dataMap2. It starts at 0, matching the first picker label
     * shown by initViews.
     */
    private int mQpcIndex;

    /**
     * Pending edits, keyed by the device's setting names. It is cleared when the QPC set changes,
     * and saving does nothing while it is empty. setText in the load methods also runs the text
     * watcher, so "name" is filled after each load.
     */
    HashMap<String, String> map = new HashMap<>();

    /**
     * Holds the settings from the list reply. For non-QPC devices the reply is split on ";"; for
     * QPC devices this holds set 0.
     */
    private Map<String, String> dataMap;

    /**
     * Settings for QPC set 1, filled only when mIsQpc is true.
     */
    private Map<String, String> dataMap2;

    /**
     * Carries results from the JcpServiceManager listener to the widgets and the loading
     * indicator.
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
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                // Always fills the form from dataMap, so a QPC device first shows set 0.
                case CMD_GET_DATA:
                    cancelLoading();
                    loadData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initData, because initData attaches adapters and listeners
        // to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osd_setting);
        ButterKnife.bind(this);
        initData();
        initViews();
        queryData();
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("iotId");
        mChn = intent.getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mIsQpc = DeviceUtil.deviceIsQPC(mDevice);
        // A QPC device may proceed without a cached entry. Any other device with no cache entry
        // shows an error, removes the page and returns, which skips all the list and listener
        // setup below.
        if (!mIsQpc) {
            if (mDevice == null) {
                ToastUtil.show(R.string.operation_exception);
                ActivityStackUtil.remove(this);
                return;
            }
        }
        mQpcDeviceList = new ArrayList<>();
        mQpcDeviceList.add(mContext.getString(R.string.qpc_ptz));
        mQpcDeviceList.add(mContext.getString(R.string.qpc_fixed));

        mLocationList = new ArrayList<>();
        mLocationList.add(mContext.getString(R.string.osd_up_left_corner));
        mLocationList.add(mContext.getString(R.string.osd_up_right_corner));
        mLocationList.add(mContext.getString(R.string.osd_down_left_corner));
        mLocationList.add(mContext.getString(R.string.osd_down_right_corner));
        // One adapter is shared by both spinners, so a given position has the same label in each.
        locationArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mLocationList);
        locationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOsdLocation.setAdapter(locationArrayAdapter);
        spinnerTimeLocation.setAdapter(locationArrayAdapter);
        etOsdName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewrites the text when the filter changes it. That setText runs this callback
                // again, but the second pass matches the filter, so the loop stops. The cursor is
                // then moved to the end.
                String str = etOsdName.getText().toString();
                String stringFilter = StringUtil.stringFilter(str.toString());
                if (!str.equals(stringFilter)) {
                    etOsdName.setText(stringFilter);
                    etOsdName.setSelection(stringFilter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the filtered text, trimmed, on every change, including changes made by
                // the load methods.
                map.put("name", StringUtil.stringFilter(s.toString().trim()));
            }
        });
        etOsdName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etOsdName.setGravity(Gravity.TOP);
        etOsdName.setSingleLine(false);
        etOsdName.setHorizontallyScrolling(false);
        checkViewOsd.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (isChecked) {
                    // The switch state is stored as the string "1" or "0", the same form the load
                    // methods parse.
                    map.put("nameen", "1");
                } else {
                    map.put("nameen", "0");
                }
            }
        });

        spinnerOsdLocation.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                // Maps the chosen label back to fixed coordinates. For example, choosing the
                // upper-right label writes nameleft 1678 and nametop 0.
                String str = spinnerOsdLocation.getItemAtPosition(pos).toString();
                if (str.equals(mContext.getString(R.string.osd_up_left_corner))) {
                    map.put("nameleft", "0");
                    map.put("nametop", "0");
                } else if (str.equals(mContext.getString(R.string.osd_up_right_corner))) {
                    map.put("nameleft", "1678");
                    map.put("nametop", "0");
                } else if (str.equals(mContext.getString(R.string.osd_down_left_corner))) {
                    map.put("nameleft", "0");
                    map.put("nametop", "1028");
                } else if (str.equals(mContext.getString(R.string.osd_down_right_corner))) {
                    map.put("nameleft", "1673");
                    map.put("nametop", "1062");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        checkViewTime.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (isChecked) {
                    map.put("timeen", "1");
                } else {
                    map.put("timeen", "0");
                }
            }
        });

        spinnerTimeLocation.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                // Reads the label through spinnerOsdLocation. Both spinners share one adapter, so
                // the label at pos is the same one.
                String str = spinnerOsdLocation.getItemAtPosition(pos).toString();
                if (str.equals(mContext.getString(R.string.osd_up_left_corner))) {
                    map.put("timeleft", "0");
                    map.put("timetop", "0");
                } else if (str.equals(mContext.getString(R.string.osd_up_right_corner))) {
                    map.put("timeleft", "1678");
                    map.put("timetop", "0");
                } else if (str.equals(mContext.getString(R.string.osd_down_left_corner))) {
                    map.put("timeleft", "0");
                    map.put("timetop", "1028");
                } else if (str.equals(mContext.getString(R.string.osd_down_right_corner))) {
                    map.put("timeleft", "1673");
                    map.put("timetop", "1062");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Turns the stored coordinates back into a corner index using the limits 200 and 400. Missing
     * or unparsable values count as 0, which selects the upper-left corner. Trace: nameleft 1678
     * and nametop 0 give index 1, while 1673 and 1062 fail the first three tests and give 3. A
     * value of exactly 200 or 400 also fails every test and falls to 3.
     */
    private void loadData() {
        if (dataMap != null) {
            etOsdName.setText(dataMap.get("name"));
            //1为名称显示   0为隐藏
            if (DataUtil.convertToInt(dataMap.get("nameen"), 0) == 1) {
                checkViewOsd.setRightCheck(true);
            } else {
                checkViewOsd.setRightCheck(false);
            }
            //显示位置坐标，左x上y
            if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(0, true);
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) > 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(1, true);
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) > 400) {
                spinnerOsdLocation.setSelection(2, true);
            } else {
                spinnerOsdLocation.setSelection(3, true);
            }
            //时间显示    1显示    0隐藏
            if (DataUtil.convertToInt(dataMap.get("timeen"), 0) == 1) {
                checkViewTime.setRightCheck(true);
            } else {
                checkViewTime.setRightCheck(false);
            }
            //时间坐标位置 ，左x上y
            if (DataUtil.convertToInt(dataMap.get("timeleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("timetop"), 0) < 400) {
                spinnerTimeLocation.setSelection(0, true);
            } else if (DataUtil.convertToInt(dataMap.get("timeleft"), 0) > 200 && DataUtil.convertToInt(dataMap.get("timetop"), 0) < 400) {
                spinnerTimeLocation.setSelection(1, true);
            } else if (DataUtil.convertToInt(dataMap.get("timeleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("timetop"), 0) > 400) {
                spinnerTimeLocation.setSelection(2, true);
            } else {
                spinnerTimeLocation.setSelection(3, true);
            }
        }
    }

    /**
     * The same mapping as loadData, but it reads QPC set 1 from dataMap2. It is called only when
     * set 1 is picked in the dialog.
     */
    private void loadQpcData() {
        if (dataMap2 != null) {
            etOsdName.setText(dataMap2.get("name"));
            //1为名称显示   0为隐藏
            if (DataUtil.convertToInt(dataMap2.get("nameen"), 0) == 1) {
                checkViewOsd.setRightCheck(true);
            } else {
                checkViewOsd.setRightCheck(false);
            }
            //显示位置坐标，左x上y
            if (DataUtil.convertToInt(dataMap2.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap2.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(0, true);
            } else if (DataUtil.convertToInt(dataMap2.get("nameleft"), 0) > 200 && DataUtil.convertToInt(dataMap2.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(1, true);
            } else if (DataUtil.convertToInt(dataMap2.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap2.get("nametop"), 0) > 400) {
                spinnerOsdLocation.setSelection(2, true);
            } else {
                spinnerOsdLocation.setSelection(3, true);
            }
            //时间显示    1显示    0隐藏
            if (DataUtil.convertToInt(dataMap2.get("timeen"), 0) == 1) {
                checkViewTime.setRightCheck(true);
            } else {
                checkViewTime.setRightCheck(false);
            }
            //时间坐标位置 ，左x上y
            if (DataUtil.convertToInt(dataMap2.get("timeleft"), 0) < 200 && DataUtil.convertToInt(dataMap2.get("timetop"), 0) < 400) {
                spinnerTimeLocation.setSelection(0, true);
            } else if (DataUtil.convertToInt(dataMap2.get("timeleft"), 0) > 200 && DataUtil.convertToInt(dataMap2.get("timetop"), 0) < 400) {
                spinnerTimeLocation.setSelection(1, true);
            } else if (DataUtil.convertToInt(dataMap2.get("timeleft"), 0) < 200 && DataUtil.convertToInt(dataMap2.get("timetop"), 0) > 400) {
                spinnerTimeLocation.setSelection(2, true);
            } else {
                spinnerTimeLocation.setSelection(3, true);
            }
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.title_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        // The set picker is made visible only for QPC devices. It starts on the first label to
        // match mQpcIndex 0.
        if (mIsQpc) {
            viewDeviceOsd.setVisibility(View.VISIBLE);
            viewDeviceOsd.setRightText(mQpcDeviceList.get(0));
        }
        viewDeviceOsd.setLeftText(R.string.transfer_select);
        checkViewOsd.setLeftText(R.string.osd_switch);
        checkViewTime.setLeftText(R.string.osd_time_switch);
    }


    @OnClick(R.id.view_device_osd)
    void clickDeviceOsd() {
        // The dialog opens with the current set preselected.
        CommonSelectDialog.create(mContext, mQpcDeviceList, getResources().getString(R.string.transfer_select), mQpcIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int which) {
                        dialog.dismiss();
                        mQpcIndex = which;
                        // Clearing the map drops edits made for the previous set, so they are not
                        // sent under the new set's id.
                        map.clear();
                        if (mQpcIndex == 0) {
                            // Refills the widgets from the chosen set's cached values. The text
                            // watcher then puts "name" back into map.
                            loadData();
                        } else {
                            loadQpcData();
                        }
                        viewDeviceOsd.setRightText(mQpcDeviceList.get(mQpcIndex));
                    }
                }).show();
    }

    /**
     * Sends only the edited keys. It returns at once if nothing has been changed since the last
     * load or set switch.
     */
    @OnClick(R.id.btn_save)
    void clickSlaveSave() {
        String cmd;
        if (map.isEmpty()) {
            return;
        }
        if (mIsQpc) {
            // Copies each edit into the cached map of the selected set, so switching sets and back
            // shows the saved values. A null cache is skipped, but the command is still sent.
            for (Map.Entry<String, String> s : map.entrySet()) {
                if (mQpcIndex == 0) {
                    if (dataMap != null) {
                        dataMap.remove(s.getKey());
                        dataMap.put(s.getKey(), s.getValue());
                    }
                } else if (dataMap2 != null) {
                    dataMap2.remove(s.getKey());
                    dataMap2.put(s.getKey(), s.getValue());
                }
            }
            // The QPC form adds the selected set id before the key/value arguments built from map.
            cmd = String.format("osdcfg -act set -id  %s %s", mQpcIndex, StringUtil.cmdStrOsd(map));
        } else {
            cmd = String.format("osdcfg -act set %s", StringUtil.cmdStrOsd(map));
        }

        saveData(cmd);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * The back button and the title bar's left button both end the page through ActivityStackUtil.
     */
    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates the only jcpManager, which saveData reuses, so this must run before any save.
     * Failures and empty replies only hide the loading indicator and leave the form at its
     * defaults.
     */
    private void queryData() {
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                // The string is resolved and posted through mHandler, which hides the loading
                // indicator started by saveData.
                showToast(success ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean success, String data) {
                // A failed or empty reply leaves the form at its defaults and only hides the
                // loading indicator.
                if (success && !TextUtils.isEmpty(data)) {
                    if (mIsQpc) {
                        // The QPC reply holds two sets, which are read out by id 0 and id 1.
                        JcpIdResult jcpIdResult = JcpUtil.parseJcpId(data);
                        dataMap = jcpIdResult.getMap(0);
                        dataMap2 = jcpIdResult.getMap(1);
                    } else {
                        dataMap = StringUtil.strToMap(data, ";");
                    }
                    // The widgets are filled through the handler, not directly in this callback.
                    mHandler.sendEmptyMessage(CMD_GET_DATA);
                } else {
                    mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                }
            }
        });
        // The indicator is hidden by CMD_GET_DATA or CMD_CANCEL_LOADING once the reply arrives.
        loading();
        jcpManager.sendJCPCmd("osdcfg -act list", mChn, JcpDataType.GET_DATA);
    }

    private void saveData(String cmdParam) {
        loading();
        // The result arrives in onSetDataResult, which shows a success or failure toast.
        jcpManager.sendJCPCmd(cmdParam, mChn, JcpDataType.SET_DATA);
    }

    private void showToast(int id) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        // The text is resolved from the resource id before posting, and the handler shows it after
        // hiding the loading indicator.
        msg.obj = getString(id);
        mHandler.sendMessage(msg);
    }
}
