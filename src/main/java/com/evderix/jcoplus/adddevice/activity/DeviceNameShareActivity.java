/*
 * Saves a nickname for a device and then closes. It broadcasts "FORCE_REFRESH_DEVICELIST_ACTION"
 * with "otherBroad" set to true. Only the save view is wired in init; the nickname request's
 * callback posts code 0 or 1 to mHandler. Both codes close the page; code 1 toasts the server's
 * message instead of the success text. System back is ignored.
 */
package com.evderix.jcoplus.adddevice.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * 命名设备
 */
public class DeviceNameShareActivity extends BaseDeviceNameActivity {

    @Override
    protected void init() {
        // No title-bar listener is set here, so leaving depends on saving.
        viewSave.setOnClickListener(v -> save());
    }

    /**
     * Both handled codes close the page, so any reply ends this screen.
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
                case 1:
                    cancelLoading();
                    closePage();
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * 关闭页面，刷新设备列表
     */
    private void closePage() {
        // The broadcast carries only iotId and otherBroad true, without productKey.
        Intent refreshDeviceListIntent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
        refreshDeviceListIntent.putExtra("iotId", iotId);
        refreshDeviceListIntent.putExtra("otherBroad", true);
        sendBroadcast(refreshDeviceListIntent);
        // Closes with finish; no MainActivity is started.
        finish();
    }

    private void save() {
        String nickName = etEditName.getText().toString();
        // Only a zero-length name is refused, and the page stays open.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.device_alias_can_not_be_null);
            return;
        }
        loading();
        setNickName(iotId, nickName, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A failed request is treated like success and shows the success toast.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    AppHelper.setQpcSubNick(nickName, iotId, productKey, deviceName);
                    mHandler.sendEmptyMessage(0);
                } else {
                    // A non-200 reply still closes the page, showing the server's localized
                    // message.
                    mHandler.sendMessage(mHandler.obtainMessage(1, ioTResponse.getLocalizedMsg()));
                }
            }
        });
    }

    /**
     * Empty, so system back does nothing while naming.
     */
    @Override
    public void onBackPressed() {
    }
}
