/*
 * Shows and edits the light settings of a locally connected device by sending text commands
 * through LocalInfraredSettingPresenterImpl and reading the replies in onGetJCPInfo. onCreate
 * sends the lightextcfg list query. Its reply fills a LightExtBean, and the row dialogs then edit
 * that bean in memory until btn_save sends one lightextcfg set command built from its fields. The
 * night face level and power-saving ratio are queried after that first reply and are written to
 * the device as soon as they are picked. A reply says only whether it was a get or a save, so
 * mOptType records which request was sent last and decides how each reply is read. All view
 * changes requested from replies and dialogs go through mHandler's message codes 0 to 5.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.bean.LightExtBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.localconnect.presenter.LocalInfraredSettingPresenterImpl;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.SettingsContentView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the IJcpCmdView for its presenter; onGetJCPInfo reads cmd as the CMD_TYPE_GET or
 * CMD_TYPE_SAVE value that was passed to sendJcpCMD.
 */
public class LocalNewLightSettingActivity extends BaseActivity implements IJcpCmdView {
    private List<ChannelBean> mChannelList;

    /**
     * Kinds passed to sendJcpCMD. Get and save replies take separate branches in onGetJCPInfo, and
     * the alarmmanage list query is also sent as a save.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;

    /**
     * 0 is the light query, 1 the face query, 2 the saving query or a face write, 3 the light
     * save, 4 the saving write, 7 the alarm list after a save. Each send sets it, so a reply is
     * read by whichever request set it last.
     */
    private int mOptType;

