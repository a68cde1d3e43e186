/*
 * Starts the app's third-party services in a fixed order from initAl. The order is the Bluetooth
 * LE options, then the IoT SDK with its router page registration, then the customer-service SDK
 * with image loading. After those come crash reporting, toasts and device and OTA queries, then
 * push setup with a notification channel. Native pages that the bundle framework declares are
 * wired to the router through NativeUrlHandler. That handler turns a routed URL into an Intent and
 * starts it in a way that depends on the kind of Context it receives.
 */
package com.evderix.jcoplus.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleLog;
import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.oa.OALanguageHelper;
import com.aliyun.iot.aep.routerexternal.RouterExternal;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.bundle.BundleManager;
import com.aliyun.iot.aep.sdk.framework.bundle.IBundleRegister;
import com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure;
import com.aliyun.iot.aep.sdk.init.PushManagerHelper;
import com.hjq.toast.Toaster;
import com.evderix.jcoplus.account.activity.StartActivity;
import com.evderix.jcoplus.account.ui.UILImageLoader;
import com.evderix.jcoplus.account.ui.Utils;
import com.evderix.jcoplus.account.util.DemoCache;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.iotservice.util.IPCViewHelper;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.setting.util.OtaRequestManager;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MetaUtil;
import com.evderix.jcoplus.util.log.WLog;
import com.evderix.jcoplus.util.permit.RequestPermissionEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.UUID;

public class AppInitialize {

    /**
     * Runs each initializer once, in this order, and calls AppLifecycleHandler.agree only after
     * all of them have returned.
     */
    public static void initAl() {
        JcoApplication application = JcoApplication.get();
        initBle(application);
        initAliyunSdk(application);
        initQy(application);
        initOther(application);
        initXiaomi(application);
        AppLifecycleHandler.agree();
    }

