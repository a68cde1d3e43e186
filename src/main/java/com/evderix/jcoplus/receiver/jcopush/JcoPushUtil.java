/*
 * Turns push-notification content into local broadcasts or screen launches. notifySystemMsg and
 * notifyAlarmMsg only send broadcasts, apart from the incoming-call answer screen.
 * handlerNotifyPushMessage parses the payload with fastjson into a ContentBean and tries three
 * routes in order: a non-empty extParams object, then a non-empty openPath, then a plain message.
 * Plain messages go to the system message list or, when they carry an iotId, to
 * clickAlarmNotification. needLogin is called from two routes and, as a side effect, restarts the
 * app at StartActivity whenever it reports true.
 */
package com.evderix.jcoplus.receiver.jcopush;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.page.message.CallAlarm0Activity;
import com.aliyun.iot.ilop.page.message.CallAlarm1Activity;
import com.aliyun.iot.ilop.page.message.CallAlarm3Activity;
import com.evderix.jcoplus.account.activity.StartActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.AczkInitLifecycle;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cloud.activity.WebViewActivity;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.AllQpcSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device4g.activity.Device4GBuyCommodityWebActivity;
import com.evderix.jcoplus.ipcview.activity.CallAnswerActivity;
import com.evderix.jcoplus.ipcview.activity.CallVoiceActivity;
import com.evderix.jcoplus.ipcview.activity.LpcAlarmSdActivity;
import com.evderix.jcoplus.message.activity.DeviceMessageActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;
import com.evderix.jcoplus.setting.activity.DevicePassengerActivity;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Map;

/**
 * Stateless helper: every member is static, and the only fields are constants.
 */
public class JcoPushUtil {

    /**
     * Used only by the log line written when an extParams push needs login.
     */
    private static final String TAG = "MyMessageReceiver";

    /** 系统消息 */
    public static final String INTENT_ACTION_SYSTEM_MSG = "JCO_ACTION_SYSTEM_MSG";
    /**
     * Action of the broadcast notifyAlarmMsg sends when a push has no openPath; it carries the
     * device's "iotId" as an extra.
     */
    public static final String INTENT_ACTION_ALARM_MSG = "JCO_ACTION_ALARM_MSG_AL";

