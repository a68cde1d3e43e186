/*
 * Fetches face users from the IoT API: getFaceUserInfo lists them and getFaceUserDes reads one
 * user's details and pictures, each through a new IotRequestManager on version 1.0.0. A reply with
 * code 200 has its org.json data turned back into text and parsed by fastjson into FaceUserInfo or
 * UpdateUserInfo lists before it reaches the callback. A transport failure, another code or
 * unreadable data ends in onFailed. The shared instance holds no other state, so the two calls
 * don't depend on each other.
 */
package com.evderix.jcoplus.cloud.presenter;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.cloud.model.FaceUserInfo;
import com.evderix.jcoplus.cloud.model.UpdateUserInfo;
import com.evderix.jcoplus.util.IotRequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceShowHelper {


    /**
     * volatile makes the instance built under the lock visible to threads that check it outside
     * the lock.
     */
    private static volatile FaceShowHelper instance;

    private FaceShowHelper(){

    }

    public static FaceShowHelper getInstance() {
        if (instance == null) {
            synchronized (FaceShowHelper.class) {
                if (instance == null) {
                    instance = new FaceShowHelper();
                }
            }
        }
        return instance;
    }


    public interface UserInfoResultCallback{

        void onSucceed(List<FaceUserInfo> faceUserInfo);

        void onFailed(String errorMsg);
    }



    public void getFaceUserInfo(final UserInfoResultCallback listener){
        final Map<String, Object> request = new HashMap<String, Object>();
        // Only the first page is asked for, starting at 0 with pageSize 20, and no later page is
        // requested, so with 25 users this call asks for just the first 20.
        request.put("pageStart", 0);
        request.put("pageSize", 20);

        new IotRequestManager().sendRequest("/vision/customer/face/user/query", "1.0.0", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
               if (listener!=null){
                   listener.onFailed(e.toString());
               }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (ioTResponse.getCode() == 200) {
                    Object data = ioTResponse.getData();
                    // If data is absent or not a JSONObject, the caller is told through onFailed.
                    if(data!=null&&data instanceof JSONObject){
                        try {
                            // A missing userInfoList throws here and ends in onFailed.
                            JSONArray userInfoList = ((JSONObject) data).getJSONArray("userInfoList");
                            // The array is turned back into JSON text so fastjson can map each
                            // element to a FaceUserInfo by property name; keys missing from an
                            // element leave that field at its default.
                            List<FaceUserInfo> faceUserInfos = JSON.parseArray(userInfoList.toString(), FaceUserInfo.class);
                            if (listener!=null){
                                listener.onSucceed(faceUserInfos);
                            }
                            // Returning here skips the fallback below; a throw from onSucceed
                            // itself lands in the catch, so the caller can then also receive
                            // onFailed.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // parsing failed: report the failure
                    if (listener!=null){
                        listener.onFailed("invalid response data");
                    }
                }else{
                    if (listener!=null){
                        listener.onFailed(ioTResponse.getLocalizedMsg());
                    }
                }
            }
        });

    }


    public interface UserDesResultCallback{

        /**
         * mPictureUrl, mThumbPicUrl and userName come from the top level of the reply, while
         * facePictures holds one UpdateUserInfo for each element of its faces array.
         */
        void onSucceed(String mPictureUrl,String mThumbPicUrl,String userName,List<com.evderix.jcoplus.cloud.model.UpdateUserInfo> facePictures);

        void onFailed(String errorMsg);
    }

    public void getFaceUserDes(String faceUserId,final UserDesResultCallback listener){
        final Map<String, Object> request = new HashMap<String, Object>();
        request.put("faceUserId", faceUserId);

        new IotRequestManager().sendRequest("/vision/customer/face/user/get", "1.0.0", request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (listener!=null){
                    listener.onFailed(e.toString());
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                if (ioTResponse.getCode() == 200) {
                    Object data = ioTResponse.getData();
                    try {
                        // If any of faces, facePictureUrl, faceThumbPicUrl or userName is missing,
                        // the read throws and the catch below reports it through onFailed, as is
                        // also done when data is not a JSONObject.
                        if(data!=null&&data instanceof JSONObject){
                            JSONArray faces = ((JSONObject)data).getJSONArray("faces");
                            String facePictureUrl = ((JSONObject)data).getString("facePictureUrl");
                            String faceThumbPicUrl = ((JSONObject)data).getString("faceThumbPicUrl");
                            String userName = ((JSONObject)data).getString("userName");

                            // As in getFaceUserInfo, the array is turned back into text so
                            // fastjson can build UpdateUserInfo objects from it.
                            List<com.evderix.jcoplus.cloud.model.UpdateUserInfo> facePictures = JSON.parseArray(faces.toString(), com.evderix.jcoplus.cloud.model.UpdateUserInfo.class);

                            if (listener!=null){
                                listener.onSucceed(facePictureUrl,faceThumbPicUrl,userName,facePictures);
                            }
                        }else if (listener!=null){
                            listener.onFailed("invalid response data");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Whatever is thrown inside the try, including by onSucceed itself, is
                        // passed on as its toString text, so the caller may get onFailed after
                        // onSucceed.
                        if (listener!=null){
                            listener.onFailed(e.toString());
                        }
                    }
                }else{
                    if (listener!=null){
                        // For any code other than 200 only the localized message is passed on; the
                        // data is not read.
                        listener.onFailed(ioTResponse.getLocalizedMsg());
                    }
                }
            }
        });

    }















}
