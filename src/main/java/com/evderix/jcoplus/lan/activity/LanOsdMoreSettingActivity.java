/*
 * Shows and edits a LAN device's on-screen overlay settings: a first title, a time stamp with its
 * date format and week flag, and a second title string. On create it looks up the device from the
 * "iotId" extra and sends "osdcfg -act list" as request 0. A successful reply to that triggers
 * "osdstrcfg -act list" as request 1, and each reply is parsed into a key/value map that the
 * handler turns into row text, switches and corner choices. User changes are collected in two
 * pending maps: map for the osdcfg keys and tieleMap2 for the second title. The save button sends
 * each non-empty map as a set command under request 2, and the shared listener tells replies apart
 * by request code.
 */
package com.evderix.jcoplus.lan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.setting.activity.OsdNameActivity;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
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
 * Nothing clears the two pending maps after a save, so saving again resends every key changed
 * since the page opened.
 */
public class LanOsdMoreSettingActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.osd_title_content_1)
    SettingsItemView osdTitleContent1;
    @BindView(R.id.osd_title_content_2)
    SettingsItemView osdTitleContent2;
    @BindView(R.id.view_osd_location_1)
    SettingsItemView viewOsdLocation1;
    @BindView(R.id.tv_osd_device)
    TextView tv_osd_device;
    @BindView(R.id.view_osd_location_2)
    SettingsItemView viewOsdLocation2;
    @BindView(R.id.view_osd_format_mode)
    SettingsItemView viewOsdFormatMode;
    @BindView(R.id.view_osd_time_position)
    SettingsItemView viewOsdTimePosition;
    @BindView(R.id.view_osd)
    SettingsItemCheckView checkViewOsd;
    @BindView(R.id.view_time)
    SettingsItemCheckView checkViewTime;
    @BindView(R.id.view_osd_2)
    SettingsItemCheckView checkViewOsd2;
    @BindView(R.id.select_device)
    ImageView selectDevice;

    /**
     * Four corner labels in the fixed order up-left, up-right, down-left, down-right. The position
     * indexes below point into this list, and the corner dialogs match the picked label against
     * these same strings.
     */
    private List<String> mLocationList;
    private ArrayAdapter<String> locationArrayAdapter;
    /**
     * Labels shown in the format dialog. The list below holds the device's dateformat codes at the
     * same positions, so label i pairs with code mTimeFormatIndexList.get(i), and the two lists
     * must keep the same order and length.
     */
    private List<String> mTimeFormatList;
    private List<Integer> mTimeFormatIndexList;
    /**
     * mTitle1PositionIndex, mTitle2PositionIndex and mLocationIndex index mLocationList, while
     * mTimeIndex indexes mTimeFormatList. Each one preselects its dialog and is updated on every
     * pick.
     */
    private int mTitle1PositionIndex;
    private int mTitle2PositionIndex;
    private int mLocationIndex;
    private int mTimeIndex;
    private final List<String> deviceList = new ArrayList<>();
    private JcpProxy jcpHelper;
    private String iotId;
    private String pk;
    private DeviceType deviceType;
    /**
     * Parsed reply to request 0. It stays null until that request succeeds, and loadData does
     * nothing while it is null.
     */
    private Map<String, String> dataMap;
    private Map<String, String> dataTitleMap2;//标题 2 的数据
    private int mJcpIndex;
    private boolean mOpenWeek;
    /**
     * Pending osdcfg changes, keyed as the device names them: nameen, timeen, dateformat, osdweek,
     * name, nameleft/nametop and timeleft/timetop. Only keys the user touched are present, so a
     * save sends only those.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Pending changes for the second title (enable, content, left, top), sent with "osdstrcfg -act
     * set -index 0".
     */
    HashMap<String, String> tieleMap2 = new HashMap<>();

    /**
     * Message codes handled by mHandler.
     */
    private static final int CMD_LOADING = 0x00;
    private static final int CMD_CANCEL_LOADING = 0x01;
    private static final int CMD_SHOW_TOAST = 0x02;
    private static final int CMD_GET_DATA = 0x03;
    private static final int CMD_GET_TITLE_DATA = 0x04;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_osd_more_set);
        ButterKnife.bind(this);
        // Views are set up and the query is sent only when initData found the device; otherwise
        // the activity has already been removed from the stack.
        if (initData()) {
            initViews();
            queryData();
        }
    }

    /**
     * Resolves the device and its command helper, builds the choice lists, and wires the three
     * switches to the pending maps. Returns false, after showing an error, when no device matches
     * the iotId.
     */
    private boolean initData() {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        iotId = intent.getStringExtra("iotId");
        Object device = LanDevHelper.getDevice(iotId);
        pk = LanDevHelper.getDevicePk(device);
        deviceType = DeviceUtil.getDeviceType(pk);
        // jcpListener is a field initialised when the activity is constructed, so it already
        // exists here. Every reply for requests 0, 1 and 2 arrives through it.
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        // The device is checked only after pk, deviceType and jcpHelper have been derived from it,
        // so those lookups also see a null device.
        if (device == null) {
            ToastUtil.show(R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
            return false;
        }

        //初始化要显示的位置选择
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

        // Device codes for the labels above. For example, position 4 ("hh:mm:ss yyyy-mm-dd") is
        // code 7. Codes 0, 1 and 6 have no label.
        mTimeFormatIndexList = new ArrayList<>();
        mTimeFormatIndexList.add(2);
        mTimeFormatIndexList.add(3);
        mTimeFormatIndexList.add(4);
        mTimeFormatIndexList.add(5);
        mTimeFormatIndexList.add(7);
        mTimeFormatIndexList.add(8);

        // The switch writes nameen into the pending map at once and shows or hides the title-1
        // text and position rows to match.
        checkViewOsd.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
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
        // Same pattern for the second title, but into tieleMap2 under "enable".
        checkViewOsd2.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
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

        // The time switch only records timeen; it hides no rows.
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
        return true;
    }

    /**
     * Copies the request-0 reply into the screen and into the index fields the dialogs start from.
     * A missing "name" key shows as the text "null", because String.valueOf is given a null
     * object.
     */
    private void loadData() {
        if (dataMap != null) {
            // Maps the device code back to a label position. For example, code 4 gives indexOf 2,
            // which is "yyyy/mm/dd hh:mm:ss". A code not in the list, such as 6, gives -1, which
            // leaves the row text as it was and passes -1 to the format dialog as its selection.
            mTimeIndex = mTimeFormatIndexList.indexOf(DataUtil.convertToInt(dataMap.get("dateformat"), 0));
            if (mTimeIndex >= 0) {
                viewOsdFormatMode.setRightText(mTimeFormatList.get(mTimeIndex));
            }

            // osdweek equal to 1 turns the week flag on. mOpenWeek is the state that
            // clickSelectDevice later flips.
            mOpenWeek = DataUtil.convertToInt(dataMap.get("osdweek"), 0)==1 ;
            if (mOpenWeek){
                selectDevice.setBackgroundResource(R.drawable.ico_select1_yes);
            }else {
                selectDevice.setBackgroundResource(R.drawable.ico_select2_no);
            }

        // Main Title 1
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
            // Classifies the title position into a corner using 200 for left and 400 for top. The
            // values the dialogs write round-trip: 0/0 gives 0, 1678/0 gives 1, 0/1028 gives 2 and
            // 1673/1062 gives 3. Any other mix, including left exactly 200 or top exactly 400,
            // falls to index 3.
            if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {
                mTitle1PositionIndex = 0;
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) > 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) < 400) {
                mTitle1PositionIndex = 1;
            } else if (DataUtil.convertToInt(dataMap.get("nameleft"), 0) < 200 && DataUtil.convertToInt(dataMap.get("nametop"), 0) > 400) {
                mTitle1PositionIndex = 2;
            } else {
                mTitle1PositionIndex = 3;
            }
            viewOsdLocation1.setRightText(mLocationList.get(mTitle1PositionIndex));
            // Missing or unparsable timeen converts to 0, so the switch shows off.
            if (DataUtil.convertToInt(dataMap.get("timeen"), 0) == 1) {
                checkViewTime.setRightCheck(true);
            } else {
                checkViewTime.setRightCheck(false);
            }
            // Same corner rule as title 1, applied to timeleft/timetop, setting the index the
            // time-position dialog starts from.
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
     * Copies the first "#"-separated record of the request-1 reply into the title-2 rows. It uses
     * the same 200/400 corner rule on left/top as loadData.
     */
    private void loadTitleData() {
        if (dataTitleMap2 != null){
            // Main Title 2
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
     * Sets only the left-side labels. Right-side values arrive later from loadData and
     * loadTitleData. The title bar's back button calls finish(), while the system back key goes
     * through finishPage.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.title_setting);
        tlTitle.setLeftButtonListener(v -> finish());
        final DeviceType QPC = DeviceType.QPC;
        viewOsdFormatMode.setLeftText(R.string.osd_format);

        //时间
        viewOsdTimePosition.setLeftText(R.string.osd_time_position);

        //标题 1 的数据
        checkViewOsd.setLeftText(R.string.osd_title_one);
        checkViewTime.setLeftText(R.string.osd_time_switch);
        osdTitleContent1.setLeftText(R.string.osd_title_content);
        viewOsdLocation1.setLeftText(R.string.osd_title_position);

        //标题 2 的数据
        checkViewOsd2.setLeftText(R.string.osd_title_two);
        osdTitleContent2.setLeftText(R.string.osd_title_content);
        viewOsdLocation2.setLeftText(R.string.osd_title_position);
    }

    /**
     * Shows the loading indicator and sends request 0. Request 1 is sent from the listener, and
     * only after request 0 succeeds.
     */
    private void queryData() {
        loading();
        jcpHelper.sendJCPCmd(0, "osdcfg -act list");
    }

    /**
     * The dialog opens on mTimeIndex. A pick stores the matching device code rather than the
     * position; for example, picking position 5 records dateformat "8".
     */
    @OnClick(R.id.view_osd_format_mode)
    void onClickOsdFormat() {
        CommonSelectDialog.create(mContext, mTimeFormatList, getString(R.string.osd_format), mTimeIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdFormatMode.setRightText(mTimeFormatList.get(position));
                        mTimeIndex = position;
                        map.put("dateformat",String.valueOf(mTimeFormatIndexList.get(mTimeIndex)));
                    }
                }).show();
    }

    //时间位置
    @OnClick(R.id.view_osd_time_position)
    void onClickOsdTimePosition() {
        // The picked label is compared with the same strings that built mLocationList, so each
        // position hits exactly one branch. The fixed left/top values it writes fall back into the
        // same corner under loadData's 200/400 rule.
        CommonSelectDialog.create(mContext, mLocationList, getString(R.string.osd_time_position), mLocationIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdTimePosition.setRightText(mLocationList.get(position));
                        mLocationIndex = position;
                        if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_left_corner))){
                            map.put("timeleft","0");
                            map.put("timetop","0");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_right_corner))){
                            map.put("timeleft","1678");
                            map.put("timetop","0");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_left_corner))){
                            map.put("timeleft","0");
                            map.put("timetop","1028");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_right_corner))){
                            map.put("timeleft","1673");
                            map.put("timetop","1062");
                        }
                    }
                }).show();
    }
    /**
     * Bound to both the icon and its text. Each tap flips mOpenWeek, swaps the icon, and records
     * osdweek as "1" or "0".
     */
    @OnClick({R.id.select_device,R.id.tv_osd_device})
    void clickSelectDevice(){
        if (mOpenWeek){
            mOpenWeek = false;
            selectDevice.setBackgroundResource(R.drawable.ico_select2_no);
            map.put("osdweek","0");
        }else {
            mOpenWeek = true;
            selectDevice.setBackgroundResource(R.drawable.ico_select1_yes);
            map.put("osdweek","1");
        }

    }
    /**
     * Opens the name editor with the current text and slot 1. Request code 100 is shared with
     * title 2, and onActivityResult uses the returned slot to tell them apart.
     */
    @OnClick(R.id.osd_title_content_1)
    void onClickOsdTitleContent1() {
        Intent intent = new Intent(LanOsdMoreSettingActivity.this, OsdNameActivity.class);
        intent.putExtra("osd_content", osdTitleContent1.getRightText().toString());
        intent.putExtra("osd_content_position",1);
        LanOsdMoreSettingActivity.this.startActivityForResult(intent, 100);
    }

    /**
     * Same corner mapping as the time position, but it writes nameleft/nametop.
     */
    @OnClick(R.id.view_osd_location_1)
    void onClickOsdTitleLocation1() {
        CommonSelectDialog.create(mContext, mLocationList, getString(R.string.osd_title_position), mTitle1PositionIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdLocation1.setRightText(mLocationList.get(position));
                        mTitle1PositionIndex = position;
                        if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_left_corner))){
                            map.put("nameleft","0");
                            map.put("nametop","0");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_right_corner))){
                            map.put("nameleft","1678");
                            map.put("nametop","0");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_left_corner))){
                            map.put("nameleft","0");
                            map.put("nametop","1028");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_right_corner))){
                            map.put("nameleft","1673");
                            map.put("nametop","1062");
                        }
                    }
                }).show();
    }

    /**
     * Slot 2 routes the edited text into tieleMap2 on return.
     */
    @OnClick(R.id.osd_title_content_2)
    void onClickOsdTitleContent2() {
        Intent intent = new Intent(LanOsdMoreSettingActivity.this, OsdNameActivity.class);
        intent.putExtra("osd_content", osdTitleContent2.getRightText().toString());
        intent.putExtra("osd_content_position",2);
        LanOsdMoreSettingActivity.this.startActivityForResult(intent, 100);
    }


    /**
     * Corner values for title 2 go into tieleMap2 as left/top, so they are sent with the osdstrcfg
     * command rather than osdcfg.
     */
    @OnClick(R.id.view_osd_location_2)
    void onClickOsdTitleLocation2() {
        CommonSelectDialog.create(mContext, mLocationList, getString(R.string.osd_title_position), mTitle2PositionIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        viewOsdLocation2.setRightText(mLocationList.get(position));
                        mTitle2PositionIndex = position;
                        if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_left_corner))){

                            tieleMap2.put("left","0");
                            tieleMap2.put("top","0");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_up_right_corner))){
                            tieleMap2.put("left","1678");
                            tieleMap2.put("top","0");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_left_corner))){
                            tieleMap2.put("left","0");
                            tieleMap2.put("top","1028");
                        }else if (mLocationList.get(position).equals(mContext.getString(R.string.osd_down_right_corner))){
                            tieleMap2.put("left","1673");
                            tieleMap2.put("top","1062");
                        }
                    }
                }).show();
    }

    /**
     * Sends one set command for each non-empty pending map. With both maps changed, two request-2
     * commands are in flight, and each reply hides the loading indicator and shows its own toast.
     * With nothing changed, no request is sent and nothing is shown.
     */
    @OnClick(R.id.btn_confirm_save)
    void clickSlaveSave(){
        if (map.size()>0){

            // StringUtil.cmdStrOsd turns the map's entries into the argument text appended to the
            // command.
            String resultStr=StringUtil.cmdStrOsd(map);
            saveData(String.format("osdcfg -act set %s",resultStr));
        }
        if (tieleMap2.size()>0){
            String resultStr=StringUtil.cmdStrOsd(tieleMap2);
            saveData(String.format("osdstrcfg -act set -index 0 %s",resultStr));
        }
    }

    /**
     * Back removes the activity through ActivityStackUtil instead of calling the superclass.
     */
    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One listener serves all three requests, told apart by the code passed to sendJCPCmd: 0 lists
     * osdcfg, 1 lists osdstrcfg and 2 is any save.
     */
    private final JcpListener jcpListener = (code, success, msg) -> {
        switch (code) {
            // Request 1 is sent before dataMap is assigned, but dataMap is set before CMD_GET_DATA
            // is posted, so loadData always sees the fresh map. On failure only a toast is shown,
            // and request 1 is never sent.
            case 0:
                cancelLoading();
                LanUtils.parseJcp(msg);
                if (success) {
                    jcpHelper.sendJCPCmd(1, "osdstrcfg -act list");
                    dataMap = StringUtil.strToMap(msg, ";");
                    this.mHandler.sendEmptyMessage(CMD_GET_DATA);
                } else {
                    ToastUtil.show(R.string.request_exception);
                }
                break;
            case 1: //标题二
                if (success) {
                    // Only the first "#"-separated record is used, matching the index 0 that saves
                    // target. A failed reply is ignored with no message.
                    String[] split = msg.split("#");
                    dataTitleMap2 = StringUtil.strToMap(split[0], ";");
                    this.mHandler.sendEmptyMessage(CMD_GET_TITLE_DATA);
                }
                break;
           // Either save's reply ends up here. The loading indicator is hidden and a success or
           // failure toast is queued through the handler.
           case 2: { // 保存到后台
                this.mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(success ? R.string.set_success : R.string.set_fail);
                break;
            }
        }
    };


    /**
     * Each save shows the loading indicator and tags its command with request code 2.
     */
    private void saveData(String cmd) {
        loading();
        jcpHelper.sendJCPCmd(2, cmd);
    }

    /**
     * Built with the no-arg constructor, so it runs on the looper of the thread that created the
     * activity. Reply handling that touches views is posted here as messages.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();
                    break;

                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_GET_DATA:
                    loadData();
                    break;
                // Title data is the last step of the initial load, so the loading indicator is
                // hidden here as well.
                case CMD_GET_TITLE_DATA:
                    cancelLoading();
                    loadTitleData();
                    break;
                case CMD_SHOW_TOAST:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * The string is resolved at once and carried as text in msg.obj, which CMD_SHOW_TOAST casts
     * back to String.
     */
    private void showToast(int strId) {
        Message message = new Message();
        message.what = CMD_SHOW_TOAST;
        message.obj = getString(strId);
        mHandler.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or a missing result intent changes nothing.
        if (null != data && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String osdContent = data.getStringExtra("osd_content");
                    // The slot defaults to 0 when absent, which matches neither branch, so the
                    // text is dropped.
                    int osdContentPosition = data.getIntExtra("osd_content_position", 0x00);
                    if (osdContentPosition == 1) {
                        // The pending value is wrapped in double quotes before it goes into the
                        // command string, while the row shows the text unquoted.
                        map.put("name","\""+osdContent+"\"");
                        osdTitleContent1.setRightText(osdContent);
                    } else if (osdContentPosition == 2) {
                        tieleMap2.put("content","\""+osdContent+"\"");
                        osdTitleContent2.setRightText(osdContent);
                    }
                    break;
            }
        }
    }
}
