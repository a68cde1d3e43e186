/*
 * Lazily creates one shared helper with double-checked locking on a volatile field; its init hands
 * the given context first to the shared preference manager and then to the IPC manager, in that
 * order.
 */
package com.evderix.jcoplus.iotservice.util;

import android.content.Context;

import com.evderix.jcoplus.iotservice.manager.IPCManager;
import com.evderix.jcoplus.iotservice.manager.SharePreferenceManager;

public class IPCViewHelper {
    private static volatile IPCViewHelper instance;
    private IPCViewHelper(){}
    public static IPCViewHelper getInstance(){
        if(instance==null){
            synchronized (IPCViewHelper.class){
                if(instance==null){
                    instance = new IPCViewHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        SharePreferenceManager.getInstance().init(context);
        IPCManager.getInstance().init(context);
    }
}
