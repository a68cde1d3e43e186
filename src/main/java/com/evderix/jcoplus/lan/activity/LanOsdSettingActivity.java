/*
 * Reads and edits the on-screen text overlay settings of a LAN device through text commands sent
 * by a JcpProxy. On start, queryData sends an osdcfg list (type 0) and an osdstrcfg list (type 1);
 * jcpListener parses each reply into key/value maps and posts to mHandler, which fills the views
 * through loadData and loadTitleData. User edits go into the pending maps map, tieleMap2 and
 * tieleMapGun2 instead of straight to the device, and clickSlaveSave turns them into set commands
 * (type 2). For QPC devices a selector picks entry 0 or 1 through mQpcIndex, which decides which
 * cached map is shown and which title map receives edits.
 */
package com.evderix.jcoplus.lan.activity;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OSD叠加设置
 *
 */
public class LanOsdSettingActivity extends BaseActivity {
    /**
     * Message codes for mHandler; the reply listener posts these so view updates run on the
     * handler's thread, which is the main thread because the handler is built during activity
     * construction.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_DATA = 3;
    private static final int CMD_GET_TITLE_DATA = 4;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.view_device_osd)
    SettingsItemView viewDeviceOsd;
    @BindView(R.id.view_osd)
    SettingsItemView viewOsd;
    @BindView(R.id.view_time)
    SettingsItemView viewTime;
    @BindView(R.id.et_osd_name)
    EditText etOsdName;
    @BindView(R.id.spinner_osd_location)
    Spinner spinnerOsdLocation;
    @BindView(R.id.spinner_time_location)
    Spinner spinnerTimeLocation;

    @BindView(R.id.view_osd2)
    SettingsItemView viewOsd2;
    @BindView(R.id.et_osd_name2)
    EditText etOsdName2;
    @BindView(R.id.spinner_osd_location2)
    Spinner spinnerOsdLocation2;

    /**
     * Product key of the device, used only to work out deviceType.
     */
    private String pk;
    private DeviceType deviceType;
    private String iotId;
    /**
     * Selected positions in mOsdSwitchList (0 hide, 1 show) for the name overlay, the title
     * overlay and the time overlay; each is passed to its dialog as the initially checked row.
     */
    private int mOsdIndex1;
    private int mOsdIndex2;
    private int mTimeIndex;
    /**
     * Which QPC entry is being edited, 0 or 1; it stays 0 for other device types, so they always
     * use dataMap and tieleMap2.
     */
    private int mQpcIndex;
    /**
     * Built only for QPC devices; for other types it stays null, so clickDeviceOsd must not be
     * reachable for them.
     */
    private List<String> mQpcDeviceList;
    private List<String> mOsdSwitchList;
    private List<String> mLocationList;
    private ArrayAdapter<String> locationArrayAdapter;
    /**
     * Pending osdcfg changes keyed by field name (name, nameen, nameleft, nametop, timeen,
     * timeleft, timetop); clickSlaveSave sends only what is in here, and a device switch clears
     * it.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * True only for QPC devices; it decides whether the osdcfg reply is split into two sections
     * and whether the set command carries an -id.
     */
    private boolean mIsQpc;
    private final List<String> deviceList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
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
                case CMD_GET_DATA:
                    cancelLoading();
                    loadData();
                    break;
                case CMD_GET_TITLE_DATA:
                    cancelLoading();
                    loadTitleData();
                    break;
            }
        }
    };

    /**
     * Sends commands tagged 0, 1 or 2; replies come back to jcpListener with the same tag.
     */
    private JcpProxy jcpHelper;
    /**
     * Parsed osdcfg reply: dataMap holds entry 0 (or the only entry for non-QPC devices) and
     * dataMap2 holds QPC entry 1; dataTitleMap2 and dataTitleGunMap2 hold sections 0 and 4 of the
     * osdstrcfg reply.
     */
    private Map<String, String> dataMap;
    private Map<String, String> dataMap2;
    private Map<String, String> dataTitleGunMap2;
    private Map<String, String> dataTitleMap2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_osd_set);
        ButterKnife.bind(this);
        // Views and queries are set up only when the device was found; otherwise initData has
        // already removed the activity.
        if (initData()) {
            initViews();
            queryData();
        }
    }

    private boolean initData() {
        // A missing intent is replaced by an empty one so the lookup runs with a null iotId
        // instead of failing here.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        pk = LanDevHelper.getDevicePk(device);
        deviceType = DeviceUtil.getDeviceType(pk);
        // The helper is created with jcpListener, so every reply from this device routes through
        // that listener.
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        // When no device matches iotId, an error toast is shown and the activity is taken off the
        // stack, and onCreate skips the rest of setup.
        if (device == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(LanOsdSettingActivity.this);
            return false;
        }
        return true;
    }

    private void initViews() {
        tlTitle.setTitle(R.string.title_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only QPC devices get the two-entry list, the mIsQpc flag and the selector made visible
        // here, with entry 0 shown as the starting choice.
        if (deviceType == DeviceType.QPC) {
            mQpcDeviceList = new ArrayList<>();
            mQpcDeviceList.add(mContext.getString(R.string.qpc_ptz));
            mQpcDeviceList.add(mContext.getString(R.string.qpc_fixed));
            mIsQpc = true;
            viewDeviceOsd.setVisibility(View.VISIBLE);
            viewDeviceOsd.setRightText(mQpcDeviceList.get(0));
        }
        // Order matters: position 0 is hide and position 1 is show, matching the 0/1 values
        // written to nameen, enable and timeen.
        mOsdSwitchList = new ArrayList<>();
        mOsdSwitchList.add(mContext.getString(R.string.title_hide));
        mOsdSwitchList.add(mContext.getString(R.string.title_show));
        viewDeviceOsd.setLeftText(R.string.transfer_select);
        viewOsd.setLeftText(R.string.osd_switch);
        viewOsd2.setLeftText(R.string.osd_switch);
        viewTime.setLeftText(R.string.osd_time_switch);

        // The four corners are in the order the load methods pick by index: 0 upper left, 1 upper
        // right, 2 lower left, 3 lower right.
        mLocationList = new ArrayList<>();
        mLocationList.add(mContext.getString(R.string.osd_up_left_corner));
        mLocationList.add(mContext.getString(R.string.osd_up_right_corner));
        mLocationList.add(mContext.getString(R.string.osd_down_left_corner));
        mLocationList.add(mContext.getString(R.string.osd_down_right_corner));

        //适配器-位置
        locationArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mLocationList);
        //默认样式
        locationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // All three spinners share one adapter, so their positions map to the same labels.
        spinnerOsdLocation.setAdapter(locationArrayAdapter);
        spinnerTimeLocation.setAdapter(locationArrayAdapter);
        spinnerOsdLocation2.setAdapter(locationArrayAdapter);
        etOsdName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewriting the text fires this watcher again; the loop stops once filtering
                // leaves the text unchanged, and the cursor is moved to the end so typing
                // continues after the filtered text.
                String text = etOsdName.getText().toString();
                String filtered = StringUtil.stringFilter(text.toString());
                if (!text.equals(filtered)) {
                    etOsdName.setText(filtered);
                    etOsdName.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, including setText from loadData or loadQpcData, stores the
                // trimmed, filtered name in map, so loaded data alone already makes map non-empty.
                map.put("name", StringUtil.stringFilter(s.toString().trim()));
            }
        });
        etOsdName.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etOsdName.setGravity(Gravity.TOP);
        etOsdName.setSingleLine(false);
        etOsdName.setHorizontallyScrolling(false);
        etOsdName2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etOsdName2.getText().toString();
                String filtered = StringUtil.stringFilter(text.toString());
                if (!text.equals(filtered)) {
                    etOsdName2.setText(filtered);
                    etOsdName2.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title text goes to the map for the entry picked by mQpcIndex: tieleMapGun2
                // for QPC entry 1, tieleMap2 otherwise.
                if (mQpcIndex == 1) {
                    tieleMapGun2.put("content", StringUtil.stringFilter(s.toString().trim()));
                } else {
                    tieleMap2.put("content", StringUtil.stringFilter(s.toString().trim()));
                }
            }
        });
        etOsdName2.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etOsdName2.setGravity(Gravity.TOP);
        etOsdName2.setSingleLine(false);
        etOsdName2.setHorizontallyScrolling(false);
        //选择监听-位置
        spinnerOsdLocation.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // The selected label is compared with the corner strings and turned into the
                // left/top pair sent to the device; for example upper right gives nameleft 1678
                // and nametop 0.
                String label = spinnerOsdLocation.getItemAtPosition(position).toString();
                if (label.equals(mContext.getString(R.string.osd_up_left_corner))) {
                    map.put("nameleft", "0");
                    map.put("nametop", "0");
                } else if (label.equals(mContext.getString(R.string.osd_up_right_corner))) {
                    map.put("nameleft", "1678");
                    map.put("nametop", "0");
                } else if (label.equals(mContext.getString(R.string.osd_down_left_corner))) {
                    map.put("nameleft", "0");
                    map.put("nametop", "1028");
                } else if (label.equals(mContext.getString(R.string.osd_down_right_corner))) {
                    map.put("nameleft", "1673");
                    map.put("nametop", "1062");
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }

        });
        spinnerOsdLocation2.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // Same corner-to-coordinates table as the name spinner, but written as left/top
                // into the title map chosen by mQpcIndex.
                String label = spinnerOsdLocation2.getItemAtPosition(position).toString();
                if (label.equals(mContext.getString(R.string.osd_up_left_corner))) {
                    if (mQpcIndex == 1) {
                        tieleMapGun2.put("left", "0");
                        tieleMapGun2.put("top", "0");
                    } else {
                        tieleMap2.put("left", "0");
                        tieleMap2.put("top", "0");
                    }
                } else if (label.equals(mContext.getString(R.string.osd_up_right_corner))) {
                    if (mQpcIndex == 1) {
                        tieleMapGun2.put("left", "1678");
                        tieleMapGun2.put("top", "0");
                    } else {
                        tieleMap2.put("left", "1678");
                        tieleMap2.put("top", "0");
                    }
                } else if (label.equals(mContext.getString(R.string.osd_down_left_corner))) {
                    if (mQpcIndex == 1) {
                        tieleMapGun2.put("left", "0");
                        tieleMapGun2.put("top", "1028");
                    } else {
                        tieleMap2.put("left", "0");
                        tieleMap2.put("top", "1028");
                    }
                } else if (label.equals(mContext.getString(R.string.osd_down_right_corner))) {
                    if (mQpcIndex == 1) {
                        tieleMapGun2.put("left", "1673");
                        tieleMapGun2.put("top", "1062");
                    } else {
                        tieleMap2.put("left", "1673");
                        tieleMap2.put("top", "1062");
                    }
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }

        });
        spinnerTimeLocation.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                // The label is read from spinnerOsdLocation; since both spinners use the same
                // adapter, the position gives the same label, and it is stored as timeleft/timetop
                // in map.
                String label = spinnerOsdLocation.getItemAtPosition(position).toString();
                if (label.equals(mContext.getString(R.string.osd_up_left_corner))) {
                    map.put("timeleft", "0");
                    map.put("timetop", "0");
                } else if (label.equals(mContext.getString(R.string.osd_up_right_corner))) {
                    map.put("timeleft", "1678");
                    map.put("timetop", "0");
                } else if (label.equals(mContext.getString(R.string.osd_down_left_corner))) {
                    map.put("timeleft", "0");
                    map.put("timetop", "1028");
                } else if (label.equals(mContext.getString(R.string.osd_down_right_corner))) {
                    map.put("timeleft", "1673");
                    map.put("timetop", "1062");
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }

        });
    }


    @OnClick(R.id.view_osd)
    void clickOsd1() {
        // Opens a hide/show picker with the current choice checked; picking show stores nameen 1
        // in map, any other position stores 0, and the row text is updated.
        CommonSelectDialog.create(mContext, mOsdSwitchList, getResources().getString(R.string.osd_switch), mOsdIndex1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mOsdIndex1 = position;
                        if (mOsdIndex1 == 1) {
                            map.put("nameen", "1");
                        } else {
                            map.put("nameen", "0");
                        }
                        viewOsd.setRightText(mOsdSwitchList.get(position));
                    }
                })
                .show();
    }

    @OnClick(R.id.view_osd2)
    void clickOsd2() {
        // Stores the title enable flag (1 for show, 0 otherwise) into tieleMapGun2 when QPC entry
        // 1 is selected, else into tieleMap2.
        CommonSelectDialog.create(mContext, mOsdSwitchList, getResources().getString(R.string.osd_switch), mOsdIndex2)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mOsdIndex2 = position;
                        if (mOsdIndex2 == 1) {
                            if (mQpcIndex == 1) {
                                tieleMapGun2.put("enable", "1");
                            } else {
                                tieleMap2.put("enable", "1");
                            }

                        } else {
                            if (mQpcIndex == 1) {
                                tieleMapGun2.put("enable", "0");
                            } else {
                                tieleMap2.put("enable", "0");
                            }
                        }
                        viewOsd2.setRightText(mOsdSwitchList.get(position));
                    }
                })
                .show();
    }


    @OnClick(R.id.view_time)
    void clickOsdTime() {
        // Same hide/show picker for the time overlay, writing timeen into map.
        CommonSelectDialog.create(mContext, mOsdSwitchList, getResources().getString(R.string.osd_switch), mTimeIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mTimeIndex = position;
                        if (mTimeIndex == 1) {
                            map.put("timeen", "1");
                        } else {
                            map.put("timeen", "0");
                        }
                        viewTime.setRightText(mOsdSwitchList.get(position));
                    }
                })
                .show();
    }

    @OnClick(R.id.view_device_osd)
    void clickDeviceOsd() {
        // Switching entries drops all pending osdcfg edits in map, then redraws from dataMap
        // (entry 0) or dataMap2 (entry 1); pending title edits in the title maps are kept.
        CommonSelectDialog.create(mContext, mQpcDeviceList, getResources().getString(R.string.transfer_select), mQpcIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        mQpcIndex = position;
                        //设备切换刷新
                        map.clear();
                        if (mQpcIndex == 0) {
                            loadData();
                        } else {
                            loadQpcData();
                        }
                        // Title fields are redrawn only for QPC devices, using the map for the
                        // newly selected entry.
                        if (mIsQpc) {
                            loadTitleData();
                        }
                        viewDeviceOsd.setRightText(mQpcDeviceList.get(mQpcIndex));
                    }
                })
                .show();
    }


    @OnClick(R.id.btn_slave_save)
    void clickSlaveSave() {
        // Nothing is sent, the title command included, unless map holds at least one osdcfg field.
        if (map.isEmpty()) {
            return;
        }
        String cmd;
        // For QPC, the pending values are first merged into the cached map for the selected entry,
        // so a later switch back to this entry redraws the saved values instead of the old reply.
        if (mIsQpc) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (mQpcIndex == 0) {
                    if (dataMap != null) {
                        dataMap.remove(entry.getKey());
                        dataMap.put(entry.getKey(), entry.getValue());
                    }
                } else if (dataMap2 != null) {
                    dataMap2.remove(entry.getKey());
                    dataMap2.put(entry.getKey(), entry.getValue());
                }
            }
            // The entry is addressed by mQpcIndex; for example entry 1 gives osdcfg -act set -id
            // 1 followed by the fields of map formatted by cmdStrOsd.
            cmd = String.format("osdcfg -act set -id  %s %s", mQpcIndex, StringUtil.cmdStrOsd(map));
        } else {
            cmd = String.format("osdcfg -act set %s", StringUtil.cmdStrOsd(map));
        }

        // Stays empty when the matching title map has no edits, and then only the osdcfg command
        // is sent.
        String cmdTitle = "";
        // Title index 4 goes with the second QPC entry and index 0 with everything else. These
        // match sections[4] and sections[0] read from the title query in jcpListener.
        if (mQpcIndex == 1) {
            if (tieleMapGun2.size() > 0) {
                cmdTitle = String.format("osdstrcfg -act set -index 4 %s", StringUtil.cmdStrOsd(tieleMapGun2));
            }
        } else {
            if (tieleMap2.size() > 0) {
                cmdTitle = String.format("osdstrcfg -act set -index 0 %s", StringUtil.cmdStrOsd(tieleMap2));
            }
        }

        try {
            // Each text is measured in GB18030 bytes and the longest of the three must be at most
            // 24; for example 13 common Chinese characters take 26 bytes and stop the save with a
            // toast, while 24 ASCII letters pass.
            String relNameValue = map.get("name");
            if (relNameValue == null) {
                relNameValue = "";
            }
            int relNameByteLength = relNameValue.getBytes("GB18030").length;

            String titleGunValue = tieleMapGun2.get("content");
            if (titleGunValue == null) {
                titleGunValue = "";
            }
            int titleGunByteLength = titleGunValue.getBytes("GB18030").length;

            String titleValue = tieleMap2.get("content");
            if (titleValue == null) {
                titleValue = "";
            }
            int titleByteLength = titleValue.getBytes("GB18030").length;

            int byteLength = Math.max(relNameByteLength, titleGunByteLength);
            byteLength = Math.max(byteLength, titleByteLength);
            if (byteLength > 24) {
                ToastUtil.show(R.string.osd_length24);
                return;
            }
        } catch (Exception e) {
        }

        // Each command is sent with tag 2, so each one produces its own reply toast.
        saveData(cmd);
        if (!TextUtils.isEmpty(cmdTitle)) {
            saveData(cmdTitle);
        }
    }

    /**
     * Dispatches replies by the tag given when sending: 0 is the osdcfg list, 1 the osdstrcfg
     * list, 2 the result of a set command.
     */
    private JcpListener jcpListener = (type, success, content) -> {
        switch (type) {
            case 0:
                cancelLoading();
                LanUtils.parseJcp(content);
                if (success && !TextUtils.isEmpty(content)) {
                    // A QPC reply must hold at least two '#'-separated sections, one per entry;
                    // each section is parsed as ';'-separated pairs.
                    if (mIsQpc) {
                        String[] sections = content.split("#");
                        dataMap = StringUtil.strToMap(sections[0], ";");
                        dataMap2 = StringUtil.strToMap(sections[1], ";");
                    } else {
                        dataMap = StringUtil.strToMap(content, ";");
                    }
                    mHandler.sendEmptyMessage(CMD_GET_DATA);
                } else {
                    // A failed or empty osdcfg reply shows an error toast and leaves the data maps
                    // as they were.
                    ToastUtil.show(R.string.request_exception);
                }
                break;
            case 1: //查询标题参数
                // The title reply must hold at least five '#'-separated sections, since section 4
                // is read for QPC entry 1 and section 0 for everything else; a failed reply is
                // ignored.
                if(success) {
                    String[] sections = content.split("#");
                    dataTitleMap2 = StringUtil.strToMap(sections[0], ";");
                    dataTitleGunMap2 = StringUtil.strToMap(sections[4], ";");
                    mHandler.sendEmptyMessage(CMD_GET_TITLE_DATA);
                }
                break;
            case 2:
                // Both the loading indicator and the toast go through mHandler, so they run on the
                // main thread whatever thread calls the listener.
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(success ? R.string.set_success : R.string.set_fail);
                break;
        }
    };

    /**
     * Fills the name and time controls from dataMap; does nothing until the first osdcfg reply has
     * been parsed.
     */
    private void loadData() {
        if (dataMap != null) {
            //osd信息
            etOsdName.setText(String.valueOf(dataMap.get("name")));
            // nameen is read as an int with 0 as the fallback and used as an index into
            // mOsdSwitchList, so it is expected to be 0 or 1.
            mOsdIndex1 = DataUtil.convertToInt(dataMap.get("nameen"), 0);
            viewOsd.setRightText(mOsdSwitchList.get(DataUtil.convertToInt(dataMap.get("nameen"), 0)));
            // Coordinates are mapped back to a corner by thresholds: left below 200 with top below
            // 400 is 0, left above 200 with top below 400 is 1, left below 200 with top above 400
            // is 2, anything else is 3. For example 0/1028 gives 2 and 1673/1062 gives 3; a value
            // of exactly 200 or 400 also lands on 3.
            if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(0, true);
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) > 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(1, true);
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) > 400) {
                spinnerOsdLocation.setSelection(2, true);
            } else {
                spinnerOsdLocation.setSelection(3, true);
            }
            // Time overlay uses the same hide/show index rule and the same corner thresholds on
            // timeleft/timetop.
            mTimeIndex = DataUtil.convertToInt(dataMap.get("timeen"), 0);
            viewTime.setRightText(mOsdSwitchList.get(DataUtil.convertToInt(dataMap.get("timeen"), 0)));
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
     * Same filling as loadData but from dataMap2, the QPC entry 1 section; called only when that
     * entry is selected.
     */
    private void loadQpcData() {
        if (dataMap2 != null) {
            //osd信息
            etOsdName.setText(String.valueOf(dataMap2.get("name")));
            mOsdIndex1 = DataUtil.convertToInt(dataMap2.get("nameen"), 0);
            viewOsd.setRightText(mOsdSwitchList.get(DataUtil.convertToInt(dataMap2.get("nameen"), 0)));
            if (DataUtil.convertToInt(dataMap2.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap2.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(0, true);
            } else if (DataUtil.convertToInt(dataMap2.get("nameleft"), 0) > 200 && DataUtil.convertToInt(dataMap2.get("nametop"), 0) < 400) {
                spinnerOsdLocation.setSelection(1, true);
            } else if (DataUtil.convertToInt(dataMap2.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap2.get("nametop"), 0) > 400) {
                spinnerOsdLocation.setSelection(2, true);
            } else {
                spinnerOsdLocation.setSelection(3, true);
            }
            mTimeIndex = DataUtil.convertToInt(dataMap2.get("timeen"), 0);
            viewTime.setRightText(mOsdSwitchList.get(DataUtil.convertToInt(dataMap2.get("timeen"), 0)));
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

    /**
     * Fills the title controls from section 4 of the title reply for QPC entry 1, or section 0
     * otherwise; the enable value indexes mOsdSwitchList, and left/top use the same 200/400 corner
     * thresholds as loadData.
     */
    private void loadTitleData() {
        if (mQpcIndex == 1) {
            if (dataTitleGunMap2 != null) {
                //枪机标题
                etOsdName2.setText(String.valueOf(dataTitleGunMap2.get("content")));
                viewOsd2.setRightText(mOsdSwitchList.get(DataUtil.convertToInt(dataTitleGunMap2.get("enable"), 0)));
                mOsdIndex2 = DataUtil.convertToInt(dataTitleGunMap2.get("enable"), 0);
                if (DataUtil.convertToInt(dataTitleGunMap2.get("left"), 0) < 200 && DataUtil.convertToInt(dataTitleGunMap2.get("top"), 0) < 400) {
                    spinnerOsdLocation2.setSelection(0, true);
                } else if (DataUtil.convertToInt(dataTitleGunMap2.get("left"), 0) > 200 && DataUtil.convertToInt(dataTitleGunMap2.get("top"), 0) < 400) {
                    spinnerOsdLocation2.setSelection(1, true);
                } else if (DataUtil.convertToInt(dataTitleGunMap2.get("left"), 0) < 200 && DataUtil.convertToInt(dataTitleGunMap2.get("top"), 0) > 400) {
                    spinnerOsdLocation2.setSelection(2, true);
                } else {
                    spinnerOsdLocation2.setSelection(3, true);
                }
            }
        } else {
            if (dataTitleMap2 != null) {
                //通道标题OSd信息
                etOsdName2.setText(String.valueOf(dataTitleMap2.get("content")));
                viewOsd2.setRightText(mOsdSwitchList.get(DataUtil.convertToInt(dataTitleMap2.get("enable"), 0)));
                mOsdIndex2 = DataUtil.convertToInt(dataTitleMap2.get("enable"), 0);
                if (DataUtil.convertToInt(dataTitleMap2.get("left"), 0) < 200 && DataUtil.convertToInt(dataTitleMap2.get("top"), 0) < 400) {
                    spinnerOsdLocation2.setSelection(0, true);
                } else if (DataUtil.convertToInt(dataTitleMap2.get("left"), 0) > 200 && DataUtil.convertToInt(dataTitleMap2.get("top"), 0) < 400) {
                    spinnerOsdLocation2.setSelection(1, true);
                } else if (DataUtil.convertToInt(dataTitleMap2.get("left"), 0) < 200 && DataUtil.convertToInt(dataTitleMap2.get("top"), 0) > 400) {
                    spinnerOsdLocation2.setSelection(2, true);
                } else {
                    spinnerOsdLocation2.setSelection(3, true);
                }
            }
        }
    }

    /**
     * Both queries are sent at once; their replies may arrive in any order because each is routed
     * by its own tag.
     */
    private void queryData() {
        jcpHelper.sendJCPCmd(0, "osdcfg -act list");
        jcpHelper.sendJCPCmd(1, "osdstrcfg -act list");
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(LanOsdSettingActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showToast(int id) {
        // The string is resolved here and carried in msg.obj; the handler dismisses loading before
        // showing it.
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(id);
        mHandler.sendMessage(msg);
    }

    /**
     * Pending osdstrcfg edits: tieleMap2 for title index 0 and tieleMapGun2 for index 4. They are
     * created at construction, so the listeners set up in initViews can write to them, and unlike
     * map they are not cleared on a device switch.
     */
    final HashMap<String, String> tieleMap2 = new HashMap<String, String>();
    final HashMap<String, String> tieleMapGun2 = new HashMap<String, String>();

    private void saveData(String cmd) {
        // The loading indicator stays up until the tag 2 reply reaches jcpListener, which
        // dismisses it through mHandler.
        loading();
        jcpHelper.sendJCPCmd(2, cmd);
    }
}