    /**
     * 初始化企业QY客服
     */
    public static void initQy(JcoApplication application) {
        Unicorn.init(application, "YOUR_QIYU_APP_KEY", options(application), new UILImageLoader());
        // Unicorn.init runs in every process, but the cache context and the image loader are set
        // up only in the main process.
        if (Utils.inMainProcess(application)) {
            DemoCache.context = application.getApplicationContext();
            // 初始化图片加载
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
            // Example: with a 256 MB heap limit, the memory cache gets 256 / 8 = 32 MB. The disk
            // cache is 50 * 1024 * 1024 = 52,428,800 bytes.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(application)
                    .memoryCacheSize(maxMemory)
                    .diskCacheSize(50 * 1024 * 1024)
                    .build());
        }
    }

    /**
     * 初始化阿里云SDK
     */
    public static void initAliyunSdk(JcoApplication application) {
        ALog.setLevel((byte) 2);
        com.aliyun.iot.aep.sdk.log.ALog.setLevel((byte) 2);
        /*初始化SDK*/
        ConfigManager.getInstance().setBundleName(application.getPackageName());
        ApplicationHelper.init(application);
        //设置LC框架语言：
        LanguageUtil.setAliSDKInnerLanguage();
        if (IoTSmart.getCountry() != null) {
            //如果是在海外节点时，需设置OA国际化语言：
            OALanguageHelper.setLanguageCode(LanguageUtil.getLocaleLanguageOA());
            LogUtils.e("LanguageUtil_OA:" + LanguageUtil.getLocaleLanguageOA());
            //厂商推送初始化
            PushManagerHelper.getInstance().init(application);
            LanguageUtil.setLocaleLanguage();
        }

        BundleManager.init(application, new IBundleRegister() {
            @Override
            public void registerPage(Application application, PageConfigure pageConfigure) {
                // A page config with no navigation list registers nothing.
                if (pageConfigure == null || pageConfigure.navigationConfigures == null) return;
                ArrayList<String> list = new ArrayList<>();
                ArrayList<PageConfigure.NavigationConfigure> configures = new ArrayList<>();
                for (PageConfigure.NavigationConfigure configure : pageConfigure.navigationConfigures) {
                    // Entries that lack either a code or an intent URL are skipped. Action and
                    // category may be null and are copied as they are.
                    if (configure.navigationCode == null || configure.navigationCode.isEmpty()
                            || configure.navigationIntentUrl == null || configure.navigationIntentUrl.isEmpty()) {
                        continue;
                    }
                    // Each handler gets its own copy, so it keeps the values read here even if the
                    // framework's entry object is changed later.
                    PageConfigure.NavigationConfigure configureCopy = new PageConfigure.NavigationConfigure();
                    configureCopy.navigationCode = configure.navigationCode;
                    configureCopy.navigationIntentUrl = configure.navigationIntentUrl;
                    configureCopy.navigationIntentAction = configure.navigationIntentAction;
                    configureCopy.navigationIntentCategory = configure.navigationIntentCategory;
                    configures.add(configureCopy);
                    // list is renewed for each entry, so each registerNativePages call gets only
                    // this entry's URL.
                    list = new ArrayList<>();
                    list.add(configureCopy.navigationIntentUrl);
                    // Each kept entry is registered twice: its code is mapped to its URL, and its
                    // one-URL list is mapped to a handler built from the copy.
                    Log.d("BundleManager", "register-native-page: " + configure.navigationCode + ", " + configure.navigationIntentUrl);
                    //在路由组件内注册页面标识
                    RouterExternal.getInstance().registerNativeCodeUrl(configureCopy.navigationCode, configureCopy.navigationIntentUrl);
                    //在路由组件内注册Native页面路由
                    RouterExternal.getInstance().registerNativePages(list, new NativeUrlHandler(configureCopy));
                }
            }
        });

        IPCViewHelper.getInstance().init(application);

        // 兼容处理 fileProvider 问题
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The VM policy is replaced by one built from a fresh builder that has no detections
        // enabled.
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            builder.detectFileUriExposure();
        }

        //cancel all notification
        JcoPushUtil.cancelAllNotifications();
    }

    /**
     * 初始化其他组件
     */
    public static void initOther(JcoApplication application) {
        //初始化bugly
        CrashReport.initCrashReport(application, MetaUtil.getMetaDataString(application, "BUGLY_APPID"), false);
        //init Toast
        Toaster.init(application);
        // 查询设备产品类型
        DeviceUtil.queryProductType();
        // 获取OTA服务地址
        OtaRequestManager.getInstance().queryOtaServiceUrl();
        // 查询当前版本是否支持OTA
        OtaRequestManager.getInstance().queryVersionSupportOTA();
    }

    /**
     * 初始化推送
     */
    public static void initXiaomi(JcoApplication application) {
        // The channel creation and the StartActivity launch happen only when
        // MiPushRegister.checkDevice returns true.
        if (MiPushRegister.checkDevice()) {
            int version =
                    application.getApplicationInfo().targetSdkVersion;
            // Both the running OS and the app's target SDK must be at O (API 26) or later. For
            // example, an app targeting 25 on an API 28 phone creates no channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && version >= Build.VERSION_CODES.O) {
                //创建通道
                NotificationManager notificationManager =
                        (NotificationManager)
                                application.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel priorityChannel =
                        new NotificationChannel(
                                "pre54",
                                "常规推送",
                                NotificationManager.IMPORTANCE_HIGH);
                // Calling this again with the same id "pre54" does not add a second channel.
                notificationManager.createNotificationChannel(priorityChannel);
            }

            if (null == ActivityStackUtil.find(MainActivity.class)) {//主页不存在时重新启动
                Intent intent = new Intent();
                intent.setAction( "android.intent.action.MAIN");
                intent.addCategory( "android.intent.category.LAUNCHER");
                intent.setClass(application, StartActivity.class);
                // NEW_TASK is required because the start comes from the Application context, which
                // has no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                application.startActivity(intent);
            }
        }
    }

    private static void initBle(JcoApplication application) {
        // Times are in milliseconds: 10 * 1000 gives a 10,000 ms connect limit and 12 * 1000 a
        // 12,000 ms scan. Each 16-bit id, such as fd00, is widened to a full 128-bit UUID before
        // parsing.
        Ble.options().setLogBleEnable(WLog.LOG)//设置是否输出打印蓝牙日志
                .setThrowBleException(true)//设置是否抛出蓝牙异常
                .setLogTAG("AndroidBLE")//设置全局蓝牙操作日志TAG
                .setAutoConnect(false)//设置是否自动连接
                .setIgnoreRepeat(false)//设置是否过滤扫描到的设备(已扫描到的不会再次扫描)
                .setConnectFailedRetryCount(3)//连接异常时重新连接次数
                .setConnectTimeout(10 * 1000)//设置连接超时时长(单位:毫秒)
                .setScanPeriod(12 * 1000)//设置扫描时长
                .setMaxConnectNum(7)//最大连接数量
                .setUuidService(UUID.fromString(UuidUtils.uuid16To128("fd00")))//设置主服务的uuid
                .setUuidWriteCha(UUID.fromString(UuidUtils.uuid16To128("fd01")))//设置可写特征的uuid
                .setUuidReadCha(UUID.fromString(UuidUtils.uuid16To128("fd02")))//设置可读特征的uuid
                .setUuidNotifyCha(UUID.fromString(UuidUtils.uuid16To128("fd03")))
                .create(application, new Ble.InitCallback() {
                    @Override
                    public void success() {
                        // Both callbacks only log, so a failure code is recorded and nothing here
                        // stops the other initializers.
                        BleLog.e("MainApplication", "初始化成功");
                    }
                    @Override
                    public void failed(int failedCode) {
                        BleLog.e("MainApplication", "初始化失败：" + failedCode);
                    }
                });
    }

    private static YSFOptions options(JcoApplication app) {
        YSFOptions options = new YSFOptions();
        // A fresh SDKEvents object holds the factory that maps event ids to handlers.
        options.sdkEvents = new SDKEvents();
        // Any event other than 5 gets null from this factory.
        options.sdkEvents.eventProcessFactory = new EventProcessFactory() {
            @Override
            public UnicornEventBase eventOf(int eventName) {
                // 5: 权限请求事件
                if (eventName == 5) {
                    return new RequestPermissionEvent(app);
                }
                return null;
            }
        };
        {
            // 通知栏消息配置
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            // The notification config is attached with its default values, since nothing in it is
            // changed first.
            options.statusBarNotificationConfig = config;
        }

        return options;
    }


    /**
     * Routes a URL handed over by the router to a native screen. It uses the action and category
     * stored in the configure entry it was built with.
     */
    public static final class NativeUrlHandler implements IUrlHandler {
        private final String TAG = "NativeUrlHandler";
        private final PageConfigure.NavigationConfigure navigationConfigure;

        NativeUrlHandler(PageConfigure.NavigationConfigure configure) {
            this.navigationConfigure = configure;
        }

        @Override
        public void onUrlHandle(Context context, String url, Bundle bundle, boolean startActForResult, int reqCode) {
            Log.d(TAG, "onUrlHandle: url: " + url);
            // A null context, or a null or empty URL, is ignored and nothing is started.
            if (context == null || url == null || url.isEmpty()) return;
            Intent intent = new Intent();
            // The routed URL, not the configured one, becomes the Intent data; the configured URL
            // is only logged below.
            intent.setData(Uri.parse(url));
            if (navigationConfigure.navigationIntentAction != null) {
                intent.setAction(navigationConfigure.navigationIntentAction);
            }
            if (navigationConfigure.navigationIntentCategory != null) {
                intent.addCategory(navigationConfigure.navigationIntentCategory);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, the Intent is limited to this app's own package, so only this
                // app's activities can resolve it.
                intent.setPackage(context.getPackageName());
            }
            com.aliyun.iot.aep.sdk.log.ALog.d(TAG, "startActivity(): url: " + navigationConfigure.navigationIntentUrl
                    + ", startActForResult: " + startActForResult + ", reqCode: " + reqCode);
            startActivity(context, intent, bundle, startActForResult, reqCode);
        }

        /**
         * This shared start path chooses how to start by the Context's type and by
         * startActForResult.
         */
        private void startActivity(Context context, Intent intent, Bundle bundle, boolean startActForResult, int reqCode) {
            if (context == null || intent == null) return;
            // The bundle's extras are merged into the Intent before any start.
            if (bundle != null) intent.putExtras(bundle);
            if (startActForResult) {
                // A for-result request from a non-Activity context is dropped without notice,
                // because only an Activity can receive a result.
                if (!(context instanceof Activity)) return;
                ((Activity) context).startActivityForResult(intent, reqCode);
            } else {
                if (context instanceof Application) {
                    // An Application context has no task, so NEW_TASK is added before starting.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (context instanceof Activity || context instanceof Service) {
                    // Activity and Service contexts start the Intent directly. Any other Context
                    // type, such as a plain ContextWrapper, starts nothing.
                    context.startActivity(intent);
                }
            }
        }
    }
}
