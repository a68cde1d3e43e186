/*
 * Wraps EasyPermissions to ask for the runtime permission groups in PermitType and to pass the
 * system's answer on to caller listeners. It also adds checks for GPS, all-files storage and
 * notifications, plus shortcuts to the settings screens. A caller starts with request, which
 * either reports the grant at once or launches the system prompt. The activity must then pass its
 * onRequestPermissionsResult arguments to the matching overload here with the same PermitType,
 * because results whose request code differs from that type's are dropped. The dialog helpers
 * build a PermissionDialog whose confirm button opens the app's settings or the location settings.
 */
package com.evderix.jcoplus.util.permit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.evderix.jcoplus.listener.Callback;
import com.evderix.jcoplus.ui.dialog.PermissionDialog;
import com.evderix.jcoplus.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyHelper;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * description: 权限工具类
 */
public class PermitUtil {

    /**
     * 授予权限
     */
    public static boolean request(
            Activity activity,
            PermitType type) {
        // Uses an empty ListenerBuilder, so the grant is checked or requested but no listener is
        // told the outcome.
        return request(activity, type, new ListenerBuilder());
    }

    public static boolean request(
            Activity activity,
            PermitType type,
            PermitGrantedAllListener permitGrantedAllListener) {
        // Wires only the all-granted listener; the partial-grant and denied listeners stay unset.
        return request(
                activity,
                type,
                new ListenerBuilder()
                        .permitGrantedAllListener(permitGrantedAllListener));
    }

    /**
     * 请求权限
     */
    public static boolean request(Activity activity, PermitType type, ListenerBuilder listener) {
        // STORAGE is reported as granted without asking the system: the all-granted listener gets
        // the type's permission list and true is returned. Its real state is read separately by
        // checkExternalStoragePermission.
        if (type == PermitType.STORAGE) {
            if(listener.permitGrantedAllListener != null){
                listener.permitGrantedAllListener.onGrantedAll(Arrays.asList(type.perms));
            }
            return true;
        }

        // When every permission of the type is already held, the listener fires synchronously and
        // true lets the caller continue at once.
        if (EasyPermissions.hasPermissions(activity, type.perms)) {
            if(listener.permitGrantedAllListener != null){
                listener.permitGrantedAllListener.onGrantedAll(Arrays.asList(type.perms));
            }
            return true;
        }

        // Otherwise the system prompt is launched and false tells the caller to wait; the outcome
        // only arrives through onRequestPermissionsResult, which the activity must forward here.
        requestPermissions(activity, type.getRationale(), type.requestCode, type.perms);
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  @NonNull Activity activity,
                                                  @NonNull PermitType type) {

        // Handles the result with no listeners of its own; the denied path is still wrapped in
        // PermitForeverDeniedListener, with a null inner listener.
        onRequestPermissionsResult(requestCode,permissions,grantResults,activity,type,new ListenerBuilder());
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  @NonNull Activity activity,
                                                  @NonNull PermitType type,
                                                  @NonNull PermitGrantedAllListener permitGrantedAllListener) {

        onRequestPermissionsResult(requestCode,permissions,grantResults,activity,type,new ListenerBuilder()
                .permitGrantedAllListener(permitGrantedAllListener));
    }

    /**
     * 请求权限结果
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
                                                  @NonNull Activity activity,
                                                  @NonNull PermitType type,
                                                  @NonNull ListenerBuilder listener) {

        // Bundles the raw system arrays with the activity and type so the private overload works
        // on a single value.
        PermitResult permitResult = new PermitResult(requestCode, permissions, grantResults,activity,type);

        onRequestPermissionsResult(permitResult,activity,type,listener);
    }

    private static void onRequestPermissionsResult(@NonNull PermitResult permitResult,
                                                  @NonNull Activity activity,
                                                  @NonNull PermitType type,
                                                  @NonNull ListenerBuilder listener) {

        // A result with another request code belongs to a different request and is ignored, so one
        // activity can forward every result to several handlers.
        if (type.requestCode != permitResult.requestCode) {
            return;
        }

        // The caller's denied listener is wrapped in a PermitForeverDeniedListener built with the
        // activity and type; the granted and all-granted listeners are passed through as given.
        PermitListener permitListener = new PermitListener.Builder(activity, type)
                .permitGrantedAllListener(listener.permitGrantedAllListener)
                .permitGrantedListener(listener.permitGrantedListener)
                .permitDeniedListener(new PermitForeverDeniedListener(activity,type,listener.permitDeniedListener)).build();
        // EasyPermissions sorts the results and calls the listener's granted and denied callbacks.
        EasyPermissions.onRequestPermissionsResult(permitResult.requestCode, permitResult.permissions, permitResult.grantResults, permitListener);

        // 按结果区分已授予和被拒绝的权限
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Assumes permissions and grantResults have equal length, as the system supplies them; any
        // entry other than PERMISSION_GRANTED counts as denied.
        for (int i = 0; i < permitResult.permissions.length; i++) {
            String perm = permitResult.permissions[i];
            if (permitResult.grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // 授权权限
        if (!granted.isEmpty() && denied.isEmpty()) {
            permitListener.onGrantedAll(permitResult.requestCode, granted);
        }
    }


    /**
     * 请求权限
     */
    private static void requestPermissions(@NonNull Activity activity,
                                           @NonNull String rationale,
                                           int requestCode,
                                           @NonNull String... permissions) {
        EasyHelper.requestPermissions(activity, rationale, requestCode, permissions);
    }

