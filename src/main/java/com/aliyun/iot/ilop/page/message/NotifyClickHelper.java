/*
 * Links a notification click to the app. onCreate saves the path in the static openPath, hooks
 * pushInitListener into PushInitStatus while push is not yet initialised, and passes the intent to
 * a BaseNotifyClick. That object's onMessage turns the push body into the message stored through
 * SharedPreferencesUtil and broadcasts FILTER_OFFLINE_MESSAGE_CLICK. Because openPath is static,
 * each onCreate overwrites it.
 */
package com.aliyun.iot.ilop.page.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.PushInitStatus;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.taobao.agoo.BaseNotifyClick;

public class NotifyClickHelper {
    private static final String TAG = "MyMessageReceiver";

    private static String openPath = "";

    private static BaseNotifyClick baseNotifyClick = new BaseNotifyClick() {

        @Override
        public void onMessage(Intent intent) {
            // The init listener is unhooked first, so it is released even when the intent or the
            // body is missing.
            NotifyClickHelper.destroy();
            if (intent == null) {
                return;
            }
            String body = intent.getStringExtra("body");
            if (TextUtils.isEmpty(body)) {
                return;
            }
            try {
                String pushPath = NotifyClickHelper.openPath;
                JSONObject jsonObject = JSON.parseObject(body);
                String ext = jsonObject.getString("ext");
                JSONObject extObj = JSON.parseObject(ext);
                if (!TextUtils.isEmpty(pushPath)) {
                    extObj.put("openPath", pushPath);
                }
                ext = JSON.toJSONString(extObj);
                // The stored value becomes the ext object alone. For example, ext {"a":1} with
                // path X gives {"a":1,"openPath":"X"}. A parse error leaves the raw body in place.
                body = ext;
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.d(TAG, "NotifyClickHelper onMessage : " + body);
            SharedPreferencesUtil.setOfflineMessageBody(body);
            JcoApplication application = JcoApplication.get();
            Intent broadcastIntent = new Intent("FILTER_OFFLINE_MESSAGE_CLICK");
            application.sendBroadcast(broadcastIntent);
        }
    };

    private static PushInitStatus.IPushInitListener pushInitListener = isInitPush -> {
        // Records the outcome, replays onInitPush only on success, and detaches in both cases.
        PushInitStatus.getInstance().isInitPush = isInitPush;
        if (isInitPush) {
            baseNotifyClick.onInitPush();
        }
        destroy();
    };

    public static void onCreate(Context context, Intent intent, String path) {
        LogUtils.d(TAG, "NotifyClickHelper onCreate");
        openPath = path;
        if (!PushInitStatus.getInstance().isInitPush) {
            PushInitStatus.getInstance().listener = pushInitListener;
        }
        baseNotifyClick.onCreate(context.getApplicationContext(), intent);
    }

    private static void destroy() {
        // Only its own listener is cleared, so a listener set by other code stays in place.
        if (PushInitStatus.getInstance().listener == pushInitListener) {
            PushInitStatus.getInstance().listener = null;
        }
    }
}
