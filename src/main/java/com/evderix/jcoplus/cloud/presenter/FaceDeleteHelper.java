/*
 * Sends two face-deletion requests, one for a whole face user and one for chosen pictures of that
 * user, each through a new IotRequestManager on version 1.0.0. Both report through
 * DeleteUserResultCallback: a transport failure gives false with the exception text, code 200
 * gives true and any other code false, each with the localized message. The shared instance holds
 * no other state.
 */
package com.evderix.jcoplus.cloud.presenter;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.util.IotRequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDeleteHelper {


    /**
     * volatile makes the instance built inside the lock visible to threads that check it outside
     * the lock, which the double-checked getInstance relies on.
     */
    private static volatile FaceDeleteHelper instance;

    private FaceDeleteHelper(){}

    public static FaceDeleteHelper getInstance() {
        if (instance == null) {
            synchronized (FaceDeleteHelper.class) {
                if (instance == null) {
                    instance = new FaceDeleteHelper();
                }
            }
        }
        return instance;
    }


    public interface DeleteUserResultCallback {

        void onResult(boolean isSuccess, String msg);
    }


    /**
     * faceUserId is sent unchecked; listener may be null, and the result is then dropped.
     */
    public void setFaceUserDelete(String faceUserId,DeleteUserResultCallback listener){
        final Map<String, Object> request = new HashMap<String, Object>();
        request.put("faceUserId", faceUserId);

        new IotRequestManager().sendRequest("/vision/customer/face/user/delete", "1.0.0", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
               if (listener!=null){
                   listener.onResult(false,e.toString());
               }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                // Only code 200 counts as success; the localized message is passed on in both
                // branches so the caller can show it.
                if (ioTResponse.getCode() == 200) {
                    if (listener!=null){
                        listener.onResult(true,ioTResponse.getLocalizedMsg());
                    }
                }else
                {
                    if (listener!=null){
                        listener.onResult(false,ioTResponse.getLocalizedMsg());
                    }
                }
            }
        });

    }


    /**
     * faceIds is put into the request as the List object next to faceUserId; results come back as
     * in setFaceUserDelete.
     */
    public void setFaceDeletePic(String faceUserId, List<String>faceIds,DeleteUserResultCallback listener){
        final Map<String, Object> request = new HashMap<String, Object>();
        request.put("faceUserId", faceUserId);
        request.put("faceIds", faceIds);
        new IotRequestManager().sendRequest("/vision/customer/face/picture/delete", "1.0.0", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener!=null){
                    listener.onResult(false,e.toString());
                }
            }


            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                if (ioTResponse.getCode() == 200) {
                    if (listener!=null){
                        listener.onResult(true,ioTResponse.getLocalizedMsg());
                    }
                }else
                {
                    if (listener!=null){
                        listener.onResult(false,ioTResponse.getLocalizedMsg());
                    }
                }
            }
        });
    }

}
