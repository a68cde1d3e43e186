/*
 * Stores Wi-Fi credentials as JSON in a private preferences file, keyed by SSID, and reads them
 * back through a lazily built singleton whose save and load methods synchronize on it. Loading
 * reuses the static typed getter to fetch the raw JSON string.
 */
package com.evderix.jcoplus.device.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;

/**
 * 缓存WIfi信息
 */
public class WifiCache {
    private static String CACHE_NAME = "wifi_cache";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile WifiCache mInstance = null;

    private WifiCache() {
    }

    public static WifiCache getInstance() {
        if (mInstance == null) {
            synchronized (WifiCache.class) {
                if (mInstance == null) {
                    mInstance = new WifiCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Picks the typed getter from the default's simple class name, so the default both sets the
     * type and is returned when the key is absent; a null name or default, or an unlisted type
     * such as Double, yields null. If the stored value has another type, a String request falls
     * back to the default and every other type returns null.
     */
    public static Object getSharedPreferences(String name, Object obj) {
        if (name == null || obj == null) {
            return null;
        }
        String simpleName = obj.getClass().getSimpleName();
        SharedPreferences prefs = JcoApplication.get().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        try {
            if ("String".equals(simpleName)) {
                return prefs.getString(name, (String) obj);
            } else if ("Integer".equals(simpleName)) {
                return prefs.getInt(name, (Integer) obj);
            } else if ("Boolean".equals(simpleName)) {
                return prefs.getBoolean(name, (Boolean) obj);
            } else if ("Float".equals(simpleName)) {
                return prefs.getFloat(name, (Float) obj);
            } else if ("Long".equals(simpleName)) {
                return prefs.getLong(name, (Long) obj);
            }
        } catch (ClassCastException e) {
            if (("String").equals(simpleName)) {
                return obj;
            }
        }
        return null;
    }

    public synchronized void saveWifiInfo(WifiInfoEntity entity) {
        // The SSID becomes the key, so it must be non-empty; the password must be non-null but may
        // be empty, and a second save for the same SSID replaces the first.
        if (entity == null || TextUtils.isEmpty(entity.getSsid()) || entity.getPassword() == null) {
            return;
        }
        SharedPreferences sharedPreferences = JcoApplication.get().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        editor.putString(entity.getSsid(), json);
        editor.commit();
    }

    public synchronized WifiInfoEntity getWifiInfo(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        String json = (String) getSharedPreferences(ssid, "");
        Gson gson = new Gson();
        // Malformed stored JSON is caught, and null is returned instead of an exception.
        try {
            return gson.fromJson(json, WifiInfoEntity.class);
        } catch (Exception exception) {
            return null;
        }
    }

}
