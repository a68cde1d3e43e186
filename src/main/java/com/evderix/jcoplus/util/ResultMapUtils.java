/*
 * Turns numeric result codes from server responses into user-facing toasts and handles
 * session-ending codes. A static table maps known codes to string resources. showInfoByCode looks
 * a code up there, falling back to the server message and then to a generic string. showError
 * sends codes 401 and 29003 into a forced-logout sequence: unbind push, sign out, clear the
 * device-loaded flag, show a dialog. Every other code is passed to showInfoByCode.
 */
package com.evderix.jcoplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.push.PushManager;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

public class ResultMapUtils {

    /**
     * Filled once at class load with code-to-string-resource pairs; SparseIntArray keeps keys
     * sorted itself, so the insertion order below has no effect on lookups.
     */
    static SparseIntArray array = new SparseIntArray(200);
    static{
        array.put(200,R.string.code_200);
        array.put(400,R.string.code_400);
        array.put(401,R.string.code_401);
        array.put(403,R.string.code_403);
        array.put(404,R.string.code_404);
        array.put(429,R.string.code_429);
        array.put(460,R.string.code_460);
        array.put(500,R.string.code_500);
        array.put(503,R.string.code_503);
        array.put(2000,R.string.code_2000);
        array.put(2062,R.string.code_2062);
        array.put(2065,R.string.code_2065);
        array.put(2066,R.string.code_2066);
        array.put(2073,R.string.code_2073);
        array.put(2074,R.string.code_2074);
        array.put(2075,R.string.code_2075);
        array.put(2077,R.string.code_2077);
        array.put(2078,R.string.code_2078);
        array.put(2082,R.string.code_2082);
        array.put(2085,R.string.code_2085);
        array.put(2086,R.string.code_2086);
        array.put(2087,R.string.code_2087);
        array.put(2093,R.string.code_2093);
        array.put(2096,R.string.code_2096);
        array.put(2097,R.string.code_2097);
        array.put(5005,R.string.code_5005);
        array.put(5225,R.string.code_5225);
        array.put(6100,R.string.code_6100);
        array.put(6289,R.string.code_6289);
        array.put(6608,R.string.code_6608);
        array.put(9103,R.string.code_9103);
        array.put(9112,R.string.code_9112);
        array.put(9119,R.string.code_9119);
        array.put(9131,R.string.code_9131);
        array.put(9132,R.string.code_9132);
        array.put(9143,R.string.code_9143);
        array.put(9144,R.string.code_9144);
        array.put(9146,R.string.code_9146);
        array.put(9153,R.string.code_9153);
        array.put(10196,R.string.code_10196);
        array.put(10197,R.string.code_10197);
        array.put(10198,R.string.code_10198);
        array.put(10199,R.string.code_10199);
        array.put(10200,R.string.code_10200);
        array.put(20004,R.string.code_20004);
        array.put(20017,R.string.code_20017);
        array.put(24063,R.string.code_24063);
        array.put(28504,R.string.code_28504);
        array.put(28532,R.string.code_28532);
        array.put(28527,R.string.code_28527);
        array.put(28528,R.string.code_28528);
        array.put(28529,R.string.code_28529);
        array.put(28530,R.string.code_28530);
        array.put(28551,R.string.code_28551);
        array.put(28560,R.string.code_28560);
        array.put(28563,R.string.code_28563);
        array.put(28566,R.string.code_28566);
        array.put(28567,R.string.code_28567);
        array.put(28571,R.string.code_28571);
        array.put(28601,R.string.code_28601);

        array.put(29003,R.string.code_29003);
    }

    /**
     * Codes of zero or below show nothing. A mapped code such as 404 shows code_404. An unmapped
     * code such as 12345 shows the message if it is non-empty, and otherwise operation_exception.
     * Resource IDs are positive, so the -1 default marks a missing entry. Any exception from
     * showing the toast is swallowed.
     */
    public static void showInfoByCode(int code,String message){
        if (code > 0){
            try{
                int resId = array.get(code,-1);
                if (resId >= 0){
                    ToastUtil.show(resId);
                } else {
                    if(!StringUtil.isEmpty(message)){
                        ToastUtil.show(message);
                    } else {
                        ToastUtil.show(R.string.operation_exception);
                    }
                }
            }catch (Exception ex){}
        }
    }

    public static void showError(Activity activity, Throwable error, IoTResponse response){
        // Nothing happens when either the activity or the response is null.
        if (activity != null && response != null){
            int code = response.getCode();
            if((401 == code)||(29003 == code)){
                // Push unbinding, login logging and logout run only while a session exists, but
                // the device-loaded reset and the dialog below run for either code regardless.
                if(LoginBusiness.isLogin()){
                    PushManager.getInstance().unbindUser();
                    //记录用户的登出
                    ServerRequestManger.userLoginLog(UserUtil.getInstance().getUserName(),1);
                    // Pending notifications are cleared only once logout succeeds; a failed logout
                    // is ignored.
                    LoginBusiness.logout(new ILogoutCallback() {
                        @Override
                        public void onLogoutFailed(int i, String s) {}

                        @Override
                        public void onLogoutSuccess() {
                            JcoPushUtil.cancelAllNotifications();
                        }
                    });
                }
                //清除设备已加载状态
                ShareIotHelper.getInstance().setDeviceLoaded(false);
                // The dialog receives the triggering code, so it can tell 401 from 29003.
                ForceLogoutUtil.showDialog(activity,code);
            } else {
                showInfoByCode(code, response.getMessage());
            }
        }
    }

    /**
     * Reports a forced-login event with the package name, platform, app version name, user name
     * (empty when null), current date and code. The request's response and failure are both
     * ignored, and any exception, such as a failed package lookup, is swallowed.
     */
    private static void sendForceLogin2Server(int code, Context context){
        try {
            PackageInfo info = JcoApplication.get().getPackageManager().getPackageInfo(JcoApplication.get().getPackageName(), 0);
            String version = info.versionName;
            String userName = UserUtil.getInstance().getUserName();
            if(userName == null){
                userName = "";
            }
            ServerRequestUtil.request("/resourcesTask/v2/appForceLogin", new ParamKeyValue[]{
                    new ParamKeyValue("packageName",JcoApplication.get().getPackageName()),
                    new ParamKeyValue("from","android"),
                    new ParamKeyValue("version",version),
                    new ParamKeyValue("userName",userName),
                    new ParamKeyValue("date", DateUtil.getNow()),
                    new ParamKeyValue("code",String.valueOf(code))
            }, new IServerCallback() {
                @Override
                public void onCallResponse(JSONObject json) {

                }
                @Override
                public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {

                }
            });
        } catch (Exception ex){
        }
    }

}
