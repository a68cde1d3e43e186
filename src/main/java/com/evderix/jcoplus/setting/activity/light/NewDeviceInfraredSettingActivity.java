/*
 * Shows and edits a device's infrared light configuration: shine mode, light control mode and,
 * where supported, a night face enhancement level. onCreate loads the intent data and device
 * proxy, and only when a device is found sets up views and sends the "lightextcfg -act list" query
 * as command id 0. jcpListener parses replies into ircfgBean or modeSeeFace and posts message ids
 * to mHandler, which redraws and, after the main query, starts the face query (id 1). Dialog picks
 * edit values locally; Save sends every field with id 2, or returns the command when "callJcp" is
 * set, while face levels are sent at once with id 3.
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
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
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
import java.util.List;
import java.util.Map;

/**
 * DESC : 红外灯设置页面
 */
public class NewDeviceInfraredSettingActivity extends BaseActivity
{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle; // 标题栏

    @BindView(R.id.color_setting_shine_mode)
    SettingsItemView itemShineMode; // 发光模式

    @BindView(R.id.color_setting_mode)
    SettingsItemView itemControlMode; // 红外控制模式

    @BindView(R.id.see_face)
    SettingsItemView seeFace; // 人脸增强

    @BindView(R.id.btn_save)
    Button btnSave; // 保存按钮

    /**
     * Null until a query reply parses; the click handlers return early while it is null, and
     * showUIInfo reveals the save button only once it exists.
     */
    private LightExtBean ircfgBean; // 设备红外配置信息
    private String iotId;
    private DeviceType deviceType;
    private JcpProxy jcpHelper;

    /**
     * List positions are the numeric mode values (position 0 means mode 0), which the dialogs and
     * the text lookups rely on.
     */
    private List<String> listShineMode   = new ArrayList<>(3); // 发光模式
    private List<String> listControlMode = new ArrayList<>(3); // 红外控制模式
    private List<String> listSeeFace     = new ArrayList<>(4); // 人脸增强模式

    private boolean callJcp = false;
    /**
     * Face enhancement level indexing listSeeFace, set from the "nightfacemode" reply key or a
     * dialog pick.
     */
    private int modeSeeFace;
    
