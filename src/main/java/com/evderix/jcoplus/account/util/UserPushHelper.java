/*
 * Wraps IoT platform API calls that read and change push notification modes for the user, for
 * shared devices and for single devices. Each call builds a parameter map and sends it through a
 * fresh IotRequestManager with a fixed API path and version. queryPushType and setPushType report
 * back by posting a Message to the caller's Handler, using the caller's what code with a Boolean
 * in obj. The other methods return nothing to the caller. The class keeps no state besides its
 * singleton instance.
 */
package com.evderix.jcoplus.account.util;

import android.os.Handler;
import android.os.Message;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UserPushHelper {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile UserPushHelper instance;


    private UserPushHelper() {

    }

    public static UserPushHelper getInstance() {
        if (instance == null) {
            synchronized (UserPushHelper.class) {
                if (instance == null) {
                    instance = new UserPushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Posts true only when the service reports MESSAGE_AND_NOTICE; a failed request, a non-200
     * code, MESSAGE or any other value posts false.
     */
    public void queryPushType(Handler handler,int what) {
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/living/message/device/notice/user/config/get", "1.0.0", new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Message message = Message.obtain();
                message.what = what;
                message.obj = false;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // A non-200 reply is reported like a transport failure, as false, and handling
                // stops here.
                if (ioTResponse.getCode() != 200) {
                    Message message = Message.obtain();
                    message.what = what;
                    message.obj = false;
                    handler.sendMessage(message);
                    return ;
                }
                Object data = ioTResponse.getData();
                boolean open = false;
                if (data.equals("MESSAGE_AND_NOTICE")) {
                    open = true;
                } else if (data.equals("MESSAGE")) {
                    open = false;
                }
                Message message = Message.obtain();
                message.what = what;
                message.obj = open;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * mode is sent unchanged as noticeMode; the Handler gets true for a 200 reply and false for a
     * non-200 reply or a failed request.
     */
    public void setPushType(String mode,Handler handler,int what) {
        Map<String,Object>params = new HashMap<>();
        params.put("noticeMode",mode);
        IotRequestManager iotRequestManager = new IotRequestManager();
        iotRequestManager.sendRequest("/living/message/device/notice/user/config/set", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                Message message = Message.obtain();
                message.what = what;
                message.obj = false;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                boolean success = false;
                if (ioTResponse.getCode() == 200) {
                    success = true;
                }
                Message message = Message.obtain();
                message.what = what;
                message.obj = success;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Sets the notification mode for a device shared with another identity: openPush true sends
     * MESSAGE_AND_NOTICE, false sends NONE.
     */
    public void setShareUserDevicePush(String iotId,String targetIdentityId,boolean openPush) {
        Map<String,Object> params = new HashMap<>();
        // If either id is empty, the method returns before any request is sent.
        if (StringUtil.isEmpty(iotId) || StringUtil.isEmpty(targetIdentityId)) {
            return;
        }
        params.put("targetIdentityId",targetIdentityId);
        params.put("iotId",iotId);
        String value = openPush?"MESSAGE_AND_NOTICE":"NONE";
        params.put("noticeMode",value);
        new IotRequestManager()
                .sendRequest("/living/device/global/notice/sharing/config/set", "1.0.0", params, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {

                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        // The outcome is only logged; callers get no result.
                        LogUtils.e("code:" + ioTResponse.getCode() + ";message:" + ioTResponse.getLocalizedMsg());
                    }
                });

    }

    /**
     * Requests the notice mode for one device with API version 1.0.7, unlike the 1.0.0 user-level
     * calls.
     */
    public void getDevicePushNotice(String iotId) {
        Map<String,Object>params = new HashMap<>();
        params.put("iotId",iotId);
        new IotRequestManager()
                .sendRequest("/message/center/device/global/notice/get", "1.0.7", params, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {


                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        if (ioTResponse.getCode() != 200) {
                            return ;
                        }
                        Object data = ioTResponse.getData();
                        if (data.equals("MESSAGE_AND_NOTICE")) {
                        } else if (data.equals("MESSAGE")) {

                        }

                    }
                });
    }

    /**
     * Sends mode as noticeMode for one device through API version 1.0.7; the caller receives no
     * result.
     */
    public void setDevicePushNotice(String iotId,String mode) {
        Map<String,Object>params = new HashMap<>();
        params.put("iotId",iotId);
        params.put("noticeMode",mode);

        new IotRequestManager()
                .sendRequest("/message/center/device/global/notice/set", "1.0.7", params, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {

                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        boolean isOpen = (ioTResponse.getCode() == 200);
                    }
                });
    }



}