    /**
     * 请求权限
     *
     * @param fragment    fragment
     * @param rationale   提示的字符串
     * @param requestCode 请求的编码
     * @param permissions {@link Manifest.permission}
     */
    private static void requestPermissions(@NonNull Fragment fragment,
                                           @NonNull String rationale,
                                           int requestCode,
                                           @NonNull String... permissions) {
        // The Fragment variant goes through EasyPermissions directly, while the Activity variant
        // above uses EasyHelper.
        EasyPermissions.requestPermissions(fragment, rationale, requestCode, permissions);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // True only when every listed permission is held, as EasyPermissions.hasPermissions
        // reports.
        return EasyPermissions.hasPermissions(context, perms);
    }

    /**
     * 检查GPS是否打开(只有8.0以上才需要开启)，没有检查权限（关于位置信息默认用户已经同意）
     *
     * @return true已打开
     */
    public static boolean hasGPSPermission(Activity activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }

        LocationManager locationManager
                = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // Reads only the system switch for the GPS provider; network-based location being on does
        // not make this true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean checkExternalStoragePermission(Activity activity) {
        // From Android 11 the check is all-files access, which the user grants on a settings
        // screen. Older versions check the STORAGE runtime permissions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true;
            } else {
                return false;
            }
        } else{
            if (EasyPermissions.hasPermissions(activity,PermitType.STORAGE.perms)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Opens this app's details page in system settings. Pass newTask as true when context is not
     * an Activity, because Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from such
     * a context.
     */
    public static void openSetting(Context context, boolean newTask) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Cancel only dismisses. OK dismisses first and then runs the callback with null, so any
     * screen the callback starts opens after the dialog is gone.
     */
    private static PermissionDialog createPermissionDialog(Context context, String hint, final Callback<Object> callback) {
        return PermissionDialog.create(context, hint)
                .setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(PermissionDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(PermissionDialog dialog) {
                        dialog.dismiss();
                        callback.call(null);
                    }
                });
    }

    public static PermissionDialog createSettingDialog(final Context context, String hint) {
        // The lambda argument is ignored; OK opens the app settings in a new task because the
        // context may not be an Activity.
        return createPermissionDialog(context, hint, totest -> {
            PermitUtil.openSetting(context, true);
        });
    }

    public static PermissionDialog createGpsDialog(final Context context, String hint) {
        return createPermissionDialog(context, hint, totest -> {
            // If the location settings screen cannot be started, the catch falls back to the
            // general settings screen. An exception from that second call is not caught.
            try {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } catch (Exception e) {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
    }


    /**
     * 检查消息栏权限
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        // Reflects the app-wide notification switch, not the state of individual notification
        // channels.
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public static Intent getAutostartSettingIntent(Context context) {
        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent();
        // NEW_TASK is set on every branch so the returned intent can be started from a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtils.e("uuuuu:" + manufacturer.toLowerCase());
        ComponentName componentName = null;
        // Cases match the lowercased Build.MANUFACTURER against a fixed set of names. Each match
        // sets an explicit component in another package, and nothing here checks that the activity
        // exists on the device, so starting the intent can throw.
        switch (manufacturer.toLowerCase()) {
            case "xiaomi":
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");//操作小米
                break;
            case "samsung":
                componentName = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");//操作三星
                LogUtils.e("uuuuu1:" + manufacturer.toLowerCase());
                break;
            case "huawei":
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");//操作华为
                break;
            case "meizu":
                componentName = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");//操作魅族
                break;
            case "oneplus":
                componentName = new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");//操作一加
                break;
            case "vivo":
                componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");                                         //操作vivo
                break;
            case "oppo":
                componentName = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");                                  //操作OPPO
                break;
            case "yulong":
            case "360":
                componentName = new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");                             //操作360&酷派
                break;
            case "letv":
                intent.setAction("com.letv.android.permissionautoboot");//操作乐视
            // For unmatched names componentName stays null, so the intent resolves by its action
            // and this app's package URI.
            default:
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                break;
        }
        intent.setComponent(componentName);
        return intent;
    }

    /**
     * 判断当前应用是否是允许自启动的应用
     */
    public static boolean isAllowAutoStart(Context context, String packageName) {
        boolean isAutoStart;
        try {
            // Looks up a vendor-specific static method by reflection. A result of 0 means
            // autostart is allowed; any other value means it is not.
            Class miuiAppOpsUtils = Class.forName("android.miui.AppOpsUtils");
            Method method = miuiAppOpsUtils.getMethod("getApplicationAutoStart", Context.class, String.class);
            int result = (Integer) method.invoke(null, context, packageName);
            if (result != 0) {
                isAutoStart = false;
            } else {
                isAutoStart = true;
            }
        } catch (Exception e) {
            // If the class or method is absent, or the call or the Integer unboxing fails, the app
            // is treated as allowed, so the method returns true wherever the check cannot run.
            isAutoStart = true;
            e.printStackTrace();
        }

        return isAutoStart;
    }
}
