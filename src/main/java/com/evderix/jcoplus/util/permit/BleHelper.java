/*
 * Checks the LOCATION permission set fixed in the constructor, requests it through EasyHelper, and
 * on denial shows a dialog that points to settings. checkSsidPermit and onRequestPermissionsResult
 * share the isRequestPermit flag and the current dialog, so the activity must forward its
 * permission results to onRequestPermissionsResult. Whenever either one finds the permissions
 * granted, it closes the dialog and calls the listener's onGrantedBle.
 */
package com.evderix.jcoplus.util.permit;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.evderix.jcoplus.util.LogUtils;

import pub.devrel.easypermissions.EasyHelper;

public class BleHelper {
    private final String TAG = "BleHelper";
    private final Activity activity;
    private final PermitType permitType;
    private Listener listener;
    private Dialog permitDialog;

    public BleHelper(Activity activity, Listener listener) {
        this.permitType = PermitType.LOCATION;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Set while a request is in flight, so the next check does not fire a second request.
     */
    private boolean isRequestPermit = false;

    /**
     * Returns true only when the permissions are already held. A check during an open request just
     * clears the flag, and a check while the deny dialog shows does nothing, so repeated checks do
     * not loop requests.
     */
    public boolean checkSsidPermit() {
        if (!PermitUtil.hasPermissions(activity, permitType.perms)) {
            if (isRequestPermit) {
                LogUtils.i(TAG, "isRequestPermit");
                isRequestPermit = false;
            } else if (permitDialog != null && permitDialog.isShowing()) {
                LogUtils.i(TAG, "permit denied");
            } else {
                LogUtils.i(TAG, "request permit");
                isRequestPermit = true;
                EasyHelper.requestPermissions(activity, permitType.getRationale(), permitType.requestCode, permitType.perms);
            }
        } else {
            LogUtils.i(TAG, "ssid ok");
            dismissPermitDialog();
            if (listener != null) {
                listener.onGrantedBle();
            }
            return true;
        }
        return false;
    }

    public interface Listener {
        void onGrantedBle();
    }

    /**
     * Returns false for other request codes, so the caller can route them elsewhere. The grant
     * state is read again through PermitUtil instead of from grantResults.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permitType.requestCode != requestCode) {
            return false;
        }
        LogUtils.i(TAG, "onRequestPermissionsResult");
        isRequestPermit = false;

        boolean grantedSsid = PermitUtil.hasPermissions(activity, permitType.perms);
        if (grantedSsid) {
            dismissPermitDialog();
            if (listener != null) {
                listener.onGrantedBle();
            }
        } else {
            showPermitDialog();
        }
        return grantedSsid;
    }

    /**
     * Closes any earlier dialog first, so permitDialog holds at most one settings dialog.
     */
    private void showPermitDialog() {
        dismissPermitDialog();
        permitDialog = PermitUtil.createSettingDialog(activity, permitType.getDenyHint());
        permitDialog.show();
    }

    private void dismissPermitDialog() {
        if (permitDialog != null && permitDialog.isShowing()) {
            permitDialog.dismiss();
        }
        permitDialog = null;
    }
}
