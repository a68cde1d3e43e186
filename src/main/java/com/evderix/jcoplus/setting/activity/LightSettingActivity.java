/*
 * Shows and edits a camera channel's light settings over JCP text commands sent through
 * JcpServiceManager. After the views are set up, the screen sends a "lightextcfg -act list" query
 * and parses the reply into ircfgBean, which every row and dialog reads and writes. When
 * mIsSeeFace is set, an "aeawbblccfg -act list" query is sent only after that first reply is
 * handled, and mOptType tells the shared listener which reply it is receiving. Dialog choices
 * change ircfgBean only in memory and the screen is redrawn; the light settings reach the device
 * only when Save is pressed, while the face level is sent as soon as it is picked.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.LightExtBean;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 灯光设置
 */

public class LightSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.light_dev_type)
    SettingsItemView itemDeviceType;    //设备类型
    @BindView(R.id.light_open_mode)
    SettingsItemView itemOpenMode;      //开启模式
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;     //夜间时段
    @BindView(R.id.light_control_mode)
    SettingsItemView itemControlMode;   //控制方式
    @BindView(R.id.light_shine_mode)
    SettingsItemView itemShineMode;     //发光模式
    @BindView(R.id.see_face)
    SettingsItemView seeFace;          //看头像
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Sends every command for mDeviceId and reports each get or set result to the one listener
     * built in initData.
     */
    private JcpServiceManager jcpManager;
    /**
     * Channel number passed with every command; it defaults to 1 when the intent has no "chn_no"
     * extra.
     */
    private int mCho;
    private String mDeviceId;
    private DeviceInfoBean mDevice;
    /**
     * Holds the last parsed light settings plus any unsaved edits; it stays null until a list
     * reply parses, and the row click handlers do nothing until then.
     */
    private LightExtBean ircfgBean;         //JCP拼接的数据
    /**
     * In the shine-mode, control-mode and device-type lists, the position of an entry is the
     * numeric value stored in ircfgBean and sent to the device.
     */
    private List<String> listShineMode = new ArrayList<>(3);              //发光模式选择
    private List<String> listControlMode = new ArrayList<>(3);            //控制方式选择
    private List<String> listDeviceType = new ArrayList<>(3);             //设备类型选择
    /**
     * Open-mode positions are one below the device's irswitchmode value, so position 0 stands for
     * irswitchmode 1.
     */
    private List<String> listOpenMode = new ArrayList<>(3);               //开启模式选择
    private List<String> listSeeFace = new ArrayList<>(4);
    /**
     * There is one listener for both queries, so this flag is the only way to tell which reply has
     * arrived.
     */
    private int mOptType;           //0：获取开启模式相关参数    1：获取人脸参数

    /**
     * Night face level shown by the see-face row, where 0 to 3 map to the four entries of
     * listSeeFace.
     */
    private int modeSeeFace;  //人脸参数
    /**
     * Read from the "mIsSeeFace" extra; it decides whether the see-face row is shown and whether
     * the face query is sent.
     */
    private boolean mIsSeeFace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_light_setting);
        ButterKnife.bind(this);
        initData();
        // With no cached device for the id, the screen shows an error and is closed without
        // sending any query.
        if (mDevice == null) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
        } else {
            initViews();
            getIrcfgInfo();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCho = getIntent().getIntExtra("chn_no", 1);//频道号
        mIsSeeFace = getIntent().getBooleanExtra("mIsSeeFace", false);

        listShineMode.add(getResources().getString(R.string.full_color_night));     //"全彩夜视"
        listShineMode.add(getResources().getString(R.string.infrared_night));       //"红外夜视"
        listShineMode.add(getResources().getString(R.string.shine_mode_intelligent));       //"智能补光"

        listControlMode.add(getResources().getString(R.string.control_mode_night));     //"总是全彩夜视"
        listControlMode.add(getResources().getString(R.string.control_mode_auto));     //"根据亮度自适应"
        listControlMode.add(getResources().getString(R.string.control_mode_day));     //"总是灯光关闭"

        listDeviceType.add(getResources().getString(R.string.light_infrared));                  //"红外灯"
        listDeviceType.add(getResources().getString(R.string.light_full_white));     //"全白灯"
        listDeviceType.add(getResources().getString(R.string.light_dual));     //"双光灯"

        listOpenMode.add(getResources().getString(R.string.light_hard_photosensitive_mode));     //"硬光敏模式"
        listOpenMode.add(getResources().getString(R.string.light_soft_photosensitive_mode));     //"软光敏模式"
        listOpenMode.add(getResources().getString(R.string.IDC_TIMING_MODE));     //"定时模式"

        listSeeFace.add(getResources().getString(R.string.off));     //关
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));

        // Replies are turned into handler messages, so view changes run on the looper the handler
        // was created with.
        jcpManager = new JcpServiceManager(mDeviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean success) {
                // A set reply ends any loading dialog whether or not it succeeded.
                mHandler.sendEmptyMessage(1);
                showToast(success ? R.string.set_success : R.string.set_fail);
            }

            @Override
            public void onGetDataResult(boolean success, String data) {
                // Open-mode reply: the loading dialog is closed first, then the data is parsed and
                // the screen is redrawn.
                if (mOptType == 0) { //开启模式
                    mHandler.sendEmptyMessage(1);
                    if (success && !TextUtils.isEmpty(data)) {
                        // The data is parsed before message 3 is sent, so showUIInfo reads the new
                        // values.
                        irDataTransfer(data);  //数据转义
                        mHandler.sendEmptyMessage(3);
                    } else {
                        showToast(R.string.get_info_error);
                    }
                    // The face query goes out only now, after the light reply, so mOptType is not
                    // switched to 1 while the first query is still waiting.
                    if(mIsSeeFace){
                        mHandler.sendEmptyMessage(4);
                    }

                } else if (mOptType == 1) {//看脸开启模式
                    if (success && !TextUtils.isEmpty(data)) {
                        // An unparsable face reply is ignored and the see-face row keeps its
                        // current text.
                        Map<String, String> remoteDataMap = StringUtil.strToMap(data, ";");
                        if (remoteDataMap == null) {
                            return;
                        }

                        // A missing "nightfacemode" key gives 0, which the row shows as off.
                        modeSeeFace = DataUtil.convertToInt(remoteDataMap.get("nightfacemode"), 0);
                        mHandler.sendEmptyMessage(5);
                    }

                }
            }
        });
    }

    /**
     * Splits the reply on ';' into a map and copies eight named fields into ircfgBean, creating it
     * on first use. Every missing key is stored as 0 because 0 is passed as the fallback, so a
     * reply that lacks "irswitchmode" gives 0, which is outside the 1 to 3 range used elsewhere.
     */
    private void irDataTransfer(String data) {
        Map<String, String> remoteDataMap = StringUtil.strToMap(data, ";");
        if (remoteDataMap == null) {
            return;
        }
        if (ircfgBean == null) {
            ircfgBean = new LightExtBean();
        }
        ircfgBean.devtype = DataUtil.convertToInt(remoteDataMap.get("devtype"), 0);
        ircfgBean.beginhour = DataUtil.convertToInt(remoteDataMap.get("beginhour"), 0);
        ircfgBean.beginmin = DataUtil.convertToInt(remoteDataMap.get("beginmin"), 0);
        ircfgBean.endhour = DataUtil.convertToInt(remoteDataMap.get("endhour"), 0);
        ircfgBean.endmin = DataUtil.convertToInt(remoteDataMap.get("endmin"), 0);
        ircfgBean.irswitchmode = DataUtil.convertToInt(remoteDataMap.get("irswitchmode"), 0);
        ircfgBean.shinemode = DataUtil.convertToInt(remoteDataMap.get("shinemode"), 0);
        ircfgBean.lightcontrol = DataUtil.convertToInt(remoteDataMap.get("lightcontrol"), 0);

    }

    /**
     * Redraws every row from ircfgBean; each dialog pick and each parsed reply runs it through
     * message 3.
     */
    private void showUIInfo() {
        if(ircfgBean != null){
            String beginhour = StringUtil.getZeroStr(ircfgBean.beginhour);
            String beginmin = StringUtil.getZeroStr(ircfgBean.beginmin);
            String endhour = StringUtil.getZeroStr(ircfgBean.endhour);
            String endmin = StringUtil.getZeroStr(ircfgBean.endmin);
            // Builds the night range from the four time fields, for example begin 18:30 and end
            // 6:00 joined as begin-hour:begin-min-end-hour:end-min.
            itemNightTime.setRightText(beginhour + ":" + beginmin + "-" + endhour + ":" + endmin);
            btnSave.setVisibility(View.VISIBLE);
            itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));             //发光模式
            itemControlMode.setRightText(getControlModeString(ircfgBean.lightcontrol));      //控制方式

            // devtype 2 shows both shine and control mode, while 1 and 0 hide shine mode. Any
            // other value leaves both rows as they were.
            if(ircfgBean.devtype == 2){
                itemShineMode.setVisibility(View.VISIBLE);        //发光模式
                itemControlMode.setVisibility(View.VISIBLE);      //控制方式
            }else if(ircfgBean.devtype == 1){
                itemShineMode.setVisibility(View.GONE);          //发光模式
                itemControlMode.setVisibility(View.VISIBLE);
            }else if(ircfgBean.devtype == 0){
                itemShineMode.setVisibility(View.GONE);          //发光模式
                itemControlMode.setVisibility(View.VISIBLE);
            }
            // The device-type row stays hidden, but its text is still kept current.
            itemDeviceType.setVisibility(View.GONE);
            itemOpenMode.setVisibility(View.VISIBLE);
            itemDeviceType.setRightText(getDeviceTypeString(ircfgBean.devtype));             //设备类型
            // Converts irswitchmode to a list position: 3 gives position 2, the timing mode, and 0
            // gives -1, which falls back to position 0.
            itemOpenMode.setRightText(getOpenModeString(ircfgBean.irswitchmode - 1));         //开启模式

            // Runs last so its mode-based changes override the devtype visibility above; for
            // example, timing mode hides control mode even for devtype 2.
            changeSwitchMode();
        }

    }

    private void initViews() {
        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LightSettingActivity.this);
            }
        });
        // Save stays hidden until the first successful parse, when showUIInfo makes it visible.
        btnSave.setVisibility(View.GONE);
        if(mIsSeeFace){
            seeFace.setVisibility(View.VISIBLE);
        }

        itemDeviceType.setLeftText(R.string.light_type);
        itemOpenMode.setLeftText(R.string.light_open_mode);
        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        itemControlMode.setLeftText(R.string.control_mode);
        itemShineMode.setLeftText(R.string.IDC_SHINE_MODE);
        seeFace.setLeftText(R.string.see_face_head);
    }

    @OnClick(R.id.light_shine_mode)
    void clickShineMode() {
        if(ircfgBean == null){
            return;
        }
        showShineModeDialog();
    }

    @OnClick(R.id.light_control_mode)
    void clickControlMode() {
        if(ircfgBean == null){
            return;
        }
        showControlModeDialog();
    }

    @OnClick(R.id.light_open_mode)
    void clickOpenMode() {
        if(ircfgBean == null){
            return;
        }
        showOpenModeDialog();
    }

    @OnClick(R.id.light_dev_type)
    void clickDeviceType() {
        if(ircfgBean == null){
            return;
        }
        showDeviceTypeDialog();
    }

    /**
     * Sends the current ircfgBean as one set command; its result comes back through
     * onSetDataResult, which closes the loading dialog and shows a toast.
     */
    @OnClick(R.id.btn_save)
    void clickSave() {
        mHandler.sendEmptyMessage(0);
        int devtype =  ircfgBean.devtype;
        int irswitchmode = ircfgBean.irswitchmode;
        int shinemode = ircfgBean.shinemode;
        int beginhour = ircfgBean.beginhour;
        int beginmin = ircfgBean.beginmin;
        int endhour = ircfgBean.endhour;
        int endmin = ircfgBean.endmin;
        int lightcontrol = ircfgBean.lightcontrol;

        // For example, devtype 2, irswitchmode 3, shinemode 0, 18:30 to 6:00 and lightcontrol 1
        // give "lightextcfg -act set -devtype 2 -irswitchmode 3 -shinemode 0 -beginhour 18
        // -beginmin 30 -endhour 6 -endmin 0 -lightcontrol 1".
        String cmd = "lightextcfg -act set -devtype " + devtype + " -irswitchmode " + irswitchmode + " -shinemode " + shinemode +
                " -beginhour " + beginhour + " -beginmin " + beginmin + " -endhour " + endhour + " -endmin " + endmin + " -lightcontrol " + lightcontrol;

        jcpManager.sendJCPCmd(cmd, mCho, JcpDataType.SET_DATA);

    }

    @OnClick(R.id.see_face)
    void clickSeeFace() {
        if(ircfgBean == null){
            return;
        }
        showSeeFaceDialog();
    }


    //获取设备信息
    private void getIrcfgInfo() {
        loading();
        // mOptType is set before sending, so the reply is treated as open-mode data.
        mOptType = 0;
        String ircfg = "lightextcfg -act list";
        jcpManager.sendJCPCmd(ircfg, mCho, JcpDataType.GET_DATA);
    }

    //看脸
    private void getFaceInfo() {
        // Reached only through message 4 after the light reply, and it shows no loading dialog of
        // its own.
        mOptType = 1;
        String faceInfo = "aeawbblccfg -act list";
        jcpManager.sendJCPCmd(faceInfo, mCho, JcpDataType.GET_DATA);
    }

    /**
     * Message codes: 0 shows loading, 1 hides it, 2 shows the string in obj, 3 redraws from
     * ircfgBean, 4 sends the face query and 5 redraws the see-face row.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://显示加载框
                    loading();
                    break;
                case 1://关闭加载框
                    cancelLoading();
                    break;
                case 2://吐司
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3://显示界面
                    showUIInfo();
                    break;
                case 4://获取人脸参数
                    getFaceInfo();
                    break;
                // A modeSeeFace value outside 0 to 3 leaves the row text unchanged.
                case 5:
                    if (modeSeeFace == 0) {               //关
                        seeFace.setRightText(getResources().getString(R.string.off));
                    } else if (modeSeeFace == 1) {       //低
                        seeFace.setRightText(getResources().getString(R.string.level_low));
                    } else if (modeSeeFace == 2) {        //中
                        seeFace.setRightText(getResources().getString(R.string.level_medium));
                    } else if (modeSeeFace == 3) {         //高
                        seeFace.setRightText(getResources().getString(R.string.level_high));
                    }
                    break;
            }
        }
    };

    //提示
    private void showToast(int res) {
        // The string is resolved here and shown in handler case 2, so callbacks can ask for a
        // toast without touching views.
        Message message = new Message();
        message.what = 2;
        message.obj = getString(res);
        mHandler.sendMessage(message);

    }

    //设备类型选择
    private void showDeviceTypeDialog() {
        CommonSelectDialog.create(mContext, listDeviceType,         //"灯光类型"
                getResources().getString(R.string.light_type), ircfgBean.devtype)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectPosition) {
                        dialog.dismiss();
                        // The chosen position becomes devtype directly, then the screen is
                        // redrawn.
                        LightSettingActivity.this.ircfgBean.devtype = selectPosition;
                        LightSettingActivity.this.mHandler.sendEmptyMessage(3);
                    }
                })
                .show();
    }

    //开启模式
    private void showOpenModeDialog() {
        CommonSelectDialog.create(mContext, listOpenMode,         //"开启模式"
                getResources().getString(R.string.light_open_mode), ircfgBean.irswitchmode - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectPosition) {
                        dialog.dismiss();
                        // The position is shifted back up by one, so picking the timing mode at
                        // position 2 stores irswitchmode 3.
                        LightSettingActivity.this.ircfgBean.irswitchmode = selectPosition + 1;
                        LightSettingActivity.this.mHandler.sendEmptyMessage(3);
                    }
                })
                .show();
    }

    //控制方式
    private void showControlModeDialog() {
        CommonSelectDialog.create(mContext, listControlMode,         //"控制方式"
                getResources().getString(R.string.control_mode), ircfgBean.lightcontrol)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectPosition) {
                        dialog.dismiss();
                        LightSettingActivity.this.ircfgBean.lightcontrol = selectPosition;
                        LightSettingActivity.this.mHandler.sendEmptyMessage(3);
                    }
                })
                .show();
    }


    //发光模式选择
    private void showShineModeDialog() {
        CommonSelectDialog.create(mContext, listShineMode,
                getResources().getString(R.string.IDC_SHINE_MODE), ircfgBean.shinemode)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectPosition) {
                        dialog.dismiss();
                        LightSettingActivity.this.ircfgBean.shinemode = selectPosition;
                        LightSettingActivity.this.mHandler.sendEmptyMessage(3);
                    }
                })
                .show();
    }


    //设备类型文字选择
    private String getDeviceTypeString(int index) {
        // Each text lookup returns the first entry for any index out of range instead of failing.
        return index >= 0 && index < listDeviceType.size() ? listDeviceType.get(index) : listDeviceType.get(0);
    }

    //开启模式文字选择
    private String getOpenModeString(int index) {
        return index >= 0 && index < listOpenMode.size() ? listOpenMode.get(index) : listOpenMode.get(0);
    }

    //发光模式
    private String getShineModeString(int index) {
        return index >= 0 && index < listShineMode.size() ? listShineMode.get(index) : listShineMode.get(0);
    }

    //控制方式
    private String getControlModeString(int index) {
        return index >= 0 && index < listControlMode.size() ? listControlMode.get(index) : listControlMode.get(0);
    }


    //看脸
    private void showSeeFaceDialog() {
        CommonSelectDialog.create(mContext, listSeeFace,
                getResources().getString(R.string.see_face_head), modeSeeFace)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectPosition) {
                        dialog.dismiss();
                        modeSeeFace = selectPosition;
                        LightSettingActivity.this.mHandler.sendEmptyMessage(5);

                        // Unlike the other rows, the face level is sent at once, for example
                        // "aeawbblccfg -act set -nightfacemode 2" for the medium level.
                        String cmd = String.format("aeawbblccfg -act set -nightfacemode %d", selectPosition);
                        jcpManager.sendJCPCmd(cmd, mCho, JcpDataType.SET_DATA);
                    }
                })
                .show();
    }


    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if(ircfgBean == null){
            return;
        }
        // The picker opens on the stored times, and OK copies all four back into ircfgBean;
        // nothing is sent until Save.
        DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin,
                ircfgBean.endhour, ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int beginHour, int beginMin, int endHour, int endMin) {
                        dialog.dismiss();
                        LightSettingActivity.this.ircfgBean.beginhour = beginHour;
                        LightSettingActivity.this.ircfgBean.beginmin = beginMin;
                        LightSettingActivity.this.ircfgBean.endhour = endHour;
                        LightSettingActivity.this.ircfgBean.endmin = endMin;

                        LightSettingActivity.this.mHandler.sendEmptyMessage(3);
                    }
                })
                .show();
    }

    /**
     * Sets row visibility from irswitchmode. Modes 1 and 2 hide the night period, and mode 3 shows
     * it and hides control mode. Any other value, such as a missing key parsed as 0, changes
     * nothing.
     */
    private void changeSwitchMode() {
        if(ircfgBean != null){
            switch (ircfgBean.irswitchmode) {
                case 1:  //硬光敏
                    if(ircfgBean.devtype == 2){
                        itemShineMode.setVisibility(View.VISIBLE);
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;
                case 2:   //软光敏
                    if(ircfgBean.devtype == 2){
                        itemShineMode.setVisibility(View.VISIBLE);
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;
                case 3:   //定时模式
                    if(ircfgBean.devtype == 2){
                        itemShineMode.setVisibility(View.VISIBLE);
                    }
                    itemNightTime.setVisibility(View.VISIBLE);
                    itemControlMode.setVisibility(View.GONE);
                    break;
            }
        }

    }
}
