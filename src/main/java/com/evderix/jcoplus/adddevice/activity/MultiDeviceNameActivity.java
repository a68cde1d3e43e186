/*
 * Naming screen after adding an NVR, 4G or similar device. On start it sends the time zone and
 * time to the device and, for some device types, a bind command; for NVRs it also polls the cloud
 * for sub devices and binds any that are reported unbound. Polling runs on a Timer that posts
 * message 7 to mHandler every five seconds for six ticks while a wait dialog keyed by TOAST_ID
 * stays open, and each tick refetches every page of sub devices from the first. Saving the
 * nickname ends, except on a non-200 reply, in MainActivity and a delayed message 3 that toasts
 * success, broadcasts a list refresh and removes this activity.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.listener.OnBindDeviceCompletedListener;
import com.evderix.jcoplus.adddevice.mode.SubDeviceInfo;
import com.evderix.jcoplus.adddevice.present.IDeviceBindPresenter;
import com.evderix.jcoplus.adddevice.present.impl.DeviceBindPresenterImpl;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.Device;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.ui.dialog.NvrLoadingDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接入多个设备命名(NVR、4G等设备)
 */

public class MultiDeviceNameActivity extends BaseDeviceNameActivity{
    private String iccid;
    private boolean mIsNvrDevice;//是否是NVR设备
    /**
     * Count of polling ticks left; startTimer sets it to 6 and each message 7 lowers it by one.
     */
    private int mCurrTime = 0;
    /**
     * Null while no polling runs; startTimer does nothing while it is set, and stopTimer cancels
     * and clears it.
     */
    private Timer timeTimer;//检测子设备计时器
    /**
     * Created on the first unbound sub device and reused for every later bind.
     */
    private IDeviceBindPresenter deviceBindPresenter;

    /**
     * Key under which the wait dialog is created and later looked up again to dismiss it.
     */
    private static final int TOAST_ID = 10001;
    /**
     * Page number for the next sub-device query, starting at 1; set back to 1 on every tick before
     * the first page is requested.
     */
    private int mSubcountPage = 1;
    /**
     * Collects the sub devices from all pages of one tick; set to null on each tick so
     * getSubDevices starts a fresh list.
     */
    private List<SubDeviceInfo> deviceSubInfoList;

