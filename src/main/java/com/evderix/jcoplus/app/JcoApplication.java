/*
 * Application entry point that holds the process-wide instance and a set of session flags and
 * device fields that other code reads and writes through get(). onCreate reads the stored login
 * agreement; with agreement, AppInitialize.initQy runs in every process. The main process also
 * registers the lifecycle helpers, sets the language and, with agreement, runs
 * AppInitialize.initAl and migrates external files. Other processes only give WebView its own data
 * directory.
 */
package com.evderix.jcoplus.app;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.log.LocalLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JcoApplication extends AApplication {

    private static final String TAG = "JcoApplication";

    /**
     * Set in attachBaseContext and again in onCreate, so get() returns the instance from the
     * earliest callback on; before that it returns null, which the clipboard check tests for.
     */
    private static JcoApplication instance;
    public static JcoApplication get(){
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    private boolean isLocalLogin;
    private String account;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Defaults to false, so until the agreement flag is stored none of the agreement-dependent
        // initialisation in this method runs.
        boolean isAgree = (boolean) SharedPreferencesUtil.getSharedPreferences("login_agreement", false);

        if (isAgree) {
            AppInitialize.initQy(this);
        }

        if (!AppHelper.isInMainProcess(this)){
            // On Android P and later, processes may not share one WebView data directory, so each
            // non-main process adds the package name as a suffix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(getPackageName());
            }
        } else {

            closeAndroidPDialog();

            LocalLog.checkLogEnable();

            // Only the main process registers these callbacks, so top-activity tracking and the
            // clipboard check run nowhere else.
            AppLifecycleHandler.register(this);
            AczkInitLifecycle.register(this);
            com.evderix.jcoplus.ipcview.util.LpcWakeHelper.register(this);

            /* 设置多语言 */
            LanguageUtil.setCountry(LanguageUtil.getLocaleLanguageStr());

            if (isAgree) {
                AppInitialize.initAl();
                FileHelper.getInstance().migrateExternal(this);
            }
        }
    }

    /** app退出
     */
    public void appExit() {
        // Clears the local-login flag, finishes tracked activities and cancels notifications in
        // that order; an exception is printed and skips the steps after it.
        try {
            get().setLocalLogin(false);
            ActivityStackUtil.clearAll();
            JcoPushUtil.cancelAllNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeAndroidPDialog(){
        // On versions below Android P the method returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            // Marking mHiddenApiWarningShown true on the current ActivityThread makes the
            // framework treat its hidden-API warning as already shown; a failure at any reflective
            // step is printed and the field stays unchanged.
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLocalLogin() {
        return isLocalLogin;
    }

    public void setLocalLogin(boolean localLogin) {
        isLocalLogin = localLogin;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    private boolean otherOperations;
    public boolean isOtherOperations() {
        return otherOperations;
    }
    public void setOtherOperations(boolean otherOperations) {
        this.otherOperations = otherOperations;
    }
    
    
    /**
     * The remote device name, key and secret are kept only in memory and are lost when the process
     * ends.
     */
    private String remoteDeviceName;
    private String remoteDeviceKey;
    private String remoteDeviceSecret;
    public String getRemoteDeviceName() { return remoteDeviceName; }
    public void setRemoteDeviceName(String remoteDeviceName) { this.remoteDeviceName = remoteDeviceName; }
    public String getRemoteDeviceKey() { return remoteDeviceKey; }
    public void setRemoteDeviceKey(String remoteDeviceKey) { this.remoteDeviceKey = remoteDeviceKey; }
    public String getRemoteDeviceSecret() { return remoteDeviceSecret; }
    public void setRemoteDeviceSecret(String remoteDeviceSecret) { this.remoteDeviceSecret = remoteDeviceSecret; }

    /**
     * The AP and QR add-device flags are separate booleans, and nothing here prevents both from
     * being true.
     */
    private boolean isApAddDevice;
    public boolean isApAddDevice() {
        return isApAddDevice;
    }
    public void setApAddDevice(boolean apMode) {
        isApAddDevice = apMode;
    }

    private boolean isQrAddDevice;
    public boolean isQrAddDevice() {
        return isQrAddDevice;
    }
    public void setQrAddDevice(boolean qrMode) {
        isQrAddDevice = qrMode;
    }
}
