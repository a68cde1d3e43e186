/*
 * Static helpers for share permissions: tip dialogs, bean copies, and capability checks. A
 * permission list is positional, so most checks look at one fixed index and need the entry there
 * to carry the matching code and status 1. Each DeviceInfoBean overload first resolves the
 * device's cached list through SharePermitHelper and then applies the list check. An absent entry,
 * a short list or a null list all count as no permission.
 */
package com.evderix.jcoplus.share.util;

import android.content.Context;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.device.bean.DeviceInfoBean;
import com.evderix.jcoplus.share.model.PermissionDataBean;
import com.evderix.jcoplus.share.model.SharePermission;
import com.evderix.jcoplus.ui.dialog.TipDialog;
import com.evderix.jcoplus.util.AppHelper;

import java.util.List;

public class SharePermissionUtil {

    /**
     * Only LIVE_CONTROL and DEV_SETTINGS show a tip; every other value, including null, does
     * nothing.
     */
    public static void showPermissionTip(Context context, SharePermission permission) {
        if (permission == SharePermission.LIVE_CONTROL) {
            TipDialog.create(context, R.string.video_control, R.string.video_control_tip, R.string.i_know)
                    .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                        @Override
                        public void onOk(TipDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (permission == SharePermission.DEV_SETTINGS) {
            TipDialog.create(context, R.string.device_manage, R.string.device_manage_tip, R.string.i_know)
                    .setOnDialogCallback(new TipDialog.OnDialogCallback() {
                        @Override
                        public void onOk(TipDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Copies only code, status and permissionTime; any other field, such as flow, keeps the new
     * bean's default.
     */
    public static PermissionDataBean getNewObj(PermissionDataBean obj) {
        PermissionDataBean newObj = new PermissionDataBean();
        newObj.setCode(obj.getCode());
        newObj.setStatus(obj.getStatus());
        newObj.setPermissionTime(obj.getPermissionTime());
        return newObj;
    }


    /**
     * Returns true at once whenever AppHelper.TRUE holds. Otherwise the entry at index 6 must have
     * code 7 and flow equal to 1, and status is not checked. hasSdPermission reads the same index
     * but tests status instead of flow.
     */
    public static boolean hasFlowServicePermission(List<PermissionDataBean> permissionList) {
        if (AppHelper.TRUE) {
            return true;
        }
        if (permissionList == null) {
            return false;
        }
        int index = 6;
        if (index >= permissionList.size()) {
            return false;
        }
        PermissionDataBean permissionDataBean = permissionList.get(index);
        if (permissionDataBean == null) {
            return false;
        }
        return permissionDataBean.getCode() == 7 && permissionDataBean.getFlow() == 1;
    }

    /**
     * Index 6, so the entry there must have code 7.
     */
    public static boolean hasSdPermission(List<PermissionDataBean> permissionList) {
        return getSharePermission(permissionList, 6);
    }

    /**
     * Index 5, so the entry there must have code 6.
     */
    public static boolean hasCloudPermission(List<PermissionDataBean> permissionList) {
        return getSharePermission(permissionList, 5);
    }

    public static boolean hasDeviceSettingPermission(DeviceInfoBean deviceInfoBean) {
        return hasDeviceSettingPermission(SharePermitHelper.getInstance().getCachePermission(deviceInfoBean));
    }

    public static boolean hasDeviceSettingPermission(List<PermissionDataBean> permissionList) {
        return getSharePermission(permissionList, 4);
    }

    public static boolean hasMessagePushPermission(List<PermissionDataBean> permissionList) {
        return getSharePermission(permissionList, 3);
    }

    public static boolean hasLiveControlPermission(DeviceInfoBean deviceInfoBean) {
        return hasLiveControlPermission(SharePermitHelper.getInstance().getCachePermission(deviceInfoBean));
    }

    public static boolean hasLiveControlPermission(List<PermissionDataBean> permissionList) {
        return getSharePermission(permissionList, 2);
    }

    public static boolean hasLiveTalkPermission(DeviceInfoBean deviceInfoBean) {
        return hasLiveTalkPermission(SharePermitHelper.getInstance().getCachePermission(deviceInfoBean));
    }

    public static boolean hasLiveTalkPermission(List<PermissionDataBean> permissionList) {
        return getSharePermission(permissionList, 1);
    }

    // the entry at index must carry code index + 1 and be enabled
    private static boolean getSharePermission(List<PermissionDataBean> permissionList, int index) {
        if (permissionList == null) {
            return false;
        } else if (index < 0 || index >= permissionList.size()) {
            return false;
        }
        PermissionDataBean dataBean = permissionList.get(index);
        if (dataBean == null) {
            return false;
        }
        // Example: index 2 passes only when that entry has code 3 and status 1; with a list of
        // size 3, index 4 returns false before any entry is read.
        return index + 1 == dataBean.getCode() && dataBean.getStatus() == 1;
    }
}
