/*
 * Reads and sets the video flip, upright or inverted, for a device or for one channel of an NVR.
 * initData resolves the device and its channel list. For an NVR it also replaces mDeviceId with
 * the chosen channel's iotId, then setJcpManager builds a manager for that id and sends a "vicfg
 * -act list" query. The reply's reverse value sets videoIndex and the displayed text. Picking a
 * channel rebuilds the manager and queries again. Picking a flip records pendingVideoIndex, and
 * the displayed choice changes only after the device confirms the set command.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.constant.DeviceShareType;
import com.evderix.jcoplus.device.bean.ChannelBean;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.enums.FlipType;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.setting.util.JcpServiceManager;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @name 视频画面设置
 */
@SuppressWarnings("unused")
public class NVRScreenSetActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.channel_select_screen)
    SettingsItemView selectScreen;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;
    private DeviceInfoBean mDevice;
    private String mDeviceId;
    /**
     * One-based channel number from "chn_no"; for owned NVRs it indexes mChannelList as channel
     * minus 1.
     */
    private int mChannelSelected = 1;
    private List<ChannelBean> mChannelList;
    private boolean mDeviceIsNVR = false;

    private JcpServiceManager jcpManager;

    /**
     * Index 0 is upright and 1 is inverted; videoIndex and pendingVideoIndex index this list.
     */
    private List<String> listVideo = new ArrayList<>(2);
    private FlipType mFlipType = FlipType.UPRIGHT;
    /**
     * Choice confirmed by the device, used to preselect the dialog.
     */
    private int videoIndex;
    /**
     * Choice that was sent and is not yet confirmed; it is copied into videoIndex only on set
     * success.
     */
    private int pendingVideoIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_screen_set);
        ButterKnife.bind(this); // 绑定控件
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initData() {
        mDeviceId = getIntent().getStringExtra("iotId");
        mChannelSelected = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mChannelList = (List<ChannelBean>) getIntent().getSerializableExtra("channelList");
        // Without the device or a non-empty channel list the page is removed and no query is sent.
        if (mDevice == null || DataUtil.isEmpty(mChannelList)) {
            ActivityStackUtil.remove(this);
            return;
        }
        listVideo.add(getResources().getString(R.string.upright));
        listVideo.add(getResources().getString(R.string.video_inversion));
        if (DeviceUtil.getDeviceTypeStr(mDevice).equals("NVR")) {
            mDeviceIsNVR = true;
            // A device shared with me uses the first listed channel and its own channel number.
            // Otherwise chn_no picks the entry, for example chn_no 3 reads index 2, so chn_no must
            // lie between 1 and the list size.
            if (mDevice.getDeviceGetType() == DeviceShareType.SHARE_WITH_ME) { // 设备为：分享给我
                mChannelSelected = mChannelList.get(0).getChannelNumber();
                mDeviceId = mChannelList.get(0).getIotId();
            } else {
                mDeviceId = mChannelList.get(mChannelSelected - 1).getIotId();
            }
            // 初始化通道选择
            viewSelect.setVisibility(View.VISIBLE);
            viewSelect.setLeftText(R.string.select_channel);
            viewSelect.setRightText(mChannelSelected + "");
            viewSelect.showTopLine();
            viewSelect.setRightTextViwRightMargin(20);
        } else {
            mDeviceIsNVR = false;
        }
        // Non-NVR devices keep the "iotId" extra as the command target.
        setJcpManager(mDeviceId);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.view_setting);
        tlTitle.setLeftButtonListener(v -> ActivityStackUtil.remove(this));
        selectScreen.setLeftText(R.string.view_setting);

        // 设备为 NVR，显示通道选择
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            viewSelect.setVisibility(View.VISIBLE);
            viewSelect.setLeftText(R.string.select_channel);
            viewSelect.setRightText(mChannelSelected + "");
            viewSelect.showTopLine();
            viewSelect.setRightTextViwRightMargin(20);
        }

    }


    /**
     * Replaces any earlier manager, so results from then on go to the new listener, and each call
     * shows loading and queries the current flip.
     */
    private void setJcpManager(String deviceId) {
        jcpManager = new JcpServiceManager(deviceId, new JcpServiceManager.JcpListener() {
            @Override
            public void onSetDataResult(boolean isSetSuccess) {
                cancelLoading();
                ToastUtil.show(isSetSuccess ? R.string.set_success : R.string.set_fail);
                if (isSetSuccess) {
                    // The text comes from the choice the dialog recorded before sending the
                    // command.
                    videoIndex = pendingVideoIndex;
                    // The text comes from listVideo at the confirmed index, so it matches the
                    // dialog's own labels.
                    selectScreen.setRightText(listVideo.get(videoIndex));
                }
            }

            @Override
            public void onGetDataResult(boolean isGetSuccess, String dataBody) {
                cancelLoading();
                // A failed query, an empty body or a reply without a reverse entry leaves the
                // current display as it is.
                if (!isGetSuccess || TextUtils.isEmpty(dataBody) || !dataBody.contains("reverse=")) {
                    return;
                }
                // The body is split on ';' into a map. A reverse value that won't convert becomes
                // 0.
                Map<String, String> params = StringUtil.strToMap(dataBody, ";");
                if (params != null) {
                    mFlipType = FlipType.getFlipType(DataUtil.convertToInt(params.get("reverse"), 0));
                    if (mFlipType == null) {
                        return;
                    }
                    // Only TURN180 shows as inverted; UPRIGHT and every other flip type show as
                    // upright with index 0.
                    switch (mFlipType) {
                        case UPRIGHT:
                            selectScreen.setRightText(R.string.upright);//正
                            videoIndex = 0;
                            break;
                        case TURN180:
                            selectScreen.setRightText(R.string.video_inversion);//翻转
                            videoIndex = 1;
                            break;
                        default:
                            selectScreen.setRightText(R.string.upright);//正
                            videoIndex = 0;
                            break;
                    }
                }
            }
        });
        loading();
        jcpManager.sendJCPCmd("vicfg -act list", mChannelSelected, JcpDataType.GET_DATA);
    }

    /**
     * 点击选择通道
     */
    @OnClick(R.id.channel_select)
    void selectChannel() {
        // Owned devices get a dialog built from the channel count, and the channel number is
        // mapped back to a list entry as channel minus 1. Other devices get a dialog built from
        // the list itself, and the entry is taken from the returned index.
        if (mDevice.getDeviceGetType() == DeviceShareType.MINE) {
            ChannelSelectDialog.create(this, mChannelList.size(), mChannelSelected)
                    .setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(ChannelSelectDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onItemSelect(ChannelSelectDialog dialog, int channel, int index) {
                            dialog.dismiss();
                            mChannelSelected = channel;
                            viewSelect.setRightText(channel + "");
                            mDeviceId = mChannelList.get(mChannelSelected - 1).getIotId();
                            // Re-queries the flip for the newly chosen channel.
                            setJcpManager(mDeviceId);
                        }
                    }).show();
        } else {
            ChannelSelectDialog.create(this, mChannelList, mChannelSelected, true)
                    .setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(ChannelSelectDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onItemSelect(ChannelSelectDialog dialog, int channel, int index) {
                            dialog.dismiss();
                            mChannelSelected = channel;
                            viewSelect.setRightText(channel + "");
                            mDeviceId = mChannelList.get(index).getIotId();
                            setJcpManager(mDeviceId);
                        }
                    }).show();
        }
    }

    /**
     * 视频画面设置
     */
    @OnClick(R.id.channel_select_screen)
    void clickScreenSet() {
        // The dialog opens with the confirmed choice preselected.
        CommonSelectDialog.create(mContext, listVideo, getResources().getString(R.string.view_setting), videoIndex)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {

                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();
                        // videoIndex is left alone here, so a failed set keeps the old choice both
                        // on screen and in the dialog.
                        pendingVideoIndex = position;
                        int textId = pendingVideoIndex;
                        loading();
                        // Position 0 sends reverse 0; any other position sends reverse 3.
                        if (textId == 0) {
                            textId = 0;
                        } else {
                            textId = 3;
                        }

                        // The set result arrives in onSetDataResult, which dismisses loading and
                        // updates the text on success.
                        jcpManager.sendJCPCmd("vicfg -act set -reverse " + textId, mChannelSelected, JcpDataType.SET_DATA);

                    }
                }).show();
    }


}
