/*
 * Gates a feature on the location permission and the GPS switch from Android 9 on. Each call to
 * checkSsidPermit takes one step: request the permission, prompt for GPS, or report ready with
 * true. The activity must forward permission results to onRequestPermissionsResult, which shows a
 * go-to-settings dialog when the permission was refused permanently. At most one dialog of each
 * kind is held, and dismissDialog closes both.
 */
package com.evderix.jcoplus.util.permit;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.util.LogUtils;

import pub.devrel.easypermissions.EasyHelper;

public class SsidHelper {

    private final String TAG = "SsidHelper";
    private final Activity activity;
    private final PermitType location = PermitType.LOCATION;

    private Dialog permitDialog;
    private Dialog gpsDialog;

    public SsidHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set when a request is launched. The next check that still lacks the permission clears it
     * instead of asking again, so a check made before the result arrives does not start a second
     * request.
     */
    private boolean isRequestPermit = false;

    public boolean checkSsidPermit() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            LogUtils.i(TAG, "don't need permit");

            return true;
        }

        if (!PermitUtil.hasPermissions(activity, location.perms)) {

            if (isRequestPermit) {
                LogUtils.i(TAG, "isRequestPermit");
                isRequestPermit = false;
            } else {
                // While the go-to-settings dialog is showing after a permanent denial, no new
                // request is made.
                if (permitDialog != null && permitDialog.isShowing()) {

                    LogUtils.i(TAG, "permit denied");

                } else {

                    LogUtils.i(TAG, "request permit");

                    isRequestPermit = true;

                    EasyHelper.requestPermissions(activity, location.getRationale(), location.requestCode, location.perms);
                }
            }
        } else if (!PermitUtil.hasGPSPermission(activity)) {

            LogUtils.i(TAG, "request gps");

            // The permission is held but GPS is off, so any settings dialog is closed and a fresh
            // GPS dialog replaces the previous one.
            dismissPermitDialog();

            showGpsDialog();

        } else {

            LogUtils.i(TAG, "ssid ok");

            dismissPermitDialog();

            dismissGpsDialog();

            return true;
        }

        return false;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (location.requestCode != requestCode) {
            return;
        }

        LogUtils.i(TAG, "onRequestPermissionsResult");

        // Cleared here too, so the next check may request again.
        isRequestPermit = false;

        boolean deny = false;

        for (int i = 0; i < location.perms.length; i++) {
            String permission = location.perms[i];

            // Reads the current grant state rather than grantResults. A permission that is still
            // denied and needs no rationale was refused with don't-ask-again, so only the settings
            // screen can grant it.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)){
                    // 用户不同意,衔接设置
                    deny = true;
                    break;
                }
            }
        }

        if (deny) {
            showPermitDialog();
        }
    }

    public void dismissDialog() {
        dismissPermitDialog();
        dismissGpsDialog();
    }

    private void showPermitDialog() {
        // Closes and clears any earlier dialog first, so only one is held.
        dismissPermitDialog();
        permitDialog = PermitUtil.createSettingDialog(activity, location.getDenyHint());
        permitDialog.show();
    }

    private void dismissPermitDialog() {
        if (permitDialog != null && permitDialog.isShowing()) {
            permitDialog.dismiss();
        }
        // Nulled after dismissing so the isShowing checks never see a stale dialog.
        permitDialog = null;
    }

    private void showGpsDialog() {
        dismissGpsDialog();
        gpsDialog = PermitUtil.createGpsDialog(activity, activity.getString(R.string.gps_permission_must));
        gpsDialog.show();
    }

    private void dismissGpsDialog() {
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
        }
        gpsDialog = null;
    }
}
