/*
 * Lazily created singleton that uses double-checked locking on a volatile field. It stores whether
 * account cancellation is supported in shared preferences under support_user_cancel, defaulting to
 * false. Whether that was already queried is kept only in memory, so that flag starts as false in
 * each new process.
 */
package com.evderix.jcoplus.account.util;

import com.evderix.jcoplus.util.SharedPreferencesUtil;

public class AppSupportUserCancelUtil {
    private static volatile AppSupportUserCancelUtil mInstance;

    private AppSupportUserCancelUtil() {

    }

    public static AppSupportUserCancelUtil getInstance() {
        if (mInstance == null) {
            synchronized (AppSupportUserCancelUtil.class) {
                if (mInstance == null) {
                    mInstance = new AppSupportUserCancelUtil();
                }
            }
        }
        return mInstance;
    }
    /**
     * 设置是否支持用户注销账号
     */
    public void setSupportUserCancel(boolean supportUserCancel) {
        SharedPreferencesUtil.setSharedPreferences("support_user_cancel", supportUserCancel);
    }

    /**
     * 获取是否支持用户注销账号
     */
    public boolean getSupportUserCancel() {
        return (Boolean) SharedPreferencesUtil.getSharedPreferences("support_user_cancel", false);
    }

    private boolean hasQueryed;

    /**
     * 设置是否已经查询过是否支持用户注销
     */
    public void setHasQueryed(boolean hasQueryed){
        this.hasQueryed = hasQueryed;
    }

    /**
     * 获取是否已经查询过是否支持用户注销
     */
    public boolean getHasQueryed(){
        return hasQueryed;
    }
}
