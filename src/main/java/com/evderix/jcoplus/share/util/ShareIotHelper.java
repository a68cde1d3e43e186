/*
 * Turns a scanned share code into an add-shared-device prompt, but only once four conditions all
 * hold: a non-empty pending code, a loaded device list, a usable top activity, and no other code
 * in flight. setShareCode, setDeviceLoaded and setTopActivity each record one condition and then
 * call checkCode, so these inputs can arrive in any order. checkCode takes the code and raises
 * isHandlerCode as a busy flag. It then asks the server for the QR share info and validates the
 * reply. On the main looper it either tells the capture screen the device is already present or
 * opens ShareAddDialog. closeHandleCode lowers the flag and resumes the camera preview. The class
 * also wraps SharePermitHelper's read-then-write of per-user permissions.
 */
package com.evderix.jcoplus.share.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.account.activity.StartActivity;
import com.evderix.jcoplus.account.activity.login.OALoginActivity;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.servermanager.IServerCallback;
import com.evderix.jcoplus.servermanager.LinkExceptionEnum;
import com.evderix.jcoplus.servermanager.ServerRequestUtil;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.QRShareBean;
import com.evderix.jcoplus.ui.dialog.ShareAddDialog;
import com.evderix.jcoplus.util.AppHelper;
import com.evderix.jcoplus.util.DeviceCache;
import com.evderix.jcoplus.util.bean.ParamKeyValue;

import java.util.List;

public class ShareIotHelper {
    private static final String TAG = "ShareIotHelper";

    /**
     * Pending share code; checkCode nulls it the moment it starts a request, so a given code is
     * sent to the server at most once.
     */
    private String code;
    /**
     * Bound to the main looper; flag changes and all UI work after the network reply are posted
     * here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isDeviceLoaded = false;
    /**
     * Raised by checkCode while a code is in flight. It is lowered only by closeHandleCode or by
     * the already-owned branch, and setShareCode ignores new codes while it is set.
     */
    private boolean isHandlerCode = false;

    /**
     * Stays null for StartActivity and OALoginActivity, so no share prompt can open on those
     * screens.
     */
    private Activity topActivity;

    private ShareIotHelper(){

    }

    public static ShareIotHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void cleanSharePermission(String iotId,String productKey){
        SharePermitHelper.getInstance().cleanPermit(iotId,productKey);
    }


    /**
     * Reads the device's current permit list first, then writes it back through setPermit with a
     * null code list for userId and no result callback; nothing is done when the read fails.
     */
    public void deleteUserSharePermission(String userId, boolean isPush, DeviceInfoBean deviceInfoBean){
        String iotId=deviceInfoBean.getIotId();
        String productKey=deviceInfoBean.getProductKey();
        SharePermitHelper.getInstance().getPermit(iotId, productKey, (suc, list) -> {
            if (suc) {
                SharePermitHelper.getInstance().setPermit(iotId, productKey, userId, null, list, null);
            }
        });

    }

    /**
     * Result mapping: a failed read gives onResult(false), an isOver write gives onBestLimit
     * instead of onResult, and any other write gives onResult(b); bindResult may be null.
     */
    public void bindPermission(String iotId,String productKey,String userId,List<PermissionDataBean> codeList,ShareBindResult bindResult){
        SharePermitHelper.getInstance().getPermit(iotId, productKey, (suc, list) -> {
            if (suc) {
                SharePermitHelper.getInstance().setPermit(iotId, productKey, userId, codeList, list, (b, isOver) -> {
                    if (isOver) {
                        if(bindResult!=null){
                            bindResult.onBestLimit();
                        }
                    } else {
                        if(bindResult!=null){
                            bindResult.onResult(b);
                        }
                    }

                });
            }else {
                if(bindResult!=null){
                    bindResult.onResult(false);
                }
            }
        });
    }

    private static class LazyHolder {
        private static final ShareIotHelper INSTANCE = new ShareIotHelper();
    }

