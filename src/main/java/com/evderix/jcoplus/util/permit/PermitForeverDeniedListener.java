/*
 * Wraps an optional PermitDeniedListener. When that listener does not claim the denial, it shows a
 * settings dialog for permissions the user denied for good. The host may be an Activity or a
 * Fragment. The last dialog is stored as a tag on the window's decor view, so a new one replaces
 * it instead of stacking.
 */
package com.evderix.jcoplus.util.permit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.dialog.PermissionDialog;
import com.evderix.jcoplus.util.AppHelper;

import java.util.List;

public class PermitForeverDeniedListener implements PermitDeniedListener {
    private final Object host;
    private final PermitType permitType;
    private final PermitDeniedListener permitDeniedListener;

    public PermitForeverDeniedListener(Object host, PermitType permitType, PermitDeniedListener permitDeniedListener) {
        this.host = host;
        this.permitType = permitType;
        this.permitDeniedListener = permitDeniedListener;
    }

    @Override
    public boolean onPermissionsDenied(@NonNull List<String> perms, @NonNull List<String> rationaleList, @NonNull List<String> foreverList) {
        // A delegate returning true skips the default dialog; every path of this method returns
        // true.
        if (permitDeniedListener != null && permitDeniedListener.onPermissionsDenied(perms, rationaleList, foreverList)) {
            return true;
        }
        // Nothing is shown when each denied permission can still be requested again.
        if (foreverList.isEmpty()) {
            return true;
        }

        Activity activity = null;
        if (host instanceof Activity) {
            activity = AppHelper.isContextActive((Activity) host);
        } else if (host instanceof Fragment) {
            activity = AppHelper.isContextActive((Fragment) host);
        }
        // No dialog is shown when the host is of neither type or AppHelper.isContextActive gives
        // null.
        if (activity == null) {
            return true;
        }

        View decorView = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (decorView != null) {
            Object lastDialog = decorView.getTag(R.id.permit_dialog);
            if (lastDialog instanceof Dialog) {
                if (((Dialog) lastDialog).isShowing()) {
                    ((Dialog) lastDialog).dismiss();
                }
            }
        }
        PermissionDialog permissionDialog = PermitUtil.createSettingDialog(activity, permitType.getDenyHint());
        permissionDialog.show();
        if (decorView != null) {
            decorView.setTag(R.id.permit_dialog, permissionDialog);
        }

        return true;
    }
}
