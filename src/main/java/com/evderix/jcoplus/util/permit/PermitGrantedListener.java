package com.evderix.jcoplus.util.permit;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Called with the permissions granted in one request, which may be only part of those asked for.
 */
public interface PermitGrantedListener {
    void onPermissionsGranted(@NonNull List<String> perms);
}