    /**
     * Posted so the flag reset and continuePreview run on the main thread; resuming the preview
     * lets the capture screen scan again.
     */
    private void closeHandleCode(){
        handler.post(() -> {
            isHandlerCode = false;
            if(topActivity instanceof DeviceCaptureActivity){
                ((DeviceCaptureActivity)topActivity).continuePreview();
            }
        });
    }

    public boolean isDeviceLoaded(){
        return isDeviceLoaded;
    }

    /**
     * The flag is written on the main thread, and then any code that arrived before loading
     * finished is retried.
     */
    public void setDeviceLoaded(boolean isDeviceLoaded){
        handler.post(() -> {
            this.isDeviceLoaded = isDeviceLoaded;
            checkCode();
        });
    }

    public void setTopActivity(Activity activity){
        if (activity == null || activity instanceof StartActivity || activity instanceof OALoginActivity) {
            topActivity = null;
        } else {
            topActivity = activity;
        }
        // Retries a pending code so that one received on a blocked screen is handled once a usable
        // activity is set.
        checkCode();
    }

    public void setShareCode(String code){
        // While a code is being handled, later codes are dropped, not queued.
        if (!isHandlerCode) {
            this.code = code;
            checkCode();
        }
    }

    private void checkCode(){
        // If any condition is missing, the code stays pending until a later setter call re-runs
        // this check.
        if (code != null && code.length() != 0 && isDeviceLoaded && topActivity != null) {
            if (!isHandlerCode) {
                isHandlerCode = true;
                // Copied and cleared before the request so that a re-entrant checkCode cannot send
                // the same code twice.
                String tempCode = code;
                code=null;
                //收到扫码 并且已经加载完毕
                ServerRequestUtil.request("/deviceTask/deviceShare/getQRCodeShareInfoByCode", new ParamKeyValue[]{
                        new ParamKeyValue("code", tempCode),
                        new ParamKeyValue("userName", UserUtil.getInstance().getUserName()),
                }, new IServerCallback() {
                    @Override
                    public void onCallFailure(LinkExceptionEnum linkExceptionEnum) {
                        // A failed request only releases the busy flag and resumes scanning; the
                        // code is not retried.
                        closeHandleCode();
                    }

                    @Override
                    public void onCallResponse(JSONObject result) {
                        QRShareBean bean = AppHelper.httpResponse(result, jsonResult -> JSON.parseObject(jsonResult.toString(), QRShareBean.class));
                        // Rejects the reply when a field is missing, when deviceId does not split
                        // into exactly three parts on '@' ("a@b@c" passes, "a@b" fails), or when
                        // the app name differs from the expected literal.
                        if (bean == null || bean.getQrKey() == null || bean.getPermission() == null || bean.getDeviceId() == null || bean.getDeviceId().split("@").length != 3 || !"chyview".equals(bean.getAppName())) {
                            closeHandleCode();
                            return;
                        }
                        handler.post(() -> {
                            // Checked again because the activity or loaded state may have changed
                            // while the request was running.
                            if (isDeviceLoaded && topActivity != null) {
                                if (DeviceCache.getInstance().getDevice(bean.getIotId()) != null) {
                                    // The device is already in DeviceCache, so the flag is cleared
                                    // directly and the capture screen is told through
                                    // isHaveDevice; closeHandleCode is not called, so the preview
                                    // is not resumed here.
                                    isHandlerCode = false;
                                    if(topActivity instanceof DeviceCaptureActivity){
                                        ((DeviceCaptureActivity)topActivity).isHaveDevice();
                                    }
                                } else {
                                    try {
                                        // Dismissing the dialog releases the busy flag, and any
                                        // exception from creating or showing it releases the flag
                                        // as well.
                                        ShareAddDialog shareAddDialog = new ShareAddDialog(topActivity, bean, dialog -> closeHandleCode());
                                        shareAddDialog.show();
                                    }catch (Exception e){
                                        closeHandleCode();
                                    }

                                }
                            } else {
                                closeHandleCode();
                            }
                        });

                    }
                });
            }
        }
    }
}
