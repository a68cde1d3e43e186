/*
 * Keeps one device, identified by its iotId, marked awake while the app is in front by calling
 * updateDeviceWakeAndSleep every 30 seconds on a Timer. onLpcCreate sets the device and starts the
 * timer, any activity resume restarts it, and a UI_HIDDEN or COMPLETE trim stops it. onLpcDestroy
 * clears the device so that later resumes do nothing. Both static entry points are ignored until
 * register has run.
 */
package com.evderix.jcoplus.app;

import android.app.Activity;
import android.app.Application;

import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LpcLifecycleHelper {

    private static final String TAG = "LpcLifecycleHelper";

    private Timer timer;
    private TimerTask timerTask;
    private String iotId;

    /**
     * Created once under double-checked locking; the helper's callback object, not the helper
     * itself, is registered with the application.
     */
    private static volatile LpcLifecycleHelper helper;

    public static void register(Application application){
        if (helper == null){
            synchronized (LpcLifecycleHelper.class){
                if (helper == null){
                    helper = new LpcLifecycleHelper();
                    application.registerActivityLifecycleCallbacks(helper.appLifecycle);
                    application.registerComponentCallbacks(helper.appLifecycle);
                }
            }
        }
    }

    public static void onLpcCreate(String iotId) {
        if (helper != null) helper.onCreate(iotId);
    }
    public static void onLpcDestroy() {
        if (helper != null) helper.onDestroy();
    }

    /**
     * A resume of any activity restarts the timer, not only the activity that shows the device.
     */
    private AppLifecycleImpl appLifecycle = new AppLifecycleImpl() {

        @Override
        public void onActivityResumed(Activity activity) {
            onResume();
        }

        @Override
        public void onTrimMemory(int level) {
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                onPause();
            }
            else if (level == TRIM_MEMORY_COMPLETE) {
                onPause();
            }
        }
    };

    private void startTimer(){
        // With no device set, resumes start nothing; while a timer exists a second start is
        // ignored, so at most one Timer runs.
        if (iotId == null) return;
        if (timer == null) {
            LogUtils.i(TAG, "startTimer:" + iotId);
            timer = new Timer();
            // The first run is immediate (delay 0), then it repeats every 30 000 ms.
            timer.schedule(timerTask = new TimerTask() {

                @Override
                public void run() {
                    // The field is read on every tick, so once iotId is cleared the calls stop
                    // even before the timer is cancelled.
                    String iotId = LpcLifecycleHelper.this.iotId;
                    if (iotId != null){
                        LogUtils.i(TAG, "updateDeviceWakeAndSleep:" + iotId);
                        PropertiesHelper.getInstance().updateDeviceWakeAndSleep(iotId, 1, null);
                    }
                }
            }, 0, 30 * 1000);
        }
    }

    private void stopTimer(){
        TimerTask task = timerTask;
        if (task != null){
            task.cancel();
            timerTask = null;
        }
        Timer timer = this.timer;
        if (timer != null){
            timer.cancel();
            this.timer = null;
        }
    }

    private void onCreate(String iotId){
        // Clearing and stopping first means switching from device A to device B cancels A's timer
        // before B's starts; a null id only stops the timer.
        this.iotId = null;
        stopTimer();
        if (iotId != null) {
            this.iotId = iotId;
            startTimer();
        }
    }

    private void onResume(){
        startTimer();
    }

    private void onPause(){
        LogUtils.i(TAG, "onTrimMemory:" + iotId);
        stopTimer();
    }

    private void onDestroy(){
        LogUtils.i(TAG, "onDestroy:" + iotId);
        this.iotId = null;
        stopTimer();
    }
}
