/*
 * Shows and edits three settings of the device named by the "iotId" extra: the indicator LED, the
 * infrared day/night mode and the doorbell volume, all as text commands sent through a
 * JcpServiceManager. Loading runs as a chain: initViews asks for the gpio list with mType 0, and
 * each GET reply both parses its own data and starts the next query (ircfg with mType 1, then
 * audiocfg with mType 2). mType must therefore be set before each request, so the shared
 * onGetDataResult callback picks the right parser. Parsed values go into fields, then a numbered
 * message to the main-looper handler applies them to the views. User changes send SET commands
 * whose result only cancels the loading indicator and toasts success or failure.
 */
package com.evderix.jcoplus.setting.activity.lpc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.setting.view.SettingLpcInfraredView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.VolumeSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PicAndSoundActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.view_power_saving_mode)
    SettingsItemCheckView viewPowerSavingMode;
    @BindView(R.id.view_lpc_infrared_auto)
    SettingLpcInfraredView viewLpcInfraredAuto;
    @BindView(R.id.view_lpc_infrared_daytime)
    SettingLpcInfraredView viewLpcInfraredDaytime;
    @BindView(R.id.view_lpc_infrared_night_vision)
    SettingLpcInfraredView viewLpcInfraredNightVision;
    @BindView(R.id.volume_select)
    SettingsItemView volumeSelect;

    /**
     * Infrared mode rows indexed by level: 0 auto, 1 daytime, 2 night vision. setSelectedView
     * relies on this order matching the level numbers from getLevelByValue.
     */
    private SettingLpcInfraredView[] viewArray;
    private JcpServiceManager jcpManager;
    /**
     * Written in the JCP callback and later read by the handler: status holds index_led for case
     * 1, and outvolume holds the 1-5 level from getVolumeByLevel for case 4.
     */
    private int status,outvolume;
    private String iotId;

    private int mType;         // 查询类型: 0=灯状态 ，1=红外模式   2=音量
    /**
     * Current infrared level 0-2, written both by user clicks and by the ircfg reply;
     * saveDeviceInfo turns it into the turnonlux value.
     */
    private int mCurrSelect = 0;
    /**
     * Volume level last shown in the row, passed to the dialog as its initial selection.
     */
    private int mVolumeSelected;
    private List<String> mGradeList;

    /**
     * Bound to the main looper so that view updates requested from the JCP listener run on the UI
     * thread. Each what code is one UI action, and the fields it reads must be set before its
     * message is sent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    break;
                case 1:
                    // Any status other than 0 or 1 leaves the switch as it was.
                    if (status == 0) {
                        viewPowerSavingMode.setRightCheck(false);
                    } else if (status == 1) {
                        viewPowerSavingMode.setRightCheck(true);
                    }
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3:
                    setSelectedView(mCurrSelect);
                    break;
                case 4:
                    mVolumeSelected = outvolume;
                    volumeSelect.setRightText(String.format(mContext.getString(R.string.volume_no), outvolume));
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ml_pic_and_sound);
        ButterKnife.bind(this);

        // Read before initViews, which hands iotId to the JcpServiceManager.
        iotId = getCurrentIntent().getStringExtra("iotId");
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.pic_and_sound);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(PicAndSoundActivity.this);
            }
        });



        viewPowerSavingMode.setLeftText(R.string.ml_indicator_light);

        viewLpcInfraredAuto.setTitleText(R.string.control_mode_auto);
        viewLpcInfraredAuto.setTag(0);
        viewLpcInfraredDaytime.setTitleText(R.string.control_mode_day);
        viewLpcInfraredDaytime.setTag(1);
        viewLpcInfraredNightVision.setTitleText(R.string.control_mode_night);
        viewLpcInfraredNightVision.setTag(2);

        viewArray = new SettingLpcInfraredView[3];
        viewArray[0] = viewLpcInfraredAuto;
        viewArray[1] = viewLpcInfraredDaytime;
        viewArray[2] = viewLpcInfraredNightVision;

        // Each listener takes checkedId as the new level, redraws the selection and sends the
        // mode. Level 0 (auto) sends irswitchmode 1, and levels 1 and 2 send irswitchmode 2, each
        // with turnonlux from getValueByLevel.
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setOnCheckedChangeListener(new SettingLpcInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int checkedId) {
                    mCurrSelect = checkedId;
                    setSelectedView(mCurrSelect);

                    if (checkedId == 0) {
                        saveDeviceInfo(1);
                    }else {
                        saveDeviceInfo(2);
                    }
                }
            });
        }

        volumeSelect.setLeftText(R.string.ml_volume_str);
        // Labels for the five volume levels offered by the dialog.
        mGradeList = new ArrayList<>();
        mGradeList.add("1");
        mGradeList.add("2");
        mGradeList.add("3");
        mGradeList.add("4");
        mGradeList.add("5");


        // Toggling the switch sends index_led 1 or 0 as a SET command; the loading indicator stays
        // until onSetDataResult posts message 0.
        viewPowerSavingMode.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isCheck) {
                if (isCheck) {
                    loading();
                    jcpManager.sendJCPCmd("gpio -act set -index_led 1", 0, JcpDataType.SET_DATA);
                } else {
                    loading();
                    jcpManager.sendJCPCmd("gpio -act set -index_led 0", 0, JcpDataType.SET_DATA);
                }
            }
        });

        // Created once; its listener handles the result of every GET and SET sent from this
        // screen.
        if (jcpManager == null) {
            jcpManager = new JcpServiceManager(iotId, new JcpServiceManager.JcpListener() {

                @Override
                public void onSetDataResult(boolean success) {
                    handler.sendEmptyMessage(0);
                    showToast(success ? R.string.set_success : R.string.set_fail);
                }

                @Override
                public void onGetDataResult(boolean success, String data) {
                    if (mType == 0) {
                        handler.sendEmptyMessage(0);
                        // The next query starts whether or not this one succeeded, so a failed LED
                        // read does not stop the infrared and volume reads.
                        queryDeviceInfo();
                        if (success) {
                            if (data != null) {
                                Map<String, String> maps = StringUtil.strToMap(data, ";");
                                if (maps != null) {
                                    // A missing or unparsable index_led uses the fallback 0 passed
                                    // to convertToInt, which the handler shows as switched off.
                                    status = DataUtil.convertToInt(maps.get("index_led"), 0);
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    } else if (mType == 1) {
                        handler.sendEmptyMessage(0);
                        queryDeviceAudio();
                        // These are only starting values; mCurrSelect changes only when the reply
                        // has a turnonlux entry.
                        int value = 50, workMode = 0;
                        if (success) {
                            if (!TextUtils.isEmpty(data)) {
                                Map<String, String> maps = StringUtil.strToMap(data, ";");
                                if (maps != null && maps.get("turnonlux") != null) {
                                    // The level comes from turnonlux alone: 1 gives daytime, 100
                                    // gives night vision, and anything else, including the -1
                                    // fallback, gives auto.
                                    value = DataUtil.convertToInt(maps.get("turnonlux"), -1);
                                    workMode = DataUtil.convertToInt(maps.get("irswitchmode"), -1);
                                    mCurrSelect = getLevelByValue(workMode, value);
                                }
                                // Sent even when turnonlux is missing, so the rows are redrawn
                                // from the unchanged mCurrSelect.
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }else if (mType == 2){
                        handler.sendEmptyMessage(0);
                        if (success) {
                            if (!TextUtils.isEmpty(data)) {
                                Map<String, String> maps = StringUtil.strToMap(data, ";");
                                if (maps != null && maps.get("doorbell") != null) {
                                    int volume = DataUtil.convertToInt(maps.get("doorbell"), 0);
                                    // The device value is banded into a 1-5 level; for example, 60
                                    // becomes level 3.
                                    outvolume = getVolumeByLevel(volume);
                                    handler.sendEmptyMessage(4);
                                }
                            }
                        }
                    }
                }
            });
        }
        // Starts the query chain; mType 0 tells onGetDataResult to parse the gpio reply.
        mType = 0;
        loading();
        jcpManager.sendJCPCmd("gpio -act list", 0, JcpDataType.GET_DATA);
    }

    private void queryDeviceInfo() {
        mType = 1;
        loading();
        jcpManager.sendJCPCmd("ircfg -act list", 1, JcpDataType.GET_DATA);
    }

    private void queryDeviceAudio() {
        mType = 2;
        loading();
        jcpManager.sendJCPCmd("audiocfg -act list", 1, JcpDataType.GET_DATA);
    }

    /**
     * Marks exactly one row when checkedId is 0-2; any other value clears all three.
     */
    private void setSelectedView(int checkedId) {
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setSelectedView(i == checkedId);
        }
    }

    private void saveDeviceInfo(int mode) {
        handler.sendEmptyMessage(0);
        // For example, level 2 (night vision) with mode 2 sends "ircfg -act set -irswitchmode 2
        // -turnonlux 100".
        jcpManager.sendJCPCmd(String.format("ircfg -act set -irswitchmode %d -turnonlux %d", mode, getValueByLevel( mCurrSelect)), 1, JcpDataType.SET_DATA);
    }

    @OnClick(R.id.volume_select)
    void selectVolume() {
        VolumeSelectDialog.create(this, mGradeList, mGradeList.size(), mVolumeSelected).setOnDialogCallback(new VolumeSelectDialog.OnDialogCallback() {
            @Override
            public void onCancel(VolumeSelectDialog targetDialog) {
                targetDialog.dismiss();
            }

            @Override
            public void onItemSelect(VolumeSelectDialog targetDialog, int selectedIndex, int viewId) {
                targetDialog.dismiss();
                // Stored before sending, so the next dialog opens on this level.
                mVolumeSelected = selectedIndex;
                volumeSelect.setRightText(String.format(mContext.getString(R.string.volume_no), selectedIndex));
                loading();
                // Level times 20 gives the device value: level 3 sends doorbell 60, which
                // getVolumeByLevel maps back to 3 on the next read.
                jcpManager.sendJCPCmd(String.format("audiocfg -act set -doorbell %d", mVolumeSelected * 20), 1, JcpDataType.SET_DATA);
            }
        }).show();
    }

    /**
     * Posts the text through the handler so the toast is shown on the main looper even when called
     * from the JCP listener.
     */
    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(resId);
        handler.sendMessage(msg);
    }

    /**
     * Inverse of getValueByLevel: turnonlux 1 gives level 1, 100 gives level 2, and every other
     * value gives 0. The result depends only on value.
     */
    private int getLevelByValue(int workMode, int value) {
        int level = 0;
        if (value == 1) {
            level = 1;
        } else if (value == 100) {
            level = 2;
        }
        return level;
    }

    /**
     * Level 0 and any unknown level give 50; level 1 gives 1 and level 2 gives 100.
     */
    private int getValueByLevel(int level) {
        int value = 50;
        switch (level) {
            case 1:
                value = 1;
                break;
            case 2:
                value = 100;
                break;
        }
        return value;
    }

    /**
     * Maps a 0-100 device volume to levels 1-5 in bands of 20; for example, 21-40 gives 2. Values
     * outside 0-100 give the default 3.
     */
    private int getVolumeByLevel(int volume) {
        int volumeValue = 3;
        //音量20~100  mVolumeSelected为1~5
        if (volume >= 0 && volume <= 20) {
            volumeValue = 1;
        } else if (21 <= volume && volume <= 40) {
            volumeValue = 2;
        } else if (41 <= volume && volume <= 60) {
            volumeValue = 3;
        } else if (61 <= volume && volume <= 80) {
            volumeValue = 4;
        } else if (81 <= volume && volume <= 100) {
            volumeValue = 5;
        }
        return volumeValue;
    }

}
