/*
 * Posts forms to the app server and builds web page addresses that carry common client parameters.
 * request goes to requestByParam, which puts CountryUtils.getAppServerUrl() in front of the path
 * and posts through OkhttpPost. Its okhttp callback parses the body with fastjson for
 * IServerCallback, or maps the IOException to a LinkExceptionEnum in exceptionCallback. getWebUrl
 * adds fixed app, device and user parameters and URL-encodes every value. getUserWebUrl appends
 * only the caller's values, unencoded, and can leave out the server prefix.
 */
package com.evderix.jcoplus.servermanager;

import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.CountryUtils;
import com.evderix.jcoplus.util.LanguageUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.PhoneSystemUtil;
import com.evderix.jcoplus.util.StringEncrypt;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Description : 请求服务器的工具类
 */
public class ServerRequestUtil {

    /**
     * 获取服务器数据；主要通过okhttp异步请求
     *
     * @param url       非服务器地址
     */
    public static void request(String url, ParamKeyValue[] paramKeys, IServerCallback iCallback) {
        // Delegates with isSync set to false.
        request(url, paramKeys, iCallback, false);
    }

    /**
     * 获取服务器数据；通过okhttp请求
     *
     * @param url       非服务器地址
     */
    public static void request(String url, ParamKeyValue[] paramKeys, IServerCallback iCallback, boolean isSync) {
        // A null path returns without calling iCallback, so a caller waiting on the callback never
        // hears back.
        if (url == null) {
            return;
        }
        requestByParam(url, paramKeys, iCallback, isSync);
    }

    private static void requestByParam(final String url, ParamKeyValue[] paramKeys, final IServerCallback iCallback, boolean isSync) {
        // Translates okhttp outcomes into IServerCallback calls.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                exceptionCallback(e, iCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A null response, an unreadable body or unparsable JSON is reported as
                    // onCallFailure(null) rather than an enum value, so receivers must accept
                    // null.
                    if (response == null) {
                        iCallback.onCallFailure(null);
                        return;
                    } else {
                        // In okhttp, string() consumes the body, so it can be read only once.
                        String res = response.body().string();
                        LogUtils.d("ServerRequestUtil:" + url + res);
                        iCallback.onCallResponse(JSONObject.parseObject(res));
                    }
                } catch (Exception e) {
                    iCallback.onCallFailure(null);
                }
            }
        };
        // The full address is the server base followed by url, for example base + "/a/b".
        OkhttpPost.postForm(CountryUtils.getAppServerUrl() + url, paramKeys, callback, isSync);
    }

    /**
     * 异常回调
     */
    private static void exceptionCallback(IOException e, IServerCallback iCallback) {
        // Mapping, checked in this order: a null callback gives nothing, and a null exception
        // gives ELINKERROR. SocketTimeoutException gives ETIMEDOUT. A ConnectException whose
        // cause's text holds "ECONNREFUSE" or "ENETUNREACH" gives that value. Everything else,
        // including a ConnectException with no cause, gives ELINKERROR.
        if (iCallback == null) {
            return;
        }
        if (e == null) {
            iCallback.onCallFailure(LinkExceptionEnum.ELINKERROR);
            return;
        }
        if (e instanceof SocketTimeoutException) {
            iCallback.onCallFailure(LinkExceptionEnum.ETIMEDOUT);
            return;
        } else if (e instanceof ConnectException) {
            if (e.getCause() != null) {
                // The substring "ECONNREFUSE" also matches cause text that reads "ECONNREFUSED".
                if (e.getCause().toString().contains("ECONNREFUSE")) {
                    iCallback.onCallFailure(LinkExceptionEnum.ECONNREFUSED);
                    return;
                } else if (e.getCause().toString().contains("ENETUNREACH")) {
                    iCallback.onCallFailure(LinkExceptionEnum.ENETUNREACH);
                    return;
                }
            }
        }
        iCallback.onCallFailure(LinkExceptionEnum.ELINKERROR);
    }

    // 拼接带公共参数的网页地址
    public static String getWebUrl(String pagePath, Map<String, Object> param) {
        // A non-null map passed in is modified in place, and the common keys below overwrite any
        // caller entries with the same names.
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("language", LanguageUtil.getLocaleLanguageStr());
        param.put("packageName", JcoApplication.get().getPackageName());
        param.put("version", StringEncrypt.getAppVersionName(JcoApplication.get()));
        param.put("appId", JcoApplication.get().getPackageName());
        param.put("from", "android");
        // Milliseconds since the epoch, taken each time an address is built.
        param.put("timestamp", System.currentTimeMillis());
        param.put("userIdentityId", UserUtil.getInstance().getIdentityId());
        param.put("systemName", PhoneSystemUtil.getDeviceBrand() + "-" + PhoneSystemUtil.getSystemModel());
        param.put("systemVersion", PhoneSystemUtil.getSystemVersion());
        // A null user name is sent as an empty value, not as the text "null".
        param.put("userName", UserUtil.getInstance().getUserName() == null ? "" : UserUtil.getInstance().getUserName());

        StringBuilder builder = new StringBuilder();
        builder.append(CountryUtils.getAppServerUrl());
        builder.append(pagePath);
        // A path that already has a query is joined with '&'. For example, "/a?x=1" becomes base +
        // "/a?x=1&language=...".
        if (pagePath.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        // Parameter order follows the map's iteration order, which a HashMap does not fix.
        for (String key : param.keySet()) {
            builder.append(key).append("=");
            builder.append(encodeParam(param.get(key))).append("&");
        }
        // Ten keys are always added, so the removed character is always the trailing '&'.
        builder.deleteCharAt(builder.length() - 1);
        // The first line logs pagePath followed by the whole address.
        LogUtils.d("user request url:"+pagePath + builder.toString());
        LogUtils.d(builder.toString());
        return builder.toString();
    }

    /**
     * A null value becomes the text "null", and UTF-8 form encoding turns spaces into '+'.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * @param protocol 为true时不拼接服务器地址
     */
    public static String getUserWebUrl(String pagePath, Map<String, Object> param, boolean protocol) {
        // When protocol is true, pagePath must already be a complete address, because no server
        // base is added.
        StringBuilder builder = new StringBuilder();
        if (!protocol) {
            builder.append(CountryUtils.getAppServerUrl());
        }
        // A null map yields pagePath alone, with no '?' added.
        if (param != null) {
            builder.append(pagePath);
            if (pagePath.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            for (String key : param.keySet()) {
                builder.append(key).append("=");
                // Values are appended raw through append(Object), so null becomes "null" and
                // reserved characters are not escaped.
                builder.append(param.get(key)).append("&");
            }
            // With an empty but non-null map, this removes the '?' or '&' just added, so "/p"
            // stays "/p".
            builder.deleteCharAt(builder.length() - 1);
        } else {
            builder.append(pagePath);
        }
        LogUtils.d("user protocol and privacy url and shop:" + builder.toString());
        return builder.toString();
    }
}
