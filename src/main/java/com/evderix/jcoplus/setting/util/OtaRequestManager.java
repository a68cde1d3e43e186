/*
 * Holds OTA server endpoints and the app's self-OTA support state in a process-wide singleton, and
 * posts OTA queries to those endpoints. Both endpoints start from the app.server.url system
 * property, or a fixed fallback base, plus a fixed path. queryOtaServiceUrl replaces them from the
 * server, but only after clear() has emptied url. queryVersionSupportOTA asks, until it gets a
 * usable reply, whether this app version supports self-OTA and for which product keys, which
 * getSupportSelfOtaByPK then checks. queryOtaCanDownload and getOtaUpgradeInfo post form values to
 * the current endpoints and pass the parsed JSON body, or a null failure, to the caller's
 * IServerCallback.
 */
package com.evderix.jcoplus.setting.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.OkhttpPost;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OtaRequestManager {
    /**
     * Endpoint used by getOtaUpgradeInfo; clear() sets it to null and queryOtaServiceUrl refills
     * it.
     */
    private String url = System.getProperty("app.server.url", "http://ota.example:9520") + "/otaUpgradeService/queryOtaInfo";

    /**
     * Endpoint used by queryOtaCanDownload; clear() leaves it as it is.
     */
    private String canDownloadUrl = System.getProperty("app.server.url", "http://ota.example:9520") + "/otaUpgradeService/querySupportDownload";

    /**
     * Product keys allowed to self-OTA; stays null until a support reply lists at least one key.
     */
    private List<String> productKeyList;

    /**
     * Set from the support reply, along with queryOtaSupportSuccess, which marks that a usable
     * reply arrived so that later queries are skipped.
     */
    private boolean supportSelfOta;
    private boolean queryOtaSupportSuccess;

    private static volatile OtaRequestManager instance;

    private OtaRequestManager(){

    }

    /**
     * 获取唯一实例
     */
    public static OtaRequestManager getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (OtaRequestManager.class) {
                if (instance == null) {
                    instance = new OtaRequestManager();
                }
            }
        }
        return instance;
    }

    public void clear(){
        // Emptying url is what lets the next queryOtaServiceUrl call reach the server.
        this.url = null;
    }

    /**
     * 获取OTA升级服务器地址
     */
    public void queryOtaServiceUrl(){
        // Since url starts non-empty, this returns at once until clear() has run.
        if(!StringUtil.isEmpty(url))
            return;
        ServerRequestUtil.request("/resourcesTask/v2/queryOtaUrl", null, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject response) {
                // A reply is used only with code 200 and a url, and canDownloadUrl becomes "" if
                // the reply omits it. Otherwise both fields keep their values, so after clear()
                // url stays null and the next call asks again.
                if(response!=null && DataUtil.convertToInt(response.get("code"), 0)==200 && response.get("url")!=null){
                    url = DataUtil.convertToString(response.get("url"), "");
                    canDownloadUrl = DataUtil.convertToString(response.get("canDownloadUrl"), "");
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum lee) {

            }
        });
    }

    /**查询版本是否支持OTA
     */
    public void queryVersionSupportOTA(){
        if(queryOtaSupportSuccess)
            return;
        String version = "";
        try {
            // Reads the versionName of this app's package; any lookup error leaves it "" and the
            // request is still sent.
            version = JcoApplication.get().getPackageManager().getPackageInfo(JcoApplication.get().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        ServerRequestUtil.request("/resourcesTask/v2/queryAppVersionSupportOta", new ParamKeyValue[]{
                new ParamKeyValue("packageName", JcoApplication.get().getPackageName()),
                new ParamKeyValue("from", "android"),
                new ParamKeyValue("version", version)
        }, new IServerCallback() {
            @Override
            public void onCallResponse(JSONObject response) {
                try {
                    // This endpoint signals success with code 0, not 200. Any reply that has
                    // support set marks the query done, even when support is 0, so it is not asked
                    // again.
                    if(response!=null && DataUtil.convertToInt(response.get("code"), 0)==0 && response.get("support")!=null){
                        queryOtaSupportSuccess = true;
                        supportSelfOta = (DataUtil.convertToInt(response.get("support"), 0)==1);
                        if(supportSelfOta){
                            JSONArray productKeyJson = response.getJSONArray("productKey");
                            // With support 1 but no keys, productKeyList stays null, so
                            // getSupportSelfOtaByPK returns false for every key.
                            if(productKeyJson==null || productKeyJson.size()==0)
                                return;
                            productKeyList = new ArrayList<>();
                            for(Object key: productKeyJson){
                                // Null and empty entries are dropped; other entries are converted
                                // to text, so numeric keys are kept as strings.
                                if(key==null)
                                    continue;
                                String productKey = DataUtil.convertToString(key, "");
                                if(StringUtil.isEmpty(productKey))
                                    continue;
                                productKeyList.add(productKey);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCallFailure(LinkExceptionEnum lee) {

            }
        });
    }

    /**查询OTA升级是否可以下载
     * @param values values
     * @param iCallback iCallback
     */
    public void queryOtaCanDownload(ParamKeyValue[] values, IServerCallback iCallback){
        // Posts to canDownloadUrl as it stands at call time.
        OkhttpPost.postForm(canDownloadUrl, values, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors reach the caller as onCallFailure(null), with no
                // LinkExceptionEnum.
                iCallback.onCallFailure(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked: any body that parses as a JSON object goes to
                // onCallResponse. A body that fails to read or parse becomes onCallFailure(null),
                // and so does an exception thrown by onCallResponse itself.
                try {
                    if(response==null) {
                        iCallback.onCallFailure(null);
                    }else{
                        String message = response.body().string();
                        LogUtils.d("message:" + message);
                        JSONObject result = JSONObject.parseObject(message);
                        iCallback.onCallResponse(result);
                    }
                } catch (Exception e) {
                    iCallback.onCallFailure(null);
                }
            }
        });
    }

    public String getOtaUrl(){
        return this.url;
    }

    public String getCanDownloadUrl(){
        return this.canDownloadUrl;
    }

    public boolean getSupportSelfOta(){
        return this.supportSelfOta;
    }

    /**
     * True only when the key is non-empty, the app supports self-OTA and the key is in the
     * received list. For example, before queryVersionSupportOTA gets a usable reply, every key
     * gives false.
     */
    public boolean getSupportSelfOtaByPK(String productKey){
        if(StringUtil.isEmpty(productKey))
            return false;
        if(!supportSelfOta)
            return false;
        if(productKeyList==null || productKeyList.size()==0)
            return false;
        return productKeyList.contains(productKey);
    }


    /**调用OTA升级接口查询升级信息
     * @param values values
     * @param iCallback iCallback
     */
    public void getOtaUpgradeInfo(ParamKeyValue[] values, IServerCallback iCallback){
        // Posts to url as it stands at call time; the reply is handled the same way as in
        // queryOtaCanDownload.
        OkhttpPost.postForm(url, values, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                iCallback.onCallFailure(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if(response==null) {
                        iCallback.onCallFailure(null);
                    }else{
                        String message = response.body().string();
                        LogUtils.d("message:" + message);
                        JSONObject result = JSONObject.parseObject(message);
                        iCallback.onCallResponse(result);
                    }
                } catch (Exception e) {
                    iCallback.onCallFailure(null);
                }
            }
        });
    }
}
