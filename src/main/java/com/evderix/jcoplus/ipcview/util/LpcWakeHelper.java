/*
 * Counts the live wake holders for each device id and tells PropertiesHelper to wake a device with
 * 1 on resume and to set 0 once its last holder is destroyed. register installs the lifecycle
 * callbacks once. After that, every activity implementing WakeFunction is added on create, added
 * again and woken on resume, and removed on destroy. The map is a plain static HashMap updated
 * from these lifecycle callbacks, which run on the main thread.
 */
package com.evderix.jcoplus.ipcview.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.evderix.jcoplus.app.AppLifecycleImpl;
import com.evderix.jcoplus.setting.util.properties.PropertiesHelper;
import com.evderix.jcoplus.util.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LpcWakeHelper {

    /**
     * Device id to its live holders. WakeObject keeps Object's identity equality, so the same
     * object counts once, while two objects with the same id count separately.
     */
    private static Map<String, Set<WakeObject>> map = new HashMap<>();

    /**
     * Volatile with double-checked locking, so concurrent register calls install one callback.
     */
    private static volatile WakeActivityLifecycleCallbacks callback;

    public static void register(Application application) {
        if (callback == null) {
            synchronized (WakeActivityLifecycleCallbacks.class) {
                if (callback == null) {
                    callback = new WakeActivityLifecycleCallbacks();
                    application.registerActivityLifecycleCallbacks(callback);
                }
            }
        }
    }

    public static void createWake(WakeObject object) {
        if (object == null || TextUtils.isEmpty(object.iotId)) {
            return;
        }
        Set<WakeObject> set = map.get(object.iotId);
        if (set == null) {
            set = new HashSet<>();
            map.put(object.iotId, set);
        }
        set.add(object);
        LogUtils.i("LpcWakeHelper", "createWake:" + set.size());
    }

    /**
     * For an unknown id the empty temporary set still has size 0, so the update with 0 is still
     * sent. When the last holder goes, the id is dropped and the device gets 0.
     */
    public static void destroyWake(WakeObject object) {
        if (object == null || TextUtils.isEmpty(object.iotId)) {
            return;
        }
        Set<WakeObject> set = map.get(object.iotId);
        if (set == null) {
            set = new HashSet<>();
        }
        set.remove(object);
        if (set.size() == 0) {
            map.remove(object.iotId);
            PropertiesHelper.getInstance().updateDeviceWakeAndSleep(object.iotId, 0, null);
        }
        LogUtils.i("LpcWakeHelper", "destroyWake:" + set.size());
    }

    /**
     * Re-adding is harmless because the set already holds the object; a null object or empty id
     * sends nothing.
     */
    public static void resumeWake(WakeObject object) {
        createWake(object);
        if (object == null || TextUtils.isEmpty(object.iotId)) {
            return;
        }
        PropertiesHelper.getInstance().updateDeviceWakeAndSleep(object.iotId, 1, null);
        LogUtils.i("LpcWakeHelper", "resumeWake");
    }

    private static class WakeActivityLifecycleCallbacks extends AppLifecycleImpl {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // wakeIotId may return null; createWake then does nothing.
            if (activity instanceof WakeFunction) {
                LpcWakeHelper.createWake(((WakeFunction) activity).wakeIotId());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof WakeFunction) {
                LpcWakeHelper.resumeWake(((WakeFunction) activity).wakeIotId());
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof WakeFunction) {
                LpcWakeHelper.destroyWake(((WakeFunction) activity).wakeIotId());
            }
        }
    }

    public interface WakeFunction {
        WakeObject wakeIotId();
    }

    /**
     * Holds only the device id; identity, not the id, distinguishes holders.
     */
    public static class WakeObject {
        public final String iotId;

        public WakeObject(String iotId) {
            this.iotId = iotId;
        }
    }

}
