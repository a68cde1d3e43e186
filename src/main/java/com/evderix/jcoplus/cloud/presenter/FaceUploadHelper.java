/*
 * Wraps the cloud face-recognition calls. Each public method sends one request and reports the
 * outcome to its own listener interface, declared at the bottom. The faceId that getFaceUploadInfo
 * reports is the value the add methods send as facePictureId. uploadImage PUTs the local file to
 * the upload URL that getFaceUploadInfo reports. The only shared state is the lazily created
 * singleton, and each call builds a fresh IotRequestManager or OkHttpClient.
 */
package com.evderix.jcoplus.cloud.presenter;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.jcoplus.util.IotRequestManager;
import com.evderix.jcoplus.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FaceUploadHelper {
    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object rather than a partly published reference.
     */
    private static volatile FaceUploadHelper instance = null;

    private FaceUploadHelper() {
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static FaceUploadHelper getInstance() {
        if (instance == null) {
            synchronized (FaceUploadHelper.class) {
                if (instance == null) {
                    instance = new FaceUploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取人脸图片的ID和上传地址
     */
    public void getFaceUploadInfo(String imagePath, FaceUpLoadListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The value passed in, imagePath, is sent under the key facePictureName exactly as given.
        params.put("facePictureName", imagePath);

        new IotRequestManager().sendRequest("/vision/customer/face/file/upload", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                if (null != listener) {
                    // A transport failure reports empty strings, while a failed response below
                    // reports null for fields it never read, so listeners must treat both "" and
                    // null as absent.
                    listener.onGetUpLoadInfo(false, "", "");
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Success needs code 200, data that is a JSONObject, and both fields present and
                // non-empty. For example, {"facePictureId":"a","faceUploadUrl":""} gives isSuccess
                // false but still hands "a" and "" to the listener. A missing key makes getString
                // throw, which leaves the later field null.
                boolean isSuccess = false;
                String faceId = null;
                String upLoadUrl = null;
                LogUtils.d("CloudPlanHelper", "query plan " + (response.getCode() == 200 ? "successfully" : "error"));
                if (response.getCode() == 200) {
                    Object objData = response.getData();
                    if (null != objData && objData instanceof JSONObject) {
                        JSONObject data = (JSONObject) objData;
                        try {
                            faceId = data.getString("facePictureId");
                            upLoadUrl = data.getString("faceUploadUrl");
                            isSuccess = !faceId.isEmpty() && !upLoadUrl.isEmpty();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (null != listener) {
                    listener.onGetUpLoadInfo(isSuccess, faceId, upLoadUrl);
                }
            }
        });
    }

    public void faceAddUser(String userName, String fileId, FaceAddUserListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("facePictureId", fileId);

        new IotRequestManager().sendRequest("/vision/customer/face/user/add", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                if (null != listener) {
                    listener.onGetUserId(false, "");
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // On success the second listener argument is the data's toString(). On a non-200
                // code it is the server message with success false. On 200 with null data it stays
                // null.
                String userId = null;
                boolean success = false;
                if (response.getCode() == 200) {
                    Object objData = response.getData();
                    if (null != objData) {
                        try {
                            userId = objData.toString();
                            success = !userId.isEmpty();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    userId = response.getMessage();
                }

                if (null != listener) {
                    listener.onGetUserId(success, userId);
                }
            }
        });
    }

    public void addFacePic(String userName, String fileId, FaceAddPicListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The argument named userName is sent under the key faceUserId, alongside the picture id.
        params.put("faceUserId", userName);
        params.put("facePictureId", fileId);

        new IotRequestManager().sendRequest("/vision/customer/face/picture/add", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                if (null != listener) {
                    // Transport failures report the exception text in place of a result.
                    listener.onGetFaceId(false, e.toString());
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    if (null != listener) {
                        // On success the listener receives the response message text, not an id
                        // parsed from the data.
                        listener.onGetFaceId(true, response.getMessage());
                    }
                } else {
                    if (null != listener) {
                        // For non-200 codes the listener receives the localized server message.
                        listener.onGetFaceId(false, response.getLocalizedMsg());
                    }
                }

            }
        });
    }


    //连接超时时间
    private static final int CONNECT_TIMEOUT = 60; //s

    //读取超时时间
    private static final int READ_TIMEOUT = 20;  //s

    //写入超时时间
    private static final int WRITE_TIMEOUT = 60; //s

    /**
     * This sends the file as a raw image/jpeg PUT body to the URL obtained from getFaceUploadInfo.
     * It is not a multipart form. Each call builds its own client. The callbacks run on OkHttp's
     * worker thread, so listeners that touch UI must switch threads. A non-200 response calls
     * onFailed with the response's message.
     */
    public void uploadImage(String remoteUrl, File file, UploadResultCallback listener) {
        // Declared outside the try so that the builder calls below are the ones whose exceptions
        // the catch turns into onFailed.
        Request request;
        try {
            // 设置超时控制
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            // 创建RequestBody图片请求体
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

            //创建请求并设置请求地址和请求参数
            request = new Request.Builder()
                    .url(remoteUrl)
                    .put(fileBody).build();

            // 执行请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != listener) {
                        listener.onFailed(e.toString());
                    }
                    // Cancelling an already finished call has no effect on the outcome that was
                    // delivered.
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    LogUtils.v("faceUploadHelper:" + response.toString());
                    // Closing first releases the connection. code() and message() still work
                    // afterwards because they read fields of the Response object, not the body.
                    response.close();
                    if (response.code() == 200) {
                        if (null != listener) {
                            listener.onSucceed();
                        }
                    } else if (null != listener) {
                        listener.onFailed(response.message());
                    }
                    call.cancel();
                }
            });
        } catch (Exception e) {
            // Reached synchronously on the caller's thread, for example when Request.Builder.url
            // rejects a malformed remoteUrl, so onFailed can fire before uploadImage returns.
            e.printStackTrace();
            if (null != listener) {
                listener.onFailed(e.toString());
            }
        }
    }


    /**
     * Sends nickName under userName for the given faceUserId. The listener gets only a boolean,
     * and transport failure and a non-200 code both report false.
     */
    public void updateFaceUser(String nickName, String faceUserId, UpdateFaceUserListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", nickName);
        params.put("faceUserId", faceUserId);

        new IotRequestManager().sendRequest("/vision/customer/face/user/update", "1.0.0", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                if (null != listener) {
                    listener.onGetResult(false);
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (response.getCode() == 200) {
                    if (null != listener) {
                        listener.onGetResult(true);
                    }
                } else {
                    if (null != listener) {
                        listener.onGetResult(false);
                    }
                }

            }
        });
    }


    public interface FaceUpLoadListener {
        /**
         * fileId carries the facePictureId from the server, and upLoadUrl is the target for
         * uploadImage.
         */
        void onGetUpLoadInfo(boolean isSuccess, String fileId, String upLoadUrl);
    }

    public interface UploadResultCallback {
        void onSucceed();

        void onFailed(String message);
    }

    public interface FaceAddUserListener {
        void onGetUserId(boolean isSuccess, String userId);
    }

    public interface FaceAddPicListener {
        void onGetFaceId(boolean isSuccess, String addResult);
    }

    public interface UpdateFaceUserListener {
        void onGetResult(boolean success);
    }

}
