/*
 * Holds one permission request's code, permission names and grant results, and repairs bad input.
 * A null permission array becomes empty. Grant results that are null or differ in length from the
 * permissions become an array of -1, which is PackageManager.PERMISSION_DENIED. For example, two
 * permissions with one result give {-1, -1}. The host and permitType arguments are not stored.
 */
package com.evderix.jcoplus.util.permit;

import androidx.annotation.NonNull;

public class PermitResult {
    final public int requestCode;
    @NonNull
    final public String[] permissions;
    @NonNull
    final public int[] grantResults;

    public PermitResult(int requestCode,
                        @NonNull String[] permissions,
                        @NonNull int[] grantResults,
                        Object host,
                        PermitType permitType) {
        this.requestCode = requestCode;
        this.permissions = permissions == null ? new String[0] : permissions;
        if (grantResults == null || grantResults.length != this.permissions.length) {
            this.grantResults = new int[this.permissions.length];
            for (int i = 0; i < this.grantResults.length; i++) {
                this.grantResults[i] = -1;
            }
        } else {
            this.grantResults = grantResults;
        }
    }
}