    @Override
    public void onGetJCPInfo(int cmd, String result) {
        // A reply counts as successful only when it contains [Success]. A null or empty result, or
        // one without the marker, only toasts a failure for its kind and changes no state.
        if (TextUtils.isEmpty(result) || result.indexOf("[Success]") < 0) {
            if (cmd == CMD_TYPE_SAVE)
                showToast(R.string.set_fail);
            else if (cmd == CMD_TYPE_GET)
                showToast(R.string.get_info_error);
        } else if (cmd == CMD_TYPE_SAVE) {
            boolean savingSucc = !TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0;
            // On a save, 2 means the night face write from showSeeFaceDialog; SET_SACRIFICE then
            // shows modeSeeFace, which the dialog already set to the picked level.
            if (mOptType == 2) {
                mHandler.sendEmptyMessage(1);
                showToast(savingSucc ? R.string.set_success : R.string.set_fail);
                mHandler.sendEmptyMessage(5);
            } else if (mOptType == 4) {
                mHandler.sendEmptyMessage(1);
                showToast(savingSucc ? R.string.set_success : R.string.set_fail);
            } else {
                // Any other save, normally the lightextcfg set from clickSave with mOptType 3.
                mHandler.sendEmptyMessage(1);
                showToast(savingSucc ? R.string.set_success : R.string.set_fail);
                DeviceType deviceType = DeviceType.IPC;

                // The product string stored for mDeviceId is mapped to a DeviceType; only SPC and
                // APC can lead to the follow-up query.
                deviceType = DeviceUtil.getDeviceTypeByString(DeviceConfigHelper.getInstance().getDeviceProduct(mDeviceId));
                // A successful light save with devtype 2 on an SPC or APC product sends an
                // alarmmanage list query with mOptType 7. That query goes out as a save, so its
                // reply returns to this branch, where mOptType 7 fails the test and nothing more
                // is sent.
                if (mOptType == 3 && ircfgBean.devtype == 2 && savingSucc && (DeviceType.SPC == deviceType || DeviceType.APC == deviceType)) {
                    mOptType = 7;
                    if (presenter == null)
                        presenter = new LocalInfraredSettingPresenterImpl(this);
                    presenter.sendJcpCMD(CMD_TYPE_SAVE, "alarmmanage -act list");
                }
            }
        } else if (cmd == CMD_TYPE_GET) {
            // Reply to the first lightextcfg query. The face query (when supported) and the saving
            // query are sent first, each resetting mOptType, and then this reply is parsed from
            // the result already in hand.
            if (mOptType == 0) {//红外灯配置
                if (mIsSeeFace)
                    getFaceInfo();
                getSavingInfo();
                mHandler.sendEmptyMessage(1);
                if (!TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0) {
                    // [Success] is 9 characters, so substring(9) drops the marker when it leads
                    // the reply: "[Success]x;y" gives "x;y".
                    String compString = result.substring(9);
                    // Cleared so irDataTransfer creates a fresh bean instead of filling the old
                    // one.
                    ircfgBean = null;
                    irDataTransfer(compString);
                    // CHANGE_UI makes mHandler run showUIInfo on its looper.
                    mHandler.sendEmptyMessage(3);
                } else {
                    // On failure the configuration rows are hidden and ircfgBean stays null, so
                    // the guarded row clicks return at once and Save stays hidden.
                    mHandler.sendEmptyMessage(4);
                    showToast(R.string.get_info_error);
                }
            } else if (mOptType == 1) {//脸检测配置
                if (!TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0) {
                    String compString = result.substring(9);
                    Map<String, String> resultMap = StringUtil.strToMap(compString, ";");
                    if (resultMap == null)
                        return;
                    // Uses 0 as convertToInt's fallback; 0 to 3 index listSeeFace (off, low,
                    // medium, high).
                    modeSeeFace = DataUtil.convertToInt(resultMap.get("nightfacemode"), 0);
                    // The label is set on the main thread; a level other than 0 to 3 leaves it as
                    // it was.
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (modeSeeFace == 0)
                                seeFace.setRightText(getResources().getString(R.string.off));
                            else if (modeSeeFace == 1)
                                seeFace.setRightText(getResources().getString(R.string.level_low));
                            else if (modeSeeFace == 2)
                                seeFace.setRightText(getResources().getString(R.string.level_medium));
                            else if (modeSeeFace == 3)
                                seeFace.setRightText(getResources().getString(R.string.level_high));
                        }
                    });
                }
            } else if (mOptType == 7) {
                if (!TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0) {
                    String compString = result.substring(9);
                }
            } else if (mOptType == 2) {//省电
                if (!TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0) {
                    String compString = result.substring(9);
                    Map<String, String> resultMap = StringUtil.strToMap(compString, ";");
                    if (resultMap != null) {
                        // Both level and enable are required; without either, the row keeps its
                        // layout visibility and label.
                        if (resultMap.get("level") == null || resultMap.get("enable") == null)
                            return;
                        // Device levels 1 to 9 map to listSaving indexes 0 to 8: level 3 gives
                        // index 2, shown as "30%".
                        savingLevel = DataUtil.convertToInt(resultMap.get("level"), 0) - 1;
                        // enable 1 shows the saving row and any other value hides it; the label is
                        // set either way.
                        if (DataUtil.convertToInt(resultMap.get("enable"), 0) == 1)
                            viewSaving.setVisibility(View.VISIBLE);
                        else
                            viewSaving.setVisibility(View.GONE);
                        viewSaving.setRightText(listSaving.get(savingLevel));
                    }
                }
            }
        }
    }

    @Override
    public void onSendJcpSucc(int cmd, boolean isSucc) {

    }

    /**
     * ButterKnife fills these views during the bind call in onCreate, so they are usable only
     * after it.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_saving)
    SettingsContentView viewSaving;
    @BindView(R.id.see_face)
    SettingsContentView seeFace;
    @BindView(R.id.light_dev_type)
    SettingsContentView itemDeviceType;
    @BindView(R.id.light_open_mode)
    SettingsContentView itemOpenMode;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.color_setting_mode)
    SettingsContentView itemControlMode;
    @BindView(R.id.color_setting_shine_mode)
    SettingsContentView itemShineMode;
    @BindView(R.id.color_setting_night_time)
    SettingsContentView itemNightTime;
    @BindView(R.id.color_setting_shine_time)
    SettingsContentView itemShineTime;
    private int mChn = 1;

    /**
     * List positions match device values: the listShineMode index is shinemode, listControlMode 0
     * is timing (irswitchmode 3) and 1 is auto, and the listOpenMode index is irswitchmode minus
     * 1.
     */
    private List<String> listShineMode = new ArrayList<>(3);
    private List<String> listControlMode = new ArrayList<>(2);
    /**
     * Filled by irDataTransfer from lightboard, so it stays empty until the first successful light
     * query.
     */
    private List<String> listDeviceType = new ArrayList<>(3);

    private List<String> listOpenMode = new ArrayList<>(3);
    private LocalInfraredSettingPresenterImpl presenter;
    /**
     * Working copy of the device's light configuration. It stays null until the first successful
     * lightextcfg reply, and the row dialogs edit it in place.
     */
    private LightExtBean ircfgBean;

    private String mDeviceId;

    private DeviceInfoBean mDevice;

    private List<String> listSeeFace = new ArrayList<>(4);
    /**
     * Night face level 0 to 3, an index into listSeeFace; set from the face reply or by the face
     * dialog.
     */
    private int modeSeeFace;
    private boolean mIsSeeFace;
    private boolean mIsQpc;
    private int mCho;

    /**
     * Nine labels, "10%" to "90%", built in initData.
     */
    private List<String> listSaving = new ArrayList<>(9);

    /**
     * Index into listSaving, one less than the device level; null until a saving reply or a pick
     * sets it.
     */
    private Integer savingLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_new_light_setting);
        ButterKnife.bind(this);
        // mDeviceId must be set before the DeviceConfigHelper lookups made here and in later
        // replies.
        mDeviceId = LocalFileUtils.getLocalDeviceId();
        mIsSeeFace = DeviceConfigHelper.getInstance().getDeviceSeeFace(mDeviceId);
        // The label lists are filled before the first query so that replies and refreshes can
        // index them.
        initData();
        initViews();
        // Starts the request chain: the light query, whose reply then sends the face and saving
        // queries.
        getIrcfgInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        listShineMode.add(getResources().getString(R.string.full_color));
        listShineMode.add(getResources().getString(R.string.light_infrared));
        listShineMode.add(getResources().getString(R.string.smart_dual_light));

        listControlMode.add(getResources().getString(R.string.timing));
        listControlMode.add(getResources().getString(R.string.control_mode_auto));

        listOpenMode.add(getResources().getString(R.string.light_hard_photosensitive_mode));//硬件光敏
        listOpenMode.add(getResources().getString(R.string.light_soft_photosensitive_mode));//软件光敏
        listOpenMode.add(getResources().getString(R.string.IDC_TIMING_MODE));//定时控制


        listSeeFace.add(getResources().getString(R.string.off));
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));

        // i runs from 1 to 9, giving "10%" to "90%"; position i-1 stands for device level i.
        for (int i = 1; i < 10; i++) {
            listSaving.add((i * 10) + "%");
        }
    }


    @SuppressLint("NewApi")
    private void irDataTransfer(String resp) {
        // Each keyed value is copied into the bean with the second argument of convertToInt as its
        // fallback; lightboard alone falls back to 5.
        Map<String, String> resultMap = StringUtil.strToMap(resp, ";");

        if (resultMap != null) {
            if (ircfgBean == null)
                ircfgBean = new LightExtBean();

            ircfgBean.devtype = DataUtil.convertToInt(resultMap.get("devtype"), 0);
            ircfgBean.beginhour = DataUtil.convertToInt(resultMap.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(resultMap.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(resultMap.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(resultMap.get("endmin"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(resultMap.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(resultMap.get("shinemode"), 0);
            ircfgBean.lightgrade = DataUtil.convertToInt(resultMap.get("lightgrade"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(resultMap.get("autolighten"), 0);
            ircfgBean.openlightlux = DataUtil.convertToInt(resultMap.get("openlightlux"), 0);
            ircfgBean.closelightlux = DataUtil.convertToInt(resultMap.get("closelightlux"), 0);
            ircfgBean.irledctrl = DataUtil.convertToInt(resultMap.get("irledctrl"), 0);
            ircfgBean.whitectrl = DataUtil.convertToInt(resultMap.get("whitectrl"), 0);
            ircfgBean.whitetime = DataUtil.convertToInt(resultMap.get("whitetime"), 0);
            ircfgBean.lightcontrol = DataUtil.convertToInt(resultMap.get("lightcontrol"), 0);
            // lightsuppress is read from the webturnonlux key and is written back as
            // -lightsuppress by clickSave.
            ircfgBean.lightsuppress = DataUtil.convertToInt(resultMap.get("webturnonlux"), 0);
            ircfgBean.lightboard = DataUtil.convertToInt(resultMap.get("lightboard"), 5);
            // lightboard decides which device type labels exist: 0 gives only infrared, 1 only
            // full colour, 2 all three. Any other value, including the fallback 5, leaves
            // listDeviceType empty.
            if (ircfgBean.lightboard == 0) {
                listDeviceType.add(getResources().getString(R.string.Infrared_mode));
            } else if (ircfgBean.lightboard == 1) {
                listDeviceType.add(getResources().getString(R.string.full_color_mode));
            } else if (ircfgBean.lightboard == 2) {
                listDeviceType.add(getResources().getString(R.string.Infrared_mode));
                listDeviceType.add(getResources().getString(R.string.full_color_mode));
                listDeviceType.add(getResources().getString(R.string.smart_dual_light));
            }
        }
    }

    private void showUIInfo() {
        // Rebuilds every row from ircfgBean. It runs through CHANGE_UI after the query and after
        // each dialog edit, and does nothing while the bean is null.
        if (ircfgBean != null) {
            String beginhourString = StringUtil.getZeroStr(ircfgBean.beginhour);
            String beginMinString = StringUtil.getZeroStr(ircfgBean.beginmin);
            String endhourString = StringUtil.getZeroStr(ircfgBean.endhour);
            String endMinString = StringUtil.getZeroStr(ircfgBean.endmin);
            // Night range label is built as begin hour:minute "-" end hour:minute, each part
            // formatted by getZeroStr.
            itemNightTime.setRightText(beginhourString + ":" + beginMinString + "-" + endhourString + ":" + endMinString);
            btnSave.setVisibility(View.VISIBLE);
            itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
            // irswitchmode 3 shows as timing (listControlMode index 0); any other value shows as
            // auto.
            if (ircfgBean.irswitchmode == 3) {//time
                itemControlMode.setRightText(getControlModeString(0));
                itemControlMode.showContent(R.string.time_mode_desc);
            } else {
                itemControlMode.setRightText(getControlModeString(1));
                itemControlMode.showContent(R.string.auto_mode_desc);
            }
            // Smart dual light (shinemode 2) hides the night time row, but changeSwitchMode, which
            // runs last, shows it again when irswitchmode is 3. The shine time row is hidden on
            // both paths.
            if (ircfgBean.shinemode == 2) {
                itemShineTime.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
                itemNightTime.setVisibility(View.GONE);
            } else {
                itemShineTime.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            }
            itemShineTime.setRightText(ircfgBean.whitetime + getString(R.string.second));
            // devtype 2 hides the shine mode row; devtype 0 and 1 also hide shine time and keep
            // control mode visible. Other devtype values change only the device type row below.
            if (ircfgBean.devtype == 2) {
                itemShineMode.setVisibility(View.GONE);
                itemDeviceType.showContent(R.string.ai_two_light_desc);
            } else {
                if (ircfgBean.devtype == 1) {
                    itemDeviceType.showContent(R.string.full_color_mode_desc);
                    itemShineMode.setVisibility(View.GONE);
                    itemShineTime.setVisibility(View.GONE);
                    itemControlMode.setVisibility(View.VISIBLE);
                } else if (ircfgBean.devtype == 0) {
                    itemDeviceType.showContent(R.string.infrared_mode_desc);
                    itemShineMode.setVisibility(View.GONE);
                    itemShineTime.setVisibility(View.GONE);
                    itemControlMode.setVisibility(View.VISIBLE);
                }
            }
            // The open mode row is hidden on every refresh.
            itemDeviceType.setVisibility(View.VISIBLE);
            itemOpenMode.setVisibility(View.GONE);
            // With lightboard 1 the list holds only full colour, so devtype 1 is out of range and
            // getDeviceTypeString falls back to index 0, the same label.
            itemDeviceType.setRightText(getDeviceTypeString(ircfgBean.devtype));
            // Runs last so that its night time visibility overrides the choices made above.
            changeSwitchMode();
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.light_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LocalNewLightSettingActivity.this);
            }
        });
        // The face row is shown only when the config helper reports face support for the device.
        seeFace.setVisibility(mIsSeeFace ? View.VISIBLE : View.GONE);
        // Save stays hidden until showUIInfo runs with a parsed bean, so clickSave can read
        // ircfgBean without a null check.
        btnSave.setVisibility(View.GONE);
        itemDeviceType.setLeftText(R.string.lighting_mode);
        itemOpenMode.setLeftText(R.string.light_open_mode);
        itemControlMode.setLeftText(R.string.light_switch);
        itemShineMode.setLeftText(R.string.lighting_mode);
        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        itemShineTime.setLeftText(R.string.white_light_on_duration);
        seeFace.setLeftText(R.string.see_face_head);
        viewSaving.setLeftText(R.string.saving_ratio);
        viewSaving.showContent(R.string.saving_ratio_tip);
    }

    /**
     * Opens the ratio picker; unlike the rows below, this click has no ircfgBean guard.
     */
    @OnClick(R.id.view_saving)
    void clickSaving() {
        showDeviceSavingDialog();
    }

    /**
     * Each row click here returns while ircfgBean is null, because its dialog reads the bean's
     * fields.
     */
    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        if (ircfgBean == null) {
            return;
        }
        showShineModeDialog();
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean == null) {
            return;
        }
        showModeDialog();
    }

    @OnClick(R.id.light_open_mode)
    void clickOpenMode() {
        if (ircfgBean == null) {
            return;
        }
        showOpenModeDialog();
    }

    @OnClick(R.id.light_dev_type)
    void clickDeviceType() {
        if (ircfgBean == null) {
            return;
        }
        showDeviceTypeDialog();
    }

    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean == null) {
            return;
        }
        showShineTimeDialog();
    }

    @OnClick(R.id.see_face)
    void clickSeeFace() {
        if (ircfgBean == null) {
            return;
        }
        showSeeFaceDialog();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Shows loading, which the save branch of onGetJCPInfo cancels. The command carries every
        // bean field in one line, e.g. "lightextcfg -act set -devtype 2 -irswitchmode 3 ...".
        mHandler.sendEmptyMessage(0);
        StringBuilder sb = new StringBuilder("lightextcfg -act set");
        sb.append(" -devtype ").append(ircfgBean.devtype)
                .append(" -irswitchmode ").append(ircfgBean.irswitchmode)
                .append(" -shinemode ").append(ircfgBean.shinemode)
                .append(" -whitetime ").append(ircfgBean.whitetime)
                .append(" -openlightlux ").append(ircfgBean.openlightlux)
                .append(" -closelightlux ").append(ircfgBean.closelightlux)
                .append(" -beginhour ").append(ircfgBean.beginhour)
                .append(" -beginmin ").append(ircfgBean.beginmin)
                .append(" -endhour ").append(ircfgBean.endhour)
                .append(" -endmin ").append(ircfgBean.endmin)
                .append(" -irledctrl ").append(ircfgBean.irledctrl)
                .append(" -whitectrl ").append(ircfgBean.whitectrl)
                .append(" -lightcontrol ").append(ircfgBean.lightcontrol)
                .append(" -lightgrade ").append(ircfgBean.lightgrade)
                .append(" -lightsuppress ").append(ircfgBean.lightsuppress)
                .append(" -autolighten ").append(ircfgBean.autolighten);
        if (presenter == null)
            presenter = new LocalInfraredSettingPresenterImpl(this);
        // mOptType 3 lets the save reply decide whether the alarmmanage query follows.
        mOptType = 3;
        presenter.sendJcpCMD(CMD_TYPE_SAVE, sb.toString());
    }

    private void getIrcfgInfo() {
        // Loading is cancelled in the mOptType 0 branch of the reply.
        loading();
        if (presenter == null)
            presenter = new LocalInfraredSettingPresenterImpl(this);
        mOptType = 0;
        presenter.sendJcpCMD(CMD_TYPE_GET, "lightextcfg -act list");
    }

    private void getFaceInfo() {
        if (presenter == null)
            presenter = new LocalInfraredSettingPresenterImpl(this);
        mOptType = 1;
        presenter.sendJcpCMD(CMD_TYPE_GET, "aeawbblccfg -act list");
    }

    private void getSavingInfo() {
        // Sent only when the config helper reports micro support for the device; otherwise
        // mOptType keeps the value the face query left and the saving row keeps its layout state.
        if (DeviceConfigHelper.getInstance().getDeviceSupportMicro(mDeviceId)) {
            if (presenter == null)
                presenter = new LocalInfraredSettingPresenterImpl(this);
            mOptType = 2;
            presenter.sendJcpCMD(CMD_TYPE_GET, "solarpowercfg -act list");
        }
    }

    /**
     * Resolves the text now and passes it as msg.obj, so mHandler shows the toast on its own
     * looper whatever thread calls this.
     */
    private void showToast(int msgId) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(msgId);
        mHandler.sendMessage(msg);
    }

    private void showDeviceSavingDialog() {
        // Picking position i writes level i+1 to the device at once; "50%" is position 4 and sends
        // -level 5. The label changes before the reply arrives.
        CommonSelectDialog.create(mContext, listSaving, getResources()
                        .getString(R.string.saving_ratio), savingLevel).
                setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int level) {
                        dialog.dismiss();
                        savingLevel = level;
                        viewSaving.setRightText(listSaving.get(savingLevel));
                        mHandler.sendEmptyMessage(0);
                        if (presenter == null) {
                            presenter = new LocalInfraredSettingPresenterImpl(LocalNewLightSettingActivity.this);
                        }
                        mOptType = 4;
                        presenter.sendJcpCMD(CMD_TYPE_SAVE, String.format("solarpowercfg -act set -level %d", (level + 1)));
                    }
                }).show();
    }

    private void showDeviceTypeDialog() {
        CommonSelectDialog.create(mContext, listDeviceType, getResources()
                        .getString(R.string.lighting_control), ircfgBean.devtype).
                setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int lightcontrol) {
                        dialog.dismiss();
                        // The picked position becomes devtype, except on single-entry boards: with
                        // lightboard 1 the only entry, full colour, sits at position 0 and is
                        // forced to devtype 1, and lightboard 0 forces 0.
                        ircfgBean.devtype = lightcontrol;
                        if (ircfgBean.lightboard == 0) {//红外灯板
                            ircfgBean.devtype = 0;
                        } else if (ircfgBean.lightboard == 1) {//全彩灯板
                            ircfgBean.devtype = 1;
                        }
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void showOpenModeDialog() {
        CommonSelectDialog.create(mContext, listOpenMode, getResources()
                        .getString(R.string.lighting_control), ircfgBean.irswitchmode - 1).
                setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int lightcontrol) {
                        dialog.dismiss();
                        // Position i stands for irswitchmode i+1, which is why the dialog opens at
                        // irswitchmode - 1 (3 opens at position 2, timing).
                        ircfgBean.irswitchmode = lightcontrol + 1;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void showModeDialog() {
        CommonSelectDialog.create(mContext, listControlMode,
                        getResources().getString(R.string.lighting_control),
                        ircfgBean.irswitchmode == 3 ? 0 : 1).
                setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int lightcontrol) {
                        dialog.dismiss();
                        // Position 0 is timing (irswitchmode 3). Position 1 is auto, stored as
                        // irswitchmode 2 with lightcontrol set to the position, which is 1 here.
                        if (lightcontrol == 0) {//定时
                            ircfgBean.irswitchmode = 3;
                        } else {
                            ircfgBean.irswitchmode = 2;
                            ircfgBean.lightcontrol = lightcontrol;
                        }
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void showShineModeDialog() {
        CommonSelectDialog.create(mContext, listShineMode,
                        getResources().getString(R.string.lighting_mode), ircfgBean.shinemode).
                setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int shineIndex) {
                        dialog.dismiss();
                        ircfgBean.shinemode = shineIndex;
                        // Smart dual light forces irswitchmode 2, so changeSwitchMode keeps the
                        // night time row hidden.
                        if (ircfgBean.shinemode == 2) {
                            ircfgBean.irswitchmode = 2;
                        }
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void showShineTimeDialog() {
        // Seconds from 10 to 60, 51 entries; position p means p + 10 seconds.
        List<String> strData = new ArrayList<String>();
        for (int i = 10; i <= 60; i++) {
            strData.add(i + "");
        }

        // The inflater comes from a Material light dialog theme, so the rows inflated in getView
        // take that theme's styling.
        LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(this,
                android.R.style.Theme_Material_Light_Dialog)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, strData) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and only its text is replaced.
                if (convertView == null) {
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));

                return convertView;
            }
        };

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Parses the row text back to seconds: position 20 gives 30.
                ircfgBean.whitetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(3);
            }
        };

        // whitetime 30 preselects position 20; a whitetime outside 10 to 60 gives a position
        // outside the list.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, ircfgBean.whitetime - 10, listener)
                .create();

        dialog.show();

        // Resized after show(), to half the screen height and 90% of its width; a 2000 by 1080 px
        // screen gives 1000 by 972.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        p.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        dialog.getWindow().setAttributes(p);
    }

    private String getShineModeString(int shineModeIndex) {
        // An index outside the list falls back to the first label instead of throwing.
        if (shineModeIndex >= 0 && shineModeIndex < listShineMode.size()) {
            return listShineMode.get(shineModeIndex);
        } else {
            return listShineMode.get(0);
        }
    }

    private String getControlModeString(int controlIndex) {
        if (controlIndex >= 0 && controlIndex < listControlMode.size()) {
            return listControlMode.get(controlIndex);
        } else {
            return listControlMode.get(0);
        }
    }

    /**
     * If listDeviceType is empty, an empty string is returned.
     */
    private String getDeviceTypeString(int controlIndex) {
        // An out-of-range devtype falls back to the first entry, as it does in the other label
        // lookups.
        if (controlIndex >= 0 && controlIndex < listDeviceType.size()) {
            return listDeviceType.get(controlIndex);
        } else {
            return listDeviceType.isEmpty() ? "" : listDeviceType.get(0);
        }
    }

    private String getOpenModeString(int openIndex) {
        // Takes an irswitchmode-minus-1 index and returns the matching label, or the first label
        // when out of range.
        if (openIndex >= 0 && openIndex < listOpenMode.size()) {
            return listOpenMode.get(openIndex);
        } else {
            return listOpenMode.get(0);
        }
    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if (ircfgBean == null) {
            return;
        }
        // Edits only the bean; the new times reach the device with the next Save.
        DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin).
                setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int beginhour, int beginminute, int endhour, int endminute) {
                        dialog.dismiss();
                        ircfgBean.beginhour = beginhour;
                        ircfgBean.beginmin = beginminute;
                        ircfgBean.endhour = endhour;
                        ircfgBean.endmin = endminute;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    private void changeSwitchMode() {
        if (ircfgBean != null) {
            // Only irswitchmode 3 (timing) shows the night time row; 1 and 2 hide it, and other
            // values leave it as showUIInfo set it. devtype 2 hides shine mode in all three cases.
            switch (ircfgBean.irswitchmode) {
                case 1://光控开
                    if (ircfgBean.devtype == 2) {
                        itemShineMode.setVisibility(View.GONE);
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;
                case 2://感应
                    if (ircfgBean.devtype == 2) {
                        itemShineMode.setVisibility(View.GONE);
                    }
                    itemNightTime.setVisibility(View.GONE);
                    break;
                case 3://时间
                    if (ircfgBean.devtype == 2) {
                        itemShineMode.setVisibility(View.GONE);
                    }
                    itemNightTime.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void showSeeFaceDialog() {
        CommonSelectDialog.create(mContext, listSeeFace, getResources()
                .getString(R.string.see_face_head), modeSeeFace).
                setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int mode) {
                        dialog.dismiss();
                        // Sent at once as a save. mOptType 2 is set after the call, so the save
                        // reply refreshes the face label through SET_SACRIFICE using modeSeeFace.
                        String sendCmd = String.format("aeawbblccfg -act set -nightfacemode %d", mode);
                        if (presenter == null)
                            presenter = new LocalInfraredSettingPresenterImpl(LocalNewLightSettingActivity.this);
                        presenter.sendJcpCMD(CMD_TYPE_SAVE, sendCmd);
                        modeSeeFace = mode;
                        mOptType = 2;
                    }
                }).show();
    }

    /**
     * Message codes for mHandler; the sends above use the same numbers as literals: 0 loading, 1
     * cancel, 2 toast, 3 refresh, 4 hide, 5 face label.
     */
    private final static int CMD_LOADING = 0;
    private final static int CMD_CANCEL_LOADING = 1;
    private final static int CMD_TOAST = 2;
    private final static int CHANGE_UI = 3;
    private final static int HIDDEN_UI = 4;
    private final static int SET_SACRIFICE = 5;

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
                case CMD_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                // Hides the configuration rows after a failed light query.
                case HIDDEN_UI:
                    itemDeviceType.setVisibility(View.GONE);
                    itemOpenMode.setVisibility(View.GONE);
                    itemControlMode.setVisibility(View.GONE);
                    itemShineMode.setVisibility(View.GONE);
                    break;
                case CHANGE_UI:
                    showUIInfo();
                    break;
                // Shows the label for modeSeeFace 0 to 3; any other value leaves the text
                // unchanged.
                case SET_SACRIFICE:
                    if (modeSeeFace == 0)
                        seeFace.setRightText(getResources().getString(R.string.off));
                    else if (modeSeeFace == 1)
                        seeFace.setRightText(getResources().getString(R.string.level_low));
                    else if (modeSeeFace == 2)
                        seeFace.setRightText(getResources().getString(R.string.level_medium));
                    else if (modeSeeFace == 3)
                        seeFace.setRightText(getResources().getString(R.string.level_high));
                    break;
                default:
                    break;
            }
        }
    };
}