    @Override
    protected void init(){
        iccid = getIntent().getStringExtra("iccid");
        mIsNvrDevice = getIntent().getBooleanExtra("mIsNvrDevice", false);
        tlTitle.setLeftButtonListener(view -> backPage());
        updateDeviceZoneAndTime();
        if (mIsNvrDevice) {
            // Polling starts 100 ms later through message 8, not directly from here.
            mHandler.sendEmptyMessageDelayed(8, 100);
        }
        // Sends the bind command when the cached device type for productKey@deviceName is "7" or
        // DeviceUtil classes the product key as 4G.
        if ("7".equals(SharedPreferencesUtil.getJcoDeviceType(productKey + "@" + deviceName)) || DeviceUtil.deviceIs4G(productKey))
        {
            JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl());
            jcpHelper.sendJCPCmd(0, "alicfg -act set -devicebind 1", JcpDataType.SET_DATA);
        }
        viewSave.setOnClickListener(view -> save());
    }

    private void save(){
        String nickName = etEditName.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.device_alias_can_not_be_null);
            return;
        }

        loading();
        // Same outcome as the local naming screen, but every delay before message 3 is 500 ms.
        setNickName(iotId, nickName, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                cancelLoading();
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
                mHandler.sendEmptyMessageDelayed(3, 500);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    AppHelper.setQpcSubNick(nickName, iotId, productKey, deviceName);
                    if (StringUtil.isEmpty(iccid)) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        mHandler.sendEmptyMessageDelayed(3, 500);
                    } else {
                        closePage();
                    }
                } else {
                    //提示修改昵称失败
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = response.getLocalizedMsg();
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private void backPage(){
        closePage();
    }

    private void closePage(){
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
        mHandler.sendEmptyMessageDelayed(3, 500);
        ActivityStackUtil.remove(MultiDeviceNameActivity.this);
    }

    private void updateDeviceZoneAndTime() {
        if (!TextUtils.isEmpty(iotId)) {
            String[] stringArray = getResources().getStringArray(R.array.time_area_local);
            String currentTimeZone = LanguageUtil.getCurrentTimeZone();
            int chnIndex = getIntent().getIntExtra("chn_no", 1);

            int selectPosition = -1;
            for (int i = 0; i<stringArray.length; i++) {
                if (stringArray[i].startsWith(currentTimeZone)) {
                    selectPosition = i;
                    break;
                }
            }

            // The index is -1 when no time zone entry matches.
            String operationCmd = "timecfg -act set -timezone " + selectPosition + " -time " + (System.currentTimeMillis() / 1000);
            JcpHelper jcpHelper = new JcpHelper(iotId, new JcpHelper.JcpListenerImpl());
            jcpHelper.sendJCPCmd(0, operationCmd, JcpDataType.SET_DATA);
        }
    }

    @Override
    public void onBackPressed() {};

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 更新昵称成功
                    cancelLoading();
                    ToastUtil.show(R.string.add_device_success);
                    closePage();
                    break;
                case 1:// 查询子设备失败
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    // For NVRs a failed query ends polling early and closes the wait dialog.
                    if (mIsNvrDevice) {
                        nvrCancelLoading();
                        stopTimer();
                    }
                    break;
                case 2:// 修改昵称成功,但是有返回信息(失败).
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                // Also reached from closePage, which has already removed this activity; the extras
                // mark the device as not a hot device and carry the iccid.
                case 3: {
                    cancelLoading();
                    ToastUtil.show(R.string.add_device_success);
                    Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("productKey", productKey);
                    intent.putExtra("iccid", iccid);
                    intent.putExtra("otherBroad", false);
                    intent.putExtra("mIsHotDevice", false);
                    sendBroadcast(intent);
                    ActivityStackUtil.remove(MultiDeviceNameActivity.this);
                }
                break;
                case 5:
                    cancelLoading();
                    break;
                case 6:
                    nvrLoading(false, getString(R.string.nvr_sub_device_tip));
                    break;
                // Ticks arrive at 0, 5, 10, 15, 20 and 25 s; mCurrTime becomes 5, 4, 3, 2, 1, so
                // five queries run, and the sixth tick reaches 0 and stops polling. The wait
                // dialog is shown again with the same message on every tick.
                case 7: {
                    mCurrTime--;
                    nvrLoading(false, getString(R.string.nvr_sub_device_tip));
                    if (mCurrTime == 0) {
                        nvrCancelLoading();
                        stopTimer();
                    }else{
                        // Each round restarts at page 1 with an empty list, so devices counted in
                        // an earlier round do not carry over.
                        mSubcountPage = 1;
                        deviceSubInfoList = null;
                        getSubDevices(iotId, productKey, deviceName);
                    }
                }
                    break;
                case 8:
                    startTimer();
                    break;
                default:
                    break;
            }
        }
    };

    private void startTimer() {
        if (timeTimer == null) {
            // Six ticks at a five-second period with no initial delay give about 25 s of polling.
            mCurrTime = 6;
            timeTimer = new Timer();
            // Message 6 shows the wait dialog before the first tick posts message 7.
            mHandler.sendEmptyMessage(6);
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, so it only posts to mHandler, which handles
                    // the tick on the main thread the activity was created on.
                    mHandler.sendEmptyMessage(7);
                }
            }, 0, 5000);
        }
    }

    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so no more ticks reach mHandler after the activity is gone.
        stopTimer();
    }

    private void nvrLoading(boolean cancel, String msg) {
        try {
            // Skipped once the activity is destroyed; any exception from creating or showing the
            // dialog is printed and ignored.
            if(!isDestroyed()) {
                NvrLoadingDialog nvrLoadingDialog = NvrLoadingDialog.createDefault(this, TOAST_ID);
                nvrLoadingDialog.setMessage(msg);
                nvrLoadingDialog.setCancelable(cancel);
                nvrLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the dialog up by TOAST_ID and dismisses it only if it is showing, so a call with no
     * dialog open does nothing.
     */
    protected void nvrCancelLoading() {
        try {
            if(!isDestroyed()) {
                NvrLoadingDialog nvrLoadingDialog = NvrLoadingDialog.getDialog(TOAST_ID);
                if (nvrLoadingDialog != null && nvrLoadingDialog.isShowing()) {
                    nvrLoadingDialog.dismiss();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSubDevices(String iotId, String productKey, String deviceName){
        // The list and mSubcountPage persist across the page calls of one tick; neither is reset
        // here.
        if (deviceSubInfoList == null) {
            deviceSubInfoList = new ArrayList<>();
        }

        // Page size is fixed at 20; lang is zh-CN when LanguageUtil reports Chinese, otherwise
        // en-US.
        Map<String, Object> param = new HashMap<>();
        param.put("iotId", iotId);
        param.put("productKey", productKey);
        param.put("deviceName", deviceName);
        param.put("pageNo", mSubcountPage);
        param.put("pageSize", 20);
        param.put("lang", LanguageUtil.isZh(this) ? "zh-CN" : "en-US");
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/living/device/subdevice/query", "1.0.0", param, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() == 200) {
                    Object datas = response.getData();
                    // Replies whose data is not an org.json JSONObject are ignored, and parse
                    // errors are only logged below.
                    if (datas instanceof JSONObject) {
                        try {
                            JSONObject rootJson = (JSONObject) datas;
                            // 先获取子设备总数.
                            int total = rootJson.getInt("total");
                            JSONArray arrJson = rootJson.getJSONArray("data");
                            String str = arrJson.toString();
                            List<SubDeviceInfo> pageSubInfoList = JSON.parseArray(str, SubDeviceInfo.class);

                            deviceSubInfoList.addAll(pageSubInfoList);

                            // Pages are fetched one after another from this callback until the
                            // list reaches total: with total 45, pages of 20, 20 and 5 give 20, 40
                            // and then 45, and only then does the scan run.
                            if(total > deviceSubInfoList.size()){
                                mSubcountPage++;
                                getSubDevices(iotId, productKey, deviceName);
                            }else {
                                boolean hasDetected = false;
                                // The whole collected list is scanned, not only the page just
                                // fetched.
                                for (SubDeviceInfo subDeviceInfo : deviceSubInfoList) {
                                    // A bound value of 0 counts as a detected, unbound sub device,
                                    // and each one gets its own bind request with the second
                                    // argument true.
                                    if (subDeviceInfo.getBound() == 0) {
                                        hasDetected = true;
                                        if (deviceBindPresenter == null) {
                                            deviceBindPresenter = new DeviceBindPresenterImpl();
                                        }
                                        Device device = new Device();
                                        device.pk = subDeviceInfo.getProductKey();
                                        device.dn = subDeviceInfo.getDeviceName();
                                        deviceBindPresenter.bindDevice(device, true, new OnBindDeviceCompletedListener() {
                                            @Override
                                            public void onSuccess(String result) {

                                            }

                                            @Override
                                            public void onFailed(Exception e) {

                                            }

                                            @Override
                                            public void onFailed(int code, String message, String detail) {

                                            }
                                        });
                                    }
                                }

                                // When any unbound device was found the timer keeps running, so
                                // the next tick queries again and sends binds again for devices
                                // still reported unbound.
                                if (!hasDetected) {
                                    //如果尚未检测到子设备，则结束计时，关闭等待框
                                    nvrCancelLoading();
                                    stopTimer();
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e("Exception:" + e.getMessage());
                        }
                    }
                } else {
                    // A non-200 reply posts message 1, which ends polling.
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
