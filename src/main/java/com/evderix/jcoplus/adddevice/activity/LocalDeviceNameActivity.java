/*
 * Final naming screen after a device is added locally. On start it sends the phone's time zone
 * index and current time to the device, then waits for the user to save a nickname through the
 * inherited setNickName call. A successful save or a failed request both return to MainActivity,
 * and after a short delay message 3 on mHandler shows the success toast, broadcasts a device-list
 * refresh and drops this activity from the stack. A non-200 reply instead shows the server's
 * localized message and leaves the user on this page.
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
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ipcview.util.JcpHelper;
import com.evderix.jcoplus.setting.bean.JcpDataType;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;

/**
 * 本地接入设备命名
 */

public class LocalDeviceNameActivity extends BaseDeviceNameActivity {
    /**
     * Read from the intent; when it is empty a successful save opens MainActivity directly,
     * otherwise it goes through closePage, which also removes this activity at once.
     */
    private String iccid;
    private boolean mIsQrAdd;//是否扫码添加的

    @Override
    protected void init(){
        iccid = getIntent().getStringExtra("iccid");
        // Defaults to true when the extra is missing, and is passed on in the refresh broadcast.
        mIsQrAdd = getIntent().getBooleanExtra("mIsQrAdd", true);
        tlTitle.setLeftButtonListener(view -> backPage());
        updateDeviceZoneAndTime();
        viewSave.setOnClickListener(view -> save());
    }

    private void save(){
        String nickName = etEditName.getText().toString();
        // An empty name stops here with a toast, before any request is sent or the loading
        // indicator is shown.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.device_alias_can_not_be_null);
            return;
        }

        loading();
        setNickName(iotId, nickName, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                cancelLoading();
                //修改昵称失败了，先回到首页，稍后刷新一下列表，先不提醒用户修改昵称失败
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
                // A failed request still ends in the success toast and list refresh of message 3,
                // half a second after MainActivity is started.
                mHandler.sendEmptyMessageDelayed(3, 500);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    // The new nickname is also stored locally through AppHelper before the page is
                    // left.
                    AppHelper.setQpcSubNick(nickName, iotId, productKey, deviceName);
                    if (StringUtil.isEmpty(iccid)) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        mHandler.sendEmptyMessageDelayed(3, 800);
                    } else {
                        closePage();
                    }
                } else {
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
        mHandler.sendEmptyMessageDelayed(3, 800);
        ActivityStackUtil.remove(LocalDeviceNameActivity.this);
    }


    private void updateDeviceZoneAndTime() {
        if (!TextUtils.isEmpty(iotId)) {
            String[] stringArray = getResources().getStringArray(R.array.time_area_local);
            String currentTimeZone = LanguageUtil.getCurrentTimeZone();

            // Stays -1 when no entry of time_area_local begins with the current zone string, and
            // -1 is then sent as the index; a match on the third entry gives 2.
            int selectPosition = -1;
            for (int i = 0; i<stringArray.length; i++) {
                if (stringArray[i].startsWith(currentTimeZone)) {
                    selectPosition = i;
                    break;
                }
            }

            // The time is sent in whole seconds, so 1234567890 ms becomes 1234567.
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
                case 1:// 更新昵称失败
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                case 2:// 修改昵称成功,但是有返回信息(失败).
                    cancelLoading();
                    ToastUtil.show((String) msg.obj);
                    break;
                // Posted 800 ms after a successful save or closePage, or 500 ms after a failed
                // request; the extras mark the device as a hot device and say whether it was added
                // by QR code.
                case 3: {
                    cancelLoading();
                    ToastUtil.show(R.string.add_device_success);
                    Intent intent = new Intent("FORCE_REFRESH_DEVICELIST_ACTION");
                    intent.putExtra("iotId", iotId);
                    intent.putExtra("productKey", productKey);
                    intent.putExtra("otherBroad", false);
                    intent.putExtra("mIsHotDevice",true);
                    intent.putExtra("mIsQrAdd",mIsQrAdd);
                    sendBroadcast(intent);
                    ActivityStackUtil.remove(LocalDeviceNameActivity.this);
                }
                break;
                case 5:
                    cancelLoading();
                    break;
            }
        }
    };
}
