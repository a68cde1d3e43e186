/*
 * Adapts EasyPermissions result callbacks to three per-purpose listeners, filtering on one
 * PermitType's request code so one host can route several permission requests. It is built through
 * the nested Builder, with a host that is an Activity or a Fragment. Denials are split per
 * permission by asking the host whether a rationale should be shown. A false answer is read as
 * denial for good, so a PermitForeverDeniedListener can act on that list. Raw results are ignored
 * here, since onRequestPermissionsResult is empty.
 */
package com.evderix.jcoplus.util.permit;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermitListener implements EasyPermissions.PermissionCallbacks {
    private final Object host;
    private final PermitType permitType;
    private final PermitGrantedAllListener permitGrantedAllListener;
    private final PermitGrantedListener permitGrantedListener;
    private final PermitDeniedListener permitDeniedListener;

    private PermitListener(Object host, PermitType permitType,
                           PermitGrantedAllListener permitGrantedAllListener,
                           PermitGrantedListener permitGrantedListener,
                           PermitDeniedListener permitDeniedListener) {
        this.host = host;
        this.permitType = permitType;
        this.permitGrantedAllListener = permitGrantedAllListener;
        this.permitGrantedListener = permitGrantedListener;
        this.permitDeniedListener = permitDeniedListener;
    }

    /**
     * Required by the interface; granted and denied outcomes arrive through the methods below
     * instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // nothing
    }

    /**
     * Not part of EasyPermissions.PermissionCallbacks, so it runs only when other code calls it
     * directly with a matching request code.
     */
    public void onGrantedAll(int requestCode, @NonNull List<String> perms) {
        if (check(requestCode)) {
            if (permitGrantedAllListener != null) {
                permitGrantedAllListener.onGrantedAll(perms);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (check(requestCode)) {
            if (permitGrantedListener != null) {
                permitGrantedListener.onPermissionsGranted(perms);
            }
        }
    }

    /**
     * Without a denied listener the split is skipped; the listener's boolean result is not used
     * here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (check(requestCode)) {
            if (permitDeniedListener != null) {
                List<String> rationaleList = new ArrayList<>();
                List<String> foreverList = new ArrayList<>();
                for (String perm : perms) {
                    boolean isForever = false;
                    if (host instanceof Activity) {
                        // A false rationale answer counts as permanent denial. A host that is
                        // neither an Activity nor a Fragment leaves isForever false, which puts
                        // every permission in rationaleList.
                        isForever = !ActivityCompat.shouldShowRequestPermissionRationale(((Activity) host), perm);
                    } else if (host instanceof Fragment) {
                        isForever = !((Fragment) host).shouldShowRequestPermissionRationale(perm);
                    }
                    if (isForever) {
                        foreverList.add(perm);
                    } else {
                        rationaleList.add(perm);
                    }
                }
                permitDeniedListener.onPermissionsDenied(perms, rationaleList, foreverList);
            }
        }
    }

    /**
     * Matching on the code alone means that all PermitListeners built for the same PermitType
     * react to the same result.
     */
    private boolean check(int requestCode) {
        return requestCode == permitType.requestCode;
    }

    /**
     * Collects the host, the type and the optional listeners. A listener left unset stays null,
     * and its callback is then skipped.
     */
    public static class Builder {
        private final Object host;
        private final PermitType permitType;
        private PermitGrantedAllListener permitGrantedAllListener;
        private PermitGrantedListener permitGrantedListener;
        private PermitDeniedListener permitDeniedListener;

        public Builder(Object host, PermitType permitType) {
            this.host = host;
            this.permitType = permitType;
        }

        public Builder permitGrantedAllListener(PermitGrantedAllListener permitGrantedAllListener) {
            this.permitGrantedAllListener = permitGrantedAllListener;
            return this;
        }

        public Builder permitGrantedListener(PermitGrantedListener permitGrantedListener) {
            this.permitGrantedListener = permitGrantedListener;
            return this;
        }

        public Builder permitDeniedListener(PermitDeniedListener permitDeniedListener) {
            this.permitDeniedListener = permitDeniedListener;
            return this;
        }

        /**
         * Copies all three fields, nulls included, so it replaces listeners set earlier, while
         * setters called after it win.
         */
        public Builder listenerBuilder(ListenerBuilder listenerBuilder) {
            this.permitGrantedAllListener = listenerBuilder.permitGrantedAllListener;
            this.permitGrantedListener = listenerBuilder.permitGrantedListener;
            this.permitDeniedListener = listenerBuilder.permitDeniedListener;
            return this;
        }

        public PermitListener build() {
            return new PermitListener(host, permitType, permitGrantedAllListener, permitGrantedListener, permitDeniedListener);
        }
    }
}
