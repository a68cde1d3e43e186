/*
 * Keeps a list of online low-power devices awake while any activity of the app is visible, calling
 * updateDeviceWakeAndSleep for each on a background thread every 15 seconds. refreshDevice
 * rebuilds the list from device info and saves it per user, and checkCacheDevice restores the
 * saved list when register asks for it. The WakeLifecycle counter stops the thread when the last
 * visible activity stops and starts it again when an activity starts after that. register and
 * refreshDevice return at once when AppHelper.TRUE is set.
 */
package com.evderix.jcoplus.app;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.constant.DeviceOnlineType;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class LpcWakeHelper {

    private static final String TAG = "LpcWakeHelper";

    private static final WakeLifecycle lifecycle = new WakeLifecycle();

    private static class WakeLifecycle extends AppLifecycleImpl {

        /**
         * Counts started minus stopped activities; when it reaches zero or below, the app is
         * marked as in the background.
         */
        private int activityCount = 0;
        /**
         * Starts false, so the first activity start does not call startWake; the thread is first
         * started from refreshDevice or checkCacheDevice.
         */
        private boolean isAppBackstage = false;

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            if (isAppBackstage) {
                isAppBackstage = false;
                startWake();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount <= 0) {
                isAppBackstage = true;
                stopWake();
            }
        }
    }

    private static class WakeThread extends Thread {

        /**
         * stopWake clears this flag and also interrupts the thread; the interrupted sleep throws,
         * and the catch clears the flag as well, ending the loop.
         */
        private boolean running;

        {
            running = true;
        }

        @Override
        public void run() {
            try {
                // Keeps wakes at least 15 s apart across thread restarts. If the last wake was 6
                // 000 ms ago, the thread first sleeps 9 000 ms; when lastWakeTime is 0 the
                // difference is large and there is no wait.
                long time = System.currentTimeMillis() - lastWakeTime;
                if (0 < time && time < 15000) {
                    Thread.sleep(15000 - time);
                }
            } catch (Exception e) {
            }
            while (running) {
                try {
                    wakeDevice();
                    lastWakeTime = System.currentTimeMillis();
                    Thread.sleep(15000);
                } catch (Exception e) {
                    this.running = false;
                }
            }
        }
    }

    /**
     * Shared between the calling thread and the wake thread; refreshDevice replaces its contents
     * and wakeDevice iterates it, each holding its lock.
     */
    private static final List<String> iotList = new ArrayList<>();

    private static long lastWakeTime = 0;


    public static void register(Application application, boolean isCheckCache) {
        if (AppHelper.TRUE) return;

        application.registerActivityLifecycleCallbacks(lifecycle);

        if (isCheckCache) checkCacheDevice();
    }


    private static void checkCacheDevice() {
        // Restores the saved list only when the app is in front, no wake thread is running, the
        // list is empty, a user name exists, the saved list is not empty and the user is logged
        // in.
        if (lifecycle.isAppBackstage) return;
        if (wakeThread != null && wakeThread.running) return;
        if (!iotList.isEmpty()) return;

        String userName = UserUtil.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)) return;
        List<String> value = SharedPreferencesUtil.getLpcDeviceList(userName);
        if (value == null || value.isEmpty()) return;

        if (!LoginBusiness.isLogin()) return;
        iotList.addAll(value);

        LogUtils.i(TAG, "checkCacheDevice startWake:" + iotList.size());
        startWake();
    }


    public static void refreshDevice(List<DeviceInfoBean> deviceList) {
        if (AppHelper.TRUE) return;

        List<String> iotList = new ArrayList<>();
        for (DeviceInfoBean bean : deviceList) {
            // Only devices reported ONLINE that are LPC or QPC LPC types are kept.
            if (bean.getDeviceOnlineType() != DeviceOnlineType.ONLINE) continue;

            if (DeviceUtil.deviceIsLpc(bean) || DeviceUtil.deviceIsQpcLpc(bean)) {
                iotList.add(bean.getIotId());
            }
            // The check runs after each bean, so the list is capped at 20 ids; with 25 matching
            // online devices only the first 20 are kept.
            if (iotList.size() >= 20) break;
        }

        // While a thread is running, devices that are new to the list are woken at once instead of
        // waiting for the next 15 s round.
        if (wakeThread != null && wakeThread.running) {
            for (String iot : iotList) {
                if (!LpcWakeHelper.iotList.contains(iot)) {
                    PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iot, 1, null);
                }
            }
        }

        synchronized (LpcWakeHelper.iotList) {
            LpcWakeHelper.iotList.clear();
            LpcWakeHelper.iotList.addAll(iotList);
        }

        String userName = UserUtil.getInstance().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            // Saved per user so that checkCacheDevice can restore the same list on a later start.
            SharedPreferencesUtil.setLpcDeviceList(userName, LpcWakeHelper.iotList);
        }

        if (LpcWakeHelper.iotList.isEmpty()) {
            stopWake();
            // Resetting lastWakeTime lets the next thread wake at once instead of waiting out the
            // 15 s gap.
            lastWakeTime = 0;
        } else {
            startWake();
        }

        LogUtils.i(TAG, "refreshDevice iotList:" + LpcWakeHelper.iotList
                .size());
    }

    private static WakeThread wakeThread;

    private static void startWake() {
        if (lifecycle.isAppBackstage) return;
        // A running thread is left as it is, so repeated calls never create a second one.
        if (wakeThread != null && wakeThread.running) return;
        if (iotList.isEmpty()) return;

        // At this point any remaining thread reference belongs to a stopped thread, and it is
        // cleared before a new thread is made.
        stopWake();

        LogUtils.i(TAG, "startWake:" + wakeThread);

        wakeThread = new WakeThread();
        wakeThread.start();
    }

    private static void stopWake() {
        LogUtils.i(TAG, "stopWake:" + wakeThread);

        if (wakeThread != null) {
            // Setting the flag and interrupting together end the loop whether the thread is asleep
            // or in the middle of a call.
            wakeThread.running = false;
            try {
                wakeThread.interrupt();
            } catch (Exception e) {
            }
            wakeThread = null;
        }
    }


    private static void wakeDevice() {
        boolean isLogin = LoginBusiness.isLogin();

        LogUtils.i(TAG, "wakeDevice:login=" + isLogin + " back=" + lifecycle.isAppBackstage + " size=" + iotList.size());

        // A round is skipped, not ended, while the user is logged out or the app is in the
        // background, so the thread keeps running and tries again 15 s later.
        if (!isLogin) return;
        if (lifecycle.isAppBackstage) return;

        synchronized (iotList) {
            for (String iot : iotList) {
                PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iot, 1, null);
            }
        }
    }
}
