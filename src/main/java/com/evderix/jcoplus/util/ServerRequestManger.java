/*
 * Sends fire-and-forget reports to the app's backend. Each method builds a ParamKeyValue array for
 * one endpoint and passes it to CloudRequestManager.requestByParam with a callback that ignores
 * both response and failure, so callers never learn the outcome. Some methods return without
 * sending when a required user name, device id or page is empty. userLoginLog sends nothing at
 * all, and userAccessAppPage does its work on a new thread.
 */
package com.evderix.jcoplus.util;

import com.evderix.jcoplus.util.bean.ParamKeyValue;

import okhttp3.Call;
import okhttp3.Response;

public class ServerRequestManger {

    /**
     * Arguments are sent as given with no empty or null check, unlike the logging methods below.
     */
    public static void bindDevice(String userName,String deviceId,String productKey,String deviceName){
        CloudRequestManager.requestByParam("/deviceTask/v2/bindDevice",
                new ParamKeyValue[]{
                        new ParamKeyValue("userName",userName),
                        new ParamKeyValue("deviceId",deviceId),
                        new ParamKeyValue("productKey",productKey),
                        new ParamKeyValue("deviceName",deviceName)
                }, new ICallback() {
                    @Override
                    public void onCallResponse(Call call, Response response) {

                    }

                    @Override
                    public void onCallFailure(Call call) {

                    }
                });
    }

    /**
     * Skips the request for an empty user name; the country code field is filled from the current
     * locale's language string.
     */
    public static void userRegisterLog(String userName,String password){
        if(StringUtil.isEmpty(userName)){
            return;
        }
        CloudRequestManager.requestByParam("/userInfoTask/v2/saveUserRegisterInfo",
                new ParamKeyValue[]{
                        new ParamKeyValue("userName",userName),
                        new ParamKeyValue("password",password),
                        new ParamKeyValue("countryCode", LanguageUtil.getLocaleLanguageStr())
                },new ICallback() {
                    @Override
                    public void onCallResponse(Call call, Response response) {

                    }

                    @Override
                    public void onCallFailure(Call call) {

                    }
                });
    }

    /**
     * Links the device to a SIM card identifier, with no argument checks.
     */
    public static void bindDeviceAndICCID(String userName,String deviceId,String iccid){
        CloudRequestManager.requestByParam("/simController/v2/deviceBindCard",
                new ParamKeyValue[]{
                        new ParamKeyValue("userName",userName),
                        new ParamKeyValue("deviceId",deviceId),
                        new ParamKeyValue("iccid",iccid)
                },new ICallback() {
                    @Override
                    public void onCallResponse(Call call, Response response) {

                    }

                    @Override
                    public void onCallFailure(Call call) {

                    }
                });
    }

    /**
     * Sends the same user and device pair as bindDevice's first two fields, with no argument
     * checks.
     */
    public static void unbindDevice(String userName,String deviceId){
        CloudRequestManager.requestByParam("/deviceTask/v2/unbindDevice",
                new ParamKeyValue[]{
                        new ParamKeyValue("userName",userName),
                        new ParamKeyValue("deviceId",deviceId)
                },new ICallback() {
                    @Override
                    public void onCallResponse(Call call, Response response) {

                    }

                    @Override
                    public void onCallFailure(Call call) {

                    }
                });
    }

    /**
     * 不做任何处理
     */
    public static void userLoginLog(String userName,int loginMode){
    }

    /**
     * Sends the user name and identity id unchecked; the outcome is not reported back.
     */
    public static void unregisterUser(String userName,String identityId){
        CloudRequestManager.requestByParam("/userInfoTask/v2/unregisterUser",
                new ParamKeyValue[]{
                        new ParamKeyValue("userName",userName),
                        new ParamKeyValue("identityId",identityId)
                },new ICallback() {
                    @Override
                    public void onCallResponse(Call call, Response response) {

                    }

                    @Override
                    public void onCallFailure(Call call) {

                    }
                });
    }

    /**
     * Sends only when both user name and device id are non-empty; type and status go out as
     * decimal strings, so type 2 becomes "2".
     */
    public static void sendEventRecordPlanLog(String userName,String deviceId,int type,int status){
        if(StringUtil.isEmpty(userName) || StringUtil.isEmpty(deviceId)){
            return;
        }
        CloudRequestManager.requestByParam("/deviceTask/v2/eventRecordPlanLog",
                new ParamKeyValue[]{
                        new ParamKeyValue("userName",userName),
                        new ParamKeyValue("deviceId",deviceId),
                        new ParamKeyValue("type",String.valueOf(type)),
                        new ParamKeyValue("status",String.valueOf(status))
                },new ICallback() {
                    @Override
                    public void onCallResponse(Call call, Response response) {

                    }

                    @Override
                    public void onCallFailure(Call call) {

                    }
                });
    }

    /**
     * 记录用户访问app各页面统计
     */
    public static void userAccessAppPage(String page){
        // Starts a new thread for every call, even for an empty page, because the empty check runs
        // inside that thread before the request is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(StringUtil.isEmpty(page)){
                    return;
                }
                CloudRequestManager.requestByParam("/userInfoTask/v2/userAccessAppPage",
                        new ParamKeyValue[]{
                                new ParamKeyValue("page",page),
                                new ParamKeyValue("appType","android")
                        },new ICallback() {
                            @Override
                            public void onCallResponse(Call call, Response response) {

                            }

                            @Override
                            public void onCallFailure(Call call) {

                            }
                        });
            }
        }).start();
    }

}