    /**
     * Read once per page from DeviceConfigHelper for this iotId; decides the face row's visibility
     * and whether the face query follows the main query.
     */
    private boolean mIsSeeFace;     // 是否支持人脸增强功能

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_new_infrared_setting);
        ButterKnife.bind(this);
        // When initData finds no device it has already closed the page, so views are left unset
        // and no query is sent.
        if(initData())
        {
            initViews();
            getIrcfgInfo();
        }
    }

    private boolean initData()
    {
        // Falls back to an empty Intent so the extras read below come back null and false.
        Intent data = getIntent()==null?new Intent():getIntent();
        iotId    = data.getStringExtra("iotId");
        callJcp  = data.getBooleanExtra("callJcp", false);
        mIsSeeFace = DeviceConfigHelper.getInstance().getDeviceSeeFace(iotId);
        
        Object dev = LanDevHelper.getDevice(iotId);
        // Checked after a successful save to decide whether alarm settings are read again.
        deviceType = DeviceUtil.getDeviceType(LanDevHelper.getDevicePk(dev));
        jcpHelper = LanDevHelper.getJcpHelper(dev, jcpListener);
        
        if(dev==null)
        {
            ToastUtil.show(R.string.operation_exception);
            ActivityStackUtil.remove(this);
            return false;
        }
        
        // 发光模式
        listShineMode.add(getResources().getString(R.string.full_color_night));
        listShineMode.add(getResources().getString(R.string.infrared_night));
        listShineMode.add(getResources().getString(R.string.shine_mode_intelligent));

        // 控制模式
        listControlMode.add(getResources().getString(R.string.control_mode_night));
        listControlMode.add(getResources().getString(R.string.control_mode_auto));
        listControlMode.add(getResources().getString(R.string.control_mode_day));

        // Face levels 0 to 3, so this list has four entries where the others have three.
        listSeeFace.add(getResources().getString(R.string.off));
        listSeeFace.add(getResources().getString(R.string.level_low));
        listSeeFace.add(getResources().getString(R.string.level_medium));
        listSeeFace.add(getResources().getString(R.string.level_high));
        
        return true;
    }

    /**
     * Copies a query reply into ircfgBean field by field, creating the bean on first use and
     * overwriting it on later replies; a null map leaves it unchanged.
     */
    private void irDataTransfer(String result) 
    {
        Map<String, String> irDataMap = StringUtil.strToMap(result, ";");
        if (irDataMap != null) 
        {
            if (ircfgBean == null) 
            {
                ircfgBean = new LightExtBean();
            }
            // Every key is read through convertToInt with fallback 0.
            ircfgBean.devtype = DataUtil.convertToInt(irDataMap.get
                    ("devtype"), 0);
            ircfgBean.beginhour = DataUtil.convertToInt(irDataMap.get
                    ("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(irDataMap.get
                    ("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(irDataMap.get
                    ("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(irDataMap.get
                    ("endmin"), 0);
            
            ircfgBean.irswitchmode = DataUtil.convertToInt(irDataMap.get
                    ("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(irDataMap.get
                    ("shinemode"), 0);
            ircfgBean.lightgrade = DataUtil.convertToInt(irDataMap.get
                    ("lightgrade"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(irDataMap.get
                    ("autolighten"), 0);
            
            ircfgBean.openlightlux = DataUtil.convertToInt(irDataMap.get
                    ("openlightlux"), 0);
            ircfgBean.closelightlux = DataUtil.convertToInt
                    (irDataMap.get("closelightlux"), 0);
            ircfgBean.irledctrl = DataUtil.convertToInt(irDataMap.get
                    ("irledctrl"), 0);
            ircfgBean.whitectrl = DataUtil.convertToInt(irDataMap.get
                    ("whitectrl"), 0);
            ircfgBean.whitetime = DataUtil.convertToInt(irDataMap.get
                    ("whitetime"), 0);
            ircfgBean.lightcontrol = DataUtil.convertToInt(irDataMap.get
                    ("lightcontrol"), 0);
            // lightsuppress is filled from the "webturnonlux" key, and clickSave sends it back
            // under -lightsuppress.
            ircfgBean.lightsuppress = DataUtil.convertToInt(irDataMap.get
                    ("webturnonlux"), 0);
        }
    }

    /**
     * Pushes ircfgBean into the rows; reached through message 3 after a query reply or a dialog
     * pick.
     */
    private void showUIInfo() {
        if (ircfgBean != null) {
            btnSave.setVisibility(View.VISIBLE);
            // Out-of-range modes show entry 0, see getShineModeString.
            itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
            itemControlMode.setRightText(getControlModeString(ircfgBean.lightcontrol));
            // devtype 2 shows both rows, 1 and 0 hide the shine mode row, and any other value
            // leaves visibility as it was.
            if (ircfgBean.devtype == 2) 
            {
                itemShineMode.setVisibility(View.VISIBLE);
                itemControlMode.setVisibility(View.VISIBLE);
            }
            else if (ircfgBean.devtype == 1) 
            {
                itemShineMode.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            }
            else if (ircfgBean.devtype == 0) 
            {
                itemShineMode.setVisibility(View.GONE);
                itemControlMode.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets only labels and initial visibility; values arrive later through showUIInfo and message
     * 5.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.infrared_setting);
        
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(NewDeviceInfraredSettingActivity.this);
            }
        });
        
        // Hidden until showUIInfo has a parsed config, which keeps clickSave from reading a null
        // ircfgBean.
        btnSave.setVisibility(View.GONE);
        // Unsupported devices leave the face row's visibility untouched here.
        if(mIsSeeFace)
        {
            seeFace.setVisibility(View.VISIBLE);
        }
        itemControlMode.setLeftText(R.string.control_mode); // 红外控制模式
        itemShineMode.setLeftText(R.string.IDC_SHINE_MODE); // 发光模式
        seeFace.setLeftText(R.string.see_face_head);         // 人脸增强
    }

    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() // 发光模式
    {
        // The dialog preselects from the parsed config, so taps before a successful query do
        // nothing.
        if (ircfgBean == null)
            return;
        showShineModeDialog();
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() 
    {
        if (ircfgBean == null)
            return;
        showModeDialog();
    }

    @OnClick(R.id.btn_save)
    void clickSave() // 保存
    {
        // Sends every field irDataTransfer reads except devtype and irswitchmode, so values this
        // page never edits go back as read; e.g. shinemode 2 and lightcontrol 1 give "...
        // -shinemode 2 ... -lightcontrol 1 ...".
        StringBuilder cmd = new StringBuilder("lightextcfg -act set");
        cmd.append(" -shinemode ");
        cmd.append(ircfgBean.shinemode);
        cmd.append(" -whitetime ");
        cmd.append(ircfgBean.whitetime);
        cmd.append(" -openlightlux ");
        cmd.append(ircfgBean.openlightlux);
        cmd.append(" -closelightlux ");
        cmd.append(ircfgBean.closelightlux);
        cmd.append(" -beginhour ");
        cmd.append(ircfgBean.beginhour);
        cmd.append(" -beginmin ");
        cmd.append(ircfgBean.beginmin);
        cmd.append(" -endhour ");
        cmd.append(ircfgBean.endhour);
        cmd.append(" -endmin ");
        cmd.append(ircfgBean.endmin);
        cmd.append(" -irledctrl ");
        cmd.append(ircfgBean.irledctrl);
        cmd.append(" -whitectrl ");
        cmd.append(ircfgBean.whitectrl);
        cmd.append(" -lightcontrol ");
        cmd.append(ircfgBean.lightcontrol);
        cmd.append(" -lightgrade ");
        cmd.append(ircfgBean.lightgrade);
        cmd.append(" -lightsuppress ");
        cmd.append(ircfgBean.lightsuppress);
        cmd.append(" -autolighten ");
        cmd.append(ircfgBean.autolighten);
        // With callJcp set the caller receives the full command in the "jcp" extra and the device
        // is not contacted.
        if (callJcp) {
            Intent data = new Intent();
            data.putExtra("jcp", cmd.toString());
            setResult(RESULT_OK, data);
            finish();
        } else {
            mHandler.sendEmptyMessage(0);
            // Id 2 lets jcpListener toast the result and possibly re-read alarm settings.
            jcpHelper.sendJCPCmd(2, cmd.toString());
        }
    }

    @OnClick(R.id.see_face)
    void clickSeeFace() 
    {
        if (ircfgBean == null)
            return;
        showSeeFaceDialog();
    }
    
    private void getIrcfgInfo()
    {
        // Runs on the UI thread from onCreate, so loading is shown directly instead of through
        // mHandler.
        loading();
        jcpHelper.sendJCPCmd(0, "lightextcfg -act list");
    }
    
    /**
     * Started from mHandler after the main query reply; its answer arrives in jcpListener as id 1.
     */
    private void getFaceInfo()
    {
        jcpHelper.sendJCPCmd(1, "aeawbblccfg -act list");
    }

    // 0: 加载中, 1: 取消加载, 2: 提示, 3: 刷新界面, 4: 获取人脸增强, 5: 刷新人脸增强
    private Handler mHandler = new Handler(Looper.myLooper()) 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            // Replies become these ids so view work and the follow-up face query run on the looper
            // this handler was built with.
            switch (msg.what) 
            {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    ToastUtil.show((String)msg.obj);
                    break;
                case 3:
                    showUIInfo();
                    break;
                case 4:
                    getFaceInfo();
                    break;
                case 5:
                    // Levels outside 0 to 3 leave the previous text in place.
                    if(modeSeeFace == 0)
                    {
                        seeFace.setRightText(getResources().getString(R.string.off));
                    }
                    else if(modeSeeFace == 1)
                    {
                        seeFace.setRightText(getResources().getString(R.string.level_low));
                    }
                    else if(modeSeeFace == 2)
                    {
                        seeFace.setRightText(getResources().getString(R.string.level_medium));
                    }
                    else if(modeSeeFace == 3)
                    {
                        seeFace.setRightText(getResources().getString(R.string.level_high));
                    }
                    break;
                
            }
        }
    };

    /**
     * Dispatches by the id given to sendJCPCmd: 0 main query, 1 face query, 2 main save, 3 face
     * save, 7 alarm settings read.
     */
    private JcpListener jcpListener = (jcpCmd, succeed, result) ->
    {
        if (jcpCmd == 0) 
        {
            // 获取信息
            mHandler.sendEmptyMessage(1);
            // Only a non-empty successful reply updates ircfgBean; otherwise the rows keep their
            // labels and the save button stays hidden.
            if (succeed && !TextUtils.isEmpty(result)) 
            {
                irDataTransfer(result);
                mHandler.sendEmptyMessage(3);
            } 
            else 
            {
                showToast(R.string.get_info_error);
            }
            // The face query follows whenever the device supports it, even after a failed main
            // query.
            if(mIsSeeFace)
            {
                mHandler.sendEmptyMessage(4);
            }

        } 
        else if(jcpCmd == 1)
        {
            // 获取人脸增强模式
            if(succeed  && !TextUtils.isEmpty(result))
            {
                Map<String, String> irDataMap = StringUtil.strToMap(result, ";");//前端算法参数信息
                if (irDataMap == null)
                {
                    return;
                }

                // convertToInt gets 0 as fallback here, the off entry in listSeeFace.
                modeSeeFace = DataUtil.convertToInt(irDataMap.get("nightfacemode"), 0);
                mHandler.sendEmptyMessage(5);
            }

        }
        else if (jcpCmd == 2) 
        {
            // 上传数据
            mHandler.sendEmptyMessage(1);
            showToast(succeed ? R.string.set_success : R.string.set_fail);
            // 发光模式为智能模式时，重新获取告警管理配置
            if (ircfgBean.shinemode== 2 
                    && succeed
                    && (deviceType == DeviceType.SPC || deviceType == DeviceType.APC))
            {
                // Only after a successful save in smart shine mode (index 2) on SPC or APC
                // devices; the reply returns as id 7.
                jcpHelper.sendJCPCmd(7, "alarmmanage -act list");
            }
        }
        else if(jcpCmd == 3)
        {
            // 人脸模式上传数据
            mHandler.sendEmptyMessage(1);
            showToast(succeed ? R.string.set_success : R.string.set_fail);
        }
        else if (jcpCmd == 7)
        {
            if (succeed && !TextUtils.isEmpty(result))
            {
                // Hands the reply, device id and proxy to DeviceAlarmUtil, which handles the alarm
                // settings from there.
                DeviceAlarmUtil.getAlarmManage(result, iotId, jcpHelper);
            }
        }
    };

    /**
     * 提示信息
     * @param strId 提示信息ID
     */
    private void showToast(int strId) 
    {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(strId);
        mHandler.sendMessage(msg);
    }
    
    /**
     * 显示控制模式
     */
    private void showModeDialog()
    {
        // The current lightcontrol preselects its entry; a pick changes only the local bean, and
        // nothing reaches the device until Save.
        CommonSelectDialog dialog = CommonSelectDialog.create(
                mContext,
                listControlMode,
                getResources().getString(R.string.control_mode),
                ircfgBean.lightcontrol);

        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback()
        {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int selectMode)
            {
                dialog.dismiss();
                ircfgBean.lightcontrol = selectMode;
                mHandler.sendEmptyMessage(3);
            }
        }).show();
    }
    
    /**
     * 显示发光模式
     */
    private void showShineModeDialog()
    {
        CommonSelectDialog dialog = CommonSelectDialog.create(
                mContext,
                listShineMode,
                getResources().getString(R.string.IDC_SHINE_MODE),
                ircfgBean.shinemode);

        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback()
        {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int selectMode)
            {
                dialog.dismiss();
                // Like the control mode pick, this edits ircfgBean only and redraws through
                // message 3.
                ircfgBean.shinemode = selectMode;
                mHandler.sendEmptyMessage(3);
            }
        }).show();
    }
    
    /**
     * 显示人脸模式
     */
    private void showSeeFaceDialog()
    {
        // Unlike the other two dialogs, a pick here redraws the row and sends the level to the
        // device at once.
        CommonSelectDialog dialog = CommonSelectDialog.create(
                mContext,
                listSeeFace,
                getResources().getString(R.string.see_face_head),
                modeSeeFace);

        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback()
        {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int selectMode)
            {
                dialog.dismiss();
                modeSeeFace = selectMode;
                mHandler.sendEmptyMessage(5);
                // Example: choosing the third entry (index 2) sends "aeawbblccfg -act set
                // -nightfacemode 2".
                String faceCmd = String.format("aeawbblccfg -act set -nightfacemode %d", selectMode);
                jcpHelper.sendJCPCmd(3, faceCmd);
            }
        }).show();
    }

    // 获取发光模式文本
    private String getShineModeString(int shineMode)
    {
        // Example: shineMode 1 gives the second entry, while 5 or -1 fall back to entry 0.
        return (shineMode >= 0 && shineMode < listShineMode.size()) ? listShineMode.get(shineMode) : listShineMode.get(0);
    }

    // 获取控制模式文本
    private String getControlModeString(int controlMode)
    {
        // Same bounds rule as getShineModeString, applied to listControlMode.
        return (controlMode >= 0 && controlMode < listControlMode.size()) ? listControlMode.get(controlMode) : listControlMode.get(0);
    }
}
