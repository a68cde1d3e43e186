/*
 * Keeps a static list of LAN devices tied to one LanSearchActivity, and picks LAN or cloud
 * handling for a device object. onCreate registers the activity and empties the list; onDestroy
 * clears both only for that same activity. While an activity is registered, isLanSetting is true
 * and getDevice searches the list; otherwise it asks DeviceCache. getJcpHelper, getDevicePk and
 * getDeviceMine branch on the object's type: LanDevBean, DeviceInfoBean, or anything else
 * including null, which gets a fallback value.
 */
package com.evderix.jcoplus.lan.utils;

import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.lan.activity.LanSearchActivity;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.jcp.JcpListener;
import com.evderix.jcoplus.util.jcp.JcpProxy;
import com.evderix.jcoplus.util.jcp.LanJcpHelper;
import com.evderix.jcoplus.util.jcp.NetJcpHelper;

import java.util.ArrayList;
import java.util.List;

public class LanDevHelper {
    /**
     * Static reference that keeps the search activity alive until onDestroy clears it.
     */
    private static LanSearchActivity activity;
    private final static List<LanDevBean> list = new ArrayList<>();

    public static void onCreate(LanSearchActivity searchActivity) {
        activity = searchActivity;
        list.clear();
    }

    public static void onDestroy(LanSearchActivity searchActivity) {
        // Only the registered activity may clear the state, so a late onDestroy from an older
        // activity after a newer onCreate leaves the newer list intact.
        if (activity == searchActivity) {
            activity = null;
            list.clear();
        }
    }

    public static List<LanDevBean> getList() {
        // Returns the live list, not a copy, so callers' additions are what findDevice and
        // removeDevice later search.
        return list;
    }

    public static LanDevBean findDevice(String id) {
        for (LanDevBean bean : list) {
            // Calls equals on the bean's id, so a bean with a null id throws NullPointerException;
            // with duplicate ids the first match is returned.
            if (bean.id.equals(id)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns a LanDevBean from the list or whatever DeviceCache holds, and can be null when the
     * id is not found.
     */
    public static Object getDevice(String id) {
        if (isLanSetting()) {
            return LanDevHelper.findDevice(id);
        } else {
            return DeviceCache.getInstance().getDevice(id);
        }
    }

    public static JcpProxy getJcpHelper(Object object, JcpListener listener) {
        if (object instanceof LanDevBean) {
            return new LanJcpHelper((LanDevBean) object, listener);
        } else if (object instanceof DeviceInfoBean) {
            return new NetJcpHelper(((DeviceInfoBean) object).getIotId(), listener);
        } else {
            // Null and unknown types fall through to a cloud helper with an empty id.
            return new NetJcpHelper("", listener);
        }
    }

    public static String getDevicePk(Object object) {
        if (object instanceof LanDevBean) {
            return ((LanDevBean) object).pk;
        } else if (object instanceof DeviceInfoBean) {
            return ((DeviceInfoBean) object).getProductKey();
        } else {
            return "";
        }
    }

    public static boolean getDeviceMine(Object object) {
        if (object instanceof LanDevBean) {
            // LAN devices always count as the user's own.
            return true;
        } else if (object instanceof DeviceInfoBean) {
            return ((DeviceInfoBean) object).isMine();
        } else {
            return false;
        }
    }

    public static boolean isLanSetting() {
        return activity != null;
    }

    /**
     * Removes the first bean with this id, then notifies the activity whether or not a bean was
     * found.
     */
    public static void removeDevice(String deviceID) {
        LanDevBean bean = findDevice(deviceID);
        if (bean != null) {
            list.remove(bean);
        }
        if (activity != null) {
            activity.removeDevice();
        }
    }
}
