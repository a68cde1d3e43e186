/*
 * Shows and edits a device's light settings through JCP text commands. onCreate reads the device
 * id from the intent and gets the device's JcpProxy, then sends a "lightextcfg -act list" query.
 * jcpListener receives each reply with the request code it was sent with (0 for the light list, 1
 * for the face list, 2 for a set) and hands the UI work to mHandler as numbered messages. The
 * light reply is parsed into ircfgBean. The light dialogs edit that bean in place and showUIInfo
 * renders it. Save either sends a "set" command built from the bean or, when callJcp is set,
 * returns that command to the calling activity as a result.
 */
package com.evderix.jcoplus.setting.activity.light;

import android.content.Intent;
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
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.LightExtBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.lan.utils.LanDevHelper;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LightSettingActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.light_dev_type)
    SettingsItemView itemDeviceType;
    @BindView(R.id.light_open_mode)
    SettingsItemView itemOpenMode;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    @BindView(R.id.light_control_mode)
    SettingsItemView itemControlMode;
    @BindView(R.id.light_shine_mode)
    SettingsItemView itemShineMode;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.see_face)
    SettingsItemView seeFace;

    /**
     * Null until the first successful light list reply, and the row click handlers check it before
     * opening any dialog.
     */
    private LightExtBean ircfgBean;
    /**
     * Read from DeviceConfigHelper. When true, the face row is shown and a face-mode query follows
     * the light query.
     */
    private boolean mIsSeeFace;
    private String iotId;
    private JcpProxy jcpHelper;
    /**
     * When true, Save returns the command to the caller instead of sending it to the device.
     */
    private boolean callJcp = false;
    /**
     * Display labels indexed by protocol values. shinemode and lightcontrol map straight to an
     * index, but irswitchmode is 1-based, so its label sits at index value-1.
     */
    private List<String> listShineMode = new ArrayList<>(3);
    private List<String> listControlMode = new ArrayList<>(3);
    private List<String> listDeviceType = new ArrayList<>(3);
    private List<String> listOpenMode = new ArrayList<>(3);
    /**
     * Labels for nightfacemode values 0 to 3, in that order.
     */
    private List<String> listSeeFace = new ArrayList<>(4);
    /**
     * The current nightfacemode, set either from the face reply or from the face dialog.
     */
    private int modeSeeFace;
    private DeviceType deviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_light_setting);
        ButterKnife.bind(this);
        // initData has already removed the activity when it fails, so no views are set up and no
        // query is sent.
        if(!initData()){
            return;
        }
        initViews();
        // Starts the load chain: the light list with code 0, then the face list if mIsSeeFace is
        // true.
        getIrcfgInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns false, after a toast and after removing the activity, when LanDevHelper has no
     * device for iotId. A null intent is replaced by an empty one, so the extras read as null and
     * false.
     */
    private boolean initData(){
        Intent intent;
        if (getIntent() == null){
            intent = new Intent();
        }else {
            intent = getIntent();
        }
        iotId = intent.getStringExtra("iotId");
        callJcp = intent.getBooleanExtra("callJcp", false);
        mIsSeeFace = DeviceConfigHelper.getInstance().getDeviceSeeFace(iotId);
        Object device = LanDevHelper.getDevice(iotId);
        deviceType = DeviceUtil.getDeviceType(LanDevHelper.getDevicePk(device));
        jcpHelper = LanDevHelper.getJcpHelper(device, jcpListener);
        if(device == null){
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(LightSettingActivity.this);
            return false;
        }
        // The order of each list fixes the value each label stands for, so reordering entries
        // changes what gets shown and sent.
        listShineMode.add(getResources().getString(R.string.full_color_night));
        listShineMode.add(getResources().getString(R.string.infrared_night));
        listShineMode.add(getResources().getString(R.string.shine_mode_intelligent));
        listControlMode.add(getResources().getString(R.string.control_mode_night));
        listControlMode.add(getResources().getString(R.string.control_mode_auto));
        listControlMode.add(getResources().getString(R.string.control_mode_day));
        listDeviceType.add(getResources().getString(R.string.light_infrared));
        listDeviceType.add(getResources().getString(R.string.light_full_white));
        listDeviceType.add(getResources().getString(R.string.light_dual));
        listOpenMode.add(getResources().getString(R.string.light_hard_photosensitive_mode));
        listOpenMode.add(getResources().getString(R.string.light_soft_photosensitive_mode));
        listOpenMode.add(getResources().getString(R.string.IDC_TIMING_MODE));
        listSeeFace.add(getResources().getString(R.string.off));
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));
        return true;
    }

    /**
     * 指令解析
     */
    private void irDataTransfer(String jcp){
        // Splits the reply on ';' with StringUtil.strToMap. A null map leaves the bean untouched.
        Map<String, String> infoMap = StringUtil.strToMap(jcp, ";");
        if (infoMap != null){
            if (ircfgBean == null){
                // The bean is reused across replies, and every field below is overwritten on each
                // parse.
                ircfgBean = new LightExtBean();
            }
            // A key missing from the reply becomes 0. That means the infrared devtype, and for
            // irswitchmode it means a value whose label lookup falls back to the first entry.
            ircfgBean.devtype = DataUtil.convertToInt(infoMap.get("devtype"), 0);
            ircfgBean.beginhour = DataUtil.convertToInt(infoMap.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(infoMap.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(infoMap.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(infoMap.get("endmin"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(infoMap.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(infoMap.get("shinemode"), 0);
            ircfgBean.lightcontrol = DataUtil.convertToInt(infoMap.get("lightcontrol"), 0);
        }
    }

    /**
     * 根据bean对象显示界面
     */
    private void showUIInfo(){
        // Does nothing before the first successful parse.
        if (ircfgBean != null){
            String beginHour = StringUtil.getZeroStr(ircfgBean.beginhour);
            String beginMin = StringUtil.getZeroStr(ircfgBean.beginmin);
            String endHour = StringUtil.getZeroStr(ircfgBean.endhour);
            String endMin = StringUtil.getZeroStr(ircfgBean.endmin);
            // Shows the night window as begin:begin-end:end, with each part formatted by
            // StringUtil.getZeroStr.
            itemNightTime.setRightText(beginHour + ":" + beginMin + "-" + endHour + ":" + endMin);
            // Save stays hidden until a configuration has been loaded.
            btnSave.setVisibility(View.VISIBLE);
            itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
            itemControlMode.setRightText(getControlModeString(ircfgBean.lightcontrol));
            // devtype 2 shows both the shine and control rows, while 1 and 0 show only the control
            // row. Any other value leaves both rows as they were.
            if (ircfgBean.devtype == 2 ){//双光
                itemShineMode.setVisibility(View.VISIBLE);
                itemControlMode.setVisibility(View.VISIBLE);
            } else if (ircfgBean.devtype == 1){//全彩
                itemShineMode.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            } else if (ircfgBean.devtype == 0){//红外
                itemShineMode.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            }
            // The device-type row is always hidden here, though its label is still kept in sync
            // below.
            itemDeviceType.setVisibility(View.GONE);
            itemOpenMode.setVisibility(View.VISIBLE);
            itemDeviceType.setRightText(getDeviceTypeString(ircfgBean.devtype));
            // irswitchmode is 1-based: 3 gives index 2, the timing label, and 0 gives -1, which
            // falls back to index 0.
            itemOpenMode.setRightText(getOpenModeString(ircfgBean.irswitchmode -1));
            // Runs last so its per-mode visibility overrides the devtype choices above. For
            // example, mode 3 hides the control row that devtype 0 just showed.
            changeSwitchMode();
        }
    }

    private void initViews(){
        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LightSettingActivity.this);
            }
        });
        // Stays hidden until showUIInfo reveals it after a successful load.
        btnSave.setVisibility(View.GONE);
        // When false, the face row keeps the visibility set in the layout.
        if (mIsSeeFace){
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
    void clickShineMode(){
        // This and the other row handlers drop taps until the first light reply has built
        // ircfgBean, since each dialog reads its current value from it.
        if(ircfgBean == null) return;
        showShineModeDialog();
    }

    @OnClick(R.id.light_control_mode)
    void clickControlMode(){
        if(ircfgBean == null) return;
        showControlModeDialog();
    }

    @OnClick(R.id.light_open_mode)
    void clickOpenMode(){
        if(ircfgBean == null) return;
        showOpenModeDialog();
    }

    @OnClick(R.id.light_dev_type)
    void clickDeviceType(){
        if(ircfgBean == null) return;
        showDeviceTypeDialog();
    }

    /**
     * 保存
     */
    @OnClick(R.id.btn_save)
    void clickSave(){
        // Builds one "lightextcfg -act set" line with every bean field as a flag, for example "
        // -devtype 2 -irswitchmode 3 ...". Fields the user did not change are resent as loaded.
        StringBuilder sendJcp = new StringBuilder("lightextcfg -act set");
        sendJcp.append(" -devtype ");
        sendJcp.append(ircfgBean.devtype);

        sendJcp.append(" -irswitchmode ");
        sendJcp.append(ircfgBean.irswitchmode);
        sendJcp.append(" -shinemode ");
        sendJcp.append(ircfgBean.shinemode);

        sendJcp.append(" -beginhour ");
        sendJcp.append(ircfgBean.beginhour);
        sendJcp.append(" -beginmin ");
        sendJcp.append(ircfgBean.beginmin);
        sendJcp.append(" -endhour ");
        sendJcp.append(ircfgBean.endhour);
        sendJcp.append(" -endmin ");
        sendJcp.append(ircfgBean.endmin);

        sendJcp.append(" -lightcontrol ");
        sendJcp.append(ircfgBean.lightcontrol);

        // The caller receives the command under the extra "jcp", and nothing is sent from this
        // screen.
        if (callJcp){
            Intent intent = new Intent();
            intent.putExtra("jcp", sendJcp.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else{
            // Shows loading first. The code-2 reply in jcpListener cancels it and shows a success
            // or failure toast.
            mHandler.sendEmptyMessage(0);
            jcpHelper.sendJCPCmd(2, sendJcp.toString());
        }
    }

    @OnClick(R.id.see_face)
    void clickSeeFace(){
        if(ircfgBean == null) return;
        showSeeFaceDialog();
    }

    /**
     * 获取灯光配置信息
     */
    private void getIrcfgInfo(){
        // The code-0 reply cancels this loading whether or not it succeeds.
        loading();
        // Request code 0 routes the reply to the light-config branch of jcpListener.
        jcpHelper.sendJCPCmd(0, "lightextcfg -act list");
    }

    private void getFaceInfo() {
        String sendJcp = "aeawbblccfg -act list";
        // Code 1 routes the reply to the face branch, which ignores failures without a toast.
        jcpHelper.sendJCPCmd(1, sendJcp);
    }

    private void showToast(int resId){
        // Posted as message 2 so the toast is shown on mHandler's thread rather than the caller's.
        final Message message = new Message();
        message.what = 2;
        message.obj = getString(resId);
        mHandler.sendMessage(message);
    }

    private void showDeviceTypeDialog(){
        // Preselects the current devtype. The chosen position becomes the new devtype, and message
        // 3 redraws.
        CommonSelectDialog.create(
                mContext,
                listDeviceType,
                getResources().getString(R.string.control_mode),
                ircfgBean.devtype)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        ircfgBean.devtype = position;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void showOpenModeDialog(){
        // Dialog positions are 0-based but irswitchmode is 1-based. The current value is shifted
        // down for preselection and the pick is shifted up, so position 2 stores 3, the timing
        // mode.
        CommonSelectDialog.create(
                mContext,
                listOpenMode,
                getResources().getString(R.string.control_mode),
                ircfgBean.irswitchmode -1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        ircfgBean.irswitchmode = position + 1;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void showControlModeDialog(){
        // The position maps straight to lightcontrol by list order: 0 night, 1 auto, 2 day.
        CommonSelectDialog.create(
                mContext,
                listControlMode,
                getResources().getString(R.string.control_mode),
                ircfgBean.lightcontrol)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        ircfgBean.lightcontrol = position;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void showShineModeDialog(){
        // The position maps straight to shinemode by list order: 0 full color, 1 infrared, 2
        // intelligent.
        CommonSelectDialog.create(
                mContext,
                listShineMode,
                getResources().getString(R.string.IDC_SHINE_MODE),
                ircfgBean.shinemode)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        ircfgBean.shinemode = position;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private String getDeviceTypeString(int devType){
        // An out-of-range value falls back to the first label instead of throwing. The getters
        // below follow the same rule, so shinemode 5 shows the first shine label.
        if (devType <0 || devType >= listDeviceType.size()){
            return listDeviceType.get(0);
        }
        return listDeviceType.get(devType);
    }

    private String getOpenModeString(int mode){
        if (mode <0 || mode >= listOpenMode.size()){
            return listOpenMode.get(0);
        }
        return listOpenMode.get(mode);
    }

    private String getShineModeString(int mode){
        if (mode <0 || mode >= listShineMode.size()){
            return listShineMode.get(0);
        }
        return listShineMode.get(mode);
    }

    private String getControlModeString(int mode){
        if (mode <0 || mode >= listControlMode.size()){
            return listControlMode.get(0);
        }
        return listControlMode.get(mode);
    }

    private void showSeeFaceDialog() {
        // Unlike the light dialogs, a pick here is sent at once with request code 2, and its label
        // is updated through message 5 before the reply arrives.
        CommonSelectDialog.create(
                mContext,
                listSeeFace,
                getResources().getString(R.string.see_face_head),
                modeSeeFace)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        modeSeeFace = position;
                        mHandler.sendEmptyMessage(5);
                        // The %d takes the picked position, 0 to 3, matching the order of
                        // listSeeFace.
                        String jcp = String.format("aeawbblccfg -act set -nightfacemode %d", modeSeeFace);
                        jcpHelper.sendJCPCmd(2, jcp);
                    }
                }).show();

    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime(){
        if(ircfgBean == null) return;
        // Only edits the bean and redraws. The new window reaches the device when Save is pressed.
        DoubleTimePickerDialog.create(
                mContext,
                ircfgBean.beginhour,
                ircfgBean.beginmin,
                ircfgBean.endhour,
                ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int beginHour, int beginMin, int endHour, int endMin) {
                        dialog.dismiss();
                        ircfgBean.beginhour= beginHour;
                        ircfgBean.beginmin = beginMin;
                        ircfgBean.endhour = endHour;
                        ircfgBean.endmin = endMin;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void changeSwitchMode(){
        if (ircfgBean == null) return;
        // Modes 1 and 2 hide the night-time row, and mode 3 shows it and hides the control row.
        // Any other value changes nothing. In every handled mode, devtype 2 (dual light) also
        // shows the shine row.
        switch (ircfgBean.irswitchmode){
            case 2:
                if (ircfgBean.devtype == 2){//双光
                    itemShineMode.setVisibility(View.VISIBLE);
                }
                itemNightTime.setVisibility(View.GONE);
                break;
            case 3:
                if (ircfgBean.devtype == 2){//双光
                    itemShineMode.setVisibility(View.VISIBLE);
                }
                itemNightTime.setVisibility(View.VISIBLE);
                itemControlMode.setVisibility(View.GONE);
                break;
            case 1:
                if (ircfgBean.devtype == 2){//双光
                    itemShineMode.setVisibility(View.VISIBLE);
                }
                itemNightTime.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 处理消息
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 shows loading, 1 cancels loading, 2 toasts the String in obj, 3
            // redraws from ircfgBean, 4 starts the face query, and 5 shows the label for
            // modeSeeFace.
            switch (msg.what){
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3:
                    showUIInfo();
                    break;
                case 4:
                    getFaceInfo();
                    break;
                case 5:
                    // Values outside 0 to 3 leave the label as it was.
                    if (modeSeeFace == 0) {
                        seeFace.setRightText(getResources().getString(R.string.off));
                    }else if (modeSeeFace == 1) {
                        seeFace.setRightText(getResources().getString(R.string.level_low));
                    }else if (modeSeeFace == 2) {
                        seeFace.setRightText(getResources().getString(R.string.level_medium));
                    }else if (modeSeeFace == 3) {
                        seeFace.setRightText(getResources().getString(R.string.level_high));
                    }
                    break;
            }
        }
    };

    /**
     * 底层回调
     */
    private JcpListener jcpListener = (jcpCode, success, jcp) -> {
        // jcpCode is the request code passed to sendJCPCmd. Each branch posts its UI work to
        // mHandler instead of touching views directly.
        if(jcpCode == 0){
            // Loading ends on any light list reply, successful or not.
            mHandler.sendEmptyMessage(1);
            if(success && !TextUtils.isEmpty(jcp)){
                irDataTransfer(jcp);
                mHandler.sendEmptyMessage(3);
            }else {
                showToast(R.string.get_info_error);
            }
            // getFaceInfo is reached only through message 4 posted here, so the face query starts
            // only after a light reply has arrived, even a failed one.
            if (mIsSeeFace){
                mHandler.sendEmptyMessage(4);
            }
        }else if(jcpCode == 1){
            if (success && !TextUtils.isEmpty(jcp)){
                Map<String, String> infoMap = StringUtil.strToMap(jcp, ";");
                // A failed, empty or unparsable face reply changes nothing and shows no toast.
                if (infoMap == null) return;
                // A missing nightfacemode reads as 0, which is the "off" label.
                modeSeeFace = DataUtil.convertToInt(infoMap.get("nightfacemode"), 0);
                mHandler.sendEmptyMessage(5);
            }
        } else if(jcpCode == 2){
            // Handles replies to both Save and the face dialog's set command.
            mHandler.sendEmptyMessage(1);
            showToast(success ? R.string.set_success:R.string.set_fail);

        }
    };
}