    /**
     * 新系统消息通知
     */
    public static void notifySystemMsg(Context context) {
        // The broadcast carries only the action, with no extras.
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_SYSTEM_MSG);
        context.sendBroadcast(intent);
    }

    /**
     * 新摄像机消息通知
     */
    public static void notifyAlarmMsg(Context context, Map<String ,String> breakInfo) {
        // openPath picks the behaviour. Null sends the generic alarm broadcast. Call types 0 and 1
        // are matched either as "callType=N" or as the full class name of CallAlarmNActivity. Any
        // other non-null value does nothing.
        String openPath = breakInfo.get("openPath");

        if (openPath == null) {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_ALARM_MSG);
            intent.putExtra("iotId", breakInfo.get("iotId"));
            context.sendBroadcast(intent);
            return;
        }

        // Call type 0 sends the "LOCAL_END_PAGE" broadcast with call_end_broad set to true.
        if ("callType=0".equals(openPath) || CallAlarm0Activity.class.getName().equals(openPath)) {
            Intent intent = new Intent("LOCAL_END_PAGE");
            intent.putExtra("call_end_broad", true);
            context.sendBroadcast(intent);
        } else if ("callType=1".equals(openPath) || CallAlarm1Activity.class.getName().equals(openPath)) {
            // Call type 1 opens the answer screen only while the app is in the foreground.
            if (AczkInitLifecycle.isAppBackstage()) {
                return;
            }
            Intent intent = new Intent(JcoApplication.get(), CallAnswerActivity.class);
            intent.putExtra("device_id", breakInfo.get("iotId"));
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-Activity context, and EXCLUDE_FROM_RECENTS keeps the screen out of the
            // recent-tasks list. The same flag pair is used for every launch in this class.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * 处理通知栏推送消息
     */
    public static void handlerNotifyPushMessage(Context context, String pushContent) {

        // A null or empty payload is ignored.
        if (TextUtils.isEmpty(pushContent)) {
            return;
        }
        if (NetworkUtil.getWifiIp(context) != null) {
            return;
        }

        // While the top of the activity stack is StartActivity, pushes are dropped.
        Activity stackTop = ActivityStackUtil.getTop();
        if(stackTop instanceof StartActivity) {
            return;
        }

        // fastjson throws on a malformed payload, and nothing in this method catches it;
        // handlerOfflineMessageBody is the caller here that wraps the call in a catch.
        ContentBean content = JSON.parseObject(pushContent, ContentBean.class);
        String openPath = content.getOpenPath();
        String iotId = content.getIotId();

        // A non-empty extParams takes precedence: the outer openPath and iotId are then ignored,
        // and this block returns on every path.
        if (!TextUtils.isEmpty(content.getExtParams())) {
            JSONObject extObj = JSON.parseObject(content.getExtParams());
            String extType = extObj.getString("type");
            String url = extObj.getString("openUrl");
            String extIotId = extObj.getString("iotId");

            // When login is needed, needLogin has already opened StartActivity, so the push itself
            // is dropped.
            if (needLogin(context)) {
                LogUtils.i(TAG, "ExtParams needLogin");
                return;
            }

            // Activity pushes need a URL beginning with "http", which also matches "https". The
            // page opens with an empty title.
            if ("jco_activity".equals(extType) && url != null && url.startsWith("http")) {
                Intent it = new Intent(JcoApplication.get(), WebViewActivity.class);
                it.putExtra("URL", url);
                it.putExtra("TITLE", "");
                it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                return;
            }

            // For an expired 4G plan, the device must be in DeviceCache and be a 4G device;
            // otherwise nothing opens.
            if ("jco_4gExpire".equals(extType) && !TextUtils.isEmpty(extIotId)) {

                DeviceInfoBean deviceInfoBean = DeviceCache.getInstance().getDevice(extIotId);
                if (deviceInfoBean == null) {
                    return;
                }

                boolean is4G = DeviceUtil.deviceIs4G(deviceInfoBean);
                if (!is4G) {
                    return;
                }

                // Lpc devices are always passed as offline. Other devices count as online only
                // when their online type is ONLINE.
                boolean online = DeviceUtil.deviceIsLpc(deviceInfoBean) ? false : deviceInfoBean.getDeviceOnlineType() == DeviceOnlineType.ONLINE;
                Intent it = new Intent(JcoApplication.get(), Device4GBuyCommodityWebActivity.class);
                it.putExtra("online", online);
                it.putExtra("iotId", deviceInfoBean.getIotId());
                it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                return;
            }

            if ("jco_cloudExpire".equals(extType) && !TextUtils.isEmpty(extIotId)) {

                DeviceInfoBean deviceInfoBean = DeviceCache.getInstance().getDevice(extIotId);
                if (deviceInfoBean == null) {
                    return;
                }

                // The cloud intent is built with a null third argument and 0; the flags are then
                // overwritten with the usual pair.
                Intent it = AppHelper.getCloudIntent(JcoApplication.get(), deviceInfoBean, null, 0);
                it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                return;
            }
            // Any other ext type, or a missing iotId, does nothing.
            return;
        }

        // This branch makes no login check. Call types 0 and 3 bring the app up at its launcher
        // entry, type 1 opens the answer screen, and other openPath values do nothing.
        if (!TextUtils.isEmpty(openPath)) {
            if ("callType=0".equals(openPath) || CallAlarm0Activity.class.getName().equals(openPath)
            ||  "callType=3".equals(openPath) || CallAlarm3Activity.class.getName().equals(openPath)) {
                Intent intent = new Intent(context, StartActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("callType=1".equals(openPath) || CallAlarm1Activity.class.getName().equals(openPath)) {
                Intent anwser = new Intent(JcoApplication.get(), CallAnswerActivity.class);
                anwser.putExtra("device_id", iotId);
                anwser.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(anwser);
            }
        } else {
            // A plain message that arrives while login is needed is stored with
            // setOfflineMessageBody; needLogin has already sent the user to StartActivity.
            if (needLogin(context)) {
                SharedPreferencesUtil.setOfflineMessageBody(pushContent);
            } else {
                // A message without an iotId opens the system message list; otherwise alarmType
                // decides the screen.
                if (TextUtils.isEmpty(iotId)) {
                    Intent intent = new Intent(context, SystemMessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    clickAlarmNotification(context, iotId, content.getAlarmType());
                }
            }
        }
    }

    /**
     * 清除通知栏所有消息
     */
    public static void cancelAllNotifications() {
        // cancelAll removes every notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) JcoApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 处理离线消息
     */
    public static void handlerOfflineMessageBody(Context context, String messageBody) {
        // Any exception, including a fastjson parse error, is printed and swallowed, so a bad
        // stored body cannot crash the caller.
        try {
            handlerNotifyPushMessage(context, messageBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean needLogin(Context context) {
        // Login counts as needed when the stored user name is empty or no MainActivity is on the
        // activity stack.
        Activity activity = ActivityStackUtil.find(MainActivity.class);
        boolean needLogin = TextUtils.isEmpty(UserUtil.getInstance().getUserName()) || activity == null;
        if (needLogin) {
            Intent intent = new Intent(context, StartActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // CLEAR_TASK together with NEW_TASK discards the app's existing task before
            // StartActivity starts, so the user is back at the entry screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        return false;
    }


    /**
     * @param alarmType 告警类型
     */
    private static void clickAlarmNotification(Context context, String iotId, String alarmType) {

        // Both lookups run before the branch, but isSubNvr is only passed on in the default
        // branch.
        boolean isQpc = AllQpcSubHelper.getInstance().getIsQpc(iotId);
        boolean isSubNvr = false;
        List<DeviceInfoBean> allSublist = AllNvrSubHelper.getInstance().getAllSubList(UserUtil.getInstance().getUserName());
        // A linear scan of the current user's NVR sub-devices; one matching iotId is enough to
        // mark the device as a sub-device.
        for (DeviceInfoBean deviceInfoBean : allSublist) {
            if (deviceInfoBean.getIotId().equals(iotId)) {
                isSubNvr = true;
                break;
            }
        }

        // alarmType is compared as a string. For example, "8" or "2" opens LpcAlarmSdActivity, and
        // a Qpc sub-id is first mapped to its parent id through getQpcDeviceId.
        if ((alarmType.equals("8")) || (alarmType.equals("2"))) {
            Intent intent = new Intent(JcoApplication.get(), LpcAlarmSdActivity.class);
            intent.putExtra("iotId", isQpc ? AllQpcSubHelper.getInstance().getQpcDeviceId(iotId) : iotId);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (alarmType.equals("7")) {
            // Type "7" opens the voice call screen with the raw iotId.
            Intent intent = new Intent(JcoApplication.get(), CallVoiceActivity.class);
            intent.putExtra("device_id", iotId);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (alarmType.equals("14001")) {
            // Type "14001" opens the passenger screen with "push" set to true, which tells that
            // screen it was opened from a notification.
            Intent intent = new Intent(JcoApplication.get(), DevicePassengerActivity.class);
            intent.putExtra("device_id", iotId);
            intent.putExtra("push", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Every other type opens the device message list, passing the mapped id together with
            // the sub-NVR and Qpc flags.
            Intent intent = new Intent(JcoApplication.get(), DeviceMessageActivity.class);
            intent.putExtra("iotId", isQpc ? AllQpcSubHelper.getInstance().getQpcDeviceId(iotId) : iotId);
            intent.putExtra("mIsSubNvr", isSubNvr);
            intent.putExtra("mIsQpc", isQpc);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }

    }

}
