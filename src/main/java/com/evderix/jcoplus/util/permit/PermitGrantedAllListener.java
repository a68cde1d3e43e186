package com.evderix.jcoplus.util.permit;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Called when every requested permission has been granted.
 */
public interface PermitGrantedAllListener {
    void onGrantedAll(@NonNull List<String> perms);
}
