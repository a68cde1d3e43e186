/*
 * Finishes adding a device by letting the user save a nickname. It then opens MainActivity and
 * broadcasts "FORCE_REFRESH_DEVICELIST_ACTION". init wires the title's back button and the save
 * view, and for QPC product keys sends a forced-bind request for two sub-device names. Network
 * callbacks post to mHandler: code 0 closes and toasts success, 2 toasts the server's message, and
 * 4 toasts success after a delay. isRefreshDeviceList links closePage with the forced-bind reply,
 * so a reply arriving after close sends the refresh broadcast again. System back is ignored.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.adddevice.mode.ForceBindBean;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 命名设备
 */
public class DeviceNameActivity extends BaseDeviceNameActivity {

    /**
     * Becomes true only in closePage; if the forced-bind reply arrives before that, no extra
     * refresh is sent.
     */
    private boolean isRefreshDeviceList;

    @Override
    protected void init() {
        tlTitle.setLeftButtonListener(v -> backPage());

        viewSave.setOnClickListener(v -> save());

        checkQpcBind();
    }

    private void checkQpcBind() {
        // Only QPC products go on, and only when a sub-device product key is known for them.
        if (!DeviceUtil.deviceIsQPC(productKey)) return;
        String subDevicePk = AllQpcSubHelper.getInstance().getSubDevicePk(productKey);
        if (TextUtils.isEmpty(subDevicePk)) return;   //如果订阅下来为空说明与子设备绑定关系无关
        List<ForceBindBean> deviceInfoData = new ArrayList<>();
        // Two entries share the sub-device key, with names suffixed ":00" and ":01"; for
        // deviceName "abc" they are "abc@ali:00" and "abc@ali:01". Gson turns the list into one
        // JSON array sent as "deviceInfo".
        deviceInfoData.add(new ForceBindBean(subDevicePk, deviceName + "@ali:00"));
        deviceInfoData.add(new ForceBindBean(subDevicePk, deviceName + "@ali:01"));
        ServerRequestUtil.request("/deviceTask/v2/userForceBindDevice", new ParamKeyValue[]{new ParamKeyValue("deviceInfo", new Gson().toJson(deviceInfoData))}, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                // A failure is only logged; the user sees nothing.
                LogUtils.d("checkQpcBind error:" + linkExceptionEnum);
            }

            @Override
            public void onCallResponse(JSONObject jsonObject) {
                // The code is only logged; whether to refresh depends on the flag, not on the
                // code.
                String code = AppHelper.httpResponse(jsonObject, m -> m.getString("code"));
                LogUtils.d("checkQpcBind Response Code:" + code + " isRefreshDeviceList:" + isRefreshDeviceList);
                if (isRefreshDeviceList) {
                    // The reply may arrive off the main thread, so the broadcast is posted to the
                    // UI thread.
                    runOnUiThread(() -> refreshDeviceList());
                }
            }
        });
    }

    /**
     * Created in a field initializer with no Looper argument, so it runs on the thread that builds
     * the activity, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    closePage();
                    ToastUtil.show(R.string.add_device_success);
                    break;
                // Code 2 does not close the page, so the user can edit the name and retry.
                case 2:
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case 4:
                    ToastUtil.show(R.string.add_device_success);
                    break;
            }
        }
    };

    private void backPage() {
        closePage();
        // The toast is posted 500 ms later, after the activity has been removed; the handler still
        // delivers it.
        mHandler.sendEmptyMessageDelayed(4, 500);
    }

    /**
     * 关闭页面，刷新设备列表，跳转首页
     */
    private void closePage() {
        // Set before the first broadcast so a forced-bind reply arriving later triggers a second
        // one.
        isRefreshDeviceList = true;
        refreshDeviceList();
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    private void refreshDeviceList() {
        Intent refreshDeviceListIntent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
        refreshDeviceListIntent.putExtra("iotId", iotId);
        refreshDeviceListIntent.putExtra("productKey", productKey);
        refreshDeviceListIntent.putExtra("otherBroad", false);
        refreshDeviceListIntent.putExtra("mIsHotDevice", false);
        sendBroadcast(refreshDeviceListIntent);
    }

    private void save() {
        String nickName = etEditName.getText().toString();
        // Only a zero-length name is rejected; a name of spaces passes.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.device_alias_can_not_be_null);
            return;
        }
        loading();
        setNickName(iotId, nickName, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A failed request takes the same path as success: the page closes with the
                // success toast.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Only HTTP-style code 200 counts as success; the QPC sub-device nickname is
                // updated before the page closes.
                if (ioTResponse.getCode() == 200) {
                    AppHelper.setQpcSubNick(nickName, iotId, productKey, deviceName);
                    mHandler.sendEmptyMessage(0);
                } else {
                    // The server's localized message travels in msg.obj and is cast back to String
                    // in handleMessage.
                    mHandler.sendMessage(mHandler.obtainMessage(2, ioTResponse.getLocalizedMsg()));
                }
            }
        });
    }

    /**
     * Left empty so system back does nothing; leaving goes through the title button or a save.
     */
    @Override
    public void onBackPressed() {
    }
}
