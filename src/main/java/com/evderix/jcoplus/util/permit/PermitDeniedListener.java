/*
 * Receives denied permissions split into re-askable and forever-denied lists; true means handled.
 */
package com.evderix.jcoplus.util.permit;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermitDeniedListener {

    boolean onPermissionsDenied(@NonNull List<String> perms, @NonNull List<String> rationaleList, @NonNull List<String> foreverList);
}
