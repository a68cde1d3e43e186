/*
 * Collects static helpers used across the app. They turn IoT SDK and fastjson HTTP responses into
 * typed results or localized error text, check whether an Activity or Fragment host is still
 * usable, and build intents for cloud purchase pages and notification settings. Others tear down
 * WebViews, split recordings into alarm and plan blocks, and build clickable or styled text. The
 * response helpers share one rule: a result comes back only when the status code means success and
 * the data field has the expected JSON shape; otherwise, or when the handler throws, they return
 * null. clearLogoutCache resets the device, sharing, push and user singletons on logout, and a
 * small in-memory map keeps boolean flags for the life of the process.
 */
package com.evderix.jcoplus.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.evderix.caihongyun.R;
import com.evderix.jcoplus.account.activity.UserProtocolAndPrivacyActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.adddevice.mode.SubDeviceInfo;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.app.LpcWakeHelper;
import com.evderix.jcoplus.cloud.activity.CommodityWebViewActivity;
import com.evderix.jcoplus.cloud.activity.NVRCommodityWebViewActivity;
import com.evderix.jcoplus.cloud.activity.QpcCommodityWebViewActivity;
import com.evderix.jcoplus.cloud.util.DeviceCloudCacheUtil;
import com.evderix.jcoplus.constant.DeviceType;
import com.evderix.jcoplus.constant.RecordType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.AllNvrSubHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ipcview.bean.RecordInfoBean;
import com.evderix.jcoplus.ipcview.util.DeviceStatusHelper;
import com.evderix.jcoplus.ipcview.util.DeviceSubHelper;
import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.listener.HttpResponseArray;
import com.evderix.jcoplus.listener.HttpResponseObject;
import com.evderix.jcoplus.listener.IotResponseArray;
import com.evderix.jcoplus.listener.IotResponseObject;
import com.evderix.jcoplus.listener.SpannableBean;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.share.util.RemarkListCacheHelper;
import com.evderix.jcoplus.share.util.ShareIotHelper;
import com.evderix.jcoplus.share.util.SharePermissionCache;
import com.evderix.jcoplus.util.file.FileHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppHelper {

    public static boolean formatedSD;
    public static final boolean FALSE = false;
    public static final boolean TRUE = true;

    /**
     * Only an exception whose message is exactly "timeout" maps to the timeout text. A null
     * exception, a null message or any other message yields the generic network error string.
     */
    public static String iotFailureMessage(Context context, IoTRequest request, Exception e) {

        if (null != e && null != e.getMessage()) {
            String msg = e.getMessage();
            if (msg.equals("timeout")) {
                return context.getString(R.string.connect_timeout);
            }
        }

        return context.getString(R.string.network_error0);
    }

    /**
     * Produces a value only when the IoT response code is 200 and its data is an org.json
     * JSONObject. A non-200 code, null data, another data type such as a JSONArray, or an
     * exception from the handler all give null, so callers must treat null as failure.
     */
    public static <T> T iotResponse(IoTRequest request, IoTResponse response, IotResponseObject<T> handler) {

        int code = response.getCode();

        if (200 != code) {
            return null;
        }

        Object object = response.getData();

        if (null == object) {
            return null;
        }

        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;

            try {
                return handler.handle(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * @description: 通讯类型回调中的data是数组的时候使用
     */
    public static <T> T iotResponseArray(IoTRequest request, IoTResponse response, IotResponseArray<T> handler) {

        // Same contract as iotResponse, but the data must be an org.json JSONArray; a JSONObject
        // payload falls through to null.
        int code = response.getCode();

        if (200 != code) {
            return null;
        }

        Object object = response.getData();

        if (null == object) {
            return null;
        }

        if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;

            try {
                return handler.handle(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Resolves the text through the application context, so it can be called where no Activity is
     * at hand. Refused connection, timeout and link error each get their own string; any other
     * enum value, and null, get the generic network error.
     */
    public static String httpFailureMessage(LinkExceptionEnum e) {

        Context context = JcoApplication.get();

        int stringResId = R.string.network_error0;

        if (LinkExceptionEnum.ECONNREFUSED == e) {
            stringResId = R.string.link_service_error;
        } else if (LinkExceptionEnum.ETIMEDOUT == e) {
            stringResId = R.string.connect_timeout;
        } else if (LinkExceptionEnum.ELINKERROR == e) {
            stringResId = R.string.request_exception;
        }

        return context.getString(stringResId);
    }

    /**
     * Same mapping as httpFailureMessage but returns the resource id, leaving the string lookup to
     * the caller's context.
     */
    public static int httpFailure(LinkExceptionEnum e) {
        int stringResId = R.string.network_error0;

        if (LinkExceptionEnum.ECONNREFUSED == e) {
            stringResId = R.string.link_service_error;
        } else if (LinkExceptionEnum.ETIMEDOUT == e) {
            stringResId = R.string.connect_timeout;
        } else if (LinkExceptionEnum.ELINKERROR == e) {
            stringResId = R.string.request_exception;
        }
        return stringResId;
    }

    /**
     * Success means the "code" field converts to 200 or 0. A missing or non-numeric code falls
     * back to -1 and counts as failure, as does a null object.
     */
    public static boolean httpResponse(com.alibaba.fastjson.JSONObject jsonObject) {

        if (null == jsonObject) {
            return false;
        }

        int code = DataUtil.convertToInt(jsonObject.get("code"), -1);
        return (code == 200)
                || (code == 0)
                ? true
                : false;
    }

    /**
     * Calls the handler only for a successful response whose "data" is a fastjson JSONObject. A
     * null input fails the success check, and an exception thrown by the handler is printed and
     * turned into null.
     */
    public static <T> T httpResponse(com.alibaba.fastjson.JSONObject jsonObject, HttpResponseObject<T> handler) {

        try {
            if (httpResponse(jsonObject)) {
                Object object = jsonObject.get("data");
                if (object instanceof com.alibaba.fastjson.JSONObject) {
                    com.alibaba.fastjson.JSONObject jo = (com.alibaba.fastjson.JSONObject) object;
                    return handler.handle(jo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Array counterpart of httpResponse: data must be a fastjson JSONArray, otherwise the result
     * is null.
     */
    public static <T> T httpResponseArray(com.alibaba.fastjson.JSONObject jsonObject, HttpResponseArray<T> handler) {

        if (null == jsonObject) {
            return null;
        }

        try {
            if (httpResponse(jsonObject)) {
                Object object = jsonObject.get("data");
                if (object instanceof com.alibaba.fastjson.JSONArray) {
                    com.alibaba.fastjson.JSONArray array = (com.alibaba.fastjson.JSONArray) object;
                    return handler.handle(array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the same Activity while it can still host UI work. It returns null once the Activity
     * is finishing or, from API 17 where isDestroyed exists, destroyed. The caller must pass a
     * non-null Activity.
     */
    public static Activity isContextActive(Activity context) {

        if (!context.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!context.isDestroyed()) {
                    return context;
                } else {
                    return null;
                }
            }
            return context;
        }
        return null;
    }

    /**
     * Besides the host Activity checks, the fragment must still be added and attached to a
     * non-null Activity; otherwise null is returned.
     */
    public static Activity isContextActive(Fragment fragment) {

        FragmentActivity activity = fragment.getActivity();
        if (fragment.isAdded() && activity != null && !activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isDestroyed()) {
                    return activity;
                } else {
                    return null;
                }
            }
            return activity;
        }
        return null;
    }

    public static Uri getExposedUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName = JcoApplication.get().getPackageName();
            return FileProvider.getUriForFile(JcoApplication.get(), packageName + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * @description: 校验是否为主进程
     */
    public static boolean isInMainProcess(Context context) {

        // 传入进程名
        String processName = getProcessName(context, android.os.Process.myPid());
        // 获取包名
        String mainProcessName = context.getPackageName();

        // An unknown process name, null or empty, is treated as the main process, so callers go
        // ahead with main-process work when the name cannot be read.
        return processName == null || processName.length() == 0 || processName.equals(mainProcessName);
    }

    /**
     * @return 进程名
     * @description: 获取进程名
     */
    private static String getProcessName(Context context, int pid) {
        // From API 28, Application.getProcessName gives the current process name directly and the
        // pid is not consulted. Before that, the running processes are scanned for the matching
        // pid, and any Throwable, including one from a null process list, returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Applies the same visibility constant (View.VISIBLE, INVISIBLE or GONE) to each view in turn;
     * a null entry in the array throws.
     */
    public static void setVisibility(int mode, View... views) {
        for (View view : views) {
            view.setVisibility(mode);
        }
    }

    /**
     * QPC is checked before NVR, so a device matching both would get the QPC page. Every page
     * receives iotId. Only the NVR page gets chn_no and only the generic page gets freeStatus,
     * each added just when its argument is non-null.
     */
    public static Intent getCloudIntent(Context context, DeviceInfoBean deviceInfoBean, Integer chnNo, Integer freeStatus) {

        Intent intent;

        if (DeviceUtil.deviceIsQPC(deviceInfoBean)) {
            intent = new Intent(context, QpcCommodityWebViewActivity.class);
            intent.putExtra("iotId", deviceInfoBean.getIotId());
        } else if (DeviceUtil.deviceIsNVR(deviceInfoBean)) {
            intent = new Intent(context, NVRCommodityWebViewActivity.class);
            intent.putExtra("iotId", deviceInfoBean.getIotId());
            if (chnNo != null) {
                intent.putExtra("chn_no", chnNo.intValue());
            }
        } else {
            intent = new Intent(context, CommodityWebViewActivity.class);
            intent.putExtra("iotId", deviceInfoBean.getIotId());
            if (freeStatus != null) {
                intent.putExtra("freeStatus", freeStatus.intValue());
            }
        }
        return intent;
    }

    /**
     * Tears a WebView down at most once: the "destroy" tag marks a view already handled and makes
     * later calls return early.
     */
    public static void destroyWebView(WebView webView, String interfaceNameToRemove) {

        try {
            if (webView == null || "destroy".equals(webView.getTag())) {
                return;
            }
            webView.setTag("destroy");

            // The JavaScript bridge and both clients are detached and a blank page is loaded
            // before destruction, so the old page is no longer wired to app objects while the view
            // is dismantled.
            webView.removeJavascriptInterface(interfaceNameToRemove);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
        } catch (Exception e) {
        }

        // Kept in its own try so that a failure while clearing content does not skip removal from
        // the parent and destroy(). The view is detached from its parent before destroy() runs.
        try {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }

            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * 青眸设备下所有子设备都设置同样的别名
     */
    public static void setQpcSubNick(String nick, String qpcIotId, String productKey, String deviceName) {

        // 青眸监控
        if (!DeviceUtil.deviceIsQPC(productKey)) {
            return;
        }

        // Non-QPC product keys return before any request is sent. Only page 1 with a page size of
        // 20 is requested, so at most 20 sub-devices are renamed.
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", qpcIotId);
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("lang", "zh-CN");
        new IotRequestManager().sendRequest("/living/device/subdevice/query", "1.0.0",
                params, new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {

                        // The "data" array inside the response object is parsed into SubDeviceInfo
                        // items. A failed request or a parse error leaves result null, and nothing
                        // is renamed.
                        List<SubDeviceInfo> result = iotResponse(request, response,
                                object -> {
                                    JSONArray array = object.getJSONArray("data");
                                    return JSON.parseArray(array.toString(), SubDeviceInfo.class);
                                });
                        if (result == null) {
                            return;
                        }

                        // 设置别名
                        for (SubDeviceInfo info : result) {
                            // One nickname request is sent per sub-device, all carrying the same
                            // nick, without waiting for earlier ones; their failures and responses
                            // are ignored.
                            Map<String, Object> params = new HashMap<>();
                            params.put("iotId", info.getIotId());
                            params.put("nickName", nick);
                            new IotRequestManager().sendRequest("/uc/setDeviceNickName", "1.0.2", params,
                                    new IoTCallback() {
                                        @Override
                                        public void onFailure(IoTRequest ioTRequest, Exception e) {
                                        }

                                        @Override
                                        public void onResponse(IoTRequest request, IoTResponse response) {
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 检查是否允许通知
     *
     * @param channelId 可通过 {@link android.os.Build.VERSION_CODES#O} 及以上版本检查通道
     */
    @IntRange(from = 0, to = 3)
    public static int getNotificationChannelState(Context context, @Nullable String channelId) {

        // Returns 1 when notifications are off for the whole app, 2 when the named channel has
        // IMPORTANCE_NONE (API 26+ only), and 0 otherwise. An empty channelId skips the channel
        // check. An exception during the lookup, for example when no channel has that id, falls
        // through to 0.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (!notificationManager.areNotificationsEnabled()) {
            return 1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (!TextUtils.isEmpty(channelId)) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager.getNotificationChannel(channelId).getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return 2;
                    }
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * 进入通知设置页面
     *
     * @param channelId 可通过 {@link android.os.Build.VERSION_CODES#O} 及以上版本选择跳转设置通道
     */
    public static void startNotificationSetting(Context context, @Nullable String channelId) {
        // Picks the most specific settings screen the platform supports. On API 26+ that is the
        // channel page when a channel id is given, otherwise the app notification page. On API
        // 21-25 it is the older action with package and uid extras. Below API 21 no intent is
        // built.
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            if (TextUtils.isEmpty(channelId)) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.0
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    // 这种方案适用于 API21-25，即 5.0-7.0之间
                    .putExtra("app_package", context.getPackageName())
                    .putExtra("app_uid", context.getApplicationInfo().uid);
        }

        try {
            // A null intent is thrown on purpose so it shares the fallback with a failed
            // startActivity: both end on the app's details settings page.
            if (null == intent) {
                throw new Exception();
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * @description: 按分钟切分报警录像和计划录像
     */
    public static List<RecordInfoBean> splitRecordMin(RecordInfoBean record, String timeStr) {

        // Each timeStr character covers one 60-unit slot found by dividing a length by 60.
        // Example: startLen 90 and endLen 250 give boundaries [90,120,180,240,250]. With slot
        // flags [plan, alert, alert, plan], the result is plan 90-120, alert 120-240 and plan
        // 240-250.
        int startLen = record.getStartLen();
        int endLen = record.getEndLen();

        List<Integer> startLenList = new ArrayList<>();
        List<Boolean> timeList = new ArrayList<>();

        // 第一分钟的开始时间和是否报警
        int i = startLen / 60;
        startLenList.add(startLen);
        // A slot index outside timeStr counts as plan recording; any character other than 'N'
        // marks alarm.
        timeList.add(i >= 0 && i < timeStr.length() && timeStr.charAt(i) != 'N');
        i++;
        // 中间每分钟的开始时间和是否报警
        while (i * 60 < endLen) {
            // Each further whole-minute boundary below endLen starts a new slot. Once endLen is
            // appended, startLenList holds one more entry than timeList, so index j+1 is always
            // valid below.
            startLenList.add(i * 60);
            timeList.add(i >= 0 && i < timeStr.length() && timeStr.charAt(i) != 'N');
            i++;
        }
        // 结束时间
        startLenList.add(endLen);

        List<RecordInfoBean> recordInfoBeanList = new ArrayList<>();
        // Adjacent slots of the same type are merged by extending the current block's end. A type
        // change closes the block and starts a new one at its end. The first slot always sets the
        // type, because the new bean has none yet.
        RecordInfoBean recordInfoBean = new RecordInfoBean();
        recordInfoBean.setStartLen(startLenList.get(0));

        for (int j = 0; j < timeList.size(); j++) {

            Boolean isAlarm = timeList.get(j);
            // 录像类型为空时，初始化录像类型
            if (recordInfoBean.getRecordType() == null
                    // 当前记录时间是否报警和获取的报警是否相同
                    || recordInfoBean.getRecordType() == (isAlarm ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD)) { // 与上一个是同类型的，合并为同一个时间块
                recordInfoBean.setRecordType(isAlarm ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                recordInfoBean.setEndLen(startLenList.get(j + 1));
            } else { // 与上一个不是同类型的，新建一个时间块
                RecordInfoBean nextRecordInfoBean = new RecordInfoBean();
                nextRecordInfoBean.setRecordType(isAlarm ? RecordType.ALERT_RECORD : RecordType.PLAN_RECORD);
                nextRecordInfoBean.setStartLen(recordInfoBean.getEndLen());
                nextRecordInfoBean.setEndLen(startLenList.get(j + 1));
                // 添加上一个时间块
                recordInfoBeanList.add(recordInfoBean);
                // 设置下一个时间块
                recordInfoBean = nextRecordInfoBean;
            }
        }
        // 添加最后的时间块
        recordInfoBeanList.add(recordInfoBean);
        // The list always holds at least one block. When endLen does not pass the first minute
        // boundary after startLen, it is a single block from startLen to endLen.
        return recordInfoBeanList;
    }

    /**
     * @description: 用户协议和隐私协议
     */
    public static void setAgreePrivate(Context context, TextView textView, String left) {

        // The two links are placed by offset in the joined text left + service + and + privacy.
        // Example with lengths 5, 4, 1 and 4: the service span covers [5,9) and the privacy span
        // [10,14), and the joining text between them stays plain. Both links open the same
        // Activity and differ only in the TITLE extra.
        String serviceText = context.getString(R.string.sign_up_service);
        String andText = context.getString(R.string.and);
        String privacyText = context.getString(R.string.sign_up_private);
        SpannableString spannableString = new SpannableString(left + serviceText + andText + privacyText);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0EBAD8"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, UserProtocolAndPrivacyActivity.class);
                intent.putExtra("TITLE", "User_Protocol");
                context.startActivity(intent);
            }
        }, left.length(), left.length() + serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0EBAD8"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, UserProtocolAndPrivacyActivity.class);
                intent.putExtra("TITLE", "privacy_agreement");
                context.startActivity(intent);
            }
        }, (left.length() + serviceText.length() + andText.length()), (left.length() + serviceText.length() + andText.length() + privacyText.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpan receives clicks only when LinkMovementMethod is set. The transparent
        // highlight hides the tint drawn on a pressed link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @description: 中间一段文字可点击
     */
    public static void setSpannable(TextView textView, String left, String middle, String right, boolean isUnderLine, Callback<Object> callback) {

        // Only the middle segment, from left.length() to left.length() + middle.length(), is
        // tinted and clickable; the callback is called with null.
        SpannableString spannableString = new SpannableString(left + middle + right);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0EBAD8"));
                ds.setUnderlineText(isUnderLine);
            }

            @Override
            public void onClick(@NonNull View widget) {
                callback.call(null);
            }
        }, left.length(), left.length() + middle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    // 设置手机音量(0-100)
    public static Integer setMediaVolume(int volume) {

        // volume is a percentage of the music stream's maximum, truncated: with a maximum of 15, a
        // volume of 50 sets 7. The return value is the volume before the change, also as a
        // truncated percentage (10 of 15 gives 66). Any exception gives null.
        try {
            int normalVolume = 0;
            AudioManager audioManager = (AudioManager) JcoApplication.get().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            normalVolume = (int) (maxVolume * (double) volume / 100);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, normalVolume, 0);
            return currentVolume * 100 / maxVolume;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @Description: 隐藏键盘（基于Activity）
     */
    public static void hideSoftKeyboard(Activity context) {

        // A null Activity is ignored.
        if (null == context) {
            return;
        }

        try {
            // Uses the focused view's window token; with no focused view, the View overload does
            // nothing.
            View view = context.getCurrentFocus();
            hideSoftKeyboard(context, view);
        } catch (Exception e) {
        }
    }

    /**
     * @Description: 隐藏键盘（基于View）
     */
    public static void hideSoftKeyboard(Context context, View view) {
        // The input method manager is taken from the application context. After the keyboard is
        // hidden, the view's focus is cleared; any exception is swallowed.
        try {
            //得到InputMethodManager对象
            InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm == null) {
                return;
            }

            if (view != null) {
                //从window中隐藏键盘
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                view.clearFocus();
            }
        } catch (Exception e) {
        }
    }

    public static void setGroupIcon(ImageView iconView, DeviceInfoBean device) {

        // NVR and QPC devices always get the default icon. Others show the saved cover image at
        // index 1 when it is readable and decodes to a bitmap, and the default icon otherwise.
        if (DeviceUtil.containsType(device, DeviceType.NVR, DeviceType.QPC)) {
            iconView.setImageResource(R.drawable.default_video);
            return;
        }

        String coverPath = FileHelper.s().getCoverPath(device.getIotId(), 1);
        if (FileUtil.canRead(coverPath)) {
            Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(coverPath);
            if (null != bitmap) {
                iconView.setImageBitmap(bitmap);
                return;
            }
        }

        iconView.setImageResource(R.drawable.default_video);
    }

    /**
     * Strings are returned unchanged rather than JSON-quoted; anything else is serialized by
     * fastjson.
     */
    public static String objectToString(Object o) {
        String result;

        if (o instanceof String) {
            result = o.toString();
        } else {
            result = JSON.toJSONString(o);
        }
        return result;
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it finds an Activity. A
     * chain ending in a context that is neither, such as the one behind the application, returns
     * null.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * 退出登录时清空设备、分享、推送和用户缓存
     */
    public static void clearLogoutCache() {

        // Device, sharing and config caches are cleared and notifications cancelled first; the
        // login flag and user data are reset last. The boolean cacheMap below is not cleared here.
        LpcWakeHelper.refreshDevice(new ArrayList<>());
        AllNvrSubHelper.getInstance().clear();
        DeviceCache.getInstance().release();
        DeviceStatusHelper.getInstance().clear();
        DeviceCloudCacheUtil.getInstance().clear();
        DeviceSubHelper.getInstance().clear();
        SharePermissionCache.getInstance().clear();
        DeviceConfigHelper.getInstance().clear();
        RemarkListCacheHelper.getInstance().clear();
        ShareIotHelper.getInstance().setDeviceLoaded(false);
        JcoPushUtil.cancelAllNotifications();


        // 登录状态
        SharedPreferencesUtil.setUserIsLogin(false);
        UserUtil.getInstance().release();
    }


    /**
     * Truncates to whole seconds, and hours are not wrapped at 24. Example: 3723000 ms gives 1 h,
     * 2 min and 3 s, formatted as "1:02:03"; 65000 ms has no hours and gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Encodes with UTF-8 for use in a URL; if encoding throws, the input is returned unchanged.
     */
    public static String getWebUrlStr(String source) {
        try {
            return URLEncoder.encode(source, "utf-8");
        } catch (Exception e) {
        }
        return source;
    }

    /**
     * @description: 创建富文本
     */
    public static SpannableString createSpannableString(List<SpannableBean> spannableList, Context context) {

        // Each bean's text is appended in order, then spans are laid over the same running
        // offsets: texts of length 3 and 5 get spans [0,3) and [3,8). A color of 0, or a pxSize of
        // 0 or below, means no span of that kind. pxSize is in pixels because the dip flag is
        // false.
        StringBuilder builder = new StringBuilder();

        for (SpannableBean bean : spannableList) {
            builder.append(bean.text);
        }
        SpannableString spannableString = new SpannableString(builder.toString());

        int startIndex = 0;
        for (SpannableBean bean : spannableList) {
            int endIndex = startIndex + bean.text.length();

            if (bean.color != 0) {
                spannableString.setSpan(new ForegroundColorSpan(bean.color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bean.pxSize > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(bean.pxSize, false), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            startIndex += bean.text.length();
        }

        return spannableString;
    }

    // --------------------------------缓存-----------------------------------

    private static final Map<String, Boolean> cacheMap = new HashMap<>();

    /**
     * Reads from a static in-memory map that lasts as long as the process; a key that was never
     * set returns defaultValue.
     */
    public static boolean getCacheForKey(String key, boolean defaultValue) {

        Boolean cached = cacheMap.get(key);
        if (null != cached) {
            return cached;
        }

        return defaultValue;
    }

    /**
     * Overwrites any earlier value stored for the key.
     */
    public static void setCacheForKey(String key, boolean value) {

        cacheMap.put(key, value);
    }


}
