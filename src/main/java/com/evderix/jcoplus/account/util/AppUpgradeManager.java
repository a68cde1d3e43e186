/*
 * Asks the update server whether a newer build of this app exists and hands the answer to a
 * caller-supplied listener. queryVersionInfo reads the installed version from the package manager
 * and posts it as a form along with the user name and locale language. It then parses the JSON
 * reply into an AppUpdateBean. The listener receives either that bean or null, so callers must
 * treat null as having no update information.
 */
package com.evderix.jcoplus.account.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.evderix.jcoplus.account.bean.AppUpdateBean;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Description：查询是否存在APP新版本
 */
public class AppUpgradeManager {
    /**
     * The endpoint comes from the app.server.url system property, or a fixed default host when
     * that property is unset, followed by the query path.
     */
    private final static String QUERY_UPGRADE_URL = System.getProperty("app.server.url", "http://ota.vendor.example:9520") + "/appTask/queryAppVersion";

    public AppUpgradeManager() {
    }

    public void queryVersionInfo(IAppVersionListener iCallback) {
        String versionName;
        int versionCode;
        try {
            PackageManager packageManager = JcoApplication.get().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(JcoApplication.get().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The listener is called synchronously with null here, before any request is posted.
            iCallback.onCallback(null);
            return;
        }
        // versionCode is sent as decimal text, so 37 becomes "37"; the user name is null when no
        // login profile exists.
        ParamKeyValue[] params = {
                new ParamKeyValue("appPackage", JcoApplication.get().getPackageName()),
                new ParamKeyValue("versionName", versionName),
                new ParamKeyValue("versionCode", String.valueOf(versionCode)),
                new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
                new ParamKeyValue("language", LanguageUtil.getLocaleLanguageStr())
        };
        OkhttpPost.postForm(QUERY_UPGRADE_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("Exception:" + e.getLocalizedMessage());
                iCallback.onCallback(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppUpdateBean appUpdateBean = null;
                if (response != null) {
                    String jsonString = null;
                    AppUpdateBean bean = null;
                    try {
                        jsonString = response.body().string();
                        LogUtils.d("ServerRequestUtil:" + jsonString);
                        // A reply without the substring "code" is never parsed and leads to a null
                        // callback.
                        if (jsonString.contains("code")) {
                            bean = JSON.parseObject(jsonString, AppUpdateBean.class);
                            if (bean.getCode() == 200) {
                                appUpdateBean = bean;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("exception:" + e.getLocalizedMessage());
                        // On any exception, the bean parsed so far is passed on whatever its code,
                        // or null if parsing produced none.
                        appUpdateBean = bean;
                    }
                }
                iCallback.onCallback(appUpdateBean);
            }
        });

    }

    public interface IAppVersionListener {
        void onCallback(AppUpdateBean appUpdateBean);
    }

}
