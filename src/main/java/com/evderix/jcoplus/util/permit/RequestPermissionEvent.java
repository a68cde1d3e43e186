/*
 * Handles permission events from the customer-service SDK by showing an explanation dialog before
 * the request and a notice after a denial. Both handlers turn the event's permission list into a
 * readable label string through the map built in the constructor. onEvent reports back through the
 * EventCallback: success from the positive button, and intercept from either the negative button
 * or dismissal.
 */
package com.evderix.jcoplus.util.permit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class RequestPermissionEvent implements UnicornEventBase<RequestPermissionEventEntry> {

    /**
     * Maps manifest permission names to display labels; several permissions share one label, so
     * that label appears only once.
     */
    private Map<String,String> h5MessageHandlerMap = new HashMap<>();
    private Context mApplicationContext;

    public RequestPermissionEvent(Context applicationContext) {
        // Kept for the scene-10 toast; the dialogs use the context passed with each event.
        mApplicationContext = applicationContext;
        h5MessageHandlerMap.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        h5MessageHandlerMap.put(Manifest.permission.CAMERA, "相机");
        h5MessageHandlerMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        h5MessageHandlerMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        h5MessageHandlerMap.put(Manifest.permission.READ_MEDIA_AUDIO, "多媒体文件");
        h5MessageHandlerMap.put(Manifest.permission.READ_MEDIA_IMAGES, "多媒体文件");
        h5MessageHandlerMap.put(Manifest.permission.READ_MEDIA_VIDEO, "多媒体文件");
        h5MessageHandlerMap.put(Manifest.permission.POST_NOTIFICATIONS, "通知栏权限");
    }

    /**
     * Returns "" for a null or empty list, or when no entry has a label; callers then put in a
     * generic word. Example: READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA give two
     * labels, storage and camera, joined with the enumeration comma.
     */
    private String transToPermissionStr(List<String> permissionList) {
        if(permissionList == null || permissionList.size() == 0) {
            return "";
        }
        // The set removes duplicate labels, but its iteration order is not fixed, so the label
        // order in the text can vary.
        HashSet<String> hashSet = new HashSet<>();

        for(int i=0; i<permissionList.size(); i++) {
            if(!TextUtils.isEmpty(h5MessageHandlerMap.get(permissionList.get(i)))) {
                hashSet.add(h5MessageHandlerMap.get(permissionList.get(i)));
            }
        }
        if(hashSet.isEmpty()) {
            return "";
        }
        StringBuilder resultSb = new StringBuilder();
        for(String permissionName:hashSet) {
            resultSb.append(permissionName).append("、");
        }
        // Removes the separator after the last label; the set is non-empty at this point, so the
        // builder is never empty here.
        if (resultSb.length() > 0) {
            resultSb.deleteCharAt(resultSb.length() - 1);
        }
        return resultSb.toString();
    }

    @Override
    public void onEvent(RequestPermissionEventEntry requestPermissionEventEntry, Context context, EventCallback<RequestPermissionEventEntry> callback) {

        int sceneType = requestPermissionEventEntry.getScenesType();
        String tips = "";
        // Scene 10 shows only a toast and returns without calling the callback at all.
        if(sceneType == 10) {
            Toast.makeText(mApplicationContext, com.evderix.caihongyun.R.string.permit_notification_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        String permission = transToPermissionStr(requestPermissionEventEntry.getPermissionList());

        // Scenes 6, 7 and 8 each get their own explanation text. Any other scene leaves tips empty
        // and still shows the dialog.
        if(sceneType == 6) {
            tips = String.format("用于选择相册图片方便售后分析功能，需要使用您的：%s权限，\n拒绝或取消不影响使用其他服务",TextUtils.isEmpty(permission)?"相关":permission);
        } else if(sceneType == 7) {
            tips = String.format("用于拍摄照片提供售后分析功能，需要使用您的：%s权限，\n拒绝或取消不影响使用其他服务",TextUtils.isEmpty(permission)?"相关":permission);
        } else if(sceneType == 8){
            tips = String.format("用于录制音频完成语音识别功能，需要使用您的：%s权限，\n拒绝或取消不影响使用其他服务",TextUtils.isEmpty(permission)?"相关":permission);
        }

        // Only the positive button reports success to the SDK. Cancelling the dialog, by the
        // negative button or by dismissing it, tells the callback the event was intercepted.
        new AlertDialog.Builder(context)
                .setMessage(tips)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onProcessEventSuccess(requestPermissionEventEntry);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onInterceptEvent();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onInterceptEvent();
                    }
                })
                .create()
                .show();
    }

    /**
     * Both buttons show the same not-granted toast. The method returns true right after showing
     * the dialog, before the user answers.
     */
    @Override
    public boolean onDenyEvent(final Context context, RequestPermissionEventEntry requestPermissionEventEntry) {
        String tips = "";
        String permission = transToPermissionStr(requestPermissionEventEntry.getPermissionList());
        tips = String.format("您没有：%s权限，\n是否进行其他设置",TextUtils.isEmpty(permission)?"相关":permission);
        new AlertDialog.Builder(context)
                .setMessage(tips)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context,com.evderix.caihongyun.R.string.permit_not_granted,Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context,com.evderix.caihongyun.R.string.permit_not_granted,Toast.LENGTH_SHORT).show();
                    }
                })
                .create()
                .show();
        return true;
    }
}
