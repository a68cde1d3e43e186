/*
 * Queries and sets a user's AI privacy agreement status on the server, keyed by userName and
 * identityId, and turns each reply into a Boolean posted to the caller's Handler. Each callback
 * sends one Message whose what is the caller's code and whose obj is true only when the reply has
 * code 200 and data 1; a failed call, any other reply or an exception while reading it gives
 * false. The Handler is used without a null check.
 */
package com.evderix.jcoplus.cloud.presenter;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

public class FaceIdentifyPactHelper {

    public static void queryFaceAgree(String userName,String identityId,final Handler handler,final int what){
        ServerRequestUtil.request("/userInfoTask/v2/queryUserAIPrivacyAgreementSignStatus", new ParamKeyValue[]{
                new ParamKeyValue("userName", userName),
                new ParamKeyValue("identityId",identityId)
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                // Failure carries no reason: the Message holds false just as a refused agreement
                // does, so the receiver can't tell them apart.
                Message message = Message.obtain();
                message.what = what;
                message.obj = false;
                handler.sendMessage(message);
            }
            @Override
            public void onCallResponse(JSONObject jsonObject) {
                boolean isAgree = false;
                try {
                    Object code = jsonObject.get("code");
                    // For example, code 200 with data 1 gives true, code 200 with data 0 gives
                    // false, and code 500 gives false whatever data holds.
                    if(DataUtil.convertToInt(code, 0) == 200){
                        int agreeData = DataUtil.convertToInt(jsonObject.get("data"), 0);
                        if(agreeData == 1){
                            isAgree = true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception is only printed; isAgree stays false and the Message below is
                    // still sent.
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = what;
                message.obj = isAgree;
                handler.sendMessage(message);
            }
        } );
    }



    /**
     * agree is always sent as "1", so this call only records consent; the reply is read the same
     * way as in queryFaceAgree.
     */
    public static void setFaceAgree(String userName,String identityId,final Handler handler,final int what){
        ServerRequestUtil.request("/userInfoTask/v2/setUserAIPrivacyAgreementSignStatus", new ParamKeyValue[]{
                new ParamKeyValue("userName", userName),
                new ParamKeyValue("identityId",identityId),
                new ParamKeyValue("agree","1")
        }, new IServerCallback() {
            @Override
            public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                Message message = Message.obtain();
                message.what = what;
                message.obj = false;
                handler.sendMessage(message);
            }
            @Override
            public void onCallResponse(JSONObject jsonObject) {
                boolean isAgree = false;
                try {
                    Object code = jsonObject.get("code");
                    if(DataUtil.convertToInt(code, 0) == 200){
                        int agreeData = DataUtil.convertToInt(jsonObject.get("data"), 0);
                        if(agreeData == 1){
                            isAgree = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = what;
                message.obj = isAgree;
                handler.sendMessage(message);
            }
        } );

    }



}
